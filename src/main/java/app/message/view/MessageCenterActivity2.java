/*
 * Message center screen: three tabs, each backed by a MessageFragment made with the tab's index,
 * shown in a pager whose tabs use UINumorderLabelView badges as their custom views. Selecting a
 * tab gives its badge the theme color and records an analytics page event and an event id;
 * unselecting turns it gray. updateMessageNum fills the badge counts from a count response, and
 * refreshFragments asks every fragment to refresh. initWidget has to run first, because it creates
 * the lists and views that the other methods use.
 */
package app.message.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import app.log.LogUtils;
import app.analytics.EventRecorder;
import app.api.response.MessageCountResponse;

import com.app.base.widget.UINumorderLabelView;
import com.module.message.R;
import com.module.message.presenter.fragment.MessageFragment;
import com.umeng.analytics.MobclickAgent;

import im.unicolas.trollbadgeview.LimitPagerView;
import im.unicolas.trollbadgeview.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息中心
 */

public class MessageCenterActivity2 extends BaseActivity2 implements TabLayout.OnTabSelectedListener {

    private List<String> tabTitles;
    private List<MessageFragment> tabFragments;

    private TextView rightTitleView;
    private TabLayout tabLayout;
    private LimitPagerView viewPager;
    private UINumorderLabelView systemBadgeView;
    private UINumorderLabelView taskBadgeView;
    private UINumorderLabelView interactionBadgeView;
    /**
     * Starts as the first tab's title, and the switch in onTabSelected matches on these exact
     * strings, so a title outside the three records no event id.
     */
    private String currentTabTitle = "平台消息";

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initWidget() {

        StatusBarHelper.getInstance().setColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        rightTitleView = (TextView) findView(R.id.tv_title_right);
        tabLayout = (TabLayout) findView(R.id.cm_tab_layout);
        viewPager = (LimitPagerView) findView(R.id.cm_pager_view);
        ImageView ivBack = (ImageView) findView(R.id.iv_title_back);
        TextView tvTitle = (TextView) findView(R.id.tv_title);

        tvTitle.setText("消息中心");
        rightTitleView.setText("全部已读");
        rightTitleView.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(view -> onBackClicked(view));

        // Both lists have to exist before initTabs, which fills them, and before the adapter reads
        // them through the static accessors.
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        initTabs();

    }

    /**
     * Counts over 99 show "99+", counts from 1 to 99 show the number (42 shows "42"), and zero or
     * negative counts hide the label.
     */
    private void setBadgeCount(UINumorderLabelView badgeView, int count) {
        if (count > 0) {
            badgeView.setLabelViewVisiable(true);
            if (count > 99) {
                badgeView.setLabelNum("99+");
            } else {
                badgeView.setLabelNum(String.format(Locale.CHINA, "%d", count));
            }
        } else {
            badgeView.setLabelViewVisiable(false);
        }
    }

    /**
     * set up the tab pages, the indicator and a badge view per tab
     */
    private void initTabs() {
        tabTitles.add("平台消息");
        tabTitles.add("任务消息");
        tabTitles.add("互动消息");
        // Fragment index i matches title index i, so the fragment made with 0 backs the first
        // title.
        for (int i = 0; i < tabTitles.size(); i++) {
            tabFragments.add(MessageFragment.newInstance(i));
        }

        tabLayout.setSelectedTabIndicatorColor(activity.getResources().getColor(R.color.themeColor));
        tabLayout.setIndicatorWidth(55);
        // The indicator height is 3 dp converted to pixels.
        tabLayout.setSelectedTabIndicatorHeight(DensityUtil.dp2px(3.0F));

        MessagePagerAdapter adapter = new MessagePagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt(0) to getTabAt(2) only
        // return tabs after this call, and the custom views must be set afterwards.
        tabLayout.setupWithViewPager(viewPager);

        systemBadgeView = new UINumorderLabelView(activity);
        systemBadgeView.setWordShow("平台消息");
        systemBadgeView.setLabelViewVisiable(false);
        // The first tab starts in the theme color as the selected one; the other two start gray.
        systemBadgeView.setWordColor(activity.getResources().getColor(R.color.themeColor));
        tabLayout.getTabAt(0).setCustomView(systemBadgeView);

        taskBadgeView = new UINumorderLabelView(activity);
        taskBadgeView.setWordShow("任务消息");
        taskBadgeView.setLabelViewVisiable(false);
        taskBadgeView.setWordColor(activity.getResources().getColor(R.color.colorTxtDarkGray));
        tabLayout.getTabAt(1).setCustomView(taskBadgeView);

        interactionBadgeView = new UINumorderLabelView(activity);
        interactionBadgeView.setWordShow("互动消息");
        interactionBadgeView.setLabelViewVisiable(false);
        interactionBadgeView.setWordColor(activity.getResources().getColor(R.color.colorTxtDarkGray));
        tabLayout.getTabAt(2).setCustomView(interactionBadgeView);

        tabLayout.addOnTabSelectedListener(this);

        // The page event for the first tab is recorded here, because the start tab does not come
        // through onTabSelected in this code.
        MobclickAgent.onPageStart(currentTabTitle);
        MobclickAgent.onPageEnd(currentTabTitle);
    }

