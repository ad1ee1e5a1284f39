/*
 * Flattens one article, its comments and their replies into a single RecyclerView list. Position 0
 * is always the article header. After it comes either one no-data row or, for each comment, a
 * comment row followed by its reply rows. mCommentList holds display order and mCommentMap finds
 * the same CommentCombo by post_comment_id, so both must change together. getItemCount,
 * getItemViewType, getComment, getCommentIndex and getReply each walk mCommentList counting rows
 * to map a position. Row actions are forwarded to ArticleActionHelper, which also calls back into
 * this adapter when a comment or reply list is refreshed.
 */
package com.prinozo.mmcassistant.activity.article;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prinozo.mmcassistant.activity.article.network.Comment;
import com.prinozo.mmcassistant.activity.article.network.Reply;
import com.prinozo.mmcassistant.network.article.Article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ArticleCallback.Refresh {
    private FragmentActivity mActivity;
    private ArticleActionHelper mArticleActionHelper;

    private static final int VIEW_ARTICLE = 0;
    private static final int VIEW_NO_DATA = 1;
    private static final int VIEW_COMMENT = 2;
    private static final int VIEW_REPLY = 3;
    private Article mArticle;

    private List<CommentCombo> mCommentList = new ArrayList<>();
    /**
     * Keyed by post_comment_id; a duplicate id in appended comments overwrites the entry while the
     * list keeps both rows, so later replies reach only the last combo with that id.
     */
    private Map<Integer, CommentCombo> mCommentMap = new HashMap<>();

    private boolean mArticleHasHeader;

    /**
     * One comment plus the rows shown under it; replyList may hold a single MoreReply placeholder
     * instead of real replies.
     */
    static class CommentCombo {
        public Comment comment;
        public List<Reply> replyList = new ArrayList<>();
    }

    public ArticleDetailAdapter(ArticleActionHelper articleActionHelper, FragmentActivity activity, Article article, boolean articleHasHeader) {
        mArticleActionHelper = articleActionHelper;
        // Registers as the helper's refresh callback, so onCommentListRefreshed and
        // onReplyListRefreshed can arrive any time after construction.
        mArticleActionHelper.addCallback(this);
        mActivity = activity;
        mArticle = article;
        mArticleHasHeader = articleHasHeader;
    }

    public void appendComments(List<Comment> commentInfoList) {
        // A null or empty list changes nothing and skips the notify.
        if (commentInfoList == null || commentInfoList.size() == 0) {
            return;
        }

        for (Comment commentInfo : commentInfoList) {
            CommentCombo combo = new CommentCombo();
            combo.comment = commentInfo;
            // A comment with unloaded children gets one MoreReply placeholder so a reply row
            // exists to trigger loading; appendReplies drops it when the first real replies
            // arrive.
            if (commentInfo.child_num > 0) {
                MoreReply moreReply = new MoreReply();
                combo.replyList.add(moreReply);
            }
            mCommentList.add(combo);
            mCommentMap.put(commentInfo.post_comment_id, combo);
        }
        notifyDataSetChanged();
    }

    public void removeComment(int commentIndex) {
        // An index at or past the end is ignored; onDelete only passes indexes from
        // getCommentIndex that are 0 or more.
        if (mCommentList.size() <= commentIndex) {
            return;
        }
        CommentCombo combo = mCommentList.get(commentIndex);
        mCommentList.remove(commentIndex);
        mCommentMap.remove(combo.comment.post_comment_id);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; callers such as onCommentListRefreshed notify after refilling.
     */
    public void clearComments() {
        mCommentList.clear();
        mCommentMap.clear();
    }

    public void appendReplies(List<Reply> replyInfoList, int commentId, int replyTotal) {
        CommentCombo combo = mCommentMap.get(commentId);
        if (combo == null) {
            return;
        }

        // The placeholder is removed only when it is the sole entry, so the first page of replies
        // replaces it and later pages append after existing replies.
        if (combo.replyList.size() == 1) {
            Reply reply = combo.replyList.get(0);
            if (reply instanceof MoreReply) {
                combo.replyList.clear();
            }
        }
        combo.replyList.addAll(replyInfoList);
        notifyDataSetChanged();
    }

    /**
     * Does not notify; onReplyListRefreshed relies on the following appendReplies to refresh the
     * view.
     */
    public void clearReplies(int commentId) {
        CommentCombo combo = mCommentMap.get(commentId);
        if (combo == null) {
            return;
        }
        combo.replyList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ARTICLE) {
            return ViewHolderHeaderArticle.createViewHolder(parent, mActivity, mArticle, mArticleHasHeader);
        }
        else if (viewType == VIEW_NO_DATA) {
            return ViewHolderNoData.createViewHolder(parent);
        }
        else if (viewType == VIEW_COMMENT) {
            return ViewHolderComment.createViewHolder(parent, mActivity);
        }
        else {
            return ViewHolderReply.createViewHolder(parent, mActivity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only comment and reply rows get bound here; the article and no-data holders are filled
        // when created.
        if (holder instanceof ViewHolderComment) {
            ViewHolderComment commentViewHolder = (ViewHolderComment) holder;
            Comment comment = getComment(position);
            commentViewHolder.bindData(comment, new ViewHolderComment.CommentActionCallback() {
                @Override
                public void onDelete(Comment comment) {
                    // position is the one captured at bind time, translated back to an
                    // mCommentList index so the row disappears before the delete request is sent.
                    int commentIndex = getCommentIndex(position);
                    if (commentIndex >= 0) {
                        removeComment(commentIndex);
                    }
                    mArticleActionHelper.deleteComment(comment);
                }

                @Override
                public void onAddReply(Comment comment) {
                    mArticleActionHelper.addReply(comment, comment.post_comment_id);
                }
            });
        }
        else if (holder instanceof ViewHolderReply) {
            ViewHolderReply replyViewHolder = (ViewHolderReply) holder;
            ReplyCombo combo = getReply(position);

            replyViewHolder.bindData(combo.comment, combo.reply, combo.hasMoreReply, new ViewHolderReply.ReplyActionCallback() {
                @Override
                public void onDelete(Comment comment, Reply reply) {
                    mArticleActionHelper.deleteReply(comment, reply);
                }

                @Override
                public void onAddReply(Comment comment, Reply reply) {
                    mArticleActionHelper.addReply(comment, reply.post_comment_id);
                }

                @Override
                public void loadMoreReply(Comment comment) {
                    mArticleActionHelper.loadMoreReply(comment, new ArticleCallback.ReplyLoad() {
                        @Override
                        public void onResult(List<Reply> replyInfoList, int totalReply) {
                            // Only a non-empty page is appended, looked up by the comment's id in
                            // mCommentMap.
                            if (replyInfoList != null && replyInfoList.size() > 0) {
                                appendReplies(replyInfoList, comment.post_comment_id, totalReply);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the article header; e.g. two comments, the first with 2 replies and the
        // second with none, give 1 + (1 + 2) + 1 = 5.
        int itemCount = 1;

        if (mCommentList.size() == 0) {
            //no comment
            itemCount += 1;
            return itemCount;
        }

        for (CommentCombo combo : mCommentList) {
            itemCount += 1;
            itemCount += combo.replyList.size();
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;
        // Same example: 0 article, 1 comment, 2 and 3 replies, 4 comment. For position 2, count
        // becomes 1 + 1 + 2 = 4 after the first combo; 2 < 4 breaks the loop and the row is a
        // reply.
        if (position == 0) {
            return VIEW_ARTICLE;
        }

        if (mCommentList.size() == 0) {
            return VIEW_NO_DATA;
        }
        count++;

        for (CommentCombo combo : mCommentList) {
            if (position == count) {
                return VIEW_COMMENT;
            }
            count++;
            count += combo.replyList.size();
            if (position < count) {
                break;
            }
        }
        return VIEW_REPLY;
    }

    private Comment getComment(int position) {
        // The first increment puts the first comment at position 1, past the header; returns null
        // for any position that is not a comment row.
        int count = 0;
        for (CommentCombo combo : mCommentList) {
            count++;
            if (position == count) {
                return combo.comment;
            }
            count += combo.replyList.size();
        }
        return null;
    }

    // Index in mCommentList of the comment shown at the given adapter position, or -1
    private int getCommentIndex(int position) {
        int count = 0;
        for (int i = 0; i < mCommentList.size(); i++) {
            count++;
            if (position == count) {
                return i;
            }
            count += mCommentList.get(i).replyList.size();
        }
        return -1;
    }

    private ReplyCombo getReply(int position) {
        ReplyCombo combo = new ReplyCombo();
        // Starts at 1 for the header; after each combo, count is the position just past that
        // comment's last reply, and index is the offset within replyList. Example: the first
        // comment has 2 replies, so count = 4, and position 3 gives 3 - 4 + 2 = 1. Only reply
        // positions may be passed, because the first combo whose rows end past the position is
        // taken.
        int count = 1;
        for (CommentCombo commentCombo : mCommentList) {
            count++;
            count += commentCombo.replyList.size();

            int index = position - count + commentCombo.replyList.size();
            if (index < commentCombo.replyList.size()) {
                combo.comment = commentCombo.comment;
                combo.reply = commentCombo.replyList.get(index);

                // Flags more replies only on the last loaded row while fewer entries than
                // child_num are held; e.g. child_num 5 with 3 loaded marks row 3. A lone MoreReply
                // counts as one entry.
                if (index == commentCombo.replyList.size() - 1 && commentCombo.replyList.size() < combo.comment.child_num) {
                    combo.hasMoreReply = true;
                }
                else {
                    combo.hasMoreReply = false;
                }
                return combo;
            }
        }
        return null;
    }

    static class ReplyCombo {
        public Comment comment;
        public Reply reply;
        public boolean hasMoreReply;
    }

    @Override
    public void onCommentListRefreshed(List<Comment> commentList, int totalComment) {
        clearComments();
        appendComments(commentList);
        // This extra notify covers an empty refreshed list, where appendComments returns without
        // notifying.
        notifyDataSetChanged();
    }

    @Override
    public void onReplyListRefreshed(Comment comment, List<Reply> replyList, int totalReply) {
        // Replaces just this comment's replies; its entry is found through mCommentMap by
        // post_comment_id.
        clearReplies(comment.post_comment_id);
        appendReplies(replyList, comment.post_comment_id, totalReply);
    }
}
