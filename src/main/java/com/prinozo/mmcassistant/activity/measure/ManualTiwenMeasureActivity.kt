/*
 * Lets a user record one body-temperature reading, either typed in or read from an NFC thermometer
 * tag, and submits it to the server. onCreate sets up data binding, the views and the site tabs.
 * onResume turns on NFC foreground dispatch so tag intents come back through onNewIntent while the
 * page is in front, and onPause turns it off again. onNewIntent drops repeat scans and passes the
 * intent to NfcUtil. Its listener fills in the temperature and time and marks the reading as
 * machine-sourced. The selected tab index sets the hint text and the site code that save sends,
 * and shared flags and a dialog track a scan in progress.
 */
package com.prinozo.mmcassistant.activity.measure

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.Tag
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.nfc.tech.NfcA
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.nfcsdk.interf.OnNfcDataListener
import com.app.nfcsdk.util.NfcUtil
import com.app.nfcsdk.util.SPUtils
import com.google.gson.JsonObject
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.ModelActivity
import com.prinozo.mmcassistant.activity.measure.network.CeliangService
import com.prinozo.mmcassistant.databinding.ActivityManualTiwenMeasureBinding
import com.prinozo.mmcassistant.log.LogTracker
import com.prinozo.mmcassistant.model.CurrentUserInfo
import com.prinozo.mmcassistant.network.ApiException
import com.prinozo.mmcassistant.network.ResponseTransformer
import com.prinozo.mmcassistant.network.RetrofitServiceManager
import com.prinozo.mmcassistant.network.SchedulerProvider
import com.prinozo.mmcassistant.network.ServerUrl
import com.prinozo.mmcassistant.util.DateUtils
import com.prinozo.mmcassistant.util.DensityUtil
import com.prinozo.mmcassistant.util.StringsUtil
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.view.CommonShapeButton
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout
import com.prinozo.mmcassistant.view.DateDialog
import com.prinozo.mmcassistant.view.LoadingViewHelper
import com.prinozo.mmcassistant.webview.WebViewActivity

import java.util.Date

/**
 * Screen for entering or NFC-reading a temperature. Clicks on the time, submit, history, reminder
 * and method views are all routed to onClick.
 */
class ManualTiwenMeasureActivity : ModelActivity<ActivityManualTiwenMeasureBinding>(), View.OnClickListener {
    private val mLoading = LoadingViewHelper(this)

    /**
     * Index into tabTitles (0 to 4). It selects the hint text, and currentType + 1 is sent as the
     * body site in save.
     */
    private var currentType = 0 // 默认选择腋温（索引0）
    private var binding2: ActivityManualTiwenMeasureBinding? = null
    private lateinit var date: Date
    private var descWindow: PopupWindow? = null
    /**
     * Set to true when an NFC read succeeds. It makes save send measure_method "1" instead of "2".
     */
    private var isMachineUpload = false  // 标记是否为机器上传

    override fun getContentView(): Int = R.layout.activity_manual_tiwen_measure

