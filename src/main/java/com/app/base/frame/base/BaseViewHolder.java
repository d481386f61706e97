/*
 * Looks up each child view once and keeps it, and routes clicks on chosen children to one listener
 * that the adapter sets. dispatchBind is the single entry point for each bind, and every hook it
 * calls is empty here.
 */
package com.app.base.frame.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of an AdapterPresenter, inflated from a layout. The adapter hands each bind to the data
 * hooks (bindData, bind, setData, onBindData, bindItem) and then to the position hooks
 * (bindPosition, onBindPosition, bindView, bindItem, bindAt); a row overrides the ones it needs.
 * Child views registered with addOnClickListener report to the adapter's child click listener.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * A cache keyed by view id. An id with no view caches null, so that id is searched again on
     * each get.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private View.OnClickListener childClickListener;

    /**
     * Inflates with attachToRoot false, because the RecyclerView adds the row itself.
     */
    public BaseViewHolder(ViewGroup parent, int layoutId, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException in
     * the caller.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * May be set before or after addOnClickListener, because each click reads this field at that
     * moment.
     */
    public void setChildClickListener(View.OnClickListener listener) {
        childClickListener = listener;
    }

    /**
     * Ids with no view are skipped. Each call replaces any click listener already set on that
     * view.
     */
    public void addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            View view = get(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (childClickListener != null) {
                        childClickListener.onClick(v);
                    }
                });
            }
        }
    }

    public void bindClick(int[] viewIds) {
        addOnClickListener(viewIds);
    }

    public void addClickIds(int[] viewIds) {
        addOnClickListener(viewIds);
    }

    public void addOnClickIds(int[] viewIds) {
        addOnClickListener(viewIds);
    }

    /**
     * All five item hooks run first, then the five position hooks, always in this order.
     */
    public void dispatchBind(T item, int position) {
        bindData(item);
        bind(item);
        setData(item);
        onBindData(item);
        bindItem(item);
        bindPosition(position);
        onBindPosition(position);
        bindView(position);
        bindItem(position);
        bindAt(position);
    }

    public void bindData(T item) {
    }

    public void bind(T item) {
    }

    public void setData(T item) {
    }

    public void onBindData(T item) {
    }

    public void bindItem(T item) {
    }

    public void bindPosition(int position) {
    }

    public void onBindPosition(int position) {
    }

    public void bindView(int position) {
    }

    /**
     * An overload of bindItem that takes the position. It is a separate hook from bindItem(T
     * item).
     */
    public void bindItem(int position) {
    }

    public void bindAt(int position) {
    }
}
