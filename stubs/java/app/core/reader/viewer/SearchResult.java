// Stand-in for the MuPDF viewer's search hit (not served by any registry): the page it is on, its
// boxes, and the hit the viewer shows now.
package app.core.reader.viewer;

import android.graphics.RectF;

public class SearchResult {
    private static SearchResult current;
    public final String text;
    public final int pageIndex;
    public final RectF[] rects;

    public SearchResult(String text, int pageIndex, RectF[] rects) {
        this.text = text;
        this.pageIndex = pageIndex;
        this.rects = rects;
    }

    public static SearchResult getCurrent() {
        return current;
    }

    public static void setCurrent(SearchResult result) {
        current = result;
    }
}
