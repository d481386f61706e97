/*
 * Fluent builder that keeps two part lists and hands one of them to a request. buildMultipart uses
 * the byte parts and the media type, while buildCall uses the file parts.
 */
package app.upload.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cache.entry.BlobEntry;
import app.cache.entry.FileEntry;

/**
 * 描述： 多文件上传请求构建器，支持设置URL、参数和请求头
 */
public class MultipartRequestBuilder extends BaseRequestBuilder<MultipartRequestBuilder> {

    private List<FileEntry> fileParts = new ArrayList<>();
    private List<BlobEntry> bytesParts = new ArrayList<>();
    private String mediaType;

    public MultipartRequestBuilder addBytesPart(String key, String url, byte[] value) {
        bytesParts.add(new BlobEntry(key, url, value));
        return this;
    }

    public MultipartRequestBuilder setBytesParts(List<BlobEntry> valueParts) {
        // setBytesParts and setFileParts store the caller's list itself, so later add calls append
        // to that list.
        this.bytesParts = valueParts;
        return this;
    }

    public MultipartRequestBuilder addFilePart(String key, String url, File value) {

        fileParts.add(new FileEntry(key, url, value));
        return this;
    }

    public MultipartRequestBuilder setFileParts(List<FileEntry> valueParts) {
        this.fileParts = valueParts;
        return this;
    }

    /**
     * The media type only reaches buildMultipart; buildCall does not take it.
     */
    public MultipartRequestBuilder setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MultipartRequest buildMultipart() {
        return new MultipartRequest(url, bytesParts, mediaType, headers, params);
    }

    public FileMultipartRequest buildCall() {
        // The request receives the builder's own header and param maps rather than copies.
        return new FileMultipartRequest(url, fileParts, headers, params);
    }

}
