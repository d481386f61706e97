/*
 * Image view that clips its drawing to a shape with rounded top corners and square bottom corners.
 * onLayout records the size, and onDraw uses it to build the clip path before letting the image
 * view draw.
 */
package com.app.base.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 通过裁剪指定的区域 显示一个上方带圆角的图片
 */
public class CustomRoundImageView extends   androidx.appcompat.widget.AppCompatImageView {

    public float viewWidth;
    public float viewHeight;

    public CustomRoundImageView(Context context) {
        this(context, null);
        // initLayer runs again in each constructor the call chain passes through; setting the same
        // layer type repeatedly has no further effect.
        initLayer(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initLayer(context, attributeSet);
    }

    public CustomRoundImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initLayer(context, attributeSet);

    }

    private void initLayer(Context context, AttributeSet attributeSet) {
        //关闭硬件加速api >= 11
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {

        /*宽高都大于圆角半径时，裁剪出左上和右上两个圆角 */
        if (viewWidth >= 50 && viewHeight > 50) {
            Path path = new Path();
            // For a 200x100 view the path runs (50,0) to (150,0), curves to (200,50), goes down to
            // (200,100), across to (0,100), up to (0,50) and curves back to (50,0).
            path.moveTo(50, 0);
            path.lineTo(viewWidth - 50, 0);
            path.quadTo(viewWidth, 0, viewWidth, 50);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0, viewHeight);
            path.lineTo(0, 50);
            path.quadTo(0, 0, 50, 0);
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getWidth();
        viewHeight = getHeight();
    }


}
