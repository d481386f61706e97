/*
 * Shows each MedalInfo as a row with an image, a name and the medal's condition text. createHolder
 * builds a MedalViewHolder from item_own_bbbox_medal, and bind fills the three views straight from
 * the item with no formatting.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.data.bean.MedalInfo;
import app.image.request.ImageRequests;

public class OwnBBBoxMedalAdapter extends AdapterPresenter<MedalInfo> {
    public OwnBBBoxMedalAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MedalViewHolder(parent, R.layout.item_own_bbbox_medal, viewType);
    }

    public static class MedalViewHolder extends com.app.base.frame.base.BaseViewHolder<MedalInfo> {

        public ImageView coverImage = get(R.id.iv_cover);
        public TextView nameText = get(R.id.tv_name);
        public TextView conditionText = get(R.id.tv_condition);

        public MedalViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
        }

        @Override
        public void bind(MedalInfo item) {
            // The medal's attach id is handed to ImageRequests as what to load; no URL is built
            // from it here.
            ImageRequests.with(getContext()).load(item.getAttachId()).into(coverImage);

            // Name and condition are set as plain text, with no bold label prefix as in the gift
            // and prop rows.
            nameText.setText(item.getMedalZhName());
            conditionText.setText(item.getMedalCondition());
        }
    }
}
