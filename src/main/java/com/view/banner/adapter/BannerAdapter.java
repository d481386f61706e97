/*
 * Supplies ViewPager pages that cycle through a list of items: getCount reports a fixed 1000 pages
 * and instantiateItem maps each position onto the list by modulo. Subclasses build a page in
 * createItemView and fill it in bindItem, while the adapter adds it to the container, routes its
 * click to the listener with the item's index, and destroyItem removes it. ViewCreator is a
 * separate pool that hands out views per index and caches released ones.
 */
package com.view.banner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import banner.BannerPageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * view item的适配器;
 * 持有的 adapter 设定好条目数量即可，可无限滚动；
 *
 * @param <T> 数据模型
 * @param <V> view
 */
public abstract class BannerAdapter<T, V extends View> extends PagerAdapter
{


    /**
     * May be null, in which case page clicks are ignored.
     */
    private BannerPageListener clickListener;
    private final Context context;
    /**
     * Owned copy of the data: setItems clears and refills it instead of keeping the caller's list.
     */
    private final List<T> items;
    private int pageIndex;


    public BannerAdapter(Context context)
    {
        this.context = context;
        items = new ArrayList<>();
    }


    private void dispatchItemClick(int itemIndex, View view)
    {
        if (clickListener != null) clickListener.onPageSelected(itemIndex);
    }


    public Context getContext()
    {
        return context;
    }


    /**
     * @return 无限页面
     */
    @Override
    public int getCount()
    {
        // The page count does not depend on items.size(). Positions 0 to 999 wrap onto the items,
        // so with 3 items position 999 shows item 0.
        return 1000;
    }


    public int getPageIndex()
    {
        return pageIndex;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
    }


    public void setClickListener(BannerPageListener clickListener)
    {
        this.clickListener = clickListener;
    }


    public void setItems(List<T> items)
    {
        this.items.clear();
        this.items.addAll(items);
        super.notifyDataSetChanged();
    }


    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }


    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        // With no items, a bare View is returned without being added to the container, which also
        // avoids a modulo by zero below.
        if (items.size() == 0)
        {
            Log.d("test", "instantiateItem dataList 0");
            //没有数据时返回一个空 View
            return new View(getContext());
        }

        //创建 itemView
        final V itemView = createItemView();
        //处理父容器
        if (itemView.getParent() != null) ((ViewGroup) itemView.getParent()).removeView(itemView);
        container.addView(itemView);
        //绑定 itemView
        int itemIndex = position % items.size();
        // For example, position 7 with 3 items gives itemIndex 1, and that same index goes to
        // bindItem and to the click listener.
        bindItem(itemView, items.get(itemIndex), itemIndex);
        //监听点击事件
        itemView.setOnClickListener(view -> dispatchItemClick(itemIndex, view));

        return itemView;
    }


    public abstract V createItemView();


    /**
     * @param positionInData itemPosition % dataList.size()
     */
    public abstract void bindItem(V itemView, T data, int positionInData);


    /**
     * 不要直接持有 itemView;
     * 定义要复用的 item， 每个 position 构建一个 view；
     */
    public static class ViewCreator<V extends View>
    {

        /* 取走的 */
        private final Map<Integer, V> activeViews = new HashMap<>();
        /* 缓存的 */
        private final List<V> cachedViews = new ArrayList<>();


        private void logStats(String TAG)
        {
            Log.e(TAG, String.format("[ViewCreator] usingSize=%d, cachedSize=%d", activeViews.size(), cachedViews.size()));
        }


        /**
         * Reuses the first cached view if there is one, otherwise takes initView. Either way, the
         * view is recorded as active under index, replacing any earlier entry for that index.
         */
        public synchronized V obtainView(int index, V initView)
        {
            V view;
            if (cachedViews.size() > 0)
            {
                //有缓存就取出
                view = cachedViews.get(0);
                cachedViews.remove(0);
            }
            else
            {
                //没缓存就用传入的 view
                view = initView;
            }

            //返回拿到的 view
            activeViews.put(index, view);

            return view;
        }


        /**
         * Moves the view for index from the active map into the cache so a later obtainView can
         * reuse it. An index that is not active is ignored.
         */
        public synchronized void releaseView(int index)
        {
            if (activeViews.containsKey(index))
            {
                //从 using 中取出此view
                View view = activeViews.get(index);
                if (view != null) cachedViews.add((V) view);
                activeViews.remove(index);
            }
        }

    }


}
