/*
 * An ImageView that always reports itself opaque, so Android can skip drawing whatever lies behind
 * it.
 */
package app.core.dialog;

import android.content.Context;
import android.widget.ImageView;

public class OpaqueImageView extends ImageView
{
    public OpaqueImageView(Context context) {
        super(context);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
