// Stands in for FBReader's org.geometerplus.zlibrary.core.filesystem.ZLPhysicalFile: a book's file on the device.
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;

public final class ZLPhysicalFile {
    private final File file;

    public ZLPhysicalFile(File file) {
        this.file = file;
    }

    /** This file, or null when it is not on the device. */
    public ZLPhysicalFile getPhysicalFile() {
        return file.exists() ? this : null;
    }

    public File javaFile() {
        return file;
    }
}
