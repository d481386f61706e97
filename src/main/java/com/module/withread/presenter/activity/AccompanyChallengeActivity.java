/*
 * Runs a checkpoint challenge made of choice questions, one QuChoiceFragment at a time. init reads
 * the checkpoint from the intent and calls loadChallenge. An ExamListResponse in onSuccess resets
 * the attempt and shows question 1. Each submit takes the answer from the current fragment and
 * appends it to answers. It then moves on to the next question, or uploads every answer after the
 * last one. A UserProfileResponse2 with code 200 opens the result screen, posts an event and
 * closes this screen. currentIndex, answers, questions and currentFragment are the state shared by
 * these steps.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.presenter.dialog.evaluate.CommonDialog;
import com.module.withread.R;
import com.module.withread.presenter.fragment.QuChoiceFragment;

import app.base.core.util.ToastUtils;
import app.base.core.util.state.retry.RetryListener;
import app.log.LogUtils;
import app.api.response.ExamListResponse;
import app.api.response.UserProfileResponse2;
import app.data.bean.CheckpointAnswerBean;
import app.data.bean.CheckpointDetailBean;
import app.data.bean.ChoiceQuestionBean;
import app.data.behavior.FunctionBehavior;
import app.task.event.EventPoster;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;
import app.classes.TaskDataPresenter;
import app.cache.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AccompanyChallengeActivity 
		extends ActivityPresenter<TaskDataPresenter, accompany.ui.AccompanyChallengeActivity> {
	private CheckpointDetailBean challengeData;

	private CommonDialog backDialog;

	/**
	 * A 1-based position of the question on screen; showQuestion subtracts 1 to index the list.
	 */
	private int currentIndex;
	/**
	 * True while questions are loading or after a failure, so back exits at once. It becomes false
	 * once questions are shown, so back asks for confirmation first.
	 */
	private boolean dataLoaded;
	private List<ChoiceQuestionBean> questions;
	private QuChoiceFragment currentFragment;
	/**
	 * One answer per question, appended in the order the questions were answered.
	 */
	public List<CheckpointAnswerBean> answers;

	public static void start(Context context, CheckpointDetailBean o) {
		Intent intent = new Intent(context, AccompanyChallengeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", o);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void showBackDialog() {
		// The dialog is built once and reused; only the listener is set again on each call.
		if (backDialog == null) {
			backDialog = new CommonDialog();
			CommonDialog.DialogParams param = new CommonDialog.DialogParams();
			param.buttonType = 200;
			param.message = "确定要放弃本次挑战？";
			param.title = "提示";
			param.sureText = "确定";
			param.cancelText = "取消";
			backDialog.setParams(param);
		}

		backDialog.setListener((int type)->{
			// Type 0 is the confirm choice: it dismisses the dialog and leaves the challenge. Any
			// other value only dismisses it.
			if (type == 0) {
				backDialog.dismiss();
				finish();
			} else {
				backDialog.dismiss();
			}
		});

		// Stops the same dialog from being shown twice.
		if (!backDialog.isDialogShowing()) {
			backDialog.show(getSupportFragmentManager(), "BackNoticeDialog");
		}
	}

	@Override
	public Class<TaskDataPresenter> getModelClass() { return TaskDataPresenter.class; }

	@Override
	public Class<accompany.ui.AccompanyChallengeActivity> getViewDelegateClass() {
		return accompany.ui.AccompanyChallengeActivity.class;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		challengeData = (CheckpointDetailBean) 
				getIntent().getExtras().getSerializable("DATA");
		getViewDelegate().setTitle(challengeData.name);
		getViewDelegate().getStateView().setRetryListener(
				new RetryListener() {
					@Override
					public void onRetry() {
						loadChallenge();
					}
				});

		registerClickViews(new int[] {R.id.iv_title_back});
		registerDebounceClickViews(new int[] {R.id.fl_submit});
		getViewDelegate().getStateView().showLoading();
		loadChallenge();
	}

	public void showQuestion(int index) {
		if (questions != null && questions.size() > 0) {
			// The index is 1-based: showQuestion(3) shows questions.get(2).
			ChoiceQuestionBean question = questions.get(index - 1);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			QuChoiceFragment fragment = QuChoiceFragment.newInstance(question);
			ft.replace(R.id.fl_content, fragment);
			// commitAllowingStateLoss lets the replace go ahead even after the activity's state
			// has been saved.
			ft.commitAllowingStateLoss();
			currentFragment = fragment;
			// Progress is read from the field, not the parameter; both callers set currentIndex
			// before calling here.
			getViewDelegate().showProgress(currentIndex, questions.size());
		}
	}

	public void loadChallenge() {
		// Set before the request, so back leaves without the confirmation dialog while loading.
		dataLoaded = true;
		getModel().queryRecords(
				challengeData.companyReadTaskId,
				challengeData.id,
				challengeData.bookId);
	}

	@Override
	public void onFailure(Throwable error) {
		super.onFailure(error);
		if (error != null) {
			getViewDelegate().getStateView().showError(error);
		} else {
			getViewDelegate().getStateView().showContent();
		}
		dataLoaded = true;
		getViewDelegate().setAnswerLocked(true);
	}

	public void submitAnswer() {
		if (getViewDelegate().isAnswerLocked()) return;
		if (questions == null || questions.size() <= 0) return;
		// A null answer from the fragment means nothing was chosen, so the user is asked to pick
		// one.
		if (currentFragment == null || currentFragment.buildAnswer() == null) {
			ToastUtils.getInstance().show("请选择答案");
			return;
		}

		if (answers == null) answers = new ArrayList<>();

		// The size check stops the list from growing past the question count; with 5 questions and
		// 5 answers stored, a later submit uploads again without adding a sixth.
		if (answers.size() < questions.size()) {
			CheckpointAnswerBean answer = currentFragment.buildAnswer();
			answer.bookId = challengeData.bookId;
			answer.checkpointsId = challengeData.id;
			answer.companyReadTaskId = challengeData.companyReadTaskId;
			answer.isFinalCheckpoint = challengeData.isFinalCheckpoint;
			answers.add(answer);
		}

		LogUtils.log("submit");

		// With 5 questions, submits at positions 1 to 4 move forward, and the submit at position 5
		// uploads all the answers.
		if (currentIndex == questions.size()) {
			getViewDelegate().setAnswerLocked(false);
			getModel().uploadAnswers(answers);
		} else {
			showQuestion(++currentIndex);
		}
	}

	@Override
	public <T> void onSuccess(T value) {
		if (value instanceof ExamListResponse) {
			ExamListResponse response = (ExamListResponse) value;
			// The attempt starts over on every question load, including one started by retry.
			currentIndex = 1;
			answers = null;
			questions = response.data;
			showQuestion(1);
			dataLoaded = false;
			getViewDelegate().setAnswerLocked(true);
			getViewDelegate().getStateView().showContent();
		} else if (value instanceof UserProfileResponse2) {
			UserProfileResponse2 response = (UserProfileResponse2) value;
			getViewDelegate().setAnswerLocked(true);
			// Any other code leaves the user on this screen.
			if (response.code == 200) {
				AccompanyChallengeResultActivity.start(this, response.data, challengeData);

				response.data.isFinalCheckpoint = challengeData.isFinalCheckpoint;
				EventPoster.postEventCode301(response.data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_title_back) {
			EventRecorder.getInstance().recordNativeEvent(new MobLogBean("7005"));
			DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3416"));

			// Depends on dataLoaded: leave directly while loading or after a failure, otherwise
			// ask first.
			if (dataLoaded) {
				finish();
			} else {
				showBackDialog();
			}
		} else if (id == R.id.fl_submit) {
			submitAnswer();
		}
	}

	@Override
	public FragmentActivity getFragmentActivity() {return this;}
}
