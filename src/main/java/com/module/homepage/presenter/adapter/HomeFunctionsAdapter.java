/*
 * onCreateHolder builds one HomeFunctionViewHolder per row from item_home_functions. The holder
 * resolves its two views once, and bindData copies getResId() and getContent() into them on each
 * bind.
 */
package com.module.homepage.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.homepage.R;

import d.n.a.e.widget.FunctionItem;

/**
 * Binds FunctionItem entries into item_home_functions rows, each an icon and a label.
 */
public class HomeFunctionsAdapter extends AdapterPresenter<FunctionItem> {
    public HomeFunctionsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeFunctionViewHolder(parent, R.layout.item_home_functions, viewType);
    }

    public static class HomeFunctionViewHolder extends BaseViewHolder<FunctionItem> {
        private ImageView iconView;
        private TextView textView;

        public HomeFunctionViewHolder(ViewGroup container, @LayoutRes int res, int viewType) {
            super(container, res, viewType);
            iconView = (ImageView) get(R.id.iv_function_icon);
            textView = (TextView) get(R.id.tv_function_txt);
        }

        @Override
        public void bindData(FunctionItem data) {
            super.bindData(data);
            // The icon is a local drawable id set directly with setImageResource. No image request
            // is made, unlike the cover-loading adapters.
            iconView.setImageResource(data.getResId());
            // Both views are overwritten on every bind, so a recycled row keeps nothing from its
            // earlier item.
            textView.setText(data.getContent());
        }
    }
}
