package app.eink.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The reader's version as it goes into its reading records: the app's versionName.
 */
public class EinkStorage {

    public static String getEinkVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
