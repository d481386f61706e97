/*
 * Shows each GiftItem as a row with a cover image and three label lines for name, price and
 * purchase date. createHolder makes one GiftViewHolder per row from item_own_bbbox_gift. bind then
 * loads the cover through ImageRequests and builds each text line with buildBoldSpan, from a fixed
 * label plus the item's value.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.data.bean.GiftItem;
import app.image.request.ImageRequests;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OwnBBBoxGiftAdapter extends AdapterPresenter<GiftItem> {
    public OwnBBBoxGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(parent, R.layout.item_own_bbbox_gift, viewType);
    }

    public static class GiftViewHolder extends com.app.base.frame.base.BaseViewHolder<GiftItem> {

        /**
         * Field initializers run after the super constructor returns, so each get lookup runs only
         * after BaseViewHolder's constructor has finished, once per holder rather than on every
         * bind.
         */
        public ImageView coverImage = get(R.id.iv_cover);
        public TextView nameText = get(R.id.tv_name);
        public TextView priceText = get(R.id.tv_price);
        public TextView dateText = get(R.id.tv_date);

        /**
         * Each holder owns its own formatter, so holders never share one SimpleDateFormat
         * instance.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        public GiftViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
        }

        /**
         * Only the content part is bold: the span runs from title.length() to the end, so the
         * label stays regular. For a 5-character label and content "12星币", the span covers
         * characters 5 to 9.
         */
        public SpannableStringBuilder buildBoldSpan(String title, String content) {
            String wholeText = title + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(wholeText);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            builder.setSpan(bold, title.length(), wholeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }

        @Override
        public void bind(GiftItem item) {
            ImageRequests.with(getContext())
                    .load(item.getUrl())
                    .into(coverImage);

            nameText.setText(buildBoldSpan("商品名称：", item.getName()));

            // The %d conversion needs getPrice to return an integral value; a price of 12 becomes
            // "12星币".
            String priceContent = String.format(Locale.getDefault(), "%d星币", item.getPrice());
            priceText.setText(buildBoldSpan("商品价格：", priceContent));

            String dateContent = dateFormat.format(item.getBuyDate());
            dateText.setText(buildBoldSpan("购买日期：", dateContent));
        }
    }
}
