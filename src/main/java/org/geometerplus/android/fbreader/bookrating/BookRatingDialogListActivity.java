/*
 * Shows one book rating with its replies and lets the user mark the rating or post and delete
 * replies. onCreate fills the header from intent extras, then asks BookRatingManager for book
 * details and, given a rating id, for the reply list; each answer arrives in a RatingCallback
 * field that updates the views. dialogId and dialogUserId hold the reply target picked in onReply
 * and go out with the next submit; they are cleared after a successful post, on DPAD left or
 * right, and on layout changes where the visible frame reaches the decor view's bottom. A
 * successful post or delete reloads the whole list.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.core.util.ToastUtils;

import app.bookrating.BookDataModel;
import app.bookrating.BookRatingManager;
import app.bookrating.BookRatingManager.RatingCallback;
import app.bookrating.ChallengeInfo;
import app.bookrating.CommentAdapter;
import app.bookrating.EventBus;
import app.bookrating.HttpResult;
import app.bookrating.JsonUtils;

import common.log.Logger;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.util.NetImageView;
import org.geometerplus.android.util.RatingBar;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 评论对话列表类
 */
public class BookRatingDialogListActivity extends Activity implements OnClickListener {

    private static final String TAG = "BookRatingDialogListActivity";

    private LinearLayout backLayout;

    private NetImageView userPhoto;
    private TextView userInfo;
    private RatingBar ratingBar;
    private LinearLayout markerLayout;
    private ImageView markerIcon;
    private TextView markerCountView;
    private TextView ratingText;
    private TextView dateText;

    private NetImageView bookCover;
    private TextView bookNameView;
    private TextView bookAuthorView;

    private LinearLayout tipsLayout;
    private LinearLayout resultLayout;
    private TextView tipsView;
    private ListView dialogList;
    private CommentAdapter dialogManager;

    private EditText commentInput;
    private LinearLayout bookInfoLayout;

    private Button submitButton;

    private String userId;
    private String bookId;
    /**
     * Empty until read from the intent, where it may become null; every check uses
     * TextUtils.isEmpty, which treats both alike. Marking and the initial list fetch happen only
     * when it is non-empty.
     */
    private String ratingId = "";
    /**
     * Set from the intent and after a successful mark; once true, clicks on the marker send
     * nothing.
     */
    private boolean marked = false;
    /**
     * Count from the intent; it is never incremented, so the count shown after marking is computed
     * as markerCount + 1.
     */
    private int markerCount = 0;

    /**
     * Reply target set by onReply; empty strings mean no target was picked, and createDialog
     * receives them as they are.
     */
    private String dialogId = "";
    private String dialogUserId = "";

    private InputMethodManager inputMethodManager;

    private BookRatingManager ratingClient;
    
    /**
     * Callbacks from CommentAdapter's rows. onReply only prepares a reply (hint, focus, keyboard,
     * target ids); nothing is sent until the submit button is pressed.
     */
    private CommentAdapter.Listener dialogListener = new CommentAdapter.Listener() {

        @Override
        public void onReply(String dialogId, String dialogUserId, String dialogUserName) {
            Logger.d(TAG, "[onReply] dialogId: " + dialogId + ", dialogUserId: " + dialogUserId + ", dialogUserName: " + dialogUserName);

            // The hint becomes a fixed prefix plus the name, so the user sees whom the next post
            // answers.
            String hint = getString(R.string.book_rating_txt12) + " " + dialogUserName;
            commentInput.setHint(hint);
            commentInput.requestFocus();
            inputMethodManager.showSoftInput(commentInput, 0);

            // The outer class name is needed because the parameters shadow the fields of the same
            // names.
            BookRatingDialogListActivity.this.dialogId = dialogId;
            BookRatingDialogListActivity.this.dialogUserId = dialogUserId;
        }

        @Override
        public void onDelete(String dialogId) {
            // Deletion is sent at once without confirmation; deleteCallback reloads the list when
            // it succeeds.
            Logger.d(TAG, "[onDelete] dialogId: " + dialogId);

            // 删除评价回复
            ratingClient.deleteDialog(dialogId, deleteCallback);
        }
    };

