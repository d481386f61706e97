/*
 * Action that picks a Bookdigest, either the single param or, for any other param count, the one
 * held by ApplicationHolder, and only logs it.
 */
package app.action;

import common.log.Logger;
import core.reader.ReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Bookdigest;

public class SelectionBookdigestAction extends ReaderAction {
    private static final String TAG = "SelectionBookdigestAction";

        public SelectionBookdigestAction(FBReader baseActivity, ReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public void run(Object... params) {
        Bookdigest bookdigest;
        Logger.log(TAG, "[run] params.length: " + params.length);
        if (params.length == 1) {
            // A lone param that isn't a Bookdigest throws ClassCastException.
            bookdigest = (Bookdigest) params[0];
        } else {
            bookdigest = ApplicationHolder.getBookdigest();
        }
        Logger.log(TAG, "[run] bookdigest: " + bookdigest);
    }
}
