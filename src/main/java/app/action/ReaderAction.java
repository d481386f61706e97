/*
 * Base for reader actions: the Android FBReader activity is kept in a public field, and the runner
 * is passed to Action.
 */
package app.action;

import app.reader.core.application.Action;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;

public abstract class ReaderAction extends Action {
    public final FBReader reader;

    public ReaderAction(FBReader reader, FBReaderApp runner) {
        super(runner);
        this.reader = reader;
    }
}
