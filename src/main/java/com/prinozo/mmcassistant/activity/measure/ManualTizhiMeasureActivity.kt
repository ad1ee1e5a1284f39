/*
 * Lets the user type height, weight, fat rate and muscle rate by hand, checks them, and posts them
 * with a chosen measurement date through CeliangService.TizhiSave. On success it opens the result
 * web page for the returned detection_id. On start, initViews reads an optional initMeasureDate
 * extra into date, wires the click handlers and fills in height from tizhiLast. The date field is
 * shared state: the date dialog overwrites it and save reads it through getTime. Other controls
 * open a device list for automatic measuring, a history web page, or a bottom popup that describes
 * the method.
 */
package com.prinozo.mmcassistant.activity.measure

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.google.gson.JsonObject
import com.growingio.android.sdk.autoburry.VdsAgent
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.activity.measure.network.CeliangService
import com.prinozo.mmcassistant.databinding.ActivityManualTizhiMeasureBinding
import com.prinozo.mmcassistant.log.LogTracker
import com.prinozo.mmcassistant.model.CurrentUserInfo
import com.prinozo.mmcassistant.network.ApiException
import com.prinozo.mmcassistant.network.ResponseTransformer
import com.prinozo.mmcassistant.network.RetrofitServiceManager
import com.prinozo.mmcassistant.network.SchedulerProvider
import com.prinozo.mmcassistant.network.ServerUrl
import com.prinozo.mmcassistant.util.DateUtils
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.util.StringsUtil
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout
import com.prinozo.mmcassistant.view.DateDialog
import com.prinozo.mmcassistant.view.LoadingViewHelper
import com.prinozo.mmcassistant.view.MediumBoldTextView
import com.prinozo.mmcassistant.webview.WebViewActivity
import java.lang.ref.WeakReference
import java.util.Date

class ManualTizhiMeasureActivity : ModelActivity<ActivityManualTizhiMeasureBinding>(), View.OnClickListener {
    /**
     * Measurement date sent as measure_at; set in initViews and replaced whenever the date dialog
     * reports a pick.
     */
    var date: Date? = null
    private var descWindow: PopupWindow? = null
    /**
     * Created with this activity when the field is initialized; save shows it before the request
     * and both result callbacks hide it.
     */
    var loadingViewHelper = LoadingViewHelper(this)
    override fun getContentView(): Int {
        return R.layout.activity_manual_tizhi_measure
    }

    override fun initEventAndData() {
        initViews()
    }


    private fun initViews() {
        val initMeasureDate = intent.getStringExtra("initMeasureDate")
        // If the extra is missing or DateUtils cannot build a date from it, date is null here and
        // falls back to the current time below, so the label and getTime start from a real date.
        date = DateUtils.createDateWithMonthAndDayFrom(initMeasureDate)
        if (date == null) {
            date = Date(System.currentTimeMillis())
        }
        var tv_time = findViewById<TextView>(R.id.tv_time)
        tv_time.setText(DateUtils.getDateToTime(date))
        tv_time.setOnClickListener(this)
        findViewById<TextView>(R.id.textview_celiangfangfa).setOnClickListener(this)
        findViewById<MediumBoldTextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        binding.tvAutoMeasure.setOnClickListener(this)
        binding.imageviewBack.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.ll_step_one).setOnClickListener {
            WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/xt/reminder?type=" + StringsUtil.urlEncode("体重/体脂")), "提醒事项", false)
        }

