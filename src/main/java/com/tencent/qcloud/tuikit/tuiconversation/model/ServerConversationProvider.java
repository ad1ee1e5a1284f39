/*
 * Loads the user's conversations page by page from a server contact endpoint and turns each
 * contact into a ConversationInfo. Every loadConversation call sends the current page number and
 * advances it before the request returns, then hands the converted page to the Callback. A page
 * with fewer than 100 items, or any request error, sets mIsFinished, after which calls answer with
 * an empty list without any request. getDisplayText turns the first body element of a contact's
 * last message into the preview text.
 */
package com.tencent.qcloud.tuikit.tuiconversation.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.timcommon.network.GetUserContactResponse;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state lives in the instance and is never reset, so reloading from page 1 needs a new
 * provider.
 */
public class ServerConversationProvider {

    public interface Callback {
        void onConversationList(List<ConversationInfo> conversationInfoList);
    }

    /**
     * Page size sent to the server and also the end test: 100 items back means another page may
     * exist, 37 means loading is done.
     */
    private static final int ITEM_PER_PAGE = 100;
    /**
     * Starts at 1 and is bumped when the request is sent, so two quick calls ask for pages 1 and 2
     * even before the first reply arrives.
     */
    private int mPage = 1;
    private boolean mIsFinished = false;

