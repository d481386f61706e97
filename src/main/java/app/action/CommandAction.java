/*
 * Reader action that ignores its parameters and toggles the reader activity's menu each time it
 * runs.
 */
package app.action;

import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;

public class CommandAction extends ReaderAction {
    public CommandAction(FBReader reader, FBReaderApp fbreader) {
        super(reader, fbreader);
    }

    @Override
    public void run(Object... params) {
        reader.toggleMenu();
    }
}
