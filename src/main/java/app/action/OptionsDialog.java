/*
 * A dialog offering four shortcuts (notes, digests, bookmarks, reading frequency) and a checkbox
 * tied to the base text style's enabledOption. The constructor reads the option's value, onCreate
 * binds the views and listeners, and each click or toggle dismisses the dialog. Between onStart
 * and onStop a screen-off receiver is registered on the passed context, so turning the screen off
 * also dismisses the dialog.
 */
package app.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import common.log.Logger;
import app.reader.core.application.FBReaderApp;
import app.core.reader.model.options.ZLConfigHolder;
import app.core.text.view.style.model.TextStyle;
import app.core.text.view.style.model.TextStyleCollection;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.readlog.ReadLogConfigDialog;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 选项对话框：笔记、摘要、书签、阅读频率及选择开关
 */
public class OptionsDialog extends AlertDialog {
	
    private static final String TAG = "OptionsDialog";
    
	private final Context context;
    private final FBReaderApp app;
    
    private final ZLConfigHolder settings;
    private final TextStyleCollection viewSettings;
    private final TextStyle optionsSettings;
    private final ZLBooleanOption selectionOption;
    
    private TextView noteOption;
    private TextView digestOption;
    private TextView markOption;
    private TextView readFrequencyOption;
    private CheckBox selectionCheckBox;
    
    /**
     * Filled from selectionOption in the constructor and used only to set the checkbox's initial
     * state in onCreate.
     */
    private boolean selectionEnabled = false; // 选择按钮

	/**
     * 构造
     */
    public OptionsDialog(Context context,FBReaderApp app) {
        super(context, R.style.dialog);
        this.context = context;
        this.app = app;
        // The option is reached through the chain config holder, text style collection, base
        // style, enabledOption.
        settings = app.configHolder;
        viewSettings = settings.getTextStyleCollection();
        optionsSettings = viewSettings.getBaseStyle();
        selectionOption = optionsSettings.enabledOption;
        selectionEnabled = selectionOption.getValue();
    }

    /**
     * 覆盖原onCreate方法
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_dialog);
		
		// 笔记
		noteOption = (TextView) findViewById(R.id.option_note);
		// 摘要
		digestOption = (TextView) findViewById(R.id.option_digest);
		// 书签
		markOption = (TextView) findViewById(R.id.option_mark);
		// 阅读频率
		readFrequencyOption = (TextView) findViewById(R.id.option_read_frequency);
		// 选择按钮
		selectionCheckBox = (CheckBox) findViewById(R.id.option_selection_enable);
		// The checkbox is set before its listener is attached below, so this initial state does
		// not write the option or dismiss the dialog.
		selectionCheckBox.setChecked(selectionEnabled);
		
		// 注册listener
		noteOption.setOnClickListener(itemClickListener);
		digestOption.setOnClickListener(itemClickListener);
		markOption.setOnClickListener(itemClickListener);
		readFrequencyOption.setOnClickListener(itemClickListener);
		selectionCheckBox.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on each start and unregistered in onStop, so the registrations stay paired
        // across repeated show and dismiss cycles.
        context.registerReceiver(screenLockReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// This undoes the registration made in onStart.
		context.unregisterReceiver(screenLockReceiver);
	}

    /** 屏幕锁定广播接收者 **/
    private BroadcastReceiver screenLockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log(TAG, "[mScreenLockReceiver] action: " + action);
            // The filter only adds ACTION_SCREEN_OFF; the check still guards against any other
            // action reaching this receiver.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                dismiss();
            }
        }
    };

    /** 点击笔记、摘要、书签、阅读频率时的处理 **/
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every item first closes this dialog and the active popup, then starts its own
			// target.
			dismiss();
			app.hideActivePopup();
			// Notes, digests and bookmarks all run the "toc" action and differ only in its
			// argument.
			if (v.getId() == R.id.option_note) {
				app.runAction("toc", "booknotes");
			} else if (v.getId() == R.id.option_digest) {
				app.runAction("toc", "bookdigests");
			} else if (v.getId() == R.id.option_mark) {
				app.runAction("toc", "bookmarks");
			} else if (v.getId() == R.id.option_read_frequency) {
                ReadLogConfigDialog f = new ReadLogConfigDialog();
                f.setUserId(FBReader.mBookOpenParameters.userId);
                // The context must be an Activity for this cast to succeed and for the fragment
                // manager to be available.
                f.showDialog(((Activity)context).getFragmentManager());
			}
		}
	};

	/** 选择按钮监听  **/
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Logger.log(TAG, "[onCheckedChanged] value: "+isChecked);
			// The new value is written to the option at once, then the dialog closes.
			selectionOption.setValue(isChecked);
			dismiss();
		}
	};
}
