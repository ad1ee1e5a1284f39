/*
 * Pairs an HBF_219T body-fat scale over Bluetooth through the IXDADEXLib singleton, and shows
 * bottom popups for instructions, success and failure. On creation it reads the Bluetooth adapter
 * and requests a guide-video URL, whose response opens the instruction popup; one second later it
 * calls startBond with height, birthday and sex from the launching intent. The library answers
 * through the callback overrides: a finished scan selects user index 1, a finished bind leads to
 * bindSuccess, and a failure either treats an already bonded matching device as success or shows
 * the failure popup with a retry. mBindingflag stops a second bind request while one is running,
 * and is set back on completion, failure or cancel. On success the address, name and serial are
 * stored in DeviceConfig and a "fat_bind_success" EventBus message is posted.
 */
package com.prinozo.mmcassistant.ui.personal.device

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.growingio.android.sdk.collection.GrowingIO
import com.ixdadex.lib.IXDADEXLib
import com.ixdadex.lib.common.OMRONBLEErrMsg
import com.ixdadex.lib.device.DeviceType
import com.ixdadex.lib.model.BodyfatData
import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.LayoutActivity
import com.prinozo.mmcassistant.model.MessageEvent
import com.prinozo.mmcassistant.model.ShipinInfo
import com.prinozo.mmcassistant.ui.analysis.activity.AutoWeightMeasureActivity
import com.prinozo.mmcassistant.ui.personal.activity.FeedBack2Activity
import com.prinozo.mmcassistant.ui.personal.activity.FullScreenActivity
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.util.DeviceConfig
import com.prinozo.mmcassistant.util.MyACallBack
import com.prinozo.mmcassistant.util.http.GlobalUrl
import com.prinozo.mmcassistant.view.CommonShapeButton
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout

import org.greenrobot.eventbus.EventBus

class FatDeviceBondActivity : LayoutActivity(), IXDADEXLib.IxdadexBleBodyFatCallBack {

    /**
     * Success popup, created on first use and reused; its content view is inflated again each time
     * it is shown.
     */
    private var window: PopupWindow? = null
    /**
     * Instruction popup, reused the same way; it is opened by the HTTP response, the csr_desc
     * button and the failure popup.
     */
    private var descWindow: PopupWindow? = null
    /**
     * Failure popup, reused the same way.
     */
    private var failWindow: PopupWindow? = null
    /**
     * Root layout, used as the anchor view for every popup's showAtLocation, so initViews must run
     * before any popup is shown.
     */
    private lateinit var ll_main: LinearLayout
    private var mBluetoothAdapter: BluetoothAdapter? = null

    /**
     * Number of devices already bonded to the adapter when the screen opened.
     */
    private var originSize: Int = 0
    /**
     * True while no bind is in progress; startBond clears it, and the completion, failure and
     * cancel paths set it again so that retry works.
     */
    private var mBindingflag: Boolean = true


    /**
     * initViews runs before Get_shipin so that ll_main is set when the HTTP response opens a
     * popup; the Handler is created on the main thread, so the delayed startBond also runs on the
     * UI thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fat_device_bond)
        initViews()
        initBlueConfig()

        Get_shipin("hw_oumulong_HBF219T")
        Handler().postDelayed({
            startBond()
        },1000L)

    }


    /**
     * 初始化蓝牙配置
     */
    private fun initBlueConfig() {
        // When the device has no Bluetooth adapter, only a toast is shown and mBluetoothAdapter
        // stays null.
        val bluetoothManager =
            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter
        //同时需要判断该设备是否支持蓝牙。
        if (mBluetoothAdapter == null) {
            showToast(getString(R.string.device_nonsupport_ble))
            return
        }
        originSize = mBluetoothAdapter!!.bondedDevices.size
    }

    /**
     * 开始绑定
     */
    private fun startBond() {
        // Only one bind request is sent until mBindingflag is set true again.
        if (mBindingflag){
            mBindingflag = false
            //身高>199 则传199  身高<100 则传100
            var userheight = intent.getStringExtra("height")

            // Clamps the height into 100..199: "250" becomes "199", "80" becomes "100", and
            // "172.5" is passed on unchanged as the original string. The intent must carry a
            // numeric height string.
            val height :String? = if (userheight!!.toFloat() > 199) "199"
            else if (userheight!!.toFloat() < 100) "100"
            else intent.getStringExtra("height")

            // The activity serves as both the context and the callback that receives the scan,
            // bind and failure results.
            IXDADEXLib.getInstance().bindBFDevice(this,this,DeviceType.HBF_219T,intent.getStringExtra("birthday"),intent.getStringExtra("sex"),height)
        }
    }

