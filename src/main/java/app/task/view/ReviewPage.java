/*
 * Review screen with a comment field and a star rating. The release button in the title bar is
 * greyed out or darkened depending on whether either input has a value; every edit and every
 * rating change recomputes it. fillForm can prefill both inputs from a stored DBWorkComment.
 * buildReview turns the current inputs into a ReviewRequest, or returns null when both are empty.
 */
package app.task.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.module.base.data.db.DBWorkComment;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.widget.RatingView;

import app.base.core.util.StatusBarHelper;
import base.ui.view.BaseActivity2;
import app.form.validator.TextInputFilter;
import app.model.request.ReviewRequest;
import app.navicon.NavIcons;

public class ReviewPage extends BaseActivity2 {

    private TitleCommonView titleView;
    private RatingView ratingView;
    private EditText commentInput;

    /**
     * An empty comment or star value leaves the current input unchanged. starNum goes through
     * Integer.parseInt, so a non-numeric value such as "4.5" throws NumberFormatException.
     */
    private void fillForm(String comment, String starNum) {
        if (!TextUtils.isEmpty(comment)) {
            commentInput.setText(comment);
            // Puts the cursor after the prefilled text.
            commentInput.setSelection(comment.length());
        }
        if (!TextUtils.isEmpty(starNum)) {
            int parseInt = Integer.parseInt(starNum);
            ratingView.setRating(parseInt);
        }
        // Recomputes the button colour from the prefilled values.
        updateSaveButton();
    }

    // Greys out the release button while neither a comment nor a rating is given
    private void updateSaveButton() {
        if (TextUtils.isEmpty(commentInput.getText().toString())
                && ratingView.getRating() == 0) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtGray));
        } else {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtDarkGray));
        }
        titleView.markRightViewsTagged();
    }
    /**
     * Static entry point that the anonymous TextWatcher in initView uses to reach
     * updateSaveButton.
     */
    public static void refreshSaveButton(ReviewPage page) {
        page.updateSaveButton();
    }
    private void onRatingChanged(float rating) {
        updateSaveButton();
    }

    public void bindComment(DBWorkComment comment) {
        fillForm(comment.comment, comment.star_num);
    }

    public void initTitleBar(View.OnClickListener onClickListener,
                             View.OnClickListener rightClickListener) {
        titleView.lock();
        new TitleCommonView.Builder(titleView)
                .setRightClickListener(rightClickListener)
                .setBackClickListener(onClickListener)
                .addTab(context.getString(R.string.work_review))
                .setBackIcon(NavIcons.getIconResource("return"))
                .setRightText(context.getString(R.string.release))
                .build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_review;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(context, Color.WHITE);
        titleView = (TitleCommonView) findViewById(R.id.rl_title);
        ratingView = (RatingView) findViewById(R.id.rating_view);
        commentInput = (EditText) findViewById(R.id.et_task_comment);
        // Every rating change recomputes the release button colour.
        ratingView.setOnRatingChangeListener(rating -> {
            this.onRatingChanged(rating);
        });
        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so the button colour follows each keystroke.
                refreshSaveButton(ReviewPage.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setFilters replaces the whole filter array, so any filter set in the layout, such as a
        // length limit, is dropped in favour of TextInputFilter alone.
        commentInput.setFilters(new InputFilter[] { new TextInputFilter() });
        // Starting at 5 means the button starts enabled. buildReview also returns a request even
        // with an empty comment unless the rating is set back to 0.
        ratingView.setRating(5);
    }

    /**
     * Returns null only when the comment is empty and the rating is 0. The float rating is cast to
     * int, which truncates it: 3.5 becomes "3". The third request field is always an empty string.
     */
    public ReviewRequest buildReview() {
        if (TextUtils.isEmpty(commentInput.getText().toString())
                && ratingView.getRating() == 0) {
            return null;
        }
        return new ReviewRequest(commentInput.getText().toString(),
                Integer.toString((int) ratingView.getRating()), "");
    }

    public TitleCommonView getTitleView() {
        return titleView;
    }
}
