/*
 * Runs one Bluetooth body-composition measurement from scan to upload: PPSearchManager finds a
 * scale, PPBlutoothPeripheralIceController connects to it and delivers its readings,
 * PPBodyFatModel computes the body composition, and a ViseHttp POST stores the result and then
 * opens the result web page. Control moves only through callbacks. The search listener, or the
 * CanBeConnected work state, picks a PeripheralIce device and connects to it. The Connected state
 * starts measuring by registering the data listener and syncing the time, and the final lock
 * reading is stored in DataUtil, computed and uploaded. The callbacks share the isConnected and
 * isMeasuring flags, which are reset on disconnect, on failures and on the upload outcome.
 */
package com.prinozo.mmcassistant.activity.measure

import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPSearchDeviceInfoInterface
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PeripheralIce.PPBlutoothPeripheralIceController
import com.norveto.ppscale.search.PPSearchManager
import com.norveto.ppscale.vo.PPScaleSendState
import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.databinding.ActivityFatMeasureBinding
import com.prinozo.mmcassistant.model.CurrentUserInfo
import com.prinozo.mmcassistant.network.ServerUrl
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.network.legacy.MyACallBack
import com.prinozo.mmcassistant.util.AudioPlayerUtil
import com.prinozo.mmcassistant.util.DataUtil
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.webview.WebViewActivity
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * 8电极蓝牙体脂测量页面
 * 支持基于8电极算法的体脂测量
 *
 */
class FatMeasureActivity : ModelActivity<ActivityFatMeasureBinding?>() {

    /**
     * Created in initViews and set to null in onDestroy, so any ?. call on it before creation or
     * after destruction does nothing.
     */
    private var controller: PPBlutoothPeripheralIceController? = null

    private var TAG = "FatMeasureActivity"

    /**
     * Reassigned from PPSearchManager.getInstance() on every call to startDeviceScanning.
     */
    var ppScale: PPSearchManager? = null

    /**
     * The chosen scale. It stays null until a PeripheralIce device is reported, and while it is
     * non-null, onResume will not start a new scan.
     */
    private var deviceModel: PPDeviceModel? = null
    private var isConnected = false
    /**
     * Guards startMeasuring against a second start. Disconnect, overweight, data failure, the end
     * of the calculation and every upload outcome set it back to false.
     */
    private var isMeasuring = false
    /**
     * True only between onResume and onPause. The Bluetooth-on callback reads it so that scanning
     * restarts only while the screen is in front.
     */
    private var isOnResume = false
    /**
     * Set by onPause and read then cleared by onResume, so a scan is restarted only when onPause
     * actually stopped one.
     */
    private var searchStoppedOnPause = false

    /**
     * 设备搜索监听
     */
    private val searchDeviceInfoInterface = PPSearchDeviceInfoInterface { model, errType ->
        // 发现设备
        if (model == null) return@PPSearchDeviceInfoInterface

        // A null model is dropped above, and errType is never read. Devices of any other
        // peripheral type are only logged.
        Log.d(TAG, ": " + model.devicePeripheralType)
        // 检查设备类型，支持8电极体脂秤
        if (model.devicePeripheralType == PPScaleDefine.PPDevicePeripheralType.PeripheralIce) {
            updateUI("发现8电极体脂秤: ${model.deviceName}")
            // The search stops before the connection is opened, and the device is kept in the
            // field so that startConnectDevice can read it.
            ppScale?.stopSearch()
            deviceModel = model
            startConnectDevice()
        }
    }

