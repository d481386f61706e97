// Stand-in for the MuPDF viewer's search task (not served by any registry): finds the next page, in
// the given direction, whose text holds the key, and reports it; a miss shows a toast. The
// stand-in lays out no text, so a hit has no boxes.
package app.core.reader.viewer;

import android.content.Context;
import android.graphics.RectF;
import android.widget.Toast;

import app.core.reader.viewer.model.MuDocument;

public abstract class SearchTask {
    private final Context context;
    private final MuDocument document;

    public SearchTask(Context context, MuDocument document) {
        this.context = context;
        this.document = document;
    }

    public abstract void onSearchResult(SearchResult result);

    /** Starts on the shown page, or past the last hit's page when that is the shown one. */
    public void search(String text, int direction, int displayPage, int searchPage) {
        if (text == null || text.isEmpty()) return;
        int page = searchPage == -1 ? displayPage : searchPage + direction;
        for (; page >= 0 && page < document.countPages(); page += direction) {
            if (document.getPageText(page).toLowerCase().contains(text.toLowerCase())) {
                onSearchResult(new SearchResult(text, page, new RectF[0]));
                return;
            }
        }
        Toast.makeText(context, "没有找到 " + text, Toast.LENGTH_SHORT).show();
    }

    public void stop() {
    }
}
