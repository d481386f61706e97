/*
 * Hosts the preference-picking step of registration: initView binds the views from
 * activity_register_preference and leaves the finish button disabled, then outside code gets the
 * flex layout and the last, next and finish buttons through the getters and toggles finishing with
 * setFinishEnabled. All view fields stay null until initView runs, so the getters and the other
 * methods depend on it having run first.
 */
package app.login.register;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.module.base.widget.MyFlexLayout;
import com.module.login.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import app.data.bean.NamedItem;

public class PreferenceSelectActivity extends BaseActivity2 {

    private ImageView backButton;
    private MyFlexLayout<NamedItem> flexLayout;

    private TextView lastButton;

    private TextView nextButton;

    private TextView finishButton;

    /**
     * Closes the activity passed in, not necessarily this one, when the back arrow is tapped; it
     * needs initView to have assigned backButton first.
     */
    public void bindBackButton(final FragmentActivity activity) {
        backButton.setOnClickListener(v -> activity.finish());
    }

    public MyFlexLayout<NamedItem> getFlexLayout() {
        return flexLayout;
    }

    public TextView getFinishButton() {
        return finishButton;
    }

    public TextView getLastButton() {
        return lastButton;
    }

    public TextView getNextButton() {
        return nextButton;
    }

    /**
     * Switches the finish button between two looks, a filled background with white text that is
     * clickable, or a round outlined background with dark text that is not, so the style and
     * clickability always change together.
     */
    public void setFinishEnabled(boolean enabled) {
        if (enabled) {
            finishButton.setBackgroundResource(R.drawable.bg_btn);
            finishButton.setTextColor(Color.WHITE);
            finishButton.setClickable(true);
        } else {
            finishButton.setBackgroundResource(R.drawable.shape_round_normal_27);
            finishButton.setTextColor(Color.parseColor("#333333"));
            finishButton.setClickable(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_preference;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        // Pushes the content down by the status bar height, because the status bar was just made
        // transparent and would otherwise overlap it.
        ViewMarginUtil.setMargins(findView(R.id.content_view), 0, ScreenUtil.getStatusBarHeight(), 0, 0);

        backButton = findView(R.id.iv_back);
        flexLayout = findView(R.id.flex_layout);
        lastButton = findView(R.id.tv_last);
        nextButton = findView(R.id.tv_next);
        finishButton = findView(R.id.tv_finish_register);
        // The cast assumes the button's parent hands out margin-aware layout params; the bottom
        // margin scales with the screen, e.g. a 1920 px tall screen gives 1920 / 16 = 120 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) finishButton.getLayoutParams();
        params.bottomMargin = ScreenUtil.getScreenHeight() / 16;
        finishButton.setLayoutParams(params);

        // The finish button starts disabled until outside code enables it.
        setFinishEnabled(false);
    }
}
