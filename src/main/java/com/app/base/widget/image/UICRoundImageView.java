/*
 * Image view that draws its drawable clipped to a rounded rectangle, with an optional stroke
 * border on top. onDraw turns the drawable into a bitmap, stretches it to the view size, and keeps
 * only its pixels inside a white rounded rectangle drawn in an offscreen layer; drawBorder then
 * strokes the outline. When there is no usable bitmap, or radius is 0 or less, the plain image
 * view drawing is used. The setters change radius, border width and colour and redraw.
 */
package com.app.base.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.base.R;

/**
 * 圆角imageview
 *
 */
public class UICRoundImageView extends androidx.appcompat.widget.AppCompatImageView {

    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Corner radius in pixels: 16 unless the layout attribute or setRadius changes it.
     */
    private int radius;

    private int borderWidth;

    private static final int DEFAULT_FLAG = 0x01;
    private int borderColor;
    /**
     * Set in onSizeChanged and used as the size of the offscreen layer.
     */
    private int viewWidth;
    private int viewHeight;

    public UICRoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public UICRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public UICRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            Paint paint = new Paint();
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setAntiAlias(true);
            // The rectangle is inset by half the stroke so that the whole stroke stays inside the
            // view. Integer division rounds the inset down: a border of 3 gives an inset of 1.
            RectF rectF = new RectF(borderWidth / 2,
                    borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

    }

    private void drawRoundedBitmap(Canvas canvas, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The layer gives the SRC_IN mode below a surface that holds only the rounded shape, so
        // the bitmap stays visible only where that shape was drawn.
        canvas.saveLayer(0.0F, 0.0F, (float) viewWidth, (float) viewHeight, (Paint) null, 31);
        // The mask is inset 1px and its radius grown by 1, so it lies just inside the view bounds.
        RectF rectF = new RectF(1.0F, 1.0F, (float) (getWidth() - 1), (float) (getHeight() - 1));
        canvas.drawRoundRect(rectF, (float) (radius + 1), (float) (radius + 1), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The bitmap is stretched to the view size on each axis and the scale type is not used. A
        // 400x400 bitmap in a 200x100 view scales by 0.5 and 0.25 to 200x100.
        float scaleWidth = ((float) this.getWidth() * 1.0F) / (float) bitmap.getWidth();
        float scaleHeight = (float) this.getHeight() / (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap drawBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(drawBitmap, 0.0F, 0.0F, paint);
        canvas.restore();
    }

    /**
     * A BitmapDrawable's own bitmap is used as is. A ColorDrawable is drawn into a 1x1 bitmap that
     * the scaling later stretches to fill the view. Other drawables use their intrinsic size, or
     * the view size when that is 0 or less. Running out of memory returns null, and onDraw then
     * uses the plain image view drawing.
     */
    private Bitmap toBitmap(Drawable drawable) {
        try {
            Bitmap resultBitmap;
            if (drawable instanceof BitmapDrawable) {
                resultBitmap = ((BitmapDrawable) drawable).getBitmap();
                return resultBitmap;
            } else {
                if (drawable instanceof ColorDrawable) {
                    resultBitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
                } else {
                    resultBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth(),
                            drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight(), bitmapConfig);
                }
                Canvas canvas = new Canvas(resultBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return resultBitmap;
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        borderWidth = 0;
        borderColor = 0xddFFFFFF;
        radius = 16;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UICRoundImageView);
            borderColor = typedArray.getColor(R.styleable.UICRoundImageView_border_color, borderColor);
            borderWidth = typedArray.getDimensionPixelOffset(R.styleable.UICRoundImageView_border_width, borderWidth);
            radius = typedArray.getDimensionPixelOffset(R.styleable.UICRoundImageView_radius, radius);
            typedArray.recycle();
        }

        // setWillNotDraw(false) makes sure onDraw is called for this view.
        this.setDrawingCacheEnabled(true);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
        } else {
            // With no size yet, nothing is drawn at all, not even the plain image.
            if ((this.getWidth() == 0) || (this.getHeight() == 0)) {
                return;
            }

            Bitmap bitmap = toBitmap(drawable);
            if (null == bitmap) {
                super.onDraw(canvas);
            } else if (radius > 0) {
                drawRoundedBitmap(canvas, bitmap);
                drawBorder(canvas);
            } else {
                super.onDraw(canvas);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These values size the layer in drawRoundedBitmap, while the mask and scaling use
        // getWidth() and getHeight().
        viewWidth = w;
        viewHeight = h;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        this.invalidate();
    }

}
