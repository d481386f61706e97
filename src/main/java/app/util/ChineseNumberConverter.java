/*
 * Converts between Arabic integers and Chinese numerals. parseChineseNumber looks up only the
 * twelve forms 一 to 十二 in a map rebuilt on each call. toChineseNumber writes each digit with its
 * place unit, then removes redundant zeros and a leading 一十. logChineseNumbers logs converted
 * values through LogUtils.
 */
package app.util;

import app.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 中文数字转换帮助类
 *
 */

public final class ChineseNumberConverter {

    /**
     * 将中文数字（一～十二）转化为阿拉伯数字
     * <li> NOTE: 这里只处理一～十二，其他输入返回13
     *
     * @param chineseNumber 中文数字
     * @return int
     */
    public static int parseChineseNumber(String chineseNumber) {
        LogUtils.e("chineseNumber=" + chineseNumber);
        String[] chineseNumbers = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        Integer[] numbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < chineseNumbers.length; i++) {
            map.put(chineseNumbers[i], numbers[i]);
        }
        // Any other input, including null, gives 13.
        if (map.containsKey(chineseNumber)) {
            return map.get(chineseNumber);
        } else {
            return 13;
        }
    }

    /**
     * 输出阿拉伯以内的阿拉伯数字到中文数字转化的对照集
     *
     * @param arabia 阿拉伯数字
     */
    public static void logChineseNumbers(final int arabia) {
        // Logs the conversions of 1 through arabia + 1; a negative bound logs nothing.
        for (int i = 0; i <= arabia; i++) {
            LogUtils.d(toChineseNumber(i + 1));
        }
    }

    /**
     * 阿拉伯数字转中文数字
     *
     * @param arabia 阿拉伯数字
     * @return 中文数字
     */
    public static String toChineseNumber(int arabia) {
        String chinaNum = "";
        // units covers five places, so values from 0 to 99999 are handled; a sixth digit would
        // index past the end of units.
        final String[] units = {"", "十", "百", "千", "万"};
        final String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        final String numStr = arabia + "";
        final int lastIndex = numStr.length() - 1;
        String digit, unit;
        for (int i = lastIndex; i >= 0; i--) {
            digit = numStr.charAt(i) + "";
            unit = units[lastIndex - i];
            // Digits are read from the right and prefixed with their unit: 105 builds 一百零十五, which
            // the cleanup turns into 一百零五.
            chinaNum = nums[Integer.parseInt(digit)] + unit + chinaNum;
        }
        // Drops the leading 一 for 10 to 19, so 12 reads 十二 instead of 一十二.
        if (chinaNum.startsWith("一十")) {
            chinaNum = chinaNum.replaceFirst("一", "");
        }
        chinaNum = chinaNum.replace("零千", "零").replace("零百", "零").replace("零十", "零");
        while (chinaNum.contains("零零")) {
            chinaNum = chinaNum.replace("零零", "零");
        }
        // Trailing zeros go last: 100 goes from 一百零十零 to 一百零零 to 一百零 to 一百. Input 0 becomes an
        // empty string.
        while (chinaNum.endsWith("零")) {
            chinaNum = chinaNum.substring(0, chinaNum.length() - 1);
        }
        return chinaNum;
    }

}
