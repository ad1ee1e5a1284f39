/*
 * Shows article search results page by page, and a tap on an article opens it in WebActivity.
 * search stores the keyword and requests the current page. onLoadMore increments the page and
 * requests again with the stored keyword. The observer appends each page to mData, and the adapter
 * reads that list directly. Pull-to-refresh is disabled, so only search with needClear resets the
 * list and paging. search must run before the first load-more because mSearchWord is lateinit.
 */
package com.prinozo.mmcassistant.ui.home.reserve

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.base.BaseVmFragment
import com.prinozo.mmcassistant.databinding.FragmentSearchArticleBinding
import com.prinozo.mmcassistant.ext.init
import com.prinozo.mmcassistant.model.SearchResult
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.web.WebActivity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class SearchArticleFragment : BaseVmFragment<FragmentSearchArticleBinding, SearchArticleViewModel>(),
    OnLoadMoreListener {
    override fun layoutId() = R.layout.fragment_search_article

    /**
     * Set only by search, and read by onLoadMore.
     */
    private lateinit var mSearchWord: String
    private var mPageNo = 1
    /**
     * Used both as the request size and as the threshold for deciding that the last page has
     * arrived.
     */
    private var mPageSize = 15


    private val mData = mutableListOf<SearchResult.ArticleListBean>()
    /**
     * Bound to mData itself, so appending to mData and then calling notifyDataSetChanged is enough
     * to show new rows.
     */
    private val mAdapter by lazy {
        object : CommonAdapter<SearchResult.ArticleListBean>(
            context,
            R.layout.item_search_article,
            mData
        ) {
            override fun convert(holder: ViewHolder?, t: SearchResult.ArticleListBean?, position: Int) {
                holder?.setText(R.id.tv_content, t?.title)?.setText(R.id.tv_time, t?.create_at)
                // The cover is cropped to fill its view, then its corners are rounded by 4dp
                // converted to pixels.
                Glide.with(holder?.itemView!!.context).load(t?.picture).apply(
                    RequestOptions().transforms(
                        CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, 4f))
                    )
                ).into(holder.getView<View>(R.id.iv_cover) as ImageView)
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mDatabinding.recyclerView.init(LinearLayoutManager(context), mAdapter)
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            // The position indexes mData directly. The id is sent as a string, while doc_id,
            // hosp_id and the other fields are sent as they are.
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("doc_id", mData[position].doc_id)
                intent.putExtra("hosp_id", mData[position].hosp_id)
                intent.putExtra("autherType", mData[position].author_type)
                intent.putExtra("url", mData[position].url)
                intent.putExtra("title", mData[position].title)
                intent.putExtra("id", mData[position].id.toString())
                intent.putExtra("desc", mData[position].description)
                intent.putExtra("thumb", mData[position].picture)
                intent.putExtra("isArticle", true)
                context?.startActivity(intent)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        //去掉刷新功能
        mDatabinding.smartRefreshLayout.setEnableRefresh(false)
        mDatabinding.smartRefreshLayout.setOnLoadMoreListener(this)


    }

    override fun createObserver() {
        mViewModel.searchData.observe(viewLifecycleOwner, Observer {
            // A null value only stops the load-more spinner. The page number that onLoadMore
            // already incremented stays as it is.
            if (it == null) {
                mDatabinding.smartRefreshLayout.finishLoadMore()
                return@Observer
            }
            val list = it.article_list
            if (list.size > 0) {
                mData.addAll(list)
            }
            mAdapter.notifyDataSetChanged()
            mDatabinding.smartRefreshLayout.finishLoadMore()
            // A short page marks the end of the results. With a page size of 15, 7 items disable
            // load-more. A full page of 15 keeps it enabled, and if the next page returns 0 items,
            // that disables it.
            mDatabinding.smartRefreshLayout.takeIf { list.size < mPageSize }?.setNoMoreData(true)
            // Checks the total accumulated, not the last page, so an empty later page does not
            // show the no-data view.
            mDatabinding.llNodata.visibility = if (mData.size == 0) View.VISIBLE else View.GONE
        })
    }

    fun search(keyword: String, needClear: Boolean) {
        // A cleared search restarts from the first page and re-enables load-more; otherwise the
        // page number reached by earlier load-more calls is kept.
        if (needClear) {
            mData.clear()
            mAdapter.notifyDataSetChanged()
            mPageNo = 1
            mDatabinding.smartRefreshLayout.setNoMoreData(false)
        }
        // Kept for onLoadMore, which repeats the search with this keyword.
        mSearchWord = keyword
        mViewModel.search(keyword, mPageNo, mPageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request is sent. A failed page is therefore skipped by the next
        // load-more rather than retried.
        mPageNo++
        mViewModel.search(mSearchWord, mPageNo, mPageSize)
    }
}
