/*
 * Returns the view with the given id, typed as the caller expects.
 */
package app.base.core.mvc.ui.helper;

import android.view.View;

public interface ViewFinder {

    <T extends View> T get(int id);
}
