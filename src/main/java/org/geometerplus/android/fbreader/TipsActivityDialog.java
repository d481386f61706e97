/*
 * Shows a tips layout that closes when its root layout is tapped; like the book note editor, it
 * pins its resources to a default configuration whenever the system font scale differs from 1.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import org.geometerplus.zlibrary.ui.android.R;

public class TipsActivityDialog extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tips_dialog_layout);
		View layout = findViewById(R.id.ll_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.fontScale != 1) // 非默认值
			getResources();
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Resetting here covers every resource lookup, so the tips text keeps its designed size
		// whatever the user's font scale.
		if (res.getConfiguration().fontScale != 1) { // 非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults(); // 设置默认值
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

}
