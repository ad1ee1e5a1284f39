/*
 * Shows and edits the user's profile: the launching intent supplies the basic info, the extended
 * info and the calorie values, and initView copies them into the labels and edit boxes. Each
 * extended field is stored as a 1-based code into one of the option lists, with 0 meaning unset.
 * The single wheel picker serves several fields, so the click handler sets chooseType before
 * opening it and confirm uses it to pick the label to write. Saving compares every label with the
 * loaded beans and posts only when something differs. isMMCUser blocks edits to name, sex and
 * birthday.
 */
package com.prinozo.mmcassistant.ui.personal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.TUILogin;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.dialog.WheelPickerDialog;
import com.prinozo.mmcassistant.model.AuthUserInfo;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;
import com.prinozo.util.PictureSelectorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyProfileActivity extends LayoutActivity {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.nameEdit)
    EditText nameEdit;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text01)
    TextView text01;
    @BindView(R.id.text02)
    TextView text02;
    @BindView(R.id.text03)
    TextView text03;
    @BindView(R.id.text04)
    TextView text04;
    @BindView(R.id.text05)
    TextView text05;
    @BindView(R.id.text07)
    TextView text07;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.edit)
    EditText edit;
    DateDialog dateDialog;
    AuthUserInfo.ExtendBean extendBean;
    AuthUserInfo.InfoBean userInfoBean;
    /**
     * Filled from intent extras in initView; calorieUrl is opened by the text7 click and calorie
     * is shown in text07 until getUserInfo replaces it.
     */
    String calorieUrl,calorie;
    /**
     * Indexed directly by userInfoBean.sex, so code 0 shows the first entry, 1 the second and 2 an
     * empty label; any other code throws ArrayIndexOutOfBoundsException.
     */
    String[] sexs={"男","女",""};
    /**
     * Unlike the lists below, sex is saved as a 0-based position in this list, so the first entry
     * posts "0" and the second "1".
     */
    private List<String> sexOptions = new ArrayList<String>() {{
        add("男");
        add("女");
    }};
    /**
     * Stored codes are 1-based positions here: blood_type 3 shows the third entry, and saveData
     * sends indexOf + 1 back.
     */
    private List<String> bloodTypeOptions = new ArrayList<String>() {{
        add("A型");
        add("B型");
        add("O型");
        add("AB型");
        add("不知道");
    }};
    private List<String> educationLevelOptions = new ArrayList<String>() {{
        add("高中以下");
        add("高中及高中以上");
    }};
    private List<String> retiredOptions = new ArrayList<String>() {{
        add("是");
        add("否");
    }};
    private List<String> jobOptions = new ArrayList<String>() {{
        add("生产、运输设备操作人员及有关人员");
        add("农林牧渔水利业生产人员");
        add("军人");
        add("国家机关、党群组织、企业、事业单位负责人");
        add("专业技术人员");
        add("商业、服务业人员");
        add("家务");
        add("未就业");
        add("办事人员和有关人员");
        add("在校学生");
        add("离退职人员");
        add("其他劳动者");
    }};
    private List<String> familyIncomeOptions = new ArrayList<String>() {{
        add("一万以下");
        add("1万-3万");
        add("3.1万\u221210万");
        add("10.1万-30万");
        add("30万以上");
        add("不知道");
    }};
    /**
     * One picker instance is shared by all list fields; its confirm output goes to the view
     * selected by chooseType.
     */
    WheelPickerDialog wheelPickerDialog;

    /**
     * Values 1 to 5 route the picker result to text01..text05 and 7 routes it to sex; any other
     * value makes confirm discard the text.
     */
    private int chooseType = 1;
    /**
     * Passed to the picker as the current selection, replaced by its result, and cleared after a
     * successful upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        initView();
        // Built after initView so the labels already hold the loaded values when the picker is
        // first opened.
        wheelPickerDialog=new WheelPickerDialog(this) {
            @Override
            public void confirm(String text) {
                if (chooseType==1){
                    text01.setText(text);
                }else if (chooseType==2){
                    text02.setText(text);
                }else if (chooseType==3){
                    text03.setText(text);
                }else if (chooseType==4){
                    text04.setText(text);
                }else if (chooseType==5){
                    text05.setText(text);
                }else if (chooseType==7){
                    sex.setText(text);
                }
            }
        };
    }

    private void initView() {
        // Both beans must be present in the intent: every field below is read from them without a
        // null check.
        extendBean=(AuthUserInfo.ExtendBean) getIntent().getSerializableExtra("extend");
        userInfoBean=(AuthUserInfo.InfoBean) getIntent().getSerializableExtra("info");
        calorieUrl=getIntent().getStringExtra("calorieUrl");
        calorie=getIntent().getStringExtra("calorie");

        text07.setText(calorie);
        nameEdit.setText(userInfoBean.name);
        name.setText(userInfoBean.name);
        // Any nonzero mmc_tag marks an MMC user.
        isMMCUser=!(userInfoBean.mmc_tag==0);
        sex.setText(sexs[userInfoBean.sex]);
        birthday.setText(userInfoBean.bday);

        updateAvatar(userInfoBean.photo, false);
        // A stored 0 counts as unset and leaves the box empty, which saveData reads back as 0.
        if (extendBean.family_amount!=0){
            edit.setText(""+extendBean.family_amount);
        }
        setText(bloodTypeOptions,extendBean.blood_type,text01);
        setText(educationLevelOptions,extendBean.education_level,text02);
        setText(retiredOptions,extendBean.emeritus_flg,text03);
        setText(jobOptions,extendBean.job,text04);
        setText(familyIncomeOptions,extendBean.family_income,text05);

        // MMC users see the read-only name label instead of the edit box; for everyone else text2
        // is disabled, so its click only ever does something for MMC users.
        if (isMMCUser){
            nameEdit.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
        }else {
            text2.setEnabled(false);
        }
    }

    /**
     * Shows list.get(code - 1) for a positive code, e.g. code 2 shows the second entry; 0 or a
     * negative code leaves the label unchanged, and a code above the list size throws
     * IndexOutOfBoundsException.
     */
    private void setText(List<String> list,int text,TextView view){
        if (text>0){
            view.setText(list.get(text-1));
        }
    }

    @OnClick({R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8,
            R.id.text9, R.id.text11, R.id.layout_right})
    public void onClick(View v) {
        // Handling goes on only when FastCheckUtil.isFastClick returns true; otherwise the click
        // is dropped.
        if (!FastCheckUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.text4:
                if (isMMCUser){
                    showToast("请到您就诊的MMC医院修改");
                }else {
                    // Created on first use and reused afterwards, so the click listener is
                    // attached only once.
                    if (dateDialog==null){
                        dateDialog=new DateDialog(this, new boolean[]{true, true, true, false, false, false});
                        dateDialog.setClicklistener((date, v1) -> {
                            // Keeps the first ten characters of the formatted date; saveData
                            // compares this text with bday, so the two must share that format.
                            birthday.setText(DateUtils.getDateToTime(date).substring(0,10));
                        });
                    }
                    dateDialog.show();
                }

                break;
            case R.id.text5:
                chooseType=1;
                wheelPickerDialog.setList(bloodTypeOptions,text01.getText().toString());
                break;
            case R.id.text6:
                chooseType=2;
                wheelPickerDialog.setList(educationLevelOptions,text02.getText().toString());
                break;
            case R.id.text7:
                Intent intent=new Intent(this,WebActivity.class);
                intent.putExtra("title","热卡计算器");
                intent.putExtra("url",calorieUrl.contains("is_store")?calorieUrl:(calorieUrl+"?is_store=1"));
                // Request code 273 is matched in onActivityResult to refresh the calorie value.
                startActivityForResult(intent,273);
                break;
            case R.id.text8:
                chooseType=3;
                wheelPickerDialog.setList(retiredOptions,text03.getText().toString());
                break;
            case R.id.text9:
                chooseType=4;
                wheelPickerDialog.setList(jobOptions,text04.getText().toString());
                break;
            case R.id.text11:
                chooseType=5;
                wheelPickerDialog.setList(familyIncomeOptions,text05.getText().toString());
                break;
            case R.id.layout_right:
                saveData();
                break;
            case R.id.text1:
                // Allows one picture; onResult swaps in the new selection before changeUserPhoto
                // reads its first item.
                PictureSelectorUtils.getInstance().choosePicture(this, 1, selectList, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        selectList = result;
                        changeUserPhoto();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.text3:
                if (isMMCUser){
                    showToast("请到您就诊的MMC医院修改");
                }else {
                    chooseType=7;
                    wheelPickerDialog.setList(sexOptions,sex.getText().toString());
                }
                break;
            case R.id.text2:
                if (isMMCUser){
                    showToast("请到您就诊的MMC医院修改");
                }
                break;
        }
    }

    private void saveData() {
        // Sex is the only required field; every other label may stay empty.
        if (TextUtils.isEmpty(sex.getText().toString())){
            ToastUtil.getInstance().showToast("性别不能为空");
            return;
        }
        // An empty box leaves familyAmount at 0, matching the "not set" stored value. A non-numeric entry
        // makes parseInt throw NumberFormatException.
        int familyAmount=0;
        String familyAmountText=edit.getText().toString();
        if (!familyAmountText.isEmpty()){
            familyAmount=Integer.parseInt(familyAmountText);
            // Accepts 1 to 99 inclusive; "0" or "150" shows a toast and nothing is sent.
            if (familyAmount<=0||familyAmount>99){
                showToast("请输入有效的共同居住人口总数");
                return;
            }
        }

        String name=nameEdit.getText().toString();
        // Every condition must hold for the form to count as unchanged; empty list labels count as
        // unchanged through isNoChange, so clearing nothing is never detected as a change.
        if (sexs[userInfoBean.sex].equals(sex.getText().toString())
                &&userInfoBean.bday.equals(birthday.getText().toString())
                &&sexs[userInfoBean.sex].equals(sex.getText().toString())
                &&isNoChange(bloodTypeOptions,text01,extendBean.blood_type)
                &&isNoChange(educationLevelOptions,text02,extendBean.education_level)
                &&isNoChange(retiredOptions,text03,extendBean.emeritus_flg)
                &&isNoChange(jobOptions,text04,extendBean.job)
                &&isNoChange(familyIncomeOptions,text05,extendBean.family_income)
                &&name.equals(userInfoBean.name)
                &&familyAmount==extendBean.family_amount){
            showToast("未做任何修改");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Sex uses the 0-based index; the other fields add 1, so an empty label (indexOf −1) is
        // posted as "0", the unset code.
        map.put("sex", sexOptions.indexOf(sex.getText().toString())+"");
        map.put("name", name);
        map.put("birthday", birthday.getText().toString());
        map.put("blood_type", (bloodTypeOptions.indexOf(text01.getText().toString()) + 1) + "");
        map.put("education_level", (educationLevelOptions.indexOf(text02.getText().toString()) + 1) + "");
        map.put("emeritus_flg", (retiredOptions.indexOf(text03.getText().toString()) + 1) + "");
        map.put("job", (jobOptions.indexOf(text04.getText().toString()) + 1) + "");
        map.put("family_income", (familyIncomeOptions.indexOf(text05.getText().toString()) + 1) + "");
        // Sends the raw text rather than familyAmount, so an empty box is posted as an empty string.
        map.put("family_amount", familyAmountText);
        // Dismissed in both the success and the error callback.
        progressDialog.show();
        ViseHttp.POST("/api/auth/user/info/extend")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParams(map)
                .request(new MyCallBack<BaseModel<Object>>() {
                    @Override
                    public void onResponse(BaseModel<Object> baseModel) {
                        progressDialog.dismiss();
                        showToast("保存成功");
                        // The event lets other listeners reload the user info after a successful
                        // save.
                        EventBus.getDefault().post(new MessageEvent("fresh_user_info"));
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * An empty label counts as unchanged; otherwise the 0-based position must equal the stored
     * code minus 1, e.g. stored 2 with the second option shown gives 1 == 1, so true.
     */
    private boolean isNoChange(List<String> list,TextView view,int blood_type){
        String text=view.getText().toString();
        return text.isEmpty()||list.indexOf(text)==(blood_type-1);
    }

    /**
     * Uploads only the first selected item; a content URI that was neither cropped nor compressed
     * is sent from its real path, any other item from its available path. The base URL is indexed
     * with ENV_TYPE - 1, not ENV_INDEX as elsewhere.
     */
    private void changeUserPhoto() {
        progressDialog.show();
        ViseHttp.UPLOAD("/api/v4/user/photo")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .addFile("photo", new File((PictureMimeType.isContent(selectList.get(0).getAvailablePath()) && !selectList.get(0).isCut() && !selectList.get(0).isCompressed()) ?
                        selectList.get(0).getRealPath() : selectList.get(0).getAvailablePath()))
                .request(new MyCallBack<BaseModel<Images>>() {
                    @Override
                    public void onResponse(BaseModel<Images> baseModel) {
                        progressDialog.dismiss();
                        showToast("修改头像成功");
                        selectList.clear();
                        // The returned URL goes through the new-upload branch of updateAvatar,
                        // which rewrites and caches it.
                        updateAvatar(baseModel.getData().photo_url, true);
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Called after the calorie page returns; it refreshes text07 and isMMCUser and forwards the
     * new calorie in the event. No error callback is overridden here.
     */
    public void getUserInfo() {
        ViseHttp.GET("api/auth/user/info").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]).request(new MyCallBack<BaseModel<AuthUserInfo>>() {
            @Override
            public void onResponse(BaseModel<AuthUserInfo> baseModel) {
                text07.setText(baseModel.getData().other.calorie);
                if (baseModel.getData().info.mmc_tag==0){
                    isMMCUser=false;
                }else {
                    isMMCUser=true;
                }
                EventBus.getDefault().post(new MessageEvent("fresh_user_info", baseModel.getData().other.calorie));
            }
        });
    }

    // A freshly uploaded photo URL is rewritten to https and cached as the avatar
    private void updateAvatar(String url, boolean isNewUpload) {
        if (isNewUpload) {
            url="https:"+url.substring(url.lastIndexOf("//"));
            SPUtils.put(this, "avatar", url);
            EventBus.getDefault().post(new MessageEvent("fresh_user_info"));
        }
        // Runs for both the initial and the uploaded photo: a circular crop with a placeholder,
        // then the URL is stored under "imPhoto" and pushed to TUILogin's profile.
        Glide.with(this).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.mine_header).into((avatar));
        SPUtils.put(this, "imPhoto", url);
        TUILogin.updateProfile(url);
    }

    /**
     * Set from mmc_tag in initView and again in getUserInfo; the click handler reads it to block
     * name, sex and birthday edits.
     */
    private boolean isMMCUser=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any result code, including a cancelled return from the web page.
        if (requestCode==273){
            getUserInfo();
        }
    }
}
