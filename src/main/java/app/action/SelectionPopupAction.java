/*
 * Reader action that defers both checks and effect to the host activity: it is enabled while the
 * activity reports available, and running it calls the activity's execute.
 */
package app.action;

import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;

public class SelectionPopupAction extends ReaderAction {
    public SelectionPopupAction(FBReader baseActivity, FBReaderApp reader) {
        super(baseActivity, reader);
    }

    @Override
    public boolean isEnabled() {
        return baseActivity.isAvailable();
    }

    @Override
    public void run(Object... params) {
        baseActivity.execute();
    }
}
