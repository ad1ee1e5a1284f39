/*
 * Shows combined search results as one row per non-empty result category. search asks the view
 * model for page 1 with 20 items and hands the keyword to the adapter. The observer set up in
 * createObserver rebuilds the rows on each new value. The adapter holds the same mData list, so it
 * shows whatever the observer leaves in it.
 */
package com.prinozo.mmcassistant.ui.home.reserve

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.adapter.SearchResultAdapter
import com.prinozo.mmcassistant.base.BaseVmFragment
import com.prinozo.mmcassistant.databinding.FragmentSearchAllNewBinding
import com.prinozo.mmcassistant.ext.init
import com.prinozo.mmcassistant.model.SearchReturn

class SearchAllNewFragment :
    BaseVmFragment<FragmentSearchAllNewBinding, SearchAllNewViewModel>() {


    /**
     * The adapter is built on first use in initView, after mData already exists, and it keeps a
     * reference to that list.
     */
    private val adapter by lazy { SearchResultAdapter(mData) }
    private val mData = mutableListOf<SearchReturn>()

    override fun layoutId() = R.layout.fragment_search_all_new

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mDatabinding.recyclerView.init(LinearLayoutManager(context), adapter)
    }

    fun search(keyword: String) {
        mViewModel.search(keyword, 1, 20)
        adapter.setKeyWord(keyword)
    }

    override fun createObserver() {
        // A null value keeps the previous rows. Otherwise the rows are rebuilt in a fixed order:
        // hospitals, doctors, videos, articles. Each row pairs a list with its "more" flag. If
        // only doctors and articles have entries, the result is two rows.
        mViewModel.searchData.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            mData.clear()
            if (it.hosp_list.size > 0) {
                mData.add(SearchReturn(it.hosp_list, it.hosp_more))
            }
            if (it.doctor_list.size > 0) {
                mData.add(SearchReturn(it.doctor_list, it.doctor_more))
            }
            if (it.video_list.size > 0) {
                mData.add(SearchReturn(it.video_list, it.video_more))
            }
            if (it.article_list.size > 0) {
                mData.add(SearchReturn(it.article_list, it.article_more))
            }
            adapter.notifyDataSetChanged()
            // The no-data view shows only when all four categories came back empty.
            mDatabinding.llNodata.visibility = if (mData.isEmpty()) View.VISIBLE else View.GONE
        })
    }
}
