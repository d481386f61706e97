/*
 * Shows three tabbed fragments (prop, gift, medal) in fl_content and switches with hide and show,
 * so each fragment is created on first selection and then kept. Tab clicks and the start intent's
 * "tab_position" extra go through selectTab, which shows the matching fragment and then restyles
 * the tab headers. currentFragment ties the switches together: it says which fragment to hide and
 * lets a repeat tap on the active tab return early. getResources pins the font scale to 1.0, so
 * the system font size does not scale this screen's text.
 */
package com.module.mine.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.module.base.frame.base.BaseActivity;
import com.module.base.widget.TitleCommonView;
import com.module.mine.R;
import com.module.mine.presenter.fragment.BBBoxGiftFragment;
import com.module.mine.presenter.fragment.BBBoxMedalFragment;
import com.module.mine.presenter.fragment.BBBoxPropFragment;

import app.base.core.util.StatusBarHelper;
import app.analytics.EventRecorder;
import app.navicon.NavIcons;

/**
 * 我的百宝箱
 */
@Route(path = "/module_mine/activity/MineOwnBBBoxActivity")
public class MineOwnBBBoxActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text and underline views of each tab header; the digits in their ids match the positions
     * used by selectTab.
     */
    private TextView tvTabProp;
    private View lineTabProp;
    private TextView tvTabGift;
    private View lineTabGift;
    private TextView tvTabMedal;
    private View lineTabMedal;

    /**
     * Created lazily on first selection and reused afterwards; all three are null again after the
     * activity is recreated.
     */
    private BBBoxPropFragment propFragment;
    private BBBoxGiftFragment giftFragment;
    private BBBoxMedalFragment medalFragment;
    /**
     * Last fragment passed to switchFragment, null until the first switch.
     */
    private Fragment currentFragment;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Position 1 opens prop, 2 gift and 3 medal; any other value shows no fragment and leaves the
     * headers unstyled.
     */
    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, MineOwnBBBoxActivity.class);
        intent.putExtra("tab_position", position);
        activity.startActivity(intent);
    }

    /**
     * When the scale is not 1.0 the shared Resources are overwritten with a default Configuration,
     * which resets every field, fontScale included, to its default. Later calls then find 1.0 and
     * skip the update.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration config = new Configuration();
            config.setToDefaults();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_tab_1) {
            selectTab(1);

        } else if (id == R.id.rl_tab_2) {
            selectTab(2);

        } else if (id == R.id.rl_tab_3) {
            selectTab(3);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final float fontScale = newConfig.fontScale;
        // A new non-default scale is reset through getResources before super handles the change.
        if (fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.activity_mine_own_bbbox, null));

        StatusBarHelper.getInstance().setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarTextDark(getActivity(), true);

        tvTabProp = (TextView) get(R.id.tv_tab_1);
        lineTabProp = get(R.id.line_tab_1);
        tvTabGift = (TextView) get(R.id.tv_tab_2);
        lineTabGift = get(R.id.line_tab_2);
        tvTabMedal = (TextView) get(R.id.tv_tab_3);
        lineTabMedal = get(R.id.line_tab_3);
        new TitleCommonView.Builder((TitleCommonView) get(R.id.rl_title))
                .setBackClickListener(this::onBackClick)
                .addTab("我的百宝箱")
                .setBackIcon(NavIcons.getIconResource("return"))
                .build();

        bindClickIds(new int[]{R.id.rl_tab_1, R.id.rl_tab_2, R.id.rl_tab_3});

        // The fragment fields are null after recreation, so restored fragments in fl_content could
        // never be hidden. They are removed, and commitNow finishes that before selectTab adds
        // fresh instances.
        if (savedInstanceState != null) {
            FragmentTransaction restoredTransaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == R.id.fl_content) {
                    restoredTransaction.remove(restored);
                }
            }
            restoredTransaction.commitNow();
        }

        // With no extra the first tab is shown.
        selectTab(getIntent().getIntExtra("tab_position", 1));

    }

    private void selectTab(int position) {
        switch (position) {
            case 1: {
                showPropTab();
                break;
            }
            case 2: {
                showGiftTab();
                break;
            }
            case 3: {
                showMedalTab();
                break;
            }
        }
        // Runs even when the show method returned early, so the headers always match the requested
        // position.
        updateTabs(position);
    }

    /**
     * The flag is true when the fragment was added by an earlier switch, so it is only shown, not
     * added again. For example, with prop current, a first tap on gift adds and shows gift and
     * hides prop; a later tap on prop hides gift and shows prop.
     */
    private void switchFragment(Fragment fragment, boolean isTargetFragmentHasAddedInActivity) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        if (currentFragment == null) {
            if (!isTargetFragmentHasAddedInActivity) {
                fragmentTransaction.add(R.id.fl_content, fragment);
            }
            fragmentTransaction.show(fragment);
        } else {
            if (!isTargetFragmentHasAddedInActivity) {
                fragmentTransaction.add(R.id.fl_content, fragment);
            }
            fragmentTransaction.hide(currentFragment).show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Set right after the commit call, although the transaction itself runs later, so the next
        // switch hides the right fragment.
        currentFragment = fragment;

    }

    /**
     * The selected tab gets a visible underline and themeColor text; the others get INVISIBLE
     * underlines, which keep their layout space, and colorTxtDarkGray text. Every tab is set to
     * the normal typeface, and positions outside 1 to 3 change nothing.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 1: {
                lineTabProp.setVisibility(View.VISIBLE);
                tvTabProp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabProp.setTextColor(ContextCompat.getColor(this, R.color.themeColor));

                lineTabGift.setVisibility(View.INVISIBLE);
                tvTabGift.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabGift.setTextColor(ContextCompat.getColor(this, R.color.colorTxtDarkGray));

                lineTabMedal.setVisibility(View.INVISIBLE);
                tvTabMedal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabMedal.setTextColor(ContextCompat.getColor(this, R.color.colorTxtDarkGray));

                break;
            }
            case 2: {
                lineTabProp.setVisibility(View.INVISIBLE);
                tvTabProp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabProp.setTextColor(ContextCompat.getColor(this, R.color.colorTxtDarkGray));

                lineTabGift.setVisibility(View.VISIBLE);
                tvTabGift.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabGift.setTextColor(ContextCompat.getColor(this, R.color.themeColor));

                lineTabMedal.setVisibility(View.INVISIBLE);
                tvTabMedal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabMedal.setTextColor(ContextCompat.getColor(this, R.color.colorTxtDarkGray));

                break;
            }
            case 3: {
                lineTabProp.setVisibility(View.INVISIBLE);
                tvTabProp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabProp.setTextColor(ContextCompat.getColor(this, R.color.colorTxtDarkGray));

                lineTabGift.setVisibility(View.INVISIBLE);
                tvTabGift.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabGift.setTextColor(ContextCompat.getColor(this, R.color.colorTxtDarkGray));

                lineTabMedal.setVisibility(View.VISIBLE);
                tvTabMedal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTabMedal.setTextColor(ContextCompat.getColor(this, R.color.themeColor));

                break;
            }
        }
    }


    /**
     * The first call creates and adds the gift fragment; later calls either return early when it
     * is already current or show the existing one. The event is recorded only when a switch
     * actually happens.
     */
    private void showGiftTab() {
        boolean isTargetFragmentHasAddedInActivity = false;
        if (giftFragment == null) {
            giftFragment = new BBBoxGiftFragment();
        } else {
            if (currentFragment != null && currentFragment instanceof BBBoxGiftFragment) {
                return;
            }
            isTargetFragmentHasAddedInActivity = true;
        }
        switchFragment(giftFragment, isTargetFragmentHasAddedInActivity);

        EventRecorder.getInstance().recordEventId("4029");

    }

    /**
     * Same lazy creation and early return as the gift tab, with its own event id.
     */
    private void showMedalTab() {
        boolean isTargetFragmentHasAddedInActivity = false;
        if (medalFragment == null) {
            medalFragment = new BBBoxMedalFragment();
        } else {
            if (currentFragment != null && currentFragment instanceof BBBoxMedalFragment) {
                return;
            }
            isTargetFragmentHasAddedInActivity = true;
        }

        switchFragment(medalFragment, isTargetFragmentHasAddedInActivity);

        EventRecorder.getInstance().recordEventId("4030");

    }


    /**
     * Same pattern for the prop tab, which is also the default tab.
     */
    private void showPropTab() {
        boolean isTargetFragmentHasAddedInActivity = false;
        if (propFragment == null) {
            propFragment = new BBBoxPropFragment();
        } else {
            if (currentFragment != null && currentFragment instanceof BBBoxPropFragment) {
                return;
            }
            isTargetFragmentHasAddedInActivity = true;
        }
        switchFragment(propFragment, isTargetFragmentHasAddedInActivity);

        EventRecorder.getInstance().recordEventId("4028");

    }

    /**
     * Used where an Activity is needed during setup, such as the inflater and the status bar
     * helper.
     */
    private Activity getActivity() {
        return this;
    }
}
