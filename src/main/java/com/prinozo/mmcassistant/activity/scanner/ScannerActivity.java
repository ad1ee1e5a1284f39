/*
 * Reads QR and Code 39 codes from the live camera, or QR codes from a picked gallery image, and
 * routes what they contain. Camera reads go through three local URL checks (service package card,
 * detail page, list page); anything they don't claim is sent to the server with getScanResult,
 * classified by isValidResult and passed to ScanResultHandler. Gallery images are tried with ML
 * Kit first, then with ZXing on a downsampled bitmap on ThreadPool, and both end in
 * handleImageScanResult. The camera is paused while a request is pending and resumed on the main
 * thread when it fails, and progressDialog and lastText are shared across these paths.
 */
package com.prinozo.mmcassistant.activity.scanner;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonObject;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.scanner.network.ScanResultResponse;
import com.prinozo.mmcassistant.activity.scanner.network.ScanService;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.util.FileUtil;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ThreadPool;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.PermissionHintDialog;
import com.prinozo.mmcassistant.view.ProgressDialog;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScannerActivity extends AppCompatActivity {


  /**
   * Result codes returned by isValidResult and handed to ScanResultHandler; isValidResult returns
   * 0 when no kind matches.
   */
  public static final int CODE_WORKROOM = 1;
  public static final int CODE_PROJECT = 2;
  public static final int CODE_DOC = 3;
  public static final int CODE_SERVICE_PACKAGE = 4;
  /**
   * Request code for the READ_EXTERNAL_STORAGE request, matched again in
   * onRequestPermissionsResult.
   */
  public static final int PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 17;
  /**
   * Request code for the gallery pick, matched in onActivityResult.
   */
  public static final int REQUEST_CODE_GET_PIC_URI = 18;

  DecoratedBarcodeView barcodeScannerView;
  /**
   * Text of the last camera read that passed the checks; the same text is not processed again
   * until a different code has been read.
   */
  String lastText;
  /**
   * Replaced with a new ScanResultHandler on each lookup that isValidResult classifies.
   */
  ScanResultHandler mScanResultHandler;
  /**
   * Shared by the camera path, the image path and the card handler to show progress while a
   * request is pending.
   */
  ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scanner);

    View decorView = getWindow().getDecorView();
    // Lets the layout draw under a transparent status bar with dark status icons, so the camera
    // preview fills the screen.
    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decorView.setSystemUiVisibility(uiOptions);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    getWindow().setStatusBarColor(0x00000000);

    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default cutout
    // behaviour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      getWindow().setAttributes(lp);
    }

    barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
    // Limits the camera decoder to QR and Code 39, so other symbologies are never reported.
    Collection<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE,
        BarcodeFormat.CODE_39);
    barcodeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
    barcodeScannerView.initializeFromIntent(getIntent());

    barcodeScannerView.decodeContinuous(new BarcodeCallback() {
      @Override public void barcodeResult(final BarcodeResult result) {
        // Skips reads without text and repeats of lastText, since decodeContinuous keeps reporting
        // the same code while it stays in view.
        if (result.getText() == null || result.getText().equals(lastText)) {
          return;
        }
        // lastText is set before any handler runs, so a code that fails here is still suppressed
        // on the next identical read.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
          lastText = result.getText();

          //先判断是否是服务包二维码
          if (handleServicePackageCard(lastText)) {
            return;
          }
          //判断是否是服务包详情页的二维码
          if (handleServicePackageDetailPage(lastText)) {
            return;
          }
          //判断是否是服务包列表找页的二维码
          if (handleServicePackageListPage(lastText)) {
            return;
          }

          // The camera is paused so no new reads arrive while the lookup runs; every failure
          // branch below resumes it.
          progressDialog.show();
          VdsAgent.showDialog((Dialog) progressDialog);
          barcodeScannerView.pause();

          JsonObject content = new JsonObject();
          content.addProperty("content", result.getText());
          RetrofitServiceManager.getInstance().create(ScanService.class)
              .getScanResult(content)
              .compose(ResponseTransformer.handleResult())
              .compose(SchedulerProvider.getInstance().applySchedulers())
              .subscribe(scanResultResponse -> {
                // A non-zero code means the response carries enough data for ScanResultHandler; 0
                // ends in the same toast-and-resume path as a network error.
                int resultCode = isValidResult(scanResultResponse);
                if (resultCode != 0) {
                  mScanResultHandler = new ScanResultHandler();
                  mScanResultHandler.handleResult(
                      ScannerActivity.this, resultCode, scanResultResponse,
                      new ScanResultHandler.Callback() {
                        @Override public void onSuccess() {
                          finish();
                        }

                        @Override public void onFailed() {
                          progressDialog.dismiss();
                          // Resume goes through HandlerUtil.runOnUiThread so it runs on the main
                          // thread whichever thread reports the failure.
                          HandlerUtil.runOnUiThread(() -> {
                            barcodeScannerView.resume();
                          });
                          ToastUtil.show("没有识别到有效信息");
                        }
                      });
                } else {
                  progressDialog.dismiss();
                  HandlerUtil.runOnUiThread(() -> {
                    barcodeScannerView.resume();
                  });
                  ToastUtil.show("没有识别到有效信息");
                }
              }, throwable -> {
                progressDialog.dismiss();
                ToastUtil.show("没有识别到有效信息");
                HandlerUtil.runOnUiThread(() -> {
                  barcodeScannerView.resume();
                });
              });
        }
      }
    });
    progressDialog = new ProgressDialog(this);

    findViewById(R.id.viewgroup_back).setOnClickListener(v -> {
      VdsAgent.lambdaOnClick(v);
      finish();
    });
    findViewById(R.id.viewgroup_pic).setOnClickListener(v -> {
      VdsAgent.lambdaOnClick(v);
      // With the permission already granted the picker opens at once; otherwise a hint dialog is
      // shown first and the system request is made only from its OK button.
      if (ContextCompat.checkSelfPermission(
          this, Manifest.permission.READ_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        goPicture();
      } else {
        new PermissionHintDialog(
            8,
            new PermissionHintDialog.Callback() {
              @Override public void onOK() {
                ActivityCompat.requestPermissions(
                    ScannerActivity.this,
                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                    PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
              }

              // Cancelling does nothing, so the picker is not opened and the camera keeps
              // scanning.
              @Override public void onCancel() {

              }
            }).showDialog(getSupportFragmentManager());
      }
    });
  }

  //处理服务包的识别
  final boolean handleServicePackageCard(String url) {
    // Returns true once it has taken the code, which stops the caller's later checks. If the path
    // matches but qrcode_id or token is missing, it shows a toast and returns false, and the
    // caller goes on to the detail, list and server checks.
    Uri uri = Uri.parse(url);
    if (uri == null) {
      return false;
    }
    String path = uri.getPath();
    if (path != null && path.contains("docWorkRoom/servicePackageExchange")) {
      String qrcodeId = uri.getQueryParameter("qrcode_id");
      String token = uri.getQueryParameter("token");
      if (!TextUtils.isEmpty(qrcodeId) && !TextUtils.isEmpty(token)) {

        progressDialog.show();
        VdsAgent.showDialog((Dialog) progressDialog);
        barcodeScannerView.pause();

        JsonObject json = new JsonObject();
        json.addProperty("qrcode_id", qrcodeId);
        json.addProperty("token", token);

        RetrofitServiceManager.getInstance().create(ScanService.class)
            .getServicePackageCard(json)
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(getCardResponse -> {
              // On success the result screen is opened and this activity closes; the progress
              // dialog is left shown because the activity is finishing.
              ScannerResultActivity.jump(ScannerActivity.this, getCardResponse);
              finish();
            }, throwable -> {
              progressDialog.dismiss();
              ToastUtil.show("没有识别到有效信息");
              HandlerUtil.runOnUiThread(() -> {
                barcodeScannerView.resume();
              });
            });

        return true;
      } else {
        ToastUtil.show("没有识别到有效信息");
      }
    }
    return false;
  }

  //处理服务包详情页的识别
  final boolean handleServicePackageDetailPage(String url) {
    // The existing comment below gives the parameter rule. The report request has empty handlers
    // and its outcome is ignored, and finish runs right after the page opens without waiting for
    // the report.
    Uri uri = Uri.parse(url);
    if (uri == null) {
      return false;
    }
    String path = uri.getPath();
    if (path != null && path.contains("sp/spdetail")) {
      String dopid = uri.getQueryParameter("dopid");
      String qrcodeId = uri.getQueryParameter("qrcode_id");
      String utmSource = uri.getQueryParameter("utm_source");
      // A dopid is needed to open the page. Only dopid is put into the page URL,
      // and utm_source is forwarded when present.
      if (!TextUtils.isEmpty(dopid)) {
        //用dopid打开对应的详情页
        if (TextUtils.isEmpty(utmSource)) {
          // For example dopid=42 without utm_source gives the H5 path
          // /shop/detail?scene=doctor&openPackageId=42.
          WebViewActivity.jump(
              this, ServerUrl.getH5Url("/shop/detail?scene=doctor&openPackageId=" + dopid), "服务包详情页", false);
        } else {
          WebViewActivity.jump(this,
              ServerUrl.getH5Url("/shop/detail?scene=doctor&openPackageId=" + dopid + "&utm_source=" + utmSource),
              "服务包详情页", false);
        }
        //并且需要额外上报
        JsonObject json = new JsonObject();
        json.addProperty("qrcode_id", qrcodeId);

        RetrofitServiceManager.getInstance()
            .create(ScanService.class)
            .afterScanReport(json)
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(response -> {

            }, throwable -> {

            });

        finish();
        return true;
      } else {
        ToastUtil.show("没有识别到有效信息");
      }
    }
    return false;
  }

  //处理服务包列表页的识别
  final boolean handleServicePackageListPage(String url) {
    // Matches only when the path contains sp/dspList and isH5Host accepts the URL. The scanned URL
    // itself is opened in the web view, with the same fire-and-forget report and finish as the
    // detail page.
    Uri uri = Uri.parse(url);
    if (uri == null) {
      return false;
    }
    String path = uri.getPath();
    if (path != null && path.contains("sp/dspList") && isH5Host(uri)) {
      String qrcodeId = uri.getQueryParameter("qrcode_id");
      if (!TextUtils.isEmpty(qrcodeId)) {
        // A non-empty qrcode_id means the URL already has a query, so appending with & is enough;
        // for example ...sp/dspList?qrcode_id=7 becomes ...sp/dspList?qrcode_id=7&scene=app.
        WebViewActivity.jump(this, url + "&scene=app", "服务包列表页", false);
        //并且需要额外上报
        JsonObject json = new JsonObject();
        json.addProperty("qrcode_id", qrcodeId);

        RetrofitServiceManager.getInstance()
            .create(ScanService.class)
            .afterScanReport(json)
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(response -> {

            }, throwable -> {

            });

        finish();
        return true;
      } else {
        ToastUtil.show("没有识别到有效信息");
      }
    }
    return false;
  }

  private static boolean isH5Host(Uri uri) {
    // Compares hosts without regard to case against the host of ServerUrl.getH5Url("/"), and
    // accepts only http or https; if that host can't be parsed the result is false.
    String h5Host = Uri.parse(ServerUrl.getH5Url("/")).getHost();
    String scheme = uri.getScheme();
    return h5Host != null
        && h5Host.equalsIgnoreCase(uri.getHost())
        && ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
  }

  private void goPicture() {
    // The chosen image comes back in onActivityResult under REQUEST_CODE_GET_PIC_URI.
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, REQUEST_CODE_GET_PIC_URI);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The camera runs only while the activity is in the foreground; onPause stops it again.
    barcodeScannerView.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    barcodeScannerView.pause();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The scanner view gets each key first, and only keys it doesn't consume reach the default
    // handling.
    return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  @Override public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case PERMISSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
        // Only a grant of the first requested permission opens the picker; a denial or an empty
        // result array leaves the screen as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          goPicture();
        }
        break;
      default:
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or any other result code is ignored.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_GET_PIC_URI:
          Uri uri = data.getData();

          //use google scan first
          BarcodeScannerOptions options =
              new BarcodeScannerOptions.Builder()
                  .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                  .build();

          // This client looks only for QR codes, matching the ZXing fallback, which uses a
          // QRCodeReader.
          BarcodeScanner scanner = BarcodeScanning.getClient(options);

          Log.d("ZXingCode", "start google scan");
          try {
            // fromFilePath throws IOException when the image can't be read, which ends in the
            // no-result toast through handleImageScanResult(null).
            InputImage image = InputImage.fromFilePath(this, uri);
            scanner.process(image)
                .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                  @Override public void onSuccess(List<Barcode> barcodes) {
                    // Task completed successfully
                    if (barcodes.isEmpty()) {
                      zxingScan(uri);
                      return;
                    }

                    // The loop breaks after its first pass, so only the first barcode's raw value
                    // is used.
                    for (Barcode barcode : barcodes) {
                      String rawValue = barcode.getRawValue();
                      Log.d("ZXingCode", "code:" + rawValue + ",type:" + barcode.getValueType());
                      handleImageScanResult(rawValue);
                      break;
                    }
                  }
                })
                .addOnFailureListener(new OnFailureListener() {
                  @Override public void onFailure(@NonNull Exception e) {
                    // Task failed with an exception, fall back to ZXing
                    Log.d("ZXingCode", "failed");
                    zxingScan(uri);
                  }
                });
          } catch (IOException e) {
            handleImageScanResult(null);
          }
          break;
        default:
          break;
      }
    }
  }

  private void zxingScan(Uri uri) {
    Log.d("ZXingCode", "start ZXingScan");
    // The file is decoded and downsampled on the calling thread, and only the ZXing decode is
    // moved to ThreadPool; a null bitmap makes decodeFromPicture return null and yields the toast.
    Bitmap bitmap = compressPicture(FileUtil.getImageFilePathByUri(this, uri));

    ThreadPool.getInstance().execute(() -> {
      Result resultZxing = decodeFromPicture(bitmap);
      if (resultZxing != null) {
        handleImageScanResult(resultZxing.getText());
      } else {
        handleImageScanResult(null);
      }
    });
  }

  /**
   * Both image paths end here; the work is posted to the main thread and dropped if the activity
   * is closing. No progress dialog is shown and the camera is not paused here, but onFailed still
   * dismisses the dialog and resumes the camera.
   */
  private void handleImageScanResult(String content) {
    HandlerUtil.runOnUiThread(() -> {
      if (isDestroyed() || isFinishing()) {
        return;
      }
      if (content == null || TextUtils.isEmpty(content)) {
        ToastUtil.show("没有识别到有效信息");
        return;
      }

      JsonObject json = new JsonObject();
      json.addProperty("content", content);
      RetrofitServiceManager.getInstance().create(ScanService.class)
          .getScanResult(json)
          .compose(ResponseTransformer.handleResult())
          .compose(SchedulerProvider.getInstance().applySchedulers())
          .subscribe(scanResultResponse -> {
            int resultCode = isValidResult(scanResultResponse);
            if (resultCode != 0) {
              mScanResultHandler = new ScanResultHandler();
              mScanResultHandler.handleResult(ScannerActivity.this, resultCode, scanResultResponse,
                  new ScanResultHandler.Callback() {
                    @Override public void onSuccess() {
                      finish();
                    }

                    @Override public void onFailed() {
                      progressDialog.dismiss();
                      HandlerUtil.runOnUiThread(() -> {
                        barcodeScannerView.resume();
                      });
                      ToastUtil.show("没有识别到有效信息");
                    }
                  });
            } else {
              ToastUtil.show("没有识别到有效信息");
            }
          }, throwable -> {
            ToastUtil.show("没有识别到有效信息");
          });
    });
  }

  /**
   * The checks run in order: project_id 5 with projectInfo and workroomInfo gives CODE_PROJECT.
   * project_id 0, business_tag "personal" and docInfo present gives CODE_DOC. A non-zero
   * project_id with projectInfo null matches none of the branches, because the later two need
   * project_id 0, so the method returns 0.
   */
  public static int isValidResult(ScanResultResponse response) {
    if (response.project_id != 0 && response.projectInfo != null && response.workroomInfo != null) {
      return CODE_PROJECT;
    } else if (response.project_id == 0
        && response.business_tag != null
        && response.business_tag.equals("dept_workroom")
        && response.workroomInfo != null) {
      return CODE_WORKROOM;
    } else if (response.project_id == 0
        && response.business_tag != null
        && response.business_tag.equals("personal")
        && response.docInfo != null) {
      return CODE_DOC;
    }
    return 0;
  }

  /**
   * 解析图片
   *
   * @param bitmap Bitmap 对象
   * @return 返回解析后的Result 对象
   */
  private static Result decodeFromPicture(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // One ARGB int per pixel; after the downsampling in compressPicture, a 4000x3000 photo becomes
    // about 250x187, or roughly 46,750 ints.
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    RGBLuminanceSource mRgbLuminanceSource = new RGBLuminanceSource(width, height, pixels);
    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(mRgbLuminanceSource));

    QRCodeReader reader = new QRCodeReader();
    Result result = null;
    // 解码提高，编码方式改为 UTF-8
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    // Text is decoded as UTF-8, and TRY_HARDER trades speed for a better chance on small or
    // blurred codes.
    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    hints.put(DecodeHintType.TRY_HARDER, true);
    try {
      result = reader.decode(binaryBitmap, hints);
      Log.d("ZXingCode", "result:" + result);
    } catch (NotFoundException | ChecksumException | FormatException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 相册里面获取的二维码Bitmap可能比较大，这里先缩放
   *
   * @param imgPath 二维码图片的path
   * @return 返回压缩后的Bitmap
   */
  private static Bitmap compressPicture(String imgPath) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // 设置成了true,不占用内存，只获取bitmap宽高
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, this call fills outWidth and outHeight and returns no pixels.
    BitmapFactory.decodeFile(imgPath, options);
    // 按约100x100的目标尺寸计算缩放比例
    int sampleSize =
        calculateInSampleSize(options, 100, 100);
    options.inSampleSize = sampleSize;
    options.inJustDecodeBounds = false;
    // Decodes again with the chosen power-of-two sample size, so each side shrinks by that factor.
    return BitmapFactory.decodeFile(imgPath, options);
  }

  private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
      int reqHeight) {
    int height = options.outHeight;
    int width = options.outWidth;
    int inSampleSize = 1;

    // An image with both sides at most 100 pixels keeps a sample size of 1 and is decoded at full
    // size.
    if (height > reqHeight || width > reqWidth) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // The size doubles while both halved sides, divided by it, stay at least 100. For 4000x3000
      // the halves are 2000 and 1500, and the size goes 2, 4, 8, 16; at 16, 1500/16=93 is below
      // 100, so 16 is returned.
      while (((halfHeight / inSampleSize) >= reqHeight)
          && ((halfWidth / inSampleSize) >= reqWidth)) {
        // 适应的动态需要能整除2
        inSampleSize *= 2;
      }
    }
    return inSampleSize;
  }
}
