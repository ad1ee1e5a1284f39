/*
 * Screen for binding or unbinding a body-fat scale, which first collects the sex, birth date and
 * height that the bind screen needs. The main button's label picks the path. The bind path calls
 * getInfo, which fetches the profile once, caches it in fields, then either opens
 * FatDeviceBondActivity directly or shows the rl_info form. The form's confirm runs submitInfo,
 * which validates the input and then either reuses the cached values or sends new ones through
 * postInfo before opening the bond screen. EventBus registration in onCreate is paired with
 * onDestroy, and a "fat_bind_success" event closes this screen.
 */
package com.prinozo.mmcassistant.activity.device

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
import com.prinozo.mmcassistant.activity.measure.ReportBindDeviceHelper
import com.prinozo.mmcassistant.model.DeviceConfig
import com.prinozo.mmcassistant.model.FatMeasureInfo
import com.prinozo.mmcassistant.model.MessageEvent
import com.prinozo.mmcassistant.network.legacy.BaseModel
import com.prinozo.mmcassistant.network.legacy.GlobalUrl
import com.prinozo.mmcassistant.network.legacy.MyCallBack
import com.prinozo.mmcassistant.util.DateUtils
import com.prinozo.mmcassistant.util.ToastUtil
import com.prinozo.mmcassistant.view.CommonShapeButton
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout
import com.prinozo.mmcassistant.view.ConfirmDialog
import com.prinozo.mmcassistant.view.DateDialog
import com.prinozo.mmcassistant.dialog.WheelPickerDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FatDeviceListActivity : LayoutActivity() {
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Profile cached by the first successful fetch in getInfo; submitInfo compares the form
     * against these three fields to decide whether a POST is needed.
     */
    private var birthday = ""
    private var height = ""
    /**
     * Server sex code, where 0 is "男", 1 is "女", and 2 is treated as unknown by the profile
     * checks.
     */
    private var sex = 0
    private lateinit var btn: CommonShapeButton
    lateinit var textview: TextView
    /**
     * Set only in a successful fetch response, so after an error the next bind tap fetches again.
     */
    private var hasRequest = false
    /**
     * Created on the first birth-date tap and reused afterwards, keeping its click listener.
     */
    private var dateDialog:DateDialog? = null

    /**
     * Picker labels in the same order as the sex codes 0 and 1 that submitInfo maps them to.
     */
    private val list = object : ArrayList<String>() {
        init {
            add("男")
            add("女")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_fat_device_list)
        findViewById<TextView>(R.id.text).text = "欧姆龙HBF-219T"
        findViewById<ImageView>(R.id.img).setImageResource(R.drawable.device_ixdadex_fat)
        textview = findViewById(R.id.tv_sex_text)

        btn = findViewById(R.id.btn)
        // An empty stored serial means no scale is bound, so the button starts in its bind state;
        // otherwise it starts as unbind.
        if (TextUtils.isEmpty(DeviceConfig.getInstance().fatDeviceSn)) {
            btn.visibility = View.VISIBLE
            btn.text = "去绑定"
            btn.setTextColor(resources.getColor(R.color.white))
            btn.setFillColor(resources.getColor(R.color.color_FF8E00), resources.getColor(R.color.color_FF8E00))
        } else {
            btn.visibility = View.VISIBLE
            btn.text = "解绑"
            btn.setTextColor(resources.getColor(R.color.color_CCCCCC))
            btn.setFillColor(resources.getColor(R.color.white), resources.getColor(R.color.color_CCCCCC))
        }
        // Branches on the button's current label rather than on DeviceConfig, so every place that
        // changes the binding must also reset the label, as showAlert does.
        btn.setOnClickListener {
            if (btn.text == "去绑定") {
                getInfo()
            } else {
                showAlert()
            }
        }

        // The chosen label is written into textview, which is the only place submitInfo reads the
        // sex from.
        val wheelPickerDialog = object : WheelPickerDialog(this) {
            override fun confirm(value: String) {
                Log.d("aaaaaa", "$value")
                textview.text = value;
            }
        }

        // Tapping the overlay hides the form without submitting; the csr_main touch listener below
        // keeps taps on the form itself from getting here.
        findViewById<RelativeLayout>(R.id.rl_info).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_info).visibility = View.GONE
        }

        findViewById<CommonShapeRelativeLayout>(R.id.csr_sex).setOnClickListener {
            wheelPickerDialog.setList(list, textview.text.toString())
        }
        findViewById<CommonShapeRelativeLayout>(R.id.csr_birth).setOnClickListener {
            if (dateDialog == null) {
                dateDialog = DateDialog(this, booleanArrayOf(true, true, true, false, false, false), null)

                dateDialog!!.setClicklistener { date, isCanget ->
                    findViewById<TextView>(R.id.tv_birth_text).text = DateUtils.getDateToTime(date).substring(0,10)
                }
            }
            dateDialog!!.show()
        }

        // Swallow touches so taps on the form don't reach the dismissing overlay behind it
        findViewById<CommonShapeRelativeLayout>(R.id.csr_main).setOnTouchListener { v, event ->
            return@setOnTouchListener true
        }

        findViewById<CommonShapeButton>(R.id.csb_confirm).setOnClickListener {
            submitInfo()
        }

    }

    /**
     * On confirm, the three stored device fields are cleared and the button goes back to its bind
     * look before the change is reported, so the next tap takes the bind path.
     */
    private fun showAlert() {
        val dialog =
            ConfirmDialog(this, "您已绑定过一个设备，请解绑后再进行绑定操作", "解绑", "取消").apply {
                setClicklistener {
                    DeviceConfig.getInstance().setFatDeviceId("")
                    DeviceConfig.getInstance().setFatDeviceSn("")
                    DeviceConfig.getInstance().setFatDeviceName("")
                    btn.visibility = View.VISIBLE
                    btn.text = "去绑定"
                    btn.setTextColor(resources.getColor(R.color.white))
                    btn.setFillColor(resources.getColor(R.color.color_FF8E00), resources.getColor(R.color.color_FF8E00))
                    // The fill and text colours change after layout, so the button is redrawn to
                    // show them.
                    btn.redraw()
                    ReportBindDeviceHelper.report()
                }
            }
        dialog.show();
    }

    private fun submitInfo() {
        // Picker label to server code: "男" is 0, "女" is 1; anything else (nothing picked) is refused.
        var s: Int
        if (textview.text == "男") {
            s = 0;
        } else if (textview.text == "女") {
            s = 1;
        } else {
            ToastUtil.show("请选择性别");
            return
        }
        // "0000-00-00" is the placeholder date a profile can hold, and getInfo copies it into this
        // field, so it is refused here like an empty field.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birth_text).text) || findViewById<TextView>(R.id.tv_birth_text).text == "0000-00-00") {
            ToastUtil.show("请输入正确的出生日期");
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_height).text.toString())) {
            ToastUtil.show("请输入正确的身高");
            return
        }
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_height).text.toString())) {
            // Height must parse as a number from 11 to 299 inclusive: "170" passes, while "abc"
            // (null) and "300" are refused.
            var heightf: Float? = findViewById<EditText>(R.id.et_height).text.toString().toFloatOrNull()
            if (heightf == null || heightf < 11 || heightf > 299) {
                ToastUtil.show("请输入正确的身高");
                return
            }
        }
        // A form that still matches the cached profile skips the network. For example, a fetched
        // sex of 1 with "女" picked and unchanged text gives s == sex. Height is compared as text,
        // so "170" against a cached "170.0" still posts.
        if (
            findViewById<TextView>(R.id.tv_birth_text).text.toString() == birthday &&
            findViewById<EditText>(R.id.et_height).text.toString() == height &&
            s == sex
        ) {
            var intent = Intent(this, FatDeviceBondActivity::class.java);
            intent.putExtra("birthday", birthday);
            intent.putExtra("height", height);
            // Any code other than 0 is sent as "Female".
            if (sex == 0) {
                intent.putExtra("sex", "Male");
            } else {
                intent.putExtra("sex", "Female");
            }
            startActivity(intent);
        } else {
            postInfo(s)
        }
    }

    /**
     * Sends the sex code, birth date and height as parameters to the commit endpoint. On success
     * the bond screen gets the values currently on screen, not the cached fields, which stay
     * unchanged, so resubmitting the same values posts again. An error does nothing and leaves the
     * form open.
     */
    private fun postInfo(s: Int) {
        ViseHttp.POST("/api/auth/user/commit/abstract")
            .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]).addParam("sex", s.toString())
            .addParam("birthday", findViewById<TextView>(R.id.tv_birth_text).text.toString() + "")
            .addParam("height", findViewById<EditText>(R.id.et_height).text.toString() + "").request(
                object : MyCallBack<BaseModel<Any?>>() {
                    override fun onResponse(data: BaseModel<Any?>) {
                        var intent = Intent(this@FatDeviceListActivity, FatDeviceBondActivity::class.java);
                        intent.putExtra("birthday", findViewById<TextView>(R.id.tv_birth_text).text.toString() + "");
                        intent.putExtra("height", findViewById<EditText>(R.id.et_height).text.toString() + "");
                        if (s == 0) {
                            intent.putExtra("sex", "Male");
                        } else {
                            intent.putExtra("sex", "Female");
                        }
                        startActivity(intent);
                    }

                    override fun onMyError(errCode: Int, errMsg: String) {
                    }
                });
    }

    /**
     * The first call fetches the profile; later calls work from the cached fields without a
     * request.
     */
    private fun getInfo() {
        if (hasRequest) {
            // Cached profile is reused only after a fetch has succeeded; like the first fetch,
            // this also rejects sex == 2, so an unknown sex reopens the form instead of binding.
            if (birthday.isNotEmpty() && height.isNotEmpty() && height.toFloat() != 0.0f && birthday != "0000-00-00" && sex != 2) {
                var intent = Intent(this@FatDeviceListActivity, FatDeviceBondActivity::class.java);
                intent.putExtra("birthday", birthday);
                intent.putExtra("height", height);
                // Here sex can only be 0 or another value besides 2, so a code such as 1 becomes
                // "Female".
                if (sex == 0) {
                    intent.putExtra("sex", "Male");
                } else {
                    intent.putExtra("sex", "Female");
                }
                startActivity(intent);
            } else {
                findViewById<RelativeLayout>(R.id.rl_info).visibility = View.VISIBLE;
            }
        } else {
            ViseHttp.GET("/api/auth/user/abstract/info")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(object : MyCallBack<BaseModel<FatMeasureInfo>>() {
                    override fun onResponse(data: BaseModel<FatMeasureInfo>) {
                        // Marked before the completeness check, so an incomplete profile is cached
                        // too and later taps go straight to the form.
                        hasRequest = true;
                        sex = data.data.sex;
                        birthday = data.data.birthday;
                        height = data.data.height;
                        // The first-fetch check also rejects sex 2, so a profile with an
                        // unknown sex shows the form instead of going straight to binding.
                        if (birthday.isNotEmpty()
                            && height.isNotEmpty()
                            && height.toFloat() != 0.0f
                            && birthday != "0000-00-00"
                            && sex != 2
                        ) {
                            var intent = Intent(
                                this@FatDeviceListActivity,
                                FatDeviceBondActivity::class.java
                            );
                            intent.putExtra("birthday", birthday);
                            intent.putExtra("height", height);
                            if (sex == 0) {
                                intent.putExtra("sex", "Male");
                            } else {
                                intent.putExtra("sex", "Female");
                            }
                            startActivity(intent);
                        } else {
                            // Reached when the profile is incomplete: the form opens with the
                            // server values filled in for the user to correct.
                            findViewById<RelativeLayout>(R.id.rl_info).visibility = View.VISIBLE;

                            // Only 0 and 1 map to a label; any other code leaves the picker text
                            // as it was, which submitInfo then refuses until a sex is picked.
                            if (sex == 0) {
                                textview.text = "男"
                            } else if (sex == 1) {
                                textview.text = "女"
                            }
                            // May copy an empty string or "0000-00-00", and submitInfo refuses
                            // both until a real date is picked.
                            findViewById<TextView>(R.id.tv_birth_text).text = birthday
                            findViewById<EditText>(R.id.et_height).setText(height)
                        }
                    }

                    override fun onMyError(errCode: Int, errMsg: String) {
                    }
                })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // A completed bind closes this list screen as well, so the user does not come back to a
        // stale button label.
        if (messageEvent.tag == "fat_bind_success") {
            finish()
        }
    }
}
