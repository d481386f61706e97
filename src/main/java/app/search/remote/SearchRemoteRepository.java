/*
 * Issues one screen's network requests and hands each result to listeners through
 * BasePresenter.postResult. Each method that calls apiService first runs a NetworkValidator
 * through ValidatorHelper and, on error, returns without posting anything. Otherwise it calls one
 * DataApiManager method on the RxJava io scheduler and receives onNext on the Android main thread,
 * where postResult and toasts run. Receivers tell results apart by the posted object's class, or
 * by the type tag of a ResultEvent. Depending on the method, a null or non-200 response is dropped
 * silently, shown as a toast, or posted as is.
 */
package app.search.remote;

import android.text.TextUtils;

import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.api.response.BookDetailResponse;
import app.api.response.ChapterListResponse;
import app.api.response.ClassCheckpoint;
import app.api.response.CompletionListResponse;
import app.api.response.EvaluationDetailResponse;
import app.api.response.FriendListResponse;
import app.api.response.ItemResponse;
import app.api.response.NoticeResponse;
import app.api.response.PagedClassResponse;
import app.api.response.PagedEvaluationResponse;
import app.api.response.PagedReadingResponse;
import app.api.response.PushTimeResponse;
import app.api.response.QuestionStatisticsResponse;
import app.api.response.ReadingTimeResponse;
import app.api.response.RecentListResponse;
import app.api.response.VideoListResponse;
import app.data.remote.DataApiManager;
import app.model.request.ReadStatistics;
import app.model.request.StopInfo;
import app.net.util.ApiObserver;
import app.log.LogUtils;
import app.base.common.net.response.ResultEvent;
import app.base.net.BaseResponse;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import rx.schedulers.Schedulers;
import reading.task.model.GradeAreaOption;
import reading.task.model.ReadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchRemoteRepository extends BasePresenter {

    /**
     * Shared DataApiManager taken from getInstance in the constructor; every request goes through
     * it. It is public and non-final, so reassigning it redirects all later calls on this
     * instance.
     */
    public DataApiManager apiService;
    // grade area type -> grade range used for the grade query
    public static HashMap<Integer, GradeRange> gradeRangeMap = new HashMap<Integer, GradeRange>() {
        {
            // Double-brace initialisation builds an anonymous HashMap subclass once, when the
            // class loads. The map is static, so all instances share it. Keys are the GradeRange
            // constants: key 6 gives GradeRange(5, 6). GRADE_ALL has no entry, so looking it up
            // returns null and loadBookByGradeType falls back to the unfiltered list.
            put(GradeRange.GRADE_3_4, new GradeRange(3, 4));
            put(GradeRange.GRADE_5_6, new GradeRange(5, 6));
            put(GradeRange.GRADE_7_9, new GradeRange(7, 9));
        }
    };

    /**
     * Only fetches the shared DataApiManager; no request starts until one of the load, send or
     * post methods is called.
     */
    public SearchRemoteRepository() {
        apiService = DataApiManager.getInstance();
    }

    /**
     * Sends requestBody through fetchAssignment and posts the PushTimeResponse exactly as
     * received. Unlike most methods here, it has no null, data or code check and no toast. Errors
     * get only ApiObserver's default handling.
     */
    public void uploadBookList(ReadStatistics requestBody) {
        // If the validator reports an error, the method returns before subscribing, so this class
        // posts nothing and shows no toast for the call.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        // subscribeOn moves the request onto the io pool. observeOn brings onNext and onError back
        // to the main thread, which is where postResult and ToastUtils are then called.
        apiService.fetchAssignment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PushTimeResponse>() {
                    @Override
                    public void onNext(PushTimeResponse response) {
                        SearchRemoteRepository.this.postResult(response);
                    }
                });
    }

    /**
     * Requests fetchPendingTasks and posts a RecentListResponse. loadBookDetail and
     * showGradeSelector also start this request, so its response arrives after whatever they
     * posted first.
     */
    public void loadBookRecommend() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchPendingTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<RecentListResponse>() {
                    @Override
                    public void onNext(RecentListResponse response) {
                        // A null response or null data is dropped with no toast, so listeners get
                        // no update for this request. The code field is not checked.
                        if (response == null || response.data == null) {
                            return;
                        }
                        SearchRemoteRepository.this.postResult(response);
                    }
                });
    }

    /**
     * Forwards page, pageSize, gradeCode and isRead unchanged to fetchNearbyUsers.
     * loadBookByGradeType fills the last two from a GradeRange: gradeAreaType 6 gives gradeCode 5
     * and 6. The result is a ChapterListResponse, the same class that loadBookInfo and
     * loadBookByPage post, so a receiver cannot tell those three apart by class alone.
     */
    public void loadBooksByGrade(int page, int pageSize, int gradeCode, int isRead) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchNearbyUsers(page, pageSize, gradeCode, isRead)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ChapterListResponse>() {
                    @Override
                    public void onNext(ChapterListResponse response) {
                        if (response == null || response.data == null) {
                            return;
                        }
                        SearchRemoteRepository.this.postResult(response);
                    }
                });
    }

    /**
     * Sends the three ids to fetchAchievements. Only a code of 200 posts the
     * QuestionStatisticsResponse, and its data is not checked, so a 200 with null data is still
     * posted.
     */
    public void loadNoteDetail(String userId, String bookId, String noteBookId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchAchievements(userId, bookId, noteBookId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<QuestionStatisticsResponse>() {
                    @Override
                    public void onNext(QuestionStatisticsResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                // TextUtils.isEmpty is true for both null and an empty string, so
                                // either one falls back to the fixed toast text instead of showing
                                // a blank toast.
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    // This override only calls super, so network and parse errors get
                    // ApiObserver's default handling and no extra toast. publishNote is the one
                    // method here that adds its own.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends requestParams through postCheckIn. The anonymous observer captures position at call
     * time, so each response is matched to the list row that made the request, even when several
     * requests are in flight.
     */
    public void saveNoteBook(StopInfo requestParams, int position) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.postCheckIn(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ReadingTimeResponse>() {
                    @Override
                    public void onNext(ReadingTimeResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                // Written before postResult so every listener sees it. On a
                                // non-200 code nothing is posted, and the position goes no
                                // further.
                                response.position = position;
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Pages through fetchMessagesByUser for one bookId. A null response or null data is dropped
     * silently, and the code field is not checked, so any non-null response with data is posted.
     */
    public void loadBookInfo(int page, int pageSize, String bookId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchMessagesByUser(page, pageSize, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ChapterListResponse>() {
                    @Override
                    public void onNext(ChapterListResponse response) {
                        if (response == null || response.data == null) {
                            return;
                        }

                        SearchRemoteRepository.this.postResult(response);
                    }
                });
    }

    /**
     * Success is posted as an ResultEvent, not the raw response. Here, in deleteNote and in
     * editNote the code is always 200, so the event string is the only field that tells the three
     * apart. A receiver must match the exact text.
     */
    public void sendMessage(ClassCheckpoint requestParams) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.postComment(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            if (response.code == 200) {

                                // A new ResultEvent is built for each success. Only code, message
                                // and type are filled, and code here is always the 200 that the
                                // branch tested.
                                ResultEvent baseEvent = new ResultEvent();
                                baseEvent.code = response.code;
                                baseEvent.message = response.message;

                                baseEvent.type = "SEND_MESSAGE_SUCCESS";
                                SearchRemoteRepository.this.postResult(baseEvent);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends createRequest through postAnswer. On code 200 it posts the raw BaseResponse rather
     * than a ResultEvent, so receivers must match on class, not on a type tag. Every failure path,
     * including onError, shows a publish-failure text instead of the generic fallback used
     * elsewhere.
     */
    public void publishNote(ReadTask createRequest) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.postAnswer(createRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                // The server message wins when it has text. The publish-failure
                                // text replaces it only when it is null or empty.
                                String defaultMsg = "发布失败";
                                String msg = response.message;
                                if (TextUtils.isEmpty(msg)) {
                                    msg = defaultMsg;
                                }
                                ToastUtils.getInstance().show(msg);
                            }
                        } else {
                            ToastUtils.getInstance().show("发布失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after super.onError, so this toast comes on top of whatever the
                        // default handling does. A network error therefore still produces the
                        // publish-failure text.
                        ToastUtils.getInstance().show("发布失败");
                    }
                });
    }

    /**
     * Success posts an ResultEvent tagged "DELETE_SUCCESS"; see sendMessage for why the tag
     * text matters.
     */
    public void deleteNote(String answerId, int position) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        // removeRecord is sent only answerId. The success event carries the server's code and
        // message with its tag.
        apiService.removeRecord(answerId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // A null response and a non-200 code both end in a toast. Only code 200
                        // reaches the event.
                        if (response != null) {
                            if (response.code == 200) {
                                ResultEvent baseEvent = new ResultEvent();
                                baseEvent.code = response.code;
                                baseEvent.message = response.message;
                                baseEvent.type = "DELETE_SUCCESS";
                                SearchRemoteRepository.this.postResult(baseEvent);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Success posts an ResultEvent tagged "EDIT_SUCCESS"; see sendMessage for why the tag text
     * matters.
     */
    public void editNote(ReadTask readTask) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        // Sends the ReadTask through submitPayment. The success event copies the server's code and
        // message, so a receiver can show that message alongside the tag.
        apiService.submitPayment(readTask)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                ResultEvent baseEvent = new ResultEvent();

                                baseEvent.code = response.code;
                                baseEvent.message = response.message;

                                baseEvent.type = "EDIT_SUCCESS";
                                SearchRemoteRepository.this.postResult(baseEvent);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Unfiltered paging through fetchRecommendations. loadBookByGradeType uses it for GRADE_ALL
     * and for any type missing from gradeRangeMap. A null response or null data is dropped
     * silently.
     */
    public void loadBookByPage(int page, int pageSize) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }

        apiService.fetchRecommendations(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ChapterListResponse>() {
                    @Override
                    public void onNext(ChapterListResponse bookDataResponse) {
                        if (bookDataResponse == null || bookDataResponse.data == null) {
                            return;
                        }
                        SearchRemoteRepository.this.postResult(bookDataResponse);
                    }
                });
    }

    /**
     * Chooses between the filtered and the unfiltered list. Logging and the map lookup happen
     * before any network check; each delegate then runs its own check. For example, type 9 maps to
     * GradeRange(7, 9) and calls loadBooksByGrade(page, pageSize, 7, 9). Type 0 (GRADE_ALL), or an
     * unmapped value such as 5, finds no entry and calls loadBookByPage(page, pageSize).
     */
    public void loadBookByGradeType(int page, int pageSize, int gradeAreaType) {
        LogUtils.log("gradeAreaType=" + gradeAreaType);
        GradeRange gradeRange = gradeRangeMap.get(gradeAreaType);
        if (gradeRange != null) {
            loadBooksByGrade(page, pageSize, gradeRange.gradeCode, gradeRange.gradeLevel);
        } else {
            loadBookByPage(page, pageSize);
        }
    }

    /**
     * Passes query, searchType, page and start to fetchAnswerPage. It posts the FriendListResponse
     * whenever the response and its data are non-null, without checking code. Otherwise it shows
     * the fallback toast, so a null data field produces an error message instead of a posted
     * result.
     */
    public void loadSearchResult(String query, String searchType, int page, int start) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchAnswerPage(query, searchType, page, start)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<FriendListResponse>() {
                    @Override
                    public void onNext(FriendListResponse response) {
                        if (response != null && response.data != null) {
                            SearchRemoteRepository.this.postResult(response);
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends timeType, bookId, originYear, pageSize and pageNum to fetchStudySummary in that order.
     * Note that pageSize comes before pageNum here, the reverse of the page-then-size order in the
     * other paged methods. The PagedReadingResponse is posted only on code 200.
     */
    public void submitFeedback(String timeType, String bookId, String originYear, int pageSize, int pageNum) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchStudySummary(timeType, bookId, originYear, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PagedReadingResponse>() {
                    @Override
                    public void onNext(PagedReadingResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Calls fetchNoteStats with bookId, order, start and size. The VideoListResponse is posted
     * whenever data is present, whatever its code; a null response or null data shows the fallback
     * toast.
     */
    public void loadRankList(String bookId, String order, int start, int size) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchNoteStats(bookId, order, start, size)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<VideoListResponse>() {
                    @Override
                    public void onNext(VideoListResponse response) {
                        if (response == null || response.data == null) {
                            ToastUtils.getInstance().show("数据错误");

                        } else {
                            SearchRemoteRepository.this.postResult(response);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Requests fetchMemberInfo for bookId. When loadRecommend is true, it chains loadBookRecommend
     * from inside onNext, so the detail is posted or toasted first and the recommendation list
     * follows in a separate, later result.
     */
    public void loadBookDetail(String bookId, boolean loadRecommend, boolean isChangeBook) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchMemberInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BookDetailResponse>() {
                    @Override
                    public void onNext(BookDetailResponse response) {
                        if (response == null || response.data == null) {
                            ToastUtils.getInstance().show("数据错误");
                        } else {
                            // Stamped onto the response so the receiver gets the caller's flag
                            // together with the data. It is set only when data is present, because
                            // nothing is posted otherwise.
                            response.isChangeBook = isChangeBook;
                            SearchRemoteRepository.this.postResult(response);
                        }

                        // Sits outside the if/else, so the recommendation request also starts when
                        // the detail was missing and a toast was shown. If the detail request
                        // fails, the stream ends through onError instead and no recommendation
                        // request follows.
                        if (loadRecommend) {
                            loadBookRecommend();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Calls fetchTeacherInfo with bookId and posts the ItemResponse when data is non-null, without
     * checking code. Otherwise it shows the fallback toast.
     */
    public void loadBookAbstract(String bookId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchTeacherInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ItemResponse>() {
                    @Override
                    public void onNext(ItemResponse baseResponse) {
                        if (baseResponse == null || baseResponse.data == null) {
                            ToastUtils.getInstance().show("数据错误");
                        } else {
                            SearchRemoteRepository.this.postResult(baseResponse);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Pages through fetchCoverList(start, size) and posts the PagedEvaluationResponse when data is
     * non-null. The code is ignored, and a null response or null data shows the fallback toast.
     */
    public void loadRecommendBooks(int start, int size) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchCoverList(start, size)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PagedEvaluationResponse>() {
                    @Override
                    public void onNext(PagedEvaluationResponse response) {
                        if (response == null || response.data == null) {
                            ToastUtils.getInstance().show("数据错误");
                        } else {
                            SearchRemoteRepository.this.postResult(response);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends userId, bookId, order and notId to queryNoteByKey and posts the PagedClassResponse
     * only on code 200. loadCommentsPage posts the same class, so a listener that starts both
     * cannot tell their results apart by class.
     */
    public void loadBookComment(String userId, String bookId, String order, String notId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.queryNoteByKey(userId, bookId, order, notId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PagedClassResponse>() {
                    @Override
                    public void onNext(PagedClassResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * page and pageSize arrive as Strings and go unchanged to searchBooks, along with chapterId,
     * keyword, readRole and bookId. This class does no parsing or range check on them.
     */
    public void loadCommentsPage(String page, String pageSize, String chapterId, String keyword, int readRole, int bookId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.searchBooks(page, pageSize, chapterId, keyword, readRole, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<PagedClassResponse>() {
                    @Override
                    public void onNext(PagedClassResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends moduleCode, chapterId and a String page to fetchGroupMembers. It posts the
     * CompletionListResponse only on code 200; any other code, or a null response, shows a toast.
     */
    public void loadReadRecord(String moduleCode, String chapterId, String page) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }

        apiService.fetchGroupMembers(moduleCode, chapterId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CompletionListResponse>() {
                    @Override
                    public void onNext(CompletionListResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Takes no arguments. The result of fetchOrganizationList arrives as an
     * EvaluationDetailResponse and is posted only on code 200; other codes show the server message
     * or the fallback text.
     */
    public void loadHome() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchOrganizationList()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<EvaluationDetailResponse>() {
                    @Override
                    public void onNext(EvaluationDetailResponse response) {
                        if (response != null) {
                            if (response.code == 200) {
                                SearchRemoteRepository.this.postResult(response);
                            } else {
                                if (TextUtils.isEmpty(response.message)) {
                                    ToastUtils.getInstance().show("数据错误");
                                } else {
                                    ToastUtils.getInstance().show(response.message);
                                }
                            }
                        } else {
                            ToastUtils.getInstance().show("数据错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Like uploadBookList, it posts fetchAppConfig's NoticeResponse as received, with no null,
     * data or code check and no toast.
     */
    public void loadCategories() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        apiService.fetchAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<NoticeResponse>() {
                    @Override
                    public void onNext(NoticeResponse baseResponse) {
                        SearchRemoteRepository.this.postResult(baseResponse);
                    }
                });
    }

    /**
     * Builds the grade filter options locally, with no network call, and posts them before
     * starting loadBookRecommend. The holder is therefore posted even when the network check would
     * fail; only the recommendation request is skipped in that case.
     */
    public void showGradeSelector() {
        // List order sets the display order: index 0 is GRADE_ALL, then GRADE_3_4, GRADE_5_6 and
        // GRADE_7_9. Each gradeAreaType is later passed to loadBookByGradeType, which maps it back
        // through gradeRangeMap.
        List<GradeAreaOption> gradeAreaOptions = new ArrayList<>();
        GradeAreaOption option1 = new GradeAreaOption();
        option1.name = "全部年级";
        option1.gradeAreaType = GradeRange.GRADE_ALL;
        gradeAreaOptions.add(option1);

        GradeAreaOption option2 = new GradeAreaOption();
        option2.name = "3-4年级";
        option2.gradeAreaType = GradeRange.GRADE_3_4;
        gradeAreaOptions.add(option2);

        GradeAreaOption option3 = new GradeAreaOption();
        option3.name = "5-6年级";
        option3.gradeAreaType = GradeRange.GRADE_5_6;
        gradeAreaOptions.add(option3);

        GradeAreaOption option4 = new GradeAreaOption();
        option4.name = "7-9年级";
        option4.gradeAreaType = GradeRange.GRADE_7_9;
        gradeAreaOptions.add(option4);

        // postResult runs synchronously on the calling thread, so listeners receive the options
        // before the recommendation request started next can answer.
        GradeListHolder listHolder = new GradeListHolder();
        listHolder.grades = gradeAreaOptions;
        postResult(listHolder);
        loadBookRecommend();
    }

    /**
     * Holds a pair of grades stored in gradeRangeMap and forwarded to loadBooksByGrade. The static
     * constants are the gradeAreaType keys; each nonzero one equals the upper grade of its range
     * (4, 6, 9). GRADE_ALL is 0 and has no range.
     */
    public static class GradeRange {
        public static final int GRADE_ALL = 0;
        public static final int GRADE_3_4 = 4;
        public static final int GRADE_5_6 = 6;
        public static final int GRADE_7_9 = 9;
        /**
         * The first grade of the range in each map entry (3, 5, 7). It is passed as
         * loadBooksByGrade's gradeCode.
         */
        public int gradeCode;
        /**
         * The last grade of the range in each map entry (4, 6, 9). It is passed as
         * loadBooksByGrade's last argument.
         */
        public int gradeLevel;

        /**
         * Leaves both fields at 0. No map entry uses this constructor.
         */
        public GradeRange() {
        }

        public GradeRange(int gradeCode, int gradeLevel) {
            this.gradeCode = gradeCode;
            this.gradeLevel = gradeLevel;
        }
    }

    /**
     * Wraps the option list so it can be posted as its own class and recognised by receivers. The
     * constructor's empty list keeps grades non-null until it is reassigned, as showGradeSelector
     * does.
     */
    public static class GradeListHolder {
        public List<GradeAreaOption> grades;

        public GradeListHolder() {
            grades = new ArrayList<>();
        }
    }
}
