/*
 * Action that is enabled only while the reader app is not busy. Running it calls the activity's
 * shareBook and ignores any parameters.
 */
package app.action;

import org.geometerplus.android.fbreader.FBReader;

import app.reader.core.application.FBReaderApp;

public class ReaderStateAction extends ReaderAction {

    public ReaderStateAction(FBReader baseActivity, FBReaderApp readerApp) {
        super(baseActivity, readerApp);
    }

    @Override
    public boolean isEnabled() {
        return !app.getReaderApp().isBusy();
    }

    @Override
    public void run(Object... params) {
        reader.shareBook();
    }
}
