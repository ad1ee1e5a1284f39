/*
 * Manual height and weight entry screen. On start it takes the measurement date from the launching
 * intent, or uses the current time if none can be built from it. It then asks the server for
 * recent height records to prefill the height field. Submit posts both values with the chosen
 * date, opens the result web page with the returned id, and closes itself. A method-description
 * sheet slides up from the bottom while the background is dimmed, and the dimming is undone when
 * the sheet is dismissed.
 */
package com.prinozo.mmcassistant.activity.measure

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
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
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.activity.home.celiang.CeliangNewService
import com.prinozo.mmcassistant.activity.measure.network.CeliangService
import com.prinozo.mmcassistant.databinding.ActivityManualWeightMeasureBinding
import com.prinozo.mmcassistant.log.LogTracker
import com.prinozo.mmcassistant.network.ApiException
import com.prinozo.mmcassistant.network.ResponseTransformer
import com.prinozo.mmcassistant.network.RetrofitServiceManager
import com.prinozo.mmcassistant.network.SchedulerProvider
import com.prinozo.mmcassistant.network.ServerUrl
import com.prinozo.mmcassistant.util.DateUtils
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.util.SPUtils
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout
import com.prinozo.mmcassistant.view.DateDialog
import com.prinozo.mmcassistant.view.LoadingViewHelper
import com.prinozo.mmcassistant.view.MediumBoldTextView
import com.prinozo.mmcassistant.webview.WebViewActivity

import java.util.Date
import java.util.HashMap

/**
 * 身高体重测量页面，手动录入
 */
