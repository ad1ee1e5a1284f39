/*
 * Shows a paged feed of short videos in a RecyclerView and plays them through one shared VideoView
 * that moves into whichever row is playing. initEventAndData registers with EventBus, builds the
 * player and its controller, requests page 1 and sets up the list; each load-more increments page
 * and requests again. Playback starts when a row child is clicked or when scrolling stops on a row
 * whose player container is fully visible. startPlay releases any current video, reparents the
 * VideoView and records mCurPos. Detaching that row, pausing the fragment, an idle player state or
 * an event with pase 1 all release it.
 */
package com.prinozo.mmcassistant.ui.home;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.util.L;
import com.growingio.android.sdk.collection.GrowingIO;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.VideoHomeRecyclerViewAdapter;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.model.Events;
import com.prinozo.mmcassistant.model.VideoInfo;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.Utils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.VodControlView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅有 {@link RecyclerView} 的列表界面，如需添加Header和Footer，请自行添加。
 */

public class RecyclerViewFragment extends BaseFragment implements VideoHomeRecyclerViewAdapter.OnItemChildClickListener {
    /**
     * The same list object is handed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged updates the rows; startPlay indexes into it by adapter
     * position.
     */
    protected List<VideoInfo.DataBean.VideoListBean> mVideos = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected VideoHomeRecyclerViewAdapter mAdapter;
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected TitleView mTitleView;
    @BindView(R.id.srfl)
    SmartRefreshLayout srfl;