    /**
     * Fills the book name, author and cover; a failed or empty result leaves those views
     * untouched, with no message shown.
     */
    private RatingCallback bookInfoCallback = new RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if ((result != null) && result.success && (result.data != null)) {
                BookDataModel dataModel = (BookDataModel) result.data;
                bookNameView.setText(dataModel.data.bookName);
                bookAuthorView.setText(dataModel.data.author);

                bookCover.setImageURL(dataModel.data.coverUrl);
            }
        }
    };

    /**
     * Chooses among the list, an empty message and a failure message. Success with at least one
     * item shows the list; success with data but no group, items or entries shows the empty
     * message; success with null data returns without touching the views; a null or failed result
     * shows the failure message.
     */
    private RatingCallback dialogsCallback = new RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if ((result != null) && result.success) {
                if (result.data != null) {
                    ChallengeInfo data = (ChallengeInfo) result.data;
                    if ((data != null) && (data.group != null) && (data.group.items != null)) {
                        int size = data.group.items.size();
                        if (size > 0) {
                            dialogManager.setItems(data.group.items);
                            // The adapter is reassigned on every reload, after setItems has
                            // replaced its contents.
                            dialogList.setAdapter(dialogManager);
                            tipsLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    tipsLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    tipsView.setText(R.string.book_rating_get_dialog_empty);
                }
                return;
            }

            tipsLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            tipsView.setText(R.string.book_rating_get_dialog_failed);
        }
    };

    /**
     * On success the icon turns on and the count shows one more than the intent value, e.g. 4
     * becomes 5; marked then blocks further requests. The layout is re-enabled on both outcomes,
     * undoing the disable done in onClick.
     */
    private RatingCallback markCallback = new RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if ((result != null) && result.success) {
                marked = true;
                markerIcon.setImageResource(R.drawable.ic_marker_on);
                markerCountView.setText(String.valueOf(markerCount + 1));
            } else {
                Toast.makeText(BookRatingDialogListActivity.this, R.string.book_rating_marker_failed, Toast.LENGTH_SHORT).show();
            }

            markerLayout.setEnabled(true);
        }
    };

    /**
     * After a successful post, an optional server message is shown, the reply target and input are
     * reset to the default hint, the keyboard is hidden and the list is reloaded. The button
     * disabled in onClick is re-enabled on both outcomes, so a second post cannot start while one
     * is pending.
     */
    private RatingCallback publishCallback = new RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if ((result != null) && result.success) {
                Log.d("test","createDialogCallBack   0");
                if(result.data instanceof String){
                    Log.d("test","createDialogCallBack   1");
                    // Only a String payload is parsed; a message is shown only when the parse
                    // yields a non-empty one.
                    BookRatingPublishActivity.PublishResult publishResult = JsonUtils.fromJson((String) result.data, BookRatingPublishActivity.PublishResult.class);
                    if(publishResult!=null&& publishResult.message!= null && !"".equals(publishResult.message)){
                        Log.d("test","createDialogCallBack   2");
                        ToastUtils.getInstance().show(publishResult.message);
                    }
                }
                Log.d("test","createDialogCallBack   3");
                dialogId = "";
                dialogUserId = "";
                commentInput.setText("");
                commentInput.setHint(R.string.book_rating_txt11);
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                ratingClient.getCommentDialogs(userId, ratingId, dialogsCallback);
            } else {
                Toast.makeText(BookRatingDialogListActivity.this, R.string.book_rating_dialog_failed, Toast.LENGTH_SHORT).show();
            }
            submitButton.setEnabled(true);
        }
    };

    /**
     * On success the list is reloaded rather than the row removed locally, so the view matches
     * what the server returns.
     */
    private RatingCallback deleteCallback = new RatingCallback() {
        @Override
        public void onResult(HttpResult result) {
            if ((result != null) && result.success) {
                ratingClient.getCommentDialogs(userId, ratingId, dialogsCallback);
            } else {
                Toast.makeText(BookRatingDialogListActivity.this, R.string.book_rating_dialog_del_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Keeps text at the default size: when the system font scale differs from 1, the resources'
     * configuration is replaced with defaults, whose fontScale is 1. Example: fontScale 1.3
     * becomes 1 on the next call; at 1 the update is skipped.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();

        if (res.getConfiguration().fontScale != 1){
            //非默认值
            config.setToDefaults();
            res.updateConfiguration(config,res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * Back finishes the activity. The marker sends a request only with a rating id and when not
     * yet marked, disabling itself until markCallback runs so repeated taps do not send again.
     * Submit trims the text and ignores blank input; otherwise it disables the button and posts
     * with the current reply target.
     */
    @Override
    public void onClick(View view) {
    	int id = view.getId();
    	if (id == R.id.menu_back) {
    		finish();
    	} else if (id == R.id.layout_marker) {
    		if (!TextUtils.isEmpty(ratingId) && !marked) {
        		markerLayout.setEnabled(false);
        		ratingClient.emojiCommentOrDialog(userId, ratingId, markCallback);
            }
    	} else if (id == R.id.btn_dialog_submit) {
    		String text = commentInput.getText().toString().trim();
    		if (!TextUtils.isEmpty(text)) {
                submitButton.setEnabled(false);
                ratingClient.createDialog(userId, ratingId, dialogUserId, dialogId, text, publishCallback);
    		}
    	}
    }
    
    /**
     * Calling getResources here applies the same font-scale reset before the superclass handles
     * the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1){
            //非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        setContentView(R.layout.book_rating_dialog_list_activity);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        backLayout = (LinearLayout) findViewById(R.id.menu_back);

        userPhoto = (NetImageView) findViewById(R.id.img_user_photo);
        userInfo = (TextView) findViewById(R.id.txt_user_info);
        ratingBar = (RatingBar) findViewById(R.id.bar_rating);
        markerLayout = (LinearLayout) findViewById(R.id.layout_marker);
        markerIcon = (ImageView) findViewById(R.id.img_marker);
        markerCountView = (TextView) findViewById(R.id.txt_marker);
        ratingText = (TextView) findViewById(R.id.txt_rating);
        dateText = (TextView) findViewById(R.id.txt_date);

        bookCover = (NetImageView) findViewById(R.id.img_book_conver);
        bookNameView = (TextView) findViewById(R.id.txt_book_name);
        bookAuthorView = (TextView) findViewById(R.id.txt_book_author);

        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        tipsView = (TextView) findViewById(R.id.txt_rating_tips);
        dialogList = (ListView) findViewById(R.id.lst_rating_dialog);
        // The footer is added before the adapter is set in dialogsCallback, an order older Android
        // versions require for addFooterView.
        dialogList.addFooterView(new ViewStub(this));

        commentInput = (EditText) findViewById(R.id.txt_dialog_comment);
        submitButton = (Button) findViewById(R.id.btn_dialog_submit);

        bookInfoLayout = (LinearLayout) findViewById(R.id.ll_book_info_layout);

        backLayout.setOnClickListener(this);
        markerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        bookInfoLayout.setOnClickListener(this);

        // Without an intent, the ids keep their defaults and the header stays as laid out.
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("USER_ID");
            bookId = intent.getStringExtra("BOOK_ID");
            ratingId = intent.getStringExtra("RATING_ID");
            marked = intent.getBooleanExtra("RATING_MARKER", false);
            markerCount = intent.getIntExtra("RATING_MARKER_COUNT", 0);

            userPhoto.setImageURL(intent.getStringExtra("USER_URL"));
            userInfo.setText(intent.getStringExtra("USER_INFO"));
            ratingBar.setStar(intent.getIntExtra("RATING_LEVEL", 0));
            markerIcon.setImageResource(marked ? R.drawable.ic_marker_on : R.drawable.ic_marker_off);
            markerCountView.setText(String.valueOf(markerCount));
            ratingText.setText(intent.getStringExtra("RATING_TEXT"));
            dateText.setText(String.format(getString(R.string.book_rating_txt10), intent.getStringExtra("RATING_DATE")));
        }

        // Falls back to the currently synced book when no book id came in; this replaces userId
        // too, so both ids come from that book.
        if (TextUtils.isEmpty(bookId) && (FBReader.mSyncBook != null)) {
            userId = FBReader.mSyncBook.getUserId();
            bookId = FBReader.mSyncBook.getOriginalBookId();
        }

        // The adapter gets userId, and its listener routes reply and delete taps back to this
        // activity.
        dialogManager = new CommentAdapter(this, userId);
        dialogManager.setListener(dialogListener);

        ratingClient = BookRatingManager.getInstance(this);

        // Book details are always requested; the reply list only when there is a rating id,
        // otherwise the tips and result views stay as laid out.
        ratingClient.getReadInfo(userId, bookId, bookInfoCallback);
        if (!TextUtils.isEmpty(ratingId)) {
        	ratingClient.getCommentDialogs(userId, ratingId, dialogsCallback);
        }
    }

    /**
     * DPAD left or right drops any pending reply: target ids, typed text and hint are reset and
     * the keyboard hidden. The key is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Log.e("test", "Activity:" + keyCode + ",event:" + event.getAction());
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		
	        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
	        	dialogId = "";
	            dialogUserId = "";
	            commentInput.setText("");
	            commentInput.setHint(R.string.book_rating_txt11);
	            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
	        }
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");

        // Clears the reply state when the input method closes. getWindowVisibleDisplayFrame
        // shrinks while an input method covers the bottom, so b - rect.bottom stays positive then;
        // once the frame reaches the view's bottom the difference is zero or less. Example: b 1200
        // with rect.bottom 700 keeps the state, rect.bottom 1200 clears it. Layouts where b or
        // oldb is zero are skipped.
        final View decorView = getWindow().getDecorView();
        decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                if ((b != 0) && (oldb != 0) && ((b - rect.bottom) <= 0)) {
                    dialogId = "";
                    dialogUserId = "";
                    commentInput.setText("");
                    commentInput.setHint(R.string.book_rating_txt11);
                }
            }
        });
    }
}
