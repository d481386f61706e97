/*
 * Shows a book's exam results as chapter groups, fourteen per page, and submits the user's answers
 * to the server. onCreate wires the views and starts LoadExamineTask. That task reads questions
 * and answers from the local LitePal database in the background, groups them by chapter and
 * decides whether submitting is allowed; onPostExecute then shows the first page through
 * updatePage. The previous and next buttons move pageIndex and call updatePage again. Submitting
 * posts the filtered answers list as JSON; on success it stores the returned task data locally and
 * opens a non-cancelable dialog whose button closes the reader.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.cache.http.HttpClient2;
import app.cache.http.JsonHelper;

import app.examine.ExamineFinishAdapter;
import app.examine.question.ExamineQuestionGroup;
import app.examine.response.ExamineAnswerResponse;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

import common.log.Logger;
import app.ApiConfig;
import app.reader.core.application.FBReaderApp;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.BookReadTask;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

public class BookExamineFinishActivity extends Activity implements View.OnClickListener {

    private GridView resultGrid;
    /**
     * Chapter groups built by the background load; replaced whole in doInBackground and read on
     * the UI thread by updatePage only after onPostExecute.
     */
    private List<ExamineQuestionGroup> chapters = new ArrayList<>();

    /**
     * Number of chapter groups shown per page; pageIndex is 1-based, so page n covers groups from
     * (n-1)*14 up to n*14.
     */
    private int pageSize = 14;
    private int pageIndex = 1;
    /**
     * Count of chapter groups, not of questions; updatePage clamps the end of the page to it.
     */
    private int totalCount = 0;

    private static final String TAG = "BookRatingActivity";

    private ExamineFinishAdapter adapter;
    private FBReaderApp app;
    private TextView prePageButton;
    private TextView nextPageButton;
    private TextView loadingText;
    private TextView submitButton;
    /**
     * The current book's answers, set by the background load and sent as the request body on
     * submit; it is null until that load has run.
     */
    private List<ExamineAnswer>answers;
    /**
     * Loads and groups the exam data off the UI thread and reports whether every question of the
     * book has an answer, which decides if the submit button is shown.
     */
    public class LoadExamineTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public void onPreExecute() {
            loadingText.setVisibility(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... params) {
            // Question id to answer; when a user has several rows for one id the later one wins
            // here, while bookAnswers keeps all of them.
            Map<String ,ExamineAnswer>answersbyid = new HashMap<>();
            Map<Integer, ExamineQuestionGroup> chapterGroups = new HashMap<>();

            // Questions are fetched with eager loading and ordered by chapterNo; answers are
            // matched only by user id, so the id set below is what limits them to this book.
            List<ExamineQuestion> questions = LitePal.where("bookId=?", FBReader.mSyncBook.getOriginalBookId()).order("chapterNo").find(ExamineQuestion.class,true);
            List<ExamineAnswer> userAnswers = LitePal.where("userid=?",FBReader.mSyncBook.getUserId()).find(ExamineAnswer.class);
            Set<String> questionIds = new HashSet<>();
            for (ExamineQuestion question : questions) {
                questionIds.add(question.questionId);
            }
            List<ExamineAnswer> bookAnswers = new ArrayList<>();

            //按题目编号索引答案
            for (ExamineAnswer userAnswer:userAnswers) {
                if (!questionIds.contains(userAnswer.getQuestionId())) {
                    continue;
                }
                bookAnswers.add(userAnswer);
                answersbyid.put(userAnswer.getQuestionId(),userAnswer);
            }
            // Assigned from the worker thread; onClick reads it later to build the submission
            // body.
            answers = bookAnswers;

            // Questions whose digestId has no entry in app.bookExamines are left out of every
            // group, but they still count in questions.size() for the completeness check below.
            for (ExamineQuestion question : questions) {
                BookExamine examineBook = app.bookExamines.get(question.digestId);
                Log.e("test", "chapterNo1 = " +  question.chapterNo);
                if (examineBook != null) {
                    question.setExamine(examineBook);
                    if (answersbyid.containsKey(question.questionId)) {
                        question.setAnswer(answersbyid.get(question.questionId));
                    }
                    // Questions are grouped by chapterNo; a group keeps the chapterName of the
                    // first question seen for that number.
                    ExamineQuestionGroup questionGroup = chapterGroups.get(question.chapterNo);
                    if (questionGroup == null) {
                        questionGroup = new ExamineQuestionGroup(question.chapterName, question.chapterNo);
                    }
                    questionGroup.getQuestions().add(question);
                    chapterGroups.put(question.chapterNo, questionGroup);
                    Log.e("test", "chapterNo2 = " +  question.chapterNo);
                }
            }

            // The list takes the HashMap's iteration order, not the chapterNo order of the query.
            chapters = new ArrayList<>(chapterGroups.values());
            totalCount = chapters.size();
            chapterGroups.clear();

            // True only when the book has questions and every one has an answer: 10 questions with
            // 10 distinct answered ids gives true, 9 gives false, and 0 questions gives false.
            if (questions.size() > 0 && questions.size() == answersbyid.size()) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
            // Runs here on the UI thread, after chapters and totalCount have been filled.
            updatePage();
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the slice of chapters for pageIndex and sets the buttons: previous is hidden on page
     * 1, and next is hidden once the slice reaches totalCount. With 20 groups on page 2, start is
     * 14 and end 28 is clamped to 20, so six groups show and next is hidden. With no groups the
     * slice is subList(0, 0), an empty page.
     */
    private void updatePage() {
        if (pageIndex > 1) {
            prePageButton.setVisibility(View.VISIBLE);
        } else {
            prePageButton.setVisibility(View.GONE);
        }

        int startIndex = (pageIndex -1) * pageSize;
        int endIndex = pageIndex * pageSize;

        if (endIndex >= totalCount) {
            endIndex = totalCount;
            nextPageButton.setVisibility(View.GONE);
        } else {
            nextPageButton.setVisibility(View.VISIBLE);
        }

        adapter.setItems(chapters.subList(startIndex, endIndex));
    }

    /**
     * Non-cancelable dialog showing the server message. Its only button is the way out: it closes
     * this screen, stores reason in FBReader.mIntentReason and runs the reader's exit action.
     */
    private void showFinishDialog(String message, final String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(BookExamineFinishActivity.this, R.layout.examine_finish_dialog_layout, null);
        TextView tvCancel = view.findViewById(R.id.tv_message);
        tvCancel.setText(message);
        Dialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        // The custom view is installed after show(), once the dialog has built its own layout, so
        // that layout does not replace it.
        dialog.getWindow().setContentView(view);
        view.findViewById(R.id.dialog_gotask_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                FBReader.mIntentReason = reason;
                app.runAction("exit");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false for the up and down keys keeps them from reaching the views, so they do
        // not move focus in the grid; other keys go through as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pins the font scale at the default: whenever the system scale differs from 1, the whole
     * configuration is reset to defaults and applied to the resources, so text sizes in the
     * layouts ignore the system font setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.booknote_cancel_btn) {
            finish();
        } else if (v.getId() == R.id.tv_next_page) {
            // There is no bound check here; updatePage hides next on the last page and previous on
            // page 1, so these taps stay within range.
            pageIndex++;
            updatePage();
        } else if (v.getId() == R.id.tv_pre_page) {
            pageIndex--;
            updatePage();
        } else if (v.getId() == R.id.tv_submit) {
            // The button stays disabled until a failure or a non-200 reply restores it, so a
            // second tap cannot send the answers twice while the request is pending.
            v.setEnabled(false);
            final CharSequence submitLabel = submitButton.getText();
            submitButton.setText("数据提交中");
            // The path carries the reading task id and the user id from the open parameters; the
            // body is the answers list as JSON.
            String url = String.format(Locale.getDefault(), ApiConfig.baseUrl + "/rest/ixdalio/eink/userAnswer/%s/%s",
                    FBReader.mBookOpenParameters.getBookReadTask().getTaskId(), FBReader.mBookOpenParameters.userId);
            HttpClient2.getInstance().postJsonAsync(url, JsonHelper.toJson(answers), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BookExamineFinishActivity.this, "提交数据失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                            submitButton.setEnabled(true);
                            submitButton.setText(submitLabel);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // With no body the method returns, and the button stays disabled with its
                    // in-progress label.
                    if (response.body() == null) {
                        return;
                    }
                    String json = response.body().string();
                    ExamineAnswerResponse responseMsg = JsonHelper.fromJson(json, ExamineAnswerResponse.class);
                    // The local task is updated and saved only for code 200 with non-null data.
                    // Any other code re-enables the submit button.
                    if (responseMsg.code == 200) {
                        // Code 200 with no data also returns without restoring the button.
                        final BookReadTask bookReadTask = responseMsg.data;
                        if (bookReadTask == null) {
                            return;
                        }
                        // The current task is updated from the reply and saved on this worker
                        // thread, before the UI is touched.
                        FBReader.mBookOpenParameters.getBookReadTask().updateContent(bookReadTask.getContent(),
                                bookReadTask.getDiscussTaskNum(),
                                bookReadTask.getEndTime(),
                                bookReadTask.isIfChoose(),
                                bookReadTask.getMessage(),
                                bookReadTask.getFairyName(),
                                bookReadTask.isPop(),
                                bookReadTask.getProgressNo(),
                                bookReadTask.getRankNo(),
                                bookReadTask.getTaskId());
                        FBReader.mBookOpenParameters.getBookReadTask().save();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitButton.setText("传输完成");
                                // The dialog shows the reply's content, and the reply's task id
                                // becomes the exit reason.
                                showFinishDialog(bookReadTask.getContent(), bookReadTask.getTaskId());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitButton.setEnabled(true);
                                submitButton.setText(submitLabel);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the font scale before the framework handles the new
        // configuration.
        if (newConfig.fontScale != 1) {// 系统字体大小不为默认
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tries a device-specific static View method through reflection; where it does not exist
        // the exception is swallowed and the screen opens as usual.
        try {
            Class<?> clazz = Class.forName("android.view.View");
            Method setUpdate = clazz.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            setUpdate.invoke(null, 3, 132, 132, 132);
        }catch (Exception e) {

        }
        super.onCreate(savedInstanceState);
        //查看时隐藏头部和底部bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.book_finish_activity);
        submitButton = findViewById(R.id.tv_submit);
        prePageButton = findViewById(R.id.tv_pre_page);
        nextPageButton = findViewById(R.id.tv_next_page);
        loadingText = findViewById(R.id.tv_loading);
        resultGrid = findViewById(R.id.gv_examine_result);
        adapter = new ExamineFinishAdapter(this);
        resultGrid.setAdapter(adapter);
        // app must be set before the load task starts, since doInBackground reads
        // app.bookExamines.
        app = (FBReaderApp) ZLApplication.Instance();
        findViewById(R.id.booknote_cancel_btn).setOnClickListener(this);
        prePageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Runs once per creation; until it finishes, the loading text is shown and chapters is
        // empty.
        new LoadExamineTask().execute();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "[onKeyDown] keyCode: " + keyCode);
        switch (keyCode) {
            // Home finishes this screen and runs the exit action, then the key still goes on to
            // the default handling.
            case KeyEvent.KEYCODE_HOME: {
                finish();
                app.runAction("exit");
            }
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

}
