/*
 * Hosts a title bar with two tabs, "伴读计划" with status "plan" and "阅读任务" with status "task". The
 * bar is pushed down by the status bar's height. showTabMenu starts on the first tab and reports
 * tab switches to the given listener.
 */
package app.task.view;

import androidx.core.content.ContextCompat;

import com.module.base.widget.TitleCommonView;
import com.module.task.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.ScreenUtil;
import app.base.core.util.ViewMarginUtil;
import app.data.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;

public class TaskIndexFragment2 extends BaseActivity2 {
    /**
     * Both values match the status strings that buildTabs writes as literals.
     */
    public static final String STATUS_PLAN = "plan";
    public static final String STATUS_TASK = "task";
    public TitleCommonView titleView;

    public TaskIndexFragment2() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_index;
    }

    @Override
    public void initViews() {
        this.titleView = (TitleCommonView)this.findView(R.id.rl_title);
        // A top margin equal to the status bar height keeps the title bar from sitting under the
        // status bar.
        int topOffset = ScreenUtil.getStatusBarHeight();
        ViewMarginUtil.setMargins(this.titleView, 0, topOffset, 0, 0);
    }

    /**
     * Builds a new bean on every call, marked fullscreen "1", with the plan tab first and the task
     * tab second.
     */
    public TitleBean buildTabs() {
        TitleBean tab = new TitleBean();
        tab.fullscreen = "1";
        List<TitleBean.TitleItem> list = new ArrayList();
        TitleBean.TitleItem titleItem = new TitleBean.TitleItem();
        titleItem.name = "伴读计划";
        titleItem.status = "plan";
        list.add(titleItem);
        titleItem = new TitleBean.TitleItem();
        titleItem.name = "阅读任务";
        titleItem.status = "task";
        list.add(titleItem);
        tab.title = list;
        return tab;
    }

    public void showTabMenu(TitleCommonView.OnTabSelectListener listener) {
        // The first tab's status, "plan", is the initially selected tab. Unselected tabs are gray
        // and the selected one uses the theme colour.
        new TitleCommonView.Builder(this.titleView).setTabStatus(this.buildTabs().title.get(0).status).setTabs(this.buildTabs().title).setUnselectedColor(ContextCompat.getColor(this.activity, R.color.colorTxtDarkGray)).setSelectedColor(ContextCompat.getColor(this.activity, R.color.themeColor)).setTabSelectListener(listener).build();
    }
}
