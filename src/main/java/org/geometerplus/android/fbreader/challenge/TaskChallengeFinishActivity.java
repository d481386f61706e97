/*
 * Shows the outcome of a challenge that TaskChallengeActivity passes in through the "success",
 * "data" and optional "questionData" extras. showResult picks the image, the title and the label
 * of the single action button from passed. That button opens TaskChallengeResultActivity with the
 * question list when the challenge was passed and the list is present. Otherwise it logs a click
 * record and starts TaskChallengeActivity again with the same challenge data, and both paths close
 * this screen.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import app.bookrating.EventBus;
import app.cache.DebugLog;
import app.challenge.data.ApiResponse;
import app.challenge.data.BookQuestions;

import java.io.Serializable;
import java.util.List;

import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 任务挑战考试结果的Activity
 */
public class TaskChallengeFinishActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private ImageView statusImage;
    private Button restartButton; //再次挑战

    private boolean passed = false;
    /**
     * Null when no questionData extra came in, as after a timeout, in which case the button starts
     * a new attempt.
     */
    private List<BookQuestions.QuestionData.QuestionItem> questions; //来自接口的问题数据
    private ApiResponse challengeData;

    /**
     * 显示挑战结果
     */
    private void showResult() {
        if (passed) {
            statusImage.setImageResource(R.drawable.challenge_success);
            titleView.setText("恭喜你，挑战成功！");
            restartButton.setText("答题详情");
        } else {
            statusImage.setImageResource(R.drawable.challenge_failer);
            titleView.setText("很遗憾，挑战失败！");
            restartButton.setText("再次挑战");
        }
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
        EventBus.getInstance().register(TaskChallengeFinishActivity.this);
        setContentView(R.layout.task_challenge_finish_activity);

        // A missing extra counts as a failure.
        passed = getIntent().getBooleanExtra("success", false);
        challengeData = (ApiResponse) getIntent().getSerializableExtra("data");
        Serializable questionData = getIntent().getSerializableExtra("questionData");
        if (questionData != null) {
            questions = (List<BookQuestions.QuestionData.QuestionItem>) questionData;
        }

        titleView = findViewById(R.id.tv_title);
        restartButton = findViewById(R.id.btn_restart);
        statusImage = findViewById(R.id.iv_change_status);
        restartButton.setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.menu_back).setOnClickListener(this);

        showResult();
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
        switch (view.getId()) {
            case R.id.menu_back:
            case R.id.btn_exit:
                finish();
                break;
            case R.id.btn_restart:
                // Passing alone is not enough: without the question list the button falls back to
                // starting a new attempt, even though its label then reads 答题详情.
                if (passed && questions != null) {
                    Intent intent = new Intent(TaskChallengeFinishActivity.this, TaskChallengeResultActivity.class);
                    intent.putExtra("userId", challengeData.data.userId);
                    intent.putExtra("data", (Serializable) questions);
                    startActivity(intent);
                } else {
                    // Before retrying, a function-click record with id 31 and the user id is built
                    // and written to the debug log as JSON.
                    FunctionData functionData = new FunctionData(this, "31", challengeData.data.userId, "function_click");
                    DebugLog.log("FUN-", new Gson().toJson(functionData));
                    Intent intent = new Intent(TaskChallengeFinishActivity.this, TaskChallengeActivity.class);
                    intent.putExtra("data", challengeData);
                    startActivity(intent);
                }
                // Closing this screen on both paths means Back from the next screen does not come
                // back to this result.
                finish();
                break;
        }

    }
}
