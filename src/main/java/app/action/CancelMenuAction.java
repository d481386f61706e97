/*
 * Handles the cancel action: it does nothing while a popup is shown, sends a cancel-menu intent
 * when the menu is open, and otherwise closes the window.
 */
package app.action;

import app.reader.api.ActionIntents;
import app.reader.core.application.FBReaderApp;
import org.geometerplus.android.fbreader.FBReader;

/**
 * 取消菜单动作处理程序
 */
public class CancelMenuAction extends ReaderAction {
	public CancelMenuAction(FBReader activity, FBReaderApp fbreader) {
		super(activity, fbreader);
	}

	/**
	 * 执行动作
	 */
	@Override
	public void run(Object... params) {
        // A shown popup takes priority, so the menu and the window are left alone.
        if (!application.isPopupShown()) {
            if (application.isMenuOpen()) {
                reader.startActivityForResult(
                    ActionIntents.createIntent("android.fbreader.action.CANCEL_MENU"),
                    2
                );
            } else {
                application.closeWindow();
			}
		}
	}
}
