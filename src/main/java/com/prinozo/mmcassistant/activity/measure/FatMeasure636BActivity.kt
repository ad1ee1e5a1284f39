/*
 * Drives a body-fat scale session from Bluetooth scan to a computed body-composition model.
 * initEventAndData starts a search, and the first PeripheralTorre device found or reported
 * connectable is handed to the controller for connection. Once connected, a one-second delayed
 * step registers the measurement listener, syncs time and sends the measure command. Live readings
 * show the formatted weight; a locked reading that is not a heart-rate pass is stored with the
 * current user and, for the 8-electrode calculation types, turned into a PPBodyFatModel kept in
 * DataUtil. MeasureState gates measuring, pause and resume stop and restart scanning, and all
 * status text reaches the screen through a main-looper post.
 */
package com.prinozo.mmcassistant.activity.measure

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPSearchDeviceInfoInterface
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PeripheralTorre.PPBlutoothPeripheralTorreController
import com.norveto.ppscale.search.PPSearchManager
import com.norveto.ppscale.vo.PPScaleSendState
import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.databinding.ActivityFatMeasureBinding
import com.prinozo.mmcassistant.network.ServerUrl
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.network.legacy.MyACallBack
import com.prinozo.mmcassistant.util.DataUtil
import com.prinozo.mmcassistant.webview.WebViewActivity
import org.json.JSONException
import org.json.JSONObject

class FatMeasure636BActivity : ModelActivity<ActivityFatMeasureBinding>() {
    companion object {
        private const val TAG = "FatMeasure636BNewActivity"
    }

    // UI 相关
    private val mainHandler = Handler(Looper.getMainLooper())

    // 设备相关
    private var deviceSearchManager: PPSearchManager? = null
    /**
     * Created in setupUI and set to null in cleanupResources, so every use goes through a safe
     * call and becomes a no-op after destruction.
     */
    private var bluetoothController: PPBlutoothPeripheralTorreController? = null
    /**
     * Set when a PeripheralTorre device is found or reported connectable; onResume reads it to
     * skip rescanning once a device has been picked.
     */
    private var connectedDevice: PPDeviceModel? = null

    // 状态管理 - 封装成数据类
    private data class MeasureState(
        var isConnected: Boolean = false,
        var isMeasuring: Boolean = false,
        var isActivityResumed: Boolean = false
    ) {
        /**
         * True only for the connected-and-idle combination; for example, after
         * handleDeviceConnected sets isConnected while isMeasuring is still false,
         * startMeasurement may proceed.
         */
        fun canStartMeasure(): Boolean = isConnected && !isMeasuring
        /**
         * Leaves isActivityResumed untouched, because a disconnect says nothing about the
         * lifecycle and the Bluetooth-on handler still needs that flag.
         */
        fun reset() {
            isConnected = false
            isMeasuring = false
        }
    }

    /**
     * A single mutable instance read and written by the Bluetooth callbacks, the delayed
     * measurement start and the lifecycle methods.
     */
    private val measureState = MeasureState()

    /**
     * Starts false, so a resume that follows no pause does not launch another search; onPause sets
     * it and onResume consumes it.
     */
    private var searchStoppedOnPause = false

    // 常量定义
    private object Constants {
        /**
         * Converted with toInt() when passed to the search manager; 300000 fits easily in an Int.
         */
        const val SCAN_TIMEOUT_MS = 300000L // 5分钟
        const val CONNECTION_DELAY_MS = 1000L
        const val TAG = "FatMeasure636BNewActivity"
    }

    // 体重格式化器
    private object WeightFormatter {
        fun format(bodyData: PPBodyBaseModel, device: PPDeviceModel?): String {
            val weight = bodyData.ppWeightKg
            val unit = bodyData.unit
            // A missing device or accuracy type falls back to 0 before formatting; the result is
            // the formatted value, one space, then the unit text for bodyData.unit.
            val accuracy = device?.deviceAccuracyType?.type ?: 0
            return PPUtil.getWeightValueD(unit, weight, accuracy, true) +
                    " " + PPUtil.getWeightUnit(bodyData.unit)
        }
    }

