/*
 * Plays one short video with its title, like count and like button, and offers WeChat sharing
 * through a bottom popup. The video comes either as a serialized list item in the intent or, when
 * that is missing, from a detail request by id; both paths end in setVideoInfo, which fills the
 * views and builds the player. is_favorite and likeCount start from that data and change only when
 * a like request succeeds, and each success posts an UpdateVideoInfoEvent so list screens can
 * mirror it. The player is paused, resumed and released along with the activity lifecycle.
 */
package com.prinozo.mmcassistant.ui.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videoplayer.player.VideoView;
import com.growingio.android.sdk.collection.GrowingIO;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.UpdateVideoInfoEvent;
import com.prinozo.mmcassistant.model.VideoDetailInfo;
import com.prinozo.mmcassistant.model.VideoInfo;
import com.prinozo.mmcassistant.model.VideoInfoBean;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.NetworkUtils;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.VodControlView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoDetailActivity extends LayoutActivity {
	private LikeButton likeButton;
	private TextView tvTitle;
	private TextView tvLikeNum;
	private VideoView mVideoView;
	/**
	 * Stays null until the intent extra or the detail request supplies it; praise and
	 * showShareDialog return early while it is null.
	 */
	private VideoInfo.DataBean.VideoListBean videoData;
	private int videoId;
	private PopupWindow window;
	private View cl_main;
	/**
	 * Local like state that chooses the status praise sends, and is flipped only after the server
	 * accepts the request.
	 */
	private Boolean is_favorite = false;
	/**
	 * -1 until setVideoInfo copies the server count; after that each accepted like request adds or
	 * subtracts one.
	 */
	private int likeCount = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_video_detail);
		SPUtils.get((Context) this, "is_login", false);
		tvLikeNum = findViewById(R.id.tv_like_num);
		mVideoView = findViewById(R.id.player);
		likeButton = findViewById(R.id.star_button);
		tvTitle = findViewById(R.id.tv_title);
		cl_main = findViewById(R.id.cl_main);
		// The serialized list item is preferred; videoId, which defaults to -1, is used only for
		// the fallback request.
		videoData = (VideoInfo.DataBean.VideoListBean) getIntent().getSerializableExtra("videoData");
		videoId = getIntent().getIntExtra("videoId", -1);
		if (videoData == null) {
			getVideoInfo();
		} else {
			setVideoInfo();
		}
		findViewById(R.id.iv_share).setOnClickListener(v -> showShareDialog());
		findViewById(R.id.tv_share).setOnClickListener(v -> showShareDialog());
		findViewById(R.id.iv_close).setOnClickListener(v -> finish());
		// Both directions call praise, which reads is_favorite rather than the button's new state
		// to choose like or unlike.
		likeButton.setOnLikeListener(new OnLikeListener() {
			@Override
			public void liked(LikeButton likeButton) {
				praise();
			}

			@Override
			public void unLiked(LikeButton likeButton) {
				praise();
			}
		});
	}

	/**
	 * Fetches the detail by videoId and builds a VideoListBean from it, so the rest of the screen
	 * works as it does when the list passes an item in.
	 */
	private void getVideoInfo() {
		ViseHttp.GET("/api/v4/video/detail/" + videoId)
				.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
				.request(new MyCallBack<BaseModel<VideoDetailInfo>>() {
					@Override
					public void onResponse(BaseModel<VideoDetailInfo> response) {
						VideoDetailInfo videoDetailInfo = response.getData();
						// Id, favorite, like count, url, title and share link are copied, the
						// fields this screen reads.
						videoData = new VideoInfo.DataBean.VideoListBean();
						videoData.setId(videoDetailInfo.getId());
						videoData.is_favorite = videoDetailInfo.isIs_favorite();
						videoData.setLikeCount(videoDetailInfo.getLikeCount());
						videoData.setVideo_url(videoDetailInfo.getVideo_url());
						videoData.setTitle(videoDetailInfo.getTitle());
						videoData.setShare_download(videoDetailInfo.getShare_download());
						setVideoInfo();
					}

					@Override
					public void onMyError(int code, String msg) {
						super.onMyError(code, msg);
						// Without a video there is nothing to show, so a failed request closes the
						// screen.
						finish();
					}
				});
	}

	/**
	 * Sends one like toggle for the current video. The button has already changed its look on tap,
	 * but is_favorite and likeCount keep their old values until a success response arrives.
	 * Example: is_favorite false and likeCount 5 sends status "1", and on success the label shows
	 * 6 and is_favorite turns true.
	 */
	private void praise() {
		if (videoData == null) {
			// Before the video has loaded, the tap is undone by putting the button back to the
			// stored state.
			likeButton.setLiked(is_favorite);
			return;
		}
		ViseHttp.POST("api/v4/video/like")
				.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
				.addParam("video_id", videoData.getId() + "")
				.addParam("status", is_favorite ? "2" : "1")
				.request(new MyACallBack<VideoInfoBean>() {
					@Override
					public void onResponse(VideoInfoBean response) {
						// The count changes before is_favorite flips, because the old value tells
						// whether to add or subtract.
						likeCount = is_favorite ? likeCount - 1 : likeCount + 1;
						is_favorite = !is_favorite;
						tvLikeNum.setText(String.valueOf(likeCount));
						// Carries the server response and the new state so other screens can
						// update their own copy of this video.
						EventBus.getDefault().post(new UpdateVideoInfoEvent(videoData.getId(), response, is_favorite));
						// Only a new like is tracked; unlikes are not.
						if (is_favorite) {
							JSONObject json = new JSONObject();
							try {
								json.put("home_tap_shortVideoID", videoData.getId() + "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							GrowingIO.getInstance().track("HomeShortVideoLike", json);
						}
					}
				});
	}

	/**
	 * Requires videoData to be set. Copies its favorite state and count into the fields praise
	 * uses, then gives the player its url and a controller.
	 */
	private void setVideoInfo() {
		tvTitle.setText(videoData.getTitle());
		is_favorite = videoData.is_favorite;
		likeCount = videoData.getLikeCount();
		likeButton.setLiked(is_favorite);
		tvLikeNum.setText(String.valueOf(likeCount));
		mVideoView.setUrl(videoData.getVideo_url());
		StandardVideoController controller = new StandardVideoController(this);
		controller.setEnableInNormal(true);
		controller.addDefaultControlComponent(videoData.getTitle(), false);
		controller.addControlComponent(new VodControlView(this));
		//滑动调节亮度，音量，进度
		controller.addControlComponent(new GestureView(this));
		//根据屏幕方向自动进入/退出全屏
		controller.setEnableOrientation(false);
		mVideoView.setVideoController(controller);
		// Playback starts by itself only on Wi-Fi; otherwise the user starts it from the
		// controller.
		if (NetworkUtils.isWifiConnected())
			mVideoView.start();
	}


	private void share() {
		UMImage image = new UMImage(this, R.mipmap.logo);
		UMVideo video = new UMVideo(videoData.getShare_download());
		video.setTitle(videoData.getTitle());//视频的标题
		video.setThumb(image);//视频的缩略图
		video.setDescription("   ");//占位描述
		new ShareAction(this)
				.withMedia(video)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(shareListener)//回调监听器
				.open();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoView.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.release();
	}

	@Override
	public void onBackPressed() {
		// When the player consumes the back press itself, the activity stays open.
		if (!mVideoView.onBackPressed()) {
			super.onBackPressed();
		}
	}

	/**
	 * Shared by both share buttons in the popup: success is tracked, while failure and cancel show
	 * a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			JSONObject json = new JSONObject();
			try {
				json.put("home_tap_shortVideoID", videoData.getId() + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GrowingIO.getInstance().track("HomeShortVideoShare");
		}

		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtil.getInstance().showToast("失败" + t.getMessage());
		}

		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtil.getInstance().showToast("取消了");
		}
	};


	/**
	 * Shows a bottom share popup for the loaded video, and does nothing before the video has
	 * loaded. The PopupWindow is created once and reused, while its content view is inflated again
	 * on each call.
	 */
	private void showShareDialog() {
		if (videoData == null) {
			return;
		}
		if (window == null) {
			window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_article, null);
		view.findViewById(R.id.tv_cancel).setOnClickListener((View v) -> {
			window.dismiss();
		});
		// Shares straight to WeChat chat, using the download link as the video, then closes the
		// popup.
		view.findViewById(R.id.iv_friendship).setOnClickListener((View v) -> {
			UMImage image = new UMImage(this, R.mipmap.logo);
			UMVideo video = new UMVideo(videoData.getShare_download());
			video.setTitle(videoData.getTitle());//视频的标题
			video.setThumb(image);//视频的缩略图
			video.setDescription("   ");//占位描述
			new ShareAction(this)
					.withMedia(video)
					.setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
					.setCallback(shareListener)//回调监听器
					.share();
			window.dismiss();
		});
		// Same share as above, sent to WeChat Moments.
		view.findViewById(R.id.iv_friends_circle).setOnClickListener((View v) -> {
			UMImage image = new UMImage(this, R.mipmap.logo);
			UMVideo video = new UMVideo(videoData.getShare_download());
			video.setTitle(videoData.getTitle());//视频的标题
			video.setThumb(image);//视频的缩略图
			video.setDescription("   ");//占位描述
			new ShareAction(this)
					.withMedia(video)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
					.setCallback(shareListener)//回调监听器
					.share();
			window.dismiss();
		});
		view.findViewById(R.id.ll_layout).setVisibility(View.GONE);
		window.setContentView(view);
		// A background drawable is set so that touches outside the popup can dismiss it.
		window.setBackgroundDrawable(new ColorDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setTouchable(true);
		window.showAtLocation(cl_main, Gravity.BOTTOM, 0, 0);
		// Every way of dismissing the popup restores full background alpha, undoing the 0.5f
		// dimming applied below.
		window.setOnDismissListener(() -> {
			//设置背景颜色变化
			backgroundAlpha(1f);//1f为透明度
		});
		// Slides the content up from one parent height below its place to its final position over
		// 300 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				1f, Animation.RELATIVE_TO_PARENT, 0);
		//设置动画
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setDuration(300);
		backgroundAlpha(0.5f);
		view.startAnimation(animation);

	}

}