    /**
     * Every fragment is asked, including those not currently shown; each decides through
     * refreshIfReady whether to reload.
     */
    public void refreshFragments() {
        for (MessageFragment fragment :
                tabFragments) {
            fragment.refreshIfReady();
        }
    }

    /**
     * The adapter reads the activity's lists through the static accessors, so its page count is
     * the three fragments made in initTabs.
     */
    public class MessagePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            return getTabFragments(MessageCenterActivity2.this).size();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) getTabTitles(MessageCenterActivity2.this).get(position);
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            return (Fragment) getTabFragments(MessageCenterActivity2.this).get(position);
        }

    }

    // tab selected: highlight the title and record the page event
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast assumes every custom view is a UINumorderLabelView, as set in initTabs; tabs
        // with no custom view are skipped.
        UINumorderLabelView badgeView = (UINumorderLabelView) tab.getCustomView();
        if (badgeView != null) {
            LogUtils.d("message", "[onTabSelected] " + badgeView.getTitle());
            badgeView.setWordColor(ContextCompat.getColor(activity, R.color.themeColor));
            currentTabTitle = badgeView.getTitle();
            MobclickAgent.onPageStart(currentTabTitle);
            MobclickAgent.onPageEnd(currentTabTitle);
            // Each tab title maps to its own event id; the page event above is recorded for any
            // title.
            switch (currentTabTitle) {
                case "平台消息":
                    EventRecorder.getInstance().recordEventId("4011");
                    break;
                case "互动消息":
                    EventRecorder.getInstance().recordEventId("4013");
                    break;
                case "任务消息":
                    EventRecorder.getInstance().recordEventId("4012");
                    break;
            }
        }

    }

    /**
     * tab unselected: set the title color to gray
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        UINumorderLabelView badgeView = (UINumorderLabelView) tab.getCustomView();
        if (badgeView != null) {
            badgeView.setWordColor(activity.getResources().getColor(R.color.colorTxtDarkGray));
        }
    }

    // tab reselected
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void onBackClicked(View view) {
        activity.finish();
    }

    //accessor / mutator region
    public static List getTabFragments(MessageCenterActivity2 instance) {
        return instance.tabFragments;
    }

    public static List getTabTitles(MessageCenterActivity2 instance) {
        return instance.tabTitles;
    }

    /**
     * No click listener is set on this "全部已读" label in this class; other code reaches it through
     * this getter.
     */
    public TextView getRightTitleView() {
        return rightTitleView;
    }

    /**
     * response data must be non-null. Interaction counts go to the third tab's badge and task
     * counts to the second; for example, systemMsgNum 120 shows "99+", and taskMsgNum 0 hides the
     * task label.
     */
    public void updateMessageNum(MessageCountResponse msgCountResponse) {
        LogUtils.d("message", "[updateMessageNum] " + msgCountResponse.data.systemMsgNum + "," + msgCountResponse.data.interactionMsgNum + "," + msgCountResponse.data.taskMsgNum);
        setBadgeCount(systemBadgeView, msgCountResponse.data.systemMsgNum);
        setBadgeCount(interactionBadgeView, msgCountResponse.data.interactionMsgNum);
        setBadgeCount(taskBadgeView, msgCountResponse.data.taskMsgNum);
    }

//end of accessor/mutator
}
