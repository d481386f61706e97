// Stands in for FBReader's org.geometerplus.zlibrary.core.filetypes.FileTypeCollection: the MIME type of a book file by its extension.
package org.geometerplus.zlibrary.core.filetypes;

import org.geometerplus.zlibrary.core.filesystem.ZLPhysicalFile;
import org.geometerplus.zlibrary.core.util.MimeType;

public final class FileTypeCollection {
    public static final FileTypeCollection Instance = new FileTypeCollection();

    /**
     * Only .epub, .txt and .pdf are recognised, by name alone; FBReader also knows FB2 and other
     * formats.
     */
    public MimeType rawMimeType(ZLPhysicalFile file) {
        String name = file.javaFile().getName().toLowerCase();
        if (name.endsWith(".epub")) {
            return new MimeType("application/epub+zip");
        }
        if (name.endsWith(".txt")) {
            return new MimeType("text/plain");
        }
        if (name.endsWith(".pdf")) {
            return new MimeType("application/pdf");
        }
        return new MimeType("application/octet-stream");
    }
}
