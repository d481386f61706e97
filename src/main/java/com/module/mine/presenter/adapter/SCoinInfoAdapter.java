/*
 * Lists RewardInfo entries as star-coin records, each with a time, an icon, the reward type, the
 * reward name and an amount line. bind fills each view straight from the item; it formats only the
 * time and adds a fixed suffix to the amount.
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

import app.data.bean.RewardInfo;
import app.image.request.ImageRequests;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SCoinInfoAdapter extends AdapterPresenter<RewardInfo> {
    public SCoinInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(parent, R.layout.item_scoin_info, viewType);
    }

    public static class InfoViewHolder extends com.app.base.frame.base.BaseViewHolder<RewardInfo> {

        public TextView timeText = get(R.id.tv_time);
        public ImageView iconImage = get(R.id.iv_icon);
        public TextView titleText = get(R.id.tv_title);
        public TextView tipText = get(R.id.tv_star_coin_tip);
        public TextView contentText = get(R.id.tv_content);

        /**
         * Includes hours and minutes, unlike the day-only formats of the gift and prop rows. Each
         * holder has its own formatter.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

        public InfoViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
        }

        @Override
        public void bind(RewardInfo item) {
            // DateFormat.format accepts a Date or a Number of milliseconds; any other value throws
            // IllegalArgumentException.
            timeText.setText(dateFormat.format(item.getCreateTime()));

            ImageRequests.with(getContext())
                    .load(item.getAttachId())
                    .into(iconImage);

            titleText.setText(item.getRewardType());
            contentText.setText(item.getRewardName());
            // %s accepts any value, so getScion's type does not matter here. This call uses the
            // default locale implicitly.
            tipText.setText(String.format("%s星币", item.getScion()));
        }
    }
}
