/*
 * Runs a screen that captures up to five photos with the back camera, or takes images chosen from
 * the gallery, uploads them one by one as PNG bytes, and submits the returned file URLs together
 * with the type, date, userId and deptId read from the launching intent. Each capture is saved to
 * MediaStore, cut by cropImage into a centred 320x320 square, appended to mTakePhotoList and shown
 * in one of five thumbnail slots that are positioned only once the centre view has been laid out.
 * The finish button drives a handleCurrentTakePhoto/uploadPhoto loop over a copy of the captures,
 * and a gallery result drives a handleCurrentLocalImage/uploadPhoto loop over the selection. Both
 * loops collect URLs in mSelectLocalMediaUploadUrl and keep the progress dialog showing until
 * submitPhotos or an empty result ends the batch.
 */
package com.prinozo.mmcassistant.activity.wenzhen.takephoto;

import android.Manifest;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskService;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.MyImageCallBack;
import com.prinozo.mmcassistant.util.HandlerUtil;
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

public class TakePhotoActivity extends AppCompatActivity {
    private PreviewView previewView;
    /**
     * Stays null until the camera provider future completes and binds, so takePhoto ignores taps
     * made before then.
     */
    private ImageCapture imageCapture;
    private ExecutorService cameraExecutor;
    private ProcessCameraProvider cameraProvider;
    public static final int REQUEST_CODE_GET_PIC_URI = 18;
    public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 17;

    /**
     * Cropped 320x320 captures, in slot order; takePhoto keeps it at five or fewer, which matches
     * the five thumbnail slots.
     */
    private List<Bitmap> mTakePhotoList = new ArrayList<>();
    /**
     * Upload queue for captures, drained from its head by handleCurrentTakePhoto.
     */
    private List<Bitmap> mUploadPhotoList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Both lists are filled once by relayoutImages, and index i of each refers to thumbnail slot
     * i.
     */
    private List<View> mImageContainerList = new ArrayList<>();
    private List<ImageView> mImageViewList = new ArrayList<>();
    private View mCenterView;
    private LinearLayout mLlImages;
    /**
     * Set once relayoutImages has positioned the strip; until then a new capture retries the
     * layout instead of redrawing the slots.
     */
    private boolean mHasLayoutImages;
    private View mViewFinish;
    private View mViewGopicture;
    private int type;
    private String date;
    private int userId;
    private int deptId;

    /**
     * URLs returned by the upload endpoint, shared by the capture and gallery loops and cleared at
     * the start of each batch.
     */
    private ArrayList<String> mSelectLocalMediaUploadUrl = new ArrayList<>();
    /**
     * Gallery selection, consumed from its head by handleCurrentLocalImage.
     */
    private List<LocalMedia> mSelectLocalMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        // Missing int extras default to 0 and a missing date stays null; all four values are sent
        // unchanged by submitPhotos.
        type = getIntent().getIntExtra("type", 0);
        date = getIntent().getStringExtra("date");
        userId = getIntent().getIntExtra("userId", 0);
        deptId = getIntent().getIntExtra("deptId", 0);
        // Lets the preview draw behind a transparent status bar while keeping the bar icons dark.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Display cutout mode exists only from API 28, so the content is extended into the
        // short-edge cutout on those versions alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        previewView = findViewById(R.id.preview);
        mCenterView = findViewById(R.id.fl_center_view);
        // Posting defers relayoutImages until the first layout pass, when the centre view's top
        // and height are known.
        mCenterView.post(new Runnable() {
            @Override
            public void run() {
                relayoutImages();
            }
        });
        mLlImages = findViewById(R.id.ll_images);
        cameraExecutor = Executors.newSingleThreadExecutor();
        progressDialog = new ProgressDialog(this, "处理中...");
        startCamera();

        // The shutter; takePhoto itself enforces the five-photo limit and the camera-ready check.
        findViewById(R.id.iv_take_photo).setOnClickListener(v -> takePhoto());

        findViewById(R.id.viewgroup_back).setOnClickListener(v -> finish());

        mViewGopicture = findViewById(R.id.viewgroup_pic);
        mViewFinish = findViewById(R.id.viewgroup_finish);
        mViewFinish.setOnClickListener(view->{
            progressDialog.show();
            mSelectLocalMediaUploadUrl.clear();
            // Uploading drains this copy, so the captures and their thumbnails stay in
            // mTakePhotoList if the batch fails.
            mUploadPhotoList = new ArrayList<>(mTakePhotoList);
            handleCurrentTakePhoto();
        });

