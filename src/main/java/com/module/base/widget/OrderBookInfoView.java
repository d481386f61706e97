/*
 * Builds its child views in code: a fixed-size cover image, and a vertical text column that fills
 * the rest of the width. The column's four lines are created in the order name, author, publisher,
 * price. setBookInfo loads the cover through ImageRequests and fills the lines, and show hides any
 * optional line whose value is null or empty.
 */
package com.module.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.base.R;

import app.base.core.util.DensityUtil;
import app.image.request.ImageRequests;

/**
 * The book of an order: cover on the left; name, author, publisher and price on the right. An empty
 * author, publisher or price hides its line.
 */
public class OrderBookInfoView extends LinearLayout {
    private final ImageView coverView;
    private final TextView nameView;
    private final TextView authorView;
    private final TextView publisherView;
    private final TextView priceView;

    public OrderBookInfoView(Context context) {
        this(context, null);
    }

    public OrderBookInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is fixed at 75 by 100 dp and cropped to fill that box.
        addView(coverView, new LayoutParams(DensityUtil.dp2px(75), DensityUtil.dp2px(100)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(DensityUtil.dp2px(12), 0, 0, 0);
        // Zero width with weight 1 gives the text column all the width the cover leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        nameView = line(texts);
        authorView = line(texts);
        publisherView = line(texts);
        priceView = line(texts);
    }

    private static TextView line(LinearLayout parent) {
        TextView view = new TextView(parent.getContext());
        parent.addView(view);
        return view;
    }

    public void setBookInfo(String coverUrl, String bookName, String author, String publisher) {
        // Passes a null price, so the price line is hidden.
        setBookInfo(coverUrl, bookName, author, publisher, null);
    }

    public void setBookInfo(String coverUrl, String bookName, String author, String publisher, String price) {
        // The default cover shows while the image loads and also when the load fails.
        ImageRequests.withContext(getContext()).load(coverUrl)
                .placeholder(R.drawable.ic_default_cover).error(R.drawable.ic_default_cover).into(coverView);
        nameView.setText(bookName);
        show(authorView, author, R.string.order_author);
        show(publisherView, publisher, R.string.order_publisher);
        show(priceView, price, R.string.order_order_price);
    }

    private void show(TextView view, String value, int format) {
        // Null and empty values alike hide the line and clear its text. Otherwise the value fills
        // the format argument of the string resource.
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        view.setText(TextUtils.isEmpty(value) ? "" : getContext().getString(format, value));
    }

    public String getBookName() {
        // Reads back the text on screen, so it is empty before setBookInfo runs.
        return nameView.getText().toString();
    }
}
