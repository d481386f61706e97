/*
 * Shows a reading task's report as four swipeable pages with a matching row of tab titles and
 * underline views. setDataInfo must come after initView: it stores the ClassReadTask, builds one
 * fragment per page from it, and jumps to page 0. After that, each page selection calls
 * highlightTab to recolour the tabs. The TAB_ constants are the page indexes, in the order the
 * fragments are added in setupPages.
 */
package app.withread.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.module.base.presenter.adapter.FragmentVPAdapter;
import com.module.withread.R;
import com.module.withread.presenter.fragment.AccuracyRateFragment;
import com.module.withread.presenter.fragment.ReadActionsFragment;
import com.module.withread.presenter.fragment.ReadDetailsFragment;
import com.module.withread.presenter.fragment.TeaAnswerDetailsFragment;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import reading.task.model.ClassReadTask;

import java.util.ArrayList;
import java.util.List;

public class AccompanyReadDataInfoActivity extends BaseActivity2 {
    /**
     * Each constant equals the position of its fragment in setupPages, so passing one to showPage
     * opens that page.
     */
    public static final int TAB_ACCURACY_RATE = 0;
    public static final int TAB_TEACHER_ANSWER = 1;
    public static final int TAB_READ_DETAILS = 2;
    public static final int TAB_READ_ACTIONS = 3;

    private TextView[] tabTitles;
    private View[] tabLines;
    private ViewPager viewPager;
    private TextView titleView;
    private FragmentVPAdapter pagerAdapter;
    private ClassReadTask dataInfo;

    public static void selectTab(AccompanyReadDataInfoActivity activity, int position) {
        activity.highlightTab(position);
    }

    private void setupPages() {
        // Without a task there is nothing to pass to the fragments, so no adapter is created, and
        // showPage will call setupPages again on its next use.
        if (dataInfo == null) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();

        fragments.add(AccuracyRateFragment.newInstance(dataInfo));
        fragments.add(TeaAnswerDetailsFragment.newInstance(dataInfo));
        fragments.add(ReadDetailsFragment.newInstance(dataInfo));
        fragments.add(ReadActionsFragment.newInstance(dataInfo));

        pagerAdapter = new FragmentVPAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so with four pages the pager keeps every fragment alive
        // instead of recreating them while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        int pageCount = fragments.size();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pageCount is the fragment count, so with four pages every position from 0 to 3
                // maps to itself and the result always indexes into tabTitles.
                selectTab(AccompanyReadDataInfoActivity.this, position % pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void highlightTab(int position) {
        int highlightColor = ContextCompat.getColor(activity, R.color.themeColor);
        int normalColor = ContextCompat.getColor(activity, R.color.colorTxtMidGray);
        // tabLines is indexed with the same i, so both arrays must have one entry per tab; a
        // position outside 0 to 3 leaves every tab in the normal colour with its line hidden.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == position) {
                tabTitles[i].setTextColor(highlightColor);
                tabTitles[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabLines[i].setVisibility(View.VISIBLE);
            } else {
                tabTitles[i].setTextColor(normalColor);
                tabTitles[i].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabLines[i].setVisibility(View.GONE);
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accompany_read_data_info;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        titleView = (TextView) findView(R.id.tv_title);
        TextView tab1 = (TextView) findView(R.id.tv_tab_1);
        View line1 = findView(R.id.line_tab_1);
        TextView tab2 = (TextView) findView(R.id.tv_tab_2);
        View line2 = findView(R.id.line_tab_2);
        TextView tab3 = (TextView) findView(R.id.tv_tab_3);
        View line3 = findView(R.id.line_tab_3);
        TextView tab4 = (TextView) findView(R.id.tv_tab_4);
        View line4 = findView(R.id.line_tab_4);

        viewPager = (ViewPager) findView(R.id.view_pager);

        tabTitles = new TextView[]{tab1, tab2, tab3, tab4};
        tabLines = new View[]{line1, line2, line3, line4};
    }

    public void showPage(int index) {
        // Builds the pages if no adapter exists yet; passing false to setCurrentItem makes the
        // pager jump straight to index without a scroll animation.
        if (pagerAdapter == null) {
            setupPages();
        }
        viewPager.setCurrentItem(index, false);
    }

    public void setDataInfo(ClassReadTask dataInfo) {
        this.dataInfo = dataInfo;
        setupPages();
        showPage(0);
    }
}