    // 8电极算法支持检查器
    private object DeviceTypeChecker {
        /**
         * A null device gives a null subject, which matches no listed type and so returns false;
         * only the six Alternate8 variants return true.
         */
        fun is8ElectrodeAlgorithm(device: PPDeviceModel?): Boolean {
            return when (device?.deviceCalcuteType) {
                PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8,
                PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0,
                PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1,
                PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2,
                PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3,
                PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4 -> true

                else -> false
            }
        }
    }

    // 统一的日志工具类
    private object BodyCompositionLogger {
        private const val TAG = "FatMeasure636BNewActivity"

        /**
         * Called before the fat model is built, so the inputs are logged even if the calculation
         * throws; the user line is skipped when no user model is attached.
         */
        fun logMeasureInfo(bodyData: PPBodyBaseModel) {
            Log.d(TAG, "=== 开始8电极算法计算 ===")
            Log.d(TAG, "设备类型: ${bodyData.deviceModel?.deviceCalcuteType}")
            Log.d(TAG, "体重: ${bodyData.ppWeightKg} kg")

            bodyData.userModel?.let { user ->
                Log.d(
                    TAG,
                    "用户信息: 性别=${user.sex}, 身高=${user.userHeight}cm, 年龄=${user.age}岁"
                )
            }
        }

        fun logCalculationResults(fatModel: PPBodyFatModel) {
            Log.d(TAG, "=== 基本体成分指标 ===")
            Log.d(
                TAG,
                "体重: ${fatModel.ppWeightKg}kg | BMI: ${fatModel.ppBMI} | 体脂率: ${fatModel.ppFat}%"
            )
            Log.d(
                TAG,
                "肌肉量: ${fatModel.ppMuscleKg}kg | 骨量: ${fatModel.ppBoneKg}kg | 水分: ${fatModel.ppWaterPercentage}%"
            )
            Log.d(
                TAG,
                "基础代谢: ${fatModel.ppBMR}kcal | 内脏脂肪: ${fatModel.ppVisceralFat}"
            )

            Log.d(TAG, "=== 健康评估 ===")
            Log.d(
                TAG,
                "身体年龄: ${fatModel.ppBodyAge}岁 | 身体评分: ${fatModel.ppBodyScore}分"
            )
            Log.d(
                TAG,
                "体型: ${fatModel.ppBodyType} | 健康评估: ${fatModel.ppBodyHealth}"
            )

            // Heart rate is logged only when positive, so measurements without a heart-rate value
            // leave no line for it.
            if (fatModel.ppHeartRate > 0) {
                Log.d(TAG, "心率: ${fatModel.ppHeartRate}bpm")
            }
        }
    }

    // 设备搜索回调 - 使用lambda表达式
    private val deviceFoundCallback = PPSearchDeviceInfoInterface { deviceModel, _ ->
        deviceModel?.let { handleDeviceFound(it) }
    }

