/*
 * Explains to the user why a runtime permission is needed. The int type passed to the constructor
 * picks a fixed title and description, and onCreateView uses the same type to pick a background
 * image. The user can leave only through Cancel or OK. Each button reports to the caller's
 * Callback and then closes the dialog.
 */
package com.prinozo.mmcassistant.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

public class PermissionHintDialog extends BaseDialog {
    /**
     * Type codes are plain ints and are not contiguous: 3 is unused and the calendar type is 9. A
     * type gets text only if it matches one of the constructor's branches.
     */
    public static final int LOCATION_PERMISSION_KESHI = 0;
    public static final int PHOTO_PERMISSION = 1;
    public static final int CAMERA_SCAN_PERMISSION = 2;
    public static final int PHOTO_CALENDAR_PERMISSION = 9;
    public static final int LOCATION_PERMISSION_YUYUE = 4;
    public static final int PHOTO_FEEDBACK_PERMISSION = 5;
    public static final int BLUETOOTH_PERMISSION = 7;
    public static final int PHOTO_WENZHEN_PERMISSION = 6;
    public static final int PHOTO_SCAN_PERMISSION = 8;
    public static final int CAMERA_TAKE_PHOTO_PERMISSION = 10;
    public static final int LOCATION_PERMISSION_RECOMMEND = 11;

    public interface Callback {
        void onCancel();

        void onOK();
    }

    private Callback mCallback;
    private String mTtile;
    private String mDesc;
    /**
     * The constructor always overwrites this default. onCreateView reads it to choose the image.
     */
    private int mType = LOCATION_PERMISSION_KESHI;

    public PermissionHintDialog(int type, Callback callback) {
        mType = type;
        mCallback = callback;

        // Title and description are resolved once, here. A type with no branch leaves both null,
        // and the text views then show no text.
        if (type == LOCATION_PERMISSION_KESHI) {
            mTtile = "开启位置权限";
            // The \n breaks each description onto two lines.
            mDesc = "需要获取位置权限，\n便于提供距离和地图信息";
        } else if (type == LOCATION_PERMISSION_YUYUE) {
            mTtile = "开启位置权限";
            mDesc = "需要获取位置权限，\n便于提供您所在的医院信息";
        } else if (type == PHOTO_PERMISSION) {
            mTtile = "开启读取相册和相机权限";
            mDesc = "需要获取读取相册和相机权限，\n便于选择相册图片或拍摄照片作为头像";
        } else if (type == CAMERA_SCAN_PERMISSION) {
            mTtile = "开启相机权限";
            mDesc = "需要获取相机权限，\n方便扫描识别二维码";
        } else if (type == PHOTO_FEEDBACK_PERMISSION) {
            mTtile = "开启读取相册和相机权限";
            mDesc = "需要获取读取相册和相机权限，\n便于选择相册图片或拍摄照片来反馈";
        } else if (type == PHOTO_WENZHEN_PERMISSION) {
            mTtile = "开启读取相册和相机权限";
            mDesc = "需要获取读取相册和相机权限，\n便于选择相册图片或拍摄照片来问诊";
        } else if (type == BLUETOOTH_PERMISSION) {
            mTtile = "开启蓝牙权限";
            mDesc = "需要获取蓝牙权限，\n便于扫描和连接设备";
        } else if (type == PHOTO_SCAN_PERMISSION) {
            mTtile = "开启读取相册权限";
            mDesc = "需要获取读取相册权限，\n便于选择相册图片来扫描";
        } else if (type == PHOTO_CALENDAR_PERMISSION) {
            mTtile = "开启日历访问权限";
            mDesc = "需要获取日历访问权限，\n便于修改日历";
        }else if (type == CAMERA_TAKE_PHOTO_PERMISSION) {
            mTtile = "开启相机权限";
            mDesc = "需要获取相机权限，\n方便拍摄照片";
        } else if (type == LOCATION_PERMISSION_RECOMMEND) {
            mTtile = "开启位置权限";
            mDesc = "需要获取位置权限，\n便于推荐和位置有关的内容";
        }
    }

    @Override
    public int dialogLayout() {
        return R.layout.dialog_permission_hint;
    }

    @Override
    public int gravity() {
        return Gravity.CENTER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(dialogLayout(), container, false);
        TextView titleTextView = view.findViewById(R.id.textview_title);
        titleTextView.setText(mTtile);
        TextView descTextView = view.findViewById(R.id.textview_desc);
        descTextView.setText(mDesc);
        ImageView bgImageView = view.findViewById(R.id.imageview_bg);
        // Images group the types differently from the text. The calendar type gets the common
        // image, and the three types that ask for album and camera share the photo image. Every
        // type not listed, such as PHOTO_SCAN_PERMISSION or CAMERA_TAKE_PHOTO_PERMISSION, falls
        // through to the location image.
        if (mType == PHOTO_CALENDAR_PERMISSION) {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_common_bg));
        } else if (mType == PHOTO_PERMISSION || mType == PHOTO_FEEDBACK_PERMISSION || mType == PHOTO_WENZHEN_PERMISSION) {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_photo_bg));
        } else if (mType == CAMERA_SCAN_PERMISSION) {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_camera_bg));
        } else if (mType == BLUETOOTH_PERMISSION) {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_bluetooth_bg));
        } else {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_location_bg));
        }

        view.findViewById(R.id.textview_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // The callback runs before the dialog is dismissed.
            mCallback.onCancel();
            dismiss();
        });

        view.findViewById(R.id.textview_ok).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mCallback.onOK();
            dismiss();
        });
        // Back presses and outside taps cannot close the dialog, so the user can leave only
        // through the two buttons, and each of them reports to the callback.
        setCancelable(false);
        return view;
    }
}
