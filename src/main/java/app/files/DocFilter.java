/*
 * Accepts files whose lowercased name ends in ".doc", so "A.DOC" passes and "a.docx" does not.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts documents: doc.
 */
public class DocFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.getName().toLowerCase().endsWith(".doc");
    }
}
