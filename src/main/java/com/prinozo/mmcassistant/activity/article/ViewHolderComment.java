/*
 * Shows one top-level comment row in a RecyclerView. createViewHolder inflates the row layout, and
 * bindData fills the avatar, author, linkified content and time from a Comment, then wires the
 * action button to open a CommentActionDialog. The dialog's choices go back through
 * CommentActionCallback together with the bound comment, so the list owner carries out the reply
 * or delete. The activity kept at construction supplies the fragment manager for the dialog and
 * the context used to build links.
 */
package com.prinozo.mmcassistant.activity.article;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.article.network.Comment;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

public class ViewHolderComment extends RecyclerView.ViewHolder {

    private View mRootView;
    private FragmentActivity mActivity;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; the parent
     * is passed only so the row gets matching layout params.
     */
    public static ViewHolderComment createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View commentItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_item_view, parent, false);
        return new ViewHolderComment(commentItemView, activity);
    }

    public ViewHolderComment(View itemView, FragmentActivity activity) {
        super(itemView);
        mRootView = itemView;
        mActivity = activity;
    }

    /**
     * Runs on every bind of a recycled holder, so each view is looked up and overwritten each
     * time; any field left unset would keep showing the previous comment's data.
     */
    public void bindData(Comment commentInfo, CommentActionCallback callback) {
        ImageView avatarIv = mRootView.findViewById(R.id.imageview_author_avatar);
        String imageUrl = PhotoUrlUtil.verifyUrl(commentInfo.avatar);
        Glide.with(mRootView.getContext())
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.avatar_default)
                .into(avatarIv);

        TextView authorTv = mRootView.findViewById(R.id.textview_comment_author);
        if (!TextUtils.isEmpty(commentInfo.name)) {
            authorTv.setText(commentInfo.name);
        } else {
            authorTv.setText("****");
        }

        TextView contentTv = mRootView.findViewById(R.id.textview_comment_content);
        contentTv.setClickable(true);
        contentTv.setLinksClickable(true);
        // Without LinkMovementMethod, the link spans built below would be drawn but taps on them
        // would not be dispatched to the links.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(commentInfo.content)) {
            contentTv.setText(LinkTextHelper.findAndLinkUrlsManually(mActivity, commentInfo.content));
        } else {
            // Cleared explicitly so a recycled row never keeps the previous comment's text.
            contentTv.setText("");
        }

        TextView timeTv = mRootView.findViewById(R.id.textview_comment_time);
        timeTv.setText(commentInfo.date_time);


        View action = mRootView.findViewById(R.id.fl_action);
        // setOnClickListener replaces the listener from any earlier bind, so the lambda always
        // captures the comment currently shown; is_own_comment is handed to the dialog along with
        // both action callbacks.
        action.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommentActionDialog fragment = new CommentActionDialog(new CommentActionDialog.ClickCallback() {
                @Override
                public void clickDelete() {
                    callback.onDelete(commentInfo);
                }

                @Override
                public void clickReply() {
                    callback.onAddReply(commentInfo);
                }
            }, commentInfo.is_own_comment);
            fragment.showDialog(mActivity.getSupportFragmentManager());
        });
    }

    public interface CommentActionCallback {

        void onAddReply(Comment commentInfo);

        void onDelete(Comment commentInfo);
    }
}
