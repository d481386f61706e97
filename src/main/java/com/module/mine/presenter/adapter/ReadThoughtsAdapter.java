/*
 * Shows picked images in a three-column grid, each with a delete icon. Each holder sizes its image
 * as a square once, when it is created. bind loads from the image URL when one is set, otherwise
 * from the Uri, and hides both views when neither exists.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.data.bean.ReadThoughtsImageBean;
import app.image.request.ImageRequests;

public class ReadThoughtsAdapter extends AdapterPresenter<ReadThoughtsImageBean> {

    public ReadThoughtsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ReadThoughtsViewHolder(parent, R.layout.item_read_thoughts_img, viewType);
    }

    public static class ReadThoughtsViewHolder extends com.app.base.frame.base.BaseViewHolder<ReadThoughtsImageBean> {
        private ImageView imageView = get(R.id.iv);
        private ImageView deleteView = get(R.id.iv_del);

        public ReadThoughtsViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            // Three squares share the screen width minus 60dp. Example: a 1080px screen at 3px per
            // dp gives (1080 − 180) / 3 = 300px per side, with 15px margins on every edge.
            int spanWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(60.0F)) / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(spanWidth, spanWidth);
            int spMargin = DensityUtil.dp2px(5.0F);
            layoutParams.setMargins(spMargin, spMargin, spMargin, spMargin);
            imageView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind(ReadThoughtsImageBean thoughtsBean) {
            // Both views are reset to visible first because holders are reused, and a previous row
            // may have hidden them.
            imageView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(thoughtsBean.getImgUrl())) {
                ImageRequests.with(getContext()).load(thoughtsBean.getImgUrl()).into(imageView);
                // A delete click is registered only in the branches that show an image; the empty
                // branch registers none.
                addOnClickListener(new int[]{R.id.iv_del});
            } else if (thoughtsBean.getUri() != null) {
                ImageRequests.with(getContext()).load(thoughtsBean.getUri()).into(imageView);
                addOnClickListener(new int[]{R.id.iv_del});
            } else {
                imageView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }
        }
    }

}
