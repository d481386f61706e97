/*
 * Shows a document in a paging reader view, with a top menu bar, a bottom progress footer,
 * in-document search and periodic e-ink refreshes. The static launch method stores a LaunchRequest
 * and starts the activity. onCreate binds the views, takes the starting page from that request and
 * runs OpenDocumentTask, which loads the file or content bytes off the UI thread. On the UI thread
 * it then shows a password prompt, the document or an error. Reading progress is written back to
 * the request's settings on every page move and again in onDestroy.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.geometerplus.android.fbreader.receiver.BatteryController;
import org.geometerplus.android.fbreader.receiver.BluetoothController;
import org.geometerplus.android.fbreader.receiver.ClockController;
import org.geometerplus.android.fbreader.receiver.HeadsetController;
import org.geometerplus.android.fbreader.receiver.NetworkController;
import com.artifex.mupdf.viewer.view.PageView;

import app.core.reader.settings.AppSettings;
import app.core.reader.viewer.DocumentController;
import app.core.reader.viewer.LaunchRequest;
import app.core.reader.viewer.SearchResult;
import app.core.reader.viewer.SearchTask;
import app.core.reader.viewer.adapter.PageAdapter;
import app.core.dialog.LightDialog;
import app.core.dialog.NavigationDialog;
import app.core.dialog.OptionsDialog;
import app.core.dialog.PasswordDialog;
import app.core.dialog.RefreshFrequencyDialog;
import app.core.dialog.TextAlertDialog;
import app.core.reader.viewer.model.MuDocument;
import app.core.util.ActionEntry;
import app.core.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.NumberFormat;

/**
 * Serves as the single click listener for the search close button and every menu button, and
 * onClick tells them apart by view id.
 */
public class PDFReader extends Activity implements View.OnClickListener {

    private static final String LOG_TAG = "PDFReader";

    /**
     * Last path segment of the intent data; shown as the menu title when the document reports no
     * title of its own.
     */
    private String documentName;

    /**
     * Matches the result of BookSearchActivity in onActivityResult; other request codes only reach
     * the superclass.
     */
    private static final int SEARCH_REQUEST_CODE = 256;

    private ReaderView readerView;

    /**
     * Created in displayDocument, so it stays null if the document never opens; onPause checks for
     * that.
     */
    private SearchTask searchTask;

    private DocumentController documentController;

    /**
     * Written on the background thread by openFile/openBytes and doInBackground, then read on the
     * UI thread in the task callback, the password dialog and onDestroy.
     */
    private MuDocument document;

    /**
     * Settings object used as a page-turn countdown that decides when refreshEink switches update
     * mode.
     */
    private AppSettings refreshCounter;

    private LinearLayout mainView;
    private RelativeLayout searchBar;
    private RelativeLayout menuBar;
    private RelativeLayout floorBar;
    private TextView searchKeyView;
    private ImageView searchCloseButton;
    private TextView menuTitle, menuTime;
    /**
     * These controllers are created in initViews, each bound to its menu icon, and all are
     * unregistered in onDestroy.
     */
    public HeadsetController headsetController;
    public BluetoothController bluetoothController;
    public NetworkController networkController;
    private BatteryController batteryController;
    private TextView menuBatteryPercent;
    public ClockController clockController;
    private ImageView menuHeadset, menuBluetooth;
    private ImageView menuWifi, menuBattery, menuHome, menuBack;
    private ImageView menuLight, menuTts, menuDictionary, menuSearch;
    private TextView menuReset, menuCatalog, menuPage, menuOptions, menuRefresh;

    private TextView floorTitle, floorProgress;

    /**
     * Static, so it is set by launch before the activity exists and read later for the starting
     * page and for saving progress; each launch call replaces it, including with null.
     */
    private static LaunchRequest pendingLaunch;

