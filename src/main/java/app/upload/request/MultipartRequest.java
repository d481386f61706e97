/*
 * Form request whose parts come from in-memory BlobEntry items, each sent as bytes under one
 * shared media type.
 */
package app.upload.request;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import app.cache.entry.BlobEntry;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述：文件上传分块的任务对象
 */
public class MultipartRequest extends FormRequest {
    private String mediaType;
    private List<BlobEntry> bytesParts;

    public MultipartRequest(String url,
                            List<BlobEntry> bytesParts,
                            String mediaType,
                            Map<String, String> headers,
                            Map<String, String> params) {
        this.url = url;
        this.mediaType = mediaType;
        this.bytesParts = bytesParts;
        this.headers = headers;
        this.params = params;
    }

    @Override
    public void addBodyParts(MultipartBody.Builder builder) {
        // A null or empty media type falls back to application/octet-stream and is stored back
        // into the field.
        this.mediaType = TextUtils.isEmpty(mediaType) ? "application/octet-stream" : mediaType;
        for (BlobEntry bytesPart : bytesParts) {
            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), bytesPart.getData());
            // getKey names the form field and getUrl is sent as the part's file name. For example,
            // key logs with url a.zip adds a field logs with filename a.zip.
            builder.addFormDataPart(bytesPart.getKey(), bytesPart.getUrl(), requestBody);
        }
    }
}
