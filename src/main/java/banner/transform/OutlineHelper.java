/*
 * Wraps a View to switch outline clipping on, with a rounded outline provider built from the
 * radius, or off. Both methods need API 21.
 */
package banner.transform;

import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

public class OutlineHelper {

    private View view;

    public OutlineHelper(View view) {
        this.view = view;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void clearOutline() {
        // Only clipping is turned off. Any outline provider that was set stays in place.
        this.view.setClipToOutline(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void roundCorners(float radius) {
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundedOutlineProvider(radius));
    }
}
