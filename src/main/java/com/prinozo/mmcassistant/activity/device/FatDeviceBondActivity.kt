/*
 * Pairs a body-fat scale over Bluetooth LE through the imported IXDADEXLib library and shows the
 * outcome in bottom popups. On creation it builds the views, asks for Bluetooth permission and,
 * once it is granted, starts a bind using birthday, sex and a clamped height from the launching
 * intent. A network request fetches a guide-video URL and then opens the instructions popup. The
 * activity is the library's callback: a finished scan picks user index 1, a finished bind stores
 * the device in DeviceConfig and shows the success popup, and a bind failure shows the failure
 * popup unless the system bonded list already has a matching device. mBindingflag blocks a second
 * bind until a success or failure callback clears it.
 */
package com.prinozo.mmcassistant.activity.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.ixdadex.lib.IXDADEXLib
import com.ixdadex.lib.common.OMRONBLEErrMsg
import com.ixdadex.lib.device.DeviceInfo
import com.ixdadex.lib.device.bf.IxdadexBfBleCallBack
import com.ixdadex.lib.model.BodyfatData
import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.FeedBack2Activity
import com.prinozo.mmcassistant.activity.LayoutActivity
import com.prinozo.mmcassistant.activity.device.model.ShipinInfo
import com.prinozo.mmcassistant.activity.legacyplayer.FullScreenActivity
import com.prinozo.mmcassistant.activity.measure.AutoWeightMeasureActivity
import com.prinozo.mmcassistant.activity.measure.ReportBindDeviceHelper
import com.prinozo.mmcassistant.model.DeviceConfig
import com.prinozo.mmcassistant.model.MessageEvent
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.network.legacy.MyACallBack
import com.prinozo.mmcassistant.util.BluetoothPermissionHelper
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.view.CommonShapeButton
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout

import org.greenrobot.eventbus.EventBus

/**
 * Implements IxdadexBfBleCallBack itself, so the bind started in startBond reports back through
 * the override methods near the end of the class.
 */
class FatDeviceBondActivity : LayoutActivity(), IxdadexBfBleCallBack {

