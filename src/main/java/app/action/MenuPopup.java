/*
 * Popup panel that inflates an on-screen reader menu into a host layout, drives status indicators
 * and dispatches button taps. attach supplies the activity and panel. show_ then builds the menu
 * through createMenu and makes it visible. The menu is inflated once per activity and is otherwise
 * reused with a refresh of the network and clock indicators. releaseWindow removes the view and
 * unregisters the indicator controllers. toggleMenu clears the selection and search results, then
 * asks the application to show or hide this panel by ID. hide_ and isVisible delegate to the
 * MenuWindow.
 */
package app.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.geometerplus.android.fbreader.BookSearchActivity;
import org.geometerplus.android.fbreader.DicSearchActivity;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.MenuWindow;
import org.geometerplus.android.fbreader.receiver.BatteryController;
import org.geometerplus.android.fbreader.receiver.BluetoothController;
import org.geometerplus.android.fbreader.receiver.ClockController;
import org.geometerplus.android.fbreader.receiver.HeadsetController;
import org.geometerplus.android.fbreader.receiver.NetworkController;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

import app.DisplayInfo;
import reader.core.text.view.model.BookPosition;
import common.log.Logger;
import app.reader.core.application.FBReaderApp;
import app.util.ActivityLauncher;

public final class MenuPopup extends ZLApplication.PopupPanel {
    private static final String TAG = "MenuPopup";
    public final static String ID = "MenuPopup";

    private final FBReaderApp model;
    /**
     * Null when no menu is inflated. createMenu sets it and releaseWindow clears it. Its context
     * identifies the activity that owns the view.
     */
    private volatile MenuWindow menuWindow;
    private volatile FBReader reader;
    private volatile RelativeLayout panelLayout;
    /**
     * Created lazily by toggleMenu from the reader's start position the first time the menu opens.
     * It is never reset here.
     */
    private BookPosition popup;
    /**
     * These controllers are replaced each time createMenu inflates a new menu, and releaseWindow
     * unregisters them.
     */
    public HeadsetController headsetController;
    public BluetoothController bluetoothController;
    public NetworkController networkController;
    public ClockController clockController;
    private BatteryController batteryController;

    public MenuPopup(FBReaderApp applicationModel) {
        super(applicationModel);
        model = applicationModel;
    }

