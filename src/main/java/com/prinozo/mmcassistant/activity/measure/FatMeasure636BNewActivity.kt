/*
 * Finds a Torre-type Bluetooth body-fat scale, connects to it and runs one measurement. The locked
 * reading becomes a PPBodyFatModel, which is posted to the server; on success a result web page
 * opens. Control runs from initEventAndData to scanning, then to a connect started by either the
 * search callback or the CanBeConnected state. The Connected state schedules startMeasuring, whose
 * data listener receives the locked reading and calls calculate8ElectrodeFat and then
 * uploadBodyFatData. isConnected, isMeasuring and deviceModel are shared by all these callbacks,
 * and every end or failure path clears isMeasuring. All status text goes through updateUI, which
 * posts to the UI thread.
 */
package com.prinozo.mmcassistant.activity.measure

import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.util.Log
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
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
import com.prinozo.mmcassistant.model.CurrentUserInfo
import com.prinozo.mmcassistant.network.ServerUrl
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.network.legacy.MyACallBack
import com.prinozo.mmcassistant.network.user.UserInfo
import com.prinozo.mmcassistant.util.AudioPlayerUtil
import com.prinozo.mmcassistant.util.DataUtil
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.webview.WebViewActivity

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class FatMeasure636BNewActivity : ModelActivity<ActivityFatMeasureBinding>() {
    companion object {
        /**
         * Weak references to activities that are finished after a successful upload. The weak
         * references do not keep those activities alive, and the list is cleared once they are
         * finished.
         */
        var activityList: ArrayList<WeakReference<AppCompatActivity>> = ArrayList()
    }
    protected var mDisposable: CompositeDisposable = CompositeDisposable()
    private var TAG ="FatMeasure636BActivity"

    /**
     * Created in initViews before scanning starts. It handles connecting, time sync and measuring,
     * and onDestroy sets it to null so later calls through controller?. do nothing.
     */
    private var controller: PPBlutoothPeripheralTorreController? = null
    /**
     * Shared search instance from PPSearchManager.getInstance(). It is stopped when a Torre device
     * is found, in onPause and in onDestroy.
     */
    var ppScale: PPSearchManager? = null
    /**
     * The scale being used, set by the search callback or by the CanBeConnected state. While it is
     * non-null, onResume does not restart scanning.
     */
    private var deviceModel: PPDeviceModel? = null
    /**
     * Set by the Connected state and cleared by Disconnected. startMeasuring refuses to run while
     * it is false.
     */
    private var isConnected = false
    /**
     * Blocks a second startMeasuring while one is running. It is cleared on overweight, data
     * failure, the end of calculation, each upload outcome, disconnect and destroy.
     */
    private var isMeasuring = false

    /**
     * Called for each device the search reports. Only a PeripheralTorre device stops the search
     * and starts a connect, so other device types are ignored and scanning goes on.
     */
    private val searchDeviceInfoInterface = PPSearchDeviceInfoInterface { deviceModel, macAddress ->
        deviceModel?.let { deviceModel ->
            Log.d(TAG,": "+deviceModel.devicePeripheralType)
            if (deviceModel.getDevicePeripheralType() == PPScaleDefine.PPDevicePeripheralType.PeripheralTorre) {
                // 找到8电极体脂秤设备，停止扫描并连接设备
                ppScale?.stopSearch()
                this.deviceModel = deviceModel
                startConnectDevice()
            }
        }
    }
    /**
     * True between onResume and onPause. When Bluetooth is switched on, a rescan happens only
     * while this is true.
     */
    private var isOnResume = false
    /**
     * Records that onPause stopped the search, so the next onResume knows it may need to scan
     * again.
     */
    private var searchStoppedOnPause = false
    /**
     * The screen-on flag is added again in initViews, so the screen stays on even when the
     * framework calls only the one-argument onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    override fun getContentView(): Int {
        return R.layout.activity_fat_measure
    }

    /**
     * The order matters: initViews creates the controller before scanning starts, because the
     * search callback goes straight to startConnectDevice, which uses the controller.
     */
    override fun initEventAndData() {

        initViews()
        startDeviceScanning()
    }

    private fun initViews() {
        // The toolbar stops any prompt audio started on this screen before the activity finishes.
        binding.tbv.setOnClickListener {
            // 停止音频播放并关闭活动
            AudioPlayerUtil.stopAudio()
            finish()
        }

        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 初始化8电极设备控制器
        controller = PPBlutoothPeripheralTorreController()

        updateUI("准备扫描设备...")
        // The start prompt plays as soon as the views are set up, before any device is found.
        AudioPlayerUtil.playAudio(this, "startMeasure.wav")
    }

    private fun startDeviceScanning() {
        updateUI("正在扫描8电极体脂秤...")
        ppScale = PPSearchManager.getInstance()
        // bleStateInterface is passed as well, so search progress, cancel and timeout states reach
        // the same when block that handles connection states.
        ppScale?.startSearchDeviceList(300*1000, searchDeviceInfoInterface,bleStateInterface)
    }

    /**
     * Does nothing while deviceModel is null. The connect reuses bleStateInterface, so Connecting,
     * Connected and Disconnected arrive in monitorBluetoothWorkState.
     */
    private fun startConnectDevice() {
        deviceModel?.let { device ->
            updateUI("正在连接设备: ${device.getDeviceName()}")
            controller?.startConnect(device, bleStateInterface)
        }
    }

    /**
     * One listener serves both the search and the connection. Both startDeviceScanning and
     * startConnectDevice register it.
     */
    private val bleStateInterface = object : PPBleStateInterface {
        override fun monitorBluetoothWorkState(state: PPBleWorkState?, device: PPDeviceModel?) {
            when(state){
                PPBleWorkState.PPBleWorkStateSearching -> {
                    updateUI("正在扫描设备...")
                }
                PPBleWorkState.PPBleStateSearchCanceled -> {
                    updateUI("扫描已停止")
                }
                PPBleWorkState.PPBleWorkSearchTimeOut -> {
                    updateUI("扫描超时，未发现8电极体脂秤")
                }
                // A second route to connecting besides the search callback. Inside this object,
                // this is bleStateInterface itself, so the connect reports back to the same
                // listener.
                PPBleWorkState.PPBleWorkStateCanBeConnected -> {
                    // 8电极设备可以连接，开始连接
                    device?.let {
                        if (it.getDevicePeripheralType() == PPScaleDefine.PPDevicePeripheralType.PeripheralTorre) {
                            this@FatMeasure636BNewActivity.deviceModel = it
                            controller?.stopSeach()
                            controller?.startConnect(it, this)
                        }
                    }
                }
                PPBleWorkState.PPBleWorkStateConnecting -> {
                    updateUI("正在连接设备...")
                }
                // Handler() takes the looper of the thread it is built on. Wrapping it in
                // runOnUiThread binds it to the main looper, so startMeasuring runs on the UI
                // thread 1000 ms later. If the scale disconnects within that second,
                // startMeasuring finds isConnected false and only shows a message.
                PPBleWorkState.PPBleWorkStateConnected -> {
                    isConnected = true
                    updateUI("设备连接成功，准备测量")
                    runOnUiThread{
                        Handler().postDelayed({
                            startMeasuring()
                        },1000)
                    }
                }
                // Clearing both flags lets the next Connected event start a fresh measurement.
                PPBleWorkState.PPBleWorkStateDisconnected -> {
                    isConnected = false
                    isMeasuring = false
                    updateUI("设备连接断开")
                }
                else -> {}
            }
        }

        // Turning Bluetooth on rescans only while the activity is resumed. Turning it off only
        // shows a prompt and a toast and stops nothing.
        override fun monitorBluetoothSwitchState(state: PPBleSwitchState?) {
            when(state){
                PPBleSwitchState.PPBleSwitchStateOn -> {
                    updateUI("蓝牙已开启")
                    if (isOnResume) {
                        startDeviceScanning()
                    }
                }
                PPBleSwitchState.PPBleSwitchStateOff -> {
                    updateUI("请开启蓝牙")
                    Toast.makeText(this@FatMeasure636BNewActivity, "请开启蓝牙", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }

        override fun monitorMtuChange(ppDeviceModel: PPDeviceModel?) {
            // MTU变化回调，暂不处理
        }
    }

    /**
     * The listener is registered before startMeasure is sent so that readings from the start of
     * the measurement reach dataChangeListener. The time sync is sent between the two, and its
     * result arrives later and replaces the status text.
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

        // Set before any command is sent, so a second Connected event within the same session is
        // turned away by the check above.
        isMeasuring = true
        updateUI("请站上体脂秤开始测量...")

        // 注册数据监听
        controller?.torreDeviceManager?.registDataChangeListener(dataChangeListener)

        // 同步时间到设备
        syncDeviceTime()

        // 开始测量
        controller?.torreDeviceManager?.startMeasure(object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                // 测量开始回调，暂不处理
            }
        })
    }

    /**
     * Only the status text reacts to the sync result. The measurement that startMeasuring sends
     * next goes ahead whether or not the sync succeeded.
     */
    private fun syncDeviceTime() {
        updateUI("正在同步设备时间...")
        controller?.torreDeviceManager?.syncTime(object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    updateUI("时间同步成功，请站上体脂秤")
                } else {
                    updateUI("时间同步失败，请重试")
                }
            }
        })
    }

    /**
     * Receives live and locked readings from the device manager after startMeasuring registers it.
     */
    private val dataChangeListener = object : PPDataChangeListener {
        // Shows the live weight converted to the reading's unit at the device's accuracy.
        // deviceModel must be non-null here, since the !! throws otherwise.
        override fun monitorProcessData(
            bodyBaseModel: PPBodyBaseModel?,
            deviceModel: PPDeviceModel?
        ) {
            bodyBaseModel?.let {
                val weight = PPUtil.getWeightValueD(
                    it.unit,
                    it.getPpWeightKg(),
                    deviceModel!!.deviceAccuracyType.getType(),
                    true
                )
                updateUI("正在测量: $weight ${PPUtil.getWeightUnit(it.unit)}")
            }
        }

        // A locked reading can arrive twice: first with isHeartRating true, which only prompts,
        // then as the final result. Only the final one is stored and calculated.
        override fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            bodyBaseModel?.let {
                val weight = PPUtil.getWeightValueD(
                    it.unit,
                    it.getPpWeightKg(),
                    deviceModel!!.deviceAccuracyType.getType(),
                    true
                )

                if (it.isHeartRating) {
                    updateUI("心率测量中...")
                    AudioPlayerUtil.playAudio(this@FatMeasure636BNewActivity, "heartRateMeasure.wav")
                } else {
                    updateUI("测量完成: $weight ${PPUtil.getWeightUnit(it.unit)}")
                    AudioPlayerUtil.playAudio(this@FatMeasure636BNewActivity, "bodyfatMeasure.wav")

                    // 保存测量数据用于8电极算法计算
                    it.userModel = DataUtil.getUserModel()
                    DataUtil.setBodyBaseModel(it)

                    // 根据设备支持的算法进行计算
                    if (is8ElectrodeAlgorithm(deviceModel)) {
                        calculate8ElectrodeFat()
                    } else {
                        updateUI("该设备不支持8电极算法")
                    }
                }
            }
        }

        // Clearing isMeasuring starts no new measurement. It only lets a later Connected event
        // start one.
        override fun monitorOverWeight() {
            updateUI("超重警告")
            isMeasuring = false
        }

        override fun monitorDataFail(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            updateUI("测量失败，请重试")
            isMeasuring = false
        }
    }

    /**
     * True only for the six Alternate8 calculation types; a null device or any other type gives
     * false. For example, PPDeviceCalcuteTypeAlternate8_2 gives true.
     */
    private fun is8ElectrodeAlgorithm(deviceModel: PPDeviceModel?): Boolean {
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
     * Reads the reading back from DataUtil rather than taking it as a parameter. Any exception
     * from building the model or from its getters is caught below, shown on screen and clears
     * isMeasuring.
     */
    private fun calculate8ElectrodeFat() {
        try {
            val bodyBaseModel = DataUtil.getBodyBaseModel()
            if (bodyBaseModel == null) {
                updateUI("测量数据为空，无法计算")
                isMeasuring = false
                return
            }

            // The logs below only record the inputs and the computed values. The only output kept
            // is the model stored in DataUtil, which the upload uses.
            Log.d(TAG, "开始8电极算法计算")
            Log.d(TAG, "设备类型: ${bodyBaseModel.deviceModel?.deviceCalcuteType}")
            Log.d(TAG, "体重: ${bodyBaseModel.getPpWeightKg()}")
            Log.d(TAG, "用户信息: 性别=${bodyBaseModel.userModel?.sex}, 身高=${bodyBaseModel.userModel?.userHeight}, 年龄=${bodyBaseModel.userModel?.age}")

            // 创建体脂计算模型
            val fatModel = PPBodyFatModel(bodyBaseModel)

            // 保存计算结果
            DataUtil.setBodyDataModel(fatModel)

            // 播放完成音频
            AudioPlayerUtil.playAudio(this, "overMeasure.wav")

            // 输出详细的8电极算法计算结果
            Log.d(TAG, "=== 基本体成分指标 ===")
            Log.d(TAG, "体重: ${fatModel.getPpWeightKg()} kg")
            Log.d(TAG, "BMI: ${fatModel.getPpBMI()}")
            Log.d(TAG, "体脂率: ${fatModel.getPpFat()}%")
            Log.d(TAG, "肌肉量: ${fatModel.getPpMuscleKg()} kg")
            Log.d(TAG, "骨量: ${fatModel.getPpBoneKg()} kg")
            Log.d(TAG, "水分: ${fatModel.getPpWaterPercentage()}%")
            Log.d(TAG, "基础代谢: ${fatModel.getPpBMR()} kcal")
            Log.d(TAG, "内脏脂肪: ${fatModel.getPpVisceralFat()}")

            Log.d(TAG, "=== 详细体成分数据 ===")
            Log.d(TAG, "身体年龄: ${fatModel.getPpBodyAge()}岁")
            Log.d(TAG, "身体评分: ${fatModel.getPpBodyScore()}分")
            Log.d(TAG, "蛋白质: ${fatModel.getPpProteinKg()} kg (${fatModel.getPpProteinPercentage()}%)")
            Log.d(TAG, "无机盐: ${fatModel.getPpMineralKg()} kg")
            Log.d(TAG, "细胞量: ${fatModel.getPpCellMassKg()} kg")
            Log.d(TAG, "骨骼肌: ${fatModel.getPpBodySkeletalKg()} kg")
            Log.d(TAG, "皮下脂肪: ${fatModel.getPpBodyFatSubCutKg()} kg (${fatModel.getPpBodyFatSubCutPercentage()}%)")

            Log.d(TAG, "=== 水分详细数据 ===")
            Log.d(TAG, "总水分: ${fatModel.getPpWaterKg()} kg")
            Log.d(TAG, "细胞内液: ${fatModel.getPpWaterICWKg()} kg")
            Log.d(TAG, "细胞外液: ${fatModel.getPpWaterECWKg()} kg")

            Log.d(TAG, "=== 各部位肌肉量 ===")
            Log.d(TAG, "左臂肌肉: ${fatModel.getPpMuscleKgLeftArm()} kg (${fatModel.getPpMuscleRateLeftArm()}%)")
            Log.d(TAG, "右臂肌肉: ${fatModel.getPpMuscleKgRightArm()} kg (${fatModel.getPpMuscleRateRightArm()}%)")
            Log.d(TAG, "左腿肌肉: ${fatModel.getPpMuscleKgLeftLeg()} kg (${fatModel.getPpMuscleRateLeftLeg()}%)")
            Log.d(TAG, "右腿肌肉: ${fatModel.getPpMuscleKgRightLeg()} kg (${fatModel.getPpMuscleRateRightLeg()}%)")
            Log.d(TAG, "躯干肌肉: ${fatModel.getPpMuscleKgTrunk()} kg (${fatModel.getPpMuscleRateTrunk()}%)")

            Log.d(TAG, "=== 各部位脂肪量 ===")
            Log.d(TAG, "左臂脂肪: ${fatModel.getPpBodyFatKgLeftArm()} kg (${fatModel.getPpBodyFatRateLeftArm()}%)")
            Log.d(TAG, "右臂脂肪: ${fatModel.getPpBodyFatKgRightArm()} kg (${fatModel.getPpBodyFatRateRightArm()}%)")
            Log.d(TAG, "左腿脂肪: ${fatModel.getPpBodyFatKgLeftLeg()} kg (${fatModel.getPpBodyFatRateLeftLeg()}%)")
            Log.d(TAG, "右腿脂肪: ${fatModel.getPpBodyFatKgRightLeg()} kg (${fatModel.getPpBodyFatRateRightLeg()}%)")
            Log.d(TAG, "躯干脂肪: ${fatModel.getPpBodyFatKgTrunk()} kg (${fatModel.getPpBodyFatRateTrunk()}%)")

            Log.d(TAG, "=== 健康评估 ===")
            Log.d(TAG, "体型: ${fatModel.getPpBodyType()}")
            Log.d(TAG, "体脂等级: ${fatModel.getPpFatGrade()}")
            Log.d(TAG, "健康评估: ${fatModel.getPpBodyHealth()}")
            Log.d(TAG, "标准体重: ${fatModel.getPpBodyStandardWeightKg()} kg")
            Log.d(TAG, "理想体重: ${fatModel.getPpIdealWeightKg()} kg")
            Log.d(TAG, "体重控制: ${fatModel.getPpControlWeightKg()} kg")
            Log.d(TAG, "脂肪控制: ${fatModel.getPpFatControlKg()} kg")

            Log.d(TAG, "=== 平衡性分析 ===")
            Log.d(TAG, "左右臂平衡等级: ${fatModel.getPpBalanceArmsLevel()}")
            Log.d(TAG, "左右腿平衡等级: ${fatModel.getPpBalanceLegsLevel()}")
            Log.d(TAG, "上下肢平衡等级: ${fatModel.getPpBalanceArmLegLevel()}")
            Log.d(TAG, "左右臂脂肪平衡等级: ${fatModel.getPpBalanceFatArmsLevel()}")
            Log.d(TAG, "左右腿脂肪平衡等级: ${fatModel.getPpBalanceFatLegsLevel()}")
            Log.d(TAG, "上下肢脂肪平衡等级: ${fatModel.getPpBalanceFatArmLegLevel()}")

            Log.d(TAG, "=== 其他指标 ===")
            Log.d(TAG, "SMI(骨骼肌指数): ${fatModel.getPpSmi()}")
            Log.d(TAG, "WHR(腰臀比): ${fatModel.getPpWHR()}")
            Log.d(TAG, "DCI(每日热量摄入): ${fatModel.getPpDCI()} kcal")
            Log.d(TAG, "肥胖度: ${fatModel.getPpObesity()}")
            Log.d(TAG, "去脂体重: ${fatModel.getPpLoseFatWeightKg()} kg")
            // Heart rate is logged only when it is positive. A reading without the heart-rate
            // phase gives 0 here.
            if (fatModel.getPpHeartRate() > 0) {
                Log.d(TAG, "心率: ${fatModel.getPpHeartRate()} bpm")
            }

            // 创建详细结果模型
            val detailModel = PPBodyDetailModel(fatModel)
            // The detail model is built only for this log line.
            Log.d(TAG, "详细体成分模型: ${detailModel}")

            // Cleared before the upload starts, so a new measurement can begin while the request
            // is still in flight.
            isMeasuring = false

            // 上传数据到服务器
            updateUI("正在提交数据...")
            uploadBodyFatData(fatModel)

        } catch (e: Exception) {
            Log.e(TAG, "体脂计算失败", e)
            updateUI("体脂计算失败: ${e.message}")
            isMeasuring = false
        }
    }

    /**
     * Takes the reading and user model from DataUtil again and returns without any message if
     * either is null. Sex, age and height are sent from CurrentUserInfo, not from the reading's
     * userModel.
     */
    private fun uploadBodyFatData(fatModel: PPBodyFatModel) {
        try {
            val bodyBaseModel: PPBodyBaseModel = DataUtil.getBodyBaseModel() ?: return
            val userModel: PPUserModel = bodyBaseModel.userModel ?: return
            val userInfo: UserInfo = CurrentUserInfo.get().userInfo
            // A null height is sent as an empty string rather than left out.
            val height: String = if (userInfo.height == null) "" else userInfo.height
            val sex = userInfo.sex
            val age: Int = userInfo.age
            val map = HashMap<String, String>()
            val userSex = userModel.sex
            map["sex"] = sex.toString()
            map["age"] = age.toString()
            map["height"] = height
            map["weightKg"] = bodyBaseModel.getPpWeightKg().toString()
            // Heart rate is sent only when it is positive, so a reading without it has no
            // heartRate key at all.
            if (bodyBaseModel.heartRate > 0) {
                map["heartRate"] = bodyBaseModel.heartRate.toString()
            }
            Log.d(TAG, "uploadBodyFatData: "+ bodyBaseModel.deviceModel?.getDeviceMac())
            // Kotlin's toString on a null gives the text "null". If the device model or its MAC is
            // null, equipment_sn is the four-letter string "null".
            map["equipment_sn"] = bodyBaseModel.deviceModel?.getDeviceMac().toString()
            // The ten segment values for the 20 kHz and 100 kHz prefixes are sent as they appear
            // on the reading, each converted with toString.
            map["z20KhzLeftArmEnCode"] = bodyBaseModel.z20KhzLeftArmEnCode.toString()
            map["z20KhzRightArmEnCode"] = bodyBaseModel.z20KhzRightArmEnCode.toString()
            map["z20KhzLeftLegEnCode"] = bodyBaseModel.z20KhzLeftLegEnCode.toString()
            map["z20KhzRightLegEnCode"] = bodyBaseModel.z20KhzRightLegEnCode.toString()
            map["z20KhzTrunkEnCode"] = bodyBaseModel.z20KhzTrunkEnCode.toString()
            map["z100KhzLeftArmEnCode"] = bodyBaseModel.z100KhzLeftArmEnCode.toString()
            map["z100KhzRightArmEnCode"] = bodyBaseModel.z100KhzRightArmEnCode.toString()
            map["z100KhzLeftLegEnCode"] = bodyBaseModel.z100KhzLeftLegEnCode.toString()
            map["z100KhzRightLegEnCode"] = bodyBaseModel.z100KhzRightLegEnCode.toString()
            map["z100KhzTrunkEnCode"] = bodyBaseModel.z100KhzTrunkEnCode.toString()
            map["source"] = "6"
            map["measure_type"] = "3"
            map["equipment_no"] = "CF636BLE"
            // The base URL is the NEW_SERVICE_URLS entry at index ENV_INDEX, and the form
            // parameters are the map built above.
            ViseHttp.POST("/api/v2/wechat/body/fat/docking/save")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
                .request(object : MyACallBack<Any?>() {
                    // The response is parsed from its toString form. Status 0 means success. For
                    // example, a detection_id of 42 opens /measure/tz/result?detectionId=42 and
                    // then finishes this activity and every live activity in both lists.
                    override fun onResponse(data: Any?) {
                        try {
                            val jsonObject =
                                JSONObject(data.toString())
                            val status = jsonObject.getInt("status")
                            if (status == 0) {
                                val detectionId = jsonObject.getJSONObject("data")
                                    .getLong("detection_id")
                                updateUI("体脂数据上传成功")
                                isMeasuring = false

                                // 跳转到结果页面
                                WebViewActivity.jump(
                                    this@FatMeasure636BNewActivity,
                                    ServerUrl.getH5Url("/measure/tz/result?detectionId=$detectionId"),
                                    "体脂测量结果",
                                    false
                                )

                                // 关闭当前页面
                                finish()

                                // 关闭相关页面
                                for (weakReference in activityList) {
                                    val activity = weakReference.get()
                                    activity?.finish()
                                }
                                // Both lists are emptied after their activities are finished, so
                                // no stale references are carried into the next measurement.
                                activityList.clear()
                                FatMeasureActivity.activityList.clear()
                            } else {
                                // A non-zero status shows the server's msg text as a toast and
                                // leaves this screen open.
                                ToastUtil.show(jsonObject.getString("msg"))
                                updateUI("体脂数据上传失败")
                                isMeasuring = false
                            }
                        } catch (e: JSONException) {
                            // Thrown when a field is missing or has the wrong type, such as status
                            // 0 with no data object or no detection_id.
                            e.printStackTrace()
                            updateUI("体脂数据上传失败")
                            isMeasuring = false
                        }
                    }

                    // The base error handling runs first, then the failure text is shown with the
                    // message from the server or the library.
                    override fun onMyError(code: Int, msg: String?) {
                        super.onMyError(code, msg)
                        updateUI("体脂数据上传失败: $msg")
                        isMeasuring = false
                    }
                })
        } catch (e: Exception) {
            // Catches errors thrown while building or sending the request. Errors that arrive in
            // the callbacks are handled there instead.
            Log.e(TAG, "体脂数据上传失败", e)
            updateUI("体脂数据上传失败: ${e.message}")
            isMeasuring = false
        }
    }

    override fun onResume() {
        super.onResume()
        // A scan stopped in onPause starts again here while no device has been found or connected.
        isOnResume = true
        if (searchStoppedOnPause && !isConnected && deviceModel == null) {
            startDeviceScanning()
        }
        // Cleared on every resume, so a scan stopped by one pause is restarted at most once.
        searchStoppedOnPause = false
    }

    /**
     * Only the search is stopped. An existing connection, measurement or upload keeps running
     * while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        isOnResume = false
        ppScale?.stopSearch()
        searchStoppedOnPause = true
    }

    /**
     * The device is disconnected and the search stopped before the controller is set to null. A
     * startMeasuring still pending from the Connected delay then reaches only no-op calls through
     * controller?..
     */
    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        controller?.disConnect()
        ppScale?.stopSearch()
        controller = null
        isMeasuring = false
    }

    /**
     * Looks up tv_state each time instead of using the binding. Posting to the UI thread lets any
     * callback call this method.
     */
    private fun updateUI(message: String) {
        runOnUiThread {
            findViewById<TextView>(R.id.tv_state).text = message
        }
    }
}
