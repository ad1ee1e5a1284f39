/*
 * Shows one body-fat device with a button that either unbinds the stored device or starts binding
 * it. Binding needs sex, birthday and height. getInfo fetches these from the server once, caches
 * them in sex, birthday and height, and then either opens FatDeviceBondActivity or shows the
 * rl_info panel prefilled for editing. The panel's confirm button runs submitInfo, which checks
 * the fields and posts them through postInfo only when they differ from the cached values, then
 * opens the bond screen. The activity stays registered on EventBus from onCreate to onDestroy and
 * finishes when a "fat_bind_success" event arrives.
 */
package com.prinozo.mmcassistant.ui.personal.device

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.vise.xsnow.http.ViseHttp
import com.prinozo.mmcassistant.R
import com.prinozo.mmcassistant.activity.LayoutActivity
import com.prinozo.mmcassistant.view.ConfirmDialog
import com.prinozo.mmcassistant.view.DateDialog
import com.prinozo.mmcassistant.dialog.WheelPickerDialog
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.model.FatMeasureInfo
import com.prinozo.mmcassistant.model.MessageEvent
import com.prinozo.mmcassistant.util.DateUtils
import com.prinozo.mmcassistant.util.DeviceConfig
import com.prinozo.mmcassistant.util.MyCallBack
import com.prinozo.mmcassistant.util.http.GlobalUrl
import com.prinozo.mmcassistant.view.CommonShapeButton
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FatDeviceListActivity : LayoutActivity() {
    private var mBluetoothAdapter: BluetoothAdapter? = null
    private var dateDialog: DateDialog? = null
    lateinit var textview: TextView
    private lateinit var btn: CommonShapeButton
    /**
     * Set true only inside a successful fetch in getInfo; until then every bind tap goes to the
     * server, and afterwards the cached fields are reused without fetching again.
     */
    private var hasRequest = false
    /**
     * Choices for the sex wheel; submitInfo maps the first entry to 0 and the second to 1 by
     * comparing the chosen text.
     */
    private val list: MutableList<String> = object : ArrayList<String>() {
        init {
            add("男")
            add("女")
        }
    }

    private var sex: Int = 0 //0-Male,1-Female
    /**
     * Cached server values; submitInfo compares the form against them as strings to decide whether
     * a POST is needed.
     */
    private var birthday: String = ""
    private var height: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onMessageEvent can receive the
        // bind-success event while this screen is alive.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_fat_device_list)
        findViewById<TextView>(R.id.text).text = "欧姆龙HBF-219T"
        findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ixdadex_fat)

        textview = findViewById(R.id.tv_sex_text)
        btn = findViewById(R.id.btn)
        // A non-empty stored serial number counts as a bound device and gets the grey unbind
        // style; otherwise the orange bind style is used.
        if (!TextUtils.isEmpty(DeviceConfig.getInstance().fatDeviceSn)) {
            btn.visibility = View.VISIBLE
            btn.text = "解绑"
            btn.setTextColor(resources.getColor(R.color.color_cccccc))
            btn.setFillColor(resources.getColor(R.color.white), resources.getColor(R.color.color_cccccc))
        } else {
            btn.visibility = View.VISIBLE
            btn.text = "去绑定"
            btn.setTextColor(resources.getColor(R.color.white))
            btn.setFillColor(resources.getColor(R.color.color_ff8e00), resources.getColor(R.color.color_ff8e00))
        }
        // The button's current label is the only state this click checks, which is why showAlert
        // resets the label after unbinding.
        btn.setOnClickListener {
            if (btn.text == "去绑定") {
                getInfo()
            } else {
                showAlert()
            }
        }
        // Created once and reused; confirm writes the chosen value into tv_sex_text, which
        // submitInfo reads back.
        val wheelPickerDialog: WheelPickerDialog = object : WheelPickerDialog(this) {
            override fun confirm(value: String) {
                Log.d("aaaaaa", value)
                textview.text = value
            }
        }
        findViewById<RelativeLayout>(R.id.rl_info).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_info).visibility = View.GONE
        }
        findViewById<CommonShapeRelativeLayout>(R.id.csr_sex).setOnClickListener {
            wheelPickerDialog.setList(list, findViewById<TextView>(R.id.tv_sex_text).text.toString())
        }
        findViewById<CommonShapeRelativeLayout>(R.id.csr_birth).setOnClickListener {
            if (dateDialog == null) {
                // Built lazily on the first tap and then reused, so its listener is attached only
                // once.
                dateDialog = DateDialog(this, booleanArrayOf(true, true, true, false, false, false))
                dateDialog?.setClicklistener { date: Date?, view: View? ->
                    findViewById<TextView>(R.id.tv_birth_text).text = DateUtils.getDateToTime(date).substring(0,10)
                }
            }
            dateDialog?.show()
        }


        // Returning true consumes every touch on csr_main, so those touches are not passed further
        // up the view tree.
        findViewById<CommonShapeRelativeLayout>(R.id.csr_main).setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }

        findViewById<CommonShapeButton>(R.id.csb_confirm).setOnClickListener {
            submitInfo()
        }
    }

    private fun showAlert() {
        val dialog = ConfirmDialog(this, "您已绑定过一个设备，请解绑后再进行绑定操作", "解绑", "取消")
        // Unbinding only clears the three stored DeviceConfig fields and restores the bind style;
        // no request is made here.
        dialog.setClicklistener {
            DeviceConfig.getInstance().fatDeviceId = ""
            DeviceConfig.getInstance().fatDeviceSn = ""
            DeviceConfig.getInstance().fatDeviceName = ""
            btn.visibility = View.VISIBLE
            btn.text = "去绑定"
            btn.setTextColor(resources.getColor(R.color.white))
            btn.setFillColor(resources.getColor(R.color.color_ff8e00), resources.getColor(R.color.color_ff8e00))
            btn.redraw()
        }
        dialog.show()
    }

    /**
     * Checks run in order (sex, birthday, height), and the first failure shows a toast and
     * returns.
     */
    private fun submitInfo() {
        // Text other than the two list entries maps to 2, and the user is asked to pick a sex.
        var tmpSex: Int
        if (textview.text == "男") {
            tmpSex = 0
        } else {
            if (textview.text == "女") {
                tmpSex = 1
            } else {
                tmpSex = 2
            }
        }
        if (tmpSex == 2) {
            showToast("请选择性别")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birth_text).text) || findViewById<TextView>(R.id.tv_birth_text).text == "0000-00-00") {
            showToast("请输入正确的出生日期")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_height).text.toString())) {
            showToast("请输入正确的身高")
            return
        }
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_height).text.toString())) {
            val height = findViewById<EditText>(R.id.et_height).text.toString().toFloatOrNull()
            // Heights outside 11 to 299 are refused, and so is input that is not a number.
            if (height == null || height < 11.0 || height > 299.0) {
                showToast("请输入正确的身高")
                return
            }
        }

        // When nothing changed, the POST is skipped. For example, cached sex 0, "1990-01-01" and
        // "170" with the same form values opens the bond screen directly. Height is compared as
        // text, so "170.0" against a cached "170" counts as a change and posts.
        if (findViewById<TextView>(R.id.tv_birth_text).text.toString() == birthday && findViewById<EditText>(R.id.et_height).text.toString() == height && tmpSex == sex) {
            val intent = Intent(this, FatDeviceBondActivity::class.java)
            intent.putExtra("birthday", birthday)
            intent.putExtra("height", height)
            if (sex == 0) {
                intent.putExtra("sex", "Male")
            } else {
                intent.putExtra("sex", "Female")
            }
            startActivity(intent)
        } else {
            postInfo(tmpSex)
        }
    }

    /**
     * Sends the form's values, not the cached fields, and leaves sex, birthday and height as they
     * were.
     */
    private fun postInfo(tmpSex: Int) {
        ViseHttp.POST("/api/auth/user/commit/abstract")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addParam("sex", tmpSex.toString())
                .addParam("birthday", findViewById<TextView>(R.id.tv_birth_text).text.toString())
                .addParam("height", findViewById<EditText>(R.id.et_height).text.toString())

                .request(object : MyCallBack<BaseModel<Any>>() {
                    // On success, the bond screen receives the same form values that were posted,
                    // with sex 0 sent as "Male" and any other value as "Female".
                    override fun onResponse(data: BaseModel<Any>?) {
                        val intent = Intent(this@FatDeviceListActivity, FatDeviceBondActivity::class.java)
                        intent.putExtra("birthday", findViewById<TextView>(R.id.tv_birth_text).text.toString())
                        intent.putExtra("height", findViewById<EditText>(R.id.et_height).text.toString())
                        if (tmpSex == 0) {
                            intent.putExtra("sex", "Male")
                        } else {
                            intent.putExtra("sex", "Female")
                        }
                        startActivity(intent)
                    }

                    // Errors are ignored, so the panel stays open with the user's input.
                    override fun onMyError(errCode: Int, errMsg: String) {
                    }
                })
    }


    /**
     * The first call fetches from the server; later calls decide from the cached fields alone.
     */
    private fun getInfo() {
        if (hasRequest) {
            // Complete means a birthday that is non-empty and not the "0000-00-00" placeholder, a
            // height that is non-empty and numerically non-zero, and sex not 2. For example,
            // height "0.0" parses to 0f and opens the panel instead.
            if (birthday.isNotEmpty() && height.isNotEmpty() && height.toFloat() != 0f && birthday != "0000-00-00" && sex != 2) {
                val intent = Intent(this, FatDeviceBondActivity::class.java)
                intent.putExtra("birthday", birthday)
                intent.putExtra("height", height)
                if (sex == 0) {
                    intent.putExtra("sex", "Male")
                } else {
                    intent.putExtra("sex", "Female")
                }
                startActivity(intent)
            } else {
                findViewById<RelativeLayout>(R.id.rl_info).visibility = View.VISIBLE
            }
        } else {
            ViseHttp.GET("/api/auth/user/abstract/info")
                    .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                    .request(object : MyCallBack<BaseModel<FatMeasureInfo>>() {
                        override fun onResponse(data: BaseModel<FatMeasureInfo>) {
                            // The cache is marked filled before the completeness check, so an
                            // incomplete profile is still cached and not fetched again.
                            hasRequest = true
                            sex = data.data.sex
                            birthday = data.data.birthday
                            height = data.data.height
                            // Like the cached branch, this check rejects sex 2, so an unknown
                            // sex opens the info panel.
                            if (birthday.isNotEmpty() && height.isNotEmpty() && height.toFloat() != 0f && birthday != "0000-00-00" && sex != 2) {
                                val intent = Intent(this@FatDeviceListActivity, FatDeviceBondActivity::class.java)
                                intent.putExtra("birthday", birthday)
                                intent.putExtra("height", height)
                                if (sex == 0) {
                                    intent.putExtra("sex", "Male")
                                } else {
                                    intent.putExtra("sex", "Female")
                                }
                                startActivity(intent)
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_info).visibility = View.VISIBLE

                                // For sex 2, the wheel text is left unchanged, so submitInfo still
                                // asks the user to pick a sex.
                                if (sex == 0) {
                                    textview.text = "男"
                                } else if (sex == 1) {
                                    textview.text = "女"
                                }
                                // The server's birthday and height are copied into the form even
                                // when empty or the placeholder, so the user edits exactly what
                                // the server holds.
                                findViewById<TextView>(R.id.tv_birth_text).text = birthday
                                findViewById<EditText>(R.id.et_height).setText(height)

                            }
                        }

                        // On a failed fetch, hasRequest stays false, so the next tap fetches
                        // again.
                        override fun onMyError(errCode: Int, errMsg: String) {
                        }
                    })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; a bind-success event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.tag == "fat_bind_success") {
            finish()
        }
    }
}
