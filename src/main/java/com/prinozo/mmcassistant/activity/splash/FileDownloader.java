/*
 * Fetches a file with a shared OkHttp client on a new thread per call, then streams the body into
 * a "download" folder under the app cache. Each chunk written is reported to the listener. After
 * the stream closes, a final done progress call and then onSuccess follow. Any failure ends in a
 * single onFailed and no onSuccess.
 */
package com.prinozo.mmcassistant.activity.splash;

import com.prinozo.mmcassistant.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into the app's download folder on a background thread, reporting progress;
 * the listener is called on that thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onFailed();

        void onSuccess(String path);

        void onProgress(long currentBytes, long contentLength, boolean done);
    }

    /**
     * Shared by all downloads, so every call reuses one connection pool; the 30-second connect and
     * 60-second read timeouts make stalled transfers end in onFailed.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public void downloadFile(String url, String fileName, DownloadListener listener) {
        new Thread(() -> {
            // The external cache is preferred, with the internal cache as the fallback when no
            // external storage is available.
            File dir = new File(App.sApp.getExternalCacheDir() != null ? App.sApp.getExternalCacheDir() : App.sApp.getCacheDir(), "download");
            // An existing file with this name is overwritten.
            File file = new File(dir, fileName);
            try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onFailed();
                    return;
                }
                // The folder is created only after a good response, so a failed request leaves
                // nothing on disk.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    listener.onFailed();
                    return;
                }
                // OkHttp reports -1 when the length is unknown, so listeners must not divide by
                // total without checking it.
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Called once per read of up to 8192 bytes; a 20000-byte body gives at
                        // least three calls, with done finally reaching 20000.
                        listener.onProgress(done, total, false);
                    }
                }
                listener.onProgress(done, total, true);
                listener.onSuccess(file.getAbsolutePath());
            } catch (Exception e) {
                // Also reached after partial progress, for example when the connection drops
                // mid-stream; the partly written file stays in place.
                listener.onFailed();
            }
        }, "FileDownloader").start();
    }
}
