/*
 * Lists ability dimensions, each row showing the dimension name and a star image picked by the
 * dimension's star count. Holders inflate the ability layout and look up both views once in their
 * constructor, and binding only sets the name and the image.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.data.bean.DimensionScore;

/**
 * 页面名称：挑战界面的能力列表adapter
 * 包名：com.module.withread.presenter.adapter
 */
public class ChallengeAbilityAdapter extends AdapterPresenter<DimensionScore> {
    /**
     * 构造函数
     *
     * @param context 上下文内容
     */
    public ChallengeAbilityAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new AbilityViewHolder(parent, R.layout.item_challenge_ability, viewType);
    }


    public static class AbilityViewHolder extends BaseViewHolder<DimensionScore> {
        private ImageView abilityIcon;
        private TextView nameView;
        /**
         * Indexed directly by researchDimensionStar. The eleven entries cover star counts 0
         * through 10, so a count of 7 shows star_7, and any value outside that range throws
         * ArrayIndexOutOfBoundsException.
         */
        private final int[] starIcons = new int[]{R.drawable.star_0, R.drawable.star_1, R.drawable.star_2, R.drawable.star_3,
                R.drawable.star_4, R.drawable.star_5, R.drawable.star_6, R.drawable.star_7, R.drawable.star_8,
                R.drawable.star_9, R.drawable.star_10};

        public AbilityViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            nameView = (TextView) get(R.id.tv_name);
            abilityIcon = (ImageView) get(R.id.iv_ability);
        }


        @Override
        public void onBindData(DimensionScore data) {
            // A null or empty name falls back to a fixed generic label, so the row is never blank.
            if (TextUtils.isEmpty(data.dimensionName)) {
                nameView.setText("其它能力");
            } else {
                nameView.setText(data.dimensionName);
            }
            abilityIcon.setImageResource(starIcons[data.researchDimensionStar]);
        }
    }
}
