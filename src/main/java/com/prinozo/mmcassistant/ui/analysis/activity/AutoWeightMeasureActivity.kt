/*
 * Reads a body-fat scale over Bluetooth and uploads the measured weight as an automatic height and
 * weight record. Start-up draws the views and fetches the user's sex, birthday and height. Once
 * that reply arrives, a handler asks the scale library for data every five seconds with those
 * values. Each weight the scale returns is shown on screen. Submitting then posts the shown height
 * and weight and opens a result web page, while tear-down stops the polling and the scale
 * connection.
 */
package com.prinozo.mmcassistant.ui.analysis.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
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
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.growingio.android.sdk.collection.GrowingIO
import com.ixdadex.lib.IXDADEXLib
import com.ixdadex.lib.common.OMRONBLEErrMsg
import com.ixdadex.lib.device.DeviceType
import com.ixdadex.lib.model.BodyfatData
import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.databinding.ActivityAutoWeightMeasureBinding
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.model.FatMeasureInfo
import com.prinozo.mmcassistant.model.MessageEvent
import com.prinozo.mmcassistant.ui.personal.activity.FeedBack2Activity
import com.prinozo.mmcassistant.util.DateUtils
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.util.DeviceConfig
import com.prinozo.mmcassistant.util.FastCheckUtil
import com.prinozo.mmcassistant.util.MyCallBack
import com.prinozo.mmcassistant.network.legacy.StaticUrls
import com.prinozo.mmcassistant.util.http.GlobalUrl
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout
import com.prinozo.mmcassistant.web.WebActivity

import org.greenrobot.eventbus.EventBus

