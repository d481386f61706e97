package app.files;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the book formats that can be uploaded: epub, mobi, fb2, rtf.
 */
public class BookFormatFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".epub") || name.endsWith(".mobi") || name.endsWith(".fb2") || name.endsWith(".rtf");
    }
}
