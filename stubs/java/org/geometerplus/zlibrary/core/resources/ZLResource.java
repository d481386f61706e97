// Stands in for FBReader's org.geometerplus.zlibrary.core.resources.ZLResource: a tree of named UI texts, read from the app's string resources named zl_<path> (dots as underscores).
package org.geometerplus.zlibrary.core.resources;

import android.content.Context;

import org.geometerplus.zlibrary.core.library.ZLibrary;

public class ZLResource {
    public final String Name;
    private final String path;

    private ZLResource(String path, String name) {
        this.path = path;
        Name = name;
    }

    public static ZLResource resource(String key) {
        return new ZLResource(key, key);
    }

    public ZLResource getResource(String key) {
        return new ZLResource(path + "_" + key, key);
    }

    public boolean hasValue() {
        return lookup() != null;
    }

    /** The text, or the key itself when no string resource carries it. */
    public String getValue() {
        String v = lookup();
        return v != null ? v : Name;
    }

    private String lookup() {
        Context c = ZLibrary.Instance().getContext();
        if (c == null) {
            return null;
        }
        int id = c.getResources().getIdentifier("zl_" + path.replace('.', '_'), "string", c.getPackageName());
        return id != 0 ? c.getString(id) : null;
    }
}
