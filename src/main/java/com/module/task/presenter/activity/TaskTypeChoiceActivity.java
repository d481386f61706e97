/*
 * A task-type choice screen that closes itself when an event with code 10007 is posted on the app
 * event bus. It registers with EventBusHelper in onInit and unregisters in onRelease, so the two
 * calls must stay paired. Presenter results are ignored, and start() opens it with a plain
 * startActivity that returns no result.
 */
package com.module.task.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;

import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.task.TaskPresenter;
import app.task.view.TaskTypeChoicePage;

public class TaskTypeChoiceActivity extends ActivityPresenter<TaskPresenter, TaskTypeChoicePage> {

    public static void start(Context context) {
        Intent intent = new Intent(context, TaskTypeChoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<TaskTypeChoicePage> getViewClass() {
        return TaskTypeChoicePage.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        EventBusHelper.getDefault().register(this);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        EventBusHelper.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(EventHolder event) {
        // Events with any other code are ignored.
        if (event.code == 10007) {
            finish();
        }
    }

    @Override
    public <T> void onResult(T result) {
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
