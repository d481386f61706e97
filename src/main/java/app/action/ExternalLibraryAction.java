/*
 * Opens a book library, preferring an external activity that answers the external-library intent
 * and falling back to the built-in LibraryActivity.
 */
package app.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.reader.api.ActionIntents;
import app.launch.ActivityChecker;
import app.util.IntentLauncher;
import app.reader.core.application.FBReaderApp;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.library.LibraryActivity;

/**
 * 打开书库，优先使用外部书库
 */
public class ExternalLibraryAction extends ReaderAction {
	public ExternalLibraryAction(FBReader activity, FBReaderApp fbreader) {
		super(activity, fbreader);
	}

	/**
	 * When a book is open, its file path is added to the intent before launching, whichever
	 * library receives it.
	 */
	private void launchIntent(Intent intent) {
		if (application.book != null) {
			ActionIntents.putFilePath(intent, application.getFilePath());
		}
		IntentLauncher.launch(reader, intent);
	}

    @Override
    public void run(Object ... params) {
        final Intent intent = new Intent("android.fbreader.action.EXTERNAL_LIBRARY");
        final Intent libraryIntent = new Intent(reader.getApplicationContext(), LibraryActivity.class);
        // Even when the availability check passes, launching can still throw
        // ActivityNotFoundException, so the catch falls back to the built-in library.
        if (ActivityChecker.isAvailable(reader, intent, true)) {
            try {
                launchIntent(intent);
            } catch (ActivityNotFoundException e) {
                launchIntent(libraryIntent);
            }
		} else {
			launchIntent(libraryIntent);
		}
    }
}