    /**
     * 蓝牙状态监听
     */
    private val bleStateInterface = object : PPBleStateInterface {
        // Turns each work state into a status line. Only CanBeConnected, Connected and
        // Disconnected also change state or trigger further steps.
        override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?) {
            when (ppBleWorkState) {
                PPBleWorkState.PPBleWorkStateSearching -> {
                    updateUI("正在扫描设备...")
                }
                PPBleWorkState.PPBleStateSearchCanceled -> {
                    updateUI("扫描已停止")
                }
                PPBleWorkState.PPBleWorkSearchTimeOut -> {
                    updateUI("扫描超时，未发现8电极体脂秤")
                }
                PPBleWorkState.PPBleWorkStateCanBeConnected -> {
                    // 只连接8电极体脂秤
                    deviceModel?.let { device ->
                        if (device.devicePeripheralType == PPScaleDefine.PPDevicePeripheralType.PeripheralIce) {
                            // The deviceModel parameter hides the field inside this callback, so
                            // the field has to be named through the activity.
                            this@FatMeasureActivity.deviceModel = device
                            updateUI("发现8电极体脂秤: ${device.deviceName}")
                            controller?.stopSeach()
                            // Passes this same state listener, so the Connecting and Connected
                            // states for this device come back into this method.
                            controller?.startConnect(device, this)
                        }
                    }
                }
                PPBleWorkState.PPBleWorkStateConnecting -> {
                    updateUI("正在连接设备...")
                }
                PPBleWorkState.PPBleWorkStateConnected -> {
                    // isConnected must be set before startMeasuring runs, because startMeasuring
                    // returns early while it is false.
                    isConnected = true
                    updateUI("设备连接成功，准备测量")
                    // 连接成功后开始测量
                    startMeasuring()
                }
                PPBleWorkState.PPBleWorkStateDisconnected -> {
                    // Both flags are cleared so that a later Connected state can start a fresh
                    // measurement. Nothing here starts a new scan.
                    isConnected = false
                    isMeasuring = false
                    updateUI("设备连接断开")
                }
                else -> {}
            }
        }

        override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {
            when (ppBleSwitchState) {
                PPBleSwitchState.PPBleSwitchStateOff -> {
                    updateUI("请开启蓝牙")
                    // Besides the status line, a toast is shown because Bluetooth being off blocks
                    // every later step.
                    Toast.makeText(this@FatMeasureActivity, "请开启蓝牙", Toast.LENGTH_SHORT).show()
                }
                PPBleSwitchState.PPBleSwitchStateOn -> {
                    updateUI("蓝牙已开启")
                    // Scanning resumes only in the foreground. Otherwise onResume decides whether
                    // to restart it.
                    if (isOnResume) {
                        startDeviceScanning()
                    }
                }
                else -> {}
            }
        }

