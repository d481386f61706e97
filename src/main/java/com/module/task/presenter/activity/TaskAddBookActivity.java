/*
 * Hosts the book-adding screen. The title bar opens the routed search screen, and book upload is
 * started as BookUploadActivity. Both use request code 0, so onActivityResult treats their results
 * alike: 101 closes the screen and 102 refreshes the delegate's current fragment. A chosen book is
 * posted through EventPoster. The screen listens on the event bus and closes itself when an event
 * with code 10006 arrives.
 */
package com.module.task.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.tea.TaskBookBean;
import com.module.task.view.TaskAddBookView;

import app.base.core.router.ActivityNav;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.task.event.EventPoster;
import app.task.TaskPresenter;

public class TaskAddBookActivity extends ActivityPresenter<TaskPresenter, TaskAddBookView> {
    private void onSearchClick(View v) {
        openSearch();
    }

    /**
     * Started without extras and not for a result.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, TaskAddBookActivity.class));
    }

    /**
     * Routes to the search screen with type 1 and waits for a result under request code 0.
     */
    private void openSearch() {
        ActivityNav.startForResult(getCurrentActivity(), ARouter.getInstance().build("/module_search/activity/SearchActivity").withInt("type", 1), 0);
    }

    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<TaskAddBookView> getDelegateClass() {
        return TaskAddBookView.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The search click is wired before bus registration.
        getViewDelegate().initTitleBar(v -> onSearchClick(v));

        EventBusHelper.getDefault().register(this);
    }

    @Override
    public void onRelease() {
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * Only posts the book. This screen closes when a code 10006 event reaches onMessageEvent.
     */
    public void onBookSelected(TaskBookBean book) {
        EventPoster.postTaskBook(book);
    }

    /**
     * The upload type is passed as the "type" extra, and the result arrives under request code 0.
     */
    public void openBookUpload(int type) {
        Intent intent = new Intent(getCurrentActivity(), BookUploadActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 0);
    }

    /**
     * For request code 0, result 101 closes the screen and 102 refreshes the current fragment. Any
     * other result leaves the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 101) {
                finish();
            } else if (resultCode == 102) {
                getViewDelegate().refreshCurrentFragment();
            }
        }
    }

    @Override
    public <T> void onSuccess(T t) {

    }

    /**
     * Any event with code 10006 closes this screen, whoever posted it.
     */
    @Subscribe
    public void onMessageEvent(EventHolder holder) {
        // 选择书籍，关闭本页面
        if (holder.code == 10006) {
            finish();
        }
    }

    @Override
    public FragmentActivity getCurrentActivity() {
        return this;
    }
}
