/*
 * Collects a star rating and optional review text for one book and submits them through
 * BookRatingManager.createComment. onCreate reads the book id, user id and an optional preset
 * rating from the launching Intent, and uses FBReader.mSyncBook when no book id arrived. Star
 * changes update the rating field, the level label and the input hint. A publish click sends the
 * review, or the level label if the review is empty, and publishCallback then finishes the screen
 * on success or re-enables the button on failure.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.core.util.ToastUtils;
import app.form.validator.TextInputFilter;

import app.reader.AppOptions;
import app.text.input.MaxLengthFilter;
import app.base.core.manager.AppManager;
import app.bookrating.BookRatingManager;
import app.bookrating.HttpResult;
import app.bookrating.JsonUtils;
import common.log.Logger;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.util.RatingBar;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingPublishActivity extends Activity implements View.OnClickListener, RatingBar.OnRatingChangeListener {

    private static final String TAG = "BookRatingPublishActivity";
    private ImageView backButton;
    private TextView publishButton;
    private RatingBar ratingBar;
    private TextView levelText;
    private EditText ratingInput;
    private String[] levelNames;
    /**
     * Whole-star count, also used as an index into levelNames, where index 0 stands for no rating
     * yet; the array needs an entry for every value the bar can report.
     */
    private int rating = 0;
    private String bookId;
    /**
     * Compared with BookRatingEnterActivity's simple name after a successful publish to decide
     * whether to open the rating list.
     */
    private String fromActivity = "";
    private String userId;
    private String terminal;
    private BookRatingManager ratingService;
    private FrameLayout layoutTop;
    private TextView titleView;
    private InputMethodManager inputMethodManager;

    /**
     * Returning false from onCreateActionMode cancels the selection action mode, so no cut, copy
     * or paste menu appears for the review field.
     */
    private ActionMode.Callback selectionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * Uses the review field's window token, so the keyboard it opened is closed before the screen
     * finishes.
     */
    private void hideSoftInput() {
        Logger.info("test", "hideSoftInput");
        this.inputMethodManager.hideSoftInputFromWindow(this.ratingInput.getWindowToken(), 0);
    }

    /**
     * The "transToNext" marker never equals BookRatingEnterActivity's name, so a successful
     * publish from this entry point does not open the rating list.
     */
    public static void startPublishForUser(Context context, String userId, String bookId) {
        Intent intent = new Intent(context, BookRatingPublishActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("FROM_ACTIVITY", "transToNext");
        context.startActivity(intent);
    }

    /**
     * No ids are passed, so onCreate takes the book and user from FBReader.mSyncBook if it is set.
     */
    public static void startPublishFrom(Context context, String activityName) {
        Intent intent = new Intent(context, BookRatingPublishActivity.class);
        intent.putExtra("FROM_ACTIVITY", activityName);
        context.startActivity(intent);
    }

    /**
     * With rating 0 the hint is a generic prompt; otherwise it repeats the level name, e.g. rating
     * 3 shows levelNames[3].
     */
    private void updateHint() {
        if (this.rating == 0) {
            this.ratingInput.setHint(R.string.book_rating_txt13);
        } else {
            this.ratingInput.setHint(this.levelNames[this.rating]);
        }
    }

    @Override
    public void onRatingChanged(float f) {
        Logger.debug(TAG, "rating: " + f);
        // The cast truncates, so a reported 3.5 becomes 3.
        this.rating = (int) f;
        this.levelText.setText(this.levelNames[this.rating]);
        updateHint();
    }

    // Ignore the system font scale
    @Override
    public Resources getResources() {
        // Because updateConfiguration changes this shared Resources object, later calls see
        // fontScale 1 and skip the reset.
        Resources r = super.getResources();
        if (r.getConfiguration().fontScale != 1) {
            Configuration config = new Configuration();
            config.setToDefaults();
            r.updateConfiguration(config, r.getDisplayMetrics());
        }
        return r;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            hideSoftInput();
            finish();
        } else if (id == R.id.btn_rating_publish) {
            // A rating of 0 blocks publishing; the label and a toast ask for stars instead.
            if (this.rating == 0) {
                this.levelText.setText("请评星");
                ToastUtils.getInstance().show("（*＾-＾*）一定要评星哦~");
                return;
            }
            String text = this.ratingInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                // An empty review falls back to the level name, so a stars-only rating still sends
                // non-empty text.
                text = this.levelText.getText().toString();
            }
            // Stays disabled while the request runs to avoid duplicate submissions; only the
            // failure path turns it back on.
            this.publishButton.setEnabled(false);
            this.ratingService.createComment(this.userId, this.bookId, this.rating, text, this.publishCallback);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources to apply the font-scale reset again before the superclass handles the
        // new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        this.terminal = getIntent().getStringExtra("terminal");
        AppOptions.getInstance().setStatusBarColor(this, -1);
        AppOptions.getInstance().setStatusBarLightMode(this, true);
        setContentView(R.layout.book_rating_publish_activity);
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.backButton = (ImageView) findViewById(R.id.iv_title_back);
        this.publishButton = (TextView) findViewById(R.id.btn_rating_publish);
        this.ratingBar = (RatingBar) findViewById(R.id.bar_rating);
        this.levelText = (TextView) findViewById(R.id.txt_level);
        this.ratingInput = (EditText) findViewById(R.id.txt_rating);
        this.layoutTop = (FrameLayout) findViewById(R.id.layout_top);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.backButton.setOnClickListener(this);
        this.publishButton.setOnClickListener(this);
        this.ratingBar.setOnRatingChangeListener(this);
        // Filters apply in order: TextInputFilter first, then a 500-character cap that shows its
        // message when the limit is hit.
        this.ratingInput.setFilters(new InputFilter[]{new TextInputFilter(), new MaxLengthFilter(500, "内容最多只能输入500个字")});
        this.ratingInput.setCustomSelectionActionModeCallback(this.selectionCallback);
        Intent intent = getIntent();
        if (intent != null) {
            this.bookId = intent.getStringExtra("bookId");
            this.userId = intent.getStringExtra("userId");
            this.fromActivity = intent.getStringExtra("FROM_ACTIVITY");
            // Without a RATING_LEVEL extra the rating stays 0.
            this.rating = intent.getIntExtra("RATING_LEVEL", this.rating);
        }
        // An id passed in the Intent takes priority; the synced book is only a fallback, and both
        // ids stay null if it is absent too.
        if (TextUtils.isEmpty(this.bookId)) {
            SyncBook syncBook = FBReader.mSyncBook;
            if (syncBook != null) {
                this.bookId = syncBook.getOriginalBookId();
                this.userId = FBReader.mSyncBook.getUserId();
            }
        }
        // Loaded only after the rating is known, because the next lines index this array with it;
        // a preset rating past the array's end would throw.
        this.levelNames = getResources().getStringArray(R.array.book_rating_txt14);
        this.ratingBar.setStar(this.rating);
        this.levelText.setText(this.levelNames[this.rating]);
        updateHint();
        this.ratingService = BookRatingManager.getInstance(this);
    }

    private BookRatingManager.RatingCallback publishCallback = new BookRatingManager.RatingCallback() {
        @Override
        public void onResult(HttpResult result) {

            // A null result or one without success goes straight to the failure path below.
            if (result != null && result.success) {
                Object obj = result.data;
                if (obj instanceof String) {
                    // The response string is parsed into PublishResult, and its message is shown
                    // only when present.
                    PublishResult ret = JsonUtils.fromJson((String) obj, PublishResult.class);
                    if (ret != null && !TextUtils.isEmpty(ret.message)) {
                        ToastUtils.getInstance().show(ret.message);
                    }
                }
                // Only a launch from BookRatingEnterActivity opens the rating list after success.
                if (!TextUtils.isEmpty(BookRatingPublishActivity.this.fromActivity) && BookRatingPublishActivity.this.fromActivity.equals(BookRatingEnterActivity.class.getSimpleName())) {
                    BookRatingListActivity.start(BookRatingPublishActivity.this);
                }
                hideSoftInput();
                // Result code 100 lets a caller that used startActivityForResult see that the
                // rating was published.
                BookRatingPublishActivity.this.setResult(100);
                BookRatingPublishActivity.this.finish();
                return;
            }
            publishButton.setEnabled(true);
            Toast.makeText(BookRatingPublishActivity.this, R.string.book_rating_publish_failed, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Target type for the JSON response; only message is read here.
     */
    public static class PublishResult {
        public int status;
        public String message;
    }
}
