/*
 * Looks up one color attribute against the theme the application declares for itself, whatever
 * theme the passed context carries.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ThemeUtil {

    // Resolves a color attribute from the application's own theme.
    public static int getThemeColor(Context context,
                                          int attrColor,
                                          int defaultColor) {
        int color = 0;
        try {
            final String packageName = context.getPackageName();
            final Context packageContext = context.createPackageContext(packageName, 0);
            final ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(packageName, 0);
            // Applying applicationInfo.theme to a fresh package context makes the attribute
            // resolve against the application-level theme rather than an activity theme.
            packageContext.setTheme(applicationInfo.theme);
            Resources.Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[] {attrColor});
            color = ta.getColor(0, defaultColor);
            // The TypedArray is released only after the color is read; defaultColor comes back
            // when the theme lacks the attribute.
            ta.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup throws NameNotFoundException, the trace is printed and the initial
        // 0 is returned.
        return color;
    }
}