    /**
     * Sets up the three buttons: go to automatic measurement and close the device pages, open
     * feedback tagged with the scale type, or show the instructions.
     */
    private fun initViews() {
        ll_main = findViewById(R.id.ll_main)
        findViewById<CommonShapeRelativeLayout>(R.id.csr_start).setOnClickListener {
            startActivity(Intent(this, AutoWeightMeasureActivity::class.java))
            finishWithBeforePages(true)
        }
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener {
            val intent = Intent(this, FeedBack2Activity::class.java)
            intent.putExtra("equipment","HBF_219T")
            startActivity(intent)
        }

        findViewById<CommonShapeRelativeLayout>(R.id.csr_desc).setOnClickListener {
            showDescWindow()
        }
    }

    /**
     * Shows the instructions as a bottom sheet whose panel is 85% of the screen height (on a 2000
     * px screen, 1700 px), dims the activity to 0.5 alpha while it is open, and restores full
     * alpha when it closes.
     */
    private fun showDescWindow() {
        if (descWindow==null){
            descWindow = PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
        }
        val inflater = LayoutInflater.from(this)
        // Because a root is passed, the layout is attached to that throwaway LinearLayout, and
        // that LinearLayout is what comes back and becomes the popup content.
        val popupView = inflater.inflate(R.layout.layout_bind_fat_desc,LinearLayout(this))
        val csl = popupView.findViewById<CommonShapeLinearLayout>(R.id.csl)
        // The cast requires csl's parent in the layout to be a RelativeLayout.
        csl.layoutParams=(csl.layoutParams as RelativeLayout.LayoutParams).apply {
            height = (0.85* DensityUtil.getScreenHeight(this@FatDeviceBondActivity)).toInt()
        }
        val tv_video = popupView.findViewById<TextView>(R.id.tv_video)
        // The video link is hidden until Get_shipin has stored a non-empty URL.
        if (this.url.length == 0) {
            tv_video.visibility = View.GONE
        } else {
            tv_video.visibility = View.VISIBLE
        }
        tv_video.setOnClickListener {
            val intent = Intent(this,FullScreenActivity::class.java)
            intent.putExtra("url",this.url)
            startActivity(intent)
        }
        descWindow!!.run {
            contentView = popupView
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isFocusable = true
            isTouchable = true
            showAtLocation(ll_main, Gravity.BOTTOM,0,0)
            setOnDismissListener {
                backgroundAlpha(1f)
            }
        }
        popupView.findViewById<CommonShapeButton>(R.id.csb3).setOnClickListener {
            descWindow!!.run {
                dismiss()
            }
        }
        // Slides the content up from one full parent height below to its final place, over 300 ms
        // and speeding up as it goes.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
            0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
            0f)
        animation.interpolator = AccelerateInterpolator()
        animation.duration = 300
        backgroundAlpha(0.5f)
        popupView.startAnimation(animation)
    }

    /**
     * Full-screen success popup with a panel 73% of the screen tall; its start button leads to
     * measurement and closes the bond-related pages, like csr_start.
     */
    private fun showSuccessWindow() {
        if (window==null){
            window = PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
        }
        val inflater = LayoutInflater.from(this)
        val popupView = inflater.inflate(R.layout.layout_bind_success_window,null)
        val csl = popupView.findViewById<CommonShapeLinearLayout>(R.id.csl)
        csl.layoutParams=(csl.layoutParams as RelativeLayout.LayoutParams).apply {
            height = (0.73* DensityUtil.getScreenHeight(this@FatDeviceBondActivity)).toInt()
        }
        popupView.findViewById<View>(R.id.csb_start).setOnClickListener {
            startActivity(Intent(this, AutoWeightMeasureActivity::class.java))
            finishWithBeforePages(true)
        }
        window!!.run {
            contentView = popupView
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isFocusable = true
            isTouchable = true
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
                0f)
            animation.interpolator = AccelerateInterpolator()
            animation.duration = 300
            backgroundAlpha(0.5f)
            setOnDismissListener {
                backgroundAlpha(1f)
            }
            popupView.startAnimation(animation)
            showAtLocation(ll_main,Gravity.BOTTOM,0,0)
        }
    }

    /**
     * Full-screen failure popup with a panel 73% of the screen tall, offering the instructions or
     * another bind attempt.
     */
    private fun showFailureWindow() {
        if (failWindow==null){
            failWindow = PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
        }
        val inflater = LayoutInflater.from(this)
        val popupView = inflater.inflate(R.layout.layout_bind_failure_window,null)
        val csl = popupView.findViewById<CommonShapeLinearLayout>(R.id.csl)
        csl.layoutParams=(csl.layoutParams as RelativeLayout.LayoutParams).apply {
            height = (0.73* DensityUtil.getScreenHeight(this@FatDeviceBondActivity)).toInt()
        }
        failWindow!!.run {
            contentView = popupView
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isFocusable = true
            isTouchable = true
            showAtLocation(ll_main, Gravity.BOTTOM,0,0)

            val animation = TranslateAnimation(  Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT,
                0f)
            animation.interpolator = AccelerateInterpolator()
            animation.duration = 300
            backgroundAlpha(0.5f)
            popupView.startAnimation(animation)
            setOnDismissListener {
                backgroundAlpha(1f)
            }

        }
        // Closing the instruction popup runs its dismiss listener, which resets the alpha to 1, so
        // the dimming is applied again for the failure popup.
        if (descWindow!=null && descWindow!!.isShowing){
            descWindow!!.dismiss()
            backgroundAlpha(0.5f)
        }
        popupView.findViewById<View>(R.id.csb_desc).setOnClickListener {
            if (failWindow!=null && failWindow!!.isShowing)
                failWindow!!.dismiss()

            showDescWindow()
        }
        // Retry works because onFailure has already set mBindingflag back to true before showing
        // this popup.
        popupView.findViewById<View>(R.id.csb_retry).setOnClickListener {
            if (failWindow!=null && failWindow!!.isShowing)
                failWindow!!.dismiss()

            startBond()
        }
    }

    /**
     * Marks the pairing as done in both the UI and storage; it is reached from the library's bind
     * callback and from a matching system bond found by checkBindStatus. The address must be
     * non-null.
     */
    private fun bindSuccess(address: String?,deviceName: String?) {
        if (descWindow!=null && descWindow!!.isShowing){
            descWindow!!.dismiss()
        }
        showSuccessWindow()
        // Turns the status button green and replaces the in-progress section with the success
        // text.
        findViewById<CommonShapeButton>(R.id.csb_status).run {
            setFillColor(Color.parseColor("#47FF35"),Color.parseColor("#47FF35"))
            redraw()
        }
        findViewById<TextView>(R.id.tv_success).run {
            visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_success).run {
            visibility = View.GONE
        }
        DeviceConfig.getInstance().fatDeviceId = address
        DeviceConfig.getInstance().fatDeviceName = deviceName
        // The serial is the address with its colons removed: "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF".
        val fatDeviceSn = address!!.replace(":","")
        GrowingIO.getInstance().track("BodyFatScalesBinding");
        Log.d("aaaaaa", "$fatDeviceSn")
        DeviceConfig.getInstance().fatDeviceSn = fatDeviceSn
        IXDADEXLib.getInstance().StopScan()
        EventBus.getDefault().post(MessageEvent("fat_bind_success"))
    }

    /**
     * Hops to the UI thread before touching the popups; errMsg must be non-null.
     */
    override fun onFailure(errMsg: OMRONBLEErrMsg?) {
        runOnUiThread {
            when(errMsg!!.errCode){
                // When binding fails but the system already has a bonded device with this scale's
                // name prefix, the failure is handled as a success and no failure popup appears.
                OMRONBLEErrMsg.IXDADEX_SDK_BindFail.errCode->{
                    //首先查找系统已经绑定，是否有本厂商的绑定记录
                    //如果有，直接按绑定成功处理
                    if (checkBindStatus()){
                        return@runOnUiThread
                    }
                }
            }
            // Once the activity is finishing, no popup is shown and the bind guard is not reset.
            if (isFinishing){
                return@runOnUiThread
            }
            mBindingflag = true
            showFailureWindow()
            when(errMsg.errCode){
                // For error code 1, the system dialog asking the user to turn Bluetooth on is
                // opened with request code 1.
                1 ->{
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent,1)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 检查蓝牙绑定情况
     */
    private fun checkBindStatus():Boolean {
        // 未连接 判断以前是否绑定了
        mBluetoothAdapter!!.bondedDevices.forEach {
            Log.d("aaaaaa", "${it.name}")
            if (it.name?.startsWith(DeviceType.HBF_219T.prefix, true) == true) {
                bindSuccess(it.address,it.name)
                return true
            }
        }
        return false
    }

    /**
     * Only the address and device name are used; the user index, sex, height and birthday echoed
     * back are ignored.
     */
    override fun onBindBodyFatComplete(
        deviceType: String?,
        deviceName: String?,
        userindex: String?,
        address: String?,
        sex: String?,
        height: String?,
        birthday: String?
    ) {
        Log.e("aaaaaa", "onBindBodyFatComplete")
        mBindingflag = true
        bindSuccess(address,deviceName)
        Log.e("aaaaaa", address.toString())
    }

    /**
     * Measurement data is not processed on this screen; it is only logged.
     */
    override fun onBodyFatDataReadComplete(
        bodyFatData: MutableList<BodyfatData>?,
        sex: String?,
        height: String?,
        birthday: String?
    ) {
        Log.e("aaaaaa", "onBodyFatDataReadComplete")
    }

    /**
     * Once the scan finishes, user slot 1 on the scale is always chosen, with no prompt.
     */
    override fun onScanBodyFatComplete() {
        Log.e("aaaaaa", "onScanBodyFatComplete")
        IXDADEXLib.getInstance().bindUserIndex(1)
    }

    /**
     * Offers user slots 1 to 4; each button closes the dialog and passes its slot to
     * bindUserIndex. Cancel instead releases the bind guard and drops the connection. Touching
     * outside does not close the dialog, so one of the five buttons must be used.
     */
    private fun showDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_index_choose, null)
        val dialog = Dialog(this, R.style.pickPhotoDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        view.findViewById<View>(R.id.btn_index_one).setOnClickListener {
            dialog.dismiss()
            IXDADEXLib.getInstance().bindUserIndex(1)
        }
        view.findViewById<View>(R.id.btn_index_two).setOnClickListener {
            dialog.dismiss()
            IXDADEXLib.getInstance().bindUserIndex(2)
        }
        view.findViewById<View>(R.id.btn_index_three).setOnClickListener {
            dialog.dismiss()
            IXDADEXLib.getInstance().bindUserIndex(3)
        }
        view.findViewById<View>(R.id.btn_index_four).setOnClickListener {
            dialog.dismiss()
            IXDADEXLib.getInstance().bindUserIndex(4)
        }
        view.findViewById<View>(R.id.btn_index_cancel).setOnClickListener {
            dialog.dismiss()
            mBindingflag = true
            IXDADEXLib.getInstance().cancelFatConnect()
        }
        dialog.show()
    }

    /**
     * finish本页面和其之前所有的页面及其子页面
     */
    private fun finishWithBeforePages(needFinishLast: Boolean) {
        if (needFinishLast) {
            for (i in 0 until activityList.size) {
                if (activityList[i] is FatDeviceBondActivity) activityList[i].finish()
                if (activityList[i] is DeviceManagerActivity) activityList[i].finish()
                if (activityList[i] is MyDeviceActivity) activityList[i].finish()
            }
        } else {
            finish()
        }
    }
    /**
     * Guide video URL; it stays empty until the device-info request succeeds, and an error leaves
     * it empty.
     */
    private var url = ""
    /**
     * Requests device info for the given key name from the base URL of the current environment. On
     * success it stores the guide video URL and opens the instruction popup, unless the activity
     * is already finishing or destroyed. Errors are ignored.
     */
    fun Get_shipin(name:String){
        ViseHttp.GET("api/health/v1/device/info")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
            .addParam("device_key_name",name)
            .request(object : MyACallBack<ShipinInfo>() {
                override fun onMyError(errCode: Int, errMsg: String) {

                }

                override fun onResponse(data: ShipinInfo) {
                    // The URL is stored before the lifecycle check, so it is kept even when no
                    // popup is shown.
                    url = data.data.device_info.guide_video_url
                    if (isFinishing || isDestroyed) return
                    showDescWindow()

                }
            })
    }
    /**
     * Closes any popup that is still showing so that none outlives the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (descWindow!=null && descWindow!!.isShowing){
            descWindow!!.dismiss()
        }
        if (window!=null && window!!.isShowing){
            window!!.dismiss()
        }
        if (failWindow!=null && failWindow!!.isShowing){
            failWindow!!.dismiss()
        }
    }
}
