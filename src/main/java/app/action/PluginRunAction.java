/*
 * Action bound to one plugin URI. Running it sends an android.fbreader.action.plugin.RUN intent
 * carrying that URI. It does nothing when the URI is null and drops the call silently when no
 * activity handles the intent.
 */
package app.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.IntentLauncher;
import core.reader.ReaderApp;

import org.geometerplus.android.fbreader.FBReader;

public class PluginRunAction extends ReaderAction {
    private final Uri uri;

    public PluginRunAction(FBReader baseActivity, ReaderApp reader, Uri pluginUri) {
        super(baseActivity, reader);
        this.uri = pluginUri;
    }

    @Override
    public void run(Object... params) {
        if (uri != null) {
            try {
                IntentLauncher.startActivity(reader, new Intent("android.fbreader.action.plugin.RUN", uri));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
