/*
 * Shows what a scan produced and runs the follow-up action when the bottom button is pressed. It
 * handles two inputs: a service-package redemption card (GetCardResponse), or a doctor, workroom
 * or project scan result (ScanResultResponse) together with a code from ScannerActivity. One of
 * the two static jump overloads puts these into Intent extras. onCreate reads them and finishes
 * early if they are unusable; otherwise updateUI shows one section and wires the button to join().
 * join() either redeems the card or goes through care-survey, profile-completion or agreement
 * checks. Paths that do not open another page end in bind(), which binds the scan if needed and
 * then switches workroom or follows the doctor.
 */
package com.prinozo.mmcassistant.activity.scanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.activity.onlinehosp.network.OnlineHospService;
import com.prinozo.mmcassistant.activity.scanner.network.GetAgreementListResponse;
import com.prinozo.mmcassistant.activity.scanner.network.GetCardResponse;
import com.prinozo.mmcassistant.activity.scanner.network.ScanResultResponse;
import com.prinozo.mmcassistant.activity.scanner.network.ScanService;
import com.prinozo.mmcassistant.jump.JumpJson;
import com.prinozo.mmcassistant.jump.JumpPage;
import com.prinozo.mmcassistant.model.event.ChangeWorkroomEvent;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.workroom.WorkRoomService;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The mode is fixed in onCreate from the extras; updateUI, join and bind all read the same three
 * fields below and never change them.
 */
public class ScannerResultActivity extends AppCompatActivity {

    /**
     * Comes from the "result" extra; null when the screen was opened for card redemption.
     */
    private ScanResultResponse mResult;
    /**
     * Comes from the "getCardResponse" extra; when non-null it takes priority over mResult in both
     * updateUI and join.
     */
    private GetCardResponse mGetCardResponse;
    /**
     * Reads as 0 when the "code" extra is absent, which is the case for the card overload; it is
     * only consulted when mResult is set.
     */
    private int mCode;

    private Button mJoinButton;

    private ViewGroup mDoctorVG;
    private ImageView mDoctorAvatar;
    private ImageView mDoctorAuth;
    private TextView mDoctorName;
    private TextView mDoctorTitle;
    private TextView mDoctorCategory;
    private TextView mDoctorHosp;
    private TextView mDoctorHospRank;

    private ViewGroup mWorkroomVG;
    private ImageView mWorkroomAvatar;
    private TextView mWorkroomName;
    private TextView mWorkroomCategory;
    private TextView mWorkroomAddress;

    private ViewGroup mProjectVG;
    private ImageView mProjectAvatar;
    private TextView mProjectName;
    private TextView mProjectHosp;
    private TextView mProjectHospCategory;

    private ViewGroup mSpVG;
    private TextView mSpName;
    private TextView mSpCardNo;
    private TextView mSpCardPass;

    /**
     * Scan-result entry. The code must be CODE_DOC, CODE_PROJECT or CODE_WORKROOM, otherwise
     * onCreate finishes the screen before any view is bound.
     */
    public static void jump(Context context, int code, ScanResultResponse result) {
        Intent intent = new Intent(context, ScannerResultActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * Card-redemption entry; no code extra is written, so only mGetCardResponse drives the screen.
     */
    public static void jump(Context context, GetCardResponse response) {
        Intent intent = new Intent(context, ScannerResultActivity.class);
        intent.putExtra("getCardResponse", response);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_result);

        // Only the back button is null-checked; the title view below is used directly.
        ImageView backImageView = findViewById(R.id.imageview_back);
        if (backImageView != null) {
            backImageView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                finish();
            });
        }

        TextView titleTextView = findViewById(R.id.textview_bar_title);
        titleTextView.setText("识别结果");

        // Both extras are read regardless of which jump overload was used; the one not supplied
        // comes back null.
        mResult = (ScanResultResponse) getIntent().getSerializableExtra("result");
        mCode = getIntent().getIntExtra("code", 0);
        mGetCardResponse = (GetCardResponse) getIntent().getSerializableExtra("getCardResponse");

        // Lays content out under a transparent status bar with dark icons; on API 28 and higher
        // the window also extends into short-edge display cutouts.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Guard: a scan result needs one of the three known codes, and without a scan result the
        // card response must exist. Returning after finish() keeps updateUI from dereferencing a
        // null mResult in its scan branches.
        if (mResult != null) {
            if (mCode != ScannerActivity.CODE_DOC && mCode != ScannerActivity.CODE_PROJECT && mCode != ScannerActivity.CODE_WORKROOM) {
                finish();
                return;
            }
        } else {
            if (mGetCardResponse == null) {
                finish();
                return;
            }
        }

