/*
 * Action that opens the reader's search for a query; it is offered only while ApplicationHolder
 * holds a search popup.
 */
package app.action;

import common.log.Logger;
import core.reader.ReaderApp;

import org.geometerplus.android.fbreader.FBReader;

public class ShowSearchAction extends ReaderAction {
    private static final String TAG = "ShowSearchAction";

        public ShowSearchAction(FBReader baseActivity, ReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public boolean isVisible() {
        return ApplicationHolder.searchPopup != null;
    }

    @Override
    public void run(Object... params) {
        // Without params nothing happens. Only the first param, as a string, is passed to
        // reader.showSearch.
        if (params.length > 0) {
            // A null first param throws NullPointerException on toString; params that are not
            // strings are passed as their toString text.
            String query = params[0].toString();
            Logger.log(TAG, "[run] params: " + query);
            reader.showSearch(query);
        }
    }
}
