/*
 * Shows a paged list of video search results and opens a detail screen when an item is tapped. A
 * host calls search, which stores the keyword and asks SearchVideoViewModel for a page. The
 * observer set up in createObserver appends each page to mData, which the adapter renders.
 * Scrolling to the end triggers onLoadMore, which requests the next page with the stored keyword,
 * so search must run before any load-more. Like and favorite changes posted on EventBus are copied
 * into the matching list item.
 */
package com.prinozo.mmcassistant.ui.home.reserve

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.collection.GrowingIO
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.adapter.ShortVideoAdapter
import com.prinozo.mmcassistant.base.BaseVmFragment
import com.prinozo.mmcassistant.databinding.FragmentSearchVideoBinding
import com.prinozo.mmcassistant.ext.init
import com.prinozo.mmcassistant.model.UpdateVideoInfoEvent
import com.prinozo.mmcassistant.model.VideoInfo
import com.prinozo.mmcassistant.ui.home.ShortVideoDetailActivity

import java.io.Serializable
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class SearchVideoFragment : BaseVmFragment<FragmentSearchVideoBinding, SearchVideoViewModel>(),
    ShortVideoAdapter.OnItemChildClickListener, OnLoadMoreListener {

    /**
     * This is lateinit, so reading it in onLoadMore before search has set it throws.
     */
    private lateinit var mSearchWord: String
    private var mPageNo: Int = 1
    /**
     * This is also the end-of-results threshold: a page with fewer items than this sets
     * no-more-data.
     */
    private var mPageSize: Int = 15
    /**
     * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private val mData: MutableList<VideoInfo.DataBean.VideoListBean> = ArrayList()
    private val mAdapter by lazy {
        ShortVideoAdapter(mData)
    }

    override fun layoutId() = R.layout.fragment_search_video

    override fun initEvent() {
        // EventBus throws if a subscriber registers twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        with(mDatabinding.recyclerView) {
            init(LinearLayoutManager(this@SearchVideoFragment.context), mAdapter)
        }
        mAdapter.setOnItemChildClickListener(this)
        mDatabinding.smartRefreshLayout.apply {
            setEnableRefresh(false)
            setOnLoadMoreListener(this@SearchVideoFragment)
        }
    }

    override fun createObserver() {
        mViewModel.searchData.observe(viewLifecycleOwner) {
            // When no data came back, only the load-more spinner is stopped and the list is left
            // as it is.
            if (it == null) {
                mDatabinding.smartRefreshLayout.finishLoadMore()
                return@observe
            }
            val video_list = it.video_list
            if (video_list.size > 0) {
                mData.addAll(video_list)
            }
            mAdapter.notifyDataSetChanged()
            mDatabinding.smartRefreshLayout.finishLoadMore()
            // With mPageSize 15, a page of 15 items leaves load-more on, while a page of 7 items
            // ends it.
            if (video_list.size < mPageSize) {
                mDatabinding.smartRefreshLayout.setNoMoreData(true);
            }
            // The empty view shows only when nothing has been accumulated, for example when the
            // first page returns zero videos.
            val visibility = if (mData.size == 0) View.VISIBLE else View.GONE
            mDatabinding.llNodata.visibility = visibility
            VdsAgent.onSetViewVisibility(mDatabinding.llNodata, visibility)
        }
    }

    /**
     * needClear empties the list, resets mPageNo and the no-more-data flag, so a new keyword
     * starts from the first page.
     */
    fun search(keyword: String, needClear: Boolean) {
        if (needClear) {
            mData.clear()
            mAdapter.notifyDataSetChanged()
            mPageNo = 1
            mDatabinding.smartRefreshLayout.setNoMoreData(false)
        }
        mSearchWord = keyword
        // Without needClear, the current mPageNo is reused for the new keyword.
        mViewModel.search(keyword, mPageNo, mPageSize)
    }

    override fun onItemChildClick(position: Int) {
        if (mData.size == 0) return
        val bean = mData[position]
        GrowingIO.getInstance().track("HomeShortVideoPlay", JSONObject().apply {
            try {
                put("home_tap_shortVideoID", "" + bean.id)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        })
        startActivity(Intent(activity, ShortVideoDetailActivity::class.java).apply {
            putExtra("videoData", bean as Serializable)
            putExtra("videoId", bean.id)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetStickyEvent(e: UpdateVideoInfoEvent) {
        // The loop stops at the first matching id, so only one entry is updated.
        for (i in 0 until mData.size) {
            if (mData[i].id == e.videoId) {
                val data = e.infoBean.data
                mData[i].likeCount = data.likeCount
                mData[i].likeInfos = data.likeInfos
                mData[i].is_favorite = e.fav
                mAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number advances before the request, so the first load-more asks for page 2.
        mPageNo++
        mViewModel.search(mSearchWord, mPageNo, mPageSize)
    }
}
