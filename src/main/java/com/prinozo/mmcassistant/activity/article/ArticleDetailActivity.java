/*
 * Reads the article from the intent, then builds ArticleActionHelper and ArticleDetailAdapter
 * around the same Article object, so comment counts the helper changes show up in the bottom bar
 * on its next bind. The first page arrives through the Refresh callbacks this screen registers.
 * Later pages come from the footer, which calls the helper directly and appends to the adapter.
 * mLoadedComments tracks how many comments are shown so the footer knows when to stop.
 */
package com.prinozo.mmcassistant.activity.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.article.network.Comment;
import com.prinozo.mmcassistant.activity.article.network.Reply;
import com.prinozo.mmcassistant.adapter.article.ArticleBottomBarHelper;
import com.prinozo.mmcassistant.model.event.ArticleChangeEvent;
import com.prinozo.mmcassistant.network.article.Article;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One article with its comments and replies: the article on top (with its author when hasHeader),
 * the comments below, paged; the bottom bar likes, shares and writes a comment. When it closes,
 * the lists that show the article fetch it again.
 */
public class ArticleDetailActivity extends BaseActivity implements ArticleCallback.Refresh {
    private Article mArticle;
    private boolean mHasHeader;
    private ArticleActionHelper mArticleActionHelper;
    private ArticleDetailAdapter mAdapter;
    private ArticleBottomBarHelper mBottomBarHelper = new ArticleBottomBarHelper();
    private RefreshLayout mRefreshLayout;
    /**
     * Comments now in the adapter: set to the first page's size on a refresh, grown by each
     * appended page.
     */
    private int mLoadedComments;

    public static void jump(Context context, Article article, boolean hasHeader) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("hasHeader", hasHeader);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticle = (Article) getIntent().getSerializableExtra("article");
        if (mArticle == null) {
            // Leaves before the helper exists; onDestroy checks mArticle for this case.
            finish();
            return;
        }
        // Without the extra, the author header is shown.
        mHasHeader = getIntent().getBooleanExtra("hasHeader", true);
        setContentView(R.layout.activity_article_detail);
        initBackView();
        ((TextView) findViewById(R.id.textview_title)).setText("详情");

        mArticleActionHelper = new ArticleActionHelper(this, mArticle);
        mArticleActionHelper.addCallback(this);
        mAdapter = new ArticleDetailAdapter(mArticleActionHelper, this, mArticle, mHasHeader);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down is off; only the footer loads more, and the first page comes from
        // refreshComments at the end of onCreate.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> mArticleActionHelper.loadMoreComments((list, total) -> {
            if (list == null) {
                // The helper advances its page only on success, so the next pull asks for the same
                // page again.
                mRefreshLayout.finishLoadMore(false);
                return;
            }
            mAdapter.appendComments(list);
            mLoadedComments += list.size();
            finishLoad(total);
        }));

        mBottomBarHelper.init(findViewById(R.id.article_bottom_bar), this);
        mBottomBarHelper.bindArticle(mArticle, mHasHeader, false);
        // Here the comment button writes a comment, in place of opening this screen again.
        findViewById(R.id.textview_comment).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mArticleActionHelper.addComment();
        });
        findViewById(R.id.textview_input).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mArticleActionHelper.addComment();
        });

        mArticleActionHelper.refreshComments(null);
    }

    /** No more pages once the comments loaded reach the total. */
    private void finishLoad(int total) {
        // For example, 20 loaded of a total of 20 marks the list complete, while 10 of 20 lets the
        // footer load again.
        if (mLoadedComments >= total) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onCommentListRefreshed(List<Comment> commentList, int totalComment) {
        mLoadedComments = commentList.size();
        // Clears an earlier no-more-data state, since a refresh after a new comment can raise the
        // total.
        mRefreshLayout.setNoMoreData(false);
        finishLoad(totalComment);
        // The helper has already changed mArticle.comment_num, so the bottom bar is bound again to
        // show it.
        mBottomBarHelper.bindArticle(mArticle, mHasHeader, false);
    }

    @Override
    public void onReplyListRefreshed(Comment comment, List<Reply> replyList, int totalReply) {
        mBottomBarHelper.bindArticle(mArticle, mHasHeader, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mArticle == null) {
            return;
        }
        // The helper is destroyed first; the change event then carries only the post id.
        mArticleActionHelper.destroy();
        ArticleChangeEvent event = new ArticleChangeEvent();
        event.postId = mArticle.post_id;
        EventBus.getDefault().post(event);
    }
}