class ManualWeightMeasureActivity : ModelActivity<ActivityManualWeightMeasureBinding>(),
    View.OnClickListener {

    var loadingViewHelper: LoadingViewHelper = LoadingViewHelper(this)
    /**
     * The measurement time sent as measure_at. It is set in initViews and replaced whenever the
     * date dialog returns a choice.
     */
    var date: Date? = null

    /**
     * Created on the first showDescWindow call and reused after that. Its content view is replaced
     * by a fresh inflation each time it is shown.
     */
    private var descWindow: PopupWindow? = null


    override fun initEventAndData() {
        initViews()
    }

    private fun initViews() {
        val dateStr = intent.getStringExtra("initMeasureDate")
        // When the helper yields null, the current time is used instead, so date is non-null once
        // initViews has run.
        date = DateUtils.createDateWithMonthAndDayFrom(dateStr) ?: Date(System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_time).text = DateUtils.getDateToTime(date)
        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<TextView>(R.id.textview_celiangfangfa).setOnClickListener(this)
        findViewById<MediumBoldTextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        binding.imageviewBack.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.iv_tixing).setOnClickListener {
            val url = ServerUrl.getH5Url("/measure/xt/reminder")
            WebViewActivity.jump(
                this, url,
                "提醒事项", false
            )

        }
        // Runs after the listeners are set. Its reply arrives asynchronously and may overwrite a
        // height the user has already typed.
        requestTiZhong()
    }

    private fun requestTiZhong() {
        val param = JsonObject()
        param.addProperty("page_no", 1)
        // Asks for the first page of at most five records, but only the first entry is read below.
        param.addProperty("page_size", 5)
        val service = RetrofitServiceManager.getInstance().create(
            CeliangNewService::class.java
        )
        val result = service.tiZhongList(param)
        result
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(
                { response ->
                    Log.d("DSWebViewJs", "requestTiZhong:return")
                    // A null or empty list leaves the height field unchanged.
                    if (response.measure_data != null && response.measure_data.size > 0) {
                        val tiZhongItem = response.measure_data[0]
                        binding.edit.setText(tiZhongItem.height)
                    } else {
                        Log.d("DSWebViewJs", "requestTiZhong:0")
                    }
                }) { throwable ->
            }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_time -> {
                val dateDialog = DateDialog(this)
                // The callback's parameter shadows the property, so the assignment needs the this@
                // qualifier. The label and date are updated together so the displayed and
                // submitted times match.
                dateDialog.setClicklistener { date: Date?, view: View? ->
                    this@ManualWeightMeasureActivity.date = date
                    binding.tvTime.text = DateUtils.getDateToTime(date)
                }
                dateDialog.show()
            }
            R.id.textview_celiangfangfa -> {
                showDescWindow()
            }
            R.id.tv_submit -> {
                // Only emptiness is checked here. Both texts are sent to the server exactly as
                // typed.
                if (TextUtils.isEmpty(binding.edit.text.toString()) || TextUtils.isEmpty(
                        binding.edit2.text.toString()
                    )
                ) {
                    ToastUtil.show("请填写数据")
                } else {
                    save()
                }
            }
            R.id.tv_history -> {
                LogTracker.log("check_weight")
                WebViewActivity.jump(
                    this, RecordUrlHelper.get("bmi"),
                    "测量数据记录", false
                )
            }
            else -> {}
        }
    }

    private fun save() {
        val map: MutableMap<String?, Any?> = HashMap()
        // check_type：1 手动录入
        map["check_type"] = 1
        LogTracker.log("sub_weight", map)
        val height = binding.edit.text.toString()
        // Stored before the request is sent, so the value is kept even if saving fails.
        SPUtils.put("lastHeight", height)
        val weight = binding.edit2.text.toString()
        val param = JsonObject()
        param.addProperty("height", height)
        param.addProperty("weight", weight)
        param.addProperty("measure_at", getTime())
        param.addProperty("measure_type", "0")

        param.addProperty("product_id", "0")
        val service = RetrofitServiceManager.getInstance().create(
            CeliangService::class.java
        )
        val observable = service.BmiSave(param)
        observable
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(
                { response ->
                    loadingViewHelper.hideLoading()
                    // The server-assigned record id selects which result the web page shows.
                    // Calling finish() afterwards removes this form, so going back from the result
                    // page does not return to it.
                    val url = ServerUrl.getH5Url("/measure/bmi/result?id=" + response.id)
                    WebViewActivity.jump(
                        this@ManualWeightMeasureActivity, url,
                        "身高体重测量结果", false
                    )
                    finish()
                }) { throwable ->
                if (throwable is ApiException) {
                    ToastUtil.apiException(throwable)
                }
            }
    }

    private fun getTime(): String {
        // Formats the current date field with DateUtils' getDateToTime6 pattern for the measure_at
        // parameter.
        return DateUtils.getDateToTime6(date)
    }

    override fun getContentView(): Int {
        return R.layout.activity_manual_weight_measure
    }

    private fun showDescWindow() {
        if (descWindow == null) {
            descWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val view = LayoutInflater.from(this).inflate(R.layout.layout_auto_fat_desc, null)
        view.findViewById<CommonShapeLinearLayout>(R.id.csl).let {
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            // Sets the sheet to 80% of the screen height. For example, a 2000 px screen gives a
            // 1600 px sheet.
            layoutParams.height = (DensityUtil.getScreenHeight(this) * 0.8).toInt()
            it.layoutParams = layoutParams
        }
        val stepImageView = view.findViewById<ImageView>(R.id.iv_step_one)

        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            closeDescWindow()
        }
        // Both the close icon and this button go through closeDescWindow, which in turn triggers
        // the dismiss listener below.
        view.findViewById<View>(R.id.csb3).setOnClickListener {
            closeDescWindow()
        }

        descWindow?.let {
            it.setContentView(view)
            // Outside touches close the window, so the dismiss listener also covers taps outside
            // the sheet.
            it.setBackgroundDrawable(ColorDrawable())
            it.isOutsideTouchable = true
            it.isFocusable = true
            it.isTouchable = true
            it.showAtLocation(findViewById<LinearLayout>(R.id.cl_root), Gravity.BOTTOM, 0, 0)
            // Restores the full background alpha however the window closes, undoing the 0.5
            // applied below.
            it.setOnDismissListener {
                backgroundAlpha(1F)
            }
            // 从底部滑入
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            )
            val interpolatorIn = AccelerateInterpolator()
            translateAnimation.interpolator = interpolatorIn
            translateAnimation.duration = 300
            backgroundAlpha(0.5f)
            view.startAnimation(translateAnimation)
        }
    }

    private fun closeDescWindow() {
        descWindow?.let {
            // The isShowing check makes repeated close calls, or a call before the window has ever
            // been shown, do nothing.
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
