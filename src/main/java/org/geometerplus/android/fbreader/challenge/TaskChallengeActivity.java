/*
 * Runs a timed quiz for one book: it reads the challenge passed in the "data" extra, downloads a
 * random set of questions, shows them one at a time and posts the collected answers once the last
 * one is confirmed. onCreate calls loadQuestions, whose success callback starts the countdown and
 * shows the first question. Each confirmed answer in onClick goes to showNextQuestion, which
 * either advances or, past the end, submits. The countdown runs on a java.util.Timer thread that
 * posts the seconds left to TimerHandler for display, and it opens TaskChallengeFinishActivity
 * with success false when time runs out. The timer is cancelled in onPause and rebuilt in onResume
 * from remainingTime, while submitting blocks a second submission until the POST fails.
 */
package org.geometerplus.android.fbreader.challenge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.ApiConfig;
import app.cache.http.HttpClient2;
import app.cache.http.JsonHelper;
import app.challenge.data.AnswerBean;
import app.challenge.data.ApiResponse;
import app.challenge.data.BookQuestions;
import app.challenge.data.RecordResponse;
import app.challenge.ui.ChallengeAdapter;
import common.log.Logger;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 任务挑战考试的Activity
 */
public class TaskChallengeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "SelectionBookExamineActivity";

    private TextView loadingView; //加载数据的加载view
    private TextView submitView; //提交的view
    private TextView lastTimeView; //考试剩余时间的显示view
    private TextView bookDigestView; //书摘的View
    private TextView questionView;  //题目的View
    private ListView examineList;  //选项列表的View

    private ChallengeAdapter adapter;  //选项列表用到的Adapter
    /**
     * Created here so the first onResume finds it non-null; onPause cancels and nulls it, and
     * onResume then makes a new one because a cancelled Timer cannot schedule tasks again.
     */
    private Timer timer = new Timer();
    /**
     * Answers in the order they were given, one per question; onClick swaps out an earlier answer
     * to the same question, and the whole list is posted as JSON after the last question.
     */
    private List<AnswerBean> answers = new ArrayList<>(); //答题的结果数据
    private ApiResponse challengeData; //挑战任务的书籍数据
    /**
     * Null until loadQuestions succeeds, and showNextQuestion does nothing while it is null or
     * empty.
     */
    private List<BookQuestions.QuestionData.QuestionItem> questions; //来自接口的问题数据
    private TimerHandler timerHandler;
    private BookQuestions.QuestionData.QuestionItem currentQuestion;
    /**
     * Index of the next question to show, so after showNextQuestion it equals the number shown so
     * far, e.g. 3 while the third of five is on screen.
     */
    private int questionIndex = 0;
    private FBReaderApp app;
    private Toast toast = null;

    /**
     * Counts down once per timer tick and reaches -1 on timeout; onClick tests it with > 0 to
     * decide whether to ask before leaving.
     */
    private int remainingTime = 0; //剩余考试时长，单位是s
    /**
     * Set once the countdown has begun, so onResume restarts it only after the questions have
     * loaded.
     */
    private boolean countdownStarted = false;
    /**
     * True from the start of a submission until a failure callback resets it; onClick ignores the
     * submit button meanwhile.
     */
    private boolean submitting = false;

    /**
     * Created on the main thread in onCreate, so ticks sent from the Timer thread are drawn on the
     * UI thread; the weak reference keeps queued messages from holding on to a finished activity.
     */
    public static class TimerHandler extends Handler {
        private WeakReference<TaskChallengeActivity> activityRef;

        private TimerHandler(TaskChallengeActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg){
            TaskChallengeActivity activity = activityRef.get();
            if(activity != null){
                // The seconds left travel in msg.what rather than being read from the activity
                // field, which the timer thread keeps changing.
                int remainingTime = msg.what;

                    // Example: 3725 s gives hour 1, minute (3725 - 3600) / 60 = 2 and 3725 % 60 =
                    // 5, shown as 01：02：05; 125 s gives hour 0 and is shown as 02：05 without the
                    // hour part.
                    int hour = remainingTime / 3600;
                    int minute = (remainingTime - 3600 * hour) / 60;
                    if (hour > 0) {
                        activity.lastTimeView.setText(String.format(Locale.CHINA, "%02d：%02d：%02d",hour,minute,remainingTime%60));
                    } else {
                        activity.lastTimeView.setText(String.format(Locale.CHINA, "%02d：%02d",minute,remainingTime%60));
                    }
            }
       }
    }
    /**
     * 显示考试倒计时时间
     * @param seconds 单位是秒
     */
    private void startCountdown(int seconds){
        // Stored even when no timer exists, so onResume can start the countdown from this value
        // later.
        remainingTime = seconds;
        countdownStarted = true;
        // While paused there is no timer; onResume starts the countdown from remainingTime.
        if (timer == null) {
            return;
        }
        // Runs at once and then every 1000 ms. The post-decrement tests the old value, so from 60
        // the first tick shows 59, the tick after 0 is shown ends the challenge, and remainingTime
        // ends at -1.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingTime-- > 0) {
                    timerHandler.sendEmptyMessage(remainingTime);
                } else {
                    // Time is up: the finish screen gets success false and the challenge data, but
                    // no question list.
                    timer.cancel();
                    Intent intent = new Intent(TaskChallengeActivity.this, TaskChallengeFinishActivity.class);
                    intent.putExtra("success", false);
                    intent.putExtra("data", challengeData);
                    startActivity(intent);
                    finish();
                }
            }
        }, 0, 1000);
    }

    /**
     * 从接口加载题目数据
     */
    private void loadQuestions() {
        // Asks for questionNum random questions of the challenge's book; both values come from the
        // ApiResponse passed in.
        String url = String.format(Locale.getDefault(), ApiConfig.BASE_URL + "/rest/sxreadereink/getRandomBookQuestions/" +
                challengeData.data.bookId + "?size=" + challengeData.data.questionNum);
        HttpClient2.getInstance().getAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setText("获取数据失败，请稍后重试！");
                        showToast("获取数据失败，请稍后重试！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an HTTP success with a body, code 200 in the parsed JSON and a non-null
                // data block leads on; any other parsed result leaves the loading text showing and
                // starts no countdown.
                if (response.body() != null && response.isSuccessful()) {
                    BookQuestions bookQuestions = JsonHelper.fromJson(response.body().string(), BookQuestions.class);
                    if (bookQuestions != null && bookQuestions.code == 200) {
                        BookQuestions.QuestionData data = bookQuestions.data;
                        if (data != null) {
                            // Assigned before the UI runnable is posted, so the list is in place
                            // when showNextQuestion runs.
                            questions = data.questions;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingView.setVisibility(View.GONE);
                                    // challengeData.data.time is taken as seconds, and the
                                    // countdown starts only once there are questions to answer.
                                    startCountdown(challengeData.data.time);
                                    showNextQuestion();
                                }
                            });
                        }
                    }

                } else {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setText("获取数据失败，请稍后重试！");
                            showToast("获取数据失败，请稍后重试！");
                        }
                    });
                }

            }
        });
    }

    /**
     * 显示下一道题
     */
    private void showNextQuestion() {
        // With a null or empty list nothing is shown and nothing is submitted.
        if (questions != null && !questions.isEmpty()) {
            int size = questions.size();
            if (size > questionIndex) {
                // The post-increment moves questionIndex past the question just taken, which the
                // button label below relies on.
                currentQuestion = questions.get(questionIndex++);
                if (TextUtils.isEmpty(currentQuestion.bookdigestText)) {
                    bookDigestView.setVisibility(View.GONE);
                } else {
                    bookDigestView.setVisibility(View.VISIBLE);
                    bookDigestView.setText(currentQuestion.bookdigestText);
                }
                // isChoices equal to 1 marks a multiple-choice question and any other value a
                // single-choice one; the same flag goes to the adapter so it can select options
                // accordingly.
                if (currentQuestion.isChoices == 1) {
                    questionView.setText(currentQuestion.orderNo + ".【多选题】" + currentQuestion.content);
                } else {
                    questionView.setText(currentQuestion.orderNo + ".【单选题】" + currentQuestion.content);
                }

                adapter.setItems(currentQuestion.optionList, currentQuestion.isChoices);
                // When the question just shown is the last, the button reads 提交, otherwise 下一题,
                // followed by the position, e.g. 提交(5/5) or 下一题(2/5).
                submitView.setText(String.format(Locale.CHINA,"%s(%d/%d)", size == questionIndex ? "提交" : "下一题", questionIndex, questions.size()));
            } else {
                // Reached when the button is pressed on the last question: the answers are posted,
                // and submitting stays true unless a failure callback clears it.
                submitting = true;
                String url = String.format(Locale.getDefault(), ApiConfig.BASE_URL + "/rest/sxreadereink/saveUserAnsBookQuestions");
                HttpClient2.getInstance().postJsonAsync(url, JsonHelper.toJson(answers), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitting = false;
                                showToast("提交数据失败，请稍后重试！");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any body that does not parse to code 200, an HTTP error body included,
                        // falls through to the failure toast below.
                        if (response.body() != null) {
                            final RecordResponse record = JsonHelper.fromJson(response.body().string(), RecordResponse.class);
                            if (record != null && record.code == 200) { //保存成功
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(TaskChallengeActivity.this, TaskChallengeFinishActivity.class);
                                        // The finish screen treats a non-empty recordId as a pass;
                                        // the cast of questions needs the list object to implement
                                        // Serializable.
                                        intent.putExtra("success", !TextUtils.isEmpty(record.data.recordId));
                                        intent.putExtra("questionData", (Serializable) questions);
                                        intent.putExtra("data", challengeData);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                // Returning here skips the failure toast below, since this
                                // submission succeeded.
                                return;
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitting = false;
                                showToast("提交数据失败，请稍后重试！");
                            }
                        });

                    }
                });
            }
        }

    }

    /**
     * 显示考试退出弹框
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.challenge_exit_dialog_layout, null);
        // The dialog is shown before its window content is replaced with the inflated layout, and
        // it cannot be cancelled, so only its two buttons close it.
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Leaving finishes the activity, and onPause then stops the countdown timer.
                finish();
            }
        });
    }

    private void showToast(String msg) {
        // One Toast is reused, so a new message replaces the text of the current one instead of
        // queuing another.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Whenever the font scale differs from 1, the configuration is reset to defaults so the
        // layouts keep their fixed text size; setToDefaults resets every field, not only
        // fontScale.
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
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.task_challenge_activity);

        // The challenge data must be present, since loadQuestions, the countdown and onClick all
        // read its data fields.
        challengeData = (ApiResponse) getIntent().getSerializableExtra("data");
        app = (FBReaderApp) ZLApplication.Instance();
        timerHandler = new TimerHandler(this);

        loadingView = findViewById(R.id.tv_loading);
        submitView = findViewById(R.id.tv_submit);
        lastTimeView = findViewById(R.id.tv_last_time);
        bookDigestView = findViewById(R.id.tv_bookdigest);
        questionView = findViewById(R.id.tv_question);
        examineList = findViewById(R.id.lv_examine);
        adapter = new ChallengeAdapter(this);
        examineList.setAdapter(adapter);

        submitView.setOnClickListener(this);

        // Tapping a row toggles that option in the adapter, which alone holds the selection read
        // back on submit.
        examineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                adapter.toggleSelection(position);
            }
        });
        findViewById(R.id.booknote_cancel_btn).setOnClickListener(this);
        loadQuestions();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the default font scale before the base class handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Logger.log(TAG, "[onKeyDown] keyCode: " + keyCode);

        // The home key leaves the challenge and runs the application's exit action, and the key is
        // still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            app.runAction("exit");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while paused; remainingTime keeps the seconds left for onResume.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // Looks up a static method on View named setEinkUpdateStrategy that takes four ints,
            // and calls it by reflection with null as receiver; if the lookup or the call fails,
            // the exception is swallowed and resume goes on.
            Class<?>[] orderTypes = new Class[4];
            orderTypes[0] = Integer.TYPE;
            orderTypes[1] = Integer.TYPE;
            orderTypes[2] = Integer.TYPE;
            orderTypes[3] = Integer.TYPE;

            Class mView = Class.forName("android.view.View");

            Method tdMethod = mView.getDeclaredMethod("setEinkUpdateStrategy", orderTypes);
            tdMethod.invoke(null, new Object[]{
                    Integer.valueOf(3), Integer.valueOf(132), Integer.valueOf(132), Integer.valueOf(132)
            });
        }
        catch (Exception e)
        {
        }
        // A new timer is made only after onPause has dropped the old one, and the countdown
        // resumes from remainingTime only if it had begun.
        if (timer == null) {
            timer = new Timer();
            if (countdownStarted) {
                startCountdown(remainingTime);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.booknote_cancel_btn) {
            // Before questions load, or after a timeout, remainingTime is not above 0 and the
            // activity closes without asking.
            if (remainingTime > 0) {
                showExitDialog();
            } else {
                finish();
            }

        } else if (view.getId() == R.id.tv_submit) { //提交
            if (submitting) {
                return;
            }
            // Both strings come from the adapter's current selection; an empty one means no option
            // is chosen yet, so the question stays on screen.
            String bookQuestionItemId = adapter.getSelectedOrderNos();
            String bookQuestionOptionId = adapter.getCheckedOrderNos();
            if (TextUtils.isEmpty(bookQuestionItemId) || TextUtils.isEmpty(bookQuestionOptionId)) {
                showToast("别心急，先完成这道题~");
                return;
            }
            if (currentQuestion != null) {
                // The answer is both stored on the question and appended to answers, replacing any
                // earlier answer to it; showNextQuestion then either advances or posts the list.
                AnswerBean answerBean = new AnswerBean(bookQuestionItemId,
                        bookQuestionOptionId, challengeData.data.userId, currentQuestion.questionId, currentQuestion.orderNo);
                answers.remove(currentQuestion.answerBean);
                currentQuestion.answerBean = answerBean;
                answers.add(answerBean);
                showNextQuestion();
            } else {
                showToast("别心急，先完成这道题~");
            }
        }
    }
}