        //接口获取身高
        RetrofitServiceManager.getInstance().create(CeliangService::class.java).tizhiLast()
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe({
                    // Only a non-empty ppHeightCm replaces the height field, so a blank server
                    // value leaves the field as it was.
                    if (!TextUtils.isEmpty(it.ppHeightCm)) {
                        binding.editHeight.setText(it.ppHeightCm)
                    }
                }, {

                })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_auto_measure -> {
                // Both lists are cleared and then hold only this activity through a WeakReference,
                // so they do not keep it alive after it finishes.
                FatMeasure636BNewActivity.activityList.clear()
                FatMeasure636BNewActivity.activityList.add(WeakReference(this@ManualTizhiMeasureActivity))
                FatMeasureActivity.activityList.clear()
                FatMeasureActivity.activityList.add(WeakReference(this@ManualTizhiMeasureActivity))
                startActivity(Intent(this, FatDeviceListActivity::class.java))
            }
            R.id.tv_time -> {
                var dateDialog = DateDialog(this)
                // The picked date replaces both the shared date field and the label, so the next
                // save sends it.
                dateDialog.setClicklistener { date1, v ->
                    date = date1
                    binding.tvTime.setText(DateUtils.getDateToTime(date1))
                }
                dateDialog.show()
            }
            R.id.textview_celiangfangfa -> {
                showDescWindow()
            }
            R.id.tv_submit -> {
                save()
            }
            R.id.tv_history -> {
                LogTracker.log("check_bodyfat");
                WebViewActivity.jump(this, RecordUrlHelper.get("body_tz"), "测量数据记录", false)
            }
        }
    }

    /**
     * Checks the four fields in order and returns at the first failing rule with a toast, so
     * nothing is sent until every check passes.
     */
    private fun save() {
        val heightStr = binding.editHeight.text.toString()
        val weightStr = binding.editTizhong.text.toString()
        val bodyStr = binding.editZhifang.text.toString()
        val heroStr = binding.editJirou.text.toString()

        // The all-empty case gets its own toast before the height and weight checks; fat and
        // muscle may stay empty.
        if (heightStr.isEmpty() && weightStr.isEmpty() && bodyStr.isEmpty() && heroStr.isEmpty()) {
            ToastUtil.show("请填写数据")
            return
        }

        if (heightStr.isEmpty()) {
            ToastUtil.show("请填写身高")
            return
        }

        if (weightStr.isEmpty()) {
            ToastUtil.show("请填写体重")
            return
        }

        val loginParams = JsonObject()
        loginParams.addProperty("user_id", CurrentUserInfo.get().userId)

        try {
            // Example: "175.5" lies within 50 to 250 and is added as 175.5; "300" shows the
            // upper-limit toast and save returns without a request.
            if(heightStr.toDouble() > 250){
                ToastUtil.show("身高最高不超过250")
                return
            } else if(heightStr.toDouble() < 50){
                ToastUtil.show("身高最低不低于50")
                return
            }
            loginParams.addProperty("height", heightStr.toDouble())
        } catch (e: NumberFormatException) {
            loginParams.addProperty("height", 0)
        }
        try {
            if(weightStr.toDouble() > 500){
                ToastUtil.show("体重最高不超过500")
                return
            } else if(weightStr.toDouble() < 10){
                ToastUtil.show("体重最低不低于10")
                return
            }
            loginParams.addProperty("weight", weightStr.toDouble())
        } catch (e: NumberFormatException) {
            loginParams.addProperty("weight", 0)
        }
        // An empty fat field throws NumberFormatException here, skips the range check and is sent
        // as fat_rate 0; the muscle block below behaves the same way.
        try {
            if(bodyStr.toDouble() > 100){
                ToastUtil.show("体脂率最高不超过100")
                return
            } else if(bodyStr.toDouble() < 1){
                ToastUtil.show("体脂率最低不低于1")
                return
            }
            loginParams.addProperty("fat_rate", bodyStr.toDouble())
        } catch (e: NumberFormatException) {
            loginParams.addProperty("fat_rate", 0)
        }
        try {
            if(heroStr.toDouble() > 100){
                ToastUtil.show("肌肉率最高不超过100")
                return
            } else if(heroStr.toDouble() < 1){
                ToastUtil.show("肌肉率最低不低于1")
                return
            }
            loginParams.addProperty("muscle_rate", heroStr.toDouble())
        } catch (e: NumberFormatException) {
            loginParams.addProperty("muscle_rate", 0)
        }
        LogTracker.log("sub_bodyfat");

        // Reached only after every range check has passed, so a rejected save sends no request and
        // shows no loading view.
        loginParams.addProperty("measure_at", getTime())
        loginParams.addProperty("measure_type", 3)
        loginParams.addProperty("source", 6)
        loadingViewHelper.showLoading()

      RetrofitServiceManager.getInstance().create(CeliangService::class.java).TizhiSave(loginParams)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe({
                    loadingViewHelper.hideLoading()
                    // Opens the result page for the saved record's detection_id, then finishes
                    // this screen so back does not return to the filled form.
                    WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/tz/result?from=hand&detectionId=${it.detection_id}"), "体脂测量结果", false)
                    finish()
                }, {
                    // Hidden before any toast so the form stays usable for another attempt.
                    loadingViewHelper.hideLoading()
                    if (it is ApiException) {
                        ToastUtil.apiException(it)
                    } else {
                        ToastUtil.show("保存失败，请重试")
                    }
                })
    }

    /**
     * Formats the shared date with DateUtils.getDateToTime6; save uses the result as measure_at.
     */
    private fun getTime(): String {
        return DateUtils.getDateToTime6(date)
    }

    /**
     * Reuses one PopupWindow across calls but inflates a fresh content view each time, so the
     * listeners and layout params below apply to the view that is shown.
     */
    private fun showDescWindow() {
        if (null == descWindow) {
            descWindow = PopupWindow(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val view = LayoutInflater.from(this).inflate(R.layout.layout_tizhi_desc, null)
        val desView = view.findViewById<CommonShapeLinearLayout>(R.id.csl)
        var mlayoutParams =desView.layoutParams as LinearLayout.LayoutParams
        // Example: on a 2000 px tall screen the content is set to 1600 px, 80 percent of the
        // screen height.
        mlayoutParams.height =(DensityUtil.getScreenHeight(this) *0.8).toInt()
        desView.layoutParams =mlayoutParams
        val iconView = view.findViewById<ImageView>(R.id.iv_step_one)
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            closeDescWindow()
        }
        view.findViewById<View>(R.id.csb3).setOnClickListener {
            closeDescWindow()
        }
        descWindow!!.contentView = view
        // An empty ColorDrawable background, together with outside touch and focus enabled below,
        // lets a touch outside the popup dismiss it.
        descWindow!!.setBackgroundDrawable(ColorDrawable())

        descWindow!!.isOutsideTouchable = true
        descWindow!!.isFocusable = true
        descWindow!!.isTouchable = true

        descWindow!!.showAtLocation(findViewById<LinearLayout>(R.id.cl_root), Gravity.BOTTOM, 0, 0);
        // However the popup closes, this listener calls backgroundAlpha(1.0f), which undoes the
        // backgroundAlpha(0.5f) call made just before the animation starts.
        descWindow!!.setOnDismissListener {
            backgroundAlpha(1.0f)
        }
        // slide the content up from the bottom of its parent
        val animation =TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f
        )
        animation.interpolator = AccelerateInterpolator()
        // The slide takes 300 ms on an accelerating curve, so it moves fastest as it reaches its
        // final place.
        animation.duration = 300
        backgroundAlpha(0.5f)
        view.startAnimation(animation)

    }

    /**
     * Checks for both a popup never created and one already dismissed, so a call from the close
     * icon or csb3 when nothing is showing does nothing.
     */
    private fun closeDescWindow() {
        if (null != descWindow && descWindow!!.isShowing) {
            descWindow!!.dismiss()
        }
    }
}
