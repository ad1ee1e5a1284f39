/*
 * Opens a chat screen after resolving the target through one or more IMService requests chained
 * with RxJava. Each path ends by installing a fresh IMDataDelegateImpl in the static
 * IMDataDelegateHolder.sDelegate and then starting the one-to-one or group chat activity. Because
 * that holder is global, every open replaces the delegate installed by the previous chat. Group
 * ids go through group info and then the member list. Other accounts are resolved to a doctor id
 * and then to doctor info. The service and doctor entry points first create the chat on the
 * server. A failed request opens nothing, except a failed doctor-info request, which still opens
 * the chat with placeholder values.
 */
package com.prinozo.mmcassistant.activity.im;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.network.GroupUserListResponse;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class IMJump {
    /**
     * doctorId is an IM account here and must be non-null. Non-group accounts are resolved to a
     * doctor id, then opened without closing web pages and with bizId 0.
     */
    public static void jump(FragmentActivity context, String doctorId) {
        // Accounts starting with "@" are group chats
        if (doctorId.startsWith("@")) {
            jumpToGroup(context, doctorId);
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("account", doctorId);
        RetrofitServiceManager.getInstance()
                .create(IMService.class)
                .getDoctorId(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    // relation_value becomes the doctor id, and the original account stays the
                    // chat target.
                    jump(context, result.relation_value, doctorId, false, 0);
                }, throwable -> {
                });
    }

    /**
     * The member list is requested only after group info succeeds, and the inner callback uses
     * both responses.
     */
    public static void jumpToGroup(FragmentActivity context, String groupId) {
        JsonObject object = new JsonObject();
        object.addProperty("groupId", groupId);

        RetrofitServiceManager.getInstance()
                .create(IMService.class)
                .getGroupInfo(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(res -> {
                    JsonObject object1 = new JsonObject();
                    object1.addProperty("groupId", groupId);

                    RetrofitServiceManager.getInstance()
                            .create(IMService.class)
                            .getGroupUserList(object1)
                            .compose(ResponseTransformer.handleResult())
                            .compose(SchedulerProvider.getInstance().applySchedulers())
                            .subscribe(res1 -> {
                                // A group counts as a member service only when status is 1 and
                                // bizType is "member_ser".
                                boolean isMemberService = true;
                                if (res.status != 1) {
                                    isMemberService = false;
                                } else if (!res.bizType.equals("member_ser")) {
                                    isMemberService = false;
                                }

                                // These four lists are filled in step, one entry per member in
                                // server order. Index i in each list therefore refers to the same
                                // member, which is why blanks are added instead of skipping
                                // entries.
                                List<Boolean> doctorAuthList = new ArrayList<>();
                                List<String> memberImAccountList = new ArrayList<>();
                                List<String> memberPhotoList = new ArrayList<>();
                                List<String> memberJobTitleList = new ArrayList<>();

                                int patientId = 0;

                                for (GroupUserListResponse.GroupUserInfo info : res1.data) {
                                    int id = info.id;
                                    int userId = CurrentUserInfo.get().userId;
                                    memberImAccountList.add(info.imAccount);
                                    if (info.isAuth == 1) {
                                        doctorAuthList.add(true);
                                    } else {
                                        doctorAuthList.add(false);
                                    }

                                    if (!TextUtils.isEmpty(info.photo)) {
                                        memberPhotoList.add(info.photo);
                                    } else {
                                        memberPhotoList.add("");
                                    }

                                    // doc uses jobRank, doc_assistant gets a fixed label, and
                                    // patient gets the "patient" marker and supplies patientId.
                                    // With several patients, the last one wins. Any other or
                                    // missing role gets a blank.
                                    if (!TextUtils.isEmpty(info.role)) {
                                        if (info.role.equalsIgnoreCase("doc")) {
                                            if (!TextUtils.isEmpty(info.jobRank)) {
                                                memberJobTitleList.add(info.jobRank);
                                            } else {
                                                memberJobTitleList.add("");
                                            }
                                        } else if (info.role.equalsIgnoreCase("doc_assistant")) {
                                            memberJobTitleList.add("在线医助");
                                        } else if (info.role.equalsIgnoreCase("patient")) {
                                            memberJobTitleList.add("patient");
                                            patientId = info.id;
                                        } else {
                                            memberJobTitleList.add("");
                                        }
                                    } else {
                                        memberJobTitleList.add("");
                                    }
                                }

                                // The delegate is set up before the chat starts so its callbacks
                                // can read group, department and patient ids. setDoctorId is not
                                // called here, so the doctor fields stay at 0 and null.
                                IMDataDelegateHolder.sDelegate = new IMDataDelegateImpl(context);
                                ((IMDataDelegateImpl) IMDataDelegateHolder.sDelegate).setGroupId(groupId);
                                ((IMDataDelegateImpl) IMDataDelegateHolder.sDelegate).setDeptId(res.deptId);
                                ((IMDataDelegateImpl) IMDataDelegateHolder.sDelegate).setPatientId(patientId);

                                // The same ids and the four aligned lists are handed to the group
                                // chat screen together with the user's own avatar.
                                TUIConversationUtils.startGroupChatActivity(groupId, res.name,
                                        isMemberService, CurrentUserInfo.get().userInfo.headimg,
                                        patientId, res.deptId, memberImAccountList, memberPhotoList, doctorAuthList, memberJobTitleList, true);

                            }, throwable -> {

                            });

                }, throwable -> {

                });
    }

    /**
     * doctorId is sent as doc_id. When isReplace is true, all open web pages are closed before the
     * chat opens, and bizId is forwarded to the chat.
     */
    public static void jump(FragmentActivity contex, String doctorId, String imAccount, boolean isReplace, int bizId) {
        JsonObject object = new JsonObject();
        object.addProperty("doc_id", doctorId);
        RetrofitServiceManager.getInstance()
                .create(IMService.class)
                .getDoctorInfo(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    // The activity work is posted to the UI thread.
                    HandlerUtil.runOnUiThread(() -> {
                        // The avatar is passed through PhotoUrlUtil.verifyUrl before use; auth_v
                        // equal to 1 becomes the verified flag.
                        String faceUrl = PhotoUrlUtil.verifyUrl(result.doc_avatar);
                        if (isReplace) {
                            WebViewActivity.dismissAll();
                        }
                        IMDataDelegateHolder.sDelegate = new IMDataDelegateImpl(contex);
                        TUIConversationUtils.startChatActivity(imAccount, result.name, faceUrl, result.auth_v == 1, result.is_vip, CurrentUserInfo.get().userInfo.headimg, bizId);
                    });
                }, throwable -> {
                    // On failure the chat still opens for imAccount, using the generic name "医生",
                    // an empty avatar and both flags false.
                    HandlerUtil.runOnUiThread(() -> {
                        if (isReplace) {
                            WebViewActivity.dismissAll();
                        }
                        IMDataDelegateHolder.sDelegate = new IMDataDelegateImpl(contex);
                        TUIConversationUtils.startChatActivity(imAccount, "医生", "", false, false, CurrentUserInfo.get().userInfo.headimg, bizId);
                    });
                });
    }

    public static void jumpToImService(FragmentActivity context, int type) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        // The request carries the service type and the user's own IM id. A response with docId 0
        // opens nothing.
        object.addProperty("userImAccount", CurrentUserInfo.get().sImId);
        RetrofitServiceManager.getInstance()
                .create(IMService.class)
                .startCustomService(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    if (result.docId != 0) {
                        JsonObject object1 = new JsonObject();
                        object1.addProperty("doc_id", result.docId);
                        RetrofitServiceManager.getInstance()
                                .create(IMService.class)
                                .createIMChat(object1)
                                .compose(ResponseTransformer.handleResult())
                                .compose(SchedulerProvider.getInstance().applySchedulers())
                                .subscribe(result1 -> {
                                    // Opens the newly created chat, replacing any open web pages.
                                    jump(context, result1.doc_id, result1.doc_account, true, 0);
                                }, throwable -> {
                                });
                    }
                }, throwable -> {
                });
    }

    /**
     * Creates or fetches the chat on the server first, then opens it by the returned id and
     * account, closing any open web pages.
     */
    public static void jumpToDoctorIm(FragmentActivity context, String docId) {
        JsonObject object = new JsonObject();
        object.addProperty("doc_id", docId);
        RetrofitServiceManager.getInstance()
                .create(IMService.class)
                .createIMChat(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    jump(context, result.doc_id, result.doc_account, true, 0);
                }, throwable -> {
                });
    }
}
