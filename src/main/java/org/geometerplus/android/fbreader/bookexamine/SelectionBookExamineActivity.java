/*
 * Shows the questions of one chapter-end examine point as a list and lets the user submit answers
 * or review them. openOnPage runs from the reader and starts this activity with the examine point
 * in the intent, which onCreate reads back through ActionIntents. onCreate loads the questions and
 * the current user's stored answers through LitePal and hands them to ExamineAdapter. The answered
 * flag then decides whether the submit button checks answers or opens BookExaminePreviewActivity.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;

import common.log.Logger;
import app.reader.api.ActionIntents;
import app.examine.ExamineAdapter;
import app.examine.ExamineDialog;
import app.reader.core.application.FBReaderApp;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

import reader.core.text.view.model.BookPosition;

public class SelectionBookExamineActivity extends Activity implements
        OnClickListener {
    private final static String TAG = "SelectionBookExamineActivity";

    private TextView submitButton;

    private ExamineAdapter adapter;

    private BookExamine bookExamine;

    private FBReaderApp application;

    /**
     * Switches the submit button between checking answers and opening the preview. It is set in
     * onCreate when any stored answer exists, or in onClick once every question has a choice.
     */
    private boolean answered = false;

    /**
     * Questions of the current examine point in orderno order. onClick reads chapterNo from the
     * first entry, so this list must be set by onCreate before any click.
     */
    private List<ExamineQuestion> questions;


    /**
     * Run by the reader before it turns forward off a page: an examine point on the page whose
     * questions the user hasn't answered opens first, a chapter's end here, any other in ExamineDialog.
     */
    public static boolean openOnPage(Activity reader, FBReaderApp app) {
        BookPosition start = app.textView.getStartPosition(), end = app.textView.getEndPosition();
        for (BookExamine examine : app.bookExamines.values()) {
            // Rebuilds the examine point's stored paragraph, element and char triple as a position
            // on the current view, so it can be compared with the visible range.
            BookPosition at = new BookPosition(app.textView, examine.ParagraphIndex, examine.ElementIndex, examine.CharIndex);
            ExamineQuestion first = LitePal.where("digestId=?", examine.Uid).findFirst(ExamineQuestion.class);
            // Skips points outside the half-open range from start to end, points with no
            // questions, and points whose first question already has an answer row for the current
            // user. Only the first question is checked, so a set counts as answered once that
            // question has an answer.
            if (at.compareTo(start) < 0 || at.compareTo(end) >= 0 || first == null || LitePal.where("userid=? and questionid=?",
                    FBReader.mSyncBook.getUserId(), first.questionId).count(ExamineAnswer.class) > 0) {
                continue;
            }
            if (examine.isChapterEnd()) {
                reader.startActivity(new Intent(reader, SelectionBookExamineActivity.class).putExtra(ActionIntents.EXTRA_BOOK_EXAMINE, examine));
            } else {
                new ExamineDialog(reader, examine).show();
            }
            // The first matching point ends the scan, so each call opens at most one screen. False
            // tells the caller that nothing was shown.
            return true;
        }
        return false;
    }

    @Override
    public Resources getResources() {
        // Any font scale other than 1 replaces the whole configuration with defaults, not just
        // fontScale. As a result, this screen's text ignores the system font size setting.
        final Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            final Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration,
                    resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.booknote_cancel_btn) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            // In review mode the button opens the preview for the first question's chapter and
            // closes this screen. With an empty question list it does nothing.
            if(answered){
                if(questions.size() > 0){
                    Intent intent = new Intent(this, BookExaminePreviewActivity.class);
                    intent.putExtra("CHAPTER_NO", questions.get(0).chapterNo);
                    startActivity(intent);
                    finish();
                }
            }
            else{
                // On the first press the adapter decides whether every question has a choice. Only
                // then does the button switch to review mode. Otherwise a toast asks for an answer
                // and the mode stays unchanged.
                if(adapter.checkAllAnswered()) {
                    answered = true;
                    submitButton.setText("查看答题详情");
                }
                else {
                    Toast.makeText(this, "请选择答案后再提交", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect of resetting the shared Resources before the base
            // class handles the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reflectively calls a static View method with fixed arguments before the window is set
        // up. Any exception, such as the method not existing in this device's framework, is
        // swallowed so the screen still opens.
        try {
            Class<?> clz = Class.forName("android.view.View");
            Method setEinkUpdateStrategy = clz.getDeclaredMethod("setEinkUpdateStrategy",
                    new Class[] {int.class, int.class, int.class, int.class});
                    setEinkUpdateStrategy.invoke(null, new Object[] {3, 132, 132, 132});
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bookexamine_activity);
        final Intent intent = getIntent();
        application = (FBReaderApp) ZLApplication.Instance();

        // The intent must carry the examine point, because its Uid is used below without a null
        // check.
        bookExamine = ActionIntents.getBookExamine(intent);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        adapter = new ExamineAdapter(this);
        final ListView listView = (ListView) findViewById(R.id.lv_examines);
        listView.setAdapter(adapter);

        // The true flag asks LitePal for eager loading, so each question comes back with its
        // associated records. orderno fixes the display order.
        questions = LitePal.where("digestId=?", bookExamine.Uid).order("orderno").find(ExamineQuestion.class, true);
        for(ExamineQuestion question : questions){
            // Does one lookup per question for the current user's stored answer. setAnswer
            // receives null when there is none, and a single hit is enough to open in review mode.
            ExamineAnswer questionAnswer = LitePal.where("userid=? and questionid=?",
                    FBReader.mSyncBook.getUserId(), question.questionId).findFirst(ExamineAnswer.class);
            question.setAnswer(questionAnswer);
            if(questionAnswer != null){
                answered = true;
            }
        }
        adapter.updateQuestions(questions);

        submitButton.setOnClickListener(this);
        if(answered){
            submitButton.setText("查看答题详情");
        }

        if(questions.size() > 0){
            ((TextView)findViewById(R.id.tv_title)).setText(questions.get(0).chapterName);
        }

        findViewById(R.id.booknote_cancel_btn).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(TAG, "[onKeyDown] keyCode: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            // Home closes this screen and then asks the reader application to run its exit action.
            // The event still goes on to the base class.
            application.runAction("exit");
        }
        return super.onKeyDown(keyCode, event);
    }

}
