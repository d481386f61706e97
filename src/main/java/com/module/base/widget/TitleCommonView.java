/*
 * A title bar that shows a back icon or left text, a right icon or right text, and optionally a
 * row of tabs in a TabLayout, configured mostly through Builder. Child views are bound in
 * onFinishInflate, which also captures default colors and calls reset. Builder.build resets the
 * view and applies colors, storing the tab and title colors before updateTabs reads them. It then
 * builds the tabs and the side elements. Right-side clicks pass through a two-second RxView
 * throttle. After lock is called, each right view delivers one click until enableRightClick makes
 * it clickable again. UNSET is the marker for "use the default".
 */
package com.module.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.module.base.R;

import app.data.bean.TitleBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 标题栏控件，可配置返回按钮，右侧显示一个图标或文字，或中间位置一个Tabs
 */
public class TitleCommonView extends RelativeLayout {
    /**
     * Every Builder color and icon field starts at this value, and the view's setters replace it
     * with their defaults.
     */
    public static final int UNSET = -520;

    private Context context;
    private TabLayout tabLayout;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView leftText;
    private ImageView rightIcon;
    private TextView rightText;

    private int defaultBackIcon;
    private int defaultTitleColor;
    private int defaultBgColor;
    private int defaultSelectedColor;
    private int defaultUnselectedColor;

    /**
     * Set only by the single-tab branch of updateTabs and cleared by reset, so with several tabs
     * getTitle returns an empty string.
     */
    private String currentTabName; // 当前的tab标题

    /**
     * Updated on every isDoubleClick call.
     */
    private long lastClickTime; // 上次点击时间

    public TitleCommonView(Context context) {
        super(context);
        this.context = context;
    }

