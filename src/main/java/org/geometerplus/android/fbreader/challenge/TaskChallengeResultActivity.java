/*
 * Shows the outcome of a finished question challenge. onCreate reads a user id and a serialized
 * list of question items from the launching Intent and hands the list to a preview adapter, which
 * a LinearLayoutForListView expands into rows. It then counts correct and wrong answers to fill a
 * one-line summary. getResources and onConfigurationChanged together keep the font scale at the
 * default, so the system text-size setting does not enlarge this layout. Tapping the cancel area
 * closes the screen through onClick.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import app.cache.DebugLog;

import app.reader.core.common.font.Book_TypefaceAidl;
import app.challenge.data.BookQuestions;
import app.challenge.ui.ChallengePreviewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.challenge.utils.LinearLayoutForListView;
import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 挑战结果界面
 */
public class TaskChallengeResultActivity extends Activity implements View.OnClickListener {
    private TextView rateText;
    private ChallengePreviewAdapter answerAdapter;
    private List<BookQuestions.QuestionData.QuestionItem> examines = new ArrayList<>();
    private LinearLayout cancelLayout;
    private ScrollView scrollView;
    private float scrollOffset = 0;
    private String userId;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fontScale other than 1 is replaced by a default Configuration, whose fontScale is 1,
        // so text renders at normal size. updateConfiguration changes this Resources object in
        // place, so later lookups see the reset value too.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//在这里设置为默认的正常大小的文字
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.booknote_cancel_btn:
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets the font scale before the base class handles the new
        // configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before setContentView inflates the layout.
        Book_TypefaceAidl.prepare();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.task_challenge_result_activity);

        this.userId = getIntent().getStringExtra("userId");
        // When the Intent has no "data" extra, the list stays the empty ArrayList from the field
        // initializer, so the adapter and the counting loop see zero items rather than null. The
        // cast is unchecked: every element must be a QuestionItem.
        Serializable examinesSerializable = getIntent().getSerializableExtra("data");
        if (examinesSerializable != null)
            examines = (List) examinesSerializable;

        rateText = (TextView) findViewById(R.id.tv_answer_rate);
        cancelLayout = (LinearLayout) findViewById(R.id.booknote_cancel_btn);
        LinearLayoutForListView examineListView = (LinearLayoutForListView) findViewById(R.id.lv_examines);

        answerAdapter = new ChallengePreviewAdapter(this);
        answerAdapter.setQuestions(examines);
        examineListView.setAdapter(answerAdapter);

        cancelLayout.setOnClickListener(this);

        // 计算挑战结果
        int correctNum = 0;
        int wrongNum = 0;
        // Each item goes into exactly one counter, so correctNum plus wrongNum equals
        // examines.size(). Every item needs a non-null answerBean.
        for (BookQuestions.QuestionData.QuestionItem examine : examines) {
            if (examine.answerBean.isAnswerCorrect()) {
                correctNum++;
            } else {
                wrongNum++;
            }
        }

        // An empty list maps to 0 so nothing is divided by zero. For example, 7 correct out of 9
        // gives 77.77…, which the %.1f format shows as 77.8; Locale.CHINA fixes the decimal
        // separator as a dot.
        double correctRate = examines.isEmpty() ? 0 : correctNum * 100.0d / examines.size();
        rateText.setText(String.format(Locale.CHINA, "正确率%.1f%%  答对%d题，答错%d题", correctRate, correctNum, wrongNum));

        // Builds a click record with code "32" and the user id; its JSON form is written to the
        // debug log.
        FunctionData f = new FunctionData(this, "32", this.userId, "function_click");
        Gson gson = new Gson();
        String fjson = gson.toJson(f);
        DebugLog.log("FUN-", fjson);
    }
}
