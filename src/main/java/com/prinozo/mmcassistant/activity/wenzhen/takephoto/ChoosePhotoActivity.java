/*
 * Full-screen back-camera screen that turns a photo, taken here or picked from the gallery, into
 * PNG bytes, uploads them and returns the server's file URL to the caller as the "url" extra with
 * RESULT_OK. A taken photo is first saved to MediaStore and read back. It is turned upright if
 * landscape, cropped to a centred square sized from the screen's proportions and scaled to
 * 640×640. A picked photo is only decoded at half size. The progress dialog opens on both paths;
 * every failure dismisses it, and success finishes the activity instead.
 */
package com.prinozo.mmcassistant.activity.wenzhen.takephoto;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.MyImageCallBack;
import com.prinozo.mmcassistant.util.PictureSelectorUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.UiUtils;
import com.prinozo.mmcassistant.view.PermissionHintDialog;
import com.prinozo.mmcassistant.view.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChoosePhotoActivity extends AppCompatActivity {

    /**
     * Request code sent with the READ_EXTERNAL_STORAGE request and matched in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 17;
    public static final int REQUEST_CODE_GET_PIC_URI = 18;

    private PreviewView previewView;
    /**
     * Null until the provider future completes in startCamera; takePhoto ignores taps until then.
     */
    private ImageCapture imageCapture;
    private ExecutorService cameraExecutor;

    private ProgressDialog progressDialog;

    /**
     * Set on the main thread by startCamera's listener, which binds the use cases to this
     * activity's lifecycle.
     */
    private ProcessCameraProvider cameraProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_photo);

        // Lets the layout draw under a transparent status bar with dark icons, so the preview
        // fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From API 28 the window also extends into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        previewView = findViewById(R.id.preview);
        cameraExecutor = Executors.newSingleThreadExecutor();

        progressDialog = new ProgressDialog(this, "处理中...");

        // Camera setup is asynchronous, so the capture button may be tapped before imageCapture
        // exists; takePhoto covers that.
        startCamera();

        findViewById(R.id.iv_take_photo).setOnClickListener((view) -> {
            VdsAgent.lambdaOnClick(view);
            takePhoto();
        });

        findViewById(R.id.viewgroup_back).setOnClickListener((view) -> {
            VdsAgent.lambdaOnClick(view);
            finish();
        });

        findViewById(R.id.viewgroup_pic).setOnClickListener((view) -> {
            VdsAgent.lambdaOnClick(view);
            // Gallery path: with read permission already held, the picker opens at once. Otherwise
            // an explanation dialog comes first, and the permission is requested only if the user
            // accepts it; a grant then opens the picker via onRequestPermissionsResult. Cancel
            // does nothing.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                goPicture();
            } else {
                new PermissionHintDialog(8, new PermissionHintDialog.Callback() {
                    @Override
                    public void onOK() {
                        ActivityCompat.requestPermissions(ChoosePhotoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).showDialog(getSupportFragmentManager());
            }
        });
    }

    private void takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        ImageCapture imageCapture = this.imageCapture;
        // A tap before the camera is bound does nothing and shows no dialog.
        if (imageCapture == null) return;

        // The dialog stays up through capture, crop and upload until a failure dismisses it or
        // success finishes the activity.
        progressDialog.show();
        VdsAgent.showDialog((Dialog) progressDialog);

        // Create a time-stamped name for the image
        String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis());

        // The millisecond timestamp becomes the display name, so quick successive shots get
        // distinct names.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from API 29, hence the check above P; older devices get no
        // subfolder.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image");
        }

        // Create output options object which contains file + metadata
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions
                .Builder(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues)
                .build();

        Log.d("TakePhotoActivityUploadPhoto", "TakePhoto=start");

        // Callbacks run on the main thread, where they touch the dialog and toasts; cropImage
        // therefore also decodes on the main thread.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                Log.d("TakePhotoActivityUploadPhoto", "imageSaved");
                Uri uri = outputFileResults.getSavedUri();
                // Reads the saved image back from MediaStore; null stands for any decode or crop
                // error.
                Bitmap bitmap = cropImage(uri);
                Log.d("TakePhotoActivityUploadPhoto", "cropImage");

                if (bitmap != null) {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // PNG is lossless, so Android ignores the quality value 20 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 20, output);

                    final byte[] buffer = output.toByteArray();
                    Log.d("TakePhotoActivityUploadPhoto", "cropImage-end:" + buffer.length);
                    // The dialog stays open; uploadPhoto either dismisses it on failure or
                    // finishes the activity.
                    uploadPhoto(buffer);
                } else {
                    ToastUtil.show("图片上传失败");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // Capture failed before anything was saved; the error text is shown and the user
                // can try again.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(getBaseContext(), "拍照失败: " + exception.getMessage(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }

    /**
     * Decodes the whole image, turns a landscape image 90 degrees clockwise, cuts a centred square
     * and scales it to 640×640. Any exception, such as a null stream or a failed decode, returns
     * null.
     */
    private Bitmap cropImage(Uri uri){
        try {
            ContentResolver resolver = getContentResolver();
            InputStream inputStream = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.d("ExifData", "image ori width:" + width + ",image ori height:" + height);
            // decodeStream does not apply EXIF orientation, so the raw pixel sizes decide: a
            // wider-than-tall bitmap is rotated to portrait.
            if (width > height) {
                Log.d("ExifData", "do rotation");
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            //图像宽
            width = bitmap.getWidth();
            //图像高
            height = bitmap.getHeight();
            Log.d("ExifData", "image width:" + width + ",image height:" + height);
            //屏幕宽高
            int screenWidth = UiUtils.getScreenWidth();
            int screenHeight = UiUtils.getScreenHeight();

            //确定裁剪参数
            int screenWidthMinors = screenWidth - UiUtils.dip2px(48/2.0f);
            // Integer arithmetic truncates: a 2340-pixel screen height gives 21060 / 16 = 1316.
            int screenHeightMinors_ED = screenHeight * 9 / 16;

            Log.d("CropImage", "ScreenWidth:" + UiUtils.getScreenWidth() + ",height:" +  screenHeight);
            Log.d("CropImage", "ImagescreenWidth:" + screenHeightMinors_ED+ "," + screenWidthMinors);


            //图片与屏幕放缩比例
            float ratio = (float) screenWidthMinors / (float) screenHeightMinors_ED;
            Log.d("CropImage", "image width:" + width +"," + height);
            int min = Math.min(width, height);
            min = (int) (min * ratio);

            // Centres the square. In the example, startX = (3000 − 2297) / 2 = 351 and startY =
            // (4000 − 2297) / 2 = 851.
            int startX = (width - min)/2;
            int startY = (height - min)/2;

            Log.d("CropImage", "ratio:" + ratio + ",squareSize:" + min);
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, startX, startY, min, min);
            bitmap.recycle();

            // The output is always 640×640, whatever the size of the square that was cut.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 640, 640, true);
            croppedBitmap.recycle();

            return scaledBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets the camera provider asynchronously. Its listener on the main thread builds a 16:9
     * preview and a minimum-latency capture use case rotated to the current display. It then
     * unbinds everything and binds both to the back camera under this activity's lifecycle, so the
     * camera follows the activity's start and stop. Errors from the future are only printed, and
     * imageCapture then stays null.
     */
    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_16_9).build();

                previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                imageCapture = new ImageCapture.Builder().setTargetAspectRatio(AspectRatio.RATIO_16_9).setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).setTargetRotation(getWindowManager().getDefaultDisplay().getRotation()).build();

                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                // Unbind use cases before rebinding
                cameraProvider.unbindAll();

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Opens the picker for a single image; onActivityResult handles the result when it comes back
     * with PictureConfig.CHOOSE_REQUEST.
     */
    private void goPicture() {
        ArrayList<LocalMedia> selectList = new ArrayList<>();
        PictureSelectorUtils.initPictureSelector(ChoosePhotoActivity.this,false, 1, selectList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from an interrupted request, does nothing.
        if (requestCode == PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goPicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item's real path is used; a cancelled or empty pick leaves no
        // dialog showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);

                if (selectList != null && selectList.size() > 0) {
                    String path = selectList.get(0).getRealPath();

                    Log.d("TakePhotoActivityUploadPhoto", "cropImage-start");
                    progressDialog.show();
                    VdsAgent.showDialog((Dialog) progressDialog);

                    try {
                        File file = new File(path);
                        ContentResolver resolver = getContentResolver();
                        Uri uri = Uri.fromFile(file);
                        InputStream inputStream = resolver.openInputStream(uri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Decodes at half width and half height, a quarter of the pixels:
                        // 4000×3000 becomes 2000×1500. This path has no rotation or crop.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream,null,options);
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 20, output);

                        final byte[] buffer = output.toByteArray();
                        Log.d("TakePhotoActivityUploadPhoto", "cropImage-end:" + buffer.length);
                        uploadPhoto(buffer);
                    } catch (Exception e) {
                        ToastUtil.show("图片上传失败");
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Upload reply; body.fileUrl carries the stored image's URL.
     */
    class UploadImageModel extends BaseModel<UploadImageBody> {
        public UploadImageBody body;
    }

    class UploadImageBody {
        public String fileUrl;
    }

    /**
     * Sends the bytes as a multipart field named "file" with the file name "11.png" to the API
     * host. A non-empty fileUrl is returned to the caller as the "url" extra and the activity
     * finishes. A missing body, an empty URL or an error dismisses the dialog and shows the
     * failure toast, so the user can try again.
     */
    private void uploadPhoto(byte[] bytes) {
        Log.d("TakePhotoActivityUploadPhoto", "uploadPhoto");
        ViseHttp.UPLOAD("/patient/food/custom/image/upload/v1.0")
                .baseUrl(ServerUrl.getApiUrlHost())
                .addBytes("file", bytes, "11.png")
                .request(new MyImageCallBack<UploadImageModel>() {
                    @Override
                    public void onResponse(UploadImageModel result) {
                        Log.d("TakePhotoActivityUploadPhoto", "uploadPhoto - result:" + (result != null && result.body != null ? result.body.fileUrl : null));
                        if (result == null || result.body == null || TextUtils.isEmpty(result.body.fileUrl)) {
                            progressDialog.dismiss();
                            ToastUtil.show("图片上传失败");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", result.body.fileUrl);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        Log.d("TakePhotoActivityUploadPhoto", "uploadPhoto - error:" + msg);
                        progressDialog.dismiss();
                        ToastUtil.show("图片上传失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the single-thread executor created in onCreate.
        cameraExecutor.shutdown();
    }

}
