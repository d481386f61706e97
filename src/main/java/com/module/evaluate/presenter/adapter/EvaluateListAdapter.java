/*
 * Lists evaluation summaries, showing each title with a tip line. The tip's colour and text depend
 * on whether the summary already carries a questionnaire code.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.EvaluationSummary;

public class EvaluateListAdapter extends AdapterPresenter<EvaluationSummary> {
    public EvaluateListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new EvaluateListViewHolder(parent, R.layout.item_evaluate_list, viewType);
    }

    public static class EvaluateListViewHolder extends BaseViewHolder<EvaluationSummary> {

        public EvaluateListViewHolder(ViewGroup parent, int res, int viewType) {
            super(parent, res, viewType);
        }

        @Override
        public void bindData(EvaluationSummary data) {
            // Views are looked up again on every bind rather than once in fields.
            TextView titleText = (TextView) get(R.id.tv_title);
            TextView tipsText = (TextView) get(R.id.tv_tips);
            titleText.setText(data.title);
            // TextUtils.isEmpty covers both null and an empty string, so either case shows the
            // light gray prompt; any other code is shown in dark text inside the
            // identification-code sentence.
            if (TextUtils.isEmpty(data.questionnaireCode)) {
                tipsText.setTextColor(Color.parseColor("#CCCCCC"));
                tipsText.setText("点击进入");
            } else {
                tipsText.setTextColor(Color.parseColor("#333333"));
                String text = String.format("您的身份识别码为：%s", data.questionnaireCode);
                tipsText.setText(text);
            }

        }
    }


}
