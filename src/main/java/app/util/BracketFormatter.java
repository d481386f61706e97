/*
 * Builds prompt strings with a tag in 【】 brackets before the title; type 0 gives the single-choice
 * tag, any other value the multiple-choice one.
 */
package app.util;

/**
 * 组合方括号提示语格式化
 *
 */

public class BracketFormatter {

    public static String formatQuestion(int type, String title) {
        return formatBracket(type == 0 ? "单选题" : "多选题", title);
    }
    public static String formatBracket(String tag, String title){
        return String.format("【%1$s】%2$s", tag, title);
    }

}