    /**
     * Saves progress first, then builds the footer. Example: displayed index 4 of 10 views gives
     * page 5, text "5/10", and 5/10 = 0.5 formatted as "50.0%". The footer title uses the action
     * entry for that one-based page if one exists, else the current menu title.
     */
    private void updatePageFooter() {
        if (null != pendingLaunch && null != pendingLaunch.settings) {
            // Passes the current zero-based index and the last valid index (count - 1).
            pendingLaunch.settings.saveProgress(readerView.getDisplayedViewIndex(), readerView.getDisplayViewCount() - 1);
        }

        int bookPageNumber = readerView.getDisplayedViewIndex() + 1;
        int bookPageCount = readerView.getDisplayViewCount();
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(1);
        // The double cast avoids integer division, which would give 0% on every page but the last.
        String readProgress = percentFormat.format((double) bookPageNumber / bookPageCount);

        StringBuilder displayText = new StringBuilder();
        displayText.append(getString(R.string.footer_read_page))
                .append(" ")
                .append(bookPageNumber)
                .append("/")
                .append(bookPageCount)
                .append("  |  ")
                .append(getString(R.string.footer_read)).append(" ").append(readProgress);

        floorProgress.setText(displayText);

        String headerText = menuTitle.getText().toString();
        // Looked up by one-based page number, not by view index.
        ActionEntry actionEntry = documentController.getActionEntry(bookPageNumber);
        if (null != actionEntry) {
            headerText = actionEntry.action;
        }
        floorTitle.setText(headerText);
    }

