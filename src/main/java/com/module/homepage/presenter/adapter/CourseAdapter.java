/*
 * Adapter for CourseItem entries. Each row inflated from item_home_course shows a cover, the
 * course name and its abstract.
 */
package com.module.homepage.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.homepage.R;

import app.base.core.util.DensityUtil;
import app.data.bean.CourseItem;
import app.image.request.ImageRequests;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class CourseAdapter extends AdapterPresenter<CourseItem> {
    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item_home_course layout, and viewType is only handed on to
        // the holder.
        return new CourseViewHolder(parent, R.layout.item_home_course, viewType);
    }

    /**
     * All three views are resolved once in the constructor. The name and description use the ids
     * tv_video_name and tv_video_description.
     */
    public static class CourseViewHolder extends BaseViewHolder<CourseItem> {
        public ImageView coverView;
        public TextView nameView;
        public TextView descriptionView;

        public CourseViewHolder(ViewGroup container, @LayoutRes int res, int viewType) {
            super(container, res, viewType);
            coverView = (ImageView) get(R.id.iv_cover);
            nameView = (TextView) get(R.id.tv_video_name);
            descriptionView = (TextView) get(R.id.tv_video_description);
        }

        @Override
        public void bindData(CourseItem data) {
            // The base class bindData is called before any of this holder's views are filled.
            super.bindData(data);
            // This uses the same request chain as the other home adapters, with coverUrl as the
            // source, 4 dp in pixels for RoundedCorners, and ic_default_cover_16_9 for both placeholder and error.
            ImageRequests.with(getContext()).load(data.coverUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(4f)))
                            .placeholder(R.drawable.ic_default_cover_16_9)
                            .error(R.drawable.ic_default_cover_16_9))
                    .into(coverView);
            // name fills the title view and courseAbstract fills the description. Both are
            // rewritten on every bind, so recycled rows do not keep old text.
            nameView.setText(data.name);
            descriptionView.setText(data.courseAbstract);
        }
    }
}
