/*
 * Lets the user give the synced book a star rating and a comment, stored through BookRatingService
 * under the user id and user-book id of FBReader.mSyncBook. The screen has two layouts. On the
 * first, touching the rating bar publishes the stars at once and swaps to the second layout, which
 * holds a comment field and a publish button. Back swaps to the first layout again and reloads the
 * stored rating, while publish sends the second bar's stars with the comment. A screen-off
 * receiver closes the activity, and getResources pins the font scale to the default.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.lang.reflect.Method;

import common.log.Logger;
import app.reader.core.application.FBReaderApp;
import app.core.library.sync.rating.BookRatingService;

import org.geometerplus.android.fbreader.libraryService.BookRating;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingActivity extends Activity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener
{
	private static final String TAG = "BookRatingActivity";

	private InputMethodManager inputMethodManager;
	private FBReaderApp application;

	private LinearLayout backLayout;
	private LinearLayout firstRatingLayout;
	private LinearLayout secondRatingLayout;
	private RatingBar firstRatingBar;
	private RatingBar secondRatingBar;
	private EditText ratingText;
	private Button publishButton;

	/**
	 * Closes the activity when the screen turns off; it is registered in onCreate and unregistered
	 * in onDestroy, so those two calls must stay paired.
	 */
	private BroadcastReceiver screenLockReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Logger.log(TAG, "[mScreenLockReceiver] action: " + action);
			if (action.equals(Intent.ACTION_SCREEN_OFF))
			{
				finish();
			}
		}
	};

	/**
	 * With a non-default font scale, calling getResources first writes the default configuration
	 * back before the framework handles the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		if (config.fontScale != 1)
		{
			// non-default font scale
			getResources();
		}
		super.onConfigurationChanged(config);
	}

	/**
	 * Every resource lookup passes through here, so text and layouts are inflated at font scale 1
	 * whatever the system setting. When the scale differs, for example 1.3, the whole
	 * configuration is replaced by Configuration.setToDefaults and written into the shared
	 * Resources object, so later calls see 1.0 and skip the update.
	 */
	@Override
	public Resources getResources()
	{
		Resources resources = super.getResources();
		Configuration config = resources.getConfiguration();
		if (config.fontScale != 1.0f)
		{
			// return non-scaled resource
			config = new Configuration();
			config.setToDefaults();
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
		return resources;
	}

	@Override
	public void onCreate(Bundle icicle)
	{
        // switch the e-ink refresh strategy on devices that provide it
        try
        {
            // The method is resolved by reflection so this runs against a View class that lacks
            // it; invoke with a null receiver requires it to be static, and any failure is
            // swallowed so creation continues.
            Class[] paramArgs = new Class[4];
            paramArgs[0] = int.class;
            paramArgs[1] = int.class;
            paramArgs[2] = int.class;
            paramArgs[3] = int.class;
            Class viewClass =   Class.forName("android.view.View"); 
            Method setEinkUpdateStrategyMethod = viewClass.getDeclaredMethod("setEinkUpdateStrategy",paramArgs);
            Object[] params =new Object[4];
            params[0] = 3;
            params[1] = 132;
            params[2] = 132;
            params[3] = 132;
            setEinkUpdateStrategyMethod.invoke(null,params);
        }
        catch(Exception e) {}
		super.onCreate(icicle);
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.book_rating_activity);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		backLayout = (LinearLayout) findViewById(R.id.menu_back);
		firstRatingLayout = (LinearLayout) findViewById(R.id.rating_publish_layout1);
		secondRatingLayout = (LinearLayout) findViewById(R.id.rating_publish_layout2);
		firstRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
		secondRatingBar = (RatingBar) findViewById(R.id.ratingBar2);
		ratingText = (EditText) findViewById(R.id.rating_text);
		publishButton = (Button) findViewById(R.id.rating_publish_btn);

		backLayout.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		firstRatingBar.setOnRatingBarChangeListener(this);
		ratingText.setCustomSelectionActionModeCallback(actionModeCallback);

		application = (FBReaderApp) ZLApplication.Instance();

		// The book comes from the static FBReader.mSyncBook; with no synced book the bars stay
		// empty and nothing is read here.
		SyncBook syncBook = FBReader.mSyncBook;
		if (syncBook != null)
		{
			BookRating bookRating = BookRatingService.getRating(syncBook.getUserId(), syncBook.getUserBookId());
			// A stored rating counts only with at least one star. In that case both bars and the
			// comment are prefilled, and the first bar is disabled so a touch on it can't publish
			// again.
			if (bookRating != null && bookRating.stars > 0)
			{
				firstRatingBar.setRating(bookRating.stars);
				secondRatingBar.setRating(bookRating.stars);
				ratingText.setText(bookRating.comment);
				firstRatingBar.setEnabled(false);
			}
		}

		IntentFilter screenLockFilter = new IntentFilter();
		screenLockFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenLockReceiver, screenLockFilter);
	}

	@Override
	public void onDestroy()
	{
		Logger.log(TAG, "[onDestroy]");
		// Matches the registerReceiver call in onCreate; the receiver stays live until here.
		unregisterReceiver(screenLockReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Logger.log(TAG, "[onKeyDown] keyCode: " + keyCode);
		// Home hides the soft keyboard, closes this screen and runs the application's "exit"
		// action; the event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			inputMethodManager.hideSoftInputFromWindow(ratingText.getWindowToken(), 0);
			finish();
			application.runAction("exit");
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			intent.putExtra("reason", "gohome");
			sendBroadcast(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onCreateActionMode returns false, which cancels the selection action mode, so the comment
	 * field never shows a copy or paste bar.
	 */
	private ActionMode.Callback actionModeCallback = new ActionMode.Callback()
	{
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{

		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
			return false;
		}
	};

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		// setRating calls made in code also reach the listener, with fromUser false. Ignoring them
		// keeps the prefill from publishing.
		if (!fromUser)
		{
			return;
		}
		// Only the first bar has this listener, so only ratingBar1 is handled.
		switch (ratingBar.getId())
		{
			case R.id.ratingBar1:
				// Swaps to the comment layout and carries the stars over; for example, 4.0 on the
				// first bar becomes 4.0 on the second.
				publishButton.setVisibility(View.VISIBLE);
				secondRatingLayout.setVisibility(View.VISIBLE);
				firstRatingLayout.setVisibility(View.GONE);

				secondRatingBar.setRating(rating);
				SyncBook syncBook = FBReader.mSyncBook;
				if (syncBook != null)
				{
					// Publishes at once, with the stars truncated to an int (3.5 becomes 3) and
					// whatever comment is already in the field, possibly empty.
					BookRatingService.publishRating(syncBook.getUserId(), syncBook.getUserBookId(), new BookRating((int) rating, ratingText.getText().toString()));
				}
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.menu_back:
				inputMethodManager.hideSoftInputFromWindow(ratingText.getWindowToken(), 0);
				// From the comment layout, back returns to the first layout instead of closing;
				// otherwise it finishes the activity.
				if (secondRatingLayout.getVisibility() == View.VISIBLE)
				{
					publishButton.setVisibility(View.GONE);
					secondRatingLayout.setVisibility(View.GONE);
					firstRatingLayout.setVisibility(View.VISIBLE);
					SyncBook syncBook = FBReader.mSyncBook;
					if (syncBook != null)
					{
						// Reloads from the service, so the bars and text show what it holds, such
						// as the rating just published in onRatingChanged.
						BookRating bookRating = BookRatingService.getRating(syncBook.getUserId(), syncBook.getUserBookId());

						if (bookRating != null)
						{
							firstRatingBar.setRating(bookRating.stars);
							secondRatingBar.setRating(bookRating.stars);
							ratingText.setText(bookRating.comment);
							firstRatingBar.setEnabled(false);
						}
					}
				}
				else
				{
					finish();
				}
				break;

			case R.id.rating_publish_btn:
				SyncBook syncBook = FBReader.mSyncBook;
				if (syncBook != null)
				{
					// Sends the second bar's stars, truncated to an int, with the current comment.
					// The activity closes even when there is no synced book and nothing is sent.
					BookRatingService.publishRating(syncBook.getUserId(), syncBook.getUserBookId(), new BookRating((int) secondRatingBar.getRating(), ratingText.getText().toString()));
				}
				finish();
				break;
		}
	}
}