        findViewById(R.id.viewgroup_pic).setOnClickListener(view -> {
            // Without the read permission the user first sees an explanatory dialog, and the
            // system request is made only if they confirm it.
            if (ContextCompat.checkSelfPermission(TakePhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                goPicture();
            } else {// 需要申请权限
                PermissionHintDialog dialog = new PermissionHintDialog(8, new PermissionHintDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOK() {
                        // The grant is handled in onRequestPermissionsResult, which opens the
                        // picker when this request code comes back granted.
                        ActivityCompat.requestPermissions(TakePhotoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                    }
                });
                dialog.showDialog(getSupportFragmentManager());
            }
        });
    }

    /**
     * Places the thumbnail strip just below the centre view and wires the five slots and their
     * close buttons; it does nothing if the view has no measured position yet.
     */
    private void relayoutImages() {
        int top = mCenterView.getTop();
        int height = mCenterView.getHeight();
        Log.d("ChoosePhotoActivityLog", "top:" + top + ",height:" + height);
        // A zero top or height means layout has not happened, so mHasLayoutImages stays false and
        // the next capture calls this again.
        if (top > 0 && height > 0) {// 可以布局
            mHasLayoutImages = true;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLlImages.getLayoutParams();
            // For example, with top 300 px, height 1000 px and dip2px(10) at 30 px, the strip
            // starts 1330 px from the top of its parent.
            layoutParams.topMargin = top + height + UiUtils.dip2px(10);
            mLlImages.setLayoutParams(layoutParams);
            mLlImages.setVisibility(View.VISIBLE);
            mImageContainerList.add(findViewById(R.id.fl_image_1));
            mImageContainerList.add(findViewById(R.id.fl_image_2));
            mImageContainerList.add(findViewById(R.id.fl_image_3));
            mImageContainerList.add(findViewById(R.id.fl_image_4));
            mImageContainerList.add(findViewById(R.id.fl_image_5));
            mImageViewList.add(findViewById(R.id.iv_image_1));
            mImageViewList.add(findViewById(R.id.iv_image_2));
            mImageViewList.add(findViewById(R.id.iv_image_3));
            mImageViewList.add(findViewById(R.id.iv_image_4));
            mImageViewList.add(findViewById(R.id.iv_image_5));
            // Each close button removes the photo at its fixed slot index, so removing slot 0
            // shifts every later photo one slot left on the next redraw.
            findViewById(R.id.iv_image_close_1).setOnClickListener(v -> removeImage(0));
            findViewById(R.id.iv_image_close_2).setOnClickListener(v -> removeImage(1));
            findViewById(R.id.iv_image_close_3).setOnClickListener(v -> removeImage(2));
            findViewById(R.id.iv_image_close_4).setOnClickListener(v -> removeImage(3));
            findViewById(R.id.iv_image_close_5).setOnClickListener(v -> removeImage(4));
            updateImageList();
        }
    }

    /**
     * Redraws every slot from mTakePhotoList: all slots are hidden first, then slots 0 to size-1
     * are shown, so a removed photo leaves no stale slot visible.
     */
    private void updateImageList() {

        for (View view : mImageContainerList) {
            view.setVisibility(View.INVISIBLE);
        }
        // With at least one capture the finish button replaces the gallery button; with none, only
        // the gallery entry is offered.
        if (mTakePhotoList.size() > 0) {
            showImage(0);
            mViewFinish.setVisibility(View.VISIBLE);
            mViewGopicture.setVisibility(View.GONE);
        } else {
            mViewFinish.setVisibility(View.GONE);
            mViewGopicture.setVisibility(View.VISIBLE);
        }
        if (mTakePhotoList.size() > 1) {
            showImage(1);
        }
        if (mTakePhotoList.size() > 2) {
            showImage(2);
        }
        if (mTakePhotoList.size() > 3) {
            showImage(3);
        }
        if (mTakePhotoList.size() > 4) {
            showImage(4);
        }
    }

    /**
     * Shows slot index with the bitmap at the same index, drawn with 10 dp rounded corners;
     * callers guarantee index is less than the list size.
     */
    private void showImage(int index) {
        mImageContainerList.get(index).setVisibility(View.VISIBLE);
        Bitmap courseBitmap = mTakePhotoList.get(index);
        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(getResources(), courseBitmap);
        round.setCornerRadius(UiUtils.dip2px(10));
        round.setAntiAlias(true);
        mImageViewList.get(index).setImageDrawable(round);
    }

