/*
 * Action that starts the preferences activity for a result, with request code 1.
 */
package app.action;

import android.content.Intent;

import app.action.preferences.PreferenceExtras;
import app.util.IntentLauncher;
import core.reader.ReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.preferences.PreferenceActivity;

public class PreferencesAction extends ReaderAction {

        public PreferencesAction(FBReader baseActivity, ReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    public void run(Object... params) {
        Intent intent = new Intent(reader.getApplicationContext(), PreferenceActivity.class);
        // A single String param names the screen and goes in as the EXTRA_SCREEN extra. Any other
        // param count or type starts the activity without that extra.
        if (params.length == 1 && (params[0] instanceof String)) {
            intent.putExtra(PreferenceExtras.EXTRA_SCREEN, (String) params[0]);
        }
        IntentLauncher.startActivityForResult(reader, intent, 1);
    }
}
