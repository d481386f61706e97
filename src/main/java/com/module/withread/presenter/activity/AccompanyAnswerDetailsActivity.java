/*
 * Shows the answers for one checkpoint of a reading task. start packs the task id and checkpoint
 * id into the intent under "DATA", and init reads them back, hooks up retry and click handling,
 * and asks the model for the data. The model reports back through onSuccess or onError, which
 * switch the view delegate's state view between loading, error, empty and content. The previous
 * and next buttons page through the bound answers.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;

import app.base.util.state.DefaultEmptyState;
import app.base.core.util.state.retry.RetryListener;
import app.api.response.QuestionStatisticsResponse;
import app.config.UserSession;
import app.classes.TaskDataPresenter;
import accompany.ui.AnswerDetailsActivity;

import java.io.Serializable;

public class AccompanyAnswerDetailsActivity
		extends ActivityPresenter<TaskDataPresenter, AnswerDetailsActivity> {
	private AnswerDetailsArgs answerArgs;

	private void loadAnswers() {
		// The loading state is shown before each request, so a retry from the error screen also
		// shows it.
		getViewDelegate().getStateView().showLoading();
		// The request is tied to the signed-in user's id as well as the two ids from the
		// arguments.
		getModel().fetchArticles(
				answerArgs.companyReadTaskId,
				answerArgs.companyCheckpointsId,
				UserSession.getCurrentUser().userId);
	}

	public static void start(Context context, AnswerDetailsArgs o) {
		Intent intent = new Intent(context, AccompanyAnswerDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The "DATA" key must match the one init reads.
		bundle.putSerializable("DATA", o);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public Class<TaskDataPresenter> getModelClass() {
		return TaskDataPresenter.class;
	}

	@Override
	public Class<AnswerDetailsActivity> getViewDelegateClass() {
		return AnswerDetailsActivity.class;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// getExtras is only non-null when the activity was started with extras, as start does.
		answerArgs = (AnswerDetailsArgs) getIntent().getExtras().getSerializable("DATA");

		getViewDelegate().getStateView().setRetryListener(
				new RetryListener() {
					@Override
					public void onRetry() {
						loadAnswers();
					}
				});

		registerClickViews(new int[] {R.id.iv_title_back});
		registerDebounceClickViews(new int[] {R.id.tv_last, R.id.tv_next});
		loadAnswers();
	}

	@Override
	public <T> void onSuccess(T value) {
		// Any other response type is ignored.
		if (value instanceof QuestionStatisticsResponse) {
			QuestionStatisticsResponse response = (QuestionStatisticsResponse) value;
			QuestionStatisticsResponse.QuestionStatistics data = response.data;

			// Missing data shows an error state with a message, while an empty list (checked next)
			// shows the default empty state.
			if ((data == null) || (data.questionList == null)) {
				getViewDelegate().getStateView().showError(new DefaultEmptyState("数据存在问题"));
				return;
			}

			if (data.questionList.size() == 0) {
				getViewDelegate().getStateView().showError(new DefaultEmptyState());
				return;
			}

			// Binds the data before switching to content, so the content view is already filled
			// when it appears.
			getViewDelegate().bindData(response);
			getViewDelegate().getStateView().showContent();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_title_back) {
			finish();
		} else if (id == R.id.tv_last) {
			getViewDelegate().showPrevious();
		} else if (id == R.id.tv_next) {
			getViewDelegate().showNext();
		}
	}

	@Override
	public void onError(Throwable error) {
		super.onError(error);
		// A null error shows the content instead of an error.
		if (error != null) {
			getViewDelegate().getStateView().showError(error);
		} else {
			getViewDelegate().getStateView().showContent();
		}
	}

	/**
	 * Serializable so that it can travel in the intent Bundle.
	 */
	public static class AnswerDetailsArgs implements Serializable {
		public String companyCheckpointsId;
		public String companyReadTaskId;
	}

	@Override
	public FragmentActivity getFragmentActivity() {return this;}
}
