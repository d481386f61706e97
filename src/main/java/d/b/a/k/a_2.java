package d.b.a.k;

import app.base.core.util.ToastUtils;

/**
 * Short name of ToastUtils in the base module: f() is getInstance(), h(String) is show(String).
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 f() {
        return INSTANCE;
    }

    public void h(String message) {
        ToastUtils.getInstance().show(message);
    }
}
