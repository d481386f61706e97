package com.module.withread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The lists of the with-read screens (the app's start and screen following are in com.module.search.AppStart). */
final class WithReadRun {
    private WithReadRun() {
    }

    /** The list laid out on a phone-sized screen, so its rows are bound. */
    static RecyclerView list(View rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return (RecyclerView) rv;
    }

    /** The row view at a position of the list, once bound. */
    static View row(View rv, int position) {
        RecyclerView.ViewHolder h = list(rv).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }
}
