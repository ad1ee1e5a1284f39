/*
 * Loads the current user's six on/off reminder flags from the server, shows each as an on or off
 * icon, lets taps flip them locally, and sends the whole set back when the screen is destroyed.
 * onCreate requests the settings behind a loading overlay. On success the response is kept in
 * mReminderResponse, and updateUI draws the icons and attaches the toggle listeners; on failure
 * the screen closes. Taps change only the in-memory response and set mDataChanged, which onDestroy
 * checks before posting the update.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.ReminderResponse;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.util.ToastUtil;

import io.reactivex.disposables.Disposable;

/**
 * 提醒设置
 */
public class ReminderSettingActivity extends BaseActivity {

    /**
     * Toggle icons, one per flag in the response. Their click listeners are attached only by
     * updateUI, so taps before the load succeeds do nothing.
     */
    private ImageView mYongyao;
    private ImageView mFuzhen;
    private ImageView mCeliang;
    private ImageView mWenxin;
    private ImageView mPinglun;
    private ImageView mMealPlan;
    /**
     * Loading overlay for the initial request, hidden again in both the success and the error
     * callback.
     */
    private FrameLayout mProgressDialog;

    /**
     * Server copy of the settings. The toggles change it in place and onDestroy re-sends it whole;
     * it stays null until the request succeeds.
     */
    private ReminderResponse mReminderResponse;
    /**
     * Set by any tap, even when a second tap restores the loaded value, so onDestroy can send a
     * set that equals what was loaded.
     */
    private boolean mDataChanged = false;

