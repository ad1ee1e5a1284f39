package com.vise.xsnow.http.request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for XSnow's upload request (not served by any registry): a multipart/form-data POST
 * with one part per file or byte array, named by its key; params in the query string.
 */
public class UploadRequest extends BaseHttpRequest<UploadRequest> {
    private final List<MultipartBody.Part> parts = new ArrayList<>();

    public UploadRequest(String suffixUrl) {
        super(suffixUrl);
    }

    public UploadRequest addFile(String key, File file) {
        parts.add(MultipartBody.Part.createFormData(key, file.getName(),
                RequestBody.create(mediaType(file.getName()), file)));
        return this;
    }

    public UploadRequest addFiles(Map<String, File> files) {
        for (Map.Entry<String, File> e : files.entrySet()) {
            addFile(e.getKey(), e.getValue());
        }
        return this;
    }

    public UploadRequest addBytes(String key, byte[] bytes, String fileName) {
        parts.add(MultipartBody.Part.createFormData(key, fileName,
                RequestBody.create(mediaType(fileName), bytes)));
        return this;
    }

    private static MediaType mediaType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return MediaType.get(type != null ? type : "application/octet-stream");
    }

    @Override
    void method(Request.Builder builder) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartBody.Part part : parts) {
            body.addPart(part);
        }
        builder.post(body.build());
    }
}
