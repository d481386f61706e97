/*
 * Fills the honor rank list, where each RankUser row shows a zero-padded rank, an avatar, a name
 * (佚名 when empty) and either a formatted accuracy or 未完成. The adapter's onBindHolder routes each
 * bind to bindCurrentRank along with currentRank. bindCurrentRank also highlights the row whose
 * rank equals currentRank and hides the divider on that row and on the row ranked one above it.
 * setCurrentRank stores the value but refreshes only two rows, so other visible rows keep their
 * old highlight state until they are rebound.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.widget.AvatarLayout;
import com.module.withread.R;

import app.data.bean.RankUser;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AccompanyHonorRankAdapter extends AdapterPresenter<RankUser> {

    /**
     * -1 means there is no current user; bindCurrentRank hides dividers only when this is 0 or
     * greater.
     */
    private int currentRank = -1;

    public AccompanyHonorRankAdapter(Context host) {
        super(host);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new HonorRankHolder(parent, R.layout.item_accompany_honor_rank_list, viewType);
    }

    @Override
    public void onBindHolder(@NonNull BaseViewHolder holder, int position) {
        ((HonorRankHolder) holder).bindCurrentRank(position, currentRank, getItem(position));
    }

    /**
     * Refreshes the rows at adapter positions currentRank-4 and currentRank-5, each only when it
     * is non-negative. For example, currentRank 7 rebinds positions 3 and 2, while currentRank 4
     * rebinds only position 0.
     */
    public void setCurrentRank(int currentRank) {
        this.currentRank = currentRank;
        if (currentRank - 4 >= 0) {
            notifyItemChanged(currentRank - 4);
        }
        if (currentRank - 5 >= 0) {
            notifyItemChanged(currentRank - 5);
        }
    }

    public static class HonorRankHolder extends BaseViewHolder<RankUser> {

        private LinearLayout backgroundLayout;
        private TextView rankView;
        private AvatarLayout avatarView;
        private TextView nameView;
        private TextView accuracyView;
        private View lineView;

        public HonorRankHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            backgroundLayout = (LinearLayout) get(R.id.ll_background);
            rankView = (TextView) get(R.id.tv_order_no);
            avatarView = (AvatarLayout) get(R.id.iv_avatar);
            nameView = (TextView) get(R.id.tv_name);
            accuracyView = (TextView) get(R.id.tv_accuracy);
            lineView = get(R.id.view_line);
            avatarView.setBorderWidth(0);
        }


        /**
         * Multiplies the rate by 100, rounds to one decimal with half-even rounding, then drops a
         * trailing ".0". A rate of 0.5 gives 50.0 and "50%", while 0.8567 gives 85.7 and "85.7%".
         */
        private String formatAccuracy(RankUser itemData) {
            BigDecimal rate = new BigDecimal(100).multiply(new BigDecimal(itemData.accuracyRate)).setScale(1, RoundingMode.HALF_EVEN);
            double percent = rate.doubleValue();
            String accuracy = percent+"";
            if(accuracy.endsWith(".0")){
                accuracy = accuracy.substring(0, accuracy.length()-2);
                accuracy+="%";
            }else {
                accuracy = (percent)+"%";
            }
            return accuracy;
        }

        private String formatRank(RankUser itemData){
            String rank;
            // Ranks below 10 get a leading zero, so 7 shows as "07" and 12 stays "12".
            if(itemData.rank < 10){
                rank = "0" + itemData.rank;
            }else {
                rank = itemData.rank+"";
            }
            return rank;
        }

        @Override
        public void bindData(RankUser itemData) {
            rankView.setText(formatRank(itemData));
            avatarView.loadAvatar(itemData.avatarUrl, itemData.avatarBoxUrl, itemData.userId);
            if(TextUtils.isEmpty(itemData.fullName)){
                nameView.setText("佚名");
            }else {
                nameView.setText(itemData.fullName);
            }
            if(itemData.isCompleted()){
                accuracyView.setText(String.format("正确率%s", formatAccuracy(itemData)));
            }else{
                accuracyView.setText("未完成");
            }
        }

        /**
         * Repeats bindData's text and avatar binding, then sets the highlight background only when
         * the rank equals currentRank and clears it to transparent otherwise, so recycled rows
         * lose an old highlight.
         */
        public void bindCurrentRank(int position, int currentRank, RankUser itemData) {
            rankView.setText(formatRank(itemData));
            avatarView.loadAvatar(itemData.avatarUrl, itemData.avatarBoxUrl, itemData.userId);
            if(TextUtils.isEmpty(itemData.fullName)){
                nameView.setText("佚名");
            }else {
                nameView.setText(itemData.fullName);
            }
            if(itemData.isCompleted()){
                accuracyView.setText(String.format("正确率%s", formatAccuracy(itemData)));
            }else{
                accuracyView.setText("未完成");
            }
            if(itemData.rank  == currentRank){
                backgroundLayout.setBackgroundResource(R.drawable.bg_company_read_current_user);
            }else {
                backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            // With currentRank 5, the rows ranked 5 and 4 lose their divider and every other row
            // shows it; with currentRank -1 every row shows it.
            if(currentRank >=0 && (itemData.rank == currentRank || itemData.rank == currentRank-1)){
                lineView.setVisibility(View.GONE);
            }else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