    protected LinearLayoutManager mLinearLayoutManager;
    protected VideoView mVideoView;


/**
 * page starts at 1 and is only ever incremented; page 1 is the only response that clears the list,
 * and per_page sets how many videos are requested per page.
 */
int page=1;
int per_page=10;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initEventAndData() {
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initVideoView();
        getData();
        // page is incremented before the request, so the first load-more asks for page 2.
        srfl.setOnLoadMoreListener((layout)->{
            page++;
            getData();
        });
        mRecyclerView = mView.findViewById(R.id.rv);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new VideoHomeRecyclerViewAdapter(mVideos);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The shared player sits at index 0 of a row's container, and a row leaving the
                // window while holding it releases playback. A fullscreen player is left running.
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                View v = frameLayout.getChildAt(0);
                if (v!=null) {
                    if (v == mVideoView) {
                        if (!mVideoView.isFullScreen()) {
                            releaseVideoView();
                        }
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only once scrolling comes to rest, not on every scroll step.
                if (newState==RecyclerView.SCROLL_STATE_IDLE)//recycleview停止滚动了
                autoPlayVideo(recyclerView);
            }

            /**
             * 自动播放
             */
            private void autoPlayVideo(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return;
                }
                // Attached children are scanned from top to bottom, and only the first one whose
                // container is fully visible plays. For example, a 200px container scrolled partly
                // off the top gives a visible rect from 50 to 200 and is skipped; one showing 0 to
                // 200 starts playing.
                int childCount = recyclerView.getChildCount();
                L.d("ChildCount:" + childCount);
                for (int i = 0; i < childCount; i++) {
                    View itemView = recyclerView.getChildAt(i);
                    if (itemView != null) {
                        // Depends on the adapter storing its VideoHolder as each item view's tag.
                        VideoHomeRecyclerViewAdapter.VideoHolder holder = (VideoHomeRecyclerViewAdapter.VideoHolder) itemView.getTag();
                        Rect rect = new Rect();
                        holder.mPlayerContainer.getLocalVisibleRect(rect);
                        int videoHeight = holder.mPlayerContainer.getHeight();
                        if (rect.top == 0 && rect.bottom == videoHeight) {
                            startPlay(holder.mPosition);
                            return;
                        }
                    }
                }
            }
        });



    }

    protected void initVideoView() {
        mVideoView = new VideoView(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // After a release the player reaches STATE_IDLE, so it is removed from its row,
                // and mCurPos becomes -1 to mark that nothing is playing. The previous value is
                // kept in mLastPos.
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });

        mController = new StandardVideoController(getActivity());
        mErrorView = new ErrorView(getActivity());
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(getActivity());
        mController.addControlComponent(mCompleteView);
        mTitleView =new TitleView(getActivity());
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(getActivity()));
        mController.addControlComponent(new GestureView(getActivity()));
        // Orientation following is turned off; releaseVideoView forces portrait instead.
        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
    }

    /**
     * -1 means no row is playing. mLastPos is declared after mCurPos, so it also starts at -1.
     */
    protected int mCurPos = -1;
    protected int mLastPos = mCurPos;

    @Override
    public void onPause() {
        super.onPause();
        // pause() releases the player, which resets mCurPos, before the VideoView itself is
        // paused.
        pause();
        mVideoView.pause();
    }

    protected void pause() {
        releaseVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    /**
     * Left empty so subclasses can add their own resume behaviour.
     */
    protected void resume() {

    }

    @Override
    public void onItemChildClick(int position) {
        startPlay(position);
    }

    protected void startPlay(int position) {
        // Clicking or auto-selecting the row that is already playing does nothing.
        if (mCurPos == position) return;

        if (mCurPos != -1) {
            releaseVideoView();
        }

        // The URL and title are set before the row is looked up; if the row is not laid out, the
        // method returns without starting playback and mCurPos stays -1.
        VideoInfo.DataBean.VideoListBean videoInfo = mVideos.get(position);
        mVideoView.setUrl(videoInfo.getVideo_url());
        mTitleView.setTitle(videoInfo.getTitle());
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) return;
        VideoHomeRecyclerViewAdapter.VideoHolder viewHolder = (VideoHomeRecyclerViewAdapter.VideoHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中，注意isPrivate此处只能为true。
        mController.addControlComponent(viewHolder.mPrepareView, true);
        // A view can only have one parent, so the player is detached from its previous row before
        // addView.
        Utils.removeViewFormParent(mVideoView);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        // Index 0 places the player beneath the row's other children and matches the getChildAt(0)
        // check in the detach listener.
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        //播放之前将VideoView添加到VideoViewManager以便在别的页面也能操作它

        getVideoViewManager().add(mVideoView, "list");

        mVideoView.start();
        // mCurPos is recorded only after start, so the early return above matches only a video
        // that actually began playing.
        mCurPos = position;

        // Each started video sends a GrowingIO event carrying its id as a string.
        GrowingIO instance = GrowingIO.getInstance();
        JSONObject object=new JSONObject();
        try {
            object.put("home_tap_shortVideoID",""+videoInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance.track ("HomeShortVideoPlay",object) ;

    }

    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // Playback may have switched the screen to landscape, so the activity is put back in
        // portrait.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }

    public void getData() {
        GetRequest getRequest=ViseHttp.GET("api/v4/video/list");
        // page and per_page are sent as string query parameters.
        getRequest.addParam("page",page+"").addParam("per_page",per_page+"").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1]).request(new MyACallBack<VideoInfo>() {
            @Override
            public void onResponse(VideoInfo response) {
                if (page==1)
                mVideos.clear();
                // A response with no data only stops the load-more spinner and leaves the list
                // unchanged.
                if (response.getData()==null && srfl!=null)
                    srfl.finishLoadMore();
                if (response.getData()!=null)
                if (srfl!=null) {
                    mVideos.addAll(response.getData().getVideo_list());
                    mAdapter.notifyDataSetChanged();
                    srfl.finishLoadMore();
                    if (response.getData().getVideo_list().size()==0){
                        srfl.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the guarded registration in initEventAndData.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(Events event){
        // Only pase equal to 1 releases the player, and other values are ignored; the release
        // reaches STATE_IDLE, which detaches the player and resets mCurPos.
        if (event.pase==1){//停止播放
            mVideoView.release();
        }

    }
}
