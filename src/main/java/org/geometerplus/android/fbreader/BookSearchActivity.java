/*
 * Full-screen search screen that passes a text pattern to the reader application's "search" action
 * and then closes. A text watcher shows the clear icon only while the field holds text, and the
 * keyboard is hidden whenever the screen pauses. A screen-off receiver, registered in onCreate and
 * unregistered in onDestroy, closes the activity. getResources forces the default font scale for
 * every lookup.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

import common.log.Logger;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class BookSearchActivity extends Activity implements View.OnClickListener
{
	private static final String TAG = "BookSearchActivity";

	private InputMethodManager inputMethodManager;
	private FBReaderApp application;

	private LinearLayout backLayout;
	private EditText searchEdit;
	private ImageView clearButton;
	private Button searchButton;

	/**
	 * Finishes on screen off; it must stay paired with registerReceiver in onCreate and
	 * unregisterReceiver in onDestroy.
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

	private TextWatcher textWatcher = new TextWatcher()
	{
		public void afterTextChanged(Editable s)
		{

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		// Runs on every edit, including the clear in onClick, so the icon disappears as soon as
		// the field is empty.
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			clearButton.setVisibility(searchEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
		}
	};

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
	 * Makes every lookup use font scale 1 by writing a default configuration into the shared
	 * Resources when the scale differs, so later calls skip the update.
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
            // Reflection lets this run on a View class without the method; a null receiver means
            // it must be static, and any failure is ignored.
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
		setContentView(R.layout.book_search);

		application = (FBReaderApp) ZLApplication.Instance();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		backLayout = (LinearLayout) findViewById(R.id.menu_back);
		searchEdit = (EditText) findViewById(R.id.search_key);
		clearButton = (ImageView) findViewById(R.id.btn_clear);
		searchButton = (Button) findViewById(R.id.search_button);

		searchEdit.addTextChangedListener(textWatcher);

		backLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		IntentFilter screenLockFilter = new IntentFilter();
		screenLockFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenLockReceiver, screenLockFilter);
	}

	@Override
	public void onPause()
	{
		// Hiding the keyboard here covers every way of leaving, including the finish after a
		// search and a screen-off finish.
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		Logger.log(TAG, "[onDestroy]");
		unregisterReceiver(screenLockReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.menu_back:
				finish();
				break;

			case R.id.btn_clear:
				// Clearing the text fires the watcher, which hides the clear icon.
				searchEdit.getText().clear();
				break;

			case R.id.search_button:
				String pattern = searchEdit.getText().toString();
				// A blank or whitespace-only pattern does nothing and the screen stays open. A
				// non-blank pattern is passed untrimmed, so " cat " stays " cat ".
				if (!pattern.trim().isEmpty() && application != null)
				{
					application.runAction("search", pattern);
					finish();
				}
				break;
		}
	}
}
