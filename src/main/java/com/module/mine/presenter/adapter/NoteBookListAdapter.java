/*
 * Shows wrong-answer notebook entries. Each row has a correct/wrong icon, a styled notice line,
 * the numbered question text, a source line, and a nested non-scrolling list of answer options.
 * bindData works out a status for each option by comparing its orderNo with the item's answer
 * strings. It then refills the nested NoteBookOptionAdapter, whose holders pick colours from that
 * status.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.util.BracketFormatter;
import app.data.bean.BookQuestionDetail;
import app.data.bean.StudentAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NoteBookListAdapter extends AdapterPresenter<BookQuestionDetail> {
  public NoteBookListAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    return new NoteBookViewHolder(parent, R.layout.item_note_book_list, viewType);
  }

  public static class NoteBookViewHolder extends BaseViewHolder<BookQuestionDetail> {

    public ImageView statusIcon;
    public TextView questionText;
    public TextView answerNoticeText;
    public TextView bookNameTip;
    public NoteBookOptionAdapter optionAdapter;

    public NoteBookViewHolder(ViewGroup parent, int res, int viewType) {
      super(parent, res, viewType);
      statusIcon = get(R.id.iv_status);
      questionText = get(R.id.tv_question_content);
      RecyclerView optionList = get(R.id.recycler_view_answer);
      answerNoticeText = get(R.id.tv_answer_notice);
      bookNameTip = get(R.id.tv_book_name_tip);
      optionAdapter = new NoteBookOptionAdapter(getContext());
      // Vertical scrolling is turned off for the nested option list so it lays out at full height
      // inside the outer row instead of scrolling on its own.
      optionList.setLayoutManager(new LinearLayoutManager(getContext()) {
        @Override
        public boolean canScrollVertically() {
          return false;
        }
      });
      optionList.setAdapter(optionAdapter);
    }

    private SpannableString buildCorrectSpan() {
      int start = 0;
      // 4 is the full length of "回答正确", so both spans cover the whole notice.
      int end = 4;
      SpannableString span = new SpannableString("回答正确");
      span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      return span;
    }

    /**
     * Produces four styled segments whose bounds are the running lengths of the joined pieces.
     * With correct "A" and user "B", the text is 16 characters long. The spans fall at 0–6 as a
     * grey prefix, 6–7 for "A" in bold theme colour, 7–15 as grey text, and 15–16 for "B" in bold
     * red.
     */
    private SpannableString buildWrongSpan(String correctAnswer, String userAnswer) {
      String[] wrongTxt = new String[]{
          "正确选项为 ",
          correctAnswer,
          " ，学生选项为 ",
          userAnswer
      };
      StringBuilder wrongStr = new StringBuilder();
      for (String string : wrongTxt) {
        wrongStr.append(string);
      }
      SpannableString span = new SpannableString(wrongStr);

      int start = 0;
      // 6 is the length of "正确选项为 " (five characters and a space).
      int end = 6;
      span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

      start = end;
      // Each end is recomputed by concatenating the same pieces, so it stays aligned with the
      // StringBuilder text whatever the answers' lengths. A null answer becomes the text "null" in
      // both the builder and the concatenation.
      end = ("正确选项为 " + correctAnswer).length();
      span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.themeColor)),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

      start = end;
      end = ("正确选项为 " + correctAnswer + " ，学生选项为 ").length();
      span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

      start = end;
      end = ("正确选项为 " + correctAnswer + " ，学生选项为 " + userAnswer).length();
      span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      return span;
    }

    @Override
    public void bindData(BookQuestionDetail item) {
      // Only isCorrect equal to 1 counts as correct; any other value gets the wrong icon and the
      // comparison text.
      if (item.isCorrect == 1) {
        statusIcon.setImageResource(R.drawable.ic_question_correct);
        answerNoticeText.setText(buildCorrectSpan());
      } else {
        statusIcon.setImageResource(R.drawable.ic_question_error);
        answerNoticeText.setText(buildWrongSpan(item.correctAnswer, item.userAnswer));
      }
      questionText.setText(String.format(Locale.getDefault(),
          "%1$s. %2$s",
          item.orderNo + "",
          BracketFormatter.formatQuestion( item.isChoices, item.content)));
      bookNameTip.setText(String.format("来自《%1$s》伴读计划%2$s", item.bookName, item.checkpointsName));

      // The holder is recycled, so options from the previous question are cleared before the new
      // ones are added.
      optionAdapter.clear();
      List<StudentAnswer> optionList = new ArrayList<>();
      // Matching uses String.contains, so multi-choice answers such as "AC" work as strings of
      // order numbers. With user "AC" and correct "A", option A becomes 0, B becomes 2 and C
      // becomes 1. The correct check runs last and wins. correctAnswer is read without a null
      // check, so it must be set, while userAnswer may be null. The status is written into the
      // item's own option objects.
      for (StudentAnswer option : item.optionList) {
        // 2 正常 0 正确  1 错误
        option.status = 2;
        if (item.userAnswer != null && item.userAnswer.contains(option.orderNo)
            && !item.correctAnswer.contains(option.orderNo)) {
          option.status = 1;
        }
        if (item.correctAnswer.contains(option.orderNo)) {
          option.status = 0;
        }
        optionList.add(option);
      }
      optionAdapter.addAll(optionList);
    }
  }
}
