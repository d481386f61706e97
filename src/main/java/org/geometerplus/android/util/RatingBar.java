/*
 * A five-star rating bar in whole-star steps. It passes only touch changes to a simple
 * one-argument listener, so ratings set from code do not come back as events.
 */
package org.geometerplus.android.util;

import android.content.Context;
import android.util.AttributeSet;

/** A row of five stars; a touch sets the stars and tells the listener. */
public class RatingBar extends android.widget.RatingBar {
    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        // A step of 1 rounds a touch to whole stars, so a rating is 0 to 5.
        setStepSize(1);
    }

    public void setStar(float stars) {
        setRating(stars);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        // Each call replaces the listener set before. A null listener leaves the bar silent.
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar bar, float rating, boolean fromUser) {
                // fromUser is false for setStar and setRating, so a value set from code is not
                // reported.
                if (fromUser && listener != null) {
                    listener.onRatingChanged(rating);
                }
            }
        });
    }
}
