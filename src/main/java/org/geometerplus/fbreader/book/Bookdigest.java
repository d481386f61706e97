/*
 * A digest: a marked passage with a highlight style. It adds to AbstractBookmark only its
 * constructors and a newest-first comparator.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.android.fbreader.api.TextPosition;

import java.util.Comparator;

public class Bookdigest extends AbstractBookmark {
    /**
     * Sorts by the latest of the creation, modification and access times, newest first. Ties are
     * broken by Uid.
     */
    public static class ByTimeComparator implements Comparator<Bookdigest> {
        @Override
        public int compare(Bookdigest a, Bookdigest b) {
            return compareByTime(a, b);
        }
    }

    public Bookdigest(String userId, String userBookId, int bookId, String modelId,
              TextPosition begin, TextPosition end, String text, int styleId) {
        super(userId, userBookId, bookId, modelId, begin, end, text, styleId);
    }

    public Bookdigest(BookSyncData data) {
        super(data);
    }
}
