/*
 * Fetches the question list for a task answer. The view gets either the full response or the
 * string "TASK_ANSWER_EMPTY".
 */
package app.task;

import app.api.response.ChoiceQuestionResponse;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.mvp.BasePresenter;
import app.net.util.ApiObserver;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskAnswerPresenter extends BasePresenter {
    public DataApiManager dataManager = DataApiManager.getInstance();

    public void loadAnswers(String taskId, String answerId, String answerType) {
        // When offline, no request is made and the view is not notified.
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            this.dataManager.fetchSubscriptions(taskId, answerId,answerType).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ApiObserver<ChoiceQuestionResponse>() {
                @Override
                public void onNext(ChoiceQuestionResponse data) {
                    super.onNext(data);
                    // A null response is ignored. A null data, a null questionList or an empty
                    // list all become "TASK_ANSWER_EMPTY". No onError override exists, so failures
                    // are not passed to notifyError here.
                    if (data != null) {
                        if (data.data == null) {
                            TaskAnswerPresenter.this.notifySuccess("TASK_ANSWER_EMPTY");
                        } else if (data.data.questionList == null) {
                            TaskAnswerPresenter.this.notifySuccess("TASK_ANSWER_EMPTY");
                        } else if (data.data.questionList.isEmpty()) {
                            TaskAnswerPresenter.this.notifySuccess("TASK_ANSWER_EMPTY");
                        } else {
                            TaskAnswerPresenter.this.notifySuccess(data);
                        }

                    }
                }
            });
        }
    }
}
