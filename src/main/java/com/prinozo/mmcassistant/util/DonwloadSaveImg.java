/*
 * Downloads an image from a URL on a background thread and saves it as a JPEG at quality 80 under
 * DCIM/Camera. The result is reported as a toast on the Handler's thread. donwloadImg stores the
 * context and URL in static fields before starting the thread. The Runnable fills mBitmap and
 * mSaveMessage, and the Handler reads the message and dismisses the dialog. Below Android Q the
 * file is written directly and a media-scan broadcast is sent. On Q and later a MediaStore row is
 * inserted and written through the ContentResolver.
 */
package com.prinozo.mmcassistant.util;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

public class DonwloadSaveImg {
    private static final String TAG = "PictureActivity";
    private static String filePath;
    private static Context context;
    private static Bitmap mBitmap;
    private static ProgressDialog mSaveDialog;
    /**
     * Only the success and IOException branches assign this; other caught exceptions leave the
     * last value in place.
     */
    private static String mSaveMessage = "失败";
    public static void donwloadImg(Context contex, String url) {
        context = contex;
        filePath = url;
        // The indeterminate dialog is shown before the thread starts and is dismissed only in
        // handleMessage.
        mSaveDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
        new Thread(saveFileRunnable).start();
    }

    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    URL mUrl = new URL(filePath);
                    InputStream is = mUrl.openStream();
                    // decodeStream returns null when the downloaded bytes are not a decodable
                    // image.
                    mBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
                // Runs even when filePath is empty, in which case it gets whatever mBitmap already
                // holds.
                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after success and after both caught exception branches, so the dialog is
            // dismissed in each of those cases.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }

    };

    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class,
     * so handleMessage runs there.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Log.d(TAG, mSaveMessage);
            ToastUtil.getInstance().showToast(mSaveMessage);
        }

    };

    public static void saveFile(Bitmap bm) throws IOException {

        /**
         * 保存文件，设置路径
         */
        File storageDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        // A random UUID name keeps one save from overwriting another.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);//设置图片的保存路径
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);//将图片压缩到流中
            bos.flush();
            bos.close();
            //发送广播，通过系统扫描文件夹，刷新相册中的内容，注意文件夹路径
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(myCaptureFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            // 利用ContentResolver来向系统的媒体文件数据库插入一条记录
            Uri uri = insertVideoIntoMediaStore(context, fileName);
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
        }

    }


    /**
     * Inserts an image row with a display name, capture time and relative path, and returns the
     * content Uri that the bytes are then written to. RELATIVE_PATH exists only from API 29, which
     * is why saveFile calls this only on Q and later.
     */
    public static Uri insertVideoIntoMediaStore(Context context, String targetFileName) {


        ContentValues contentValues = new ContentValues();

        // 设置图片名称
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, targetFileName);

        // 设置图片添加时间
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");

        // 插入记录到数据库
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

}
