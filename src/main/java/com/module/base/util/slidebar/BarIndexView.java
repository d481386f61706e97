/*
 * Draws a vertical strip of short index labels and reports which label the finger is over.
 * onMeasure splits the measured height into 26 equal slots and computes topOffset to center the
 * current labels vertically. onDraw paints each label in its slot from those values, and
 * onTouchEvent maps the touch y back to a slot with the same itemHeight and topOffset. The touched
 * label is drawn in the theme color until release. setWords replaces the labels and requests a new
 * layout so the offset is recomputed.
 */
package com.module.base.util.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.module.base.R;

import app.base.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边字母索引条
 */
public class BarIndexView extends View {

    /**
     * The slot count stays 26 whatever the number of labels, so labels keep one height and a
     * shorter list is centered, not stretched.
     */
    private final int indexCount = 26; // A-Z索引
    private ArrayList<String> words = new ArrayList<>(); // 显示的字母集合
    private int viewWidth; // 该View宽度
    private int itemHeight; // 每个item的高度
    private int topOffset = 0; // 偏移量
    private Paint paint;
    private OnIndexChangeListener indexChangeListener;

    /**
     * -1 means nothing is selected, so every label is drawn grey.
     */
    private int selectedIndex = -1;//索引


    public BarIndexView(Context context) {
        this(context, null);
    }

    public BarIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setTextSize(DensityUtil.sp2px(12.0F));
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // A single placeholder label is shown until setWords is called.
        words.clear();
        words.add("A");
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < words.size(); i++) {
            if (selectedIndex == i) {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
            } else {
                paint.setColor(Color.parseColor("#CCCCCC"));
            }
            String str = words.get(i);
            Rect rect = new Rect();
            // Only the first character is measured, so each label is centered as if it were that
            // character alone.
            paint.getTextBounds(str, 0, 1, rect);
            int strWidth = rect.width();
            int strHeight = rect.height();
            // 文字居中绘制的坐标
            int x = viewWidth / 2 - strWidth / 2;
            // Baseline is slot top plus half the slot plus half the glyph height; itemHeight 40,
            // strHeight 16, i 2, topOffset 0 gives y = 20 + 8 + 80 = 108.
            int y = topOffset + (itemHeight / 2 + strHeight / 2 + i * itemHeight);
            canvas.drawText(str, x, y, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // Integer division: a 530 px tall view gives itemHeight 20, leaving 10 px of the height
        // outside the slots.
        itemHeight = viewHeight / indexCount; // 计算每项的高度
        // With 10 labels and itemHeight 20, topOffset = (26 - 10) * 20 / 2 = 160, centering the
        // 200 px label block in the 520 px of slots.
        topOffset = ((indexCount - words.size()) * itemHeight / 2);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int newSelectedIndex;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This inverts the drawing layout: with topOffset 160 and itemHeight 20, y = 205
                // gives 2.25, so slot 2. The cast truncates toward zero, so a touch less than one
                // slot above the first label also maps to 0.
                float index = (event.getY() - topOffset) / itemHeight;
                newSelectedIndex = (int) index;
                // Touches outside the label block are consumed without changing the selection.
                if (newSelectedIndex < 0 || newSelectedIndex >= words.size()) {
                    return true;
                }
                // The listener fires only when the slot changes, so dragging within one label
                // reports it once.
                if (newSelectedIndex != selectedIndex) {
                    selectedIndex = newSelectedIndex;
                    invalidate();
                    if (indexChangeListener != null && selectedIndex < words.size()) {
                        indexChangeListener.onIndexChanged(words.get(selectedIndex));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release clears the highlight without notifying the listener.
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the gesture's MOVE and UP events coming to this
        // view.
        return true;
    }

    public interface OnIndexChangeListener {

        void onIndexChanged(String text);

    }

    public void setOnIndexChangeListener(OnIndexChangeListener indexChangeListener) {
        this.indexChangeListener = indexChangeListener;
    }

    /**
     * The elements are copied into the view's own list, so later changes to wordList are not seen.
     */
    public void setWords(List<String> wordList) {
        this.words.clear();
        this.words.addAll(wordList);
        selectedIndex = -1;
        // requestLayout makes onMeasure recompute topOffset for the new label count; invalidate
        // redraws with the selection cleared.
        requestLayout();
        invalidate();
    }
}
