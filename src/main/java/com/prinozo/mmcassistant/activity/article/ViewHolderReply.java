/*
 * Shows either one reply row under a comment or a row that only offers to load more replies.
 * bindData picks the case from the runtime type of the Reply: a MoreReply shows only the load
 * text. Any other reply fills the avatar, author, content, time and an optional inline load-more
 * link, and adds an action button that opens a CommentActionDialog. Every user action goes back
 * through ReplyActionCallback together with the parent Comment, so the list owner handles loading,
 * replying and deleting.
 */
package com.prinozo.mmcassistant.activity.article;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.article.network.Comment;
import com.prinozo.mmcassistant.activity.article.network.Reply;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;

public class ViewHolderReply extends RecyclerView.ViewHolder {

    private View mRootView;
    private FragmentActivity mActivity;

    public static ViewHolderReply createViewHolder(ViewGroup parent, FragmentActivity activity) {
        View commentItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reply_item_view, parent, false);
        return new ViewHolderReply(commentItemView, activity);
    }

    public ViewHolderReply(View itemView, FragmentActivity activity) {
        super(itemView);
        mRootView = itemView;
        mActivity = activity;
    }

    /**
     * hasMoreReply is decided by the caller and only affects regular reply rows; a MoreReply row
     * ignores it.
     */
    public void bindData(Comment commentInfo, Reply replyInfo, boolean hasMoreReply, ReplyActionCallback callback) {
        LinearLayout llReply = mRootView.findViewById(R.id.ll_reply);
        TextView textViewLoad = mRootView.findViewById(R.id.textview_load);

        // Both branches set the visibility of llReply and textViewLoad because a recycled holder
        // may last have shown the other kind of row; each change is also reported to VdsAgent.
        if (replyInfo instanceof MoreReply) {
            llReply.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llReply, View.GONE);
            textViewLoad.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(textViewLoad, View.VISIBLE);
            textViewLoad.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The load request carries the parent comment rather than the placeholder reply,
                // so the owner knows which comment's replies to extend.
                callback.loadMoreReply(commentInfo);
            });
        } else {
            llReply.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llReply, View.VISIBLE);
            textViewLoad.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(textViewLoad, View.GONE);

            ImageView avatarIv = mRootView.findViewById(R.id.imageview_author_avatar);
            String imageUrl = PhotoUrlUtil.verifyUrl(replyInfo.avatar);
            Glide.with(mRootView.getContext())
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.avatar_default)
                    .into(avatarIv);

            TextView authorTv = mRootView.findViewById(R.id.textview_comment_author);
            if (!TextUtils.isEmpty(replyInfo.name)) {
                authorTv.setText(replyInfo.name);
            } else {
                authorTv.setText("****");
            }

            TextView contentTv = mRootView.findViewById(R.id.textview_comment_content);
            if (!TextUtils.isEmpty(replyInfo.content)) {
                if (TextUtils.isEmpty(replyInfo.reply_to_comment.name)) {
                    // With no target name, the reply text is shown as it is, with no prefix.
                    contentTv.setText(replyInfo.content);
                } else {
                    String toAuthor = replyInfo.reply_to_comment.name;
                    String content = "回复 " + toAuthor + "：" + replyInfo.content;
                    SpannableString spannableString = new SpannableString(content);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(mRootView.getResources().getColor(R.color.color_999999));
                    // The prefix "回复 " is three characters long, so the name starts at index 3.
                    // For the name "Ann", the grey span covers [3, 6), and EXCLUSIVE_EXCLUSIVE
                    // keeps the span from growing when text is inserted at its edges.
                    spannableString.setSpan(colorSpan, 3, toAuthor.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTv.setText(spannableString);
                }
            } else {
                contentTv.setText("");
            }

            TextView timeTv = mRootView.findViewById(R.id.textview_comment_time);
            timeTv.setText(replyInfo.date_time);

            TextView loadMoreView = mRootView.findViewById(R.id.textview_load_more);
            // The inline link triggers the same loadMoreReply as a MoreReply row, but it sits
            // inside a regular reply row.
            if (hasMoreReply) {
                loadMoreView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(loadMoreView, View.VISIBLE);
                loadMoreView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    callback.loadMoreReply(commentInfo);
                });
            } else {
                loadMoreView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(loadMoreView, View.GONE);
            }

            View action = mRootView.findViewById(R.id.fl_action);
            // The dialog receives the reply's is_own_comment, and each choice reports both the
            // parent comment and the reply that was acted on.
            action.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                CommentActionDialog fragment = new CommentActionDialog(new CommentActionDialog.ClickCallback() {
                    @Override
                    public void clickDelete() {
                        callback.onDelete(commentInfo, replyInfo);
                    }

                    @Override
                    public void clickReply() {
                        callback.onAddReply(commentInfo, replyInfo);
                    }
                }, replyInfo.is_own_comment);
                fragment.showDialog(mActivity.getSupportFragmentManager());
            });
        }
    }

    /**
     * Implemented by the list owner. Every method receives the parent comment, and the two action
     * methods also receive the reply the user acted on.
     */
    public interface ReplyActionCallback {

        void onAddReply(Comment commentInfo, Reply replyInfo);

        void onDelete(Comment commentInfo, Reply replyInfo);

        void loadMoreReply(Comment commentInfo);
    }
}
