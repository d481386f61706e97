// Stands in for FBReader's ZLApplication.ZLAction: a named reader command with its runner.
package app.reader.core.application;

import app.common.TriState;

import org.geometerplus.android.fbreader.FBReader;

/**
 * Keeps the runner under three names plus its activity; visible, enabled while visible, checked
 * state undefined.
 */
public abstract class Action {
    protected final FBReaderApp app;
    protected final FBReaderApp application;
    protected final FBReaderApp ApplicationHolder;
    protected final FBReader baseActivity;

    protected Action(FBReaderApp runner) {
        app = runner;
        application = runner;
        ApplicationHolder = runner;
        baseActivity = runner.getActivity();
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isEnabled() {
        return isVisible();
    }

    public TriState isChecked() {
        return TriState.UNDEFINED;
    }

    public abstract void run(Object... params);
}
