/*
 * Introduces a book challenge before it starts: it greets the user, shows the rule text from the
 * challenge data and passes that data on to TaskChallengeActivity when the start button is
 * pressed. onCreate binds the views first and then calls populateViews, which reads the "data" and
 * "userName" extras and needs those views to exist. populateViews also logs a function-click
 * record with id 30. The home key is caught to broadcast a request to close system dialogs.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import app.bookrating.EventBus;
import app.cache.DebugLog;
import app.challenge.data.ApiResponse;

import java.util.Locale;

import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.zlibrary.ui.android.R;

public class TaskChallengeGuideActivity extends Activity implements View.OnClickListener {

    private TextView titleView;
    private TextView rulesView;
    private LinearLayout backLayout;
    private Button startButton;
    private ApiResponse challengeData;

    private void populateViews() {
        // The "data" extra must be present, since its user id and rule text are read straight
        // away.
        challengeData = (ApiResponse) getIntent().getSerializableExtra("data");
        FunctionData functionData = new FunctionData(this, "30", challengeData.data.userId, "function_click");
        DebugLog.log("FUN-", new Gson().toJson(functionData));
        String userName = getIntent().getStringExtra("userName");
        // A non-empty name gets a full-width comma, so the title reads as the name, a comma and
        // then the greeting; a missing or empty name leaves the greeting alone.
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        } else {
            userName += "，";
        }
        titleView.setText(String.format(Locale.CHINA, "%s欢迎你参与本书的任务挑战！", userName));
        rulesView.setText(challengeData.data.ansQuestionsRule);

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A font scale other than 1 is reset to the defaults so the layout keeps its fixed text
        // size.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        EventBus.getInstance().register(TaskChallengeGuideActivity.this);
        setContentView(R.layout.task_challenge_guide_activity);
        backLayout = findViewById(R.id.menu_back);
        rulesView = findViewById(R.id.tv_rules);
        titleView = findViewById(R.id.tv_title);
        startButton = findViewById(R.id.btn_start_challenge);
        backLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);

        populateViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_back) {
            finish();
        } else if (id == R.id.btn_start_challenge) {
            // The guide closes as the challenge opens, so Back from the challenge does not return
            // here.
            Intent intent = new Intent(TaskChallengeGuideActivity.this, TaskChallengeActivity.class);
            intent.putExtra("data", challengeData);
            startActivity(intent);
            finish();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test","Activity:"+keyCode+",event:"+event.getAction());
        // On the home key going down, setAction replaces ACTION_MAIN, so the broadcast carries
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason gohome, and returning true keeps the key from
        // reaching super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                intent.putExtra("reason", "gohome");
                sendBroadcast(intent);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
