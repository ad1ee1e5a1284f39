/*
 * Shows the list of body-fat devices, where each button leads to its own measuring activity
 * through the same checks. The checks run in order: a Bluetooth adapter must exist, Bluetooth must
 * be on, the runtime permissions must be granted, then a user-info fetch must show complete
 * height, age and sex. If Bluetooth is off, Android 12+ first asks for BLUETOOTH_CONNECT, then a
 * hint dialog fires the system enable request. The flow stops there, and the next tap runs the
 * checks again. With an incomplete profile the user is sent to the health-info web page instead of
 * measuring.
 */
package com.prinozo.mmcassistant.activity.measure

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.activity.login.LoginUtil
import com.prinozo.mmcassistant.databinding.ActivityFatDeviceListNewBinding
import com.prinozo.mmcassistant.model.CurrentUserInfo
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.util.ZZLog
import com.prinozo.mmcassistant.view.CommonShapeButton
import com.prinozo.mmcassistant.view.PermissionHintDialog2
import com.prinozo.mmcassistant.view.TitlebarView
import com.prinozo.mmcassistant.webview.WebViewActivity
import java.lang.ref.WeakReference

class FatDeviceListActivity : ModelActivity<ActivityFatDeviceListNewBinding>(), View.OnClickListener {

    override fun getContentView(): Int = R.layout.activity_fat_device_list_new

    override fun initEventAndData() {
        initViews()
    }

