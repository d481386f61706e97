/*
 * Shows one row per reward for the final reward list. Each row has an icon loaded with Glide from
 * the reward's attaUrl, a completed marker shown when isCompleted is true, and an optional
 * description.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import com.bumptech.glide.Glide;
import app.data.bean.AttachReward;

/**
 * 包名：com.module.withread.presenter.adapter
 */
public class CompanyAwardFinalItemAdapter extends AdapterPresenter<AttachReward> {
    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public CompanyAwardFinalItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new AwardFinalItemViewHolder(parent, R.layout.item_accompany_reward_final_list, viewType);
    }


    public static class AwardFinalItemViewHolder extends BaseViewHolder<AttachReward> {
        private ImageView iconView, completedIconView;
        private TextView rewardView;

        public AwardFinalItemViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            iconView = (ImageView) get(R.id.iv_reward_icon);
            completedIconView = (ImageView)get(R.id.iv_reward_completed_icon);
            rewardView = (TextView) get(R.id.tv_reward);
        }

        /**
         * 文字不为空的时候设置文字
         */
        private void setTextIfNotEmpty(TextView textView, String str) {
            // Only a non-empty string sets the text and makes the view visible. Otherwise neither
            // the text nor the visibility changes, so the layout's or a previous bind's state
            // remains.
            if (!TextUtils.isEmpty(str)) // 检查字符串是否为null或长度为0
            {
                textView.setText(str);
                textView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onBindData(AttachReward data) {
            // Both branches set the visibility, so a reused holder never keeps a stale completed
            // marker.
            if(data.isCompleted())
            {
                completedIconView.setVisibility(View.VISIBLE);
            } else {
                completedIconView.setVisibility(View.GONE);
            }
            // Glide.with(iconView) ties the load to the view, and into(iconView) replaces any
            // image that a previous bind requested for it.
            Glide.with(iconView).load(data.attaUrl).into(iconView);
            setTextIfNotEmpty(rewardView, data.rewardDescription);
        }
    }
}
