/*
 * Lists a question's options as single text rows of the form order, dot, content. Status 0 is
 * drawn in the theme colour and bold, and every other status in dark gray normal text.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.data.bean.OptionItem;

import java.util.Locale;

/**
 * 包名：com.module.withread.presenter.adapter
 */
public class ComReadQuOptionAdapter extends AdapterPresenter<OptionItem> {
    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public ComReadQuOptionAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new QuOptionViewHolder(parent, R.layout.item_company_read_question_option, viewType);
    }


    /**
     * An inner class with one text view. Each bind rewrites both the text and the style, so reused
     * holders carry nothing over.
     */
    public class QuOptionViewHolder extends BaseViewHolder<OptionItem> {
        private TextView optionNameView;

        public QuOptionViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            optionNameView = (TextView) get(R.id.tv_option_name);
        }


        @Override
        public void onBindData(OptionItem data) {
            // For example, an orderNo of B with content blue renders as B.blue. %s formats
            // whatever type orderNo has.
            optionNameView.setText(String.format(Locale.getDefault(), "%1$s.%2$s", data.orderNo, data.content));
            // Only status 0 is highlighted, and every other value, not just 1, takes the plain
            // style.
            if (data.status == 0) {
                optionNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
                optionNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                optionNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                optionNameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
