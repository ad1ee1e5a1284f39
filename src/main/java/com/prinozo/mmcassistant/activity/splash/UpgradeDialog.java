/*
 * Shows an update prompt and, once OK is tapped, downloads the release APK and hands it to the
 * installer. onViewCreated binds the views, fills in the prompt text and wires the buttons. OK
 * calls upgrade(), which swaps the button row for a progress row and starts a FileDownloader. The
 * download callbacks post back to the UI thread to update progress, restore the buttons on failure
 * or success, and trigger installation on success.
 */
package com.prinozo.mmcassistant.activity.splash;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.permissionx.guolindev.PermissionX;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.FileUtil;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.BaseDialog;

public class UpgradeDialog extends BaseDialog {

    public interface ClickListener {

        void onClickOK();

        void onClickCancel();
    }

    private String mText;
    private String mDownloadUrl;
    private String mVersionName;
    /**
     * When true, the user has no cancel option and can only proceed with the download.
     */
    private boolean mCompulsory;
    private ClickListener mListener;

    /**
     * The downloaded file is named from versionName with an ".apk" suffix.
     */
    public UpgradeDialog(String text, String downloadUrl, String versionName, boolean compulsory, ClickListener clickListener) {
        mText = text;
        mDownloadUrl = downloadUrl;
        mVersionName = versionName;
        mCompulsory = compulsory;
        mListener = clickListener;
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_upgrade;
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER;
    }

    private ProgressBar mProgressBar;
    private ViewGroup mProgressLayout;
    private TextView mTextViewProgress;
    private ViewGroup mButtonLayout;
    private TextView mTextViewOK;
    private TextView mTextViewCancel;
    private TextView mTextViewDesc;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressBar = view.findViewById(R.id.progressbar);
        mProgressLayout = view.findViewById(R.id.layout_progress);
        mTextViewProgress = view.findViewById(R.id.textview_progress);
        mButtonLayout = view.findViewById(R.id.layout_button);
        mTextViewCancel = view.findViewById(R.id.textview_cancel);
        mTextViewOK = view.findViewById(R.id.textview_ok);

        mTextViewDesc = view.findViewById(R.id.textview_desc);
        View spaceView = view.findViewById(R.id.view_space);

        mTextViewDesc.setText(mText);

        // A compulsory upgrade hides both the cancel button and its spacer, so OK is the only
        // remaining action.
        if (mCompulsory) {
            mTextViewCancel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mTextViewCancel, View.GONE);
            spaceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(spaceView, View.GONE);
        } else {
            mTextViewCancel.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Dismisses before notifying the listener, so the callback runs with the dialog
                // already closing.
                dismiss();
                mListener.onClickCancel();
            });
        }
        mTextViewOK.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            upgrade();
        });

        // Blocks back-press and outside-tap dismissal, so a compulsory dialog cannot be escaped;
        // leaving is only possible through the cancel button when it is shown.
        setCancelable(false);
    }

    /**
     * Requests both storage permissions and starts upgrade() only if every one is granted;
     * otherwise it shows a toast saying storage access is needed to download the app.
     */
    private void checkPermission() {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        upgrade();
                    } else {
                        ToastUtil.show("下载应用需要开启手机存储权限");
                    }
                });
    }

    private void upgrade() {
        mProgressLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mProgressLayout, View.VISIBLE);
        // The button row is made INVISIBLE rather than GONE, so it keeps its space while the
        // progress row replaces it.
        mButtonLayout.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(mButtonLayout, View.INVISIBLE);

        // Resets the progress display, since upgrade() can run again after a failed attempt.
        mProgressBar.setProgress(0);
        mTextViewProgress.setText("0%");

        mTextViewDesc.setText("正在下载安装包...");
        new FileDownloader().downloadFile(mDownloadUrl, mVersionName + ".apk", new FileDownloader.DownloadListener() {
            @Override
            public void onFailed() {
                Log.d("UpgradeDialog", "onFailed");
                // The listener is posted to the UI thread because it may be called off it. Showing
                // the buttons again lets OK retry the download.
                HandlerUtil.runOnUiThread(() -> {
                    mButtonLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mButtonLayout, View.VISIBLE);
                    mProgressLayout.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mProgressLayout, View.INVISIBLE);
                    mTextViewDesc.setText("安装包下载失败");
                });
            }

            @Override
            public void onSuccess(String path) {
                Log.d("UpgradeDialog", "onSuccess:" + path);
                HandlerUtil.runOnUiThread(() -> {
                    mButtonLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mButtonLayout, View.VISIBLE);
                    mProgressLayout.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(mProgressLayout, View.INVISIBLE);
                    // Restores the original prompt text, then launches installation of the file at
                    // path. The dialog itself stays open.
                    mTextViewDesc.setText(mText);
                    FileUtil.installApk(App.sApp, path);
                });
            }

            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                HandlerUtil.runOnUiThread(() -> {
                    // An unknown or zero length skips the update, which avoids dividing by zero.
                    // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 51200 /
                    // 2048 = 25%.
                    if (contentLength > 0) {
                        int progress = (int) (currentBytes * 100 / contentLength);
                        mProgressBar.setProgress(progress);
                        mTextViewProgress.setText(progress + "%");
                    }
                });
            }
        });
    }
}
