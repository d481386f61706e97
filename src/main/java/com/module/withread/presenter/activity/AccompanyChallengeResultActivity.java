/*
 * Shows the outcome of a finished checkpoint challenge. start puts the progress under "DATA" and
 * the checkpoint under "INFO", and loadData reads both back. It tells the view delegate which set
 * of buttons to use and which result to display. The buttons open the answer details, open the
 * quote-share screen for the task, or close this screen. The model makes no requests here, so
 * onSuccess does nothing.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;

import app.base.core.util.state.retry.RetryListener;
import app.data.bean.CheckpointDetailBean;
import app.data.bean.CheckpointProgress;
import app.data.behavior.FunctionBehavior;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.classes.TaskDataPresenter;
import app.cache.DebugLog;

public class AccompanyChallengeResultActivity 
		extends ActivityPresenter<TaskDataPresenter, accompany.ui.AccompanyChallengeResultActivity> {
	private CheckpointDetailBean challengeInfo;

	private boolean isFinalCheckpoint() {
		// Only the value 1 counts as final; any other value does not.
		return challengeInfo.isFinalCheckpoint == 1;
	}

	public static void start(Context context, CheckpointProgress o, CheckpointDetailBean info) {
		Intent intent = new Intent(context, AccompanyChallengeResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", o);
		// Both keys are read back in loadData.
		bundle.putSerializable("INFO", info);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public Class<TaskDataPresenter> getModelClass() { return TaskDataPresenter.class; }

	@Override
	public Class<accompany.ui.AccompanyChallengeResultActivity> getViewDelegateClass() {
		return accompany.ui.AccompanyChallengeResultActivity.class;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		getViewDelegate().getStateView().setRetryListener(
				new RetryListener() {
					@Override
					public void onRetry() {
						loadData();
					}
				});

		// Both the normal and final button sets are registered; updateButtons decides which set
		// the view shows.
		registerClickViews(new int[] {R.id.tv_normal_answer_info, 
				R.id.tv_normal_back, R.id.tv_final_back, 
				R.id.tv_final_answer_info, R.id.tv_final_get_poster});
		loadData();
	}

	@Override
	public <T> void onSuccess(T value) {}

	public void loadData() {
		// The click handlers read challengeInfo, which is set only here, so loadData has to run
		// before any click; init makes sure of that. A retry reads the same extras again.
		challengeInfo = (CheckpointDetailBean) getIntent().getExtras().getSerializable("INFO");
		getViewDelegate().updateButtons(challengeInfo.isFinalCheckpoint);

		CheckpointProgress data = (CheckpointProgress) getIntent().getExtras().getSerializable("DATA");
		getViewDelegate().showResult(data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_normal_answer_info 
				|| id == R.id.tv_final_answer_info) {
			EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7006"));
			DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3417"));

			// The checkpoint's own id goes into companyCheckpointsId, which the details screen
			// uses to fetch answers.
			AccompanyAnswerDetailsActivity.AnswerDetailsArgs args = new AccompanyAnswerDetailsActivity.AnswerDetailsArgs();
			args.companyReadTaskId = challengeInfo.companyReadTaskId;
			args.companyCheckpointsId = challengeInfo.id;
			AccompanyAnswerDetailsActivity.start(this, args);
		} else if (id == R.id.tv_normal_back || id == R.id.tv_final_back) {
			finish();
		} else if (id == R.id.tv_final_get_poster) {
			EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7007"));
			DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3418"));
			// The share screen gets only the task id, not the checkpoint.
			QuoteShareActivity.start(this, challengeInfo.companyReadTaskId);
		}
	}

	@Override
	public void onError(Throwable error) {
		// A null error shows the content instead of an error.
		if (error != null) {
			getViewDelegate().getStateView().showError(error);
		} else {
			getViewDelegate().getStateView().showContent();
		}
	}

	@Override
	public FragmentActivity getFragmentActivity() {return this;}
}
