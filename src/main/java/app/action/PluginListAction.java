/*
 * Action that opens the plugin list screen by starting PluginListActivity from the reader
 * activity. Any parameters passed to it are ignored.
 */
package app.action;

import android.content.Intent;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.PluginListActivity;

import app.reader.core.application.FBReaderApp;

public class PluginListAction extends ReaderAction {
    public PluginListAction(FBReader baseActivity, FBReaderApp readerApp) {
        super(baseActivity, readerApp);
    }

    @Override
    public void run(Object... params) {
        reader.startActivity(new Intent(reader, PluginListActivity.class));
    }
}
