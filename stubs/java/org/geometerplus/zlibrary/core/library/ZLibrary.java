// Stands in for FBReader's org.geometerplus.zlibrary.core.library.ZLibrary: the platform side of the engine (context, option store, orientation).
package org.geometerplus.zlibrary.core.library;

import android.content.Context;
import android.content.SharedPreferences;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ZLibrary {
    private static final ZLibrary ourInstance = new ZLibrary();
    private Context context;
    private ZLStringOption orientationOption;

    public static ZLibrary Instance() {
        return ourInstance;
    }

    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null before init, so options then read their defaults and drop writes; FBReader stores
     * options in its own config database instead.
     */
    public SharedPreferences getPreferences() {
        return context != null ? context.getSharedPreferences("zloptions", Context.MODE_PRIVATE) : null;
    }

    public ZLStringOption getOrientationOption() {
        if (orientationOption == null) {
            orientationOption = new ZLStringOption("LookNFeel", "Orientation", "system");
        }
        return orientationOption;
    }

    public boolean supportsAllOrientations() {
        return true;
    }
}