        override fun monitorMtuChange(deviceModel: PPDeviceModel?) {
            // Only reports the new MTU. Nothing else depends on this callback.
            updateUI("MTU已更新: ${deviceModel?.mtu}")
        }
    }

    /**
     * 数据变化监听
     */
    private val dataChangeListener = object : PPDataChangeListener {
        // Live, not-yet-stable readings, used only to show the weight. The kilograms are converted
        // to the reading's own unit at the device's accuracy.
        override fun monitorProcessData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            bodyBaseModel?.let {
                val weightUnit = PPUtil.getWeightUnit(it.unit)
                val weight = PPUtil.getWeightValueD(
                    it.unit,
                    it.ppWeightKg,
                    deviceModel!!.deviceAccuracyType.type,
                    true
                )
                updateUI("正在测量: ${weight} ${weightUnit}")
            }
        }

        // The stable reading that drives the calculation. A reading flagged as heart-rating only
        // updates the status and plays audio, and only a reading without that flag is stored and
        // computed.
        override fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            bodyBaseModel?.let {
                val weightUnit = PPUtil.getWeightUnit(it.unit)
                val weight = PPUtil.getWeightValueD(
                    it.unit,
                    it.ppWeightKg,
                    deviceModel!!.deviceAccuracyType.type,
                    true
                )

                if (it.isHeartRating) {
                    updateUI("心率测量中...")
                    AudioPlayerUtil.playAudio(this@FatMeasureActivity, "heartRateMeasure.wav")
                } else {
                    updateUI("测量完成: ${weight} ${weightUnit}")
                    AudioPlayerUtil.playAudio(this@FatMeasureActivity, "bodyfatMeasure.wav")

                    // The current user profile is attached before storing, because
                    // calculate8ElectrodeFat reads this same model back from DataUtil, and
                    // uploadBodyFatData returns early when its userModel is null.
                    it.userModel = DataUtil.getUserModel()
                    DataUtil.setBodyBaseModel(it)

                    // 检查是否为8电极设备并使用正确的计算方法
                    if (is8ElectrodeAlgorithm(deviceModel)) {
                        calculate8ElectrodeFat()
                    } else {
                        updateUI("该设备不支持8电极算法")
                    }
                }
            }
        }

        override fun monitorOverWeight() {
            // Clearing isMeasuring lets a later Connected state start measuring again.
            updateUI("超重警告")
            isMeasuring = false
        }

        override fun monitorDataFail(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            updateUI("测量失败，请重试")
            isMeasuring = false
        }
    }

    /**
     * initViews must run first because it creates the controller that the scan callbacks use to
     * connect.
     */
    override fun initEventAndData() {
        initViews()
        startDeviceScanning()
    }

    private fun initViews() {
        // Stops any audio that is still playing before the page closes.
        binding!!.tbv.setOnClickListener {
            AudioPlayerUtil.stopAudio()
            finish()
        }
        // Keeps the screen on for the whole measurement. onDestroy removes the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        controller = PPBlutoothPeripheralIceController()
        updateUI("准备扫描设备...")
        AudioPlayerUtil.playAudio(this@FatMeasureActivity, "startMeasure.wav")
    }

    private fun startDeviceScanning() {
        updateUI("正在扫描8电极体脂秤...")
        ppScale = PPSearchManager.getInstance()
        // Both listeners are passed in, so devices found by the search and work-state changes
        // arrive through the callbacks above.
        ppScale?.startSearchDeviceList(300000, searchDeviceInfoInterface, bleStateInterface)
    }

    private fun startConnectDevice() {
        // Does nothing when no device has been chosen.
        deviceModel?.let { device ->
            updateUI("正在连接设备: ${device.deviceName}")
            controller?.startConnect(device, bleStateInterface)
        }
    }

    /**
     * The checks run in order: not connected returns first, then already measuring. Example: a
     * second Connected state after measuring has started only shows the "please wait" text.
     */
    private fun startMeasuring() {
        if (!isConnected) {
            updateUI("设备未连接，请重新扫描")
            return
        }

        if (isMeasuring) {
            updateUI("正在测量中，请稍候...")
            return
        }

        isMeasuring = true
        updateUI("请站上体脂秤开始测量...")

        // The listener is registered before the time sync is sent, so readings arrive whether or
        // not the sync succeeds.
        controller?.registDataChangeListener(dataChangeListener)

        // 同步时间
        syncDeviceTime()
    }

    /**
     * The result only changes the status text. A failed sync leaves isMeasuring true and does not
     * stop the measurement.
     */
    private fun syncDeviceTime() {
        updateUI("正在同步设备时间...")
        controller?.syncTime(object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    updateUI("时间同步成功，请站上体脂秤")
                } else {
                    updateUI("时间同步失败，请重试")
                }
            }
        })
    }

    /**
     * Callbacks may arrive off the main thread, so the view update is posted with runOnUiThread.
     * The TextView is looked up again on each call.
     */
    private fun updateUI(message: String) {
        runOnUiThread {
            findViewById<TextView>(R.id.tv_state).text = message
        }
    }

    /**
     * 检查设备是否使用8电极算法
     */
    private fun is8ElectrodeAlgorithm(deviceModel: PPDeviceModel?): Boolean {
        // A null model gives a null subject and falls to false. Example:
        // PPDeviceCalcuteTypeAlternate8_2 gives true, and any type outside these six gives false.
        return when (deviceModel?.deviceCalcuteType) {
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8,
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0,
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1,
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2,
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3,
            PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4 -> true
            else -> false
        }
    }

    /**
     * 使用8电极算法计算体脂数据
     */
    private fun calculate8ElectrodeFat() {
        // Any exception thrown while building or reading the model is caught below, and it clears
        // isMeasuring.
        try {
            updateUI("正在使用8电极算法计算体成分...")

            // Reads back the model that monitorLockData stored, with the user profile attached.
            val bodyBaseModel = DataUtil.getBodyBaseModel()
            if (bodyBaseModel == null) {
                updateUI("测量数据为空，无法计算")
                isMeasuring = false
                return
            }

            Log.d(TAG, "开始8电极算法计算")
            Log.d(TAG, "设备类型: ${bodyBaseModel.deviceModel?.deviceCalcuteType}")
            Log.d(TAG, "设备mac: ${bodyBaseModel.deviceModel?.deviceMac}")
            Log.d(TAG, "体重: ${bodyBaseModel.ppWeightKg}")
            Log.d(TAG, "用户信息: 性别=${bodyBaseModel.userModel?.sex}, 身高=${bodyBaseModel.userModel?.userHeight}, 年龄=${bodyBaseModel.userModel?.age}")

            // 使用8电极算法计算体成分
            val bodyFatModel = PPBodyFatModel(bodyBaseModel)
            // The computed model is kept in DataUtil next to the base model.
            DataUtil.setBodyDataModel(bodyFatModel)

            AudioPlayerUtil.playAudio(this@FatMeasureActivity, "overMeasure.wav")

            // 1. 基本体成分指标
            Log.d(TAG, "=== 基本体成分指标 ===")
            // This block and the ones below it only write computed values to the log. Nothing else
            // in this method reads them.
            Log.d(TAG, "体重: ${bodyFatModel.ppWeightKg} kg")
            Log.d(TAG, "BMI: ${bodyFatModel.ppBMI}")
            Log.d(TAG, "体脂率: ${bodyFatModel.ppFat}%")
            Log.d(TAG, "肌肉量: ${bodyFatModel.ppMuscleKg} kg")
            Log.d(TAG, "骨量: ${bodyFatModel.ppBoneKg} kg")
            Log.d(TAG, "水分: ${bodyFatModel.ppWaterPercentage}%")
            Log.d(TAG, "基础代谢: ${bodyFatModel.ppBMR} kcal")
            Log.d(TAG, "内脏脂肪: ${bodyFatModel.ppVisceralFat}")

            // 2. 详细体成分数据
            Log.d(TAG, "=== 详细体成分数据 ===")
            Log.d(TAG, "身体年龄: ${bodyFatModel.ppBodyAge}岁")
            Log.d(TAG, "身体评分: ${bodyFatModel.ppBodyScore}分")
            Log.d(TAG, "蛋白质: ${bodyFatModel.ppProteinKg} kg (${bodyFatModel.ppProteinPercentage}%)")
            Log.d(TAG, "无机盐: ${bodyFatModel.ppMineralKg} kg")
            Log.d(TAG, "细胞量: ${bodyFatModel.ppCellMassKg} kg")
            Log.d(TAG, "骨骼肌: ${bodyFatModel.ppBodySkeletalKg} kg")
            Log.d(TAG, "皮下脂肪: ${bodyFatModel.ppBodyFatSubCutKg} kg (${bodyFatModel.ppBodyFatSubCutPercentage}%)")

            // 3. 水分详细数据
            Log.d(TAG, "=== 水分详细数据 ===")
            Log.d(TAG, "总水分: ${bodyFatModel.ppWaterKg} kg")
            Log.d(TAG, "细胞内液: ${bodyFatModel.ppWaterICWKg} kg")
            Log.d(TAG, "细胞外液: ${bodyFatModel.ppWaterECWKg} kg")

            // 4. 各部位肌肉量
            Log.d(TAG, "=== 各部位肌肉量 ===")
            Log.d(TAG, "左臂肌肉: ${bodyFatModel.ppMuscleKgLeftArm} kg (${bodyFatModel.ppMuscleRateLeftArm}%)")
            Log.d(TAG, "右臂肌肉: ${bodyFatModel.ppMuscleKgRightArm} kg (${bodyFatModel.ppMuscleRateRightArm}%)")
            Log.d(TAG, "左腿肌肉: ${bodyFatModel.ppMuscleKgLeftLeg} kg (${bodyFatModel.ppMuscleRateLeftLeg}%)")
            Log.d(TAG, "右腿肌肉: ${bodyFatModel.ppMuscleKgRightLeg} kg (${bodyFatModel.ppMuscleRateRightLeg}%)")
            Log.d(TAG, "躯干肌肉: ${bodyFatModel.ppMuscleKgTrunk} kg (${bodyFatModel.ppMuscleRateTrunk}%)")

            // 5. 各部位脂肪量
            Log.d(TAG, "=== 各部位脂肪量 ===")
            Log.d(TAG, "左臂脂肪: ${bodyFatModel.ppBodyFatKgLeftArm} kg (${bodyFatModel.ppBodyFatRateLeftArm}%)")
            Log.d(TAG, "右臂脂肪: ${bodyFatModel.ppBodyFatKgRightArm} kg (${bodyFatModel.ppBodyFatRateRightArm}%)")
            Log.d(TAG, "左腿脂肪: ${bodyFatModel.ppBodyFatKgLeftLeg} kg (${bodyFatModel.ppBodyFatRateLeftLeg}%)")
            Log.d(TAG, "右腿脂肪: ${bodyFatModel.ppBodyFatKgRightLeg} kg (${bodyFatModel.ppBodyFatRateRightLeg}%)")
            Log.d(TAG, "躯干脂肪: ${bodyFatModel.ppBodyFatKgTrunk} kg (${bodyFatModel.ppBodyFatRateTrunk}%)")

            // 6. 健康评估指标
            Log.d(TAG, "=== 健康评估 ===")
            Log.d(TAG, "体型: ${bodyFatModel.ppBodyType}")
            Log.d(TAG, "体脂等级: ${bodyFatModel.ppFatGrade}")
            Log.d(TAG, "健康评估: ${bodyFatModel.ppBodyHealth}")
            Log.d(TAG, "标准体重: ${bodyFatModel.ppBodyStandardWeightKg} kg")
            Log.d(TAG, "理想体重: ${bodyFatModel.ppIdealWeightKg} kg")
            Log.d(TAG, "体重控制: ${bodyFatModel.ppControlWeightKg} kg")
            Log.d(TAG, "脂肪控制: ${bodyFatModel.ppFatControlKg} kg")

            // 7. 平衡性分析
            Log.d(TAG, "=== 平衡性分析 ===")
            Log.d(TAG, "左右臂平衡等级: ${bodyFatModel.ppBalanceArmsLevel}")
            Log.d(TAG, "左右腿平衡等级: ${bodyFatModel.ppBalanceLegsLevel}")
            Log.d(TAG, "上下肢平衡等级: ${bodyFatModel.ppBalanceArmLegLevel}")
            Log.d(TAG, "左右臂脂肪平衡等级: ${bodyFatModel.ppBalanceFatArmsLevel}")
            Log.d(TAG, "左右腿脂肪平衡等级: ${bodyFatModel.ppBalanceFatLegsLevel}")
            Log.d(TAG, "上下肢脂肪平衡等级: ${bodyFatModel.ppBalanceFatArmLegLevel}")

            // 8. 其他指标
            Log.d(TAG, "=== 其他指标 ===")
            Log.d(TAG, "SMI(骨骼肌指数): ${bodyFatModel.ppSmi}")
            Log.d(TAG, "WHR(腰臀比): ${bodyFatModel.ppWHR}")
            Log.d(TAG, "DCI(每日热量摄入): ${bodyFatModel.ppDCI} kcal")
            Log.d(TAG, "肥胖度: ${bodyFatModel.ppObesity}")
            Log.d(TAG, "去脂体重: ${bodyFatModel.ppLoseFatWeightKg} kg")

            // 9. 心率数据（如果有）
            if (bodyFatModel.ppHeartRate > 0) {
                // The heart rate is logged only when it is positive.
                Log.d(TAG, "心率: ${bodyFatModel.ppHeartRate} bpm")
            }

            // 10. 创建PPBodyDetailModel对象
            val detailModel = PPBodyDetailModel(bodyFatModel)
            // The detail model is built only to be logged here.
            Log.d(TAG, "详细体成分模型: $detailModel")

            // After this status, the upload is started and isMeasuring is cleared right away,
            // without waiting for the request's callbacks. Those callbacks clear it again on their
            // own outcome.
            updateUI("8电极算法计算完成，正在提交数据...")

            // 上传体成分数据到服务端
            uploadBodyFatData(bodyFatModel)

            // 测量完成
            isMeasuring = false

        } catch (e: Exception) {
            // The exception message is shown in the status line as it is.
            Log.e(TAG, "体脂计算失败", e)
            updateUI("体脂计算失败: ${e.message}")
            isMeasuring = false
        }
    }

    /**
     * 上传体脂数据到服务端
     */
    private fun uploadBodyFatData(fatModel: PPBodyFatModel) {
        try {
            // Returns silently when there is no stored model or user profile, so the last status
            // text stays on screen.
            val bodyBaseModel = DataUtil.getBodyBaseModel() ?: return
            val userModel = bodyBaseModel.userModel ?: return
            // The sex, age and height sent come from CurrentUserInfo, not from the scale's user
            // model.
            val userInfo = CurrentUserInfo.get().userInfo
            // A null height is sent as an empty string.
            val userHeight = if (userInfo.height != null) userInfo.height else ""
            val sex = userInfo.sex
            val age = userInfo.age
            val params: MutableMap<String, String> = HashMap()
            val genderInt = if (userModel.sex === PPUserGender.PPUserGenderMale) 1 else 0
            params["sex"] = sex.toString()
            params["age"] = age.toString()
            params["height"] = userHeight
            // The weight is sent in kilograms, whatever unit the scale displayed.
            params["weightKg"] = bodyBaseModel.ppWeightKg.toString()

            // 添加心率数据（如果有）
            if (bodyBaseModel.heartRate > 0) {
                // The heartRate key is sent only when the value is positive.
                params["heartRate"] = bodyBaseModel.heartRate.toString()
            }
            Log.d(TAG, "uploadBodyFatData: " + bodyBaseModel.deviceModel?.deviceMac)
            // When no device model is attached, Kotlin's toString on null sends the text "null".
            params["equipment_sn"] = bodyBaseModel.deviceModel?.deviceMac.toString()
            // The ten z…EnCode fields of the base model are each sent under a key of the same
            // name.
            params["z20KhzLeftArmEnCode"] = bodyBaseModel.z20KhzLeftArmEnCode.toString()
            params["z20KhzRightArmEnCode"] = bodyBaseModel.z20KhzRightArmEnCode.toString()
            params["z20KhzLeftLegEnCode"] = bodyBaseModel.z20KhzLeftLegEnCode.toString()
            params["z20KhzRightLegEnCode"] = bodyBaseModel.z20KhzRightLegEnCode.toString()
            params["z20KhzTrunkEnCode"] = bodyBaseModel.z20KhzTrunkEnCode.toString()
            params["z100KhzLeftArmEnCode"] = bodyBaseModel.z100KhzLeftArmEnCode.toString()
            params["z100KhzRightArmEnCode"] = bodyBaseModel.z100KhzRightArmEnCode.toString()
            params["z100KhzLeftLegEnCode"] = bodyBaseModel.z100KhzLeftLegEnCode.toString()
            params["z100KhzRightLegEnCode"] = bodyBaseModel.z100KhzRightLegEnCode.toString()
            params["z100KhzTrunkEnCode"] = bodyBaseModel.z100KhzTrunkEnCode.toString()
            params["source"] = 6.toString()
            params["measure_type"] = 3.toString()
            params["equipment_no"] = "CF586BLE"
            // The base URL is chosen from NEW_SERVICE_URLS by GlobalUrl.ENV_INDEX.
            ViseHttp.POST("/api/v2/wechat/body/fat/docking/save")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(params)
                .request(object : MyACallBack<Any?>() {
                    override fun onResponse(data: Any?) {
                        try {
                            val jsonObject = JSONObject(data.toString())
                            // A status of 0 counts as success. Any other status shows the server's
                            // msg as a toast.
                            if (jsonObject.getInt("status") == 0) {
                                // detection_id becomes the query parameter of the result page.
                                val id =
                                    jsonObject.getJSONObject("data").getLong("detection_id")
                                updateUI("体脂数据上传成功")
                                isMeasuring = false

                                // 跳转到结果页面
                                WebViewActivity.jump(
                                    this@FatMeasureActivity,
                                    ServerUrl.getH5Url("/measure/tz/result?detectionId=$id"),
                                    "体脂测量结果",
                                    false
                                )
                                // This activity is finished right after the result page is
                                // started. Then every activity held in activityList is finished as
                                // well.
                                finish()

                                // 清理旧的activity列表
                                for (reference in activityList) {
                                    // The references are weak, so activities that were already
                                    // collected come back as null and are skipped.
                                    val activity = reference.get()
                                    if (activity != null) {
                                        activity.finish()
                                    }
                                }
                                activityList.clear()
                                // Both this list and FatMeasure636BNewActivity's list are emptied
                                // after a successful upload.
                                FatMeasure636BNewActivity.activityList.clear()
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"))
                                updateUI("体脂数据上传失败")
                                isMeasuring = false
                            }
                        } catch (e: JSONException) {
                            // Also covers missing status or data fields, because getInt and
                            // getJSONObject throw JSONException.
                            e.printStackTrace()
                            updateUI("体脂数据上传失败")
                            isMeasuring = false
                        }
                    }

                    override fun onMyError(errCode: Int, errMsg: String?) {
                        // The superclass handling runs first, and then the status line shows the
                        // error text.
                        super.onMyError(errCode, errMsg)
                        updateUI("体脂数据上传失败: $errMsg")
                        isMeasuring = false
                    }
                })
        } catch (e: Exception) {
            // Covers failures while building the parameters or sending the request. Errors in the
            // response are handled in the callbacks above.
            Log.e(TAG, "体脂数据上传失败", e)
            updateUI("体脂数据上传失败: ${e.message}")
            isMeasuring = false
        }
    }

    /**
     * The layout must contain tv_state for updateUI, and the binding must provide tbv.
     */
    override fun getContentView(): Int = R.layout.activity_fat_measure

    /**
     * searchStoppedOnPause starts out false, so onResume starts no scan unless onPause ran first.
     */
    override fun onResume() {
        super.onResume()
        isOnResume = true
        // A search stopped in onPause starts again here while no device has been found or connected.
        if (searchStoppedOnPause && !isConnected && deviceModel == null) {
            startDeviceScanning()
        }
        // Cleared in every case, so the next onResume does not restart scanning unless another
        // onPause has happened.
        searchStoppedOnPause = false
    }

    override fun onPause() {
        super.onPause()
        isOnResume = false
        // Scanning stops whenever the page leaves the foreground. An open connection is kept.
        ppScale?.stopSearch()
        searchStoppedOnPause = true
    }

    /**
     * The order matters: disconnect runs before the controller is set to null, because calls made
     * after that point do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        controller?.disConnect()
        ppScale?.stopSearch()
        controller = null
        isMeasuring = false
    }

    companion object {
        /**
         * Holds weak references, so listing an activity does not keep it alive. The entries are
         * finished and cleared after a successful upload.
         */
        var activityList = ArrayList<WeakReference<AppCompatActivity>>()
    }
}
