/*
 * Action that applies one fixed orientation value: it requests that orientation from the activity,
 * stores it in the library's orientation option, then triggers a repaint. isChecked reports TRUE
 * when the stored option equals this action's value. setOrientation is static, so a stored string
 * can be applied without an action instance.
 */
package app.action;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.library.ZLibrary;

import app.common.TriState;
import app.reader.core.application.FBReaderApp;

public class OrientationAction extends ReaderAction {
    private final String orientation;

    public OrientationAction(FBReader baseActivity, FBReaderApp readerApp, String orientation) {
        super(baseActivity, readerApp);
        this.orientation = orientation;
    }

    /**
     * Maps each known string to its ActivityInfo constant. Anything else, including "system" or
     * null, falls through to UNSPECIFIED. For example, "portrait" gives
     * SCREEN_ORIENTATION_PORTRAIT. The literal-first equals calls cannot throw on null.
     */
    public static void setOrientation(Activity activity, String orientation) {
        activity.setRequestedOrientation(
                "sensor".equals(orientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        : "portrait".equals(orientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : "landscape".equals(orientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : "reversePortrait".equals(orientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : "reverseLandscape".equals(orientation)
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        );
    }

    @Override
    public TriState isChecked() {
        // Exact string comparison with the stored option. Only one orientation action can match at
        // a time.
        return orientation.equals(ZLibrary.Instance().getOrientationOption().getValue()) ? TriState.TRUE : TriState.FALSE;
    }

    @Override
    public void run(Object... params) {
        // The new orientation is requested before it is stored and before the repaint is
        // triggered.
        setOrientation(reader, orientation);
        ZLibrary.Instance().getOrientationOption().setValue(orientation);
        app.onRepaintFinished();
    }
}
