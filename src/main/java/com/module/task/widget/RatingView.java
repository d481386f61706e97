/*
 * Shows a horizontal row of star images for a whole-star rating, and lets a tap set that rating
 * unless the view is in indicator mode. The constructor reads the XML attributes, adds one
 * ImageView child per star and then paints the starting rating. Painting fills each child whose
 * index is below the rating and empties the rest, after clamping the rating to the range 0 to
 * numStars. A tap goes through onStarClick to setCheckedNumber with the star's 1-based position.
 * Tapping the first star again while the rating is 1 clears it. The listener is told the rating
 * after each tap, but not after setRating or setNumStars.
 */
package com.module.task.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.module.task.R;

public class RatingView extends LinearLayout {
    private int drawableSize;
    private int drawablePadding;
    private Drawable fillDrawable;
    private Drawable emptyDrawable;
    private int numStars;
    private boolean indicator;
    /**
     * Kept as a float, but stars are filled by the test i < rating, so 2.5 fills three stars
     * (indexes 0, 1 and 2).
     */
    private float rating;
    private OnRatingChangeListener listener;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order matters: attributes supply numStars and sizes for addStars, and updateStars
        // needs the children to exist, because getChildAt returns null for a missing child.
        setOrientation(HORIZONTAL);
        loadAttributes(context, attrs);
        addStars(context);
        updateStars(rating);
    }

    private void addStars(Context context) {
        for (int i = 0; i < numStars; i++) {
            ImageView star = createStarView(context, i);
            // Every star shares this handler; onStarClick works out the rating from the star's
            // position in this layout.
            star.setOnClickListener(v -> {
                onStarClick(v);
            });
            addView(star);
        }
    }

    private ImageView createStarView(Context context, int index) {
        ImageView star = new ImageView(context);
        LayoutParams params = new LayoutParams(drawableSize, drawableSize);
        // Only the trailing margin is set, and not on the last star, so padding appears only
        // between stars; five stars get four gaps.
        if (index < numStars - 1) {
            params.setMargins(0, 0, drawablePadding, 0);
        }
        star.setLayoutParams(params);
        // Each star starts empty; the caller repaints it through updateStars.
        star.setImageDrawable(emptyDrawable);
        return star;
    }

    private void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingView);
        indicator = ta.getBoolean(R.styleable.RatingView_isIndicator, false);
        // The defaults 20 and 10 come back from getDimension unchanged, so they are raw pixels;
        // Math.round turns, for example, 20.6 into 21.
        drawableSize = Math.round(ta.getDimension(R.styleable.RatingView_drawableSize, 20f));
        drawablePadding = Math.round(ta.getDimension(R.styleable.RatingView_drawablePadding, 10f));
        // The rating is read as an integer attribute, so XML can only give a whole starting
        // rating.
        rating = ta.getInteger(R.styleable.RatingView_rating, 0);
        numStars = ta.getInteger(R.styleable.RatingView_numStars, 5);
        emptyDrawable = ta.getDrawable(R.styleable.RatingView_drawableEmpty);
        fillDrawable = ta.getDrawable(R.styleable.RatingView_drawableFill);
        ta.recycle();

        // Falls back to the module's own star drawables when the layout gives none; one instance
        // is shared by every star.
        if (emptyDrawable == null) {
            emptyDrawable = ContextCompat.getDrawable(context, R.drawable.ic_task_star_normal);
        }
        if (fillDrawable == null) {
            fillDrawable = ContextCompat.getDrawable(context, R.drawable.ic_task_star_check);
        }
    }

    /**
     * 更新分数
     * @param rating 分数
     */
    private void updateStars(float rating) {
        Log.e("test","checkedNumber="+rating+",numStars="+numStars);
        // Clamping changes the stored value as well: with 5 stars, a rating of 7 is stored as 5
        // and -1 is stored as 0.
        if (rating > numStars) {
            rating = numStars;
        }else if(rating < 0){
            rating = (float) 0.0;
        }
        for (int i = 0; i < numStars; i++) {
            if (i < rating) {
                // This assumes one ImageView child per star, in star order, exactly as addStars
                // builds them.
                ImageView view = (ImageView) getChildAt(i);
                view.setImageDrawable(fillDrawable);
            } else {
                ImageView view = (ImageView) getChildAt(i);
                view.setImageDrawable(emptyDrawable);
            }
        }
        this.rating = rating;
    }

    /**
     * 星星点击事件
     * @param view 点击 view
     */
    private void onStarClick(View view) {
        if (indicator) {
            return;
        }
        // indexOfChild is zero-based, so tapping the third star gives a rating of 3.
        int newRating = indexOfChild(view) + 1;
        setCheckedNumber(newRating);
    }

    /**
     * 设置星星个数及状态
     */
    private void setCheckedNumber(float checkedNumber) {
        Log.e("test","checkedNumber="+checkedNumber+",numStars="+numStars);
        if (checkedNumber > numStars) {
            checkedNumber = numStars;
        }else if(checkedNumber < 0){
            checkedNumber = (float) 0.0;
        }
        // Toggle case: tapping the first star while the rating is exactly 1 clears every star and
        // sets the rating to 0.
        if (checkedNumber == 1 && rating == 1) {
            rating = 0;
            for (int i = 0; i < numStars; i++) {
                ImageView view = (ImageView) getChildAt(i);
                view.setImageDrawable(emptyDrawable);
            }
        }else if(checkedNumber != rating || checkedNumber == 0){
            for (int i = 0; i < numStars; i++) {
                if (i < checkedNumber) {
                    ImageView view = (ImageView) getChildAt(i);
                    view.setImageDrawable(fillDrawable);
                } else {
                    ImageView view = (ImageView) getChildAt(i);
                    view.setImageDrawable(emptyDrawable);
                }
            }
            rating = checkedNumber;
        }
        // Runs even when the rating did not change, so the listener can get the same value twice.
        if (this.listener != null) {
            listener.onRatingChanged(rating);
        }
    }

    public boolean isIndicator() {
        return indicator;
    }

    public int getNumStars() {
        return numStars;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Only later taps check this flag; the stars already drawn are not changed.
     */
    public void setIsIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        // The stars are built again for the new count, and the rating is redrawn on them.
        removeAllViews();
        addStars(getContext());
        // A rating above the new count is clamped here; for example, a rating of 4 becomes 3 when
        // the count is set to 3.
        updateStars(rating);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike a tap, this neither toggles nor notifies the listener, and updateStars may clamp the
     * stored value.
     */
    public void setRating(float rating) {
        this.rating = rating;
        updateStars(rating);
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingCount);
    }
}
