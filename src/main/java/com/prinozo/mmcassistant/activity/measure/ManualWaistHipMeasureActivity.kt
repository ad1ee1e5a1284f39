/*
 * Lets the user enter a waist and a hip value, pick a measurement date and submit them to the
 * server, then opens the result page. Startup wires the click handlers and puts a range-clamping
 * watcher on both inputs, and onClick dispatches by view id to history, submit, the date picker or
 * the description popup. The shared date field comes from the intent, or the current time if that
 * yields none, and the date dialog replaces it. save reads it through time only when building the
 * request, so the last picked date is the one sent. Submit calls save only when both fields are
 * non-empty.
 */
package com.prinozo.mmcassistant.activity.measure

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.google.gson.JsonObject
import com.growingio.android.sdk.autoburry.VdsAgent
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.activity.measure.network.CeliangService
import com.prinozo.mmcassistant.activity.measure.network.HipSaveResponse
import com.prinozo.mmcassistant.databinding.ActivityManualHipMeasureBinding
import com.prinozo.mmcassistant.log.LogTracker
import com.prinozo.mmcassistant.model.CurrentUserInfo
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

class ManualWaistHipMeasureActivity : ModelActivity<ActivityManualHipMeasureBinding?>(), View.OnClickListener {
    /**
     * Measurement date; it is never null after initViews runs and is replaced whenever the date
     * dialog reports a choice.
     */
    var date: Date? = null
    /**
     * Created on the first showDescWindow call and reused afterwards, while its content view is
     * inflated again on each open.
     */
    private var descWindow: PopupWindow? = null

    var loadingViewHelper = LoadingViewHelper(this)
    override fun getContentView(): Int {
        return R.layout.activity_manual_hip_measure
    }

    override fun initEventAndData() {
        initViews()
    }

    // Clamps the entered value to the range 0.1..999.9 while still allowing partial input such as "0." or "0.0"
    private fun createTextWatcher(editText: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            /**
             * Runs on every edit. setText here fires this watcher again, but the replacement text
             * is in range, so the second pass changes nothing. Example: typing "1000" parses to
             * 1000, which is above 999.9, so the field becomes "999.9" with the cursor at index 5,
             * its end.
             */
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    val text = s.toString()
                    try {
                        val value = text.toFloat()
                        if (value > 999.9f) {
                            editText.setText("999.9")
                            editText.setSelection(5)
                        } else if (value < 0.1f) {
                            if ("0" != text && "0." != text && !text.startsWith("0.0")) {
                                editText.setText("0.1")
                                editText.setSelection(3)
                            }
                        }
                    } catch (e: Exception) {
                        if ("." != text && "0." != text && !text.startsWith("0.0")) {
                            editText.setText("0.1")
                            editText.setSelection(3)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }
    }

    private fun initViews() {
        // When the intent extra yields no date, the current time is used instead, so later
        // formatting always has a value.
        date = DateUtils.createDateWithMonthAndDayFrom(intent.getStringExtra("initMeasureDate"))
        if (date == null) date = Date(System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_time).setText(DateUtils.getDateToTime(date))
        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<TextView>(R.id.textview_celiangfangfa).setOnClickListener(this)
        findViewById<MediumBoldTextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        // Back closes the screen without saving anything.
        binding!!.imageviewBack.setOnClickListener(View.OnClickListener { view: View? ->
            VdsAgent.lambdaOnClick(view)
            finish()
        })
        // Each input gets its own watcher bound to it, so every watcher rewrites only the field it
        // observes.
        binding!!.edit.addTextChangedListener(createTextWatcher(binding!!.edit))
        binding!!.edit2.addTextChangedListener(createTextWatcher(binding!!.edit2))
        findViewById<View>(R.id.tv_factorFinanceSafetyMessage).setOnClickListener(View.OnClickListener { view: View? ->
            VdsAgent.lambdaOnClick(view)
            WebViewActivity.jump(this as Context, ServerUrl.getH5Url("/measure/xt/reminder"), "提醒事项", false)
        })
    }

    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        when (v.id) {
            R.id.tv_history -> {
                LogTracker.log("check_waist")
                WebViewActivity.jump(this, RecordUrlHelper.get("whr"), "测量数据记录", false)
            }
            R.id.tv_submit -> {
                // Only emptiness is checked here, because the range is already enforced while
                // typing.
                if (!TextUtils.isEmpty(binding!!.edit.text.toString()) && !TextUtils.isEmpty(binding!!.edit2.text.toString())) {
                    save()
                } else {
                    ToastUtil.show("请填写数据")
                }
            }
            R.id.tv_time -> {
                val dateDialog = DateDialog(this)
                // The callback stores the chosen date and refreshes the label. The request picks
                // the new date up later through time.
                dateDialog.setClicklistener { d, selectInfo -> date = d; binding!!.tvTime.setText(DateUtils.getDateToTime(date)) }
                dateDialog.show()
            }
            R.id.textview_celiangfangfa -> showDescWindow()
        }
    }