    private fun initViews() {
        findViewById<TitlebarView>(R.id.tbv).setOnClickListener(this)
        findViewById<CommonShapeButton>(R.id.btn_measure1).setOnClickListener(this)
        findViewById<CommonShapeButton>(R.id.btn_measure2).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Passes the click to the GrowingIO tracking agent before it is handled.
        VdsAgent.onClick(this, v)
        when (v!!.id) {
            R.id.tbv -> {
                finish()
            }

            R.id.btn_measure1 -> {
                checkUserInfoAndStartMeasure(FatMeasure636BNewActivity::class.java)
            }

            R.id.btn_measure2 -> {
                checkUserInfoAndStartMeasure(FatMeasureActivity::class.java)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A missing BluetoothManager and a missing adapter both end in the same "no Bluetooth" toast.
     * Exceptions thrown while these checks start are logged and shown as a retry toast; exceptions
     * inside later permission or network callbacks are outside this try.
     */
    private fun checkUserInfoAndStartMeasure(activityClass: Class<*>) {
        try {
            val bluetoothManager =
                getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val bluetoothAdapter = bluetoothManager?.adapter
            
            if (bluetoothAdapter == null) {
                ToastUtil.show("设备不支持蓝牙")
                return
            }
            
            // This branch returns without asking for scan or location permissions; those are
            // requested on a later tap, once Bluetooth is on.
            if (!bluetoothAdapter.isEnabled) {
                // 蓝牙未开启，先检查权限再弹窗
                requestBluetoothPermissionAndEnable(activityClass)
                return
            }
            
            // 蓝牙已开启，检查权限
            requestPermissionsAndProceed(activityClass)
        } catch (e: Exception) {
            ZZLog.log("FatDeviceListActivity: 蓝牙检查异常: ${e.message}")
            ToastUtil.show("蓝牙功能异常，请重试")
        }
    }

    /**
     * Below Android 12 (API 31) the list is empty and the dialog shows at once. From 12 on,
     * BLUETOOTH_CONNECT must be granted first, and a denial only shows a toast.
     */
    private fun requestBluetoothPermissionAndEnable(activityClass: Class<*>) {
        // 根据 Android 版本选择需要的权限
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            emptyArray<String>()
        }
        
        // 没有权限需求时直接弹窗
        if (permissions.isEmpty()) {
            showBluetoothEnableDialog(activityClass)
            return
        }
        
        PermissionX.init(this)
            .permissions(*permissions)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        showBluetoothEnableDialog(activityClass)
                    } else {
                        ToastUtil.show("需要蓝牙权限才能开启蓝牙功能")
                    }
                }
            })
    }

    /**
     * OK launches ACTION_REQUEST_ENABLE, which asks the system to switch Bluetooth on. Its result
     * is not awaited, so measuring does not go on from here.
     */
    private fun showBluetoothEnableDialog(activityClass: Class<*>) {
        val permissions = arrayOf("bluetooth_permission")
        val hintDialog = PermissionHintDialog2(permissions, object : PermissionHintDialog2.Callback {
            override fun onOK() {
                try {
                    // startActivity can throw, e.g. ActivityNotFoundException, so a failure is
                    // logged and toasted instead of crashing the screen.
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivity(intent)
                } catch (e: Exception) {
                    ZZLog.log("FatDeviceListActivity: 启动蓝牙设置失败: ${e.message}")
                    ToastUtil.show("无法打开蓝牙设置")
                }
            }

            override fun onCancel() {
                // 用户取消，不执行任何操作
            }
        })
        
        hintDialog.show(
            supportFragmentManager,
            "bluetooth_permission"
        )
        // Reports the dialog to the GrowingIO agent under the same tag used for show.
        VdsAgent.showDialogFragment(hintDialog, supportFragmentManager, "bluetooth_permission")
    }

    /**
     * Android 12+ asks for BLUETOOTH_CONNECT and BLUETOOTH_SCAN, while older versions ask for fine
     * and coarse location, which Bluetooth scanning needs there. Both add READ_EXTERNAL_STORAGE.
     * Only allGranted moves on; a single denial stops with a toast.
     */
    private fun requestPermissionsAndProceed(activityClass: Class<*>) {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ 使用新的蓝牙权限
            arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            // Android 11 及以下使用位置权限
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        
        PermissionX.init(this)
            .permissions(*permissions)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    if (allGranted) {
                        checkUserInfoAndStartMeasureInternal(activityClass)
                    } else {
                        ToastUtil.show("没有获取所需权限，该功能无法使用")
                    }
                }
            })
    }

    /**
     * Asks LoginUtil for user info and, on success, reads the result from CurrentUserInfo.
     */
    private fun checkUserInfoAndStartMeasureInternal(activityClass: Class<*>) {
        LoginUtil.getUserInfo(object : LoginUtil.ResultCallback {
            override fun onSuccess() {
                ZZLog.log("FatDeviceListActivity: getUserInfo - success")
                val userInfo = CurrentUserInfo.get().userInfo
                val height = userInfo.height ?: ""
                val gender = userInfo.sex
                val ageYear = userInfo.age
                Log.d(
                    "FatDeviceListActivity",
                    "age: " + ageYear + "sex: " + gender + "height: " + height
                )
                // A null height counts as empty. For example, age 30, height "170" and sex 1 pass;
                // age 0, an empty height or sex 2 lead to the health-info page.
                if (ageYear > 0 && height.isNotEmpty() && gender != 2) {
                    // This activity is added to both lists, whichever device was chosen, as a
                    // WeakReference so the entries do not keep it from being collected.
                    FatMeasure636BNewActivity.activityList.add(WeakReference(this@FatDeviceListActivity))
                    FatMeasureActivity.activityList.add(WeakReference(this@FatDeviceListActivity))
                    this@FatDeviceListActivity.startActivity(Intent(this@FatDeviceListActivity,activityClass))
                } else {
                    ToastUtil.show("连接设备需要先补全身高、年龄、性别")
                    // The page URL is the H5 host for ENV_INDEX plus the new access token and
                    // fixed source/from query parameters.
                    val url =
                        (GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/ihecMiniwechat/healthInfo?token="
                                + CurrentUserInfo.get().newAccessToken
                                + "&source=zzApp-healthInfo&from=todoTask_recipes")
                    WebViewActivity.jump(this@FatDeviceListActivity, url, "健康信息", false)
                }
            }

            // Whatever isUserLogout says, a failure only logs and toasts; no screen is started.
            override fun onFailed(isUserLogout: Boolean) {
                ZZLog.log("FatDeviceListActivity: getUserInfo - fail")
                ToastUtil.show("获取用户信息失败，请重试")
            }
        }, false)
    }
}
