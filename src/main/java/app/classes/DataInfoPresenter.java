/*
 * Loads two report views for a reading task. Each is guarded by a network check that reports a
 * SocketTimeoutException to the view when it fails. Each request runs on an io thread, is observed
 * on the main thread, and is post-processed in doOnNext before the ApiObserver sees it, so data
 * that reaches notifySuccess already carries the identifiers it was requested with. A null
 * response or null data is turned into a DefaultEmptyState error instead of a success.
 */
package app.classes;

import app.mvp.BasePresenter;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.base.util.state.DefaultEmptyState;
import app.data.bean.OptionItem;
import app.data.bean.QuestionResultDetail;
import reading.task.model.CheckpointItem;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.model.request.ReadTaskConfig;
import app.api.response.DigestListResponse;
import app.api.response.ReportResponse;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public class DataInfoPresenter extends BasePresenter {
    public DataApiManager api = DataApiManager.getInstance();

    /**
     * 陪读事件详情
     */
    public void loadAnswerDetails(String bookId, final String type, String companyId, String checkPointId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new SocketTimeoutException());
            return;
        }
        api.fetchGroupList(bookId, type, companyId, checkPointId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (response != null && response.data != null) {
                        if (response.data.questionEvents != null) {
                            for (QuestionResultDetail question : response.data.questionEvents) {
                                for (OptionItem optionItem : question.optionList) {
                                    // Marks each option for display: an option whose orderNo is
                                    // found in the question's correctAnswer gets status 0, and any
                                    // other option gets 2.
                                    optionItem.status = question.correctAnswer.contains(optionItem.orderNo)
                                            ? 0 : 2;
                                }
                            }
                        }
                        // The request's book, company task and checkpoint ids are copied onto the
                        // report, so whoever receives it has the ids it was requested for.
                        response.data.bookId = bookId;
                        response.data.companyReadTaskId = companyId;
                        response.data.checkpointsId = checkPointId;
                    }
                })
                .subscribe(new ApiObserver<ReportResponse>() {
                    @Override
                    public void onNext(ReportResponse response) {
                        // A reply without data is not a success; it reaches notifyError as a
                        // DefaultEmptyState.
                        if (response != null && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifyError(new DefaultEmptyState());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }

    public void loadReadDetails(ReadTaskConfig taskConfig) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new SocketTimeoutException());
            return;
        }
        api.fetchRoomStatus(taskConfig).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (response != null && response.data != null) {
                        // Each checkpoint is tagged with the task's bookId and type, and
                        // companyReadTaskId is stored in the item's companyReadPlanId field.
                        for (CheckpointItem item : response.data) {
                            item.bookId = taskConfig.bookId;
                            item.companyReadPlanId = taskConfig.companyReadTaskId;
                            item.type = taskConfig.type;
                        }
                    }
                })
                .subscribe(new ApiObserver<DigestListResponse>() {
                    @Override
                    public void onNext(DigestListResponse response) {
                        if (response != null && response.data != null) {
                            notifySuccess(response);
                        } else {
                            notifyError(new DefaultEmptyState());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyError(e);
                    }
                });
    }
}
