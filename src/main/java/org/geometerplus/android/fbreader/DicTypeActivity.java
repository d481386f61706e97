/*
 * Lets the user choose one of two dictionaries and stores the choice in the dictionaryOption
 * integer of the application's base text style: 1 for the chinese entry and 0 for the xinhua
 * entry. onCreate shows a marker beside the current choice. Any click closes the screen, and
 * RESULT_OK is set only after a choice has been written. Like the other screens, it closes on
 * screen off and forces the default font scale in getResources.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import common.log.Logger;
import app.reader.core.application.FBReaderApp;
import app.core.reader.model.options.ZLConfigHolder;
import app.core.text.view.style.model.TextStyle;
import app.core.text.view.style.model.TextStyleCollection;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.ui.android.R;

public class DicTypeActivity extends Activity implements View.OnClickListener
{
	private static final String TAG = "DicTypeActivity";

	private FBReaderApp application;

	private LinearLayout backLayout;
	private TextView chineseText;
	private TextView xinhuaText;
	private View chineseView;
	private View xinhuaView;

	/**
	 * Value read in onCreate; it only decides which marker is shown.
	 */
	private int currentType = 0;
	private ZLConfigHolder configRoot;
	private TextStyleCollection configGroup;
	private TextStyle configSet;
	private ZLIntegerRangeOption dictionaryTypeOption;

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

	@Override
	public Resources getResources()
	{
		Resources resources = super.getResources();
		Configuration config = resources.getConfiguration();
		// Replaces the configuration with defaults when the font scale isn't 1, so all lookups use
		// unscaled text sizes.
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
            // Reflection allows a View class without the method; the call is static because the
            // receiver is null, and failures are ignored.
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
		setContentView(R.layout.dic_type);

		application = (FBReaderApp) ZLApplication.Instance();
		configRoot = application.configHolder;
		configGroup = configRoot.getStyleCollection();
		configSet = configGroup.getBaseStyle();
		dictionaryTypeOption = configSet.dictionaryOption;
		currentType = dictionaryTypeOption.getValue();

		backLayout = (LinearLayout) findViewById(R.id.menu_back);
		chineseView = findViewById(R.id.view_chinese);
		xinhuaView = findViewById(R.id.view_xinhua);
		chineseText = (TextView) findViewById(R.id.text_chinese);
		xinhuaText = (TextView) findViewById(R.id.text_xinhua);

		// 0 marks xinhua and any other value marks chinese. INVISIBLE rather than GONE keeps the
		// hidden marker's space, so the rows don't shift.
		if (currentType == 0)
		{
			chineseView.setVisibility(View.INVISIBLE);
			xinhuaView.setVisibility(View.VISIBLE);
		}
		else
		{
			chineseView.setVisibility(View.VISIBLE);
			xinhuaView.setVisibility(View.INVISIBLE);
		}

		backLayout.setOnClickListener(this);
		chineseText.setOnClickListener(this);
		xinhuaText.setOnClickListener(this);

		IntentFilter screenLockFilter = new IntentFilter();
		screenLockFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenLockReceiver, screenLockFilter);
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
		// Back sets no result, so the caller receives RESULT_CANCELED.
		Intent result = null;
		switch (v.getId())
		{
			case R.id.menu_back:
				break;

			case R.id.text_chinese:
				// The option is written before finishing, so DicSearchActivity reads the new value
				// in onActivityResult; the returned Intent carries no data.
				dictionaryTypeOption.setValue(1);
				result = new Intent();
				setResult(Activity.RESULT_OK, result);
				break;

			case R.id.text_xinhua:
				dictionaryTypeOption.setValue(0);
				result = new Intent();
				setResult(Activity.RESULT_OK, result);
				break;
		}
		// Every branch ends here, so clicking any registered view closes the picker.
		finish();
	}
}
