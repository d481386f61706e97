/*
 * Upload request whose body is a single file or byte array with a given media type.
 */
package app.upload.request;

import android.text.TextUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描述： 文件上传，支持File和byte[]
 */
public class FileRequest extends BaseUploadRequest {
    private File file;
    private byte[] bytes;
    private String mediaType;


    public FileRequest(String url, File file, byte[] bytes, String mediaType) {
        this.url = url;
        this.file = file;
        this.bytes = bytes;
        this.mediaType = mediaType;
    }

    @Override
    public RequestBody buildRequestBody() {
        // A null or empty media type falls back to application/octet-stream. When file is set it
        // is used and bytes are ignored.
        this.mediaType = TextUtils.isEmpty(mediaType) ? "application/octet-stream" : mediaType;
        return file != null ? RequestBody.create(MediaType.parse(mediaType), file) : RequestBody.create(MediaType.parse(mediaType), bytes);
    }
}
