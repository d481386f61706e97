/*
 * Tells whether an end date written as yyyy.MM.dd text is still valid, comparing it with today at
 * day precision.
 */
package app.examine.date;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExamineDateChecker {

    /**
     * 检查时间是否可用
     *
     * @param endDate 截至时间
     * @return 是否未过期
     */
    public static boolean isNotExpired(String endDate) {
        // A missing end date means the item never expires.
        if (TextUtils.isEmpty(endDate)) {
            return true;
        }
        DateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        Date now = new Date(System.currentTimeMillis());
        try {
            Date end = format.parse(endDate);
            // Formatting today and parsing it back sets both values to the start of their day, so
            // an end date equal to today still passes.
            Date nowDay = format.parse(format.format(now));
            if (end.getTime() < nowDay.getTime()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
