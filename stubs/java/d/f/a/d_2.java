// Stand-in for the rich-text library's image loader (obfuscated d.f.a.d_2), written from its callers.
package d.f.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface d_2 {
    /** Loads url and hands the bitmap to callback. */
    void b(String url, a_2 callback);

    /** Drawable shown when loading fails. */
    Drawable c();

    /** Drawable shown while loading. */
    Drawable d();

    /** Widest an image may be drawn, in pixels. */
    int e();

    boolean a();

    interface a_2 {
        void b(Bitmap bitmap);
    }
}
