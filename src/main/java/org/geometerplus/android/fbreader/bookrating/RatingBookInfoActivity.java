package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.ApiConfig;
import app.bookrating.BookDetailsActionModel;
import app.bookrating.BookDetailsModel;
import app.bookrating.BookInfoResponse;
import app.bookrating.BookRatingManager;
import app.bookrating.CommentListResponse;
import app.bookrating.EventBus;
import app.bookrating.HttpResult;
import app.bookrating.JsonUtils;
import app.challenge.data.ApiResponse;

import app.cache.http.HttpClient2;
import app.cache.http.JsonHelper;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.challenge.TaskChallengeGuideActivity;
import org.geometerplus.android.util.NetImageView;
import org.geometerplus.zlibrary.ui.android.R;

public class RatingBookInfoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BookRatingListActivity";

    private String userId;
    private String bookId;

    private LinearLayout backButton;
    private NetImageView bookCover;
    private TextView bookName;
    private TextView bookAuthor;
    private TextView publisher;
    private TextView contentInfo;
    private TextView contentCatalog;
    private TextView contentVersion;

    private TextView bookInfoTab;
    private View bookInfoLine;
    private LinearLayout collectionLayout;
    private ImageView collectionIcon;
    private TextView collectionText;

    private TextView bookCatalogTab;
    private View catalogLine;

    private TextView copyrightTab;
    private View copyrightLine;

    private TextView readBookButton;
    private LinearLayout bookInfoLayout;
    private LinearLayout catalogLayout;
    private LinearLayout copyrightLayout;
    private LinearLayout commentLayout;
    private TextView challengeView;
    private TextView audioPlayView;

    private TextView bookCommentsTab;
    private View commentsLine;
    private FrameLayout commentContentFrame;
    private LinearLayout commentContentLayout;
    private TextView commentTitle;
    private RecyclerView goodCommentsList;
    private LinearLayout commentTipsLayout;
    private TextView commentRatingTips;

    private BookRatingManager ratingManager;

    /**
     * Null or empty means the book is not collected, so a tap calls collectBook; a non-empty value
     * is the id passed to deleteBookCollections. ruleCallback and collectionCallback set it.
     */
    private String collectionId = null;

    /**
     * Set by loadRuleInfo whenever the body parses, before the code check, and read by the
     * challenge click, which passes it on to TaskChallengeGuideActivity.
     */
    private ApiResponse ratingInfo;

    private BookRatingAdapter adapter;


    /**
     * True only while the comments tab is selected; onResume uses it to fetch comments again, and
     * resetTabs clears it.
     */
    private boolean commentsSelected = false;

    /**
     * On a successful details result, casts the data to BookDetailsModel and fills the header and
     * the three text tabs. The name view gets event.author, the author line event.id, the
     * publisher line event.description and the info tab event.publisher.
     */
    private BookRatingManager.RatingCallback bookInfoCallback = new BookRatingManager.RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if (result != null && result.success && result.data != null) {
                BookDetailsModel bookInfoModel = (BookDetailsModel)result.data;

                bookName.setText(bookInfoModel.event.author);
                bookAuthor.setText(String.format(Locale.getDefault(), "作者：%s", bookInfoModel.event.id));
                publisher.setText(String.format(Locale.getDefault(), "出版社：%s", bookInfoModel.event.description));
                contentInfo.setText(bookInfoModel.event.publisher);
                // Each comment becomes two tabs, its content, then a blank line; two comments "A"
                // and "B" give "\t\tA\r\n\r\n\t\tB\r\n\r\n". A null info or comment list leaves
                // the catalog tab empty.
                StringBuilder comments = new StringBuilder();
                if ((bookInfoModel.event.info != null) && (bookInfoModel.event.info.comments != null)) {
                    for (int k = 0; k < bookInfoModel.event.info.comments.size(); ++k) {
                        comments.append("\t\t");
                        comments.append(bookInfoModel.event.info.comments.get(k).content);
                        comments.append("\r\n\r\n");
                    }
                }

                contentCatalog.setText(comments.toString());


                String author = bookInfoModel.event.author;
                String id = bookInfoModel.event.id;
                String tag = bookInfoModel.event.tag;
                String publisher = bookInfoModel.event.description;
                // The local variable publisher shadows the publisher TextView field inside this
                // block, so this line uses the string event.description.
                contentVersion.setText("\t\t书     名： " + author + "\r\n\n" +
                        "\t\t作     者： " + id + "\r\n\n" +
                        "\t\t大     小： " + tag + "\r\n\n" +
                        "\t\t出版社： " + publisher);
                // showBookInfo resets every tab, so each successful details result selects the
                // info tab and sets commentsSelected back to false, even if the comments tab was
                // showing.
                showBookInfo();

                // The cover URL is ApiConfig.fileUrl followed by "/files/" and the cover value
                // from the event.
                bookCover.setImageURL(ApiConfig.fileUrl + "/files/" + bookInfoModel.event.cover);
            }
        }
    };

    /**
     * Handles the getBookDetailsAction result. It only acts when data.liked is true: it then
     * stores data.name as collectionId and shows the collected state. A not-liked result leaves
     * the current state as it is.
     */
    private BookRatingManager.RatingCallback ruleCallback = new BookRatingManager.RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if (result != null && result.success && result.data != null) {
                BookDetailsActionModel actionModel = (BookDetailsActionModel)result.data;
                if (actionModel.data != null) {
                    if (actionModel.data.liked) {
                        collectionId = actionModel.data.name;
                        updateCollectionState(true);
                    }
                }
            }
        }
    };

    /**
     * Shared by the collect and the delete requests. On success, non-null data is turned into a
     * string, parsed as BookInfoResponse, and its bookInfoId becomes collectionId. Null data on
     * success is treated as a removal.
     */
    private BookRatingManager.RatingCallback collectionCallback = new BookRatingManager.RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if (result != null && result.success) {
                if (result.data != null) {
                    BookInfoResponse response = JsonUtils.fromJson(String.valueOf(result.data), BookInfoResponse.class);

                    if (response.data != null) {
                        collectionId = response.data.bookInfoId;
                        updateCollectionState(true);
                    }
                } else {
                    // 取消收藏时
                    collectionId = "";
                    updateCollectionState(false);
                }
            }
            // Runs for every outcome, failures included, so the button that onClick disabled
            // becomes usable again.
            collectionLayout.setEnabled(true);
        }
    };


    /**
     * A successful result with data is cast to CommentListResponse and shown. A null result, a
     * failure, or success with no data all show the failed tip.
     */
    private BookRatingManager.RatingCallback commentsCallback = new BookRatingManager.RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if (result != null && result.success) {
                if (result.data != null) {
                    Log.e("test", "" +result.data.toString());
                    CommentListResponse commentResult = (CommentListResponse)result.data;
                    showCommentList(commentResult, bookId);
                } else {
                    showCommentsFailed();
                }
            } else {
                showCommentsFailed();
            }
        }
    };


    /**
     * Issues an OkHttp GET for bookId's rule info. Network failures are ignored, so the challenge
     * button keeps its current visibility. It becomes visible only when the parsed code is 200 and
     * data.exist is true. The callback runs on an OkHttp worker thread, so the view change is
     * posted with runOnUiThread.
     */
    private void loadRuleInfo(){
        String url = ApiConfig.baseUrl + "/rest/sxreadereink/getAnsQuestionsRuleInfo/" + bookId;
        HttpClient2.getInstance().getAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.body() != null && response.isSuccessful()){
                    ratingInfo = JsonHelper.fromJson(response.body().string(), ApiResponse.class);
                    if(ratingInfo != null && ratingInfo.code == 200 && ratingInfo.data != null && ratingInfo.data.exist){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(challengeView != null){
                                    challengeView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                }
                // Releases the response. This is reached only if reading or parsing the body did
                // not throw.
                response.close();
            }
        });
    }

    /**
     * Un-bolds all four tabs and hides their underlines (INVISIBLE keeps their layout space). It
     * also hides every content pane and clears commentsSelected. Each show method calls this first
     * and then turns on one tab, so one pane at most is visible afterwards.
     */
    private void resetTabs() {
        bookInfoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        bookInfoLine.setVisibility(View.INVISIBLE);

        bookCatalogTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        catalogLine.setVisibility(View.INVISIBLE);

        copyrightTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        copyrightLine.setVisibility(View.INVISIBLE);

        bookCommentsTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        commentsLine.setVisibility(View.INVISIBLE);

        contentInfo.setVisibility(View.GONE);
        contentCatalog.setVisibility(View.GONE);
        contentVersion.setVisibility(View.GONE);
        commentContentFrame.setVisibility(View.GONE);
        commentsSelected = false;
    }

    /**
     * The extra keys "userId" and "bookId" are the ones onCreate reads back.
     */
    public static void start(Context context, String userId, String bookId) {
        Intent intent = new Intent(context, RatingBookInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    /**
     * Whenever the system font scale differs from 1, the configuration is reset to defaults and
     * applied to these Resources, so text keeps its default size whatever the user's font setting.
     * setToDefaults resets every configuration field, not only fontScale.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public void showCatalog() {
        resetTabs();

        bookCatalogTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        catalogLine.setVisibility(View.VISIBLE);
        contentCatalog.setVisibility(View.VISIBLE);
    }

    /**
     * Only switches the visible tab and sets commentsSelected; loading the comments is up to the
     * caller, as in showCommentsLoading.
     */
    public void showComments() {
        resetTabs();

        bookCommentsTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        commentsLine.setVisibility(View.VISIBLE);
        commentContentFrame.setVisibility(View.VISIBLE);
        commentsSelected = true;
    }

    /**
     * Dispatches every registered click by view id; the tab handlers call the matching show
     * method.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_back) {
            finish();
        } else if (id == R.id.tv_read_book) {
            EventBus.getInstance().openReader();
        } else if (id == R.id.btn_writ_rating) {
            BookRatingPublishActivity.startPublishForUser(this, userId, bookId);
        } else if (id == R.id.ll_book_info) {
            showBookInfo();
        } else if (id == R.id.ll_book_catalog) {
            showCatalog();
        } else if (id == R.id.ll_book_copyright) {
            showCopyright();
        } else if (id == R.id.ll_collection) {
            // Disabling the layout blocks repeat taps while a request is pending;
            // collectionCallback or updateCollectionState enables it again. An empty collectionId
            // means collect, otherwise the stored id is deleted.
            collectionLayout.setEnabled(false);
            if (TextUtils.isEmpty(collectionId)) {
                ratingManager.collectBook(userId, bookId, collectionCallback);
            } else {
                ratingManager.deleteBookCollections(collectionId, collectionCallback);
            }
        } else if(id == R.id.tv_challge){
            if(ratingInfo != null){
                // The current reader user id is copied into ratingInfo before it is sent as the
                // "data" extra, together with the user name.
                ratingInfo.data.userId = FBReader.mBookOpenParameters.userId;
                Intent intent = new Intent(this, TaskChallengeGuideActivity.class);
                intent.putExtra("data", ratingInfo);
                intent.putExtra("userName", FBReader.mBookOpenParameters.userName);
                startActivity(intent);
            }
        } else if(id == R.id.tv_audio_play){
            // audio playback has no action here
        }else if (id == R.id.tv_book_comment_go) {
            BookRatingPublishActivity.startPublishForUser(this, userId, bookId);
        } else if (id == R.id.tv_more_comments) {
            BookRatingListActivity.start(this, userId, bookId);
        } else if (id == R.id.ll_book_comment) {
            // Selects the comments tab and shows the loading tip first; commentsCallback then
            // replaces the tip with the list or a message. The arguments match the request in
            // onResume.
            showCommentsLoading();
            ratingManager.getComments(userId, bookId, 1, 3, commentsCallback);
        }
    }


    /**
     * Reapplies the default font scale through the getResources override before the framework
     * handles the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        if (config.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(config);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw the system bar backgrounds itself.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        EventBus.getInstance().register(this);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.rating_book_info_layout);

        backButton = (LinearLayout) findViewById(R.id.menu_back);
        bookCover = (NetImageView) findViewById(R.id.book_cover);
        bookName = (TextView) findViewById(R.id.tv_book_name);
        bookAuthor = (TextView) findViewById(R.id.tv_book_author);
        publisher = (TextView) findViewById(R.id.tv_publish);
        contentInfo = (TextView) findViewById(R.id.tv_book_content_info);
        contentCatalog = (TextView) findViewById(R.id.tv_book_content_catalog);
        contentVersion = (TextView) findViewById(R.id.tv_book_content_version);

        bookInfoTab = (TextView) findViewById(R.id.tv_book_info);
        bookInfoLine = findViewById(R.id.line_book_info);
        collectionLayout = (LinearLayout)findViewById(R.id.ll_collection);
        collectionIcon = (ImageView)findViewById(R.id.iv_collection);
        collectionText = (TextView)findViewById(R.id.tv_collection);

        bookCatalogTab = (TextView) findViewById(R.id.tv_book_catalog);
        catalogLine = findViewById(R.id.line_book_catalog);

        copyrightTab = (TextView) findViewById(R.id.tv_book_copyright);
        copyrightLine = findViewById(R.id.line_book_copyright);

        bookInfoLayout = (LinearLayout)findViewById(R.id.ll_book_info);
        catalogLayout = (LinearLayout)findViewById(R.id.ll_book_catalog);
        copyrightLayout = (LinearLayout)findViewById(R.id.ll_book_copyright);

        readBookButton = (TextView) findViewById(R.id.tv_read_book);
        challengeView = (TextView) findViewById(R.id.tv_challge);
        commentLayout = (LinearLayout)findViewById(R.id.ll_book_comment);
        audioPlayView = (TextView)findViewById(R.id.tv_audio_play);
        bookCommentsTab = (TextView) findViewById(R.id.tv_book_comments);
        commentsLine = findViewById(R.id.line_book_comments);
        commentContentFrame = (FrameLayout) findViewById(R.id.fl_book_comment_content);
        commentContentLayout = (LinearLayout)findViewById(R.id.ll_book_comment_content);
        commentTitle = (TextView)findViewById(R.id.tv_comment_title);
        goodCommentsList = (RecyclerView)findViewById(R.id.rv_good_comments);
        commentTipsLayout = (LinearLayout)findViewById(R.id.ll_book_comment_tips);
        commentRatingTips = (TextView)findViewById(R.id.tv_book_comment_rating_tips);

        // Lets each long text pane scroll inside its own bounds.
        contentInfo.setMovementMethod(new ScrollingMovementMethod());
        contentCatalog.setMovementMethod(new ScrollingMovementMethod());
        contentVersion.setMovementMethod(new ScrollingMovementMethod());

        // The manager is held for the lifetime of the activity and serves every request that uses
        // a callback.
        ratingManager = BookRatingManager.getInstance(this);

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            bookId = intent.getStringExtra("bookId");
        }
        // With no bookId in the intent, falls back to the book open in FBReader, and userId is
        // replaced too. If no book is open, bookId stays empty and the requests in onResume are
        // sent with it.
        if (TextUtils.isEmpty(bookId)) {
            if (FBReader.mSyncBook != null) {
                // use current open book's info
                bookId = FBReader.mSyncBook.getOriginalBookId();
                userId = FBReader.mSyncBook.getUserId();
            }
        }

        backButton.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        bookInfoLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        copyrightLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        readBookButton.setOnClickListener(this);
        challengeView.setOnClickListener(this);
        audioPlayView.setOnClickListener(this);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs each key code and its action before handling it.
        Log.e("test", "Activity:" + keyCode + ",event:" + event.getAction());
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            // The action given to the constructor is replaced by setAction, so the broadcast
            // carries ACTION_CLOSE_SYSTEM_DIALOGS with the reason extra "gohome".
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intent.putExtra("reason", "gohome");
            sendBroadcast(intent);
            // 直接return，按下HOME键不向下传递，也就是说当按下HOME键时，不会发生任何事情。
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the details, the collection state and the rule info on every resume, so the page
     * reflects changes made in screens opened from here. Comments are fetched again only while
     * their tab is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        ratingManager.getBookDetails(userId, bookId, bookInfoCallback);
        ratingManager.getBookDetailsAction(userId, bookId, ruleCallback);
        loadRuleInfo();
        if (commentsSelected) {
            ratingManager.getComments(userId, bookId, 1, 3, commentsCallback);
        }
    }


    public void showCopyright() {
        resetTabs();

        copyrightTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        copyrightLine.setVisibility(View.VISIBLE);
        contentVersion.setVisibility(View.VISIBLE);
    }


    public void showBookInfo() {
        resetTabs();

        bookInfoTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bookInfoLine.setVisibility(View.VISIBLE);
        contentInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the current tab selection and replaces the comment list with the failure tip.
     */
    public void showCommentsFailed() {
        commentContentLayout.setVisibility(View.GONE);
        commentTipsLayout.setVisibility(View.VISIBLE);
        commentRatingTips.setText(getString(R.string.book_rating_get_comments_failed));
    }

    /**
     * Shows the comments tab with a waiting tip in place of the list until commentsCallback
     * answers.
     */
    public void showCommentsLoading() {
        showComments();
        commentContentLayout.setVisibility(View.GONE);
        commentTipsLayout.setVisibility(View.VISIBLE);
        commentRatingTips.setText(getString(R.string.book_rating_load_wait));
    }

    /**
     * Returns early if the views are not bound yet, so a callback that arrives before onCreate has
     * bound them does nothing. It also enables the layout again after a collect tap.
     */
    public void updateCollectionState(boolean collect) {
        if (collectionLayout == null || collectionText == null || collectionIcon == null) {
            return;
        }
        if (collect) {
            collectionText.setText("已收藏");
            collectionText.setTextColor(Color.BLACK);
            collectionIcon.setImageResource(R.drawable.collection_icon_selected);
        } else {
            collectionText.setText("加入收藏");
            collectionText.setTextColor(Color.BLACK);
            collectionIcon.setImageResource(R.drawable.collection_icon_normal);
        }
        collectionLayout.setEnabled(true);
    }

    /**
     * A response with one or more items shows the list. The adapter and its vertical layout
     * manager are created on the first call only, and later calls just replace the items. The
     * title appends the response's paging.pageSize in parentheses, for example "(3)" when it is 3.
     * Missing data or an empty list shows the empty tip instead.
     */
    public void showCommentList(CommentListResponse response, String bookId) {
        if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
            commentContentLayout.setVisibility(View.VISIBLE);
            commentTipsLayout.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new BookRatingAdapter(this, bookId, userId);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);

                layoutManager.setOrientation(RecyclerView.VERTICAL);
                goodCommentsList.setLayoutManager(layoutManager);
                goodCommentsList.setAdapter(adapter);
            }
            adapter.setItems(response.data.list);
            commentTitle.setText("精彩书评" + " (" + response.data.paging.pageSize + ")");
        } else {
            commentContentLayout.setVisibility(View.GONE);
            commentTipsLayout.setVisibility(View.VISIBLE);
            commentRatingTips.setText(getString(R.string.book_rating_get_comments_empty));
        }
    }
}
