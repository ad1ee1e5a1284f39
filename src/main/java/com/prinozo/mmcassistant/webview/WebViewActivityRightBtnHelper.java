/*
 * Acts on a tap of the right title-bar button of a WebViewActivity, choosing the action from the
 * request code and the Parcelable data that comes with it. Code 1 with ShareInfo builds a web-page
 * ShareData and shows the share dialog. Code 3 with HospInfo asks the server for the departments
 * that have records, lets the user pick one in a dialog, then asks for that record's URL and loads
 * it in the same activity. Both requests go through the shared Retrofit service, the common result
 * transformer and the scheduler provider, and a failure or empty answer ends in the same toast.
 */
package com.prinozo.mmcassistant.webview;

import android.app.AlertDialog;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.user.GetAllHospResponse;
import com.prinozo.mmcassistant.network.user.UserService;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.share.ShareData;
import com.prinozo.mmcassistant.view.share.ShareDialog;

import java.util.List;

/**
 * The right button of the title bar that the opener of a WebViewActivity asks for
 * (H5_RIGHT_BTN_CODE, with H5_RIGHT_BTN_DATA): 1 shares the page (ShareInfo), 3 lists the
 * departments whose medical records the user has (HospInfo) and opens the record of the one chosen.
 */
public class WebViewActivityRightBtnHelper {
    private final WebViewActivity mActivity;

    public WebViewActivityRightBtnHelper(WebViewActivity activity) {
        mActivity = activity;
    }

    public void click(Parcelable data, int code) {
        // A code whose data is of another type does nothing.
        if (code == 1 && data instanceof ShareInfo) {
            ShareInfo info = (ShareInfo) data;
            ShareData shareData = new ShareData();
            shareData.title = info.title;
            shareData.description = info.description;
            shareData.url = info.url;
            shareData.thumb = info.thumb;
            // Type 1 is the web-page share, which uses url; the mini-program fields stay unset.
            shareData.type = 1;
            new ShareDialog(shareData, null).showDialog(mActivity.getSupportFragmentManager());
        } else if (code == 3 && data instanceof HospInfo) {
            chooseDept((HospInfo) data);
        }
    }

    private void chooseDept(HospInfo info) {
        JsonObject param = new JsonObject();
        param.addProperty("hosp_id", info.hospId);
        param.addProperty("dept_id", info.deptId);
        RetrofitServiceManager.getInstance().create(UserService.class)
                .getAllHosp(param)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    List<GetAllHospResponse.HospDeptInfo> depts = response.depts;
                    // An empty or missing list shows the same toast as a failed request, and no
                    // dialog opens.
                    if (depts == null || depts.isEmpty()) {
                        ToastUtil.show("没有查询到病历本");
                        return;
                    }
                    // Labels are built in list order, so the index the dialog reports picks the
                    // same entry from depts; each label is the hospital name and the department
                    // name joined by a space.
                    String[] names = new String[depts.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = depts.get(i).hosp_name + " " + depts.get(i).dept_name;
                    }
                    new AlertDialog.Builder(mActivity)
                            .setTitle("全部科室")
                            .setItems(names, (dialog, which) -> openRecord(depts.get(which)))
                            .show();
                }, throwable -> ToastUtil.show("没有查询到病历本"));
    }

    private void openRecord(GetAllHospResponse.HospDeptInfo dept) {
        JsonObject param = new JsonObject();
        param.addProperty("dept_id", dept.dept_id);
        param.addProperty("hosp_id", dept.hosp_id);
        RetrofitServiceManager.getInstance().create(UserService.class)
                .getBingliben(param)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(response -> {
                    // An answer without a URL is treated like a failure and shows the same toast.
                    if (TextUtils.isEmpty(response.url)) {
                        ToastUtil.show("没有查询到病历本");
                    } else {
                        // The record opens in this activity's own web view instead of a new
                        // screen.
                        mActivity.loadUrl(response.url + "&isFrom=zzApp");
                    }
                }, throwable -> ToastUtil.show("没有查询到病历本"));
    }

    /** The hospital and department of the medical record that the page shows first. */
    public static class HospInfo implements Parcelable {
        public final int hospId;
        public final int deptId;

        public HospInfo(int hospId, int deptId) {
            this.hospId = hospId;
            this.deptId = deptId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(hospId);
            dest.writeInt(deptId);
        }

        public static final Creator<HospInfo> CREATOR = new Creator<HospInfo>() {
            @Override
            public HospInfo createFromParcel(Parcel in) {
                // Java evaluates constructor arguments left to right, so the first readInt becomes
                // hospId, matching the order of the writes.
                return new HospInfo(in.readInt(), in.readInt());
            }

            @Override
            public HospInfo[] newArray(int size) {
                return new HospInfo[size];
            }
        };
    }

    /** What the share button shares: the page's description, url, title and thumbnail. */
    public static class ShareInfo implements Parcelable {
        public final String description;
        public final String url;
        public final String title;
        public final String thumb;

        public ShareInfo(String description, String url, String title, String thumb) {
            this.description = description;
            this.url = url;
            this.title = title;
            this.thumb = thumb;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The four strings are written in this order, and createFromParcel reads them back in
            // the same order; writeString and readString carry null, so an unset field stays null.
            dest.writeString(description);
            dest.writeString(url);
            dest.writeString(title);
            dest.writeString(thumb);
        }

        public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel in) {
                return new ShareInfo(in.readString(), in.readString(), in.readString(), in.readString());
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
    }
}