    /**
     * Returns early when the window already belongs to this activity, refreshing only the network
     * and clock indicators. Otherwise it releases a window left over from another activity,
     * inflates a fresh one, and binds the indicators and click handling.
     */
    private void createMenu(final FBReader activity, RelativeLayout panel) {
        if (menuWindow != null && (activity == menuWindow.getContext())) {
            if (networkController != null) {
                networkController.update();
            }
            if (clockController != null) {
                clockController.update();
            }
            return;
        }
        // The stale window is released against its own context, which is the only context
        // releaseWindow accepts. This removes the old view and unregisters its receivers before
        // new controllers overwrite the fields.
        if (menuWindow != null && menuWindow.getContext() instanceof Activity) {
            releaseWindow((Activity) menuWindow.getContext());
        }
        // Inflating with panel as root attaches the menu to it, so findViewById on the panel can
        // then locate the MenuWindow.
        activity.getLayoutInflater().inflate(R.layout.menu_panel, panel);
        menuWindow = (MenuWindow) panel.findViewById(R.id.menu_panel);
        final TextView bookTitleView = (TextView) menuWindow.findViewById(R.id.menu_title);
        final TextView timeView = (TextView) menuWindow.findViewById(R.id.menu_time);
        final TextView batteryPercentView = (TextView) menuWindow.findViewById(R.id.menu_battery_percent);
        final ImageView headsetView = (ImageView) menuWindow.findViewById(R.id.menu_headset);
        final ImageView bluetoothView = (ImageView) menuWindow.findViewById(R.id.menu_bt);
        final ImageView wifiView = (ImageView) menuWindow.findViewById(R.id.menu_wifi);
        final ImageView batteryLevelView = (ImageView) menuWindow.findViewById(R.id.menu_battery);
        final ImageView homeView = (ImageView) menuWindow.findViewById(R.id.menu_home);
        final ImageView backView = (ImageView) menuWindow.findViewById(R.id.menu_back);
        final ImageView lightView = (ImageView) menuWindow.findViewById(R.id.menu_light);
        final ImageView ttsView = (ImageView) menuWindow.findViewById(R.id.menu_tts);
        final ImageView libraryView = (ImageView) menuWindow.findViewById(R.id.menu_dic);
        final ImageView searchView = (ImageView) menuWindow.findViewById(R.id.menu_search);
        final TextView fontView = (TextView) menuWindow.findViewById(R.id.menu_font);
        final TextView catalogView = (TextView) menuWindow.findViewById(R.id.menu_catalog);
        final TextView pageView = (TextView) menuWindow.findViewById(R.id.menu_page);
        final TextView optionsView = (TextView) menuWindow.findViewById(R.id.menu_options);
        final TextView refreshView = (TextView) menuWindow.findViewById(R.id.menu_refresh);

        headsetController = new HeadsetController(reader, headsetView);
        bluetoothController = new BluetoothController(reader, bluetoothView);
        networkController = new NetworkController(reader, wifiView);
        clockController = new ClockController(reader, timeView);
        batteryController = new BatteryController(reader, batteryLevelView, batteryPercentView);
        // With no open book, the title keeps whatever the layout defines.
        if (model.getCurrentBook() != null) {
            bookTitleView.setText(model.getCurrentBook().getTitle());
        }

        // A single listener tells the buttons apart by view identity. Navigation targets hide the
        // popup first, while the brightness, font, page and refresh dialogs open over the visible
        // menu.
        final View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts a close-system-dialogs intent with reason "gohome", then hides the
                // popup and runs the exit action.
                if (v == homeView) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                    intent.putExtra("reason", "gohome");
                    reader.sendBroadcast(intent);
                    getApplication(MenuPopup.this).hideActivePopup();
                    getModel(MenuPopup.this).runAction("exit");
                } else if (v == backView) {
                    getApplication(MenuPopup.this).hideActivePopup();
                    getModel(MenuPopup.this).runAction("exit");
                } else if (v == lightView) {
                    BrightnessDialog lightDialog = new BrightnessDialog(reader);
                    lightDialog.show();
                } else if (v == libraryView) {
                    getApplication(MenuPopup.this).hideActivePopup();
                    ActivityLauncher.start(reader, new Intent(reader.getApplicationContext(), DicSearchActivity.class));
                } else if (v == searchView) {
                    getApplication(MenuPopup.this).hideActivePopup();
                    ActivityLauncher.start(reader, new Intent(reader.getApplicationContext(), BookSearchActivity.class));
                } else if (v == fontView) {
                    FontSettingsDialog fontDialog = new FontSettingsDialog(reader, model);
                    fontDialog.show();
                } else if (v == catalogView) {
                    getApplication(MenuPopup.this).hideActivePopup();
                    getModel(MenuPopup.this).runAction("toc", "toc");
                } else if (v == pageView) {
                    PageDialog floattingDialog =
                            new PageDialog(reader, model);
                    floattingDialog.show();
                } else if (v == optionsView) {
                    int[] xy = new int[2];
                    optionsView.getLocationInWindow(xy);
                    Logger.log(TAG, "getLocationInWindow xy: " + xy[0] + ", " + xy[1]
                            + ", wh: " + optionsView.getWidth() + ", " +
                            optionsView.getHeight());
                    AlertDialog optionsDialog =
                            new OptionsDialog(reader, model);
                    optionsDialog.show();
                    Window window = optionsDialog.getWindow();
                    android.view.WindowManager.LayoutParams p = window.getAttributes();
                    p.gravity = Gravity.TOP | Gravity.LEFT;
                    p.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    p.x = xy[0] - 2;
                    p.y = xy[1] + optionsView.getHeight() + 1 - DisplayInfo.getInstance().getStatusBarHeight(reader);
                    window.setAttributes(p);
                } else if(v == refreshView) {
                    RefreshFrequencyDialog refreshFrequencyDialog =
                            new RefreshFrequencyDialog(reader, model.getReaderApp());
                    refreshFrequencyDialog.show();
                }
            }
        };

        homeView.setOnClickListener(menuClickListener);
        backView.setOnClickListener(menuClickListener);
        libraryView.setOnClickListener(menuClickListener);
        ttsView.setOnClickListener(menuClickListener);
        lightView.setOnClickListener(menuClickListener);
        searchView.setOnClickListener(menuClickListener);
        fontView.setOnClickListener(menuClickListener);
        catalogView.setOnClickListener(menuClickListener);
        pageView.setOnClickListener(menuClickListener);
        optionsView.setOnClickListener(menuClickListener);
        refreshView.setOnClickListener(menuClickListener);
    }

    /**
     * Used by the anonymous listener to reach the outer popup's application and model.
     */
    private static ZLApplication getApplication(MenuPopup menuPopup) {
        return menuPopup.Application;
    }

    private static FBReaderApp getModel(MenuPopup popup) {
        return popup.model;
    }

    /**
     * Only hides the view. The menu stays inflated and its controllers stay registered until
     * releaseWindow runs.
     */
    @Override
    public void hide_() {
        if (menuWindow != null) {
            menuWindow.hideMenu();
        }
    }

    /**
     * Acts only when the window belongs to the given activity. It hides the menu, detaches the
     * view from its parent, clears the field, then unregisters each controller that exists.
     */
    public final void releaseWindow(Activity activity) {
        if (menuWindow != null && (activity == menuWindow.getContext())) {
            final ViewGroup parent = (ViewGroup) menuWindow.getParent();
            menuWindow.hideMenu();
            parent.removeView(menuWindow);
            menuWindow = null;

            if (headsetController != null) {
                headsetController.unregister();
            }
            if (bluetoothController != null) {
                bluetoothController.unregister();
            }
            if (networkController != null) {
                networkController.unregister();
            }
            if (clockController != null) {
                clockController.unregister();
            }
            if (batteryController != null) {
                batteryController.unregister();
            }
        }
    }

    @Override
    public boolean isVisible() {
        // False when no menu has been inflated yet.
        return menuWindow != null && menuWindow.isMenuVisible();
    }

    @Override
    public void update() {
    }

    /**
     * Selection and search highlights are cleared before either branch. The menu is shown when it
     * was never inflated or is GONE, and hidden in every other case.
     */
    public void toggleMenu() {
        Logger.log(TAG, "[runMenuDisplay] myWindow: " + menuWindow);
        Application.runAction("selectionClear");
        Application.runAction("clearFindResults");
        if (menuWindow == null || menuWindow.getVisibility() == View.GONE) {
            if (popup == null) {
                popup = new BookPosition(model.getReaderApp().getStartPosition());
            }
            Logger.log(TAG, "[runMenuDisplay] menu popup show");
            Application.showPopup(MenuPopup.ID);
        } else {
            Logger.log(TAG, "[runMenuDisplay] menu popup hide");
            Application.hideActivePopup();
        }
    }

    /**
     * Stores references only. Until this has been called, show_ cannot build the menu.
     */
    public void attach(FBReader reader, RelativeLayout panelLayout) {
        this.reader = reader;
        this.panelLayout = panelLayout;
    }

    /**
     * Builds or reuses the menu for the attached reader, then applies the refresh strategy before
     * menuWindow.showMenu().
     */
    @Override
    public void show_() {
        // Without a prior attach, reader is null, so show_ can only re-show a window that already
        // exists.
        if (reader != null) {
            createMenu(reader, panelLayout);
        }
        if (menuWindow != null) {
            // E-ink refresh strategy; the method exists only on some devices
            try {
                Class<?> clazz = Class.forName("android.view.View");
                Method method = clazz.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
                // With a null receiver this call succeeds only for a static method. Any failure is
                // swallowed, so menuWindow.showMenu() still runs.
                method.invoke(null, 3, 0x84, 0x84, 0x84);
            } catch (Exception e) {
            }
            menuWindow.showMenu();
        }
    }

    @Override
    public String getId() {
        return ID;
    }
}
