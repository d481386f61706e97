// Stands in for FBReader's org.geometerplus.zlibrary.core.options.ZLOption: a named setting kept in SharedPreferences once ZLibrary has a context.
package org.geometerplus.zlibrary.core.options;

import android.content.SharedPreferences;

import org.geometerplus.zlibrary.core.library.ZLibrary;

public abstract class ZLOption {
    protected final String key;

    protected ZLOption(String group, String name) {
        key = group + ":" + name;
    }

    protected static SharedPreferences prefs() {
        return ZLibrary.Instance().getPreferences();
    }

    protected String getRaw(String def) {
        SharedPreferences p = prefs();
        return p != null ? p.getString(key, def) : def;
    }

    protected void setRaw(String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }
}