    /**
     * Must only run once the document is open and, if needed, authenticated; it is called from the
     * open callback and from the password dialog.
     */
    private void displayDocument(int initialPageNumber) {
        LogUtil.debug(LOG_TAG, "displayPdfDoc");

        this.documentController.setDocument(document);

        // Anonymous ReaderView whose tap callbacks drive the menu bars, search stepping and page
        // turns.
        readerView = new ReaderView(this) {
            @Override
            public void onMoveToChild(int i) {
                LogUtil.debug(LOG_TAG, "onMoveToChild index: " + i);
                // Counts toward an e-ink refresh and updates the footer before the base class
                // handles the move.
                refreshEink();
                updatePageFooter();
                super.onMoveToChild(i);
            }

            @Override
            public void onTapMenuArea() {
                LogUtil.debug(LOG_TAG, "onTapMenuArea");
                // While the search bar is shown, taps in the menu area are ignored so the bars
                // stay hidden.
                if (searchBar.getVisibility() == View.VISIBLE)
                    return;
                menuBar.setVisibility(menuBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                floorBar.setVisibility(floorBar.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTapNextPageArea() {
                LogUtil.debug(LOG_TAG, "onTapNextPageArea");
                // A page-area tap with either bar visible only hides the bars and does not turn
                // the page.
                if (menuBar.getVisibility() == View.VISIBLE || floorBar.getVisibility() == View.VISIBLE) {
                    menuBar.setVisibility(View.GONE);
                    floorBar.setVisibility(View.GONE);
                    return;
                }

                // In search mode, page-area taps step to the next match (direction 1) instead of
                // turning pages.
                if (searchBar.getVisibility() == View.VISIBLE)
                    runSearch(1);
                else
                    super.nextPage();
            }

            @Override
            public void onTapPreviousPageArea() {
                LogUtil.debug(LOG_TAG, "onTapPreviousPageArea");
                if (menuBar.getVisibility() == View.VISIBLE || floorBar.getVisibility() == View.VISIBLE) {
                    menuBar.setVisibility(View.GONE);
                    floorBar.setVisibility(View.GONE);
                    return;
                }

                // Same rule backwards: direction -1 looks for the previous match.
                if (searchBar.getVisibility() == View.VISIBLE)
                    runSearch(-1);
                else
                    super.previousPage();
            }


        };

        searchTask = new SearchTask(this, document) {
            @Override
            public void onSearchResult(SearchResult result) {
                // Stores the match globally so runSearch can pass its page as the last-hit page,
                // then jumps to that page and refreshes so the pages redraw with it.
                SearchResult.setCurrent(result);
                readerView.setDisplayedViewIndex(result.pageIndex);
                readerView.refresh();
                for (RectF rect : result.rects) {
                    LogUtil.debug(LOG_TAG, "Search result rect: left:" + rect.left + ", top:" + rect.top + ", right:" +
                            rect.right + ", bottom:" + rect.bottom);
                }
            }
        };
        // The controller gets the reader view before the adapter is attached.
        documentController.setReaderView(readerView);
        readerView.setAdapter(new PageAdapter(this, document));

        // Clamps the requested page into range. Example: with 10 views, 15 becomes 9 and -3
        // becomes 0.
        if (initialPageNumber < 0) {
            initialPageNumber = 0;
        } else {
            if (initialPageNumber >= readerView.getDisplayViewCount() - 1) {
                initialPageNumber = readerView.getDisplayViewCount() - 1;
            }
        }

        readerView.setDisplayedViewIndex(initialPageNumber);
        // The view is added to the layout only after its starting index is set.
        mainView.addView(readerView);

        String title = document.getTitle();
        // Falls back to the file name when the document has no title.
        menuTitle.setText(title == null ? documentName : title);
    }

    /**
     * Finds and binds every view, wires clicks, and starts the status-icon controllers; onCreate
     * calls it before opening the document, because the open callback uses these views.
     */
    private void initViews() {
        // Default e-ink update mode through a device specific hidden View method, if present
        try {
            // Reflection reaches a device-specific static method; on devices without it the
            // exception is swallowed and nothing changes.
            Class clz = Class.forName("android.view.View");
            Method method = clz.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            // Static method, hence the null receiver; refreshEink restores this same argument set
            // after its temporary switch.
            method.invoke(null, 0x03, 0x84, 0x84, 0x84);
        } catch (Exception e) {
        }

        mainView = (LinearLayout) findViewById(R.id.mainView);
        searchBar = (RelativeLayout) findViewById(R.id.searchBar);
        searchKeyView = (TextView) findViewById(R.id.search_key);
        searchCloseButton = (ImageView) findViewById(R.id.search_close);

        menuTitle = (TextView) findViewById(R.id.menu_title);
        menuTime = (TextView) findViewById(R.id.menu_time);
        menuBatteryPercent = (TextView) findViewById(R.id.menu_battery_percent);
        menuBar = (RelativeLayout) findViewById(R.id.menuBar);
        menuHeadset = (ImageView) findViewById(R.id.menu_headset);
        menuBluetooth = (ImageView) findViewById(R.id.menu_bt);
        menuWifi = (ImageView) findViewById(R.id.menu_wifi);
        menuBattery = (ImageView) findViewById(R.id.menu_battery);
        menuHome = (ImageView) findViewById(R.id.menu_home);
        menuBack = (ImageView) findViewById(R.id.menu_back);
        menuLight = (ImageView) findViewById(R.id.menu_light);
        menuTts = (ImageView) findViewById(R.id.menu_tts);
        menuDictionary = (ImageView) findViewById(R.id.menu_dic);
        menuSearch = (ImageView) findViewById(R.id.menu_search);
        menuReset = (TextView) findViewById(R.id.menu_reset);
        menuCatalog = (TextView) findViewById(R.id.menu_catalog);
        menuPage = (TextView) findViewById(R.id.menu_page);
        menuOptions = (TextView) findViewById(R.id.menu_options);
        menuRefresh = (TextView) findViewById(R.id.menu_refresh);

        floorBar = (RelativeLayout) findViewById(R.id.floorBar);
        floorTitle = (TextView) findViewById(R.id.floor_title);
        floorProgress = (TextView) findViewById(R.id.floor_progress);

        // All these buttons go to onClick, which branches on the view id.
        searchCloseButton.setOnClickListener(this);
        menuHome.setOnClickListener(this);
        menuBack.setOnClickListener(this);
        menuLight.setOnClickListener(this);
        menuTts.setOnClickListener(this);
        menuDictionary.setOnClickListener(this);
        menuSearch.setOnClickListener(this);
        menuReset.setOnClickListener(this);
        menuCatalog.setOnClickListener(this);
        menuPage.setOnClickListener(this);
        menuOptions.setOnClickListener(this);
        menuRefresh.setOnClickListener(this);

        headsetController = new HeadsetController(this, menuHeadset);
        bluetoothController = new BluetoothController(this, menuBluetooth);
        networkController = new NetworkController(this, menuWifi);
        clockController = new ClockController(this, menuTime);
        batteryController = new BatteryController(this, menuBattery, menuBatteryPercent);

        // Only network and clock state are refreshed right away here.
        networkController.update();
        clockController.update();
    }

    /**
     * The intent carries only a file URI, so the rest of the request goes through the static
     * field; a null request clears that field and starts nothing.
     */
    public static void launch(LaunchRequest launch) {
        pendingLaunch = launch;
        if (null != pendingLaunch) {
            Intent launchReader = new Intent(pendingLaunch.context, PDFReader.class);
            launchReader.addFlags(0x00080000);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(pendingLaunch.context instanceof Activity)) launchReader.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchReader.setAction(Intent.ACTION_VIEW);
            // The data is a file URI, so doInBackground later takes the path branch rather than
            // reading bytes.
            launchReader.setDataAndType(Uri.fromFile(new File(pendingLaunch.path)), "txt/*");
            pendingLaunch.context.startActivity(launchReader);
        }
    }

    /**
     * Assigns this.document as a side effect and also returns it; on failure it returns null, and
     * the caller stores that null in the field.
     */
    private MuDocument openBytes(byte buffer[], String magic) {
        LogUtil.debug(LOG_TAG, "Trying to open byte buffer");
        try {
            this.document = new MuDocument(buffer, magic);
        } catch (Exception e) {
            LogUtil.debug(LOG_TAG, "Exception: " + e.getMessage());
            return null;
        }
        return document;
    }

    /**
     * Unlike openBytes, this also catches OutOfMemoryError and turns it into a null result.
     */
    private MuDocument openFile(String path) {
        LogUtil.debug(LOG_TAG, "Trying to open " + path);
        try {
            this.document = new MuDocument(path);
        } catch (Exception e) {
            LogUtil.debug(LOG_TAG, "Exception: " + e.getMessage());
            return null;
        } catch (OutOfMemoryError e) {
            LogUtil.debug(LOG_TAG, "Exception: " + e.getMessage());
            return null;
        }

        return document;
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog, doInBackground loads the document into
     * the outer field, and onPostExecute runs the callback on the UI thread and then dismisses the
     * dialog.
     */
    public class OpenDocumentTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Intent intent;

        private ProgressDialog progressDialog;

        private Runnable callback;

        public OpenDocumentTask(Context context, Intent intent, Runnable callback) {
            this.context = context;
            this.intent = intent;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... params) {
            LogUtil.debug(LOG_TAG, "[OpenPDFAsyncTask->doInBackground]");
            try {
                // Waits 500 ms before loading; an interruption is ignored and loading goes ahead.
                Thread.sleep(500);
            } catch (Exception e) {
            }

            Uri uri = intent.getData();
            // A "file" URI is opened by path; any other scheme is read fully into memory through
            // the content resolver.
            if (uri.getScheme().equals("file")) {
                document = openFile(uri.getPath());
            } else {
                byte buffer[] = null;
                InputStream is = null;
                try {
                    is = getContentResolver().openInputStream(uri);
                    int len = 0;
                    // Copies the stream in 16 KiB chunks until read returns -1.
                    byte[] buf = new byte[1024 * 16];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while ((len = is.read(buf, 0, buf.length)) != -1) {
                        baos.write(buf, 0, len);
                    }
                    baos.flush();
                    buffer = baos.toByteArray();
                } catch (IOException e) {
                    LogUtil.debug(LOG_TAG, "Exception: " + e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // The intent's MIME type is passed as the magic argument.
                document = openBytes(buffer, intent.getType());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            LogUtil.debug(LOG_TAG, "[OpenPDFAsyncTask->onPostExecute]");
            // The callback runs before the progress dialog is dismissed, so the next dialog or the
            // reader view is set up first.
            callback.run();
            progressDialog.dismiss();
            progressDialog = null;
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            LogUtil.debug(LOG_TAG, "[OpenPDFAsyncTask->onPreExecute]");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            View progressView = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
            progressDialog = new ProgressDialog(context, R.style.dialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The custom content view is set after show(), which replaces the default progress
            // dialog content.
            progressDialog.setContentView(progressView, params);
            super.onPreExecute();
        }
    }

    /**
     * Takes the file name from the intent path, e.g. "/a/b/book.pdf" gives "book.pdf", then opens
     * the document in the background and picks the next step.
     */
    private void openFromIntent(final int pageNumber) {
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getData().getPath();
            LogUtil.debug(LOG_TAG, "Path to open is: " + path);

            int cut = path.lastIndexOf('/');
            if (cut != -1)
                path = path.substring(cut + 1);

            this.documentName = path;
            new OpenDocumentTask(this, intent, new Runnable() {

                @Override
                public void run() {
                    // Checked in order: password first, then page count; a null document or one
                    // with no pages falls through to the error dialog.
                    if (document != null && document.needsPassword()) {
                        showPasswordDialog(pageNumber);
                        return;
                    }

                    if (document != null && document.countPages() > 0) {
                        displayDocument(pageNumber);
                        return;
                    }

                    showOpenErrorDialog();
                }

            }).execute();
        } else {
            showOpenErrorDialog();
        }
    }

    // When the counter runs out, switch the e-ink update mode for one refresh and restore the default after a delay
    private void refreshEink() {
        // Decremented on every page move before the reflective lookup, so the count still drops on
        // devices without the method.
        try {
            refreshCounter.countDown();
            int countDown = refreshCounter.getCountDown();
            LogUtil.debug(LOG_TAG, "countDown: " + countDown);

            Class clz = Class.forName("android.view.View");
            final Method method = clz.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);

            // When the count reaches zero or below it is reset, an alternate strategy is applied,
            // and the default is restored 600 ms later. The no-argument Handler uses the calling
            // thread's looper, here the UI thread, because onMoveToChild calls this method.
            if (countDown <= 0) {
                refreshCounter.resetCountDown();
                method.invoke(null, 0x03, 0x04, 0x84, 0x04);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(null, 0x03, 0x84, 0x84, 0x84);
                        } catch (Exception e) {
                        }
                    }
                }, 600);
            } else {
                // Otherwise the default strategy set in initViews is applied again.
                method.invoke(null, 0x03, 0x84, 0x84, 0x84);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Searches the current key from the displayed page in the given direction, passing the page of
     * the last hit, or -1 when there is no current result.
     */
    private void runSearch(int direction) {
        int cur = readerView.getDisplayedViewIndex();
        SearchResult result = SearchResult.getCurrent();
        int lastSearchKeyOnPage = result != null ? result.pageIndex : -1;
        searchTask.search(searchKeyView.getText().toString(), direction, cur, lastSearchKeyOnPage);
    }

    /**
     * Non-cancelable, so the only way out is OK, which closes the activity.
     */
    private void showOpenErrorDialog() {
        final TextAlertDialog.Builder builder = new TextAlertDialog.Builder(this);
        builder.setTitle(R.string.open_book_error_alert_title);
        builder.setMessage(R.string.open_book_error_alert_message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * On a wrong password this handler only shows an error message and leaves the document closed;
     * cancel closes the activity.
     */
    private void showPasswordDialog(final int pageNumber) {
        final PasswordDialog.Builder builder = new PasswordDialog.Builder(this);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (document.authenticate(builder.getPassword())) {
                    dialog.dismiss();
                    displayDocument(pageNumber);
                } else {
                    builder.setMessage(R.string.pdf_password_error);
                }
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on this request code and a non-null result intent; an empty key leaves the
        // search bar hidden.
        if (requestCode == SEARCH_REQUEST_CODE && data != null) {
            Bundle extras = data.getExtras();
            String searchKey = extras.getString("SEARCH_KEY");
            if (!TextUtils.isEmpty(searchKey)) {
                searchKeyView.setText(searchKey);
                searchBar.setVisibility(View.VISIBLE);
                // The first search after a new key goes forward from the displayed page.
                runSearch(1);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_close) {
            // Closing search clears the key, hides the bar, stops any running search and clears
            // the current result, then refreshes so the pages redraw without it.
            searchKeyView.setText("");
            searchBar.setVisibility(View.GONE);
            searchTask.stop();
            SearchResult.setCurrent(null);
            readerView.refresh();

        } else if (id == R.id.menu_home) {
            finish();

        } else if (id == R.id.menu_back) {
            menuBar.setVisibility(View.GONE);
            floorBar.setVisibility(View.GONE);
            // readerView stays null until displayDocument runs, so the back action is skipped
            // before a document is shown.
            if (readerView != null)
                readerView.goBack();

        } else if (id == R.id.menu_light) {
            new LightDialog(this).show();

        } else if (id == R.id.menu_tts || id == R.id.menu_dic) {
            // TTS and dictionary buttons do nothing here

        } else if (id == R.id.menu_search) {
            menuBar.setVisibility(View.GONE);
            floorBar.setVisibility(View.GONE);
            startActivityForResult(new Intent(this, BookSearchActivity.class), SEARCH_REQUEST_CODE);

        } else if (id == R.id.menu_reset) {
            menuBar.setVisibility(View.GONE);
            floorBar.setVisibility(View.GONE);
            readerView.reset();

        } else if (id == R.id.menu_catalog) {
            menuBar.setVisibility(View.GONE);
            floorBar.setVisibility(View.GONE);
            Intent intent = new Intent(this, TabActivity.class);
            intent.putExtra("TAB_TYPE", TabActivity.TabType.Outline.toString());
            startActivity(intent);

        } else if (id == R.id.menu_page) {
            new NavigationDialog(this).show();

        } else if (id == R.id.menu_options) {
            // Places the options dialog just below its button. Example: button at (100, 20) and
            // 80x30 gives a window at x 98, y 51, width 84, two pixels wider on each side.
            int[] loc = new int[2];
            menuOptions.getLocationInWindow(loc);
            OptionsDialog dlg = new OptionsDialog(this);
            dlg.setListener(new OptionsDialog.OptionsListener() {
                @Override
                public void onOptionSelected(TabActivity.TabType tab) {
                    menuBar.setVisibility(View.GONE);
                    floorBar.setVisibility(View.GONE);
                    Intent intent = new Intent(PDFReader.this, TabActivity.class);
                    intent.putExtra("TAB_TYPE", tab.toString());
                    startActivity(intent);
                }
            });

            dlg.show();

            // Window attributes are changed after show(), so the shown dialog is moved into place.
            Window dlgWindow = dlg.getWindow();
            WindowManager.LayoutParams lp = dlgWindow.getAttributes();
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.width = menuOptions.getWidth() + 4;
            lp.x = loc[0] - 2;
            lp.y = loc[1] + menuOptions.getHeight() + 1;
            dlgWindow.setAttributes(lp);

        } else if (id == R.id.menu_refresh) {
            new RefreshFrequencyDialog(this).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and flags are set before setContentView, as Android requires for
        // requestWindowFeature.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.document_activity);

        this.documentController = DocumentController.getInstance(this);
        this.refreshCounter = AppSettings.getInstance(this);
        // With no pending request the reader starts at page 0.
        int initialPageNumber = null != pendingLaunch ? pendingLaunch.pageIndex : 0;

        initViews();
        openFromIntent(initialPageNumber);
    }

    @Override
    public void onDestroy() {
        headsetController.unregister();
        bluetoothController.unregister();
        networkController.unregister();
        clockController.unregister();
        batteryController.unregister();

        // Progress is saved only if a reader view was created, but settings.countDown() runs
        // whenever the request has settings.
        if (null != pendingLaunch && null != pendingLaunch.settings) {
            if (null != readerView) {
                pendingLaunch.settings.saveProgress(
                        readerView.getDisplayedViewIndex(),
                        readerView.getDisplayViewCount() - 1);
            }
            pendingLaunch.settings.countDown();
        }

		// Pages are recycled before the document they render from is closed.
		if (null != readerView) {
	        readerView.visitPages(new ReaderView.PageVisitor() {
	            @Override
	            public void visit(View page) {
	                ((PageView) page).recycle();
	            }
	        });
		}

        if (document != null)
            document.close();
        // Cleared so the finished activity no longer points at the closed document.
        document = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // searchTask is null when no document was ever displayed, hence the check.
        if (searchTask != null)
            searchTask.stop();
    }
}
