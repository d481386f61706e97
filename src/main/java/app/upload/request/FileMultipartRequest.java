/*
 * Sends one form part for each file entry. url, headers and params are fields inherited from
 * FormRequest, and the constructor sets them.
 */
package app.upload.request;

import java.util.List;
import java.util.Map;

import app.cache.entry.FileEntry;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述：多文件上传请求，每个文件作为一个表单分块
 */
public class FileMultipartRequest extends FormRequest {
    private List<FileEntry> fileParts;

    public FileMultipartRequest(String url,
                                List<FileEntry> fileParts,
                                Map<String, String> headers,
                                Map<String, String> params) {
        this.url = url;
        this.fileParts = fileParts;
        this.headers = headers;
        this.params = params;
    }

    @Override
    public void addBodyParts(MultipartBody.Builder builder) {
        // fileParts must not be null. An empty list adds no file parts.
        for (FileEntry filePart : fileParts) {
            // Every file goes out as raw bytes with the octet-stream type, whatever its kind.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), filePart.getFile());
            // The part is named by the entry's key, and its file name is the entry's url.
            builder.addFormDataPart(filePart.getKey(), filePart.getUrl(), requestBody);
        }
    }
}
