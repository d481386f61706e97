/*
 * A bookmark: a marked place with a highlight style. It adds to AbstractBookmark only its
 * constructors and a newest-first comparator.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.android.fbreader.api.TextPosition;

import java.util.Comparator;

public class Bookmark extends AbstractBookmark {
    /**
     * Sorts by the latest of the three times, newest first. Ties are broken by Uid.
     */
    public static class ByTimeComparator implements Comparator<Bookmark> {
        @Override
        public int compare(Bookmark a, Bookmark b) {
            return compareByTime(a, b);
        }
    }

    public Bookmark(String userId, String userBookId, int bookId, String modelId,
              TextPosition begin, TextPosition end, String text, int styleId) {
        super(userId, userBookId, bookId, modelId, begin, end, text, styleId);
    }

    public Bookmark(BookSyncData data) {
        super(data);
    }
}
