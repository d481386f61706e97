// Stands in for FBReader's org.geometerplus.zlibrary.core.util.MimeType: a MIME type's name.
package org.geometerplus.zlibrary.core.util;

public final class MimeType {
    public final String Name;

    public MimeType(String name) {
        Name = name;
    }
}