    public void loadConversation(Callback callBack) {
        android.util.Log.d("IMLOG", "loadServerConversation");
        // The callback still fires with an empty list, so a caller waiting for a page always gets
        // an answer.
        if (mIsFinished) {
            callBack.onConversationList(new ArrayList<>());
            android.util.Log.d("IMLOG", "loadServerConversation finished");
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("size", ITEM_PER_PAGE);
        params.addProperty("page", mPage);
        params.addProperty("last_timestamp", "0");
        // Advanced before the request, so a page that fails is not asked for again; the error path
        // also ends loading.
        mPage++;

        RetrofitServiceManager.getInstance().create(IMService.class)
                .getUserContact(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(
                        response -> {
                            android.util.Log.d("IMLOG", "loadServerConversation.server size:" + response.items.size());
                            List<ConversationInfo> conversationList = new ArrayList<>();
                            if (response.items.size() > 0) {
                                for (GetUserContactResponse.ContactInfo userContactItem : response.items) {
                                    ConversationInfo conversationInfo = new ConversationInfo();
                                    // Uses the last message time when a last message exists with a
                                    // nonzero time, else peerReadTime; with lastMessage null and
                                    // peerReadTime 1700 the result is 1700.
                                    long timestamp = 0;
                                    if (userContactItem.lastMessage != null && userContactItem.lastMessage.MsgTimeStamp != 0) {
                                        timestamp = userContactItem.lastMessage.MsgTimeStamp;
                                    } else {
                                        timestamp = userContactItem.peerReadTime;
                                    }
                                    // Set to the one-to-one type before the branch, even for group
                                    // items; groups are told apart only by setGroup and the
                                    // "group_" id prefix.
                                    conversationInfo.setType(V2TIMConversation.V2TIM_C2C);
                                    conversationInfo.setUnRead(userContactItem.unreadCount);
                                    // "C2C" gives id "c2c_" plus the user id, "G2C" gives "group_"
                                    // plus the id with group type "work", and any other type is
                                    // skipped, so the returned list can be shorter than
                                    // response.items.
                                    if (userContactItem.type.equals("C2C")) {
                                        conversationInfo.setConversationId("c2c_" + userContactItem.zzUserInfo.id);
                                        conversationInfo.setGroup(false);
                                    } else if (userContactItem.type.equals("G2C")) {
                                        conversationInfo.setConversationId("group_" + userContactItem.zzUserInfo.id);
                                        conversationInfo.setGroup(true);
                                        conversationInfo.setGroupType("work");
                                    } else {
                                        continue;
                                    }
                                    // Only auth_v equal to 1 turns the badge on; every other value
                                    // turns it off.
                                    if (userContactItem.zzUserInfo.auth_v == 1) {
                                        conversationInfo.showAuth = true;
                                    } else {
                                        conversationInfo.showAuth = false;
                                    }
                                    // The icon list is set only for a non-empty photo, otherwise
                                    // it is left as the ConversationInfo default.
                                    if (!TextUtils.isEmpty(userContactItem.zzUserInfo.photo)) {
                                        List<Object> iconUrlList = new ArrayList<>();
                                        iconUrlList.add(userContactItem.zzUserInfo.photo);
                                        conversationInfo.setIconUrlList(iconUrlList);
                                    }
                                    conversationInfo.setId(userContactItem.zzUserInfo.id);
                                    conversationInfo.setTitle(userContactItem.zzUserInfo.name);
                                    conversationInfo.setTop(userContactItem.isPinned);
                                    conversationInfo.setLastMessageTime(timestamp);
                                    // Only the first MsgBody element is used for the preview; with
                                    // no last message or an empty body the preview is an empty
                                    // string.
                                    if (userContactItem.lastMessage != null && userContactItem.lastMessage.MsgBody != null && userContactItem.lastMessage.MsgBody.size() > 0) {
                                        conversationInfo.setLastMessageDisplayText(getDisplayText(userContactItem.lastMessage.MsgBody.get(0)));
                                    } else {
                                        conversationInfo.setLastMessageDisplayText("");
                                    }
                                    conversationInfo.setAtInfoText("");
                                    conversationList.add(conversationInfo);
                                }
                            }
                            // Counts raw items, not converted ones, so skipped unknown types do
                            // not end paging early.
                            if (response.items.size() < ITEM_PER_PAGE) {
                                mIsFinished = true;
                            }
                            callBack.onConversationList(conversationList);
                        }, throwable -> {
                    android.util.Log.d("IMLOG", "loadServerConversation.error:" + throwable);
                    // An error ends paging for good on this instance and reports an empty page,
                    // like an empty result.
                    mIsFinished = true;
                    callBack.onConversationList(new ArrayList<>());
                }
                );
    }

    public boolean isLoadFinished() {
        return mIsFinished;
    }

    /**
     * A null body, empty MsgType or null MsgContent gives "". Text and custom elements show Text
     * and Desc, media types get fixed bracketed labels with both video types sharing one, and
     * unknown types fall back to Text. Type names are matched ignoring case, so "timtextelem"
     * counts as text.
     */
    private String getDisplayText(GetUserContactResponse.MsgBody msgBody) {
        if (msgBody == null || TextUtils.isEmpty(msgBody.MsgType) || msgBody.MsgContent == null)
            return "";
        if (msgBody.MsgType.equalsIgnoreCase("TIMTextElem")) {
            if (TextUtils.isEmpty(msgBody.MsgContent.Text))
                return "";
            return msgBody.MsgContent.Text;
        } else if (msgBody.MsgType.equalsIgnoreCase("TIMImageElem")) {
            return "[图片]";
        } else if (msgBody.MsgType.equalsIgnoreCase("TIMSoundElem")) {
            return "[语音]";
        } else if (msgBody.MsgType.equalsIgnoreCase("TIMVideoElem")) {
            return "[视频]";
        } else if (msgBody.MsgType.equalsIgnoreCase("TIMVideoFileElem")) {
            return "[视频]";
        } else if (msgBody.MsgType.equalsIgnoreCase("TIMFileElem")) {
            return "[文件]";
        } else if (msgBody.MsgType.equalsIgnoreCase("TIMLocationElem")) {
            return "[位置]";
        } else if (msgBody.MsgType.equalsIgnoreCase("TIMCustomElem")) {
            if (TextUtils.isEmpty(msgBody.MsgContent.Desc))
                return "";
            return msgBody.MsgContent.Desc;
        }
        if (TextUtils.isEmpty(msgBody.MsgContent.Text))
            return "";
        return msgBody.MsgContent.Text;
    }
}
