/*
 * Drives the chat screens end to end against a server whose state each test seeds through the
 * ImRoutes helpers, with IMCloud holding the IM side's messages, profiles, groups and push
 * settings. A test logs the user in through StartDriver, then reaches a chat in one of four ways:
 * a conversation row, a jump, a push extra or the service view. It then checks visible texts, the
 * messages IMCloud recorded and the entries in the server's journal. Every chat built by opened()
 * is kept in mChats so tearDown can take it down. Helpers idle or wait on the looper instead of
 * sleeping, so each assertion follows an idle or a waitFor.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.prinozo.mmcassistant.activity.im.ImInviteFriendActivity;
import com.prinozo.mmcassistant.activity.im.MessageBoxFragment;
import com.prinozo.mmcassistant.jump.JumpHandler;
import com.prinozo.mmcassistant.view.ConsultCustomServiceView;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.routes.ImRoutes;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Chats with doctors and care groups, customer service, relatives, the push paths into IM. */
@RunWith(StandInRunner.class)
@Config(qualifiers = "h1600dp")
public class ImTest {
    /**
     * The user every test logs in as; me() turns the server's id for this phone into its IM
     * account.
     */
    private static final String PHONE = StartDriver.PHONE;
    /**
     * A custom message body with a service-package businessID. The chat renders it as a card: the
     * price 199 shows as "¥ 199.0", and the ids 12 and 34 come back in the detail page URL that
     * the card opens.
     */
    private static final String SERVICE_PACKAGE = "{\"businessID\":\"CustomServicePackage\",\"businessData\":"
            + "{\"service_package_name\":\"糖尿病管理服务包\",\"price\":199,\"market_price\":299,"
            + "\"items\":[\"医生咨询\",\"饮食指导\"],\"service_package_id\":12,\"service_package_opened_id\":34}}";

    /**
     * Replaced in setUp, so each test seeds a server state of its own through d.server.
     */
    private StartDriver d;
    /**
     * The controllers of activities built by opened(), in the order they were opened; only
     * tearDown empties their lifecycle.
     */
    private final List<ActivityController<? extends Activity>> mChats = new ArrayList<>();

    @Before
    public void setUp() {
        d = new StartDriver();
        // The tests send into IMCloud before any screen is open, so it is reset before any
        // seeding.
        IMCloud.reset();
    }

