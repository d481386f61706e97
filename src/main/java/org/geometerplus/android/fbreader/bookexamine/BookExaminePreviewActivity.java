/*
 * Shows the questions a user has answered for the current book, one chapter at a time, with a
 * summary of answered and unanswered counts. onCreate reads the starting chapter from the intent
 * and starts LoadChapterTask. That task builds the sorted list of chapters holding at least one
 * answered question, plus the answer-by-question map; refreshChapter then fills the screen for
 * chapterNo. The previous and next buttons step chapterIndex through that list and call
 * refreshChapter again. chapterNo and chapterIndex must stay in step, since button visibility is
 * decided by chapterNo and stepping by chapterIndex.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.examine.ExaminePreviewAdapter;

import common.log.Logger;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

public class BookExaminePreviewActivity extends Activity implements View.OnClickListener {


    private FBReaderApp app;
    /**
     * The chapter shown now; it starts from the intent extra, and is 1 when the extra is absent.
     */
    private int chapterNo;
    /**
     * Position of chapterNo in chapterNos; it stays 0 when the starting chapter has no answered
     * question.
     */
    private int chapterIndex = 0;
    /**
     * Distinct chapter numbers with at least one answered question, sorted ascending.
     */
    private List<Integer> chapterNos = new ArrayList<>();
    /**
     * The current user's answers keyed by question id, filled in the background and read by
     * refreshChapter on the UI thread.
     */
    private Map<String,ExamineAnswer>answersByQuestion = new HashMap<>();

    public static final String EXTRA_CHAPTER_NO = "CHAPTER_NO";
    private static final String TAG = "SelectionBookExamineActivity";

    private TextView statisticsText;
    private ScrollView contentScroll;
    private TextView chapterTitle;
    private LinearLayout cancelLayout;
    private TextView loadingText;
    private TextView nextChapterButton;
    private TextView preChapterButton;
    private TextView chapterInTitle;
    private TextView chapterEndTitle;
    private ListView chapterInList;
    private ListView chapterEndList;

    private ExaminePreviewAdapter chapterInAdapter;
    private ExaminePreviewAdapter chapterEndAdapter;

    /**
     * Answered questions of the shown chapter, split by isChapterEnd; cleared and refilled on
     * every refresh.
     */
    public List<ExamineQuestion> chapterInQuestions = new ArrayList<>();
    public List<ExamineQuestion> chapterEndQuestions = new ArrayList<>();



    //加载已答题的章节列表
    public class LoadChapterTask extends AsyncTask<String, Void, Boolean> {
        @Override
        public void onPreExecute() {
            loadingText.setVisibility(View.VISIBLE);
        }

        @Override
        public Boolean doInBackground(String... params) {
            // Both shared collections are cleared first, so a rerun starts from nothing.
            chapterNos.clear();
            answersByQuestion.clear();

            List<ExamineQuestion> questions = LitePal.where("bookId=?", FBReader.mSyncBook.getOriginalBookId()).find(ExamineQuestion.class,true);
            // All of this user's answers are loaded, not only this book's; only those whose
            // question id appears below take part in the chapter list. For one id, the last answer
            // loaded wins.
            List<ExamineAnswer> answers = LitePal.where("userId=?",FBReader.mSyncBook.getUserId()).find(ExamineAnswer.class);
            for (ExamineAnswer answer:answers) {
                answersByQuestion.put(answer.getQuestionId(),answer);
            }

            for (ExamineQuestion question : questions) {
                // A chapter is listed once, as soon as any of its questions has an answer.
                if(answersByQuestion.containsKey(question.questionId) && !chapterNos.contains(question.chapterNo)){
                        chapterNos.add(question.chapterNo);
                }
            }

            Collections.sort(chapterNos);
            // Finds where the starting chapter sits in the sorted list: for [1, 3, 5] and
            // chapterNo 3, the index is 1.
            for(int i = 0;i < chapterNos.size();i++){
                if(chapterNo == chapterNos.get(i)){
                    chapterIndex = i;
                    break;
                }
            }

            // These lists are cleared after use; the map and the chapter list are what the screen
            // keeps.
            answers.clear();
            questions.clear();


            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            refreshChapter();
            loadingText.setVisibility(View.GONE);
        }


    }
    /**
     * Rebuilds the screen for chapterNo. It needs chapterNos to be non-empty and the chapter to
     * have at least one question, since get(0) on an empty list throws. The buttons compare
     * chapterNo with the first and last entries, so for [1, 3, 5] chapter 1 hides previous and
     * chapter 5 hides next.
     */
    private void refreshChapter() {

        chapterInQuestions.clear();
        chapterEndQuestions.clear();
        if (chapterNo <= chapterNos.get(0)) {
            preChapterButton.setVisibility(View.GONE);
        } else {
            preChapterButton.setVisibility(View.VISIBLE);
        }

        if (chapterNo >= chapterNos.get(chapterNos.size() - 1)) {
            nextChapterButton.setVisibility(View.GONE);
        } else {
            nextChapterButton.setVisibility(View.VISIBLE);
        }

        // The chapter's questions are read from the database on the UI thread; unanswered ones
        // count in the total but are not shown.
        List<ExamineQuestion> questions = LitePal.where("bookId=? and chapterNo=?", FBReader.mSyncBook.getOriginalBookId(), "" + chapterNo).find(ExamineQuestion.class,true);
        int answerCount = 0;
        for (ExamineQuestion question : questions) {
            ExamineAnswer answer = answersByQuestion.get(question.questionId);
            BookExamine book = app.bookExamines.get(question.digestId);

            question.setExamine(book);
            if (answer != null) {
                answerCount++;
                question.setAnswer(answer);
                if (question.isChapterEnd()) {
                    chapterEndQuestions.add(question);
                } else {
                    chapterInQuestions.add(question);
                }
            }
        }
        // Summary example: 5 questions with 3 answered gives the chapter name, total 5, answered 3
        // and unanswered 2; the answered and unanswered parts are each left out when zero.
        StringBuilder content = new StringBuilder(String.format(Locale.getDefault(), "%s闯关结束，共%d题", questions.get(0).chapterName, questions.size()));
        if (answerCount > 0) {
            content.append(String.format(Locale.getDefault(), "，已答%d题", answerCount));
        }
        if (questions.size() - answerCount > 0) {
            content.append(String.format(Locale.getDefault(), "，未答%d题", questions.size() - answerCount));
        }

        content.append("，继续加油哦！");
        statisticsText.setText(content.toString());

        // The adapters get the lists even when they are empty, so rows from the previous chapter
        // disappear; the title is set by whichever section comes last and is filled.
        if (chapterInQuestions.size() > 0) {
            chapterInTitle.setVisibility(View.VISIBLE);
            chapterTitle.setText(String.format("%s答题详情", chapterInQuestions.get(0).chapterName));
            chapterInAdapter.setQuestions(chapterInQuestions);
        } else {
            chapterInTitle.setVisibility(View.GONE);
            chapterInAdapter.setQuestions(chapterInQuestions);
        }


        if (chapterEndQuestions.size() > 0) {
            chapterEndTitle.setVisibility(View.VISIBLE);
            chapterTitle.setText(String.format("%s答题详情", chapterEndQuestions.get(0).chapterName));
            chapterEndAdapter.setQuestions(chapterEndQuestions);
        } else {
            chapterEndTitle.setVisibility(View.GONE);
            chapterEndAdapter.setQuestions(chapterEndQuestions);
        }

        // Returns to the top, so a new chapter is seen from its summary.
        contentScroll.scrollTo(0,0);
    }

    /**
     * Keeps text at the default font scale by resetting the whole resource configuration to
     * defaults whenever the system scale is not 1.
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
        } else if (v.getId() == R.id.tv_next_chapter) {
            // Index and chapter number move together; the bound checks keep taps at either end
            // from going past the list.
            if (chapterIndex + 1 < chapterNos.size()) {
                chapterNo = chapterNos.get(++chapterIndex);
                refreshChapter();
            }
        } else if (v.getId() == R.id.tv_pre_chapter) {
            if (chapterIndex - 1 >= 0) {
                chapterNo = chapterNos.get(--chapterIndex);
                refreshChapter();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources resets the font scale before the framework applies the new configuration.
        if (newConfig.fontScale != 1) {// 系统字体大小不为默认
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Calls an optional device-specific View method by reflection; any failure is swallowed,
        // so the screen still opens.
        try {
            Class<?> clazz = Class.forName("android.view.View");
            Method setUpdate = clazz.getDeclaredMethod("setEinkUpdateStrategy", int.class, int.class, int.class, int.class);
            setUpdate.invoke(null, 3, 132, 132, 132);
        }catch (Exception e) {

        }
        super.onCreate(savedInstanceState);
        //查看时隐藏头部和底部bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bookexamine_preview_activity);
        chapterNo = getIntent().getIntExtra(EXTRA_CHAPTER_NO, 1);
        app = (FBReaderApp) ZLApplication.Instance();
        contentScroll = findViewById(R.id.sv_content);
        chapterTitle = findViewById(R.id.tv_title);
        statisticsText = findViewById(R.id.tv_statistics);
        loadingText = findViewById(R.id.tv_loading);
        cancelLayout = findViewById(R.id.booknote_cancel_btn);
        nextChapterButton = findViewById(R.id.tv_next_chapter);
        preChapterButton = findViewById(R.id.tv_pre_chapter);
        chapterInTitle = findViewById(R.id.tv_chapterin_title);
        chapterEndTitle = findViewById(R.id.tv_chapterend_title);
        chapterInList = findViewById(R.id.lv_chapterin_examines);
        chapterEndList = findViewById(R.id.lv_chapterend_examines);
        chapterInAdapter = new ExaminePreviewAdapter(this);
        chapterEndAdapter = new ExaminePreviewAdapter(this);
        chapterInList.setAdapter(chapterInAdapter);
        chapterEndList.setAdapter(chapterEndAdapter);
        cancelLayout.setOnClickListener(this);
        nextChapterButton.setOnClickListener(this);
        preChapterButton.setOnClickListener(this);
        // Loads the chapter list off the UI thread; refreshChapter runs only after it completes.
        new LoadChapterTask().execute();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "[onKeyDown] keyCode: " + keyCode);
        switch (keyCode) {
            // Home closes this screen and runs the reader's exit action, then falls through to the
            // default handling.
            case KeyEvent.KEYCODE_HOME: {
                finish();
                app.runAction("exit");
            }
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

}
