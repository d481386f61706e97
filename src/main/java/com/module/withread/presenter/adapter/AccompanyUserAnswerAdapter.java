/*
 * Lists a student's answers to quiz questions. Each row shows a correct or wrong icon, the
 * numbered question text, a styled line naming the ability point (and, for wrong answers, both
 * answers), and a nested list of options. bindData marks each option's status from the correct and
 * user answer strings. It then refills the nested AccompanyUserAnswerOptionAdapter, which picks
 * its colors from that status.
 */
package com.module.withread.presenter.adapter;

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
import com.module.withread.R;

import app.data.bean.QuestionResultDetail;
import app.data.bean.OptionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccompanyUserAnswerAdapter extends AdapterPresenter<QuestionResultDetail> {

    public AccompanyUserAnswerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every question uses the same row layout, so viewType is only passed through to the
        // holder.
        return new QuestionViewHolder(parent, R.layout.item_accompany_user_answer_info, viewType);
    }


    public static class QuestionViewHolder extends BaseViewHolder<QuestionResultDetail> {
        private ImageView statusIcon;
        private TextView questionContentView;
        /**
         * Created once per holder and reused for every question bound to that holder.
         */
        private AccompanyUserAnswerOptionAdapter optionAdapter;
        private TextView answerNoticeView;

        public QuestionViewHolder(ViewGroup parent, int resId, int viewType) {
            super(parent, resId, viewType);
            this.statusIcon = (ImageView) get(R.id.iv_status);
            this.questionContentView = (TextView) get(R.id.tv_question_content);
            RecyclerView answerRecyclerView = (RecyclerView) get(R.id.recycler_view_answer);
            this.answerNoticeView = (TextView) get(R.id.tv_answer_notice);
            optionAdapter = new AccompanyUserAnswerOptionAdapter(getContext());
            // Vertical scrolling is turned off so the option list does not scroll on its own
            // inside the outer list.
            answerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            answerRecyclerView.setAdapter(optionAdapter);
        }

        @Override
        public void bindData(QuestionResultDetail data) {
            // Only isCorrect == 1 counts as correct; any other value shows the wrong icon and the
            // wrong-answer text.
            if (data.isCorrect == 1) {
                this.statusIcon.setImageResource(R.drawable.ic_question_correct);
                this.answerNoticeView.setText(buildCorrectAnswerText(data.researchDimension));
            } else {
                this.statusIcon.setImageResource(R.drawable.ic_question_error);
                this.answerNoticeView.setText(buildWrongAnswerText(data.correctAnswer, data.userAnswer, data.researchDimension));
            }
            // orderNo is turned into a string before formatting, so the question reads like "3.
            // content".
            this.questionContentView.setText(String.format(Locale.getDefault(), "%1$s. %2$s", data.orderNo + "", data.content));
            // The holder is recycled, so the options from the question it showed before must be
            // cleared before new ones are added.
            optionAdapter.clear();
            List<OptionItem> itemList = new ArrayList<>();
            for (OptionItem option : data.optionList) {
                // 0-正确选项, 1-学生错选, 2-其他
                option.status = 2;
                // Matching uses String.contains, so an option is selected when its orderNo appears
                // anywhere in the answer string. Correct choices are set last and override the
                // wrong mark. For example, correct "AC" and user "AB" give A=0, B=1, C=0 and D=2.
                // The status is written onto the data's own option objects.
                if (data.userAnswer.contains(option.orderNo) && !data.correctAnswer.contains(option.orderNo)) {
                    option.status = 1;
                }
                if (data.correctAnswer.contains(option.orderNo)) {
                    option.status = 0;
                }
                itemList.add(option);
            }
            optionAdapter.addAll(itemList);
        }

        /**
         * The fixed prefix "回答正确 ，能力点 " is 10 characters long. It gets the gray, normal style, and
         * the dimension that follows it gets the theme color and bold.
         */
        private SpannableString buildCorrectAnswerText(String dimension) {
            String source = "回答正确 ，能力点 " + dimension;
            SpannableString question = new SpannableString(source);
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.NORMAL), 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.themeColor)), 10, source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.BOLD), 10, source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return question;
        }

        /**
         * The three values alternate with gray, normal labels: the correct answer is in the theme
         * color and bold, the student's answer is red and bold, and the dimension is in the theme
         * color and bold. Each span's end is the length of the text up to that point. For example,
         * with answer "A" and student answer "B", the spans are [0,6) label, [6,7) A, [7,15)
         * label, [15,16) B, [16,22) label, then the dimension.
         */
        private SpannableString buildWrongAnswerText(String answer, String errorAnswer, String dimension) {
            String[] texts = {"正确选项为 ", answer, " ，学生选项为 ", errorAnswer, " ，能力点 ", dimension};
            StringBuilder result = new StringBuilder();
            for (String t : texts) {
                result.append(t);
            }
            SpannableString question = new SpannableString(result.toString());
            // 6 is the length of "正确选项为 ", the five label characters plus the trailing space.
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.NORMAL), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int length = ("正确选项为 " + answer).length();
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.themeColor)), 6, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.BOLD), 6, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int errorAnswerLength = ("正确选项为 " + answer + " ，学生选项为 ").length();
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), length, errorAnswerLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.NORMAL), length, errorAnswerLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int errorAnswerColorLength = ("正确选项为 " + answer + " ，学生选项为 " + errorAnswer).length();
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)), errorAnswerLength, errorAnswerColorLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.BOLD), errorAnswerLength, errorAnswerColorLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int dimensionTextLength = ("正确选项为 " + answer + " ，学生选项为 " + errorAnswer + " ，能力点 ").length();
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray)), errorAnswerColorLength, dimensionTextLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.NORMAL), errorAnswerColorLength, dimensionTextLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int length1 = result.toString().length();
            question.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.themeColor)), dimensionTextLength, length1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            question.setSpan(new StyleSpan(Typeface.BOLD), dimensionTextLength, length1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return question;
        }
    }
}
