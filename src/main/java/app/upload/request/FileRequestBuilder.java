/*
 * Collects a URL, a file or byte array, and a media type, then produces a FileRequest.
 */
package app.upload.request;

import java.io.File;

/**
 * 描述： 文件上传对象，支持File和byte[]
 */
public class FileRequestBuilder extends BaseRequestBuilder<FileRequestBuilder> {

    private File file;
    private byte[] bytes;
    private String mediaType;

    public FileRequestBuilder setBytes(byte[] bytes) {
        // setBytes and setFile clear each other, so whichever is called last decides the body.
        this.file = null;
        this.bytes = bytes;
        return this;
    }

    public FileRequestBuilder setFile(File file) {
        this.bytes = null;
        this.file = file;
        return this;
    }

    public FileRequestBuilder setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }


    /**
     * Headers and params set on this builder are not passed to the request.
     */
    public FileRequest build() {
        return new FileRequest(url, file, bytes, mediaType);
    }
}
