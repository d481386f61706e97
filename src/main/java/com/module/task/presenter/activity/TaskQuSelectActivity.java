/*
 * Lets a user pick questions for a book page by page and passes the choice on to the preview
 * screen. onInit reads the book id, wires pull-to-refresh and load-more to the paging helpers, and
 * first loads locally saved questions. That QuestionListResult marks them as selected in the
 * adapter and then fetches remote page 1; each TypedPagedResponse then updates the paging state
 * from the server. Saving the selection or generating questions opens TaskQuPreviewActivity, whose
 * result either finishes this screen with 201 or reloads the local questions.
 */
package com.module.task.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.task.R;
import com.module.task.presenter.dialog.SetQuNumDialog;

import app.analytics.EventRecorder;
import app.api.response.TypedPagedResponse;
import app.task.QuestionPresenter;
import app.task.QuestionPresenter.QuestionListResult;
import app.task.view.QuestionSelectPage;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TaskQuSelectActivity extends ActivityPresenter<QuestionPresenter, QuestionSelectPage> {
    public static final int REQUEST_CODE = 1;

    /**
     * Fixed page size sent with every remote request.
     */
    private final int pageSize = 10;
    /**
     * Starts at 1 and is overwritten by the page index the server reports in each response.
     */
    private int pageIndex = 1;

    /**
     * Stays false until the first page response arrives, so an earlier load-more only calls finishLoadMoreWithNoMoreData().
     */
    private boolean hasNextPage;
    /**
     * Total question count from the last page response; it is passed to SetQuNumDialog as an upper
     * figure for generation.
     */
    private int total = 0;
    private String bookId;

    // set when questions were generated, so the list is reloaded after the preview closes
    private boolean needRefresh;

    /**
     * Static entry points that the anonymous refresh-layout listeners call to reach the private
     * paging methods.
     */
    public static void onLoadMore(TaskQuSelectActivity activity) {
        activity.loadNextPage();
    }

    public static void onRefresh(TaskQuSelectActivity activity) {
        activity.reloadFirstPage();
    }

    private void requestQuestions() {
        getViewDelegate().getStateView().showLoading();
        getPresenter().loadRemoteQuestions(bookId, pageIndex, pageSize);
    }

    private void onDoneClick(View view) {
        // Tapping done returns 200 to the caller.
        setResult(200);
        finish();
    }

    private void generateQuestions(int quNum) {
        getViewDelegate().getStateView().showLoading();
        getPresenter().generateQuestions(quNum, bookId);
    }

    /**
     * Example: after page 2 arrives with isLastPage false, load-more sets pageIndex to 3 and
     * requests it; once the last page has arrived, the layout is told there is no more data.
     */
    private void loadNextPage() {
        if (hasNextPage) {
            pageIndex++;
            requestQuestions();
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    public static void start(Activity activity, String bookId) {
        Intent intent = new Intent(activity, TaskQuSelectActivity.class);
        intent.putExtra("Book_ID", bookId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only resets the index; clearing the adapter is left to the refresh listener, so calls from
     * other paths keep the current rows.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        requestQuestions();
    }

    @Override
    public Class<QuestionPresenter> getPresenterClass() {
        return QuestionPresenter.class;
    }

    @Override
    public Class<QuestionSelectPage> getViewClass() {
        return QuestionSelectPage.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        bookId = getIntent().getStringExtra("Book_ID");
        getViewDelegate().initTitleBar(view -> onDoneClick(view));

        bindClickViews(new int[] { R.id.tv_preview, R.id.tv_auto_generate_question});

        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                TaskQuSelectActivity.onLoadMore(TaskQuSelectActivity.this);
            }
        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rows are cleared first so the reloaded page 1 does not append to the old list.
                getViewDelegate().getAdapter().clear();
                TaskQuSelectActivity.onRefresh(TaskQuSelectActivity.this);
            }
        });
        // Resets the flag before the first load so only a generation in this session triggers a
        // reload.
        needRefresh = false;
        getPresenter().loadLocalQuestions();
    }

    @Override
    public <T> void onResult(T result) {
        if (result instanceof String) {
            String msg = (String) result;
            switch (msg) {
            // No break here: a generation falls through into "Save_Question", so both cases hide
            // loading and open the preview, and only generation sets needRefresh.
            case "Generate_Question_success":
                getViewDelegate().getStateView().hideLoading();
                needRefresh = true;
            case "Save_Question":
                getViewDelegate().getStateView().hideLoading();
                TaskQuPreviewActivity.start(TaskQuSelectActivity.this);
                break;
            }
        } else if (result instanceof QuestionListResult) {
            QuestionListResult listResult = (QuestionListResult) result;
            // The adapter is cleared and the saved questions set as selected before page 1 is
            // fetched, so the remote rows can be shown against that selection.
            getViewDelegate().getAdapter().clear();
            getViewDelegate().getAdapter().setSelectedQuestions(listResult.questions);
            getViewDelegate().updateSelectedCount(listResult.questions.size());
            reloadFirstPage();
        } else if (result instanceof TypedPagedResponse) {
            TypedPagedResponse listResponse = (TypedPagedResponse) result;
            // Taking the index from the server keeps loadNextPage incrementing from the page that
            // actually arrived.
            pageIndex = listResponse.data.paging.indexPage;
            hasNextPage = !listResponse.data.paging.isLastPage;
            total = listResponse.data.paging.total;
            getViewDelegate().onDataLoaded(listResponse);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_CODE:
            switch (resultCode) {
            case TaskQuPreviewActivity.RESULT_SUBMITTED:
                setResult(201);
                finish();
                break;
            case TaskQuPreviewActivity.RESULT_SAVED:
            default:
                // RESULT_SAVED and every other code share this branch, and a reload happens when
                // the preview saved or questions were generated. Example: the preview closes with
                // RESULT_CANCELED after a generation, so needRefresh is true and the local
                // questions load again.
                if (resultCode == TaskQuPreviewActivity.RESULT_SAVED || needRefresh) {
                    getViewDelegate().getStateView().showLoading();
                    getPresenter().loadLocalQuestions();
                    needRefresh = false;
                }
                break;
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_auto_generate_question) {
            // Records analytics event 3014 before opening the count dialog.
            EventRecorder.getInstance().recordEventId("3014");
            new SetQuNumDialog().setParams(bookId, total, quNum -> generateQuestions(quNum)).show(getSupportFragmentManager(), "SetQuNumDialog");
        } else if (id == R.id.tv_preview) {
            // The save only runs when the view's checkSelection passes.
            if (getViewDelegate().checkSelection()) {
                getViewDelegate().getStateView().showLoading();
                getPresenter().saveQuestions(getViewDelegate().getSelectedList());
            }
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
