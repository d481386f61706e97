/*
 * Shows which dictionary is selected and lets the user switch it through DicTypeActivity. The
 * choice lives in the dictionaryOption integer of the application's base text style: 0 shows the
 * xinhua label and any other value the chinese label. The label is set in onCreate and set again
 * from the option whenever a launched activity returns. onCreate also walks the bundled dic XML
 * resource into DictionaryEntry objects and logs each one. A screen-off receiver closes the
 * activity, and getResources forces the default font scale.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.tools.common.DictionaryEntry;
import common.log.Logger;
import app.reader.core.application.FBReaderApp;
import app.core.reader.model.options.ZLConfigHolder;
import app.core.text.view.style.model.TextStyle;
import app.core.text.view.style.model.TextStyleCollection;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.ui.android.R;
import org.xmlpull.v1.XmlPullParserException;

public class DicSearchActivity extends Activity implements View.OnClickListener
{
	private static final String TAG = "DicSearchActivity";
	/**
	 * Request code used when launching DicTypeActivity.
	 */
	private static final int REQUEST_DICTIONARY = 1;

	private FBReaderApp application;

	private LinearLayout backLayout;
	private EditText searchEdit;
	private ImageView searchButton;
	private TextView dictionaryTypeText;
	private Button dictionarySwitchButton;
	private TextView testText;

	/**
	 * Copy of the option value, taken in onCreate and refreshed in onActivityResult.
	 */
	private int currentDictionary = 0;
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
		if (config.fontScale != 1.0f)
		{
			// return non-scaled resource
			config = new Configuration();
			config.setToDefaults();
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
		return resources;
	}

	/**
	 * DicTypeActivity writes its choice straight into the shared option and returns an empty
	 * Intent, so this reads the option rather than the result data. After a back press the option
	 * is unchanged, and rereading it leaves the label as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		currentDictionary = dictionaryTypeOption.getValue();
		if (currentDictionary == 0)
		{
			dictionaryTypeText.setText(R.string.dictionary_xinhua);
		}
		else
		{
			dictionaryTypeText.setText(R.string.dictionary_chinese);
		}
	}

	@Override
	public void onCreate(Bundle icicle)
	{
        // switch the e-ink refresh strategy on devices that provide it
        try
        {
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
		setContentView(R.layout.dic_search);

		application = (FBReaderApp) ZLApplication.Instance();
		configRoot = application.configHolder;
		configGroup = configRoot.getStyleCollection();
		configSet = configGroup.getBaseStyle();
		// Reaches the same option object that DicTypeActivity changes: config holder, then style
		// collection, then base style.
		dictionaryTypeOption = configSet.dictionaryOption;
		currentDictionary = dictionaryTypeOption.getValue();

		backLayout = (LinearLayout) findViewById(R.id.menu_back);
		searchEdit = (EditText) findViewById(R.id.search_key);
		searchButton = (ImageView) findViewById(R.id.search_button);
		dictionaryTypeText = (TextView) findViewById(R.id.dictionary_type);
		dictionarySwitchButton = (Button) findViewById(R.id.dictionary_switch);
		testText = (TextView) findViewById(R.id.test_txt);

		if (currentDictionary == 0)
		{
			dictionaryTypeText.setText(R.string.dictionary_xinhua);
		}
		else
		{
			dictionaryTypeText.setText(R.string.dictionary_chinese);
		}

		backLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		dictionarySwitchButton.setOnClickListener(this);

		// Parses the compiled dic resource as a pull stream. Each headword element becomes one
		// DictionaryEntry, filled by its text, pinyin and definition children.
		XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.dic);
		// Holds the name of the most recent start or end tag. TEXT events are routed by it, so a
		// text node goes to the element opened or closed just before it.
		String dicParseTagName = "";
		try
		{
			DictionaryEntry dictionaryEntry = null;
			ArrayList<DictionaryEntry> headWordList = new ArrayList<DictionaryEntry>();
			int eventType = xmlResourceParser.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlResourceParser.START_DOCUMENT:
						Logger.log(TAG, "Start Parser XML");
						break;

					case XmlResourceParser.START_TAG:
						dicParseTagName = xmlResourceParser.getName();
						Logger.log(TAG, "START Node Name: " + dicParseTagName);
						if (dicParseTagName.equals("headword"))
						{
							// Each headword start begins a fresh entry that the following text
							// events fill.
							dictionaryEntry = new DictionaryEntry();
						}
						break;

					case XmlResourceParser.END_TAG:
						dicParseTagName = xmlResourceParser.getName();
						Logger.log(TAG, "END Node Name: " + dicParseTagName);
						// The entry is added on the closing headword tag, so an unclosed headword
						// is never counted.
						if (dicParseTagName.equals("headword") && dictionaryEntry != null)
						{
							headWordList.add(dictionaryEntry);
						}
						break;

					case XmlResourceParser.TEXT:
						String nodeText = xmlResourceParser.getText();
						Logger.log(TAG, "Current Node Text: " + nodeText);
						if (dicParseTagName.equals("text"))
						{
							dictionaryEntry.setText(nodeText);
						}
						else if (dicParseTagName.equals("pinyin"))
						{
							dictionaryEntry.setPinyin(nodeText);
						}
						else if (dicParseTagName.equals("definition"))
						{
							// Definitions accumulate, so an entry with three definition elements
							// holds three strings in document order.
							dictionaryEntry.addDefinition(nodeText);
						}
						break;

					default:
						break;
				}
				// next advances to the following event; the loop ends at END_DOCUMENT.
				eventType = xmlResourceParser.next();
			}
			Logger.log(TAG, "HeadWord count: " + headWordList.size());

			// 打印数据用于测试
			for (DictionaryEntry headWord : headWordList)
			{
				Logger.log(TAG, "==========================================");
				String text = headWord.getText();
				String pinyin = headWord.getPinyin();
				Logger.log(TAG, "text: " + text);
				Logger.log(TAG, "pingyin: " + pinyin);
				ArrayList<String> definitions = headWord.getDefinitions();
				for (String definition : definitions)
				{
					Logger.log(TAG, "definition: " + definition);
				}
				Logger.log(TAG, "==========================================");
			}

		}
		catch (XmlPullParserException e)
		{
			// A malformed or unreadable resource stops parsing where it failed, and the logging
			// loop is skipped. onCreate still goes on to register the receiver.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the parser on success and after either exception.
			xmlResourceParser.close();
		}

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
		switch (v.getId())
		{
			case R.id.menu_back:
				finish();
				break;

			case R.id.search_button:
				break;

			case R.id.dictionary_switch:
				// The picker writes the option itself; control comes back through
				// onActivityResult.
				Intent intent = new Intent(DicSearchActivity.this, DicTypeActivity.class);
				DicSearchActivity.this.startActivityForResult(intent, REQUEST_DICTIONARY);
				break;
		}
	}
}