        // Views are looked up only after validation, so an early-finishing launch skips this work.
        mDoctorVG = findViewById(R.id.viewgroup_doctor);
        mDoctorAvatar = findViewById(R.id.imageview_doctor_avatar);
        mDoctorAuth = findViewById(R.id.imageview_doctor_renzhen);
        mDoctorName = findViewById(R.id.textview_doctor_name);
        mDoctorTitle = findViewById(R.id.textview_doctor_title);
        mDoctorCategory = findViewById(R.id.textview_doctor_category);
        mDoctorHosp = findViewById(R.id.textview_doctor_hosp);
        mDoctorHospRank = findViewById(R.id.textview_doctor_hosp_rank);

        mWorkroomVG = findViewById(R.id.viewgroup_keshi);
        mWorkroomAvatar = findViewById(R.id.imageview_keshi);
        mWorkroomName = findViewById(R.id.textview_keshi_name);
        mWorkroomCategory = findViewById(R.id.textview_keshi_category);
        mWorkroomAddress = findViewById(R.id.textview_keshi_address);

        mProjectVG = findViewById(R.id.viewgroup_project);
        mProjectAvatar = findViewById(R.id.imageview_project);
        mProjectName = findViewById(R.id.textview_project_name);
        mProjectHosp = findViewById(R.id.textview_project_hosp);
        mProjectHospCategory = findViewById(R.id.textview_project_host_category);

        mSpVG = findViewById(R.id.viewgroup_service_package);
        mSpName = findViewById(R.id.textview_sp_name);
        mSpCardNo = findViewById(R.id.textview_sp_card_no);
        mSpCardPass = findViewById(R.id.textview_sp_card_pass);

        mJoinButton = findViewById(R.id.button_join);

