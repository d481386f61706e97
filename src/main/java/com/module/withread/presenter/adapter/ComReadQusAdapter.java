/*
 * Shows a review list of questions, each with numbered content, a nested option list and a tips
 * line that names the correct answer and the tested dimension. Each holder builds its own
 * ComReadQuOptionAdapter on a vertical list that refuses to scroll, so the options lay out inside
 * the outer row, and it refills that adapter on every bind. The tips text is a SpannableString
 * whose four parts alternate between label and value styles.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.base.common.display.SizeUtils;
import app.util.BracketFormatter;
import app.data.bean.QuestionResultDetail;
import app.data.bean.OptionItem;

import java.util.List;
import java.util.Locale;

/**
 * 页面名称：共读计划问题回顾列表
 * 包名：com.module.withread.presenter.adapter
 */
public class ComReadQusAdapter extends AdapterPresenter<QuestionResultDetail> {
    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public ComReadQusAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(parent, R.layout.item_company_read_question, viewType);
    }


    public static class QuestionViewHolder extends BaseViewHolder<QuestionResultDetail> {
        private TextView contentView;
        private TextView tipsView;
        private ComReadQuOptionAdapter optionAdapter;

        public QuestionViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            contentView = (TextView) get(R.id.tv_content);
            RecyclerView questionOption = (RecyclerView) get(R.id.recycler_view_option);
            tipsView = (TextView) get(R.id.tv_tips);
            optionAdapter = new ComReadQuOptionAdapter(getContext());
            // canScrollVertically returns false, so the inner list does not scroll on its own
            // inside the outer row.
            questionOption.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            questionOption.setAdapter(optionAdapter);
        }

        /**
         * 构建正确选项与考察维度的提示文字
         */
        private SpannableString buildAnswerSpan(QuestionResultDetail questionResultDetail) {
            // arr holds the same four pieces, in the same order, that are concatenated into text,
            // so summing their lengths gives each piece's span range. Both values must be
            // non-null, because arr[i].length() is called on each of them.
            String[] arr = new String[]{"正确选项： ", questionResultDetail.correctAnswer, " ，考察维度： ", questionResultDetail.researchDimension};
            String text = "正确选项： " + questionResultDetail.correctAnswer + " ，考察维度： " + questionResultDetail.researchDimension;
            SpannableString retSpan = new SpannableString(text);
            int start = 0;
            int end = 0;
            // For correctAnswer B and a six-character dimension, the ranges are [0,6) for the
            // first label, [6,7) for B, [7,15) for the second label and [15,21) for the dimension.
            for (int i = 0; i < 4; i++) {
                if (i != 0) {
                    start = end;
                }
                end += arr[i].length();
                // Pieces 0 and 2 are labels, drawn at 14 converted through SizeUtils.toPx and at
                // normal weight. Pieces 1 and 3 are values, drawn at 16 and bold.
                if (i == 0 || i == 2) {//标签文字字体小
                    retSpan.setSpan(new AbsoluteSizeSpan(SizeUtils.toPx(14f)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    retSpan.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    retSpan.setSpan(new AbsoluteSizeSpan(SizeUtils.toPx(16f)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    retSpan.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return retSpan;
        }

        @Override
        public void onBindData(QuestionResultDetail data) {
            // %1$d requires orderNo to be an integer type. The content passes through
            // BracketFormatter.formatQuestion with the isChoices flag.
            contentView.setText(String.format(Locale.getDefault(), "%1$d.%2$s", data.orderNo, BracketFormatter.formatQuestion(data.isChoices, data.content)));
            // Clearing first keeps a reused holder from showing the previous question's options. A
            // null optionList leaves the option list empty.
            optionAdapter.clear();
            List<OptionItem> optionList = data.optionList;
            if (optionList != null) {
                optionAdapter.addAll(optionList);
            }
            tipsView.setText(buildAnswerSpan(data));
        }
    }
}
