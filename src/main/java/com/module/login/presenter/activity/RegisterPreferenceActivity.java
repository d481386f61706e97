/*
 * Shows reading-preference tags in a paged flex layout and lets the user pick one to five of them.
 * Tags arrive through onEvent, are bound into the layout, and each tap toggles a tag while a
 * counter and list keep the selection and drive the finish button's enabled state. Submitting
 * sends the chosen tags with the current user's id to the presenter, and the success string event
 * opens the home screen and closes this one. Left and right arrows page the layout, each shown or
 * hidden depending on whether more pages lie in its direction.
 */
package com.module.login.presenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.widget.MyFlexLayout;
import com.module.login.R;

import app.base.core.router.ActivityNav;
import lib.base.core.view.click.listener.ClickListenerWrapper;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ToastUtils;
import app.data.bean.NamedItem;
import app.model.request.ClassEventList;
import app.api.response.TaskRecordListResponse;
import app.login.ProfilePresenter;
import app.login.register.PreferenceSelectActivity;
import app.config.UserSession;

import java.util.ArrayList;
import java.util.List;

public class RegisterPreferenceActivity extends ActivityPresenter<ProfilePresenter, PreferenceSelectActivity> {

    /**
     * Intent extra key written by start.
     */
    private static final String IS_BOY_KEY = "isBoy";

    private static final int SCROLL_DURATION_MS = 400;
    /**
     * 标签加载后延迟滚动的时间（毫秒）
     */
    private static final int SCROLL_DELAY_MS = 50;

    private int selectedColor;
    private int normalColor;
    /**
     * Tracks the size of selectedTags and stays between 0 and 5, guarded by tryAddTag and
     * removeTag.
     */
    private int selectedCount = 0;
    /**
     * In the arrow handlers these flags are set to true when a scroll hides that arrow at an end,
     * and the opposite arrow's next scroll shows it again and resets the flag to false.
     */
    private boolean leftArrowVisible = true;
    private boolean rightArrowVisible = true;
    private TextView leftArrow;
    private TextView rightArrow;
    private MyFlexLayout<NamedItem> flexLayout;
    private List<NamedItem> selectedTags = new ArrayList<>();

    public static void start(FragmentActivity activity, boolean isBoy) {
        Intent intent = new Intent(activity, RegisterPreferenceActivity.class);
        intent.putExtra(IS_BOY_KEY, isBoy);
        activity.startActivity(intent);
        // The same animation is used for the outgoing and incoming transition.
        activity.overridePendingTransition(R.anim.activit_for_custom_anim, R.anim.activit_for_custom_anim);
    }

    @Override
    public Class<ProfilePresenter> getPresenterClass() {
        return ProfilePresenter.class;
    }

    @Override
    public Class<PreferenceSelectActivity> getViewClass() {
        return PreferenceSelectActivity.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        initViews();
        bindListeners();
        // Init order matters: views and listeners must be ready before results arrive through
        // onEvent.
        getPresenter().loadProfile();
    }

