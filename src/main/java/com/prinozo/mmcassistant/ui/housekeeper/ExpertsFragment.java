/*
 * Plays a list of videos with one shared VideoView that is moved into whichever row is started.
 * initEventAndData() registers for EventBus events, builds the player and its controller, wires up
 * the RecyclerView and fetches the list. Tapping a row calls startPlay(), which first marks the
 * video as watched on the server. mCurPos holds the playing row, and mLastPos holds the row that
 * was playing when the player last went idle, which onResume() replays. A row scrolling off
 * screen, onPause() and the "pause_exp" event each release the player.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.VideoBean;
import com.prinozo.mmcassistant.adapter.VideoRecyclerViewAdapter;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentExpertsBinding;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.housekeeper.activity.SugarControlActivity;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.Utils;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertsFragment extends ModelFragment<FragmentExpertsBinding, HousekeeperlViewModel> implements VideoRecyclerViewAdapter.OnItemChildClickListener{

    @BindView(R.id.rv_1)
    RecyclerView rv1;

    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected TitleView mTitleView;

    protected LinearLayoutManager mLinearLayoutManager;
    protected VideoRecyclerViewAdapter mAdapter;

    protected List<VideoBean> mVideos = new ArrayList<>();

    /**
     * Adapter position of the row that holds the player, or -1 when nothing is playing.
     */
    protected int mCurPos = -1;
    /**
     * Starts at -1 because it copies mCurPos; it is set only when the player goes idle and is read
     * by resume().
     */
    protected int mLastPos = mCurPos;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts;
    }

    @Override
    protected void initEventAndData() {
        // Paired with the unregister call in onDestroy().
        EventBus.getDefault().register(this);
         initVideoView();
         mLinearLayoutManager = new LinearLayoutManager(getContext());
         rv1.setLayoutManager(mLinearLayoutManager);
         mAdapter = new VideoRecyclerViewAdapter(mVideos);
         mAdapter.setOnItemChildClickListener(this);
         rv1.setAdapter(mAdapter);
        //释放Item中的视频
        rv1.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                FrameLayout playerContainer = view.findViewById(R.id.player_container);
                View v = playerContainer.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });
        getVideoList();

    }

    protected void initVideoView() {
        // A single VideoView and controller are built once and reused for every row.
        mVideoView = new VideoView<>(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    // On idle the player is detached from its row, and its position moves from
                    // mCurPos to mLastPos.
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
        mTitleView = new TitleView(getActivity());
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(getActivity()));
        GestureView gestureControlView = new GestureView(getActivity());
        mController.addControlComponent(gestureControlView);
        //根据是否为竖屏自动进入/退出全屏
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }



    @Override
    public void onPause() {
        super.onPause();
        pause();
        Log.e("www","_____________");
    }

    /**
     * Runs on the main thread; only the "pause_exp" tag is acted on, and it pauses and releases
     * the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        switch (event.tag){
            case "pause_exp":
                if (mVideoView != null) {
                    mVideoView.pause();
                }
                releaseVideoView();
                break;
        }
    }

    /**
     * The player is paused only when SugarControlActivity.mCurrentIndex is not 1, but it is
     * released either way.
     */
    protected void pause() {
        if (SugarControlActivity.mCurrentIndex != 1)
            mVideoView.pause();
        releaseVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    /**
     * Restarts mLastPos only if a row has played and SugarControlActivity.mCurrentIndex is 1.
     */
    protected void resume() {
        if (mLastPos == -1) {
            return;
        }
        if (SugarControlActivity.mCurrentIndex != 1)
            return;
        startPlay(mLastPos);
    }

    @Override
    public void onItemChildClick(int position) {
        startPlay(position);
    }

    /**
     * Tapping the row that is already playing does nothing. The watch record, URL and title are
     * set before the row lookup, so an off-screen position is marked watched but not played. The
     * player is then inserted into the row's container at index 0, registered with
     * VideoViewManager under "list" and started, and only after that is the position recorded in
     * mCurPos.
     */
    protected void startPlay(int position) {
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        doMission(position);
        VideoBean videoBean = mVideos.get(position);
        mVideoView.setUrl(videoBean.link);
        mTitleView.setTitle(videoBean.title);
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) return;
        // Relies on the adapter storing its VideoHolder as the item view's tag.
        VideoRecyclerViewAdapter.VideoHolder viewHolder = (VideoRecyclerViewAdapter.VideoHolder) itemView.getTag();
        mController.addControlComponent(viewHolder.mPrepareView, true);
        Utils.removeViewFormParent(mVideoView);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        VideoViewManager.instance().add(mVideoView, "list");
        mVideoView.start();
        mCurPos = position;
    }

    /**
     * Besides releasing, this leaves full screen, forces portrait orientation and clears mCurPos.
     */
    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and stops event delivery when the fragment is destroyed.
        mVideoView.release();
        EventBus.getDefault().unregister(this);
    }

    private void getVideoList(){
        ViseHttp.GET("api/mission/v1/user/mission/media/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<List<VideoBean>>>() {
                    @Override
                    public void onResponse(BaseModel<List<VideoBean>> response) {
                        // Results are appended to mVideos, the list the adapter was built with,
                        // and then the adapter is refreshed.
                        mVideos.addAll(response.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Marks the video watched locally before posting, so each item is posted at most once while it
     * stays in mVideos; the server reply is ignored.
     */
    private void doMission(int pos){
        VideoBean videoBean = mVideos.get(pos);
        if (!videoBean.read_status) {
            videoBean.read_status = true;
            // the item is looked up by adapter position, not by child index
            View view = mLinearLayoutManager.findViewByPosition(pos);
            if (view != null) {
                TextView tvCw1 = view.findViewById(R.id.tv_cw1);
                Drawable drawable = tvCw1.getContext().getResources().getDrawable(R.mipmap.xuanze1);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first; a drawable with empty bounds would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    //注意，这一行必须要写上
                tvCw1.setCompoundDrawables(null, null, drawable, null);
            }
            // Sends the mission and media ids as string parameters.
            ViseHttp.POST("api/mission/v1/user/mission/media/store")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                    .addParam("mission_id", "" + videoBean.mission_id)
                    .addParam("media_id", "" + videoBean.media_id)
                    .request(new MyCallBack<BaseModel<Object>>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                        }
                    });
        }
    }
}
