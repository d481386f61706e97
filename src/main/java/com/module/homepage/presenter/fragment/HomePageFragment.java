/*
 * Builds the home screen: a top tab bar of four titled tabs over a ViewPager holding the
 * recommend, audio books, course and book list pages, in that order. Page swipes and tab clicks
 * both end in selectTab, which restyles the previously selected tab as normal and the new one as
 * highlighted, tracking the choice in currentSelectedIndex. The search box opens the search
 * activity and records an analytics event.
 */
package com.module.homepage.presenter.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.module.base.frame.base.BaseFragment;
import com.module.base.presenter.adapter.FragmentVPAdapter;
import com.module.homepage.R;

import app.base.core.router.ActivityNav;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.analytics.EventRecorder;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    /**
     * Tab views indexed like the fragments list, so tab i controls page i of the ViewPager.
     */
    private TabHolder[] tabs;
    public List<Fragment> fragments;

    /**
     * Groups the three views of one tab so selection styling can address them by index.
     */
    public static class TabHolder {
        public RelativeLayout container;
        public TextView title;
        public ImageView indicator;

        public TabHolder(RelativeLayout container, TextView title, ImageView indicator) {
            this.container = container;
            this.title = title;
            this.indicator = indicator;
        }
    }

    /**
     * Index of the highlighted tab. It is -1 until the first selection, which makes the first
     * unhighlightTab call return without touching any view.
     */
    private int currentSelectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tabBarContainer
        ViewMarginUtil.setMargins((LinearLayout) get(R.id.ll_top_tab), 0, ScreenUtil.getStatusBarHeight(), 0, 0);

        ViewPager viewPager = ((ViewPager) get(R.id.view_pager));
        // Array order must match the order of the fragments added below, because the tab index is
        // used directly as the pager position.
        tabs = new TabHolder[]{
                new TabHolder((RelativeLayout) get(R.id.rl_recommend), (TextView) get(R.id.tv_tab_recommend),
                        (ImageView) get(R.id.iv_indicator_recommend)),
                new TabHolder((RelativeLayout) get(R.id.rl_audio), (TextView) get(R.id.tv_tab_audio),
                        (ImageView) get(R.id.iv_indicator_audio)),
                new TabHolder((RelativeLayout) get(R.id.rl_course), (TextView) get(R.id.tv_tab_course),
                        (ImageView) get(R.id.iv_indicator_course)),
                new TabHolder((RelativeLayout) get(R.id.rl_book_list), (TextView) get(R.id.tv_tab_book_list),
                        (ImageView) get(R.id.iv_indicator_book_list))
        };

        fragments = new ArrayList<>();
        fragments.add(new RecommendFragment());
        fragments.add(new AudioBooksFragment());
        fragments.add(new CourseFragment());
        fragments.add(new BookListFragment());
        viewPager.setAdapter(new FragmentVPAdapter(getChildFragmentManager(), fragments));
        // With a limit equal to the tab count of 4, every page stays within range of any other, so
        // the four child fragments are kept instead of being destroyed and re-created when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the tab styling here. Tab clicks also arrive here through
                // setCurrentItem.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        get(R.id.ll_search).setOnClickListener(this::openSearch);
        for (int i = 0; i < tabs.length; i++) {
            final int idx = i;
            // idx is copied into a final local so each lambda captures its own tab index. The
            // false argument jumps without the scroll animation.
            tabs[i].container.setOnClickListener(v -> viewPager.setCurrentItem(idx, false));
        }

        viewPager.setCurrentItem(0);
        // selectTab is called explicitly so the first tab is highlighted at startup. If
        // onPageSelected also fires for position 0, the guard in selectTab turns the second call
        // into a no-op.
        selectTab(0);
    }

    private void openSearch(View v) {
        ActivityNav.navigate(getContext(), ARouter.getInstance().build("/module_search/activity/SearchActivity")
                .withInt("type", 0).withString("from", "1"));
        EventRecorder.getInstance().recordEventId("1002");
    }

    private void highlightTab(int index) {
        // Out-of-range indices, including the initial -1, are ignored.
        if (index < 0 || index >= tabs.length) {
            return;
        }
        tabs[index].title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tabs[index].title.setTextColor(ContextCompat.getColor(getContext(), R.color.themeColor));
        tabs[index].title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabs[index].indicator.setVisibility(View.VISIBLE);
        // Only highlightTab updates the selection, so an ignored index leaves the previous
        // selection recorded.
        currentSelectedIndex = index;
    }

    private void unhighlightTab(int index) {
        if (index < 0 || index >= tabs.length) {
            return;
        }
        tabs[index].title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabs[index].title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabs[index].title.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does not shift
        // between states.
        tabs[index].indicator.setVisibility(View.INVISIBLE);
    }

    private void selectTab(int index) {
        // Re-selecting the current tab skips restyling. Otherwise the old tab is reset to 16sp
        // normal gray and the new one is set to 20sp bold theme color.
        if (index == currentSelectedIndex) {
            return;
        }
        unhighlightTab(currentSelectedIndex);
        highlightTab(index);
    }
}
