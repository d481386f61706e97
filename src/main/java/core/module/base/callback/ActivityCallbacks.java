package core.module.base.callback;

import android.app.Activity;

/**
 * What the home screen offers its fragments: its activity, and switching the bookshelf's select
 * mode.
 */
public interface ActivityCallbacks {

    Activity getActivity();

    void setSelectMode(boolean mode);
}