    /**
     * No extras are needed, because the user id is read from CurrentUserInfo when the request is
     * built.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, ReminderSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_setting);

        mYongyao = findViewById(R.id.iv_yongyao);
        mFuzhen = findViewById(R.id.iv_fuzhen);
        mCeliang = findViewById(R.id.iv_celiang);
        mWenxin = findViewById(R.id.iv_wenxin);
        mPinglun = findViewById(R.id.iv_pinglun);
        mMealPlan = findViewById(R.id.iv_mealplan);

        mProgressDialog = findViewById(R.id.dialog_progress_loading);
        // Each visibility change is paired with a VdsAgent call so the analytics SDK is told of
        // it.
        mProgressDialog.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mProgressDialog, View.VISIBLE);

        JsonObject object = new JsonObject();
        object.addProperty("userId", CurrentUserInfo.get().userId);
        // Server-side failures can reach the error callback as ApiException. The subscription is
        // stored in mDisposable, a container held by the base class.
        Disposable disposable = RetrofitServiceManager.getInstance().create(UserService.class).getReminderSetting(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    mProgressDialog.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mProgressDialog, View.GONE);
                    mReminderResponse = response;
                    updateUI();
                }, throwable -> {
                    mProgressDialog.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mProgressDialog, View.GONE);
                    // Only an ApiException shows a toast; any other error closes the screen
                    // without a message.
                    if (throwable instanceof ApiException) {
                        ToastUtil.apiException((ApiException) throwable);
                    }
                    // Because the screen closes with mReminderResponse still null, onDestroy sends
                    // nothing in this case.
                    finish();
                });
        mDisposable.add(disposable);
    }


    /**
     * Each flag counts 0 as off and any other value as on. For example, a measure of 2 shows the
     * on icon, and one tap then sets it to 0.
     */
    private void updateUI() {
        if (mReminderResponse.medication == 0) {
            mYongyao.setImageResource(R.drawable.reminder_off_icon);
        } else {
            mYongyao.setImageResource(R.drawable.reminder_on_icon);
        }

        if (mReminderResponse.mmcReservation == 0) {
            mFuzhen.setImageResource(R.drawable.reminder_off_icon);
        } else {
            mFuzhen.setImageResource(R.drawable.reminder_on_icon);
        }

        if (mReminderResponse.measure == 0) {
            mCeliang.setImageResource(R.drawable.reminder_off_icon);
        } else {
            mCeliang.setImageResource(R.drawable.reminder_on_icon);
        }

        if (mReminderResponse.autoPush == 0) {
            mWenxin.setImageResource(R.drawable.reminder_off_icon);
        } else {
            mWenxin.setImageResource(R.drawable.reminder_on_icon);
        }

        if (mReminderResponse.commentInteractions == 0) {
            mPinglun.setImageResource(R.drawable.reminder_off_icon);
        } else {
            mPinglun.setImageResource(R.drawable.reminder_on_icon);
        }
        if (mReminderResponse.mealPlan == 0) {
            mMealPlan.setImageResource(R.drawable.reminder_off_icon);
        } else {
            mMealPlan.setImageResource(R.drawable.reminder_on_icon);
        }

        // Each listener flips its flag between 0 and 1 and swaps the icon to match, so the model
        // stays equal to what the user sees and onDestroy sends exactly that.
        mYongyao.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mDataChanged = true;
            if (mReminderResponse.medication == 0) {
                mReminderResponse.medication = 1;
                mYongyao.setImageResource(R.drawable.reminder_on_icon);
            } else {
                mReminderResponse.medication = 0;
                mYongyao.setImageResource(R.drawable.reminder_off_icon);
            }
        });

        mFuzhen.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mDataChanged = true;
            if (mReminderResponse.mmcReservation == 0) {
                mReminderResponse.mmcReservation = 1;
                mFuzhen.setImageResource(R.drawable.reminder_on_icon);
            } else {
                mReminderResponse.mmcReservation = 0;
                mFuzhen.setImageResource(R.drawable.reminder_off_icon);
            }
        });

        mCeliang.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mDataChanged = true;
            if (mReminderResponse.measure == 0) {
                mReminderResponse.measure = 1;
                mCeliang.setImageResource(R.drawable.reminder_on_icon);
            } else {
                mReminderResponse.measure = 0;
                mCeliang.setImageResource(R.drawable.reminder_off_icon);
            }
        });

        mWenxin.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mDataChanged = true;
            if (mReminderResponse.autoPush == 0) {
                mReminderResponse.autoPush = 1;
                mWenxin.setImageResource(R.drawable.reminder_on_icon);
            } else {
                mReminderResponse.autoPush = 0;
                mWenxin.setImageResource(R.drawable.reminder_off_icon);
            }
        });

        mPinglun.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mDataChanged = true;
            if (mReminderResponse.commentInteractions == 0) {
                mReminderResponse.commentInteractions = 1;
                mPinglun.setImageResource(R.drawable.reminder_on_icon);
            } else {
                mReminderResponse.commentInteractions = 0;
                mPinglun.setImageResource(R.drawable.reminder_off_icon);
            }
        });
        mMealPlan.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mDataChanged = true;
            if (mReminderResponse.mealPlan == 0) {
                mReminderResponse.mealPlan = 1;
                mMealPlan.setImageResource(R.drawable.reminder_on_icon);
            } else {
                mReminderResponse.mealPlan = 0;
                mMealPlan.setImageResource(R.drawable.reminder_off_icon);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends only after at least one tap. The payload carries the id and every flag; docSay has
        // no control on this screen, so it goes back exactly as loaded.
        if (mDataChanged && mReminderResponse != null) {
            JsonObject object = new JsonObject();
            object.addProperty("id", mReminderResponse.id);
            object.addProperty("medication", mReminderResponse.medication);
            object.addProperty("mmcReservation", mReminderResponse.mmcReservation);
            object.addProperty("autoPush", mReminderResponse.autoPush);
            object.addProperty("docSay", mReminderResponse.docSay);
            object.addProperty("commentInteractions", mReminderResponse.commentInteractions);
            object.addProperty("measure", mReminderResponse.measure);
            object.addProperty("mealPlan", mReminderResponse.mealPlan);
            // Both callbacks are empty, so neither success nor failure of the save is reported,
            // and the screen is already closing.
            RetrofitServiceManager.getInstance().create(UserService.class).updateReminderSetting(object)
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(response -> {

                    }, throwable -> {

                    });
        }
    }


    /**
     * The base class uses this color resource for the status bar.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
