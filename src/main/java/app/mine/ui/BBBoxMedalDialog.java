/*
 * Shows one medal's details in a dialog-style screen: initView collects the text and image views
 * and hooks up the close icon, then bindMedal fills them from a MedalInfo. bindMedal must run
 * after initView, because it writes into the fields that initView sets. Tapping close, or binding
 * a null medal, finishes the host activity.
 */
package app.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.module.mine.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.base.core.util.ToastUtils;
import app.image.request.ImageRequests;
import app.data.bean.MedalInfo;

/**
 * 我的勋章Dialog
 */
public class BBBoxMedalDialog extends BaseActivity2 {
    private RelativeLayout medalBackground;
    private TextView nameView;
    private ImageView medalIcon;
    private TextView descriptionView;
    private TextView conditionView;

    /**
     * Registered as the close icon's click listener; it ignores the view argument and finishes the
     * whole host activity.
     */
    private void closeDialog(final View view) {
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bbbox_medal;
    }

    @Override
    public void initView() {
        medalBackground = findView(R.id.rl_medal_bg);
        nameView = findView(R.id.tv_name);
        medalIcon = findView(R.id.iv_medal);
        descriptionView = findView(R.id.tv_description);
        conditionView = findView(R.id.tv_condition);
        ImageView closeView = findView(R.id.iv_close);
        // Moves the close icon down by the status bar height so it sits below the bar, with zero
        // for the other three margins.
        ViewMarginUtil.setMargins(closeView, 0, ScreenUtil.getStatusBarHeight(), 0, 0);
        closeView.setOnClickListener(this::closeDialog);
    }

    public void bindMedal(MedalInfo medal) {
        // A null medal gets a toast and finishes the screen instead of leaving the views blank.
        if (medal == null) {
            ToastUtils.getInstance().show("传入数据为空");
            activity.finish();
            return;
        }
        // Only the background depends on whether the medal is enabled; the name, icon and texts
        // are filled the same way in both cases.
        if (medal.isEnable()) {
            medalBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_dialog_medal_enable));
        } else {
            medalBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_dialog_medal_disable));
        }
        nameView.setText(medal.getMedalZhName());
        ImageRequests.with(activity).load(medal.getAttachId()).into(medalIcon);
        descriptionView.setText(medal.getMedalGradeDescr());
        conditionView.setText(medal.getMedalCondition());
    }
}
