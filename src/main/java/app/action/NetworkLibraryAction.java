/*
 * Action that opens the network library screen: run ignores its params and starts
 * NetworkLibraryPrimaryActivity through IntentLauncher, using an intent built from the reader's
 * application context.
 */
package app.action;

import android.content.Intent;

import app.util.IntentLauncher;
import core.reader.ReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.network.NetworkLibraryPrimaryActivity;

public class NetworkLibraryAction extends ReaderAction {

        public NetworkLibraryAction(FBReader baseActivity, ReaderApp reader) {
        super(baseActivity, reader);
    }

    @Override
    public void run(Object... params) {
        IntentLauncher.startActivity(reader, new Intent(reader.getApplicationContext(), NetworkLibraryPrimaryActivity.class));
    }
}
