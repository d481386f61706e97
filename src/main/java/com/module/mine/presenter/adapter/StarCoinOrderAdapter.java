/*
 * Lists GiftOrder entries from the star-coin shop: a cover, the gift name, a code line, the price
 * and a status label. bind picks the code line by order type and status. It shows the copy icon
 * only next to a courier receipt or exchange code, and maps the status number to a label or hides
 * it.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.bumptech.glide.Glide;
import com.module.mine.R;

import app.data.bean.GiftOrder;

import java.util.Locale;

public class StarCoinOrderAdapter extends AdapterPresenter<GiftOrder> {
    public StarCoinOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(parent, R.layout.item_star_coin_order, viewType);
    }

    public static class OrderViewHolder extends com.app.base.frame.base.BaseViewHolder<GiftOrder> {

        public ImageView coverImage = get(R.id.iv_cover);
        public TextView nameText = get(R.id.tv_name);
        public TextView codeText = get(R.id.tv_code);
        public ImageView copyIcon = get(R.id.iv_copy);
        public TextView priceText = get(R.id.tv_price);
        public TextView statusText = get(R.id.tv_status);

        public OrderViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
        }

        @Override
        public void bind(GiftOrder item) {
            Glide.with(getContext())
                    .load(item.coverUrl)
                    .into(coverImage);

            nameText.setText(item.giftName);
            // Type 1 shows the courier receipt only when status is 1. Type 2 always shows the
            // phone number, without a copy icon. Type 3 shows the exchange code only when status
            // is 1. Any other type hides the line. For example, type 3 with status 0 hides both
            // the code and the icon.
            if (item.type == 1) {
                if (item.status == 1) {
                    codeText.setText(String.format("快递单号：%s", item.courierReceipt));
                    codeText.setVisibility(View.VISIBLE);
                    copyIcon.setVisibility(View.VISIBLE);

                    // The copy click is registered only in the branches that show the copy icon.
                    addOnClickListener(new int[]{R.id.iv_copy});
                } else {
                    copyIcon.setVisibility(View.GONE);
                    // INVISIBLE keeps the code line's space in the layout, whereas the icon is
                    // removed with GONE.
                    codeText.setVisibility(View.INVISIBLE);
                }
            } else if (item.type == 2) {
                codeText.setText(String.format("充值号码：%s", item.phoneNo));
                codeText.setVisibility(View.VISIBLE);
                copyIcon.setVisibility(View.GONE);
            } else if (item.type == 3) {
                if (item.status == 1) {
                    codeText.setText(String.format("兑换码：%s", item.exchangeCode));
                    codeText.setVisibility(View.VISIBLE);
                    copyIcon.setVisibility(View.VISIBLE);

                    addOnClickListener(new int[]{R.id.iv_copy});
                } else {
                    copyIcon.setVisibility(View.GONE);
                    codeText.setVisibility(View.INVISIBLE);
                }
            } else {
                // Every branch sets the visibility of both the code line and the icon, so a
                // recycled holder never shows a previous order's code or icon.
                copyIcon.setVisibility(View.GONE);
                codeText.setVisibility(View.INVISIBLE);
            }

            // %d needs item.price to be integral; a price of 50 becomes "50星币".
            priceText.setText(String.format(Locale.getDefault(), "%d星币", item.price));

            // Status values 1, 0 and 2 each get their own label; any other value hides the status
            // view.
            if (item.status == 1) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("已发货");
            } else if (item.status == 0) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("未确认");
            } else if (item.status == 2) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("已取消");
            } else {
                statusText.setVisibility(View.GONE);
            }
        }
    }
}
