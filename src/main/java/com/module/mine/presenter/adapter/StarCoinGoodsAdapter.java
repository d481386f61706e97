/*
 * Lists star-coin shop goods, each with a rounded cover, name, price, a remaining-stock line and a
 * buy button. ViewHolder fixes the cover's aspect ratio once its width is measured. bind loads the
 * cover through Glide with RoundTransform, which center-crops to the target size and redraws the
 * result with rounded top corners. RoundTransform's equals, hashCode and updateDiskCacheKey depend
 * only on radius, so Glide treats transforms with equal radius as the same for caching.
 */
package com.module.mine.presenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.module.mine.R;

import app.base.core.util.DensityUtil;
import app.core.util.LogUtil;
import app.data.bean.GiftItem2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * des: 星币商场
 */

public class StarCoinGoodsAdapter extends AdapterPresenter<GiftItem2> {
    /**
     * 12dp in pixels, computed once when the class is initialized.
     */
    public static final int SIZE_12DP = DensityUtil.dp2px(12.0F);

    public StarCoinGoodsAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_star_coin_goods, viewType);
    }

    public static class ViewHolder extends BaseViewHolder<GiftItem2> {
        private ImageView coverImage = get(R.id.iv_goods_cover);
        private TextView nameText = get(R.id.tv_name);
        private TextView priceText = get(R.id.tv_price);
        private TextView stockText = get(R.id.tv_remain_num);
        private Button buyButton = get(R.id.btn_buy);

        /**
         * Measured cover width in pixels. It stays 0 until the first non-zero measurement, and the
         * layout listener uses that 0 as its "not done yet" flag.
         */
        private int width;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);

            // The cover width is known only after layout, and the height is then fixed to width ×
            // 123 / 167. For example, 334px wide gives 246px tall. The width == 0 guard applies
            // this once per holder, after which the listener is removed; a zero measurement
            // retries on the next layout.
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (width == 0) {
                        width = coverImage.getWidth();
                        LogUtil.log("width=" + width);

                        // The cast requires the cover's parent to be a LinearLayout; any other
                        // parent type throws ClassCastException here.
                        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
                        coverParams.width = width;
                        coverParams.height = (coverParams.width * 123) / 167;
                        coverImage.setLayoutParams(coverParams);
                        if (width != 0) {
                            coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        private SpannableStringBuilder buildStockText(int stock) {
            String stockStr = String.valueOf(stock);
            String content = "本月剩余 " + stockStr + " 件";
            SpannableStringBuilder builder = new SpannableStringBuilder(content);

            // 5 is the length of the prefix "本月剩余 " (four characters and a space), so the span
            // starts at the first digit, and changing the prefix means changing this. Example: a
            // stock of 37 gives a span from 5 to 7, covering "37" in red bold.
            int start = 5;
            int end = start + stockStr.length();

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }

        @Override
        public void bind(GiftItem2 dataBean) {
            // A new transform is built on each bind. Because equality depends only on radius, each
            // one matches cache entries made with the others.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundTransform(DensityUtil.dp2px(6.0F)));

            Glide.with(getContext())
                    .load(dataBean.url)
                    .apply(options)
                    .into(coverImage);
            nameText.setText(dataBean.name);
            priceText.setText(String.valueOf(dataBean.price));
            stockText.setText(buildStockText(dataBean.count));

            addOnClickListener(new int[]{R.id.btn_buy});
        }
    }

    public static class RoundTransform extends BitmapTransformation {
        private static final String transformId = "com.zjmy.ixdalio.teacher.presenter.adapter.StarCoinGoodsAdapter.GlideRoundTransform";
        /**
         * Fixed identity bytes, written into the disk cache key ahead of the radius.
         */
        private static final byte[] idBytes = transformId.getBytes(Key.CHARSET);
        private int radius;

        public RoundTransform(int radius) {
            super();
            this.radius = radius;
        }

        private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }

            Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // 画笔处理
            Paint paint = new Paint();
            // The shader is the same size as the canvas, so any shape drawn with this paint fills
            // with the matching part of the image.
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // 上面一张圆角图片
            RectF rect = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);

            // 底下一张正常图片
            RectF rect1 = new RectF(0f, 100f, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRect(rect1, paint);

            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest digest) {
            digest.update(idBytes);
            // The radius is written as four big-endian bytes, so different radii give different
            // disk cache keys.
            digest.update(ByteBuffer.allocate(4).putInt(radius).array());
        }

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Cropping first makes the bitmap exactly outWidth × outHeight, so the corner radius
            // applies at the displayed size rather than the source size.
            Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return roundBitmap(pool, bitmap);
        }

        @Override
        public boolean equals(Object o) {
            // Must stay consistent with hashCode and updateDiskCacheKey; all three use only
            // radius.
            if (o instanceof RoundTransform) {
                RoundTransform other = (RoundTransform) o;
                return radius == other.radius;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Util.hashCode(2091915555, Util.hashCode(radius));
        }
    }
}
