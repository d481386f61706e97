/*
 * Builds one usage record for an app function from the caller's tab, type and user id. The
 * creation timestamp, the device number and the app's version name are captured once, at
 * construction. The string constants supply tab names and type codes for callers to pass in.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import reader.core.util.device.DeviceIdentifier;

public class FunctionData {

    public static final String FunctionTab = "function";
    public static final String FunctionTab_Click = "function_click";
    public static final String TASK_CHALLGE_CLICK = "30";
    public static final String TASK_RECHALLGE_CLICK = "31";
    public static final String TASK_CHALLGE_RESULT_CLICK = "32";
    public static final String TTS              = "4";
    public static final String Voice              = "5";

    public final String tab;
    public final String type;
    public final String user_id;

    public final String create_time;
    public final String device_num;
    public final String eink_version;

    public FunctionData(Context context, String type, String user_id, String tab){
        // The pattern gives a zero-padded, 24-hour timestamp in the default time zone; the Chinese
        // locale only fixes the formatting symbols.
        SimpleDateFormat    formatter   = new  SimpleDateFormat  ("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date curDate    =   new  Date(System.currentTimeMillis());//获取当前时间
        String      str     =   formatter.format(curDate);

        this.tab = tab;
        this.type = type;
        this.user_id = user_id;
        this.create_time = str;
        this.device_num = DeviceIdentifier.getDeviceNumber();
        this.eink_version = getAppVersionName(context);
    }

    private String getAppVersionName(Context context) {
        // Falls back to "1.0" when the package manager cannot find this app's own package; that
        // exception is swallowed, so it does not fail construction.
        String versionName = "1.0";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