    // 蓝牙状态监听
    private val bluetoothStateCallback = object : PPBleStateInterface {
        // The same object is passed to both the search and the connection calls, so scan and
        // connection states all arrive through this one handler.
        override fun monitorBluetoothWorkState(
            workState: PPBleWorkState?,
            peripheralModel: PPDeviceModel?
        ) {
            when (workState) {
                PPBleWorkState.PPBleWorkStateSearching -> {
                    updateStatusUI("正在扫描设备...")
                }

                PPBleWorkState.PPBleStateSearchCanceled -> {
                    updateStatusUI("扫描已停止")
                }

                PPBleWorkState.PPBleWorkSearchTimeOut -> {
                    updateStatusUI("扫描超时，未发现8电极体脂秤")
                }

                // A connectable report for a PeripheralTorre device goes to
                // handleDeviceCanConnect, which starts a connection much as handleDeviceFound
                // does.
                PPBleWorkState.PPBleWorkStateCanBeConnected -> {
                    peripheralModel?.let { handleDeviceCanConnect(it) }
                }

                PPBleWorkState.PPBleWorkStateConnecting -> {
                    updateStatusUI("正在连接设备...")
                }

                PPBleWorkState.PPBleWorkStateConnected -> {
                    handleDeviceConnected()
                }

                PPBleWorkState.PPBleWorkStateDisconnected -> {
                    handleDeviceDisconnected()
                }

                else -> {}
            }
        }

        override fun monitorBluetoothSwitchState(state: PPBleSwitchState?) {
            when (state) {
                PPBleSwitchState.PPBleSwitchStateOff -> {
                    updateStatusUI("请开启蓝牙")
                    showToast("请开启蓝牙")
                }

                PPBleSwitchState.PPBleSwitchStateOn -> {
                    updateStatusUI("蓝牙已开启")
                    // Rescans when Bluetooth comes back only while the screen is resumed, so a
                    // paused activity does not start scanning.
                    if (measureState.isActivityResumed) {
                        startDeviceSearch()
                    }
                }

                else -> {}
            }
        }

        override fun monitorMtuChange(peripheralModel: PPDeviceModel) {}
    }

