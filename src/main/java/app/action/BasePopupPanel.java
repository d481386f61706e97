/*
 * Abstract base for popup panels drawn inside the reader activity's RelativeLayout. setViews
 * stores the activity and root, and show_ then has the subclass's buildPanel build the panel and
 * shows whatever popupWindow holds, so a panel shows nothing until setViews has run and
 * popupWindow is set. initBookPosition snapshots the reading position once, and savePosition jumps
 * back to it if the view has moved. The static helpers pick the right detach or show method by the
 * panel's concrete type.
 */
package app.action;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.reader.core.application.FBReaderApp;
import reader.core.text.view.model.BookPosition;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.SimplePopupWindow;
import org.geometerplus.zlibrary.core.application.ZLApplication;

abstract public class BasePopupPanel extends ZLApplication.PopupPanel {
	// 书的位置
	public BookPosition bookPosition;
	// 弹出窗口
	public volatile SimplePopupWindow popupWindow;
	// Activity
	private volatile FBReader reader;
	// layout
	private volatile RelativeLayout layout;

	public BasePopupPanel(FBReaderApp application) {
		super(application);
	}

	/**
	 * The cast holds because the only constructor takes an FBReaderApp and hands it to the
	 * superclass as Application.
	 */
	public final FBReaderApp getApp() {
		return (FBReaderApp) Application;
	}

	/**
	 * 初始化书的位置
	 */
	public final void initBookPosition() {
		// Only the first call records a position; later calls keep that earlier snapshot while the
		// field is non-null.
		if (bookPosition == null) {
			BookPosition bp = getApp().getBookView().getCurrentPosition();
			// Stores a new BookPosition built from the view's current one rather than keeping the
			// object the view returned.
			bookPosition = new BookPosition(bp);
		}
	}

	abstract public void buildPanel(FBReader activity, RelativeLayout root);

	/**
	 * 设置Activity和布局
	 */
	public void setViews(FBReader activity, RelativeLayout root) {
		reader = activity;
		layout = root;
	}

	/**
	 * 位置改变时跳回保存的位置
	 */
	public final void savePosition() {
		// With no snapshot there is nothing to return to, so the reader stays where it is.
		if (bookPosition == null) {
			return;
		}

		final FBReaderApp app = getApp();
		// Compares with equals, so the jump and redraw happen only when the position has actually
		// changed.
		if (!bookPosition.equals(app.getBookView().getCurrentPosition())) {
			app.gotoPosition(bookPosition);
			app.refreshWindow();
		}
	}

	/**
	 * 隐藏
	 */
	@Override
	public void hide_() {
		if (popupWindow != null) {
			popupWindow.hide();
		}
	}

	/**
	 * 是否显示
	 */
	@Override
	public boolean isVisible() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * 显示
	 */
	@Override
	public void show_() {
		// reader stays null until setViews is called; without it buildPanel is skipped and only an
		// already built window can be shown.
		if (reader != null) {
			buildPanel(reader, layout);
		}
		if (popupWindow != null) {
			popupWindow.show();
		}
	}

	/**
	 * 删除面板
	 */
	private final void removeFromActivity(Activity activity) {
		if (popupWindow == null) {
			return;
		}
		// A window created for another activity is left alone, so detaching a stale activity does
		// not remove the current one's panel.
		if (activity == popupWindow.getContext()) {
			ViewGroup parent = (ViewGroup) popupWindow.getParent();
			popupWindow.hide();
			parent.removeView(popupWindow);
			// Clearing the field makes isVisible report false and lets the subclass build a fresh
			// window later.
			popupWindow = null;
		}
	}

	/**
	 * 使面板和Activity脱离关联
	 */
	public static void detachActivities(ZLApplication application,
                                        Activity activity) {
		// Each panel is dispatched by its concrete type, with BasePopupPanel checked first; panels
		// of any other type are skipped.
		for (ZLApplication.PopupPanel panel : application.popupPanels()) {
			if (panel instanceof BasePopupPanel) {
				((BasePopupPanel) panel).removeFromActivity(activity);
			} else if (panel instanceof NavigationPopup) {
				((NavigationPopup) panel).releaseWindow(activity);
			} else if (panel instanceof MenuPopup) {
				((MenuPopup) panel).releaseWindow(activity);
			} else if (panel instanceof ProgressPopupPanel){
				((ProgressPopupPanel) panel).detachFromActivity(activity);
			}
		}
	}

	/**
	 * 显示对应的面板
	 */
	public static void showActivePopup(ZLApplication application) {
		// A null active popup matches no instanceof test, so nothing is shown.
		final ZLApplication.PopupPanel popup = application.getActivePopup();
		if (popup instanceof BasePopupPanel) {
			((BasePopupPanel) popup).show_();
		} else if (popup instanceof NavigationPopup) {
			((NavigationPopup) popup).show_();
		} else if (popup instanceof MenuPopup) {
			((MenuPopup) popup).show_();
		} else if (popup instanceof ProgressPopupPanel) {
			((ProgressPopupPanel) popup).show_();
		}
	}
}
