/*
 * Shows one examine question in a dialog, lets the user pick options and grades the pick on
 * submit. Each constructor loads the question and the current user's stored answer through
 * LitePal. onCreate then finds the views and calls populate to fill them. With a stored answer the
 * dialog opens already graded. Otherwise taps toggle options until submit calls showResult, which
 * grades, saves a new answer and sets the answered flag so the next submit dismisses.
 */
package app.examine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

public class ExamineDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "SelectionBookexamineShowDialog";
    /**
     * Set by showResult; after that, option taps are ignored and submit dismisses instead of
     * grading.
     */
    private boolean answered = false;
    private Context context;
    private LinearLayout resultLayout;

    private ListView examineList;
    private ExamineOptionAdapter optionAdapter;
    private final BookExamine book;
    /**
     * True when the caller supplies the question; it only changes the submit button's label after
     * grading.
     */
    private boolean reviewMode = false;

    private EditText contentView;
    private TextView questionView;
    private TextView correctOptionView;
    private TextView answerResultView;
    private TextView submitButton;
    private TextView tipsView;
    private ImageView closeButton;

    private ExamineQuestion question;
    private ExamineAnswer answer;

    /**
     * Uses the given question and looks up this user's answer to it, which may be null.
     */
    public ExamineDialog(Context context, BookExamine book, ExamineQuestion question) {
        super(context, R.style.dialog);
        this.reviewMode = true;
        this.context = context;
        this.book = book;
        this.question = question;
        answer = LitePal
                .where("userid=? and questionid=?", FBReader.mSyncBook.getUserId(), question.questionId)
                .findFirst(ExamineAnswer.class);
    }

    /**
     * Takes the first question whose digestId equals the book's Uid, with its associations loaded
     * eagerly because of the true flag, then looks up the user's answer the same way.
     */
    public ExamineDialog(Context context, BookExamine book) {
        super(context, R.style.dialog);
        this.reviewMode = false;
        this.context = context;
        this.book = book;
        question = LitePal
                .where("digestId=?", book.Uid)
                .findFirst(ExamineQuestion.class, true);
        answer = LitePal
                .where("userid=? and questionid=?", FBReader.mSyncBook.getUserId(), question.questionId)
                .findFirst(ExamineAnswer.class);
    }

    private void populate() {

        submitButton.setOnClickListener(this);
        examineList.setAdapter(optionAdapter);
        // The book text is shown only when it is longer than five characters; shorter text hides
        // the field.
        if (book.getText().length() > 5) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(book.getText());
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (question.isMuliteChoices()) {
            questionView.setText(String.format(Locale.getDefault(), "【多选】%s", question.content));
        } else {
            questionView.setText(String.format(Locale.getDefault(), "【单选】%s", question.content));
        }
        optionAdapter.setOptions(question.getOptionList(), answer, question.isChoices);
        // An existing answer opens the dialog graded, so in that case neither the close button nor
        // option taps get listeners.
        if (answer != null) {
            showResult();
        } else {
            closeButton.setOnClickListener(this);
            examineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!answered) {
                        optionAdapter.toggleOption(i);
                    }
                }
            });
        }
    }

    /**
     * Grades by comparing the correct and selected order-number strings from the option adapter,
     * hides the tips and close button, and shows the result area.
     */
    private void showResult() {
        boolean isCorrect = false;
        answered = true;
        // After grading, submit is the way out: a close label in review mode and a
        // continue-reading label otherwise.
        if (reviewMode) {
            submitButton.setText("关闭");
        } else {
            submitButton.setText("继续阅读");
        }
        tipsView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        String correctOrderNos = optionAdapter.getCorrectOrderNos();
        String selectedOrderNos = optionAdapter.getSelectedOrderNos();
        if (TextUtils.equals(correctOrderNos, selectedOrderNos)) {
            isCorrect = true;
            answerResultView.setText("太棒了，这道题答对了！");
            correctOptionView.setVisibility(View.GONE);
        } else {
            isCorrect = false;
            correctOptionView.setText(String.format("正确选项：%s", correctOrderNos));
            answerResultView.setText("很可惜，这道题答错了！");
        }
        // A record is saved only when none was loaded, so reopening an answered question grades
        // again without saving. isCorrect is stored as 1 or 0.
        if (answer == null) {
            answer = new ExamineAnswer(question.questionId, FBReader.mSyncBook.getUserId());
            answer.setCorrectAnswer(correctOrderNos);
            answer.setUserAnswer(selectedOrderNos);
            if (isCorrect) {
                answer.setIsCorrect(1);
            } else {
                answer.setIsCorrect(0);
            }
            answer.save();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // The button stays disabled while the click is handled and is enabled again
            // afterwards. Submitting with no selection only shows a toast asking for one.
            v.setEnabled(false);
            if (answered) {
                dismiss();
            } else {
                if (optionAdapter.hasSelection()) {
                    showResult();
                } else {
                    Toast.makeText(context, "请选择答案后再提交", Toast.LENGTH_SHORT).show();
                }
            }
            v.setEnabled(true);
        } else if (v.getId() == R.id.iv_examine_dialog_close) {
            dismiss();
        }

    }

    /**
     * The option adapter is created here and not in the constructors. The views must be found
     * before populate runs, because populate and showResult use all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_examine_dialog);

        optionAdapter = new ExamineOptionAdapter(context);
        submitButton = findViewById(R.id.tv_submit);
        resultLayout = findViewById(R.id.ll_result_content);
        examineList = findViewById(R.id.lv_examine);
        tipsView = findViewById(R.id.tv_tips);
        answerResultView = findViewById(R.id.tv_answer_result);
        questionView = findViewById(R.id.tv_question);
        correctOptionView = findViewById(R.id.tv_correct_option);
        closeButton = findViewById(R.id.iv_examine_dialog_close);
        contentView = findViewById(R.id.book_examine_dialog_content);
        populate();
    }
}