    override fun initEventAndData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startIntent = intent
        if (startIntent != null) {
            Log.d(TAG, "onCreate: 启动Intent action: ${startIntent.action}")
            // All three NFC discovery actions are handled the same way. A non-NFC launch skips
            // this block entirely.
            if (NfcAdapter.ACTION_NDEF_DISCOVERED == startIntent.action ||
                NfcAdapter.ACTION_TECH_DISCOVERED == startIntent.action ||
                NfcAdapter.ACTION_TAG_DISCOVERED == startIntent.action) {
                Log.d(TAG, "onCreate: 通过NFC Intent启动")
                // 延迟处理由NFC标签启动页面的Intent
                Handler(Looper.getMainLooper()).postDelayed({
                    // The 1000 ms delay lets onCreate and onResume finish first, so the binding
                    // and the NFC setup exist before the launch intent is run through the same
                    // path as a scan.
                    Log.d(TAG, "onCreate: 延迟处理NFC启动Intent")
                    onNewIntent(startIntent)
                }, 1000)
            }
        }
        SPUtils.init(this, "NFC")
        // binding must be set before initViews and initTabRecyclerView. Both go through binding,
        // and initViews applies a non-null assertion to the temperature field.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manual_tiwen_measure)
        initViews()
        initTabRecyclerView()
    }

    private fun initViews() {
        // Defaults the measurement time to now. The date picker or an NFC read can replace it
        // later.
        date = Date(System.currentTimeMillis())
        findViewById<TextView>(R.id.tv_time).text = DateUtils.getDateToTime(date)

        // Each of these views sends its click to onClick, which branches on the view id.
        findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        findViewById<CommonShapeButton>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reminder).setOnClickListener(this)
        findViewById<TextView>(R.id.textview_celiangfangfa).setOnClickListener(this)
        
        // 返回按钮关闭页面
        binding?.imageviewBack?.setOnClickListener {
            finish()
        }

        // 限制体温输入为一位小数
        binding?.editTemperature?.addTextChangedListener(createTextWatcher(binding?.editTemperature!!))
    }
    
    /**
     * 显示NFC未开启提示对话框
     */
    private fun showNfcSettingsDialog() {
        // Shown from initNfc when the adapter exists but is switched off. Because initNfc runs on
        // every onResume, coming back from the settings screen checks again.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("NFC未开启")
        builder.setMessage("请在系统设置中开启NFC功能，以便读取体温数据。")
        builder.setPositiveButton("去设置") { dialog, _ ->
            dialog.dismiss()
            // 跳转到NFC设置页面
            startActivity(Intent(android.provider.Settings.ACTION_NFC_SETTINGS))
        }
        builder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
            ToastUtil.show("未开启NFC功能，将无法读取NFC体温计数据")
        }
        builder.show()
    }

    /**
     * 将包名写入NFC标签
     */
    private fun writePackageNameToTag(tag: Tag) {
        // Tries NdefFormatable first and returns on success. Otherwise it falls through to Ndef.
        // Only when Ndef is absent does it report lack of NDEF support and log the tag's
        // technologies.
        try {
            // 获取当前应用的包名
            val packageName = applicationContext.packageName
            Log.d(TAG, "准备将包名写入NFC标签: $packageName")
            
            // 创建以包名为内容的文本NDEF消息
            val textRecord = NdefRecord(
                NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_TEXT,
                ByteArray(0),
                packageName.toByteArray(Charsets.UTF_8)
            )
            // The message holds one well-known text record: an empty id and the package name as
            // UTF-8 bytes.
            val ndefMessage = NdefMessage(arrayOf(textRecord))
            
            // 尝试使用NdefFormatable接口
            val formatable = NdefFormatable.get(tag)
            if (formatable != null) {
                try {
                    Log.d(TAG, "尝试格式化NFC标签")
                    // format writes the message while formatting. The finally block closes the
                    // connection whether this succeeds, fails or returns.
                    formatable.connect()
                    formatable.format(ndefMessage)
                    Log.d(TAG, "成功格式化并写入NFC标签")
                    ToastUtil.show("成功格式化并写入NFC标签")
                    return
                } catch (e: Exception) {
                    Log.e(TAG, "格式化NFC标签时出错: ${e.message}", e)
                } finally {
                    try {
                        formatable.close()
                    } catch (e: Exception) {
                        Log.e(TAG, "关闭NFC连接时出错: ${e.message}", e)
                    }
                }
            }
            
            // 尝试使用NDEF接口
            val ndef = Ndef.get(tag)
            // Reached when formatting is unavailable or threw. The outer try/finally makes sure
            // ndef is closed on every path, including the read-only early return.
            if (ndef != null) {
                try {
                    try {
                        ndef.connect()
                        // A read-only tag stops here with a toast, and no write is attempted.
                        if (!ndef.isWritable) {
                            Log.e(TAG, "NFC标签不可写入")
                            ToastUtil.show("NFC标签不可写入，可能是只读标签")
                            return
                        }
                        
                        Log.d(TAG, "尝试强制写入NFC标签")
                        ndef.writeNdefMessage(ndefMessage)
                        Log.d(TAG, "成功写入NFC标签")
                        ToastUtil.show("成功写入NFC标签")
                    } catch (e: Exception) {
                        Log.e(TAG, "写入NFC标签时出错: ${e.message}", e)
                        
                        // 错误与标签容量有关时，改写极简数据
                        if (e.message?.contains("capacity") == true) {
                            // Runs only when the exception message mentions "capacity". It retries
                            // on the same open connection with a two-character text payload. Any
                            // other failure just shows the message.
                            try {
                                // 尝试写入一个极简数据，如just two bytes
                                val minimalRecord = NdefRecord(
                                    NdefRecord.TNF_WELL_KNOWN,
                                    NdefRecord.RTD_TEXT,
                                    ByteArray(0),
                                    "ZZ".toByteArray(Charsets.UTF_8)
                                )
                                val minimalMessage = NdefMessage(arrayOf(minimalRecord))
                                ndef.writeNdefMessage(minimalMessage)
                                Log.d(TAG, "成功写入极简数据到NFC标签")
                                ToastUtil.show("成功写入极简数据到NFC标签")
                            } catch (ex: Exception) {
                                Log.e(TAG, "写入极简数据时出错: ${ex.message}", ex)
                                ToastUtil.show("无法写入任何数据到此NFC标签")
                            }
                        } else {
                            ToastUtil.show("写入NFC标签时出错: ${e.message}")
                        }
                    }
                } finally {
                    try {
                        ndef.close()
                    } catch (e: Exception) {
                        Log.e(TAG, "关闭NFC连接时出错: ${e.message}", e)
                    }
                }
            } else {
                Log.e(TAG, "无法获取NDEF或NdefFormatable接口")
                ToastUtil.show("此NFC标签可能不支持NDEF格式")
                
                // 尝试获取标签信息，提供更多调试数据
                val techList = tag.techList
                // Logged for diagnosis before tryAlternativeWriteMethods shows the tag type.
                Log.d(TAG, "标签支持的技术: ${techList.joinToString()}")
                
                // 显示标签类型信息
                tryAlternativeWriteMethods(tag)
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理NFC标签时出错: ${e.message}", e)
            ToastUtil.show("处理NFC标签时出错: ${e.message}")
        }
    }
    
    /**
     * 记录标签ID与支持的技术，并提示标签类型
     */
    private fun tryAlternativeWriteMethods(tag: Tag) {
        // 获取标签ID
        val tagId = tag.id
        // The tag id is logged as lowercase hex, two characters per byte.
        val tagIdHex = bytesToHexString(tagId)
        Log.d(TAG, "NFC标签ID: $tagIdHex")
        
        // 获取标签支持的技术信息
        val techList = tag.techList
        // The toast shows the text after the last dot of the joined list. For example,
        // "android.nfc.tech.NfcA, android.nfc.tech.MifareUltralight" gives "MifareUltralight".
        val techInfo = techList.joinToString()
        Log.d(TAG, "支持的技术: $techInfo")
        
        // 显示标签类型信息
        ToastUtil.show("此NFC标签类型: ${techInfo.split(".").lastOrNull() ?: "未知"}")
    }
    
    /**
     * 检查和验证NFC标签的详细信息
     */
    private fun checkNfcTagDetails(tag: Tag) {
        // Builds a multi-line report of the id and each technology and only logs it. Nothing on
        // screen changes.
        val sb = StringBuilder()
        
        // 获取标签ID
        val tagId = tag.id
        sb.append("标签ID: ${bytesToHexString(tagId)}\n")
        
        // 获取支持的技术
        sb.append("支持的技术:\n")
        // Technologies are matched by name suffix. "android.nfc.tech.Ndef" matches the Ndef
        // branch, but "NdefFormatable" matches none of the three.
        for (tech in tag.techList) {
            sb.append("- $tech\n")
            
            // 按技术类型获取额外信息
            if (tech.endsWith("MifareClassic")) {
                try {
                    // If get or a later call throws, the catch adds an error line for this
                    // technology, and the loop goes on to the next one.
                    val mifareClassic = MifareClassic.get(tag)
                    sb.append("  类型: ${getMifareClassicType(mifareClassic.type)}\n")
                    sb.append("  容量: ${mifareClassic.size} 字节\n")
                    sb.append("  扇区数: ${mifareClassic.sectorCount}\n")
                } catch (e: Exception) {
                    sb.append("  无法获取详细信息: ${e.message}\n")
                }
            } else if (tech.endsWith("MifareUltralight")) {
                try {
                    val mifareUltralight = MifareUltralight.get(tag)
                    sb.append("  类型: ${getMifareUltralightType(mifareUltralight.type)}\n")
                } catch (e: Exception) {
                    sb.append("  无法获取详细信息: ${e.message}\n")
                }
            } else if (tech.endsWith("Ndef")) {
                try {
                    // cachedNdefMessage is the message read when the tag was discovered. Null is
                    // reported as not formatted.
                    val ndef = Ndef.get(tag)
                    sb.append("  容量: ${ndef.maxSize} 字节\n")
                    sb.append("  可写: ${ndef.isWritable}\n")
                    sb.append("  已格式化: ${if (ndef.cachedNdefMessage != null) "是" else "否"}\n")
                } catch (e: Exception) {
                    sb.append("  无法获取详细信息: ${e.message}\n")
                }
            }
        }
        
        Log.d(TAG, "NFC标签详细信息:\n$sb")
    }
    
    /**
     * 获取MifareClassic类型名称
     */
    private fun getMifareClassicType(type: Int): String {
        // Unknown type codes come back as the fallback label with the raw number, for example a
        // code of 5 becomes the fallback text containing 5.
        return when (type) {
            MifareClassic.TYPE_CLASSIC -> "MIFARE Classic"
            MifareClassic.TYPE_PLUS -> "MIFARE Plus"
            MifareClassic.TYPE_PRO -> "MIFARE Pro"
            else -> "未知类型($type)"
        }
    }
    
    /**
     * 获取MifareUltralight类型名称
     */
    private fun getMifareUltralightType(type: Int): String {
        return when (type) {
            MifareUltralight.TYPE_ULTRALIGHT -> "MIFARE Ultralight"
            MifareUltralight.TYPE_ULTRALIGHT_C -> "MIFARE Ultralight C"
            else -> "未知类型($type)"
        }
    }

    /**
     * Foreground dispatch must be turned on each time the activity comes to the front. onPause
     * undoes it.
     */
    override fun onResume() {
        super.onResume()
        
        // 初始化NFC
        initNfc()
    }
    
    /**
     * Returns early, with dispatch left off, when there is no NFC service, no adapter, or NFC is
     * disabled. Only the last two tell the user.
     */
    private fun initNfc() {
        Log.d(TAG, "开始初始化NFC")
        
        try {
            // 获取NFC适配器
            val nfcManager = getSystemService(Context.NFC_SERVICE) as? NfcManager
            if (nfcManager == null) {
                Log.e(TAG, "无法获取NFC服务")
                return
            }
            
            val defaultAdapter = nfcManager.defaultAdapter
            if (defaultAdapter == null) {
                Log.e(TAG, "设备不支持NFC功能")
                ToastUtil.showLong("设备不支持NFC功能，请手动输入。")
                return
            }
            // Stored in a field so that onPause can disable dispatch on the same adapter.
            nfcAdapter = defaultAdapter
            
            // 检查NFC是否开启
            if (!nfcAdapter!!.isEnabled) {
                // Returns without creating the PendingIntent, so no dispatch is set up until a
                // later resume finds NFC on.
                Log.e(TAG, "NFC功能未开启")
                showNfcSettingsDialog()
                return
            }
            
            // 创建PendingIntent
            val intent = Intent(this, javaClass)
            // SINGLE_TOP with this class makes tag intents go to onNewIntent on the running
            // instance instead of starting a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            
            // From Android 12 the flag must say mutable or immutable. Mutable lets the system add
            // the tag extras to the intent it sends.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            
            // Request code 0. The same PendingIntent is passed to enableForegroundDispatch below.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)
            Log.d(TAG, "NFC PendingIntent已创建")
            
            // 创建NfcUtil实例
            nfcUtil = NfcUtil.getInstance(this)
            // nfcUtil is reused by onNewIntent, which fetches it again if it is still null.
            Log.d(TAG, "NfcUtil实例获取成功")
            
            // 设置前台调度系统，处理多种类型的NFC标签
            val filters = arrayOfNulls<IntentFilter>(3)
            
            // 处理NDEF发现
            filters[0] = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
            
            // 处理技术发现
            filters[1] = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            
            // 处理标签发现
            filters[2] = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
            
            // 尝试捕获所有类型的NFC标签
            try {
                filters[0]?.addDataType("*/*")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                Log.e(TAG, "指定MIME类型时出错: ${e.message}")
            }
            
            // 指定更多的标签技术类型
            val techLists = arrayOf(
                arrayOf(NfcA::class.java.name),
                arrayOf(Ndef::class.java.name),
                arrayOf(NdefFormatable::class.java.name),
                arrayOf(MifareClassic::class.java.name),
                arrayOf(MifareUltralight::class.java.name)
            )
            
            // 启用前台调度系统
            nfcAdapter!!.enableForegroundDispatch(this, pendingIntent, filters, techLists)
            // Each inner array in techLists has one entry. A tag offering any one of NfcA, Ndef,
            // NdefFormatable, MifareClassic or MifareUltralight matches.
            Log.d(TAG, "NFC前台调度系统已开启，等待NFC标签靠近...")
        } catch (e: Exception) {
            Log.e(TAG, "初始化NFC时发生异常: ${e.message}", e)
        }
    }
    
    override fun onPause() {
        super.onPause()
        // Dispatch is only disabled when an adapter was found and is still enabled. Any exception
        // is logged so the pause itself never fails.
        try {
            // 检查NFC适配器是否存在
            if (nfcAdapter != null) {
                // 检查NFC功能是否开启，避免在NFC未开启时调用disableForegroundDispatch
                if (nfcAdapter!!.isEnabled) {
                    nfcAdapter!!.disableForegroundDispatch(this)
                    Log.d(TAG, "onPause: NFC前台调度系统已关闭")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "onPause: 关闭NFC前台调度时出错: ${e.message}", e)
        }
    }
    
    /**
     * 显示重试对话框
     */
    private fun showRetryDialog() {
        // Cannot be cancelled, so the user must pick Retry or manual entry.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("NFC读取失败")
        builder.setMessage("多次尝试读取NFC标签失败。请确保：\n\n" +
                "1. NFC标签靠近手机背面中心位置\n" +
                "2. 保持稳定，不要移动\n" +
                "3. 等待读取完成\n\n" +
                "您也可以选择手动输入体温数据。")
        // Retry resets nfcRetryCount to 0, so the failure count in nfcError starts over.
        builder.setPositiveButton("重试") { dialog, _ ->
            dialog.dismiss()
            // 重置重试计数
            nfcRetryCount = 0
            ToastUtil.show("请将NFC标签靠近手机感应区域，保持稳定，不要移动。")
        }
        builder.setNegativeButton("手动输入") { dialog, _ ->
            dialog.dismiss()
            // 用户选择手动输入，不需要额外操作
        }
        
        // 设置为不可取消，确保用户必须做出选择
        builder.setCancelable(false)
        builder.show()
    }
    
    /**
     * 显示错误对话框
     */
    private fun showErrorDialog(errorMsg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("NFC读取错误")
        builder.setMessage("读取NFC标签时发生错误：\n$errorMsg\n\n您可以尝试重新读取或手动输入体温数据。")
        // Both buttons only dismiss. Retry shows a hint but leaves the reading state and retry
        // count as they are.
        builder.setPositiveButton("重试") { dialog, _ ->
            dialog.dismiss()
            ToastUtil.show("请将NFC标签靠近手机")
        }
        builder.setNegativeButton("手动输入") { dialog, _ ->
            dialog.dismiss()
            // 用户选择手动输入，不需要额外操作
        }
        builder.show()
    }
    
    /**
     * 显示读取中对话框
     */
    private fun showReadingDialog() {
        // 对话框已显示时不再重复创建
        if (readingDialog?.isShowing == true) {
            // Guards against stacking a second reading dialog when one is already up.
            return
        }
        
        // 创建对话框
        val builder = AlertDialog.Builder(this)
        // The dialog is not cancellable. It closes through dismissReadingDialog, from the read
        // callbacks or the timer below.
        val view = layoutInflater.inflate(R.layout.dialog_nfc_reading, null)
        builder.setView(view)
        builder.setCancelable(false)
        
        readingDialog = builder.create()
        readingDialog?.show()
        
        // 设置超时自动关闭
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs 30 000 ms after the dialog opens. If the read has still not reported back,
            // isReading is cleared so the next scan is accepted.
            dismissReadingDialog()
            
            // 如果仍在读取状态，显示超时提示
            if (isReading) {
                isReading = false
                ToastUtil.show("读取超时，请重试")
            }
        }, 30000) // 30秒超时
    }
    
    /**
     * 关闭读取中对话框
     */
    private fun dismissReadingDialog() {
        // ① 页面已死 → 直接返回
        if (isFinishing || isDestroyed) {
            // Late callbacks (the timer or NFC listeners) can arrive after the page has gone.
            // Dismissing then is skipped, and the dialog reference is kept.
            Log.w("SafeDialog", "Skip dismiss: host Activity is dead")
            return
        }
        // ② 视图树未挂载到窗口 → 也直接返回
        val decor = window?.decorView
        // A decor view that is not attached to a window also skips dismissal. A null decor view
        // still falls through to dismiss.
        if (decor != null && !ViewCompat.isAttachedToWindow(decor)) {
            Log.w("SafeDialog", "Skip dismiss: DecorView not attached")
            return
        }
        // ③ 正常关闭
        readingDialog?.dismiss()
        // Cleared so that the next showReadingDialog creates a new dialog.
        readingDialog = null
    }
    
    /**
     * Receives every tag intent from foreground dispatch and, through onCreate, the launch intent.
     * Filters are applied in order: no tag, a read already running, the same tag within 2000 ms,
     * then a non-NFC action.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent below makes getIntent return this tag intent instead of the original launch
        // intent.
        Log.d(TAG, "收到新Intent: ${intent.action}")
        
        // 更新Intent，这对于后续获取Intent extras是必要的
        setIntent(intent)
        
        // 获取标签并记录其ID
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        // Without a tag extra nothing is read and the state is left untouched.
        if (tag != null) {
            val tagId = tag.id
            val tagIdHex = bytesToHexString(tagId)
            Log.d(TAG, "成功获取NFC标签，ID: $tagIdHex")
            Log.d(TAG, "支持的技术: ${tag.techList.joinToString()}")
        } else {
            Log.e(TAG, "无法获取NFC标签")
            return
        }
        
        // 检查是否已经在读取中，避免重复触发
        if (isReading) {
            // isReading stays true from the start of a read until readData, nfcError, the 30 s
            // timer or an exception clears it.
            Log.d(TAG, "已有NFC读取任务正在进行，忽略此次扫描")
            return
        }
        
        try {
            val detectedTag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (detectedTag != null) {
                val id = detectedTag.id
                val idHex = bytesToHexString(id)
                Log.d(TAG, "检测到NFC标签，ID: $idHex")
                Log.d(TAG, "支持的技术: ${detectedTag.techList.joinToString()}")
                
                // 防止重复处理：检查是否是同一个标签短时间内重复扫描
                val currentTagId = idHex
                // The same tag id within 2000 ms is dropped. For example, scans at t = 10 000 and
                // 11 500 keep only the first. A scan at 12 100 is processed.
                if (currentTagId == lastTagId && System.currentTimeMillis() - lastScanTime < 2000) {
                    Log.d(TAG, "短时间内重复扫描同一标签，忽略")
                    return
                }
                
                // 记录当前扫描的标签和时间
                lastTagId = currentTagId
                // Recorded before the action check, so even a dropped intent restarts the 2000 ms
                // window for its tag.
                lastScanTime = System.currentTimeMillis()
                
                // 仅处理NFC相关的Intent动作
                when (intent.action) {
                    NfcAdapter.ACTION_TAG_DISCOVERED, 
                    NfcAdapter.ACTION_TECH_DISCOVERED,
                    NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                        Log.d(TAG, "检测到NFC标签，准备读取数据")
                        
                        // 设置读取状态为true，防止重复处理
                        isReading = true
                        
                        // 显示读取中对话框
                        runOnUiThread {
                            // Posted to the UI thread because the dialog needs the main thread.
                            showReadingDialog()
                        }
                        
                        // 直接使用NfcUtil读取NFC数据
                        if (nfcUtil == null) {
                            Log.d(TAG, "nfcUtil为空，重新初始化")
                            // Covers intents handled before initNfc has set nfcUtil, such as an
                            // NFC launch.
                            nfcUtil = NfcUtil.getInstance(this)
                        }
                        
                        // 调用NfcUtil读取数据
                        nfcUtil?.let { util ->
                            util.readNfcIntentData(intent, object : OnNfcDataListener {
                                // This callback and tagStatus only log. The reading itself arrives
                                // in readData.
                                override fun readTag(
                                    id: ByteArray, describe: String,
                                    atqa: ByteArray, sak: Short, maxTransceiveLength: Int
                                ) {
                                    Log.d(TAG, "读取到NFC标签: $describe, ID: ${bytesToHexString(id)}")
                                }
                                
                                override fun tagStatus(connected: Boolean) {
                                    Log.d(TAG, "NFC标签连接状态: ${if (connected) "已连接" else "未连接"}")
                                }
                                
                                override fun readData(status: String, temperatureDouble: Double, timeMillis: Long, context: Context) {
                                    Log.d(TAG, "成功读取NFC数据: 状态=$status, 温度=$temperatureDouble, 时间=$timeMillis")
                                    
                                    // 读取成功，重置读取状态
                                    isReading = false
                                    // A successful read ends the attempt and clears the failure
                                    // count that nfcError builds up.
                                    nfcRetryCount = 0
                                    
                                    // 关闭读取中对话框
                                    dismissReadingDialog()
                                    
                                    // 标记为机器上传
                                    isMachineUpload = true
                                    
                                    // View updates are posted to the UI thread.
                                    runOnUiThread {
                                        try {
                                            // 更新温度显示
                                            binding?.editTemperature?.setText(String.format("%.1f", temperatureDouble))
                                            // The value is formatted to one decimal, for example
                                            // 36.66 becomes "36.7". That matches the one-decimal
                                            // limit of the TextWatcher.
                                            Log.d(TAG, "已更新UI显示体温数据: ${String.format("%.1f", temperatureDouble)}")
                                            
                                            // 更新本地时间显示
                                            date = Date(timeMillis)
                                            // The device's measurement time replaces the page
                                            // time, and save submits this date.
                                            binding?.tvTime?.text = DateUtils.getDateToTime(date)
                                            Log.d(TAG, "已更新测量时间: ${DateUtils.getDateToTime(date)}")
                                            
                                            // 显示成功提示
                                            ToastUtil.show("已成功读取体温数据")
                                        } catch (e: Exception) {
                                            Log.e(TAG, "更新UI时发生错误: ${e.message}", e)
                                            ToastUtil.show("处理体温数据时出错")
                                        }
                                    }
                                }
                                
                                // A failed read clears isReading at once, so another scan can
                                // start right away.
                                override fun nfcError(e: String) {
                                    Log.e(TAG, "NFC读取错误: $e")
                                    
                                    // 读取失败，重置读取状态
                                    isReading = false
                                    
                                    // 关闭读取中对话框
                                    dismissReadingDialog()
                                    
                                    // 在主线程中累计重试次数
                                    runOnUiThread {
                                        // 未达上限时延迟提示用户重新靠近标签，不显示对话框
                                        nfcRetryCount++
                                        if (nfcRetryCount < MAX_RETRY_COUNT) {
                                            // Below MAX_RETRY_COUNT (30), a hint appears 1000 ms
                                            // later. The 30th failure in a row resets the count to
                                            // 0 with no hint, so the 31st failure starts again at
                                            // 1.
                                            Handler(Looper.getMainLooper()).postDelayed({
                                                ToastUtil.show("请将NFC标签靠近手机感应区域，保持稳定，不要移动。")
                                            }, 1000)
                                        } else {
                                            // 重试次数用完，重置计数
                                            nfcRetryCount = 0
                                        }
                                    }
                                }
                                
                                override fun hexadecimalResult(result: String) {
                                    Log.d(TAG, "NFC十六进制数据: $result")
                                }
                            })
                        } ?: run {
                            // Only reached if getInstance still left nfcUtil null. The reading
                            // state and dialog are rolled back here.
                            Log.e(TAG, "nfcUtil为空，无法读取NFC数据")
                            isReading = false
                            dismissReadingDialog()
                            ToastUtil.show("NFC读取组件初始化失败")
                        }
                    }
                    else -> {
                        // Intents without a tag were already dropped, so this branch only sees an
                        // unexpected action on an intent that has one.
                        Log.d(TAG, "收到非NFC相关Intent: ${intent.action}")
                    }
                }
            } else {
                Log.e(TAG, "无法获取NFC标签")
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理NFC数据时发生异常: ${e.message}", e)
            // Any exception in this path resets the reading state and closes the dialog, so the
            // next scan is not blocked.
            isReading = false
            dismissReadingDialog()
            ToastUtil.show("处理NFC数据时出错")
        }
    }
    
    /**
     * 字节数组转十六进制字符串
     */
    private fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1 gives
            // "ff".
            val hex = Integer.toHexString(0xFF and b.toInt())
            // A single hex digit gets a leading zero. For example, byte 10 gives "a" and then
            // "0a", so every byte is two characters.
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * 切换NFC写入模式
     */
    private fun toggleWriteMode() {
        // 切换写入模式
        isWriteMode = !isWriteMode
        
        // 更新按钮文本
        if (isWriteMode) {
            // The label is only changed when writeButton is non-null.
            writeButton?.text = "取消写入模式"
            ToastUtil.show("已进入NFC标签写入模式，请将NFC标签靠近手机")
        } else {
            writeButton?.text = "写入NFC标签"
            ToastUtil.show("已退出NFC标签写入模式")
        }
    }

    private var tabAdapter: TiwenTabAdapter? = null
    /**
     * The order must match the currentType cases in updateHintText and the site code in save,
     * where index 0 is sent as 1.
     */
    private val tabTitles = listOf("腋温", "口温", "肛温", "耳温", "额温")

    /**
     * 初始化标签选择的RecyclerView
     */
    private fun initTabRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding?.recyclerviewTab?.layoutManager = layoutManager
        
        tabAdapter = TiwenTabAdapter(this, tabTitles)
        // A tab click updates the site index, the highlight and the hint, and clears the
        // temperature, so a value is never submitted under a different site.
        tabAdapter?.setOnItemClickListener { position ->
            currentType = position
            tabAdapter?.updateSelectedPosition(position)
            updateHintText()
            
            // 切换标签时清除已输入的体温数据
            binding?.editTemperature?.setText("")
        }
        // The adapter starts with row 0 highlighted, which matches the default currentType of 0.
        binding?.recyclerviewTab?.adapter = tabAdapter
        
        // 初始化显示提示文本
        updateHintText()
    }
    
    /**
     * 更新提示文本
     */
    private fun updateHintText() {
        // Each site has its own normal range. Indices outside 0 to 4 clear the hint.
        val hintText = when (currentType) {
            0 -> "腋温正常范围：36.0-37.0℃"
            1 -> "口温正常范围：36.3-37.2℃"
            2 -> "肛温正常范围：36.5-37.7℃"
            3 -> "耳温正常范围：36.3-37.3℃"
            4 -> "额温正常范围：36.3-37.3℃"
            else -> ""
        }
        binding?.tvHint?.text = hintText
    }
    
    /**
     * 标签选择适配器
     */
    inner class TiwenTabAdapter(
        private val context: ManualTiwenMeasureActivity,
        private val items: List<String>
    ) : RecyclerView.Adapter<TiwenTabAdapter.ViewHolder>() {
        
        /**
         * Only this row is drawn highlighted. updateSelectedPosition moves it.
         */
        private var selectedPosition = 0 // 默认选中第一项
        private var onItemClickListener: ((Int) -> Unit)? = null
        
        fun setOnItemClickListener(listener: (Int) -> Unit) {
            this.onItemClickListener = listener
        }
        
        /**
         * Rebinds just the old and new rows. For example, moving from 0 to 2 redraws rows 0 and 2.
         * Choosing the current row again redraws that one row.
         */
        fun updateSelectedPosition(position: Int) {
            val previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_tiwen_tab, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.tvTitle.text = item
            
            // 设置选中状态
            if (position == selectedPosition) {
                // The selected row gets the highlight colour and a visible indicator. Other rows
                // use INVISIBLE, so their layout space is kept.
                holder.tvTitle.setTextColor(context.resources.getColor(R.color.color_FF8E00))
                holder.indicator.visibility = View.VISIBLE
            } else {
                holder.tvTitle.setTextColor(context.resources.getColor(R.color.color_666666))
                holder.indicator.visibility = View.INVISIBLE
            }
            
            // The listener gets the adapter position captured at bind time. That is valid because
            // the title list never changes.
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(position)
            }
        }

        override fun getItemCount(): Int = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
            val indicator: View = itemView.findViewById(R.id.view_indicator)
        }
    }

    /**
     * 创建温度输入框的TextWatcher
     */
    private fun createTextWatcher(editText: EditText): TextWatcher {
        return object : TextWatcher {
            /**
             * Not read or written by any of the callbacks.
             */
            private var isUpdating = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不处理
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不处理
            }

            /**
             * The text is cut to one decimal digit. For example, "36.75" becomes "36.7" and "36."
             * stays as it is. The replace calls this method again, and that second pass changes
             * nothing.
             */
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                
                // 如果有小数点，只保留一位小数
                if (text.isNotEmpty() && text.contains(".")) {
                    val parts = text.split(".")
                    // Only the part between the first and second dot is checked and shortened.
                    if (parts.size > 1 && parts[1].length > 1) {
                        s?.replace(0, s.length, "${parts[0]}.${parts[1].substring(0, 1)}")
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_time -> {
                // The dialog opens at the current date. A time later than now is rejected with a
                // toast, and the old date is kept.
                val dateDialog = DateDialog(this, null, date)
                dateDialog.setClicklistener { selectedDate, _ ->
                    if (selectedDate.time > System.currentTimeMillis()) {
                        ToastUtil.show("测量时间不能大于当前时间")
                    } else {
                        date = selectedDate
                        binding?.tvTime?.text = DateUtils.getDateToTime(date)
                    }
                }
                dateDialog.show()
            }
            R.id.tv_submit -> {
                // Submission only needs non-empty text. The value is sent as typed, and the server
                // gets it as a string.
                if (!TextUtils.isEmpty(binding?.editTemperature?.text.toString())) {
                    save()
                } else {
                    ToastUtil.show("请填写数据")
                }
            }
            R.id.tv_history -> {
                LogTracker.log("check_TPR")
                // The history page is opened in a WebView, titled as the measurement record list.
                val url = RecordUrlHelper.get("body_tw")
                WebViewActivity.jump(this, url, "测量数据记录", false)
            }
            R.id.tv_reminder -> {
                // The reminder page gets the URL-encoded temperature type as its query parameter.
                WebViewActivity.jump(
                    this, ServerUrl.getH5Url("/measure/xt/reminder?type=" + StringsUtil.urlEncode("体温")),
                    "提醒事项", false
                )
            }
            R.id.textview_celiangfangfa -> {
                // 显示测量方法说明弹窗
                showDescWindow()
            }
        }
    }

    /**
     * Builds the JSON body from the current field, tab, date and source flag and posts it. On
     * success it opens the result page for the returned rid and closes this page.
     */
    private fun save() {
        val userId = CurrentUserInfo.get().userId
        val temperature = binding?.editTemperature?.text.toString()
        // The server code is the tab index plus 1. For example, the first tab (0) sends 1 and the
        // last (4) sends 5.
        val position = currentType + 1

        val jsonObject = JsonObject().apply {
            addProperty("user_id", userId.toString())
            addProperty("temperature", temperature)
            addProperty("body_temperature_part", position)
            addProperty("measure_at", DateUtils.getDateToTime6(date))
            // "1" marks a reading filled by NFC, "2" a manual one.
            addProperty("measure_method", if (isMachineUpload) "1" else "2")
            addProperty("source", "6")
        }

        LogTracker.log("sub_TPR")

        // ResponseTransformer and SchedulerProvider are applied in that order before subscribing.
        // The success callback then runs its page jump and finish.
        RetrofitServiceManager.getInstance()
            .create(CeliangService::class.java)
            .TwSave(jsonObject)
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe({ saveResponse ->
                val path = "/measure/tw/result?id=${saveResponse.rid}"
                // For example, rid 42 opens "/measure/tw/result?id=42" on the H5 host.
                val url = ServerUrl.getH5Url(path)
                WebViewActivity.jump(this, url, "体温测量结果", false)
                // Only the success path finishes the activity. On failure the user stays and can
                // resubmit.
                finish()
            }, { throwable ->
                if (throwable is ApiException) {
                    ToastUtil.apiException(throwable)
                }
            })
    }

    private fun showDescWindow() {
        // The PopupWindow is created once and reused. Its content view is inflated again on every
        // call.
        if (descWindow == null) {
            descWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_tiwen_desc, null)

        // The panel is set to 60% of the screen height. For example, a 2000 px screen gives 1200
        // px.
        val csl = contentView.findViewById<CommonShapeLinearLayout>(R.id.csl)
        val lp = csl.layoutParams
        (lp as LinearLayout.LayoutParams).height = (DensityUtil.getScreenHeight(this) * 0.60).toInt()
        csl.layoutParams = lp

        // Both the close icon and the button at the bottom dismiss the popup through
        // closeDescWindow.
        contentView.findViewById<View>(R.id.iv_close).setOnClickListener { closeDescWindow() }
        contentView.findViewById<View>(R.id.csb3).setOnClickListener { closeDescWindow() }

        descWindow?.apply {
            setContentView(contentView)
            // An empty ColorDrawable background together with isOutsideTouchable lets a tap
            // outside dismiss the popup.
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isFocusable = true
            isTouchable = true
            this.showAtLocation(binding?.root, Gravity.BOTTOM, 0, 0)
        }

        // Restores full opacity on every dismissal, whether by button, outside tap or back.
        descWindow?.setOnDismissListener {
            backgroundAlpha(1.0f)
        }

        // Slides the content from one parent height below its place to its final position (Y from
        // 1 to 0).
        val ta = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1f,
            Animation.RELATIVE_TO_PARENT, 0f
        )
        // The slide-in starts slowly and speeds up over 300 ms.
        ta.interpolator = AccelerateInterpolator()
        ta.duration = 300

        // The background is dimmed to 0.5 while the popup is up. The dismiss listener above sets
        // it back to 1.0.
        backgroundAlpha(0.5f)
        contentView.startAnimation(ta)
    }

    private fun closeDescWindow() {
        // Dismisses only when the window exists and is showing. The dismiss listener then restores
        // the background.
        descWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Flipped by toggleWriteMode.
     */
    private var isWriteMode = false
    /**
     * Set in initNfc only after an adapter is found. onPause uses it to disable dispatch.
     */
    private var nfcAdapter: NfcAdapter? = null
    private var pendingIntent: PendingIntent? = null
    /**
     * Shared by initNfc and onNewIntent. onNewIntent fetches it again if it is still null.
     */
    private var nfcUtil: NfcUtil? = null
    private var writeButton: Button? = null
    /**
     * Counts failed reads since the last success or reset. It is only changed on the UI thread in
     * nfcError, in readData and in the retry dialog.
     */
    private var nfcRetryCount = 0
    /**
     * Upper bound for nfcRetryCount. When this many failures are reached, the count goes back to 0
     * instead of showing a hint.
     */
    private val MAX_RETRY_COUNT = 30
    
    /**
     * The last accepted tag id and scan time. onNewIntent uses them for the 2000 ms repeat filter.
     */
    private var lastTagId: String? = null
    private var lastScanTime: Long = 0
    /**
     * True from the start of a read until a callback, the timeout or an exception clears it. While
     * it is set, onNewIntent ignores new tags.
     */
    private var isReading = false
    /**
     * Holds at most one reading dialog. It is cleared in dismissReadingDialog so the next read
     * creates a new one.
     */
    private var readingDialog: AlertDialog? = null

    /**
     * Tag used for all log output from this screen, except the dialog-dismiss warnings.
     */
    private val TAG = "ManualTiwenMeasureActivity"
}