    public TitleCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TitleCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_title_back);
        leftText = (TextView) findViewById(R.id.tv_title_left);
        rightIcon = (ImageView) findViewById(R.id.iv_title_right);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        defaultBackIcon = R.drawable.ic_back_dark;
        defaultTitleColor = ContextCompat.getColor(context, R.color.colorTxtDarkGray);
        defaultBgColor = Color.WHITE;
        defaultUnselectedColor = ContextCompat.getColor(context, R.color.colorTxtMidGray);
        defaultSelectedColor = ContextCompat.getColor(context, R.color.colorTxtDarkGray);

        reset();
    }


    /**
     * Compares the current time with the previous call and always stores the new time. Starting
     * from 0, calls at 0, 400 and 800 ms return false, true, true, because each call measures from
     * the one just before it.
     */
    private boolean isDoubleClick() {
        // 两次点击不能少于500ms
        boolean _isDoubleClick = false;
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastClickTime < 500){
            _isDoubleClick = true;
        }
        lastClickTime = nowTime;

        return _isDoubleClick;
    }

    /**
     * Resolves UNSET to the captured defaults and stores the results in fields read by updateTabs
     * and its selection listener, so it must run before updateTabs, as build does.
     */
    private void applyTabColors(int selectedColor, int unselectedColor) {
        selectedColor = (selectedColor == UNSET)? defaultSelectedColor: selectedColor;
        unselectedColor = (unselectedColor == UNSET)? defaultUnselectedColor: unselectedColor;
        selectedTabColor = selectedColor;
        unselectedTabColor = unselectedColor;
    }

    /**
     * Text and indicator color of the selected tab, read both when tabs are created and when the
     * selection changes.
     */
    private int selectedTabColor;

    private int unselectedTabColor;

    /**
     * Kept by setTitleColor for the single-tab title text, since that text lives inside a tab
     * view.
     */
    private int titleColor;

    /**
     * No method in this class sets this back to false; resetState only restores clickability.
     */
    private boolean locked = false;

    /** 设置锁定标记 */
    public void lock() {
        locked = true;
    }

    /** A locked title takes one right click, then none until enableRightClick. */
    private boolean takeRightClick(View view) {
        // An already unclickable view means the one allowed click has been taken. Otherwise the
        // view is made unclickable and this click passes.
        if (!view.isClickable()) return false;
        view.setClickable(false);
        return true;
    }

    /**
     * Restores both right views together, regardless of which one took the click.
     */
    public void enableRightClick() {
        rightIcon.setClickable(true);
        rightText.setClickable(true);
    }

    public void resetState() {
        enableRightClick();
    }

    /** 重置 */
    public void reset() {
        backButton.setVisibility(GONE);
        leftText.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(GONE);
        tabLayout.setVisibility(GONE);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        currentTabName = "";
    }

    /** 获得当前tab名称 */
    public String getTitle() {
        // Guards against null, although reset and updateTabs only assign non-null values in the
        // shown paths.
        return (currentTabName == null)? "": currentTabName;
    }

    /** 获取左侧文本控件 */
    public TextView getTvLeft() {
        return leftText;
    }
    /** 获取右侧文本控件 */
    public TextView getTvRight() {
        return rightText;
    }

    /**
     * Sets the same tag that showRightIcon and showRightText put on a right view when they receive
     * a listener.
     */
    public void markRightViewsTagged() {
        rightIcon.setTag(true);
        rightText.setTag(true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            initViews();
        }
    }

    /** 显示返回按钮 */
    public void showBackButton(int resId, OnClickListener clickListener) {
        backButton.setVisibility(VISIBLE);
        // UNSET selects the default dark back icon; any other value, including -1, is used as
        // given.
        resId = (resId == UNSET)? defaultBackIcon: resId;
        backButton.setImageResource(resId);
        if(clickListener != null) {
            backButton.setOnClickListener(clickListener);
        }
    }

    /** 显示左侧文字 */
    public void showLeftText(String text, OnClickListener clickListener) {
        leftText.setVisibility(VISIBLE);
        leftText.setText(text);
        if(clickListener != null) {
            leftText.setOnClickListener(clickListener);
        }
    }

    /** 显示右侧图标 */
    public void showRightIcon(int resId, OnClickListener clickListener) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(resId);
        if(clickListener != null) {
            // The tag marks the view as having a click handler attached.
            rightIcon.setTag(true);
            // throttleFirst passes the first click and drops the rest for two seconds; for
            // example, taps at 0 s, 1 s and 2.5 s deliver the ones at 0 s and 2.5 s.
            RxView.clicks(rightIcon).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(v -> dispatchRightIconClick(clickListener, v));
        }
    }

    private void dispatchRightIconClick(View.OnClickListener clickListener, Void v) {
        // While unlocked every throttled click is delivered. While locked a click passes only if
        // takeRightClick can still take it.
        if (locked && !takeRightClick(rightIcon)) return;
        clickListener.onClick(rightIcon);
    }

    /** 显示右侧文字 */
    public void showRightText(String text, OnClickListener clickListener) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        if(clickListener != null) {
            rightText.setTag(true);
            RxView.clicks(rightText).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(v -> dispatchRightTextClick(clickListener, v));

        }
    }

    private void dispatchRightTextClick(View.OnClickListener clickListener, Void v) {
        if (locked && !takeRightClick(rightText)) return;
        clickListener.onClick(rightText);
    }

    /** 显示popupwindow */
    public PopupMenu showPopupMenu(int resMenuId, final PopupMenu.OnMenuItemClickListener clickListener) {
        // Anchored to the right icon even when only the right text is visible.
        PopupMenu popup = new PopupMenu(context, rightIcon);
        popup.getMenuInflater().inflate(resMenuId, popup.getMenu());
        popup.setOnMenuItemClickListener(clickListener);

        try {
            Field field = popup.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper helper = (MenuPopupHelper) field.get(popup);
            helper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        popup.show();

        // Returned so the caller can dismiss or adjust the open menu.
        return popup;
    }

    /** 设置标题背景 */
    public void setTitleBgColor(int color) {
        // UNSET selects white.
        color = (color == UNSET)? defaultBgColor: color;
        titleLayout.setBackgroundColor(color);
    }

    /** 设置Title字体颜色 */
    public void setTitleColor(int color) {
        // The title color goes to both side texts and is kept for the single-tab title.
        color = (color == UNSET)? defaultTitleColor: color;
        leftText.setTextColor(color);
        rightText.setTextColor(color);
        titleColor = color;
    }

    public void setBottomLineVisible(String isVisible) {
        // Only the exact string "1" shows the bottom line; null or any other value hides it.
        if("1".equals(isVisible)) {
            findViewById(R.id.v_line_bottom_title).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.v_line_bottom_title).setVisibility(GONE);
        }
    }

    /**
     * Holds settings until build. Colors and icons start at UNSET, side texts empty, the bottom
     * line at "1" and the tab list empty, so an unconfigured build gives a plain white bar with
     * only the bottom line.
     */
    public static class Builder {
        private TitleCommonView titleView;
        private List<TitleBean.TitleItem> tabs;
        private int tabIndex;
        private String tabStatus;

        private int bgColor;
        private int titleColor;
        private int selectedColor;
        private int unselectedColor;
        private int backIcon;
        private int rightIcon;
        private View.OnClickListener backClickListener;
        private View.OnClickListener rightClickListener;
        private String leftText;
        private String rightText;
        private String bottomLineVisible;
        private OnTabSelectListener tabSelectListener;

        public Builder(TitleCommonView view) {
            this.titleView = view;
            tabs = new ArrayList<>();
            tabIndex = 0;
            tabStatus = "";
            backIcon = UNSET;
            rightIcon = UNSET;
            titleColor = UNSET;
            bgColor = UNSET;
            selectedColor = UNSET;
            unselectedColor = UNSET;
            leftText = "";
            rightText = "";
            bottomLineVisible = "1";
        }

        public Builder setTabSelectListener(OnTabSelectListener tabSelectListener) {
            this.tabSelectListener = tabSelectListener;
            return this;
        }

        public void build() {
            titleView.reset();

            titleView.setTitleBgColor(bgColor);
            // Tab colors and the title color are stored before updateTabs because it reads those
            // fields while styling tabs.
            titleView.applyTabColors(selectedColor, unselectedColor);
            titleView.setTitleColor(titleColor);
            titleView.setBottomLineVisible(bottomLineVisible);
            // With an empty list the TabLayout stays hidden from reset.
            if(tabs.size() > 0) {
                titleView.updateTabs(tabs, tabIndex, tabStatus, tabSelectListener);
            }

            // Here both UNSET and -1 mean "no icon", so either falls through to the left text.
            if(backIcon != UNSET && backIcon != -1) {
                titleView.showBackButton(backIcon, backClickListener);
            } else if(!TextUtils.isEmpty(leftText)) {
                titleView.showLeftText(leftText, backClickListener);
            }

            if(rightIcon != UNSET && rightIcon != -1) {
                titleView.showRightIcon(rightIcon, rightClickListener);
            } else if(!TextUtils.isEmpty(rightText)) {
                titleView.showRightText(rightText, rightClickListener);
            }
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder setSelectedColor(int color) {
            this.selectedColor = color;
            return this;
        }

        public Builder setUnselectedColor(int color) {
            this.unselectedColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * An empty or null string keeps the earlier color. A string Color.parseColor cannot read
         * throws IllegalArgumentException.
         */
        public Builder setTitleColorString(String color) {
            if(!TextUtils.isEmpty(color)) {
                this.titleColor = Color.parseColor(color);
            }
            return this;
        }

        public Builder setBackIcon(int backIcon) {
            this.backIcon = backIcon;
            return this;
        }

        public Builder setRightIcon(int rightIcon) {
            this.rightIcon = rightIcon;
            return this;
        }

        public Builder setBackClickListener(View.OnClickListener clickListener) {
            this.backClickListener = clickListener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener clickListener) {
            this.rightClickListener = clickListener;
            return this;
        }

        public Builder setTabIndex(int index) {
            this.tabIndex = index;
            return this;
        }

        public Builder setTabStatus(String status) {
            this.tabStatus = status;
            return this;
        }

        public Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public Builder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        /**
         * The list is cleared first, so it always holds one tab; addTab("A").addTab("B") leaves
         * only "B". After setTabs this also clears the caller's own list, whose reference is kept.
         */
        public Builder addTab(String name) {
            tabs.clear();
            TitleBean.TitleItem item = new TitleBean.TitleItem();
            item.name = name;
            tabs.add(item);
            return this;
        }

        /**
         * Stores the caller's list reference, so later changes to that list before build are seen.
         */
        public Builder setTabs(List<TitleBean.TitleItem> tabs) {
            this.tabs = tabs;
            return this;
        }

        public Builder setBottomLineVisible(String flag) {
            this.bottomLineVisible = flag;
            return this;
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    /**
     * Listeners and tabs are cleared first so repeated builds do not stack handlers or duplicate
     * tabs. A single tab is drawn as a plain title in titleColor, without an indicator line or
     * selection listener, and the method returns early.
     */
    private void updateTabs(List<TitleBean.TitleItem> tabs, int tabIndex, String tabStatus, final OnTabSelectListener tabSelectListener) {
        tabLayout.setVisibility(VISIBLE);
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        if(tabs.size() == 1) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(LayoutInflater.from(context).inflate(R.layout.item_title_tab, titleLayout, false));
            View tabView = tab.getCustomView();
            TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
            View line = tabView.findViewById(R.id.line_tab);
            tvTab.setText(tabs.get(0).name);
            tvTab.setTextColor(titleColor);
            tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            line.setVisibility(GONE);
            tabLayout.addTab(tab);
            currentTabName = tabs.get(0).name;
            return;
        }
        // Several tabs are drawn with the first one styled as selected and the rest unselected.
        // Selection is then set by status or by index.
        for(int i=0; i<tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(LayoutInflater.from(context).inflate(R.layout.item_title_tab, titleLayout, false));
            View tabView = tab.getCustomView();
            TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
            View line = tabView.findViewById(R.id.line_tab);
            if(i == 0) {
                tvTab.setText(tabs.get(i).name);
                tvTab.setTextColor(selectedTabColor);
                tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line.setVisibility(VISIBLE);
                line.setBackgroundColor(selectedTabColor);
            } else {
                tvTab.setText(tabs.get(i).name);
                tvTab.setTextColor(unselectedTabColor);
                tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line.setVisibility(View.INVISIBLE);
            }
            tabLayout.addTab(tab);
        }
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab fires no callback. Selecting tab 0 afterwards only reaches the empty
        // onTabReselected, so tabSelectListener is not called. Selecting tab 2 unselects tab 0 and
        // calls tabSelectListener with 2.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
                View line = tabView.findViewById(R.id.line_tab);
                tvTab.setTextColor(selectedTabColor);
                tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line.setVisibility(VISIBLE);
                line.setBackgroundColor(selectedTabColor);

                if(tabSelectListener != null) {
                    tabSelectListener.onTabSelected(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
                tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                View line = tabView.findViewById(R.id.line_tab);
                tvTab.setTextColor(unselectedTabColor);
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // A status match takes precedence over tabIndex, and the first tab whose status equals
        // tabStatus is selected. If none matches, tab 0 stays selected. tabStatus must be
        // non-null, or equals is called on null.
        if(!"".equals(tabStatus)) {
            for(int i = 0; i < tabs.size(); i++) {
                String status = tabs.get(i).status;
                if(tabStatus.equals(status)) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.select();
                    break;
                }
            }
        } else {
            // tabIndex must lie within the tab count, because getTabAt returns null outside it and
            // select is then called on null.
            tabLayout.getTabAt(tabIndex).select();
        }
    }
}
