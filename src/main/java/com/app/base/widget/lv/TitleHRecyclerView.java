/*
 * Compound view that inflates a title row, an optional "more" label and a horizontal RecyclerView
 * into this LinearLayout. The constructor reads the title and more-text XML attributes before
 * inflating, so parseAttributes must run before initView, which pushes those fields into the
 * views. The title and more text live in fields and reach the TextViews through updateTitle and
 * updateMoreInfo, which the public setters also call. Callers supply the adapter, an optional
 * spacing decoration and a click listener for the more label.
 */
package com.app.base.widget.lv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;

import lib.base.core.view.click.listener.ClickListenerWrapper;
import common.base.core.decoration.ItemSpacing;

public class TitleHRecyclerView extends LinearLayout {

    private Context context;
    private TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private String moreTxt;
    private String title;

    public TitleHRecyclerView(Context context) {
        this(context, null);
    }

    public TitleHRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        parseAttributes(context, attrs);
        initView();
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleHRecyclerView);
        title = a.getString(R.styleable.TitleHRecyclerView_title);
        moreTxt = a.getString(R.styleable.TitleHRecyclerView_moreTxt);
        a.recycle();
        // An absent or empty title attribute falls back to a literal placeholder, so the title
        // starts out non-empty.
        if (TextUtils.isEmpty(title)) {
            title = "TITLE";
        }
    }

    private void initView() {
        // The layout is inflated with attachToRoot false and then added by hand, so it becomes a
        // single child of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_recycler, this, false);
        addView(view);
        titleView = view.findViewById(R.id.tv_title);
        moreView = view.findViewById(R.id.tv_more);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        setTitleTxt(title);
        updateTitle();
        updateMoreInfo();
    }

    /**
     * Null or empty more text hides the label with GONE, so it takes no space. Any other text
     * shows the label with that text.
     */
    private void updateMoreInfo() {
        if (TextUtils.isEmpty(moreTxt)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(moreTxt);
        }
    }

    private void updateTitle() {
        titleView.setText(title);
    }

    /**
     * Each call adds a further decoration rather than replacing one. The first item gets
     * edgeSpacing on its left, later items get itemSpacing on their left, and the item at
     * itemCount - 1 gets edgeSpacing on its right. Example: itemCount 3, edge 16, item 8 gives
     * lefts 16, 8, 8 and rights 0, 0, 16.
     */
    public void addSpacingDecoration(final ItemSpacing.Spacing spacing) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = spacing.edgeSpacing;
                } else {
                    outRect.left = spacing.itemSpacing;
                }
                // itemCount comes from the spacing object, not from the adapter, so it must match
                // the adapter's item count for the right edge to fall on the last item.
                if (pos == spacing.itemCount - 1) {
                    outRect.right = spacing.edgeSpacing;
                } else {
                    outRect.right = 0;
                }
                outRect.top = 0;
                outRect.bottom = 0;
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setMoreInfoClickListener(OnClickListener listener) {
        moreView.setOnClickListener(new ClickListenerWrapper(listener));
    }

    public void setMoreInfoTxt(String txt) {
        moreTxt = txt;
        updateMoreInfo();
    }

    public void setTitleTxt(String title) {
        this.title = title;
        updateTitle();
    }
}
