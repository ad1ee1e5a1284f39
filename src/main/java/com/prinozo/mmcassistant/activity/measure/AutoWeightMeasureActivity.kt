/*
 * Shows a weighing screen that fills in a weight from a body-fat scale over Bluetooth and uploads
 * it with the user's height. On start it hides the result panel and fetches the user's sex,
 * birthday and height from the server. Once that reply arrives, a handler asks the scale library
 * for data every 5 seconds, passing that profile each time. The first weight that comes back goes
 * into the result field and replaces the loading panel. Submit posts height, weight and a
 * timestamp, then opens the result screen. The polling stops in onDestroy.
 */
package com.prinozo.mmcassistant.activity.measure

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
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ixdadex.lib.IXDADEXLib
import com.ixdadex.lib.common.OMRONBLEErrMsg
import com.ixdadex.lib.device.DeviceInfo
import com.ixdadex.lib.device.bf.IxdadexBfBleCallBack
import com.ixdadex.lib.model.BodyfatData
import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.databinding.ActivityAutoWeightMeasureBinding
import com.prinozo.mmcassistant.log.LogTracker
import com.prinozo.mmcassistant.model.DeviceConfig
import com.prinozo.mmcassistant.model.FatMeasureInfo
import com.prinozo.mmcassistant.network.ServerUrl
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.network.legacy.MyCallBack
import com.prinozo.mmcassistant.util.DateUtils
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout
import com.prinozo.mmcassistant.view.DateDialog
import com.prinozo.mmcassistant.view.LoadingViewHelper
import com.prinozo.mmcassistant.view.MediumBoldTextView
import com.prinozo.mmcassistant.webview.WebViewActivity

import java.time.LocalTime

/**
 * Also handles clicks for the time, submit, help and history views, which initViews registers.
 */
