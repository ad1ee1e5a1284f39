/*
 * Collects height and weight, checks them, saves them to the server as a body measurement, and
 * then opens the sports web page, passing on any ExerciseMeasureInfo received through jump.
 * onCreate binds the views, limits both fields to at most three digits before the decimal point
 * and two after it, and prefills them from CurrentUserInfo. The empty check runs in onViewClicked
 * and the range checks in submitMeasureData. The cached user height and weight are updated, and
 * the web page opened, only when the server returns a non-null result.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.StringsUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.LoadingViewHelper;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChooseSportActivity extends LayoutActivity {
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.et_weight)
    EditText etWeight;

    private LoadingViewHelper mLoading = new LoadingViewHelper(this);

    /**
     * Null when the screen is opened without info; it decides which web URL is built after a
     * successful save.
     */
    private ExerciseMeasureInfo mExerciseMeasureInfo;

    public static void jump(FragmentActivity activity, ExerciseMeasureInfo info) {
        Intent intent = new Intent(activity, ChooseSportActivity.class);
        // When info is null the extra is left out, so getParcelableExtra in onCreate returns null.
        if (info != null) {
            intent.putExtra("exerciseInfo", info);
        }
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sport);
        ButterKnife.bind(this);
        mExerciseMeasureInfo = getIntent().getParcelableExtra("exerciseInfo");
        // For example "175.5" and "60" can be typed, but a keystroke that would make "1755" or
        // "60.123" is rejected.
        etWeight.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        etHeight.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        String weight = CurrentUserInfo.get().userInfo.weight;
        if (!TextUtils.isEmpty(weight)) {
            etWeight.setText(weight);
        }
        String height = CurrentUserInfo.get().userInfo.height;
        if (!TextUtils.isEmpty(height)) {
            etHeight.setText(height);
        }
    }

    @OnClick({R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String height = etHeight.getText().toString();
                String weight = etWeight.getText().toString();
                // Only emptiness is checked here, so text such as "." gets through and fails
                // parsing later.
                if (TextUtils.isEmpty(height) || TextUtils.isEmpty(weight)) {
                    ToastUtil.show("请填写完整数据");
                    return;
                }
                submitMeasureData();
                break;
        }
    }

    private void submitMeasureData() {
        double weight, height;

        String weightStr = etWeight.getText().toString();

        String heightStr = etHeight.getText().toString();


        // Height must be between 50 and 250 inclusive: 49.9 is rejected and 250 is accepted. Text
        // that can't be parsed, such as ".", gives a NumberFormatException and a toast.
        try {
            height = Double.parseDouble(heightStr);
            if (height > 250) {
                ToastUtil.show("身高最高不超过250");
                return;
            } else {
                if (height < 50) {
                    ToastUtil.show("身高最低不低于50");
                    return;
                }
            }
        } catch (NumberFormatException e) {
            ToastUtil.show("请填写正确数据");
            return;
        }

        // Weight must be between 10 and 500 inclusive. The input filter allows up to 999.99, so
        // the upper check can trigger.
        try {
            weight = Double.parseDouble(weightStr);
            if (weight > 500) {
                ToastUtil.show("体重最高不超过500");
                return;
            } else {
                if (weight < 10) {
                    ToastUtil.show("体重最低不低于10");
                    return;
                }
            }
        } catch (NumberFormatException e) {
            ToastUtil.show("请填写正确数据");
            return;
        }
        // The loading view appears only after both values pass, and both subscribe branches hide
        // it again.
        mLoading.showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("weight", weight);
        object.addProperty("height", height);
        object.addProperty("measure_at", DateUtils.getDateToTime6(new Date()));
        object.addProperty("measure_type", 3);
        object.addProperty("source", 6);

        // The request passes through the shared result-handling and scheduler transforms before it
        // is subscribed.
        RetrofitServiceManager.getInstance().create(CeliangService.class)
                .TizhiSave(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(result -> {
                    mLoading.hideLoading();
                    // On a null result the loading view is hidden but the screen stays open and
                    // the cache is not updated.
                    if (result != null) {
                        // The strings are stored as typed, not the parsed numbers, so "060" is
                        // cached as "060".
                        CurrentUserInfo.get().userInfo.height = heightStr;
                        CurrentUserInfo.get().userInfo.weight = weightStr;
                        // Without info, every query parameter except weight is left empty.
                        if (mExerciseMeasureInfo == null) {
                            WebViewActivity.jump(this, ServerUrl.getH5Url("/sports/index?type=&date=&bizId=&videoDuration=&scanDuration=&weight=" + weightStr), "", true);
                        } else {
                            // The string fields go through StringsUtil.getStringOrEmpty, while the
                            // two int durations are appended as numbers, so an unset duration
                            // appears as "=0".
                            WebViewActivity.jump(this, ServerUrl.getH5Url("/sports/index?type="+StringsUtil.getStringOrEmpty(mExerciseMeasureInfo.startTab)+"&date="+StringsUtil.getStringOrEmpty(mExerciseMeasureInfo.initMeasureDate)+"&bizId="+StringsUtil.getStringOrEmpty(mExerciseMeasureInfo.bizId)+"&videoDuration="+mExerciseMeasureInfo.videoDuration+"&scanDuration="+mExerciseMeasureInfo.scanDuration+"&weight="+weightStr), "", true);
                        }
                        // Finishing after the jump takes this screen off the back stack.
                        finish();
                    }
                }, throwable -> {
                    mLoading.hideLoading();
                    ToastUtil.show("提交出错");
                });
    }

    private class DecimalDigitsInputFilter implements InputFilter {

        private final Pattern mPattern;

        /**
         * @param digitsBeforeZero 小数点前最多有几位数字
         * @param digitsAfterZero  小数点后最多有几位数字
         */
        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (3, 2) the pattern is ^\d{0,3}(\.\d{0,2})?$, which accepts "", "12.", ".5" and
            // "999.99".
            mPattern = Pattern.compile("^\\d{0," + digitsBeforeZero + "}(\\.\\d{0," + digitsAfterZero + "})?$");
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceArgsIndex, int sourceArgsLength,
                                   Spanned dest, int destinationArgsIndex, int destinationArgsLength) {
            /**
             * 删除时源为空
             */
            if (sourceArgsLength <= sourceArgsIndex) {
                // When the source range is empty (a deletion), returning null keeps the change as
                // it is.
                return null;
            }
            StringBuilder sourceBuilder = new StringBuilder(dest);
            // Builds the text the field would hold after the edit. By the InputFilter contract the
            // last two arguments are the start and end positions in dest, not a length.
            sourceBuilder.replace(destinationArgsIndex, destinationArgsLength, source.subSequence(sourceArgsIndex, sourceArgsLength).toString());
            /**
             * 校验格式是否合法,不合法不显示
             */
            Matcher matcher = mPattern.matcher(sourceBuilder.toString());
            if (!matcher.matches()) {
                // Returning an empty string drops the typed input, so the field keeps its previous
                // text.
                return "";
            }
            return null;
        }
    }


}