class AutoWeightMeasureActivity : ModelActivity<ActivityAutoWeightMeasureBinding>(),
    View.OnClickListener {
    /**
     * Empty until the profile reply fills them; polling starts only after that, so the handler
     * reads the filled values.
     */
    var birthday: String = ""
    var height: String = ""
    var sex: String = ""
    override fun initEventAndData() {
        initViews()
        initCircleData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending poll messages are dropped before the scan is stopped, so no further
        // getBFDeviceData call is queued after the connection is cancelled.
        handler.removeCallbacksAndMessages(null)
        IXDADEXLib.getInstance().StopScan()
        IXDADEXLib.getInstance().cancelFatConnect()
    }

    private fun initCircleData() {
        val postRequest =
            ViseHttp.GET("/api/auth/user/abstract/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])


        postRequest.request(object : MyCallBack<BaseModel<FatMeasureInfo>>() {
            override fun onResponse(data: BaseModel<FatMeasureInfo>) {
                // A sex code of 0 maps to "Male" and every other value to "Female".
                sex = if (data.data.sex == 0) {
                    "Male"
                } else {
                    "Female"
                }
                birthday = data.data.birthday
                height = data.data.height
                // The height shown here is later read back by save, so it is the height that gets
                // uploaded.
                binding.tvHeight.text = height
                // start polling the scale once the user profile is known
                if (!isFinishing && !isDestroyed) {
                    handler.sendEmptyMessageDelayed(0, 5000)
                }
            }

            override fun onMyError(errCode: Int, errMsg: String) {
            }
        })


    }

    override fun getContentView(): Int {
        return R.layout.activity_auto_weight_measure
    }


    private fun initViews() {
        // Both animations are loaded by resource id into the views found in the inflated layout.
        Glide.with(this).asGif().load(R.drawable.wait).into(findViewById<ImageView>(R.id.iv_wait))
        Glide.with(this).asGif().load(R.drawable.weight).into(findViewById<ImageView>(R.id.iv_weight_gif))
        findViewById<TextView>(R.id.tv_time).text = "测量时间" + DateUtils.getNowTime2()
        findViewById<CommonShapeRelativeLayout>(R.id.csr_tip).setOnClickListener(this)
        findViewById<CommonShapeRelativeLayout>(R.id.csr_redo).setOnClickListener(this)
        findViewById<CommonShapeRelativeLayout>(R.id.csr_submit).setOnClickListener(this)
        binding.tvFeedback.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    FeedBack2Activity::class.java
                ).putExtra(
                    "equipment",
                    "HBF_219T"
                )
            )
        }
        // Hands over the profile height, which is still empty if the profile reply has not come
        // yet, and finishes so Back does not return to this screen.
        binding.llManualMeasure.setOnClickListener {
            startActivity(
                Intent(this, ManualWeightMeasureActivity::class.java).putExtra(
                    "height",
                    height
                )
            )
            finish()
        }

    }

    /**
     * Passed to every getBFDeviceData call the handler makes; of its callbacks, only the data-read
     * one changes the UI.
     */
    val callBack = object : IXDADEXLib.IxdadexBleBodyFatCallBack {
        override fun onScanBodyFatComplete() {
            Log.d("aaaaaa", "onScanBodyFatComplete")
        }

        override fun onBodyFatDataReadComplete(
            datas: List<BodyfatData>,
            sex: String,
            height: String,
            birthday: String
        ) {
            // Only the first record's weight is used; an empty list leaves the screen unchanged.
            if (datas.isNotEmpty()){
                val weight=datas[0].getmWeight()
                // The view changes are posted to the UI thread, whatever thread the library calls
                // back on.
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.rl_data).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_weight).text = weight

                }
            }

        }

        override fun onBindBodyFatComplete(
            deviceType: String,
            deviceName: String,
            userindex: String,
            address: String,
            sex: String,
            height: String,
            birthday: String
        ) {
            Log.d("aaaaaa", "onBindBodyFatComplete")

        }

        override fun onFailure(errMsg: OMRONBLEErrMsg) {

        }

    }


    /**
     * Lazily built, and because it uses the no-argument Handler constructor, it binds to the
     * looper of the thread that first touches it.
     */
    private val handler: Handler by lazy {
        object : Handler() {
            override fun handleMessage(msg: Message) {
                val instance = IXDADEXLib.getInstance()
                // the scale only accepts heights between 100 and 199
                val heightValue = height.toFloatOrNull()
                // Examples: "205.5" becomes "199", "85" becomes "100", "170" passes unchanged, and
                // a non-numeric string such as "" passes through as is.
                val realHeight = when {
                    heightValue == null -> {
                        height
                    }
                    heightValue > 199 -> {
                        "199"
                    }
                    heightValue < 100 -> {
                        "100"
                    }
                    else -> {
                        height
                    }
                }
                // Each tick reads the device id and name again from DeviceConfig, so a changed
                // pairing is used on the next poll.
                instance.getBFDeviceData(
                    this@AutoWeightMeasureActivity,
                    callBack,
                    DeviceType.HBF_219T,
                    1,
                    DeviceConfig.getInstance().fatDeviceId,
                    birthday,
                    sex,
                    realHeight,
                    DeviceConfig.getInstance().fatDeviceName
                )
                // Reschedules itself, so polling repeats every five seconds until onDestroy
                // removes the pending messages.
                sendEmptyMessageDelayed(0, 5000)
            }
        }
    }

    override fun onClick(v: View) {
        // The whole click, including the submit, runs only when FastCheckUtil.isFastClick()
        // returns true.
        if (FastCheckUtil.isFastClick()) {
            when (v.id) {
                R.id.csr_tip -> {
                    showDescWindow()
                }
                R.id.csr_redo -> {
                    // Hides the result panel so a new reading can appear; the weight text itself
                    // is left as it was.
                    findViewById<RelativeLayout>(R.id.rl_data).visibility = View.GONE
                }
                R.id.csr_submit -> {
                    // Math.random() * 59 truncates to 0..58, and the suffix is zero-padded to two
                    // digits, e.g. 7 becomes "07" and 42 stays "42".
                    val random = (Math.random() * 59).toInt()
                    // The time is built from the "测量时间"-prefixed text set in initViews, with that
                    // prefix and every dash, colon and space stripped, and then the random two
                    // digits appended.
                    save(
                        binding.tvTime.text.toString().replace("测量时间", "")
                            .replace("-", "")
                            .replace(":", "")
                            .replace(" ", "")
                                + if (random > 9) random.toString() else "0${random}"
                    )
                }


            }
        }
    }


    private fun save(time: String) {
        // Values come from the text views, so whatever is displayed at submit time is what is
        // uploaded.
        val height = binding.tvHeight.text.toString()
        val weight = binding.tvWeight.text.toString()
        val map = HashMap<String, String>()
        map["product_id"] = "0"
        map["equip_no"] = "HBF-219T"
        map["bmi"] = "0"
        map["measure_type"] = "9"
        map["company_id"] = "0"
        map["height"] = height
        map["weight"] = weight
        map["sn"] = DeviceConfig.getInstance().fatDeviceName
        map["measure_at"] = time
        map["is_auto"] = "1"
        // The map is sent as request parameters alongside fixed ids and the flag is_auto = "1".
        val postRequest =
            ViseHttp.POST("api/health/v1/height_weight/upload")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
        postRequest.request(object : MyCallBack<BaseModel<Any>>() {
            // On success, in order: it shows a toast, records a tracking event, posts a refresh
            // event on EventBus, opens the result page and closes this screen. Nothing is done on
            // error.
            override fun onResponse(data: BaseModel<Any>) {
                showToast("保存成功")
                GrowingIO.getInstance().track("BodyFatScalesUpload")
                EventBus.getDefault()
                    .post(MessageEvent("fresh_family_fata"))
                goWeb("体重上传结果", StaticUrls.getBmiResult(this@AutoWeightMeasureActivity), false)
                finish()
            }
        })
    }


    private var descWindow: PopupWindow? = null
    /**
     * Opens WebActivity with the title, the URL and the back-listen flag as extras.
     */
    private fun goWeb(title: String, url: String, isNeedBackListen: Boolean) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("isNeedBackListen", isNeedBackListen)
        startActivity(intent)
    }

    private fun showDescWindow() {
        // The PopupWindow is created once and reused, but its content view is inflated again on
        // each call.
        if (descWindow == null) {
            descWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        }
        val descWindowView =
            LayoutInflater.from(this).inflate(R.layout.layout_auto_fat_desc, null)
        val csl = descWindowView.findViewById<CommonShapeLinearLayout>(R.id.csl)
        val params = csl.layoutParams as LinearLayout.LayoutParams
        // Sizes the panel to 80% of the screen height; on a screen 2000 px high that gives 1600.
        params.height = (DensityUtil.getScreenHeight(this) * 0.8).toInt()
        csl.layoutParams = params
        val viewById = descWindowView.findViewById<ImageView>(R.id.iv_step_one)

        descWindowView.findViewById<View>(R.id.iv_close).setOnClickListener {
            closeDescWindow()
        }
        descWindowView.findViewById<View>(R.id.csb3).setOnClickListener {
            closeDescWindow()
        }

        descWindow?.contentView = descWindowView
        // A background drawable is set so that touches outside the window can dismiss it.
        descWindow?.setBackgroundDrawable(ColorDrawable())
        descWindow?.isOutsideTouchable = true
        descWindow?.isFocusable = true
        descWindow?.isTouchable = true
        val parent = findViewById<LinearLayout>(R.id.ll_main)
        descWindow?.showAtLocation(
            parent,
            Gravity.BOTTOM,
            0,
            0
        )
        // The dim applied below is undone on dismissal, whether the window closes from the buttons
        // or from an outside touch.
        descWindow?.setOnDismissListener {
            backgroundAlpha(1f)
        }
        // Slides the content from one parent height below its place (Y 1.0) up to its place (Y
        // 0.0).
        val mShowAction = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f
        )
        mShowAction.interpolator = AccelerateInterpolator()
        mShowAction.duration = 300L
        // The background is dimmed to half alpha while the window is showing.
        backgroundAlpha(0.5f)
        descWindowView.startAnimation(mShowAction)

    }

    /**
     * Does nothing if the window was never created or is already hidden; dismissal triggers the
     * listener that restores the background alpha.
     */
    private fun closeDescWindow() {
        if (descWindow != null) {
            if (descWindow!!.isShowing) {
                descWindow!!.dismiss()
            }
        }
    }
}