        updateUI();
    }

    /**
     * Makes exactly one of the four sections visible and sets the button text for it. Each
     * setVisibility call is paired with a VdsAgent.onSetViewVisibility call using the same
     * arguments; keep the pairs in step when changing a section.
     */
    private void updateUI() {
        // Card mode hides the three scan sections whatever mCode is.
        if (mGetCardResponse != null) {
            mDoctorVG.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mDoctorVG, View.GONE);
            mProjectVG.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mProjectVG, View.GONE);
            mWorkroomVG.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mWorkroomVG, View.GONE);

            mSpVG.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSpVG, View.VISIBLE);
            // The code and password shown here are the same values join() later sends as
            // redeem_code and redeem_pwd.
            mSpName.setText(mGetCardResponse.service_package_name);
            mSpCardNo.setText("卡券编号: " + mGetCardResponse.redeem_code);
            mSpCardPass.setText("卡券密码: " + mGetCardResponse.redeem_pwd);

            mJoinButton.setText("确认兑换");
            mJoinButton.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                join();
            });

        } else {
            mSpVG.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSpVG, View.GONE);
            // Workroom branch; it reads mResult.workroomInfo directly, so the scan result for this
            // code is expected to carry it.
            if (mCode == ScannerActivity.CODE_WORKROOM) {
                mDoctorVG.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mDoctorVG, View.GONE);
                mProjectVG.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mProjectVG, View.GONE);
                mWorkroomVG.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mWorkroomVG, View.VISIBLE);

                // The logo URL goes through verifyUrl and is loaded with a circle crop; the
                // default avatar shows while the image loads.
                String avatarUrl = PhotoUrlUtil.verifyUrl(mResult.workroomInfo.hosp_logo);
                Glide.with(this)
                        .load(avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.keshi_default_avatar)
                        .into(mWorkroomAvatar);
                mWorkroomName.setText(mResult.workroomInfo.hosp_name);
                mWorkroomCategory.setText(mResult.workroomInfo.dept_name);
                // An empty or null address clears the text instead of showing the "地址：" label
                // alone.
                if (!TextUtils.isEmpty(mResult.workroomInfo.location_addr)) {
                    mWorkroomAddress.setText("地址：" + mResult.workroomInfo.location_addr);
                } else {
                    mWorkroomAddress.setText("");
                }

                mJoinButton.setText("绑定科室");
            } else if (mCode == ScannerActivity.CODE_PROJECT) {
                mDoctorVG.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mDoctorVG, View.GONE);
                mProjectVG.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mProjectVG, View.VISIBLE);
                mWorkroomVG.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mWorkroomVG, View.GONE);

                // The project branch takes its logo and name from projectInfo but its hospital and
                // department from workroomInfo, so both objects must be present for this code.
                String avatarUrl = PhotoUrlUtil.verifyUrl(mResult.projectInfo.projectLogo);
                Glide.with(this)
                        .load(avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.keshi_default_avatar)
                        .into(mProjectAvatar);
                mProjectName.setText(mResult.projectInfo.projectName);
                mProjectHosp.setText(mResult.workroomInfo.hosp_name);
                mProjectHospCategory.setText(mResult.workroomInfo.dept_name);

                mJoinButton.setText("加入项目");
            } else {// 3
                // Only CODE_DOC reaches this branch, because onCreate rejected every other code
                // when mResult is set.
                mDoctorVG.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mDoctorVG, View.VISIBLE);
                mProjectVG.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mProjectVG, View.GONE);
                mWorkroomVG.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mWorkroomVG, View.GONE);

                String avatarUrl = PhotoUrlUtil.verifyUrl(mResult.docInfo.avatar);
                Glide.with(this)
                        .load(avatarUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.doctor_default_avatar)
                        .into(mDoctorAvatar);

                // The badge shows only when is_auth equals 1; any other value hides it.
                if (mResult.docInfo.is_auth == 1) {
                    mDoctorAuth.setVisibility(View.VISIBLE);
                } else {
                    mDoctorAuth.setVisibility(View.GONE);
                }

                mDoctorName.setText(mResult.docInfo.name);
                mDoctorTitle.setText(mResult.docInfo.job_rank);
                mDoctorCategory.setText(mResult.docInfo.dept_name);
                mDoctorHosp.setText(mResult.docInfo.hosp_name);

                // The rank label starts hidden and is shown only if some label equals "三甲"
                // exactly; the loop stops at the first match. For example, labels ["公立", "三甲"]
                // show it at i = 1, and a null list keeps it hidden.
                mDoctorHospRank.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mDoctorHospRank, View.GONE);
                if (mResult.docInfo.hosp_labels != null) {
                    for (int i = 0; i < mResult.docInfo.hosp_labels.size(); ++i) {
                        if (mResult.docInfo.hosp_labels.get(i).equals("三甲")) {
                            mDoctorHospRank.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(mDoctorHospRank, View.VISIBLE);
                            break;
                        }
                    }
                }

                mJoinButton.setText("关注医生");
            }
            // All three scan codes share one click handler; join() picks its path from the
            // response flags, not from the button text.
            mJoinButton.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                join();
            });
        }
    }

    /**
     * Branch order matters: card redemption first, then care-survey projects, then profile
     * completion, then the agreement check. A scan result matching several conditions follows only
     * the first of them.
     */
    private void join() {
        if (mGetCardResponse != null) {
            JsonObject body = new JsonObject();
            body.addProperty("redeem_code", mGetCardResponse.redeem_code);
            body.addProperty("redeem_pwd", mGetCardResponse.redeem_pwd);
            body.addProperty("source", "package_exchange_page");
            // off_source carries the stored utm_source only when both preferences are non-empty
            // and the stored millisecond time is within 24 hours (86,400,000 ms). A time two hours
            // old sends utm_source, one 25 hours old sends "", and an unparseable time is caught
            // and also sends "".
            String utm_source = PrefMMKV.get().getString("utm_source", "");
            String utm_source_time = PrefMMKV.get().getString("utm_source_time", "");
            if (!TextUtils.isEmpty(utm_source) && !TextUtils.isEmpty(utm_source_time)) {
                try {
                    long time = Long.parseLong(utm_source_time);
                    if (System.currentTimeMillis() - time > 3600 * 24 * 1000) {
                        body.addProperty("off_source", "");
                    } else {
                        body.addProperty("off_source", utm_source);
                    }
                } catch (Exception e) {
                    body.addProperty("off_source", "");
                }
            } else {
                body.addProperty("off_source", "");
            }
            body.addProperty("order_source", 2);

            RetrofitServiceManager.getInstance().create(ScanService.class)
                    .exchangeServicePackage(body)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(cardResponse -> {
                        ToastUtil.show("兑换成功");
                        // 跳转到订单详情页面
                        HandlerUtil.runOnUiThreadDelay(() -> {
                            // finish() below runs at once; 500 ms later this runnable opens the
                            // order-detail page for the returned order_id, using this activity as
                            // the context.
                            WebViewActivity.jump(ScannerResultActivity.this, ServerUrl.getH5Url("/my/servicePackage/order?orderId=" + cardResponse.order_id), "订单详情", true);
                        }, 500);
                        finish();
                    }, throwable -> {
                        // Only an ApiException with code 10005 opens SpScanHintDialog with the
                        // server's error text; closing it through its callback finishes the
                        // screen. Every other failure just toasts and leaves the screen open for
                        // another try.
                        if (throwable instanceof ApiException) {
                            ApiException e = (ApiException)throwable;
                            // 10005 时弹框显示
                            if (e.code == 10005) {
                                new SpScanHintDialog(e.serverResponseError, () -> {
                                    finish();
                                }).showDialog(getSupportFragmentManager());
                                return;
                            }
                        }
                        ToastUtil.show("兑换失败");
                    });

        } else if (mResult.isCareSurveyProject) {

            // Care-survey projects ask the server whether extra information is needed before any
            // binding happens.
            JsonObject body = new JsonObject();
            body.addProperty("scan_id", mResult.scan_id);
            RetrofitServiceManager.getInstance().create(ScanService.class)
                    .checkCareProject(body)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(response -> {
                        // When is_show is true, every id in the query string comes from
                        // response.project_info rather than mResult. Otherwise the flow goes
                        // straight to bind() with no agreement check.
                        if (response.is_show) {
                            String url = ServerUrl.getH5Url("/addWorkroom/infoG?scanId=" + response.project_info.scan_id+"&scene="+response.project_info.scene+"&isGrant="+response.project_info.is_grant+"&projectId="+response.project_info.project_id+"&roomId="+response.project_info.room_id+"&departmentId="+response.project_info.department_id+"&hospitalId="+response.project_info.hospital_id+"&docId="+response.project_info.doc_id);
                            WebViewActivity.jump(ScannerResultActivity.this, url, "完善信息", false);
                            finish();
                        } else {
                            bind();
                        }
                    }, throwable -> {
                        ToastUtil.show("加入失败");
                    });
        } else if (!TextUtils.isEmpty(mResult.userEditType) && mResult.updateUserInfo) {

            // Profile-completion path: no request is made here; the web page receives the scan
            // identifiers and edit fields and handles the rest, then this screen finishes.
            String url = "/addWorkroom/info?&scene=" + mResult.scene +
                    "&scanId=" + mResult.scan_id +
                    "&scan_openid=" + mResult.scan_openid +
                    "&userEditId=" + mResult.userEditId +
                    "&userEditType=" + mResult.userEditType +
                    "&business_tag=" + mResult.business_tag;
            url = ServerUrl.getH5Url(url);
            // doc_id is added only for doctor scans, after getH5Url has already built the full
            // URL.
            if (mCode == ScannerActivity.CODE_DOC) {  // 扫码关注医生
                url = url + "&doc_id=" + mResult.doc_id;
            }
            WebViewActivity.jump(ScannerResultActivity.this, url, "完善信息", true);
            finish();
        } else {

            // Default path: fetch the agreements for this scene and collect those not yet granted.
            JsonObject body = new JsonObject();
            body.addProperty("scene", mResult.scene);
            RetrofitServiceManager.getInstance().create(ScanService.class)
                    .getAgreementList(body)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(listResponse -> {
                        // Builds a comma-separated list of agreement_version_id values where
                        // is_grant is 0. For example, versions 5 (is_grant 0), 7 (is_grant 1) and
                        // 9 (is_grant 0) give "5,9".
                        String ids = "";
                        for (GetAgreementListResponse.Agreement agreement : listResponse.list) {
                            if (agreement.is_grant == 0) {
                                if (!ids.isEmpty()) {
                                    ids += ",";
                                }
                                ids += agreement.agreement_version_id;
                            }
                        }

                        // Any ungranted agreement sends the user to the signing page and ends this
                        // screen; only when all are granted does the flow continue to bind().
                        if (!ids.isEmpty()) {
                            String url = "/addWorkroom/agreement?scanId=" + mResult.scan_id+"&scene="+mResult.scene+"&scanOpenId="+mResult.scan_openid+"&workroomId="+mResult.workroom_id+"&docId="+mResult.doc_id+"&id="+ids;
                            url = ServerUrl.getH5Url(url);
                            WebViewActivity.jump(ScannerResultActivity.this, url, "协议签署", true);
                            finish();
                        } else {
                            bind();
                        }

                    }, throwable -> {
                        ToastUtil.show("加入失败");
                    });
        }
    }

    /**
     * Shared final step for the care-survey and agreement paths. It first asks checkBind; if the
     * scan is not yet bound it calls bind with scan_id and workroom_id, otherwise it skips the
     * request. Both routes then run the same success handling and finish().
     */
    private void bind() {
        JsonObject checkBody = new JsonObject();
        checkBody.addProperty("scan_id", mResult.scan_id);
        RetrofitServiceManager.getInstance().create(ScanService.class)
                .checkBind(checkBody)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(isBindResponse -> {
                    // The bind request is sent only when the server reports the scan as unbound;
                    // an already bound scan goes directly to the success handling in the else
                    // branch.
                    if (!isBindResponse.is_bind) {
                        JsonObject bindBody = new JsonObject();
                        bindBody.addProperty("scan_id", mResult.scan_id);
                        bindBody.addProperty("workroom_id", mResult.workroom_id);
                        RetrofitServiceManager.getInstance().create(ScanService.class)
                                .bind(bindBody)
                                .compose(ResponseTransformer.handleResult())
                                .compose(SchedulerProvider.getInstance().applySchedulers())
                                .subscribe(response2 -> {
                                    // Project and workroom scans post a ChangeWorkroomEvent with
                                    // dept_workroom_id, while saveWorkroom stores workroom_id.
                                    // These are different fields of the result, so keep them
                                    // distinct when editing.
                                    if (mCode == ScannerActivity.CODE_PROJECT || mCode == ScannerActivity.CODE_WORKROOM) { // 加入项目或者绑定科室
                                        ChangeWorkroomEvent event = new ChangeWorkroomEvent();
                                        event.workroomId = mResult.dept_workroom_id;
                                        EventBus.getDefault().post(event);
                                        ToastUtil.show("加入成功");
                                        LoginUtil.reportGIOTags();
                                        // 保存新的工作室
                                        saveWorkroom(mResult.workroom_id);
                                    } else if (mCode == ScannerActivity.CODE_DOC) {
                                        jumpToDoctorHosp(mResult.doc_id);
                                        ToastUtil.show("关注成功");
                                    }

                                    finish();
                                }, throwable -> {
                                    // Only ApiException failures are shown to the user; any other
                                    // error is silent and the screen stays open.
                                    if (throwable instanceof ApiException) {
                                        ApiException e = (ApiException)throwable;
                                        ToastUtil.apiException(e);
                                    }
                                });
                    } else {
                        // Repeats the success handling of the bind callback above; the two blocks
                        // must be kept identical when either changes.
                        if (mCode == ScannerActivity.CODE_PROJECT || mCode == ScannerActivity.CODE_WORKROOM) { // 加入项目或者绑定科室
                            ChangeWorkroomEvent event = new ChangeWorkroomEvent();
                            event.workroomId = mResult.dept_workroom_id;
                            EventBus.getDefault().post(event);
                            ToastUtil.show("加入成功");
                            LoginUtil.reportGIOTags();
                            // 保存新的工作室
                            saveWorkroom(mResult.workroom_id);
                        } else if (mCode == ScannerActivity.CODE_DOC) {
                            jumpToDoctorHosp(mResult.doc_id);
                            ToastUtil.show("关注成功");
                        }
                        finish();
                    }

                }, throwable -> {
                    // Failure of the checkBind call itself is handled the same way: a toast for an
                    // ApiException, nothing otherwise.
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException)throwable;
                        ToastUtil.apiException(e);
                    }
                });
    }

    /**
     * Builds a jump descriptor (action 2, page "onlinehosp") and, once saveClinicDoctor succeeds
     * for this doctor, passes it as JSON to MainActivity. If the save fails, no navigation happens
     * and the error is ignored.
     */
    private void jumpToDoctorHosp(int doc_id) {
        JumpJson json = new JumpJson();
        json.action = 2;
        json.data = new JumpPage();
        json.data.page = "onlinehosp";
        JsonObject body = new JsonObject();
        body.addProperty("docId", doc_id);
        // bind() calls finish() right after this method returns, so the response usually arrives
        // after this screen has started finishing; the navigation still uses this activity as its
        // context.
        RetrofitServiceManager.getInstance().create(OnlineHospService.class)
                .saveClinicDoctor(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // The jump is wrapped in runOnUiThread so that MainActivity starts on the main
                    // thread whichever scheduler delivers the response.
                    runOnUiThread(() -> {
                        MainActivity.jump(ScannerResultActivity.this, new Gson().toJson(json));
                    });
                }, throwable -> {

                });
    }

    /**
     * Fire-and-forget: both the response and any error are discarded, and bind() finishes the
     * screen without waiting for this request.
     */
    private void saveWorkroom(int workroomId) {
        JsonObject body = new JsonObject();
        body.addProperty("workroom_id", workroomId);

        RetrofitServiceManager.getInstance().create(WorkRoomService.class)
                .saveWorkroom(body)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                }, throwable -> {
                });
    }
}
