package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Walks a directory tree for files.
 */
public class BookFiles {

    /**
     * Adds every file under dir that the filter accepts to out, descending into sub-directories.
     */
    public static void collectFiles(File dir, List<File> out, FileFilter filter) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, out, filter);
            } else if (filter.accept(file)) {
                out.add(file);
            }
        }
    }
}