    /**
     * Sends both fields as the raw entered strings, together with the formatted date, a fixed "0"
     * for measure and product type, and the current user id. The call passes through
     * ResponseTransformer and the scheduler transformer before subscribe. On success it opens the
     * result page for the returned rid and closes this screen.
     */
    private fun save() {
        val waist = binding!!.edit.text.toString()
        // Stores the waist text under the key "lastHeight".
        SPUtils.put("lastHeight", waist)
        val hip = binding!!.edit2.text.toString()
        val jsonObject = JsonObject()
        jsonObject.addProperty("waist_circumference", waist)
        jsonObject.addProperty("hip_circumference", hip)
        jsonObject.addProperty("measure_at", time)
        jsonObject.addProperty("measure_type", "0")
        jsonObject.addProperty("product_id", "0")
        jsonObject.addProperty("user_id", CurrentUserInfo.get().userId)
        LogTracker.log("sub_waist")
        RetrofitServiceManager.getInstance().create(CeliangService::class.java).HipSave(jsonObject)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe({ saveResponse: HipSaveResponse ->
                    loadingViewHelper.hideLoading()
                    WebViewActivity.jump(this, ServerUrl.getH5Url("/measure/yw/result?id=" + saveResponse.rid), "腰围臀围测量结果", false)
                    finish()
                }, { throwable: Throwable? ->
                    if (throwable is ApiException) {
                        ToastUtil.apiException(throwable)
                    }
                })
    }

    /**
     * Recomputed on each read, so it formats whatever date holds at the moment save runs.
     */
    private val time: String
        get() =  DateUtils.getDateToTime6(date)

    private fun showDescWindow() {
        if (descWindow == null) {
            descWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val descView: View = LayoutInflater.from(this).inflate(R.layout.layout_auto_hit_desc, null)
        val csl: CommonShapeLinearLayout = descView.findViewById(R.id.csl)
        val co = csl.getLayoutParams() as LinearLayout.LayoutParams
        // The panel height is 80% of the screen height; a 2000 px screen gives 1600 px.
        co.height = (DensityUtil.getScreenHeight(this) * 0.8).toInt()
        csl.setLayoutParams(co)
        descView.findViewById<View>(R.id.iv_close).setOnClickListener(View.OnClickListener { view: View? ->
            VdsAgent.lambdaOnClick(view)
            closeDescWindow()
        })
        descView.findViewById<View>(R.id.csb3).setOnClickListener(View.OnClickListener { view: View? ->
            VdsAgent.lambdaOnClick(view)
            closeDescWindow()
        })
        descWindow!!.setContentView(descView)
        // A background combined with outside-touchable and focusable lets a tap outside the window
        // dismiss it. The dismiss listener set below then restores the page alpha.
        descWindow!!.setBackgroundDrawable(ColorDrawable())
        descWindow!!.isOutsideTouchable = true
        descWindow!!.isFocusable = true
        descWindow!!.isTouchable = true
        val root = findViewById<View>(R.id.cl_root)
        descWindow!!.showAtLocation(root, Gravity.BOTTOM, 0, 0)
        VdsAgent.showAtLocation(descWindow!!, root, Gravity.BOTTOM, 0, 0)
        descWindow!!.setOnDismissListener { backgroundAlpha(1f) }
        // Slides the content from one parent height below its place up to its final position over
        // 300 ms, starting slowly and speeding up.
        val localTranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f)
        localTranslateAnimation.interpolator = AccelerateInterpolator()
        localTranslateAnimation.duration = 300
        // Dims the activity while the popup is shown; the dismiss listener sets the alpha back to
        // 1.
        backgroundAlpha(0.5f)
        descView.startAnimation(localTranslateAnimation)
    }

    /**
     * Does nothing when the window was never created or is already hidden, so both close buttons
     * can call it freely.
     */
    private fun closeDescWindow() {
        if (descWindow != null && descWindow!!.isShowing) {
            descWindow!!.dismiss()
        }
    }
}
