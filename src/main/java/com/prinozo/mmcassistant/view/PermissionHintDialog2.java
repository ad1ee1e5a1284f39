/*
 * Permission hint dialog driven by permission strings instead of int codes. The first string in
 * the array chooses the title and description from a fixed table. The background image depends on
 * whether a camera or Bluetooth permission appears anywhere in the array. Cancel and OK report to
 * the Callback and then dismiss, and the dialog cannot be cancelled any other way.
 */
package com.prinozo.mmcassistant.view;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;

import java.util.HashMap;
import java.util.Map;

public class PermissionHintDialog2 extends BaseDialog {
    /**
     * A key of this class, not an Android permission name. It selects the hint that asks the user
     * to turn Bluetooth on.
     */
    public static final String BLUETOOTH_PERMISSION = "bluetooth_permission";
    private final String[] mPermissions;

    public interface Callback {
        void onCancel();

        void onOK();
    }

    private final Callback mCallback;
    private String mTitle;
    private String mDesc;

    /**
     * Maps a permission name to a pair: index 0 is the title and index 1 the description. The map
     * is an anonymous HashMap subclass filled in its instance initializer.
     */
    private static final Map<String, String[]> PERMISSION_INFO = new HashMap<String, String[]>() {{
        put(Manifest.permission.ACCESS_FINE_LOCATION, new String[]{"开启位置权限", "需要获取位置权限，\n便于提供位置信息和地图功能"});
        put(Manifest.permission.READ_EXTERNAL_STORAGE, new String[]{"开启存储权限", "需要获取存储权限，\n便于读取文件或图片"});
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{"开启存储权限", "需要获取存储权限，\n便于保存文件或图片"});
        put(Manifest.permission.CAMERA, new String[]{"开启相机权限", "需要获取相机权限，\n便于拍照或扫描二维码"});
        put(Manifest.permission.BLUETOOTH_CONNECT, new String[]{"开启蓝牙权限", "需要获取蓝牙权限，\n便于扫描和连接设备"});
        put(BLUETOOTH_PERMISSION, new String[]{"开启蓝牙功能", "为保障您正常使用体脂测量服务，\n请允许开启蓝牙功能"});
    }};

    public PermissionHintDialog2(String[] permissions, Callback callback) {
        mPermissions = permissions;
        mCallback = callback;
        // Only permissions[0] decides the text. For {CAMERA, ACCESS_FINE_LOCATION} the camera
        // title is shown. An empty array, or a first entry with no table row, gets the generic
        // text.
        if (permissions.length > 0 && PERMISSION_INFO.containsKey(permissions[0])) {
            mTitle = PERMISSION_INFO.get(permissions[0])[0];
            mDesc = PERMISSION_INFO.get(permissions[0])[1];
        } else {
            mTitle = "请求权限";
            mDesc = "申请权限，请允许请求";
        }
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "PermissionHintDialog");
        // The same show is also reported to VdsAgent under the same tag.
        VdsAgent.showDialogFragment(this, fragmentManager, "PermissionHintDialog");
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
        titleTextView.setText(mTitle);
        TextView descTextView = view.findViewById(R.id.textview_desc);
        descTextView.setText(mDesc);
        ImageView bgImageView = view.findViewById(R.id.imageview_bg);
        // When both are present, camera wins over Bluetooth. Everything else, including an array
        // holding only BLUETOOTH_PERMISSION, shows the location image. For example,
        // {ACCESS_FINE_LOCATION, CAMERA} shows the location text with the camera image.
        if (hasPermissionType(Manifest.permission.CAMERA)) {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_camera_bg));
        } else if (hasPermissionType(Manifest.permission.BLUETOOTH_CONNECT)) {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_bluetooth_bg));
        } else {
            bgImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.permission_location_bg));
        }

        view.findViewById(R.id.textview_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mCallback.onCancel();
            dismiss();
        });

        view.findViewById(R.id.textview_ok).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            mCallback.onOK();
            dismiss();
        });
        setCancelable(false);
        return view;
    }

    /**
     * Looks for an exact, case-sensitive match by scanning the array given to the constructor.
     */
    private boolean hasPermissionType(String permission) {
        for (String p : mPermissions) {
            if (p.equals(permission)) {
                return true;
            }
        }
        return false;
    }
}
