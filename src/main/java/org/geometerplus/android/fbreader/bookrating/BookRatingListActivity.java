/*
 * Shows one book's details and a paged list of its comments, both fetched through the shared
 * BookRatingManager. The user and book ids come from the launching intent, or from the reader's
 * synced book when no book id was passed. Loading runs in onResume, only while Wi‑Fi is connected,
 * and again whenever the Wi‑Fi receiver reports a connection. Each load asks for the book info and
 * for the current page of comments. The comments callback sets pageCount, the pager state and the
 * adapter rows, and page turns from the pager or from the D-pad and page keys change currentPage
 * and load that page.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import common.log.Logger;
import app.bookrating.BookDataModel;
import app.bookrating.BookRatingManager;
import app.bookrating.CommentListResponse;
import app.bookrating.EventBus;
import app.bookrating.HttpResult;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.util.NetImageView;
import org.geometerplus.android.util.PageView;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingListActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "BookRatingListActivity";

    private String userId; //当前用户id
    private String bookId; //书id

    private LinearLayout menuBackView;   //顶部返回按钮
    private NetImageView bookCoverView;  //書的封面
    private TextView bookNameView;       //書的名称
    private TextView bookAuthorView;     //書的作者
    private LinearLayout tipsLayout;     //無数据提示
    private LinearLayout resultLayout;     //有数据后的父容器
    private TextView ratingCountView;    //对应数据评论总数
    private TextView ratingTipsView;     //评论无数据提示
    private Button writeRatingButton;       //我要写评论
    private PageView pageView;           //分页
    private BookRatingPageAdapter adapter;          //适配器

    /**
     * Number of comments asked for per page, passed to every getComments call.
     */
    private final int pageSize = 3; //分页数
    /**
     * One-based page index, kept in the range 1..pageCount by the page turning listener.
     */
    private int currentPage = 1; //当前页
    /**
     * Starts at 1, so next and last page do nothing until a comment result sets the real count.
     */
    private int pageCount = 1;   //总页数

    private BookRatingManager ratingManager;       //数据管理对象

    /**
     * Gets both Wi‑Fi actions registered in onCreate, but only NETWORK_STATE_CHANGED_ACTION is
     * acted on. A CONNECTED state reloads the book info and the comments at the current page,
     * without resetting it to 1 as onResume does, and DISCONNECTED is only logged.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log(TAG, "[mNetworkReceiver] action: " + action);
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo mNetworkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (mNetworkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    Logger.log(TAG, "[mNetworkReceiver] wifi disconnected");
                } else if (mNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    Logger.log(TAG, "[mNetworkReceiver] wifi connected");

                    ratingManager.getReadInfo(userId, bookId, ratingLoadCallback);
                    loadComments();
                }
            }
        }
    };

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default font scale is replaced with a default configuration on the shared
        // Resources object before it is returned, so the system font size setting does not change
        // text sizes on this screen.
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                finish();
                break;
            case R.id.btn_writ_rating:
                BookRatingPublishActivity.startPublishForUser(this, userId, bookId);
                break;
            default:

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources applies the font scale reset again when the user changes the system
        // font scale while this screen is open.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        setContentView(R.layout.book_rating_list_activity);

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            bookId = intent.getStringExtra("bookId");
        }

        // The intent extras take priority; only when no book id arrived are both ids taken from
        // the reader's synced book, and if that is null too, both ids may stay null.
        if (TextUtils.isEmpty(bookId)) {
            if (FBReader.mSyncBook != null) {
                userId = FBReader.mSyncBook.getUserId();
                bookId = FBReader.mSyncBook.getOriginalBookId();
            }
        }

        menuBackView = (LinearLayout) findViewById(R.id.menu_back);
        bookCoverView = (NetImageView) findViewById(R.id.img_book_conver);
        bookNameView = (TextView) findViewById(R.id.txt_book_name);
        bookAuthorView = (TextView) findViewById(R.id.txt_book_author);
        writeRatingButton = (Button) findViewById(R.id.btn_writ_rating);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        ratingCountView = (TextView) findViewById(R.id.txt_rating_count);
        ratingTipsView = (TextView) findViewById(R.id.txt_rating_tips);
        pageView = (PageView) findViewById(R.id.page_view);
        // The adapter keeps these ids for its dialog intents, so they must be resolved above
        // before it is built.
        adapter = new BookRatingPageAdapter(this, userId, bookId);

        pageView.setLayoutManager(new LinearLayoutManager(this));
        pageView.setAdapter(adapter);
        pageView.setOnPageTurningListener(pageTurningListener);

        menuBackView.setOnClickListener(this);
        writeRatingButton.setOnClickListener(this);
        bookCoverView.setOnClickListener(this);

        ratingManager = BookRatingManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

        // Paired with unregisterReceiver in onDestroy, so the receiver only lives as long as the
        // activity.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Left or page-up turns back a page and right or page-down turns forward, only on ACTION_DOWN.
     * The event is still passed to the superclass, so back and the other keys keep their default
     * handling.
     */
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        Log.e("test", "Activity:" + KeyCode + ",event:" + event.getAction());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (KeyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_PAGE_UP:
                    pageView.previousPage();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    pageView.nextPage();
                    break;
            }
        }
        return super.onKeyDown(KeyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without Wi‑Fi no request is made here and the receiver loads later on connect. Every
        // resume, including a return from the publish screen, restarts at page 1.
        if (isWifiConnected()) {
            ratingManager.getReadInfo(userId, bookId, ratingLoadCallback);
            currentPage = 1;
            loadComments();
        }
    }

    //pageView 監聽
    public PageView.PageTurningListener pageTurningListener = new PageView.PageTurningListener() {
        @Override
        public void onNextPage() {
            // Increments first and undoes it past the end: with pageCount 4, page 4 becomes 5, is
            // set back to 4, and no request is sent.
            currentPage++;
            if (currentPage > pageCount) {
                currentPage = pageCount;
                return;
            }
            loadComments();
        }

        @Override
        public void onPreviousPage() {
            // Same clamp at the start: page 1 becomes 0, is restored to 1, and nothing is loaded.
            currentPage--;
            if (currentPage < 1) {
                currentPage = 1;
                return;
            }
            loadComments();
        }

        @Override
        public void onFirstPage() {
            // No request when already on the first page.
            if (currentPage == 1) {
                return;
            }
            currentPage = 1;
            loadComments();
        }

        @Override
        public void onLastPage() {
            // No request when already on the last page.
            if (currentPage == pageCount) {
                return;
            }
            currentPage = pageCount;
            loadComments();
        }
    };
    //读取到书的信息
    private BookRatingManager.RatingCallback ratingLoadCallback = new BookRatingManager.RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            // A failed or null result is dropped silently and leaves the header views unchanged.
            if (result == null || !result.success) {
                return;
            }
            if (result.data != null) {
                // The cast relies on getReadInfo putting a BookDataModel in data.
                BookDataModel resp = (BookDataModel) result.data;
                bookNameView.setText(resp.data.bookName);
                bookAuthorView.setText(resp.data.author);
                bookCoverView.setImageURL(resp.data.coverUrl);
            }
        }
    };
    //读取到书评列表
    private BookRatingManager.RatingCallback commentsLoadCallback = new BookRatingManager.RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            // A null or failed result shows the tip panel with the failure text and hides the
            // list.
            if (result == null || !result.success) {
                tipsLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                ratingTipsView.setText(R.string.book_rating_get_comments_failed);
                return;
            }

            if (result.data != null) {
                CommentListResponse resp = (CommentListResponse) result.data;
                // A missing paging object, a missing records list or an empty one all count as no
                // comments.
                if (resp.data.paging == null || resp.data.paging.records == null || resp.data.paging.records.size() <= 0) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    ratingTipsView.setText(R.string.book_rating_get_comments_empty);
                    return;
                }
                // The page count is the size of the paging records list, so 5 records give
                // pageCount 5 and forward paging stops at page 5.
                pageCount = resp.data.paging.records.size();
                pageView.setPageInfo(currentPage, pageCount);
                tipsLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                // The count text is filled from the paging pageSize field.
                ratingCountView.setText(String.format(getString(R.string.book_rating_txt7), resp.data.paging.pageSize));
                // Replaces all rows with this page's list.
                adapter.setItems(resp.data.list);
            }
        }
    };

    //刷新書的内容列表
    private void loadComments() {
        // Asks for page currentPage with pageSize items; the answer arrives in
        // commentsLoadCallback.
        ratingManager.getComments(userId, bookId, currentPage, pageSize, commentsLoadCallback);
    }

    //检查wifi是否已连接
    private boolean isWifiConnected() {
        // Only the Wi‑Fi network is checked, so a mobile data connection alone returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * Sends no extras, so onCreate falls back to the synced book's ids.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BookRatingListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String userId, String bookId) {
        Intent intent = new Intent(context, BookRatingListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

}