    /**
     * The three PopupWindow fields are created on first use and then reused, but each show call
     * inflates a fresh content view into them.
     */
    private var descWindow: PopupWindow? = null
    private var window: PopupWindow? = null
    private var failWindow: PopupWindow? = null
    private lateinit var ll_main: LinearLayout
    /**
     * Holds the bonded-device count read just before the first bind starts.
     */
    private var originSize: Int = 0
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * True while no bind is in flight. startBond clears it, and only onBindBodyFatComplete and the
     * UI path of onFailure set it back, so the retry button works only after one of them has run.
     */
    private var mBindingflag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fat_device_bond)
        // initViews must run first: ll_main anchors every popup, and the Get_shipin response can
        // open the description popup at any time after this.
        initViews()
        initBlueConfig()
        // Fires the guide-video lookup in parallel with the Bluetooth setup; neither waits for the
        // other.
        Get_shipin("hw_oumulong_HBF219T")
    }

    private fun initBlueConfig() {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter
        // With no adapter the method returns before asking for permission, so no bind ever starts
        // on this screen.
        if (mBluetoothAdapter == null) {
            ToastUtil.show("设备不支持蓝牙")
            return
        }
        BluetoothPermissionHelper.requestBluetoothPermission(
            this,
            object : BluetoothPermissionHelper.Callback {
                override fun onGranted() {
                    // The permission is checked again inside the grant callback. On Android 12
                    // and above, if BLUETOOTH_CONNECT is still missing, binding quietly does not start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                            this@FatDeviceBondActivity,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    // Safe to dereference here because the null-adapter case returned earlier.
                    originSize = mBluetoothAdapter!!.bondedDevices.size
                    startBond()
                }

                // A refusal does nothing, so the screen stays idle with no bind running.
                override fun onRefused(deniedPermissions: MutableList<String>) {
                }
            })
    }

    private fun startBond() {
        // Guard against overlapping binds, for example a retry tap while a bind is still running.
        if (mBindingflag){
            mBindingflag = false
            // Expects a "height" extra that parses as a float; the value is only used for the
            // range check.
            var height = intent.getStringExtra("height")?.toFloat()
            var tempHeight: String?
            // 身高限制在100~199之间
            if (height!! > 199) tempHeight = "199"
            else if (height < 100) tempHeight = "100"
            else tempHeight = intent.getStringExtra("height")
            // Passes the model string, this activity as the callback, and the birthday and sex
            // extras as they arrived. The results come back through onScanBodyFatComplete,
            // onBindBodyFatComplete or onFailure.
            IXDADEXLib.getInstance().bindBfDevice(
                "HBF-219T",
                this,
                intent.getStringExtra("birthday"),
                intent.getStringExtra("sex"),
                tempHeight
            )
        }
    }

    private fun initViews() {
        ll_main = findViewById(R.id.ll_main)
        findViewById<CommonShapeRelativeLayout>(R.id.csr_start).setOnClickListener {
            startActivity(Intent(this, AutoWeightMeasureActivity::class.java))
            // Passing true finishes this activity and the device-list activities behind it, so
            // Back from the measure screen does not return to pairing.
            finishWithBeforePages(true)
        }
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener {
            val intent = Intent(this, FeedBack2Activity::class.java)
            // Tags the feedback form with the device identifier so the report is tied to this
            // scale.
            intent.putExtra("equipment","HBF_219T")
            startActivity(intent)
        }
        findViewById<CommonShapeRelativeLayout>(R.id.csr_desc).setOnClickListener {
            showDescWindow()
        }
    }

    private fun showDescWindow() {
        if (descWindow == null) {
            descWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // The throwaway LinearLayout is passed as the inflate parent, so the returned view is that
        // wrapper with the layout inside it.
        val rootView = LinearLayout(this)
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_bind_fat_desc, rootView)
        val csl = view.findViewById<CommonShapeLinearLayout>(R.id.csl)
        val layoutParams = csl.layoutParams as RelativeLayout.LayoutParams
        // Fixes the sheet at 85% of screen height; on a 2000 px screen that gives 1700.
        layoutParams.height = (DensityUtil.getScreenHeight(this) * 0.85).toInt()
        csl.layoutParams = layoutParams
        view.findViewById<TextView>(R.id.tv_video).apply {
            // url stays empty until Get_shipin succeeds, so the video link stays hidden if the
            // lookup has not returned or has failed.
            visibility = if (url.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            setOnClickListener {
                val intent = Intent(this@FatDeviceBondActivity, FullScreenActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
        }
        descWindow!!.contentView = view
        //使其聚焦
        descWindow!!.setBackgroundDrawable(ColorDrawable())
        descWindow!!.isOutsideTouchable = true
        descWindow!!.isFocusable = true
        descWindow!!.isTouchable = true
        descWindow!!.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0)
        // Set on every show, so the latest listener always restores backgroundAlpha(1f) when this
        // popup closes.
        descWindow!!.setOnDismissListener { backgroundAlpha(1f) }
        view.findViewById<CommonShapeButton>(R.id.csb3).setOnClickListener {
            descWindow!!.dismiss()
        }
        // The Y delta goes from 1.0 to 0.0 of the parent, so the content slides up from the bottom
        // edge over 300 ms.
        val mHiddenAction = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        mHiddenAction.interpolator = AccelerateInterpolator()
        mHiddenAction.duration = 300
        backgroundAlpha(0.5f)
        view.startAnimation(mHiddenAction)
    }

    private fun showSuccessWindow() {
        if (window == null) {
            window = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_bind_success_window, null)
        val csl = view.findViewById<CommonShapeLinearLayout>(R.id.csl)
        val layoutParams = csl.layoutParams as RelativeLayout.LayoutParams
        // 73% of screen height; a 2000 px screen gives 1460.
        layoutParams.height = (DensityUtil.getScreenHeight(this) * 0.73).toInt()
        csl.layoutParams = layoutParams
        view.findViewById<View>(R.id.csb_start).setOnClickListener {
            startActivity(Intent(this, AutoWeightMeasureActivity::class.java))
            finishWithBeforePages(true)
        }
        window!!.contentView = view
        //使其聚焦
        window!!.setBackgroundDrawable(ColorDrawable())
        window!!.isOutsideTouchable = true
        window!!.isFocusable = true
        window!!.isTouchable = true
        val mHiddenAction = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        mHiddenAction.interpolator = AccelerateInterpolator()
        mHiddenAction.duration = 300
        backgroundAlpha(0.5f)
        window!!.setOnDismissListener {
            backgroundAlpha(1f)
        }
        view.startAnimation(mHiddenAction)
        // Unlike the other two popups, this one starts its animation and sets its dismiss listener
        // before showing.
        window!!.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0)
    }

    private fun showFailureWindow() {
        if (failWindow == null) {
            failWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_bind_failure_window, null)
        val csl = view.findViewById<CommonShapeLinearLayout>(R.id.csl)
        val layoutParams = csl.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = (DensityUtil.getScreenHeight(this) * 0.73).toInt()
        csl.layoutParams = layoutParams
        failWindow!!.contentView = view
        //使其聚焦
        failWindow!!.setBackgroundDrawable(ColorDrawable())
        failWindow!!.isOutsideTouchable = true
        failWindow!!.isFocusable = true
        failWindow!!.isTouchable = true
        failWindow!!.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0)
        val mHiddenAction = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        mHiddenAction.interpolator = AccelerateInterpolator()
        mHiddenAction.duration = 300
        backgroundAlpha(0.5f)
        view.startAnimation(mHiddenAction)
        // The failure popup's own dismiss restores backgroundAlpha(1f).
        failWindow!!.setOnDismissListener {
            backgroundAlpha(1f)
        }
        // Closing the description popup runs its listener, which calls backgroundAlpha(1f), so 0.5
        // is applied again to keep the dim behind the failure popup.
        if (descWindow != null && descWindow!!.isShowing) {
            descWindow!!.dismiss()
            backgroundAlpha(0.5f)
        }
        // Closes the failure popup first so its dismiss listener runs before showDescWindow dims
        // again; only one popup is open at a time.
        view.findViewById<View>(R.id.csb_desc).setOnClickListener {
            if (failWindow != null && failWindow!!.isShowing) {
                failWindow!!.dismiss()
            }
            showDescWindow()
        }
        view.findViewById<View>(R.id.csb_retry).setOnClickListener {
            if (failWindow != null && failWindow!!.isShowing) {
                failWindow!!.dismiss()
            }
            // Works because onFailure has already reset mBindingflag before showing this popup.
            startBond()
        }
    }

    /**
     * Shared by a real bind completion and by the bonded-list check in checkBindStatus, so the
     * same storage, reporting and event run in both paths.
     */
    private fun bindSuccess(address: String?, name: String?) {
        if (descWindow != null && descWindow!!.isShowing) {
            descWindow!!.dismiss()
        }
        showSuccessWindow()
        findViewById<CommonShapeButton>(R.id.csb_status).apply {
            setFillColor(Color.parseColor("#47FF35"), Color.parseColor("#47FF35"))
            redraw()
        }
        findViewById<TextView>(R.id.tv_success).visibility = View.VISIBLE
        // Swaps the in-progress views for the success text on the main layout behind the popup.
        findViewById<LinearLayout>(R.id.ll_success).visibility = View.GONE
        DeviceConfig.getInstance().setFatDeviceId(address)
        DeviceConfig.getInstance().setFatDeviceName(name)
        // Requires a non-null address. The serial is the MAC without colons, for example
        // "AA:BB:CC:11:22:33" becomes "AABBCC112233".
        val addressSn = address!!.replace(":", "")
        Log.d("aaaaaa", addressSn)
        DeviceConfig.getInstance().setFatDeviceSn(addressSn)
        // Stops scanning only after the device details are saved, then reports the bind and posts
        // "fat_bind_success" on EventBus for other screens.
        IXDADEXLib.getInstance().stopScan()
        ReportBindDeviceHelper.report()
        EventBus.getDefault().post(MessageEvent("fat_bind_success"))
    }


    ////////// IxdadexBfBleCallBack //////////////////
    override fun onBindBodyFatComplete(
        bodyfatModel: String?,
        bodyfatName: String?,
        userindex: String?,
        deviceId: String?,
        sex: String?,
        height: String?,
        birthday: String?,
        deviceInfo: DeviceInfo?,
        bodyfatDataList: MutableList<BodyfatData>?
    ) {
        Log.e("aaaaaa", "onBindBodyFatComplete")
        // Clears the in-flight guard before showing success, so a later startBond call can run
        // again.
        mBindingflag = true
        bindSuccess(deviceId, bodyfatName)
    }

    override fun onBodyFatDataReadComplete(
        bodyfatDataList: MutableList<BodyfatData>?,
        sex: String?,
        height: String?,
        birthday: String?
    ) {
        Log.e("aaaaaa", "onBodyFatDataReadComplete")
    }

    override fun onScanBodyFatComplete() {
        Log.e("aaaaaa", "onScanBodyFatComplete")
        // A finished scan moves straight to the user-index step by passing 1; the bind result
        // arrives later through onBindBodyFatComplete or onFailure.
        IXDADEXLib.getInstance().bindBfUserIndex(1)
    }


    override fun onFailure(errmsg: OMRONBLEErrMsg?) {
        // All handling is posted to the main thread because it shows popups and changes views.
        runOnUiThread {
            // A bind-fail code is not taken at face value: if checkBindStatus finds a matching
            // bonded device, it has already run bindSuccess and no failure popup is shown.
            if ((errmsg!!.errCode == OMRONBLEErrMsg.IXDADEX_SDK_BindFail.errCode) && checkBindStatus()) {
                return@runOnUiThread
            } else {
                // A finishing activity cannot host the popup, so the failure is dropped.
                // mBindingflag also stays false in this case.
                if (isFinishing) {
                    return@runOnUiThread
                } else {
                    mBindingflag = true
                    showFailureWindow()
                    // Error code 1 asks the user to turn Bluetooth on, but on Android 12 and above
                    // only when BLUETOOTH_CONNECT is granted. The failure window has already been shown
                    // either way.
                    if (errmsg.errCode == 1) {
                        //打开蓝牙
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return@runOnUiThread
                        } else {
                            val enableBthIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            startActivityForResult(enableBthIntent, 1)
                        }
                    }
                }
            }
        }
    }

    private fun checkBindStatus(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // On Android 12 and above, without BLUETOOTH_CONNECT the bonded list cannot be read, so the bind counts as not
            // confirmed.
            return false
        }
        //查询已经绑定的设备
        val bondedDevices = mBluetoothAdapter!!.bondedDevices
        // The first bonded device whose name starts with "HBF_219T", ignoring case, is taken as
        // the bound scale. A null name makes the safe call give null, which is not true, so that
        // device is skipped.
        for (bondedDevice in bondedDevices) {
            Log.d("aaaaaa", "" + bondedDevice.name)
            if (bondedDevice.name?.startsWith("HBF_219T", true) == true) {
                bindSuccess(bondedDevice.address, bondedDevice.name)
                return true
            }
        }
        return false
    }

    /**
     * @param need 是否关闭设备相关页面，否则只关闭当前页面
     */
    private fun finishWithBeforePages(need: Boolean) {
        if (need) {
            // activityList lives on LayoutActivity. Each entry that is this screen or a device
            // list activity is finished, which includes this instance.
            for (i in 0 until LayoutActivity.activityList.size) {
                if (activityList[i] is FatDeviceBondActivity) {
                    activityList[i].finish()
                }
                if (activityList[i] is DeviceManagerActivity) {
                    activityList[i].finish()
                }
                if (activityList[i] is MyDeviceActivity) {
                    activityList[i].finish()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Filled from the device-info response and read by showDescWindow; it stays empty until then.
     */
    private var url: String = ""

    fun Get_shipin(name: String) {
        // The base URL is picked from NEW_SERVICE_URLS by the current ENV_INDEX, and name goes out
        // as the device_key_name query parameter.
        ViseHttp.GET("api/health/v1/device/info")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
            .addParam("device_key_name", name)
            .request(object : MyACallBack<ShipinInfo>() {
                override fun onResponse(data: ShipinInfo) {
                    // The URL is saved before the lifecycle check, so even a late response updates
                    // the field.
                    url=data.data.device_info.guide_video_url
                    if (isFinishing || isDestroyed) return
                    // The description popup opens on its own once the video URL is known, so the
                    // link shows up right away.
                    showDescWindow()
                }

                // Errors are not handled here, so url stays empty and the video link stays hidden.
                override fun onMyError(errCode: Int, errMsg: String) {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each popup still showing is dismissed here so it does not outlive the activity window it
        // is anchored to.
        if (descWindow != null && descWindow!!.isShowing) {
            descWindow!!.dismiss()
        }
        if (window != null && window!!.isShowing) {
            window!!.dismiss()
        }
        if (failWindow != null && failWindow!!.isShowing) {
            failWindow!!.dismiss()
        }
    }


}
