/*
 * Lists AvatarProp items, each with a wear/unwear button. PropViewHolder is an inner class, so
 * bindPosition can read the adapter's dataList and record a worn row's position in firstWearPos or
 * secondWearPos. updateFirstWear and updateSecondWear change wear flags in dataList and call
 * notifyItemChanged, which rebinds the affected rows so their buttons are redrawn. After a wear
 * call, at most one row of that type stays worn. Clicks on tv_btn are only registered here; the
 * listener decides what a click does.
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
import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.mine.R;

import app.data.bean.AvatarProp;
import app.image.request.ImageRequests;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OwnBBBoxPropAdapter extends AdapterPresenter<AvatarProp> {

    /**
     * These positions are written in bindPosition, when a worn row is bound, and also when
     * updateFirstWear or updateSecondWear wears a row.
     */
    private int firstWearPos = -1;
    /**
     * -1 means no worn row of that type is recorded. Binding a row that is not worn never resets
     * these fields.
     */
    private int secondWearPos = -1;

    public OwnBBBoxPropAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PropViewHolder(parent, R.layout.item_own_bbbox_prop, viewType);
    }

    /**
     * To wear, every other worn type-2 row is unmarked and refreshed, then pos is marked,
     * refreshed and recorded. To unwear, it acts only when pos equals the recorded position, and then resets
     * that position to -1.
     */
    public void updateSecondWear(int pos, boolean wear) {
        if (wear) {
            // Example: type-2 rows 0 and 3 are worn and pos is 5. Rows 0 and 3 are unmarked and
            // refreshed, then row 5 is marked and secondWearPos becomes 5.
            for (int i = 0; i < dataList.size(); i++) {
                AvatarProp prop = dataList.get(i);
                if (i != pos && prop.getType() == 2 && prop.isWear()) {
                    prop.setWear(false);
                    notifyItemChanged(i);
                }
            }

            // pos must be a valid index into dataList, or get throws.
            dataList.get(pos).setWear(true);
            notifyItemChanged(pos);
            secondWearPos = pos;
        } else {
            if (secondWearPos != -1 && secondWearPos == pos) {
                dataList.get(secondWearPos).setWear(false);
                notifyItemChanged(secondWearPos);
                secondWearPos = -1;
            }
        }
    }

    /**
     * Same rules as updateSecondWear, applied to type-1 rows and the type-1 position.
     */
    public void updateFirstWear(int pos, boolean wear) {
        if (wear) {
            for (int i = 0; i < dataList.size(); i++) {
                AvatarProp prop = dataList.get(i);
                if (i != pos && prop.getType() == 1 && prop.isWear()) {
                    prop.setWear(false);
                    notifyItemChanged(i);
                }
            }

            dataList.get(pos).setWear(true);
            notifyItemChanged(pos);
            firstWearPos = pos;
        } else {
            if (firstWearPos != -1 && firstWearPos == pos) {
                dataList.get(firstWearPos).setWear(false);
                notifyItemChanged(firstWearPos);
                firstWearPos = -1;
            }
        }
    }


    /**
     * Non-static so it can read dataList and write the enclosing adapter's wear positions. It
     * binds through bindPosition and looks the item up in dataList itself.
     */
    public class PropViewHolder extends com.app.base.frame.base.BaseViewHolder<AvatarProp> {

        public ImageView coverImage = get(R.id.iv_cover);
        public TextView nameText = get(R.id.tv_name);
        public TextView typeText = get(R.id.tv_type);
        public TextView priceText = get(R.id.tv_price);
        public TextView dateText = get(R.id.tv_date);
        public TextView actionButton = get(R.id.tv_btn);

        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        public PropViewHolder(ViewGroup parent, @LayoutRes int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
        }

        /**
         * Same rule as the gift row: only the content after the label is bold.
         */
        public SpannableStringBuilder buildBoldSpan(String title, String content) {
            String wholeText = title + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(wholeText);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            builder.setSpan(bold, title.length(), wholeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }

        @Override
        public void bindPosition(int position) {
            AvatarProp item = dataList.get(position);
            ImageRequests.with(getContext())
                    .load(item.getUrl())
                    .into(coverImage);

            nameText.setText(buildBoldSpan("商品名称：", item.getName()));
            typeText.setText(buildBoldSpan("商品类别：", item.getTypeDescription()));
            // A price of zero or less replaces the price line with a fixed acquisition text and
            // gives the date line a different label. Both branches format buyDate the same way.
            if (item.getPrice() <= 0) {
                priceText.setText(buildBoldSpan("获取途径：", "限定"));

                String dateContent = dateFormat.format(item.getBuyDate());
                dateText.setText(buildBoldSpan("获取日期：", dateContent));
            } else {
                // A price of 30 becomes "30星币"; %d needs getPrice to be integral.
                String priceContent = String.format(Locale.getDefault(), "%d星币", item.getPrice());
                priceText.setText(buildBoldSpan("商品价格：", priceContent));

                String dateContent = dateFormat.format(item.getBuyDate());
                dateText.setText(buildBoldSpan("购买日期：", dateContent));
            }

            // The click is registered on every bind, worn or not, so the same tv_btn click reaches
            // the listener for both wear and unwear.
            addOnClickListener(new int[]{R.id.tv_btn});

            // Recording the position here lets the unwear check in updateFirstWear or
            // updateSecondWear match a row that was already worn when the list arrived, before any
            // wear call. A worn row whose type is neither 1 nor 2 still gets the worn button but
            // records nothing.
            if (item.isWear()) {
                if (item.getType() == 1) {
                    firstWearPos = position;
                } else if (item.getType() == 2) {
                    secondWearPos = position;
                }

                // Each branch sets text, text color and background together, so a recycled holder
                // never keeps the previous row's button look.
                actionButton.setText("取消佩戴");
                actionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                actionButton.setBackgroundResource(R.drawable.shape_round_normal);
            } else {
                actionButton.setText("立即佩戴");
                actionButton.setTextColor(ContextCompat.getColor(getContext(), R.color.themeBtnTxtColor));
                actionButton.setBackgroundResource(R.drawable.shape_round_check_theme);
            }
        }
    }
}
