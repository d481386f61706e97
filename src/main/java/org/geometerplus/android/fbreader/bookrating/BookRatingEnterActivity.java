/*
 * Entry screen for book ratings, offering a button to write a rating and, when the server reports
 * a question challenge for the open book, a button to start it. onCreate wires the views and calls
 * loadRuleInfo, whose OkHttp callback stores the response in ratingData and reveals the challenge
 * button; onClick later passes that object to TaskChallengeGuideActivity. Touch on the main layout
 * and DPAD keys navigate: left or a rightward swipe closes the screen, right or a leftward swipe
 * opens BookRatingListActivity.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.cache.http.HttpClient2;
import app.cache.http.JsonHelper;

import app.bookrating.EventBus;
import app.challenge.data.ApiResponse;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import common.log.Logger;
import app.ApiConfig;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.challenge.TaskChallengeGuideActivity;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 书评入口类
 */
public class BookRatingEnterActivity extends Activity implements OnTouchListener, OnClickListener {

    private static final String TAG = "BookRatingEnterActivity";

    private LinearLayout mainLayout;

    private ImageView ratingImage;
    private Button writeButton;
    private Button challengeButton;

    private int windowWidth;
    /**
     * Minimum horizontal travel, in pixels, that counts as a swipe in onTouch.
     */
    private static int SWIPE_DISTANCE = 10;
    /**
     * X position of the last ACTION_DOWN, compared against the release position.
     */
    private float downX = 0;


    /**
     * Set from the background HTTP callback; onClick reads it for the challenge button.
     */
    private ApiResponse ratingData;

    /**
     * Fetches the challenge rule for the book in FBReader.mBookOpenParameters. OkHttp runs the
     * callback off the main thread, so the button change is posted with runOnUiThread. The button
     * is revealed only when the body parses to code 200 with non-null data whose exist flag is
     * set; failures and other answers leave it as laid out.
     */
    private void loadRuleInfo(){
        String url = ApiConfig.BASE_URL+"/rest/sxreadereink/getAnsQuestionsRuleInfo/"+ FBReader.mBookOpenParameters.bookId;
        url = String.format(Locale.getDefault(), url);
        HttpClient2.getInstance().getAsync(url,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.body()!= null && response.isSuccessful()){
                    ratingData = JsonHelper.fromJson(response.body().string(),ApiResponse.class);
                    if(ratingData!= null && ratingData.code == 200){
                        if( ratingData.data != null )
                        {
                            if(ratingData.data.exist)
                            {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        challengeButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                } else if (response.body() != null) {
                    // An unsuccessful response's body is closed here; on success string() has
                    // already read and closed it.
                    response.body().close();
                }
            }
        });
    }


    /**
     * Resets a non-default font scale to 1 before returning the resources, so text keeps its
     * designed size regardless of the system setting.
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_write_rating) {
            BookRatingPublishActivity.startPublishFrom(BookRatingEnterActivity.this, getClass().getSimpleName());
        } else if (id == R.id.btn_challenge) {
            // ratingData.data is non-null whenever loadRuleInfo has revealed this button; the
            // current user id is copied into it before it is handed over as an extra.
            ratingData.data.userId = FBReader.mBookOpenParameters.userId;
            Intent intent = new Intent(this, TaskChallengeGuideActivity.class);
            intent.putExtra("data", ratingData);
            intent.putExtra("userName",FBReader.mBookOpenParameters.userName);
            startActivity(intent);
        }
    }
    /**
     * Reapplies the font-scale reset before the superclass handles the change.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.book_rating_enter_activity);

        // Full display width in pixels; onTouch splits it into halves.
        windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Logger.d(TAG, "mWindowWidth: " + windowWidth);

        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        ratingImage = (ImageView) findViewById(R.id.img_rating);
        writeButton = (Button) findViewById(R.id.btn_write_rating);
        challengeButton = (Button) findViewById(R.id.btn_challenge);

        mainLayout.setOnTouchListener(this);
        writeButton.setOnClickListener(this);
        ratingImage.setOnClickListener(this);
        challengeButton.setOnClickListener(this);

        loadRuleInfo();
    }

    /**
     * HOME is consumed after broadcasting a request to close system dialogs. DPAD left closes this
     * screen and right opens the rating list; both keys still reach the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Log.e("test", "Activity:" + keyCode + ",event:" + event.getAction());
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		if (keyCode == KeyEvent.KEYCODE_HOME) {
    	        Intent intent = new Intent(Intent.ACTION_MAIN);
    	        intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    	        intent.putExtra("reason", "gohome");
    	        sendBroadcast(intent);
    	        return true;
            }

	        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
	        	finish();
	        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
	            BookRatingListActivity.start(BookRatingEnterActivity.this);
	    	}
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            // A right swipe or a release on the left half closes; this is checked first, so a
            // left-half release closes even after a leftward swipe. Example with width 1080: down
            // 800, up 805 fails both tests here and opens the list because 805 > 540; a release at
            // exactly 540 after travel under 10 does nothing.
            if ((event.getX() - downX >= SWIPE_DISTANCE) || (event.getX() < (windowWidth / 2))) {
                finish();
            } else if ((downX - event.getX() >= SWIPE_DISTANCE) || (event.getX() > (windowWidth / 2))) {
                BookRatingListActivity.start(BookRatingEnterActivity.this);
            }
            break;
        default:
            break;
        }
        
        // Returning false leaves the event unconsumed for the view's own handling.
        return false;
    }
}
