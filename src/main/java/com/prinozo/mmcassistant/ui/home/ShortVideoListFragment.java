/*
 * Shows a paged list of short videos and opens the detail screen for a tapped item. getData loads
 * pages of per_page items into mVideos, which the adapter shows directly; the first page replaces
 * the list and later pages append to it. The fragment stays registered on EventBus until
 * onDestroy, so like changes made on the detail screen are written back into the matching list
 * item.
 */
package com.prinozo.mmcassistant.ui.home;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.ShortVideoAdapter;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.model.UpdateVideoInfoEvent;
import com.prinozo.mmcassistant.model.VideoInfo;
import com.prinozo.mmcassistant.model.VideoInfoBean;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoListFragment extends BaseFragment implements ShortVideoAdapter.OnItemChildClickListener {
	@BindView(R.id.rv)
	RecyclerView mRecyclerView;
	private ShortVideoAdapter mAdapter;
	@BindView(R.id.srfl)
	SmartRefreshLayout srfl;
	protected List<VideoInfo.DataBean.VideoListBean> mVideos = new ArrayList<>();
	/**
	 * 1-based page number; each load-more pull advances it before the request is sent.
	 */
	private int page = 1;
	private int per_page = 10;

	@Override
	protected void initEventAndData() {
		// The check keeps a repeated initEventAndData from registering twice, which EventBus
		// rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		getData();
		srfl.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
			page++;
			getData();
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		// 设置布局管理器
		mRecyclerView.setLayoutManager(layoutManager);
		// 设置适配器
		mAdapter = new ShortVideoAdapter(mVideos);
		mAdapter.setOnItemChildClickListener(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	public void getData() {
		ViseHttp.GET("api/v4/video/list")
				.addParam("page", page + "")
				.addParam("per_page", per_page + "")
				.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
				.request(new MyACallBack<VideoInfo>() {
					@Override
					public void onResponse(VideoInfo data) {
						// Page 1 replaces the list, so a fresh load does not keep old items.
						if (page == 1) {
							mVideos.clear();
						}
						// The srfl check skips the update once the binding has cleared the view
						// fields.
						if (data.getData() != null && srfl != null) {
							mVideos.addAll(data.getData().getVideo_list());
							mAdapter.notifyDataSetChanged();
							srfl.finishLoadMore();
							// An empty page marks the end and closes load more for good. Example:
							// with 23 videos, pages 1 to 3 bring 10, 10 and 3 items, and page 4
							// brings 0.
							if (data.getData().getVideo_list().size() == 0) {
								srfl.finishLoadMoreWithNoMoreData();
							}
						}
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_recycler_view;
	}

	@Override
	public void onItemChildClick(int position) {
		// Guards against clicks while the list is empty; position goes straight into mVideos.
		if (mVideos.size() == 0) {
			return;
		}
		VideoInfo.DataBean.VideoListBean info = mVideos.get(position);
		GrowingIO instance = GrowingIO.getInstance();
		JSONObject json = new JSONObject();
		try {
			json.put("home_tap_shortVideoID", info.getId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		instance.track("HomeShortVideoPlay", json);
		Intent intent = new Intent(getActivity(), ShortVideoDetailActivity.class);
		// Both the item and its id are passed; the detail screen uses the id only when the item is
		// missing.
		intent.putExtra("videoData", info);
		intent.putExtra("videoId", info.getId());
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetStickyEvent(UpdateVideoInfoEvent event) {
		for (int i = 0; i < mVideos.size(); i++) {
			if (mVideos.get(i).getId() == event.videoId) {
				VideoInfoBean.DataBean dataBean = event.infoBean.getData();
				mVideos.get(i).setLikeCount(dataBean.getLikeCount());
				mVideos.get(i).setLikeInfos(dataBean.getLikeInfos());
				mVideos.get(i).is_favorite = event.fav;
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