    /**
     * Out-of-range indexes are ignored, so a close tap on a slot with no photo does nothing.
     */
    private void removeImage(int index) {
        if (index >= 0 && index < mTakePhotoList.size()) {
            Bitmap bitmap = mTakePhotoList.remove(index);
            // Removing without recycling would leave the pixel memory until garbage collection;
            // once recycled, this bitmap must not be drawn again.
            bitmap.recycle();
            updateImageList();
        }
    }

    /**
     * Saves a new capture to MediaStore, then crops it and refreshes the thumbnails once CameraX
     * reports the file as saved.
     */
    private void takePhoto() {
        if (imageCapture == null) {
            return;
        }
        // Five is the number of thumbnail slots, so a sixth capture is refused before the dialog
        // appears.
        if (mTakePhotoList.size() >= 5) {
            ToastUtil.show("最多只能拍照5张照片");
            return;
        }
        progressDialog.show();
        // Millisecond precision keeps display names distinct for captures taken in quick
        // succession.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        String timeStamp = simpleDateFormat.format(System.currentTimeMillis());
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from API 29, so on older versions the file goes to
        // MediaStore's default images location.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image");
        }
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues).build();
        Log.d("TakePhotoActivityUploadPhoto", "TakePhoto=start");
        // The main executor runs both callbacks on the UI thread, where the dialog and lists are
        // touched.
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                Log.d("TakePhotoActivityUploadPhoto", "imageSaved");
                Uri savedUri = outputFileResults.getSavedUri();
                // A null result means the saved image could not be decoded or cropped; the photo
                // is then dropped silently and the thumbnails stay as they were.
                Bitmap targetBitmap = cropImage(savedUri);
                if (targetBitmap != null) {
                    mTakePhotoList.add(targetBitmap);
                }
                progressDialog.hide();
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHasLayoutImages) {
                            updateImageList();
                        } else {
                            relayoutImages();
                        }
                    }
                });
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // Nothing is added to mTakePhotoList on failure, so the user can simply try again.
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), "拍照失败: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns a 320x320 bitmap cut from the centre of the saved image, or null if any step throws,
     * including a null decode result.
     */
    private Bitmap cropImage(Uri savedUri) {
        try {
            Bitmap takeBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(savedUri), null, new BitmapFactory.Options());
            int oriWidth = takeBitmap.getWidth();
            int oriHeight = takeBitmap.getHeight();
            Log.d("ExifData", "image ori width:" + oriWidth + ",image ori height:" + oriHeight);
            // A landscape decode such as 4000x3000 is turned 90 degrees to 3000x4000 so that the
            // rest of the method works on a portrait image.
            if (oriWidth > oriHeight) {// 宽拍
                Log.d("ExifData", "do rotation");
                Matrix matrix = new Matrix();
                matrix.postRotate(90F);
                takeBitmap = Bitmap.createBitmap(takeBitmap, 0, 0, takeBitmap.getWidth(), takeBitmap.getHeight(), matrix, true);
            }
            int width = takeBitmap.getWidth();
            int height = takeBitmap.getHeight();
            Log.d("ExifData", "image width:" + width + ",image height:" + height);
            int screenWidth = UiUtils.getScreenWidth();
            int screenHeight = UiUtils.getScreenHeight();
            // The width a 16:9 preview would have when it fills the screen height; for a 2340 px
            // tall screen this is 2340*9/16 = 1316.
            int imageScreenWidth = screenHeight * 9 / 16;
            int width11 = screenWidth - UiUtils.dip2px(24);
            Log.d("CropImage", "ScreenWidth:" + UiUtils.getScreenWidth() + ",height:" + screenHeight);
            Log.d("CropImage", "ImagescreenWidth:" + imageScreenWidth + "," + width11);
            // ratio is the on-screen frame width, screen width less 24 dp, over that preview
            // width; for example 1008/1316 gives about 0.766.
            float ratio = (float) width11 / imageScreenWidth;
            Log.d("CropImage", "image width:" + width + "," + height);
            // The square edge is the shorter side scaled by ratio, capped at the shorter side so
            // that createBitmap never reads past the image; 3000x4000 at 0.766 gives 2297.
            int maxEdge = Math.min((int) (Math.min(width, height) * ratio), Math.min(width, height));
            Log.d("CropImage", "ratio:" + ratio + ",squareSize:" + maxEdge);
            // Centring the square: in that example x = (3000-2297)/2 = 351 and y = (4000-2297)/2 =
            // 851.
            int x = (width - maxEdge) / 2;
            int y = (height - maxEdge) / 2;
            Bitmap squareBitmap = Bitmap.createBitmap(takeBitmap, x, y, maxEdge, maxEdge);
            // Intermediate bitmaps are recycled as soon as the next one exists, so only the
            // 320x320 result remains in memory.
            takeBitmap.recycle();
            Bitmap compressBitmap = Bitmap.createScaledBitmap(squareBitmap, 320, 320, true);
            squareBitmap.recycle();
            return compressBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Obtains the camera provider asynchronously and binds a 16:9 preview plus capture use case
     * for the back camera to this activity's lifecycle.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor, so the view and the imageCapture field are set
        // on the UI thread.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder()
                        .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                        .build();
                previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // The target rotation is taken from the display at bind time and tells CameraX how
                // to orient saved captures.
                imageCapture = new ImageCapture.Builder()
                        .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setTargetRotation(getWindowManager().getDefaultDisplay().getRotation())
                        .build();

                // Clearing earlier bindings first prevents a second bind from failing because the
                // use cases are already attached.
                cameraProvider.unbindAll();

                cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Opens the image picker with a limit of five and an empty preselection; the chosen items
     * return through onActivityResult.
     */
    private void goPicture() {
        ArrayList<LocalMedia> selectList = new ArrayList<>();
        PictureSelectorUtils.initPictureSelector(TakePhotoActivity.this, false, 5, selectList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first grant result is checked.
        if (requestCode == PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goPicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 188 is treated as a gallery selection;
        // cancelled or empty selections leave the screen unchanged.
        if (resultCode == RESULT_OK) {// 图库图片返回
            if (requestCode == 188) {
                // 图片选择结果回调
                mSelectLocalMedia = PictureSelector.obtainSelectorList(data);
                if (mSelectLocalMedia != null && mSelectLocalMedia.size() > 0) {
                    progressDialog.show();
                    mSelectLocalMediaUploadUrl.clear();
                    handleCurrentLocalImage();
                }
            }
        }
    }

    /**
     * Uploads captured photos one at a time. Each call takes the head of mUploadPhotoList, a copy
     * of mTakePhotoList made when finish is pressed, and the
     * upload callback calls back here, so uploads run in order and never overlap. When the list is
     * empty, the collected URLs are submitted. Failures are just skipped, and only an empty URL
     * list counts as overall failure. Only the copy is emptied, so the thumbnails and
     * mTakePhotoList stay intact for another attempt.
     */
    private void handleCurrentTakePhoto() {
        if (mUploadPhotoList.isEmpty()) {
            Log.d("TakePhotoActivityUploadPhoto", "handleCurrentTakePhoto-finish:" + mSelectLocalMediaUploadUrl);
            if (mSelectLocalMediaUploadUrl.isEmpty()) {
                ToastUtil.show("图片上传失败");
                progressDialog.dismiss();
            } else {
                submitPhotos();
            }
            return;
        }
        // Taking the head before uploading means each callback resumes with the next photo, so the
        // list shrinks by one per step until it is empty.
        Bitmap currentBitmap = mUploadPhotoList.get(0);
        mUploadPhotoList.remove(0);
        Log.d("TakePhotoActivityUploadPhoto", "cropImage");
        if (currentBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Each bitmap becomes an in-memory PNG byte array, the only form uploadPhoto accepts.
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 5, baos);
            byte[] bytesImage = baos.toByteArray();
            Log.d("TakePhotoActivityUploadPhoto", "cropImage-end:" + bytesImage.length);
            uploadPhoto(bytesImage, true);
        } else {
            // A null entry is skipped by recursing straight to the next one.
            handleCurrentTakePhoto();
        }
    }

    /**
     * Does for gallery items what handleCurrentTakePhoto does for captures, consuming
     * mSelectLocalMedia from its head and ending in submitPhotos or a failure toast when nothing
     * uploaded.
     */
    private void handleCurrentLocalImage() {
        if (mSelectLocalMedia.isEmpty()) {
            Log.d("TakePhotoActivityUploadPhoto", "handleCurrentLocalImage-finish:" + mSelectLocalMediaUploadUrl);
            if (mSelectLocalMediaUploadUrl.isEmpty()) {
                ToastUtil.show("图片上传失败");
                progressDialog.dismiss();
            } else {
                submitPhotos();
            }
            return;
        }
        LocalMedia currentLocalMedia = mSelectLocalMedia.get(0);
        mSelectLocalMedia.remove(0);
        String realPath = currentLocalMedia.getRealPath();
        Log.d("TakePhotoActivityUploadPhoto", "handleCurrentLocalImage-start");
        try {
            // The picker's real path is wrapped as a file Uri so the content resolver can open it.
            Uri uri = Uri.fromFile(new File(realPath));
            InputStream inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension, so a 4000x3000 file decodes as 2000x1500
            // with a quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap currentBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 5, baos);

            byte[] bytesImage = baos.toByteArray();
            Log.d("TakePhotoActivityUploadPhoto", "cropImage-end:" + bytesImage.length);
            uploadPhoto(bytesImage, false);
        } catch (Exception e) {
            handleCurrentLocalImage();
        }
    }

    /**
     * Sends every URL collected in this batch along with the intent values; the screen closes only
     * when the server returns a non-null result.
     */
    private void submitPhotos() {
        JsonObject object = new JsonObject();
        // Gson turns the URL list into a JSON array of strings, sent as fileUrls.
        object.add("fileUrls", new Gson().toJsonTree(mSelectLocalMediaUploadUrl).getAsJsonArray());
        object.addProperty("type", type);
        // A null date is written as a JSON null rather than omitted.
        object.addProperty("date", date);
        object.addProperty("userId", userId);
        object.addProperty("deptId", deptId);
        RetrofitServiceManager
                .getInstance()
                .create(TodoTaskService.class)
                .submitYinshijilu(object)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(resultModel -> {
                            Log.d("TakePhotoActivityUploadPhoto", "submitTask");
                            if (resultModel != null) {
                                progressDialog.dismiss();
                                ToastUtil.show("图片上传成功");
                                finish();
                            }
                        },
                        throwable -> {
                            progressDialog.dismiss();
                            ToastUtil.show("图片上传失败");
                        });
    }

    /**
     * Posts one image as multipart field "file" and records the returned URL; isTakePhoto selects
     * which loop continues afterwards.
     */
    private void uploadPhoto(byte[] bytesImage, boolean isTakePhoto) {
        Log.d("TakePhotoActivityUploadPhoto", "uploadPhoto");
        ViseHttp.UPLOAD("/patient/food/custom/image/upload/v1.0")
                .baseUrl(ServerUrl.getApiUrlHost())
                .addBytes("file", bytesImage, "11.png")
                .request(new MyImageCallBack<UploadImageModel>() {

                    @Override
                    public void onResponse(UploadImageModel result) {
                        Log.d("TakePhotoActivityUploadPhoto", "uploadPhoto - result:" + (result != null && result.body != null ? result.body.fileUrl : null));
                        // Responses lacking a body or a non-empty fileUrl are treated like
                        // failures: nothing is recorded, but the loop still advances.
                        if (result != null && result.body != null && !TextUtils.isEmpty(result.body.fileUrl)) {
                            mSelectLocalMediaUploadUrl.add(result.body.fileUrl);
                        }
                        // Continuing the loop in both onResponse and onMyError guarantees every
                        // item is attempted and the batch always ends in submitPhotos or a toast.
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isTakePhoto) {
                                    handleCurrentTakePhoto();
                                } else {
                                    handleCurrentLocalImage();
                                }
                            }
                        });
                    }

                    @Override
                    public void onMyError(int code, String msg) {
                        Log.d("TakePhotoActivityUploadPhoto", "uploadPhoto - error:" + msg);
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isTakePhoto) {
                                    handleCurrentTakePhoto();
                                } else {
                                    handleCurrentLocalImage();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Recycles all captured photos. Uploads read from a copy of the list, so every captured photo
     * is still held here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraExecutor.shutdown();
        for (Bitmap bitmap : mTakePhotoList) {
            bitmap.recycle();
        }
        mTakePhotoList.clear();
    }

    /**
     * Response shape for the upload call; uploadPhoto reads body.fileUrl from it.
     */
    class UploadImageModel extends BaseModel<UploadImageBody> {
        public UploadImageBody body;
    }

    /**
     * Holds the uploaded file's URL as returned by the server.
     */
    class UploadImageBody {
        public String fileUrl;
    }
}
