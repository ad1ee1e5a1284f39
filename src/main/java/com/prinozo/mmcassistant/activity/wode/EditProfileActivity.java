/*
 * Shows and edits the signed-in user's profile, reading from and writing back to the shared
 * CurrentUserInfo.get().userInfo record. onCreate fills the form and uses canDataEditable to
 * decide which filled-in real-name fields stay locked. The save button runs submit, which compares
 * the form with the stored record and may start two requests at once: a basic-info POST and an ID
 * change in sendChangeUserId. The two requests share the mInNetworkChange flags, so on success the
 * loading view stops only once neither is pending, and mShowToast limits each save to one toast. A
 * picked picture returns through onActivityResult, is uploaded by changeUserPhoto, and
 * updateAvatar then stores the URL, redraws the avatar and pushes it to the IM profile.
 */
package com.prinozo.mmcassistant.activity.wode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.PostRequest;
import com.vise.xsnow.http.request.UploadRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.login.LoginUtil;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.Images;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.network.legacy.MySilentCallBack;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.PictureSelectorUtils;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.view.PermissionHintDialog;
import com.prinozo.mmcassistant.view.SmallLoadingView;
import com.prinozo.mmcassistant.dialog.WheelPickerDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProfileActivity extends BaseActivity {

    private EditText mNameEditText;
    private TextView mSexTextView;
    private TextView mBdayTextView;
    private EditText mIdEditText;
    /**
     * Unmasked ID number; the EditText only ever shows the masked copy from fillIdEditText, so
     * submit and sendChangeUserId read this field instead of the text box.
     */
    private String mIdRealValue;
    private SmallLoadingView mSmallLoadingView;
    private ImageView mImageAvatar;
    /**
     * Passed to the picture selector and replaced by its result in onActivityResult;
     * changeUserPhoto uploads element 0 and clears the list after a successful upload.
     */
    List<LocalMedia> selectList = new ArrayList<>();

    private DateDialog dateDialog;
    private WheelPickerDialog wheelPickerDialog;

    /**
     * Order matters: submit sends "0" for the first entry and "1" for anything else, matching the
     * 0/1 codes read from userInfo.sex in onCreate.
     */
    private List<String> sexString = new ArrayList<String>() {
        {
            add("男");
            add("女");
        }
    };

    /**
     * Sex label shown when the screen opened (userInfo.sex 0 gives the first label, 1 the second,
     * anything else empty); submit compares against it to detect a change, and while it is empty
     * the sex row stays pickable.
     */
    private String mStartSex;

    /**
     * True while the matching request is pending; submit ignores taps while either is set, and
     * each success callback finishes the save only when the other flag is clear.
     */
    private boolean mInNetworkChangeBasic = false;
    private boolean mInNetworkChangeId = false;
    private boolean mChangeBasicInfo = false;
    private boolean mChangeId = false;
    /**
     * Reset at the start of every submit so that, of the two requests, only the first to report
     * shows a toast.
     */
    private boolean mShowToast = false;


    public static void jump(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        mSmallLoadingView = findViewById(R.id.small_loading_view);

        mNameEditText = (EditText) findViewById(R.id.et_name);
        final String name = CurrentUserInfo.get().userInfo.name;
        mNameEditText.setText(name);
        // A name is locked only if one already exists and the user may not edit; TYPE_NULL stops
        // keyboard input and a tap shows the real-name toast instead. An empty name stays editable
        // so it can be filled in.
        if (!TextUtils.isEmpty(name) && !canDataEditable()) {
            mNameEditText.setInputType(InputType.TYPE_NULL);
            mNameEditText.setOnClickListener(v -> {
                ToastUtil.show("实名信息请到附近就诊的医院修改！");
            });
        }

        mSexTextView = (TextView) findViewById(R.id.tv_sex);
        if( CurrentUserInfo.get().userInfo.sex == 0 ) mStartSex = "男";
        else if( CurrentUserInfo.get().userInfo.sex == 1 ) mStartSex = "女";
        else mStartSex = "";
        mSexTextView.setText(mStartSex);

        mBdayTextView = (TextView) findViewById(R.id.tv_bday);
        mBdayTextView.setText(CurrentUserInfo.get().userInfo.bday);

        TextView phoneTextView = (TextView) findViewById(R.id.tv_phone);
        phoneTextView.setText(CurrentUserInfo.get().userInfo.cell);

        mIdEditText = (EditText) findViewById(R.id.et_id);
        mIdRealValue = CurrentUserInfo.get().userInfo.sfzid;
        // An empty ID leaves the box blank; otherwise the box shows the masked form and may
        // additionally be locked.
        if (TextUtils.isEmpty(mIdRealValue)) {
            mIdEditText.setText("");
        } else {
            fillIdEditText();
            if (!canDataEditable()) {
                mIdEditText.setInputType(InputType.TYPE_NULL);
                mIdEditText.setOnClickListener(v -> {
                    ToastUtil.show("实名信息请到附近就诊的医院修改！");
                });
            }
        }
        // On focus the box is cleared so the user types a fresh ID rather than editing the stars.
        // On blur, non-empty input replaces mIdRealValue (blank input keeps the old value), and
        // the mask is redrawn only for values longer than two characters.
        if (canDataEditable() || TextUtils.isEmpty(mIdRealValue)) {
            mIdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.d("IdEditText", "hasFocus");
                        mIdEditText.setText("");
                    } else {
                        Log.d("IdEditText", "lost Focus");
                        String input = mIdEditText.getText().toString();
                        if (!TextUtils.isEmpty(input)) mIdRealValue = input;
                        if (mIdRealValue != null && mIdRealValue.length() > 2) fillIdEditText();
                    }
                }
            });
        }

        mSmallLoadingView.stop();


        // When sex was initially empty or editing is allowed, the picker opens with the current
        // label preselected. Otherwise the tap opens nothing and only installs a toast listener on
        // the text view itself.
        findViewById(R.id.ll_sex).setOnClickListener(v -> {
            if(TextUtils.isEmpty(mStartSex) || canDataEditable()){
                wheelPickerDialog.setList(sexString, mSexTextView.getText().toString());
            }else{
                mSexTextView.setInputType(InputType.TYPE_NULL);
                mSexTextView.setOnClickListener(v1->{
                    ToastUtil.show("实名信息请到附近就诊的医院修改！");
                });
            }
        });

        // The date dialog is built lazily on the first allowed tap, seeded with the current text
        // parsed as a date (null if it does not parse), starting at 1925 with only year, month and
        // day enabled. It is then reused, so later taps keep the dialog's own state.
        findViewById(R.id.ll_bday).setOnClickListener(v -> {
            if(TextUtils.isEmpty(CurrentUserInfo.get().userInfo.bday) || canDataEditable()){
                if (dateDialog == null) {
                    Date date = DateUtils.getStringToDate(mBdayTextView.getText().toString());
                    if (date != null) {
                        dateDialog = new DateDialog(this, new boolean[]{true, true, true, false, false, false}, date, 1925);
                    } else {
                        dateDialog = new DateDialog(this, new boolean[]{true, true, true, false, false, false}, null, 1925);
                    }
                    dateDialog.setLimitToCurrent(false);
                    dateDialog.setClicklistener((selectedDate, v1) -> {
                        // Keeps only the first ten characters of DateUtils' formatted string for
                        // the birthday field.
                        String time = DateUtils.getDateToTime(selectedDate).substring(0, 10);
                        mBdayTextView.setText(time);
                    });
                }
                dateDialog.show();
            }else{
                mBdayTextView.setInputType(InputType.TYPE_NULL);
                mBdayTextView.setOnClickListener(v1->{
                    ToastUtil.show("实名信息请到附近就诊的医院修改！");
                });
            }
        });

        // Without read-storage permission, a hint dialog is shown first and the selector opens
        // only from its OK button. Cancel does nothing. With permission, the selector opens
        // directly, and its result comes back through onActivityResult.
        findViewById(R.id.ll_avatar).setOnClickListener(v -> {
            if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionHintDialog permissionHintDialog = new PermissionHintDialog(1, new PermissionHintDialog.Callback() {
                    @Override
                    public void onOK() {
                        PictureSelectorUtils.initPictureSelector(EditProfileActivity.this, false, 1, selectList);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                permissionHintDialog.showDialog(getSupportFragmentManager());
                return;
            }
            PictureSelectorUtils.initPictureSelector(this, false, 1, selectList);

        });

        findViewById(R.id.ll_phone).setOnClickListener(v->{
            ChangePhoneActivity.jump(this);
        });

        // Clearing focus first runs the ID box's blur branch, which copies freshly typed text into
        // mIdRealValue before submit reads it.
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            mIdEditText.clearFocus();
            submit();
        });

        mImageAvatar = findViewById(R.id.imageview_avatar);
        // Passing false shows the stored URL as is, without rewriting it or saving it under the
        // "avatar" key.
        updateAvatar(CurrentUserInfo.get().userInfo.headimg, false);

        // Built after the listeners are set, but the sex row can only be tapped once onCreate has
        // returned, so the row's listener sees this instance. Confirming writes the chosen label
        // into the sex field.
        wheelPickerDialog = new WheelPickerDialog(EditProfileActivity.this) {
            @Override
            public void confirm(String selection, int position) {
                mSexTextView.setText(selection);
            }
        };
    }

    @Override
    protected void onResume() {
        // Re-reads the phone number so a change made in ChangePhoneActivity shows on return.
        super.onResume();
        TextView phoneTextView = (TextView) findViewById(R.id.tv_phone);
        phoneTextView.setText(CurrentUserInfo.get().userInfo.cell);
    }

    /**
     * Keeps the first and last characters and puts one star for each character between them, e.g.
     * "ABCDE" becomes "A***E". Needs a value of at least two characters.
     */
    private void fillIdEditText() {
        String firstOne = mIdRealValue.substring(0, 1);
        String lastOne = mIdRealValue.substring(mIdRealValue.length() - 1);
        char[] charDots = new char[mIdRealValue.length() - 2];
        Arrays.fill(charDots, '*');
        String dots = new String(charDots);
        mIdEditText.setText(firstOne + dots + lastOne);
    }

    private void submit() {
        // Blocks a second save while either request from the previous one is still pending.
        if (mInNetworkChangeBasic || mInNetworkChangeId) return;

        if(TextUtils.isEmpty(mNameEditText.getText())){
            ToastUtil.show("姓名不能为空");
            return;
        }
        if(TextUtils.isEmpty(mBdayTextView.getText())){
            ToastUtil.show("出生年月不能为空");
            return;
        }
        if(TextUtils.isEmpty(mSexTextView.getText())){
            ToastUtil.show("性别不能为空");
            return;
        }

        // Basic info counts as changed if the name, the sex label (compared to mStartSex) or the
        // birthday differs from what was loaded.
        mChangeBasicInfo = true;
        if (mNameEditText.getText().toString().equals(CurrentUserInfo.get().userInfo.name) &&
                mSexTextView.getText().equals(mStartSex) &&
                mBdayTextView.getText().equals(CurrentUserInfo.get().userInfo.bday)) {
            mChangeBasicInfo = false;
        }

        mChangeId = true;
        // The ID counts as changed only when a value exists and it differs from the stored sfzid.
        if (TextUtils.isEmpty(mIdRealValue) || mIdRealValue.equals(CurrentUserInfo.get().userInfo.sfzid)) {
            mChangeId = false;
        }

        if (!mChangeBasicInfo && !mChangeId) {
            ToastUtil.show("未做任何修改");
            return;
        }

        // Clears the toast flag and shows the loading view before either request starts.
        mShowToast = false;
        mSmallLoadingView.start();

        if (mChangeBasicInfo) {
            mInNetworkChangeBasic = true;
            Map<String, String> requestParam = new HashMap<>();
            if (mSexTextView.getText().equals("男")) {
                requestParam.put("sex", "0");
            } else {
                requestParam.put("sex", "1");
            }
            requestParam.put("name", mNameEditText.getText().toString());
            requestParam.put("birthday", mBdayTextView.getText().toString());
            requestParam.put("scene_id", "c0007");
            PostRequest postRequest = ViseHttp.POST("/api/auth/user/info/extend");
            postRequest.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
            postRequest.addParams(requestParam);
            // On success the form values are copied into the shared userInfo, and
            // LoginUtil.getUserInfo refreshes it from the server. The loading stop, toast and
            // "sub_edit" log wait until the ID request is no longer pending.
            postRequest.request(new MySilentCallBack<BaseModel<Object>>() {
                @Override
                public void onResponse(BaseModel<Object> response) {
                    mInNetworkChangeBasic = false;
                    CurrentUserInfo.get().userInfo.name = mNameEditText.getText().toString();
                    if (mSexTextView.getText().equals("男")) {
                        CurrentUserInfo.get().userInfo.sex = 0;
                    } else {
                        CurrentUserInfo.get().userInfo.sex = 1;
                    }
                    CurrentUserInfo.get().userInfo.bday = mBdayTextView.getText().toString();
                    LoginUtil.getUserInfo(null, false);
                    if (!mInNetworkChangeId) {
                        mSmallLoadingView.stop();
                        if (!mShowToast) {
                            ToastUtil.show("信息修改成功");
                            mShowToast = true;
                        }
                        LogTracker.log("sub_edit");
                    }
                }

                @Override
                public void onMyError(int code, String error) {
                    mInNetworkChangeBasic = false;
                    mSmallLoadingView.stop();
                    if (!mShowToast) {
                        ToastUtil.show(error);
                        mShowToast = true;
                    }
                }
            });
        }

        // The ID request runs alongside the basic-info request rather than after it.
        if (mChangeId) {
            sendChangeUserId();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled, and only the first selected item is used.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainSelectorList(data);
                    String head_path = selectList.get(0).getRealPath();
                    File file = new File(head_path);
                    // changeUserPhoto reads the path from selectList itself.
                    changeUserPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Editable when no userInfo exists, when scene_level is 2, or when user_scene_level is 1. Any
     * other combination locks the fields that already hold a value.
     */
    private boolean canDataEditable(){
        if(CurrentUserInfo.get().userInfo == null) return true;

        if (CurrentUserInfo.get().userInfo.scene_level == 2) {//检测授权
            return true;
        }
        return CurrentUserInfo.get().userInfo.user_scene_level == 1;
    }

    private void updateAvatar(String url, boolean isNeedSave) {
        if (isNeedSave) {
            url = "https:" + url.substring(url.lastIndexOf("//"));
            SPUtils.put("avatar", url);
        }
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.avatar_default)
                .into(mImageAvatar);
        SPUtils.put("imPhoto", url);

        CurrentUserInfo.get().userInfo.headimg = url;
        updateIMPhoto(url);
    }

    /**
     * Fetches the user's own full IM profile by sImId, sets the face URL only when it is
     * non-empty, and writes the profile back with setSelfInfo. A failed write is ignored, and a
     * failed fetch is only logged.
     */
    private void updateIMPhoto(final String url) {
        List<String> userIdArray = new ArrayList<>();
        userIdArray.add(CurrentUserInfo.get().sImId);
        V2TIMManager.getInstance().getUsersInfo(userIdArray, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                if (!TextUtils.isEmpty(url)) {
                    v2TIMUserFullInfo.setFaceUrl(url);
                }
                V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        //设置用户信息成功
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TAG", "get logined userInfo failed. code : " + code + " desc : " + desc);
            }
        });
    }


    /**
     * Uploads the first selected file as the multipart field "photo". On success the returned
     * photo_url is saved through updateAvatar; on error only the loading view stops.
     */
    private void changeUserPhoto() {
        mSmallLoadingView.start();
        UploadRequest request = ViseHttp.UPLOAD("/api/v4/user/photo");
        request.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        request.addFile("photo", new File(selectList.get(0).getRealPath()));
        request.request(new MyCallBack<BaseModel<Images>>() {
            @Override
            public void onResponse(BaseModel<Images> response) {
                mSmallLoadingView.stop();
                ToastUtil.show("修改头像成功");
                selectList.clear();
                updateAvatar(response.getData().photo_url, true);
            }

            @Override
            public void onMyError(int code, String error) {
                mSmallLoadingView.stop();
            }
        });
    }

    private void sendChangeUserId() {
        JsonObject requestParam = new JsonObject();
        // Name, birthday and sex come from the form, so they match any basic-info update sent in
        // the same save.
        requestParam.addProperty("name", mNameEditText.getText().toString());
        requestParam.addProperty("bday", mBdayTextView.getText().toString());
        requestParam.addProperty("sfzid", mIdRealValue);
        // The sex label is coded 1 for the first label and 2 otherwise in this request body.
        requestParam.addProperty("sex", mSexTextView.getText().equals("男") ? 1 : 2);
        requestParam.addProperty("scene_id", "c0004");
        // Set before subscribing, so the basic-info callback sees the ID request as pending.
        mInNetworkChangeId = true;
        Disposable disposable = RetrofitServiceManager.getInstance()
                .create(UserService.class)
                .changeUserId(requestParam)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // On success the new ID is stored and the user info is always refreshed. The
                    // loading stop and toast wait until the basic-info request is no longer
                    // pending. On error, a toast appears only for ApiException.
                    mInNetworkChangeId = false;
                    CurrentUserInfo.get().userInfo.sfzid = mIdRealValue;
                    if (!mInNetworkChangeBasic) {
                        mSmallLoadingView.stop();
                        if (!mShowToast) {
                            ToastUtil.show("信息修改成功");
                            mShowToast = true;
                        }
                        LogTracker.log("sub_edit");
                    }
                    LoginUtil.getUserInfo(null, false);
                }, e -> {
                    mSmallLoadingView.stop();
                    mInNetworkChangeId = false;
                    if (!mShowToast && e instanceof ApiException) {
                        ToastUtil.apiException((ApiException) e);
                        mShowToast = true;
                    }
                });
        mDisposable.add(disposable);
    }
}