    @Override
    public <T> void onEvent(T response) {
        if (response instanceof TaskRecordListResponse) {
            onLoadTags((TaskRecordListResponse) response);
        } else if (response instanceof String) {
            String event = (String) response;
            switch (event) {
                // Any other string event is ignored.
                case "Update_ReadGens_Success":
                    navigateHome();
                    break;
            }
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    private void initViews() {
        selectedColor = Color.parseColor("#FFFFFF");
        normalColor = Color.parseColor("#666666");
        flexLayout = getViewDelegate().getFlexLayout();
        leftArrow = getViewDelegate().getLastButton();
        rightArrow = getViewDelegate().getNextButton();
        // Hidden at start because the layout opens on its first page.
        leftArrow.setVisibility(View.INVISIBLE);
        // init last button and next button position
        ViewGroup.MarginLayoutParams leftArrowLP = (ViewGroup.MarginLayoutParams) getViewDelegate().getLastButton().getLayoutParams();
        // Both arrows sit a quarter of the screen height above the bottom edge, e.g. 480 px on a
        // 1920 px tall screen.
        leftArrowLP.bottomMargin = ScreenUtil.getScreenHeight() / 4;
        getViewDelegate().getLastButton().setLayoutParams(leftArrowLP);
        ViewGroup.MarginLayoutParams rightArrowLP = (ViewGroup.MarginLayoutParams) getViewDelegate().getNextButton().getLayoutParams();
        rightArrowLP.bottomMargin = ScreenUtil.getScreenHeight() / 4;
        getViewDelegate().getNextButton().setLayoutParams(rightArrowLP);
    }

    private void bindListeners() {
        getViewDelegate().bindBackButton(this);
        getViewDelegate().getFinishButton().setOnClickListener(this::onSubmitClick);
        if (flexLayout.canScrollToNext()) {
            rightArrow.setVisibility(View.VISIBLE);
            rightArrowVisible = true;
        }
        leftArrow.setOnClickListener(this::onLeftArrowClick);
        rightArrow.setOnClickListener(this::onRightArrowClick);
    }

    private void onLoadTags(TaskRecordListResponse response) {
        List<NamedItem> items = response.data.list;
        // An empty list renders nothing and schedules no scroll.
        if (items.size() > 0) {
            flexLayout.setData(R.layout.layout_flex_layout, items, this::bindTagView);
            flexLayout.postDelayed(this::scrollFlexLayout, SCROLL_DELAY_MS);
        }
    }

    private void bindTagView(NamedItem data, View view) {
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        ImageView animView = (ImageView) view.findViewById(R.id.iv_anim);
        name.setText(data.name);
        // The tag's selected state lives in the icon's visibility, read by toggleTag on each tap.
        view.setOnClickListener(new ClickListenerWrapper(clickedView -> toggleTag(animView, data, name, view, clickedView)));
    }

    private boolean tryAddTag(NamedItem data) {
        // A sixth pick is refused with a toast and the tag keeps its unselected look.
        if (selectedCount == 5) {
            ToastUtils.getInstance().show("最多选择5项！");
            return false;
        }
        selectedTags.add(data);
        selectedCount++;
        // The finish button is enabled only on the 0 to 1 transition, and disabled again when
        // removeTag brings the count back to 0.
        if (selectedCount == 1) {
            getViewDelegate().setFinishEnabled(true);
        }
        return true;
    }

    private boolean removeTag(NamedItem data) {
        // Guards the counter from going below zero.
        if (selectedCount == 0) {
            return false;
        }
        selectedTags.remove(data);
        selectedCount--;
        if (selectedCount == 0) {
            getViewDelegate().setFinishEnabled(false);
        }
        return true;
    }

    private void toggleTag(ImageView icon, NamedItem data, TextView name, View container, View clickedView) {
        // A hidden icon means unselected, so the tag layout must start with the icon GONE for the
        // first tap to select it. Visual changes are applied only when the add or remove
        // succeeded.
        if (icon.getVisibility() == View.GONE) {
            if (tryAddTag(data)) {
                icon.setVisibility(View.VISIBLE);
                name.setTextColor(selectedColor);
                container.setBackgroundResource(R.drawable.shape_round_select_17);
                Drawable background = icon.getBackground();
                // The icon's background must be an AnimationDrawable, or this cast throws.
                AnimationDrawable animationDrawable = (AnimationDrawable) background;
                animationDrawable.start();
                // Selected tags use 5 dp left and 15 dp right padding; unselected ones go back to
                // 25 dp on both sides.
                container.setPadding(DensityUtil.dp2px(5.0F), 0, DensityUtil.dp2px(15.0F), 0);
            }
        } else {
            if (removeTag(data)) {
                icon.setVisibility(View.GONE);
                name.setTextColor(normalColor);
                container.setBackgroundResource(R.drawable.shape_round_normal_17);
                container.setPadding(DensityUtil.dp2px(25.0F), 0, DensityUtil.dp2px(25.0F), 0);
            }
        }

    }

    private void scrollFlexLayout() {
        flexLayout.startScroll(SCROLL_DURATION_MS);
    }

    private void onSubmitClick(View view) {
        // The finish button is disabled at zero picks, but this check also covers a click that
        // still gets through.
        if (selectedCount == 0) {
            ToastUtils.getInstance().show("请选择1-5个阅读偏好");
        } else {
            ClassEventList classEventList = new ClassEventList();
            // Tags are sent in the order they were picked.
            classEventList.classEvent = selectedTags;
            classEventList.userId = UserSession.getCurrentUser().userId;
            getPresenter().updateReadGens(classEventList);
        }
    }

    private void navigateHome() {
        Postcard postCard = ARouter.getInstance().build("/app_home/activity/HomeActivity");
        ActivityNav.navigate(this, postCard, new ActivityNav.ArouterNavigationCallback(this) {
            @Override
            public void onArrival(Postcard postcard) {
                super.onArrival(postcard);
                // The activity closes only after the home screen has arrived, so navigation
                // failure leaves the user here.
                RegisterPreferenceActivity.this.finish();
            }
        });
    }

    private void onLeftArrowClick(View view) {
        if (flexLayout.canScrollToPrevious()) {
            // Taps during a running scroll animation are ignored, so one tap moves at most one
            // page.
            if (flexLayout.isScrollFinished()) {
                flexLayout.scrollToPrevious();
                // After moving back, the left arrow hides at the first page, and the right arrow
                // is brought back if it was hidden.
                if (!flexLayout.canScrollToPrevious()) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    leftArrowVisible = true;
                }
                if (rightArrowVisible) {
                    rightArrow.setVisibility(View.VISIBLE);
                    rightArrowVisible = false;
                }
            }
        }
    }

    private void onRightArrowClick(View view) {
        if (flexLayout.canScrollToNext()) {
            if (flexLayout.isScrollFinished()) {
                flexLayout.scrollToNext();
                // Mirror of the left handler: hide this arrow at the last page and show the left
                // one if it was hidden.
                if (!flexLayout.canScrollToNext()) {
                    rightArrow.setVisibility(View.INVISIBLE);
                    rightArrowVisible = true;
                }
                if (leftArrowVisible) {
                    leftArrow.setVisibility(View.VISIBLE);
                    leftArrowVisible = false;
                }
            }
        }
    }


}
