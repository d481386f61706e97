/*
 * Thin action built from an FBReader activity and a ReaderApp; it overrides only run, so its
 * visibility checks come from ReaderAction.
 */
package app.action;

import core.reader.ReaderApp;

import org.geometerplus.android.fbreader.FBReader;

/**
 * Ignores params and delegates to reader.toggleProgress().
 */
public class ReaderCommandAction extends ReaderAction {

        public ReaderCommandAction(FBReader baseActivity, ReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public void run(Object... params) {
        reader.toggleProgress();
    }
}
