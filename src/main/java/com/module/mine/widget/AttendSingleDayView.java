/*
 * Shows one digit and flips it into place each time it changes. setDay sets the text, makes sure
 * an animator exists, attaches any registered listener once and starts the rotation. Detaching
 * cancels and drops the animator, so the next setDay builds a new one.
 */
package com.module.mine.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.module.mine.R;

/**
 * 自定义View，单个数字动作效果
 */
public class AttendSingleDayView extends FrameLayout {

    private TextView dayText;
    private Animator rotateAnimator;

    private RotateAnimatorListener rotateListener;

    public AttendSingleDayView(Context context) {
        this(context, null);
    }

    public AttendSingleDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendSingleDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null parent ignores the root's layout_ attributes; addView then gives
        // it default FrameLayout params.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_attend_single_day, null);
        dayText = root.findViewById(R.id.tv_day);

        addView(root);

        // Rotates the text about the X axis from 90 degrees, edge on, to 0, flat, over one second.
        rotateAnimator = ObjectAnimator.ofFloat(dayText, "rotationX", 90, 0);
        rotateAnimator.setDuration(1000);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rotateAnimator.cancel();
        // setDay builds a fresh animator if the view is shown again after being detached.
        rotateAnimator = null;
    }

    /**
     * 设置当前显示数字
     *
     * @param day 数字
     */
    public void setDay(int day) {
        dayText.setText(String.valueOf(day));

        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(dayText, "rotationX", 90, 0);
            rotateAnimator.setDuration(1000);
        }
        if (rotateListener != null) {
            // Removing before adding keeps the same listener from piling up when setDay runs
            // repeatedly on one animator.
            rotateAnimator.removeListener(rotateListener);
            rotateAnimator.addListener(rotateListener);
        }
        rotateAnimator.start();
    }

    /**
     * 设置动画监听器
     *
     * @param rotateListener 翻转动画的监听器
     */
    public void setRotateListener(RotateAnimatorListener rotateListener) {
        // Takes effect on the next setDay call, which is when the listener is attached.
        this.rotateListener = rotateListener;
    }

    /**
     * Supplies empty start and end callbacks; subclasses must still implement onAnimationCancel
     * and onAnimationRepeat from Animator.AnimatorListener.
     */
    public static abstract class RotateAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }
    }

}
