/*
 * Collects up to five lipid readings (tc, tg, ldl_c, hdl_c, un_hdl_c) as text, posts them through
 * CeliangService.XuezhiSave, and on success opens the result web page for the returned id and
 * closes the form. ButterKnife binds the fields in onCreate and routes the submit and tv_paint
 * clicks to onViewClicked. The back and reminder views get their listeners directly in onCreate.
 * Every request subscription goes into mDisposable, and onDestroy disposes it, so a reply that
 * arrives after the screen is gone is not delivered.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class XuezhiInputActivity extends LayoutActivity {
    @BindView(R.id.imageview_back)
    ImageView backImageView;

    @BindView(R.id.et_zongdanguchun)
    EditText etZongdanguchun;
    @BindView(R.id.et_ganyousanzhi)
    EditText etGanyousanzhi;
    @BindView(R.id.et_dimidudanguchun)
    EditText etDimidudanguchun;
    @BindView(R.id.et_gaomidudanguchun)
    EditText etGaomidudanguchun;
    @BindView(R.id.et_feigaomidudanguchun)
    EditText etFeigaomidudanguchun;

    /**
     * Shown before the save request starts and hidden in both the success and the error callback,
     * so it never stays up after a reply.
     */
    LoadingViewHelper mLoading = new LoadingViewHelper(this);
    /**
     * Holds request subscriptions only so that onDestroy can cancel them together.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuezhi_input);

        // Must follow setContentView, because binding looks views up in the decor view and throws
        // if a required one is missing.
        ButterKnife.bind(this);

        backImageView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });

        findViewById(R.id.tv_xuezhi_remind).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The type value is URL-encoded because it is non-ASCII text placed in a query string.
            WebViewActivity.jump(XuezhiInputActivity.this, ServerUrl.getH5Url("/measure/xt/reminder?type=" + StringsUtil.urlEncode("血脂")), "提醒事项", false);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops any pending save from reaching its callbacks, which would otherwise hide
        // the loading view and start a new activity from a destroyed one.
        mDisposable.dispose();
    }

    @OnClick({R.id.tv_submit,R.id.tv_paint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:

                String tcValue = etZongdanguchun.getText().toString();
                String tgValue = etGanyousanzhi.getText().toString();
                String ldlValue = etDimidudanguchun.getText().toString();
                String hdlValue = etGaomidudanguchun.getText().toString();
                String unHdlValue = etFeigaomidudanguchun.getText().toString();

                // The form is rejected only when all five fields are empty. Filling just one is
                // enough: with only tc set to "5.2", the request carries tc "5.2" and the other
                // four keys as empty strings.
                if (TextUtils.isEmpty(tcValue) &&
                        TextUtils.isEmpty(tgValue) &&
                        TextUtils.isEmpty(ldlValue) &&
                        TextUtils.isEmpty(hdlValue) &&
                        TextUtils.isEmpty(unHdlValue)) {
                    ToastUtil.show("请至少填写一项数据");
                    return;
                }

                LogTracker.log("sub_fat");

                // Every key is always present; the text goes as typed, with no number parsing.
                JsonObject params = new JsonObject();
                params.addProperty("tc", tcValue);
                params.addProperty("tg", tgValue);
                params.addProperty("ldl_c", ldlValue);
                params.addProperty("hdl_c", hdlValue);
                params.addProperty("un_hdl_c", unHdlValue);

                mLoading.showLoading();
                Disposable disposable = RetrofitServiceManager.getInstance().create(CeliangService.class)
                        .XuezhiSave(params)
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(data -> {

                            mLoading.hideLoading();

                            // The result page is addressed by the id the server returns for the
                            // saved record.
                            WebViewActivity.jump(XuezhiInputActivity.this, ServerUrl.getH5Url("/measure/xz/result?id=" + data.id), "血脂测量结果", false);
                            // Closing the form leaves the result page in its place, so it is not
                            // shown again behind the result.
                            finish();
                        }, throwable -> {
                            mLoading.hideLoading();

                            // Only ApiException produces a message; any other failure just hides
                            // the loading view, and the form stays as filled.
                            if (throwable instanceof ApiException) {
                                ToastUtil.apiException((ApiException) throwable);
                            }
                        });
                // Added after subscribe so onDestroy can cancel the request if it is still
                // running.
                mDisposable.add(disposable);
                break;

            case R.id.tv_paint:
                LogTracker.log("check_fat");
                // Opens the record page for the "bloodfat" key; nothing is submitted on this path.
                WebViewActivity.jump(XuezhiInputActivity.this, RecordUrlHelper.get("bloodfat"), "测量数据记录", false);
                break;
        }
    }
}