class AutoWeightMeasureActivity : ModelActivity<ActivityAutoWeightMeasureBinding>(),
    View.OnClickListener {
    /**
     * Created on the first showDescWindow call and reused for later ones.
     */
    private var descWindow: PopupWindow? = null
    var loadingViewHelper: LoadingViewHelper = LoadingViewHelper(this)
    /**
     * These three stay empty until initCircleData gets its reply; the handler reads them on every
     * poll.
     */
    var birthday: String = ""
    var height: String = ""
    var sex: String = ""
    /**
     * Each message re-posts itself 5 seconds later, so one message keeps a polling loop going
     * until onDestroy clears the queue.
     */
    private val handler by lazy {
        object : Handler() {
            override fun handleMessage(msg: Message) {
                // The device only accepts heights between 100 and 199
                var myheight= ""
                // Clamps the profile height into the accepted range, e.g. "185.5" is sent
                // unchanged, "210" becomes "199" and "90" becomes "100". If height is not numeric,
                // it is sent unchanged.
                if(height.toFloatOrNull() == null){
                    myheight = height
                }else if(height!!.toFloat()>199){
                    myheight = "199"
                }else if(height!!.toFloat()<100){
                    myheight = "100"
                }else{
                    myheight = height!!
                }
                // Sends the clamped height, not the profile value, along with the device id and
                // name kept in DeviceConfig.
                IXDADEXLib.getInstance().getBfDeviceData(
                    "HBF_219T",
                    DeviceConfig.getInstance().fatDeviceId,
                    callBack,
                    1,
                    birthday,
                    sex,
                    myheight,
                    DeviceConfig.getInstance().fatDeviceName
                )
                // Queues the next poll after this request has been made.
                sendEmptyMessageDelayed(0, 5000)
            }
        }
    }
    /**
     * Only onBodyFatDataReadComplete changes the screen; the other callbacks log or do nothing.
     */
    val callBack = object : IxdadexBfBleCallBack {
        override fun onBindBodyFatComplete(
            deviceType: String?,
            deviceName: String?,
            userindex: String?,
            address: String?,
            sex: String?,
            height: String?,
            birthday: String?,
            deviceInfo: DeviceInfo?,
            datas: MutableList<BodyfatData>?
        ) {
            Log.d("aaaaaa", "onBindBodyFatComplete")
        }

        override fun onBodyFatDataReadComplete(
            datas: MutableList<out BodyfatData>,
            sex: String,
            height: String,
            birthday: String
        ) {
            // An empty list leaves the loading panel up, and the next poll tries again.
            if (datas.isEmpty()) {
                return
            }
            // Only the first record's weight is used, even when the list holds more.
            val data = datas[0].getmWeight()
            // Views may only be changed on the main thread, so the updates are posted there; on
            // the main thread they run at once.
            runOnUiThread {
                binding.llLoadingdata.visibility = View.INVISIBLE
                binding.llResult.visibility = View.VISIBLE
                binding.edit2.setText(data)
            }

        }

        override fun onScanBodyFatComplete() {
            Log.d("aaaaaa", "onScanBodyFatComplete")

        }

        override fun onFailure(errMsg: OMRONBLEErrMsg) {
        }
    }

    override fun initEventAndData() {
        // Views are set up first so the loading panel shows before any profile or scale data
        // arrives.
        initViews()
        initCircleData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending poll, so no new scale request starts after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null)
        IXDADEXLib.getInstance().stopScan()
    }

    private fun initCircleData() {
        ViseHttp.GET("/api/auth/user/abstract/info")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
            .request(object : MyCallBack<BaseModel<FatMeasureInfo>>() {
                override fun onResponse(data: BaseModel<FatMeasureInfo>) {
                    // A sex code of 0 maps to "Male"; any other value maps to "Female".
                    sex = if (data.data.sex == 0) "Male" else "Female"
                    birthday = data.data.birthday
                    height = data.data.height
                    // The height goes into the editable field, and save reads it back from there,
                    // so a user edit is what gets uploaded.
                    binding.edit.setText(height)
                    // The reply can arrive after the activity has finished; starting the loop then
                    // would leave a poll that onDestroy has already missed.
                    if (!isFinishing && !isDestroyed) {
                        handler.sendEmptyMessageDelayed(0, 5000)
                    }
                }

                // On error no polling starts and the loading panel stays visible.
                override fun onMyError(errCode: Int, errMsg: String) {
                }
            })
    }

    private fun initViews() {
        Glide.with(this)
            .asGif()
            .load(R.drawable.weight)
            .into(findViewById<ImageView>(R.id.iv_weight_gif))
        findViewById<TextView>(R.id.tv_time).text = DateUtils.getNowTime2()
        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<MediumBoldTextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.textview_celiangfangfa).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        // Switches to manual entry and closes this screen, which ends its polling through
        // onDestroy.
        binding.tvAutoMeasure.setOnClickListener {
            startActivity(Intent(this, ManualWeightMeasureActivity::class.java))
            finish()
        }
        binding.tvReminder.setOnClickListener {
            WebViewActivity.jump(
                this,
                ServerUrl.getH5Url("/measure/xt/reminder"),
                "测量提醒",
                false
            )
        }
        binding.imageviewBack.setOnClickListener {
            finish()
        }
        // INVISIBLE keeps the result panel's space in the layout while the loading panel shows.
        binding.llResult.visibility = View.INVISIBLE
        binding.llLoadingdata.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.textview_celiangfangfa -> showDescWindow()
            R.id.tv_history -> {
                LogTracker.log("check_weight")
                WebViewActivity.jump(
                    this,
                    ServerUrl.getH5Url("/measure/BMI"),
                    "身高体重历史记录",
                    false
                )
            }

            R.id.tv_time ->
                DateDialog(this).apply {
                    setClicklistener { date, _ ->
                        binding.tvTime.text = DateUtils.getDateToTime(date)
                    }
                }.show()

            R.id.tv_submit -> {
                // Strips dashes, colons and spaces from the shown time and appends the current
                // second as two digits: second 7 gives "07" and 42 gives "42".
                val second = LocalTime.now().second
                save(binding.tvTime.text.toString().replace("-", "").replace(":", "")
                    .replace(" ", "")+
                        if (second > 9) {
                            "$second"
                        } else {
                            "0$second"
                        })
            }
        }
    }

    /**
     * Takes the compact timestamp built in onClick and sends it as measure_at.
     */
    private fun save(time: String) {
        val paramsBp = hashMapOf<String, Any>()
        paramsBp["check_type"] = 2
        LogTracker.log("sub_weight", paramsBp)
        var myheight = binding.edit.text.toString()
        // The weight comes from the result field, which the scale callback fills, so the value can
        // be empty if no reading arrived.
        val myweight = binding.edit2.text.toString()
        val params = HashMap<String, Any>()
        params["product_id"] = "0"
        params["equip_no"] = "HBF-219T"
        params["bmi"] = "0"
        params["measure_type"] = "9"
        params["company_id"] = "0"
        params["height"] = myheight
        params["weight"] = myweight
        params["sn"] = DeviceConfig.getInstance().fatDeviceName
        params["measure_at"] = time
        params["is_auto"] = "1"
        // The loading view is hidden in both the success and the error callback.
        loadingViewHelper.showLoading()
        ViseHttp.POST("api/health/v1/height_weight/upload")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
            .addParams(params)
            .request(object : MyCallBack<BaseModel<Any>>() {
                override fun onResponse(data: BaseModel<Any>) {
                    loadingViewHelper.hideLoading()
                    // Passes the same height and weight that were uploaded, then closes this
                    // screen.
                    WeightResultActivity.jump(this@AutoWeightMeasureActivity, myheight, myweight!!)
                    finish()
                }

                override fun onMyError(errCode: Int, errMsg: String?) {
                    // The base class handles the error first; here the only added step is hiding
                    // the loading view.
                    super.onMyError(errCode, errMsg)
                    loadingViewHelper.hideLoading()
                }
            })
    }

    /**
     * The window is reused, but its content is inflated again on every call, so listeners are
     * bound to the new views each time.
     */
    private fun showDescWindow() {
        if (descWindow == null)
            descWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val itemView: View = LayoutInflater.from(this).inflate(R.layout.layout_auto_fat_desc, null)
        itemView.findViewById<CommonShapeLinearLayout>(R.id.csl).apply {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                // The card takes 80% of the screen height; a 2000 px tall screen gives 1600 px.
                height = (DensityUtil.getScreenHeight(this@AutoWeightMeasureActivity) * 0.8).toInt()
            }
        }
        itemView.findViewById<ImageView>(R.id.iv_step_one)

        itemView.findViewById<View>(R.id.iv_close).setOnClickListener {
            closeDescWindow()
        }
        itemView.findViewById<View>(R.id.csb3).setOnClickListener {
            closeDescWindow()
        }

        descWindow!!.contentView = itemView
        // The background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup dismiss it.
        descWindow!!.setBackgroundDrawable(ColorDrawable())
        descWindow!!.isOutsideTouchable = true
        descWindow!!.isFocusable = true
        descWindow!!.isTouchable = true
        descWindow!!.showAtLocation(findViewById<LinearLayout>(R.id.cl_root), Gravity.BOTTOM, 0, 0)
        // Restores full opacity however the popup closes, undoing the 0.5 dimming set below.
        descWindow!!.setOnDismissListener {
            backgroundAlpha(1f)
        }
        // Moves the content from one parent height below its place up to where it rests, so it
        // slides up from the bottom.
        val animations = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
            TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
        )
        // Over 300 ms the slide starts slowly and speeds up.
        animations.interpolator = AccelerateInterpolator()
        animations.duration = 300
        backgroundAlpha(0.5f)
        itemView.startAnimation(animations)
    }

    /**
     * Does nothing if the popup was never created or is already closed.
     */
    private fun closeDescWindow() {
        descWindow?.let {
            if (it.isShowing) {
                descWindow!!.dismiss()
            }

        }
    }

    /**
     * The base activity inflates this layout, which backs the binding fields used above.
     */
    override fun getContentView(): Int {
        return R.layout.activity_auto_weight_measure
    }
}
