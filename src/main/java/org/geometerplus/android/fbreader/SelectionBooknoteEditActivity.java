/*
 * Edits a book note either as text or as a voice recording, and saves it through the reader
 * application. onCreate reads the Booknote from the launching intent and wires every button to
 * onClick, which switches modes, starts or stops recording and audition through AudioPlayer, and
 * saves or cancels. AudioPlayer reports back through onStateChanged and onError. updateUi then
 * lays out the buttons for the player state (0 idle, 1 recording, 2 audition, as the code's own
 * markers say), and updateProgress reschedules itself each second to move the RoundProgressBar.
 * recordPath names the file that recording writes, audition plays and save stores.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import app.cache.DebugLog;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.UUID;

import app.action.AlertDialog2;
import app.form.validator.TextInputFilter;
import app.reader.api.ActionIntents;
import app.common.util.AudioPlayer;
import common.log.Logger;
import app.common.util.VoiceRecorder;
import app.reader.AppOptions;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class SelectionBooknoteEditActivity extends Activity implements View.OnClickListener, AudioPlayer.AudioPlayerListener{
	private static final String LOG_TAG = "SelectionBooknoteEditActivity";
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Passed as it is to the recorder's limit; the 60-second cutoff is enforced separately by
	 * updateProgress.
	 */
	private static final int RECORD_MAX_DURATION = 5900;
	/**
	 * During recording, updateProgress compares the position with this and stops the recording at
	 * 60 or more.
	 */
	private static final int MAX_RECORD_SECONDS = 60;
	
	private LinearLayout cancelLayout;
	private TextView titleView;
	
	private EditText textEditor;   //文本编辑控件
	private Button saveButton;
	private ImageButton switchButton;
	private LinearLayout switchLayout;
	/**
	 * True while audition playback runs, and the audition button ignores taps then; switching
	 * modes and reaching idle with a kept recording reset it.
	 */
	private boolean isAuditioning = false;
	/**
	 * Set when recording starts and cleared when audition starts, so the idle branch of updateUi
	 * can tell which of the two just ended.
	 */
	private boolean isRecordReady = true;
	/**
	 * Starts in text mode; the switch layout flips it, and save reads it to choose the note type.
	 */
	private boolean isTextMode = true;
	private LinearLayout progressLayout;
	private Button startButton;
	private Button endButton;
	private RoundProgressBar progressBar;
	private Button againButton;
	private Button auditionButton;
	
	private FBReaderApp application;
	private Booknote booknote;
	private PowerManager.WakeLock wakeLock;
	private VoiceRecorder recorder;
	private AudioPlayer audioController;
	/**
	 * Starts as temp.mp3 in the voice folder and gets a fresh random name for each new take; every
	 * play, delete and save uses the current value.
	 */
	private String recordPath;
	private String voiceDirPath;
	private TextView switchText;
	private InputMethodManager inputMethodManager;
	
	private final Handler handler = new Handler();
	/**
	 * Runs updateProgress on the main thread; updateProgress posts it again after 1000 ms while
	 * recording or audition is active, which makes the once-a-second timer.
	 */
	private Runnable progressUpdater = new Runnable() {
		public void run() {
			SelectionBooknoteEditActivity.this.updateProgress();
		}
	};
	
	//广播接收
	private BroadcastReceiver screenLockReceiver = new BroadcastReceiver() {
	    // Closes the editor when the screen turns off; it is registered in onCreate and
	    // unregistered in onDestroy, and those two calls must stay paired.
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        Logger.debug(LOG_TAG, "[mScreenLockReceiver] action: " + action);
	        
	        if(action.equals(Intent.ACTION_SCREEN_OFF)){
	        	finish();
	        }
	    }
	};
	
	//ActionMode
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback()
	{
		public boolean onActionItemClicked(ActionMode paramAnonymousActionMode,MenuItem paramAnonymousMenuItem)
		{
			return false;
		}
		
		// Returning false here stops any action mode that uses this callback from starting.
		public boolean onCreateActionMode(ActionMode paramAnonymousActionMode, Menu paramAnonymousMenu)
		{
			return false;
		}
		
		public void onDestroyActionMode(ActionMode paramAnonymousActionMode) {}
		
		public boolean onPrepareActionMode(ActionMode paramAnonymousActionMode, Menu paramAnonymousMenu)
		{
			return false;
		}
	};
	
	//输入监听
	private TextWatcher textWatcher = new TextWatcher() 
	{
		public void afterTextChanged(Editable paramAnonymousEditable) { }
		
		public void beforeTextChanged(CharSequence paramAnonymousCharSequence,
				int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) { }
		
		public void onTextChanged(CharSequence paramAnonymousCharSequence,
				int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
		{
			// Save shows only when the trimmed text is non-empty, so text made only of spaces
			// keeps it hidden.
			String text = SelectionBooknoteEditActivity.this.textEditor.getText().toString().trim();
			SelectionBooknoteEditActivity.this.saveButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_booknote_activity);
		
        AppOptions.getInstance().setStatusBarColor(this, -1);
        AppOptions.getInstance().setStatusBarLightMode(this, true);
		
		Intent intent = getIntent();
		application = (FBReaderApp)ZLApplication.Instance();
		booknote = ActionIntents.getBooknote(intent); 
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		// The voice folder comes from FBReader. It is created with any missing parents when
		// absent, and a failed mkdirs is only logged.
		voiceDirPath = FBReader.VOICE_BOOKNOTE_PATH;
		recordPath = voiceDirPath + "/temp.mp3";
		
		File RecordDirFile = new File(voiceDirPath);
		if(!RecordDirFile.exists()){
			boolean isDirSuccess = RecordDirFile.mkdirs();         //创建录音目录及所有上级目录
			Logger.debug(LOG_TAG, "Record path dir create: " + isDirSuccess);
		}
		
		// 音频播放器初始化
		audioController = new AudioPlayer(this);
		// This activity receives the player's state changes and errors.
		audioController.setListener(this);
		
		recorder = new VoiceRecorder();
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Screen-dim wake lock, held by onStateChanged while recording or audition runs.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");
		
		
		cancelLayout = (LinearLayout)findViewById(R.id.booknote_cancel_btn);
		titleView = (TextView)findViewById(R.id.edit_booknote_title);
		saveButton = (Button)findViewById(R.id.booknote_save_btn);
		switchLayout = (LinearLayout)findViewById(R.id.booknote_switch_layout);
		switchButton = (ImageButton)findViewById(R.id.booknote_switch_btn);
		switchText = (TextView)findViewById(R.id.booknote_switch_txt);
		textEditor = (EditText) findViewById(R.id.booknote_text);  
		
		progressLayout = (LinearLayout)findViewById(R.id.round_progress_layout);
		progressBar = (RoundProgressBar)findViewById(R.id.round_progress_bar);
		startButton = (Button)findViewById(R.id.booknote_record_start_btn);
		endButton = (Button)findViewById(R.id.booknote_record_end_btn);
		againButton = (Button)findViewById(R.id.booknote_record_again_btn);
		auditionButton = (Button)findViewById(R.id.booknote_audition_btn);
		
		// Typed text passes through TextInputFilter before it reaches the editor.
		textEditor.setFilters(new InputFilter[] { new TextInputFilter() });
		textEditor.addTextChangedListener(textWatcher);
        textEditor.setFocusable(true);
        textEditor.setFocusableInTouchMode(true);
        textEditor.setClickable(true);
        
		cancelLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		switchLayout.setOnClickListener(this);
		progressLayout.setOnClickListener(this);
		startButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		againButton.setOnClickListener(this);
		auditionButton.setOnClickListener(this);
		
		// A note that already has original text can't switch to voice: the switch is hidden, and
		// the editor is filled with the existing text with the cursor at its end.
		if(booknote.getOriginalText() != null && !booknote.getOriginalText().isEmpty()){
			switchLayout.setVisibility(View.GONE);
			titleView.setText(R.string.booknote_edit_title);
			textEditor.setText(booknote.getText());  
			textEditor.setSelection(textEditor.getText().toString().length());  //将光标重设到内容的末尾 
		}
		
		// 注册广播接收
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF); // 屏幕灭屏广播
		// From here until onDestroy, screen-off broadcasts reach screenLockReceiver.
		registerReceiver(screenLockReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// Cancel stops any player activity and deletes the current recording file before closing.
		if(v.getId() == R.id.booknote_cancel_btn){
			inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
			audioController.stop();
			audioController.deleteRecording(recordPath);
			finish();
		}else if(v.getId() == R.id.booknote_save_btn){
			audioController.stop();
			inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);  		 
			// Text mode stores the editor text. Voice mode moves the note's text into its original
			// text, points it at recordPath and then resets the player.
			if(this.isTextMode){
				booknote.setType(Booknote.Type.Text);
				booknote.setText(textEditor.getText().toString());  
			}else{
				booknote.setType(Booknote.Type.Audio);
				booknote.setOriginalText(booknote.getText());
				booknote.setVoiceLocalPath(recordPath);
				audioController.reset();
			}
			
			// The note is handed to the application, and then the editor closes.
			application.saveBooknote(booknote);
			finish();
		}else if(v.getId() == R.id.booknote_switch_layout){
			// 设置电子墨水屏刷新策略（若系统支持）
			try{
				// Calls View's static setEinkUpdateStrategy by reflection when the platform has
				// it; any failure, including the method not existing, is swallowed so the mode
				// switch goes on.
				Class<?> clsView = Class.forName("android.view.View");
				Method setEinkUpdateStrategy = clsView.getDeclaredMethod("setEinkUpdateStrategy", new Class[]{int.class,int.class,int.class,int.class});
				setEinkUpdateStrategy.invoke(null, new Object[]{3,132,132,132});
			}catch (Exception e) {
			}
			
			// Any recording or audition is stopped and its file deleted before the mode flips.
			audioController.stop();
			audioController.deleteRecording(recordPath);
			this.isAuditioning = false;
			this.isTextMode = !isTextMode;
			if(this.isTextMode){
				switchButton.setImageResource(R.drawable.ic_mic);
				switchText.setText(R.string.booknote_switch_audio);
				progressLayout.setVisibility(View.GONE);
				saveButton.setVisibility(View.GONE);
				
				textEditor.setVisibility(View.VISIBLE);  		
				inputMethodManager.showSoftInput(textEditor, InputMethodManager.HIDE_NOT_ALWAYS);
				
				audioController.deleteRecording(recordPath);
				// Same rule as the text watcher.
				if(!TextUtils.isEmpty(textEditor.getText().toString().trim()))
					saveButton.setVisibility(View.VISIBLE);
			}else{
				switchButton.setImageResource(R.drawable.ic_pen);
				switchText.setText(R.string.booknote_switch_text);
				textEditor.setVisibility(View.GONE); 
				saveButton.setVisibility(View.GONE);
				
				progressLayout.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.VISIBLE);
				endButton.setVisibility(View.GONE);
				againButton.setVisibility(View.GONE);
				auditionButton.setVisibility(View.GONE);
				
				// Voice mode starts from zero progress, with the muted-mic image and no title.
				// postInvalidate is needed because the image and flag setters don't redraw by
				// themselves.
				progressBar.setProgress(0);
				progressBar.setRoundImageId(R.drawable.ic_mic_off);
				progressBar.setImageIsDisplayable(true);
				progressBar.setTitleDisplayable(false);
				progressBar.postInvalidate();
				
				inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
			}
			
		}else if(v.getId() == R.id.booknote_record_start_btn || v.getId() == R.id.booknote_record_again_btn){
			// Start and again both discard the previous file, then check the external storage
			// state and free space, and report error 2 or 3 through onError instead of recording.
			audioController.stop();
			audioController.deleteRecording(recordPath);
			recorder.reset();
			
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				onError(2);
			}else if (!recorder.hasFreeSpace()){
				onError(3);
			}else{
				recorder.setRecordLimit(RECORD_MAX_DURATION);
				
				// Each take gets a unique file name, so the earlier file, already deleted above,
				// is never written again.
				recordPath = voiceDirPath + "/" + UUID.randomUUID().toString() + ".mp3";
				Logger.debug(LOG_TAG, "[onClick] mRecordPathName: " + recordPath);
				
				audioController.startRecording(recordPath);
				
				// Logs a function-use record; this reads FBReader.mSyncBook, so that value must be
				// non-null when recording starts.
				DebugLog.log("FUN-",new Gson().toJson(new FunctionData(this,"5",FBReader.mSyncBook.getUserId(),"function")));
			}
		}else if(v.getId() == R.id.booknote_record_end_btn){
			audioController.stop();
		}else if(v.getId() == R.id.booknote_audition_btn){
			// A second tap while audition plays is ignored.
			if(this.isAuditioning)
				return;
			audioController.play(recordPath);
		}
		
	}
	@Override
	public Resources getResources() {
		// Whenever the system font scale isn't 1, the resources are reset to a default
		// configuration, so this screen's text ignores the user's font size; setToDefaults resets
		// every field, not only fontScale.
		Resources resource = super.getResources();  
		if (resource.getConfiguration().fontScale != 1.0f) { //非默认值    
		    Configuration config = new Configuration();     //创建新的Configuration 
		    config.setToDefaults();                          //设置默认值,重置  
		    resource.updateConfiguration(config, resource.getDisplayMetrics());//将新的配置“更新”到resources对象  
		}
		return resource;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 // Calling getResources here applies the reset as soon as the font scale changes.
		 if (newConfig.fontScale != 1) //非默认值
			 getResources(); 
		 super.onConfigurationChanged(newConfig);  
	}
	 
	@Override
	public void onDestroy() {
		Logger.debug(LOG_TAG, "[onDestroy]");
		this.unregisterReceiver(screenLockReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug(LOG_TAG, "[onKeyDown] keyCode: " + keyCode);
        final ZLApplication rootView = application;
        
        // Home hides the keyboard, closes the editor and runs the application's exit action; the
        // key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
        	inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
        	finish();
            rootView.runAction("exit");
        }
        
        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// The soft keyboard is hidden both when leaving the screen and when returning to it.
		inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
		super.onPause();
	}

	@Override
	public void onResume() {
		inputMethodManager.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
		super.onResume();
	}

	@Override
	public void onStop() {
		// The state is read before stop(), which changes it; an interrupted recording or audition
		// then deletes recordPath and refreshes the buttons.
		int state = audioController.getState();
		
		audioController.stop();
		
		// 1: 录制中, 2: 试听中
		if(state == 1 || state == 2){
			audioController.deleteRecording(recordPath);
			updateUi();
		}
		
		super.onStop();
	}

	@Override
	public void onStateChanged(int status) {
		Logger.debug(LOG_TAG, "[onStateChanged] state: " + status);
		// The wake lock is acquired on each report of state 1 or 2, and on any other state it is
		// released only if held, so release is never called on a free lock.
		if (status == 1 || status == 2) {
			wakeLock.acquire();
		} else if (wakeLock.isHeld()){
			wakeLock.release();
		}
		updateUi();
	}

	@Override
	public void onError(int status) {
		Logger.debug(LOG_TAG, "[onError] error: " + status);
		audioController.stop();
		
		Resources res = this.getResources();
		String error = null;
		
		// Codes 1 to 8 map to specific messages and anything else to the unknown-error message;
		// every branch assigns a string, so the dialog is always shown.
		if(status == 1){
			error = res.getString(R.string.booknote_audio_play_error);
		}else if(status == 2){
			error = res.getString(R.string.booknote_audio_sdcard_no_find_error);
		}else if(status == 3){
			error = res.getString(R.string.booknote_audio_sdcard_fill_error);
		}else if(status == 4 || status == 5){
			error = res.getString(R.string.booknote_audio_internal_app_error);
		}else if(status == 6){
			error = res.getString(R.string.booknote_audio_bt_sco_error);
		}else if(status == 7){
			error = res.getString(R.string.tts_no_headset_alert_message);
		}else if(status == 8){
			error = res.getString(R.string.tts_no_bt_headset_alert_message);
		}else{
			error = res.getString(R.string.booknote_audio_unknown_error);
		}
		
		if(null != error){
			AlertDialog2.Builder builder = new AlertDialog2.Builder(this);
			builder.setTitle(R.string.booknote_audio_error_title);
			builder.setMessage(error);
			builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	 private void updateUi() {
		 	int state = audioController.getState();
		 	Logger.debug(LOG_TAG, "[updateUi] state: " + state);
		 	
		 	// Idle without a kept recording returns the voice layout to its start buttons.
		 	if(state == 0){   //空闲
		 		// A take is kept only when the player reports a non-zero duration and the file
		 		// exists. Save, again and audition then show, and the ring shows the length, for
		 		// example 12 seconds as "12S".
		 		if(audioController.getDuration() != 0 && new File(recordPath).exists()){  //录制或试听结束, 且录音时长不为0
			    	this.isAuditioning = false;
			    	
			    	saveButton.setVisibility(View.VISIBLE);
			    	
			    	startButton.setVisibility(View.GONE);
					endButton.setVisibility(View.GONE);
					
					againButton.setVisibility(View.VISIBLE);
					auditionButton.setVisibility(View.VISIBLE);
					auditionButton.setText(R.string.booknote_record_audition);
					auditionButton.setBackgroundResource(R.drawable.button_shape);
					
					// After recording, only the title changes; after audition, progress is also
					// set to the full duration so the arc shows the whole length.
					if(this.isRecordReady){  //录制结束了
						progressBar.setRoundTitle(audioController.getDuration() + "S");
						progressBar.setRoundTitleId(-1);
						progressBar.setImageIsDisplayable(false);
						progressBar.setTextSize(20);
						progressBar.postInvalidate();
					}else{  //试听结束了
						progressBar.setProgress(audioController.getDuration());
						progressBar.setRoundTitle(audioController.getDuration() + "S");
						progressBar.setRoundTitleId(-1);
						progressBar.setImageIsDisplayable(false);
						progressBar.setTitleDisplayable(true);
						progressBar.setTextSize(20);
						progressBar.postInvalidate();
					}
		    	}else if(!this.isTextMode){
			    	saveButton.setVisibility(View.GONE);
			    	startButton.setVisibility(View.VISIBLE);
					endButton.setVisibility(View.GONE);
					againButton.setVisibility(View.GONE);
					auditionButton.setVisibility(View.GONE);
		    	}
		 	}else if(state == 1){  //录制中
		 		// Recording shows the live-mic image and the recording title resource, which
		 		// onDraw reloads on each frame.
		 		this.isRecordReady = true;
		 		
		 		saveButton.setVisibility(View.GONE);
				
				startButton.setVisibility(View.GONE);
				endButton.setVisibility(View.VISIBLE);
				
				againButton.setVisibility(View.GONE);
				auditionButton.setVisibility(View.GONE);
				
				progressBar.setRoundImageId(R.drawable.ic_mic_on);
				progressBar.setRoundTitleId(R.string.booknote_recording);
				progressBar.setTitleDisplayable(true);
				progressBar.setTextSize(16);
				progressBar.postInvalidate();
		 	}else if (state == 2){   //试听中
		 		// Clearing isRecordReady makes the next idle report take the after-audition path
		 		// in the branch above.
		 		this.isRecordReady = false;
		 		this.isAuditioning = true;
		 		
		 		saveButton.setVisibility(View.VISIBLE);
		 		
		 		startButton.setVisibility(View.GONE);
				endButton.setVisibility(View.GONE);
				
				againButton.setVisibility(View.VISIBLE);
				auditionButton.setVisibility(View.VISIBLE);
				auditionButton.setText(R.string.booknote_record_auditioning);
				auditionButton.setBackgroundResource(R.drawable.button_shape_dash);
				
				progressBar.setRoundImageId(R.drawable.ic_play);
				progressBar.setImageIsDisplayable(true);
				progressBar.setTitleDisplayable(false);
				progressBar.postInvalidate();
		 	}
		 	
		 	// The ring is always refreshed once; updateProgress then keeps polling only while the
		 	// state is active.
		 	this.updateProgress();
	    }
	  
	  private void updateProgress() {
		  boolean isActive = false;
		  
		  int status = audioController.getState();
		  if(status == 1 || status == 2){
			  isActive = true;
		  }
		  
		  // Active states show the current position and idle shows the total duration; both are
		  // cast to int for the bar, which clamps them to its max.
		  long position = isActive ? audioController.getCurrentPosition() : audioController.getDuration(); 
		  progressBar.setProgress((int) position);
	      
	      // 当录制时间超过最大限定时间，结束录制
	      if(status == 1 && position >= MAX_RECORD_SECONDS){
	    	  audioController.stop();
	      }
	      
	      // 正在播放或录制，1秒后计时显示
	      if (isActive){
	    	  // Each active pass posts exactly one more run, so the loop ends by itself on the
	    	  // first pass after the state leaves 1 and 2.
	    	  handler.postDelayed(progressUpdater, 1000);
	      }
	  }
	  
}
