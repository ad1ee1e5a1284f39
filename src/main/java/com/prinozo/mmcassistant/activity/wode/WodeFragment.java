/*
 * Builds the profile tab: it inflates the layout, wires each entry row to a web page, activity,
 * dialog or network lookup, and fills the header from the shared CurrentUserInfo singleton. The
 * header is painted only by updateUI, which reads CurrentUserInfo. requestData refreshes that
 * singleton through LoginUtil and then posts updateUI to the UI thread. onCreateView skips its own
 * fetch when a user name is already cached, but onResume always asks for a refresh, so the header
 * repaints whenever the tab comes back to the foreground. A boolean flag stops a second refresh
 * from starting while one is still running.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.device.MyDeviceActivity;
import com.prinozo.mmcassistant.activity.knowledge.KnowledgeActivity;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.ScanHelper;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.user.UserService;
import com.king.zxing.util.CodeUtils;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.view.share.ShareData;
import com.prinozo.mmcassistant.view.share.ShareDialog;
import com.prinozo.mmcassistant.webview.WebViewActivity;
import com.prinozo.mmcassistant.webview.WebViewActivityRightBtnHelper;

/**
 * 我的
 */
public class WodeFragment extends Fragment {
	private View mRootView;
	private ImageView mUserAvatar;
	private TextView mName;
	private TextView mAge;
	/**
	 * Avatar URL last handed to Glide; it is compared with the current headimg so the image is
	 * reloaded only when the URL changes.
	 */
	private String mUserAvatarUrl;
	/**
	 * Barcode value last rendered; a new bitmap is encoded only when the value differs, so
	 * repeated resumes reuse the existing image.
	 */
	private String mUserBarcode;
	private LinearLayout mDataRoot;
	private ScanHelper mScanHelper;
	/**
	 * True while a LoginUtil.getUserInfo call is outstanding; it is cleared in both the success
	 * and the failure callback.
	 */
	private boolean mInRequestData = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_wode, container, false);

		mDataRoot = mRootView.findViewById(R.id.ll_data);
        
        mUserAvatar = mRootView.findViewById(R.id.imageview_avatar);
        mName = mRootView.findViewById(R.id.textview_user_name);
		mAge = mRootView.findViewById(R.id.textview_user_age);
		// The helper is bound to this fragment here, before the scan row's listener can call
		// clickScan.
		mScanHelper = new ScanHelper();
		mScanHelper.init(this);

		// A null name means the profile has not been loaded yet. The data area is made INVISIBLE,
		// so it keeps its layout space, until requestData succeeds. Otherwise the cached data is
		// shown at once. onResume calls requestData again right after; the flag turns that call
		// into a no-op if this one is still running.
		if (CurrentUserInfo.get().userInfo.name == null) {
			mDataRoot.setVisibility(View.INVISIBLE);
			requestData();
		} else {
			mDataRoot.setVisibility(View.VISIBLE);
			updateUI();
		}

		mRootView.findViewById(R.id.image_edit).setOnClickListener(v -> {
			EditProfileActivity.jump(getActivity());
			LogTracker.log("try_edit");
		});

		//健康信息
		mRootView.findViewById(R.id.viewgroup_jiankangxinxi).setOnClickListener(v -> {
			LogTracker.log("my_health_info");
			// The URL uses the H5 host for the current environment index and passes the current
			// access token as a query parameter.
			String url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/ihecMiniwechat/healthInfo?token=" +
					CurrentUserInfo.get().newAccessToken + "&source=zzApp-healthInfo";
			WebViewActivity.jump(getContext(), url, "健康信息",false);
		});
		//我的病例本
		mRootView.findViewById(R.id.viewgroup_wodebengliben).setOnClickListener(v -> {
			LogTracker.log("my_medical_record");
			// A workRoomId of 0 means no department has been joined. The lookup needs the
			// department and hospital ids, so it is skipped and a toast is shown instead.
			if (CurrentUserInfo.get().workRoomId == 0) {
				ToastUtil.show("还没有加入任何科室，无法查询病历本");
			} else {
				JsonObject param = new JsonObject();
				param.addProperty("dept_id", CurrentUserInfo.get().deptId);
				param.addProperty("hosp_id", CurrentUserInfo.get().hospId);

				RetrofitServiceManager.getInstance().create(UserService.class)
						.getBingliben(param)
						.compose(ResponseTransformer.handleResult())
						.compose(SchedulerProvider.getInstance().applySchedulers())
						.subscribe(
								response -> {
									// An empty url in a successful response and a failed request
									// both end in the same not-found toast.
									if (TextUtils.isEmpty(response.url)) {
										ToastUtil.show("没有查询到病历本");
									} else {
										// "&isFrom=zzApp" is joined with '&', so the returned url
										// must already carry a query string.
										Intent intent = WebViewActivity.jumpWithRightBtn(mRootView.getContext(),
												response.url + "&isFrom=zzApp",
												"我的病历本");
										// The H5_RIGHT_BTN_ extras give the opened page the
										// hospital and department ids, action code 3 and the
										// button label.
										intent.putExtra("H5_RIGHT_BTN_DATA",
												new WebViewActivityRightBtnHelper.HospInfo(CurrentUserInfo.get().hospId,
														CurrentUserInfo.get().deptId));
										intent.putExtra("H5_RIGHT_BTN_CODE", 3);
										intent.putExtra("H5_RIGHT_BTN_TEXT", "全部科室");
										mRootView.getContext().startActivity(intent);
									}
								},
								throwable -> ToastUtil.show("没有查询到病历本")
						);
			}
		});
		//我的问诊
		mRootView.findViewById(R.id.viewgroup_wodewenzhen).setOnClickListener(v -> {
			LogTracker.log("my_concul");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/consultation?scene=my"), "我的问诊",false);
		});
		//我的医生
		mRootView.findViewById(R.id.viewgroup_wodeyisheng).setOnClickListener(v -> {
			LogTracker.log("my_doctor");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/doctors"), "我的医生",false);
		});
		//我的科室
		mRootView.findViewById(R.id.viewgroup_wodekeshi).setOnClickListener(v -> {
			LogTracker.log("my_depart");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/workroom?scene=my"), "我的科室",false);
		});
		//我的预约
		mRootView.findViewById(R.id.viewgroup_wodeyuyue).setOnClickListener(v -> {
			LogTracker.log("my_reserv");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/order"), "我的预约",false);
		});
		//问卷评估
		mRootView.findViewById(R.id.viewgroup_wenjuanpinggu).setOnClickListener(v -> {
			LogTracker.log("my_questionnaire");
			// The API object is created on each click with the app id for the current environment.
			// When the app is not installed, a toast asks the user to install it and no request is
			// sent.
			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX]);
			if (api.isWXAppInstalled()) {
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
				// The mini program path carries the current access token as a query parameter.
				req.path ="pages/healthRecord/healthAssessList/assess?token=" +
						CurrentUserInfo.get().newAccessToken; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
				// 0 is the SDK's release program type.
				req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
				api.sendReq(req);
			} else {
				ToastUtil.show("请安装微信");
			}
		});
		//扫一扫
		mRootView.findViewById(R.id.viewgroup_scan).setOnClickListener(v -> mScanHelper.clickScan());
		//客服
		mRootView.findViewById(R.id.viewgroup_kefu).setOnClickListener(v -> {
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/oc/coze"), "咨询客服", false);
		});
		//商品服务
		mRootView.findViewById(R.id.viewgroup_wodefuwubao).setOnClickListener(v -> {
			LogTracker.log("my_pack");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/servicePackage/index"), "商品服务", true);
		});
		//我的报告
		mRootView.findViewById(R.id.viewgroup_wodebaogao).setOnClickListener(v -> {
			LogTracker.log("my_report");
			// When dengbaoOpen is 1, the report page opens only from onVerificationSuccess of the
			// SMS dialog, and cancelling does nothing. Any other value opens the page directly.
			if (CurrentUserInfo.get().dengbaoOpen == 1) {
				new SmsVerificationDialog(new SmsVerificationDialog.Callback() {
					@Override
					public void onVerificationSuccess() {
						WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/inspect_report/index?scene=my"), "我的报告", false);
					}

					@Override
					public void onCancel() {

					}
				}).showDialog(getActivity().getSupportFragmentManager());
			} else {
				WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/inspect_report/index?scene=my"), "我的报告", false);
			}
		});
		//我的设备
		mRootView.findViewById(R.id.viewgroup_wodeshebei).setOnClickListener(v -> {
			LogTracker.log("my_device");
			startActivity(new Intent(getActivity(), MyDeviceActivity.class));
		});
		//兴趣标签
		mRootView.findViewById(R.id.viewgroup_xingqubiaoqian).setOnClickListener(v -> {
			LogTracker.log("my_interest");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/interestTag"), "兴趣标签", false);
		});
		//就诊人管理
		mRootView.findViewById(R.id.viewgroup_jiuzhenrenguanli).setOnClickListener(v -> {
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/patient"), "就诊人管理", false);
			LogTracker.log("click_visitor");
		});
		//我的用药
		mRootView.findViewById(R.id.viewgroup_wodeyongyao).setOnClickListener(v -> {
			LogTracker.log("my_medicine");
			RetrofitServiceManager.getInstance().create(UserService.class)
					.getYongYao()
					.compose(ResponseTransformer.handleResult())
					.compose(SchedulerProvider.getInstance().applySchedulers())
					.subscribe(
							response -> {
								if (TextUtils.isEmpty(response.url)) {
									ToastUtil.show("没有查询到用药信息");
								} else {
									WebViewActivity.jump(getContext(), response.url, "治疗方案",false);
								}
							},
							throwable -> ToastUtil.show("没有查询到用药信息")
					);
		});

		mRootView.findViewById(R.id.viewgroup_rekajisuan).setOnClickListener(v -> {
			LogTracker.log("rekajisuan");
			// An empty calorie_url makes the click do nothing. A URL without "is_store" anywhere
			// in it gets "?is_store=0" appended; for example "/calc" becomes "/calc?is_store=0".
			String calorieUrl = CurrentUserInfo.get().userInfo.calorie_url;
			if (!TextUtils.isEmpty(calorieUrl)) {
				if (!calorieUrl.contains("is_store")) {
					calorieUrl += "?is_store=0";
				}
				WebViewActivity.jump(getContext(), calorieUrl, "热卡计算", false);
			}
		});

		//知识库
		mRootView.findViewById(R.id.viewgroup_zhishiku).setOnClickListener(v -> {
			LogTracker.log("wodezhishiku");
			startActivity(new Intent(getActivity(), KnowledgeActivity.class));
		});

		// 会员
		mRootView.findViewById(R.id.viewgroup_wodehuiyuan).setOnClickListener(v -> {
			LogTracker.log("wodehuiyuan");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/vip/patient/my"), "我的会员", false);
		});

		mRootView.findViewById(R.id.viewgroup_tixingshezhi).setOnClickListener(v -> {
			LogTracker.log("remind");
			startActivity(new Intent(getActivity(), ReminderSettingActivity.class));
		});

		// 亲友关注
		mRootView.findViewById(R.id.viewgroup_qinyouguangzhu).setOnClickListener(v -> {
			LogTracker.log("relative");
			WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/my/relatives/index"), "亲友关注" , false);
		});

		// 分享给朋友
		mRootView.findViewById(R.id.viewgroup_fenxianggeipengyou).setOnClickListener(v -> {
			LogTracker.log("to_friends");
			ShareData shareData = new ShareData();
			// Type 1 share of the download page, with an empty description and no thumbnail; the
			// dialog is given null as its second argument.
			shareData.type = 1;
			shareData.description = "";
			shareData.title = "智众健康助手下载";
			shareData.thumb = null;
			shareData.url = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/web/other/download";
			ShareDialog shareDialog = new ShareDialog(shareData, null);
			shareDialog.showDialog(getActivity().getSupportFragmentManager());
		});

		// 系统设置
		mRootView.findViewById(R.id.viewgroup_xitongshezhi).setOnClickListener(v -> {
			LogTracker.log("setting");
			startActivity(new Intent(getActivity(), SettingActivity.class));
		});

		//机构资质认证
		mRootView.findViewById(R.id.viewgroup_renzhengjigou).setOnClickListener(v -> QualificationActivity.jump(getContext()));

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreateView, so profile changes
		// made in other screens appear when the user returns.
		requestData();
		// Each resume of this tab sets the shared floating consult window to type 8.
		FloatingConsultWindow.getInstance(App.sApp).setType(8);
	}

	private void requestData() {
		// A refresh already in flight makes this call return without a new request.
		if (mInRequestData) {
			return;
		}

		mInRequestData = true;

		LoginUtil.getUserInfo(new LoginUtil.ResultCallback() {
			@Override
			public void onSuccess() {
				mInRequestData = false;
				// The visibility change runs directly in the callback, while the header fill is
				// posted through HandlerUtil onto the UI thread.
				mDataRoot.setVisibility(View.VISIBLE);

				HandlerUtil.runOnUiThread(WodeFragment.this::updateUI);
			}

			@Override
			public void onFailed(boolean isUserLogout) {
				mInRequestData = false;
				// On failure the header keeps its previous contents, and the isUserLogout flag is
				// not used.
				ToastUtil.show("数据获取失败");
			}
		}, false);
	}

	private void updateUI() {
		// Checked first because updateUI is also reached from the asynchronous requestData
		// callback, which can arrive when the fragment's UI is no longer usable.
		if (!UiUtils.isFragmentUISafe(this)) {
			return;
		}

		mRootView.findViewById(R.id.textview_wodejiankang).setOnClickListener(v -> {
		});

		// Glide reloads only when headimg changes. A null stored URL forces the first load. The
		// URL passes through PhotoUrlUtil.verifyUrl, and the default avatar is shown while it
		// loads.
		if (mUserAvatarUrl == null
				|| !mUserAvatarUrl.equals(CurrentUserInfo.get().userInfo.headimg)) {
			mUserAvatarUrl = CurrentUserInfo.get().userInfo.headimg;
			String url = PhotoUrlUtil.verifyUrl(CurrentUserInfo.get().userInfo.headimg);
			Glide.with(this)
					.load(url)
					.placeholder(R.drawable.avatar_default)
					.into(mUserAvatar);
		}

		String userName = CurrentUserInfo.get().userInfo.name;

		// Name fallback: with no name and no cell the label is "健康用户". With cell "13800001234" it
		// becomes "健康用户1234", the last four characters of the cell.
		if (TextUtils.isEmpty(userName)) {
			if (TextUtils.isEmpty(CurrentUserInfo.get().userInfo.cell)) {
				userName = "健康用户";
			} else {
				userName = "健康用户" + CurrentUserInfo.get().userInfo.cell
						.substring(CurrentUserInfo.get().userInfo.cell.length() - 4);
			}
		}

		mName.setText(userName);
		if (TextUtils.isEmpty(CurrentUserInfo.get().userInfo.bday)) {
			mAge.setText("");
		} else {
			// A result of -1 from getYearDiff clears the age. Any other result, such as 30, is
			// shown as "30岁". The difference is computed twice.
			if (DateUtils.getYearDiff(CurrentUserInfo.get().userInfo.bday) != -1) {
				mAge.setText(DateUtils.getYearDiff(CurrentUserInfo.get().userInfo.bday) + "岁");
			} else {
				mAge.setText("");
			}
		}

		// A null stored barcode forces rendering on the first call; after that, rendering happens
		// only when the server value changes.
		if (mUserBarcode == null  || !mUserBarcode.equals(CurrentUserInfo.get().userInfo.barcode)) {
			mUserBarcode = CurrentUserInfo.get().userInfo.barcode;
			ViewGroup barCodeParent = mRootView.findViewById(R.id.fl_barcode);
			// An empty barcode shrinks the header background to 180dp and hides the barcode
			// container.
			if (TextUtils.isEmpty(mUserBarcode)) {
				View headBgView = mRootView.findViewById(R.id.iv_header_bg);
				ViewGroup.LayoutParams headLayoutParam = headBgView.getLayoutParams();
				headLayoutParam.height = UiUtils.dip2px(180);
				headBgView.setLayoutParams(headLayoutParam);
				barCodeParent.setVisibility(View.GONE);
			} else {
				barCodeParent.setVisibility(View.VISIBLE);
				((TextView)mRootView.findViewById(R.id.textview_code)).setText("NO." + mUserBarcode);
				final ImageView barcodeImageView = (ImageView) mRootView.findViewById(R.id.imageview_code);
				// Encodes a 900x350 pixel CODE_128 bitmap. It is set on the ImageView through a
				// posted UI-thread task, and tapping the container opens BarCodeDialog with the
				// current barcode.
				final Bitmap barCodeBitmap = CodeUtils.createBarCode(mUserBarcode, BarcodeFormat.CODE_128, 900, 350, null, false);
				com.vise.utils.handler.HandlerUtil.runOnUiThread(() -> barcodeImageView.setImageBitmap(barCodeBitmap));
				barCodeParent.setOnClickListener(v -> new BarCodeDialog(getContext(), mUserBarcode).show());
			}
		}

	}

}
