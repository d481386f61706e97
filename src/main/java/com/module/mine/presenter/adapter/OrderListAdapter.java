/*
 * Lists orders with a cover image and book details. Author, publisher and price rows are hidden
 * when the raw value is empty and otherwise show a formatted string resource. The price string is
 * also split at its first colon into a small grey label part and a larger bold coloured amount.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.module.mine.R;

import app.base.core.util.DensityUtil;
import app.data.bean.OrderInfo;
import app.image.request.ImageRequests;

public class OrderListAdapter extends AdapterPresenter<OrderInfo> {
  public OrderListAdapter(@NonNull Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    return new OrderListViewHolder(parent, R.layout.item_order_list, viewType);
  }

  public static class OrderListViewHolder extends BaseViewHolder<OrderInfo> {

    private ImageView coverImage;
    private TextView bookNameText;
    private TextView authorText;
    private TextView publisherText;
    private TextView priceText;

    public OrderListViewHolder(ViewGroup parent, int res, int viewType) {
      super(parent, res, viewType);
      coverImage = get(R.id.book_cover);
      bookNameText = get(R.id.tv_book_name);
      authorText = get(R.id.tv_book_author);
      publisherText = get(R.id.tv_book_publisher);
      priceText = get(R.id.tv_book_price);
    }

    @Override
    public void bindData(OrderInfo item) {
      // The cover is loaded with 4dp rounded corners, and the default cover is shown both while
      // loading and on failure.
      ImageRequests.withContext(getContext())
          .load(item.coverUrl)
          .apply(
              RequestOptions.bitmapTransform(
                  new RoundedCorners(DensityUtil.dpToPx(4.0F))
              )
          )
          .placeholder(R.drawable.ic_default_cover)
          .error(R.drawable.ic_default_cover)
          .into(coverImage);
      bookNameText.setText(item.bookName);

      // The empty check is made on the raw field, not on the formatted text, which would still
      // contain the resource's label. The formatted content is built before the check, even for a
      // field that ends up hidden.
      bindTextField(authorText, item.author, getContext().getString(R.string.order_author, item.author));
      bindTextField(publisherText, item.publisher, getContext().getString(R.string.order_publisher, item.publisher));
      bindTextField(priceText, item.price, buildPriceSpan(getContext().getString(R.string.order_order_price, item.price)));
    }

    /**
     * Both branches set visibility because the holder is recycled. Without the VISIBLE branch, a
     * row hidden once would stay hidden for later items.
     */
    private void bindTextField(TextView view, String value, CharSequence content) {
      if (TextUtils.isEmpty(value)) {
        view.setVisibility(View.GONE);
      } else {
        view.setVisibility(View.VISIBLE);
        view.setText(content);
      }
    }

    /**
     * The label runs from 0 to the first ':' and the amount from just after it to the end; the
     * colon itself gets no span. For "Price:9.9", colonIndex is 5, so 0–5 is 12sp normal and 6–9
     * is 14sp bold. The price resource must contain ':', since a -1 index would make the label
     * span ranges invalid.
     */
    private SpannableString buildPriceSpan(String price) {
      int colonIndex = price.indexOf(":");
      SpannableString span = new SpannableString(price);
      span.setSpan(new StyleSpan(Typeface.NORMAL), 0, colonIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      // AbsoluteSizeSpan with dip=true treats 12 and 14 as density-independent pixels, not raw
      // pixels.
      span.setSpan(new AbsoluteSizeSpan(12, true), 0, colonIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new StyleSpan(Typeface.BOLD), colonIndex + 1, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new AbsoluteSizeSpan(14, true),
          colonIndex + 1,
          price.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
          0,
          colonIndex,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      span.setSpan(new ForegroundColorSpan(Color.parseColor("#F46A57")),
          colonIndex + 1,
          price.length(),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      return span;
    }
  }
}
