/*
 * Gathers data for a home screen and posts each response separately through postResult or
 * postError, so receivers tell results apart by their type or, for string results, by their text.
 * loadUserData is the one entry that chains: its success posts the daily reading response and then
 * starts two more requests. Only loadUserData, checkUserInfoComplete and initEvaluate check
 * connectivity first; the other loaders call the API directly. Every request runs on the io
 * scheduler and reports on the Android main thread.
 */
package homepage.model;

import android.text.TextUtils;

import app.mvp.BasePresenter;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.ClassDetailResponse;
import app.api.response.ClockInResponse2;
import app.api.response.CommentListResponse;
import app.api.response.DailyReadingResponse;
import app.api.response.LessonListResponse;
import app.api.response.PagedBookResponse;
import app.api.response.PagedCommentResponse;
import app.api.response.ReviewListResponse;
import app.evaluation.bean.EvaluationEntryResponse;
import app.config.EvaluateFlags;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class HomeDataModel extends BasePresenter {
    public DataApiManager bookRepository;

    public HomeDataModel() {
        bookRepository = DataApiManager.getInstance();
    }

    /**
     * Starts two independent requests at once, fetchCoupons with page 1 and size 10, and
     * fetchRankingList with page 1 and size 6. Each posts on its own, so the order of arrival is
     * not fixed, and one can fail while the other succeeds.
     */
    private void loadHomeData() {
        bookRepository.fetchCoupons(1,
                10).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReviewListResponse>() {
                    @Override
                    public void onNext(ReviewListResponse response) {
                        super.onNext(response);
                        postResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
        bookRepository.fetchRankingList(1,
                6).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CommentListResponse>() {
                    @Override
                    public void onNext(CommentListResponse response) {
                        super.onNext(response);
                        postResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }


    public void loadSettings() {
        bookRepository.fetchLiveSessions().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ClockInResponse2>() {
                    @Override
                    public void onNext(ClockInResponse2 settings) {
                        postResult(settings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    /**
     * loadRecommend, loadCategories and loadNotices share one shape: the caller's page with a
     * fixed size of 10, no connectivity check, and the response posted as-is.
     */
    public void loadRecommend(int page) {
        bookRepository.fetchUnreadCount(page,
                10).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PagedBookResponse>() {
                    @Override
                    public void onNext(PagedBookResponse bookResponse) {
                        super.onNext(bookResponse);
                        postResult(bookResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }


    public void loadCategories(int page) {
        bookRepository.fetchFollowers(page,
                10).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PagedCommentResponse>() {
                    @Override
                    public void onNext(PagedCommentResponse pagedCommentResponse) {
                        super.onNext(pagedCommentResponse);
                        postResult(pagedCommentResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });

    }

    /**
     * Offline is reported as a ConnectException. loadHomeData starts only after this response has
     * been posted, and only on success, so a failed request here also skips the two follow-up
     * loads.
     */
    public void loadUserData() {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            postError(new ConnectException());
            return;
        }
        bookRepository.fetchRemoteCourses().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<DailyReadingResponse>() {
                    @Override
                    public void onNext(DailyReadingResponse response) {
                        super.onNext(response);
                        postResult(response);
                        loadHomeData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    public void checkUserInfoComplete(String userId) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            // Offline here is a SocketTimeoutException with the message net_error, a different
            // type from loadUserData's ConnectException.
            postError(new SocketTimeoutException("net_error"));
            return;
        }
        bookRepository.fetchHomeFeed().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiObserver<ClassDetailResponse>() {
            @Override
            public void onNext(ClassDetailResponse info) {
                // The user counts as complete only if the response, its data and a non-empty
                // gradeName all exist and gradeName is not 无. userId is appended with no separator
                // and is not sent in the request: for userId u1 and gradeName 无 the result is
                // NEED_COMPLETE_USER_INFOu1.
                if (info != null && info.data != null && !TextUtils.isEmpty(info.data.gradeName) && !TextUtils.equals(info.data.gradeName, "无")) {
                    postResult("HAVE_COMPLETED_USER_INFO" + userId);
                    return;
                }
                postResult("NEED_COMPLETE_USER_INFO" + userId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
            }
        });

    }

    /**
     * Calls the same fetchOnlineUsers API as BookListModel.loadBooks, with the page size fixed at
     * 10.
     */
    public void loadNotices(int page) {
        bookRepository.fetchOnlineUsers(page,
                10).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LessonListResponse>() {
                    @Override
                    public void onNext(LessonListResponse listResponse) {
                        super.onNext(listResponse);
                        postResult(listResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });

    }

    public void initEvaluate(String userId, String flag) {
        if (ValidatorHelper.getInstance().checkHasError(
                new NetworkValidator())) {
            postError(new SocketTimeoutException("net_error"));
            return;
        }
        bookRepository.getCachedBookDetail(userId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationEntryResponse>() {
                    @Override
                    public void onNext(EvaluationEntryResponse evaluationEntryResponse) {
                        // Writes the static EvaluateFlags.Evaluate_Enable: true only when code is
                        // 200 and quickEntryDisplay is set. The && means data is read only when
                        // code is 200, so code 500 gives false without touching data.
                        EvaluateFlags.Evaluate_Enable = evaluationEntryResponse.code == 200 && evaluationEntryResponse.data.quickEntryDisplay;
                        // The caller's flag is copied onto the response before posting, so it
                        // travels with the result.
                        evaluationEntryResponse.flag = flag;
                        postResult(evaluationEntryResponse);
                    }

                    // A failure leaves Evaluate_Enable at its previous value and produces two
                    // callbacks: the error through postError, then the string EVALUATE_INIT_ERROR
                    // through postResult.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                        postResult("EVALUATE_INIT_ERROR");
                    }
                });
    }
}
