/*
 * Switches between two child fragments, the plan list and the task list, under a tab menu. Each
 * child is created on first use and added once; later switches only hide the current child and
 * show the target, so each keeps its state across tab changes. After a recreate, onInit picks up
 * the children the framework restored before any switch, and it always opens on the plan tab.
 */
package com.module.task.presenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.frame.mvp.presenter.FragmentPresenter;
import com.module.task.R;
import com.umeng.analytics.MobclickAgent;

import app.analytics.EventRecorder;
import app.task.TaskResultPresenter;
import app.task.view.TaskIndexFragment2;

public class TaskIndexFragment extends FragmentPresenter<TaskResultPresenter, TaskIndexFragment2> {

    private AccompanyPlanFragment accompanyFragment;
    private TaskListFragment taskListFragment;
    /**
     * Child now shown; switchFragment hides it on the next switch.
     */
    private Fragment currentFragment;

    /**
     * Results from the presenter are not used by this host.
     */
    @Override
    public <T> void onSuccess(T data) {

    }

    private void onTabChanged(int position) {
        // The tab's status picks the child, plan or task; any other status leaves the current
        // child in place.
        if ("plan".equals(getViewDelegate().buildTabs().title.get(position).status)) {
            showAccompanyPlan();
        } else if ("task".equals(getViewDelegate().buildTabs().title.get(position).status)) {
            showTaskList();
        }
    }

    private void switchFragment(Fragment targetFragment, boolean isNeedAdd) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isNeedAdd) {
            // Adding only on first use avoids adding the same fragment twice.
            transaction.add(R.id.fl_content, targetFragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(targetFragment);
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        transaction.commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

    public void showAccompanyPlan() {
        EventRecorder.getInstance().recordEventId("3002");
        MobclickAgent.onPageStart("任务-伴读计划");
        MobclickAgent.onPageEnd("任务-伴读计划");
        // Created on first use only; later calls reuse the instance without adding it again.
        boolean needAdd = accompanyFragment == null;
        if (needAdd) {
            accompanyFragment = new AccompanyPlanFragment();
        }
        switchFragment(accompanyFragment, needAdd);
    }

    public void showTaskList() {
        EventRecorder.getInstance().recordEventId("3003");
        MobclickAgent.onPageStart("任务-阅读任务");
        MobclickAgent.onPageEnd("任务-阅读任务");
        boolean needAdd = taskListFragment == null;
        if (needAdd) {
            taskListFragment = new TaskListFragment();
        }
        switchFragment(taskListFragment, needAdd);
    }

    @Override
    public Class<TaskResultPresenter> getPresenterClass() {
        return TaskResultPresenter.class;
    }

    @Override
    public Class<TaskIndexFragment2> getModelClass() {
        return TaskIndexFragment2.class;
    }

    @Override
    public void onInit(View v, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reuse child fragments the framework has already restored.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof AccompanyPlanFragment) {
                    accompanyFragment = (AccompanyPlanFragment) fragment;
                } else if (fragment instanceof TaskListFragment) {
                    taskListFragment = (TaskListFragment) fragment;
                } else {
                    // Other child fragments are skipped.
                    continue;
                }
                // The visible restored child becomes currentFragment, so the next switch hides it.
                if (!fragment.isHidden()) {
                    currentFragment = fragment;
                }
            }
        }
        getViewDelegate().showTabMenu(position -> onTabChanged(position));
        // Even after a restore the plan tab is shown; since accompanyFragment was restored, it is
        // shown without being added again.
        showAccompanyPlan();
    }

    /**
     * Does nothing until the task tab has been opened once.
     */
    public void refreshTaskList() {
        if (taskListFragment != null) {
            taskListFragment.loadData();
        }
    }
}
