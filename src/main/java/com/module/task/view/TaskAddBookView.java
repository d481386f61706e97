/*
 * Builds the add-book screen: a title bar, three radio tabs and a ViewPager holding the store
 * books, local books and local articles lists at pages 0, 1 and 2. Tab clicks move the pager, and
 * onPageSelected checks the matching tab after a swipe, so either input keeps both in step.
 * initView must run before refreshCurrentFragment or initTitleBar, since they use the pager, the
 * fragments and the title view it sets. refreshCurrentFragment reloads only the local tabs.
 */
package com.module.task.view;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.module.base.presenter.adapter.FragmentVPAdapter;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.fragment.TaskLocalArticlesFragment;
import com.module.task.presenter.fragment.TaskLocalBooksFragment;
import com.module.task.presenter.fragment.TaskStoreBooksFragment;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.navicon.NavIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own ViewPager, registered in initView, so that swipes update the radio tabs.
 */
public class TaskAddBookView extends BaseActivity2 implements ViewPager.OnPageChangeListener {
    private TitleCommonView titleView;
    private RadioButton bookStoreTab;
    private RadioButton localBookTab;
    private RadioButton localArticleTab;
    private ViewPager viewPager;
    private TaskStoreBooksFragment storeBooksFragment;
    private TaskLocalBooksFragment localBooksFragment;
    private TaskLocalArticlesFragment localArticlesFragment;
    private FragmentManager fragmentManager;

    /**
     * Finishes the hosting activity when the title bar's back icon is pressed.
     */
    private void onBackClicked(View view) {
        activity.finish();
    }

    /**
     * Each tab handler checks its radio button and moves the pager to the page at that tab's index
     * in the fragment list.
     */
    private void selectBookStoreTab(View view) {
        bookStoreTab.setChecked(true);
        viewPager.setCurrentItem(0);
    }

    private void selectLocalBookTab(View view) {
        localBookTab.setChecked(true);
        viewPager.setCurrentItem(1);
    }

    private void selectLocalArticleTab(View view) {
        localArticleTab.setChecked(true);
        viewPager.setCurrentItem(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_add_book;
    }

    @Override
    public void initView() {
        // The pager adapter is built on the activity's support FragmentManager.
        fragmentManager = activity.getSupportFragmentManager();
        StatusBarHelper.getInstance().setStatusBarColor(activity, -1);
        StatusBarHelper.getInstance().setDarkFont(activity, true);
        titleView = activity.findViewById(R.id.rl_title);
        bookStoreTab = activity.findViewById(R.id.rb_bookstore_book);
        localBookTab = activity.findViewById(R.id.rb_local_book);
        localArticleTab = activity.findViewById(R.id.rb_local_article);

        viewPager = activity.findViewById(R.id.vp_books);
        storeBooksFragment = new TaskStoreBooksFragment();
        localBooksFragment = new TaskLocalBooksFragment();
        localArticlesFragment = new TaskLocalArticlesFragment();
        // The order of this list fixes the page indices 0, 1 and 2 that the tab handlers,
        // onPageSelected and refreshCurrentFragment use. Reordering it without changing them would
        // pair tabs with the wrong lists.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(storeBooksFragment);
        fragments.add(localBooksFragment);
        fragments.add(localArticlesFragment);
        viewPager.setAdapter(new FragmentVPAdapter(fragmentManager, fragments));
        // Added after the adapter, and setCurrentItem(0) below then starts on the store books tab
        // with its radio checked.
        viewPager.addOnPageChangeListener(this);
        bookStoreTab.setOnClickListener(this::selectBookStoreTab);
        localBookTab.setOnClickListener(this::selectLocalBookTab);
        localArticleTab.setOnClickListener(this::selectLocalArticleTab);

        viewPager.setCurrentItem(0);
        bookStoreTab.setChecked(true);
    }

    public void refreshCurrentFragment() {
        // 刷新当前Fragment内容
        int index = viewPager.getCurrentItem();
        // Index 0, the store books list, has no refresh method and is left unchanged. Any other
        // index does nothing.
        if (index == 1) {
            localBooksFragment.refresh();
        } else if (index == 2) {
            localArticlesFragment.refresh();
        }
    }

    /**
     * The caller provides the handler for the search icon on the right, while back is wired to
     * onBackClicked. It must follow initView, which looks up titleView.
     */
    public void initTitleBar(View.OnClickListener onRightClickListener) {
        new TitleCommonView
                .Builder(titleView)
                .setRightClickListener(onRightClickListener)
                .setBackClickListener(this::onBackClicked)
                .addTab(activity.getString(R.string.add_book))
                .setBackIcon(NavIcons.getIconResource("return"))
                .setRightIcon(R.drawable.ic_title_search)
                .build();
    }

    /*
     * ========= ViewPager SelectListener ==================
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps the pager position back to its tab, using the same 0–2 order as the fragment list.
     * Other positions change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            bookStoreTab.setChecked(true);
        } else if (position == 1) {
            localBookTab.setChecked(true);
        } else if (position == 2) {
            localArticleTab.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
