/*
 * Text view that, on start, disables itself, optionally recolours, and shows the seconds left on
 * each tick of a CountDownTimer. When the timer finishes or the view leaves the window, stop puts
 * back the text saved at the first start, re-enables the view and applies the normal colour.
 * Colours are resource ids, and 0 leaves the colour unchanged.
 */
package com.app.base.widget.text;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * "Get code" text that counts down once started: it shows the seconds left and ignores taps until
 * the time is up, then shows its own text again.
 */
public class UICTimeDownTextView extends AppCompatTextView {
    /**
     * Default length of one count, 60 seconds; set a new value before start for it to take effect.
     */
    private long countDownMillis = 60 * 1000;
    private int countingColorRes;
    private int normalColorRes;
    private CharSequence normalText;
    private CountDownTimer timer;

    public UICTimeDownTextView(Context context) {
        super(context);
    }

    public UICTimeDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICTimeDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colour resources for the text while counting and after the count ends.
     */
    public void setCountDownColors(int countingColorRes, int normalColorRes) {
        this.countingColorRes = countingColorRes;
        this.normalColorRes = normalColorRes;
    }

    public void setTextColors(int countingColorRes, int normalColorRes) {
        setCountDownColors(countingColorRes, normalColorRes);
    }

    public void setCountDownMillis(long millis) {
        this.countDownMillis = millis;
    }

    public void start() {
        // A restart keeps the text saved the first time, because the text now shows a count.
        if (timer != null) {
            timer.cancel();
        } else {
            normalText = getText();
        }
        setEnabled(false);
        if (countingColorRes != 0) {
            setTextColor(ContextCompat.getColor(getContext(), countingColorRes));
        }
        timer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59001 ms left shows 60s, and 1 ms left still shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        timer.start();
    }

    private void stop() {
        // With no timer running, only the enabled state and colour change and the text stays as it
        // is.
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
        }
        setEnabled(true);
        if (normalColorRes != 0) {
            setTextColor(ContextCompat.getColor(getContext(), normalColorRes));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer before detach so no tick reaches a view that has left the window, and
        // leaves the view enabled.
        stop();
        super.onDetachedFromWindow();
    }
}