    // 时间同步回调
    private val timeSync = PPBleSendResultCallBack { sendState ->
        val status = if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
            "时间同步成功，请站上体脂秤"
        } else {
            "时间同步失败，请重试"
        }
        // On success the user is told to step onto the scale; any other send state is reported as
        // a failed sync.
        updateStatusUI(status)
    }

    // 测量数据回调
    private val measurementDataCallback = object : PPDataChangeListener {
        // Intermediate readings only refresh the weight text; state and stored data stay unchanged
        // until a locked reading arrives.
        override fun monitorProcessData(bodyData: PPBodyBaseModel?, device: PPDeviceModel?) {
            bodyData?.let {
                val weightText = WeightFormatter.format(it, device)
                updateStatusUI("正在测量: $weightText")
            }
        }

        override fun monitorLockData(bodyData: PPBodyBaseModel?, device: PPDeviceModel?) {
            bodyData?.let {
                // A locked frame flagged as heart rating only changes the status; a later lock
                // without the flag completes the measurement.
                if (it.isHeartRating) {
                    updateStatusUI("心率测量中...")
                } else {
                    handleMeasurementComplete(it, device)
                }
            }
        }

        override fun monitorOverWeight() {
            updateStatusUI("超重警告")
            // Clearing isMeasuring lets canStartMeasure pass again, while isConnected is left as
            // it was.
            measureState.isMeasuring = false
        }

        override fun monitorDataFail(bodyData: PPBodyBaseModel?, device: PPDeviceModel?) {
            updateStatusUI("测量失败，请重试")
            measureState.isMeasuring = false
        }
    }

    /**
     * The controller must exist before scanning because the found and connectable handlers use it
     * as soon as a device shows up.
     */
    override fun initEventAndData() {
        setupUI()
        startDeviceSearch()
    }

    /**
     * 设置UI组件
     */
    private fun setupUI() {
        binding.tbv.setOnClickListener { finish() }
        bluetoothController = PPBlutoothPeripheralTorreController()
        updateStatusUI("准备扫描设备...")
    }

    /**
     * 开始搜索设备
     */
    private fun startDeviceSearch() {
        updateStatusUI("正在扫描8电极体脂秤...")

        // Keeps the shared search-manager instance so onPause, handleDeviceFound and
        // cleanupResources can stop this search.
        deviceSearchManager = PPSearchManager.getInstance().apply {
            startSearchDeviceList(
                Constants.SCAN_TIMEOUT_MS.toInt(),
                deviceFoundCallback,
                bluetoothStateCallback
            )
        }
    }

    /**
     * 处理设备发现
     */
    private fun handleDeviceFound(device: PPDeviceModel) {
        Log.d(TAG, "发现设备: ${device.devicePeripheralType}")

        // Any other peripheral type is only logged and scanning goes on; the first matching device
        // stops the search and is connected.
        if (device.devicePeripheralType == PPScaleDefine.PPDevicePeripheralType.PeripheralTorre) {
            deviceSearchManager?.stopSearch()
            connectedDevice = device
            connectToDevice(device)
        }
    }

    /**
     * 连接设备
     */
    private fun connectToDevice(device: PPDeviceModel) {
        updateStatusUI("正在连接设备: ${device.deviceName}")
        bluetoothController?.startConnect(device, bluetoothStateCallback)
    }

    /**
     * 处理设备可连接状态
     */
    private fun handleDeviceCanConnect(device: PPDeviceModel) {
        if (device.devicePeripheralType == PPScaleDefine.PPDevicePeripheralType.PeripheralTorre) {
            connectedDevice = device
            bluetoothController?.let {
                // Stops scanning through the controller, then connects to the reported device with
                // the same state callback.
                it.stopSeach()
                it.startConnect(device, bluetoothStateCallback)
            }
        }
    }

    /**
     * 处理设备已连接状态
     */
    private fun handleDeviceConnected() {
        measureState.isConnected = true
        updateStatusUI("设备连接成功，准备测量")

        // The measurement starts CONNECTION_DELAY_MS (1000 ms) after the connected state;
        // startMeasurement rechecks the state then, so a disconnect in between makes it show the
        // not-connected message instead of sending commands.
        mainHandler.postDelayed({
            startMeasurement()
        }, Constants.CONNECTION_DELAY_MS)
    }

    /**
     * 处理设备断开连接
     */
    private fun handleDeviceDisconnected() {
        measureState.reset()
        updateStatusUI("设备连接断开")
    }

    /**
     * 开始测量
     */
    private fun startMeasurement() {
        // A refusal only updates the status text; nothing here retries it.
        if (!measureState.canStartMeasure()) {
            val message = when {
                !measureState.isConnected -> "设备未连接，请重新扫描"
                measureState.isMeasuring -> "正在测量中，请稍候..."
                else -> "测量条件不满足"
            }
            updateStatusUI(message)
            return
        }

        // Set before the commands go out, so a second connected event inside the delay window is
        // refused as already measuring.
        measureState.isMeasuring = true
        updateStatusUI("请站上体脂秤开始测量...")

        // Registers the data listener first, then syncs time, then sends the measure command with
        // an empty result callback; a null controller or device manager skips all three.
        bluetoothController?.torreDeviceManager?.run {
            registDataChangeListener(measurementDataCallback)
            syncTime(timeSync)
            startMeasure { }
        }
    }

    /**
     * 处理测量完成
     */
    private fun handleMeasurementComplete(
        bodyData: PPBodyBaseModel,
        device: PPDeviceModel?
    ) {
        val weightText = WeightFormatter.format(bodyData, device)
        updateStatusUI("测量完成: $weightText")

        // 设置用户信息
        bodyData.userModel = DataUtil.getUserModel()
        // The base model is stored with the user attached, and DataUploader later reads both the
        // body data and the user back from DataUtil.
        DataUtil.setBodyBaseModel(bodyData)

        // 检查是否支持8电极算法并进行计算
        if (DeviceTypeChecker.is8ElectrodeAlgorithm(device)) {
            // Devices of any other calculation type stop at the else branch with isMeasuring
            // cleared and no fat model stored.
            processBodyComposition(bodyData)
        } else {
            updateStatusUI("该设备不支持8电极算法")
            measureState.isMeasuring = false
        }
    }

    /**
     * 处理体脂计算
     */
    private fun processBodyComposition(bodyData: PPBodyBaseModel) {
        try {
            BodyCompositionLogger.logMeasureInfo(bodyData)

            // Constructing PPBodyFatModel from the base model does the calculation; an exception
            // is caught below, shown in the status and clears isMeasuring, while success leaves
            // isMeasuring set and only shows the submitting message.
            PPBodyFatModel(bodyData).also {
                DataUtil.setBodyDataModel(it)
                BodyCompositionLogger.logCalculationResults(it)
            }

            updateStatusUI("正在提交数据...")
        } catch (e: Exception) {
            Log.e(TAG, "体脂计算失败", e)
            updateStatusUI("体脂计算失败: ${e.message}")
            measureState.isMeasuring = false
        }
    }

    /**
     * 处理上传结果
     */
    private fun handleUploadResult(success: Boolean, msg: String, fatModel: PPBodyFatModel?) {
        // Cleared first, so every outcome, including a parse failure below, ends the measuring
        // state.
        measureState.isMeasuring = false

        if (success && fatModel != null) {
            updateStatusUI("体脂数据上传成功")
            try {
                // msg is read as the full response JSON, which createUploadCallback passes on
                // success; {"data":{"detection_id":42}} yields 42, and a missing key is only
                // logged, with no navigation.
                val data = JSONObject(msg)
                val detectionId = data.getJSONObject("data").getLong("detection_id")
                navigateToResult(detectionId)
            } catch (e: Exception) {
                Log.e(TAG, "解析detection_id失败", e)
            }
        } else {
            updateStatusUI("体脂数据上传失败: $msg")
        }
    }

    /**
     * 导航到结果页面
     */
    private fun navigateToResult(detectionId: Long) {
        // For detectionId 42 the path becomes /measure/tz/result?detectionId=42, which
        // ServerUrl.getH5Url turns into the page URL; the activity finishes after the jump.
        val url = ServerUrl.getH5Url("/measure/tz/result?detectionId=$detectionId")
        WebViewActivity.jump(this, url, "体脂测量结果", false)
        finish()
    }

    /**
     * 上传体脂数据 - 使用回调方式
     */
    private class DataUploader(private val activity: FatMeasure636BActivity) {
        /**
         * Reports every outcome through callback: synchronously for missing data or a thrown
         * exception, and from the HTTP response otherwise.
         */
        fun uploadBodyFatData(fatModel: PPBodyFatModel, callback: (Boolean, String?) -> Unit) {
            try {
                val bodyModel = DataUtil.getBodyBaseModel()
                val userModel = bodyModel?.userModel

                // Both the stored base model and its user must exist, because the parameters need
                // the user's sex, age and height.
                if (bodyModel == null || userModel == null) {
                    callback(false, "用户数据为空")
                    return
                }

                val params = buildUploadParams(bodyModel, userModel)

                // The base URL is picked from GlobalUrl.NEW_SERVICE_URLS by GlobalUrl.ENV_INDEX,
                // and the parameters go as a flat string map.
                ViseHttp.POST("/api/v2/wechat/body/fat/docking/save")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                    .addParams(params)
                    .request(createUploadCallback(callback))

            } catch (e: Exception) {
                Log.e(TAG, "体脂数据上传失败", e)
                callback(false, e.message ?: "上传异常")
            }
        }

        private fun buildUploadParams(
            bodyModel: PPBodyBaseModel,
            userModel: PPUserModel
        ): HashMap<String, String> {
            return HashMap<String, String>().apply {
                // 基础用户信息
                put("sex", if (userModel.sex == PPUserGender.PPUserGenderMale) "0" else "1")
                // Every value is sent as a string, and sex maps male to "0" and any other gender
                // to "1". The ten impedance fields carry the encoded 20 kHz and 100 kHz values for
                // both arms, both legs and the trunk.
                put("age", userModel.age.toString())
                put("height", userModel.userHeight.toString())
                put("weightKg", bodyModel.ppWeightKg.toString())

                // 20KHz阻抗数据
                put("z20KhzLeftArmEnCode", bodyModel.z20KhzLeftArmEnCode.toString())
                put("z20KhzRightArmEnCode", bodyModel.z20KhzRightArmEnCode.toString())
                put("z20KhzLeftLegEnCode", bodyModel.z20KhzLeftLegEnCode.toString())
                put("z20KhzRightLegEnCode", bodyModel.z20KhzRightLegEnCode.toString())
                put("z20KhzTrunkEnCode", bodyModel.z20KhzTrunkEnCode.toString())

                // 100KHz阻抗数据
                put("z100KhzLeftArmEnCode", bodyModel.z100KhzLeftArmEnCode.toString())
                put("z100KhzRightArmEnCode", bodyModel.z100KhzRightArmEnCode.toString())
                put("z100KhzLeftLegEnCode", bodyModel.z100KhzLeftLegEnCode.toString())
                put("z100KhzRightLegEnCode", bodyModel.z100KhzRightLegEnCode.toString())
                put("z100KhzTrunkEnCode", bodyModel.z100KhzTrunkEnCode.toString())

                // 其他参数
                put("source", "6")
                // source, measure_type and equipment_no are constants sent with every upload,
                // whatever the user or device.
                put("measure_type", "3")
                put("equipment_no", "CF636BLE")
            }
        }

        private fun createUploadCallback(callback: (Boolean, String?) -> Unit): MyACallBack<Any> {
            return object : MyACallBack<Any>() {
                override fun onResponse(t: Any?) {
                    try {
                        // A body that is not JSON, lacks status, or has a non-zero status without
                        // msg throws JSONException and is reported as a failure with the exception
                        // message.
                        val jsonObject = JSONObject(t.toString())
                        // A status of 0 is treated as success and anything else yields the server
                        // msg. The resulting string is passed to callback.
                        if (jsonObject.getInt("status") == 0) {
                            callback(true, t.toString())
                        } else {
                            callback(false, jsonObject.getString("msg"))
                        }
                    } catch (e: JSONException) {
                        Log.e(TAG, "解析上传响应失败", e)
                        callback(false, e.message)
                    }
                }

                /**
                 * The base error handling runs first, then the message is forwarded as a failure.
                 */
                override fun onMyError(code: Int, msg: String?) {
                    super.onMyError(code, msg)
                    callback(false, msg)
                }
            }
        }
    }

    /**
     * 更新状态UI
     */
    private fun updateStatusUI(message: String) {
        // Posting to the main looper lets Bluetooth and network callbacks from other threads
        // update the view; messages are applied in posting order, so the last posted text stays on
        // screen.
        mainHandler.post {
            binding.tvState.text = message
        }
    }

    /**
     * 显示Toast消息
     */
    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply {
            show()
        }
    }

    override fun onResume() {
        super.onResume()
        measureState.isActivityResumed = true
        // Rescans only when onPause stopped a search and no device has been chosen; the flag is
        // then reset so repeated resumes do not start more searches.
        if (searchStoppedOnPause && connectedDevice == null) {
            startDeviceSearch()
        }
        searchStoppedOnPause = false
    }

    override fun onPause() {
        super.onPause()
        measureState.isActivityResumed = false
        // Scanning stops on every pause, but an existing connection is kept.
        deviceSearchManager?.stopSearch()
        searchStoppedOnPause = true
    }

    override fun onDestroy() {
        super.onDestroy()
        cleanupResources()
    }

    /**
     * 清理资源
     */
    private fun cleanupResources() {
        // Disconnects through the controller before dropping its reference, so later controller
        // calls are skipped by their safe calls; isMeasuring is cleared, but isConnected keeps its
        // value.
        bluetoothController?.disConnect()
        deviceSearchManager?.stopSearch()
        bluetoothController = null
        measureState.isMeasuring = false
    }

    override fun getContentView(): Int = R.layout.activity_fat_measure
}
