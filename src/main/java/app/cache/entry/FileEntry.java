package app.cache.entry;

import java.io.File;

/**
 * One file part of a multipart upload: the form field name, the file name sent with it and the
 * file itself.
 */
public class FileEntry {
    private final String key;
    private final String url;
    private final File file;

    public FileEntry(String key, String url, File file) {
        this.key = key;
        this.url = url;
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }
}
