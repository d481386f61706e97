/*
 * Binds a list of evaluated people. Each row shows a round-cropped avatar loaded with Glide and
 * the person's name. It then shows either their rank with its icon or a not-evaluated label. The
 * adapter only creates holders from item_eval_info, and all per-row logic sits in the holder's
 * bindData.
 */
package com.module.evaluate.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.evaluate.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.data.bean.EvaluationUserBean;

public class EvalInfoListAdapter extends AdapterPresenter<EvaluationUserBean> {

    public EvalInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new EvalInfoViewHolder(parent, R.layout.item_eval_info, viewType);
    }

    public static class EvalInfoViewHolder extends BaseViewHolder<EvaluationUserBean> {
        public ImageView avatarImage = (ImageView) get(R.id.iv_eval_stu_head);
        public TextView nameText = (TextView) get(R.id.tv_eval_info_stu_name);
        public TextView levelText = (TextView) get(R.id.tv_stu_level);
        public ImageView levelIcon = (ImageView) get(R.id.iv_stu_level);
        public TextView noEvalText = (TextView) get(R.id.tv_no_eval);
        /**
         * Looks up the same id as levelText, so both fields hold one TextView; setting rankText's
         * text changes the very view that levelText shows or hides.
         */
        public TextView rankText = (TextView) get(R.id.tv_stu_level);

        public EvalInfoViewHolder(ViewGroup parent, int res, int viewType) {
            super(parent, res, viewType);
        }

        @Override
        public void bindData(EvaluationUserBean data) {
            Glide.with(getContext()).load(data.avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarImage);
            nameText.setText(data.fullName);
            // Only isExam equal to 1 counts as evaluated; any other value hides the rank and icon
            // and shows the label, leaving the rank text as it was from the holder's previous
            // bind.
            if (data.isExam == 1) { // 已评测
                noEvalText.setVisibility(View.GONE);
                levelText.setVisibility(View.VISIBLE);
                levelIcon.setVisibility(View.VISIBLE);
                rankText.setText(data.rank);
            } else {
                noEvalText.setVisibility(View.VISIBLE);
                levelText.setVisibility(View.GONE);
                levelIcon.setVisibility(View.GONE);
            }
        }
    }
}
