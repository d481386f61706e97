/*
 * Shows banner items as full-size ImageViews and leaves loading the image into each view to the
 * ImageLoader set through setBinder.
 */
package com.view.banner.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import banner.item.BannerItem;
import banner.scroll.ImageLoader;

public class ImageViewAdapter extends BannerAdapter<BannerItem, ImageView>
{


    private ImageLoader binder;


    public ImageViewAdapter(Context context)
    {
        super(context);
    }


    @Override
    public ImageView createItemView()
    {
        ImageView itemView = new ImageView(getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return itemView;
    }


    public void setBinder(ImageLoader binder)
    {
        this.binder = binder;
    }


    @Override
    public void bindItem(ImageView itemView, BannerItem data, int itemIndex)
    {
        // binder is used without a null check, so setBinder must be called before the pager
        // instantiates any page.
        binder.load(itemView, data);
    }


}
