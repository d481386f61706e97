/*
 * Edits and publishes a review comment for one item identified by the intent's "id". onInit
 * finishes at once when the intent or id is missing, shows the existing grade and comment when
 * "isEdit" is true, and wires the title bar's back and release actions. Release builds a
 * ReviewRequest from the view and sends it through the presenter unless nothing changed. The
 * presenter reports back through onResult or onError, and onError resets the title bar.
 */
package com.module.task.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.db.DBWorkComment;

import app.model.request.ReviewRequest;
import app.task.TaskPresenter;
import app.task.view.ReviewPage;
import app.base.core.util.ToastUtils;

@Route(path = "/module_task/activity/TaskReviewActivity")
public class TaskReviewActivity extends ActivityPresenter<TaskPresenter, ReviewPage> {

    private void onBackClick(View v) {
        finish();
    }

    /**
     * A null request from buildReview ends the release with no message.
     */
    private void submitComment(String currentGrade, String currentComment, String currentId, View view) {
        ReviewRequest reviewRequest = getViewDelegate().buildReview();
        if (reviewRequest == null) {
            return;
        }
        // Unchanged means the same grade and the same non-empty comment, so a request with an
        // empty comment is always sent. In that case a toast is shown and the title view is reset
        // so release can be tapped again.
        if (reviewRequest.getGrade().equals(currentGrade) && !TextUtils.isEmpty(reviewRequest.getComment())
                && reviewRequest.getComment().equals(currentComment)) {
            getViewDelegate().getTitleView().resetState();
            ToastUtils.getInstance().show("点评未更改");
            return;
        }
        // The id comes from the intent, not from the view.
        reviewRequest.setId(currentId);
        getPresenter().submitComment(reviewRequest);
    }

    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<ReviewPage> getViewClass() {
        return ReviewPage.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String currentComment = intent.getStringExtra("comment");
        String currentGrade = intent.getStringExtra("grade");
        String currentId = intent.getStringExtra("id");
        boolean isCommented = intent.getBooleanExtra("isEdit", false);
        if (TextUtils.isEmpty(currentId)) {
            finish();
            return;
        }

        if (isCommented) {
            DBWorkComment comment = new DBWorkComment(currentId, currentGrade, currentComment);
            getViewDelegate().bindComment(comment);
        }

        // The lambda captures the values from the intent, so changes are always compared with the
        // grade and comment this screen was opened with.
        getViewDelegate().initTitleBar(view -> onBackClick(view), view -> submitComment(currentGrade, currentComment, currentId, view));
    }

    @Override
    public void onRelease() {
    }

    @Override
    public <T> void onResult(T result) {
        if (result instanceof String) {
            if ("comment_success".equals(result)) {
                ToastUtils.getInstance().show("评价发布成功");
                // Result 102 tells the caller the review was published; a local save finishes
                // without setting a result.
                setResult(102);
                finish();
            } else if ("comment_save".equals(result)) {
                ToastUtils.getInstance().show("评价已保存到本地");
                finish();
            }
        } else if (result instanceof DBWorkComment) {
            getViewDelegate().bindComment((DBWorkComment) result);
        }
    }

    /**
     * Re-enables release so that a failed submit can be sent again.
     */
    @Override
    public void onError(Throwable t) {
        super.onError(t);
        getViewDelegate().getTitleView().resetState();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

}
