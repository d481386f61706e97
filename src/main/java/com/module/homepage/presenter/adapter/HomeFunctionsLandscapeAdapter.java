/*
 * Adapter for a list of home-page function entries. onCreateHolder gives every holder the
 * item_home_functions_landscape layout, and each holder's setData fills an icon, a label and a
 * background from a FunctionItem. The views are looked up once per holder and reused on every
 * bind.
 */
package com.module.homepage.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.homepage.R;
import d.n.a.e.widget.FunctionItem;

public class HomeFunctionsLandscapeAdapter extends AdapterPresenter<FunctionItem> {
    public HomeFunctionsLandscapeAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FunctionViewHolder(parent, R.layout.item_home_functions_landscape, viewType);
    }

    public static class FunctionViewHolder extends BaseViewHolder<FunctionItem> {
        private ImageView iconView;
        private TextView txtView;
        private LinearLayout contentLayout;

        public FunctionViewHolder(ViewGroup parent, int layoutId, final int viewType) {
            super(parent, layoutId, viewType);

            // The lookups happen once per holder, so binding does not search the view tree again.
            // The casts throw ClassCastException if the layout's view types differ.
            iconView = (ImageView) get(R.id.iv_function_icon);
            txtView = (TextView) get(R.id.tv_function_txt);
            contentLayout = (LinearLayout) get(R.id.ll_content);
        }

        @Override
        public void setData(FunctionItem data) {
            // After the base call, every bind overwrites all three views. A recycled holder
            // therefore shows nothing left over from its previous item.
            super.setData(data);

            iconView.setImageResource(data.getResId());
            txtView.setText(data.getContent());
            contentLayout.setBackgroundResource(data.getBgResId());
        }
    }
}
