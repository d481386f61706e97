/*
 * Binds PushMessageBean items to rows of item_accompany_plan. Each row shows a cover icon chosen
 * by isNewCheckpoint and three texts taken from the bean's title, creator name and checkpoint
 * name. setTextIfNotEmpty stores each view's first text in its tag, so an empty value falls back
 * to that text.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import app.data.bean.PushMessageBean;

public class AccompanyPlanAdapter extends AdapterPresenter<PushMessageBean> {
    public AccompanyPlanAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AccompanyPlanViewHolder(parent, R.layout.item_accompany_plan, viewType);
    }

    public static class AccompanyPlanViewHolder extends BaseViewHolder<PushMessageBean> {
        private ImageView coverView;
        private TextView titleView;
        private TextView teacherView;
        private TextView checkPointView;

        public AccompanyPlanViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            titleView = (TextView) get(R.id.tv_title);
            teacherView = (TextView) get(R.id.tv_teacher);
            checkPointView = (TextView) get(R.id.tv_check_ponit_name);
        }

        /**
         * Null or empty text shows the view's layout default instead of the value from a previous
         * bind.
         */
        private void setTextIfNotEmpty(TextView textView, String text) {
            // Only the first call stores the text, which is still the layout's text. Later binds
            // reuse the tag, so an empty value after a real one restores the layout text rather
            // than leaving the old value, and these views' tags must not be used for anything
            // else.
            if (textView.getTag() == null) {
                textView.setTag(textView.getText().toString());
            }
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            } else {
                textView.setText((CharSequence) textView.getTag());
            }
        }

        @Override
        public void setData(PushMessageBean item) {
            // New checkpoints get one icon; every other item gets the to-complete icon.
            if (item.isNewCheckpoint()) {
                coverView.setImageResource(R.drawable.ic_accompany_plan_new);
            } else {
                coverView.setImageResource(R.drawable.ic_accompany_plan_to_complete);
            }

            setTextIfNotEmpty(titleView, item.pushTitle);
            setTextIfNotEmpty(teacherView, item.createFullName);
            setTextIfNotEmpty(checkPointView, item.checkpointName);
        }
    }
}
