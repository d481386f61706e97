package app.reader.core.common.font;

import java.lang.reflect.Method;

/**
 * Sets the e-ink screen's default update mode before a reader screen is built, on devices whose
 * View has the hidden setEinkUpdateStrategy method; elsewhere it does nothing.
 */
public class Book_TypefaceAidl {
    public static void prepare() {
        try {
            Method method = Class.forName("android.view.View").getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            method.invoke(null, 3, 132, 132, 132);
        } catch (Exception e) {
        }
    }
}
