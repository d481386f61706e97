package app.base.text;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Id lists to and from one comma-separated string, e.g. ["1", "2"] and "1,2".
 */
public class StringListUtils {

    /**
     * A null or empty string gives an empty list.
     */
    public static List<String> split(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    public static List<String> toList(String text) {
        return split(text);
    }

    public static List<String> stringToList(String text) {
        return split(text);
    }

    public static String join(List<String> list) {
        return TextUtils.join(",", list);
    }

    public static String listToString(List<String> list) {
        return join(list);
    }
}
