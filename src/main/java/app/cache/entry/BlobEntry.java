package app.cache.entry;

/**
 * One in-memory part of a multipart upload: the form field name, the file name sent with it and
 * the bytes.
 */
public class BlobEntry {
    private final String key;
    private final String url;
    private final byte[] data;

    public BlobEntry(String key, String url, byte[] data) {
        this.key = key;
        this.url = url;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getData() {
        return data;
    }
}
