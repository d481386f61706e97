/*
 * Shows reading-response images as a grid of square thumbnails, each with a delete icon. Each
 * holder sizes its image once when it is built. setData loads either a remote URL or a local URI
 * through ImageRequests and registers the delete icon for clicks.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import app.data.bean.ReadThoughtsImageBean;
import app.image.request.ImageRequests;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;

// 读后感 图片
public class ReadThoughtsAdapter extends AdapterPresenter<ReadThoughtsImageBean> {

    public ReadThoughtsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(parent, R.layout.item_read_thoughts_img, viewType);
    }

    public static class ImageViewHolder extends BaseViewHolder<ReadThoughtsImageBean> {
        private ImageView imageView;
        private ImageView deleteView;

        public ImageViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            imageView = (ImageView) get(R.id.iv);
            deleteView = (ImageView) get(R.id.iv_del);
            // three square images per row
            int width = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(60f)) / 3;
            // Example: a 1080 px screen where 60 dp is 180 px gives (1080 - 180) / 3 = 300 px for
            // each side.
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(width, width);
            int margin = DensityUtil.dp2px(5f);
            // A 5 dp margin on every side spaces the thumbnails apart.
            imageLayoutParams.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(imageLayoutParams);
        }

        @Override
        public void setData(ReadThoughtsImageBean bean) {
            // A remote URL takes priority over a local URI. With neither, the image and the delete
            // icon are hidden; otherwise both are shown.
            imageView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            // Both views are made visible before this check because a reused holder may have been
            // hidden by an earlier bean with no image.
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                ImageRequests.withContext(getContext()).load(bean.getImgUrl()).into(imageView);
                // Only rows that show an image register the delete icon's id; the empty branch
                // does not.
                addClickIds(new int[] { R.id.iv_del });
            } else if (bean.getUri() != null) {
                ImageRequests.withContext(getContext()).load(bean.getUri()).into(imageView);
                addClickIds(new int[] { R.id.iv_del });
            } else {
                imageView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }
        }
    }
}
