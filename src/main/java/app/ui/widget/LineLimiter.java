/*
 * Shortens a TextView's text once its layout reports an ellipsized last line, replacing the text
 * with the visible part plus "...". ellipsize makes a fresh instance per call, and its pending
 * flag is shared with a global layout listener that checks each layout pass until it has trimmed
 * once.
 */
package app.ui.widget;

import android.text.Layout;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class LineLimiter {
    private boolean pending = true;

    private LineLimiter() {

    }

    /**
     * A null view registers nothing.
     */
    public static void ellipsize(final TextView view, final int maxLines) {
        LineLimiter limiter = new LineLimiter();
        limiter.applyMaxLines(view, maxLines);
    }

    private void applyMaxLines(final TextView view, final int maxLines) {
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!pending) {
                    return;
                }
                Layout layout = view.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    // The view's own line limit and ellipsize settings are not changed here; the
                    // line count and ellipsis count come from its existing layout.
                    if (lines < maxLines) {
                        return;
                    }
                    int lastLine = lines - 1;
                    int count = layout.getEllipsisCount(lastLine);
                    if (count == 0) {
                        return;
                    }
                    int visibleEnd = layout.getLineVisibleEnd(lastLine);
                    String text = view.getText().toString();
                    // The cut point is the visible end minus the ellipsis count, so visible end
                    // 120 with 8 ellipsized characters keeps characters 0 to 112, then trims
                    // whitespace and appends "...".
                    String newText = text.substring(0, visibleEnd - layout.getEllipsisCount(lastLine)).trim().concat("...");
                    view.setText(newText);
                    // After a trim, later passes do nothing.
                    pending = false;
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // With no layout yet, pending stays set so a later layout pass checks again.
            }
        });
    }
}
