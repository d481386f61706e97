/*
 * Congratulation screen shown after the user finishes reading through the current book for a read
 * task. onCreate fills a message with the current book's title and wires two buttons. Back simply
 * closes the screen. The task button records the task's id in FBReader.mIntentReason and runs the
 * reader's exit action, which the Home key also runs but without recording anything.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Locale;

import common.log.Logger;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class ThroughTaskFinishActivity extends Activity implements OnClickListener {
	private final static String TAG = "BookRatingActivity";

	private LinearLayout menuBack;

	private TextView goTaskView, tipsView;

	private FBReaderApp application;

	/**
	 * A font scale other than 1 resets the whole configuration to defaults, so the layout keeps
	 * its fixed text sizes whatever the system font setting is.
	 */
	@Override
	public Resources getResources() {
		final Resources resources = super.getResources();
		if (resources.getConfiguration().fontScale != 1) {
			final Configuration configuration = new Configuration();
			configuration.setToDefaults();
			resources.updateConfiguration(configuration,
					resources.getDisplayMetrics());
		}
		return resources;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.menu_back:
			finish();
			break;
		case R.id.tv_go_task:
			finish();
			// Set before the exit action runs, so the value is in place when the app closes. This
			// needs FBReader.mBookOpenParameters to hold a non-null read task.
			FBReader.mIntentReason = FBReader.mBookOpenParameters.getBookReadTask().getTaskId();
			application.runAction("exit");
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1) {
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Optional reflective View call. Any failure is ignored so the screen opens either way.
		try {
			Class<?> clz = Class.forName("android.view.View");
			Method m = clz.getDeclaredMethod("setEinkUpdateStrategy", new Class[] {int.class, int.class, int.class, int.class});
			m.invoke(null, new Object[] {3, 132, 132, 132});
		} catch (Exception e) {
		}

		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.through_task_finish_activity);
		
		menuBack = (LinearLayout)findViewById(R.id.menu_back);
		tipsView = (TextView)findViewById(R.id.tv_tips);
		goTaskView = (TextView)findViewById(R.id.tv_go_task);
		menuBack.setOnClickListener(this);
		goTaskView.setOnClickListener(this);
		
		application = (FBReaderApp)ZLApplication.Instance();
		// getCurrentBook must return a book here. Its title fills the %s in the message, which is
		// formatted with the default locale.
		tipsView.setText(String.format(Locale.getDefault(), "恭喜你完成通读《%s》的挑战！快去完成任务吧！", application.getCurrentBook().getTitle()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(TAG, "[onKeyDown] keyCode: " + keyCode);
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			application.runAction("exit");
		}
		return super.onKeyDown(keyCode, event);
	}

}
