package d.b.a.h.j;

import app.log.LogUtils;

/**
 * Short name of LogUtils in the base module: d is debug, f is info.
 */
public class a_2 {

    public static void d(String tag, String message) {
        LogUtils.d(tag, message);
    }

    public static void f(String tag, String message) {
        LogUtils.i(tag, message);
    }
}
