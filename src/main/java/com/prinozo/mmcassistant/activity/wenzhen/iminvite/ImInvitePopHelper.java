/*
 * Walks a list of pending join invites one at a time, each through a chain of dialogs, and calls
 * Callback.onFinish once the list is used up. tryNext takes the head of the list and shows the
 * notice dialog. Agreeing sends an agree request while a progress popup is anchored to the given
 * view. Denying asks once more before a refuse request is sent. Each chain ends in tryNext, so
 * only one invite is on screen at a time.
 */
package com.prinozo.mmcassistant.activity.wenzhen.iminvite;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.tencent.qcloud.tuikit.timcommon.network.IMService;
import com.tencent.qcloud.tuikit.timcommon.network.InviteRelativeRemind;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.view.MessagePopup;

import java.util.List;

public class ImInvitePopHelper {

    public interface Callback {
        void onFinish();
    }

    private Callback mCallback;

    private FragmentActivity mActivity;

    private MessagePopup mMessagePopup;

    private View mAnchorView;

    /**
     * The caller's own list, not a copy: tryNext removes from it, so it must be modifiable and it
     * shrinks as invites are handled.
     */
    private List<InviteRelativeRemind> mList;

    public ImInvitePopHelper(FragmentActivity activity, View anchorView, Callback callback) {

        mCallback = callback;
        mActivity = activity;
        mMessagePopup = new MessagePopup(activity, "正在进群，请稍候");
        mAnchorView = anchorView;
    }

    public void showPopup(List<InviteRelativeRemind> inviteRelativeReminds) {

        mList = inviteRelativeReminds;
        // A null or empty list finishes at once and shows nothing; tryNext is never reached with a
        // null list from here.
        if (inviteRelativeReminds == null || inviteRelativeReminds.size() == 0) {
            mCallback.onFinish();
        } else {
            tryNext();
        }
    }

    private void showTask(final InviteRelativeRemind invite) {

        new ImInviteFriendNoticeDialog(new ImInviteFriendNoticeDialog.ClickListener() {
            @Override
            public void onClickOK() {

                agreeToJoin(invite);
            }

            @Override
            public void onClickCancel() {

                // A first deny does not refuse; it shows a second prompt, and only a second deny
                // sends the refuse request.
                new ImInviteFriendAgainDialog(new ImInviteFriendAgainDialog.ClickListener() {
                    @Override
                    public void onClickOK() {

                        agreeToJoin(invite);
                    }

                    @Override
                    public void onClickCancel() {

                        // Refuse body carries the fixed app id and this invite's id, the same
                        // shape as the agree request.
                        JsonObject object = new JsonObject();
                        object.addProperty("zz_app_id", "130001");
                        object.addProperty("inviteId", invite.inviteId);
                        RetrofitServiceManager.getInstance().create(IMService.class)
                                .inviteRelativeRefuse(object)
                                .compose(ResponseTransformer.handleResult())
                                .compose(SchedulerProvider.getInstance().applySchedulers())
                                .subscribe(response -> {
                                }, e -> {
                                });

                        // Moves to the next invite without waiting: the refuse reply, success or
                        // error, is ignored.
                        tryNext();
                    }
                }).showDialog(mActivity.getSupportFragmentManager());
            }
        }, invite.message).showDialog(mActivity.getSupportFragmentManager());
    }

    /**
     * Shows the progress popup and sends the agree request. Both outcomes hide the popup first.
     * Success shows the success dialog, whose only answer moves on. Error shows the failure
     * dialog, where OK calls this method again for the same invite and cancel skips to the next
     * one, so a failing invite can be retried any number of times.
     */
    final void agreeToJoin(final InviteRelativeRemind invite) {

        mMessagePopup.show(mAnchorView);

        JsonObject object = new JsonObject();
        object.addProperty("zz_app_id", "130001");
        object.addProperty("inviteId", invite.inviteId);
        RetrofitServiceManager.getInstance().create(IMService.class)
                .inviteRelativeAgree(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mMessagePopup.hide();
                    new ImInviteFriendSuccessDialog(new ImInviteFriendSuccessDialog.ClickListener() {
                        @Override
                        public void onClickOK() {

                            tryNext();
                        }
                    }).showDialog(mActivity.getSupportFragmentManager());
                }, e -> {
                    mMessagePopup.hide();
                    new ImInviteFriendFailedDialog(new ImInviteFriendFailedDialog.ClickListener() {
                        @Override
                        public void onClickOK() {

                            agreeToJoin(invite);
                        }

                        @Override
                        public void onClickCancel() {

                            tryNext();
                        }
                    }).showDialog(mActivity.getSupportFragmentManager());
                });
    }

    /**
     * Takes the next invite from the head of the list, or finishes when none remain. With two
     * invites, the first call removes and shows invite 1, the call at the end of its chain removes
     * invite 2, and the third call sees size 0 and calls onFinish. It needs showPopup to have set
     * a non-null list.
     */
    final void tryNext() {

        if (mList.size() == 0) {
            mCallback.onFinish();
        } else {
            InviteRelativeRemind invite = mList.remove(0);
            showTask(invite);
        }
    }
}
