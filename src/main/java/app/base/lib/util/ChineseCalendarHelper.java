/*
 * Converts a Calendar's instant to the Chinese lunar calendar once, in the constructor, and keeps
 * its month, day and leap flag. getChineseDate then joins a leap prefix, a month name and a day
 * name built by dayName.
 */
package app.base.lib.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese (lunar) month and day of a date, e.g. "正月初一", "闰四月廿三", "腊月三十".
 */
public class ChineseCalendarHelper {

    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int month;
    private final int day;
    private final boolean leapMonth;

    /**
     * ICU's MONTH is 0-based, so it indexes MONTHS directly. IS_LEAP_MONTH is 1 only in an
     * intercalary month.
     */
    public ChineseCalendarHelper(Calendar date) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(date.getTimeInMillis());
        month = chinese.get(ChineseCalendar.MONTH);
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public String getChineseDate() {
        return (leapMonth ? "闰" : "") + MONTHS[month] + dayName(day);
    }

    /**
     * Day runs 1..30: e.g. 5 gives "初" plus DIGITS[4], 15 gives "十" plus DIGITS[4] and 23 gives
     * "廿" plus DIGITS[2], while 20 and 30 have fixed names.
     */
    private static String dayName(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
