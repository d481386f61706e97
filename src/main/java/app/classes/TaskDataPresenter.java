/*
 * Wraps remote calls made through the DataApiManager singleton, one public method per request, all
 * built on one pattern. Each method first checks the network through ValidatorHelper with a
 * NetworkValidator. If that check fails, it reports an Exception with the message "net_error" and
 * stops. Otherwise it runs the request on the io scheduler and delivers the response on the
 * Android main thread. A response with code 200 goes to the inherited onSuccess; any other code
 * shows a toast. Transport errors pass through ApiObserver's own onError and then the presenter's
 * onError. fetchArticles and uploadAnswers are the two exceptions, each described at its own
 * method.
 */
package app.classes;

import android.text.TextUtils;

import app.api.response.ReadingResultResponse;
import app.api.response.CommentListResponse2;
import app.api.response.CourseDetailResponse;
import app.api.response.ExamListResponse;
import app.api.response.FeedbackListResponse;
import app.api.response.QuestionStatisticsResponse;
import app.api.response.SummaryInfoResponse;
import app.api.response.SummaryResponse;
import app.api.response.SyncResponse;
import app.api.response.UserProfileResponse2;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import app.data.bean.CheckpointAnswerBean;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.model.request.MessageListRequest;
import app.net.util.ApiObserver;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * Extends BasePresenter, whose onSuccess and onError are the only channel back to the view. All
 * requests from one instance share the single apiService field.
 */
public class TaskDataPresenter extends BasePresenter {
    /**
     * Public and non-final, so any caller can reassign it. Every request reads this field at call
     * time, not a copy taken in the constructor.
     */
    public DataApiManager apiService;
    public TaskDataPresenter() {
        this.apiService = DataApiManager.getInstance();
    }

    public void fetchTaskDetail(String str) {
        // The Observable is never created when this check reports an error, so no request is sent.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // A view can tell this case from a transport failure only by the exception message
            // "net_error", because both arrive through the same onError.
            onError(new Exception("net_error"));
            return;
        }
        // Sends str to fetchBookOverview and delivers the ReadingResultResponse unchanged.
        apiService.fetchBookOverview(str)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ReadingResultResponse>() {
                    @Override
                    public void onNext(ReadingResultResponse response) {
                        // Only the exact value 200 counts as success. A response with code 201 or
                        // 204, for example, goes down the toast branch.
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            // The return keeps a successful response from also showing the error
                            // toast below.
                            return;
                        }
                        // An empty or null message falls back to a fixed text. On this path
                        // neither onSuccess nor onError is called, so the view gets no callback at
                        // all.
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        // ApiObserver's own error handling runs first, then the same throwable is
                        // forwarded to the view.
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls fetchHistoryPage with both ints in the given order and delivers a
     * FeedbackListResponse.
     */
    public void fetchTaskList(int i, int i2) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }

        // In RxJava the place of subscribeOn in the chain does not matter. The request still runs
        // on io, and observeOn moves delivery to the main thread.
        apiService.fetchHistoryPage(i, i2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<FeedbackListResponse>() {
                    @Override
                    public void onNext(FeedbackListResponse response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls loadBookSeries with both strings and delivers a SummaryResponse.
     */
    public void fetchUserInfo(String str, String str2) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }
        apiService.loadBookSeries(str, str2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<SummaryResponse>() {
                    @Override
                    public void onNext(SummaryResponse response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls fetchChapterRange with all four arguments. It delivers the same SummaryResponse type
     * as fetchUserInfo, so a view handling onSuccess cannot tell the two apart by type alone.
     */
    public void fetchRecords(String str, String str2, int i, int i2) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }
        apiService.fetchChapterRange(str, str2, i, i2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<SummaryResponse>() {
                    @Override
                    public void onNext(SummaryResponse response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls fetchBookmarks with the three strings and delivers an ExamListResponse.
     */
    public void queryRecords(String str, String str2, String str3) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }

        apiService.fetchBookmarks(str, str2, str3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ExamListResponse>() {
                    @Override
                    public void onNext(ExamListResponse response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls fetchTagList with both strings and delivers a CourseDetailResponse.
     */
    public void fetchBookInfo(String str, String str2) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }

        apiService.fetchTagList(str, str2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<CourseDetailResponse>() {
                    @Override
                    public void onNext(CourseDetailResponse response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls searchDictionary with one string and two ints and delivers a CommentListResponse2.
     */
    public void fetchPagedBooks(String str, int i, int i2) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }

        apiService.searchDictionary(str, i, i2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<CommentListResponse2>() {
                    @Override
                    public void onNext(CommentListResponse2 response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls fetchPersonalRanking with both strings and delivers a SyncResponse.
     */
    public void fetchProfile(String str, String str2) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }

        apiService.fetchPersonalRanking(str, str2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<SyncResponse>() {
                    @Override
                    public void onNext(SyncResponse response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    /**
     * Calls fetchActivityFeed with the three strings and delivers a SummaryInfoResponse.
     */
    public void submitTask(String str, String str2, String str3) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }

        apiService.fetchActivityFeed(str, str2, str3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<SummaryInfoResponse>() {
                    @Override
                    public void onNext(SummaryInfoResponse response) {
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            ToastUtils.getInstance().show(response.message);
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }

    // Unlike the other requests, failures here are not reported to the view
    public void fetchArticles(String str, String str2, String str3) {
        // When the network check fails, this method returns with no callback and no toast.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        // Here subscribeOn comes before observeOn, unlike the other methods, but the threading is
        // the same: the request runs on io and delivery happens on the main thread.
        apiService.fetchAchievements(str, str2, str3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<QuestionStatisticsResponse>() {
                    @Override
                    public void onNext(QuestionStatisticsResponse response) {
                        // This is the only onNext that guards against a null response. A null
                        // response shows the fixed fallback toast instead of throwing.
                        if (response != null) {
                            if (response.code == 200) {
                                TaskDataPresenter.this.onSuccess(response);
                                return;
                            }
                            if (!TextUtils.isEmpty(response.message)) {
                                ToastUtils.getInstance().show(response.message);
                            } else {
                                ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                            }
                        } else {
                            ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                    }
                });
    }

    /**
     * Calls submitEvaluation and delivers a UserProfileResponse2 on success.
     */
    public void uploadAnswers(List<CheckpointAnswerBean> answers) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            onError(new Exception("net_error"));
            return;
        }
        MessageListRequest request = new MessageListRequest();
        // The request holds the caller's list object itself, not a copy.
        request.list = answers;
        apiService.submitEvaluation(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<UserProfileResponse2>() {
                    @Override
                    public void onNext(UserProfileResponse2 response) {
                        // Unlike the other methods, a non-200 code here also calls onError,
                        // passing a null throwable. Any onError implementation on the view must
                        // therefore accept null.
                        if (response.code == 200) {
                            TaskDataPresenter.this.onSuccess(response);
                        } else {
                            // Notify the view of the failed submission before showing the message
                            TaskDataPresenter.this.onError(null);
                            if (!TextUtils.isEmpty(response.message)) {
                                ToastUtils.getInstance().show(response.message);
                            } else {
                                ToastUtils.getInstance().show("\u6570\u636e\u9519\u8bef");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        TaskDataPresenter.this.onError(th);
                    }
                });
    }
}
