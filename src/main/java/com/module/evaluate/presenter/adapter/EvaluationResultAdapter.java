/*
 * Shows reward rows: Glide loads each RewardItem's image from attaUrl, and its description goes
 * under it.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import app.data.bean.RewardItem;
import com.bumptech.glide.Glide;

public class EvaluationResultAdapter extends AdapterPresenter<RewardItem> {

    public EvaluationResultAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new AwardItemHolder(parent, R.layout.item_result_award, viewType);
    }

    public static class AwardItemHolder extends BaseViewHolder<RewardItem> {
        public ImageView awardImage;
        public TextView titleView;

        public AwardItemHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            this.awardImage = (ImageView) get(R.id.iv_award);
            this.titleView = (TextView) get(R.id.tv_title);
        }

        @Override
        public void bind(RewardItem item) {
            // The request is tied to the image view's context. Loading into the same view on a
            // rebind replaces the earlier request for that view.
            Glide.with(this.awardImage.getContext()).load(item.attaUrl).into(this.awardImage);
            this.titleView.setText(item.rewardDescription);
        }
    }
}