    /** A chat left open would go on reading the next test's messages and keep its consultation's clock ticking. */
    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> chat : mChats) {
            // A controller's activity is resumed after setup(), so it is paused and stopped before
            // it is destroyed, following the activity lifecycle order.
            chat.pause().stop().destroy();
        }
    }

    /**
     * The user's IM account is "u" plus the server's user id, so id 7 gives "u7"; doctors are
     * addressed the same way with "d", as in "d" + doctor.
     */
    private String me() {
        return "u" + d.server.state().user(PHONE).id;
    }

    /**
     * Only builds the message through the SDK's message manager; IMCloud.send is what delivers it.
     */
    private static V2TIMMessage text(String text) {
        return V2TIMManager.getMessageManager().createTextMessage(text);
    }

    /** The next screen started (the chat is started from the application's context), created and resumed. */
    private Activity opened(Class<? extends Activity> type) {
        // Peeks at the head of the started-activity queue and pops any intent of another class, so
        // launches that come first (such as the main screen) are skipped. It stops once the wanted
        // class is at the head, and that intent is left in place for the build below.
        StartDriver.waitFor(() -> {
            Intent next = shadowOf(App.sApp).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(App.sApp).getNextStartedActivity();
            }
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        // Builds the activity from the very intent that was started, so its extras (such as
        // CHAT_ID) reach it; setup() takes it through create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, shadowOf(App.sApp).getNextStartedActivity()).setup();
        mChats.add(controller);
        StartDriver.idle();
        return controller.get();
    }

    /**
     * Depth-first and pre-order, with the root itself checked first; it returns the first view of
     * the type, or null. send() relies on this order when it picks the first EditText and the
     * first Button.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out are children of the RecyclerView, so a row scrolled out of
        // view is never matched.
        StartDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (StartDriver.texts(list.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        // The loop has no bound; it ends because waitFor has just seen a child with the text.
        for (int i = 0; ; i++) {
            if (StartDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    /**
     * Types into the first EditText of the window and clicks its first Button, then idles so the
     * send and any server call finish before the caller checks the result.
     */
    private void send(Activity chat, String text) {
        find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        StartDriver.idle();
    }

    /**
     * Matches by substring on any journal entry, so "follow-up asked" also matches "follow-up
     * asked, 2 left".
     */
    private boolean journal(String entry) {
        return d.server.state().journal().stream().anyMatch(e -> e.contains(entry));
    }

    @Test
    public void aDoctorsChat_fromTheMessageTab_withItsBadge_aCardAndAnAnswer() throws Exception {
        // false marks an ordinary doctor; customerServiceOpensItsChat passes true for the service
        // account.
        int doctor = ImRoutes.doctor(d.server.state(), "王医生", false);
        // The 3 is the number of follow-ups the chat later shows as "（你还能追问3次）".
        ImRoutes.consultation(d.server.state(), PHONE, doctor, 3600, 3);
        // A second doctor linked only by a relation, with no consultation, must still get a row in
        // the conversation list.
        ImRoutes.relation(d.server.state(), PHONE, ImRoutes.doctor(d.server.state(), "李医生", false));
        d.loggedInBefore(PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        // The profile gives the conversation and the chat their title.
        IMCloud.setProfile("d" + doctor, "王医生", null);
        IMCloud.send("d" + doctor, me(), null, text("您好，请描述一下症状"));
        IMCloud.send("d" + doctor, me(), null, V2TIMManager.getMessageManager().createCustomMessage(SERVICE_PACKAGE));
        // Two unread messages, one text and one card, so the tab's badge reads "2".
        StartDriver.waitFor(() -> StartDriver.texts(main.findViewById(R.id.tv_message_count)).contains("2"));

        d.click(main, R.id.ll_xiaoxi);
        // After the tab click, the message box is looked up under the tag "f1".
        MessageBoxFragment box = (MessageBoxFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f1");
        RecyclerView conversations = find(box.getView().findViewById(R.id.fl_container), RecyclerView.class);
        View wang = row(conversations, "王医生");
        // The row summarises the latest message, the custom card, as "[服务包]" beside the unread
        // count 2.
        assertTrue(StartDriver.texts(wang).containsAll(List.of("[服务包]", "2")));
        row(conversations, "李医生");
        d.screen("message-tab", main);

        wang.performClick();
        Activity chat = opened(TUIChatActivity.class);
        StartDriver.waitFor(() -> StartDriver.texts(chat).contains("（你还能追问3次）"));
        assertTrue(StartDriver.texts(chat).containsAll(List.of("王医生", "咨询中", "您好，请描述一下症状", "糖尿病管理服务包", "¥ 199.0")));
        // Opening the chat marks it read, so the tab's count is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_count).getVisibility());

        send(chat, "最近血糖偏高");
        // Read from the doctor's side: the doctor's account and the conversation "c2c_" plus the
        // user's account, whose last message is the one just sent.
        List<V2TIMMessage> sent = IMCloud.messages("d" + doctor, "c2c_" + me());
        assertEquals("最近血糖偏高", sent.get(sent.size() - 1).getTextElem().getText());
        // Each message sent during the consultation uses one follow-up, so 3 becomes 2, and the
        // server journals it.
        StartDriver.waitFor(() -> StartDriver.texts(chat).contains("（你还能追问2次）"));
        assertTrue(journal("follow-up asked, 2 left"));
        d.screen("doctor-chat", chat);

        // Tapping the card opens the package's web page, checked on the next started intent.
        row(find(chat.getWindow().getDecorView(), RecyclerView.class), "糖尿病管理服务包").performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // 12 and 34 are the service_package_id and service_package_opened_id of SERVICE_PACKAGE.
        assertTrue(page.getStringExtra("H5_URL").endsWith("/shop/detail?id=12&scene=IM&openPackageId=34"));
    }

    @Test
    public void anEndedConsultation_asksNoFollowUp_andOffersANewOne() {
        int doctor = ImRoutes.doctor(d.server.state(), "王医生", false);
        // The consultation gets 60 rather than 3600, and the clock is moved forward 120_000 before
        // the chat opens, so the chat shows it as ended.
        ImRoutes.consultation(d.server.state(), PHONE, doctor, 60, 3);
        d.loggedInBefore(PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        d.server.state().advanceClock(120_000);
        // A jump of action 2 to the "im" page with the doctor's id and IM account opens the chat
        // directly, without the message tab.
        JumpHandler.jump((FragmentActivity) main, 2, null, JsonParser.parseString("{\"page\":\"im\",\"params\":"
                + "{\"docId\":\"" + doctor + "\",\"docAccount\":\"d" + doctor + "\"}}").getAsJsonObject(), "");

        Activity chat = opened(TUIChatActivity.class);
        StartDriver.waitFor(() -> StartDriver.texts(chat).contains("咨询已结束"));
        send(chat, "还在吗");
        // After the end, a message sent costs no follow-up, so nothing of the kind is journaled.
        assertFalse(journal("follow-up asked"));
        chat.findViewById(R.id.iv_go_wenzhen).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        // The button offers a new consultation with the same doctor, through the order page that
        // carries its docId.
        assertTrue(page.getStringExtra("H5_URL").endsWith("/consultation/order?docId=" + doctor + "&scene=im"));
    }

    /** A daily report, a diagnosis card and a closing box that carry no businessData still show. */
    @Test
    public void cardsWithoutBusinessData_showInTheChat() {
        int doctor = ImRoutes.doctor(d.server.state(), "王医生", false);
        ImRoutes.consultation(d.server.state(), PHONE, doctor, 3600, 3);
        d.loggedInBefore(PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        // Each card has only a businessID and a top-level "message"; the last one also has an
        // option whose value must show as a button text.
        for (String card : List.of("{\"businessID\":\"CustomHealthTaskDailyReport\",\"message\":\"今日小结已生成\"}",
                "{\"businessID\":\"CustomDiagnosisCard\",\"message\":\"诊断卡已开具\"}",
                "{\"businessID\":\"CustomFinishConsultationBox\",\"message\":\"问题解决了吗\",\"option\":[{\"type\":\"1\",\"value\":\"继续追问\"}]}")) {
            IMCloud.send("d" + doctor, me(), null, V2TIMManager.getMessageManager().createCustomMessage(card));
        }
        JumpHandler.jump((FragmentActivity) main, 2, null, JsonParser.parseString("{\"page\":\"im\",\"params\":"
                + "{\"docId\":\"" + doctor + "\",\"docAccount\":\"d" + doctor + "\"}}").getAsJsonObject(), "");

        Activity chat = opened(TUIChatActivity.class);
        // "咨询中" appears once the consultation state has loaded, so the cards are checked only
        // after that.
        StartDriver.waitFor(() -> StartDriver.texts(chat).contains("咨询中"));
        assertTrue(StartDriver.texts(chat).containsAll(List.of("今日小结已生成", "诊断卡已开具", "问题解决了吗", "继续追问")));
    }

    @Test
    public void anImOfflinePushOpensItsCareGroup() {
        int doctor = ImRoutes.doctor(d.server.state(), "王医生", false);
        // The group is registered on the server with the doctor and the user; IMCloud gets the
        // same group id with the doctor as its first member.
        String group = ImRoutes.group(d.server.state(), "糖尿病管理群", "2030-12-31", 21, doctor, PHONE);
        IMCloud.createGroup(group, "糖尿病管理群", "d" + doctor, me());
        d.loggedInBefore(PHONE);
        // A group message has no receiver, only the group id.
        IMCloud.send("d" + doctor, null, group, text("今天记得测血糖"));
        // The push lands as a launcher intent whose "ext" extra names the group as sender with
        // chatType 2, and the app must open that group chat from it.
        Intent push = StartDriver.launcher().putExtra("ext", "{\"entity\":{\"sender\":\"" + group + "\",\"chatType\":2}}");
        Activity main = d.next(d.launch(push));

        Activity chat = opened(TUIChatActivity.class);
        // The service end date shown in the chat comes from the group seeded on the server.
        StartDriver.waitFor(() -> StartDriver.texts(chat).contains("服务群结束时间： 2030-12-31"));
        assertTrue(StartDriver.texts(chat).containsAll(List.of("糖尿病管理群", "今天记得测血糖", "群公告")));
        chat.findViewById(R.id.fl_notice).performClick();
        // The notice opens the group notice page as a patient for this group.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("H5_URL").contains("/groups/notice?isPatient=1&groupId=" + group));
        send(chat, "收到");
        // In the doctor's view of the group, index 0 is the doctor's own message and index 1 is
        // the user's reply.
        assertEquals("收到", IMCloud.messages("d" + doctor, "group_" + group).get(1).getTextElem().getText());
    }

    @Test
    public void customerServiceOpensItsChat() {
        // true makes this account the customer service one, which the service view opens.
        int service = ImRoutes.doctor(d.server.state(), "客服小安", true);
        d.loggedInBefore(PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        // The service view's first child is the tappable entry.
        find(main.findViewById(android.R.id.content), ConsultCustomServiceView.class).getChildAt(0).performClick();

        Activity chat = opened(TUIChatActivity.class);
        // The service chat shows its own disclaimer, which the doctor chats in the other tests do
        // not check for.
        StartDriver.waitFor(() -> StartDriver.texts(chat).contains("此聊天非疗诊行为"));
        assertTrue(StartDriver.texts(chat).contains("客服小安"));
        // The chat is addressed by the IM account, "d" plus the server id, passed in the CHAT_ID
        // extra.
        assertEquals("d" + service, chat.getIntent().getStringExtra(TUIChatActivity.CHAT_ID));
        // The server records who asked for service and from which screen (1 here), and then the
        // chat itself.
        assertTrue(journal("customer service for user " + d.server.state().user(PHONE).id + " from screen 1"));
        assertTrue(journal("chat of user " + d.server.state().user(PHONE).id + " with doctor " + service));
    }

    @Test
    public void aRelativeIsInvitedIntoTheCareGroup_notOneself_norABadNumber() {
        int doctor = ImRoutes.doctor(d.server.state(), "王医生", false);
        String group = ImRoutes.group(d.server.state(), "家庭健康群", "2030-12-31", 21, doctor, PHONE);
        d.loggedInBefore(PHONE);
        Activity main = d.next(d.launch(StartDriver.launcher()));
        JumpHandler.jump((FragmentActivity) main, 2, null, JsonParser.parseString("{\"page\":\"imInviteRelative\",\"params\":"
                + "{\"imGroupId\":\"" + group + "\"}}").getAsJsonObject(), "");
        Activity invite = d.next(main);
        assertTrue(invite instanceof ImInviteFriendActivity);

        // Seven digits fail the app's own format check, so the toast appears at once with no
        // waiting.
        d.type(invite, R.id.edittext_phone, "1390013");
        d.click(invite, R.id.textview_invite);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        d.type(invite, R.id.edittext_phone, PHONE);
        d.click(invite, R.id.textview_invite);
        // The user's own number passes the format check and is refused by the server, so the test
        // waits for that toast.
        StartDriver.waitFor(() -> "不能邀请自己".equals(ShadowToast.getTextOfLatestToast()));
        d.type(invite, R.id.edittext_phone, "13900139000");
        d.click(invite, R.id.textview_invite);
        // A valid number is accepted and the screen closes itself; the relative then exists in the
        // server state and gets the invitation in the journal.
        StartDriver.waitFor(invite::isFinishing);
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        int relative = d.server.state().user("13900139000").id;
        assertTrue(journal("for user " + relative + ": " + PHONE + "邀请您加入家庭健康群"));
    }

    @Test
    public void thePhoneMakersPushTokensReachIm() {
        // The brand is set before the launch, because the push setup picks its handling from the
        // brand at start.
        ShadowBuild.setBrand("vivo");
        d.loggedInBefore(PHONE);
        d.next(d.launch(StartDriver.launcher()));
        // The push configuration reaches IMCloud asynchronously after login, so the test waits for
        // it.
        StartDriver.waitFor(() -> IMCloud.pushConfig(me()) != null);
        V2TIMOfflinePushConfig vivo = IMCloud.pushConfig(me());
        // The business id is compared as given for this brand.
        assertEquals(22840, vivo.getBusinessID());

        // A registration feedback broadcast sent to the app's own package carries a new token.
        // Once idle, the token must have been passed on to the IM push configuration.
        App.sApp.sendBroadcast(new Intent("com.meizu.flyme.push.intent.REGISTER.FEEDBACK")
                .setPackage(App.sApp.getPackageName()).putExtra("registerId", "mz-token-1"));
        StartDriver.idle();
        assertEquals("mz-token-1", IMCloud.pushConfig(me()).getToken());
    }
}
