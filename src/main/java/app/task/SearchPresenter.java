/*
 * Keeps per-user search history in the local LitePal database and runs three remote searches.
 * History rows are keyed by userid and type and ranked by orderNo, where a higher number is newer.
 * Reads return the top five rows. saveHistory assigns the next number, and deleteHistoryEntry
 * removes an entry while trimming rows older than the fifth. searchBooks keeps its subscription in
 * a field so a new search cancels the previous one. searchTasks writes the keyword into type-1
 * history when a response arrives. Every history method reads the user id from
 * UserSession.getCurrentUser().
 */
package app.task;

import com.module.base.data.db.DBSearchHistory;

import app.api.response.SearchResultResponse;
import app.api.response.TaskBookListResponse;
import app.api.response.UsnSyncResponse;
import app.config.UserSession;
import app.data.bean.SearchData;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.mvp.BasePresenter;
import app.net.util.ApiObserver;
import app.base.util.state.DefaultEmptyState;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter {
    /**
     * Only searchBooks assigns this field; cancelRequest unsubscribes whatever it currently holds.
     */
    private Subscription subscription;
    public DataApiManager dataManager = DataApiManager.getInstance();

    public SearchPresenter() {
    }

    /**
     * The response is not used. Every task search keyword is saved under type 1, which also fires
     * a "saveHistory" notification.
     */
    private void recordSearch(String keyword, TaskBookListResponse data) {
        this.saveHistory(keyword, 1);
    }

    public void clearHistoryByType(int type) {
        LitePal.deleteAll(DBSearchHistory.class, "userid=? and type=?", UserSession.getCurrentUser().getUserId(), Integer.toString(type));
        notifySuccess("clearAllHistoryByType");
    }

    public void deleteHistoryEntry(String content, int type) {
        String id = UserSession.getCurrentUser().getUserId();
        // Fetches the five newest rows to find the cutoff for trimming.
        List histories = LitePal.where("userid=? and type=?", UserSession.getCurrentUser().getUserId(), Integer.toString(type))
                .order("orderNo desc")
                .limit(5)
                .find(DBSearchHistory.class);
        int minOrderNo = 0;
        // With five rows numbered 9, 8, 7, 6, 5, minOrderNo becomes 5. The delete then removes the
        // matching content and every row below 5. With fewer than five rows, the cutoff stays 0
        // and only the matching content is removed.
        if (histories != null && histories.size() == 5) {
            DBSearchHistory last = (DBSearchHistory) histories.get(4);
            minOrderNo = last.getOrderNo();
        }
        // The delete sends no notification to the view.
        LitePal.deleteAll(DBSearchHistory.class, "userid=? and type=? and (content=? or orderNo<? )", id, Integer.toString(type), content, "" + minOrderNo);
    }

    public void cancelRequest() {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
    }

    public List<DBSearchHistory> queryHistory(int type) {
        List<DBSearchHistory> result = LitePal.where("userid=? and type=?", UserSession.getCurrentUser().getUserId(), Integer.toString(type))
                .order("orderNo desc")
                .limit(5)
                .find(DBSearchHistory.class);
        return result;
    }

    /**
     * Only a code-200 response with a non-empty list reaches the view. Any other response is
     * dropped without a success or error callback.
     */
    public void loadRecommendBooks(int pageNumber, int pageSize) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            this.handleNoNetwork();
        } else {
            this.dataManager.fetchAnnouncements(pageNumber, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ApiObserver<SearchResultResponse>() {
                @Override
                public void onNext(SearchResultResponse data) {
                    if (data != null && data.data != null && data.code == 200 && data.data.list != null && !data.data.list.isEmpty()) {
                        SearchPresenter.this.notifySuccess(data);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    SearchPresenter.this.notifyError(e);
                }
            });
        }
    }


    public void showHistory(int type) {
        SearchData searchData = new SearchData();
        searchData.mHistorySearchBean = this.queryHistory(type);
        // Hot searches are always an empty list here; only history is filled.
        searchData.mHotSearchBeans = new ArrayList();
        notifySuccess(searchData);
    }

    public void searchBooks(final String keyword, int pageNumber, int pageSize) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            this.handleNoNetwork();
        } else {
            // Cancelling the previous subscription first stops a slow response for an older
            // keyword from overwriting the results for the newer one.
            this.cancelRequest();
            this.subscription = this.dataManager.searchUsers(keyword, pageNumber, pageSize)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<UsnSyncResponse>() {
                        @Override
                        public void onNext(UsnSyncResponse data) {
                            if (data != null
                                    && data.data != null
                                    && data.code == 200
                                    && data.data.list != null
                                    && !data.data.list.isEmpty()) {
                                SearchPresenter.this.notifySuccess(data);
                            } else {
                                // A missing or empty list is reported as an error carrying
                                // DefaultEmptyState, whose message includes the keyword.
                                SearchPresenter.this.notifyError(new DefaultEmptyState("未搜到与“" + keyword + "”相关的书籍！"));
                            }

                            // The finished subscription is unsubscribed after delivery, so a later
                            // cancelRequest has nothing live to stop.
                            SearchPresenter.this.cancelRequest();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            SearchPresenter.this.notifyError(e);
                            SearchPresenter.this.cancelRequest();
                        }
                    });
        }
    }

    public void saveHistory(String content, int type) {
        final String id = UserSession.getCurrentUser().getUserId();
        // Takes the highest orderNo for this user and type, and the new row gets one more. For
        // example, a max of 7 gives the new row orderNo 8.
        int maxNo = LitePal.where("userid=? and type=?", id, Integer.toString(type))
                .max(DBSearchHistory.class, "orderNo", Integer.TYPE);
        DBSearchHistory his = new DBSearchHistory(content, ++maxNo, id, type);
        // saveOrUpdate matches on user, content and type. Searching the same text again gives the
        // existing row the new top number instead of adding a duplicate.
        his.saveOrUpdate("userid=? and content=? and type=?", id, content, Integer.toString(type));
        notifySuccess("saveHistory");
    }

    public void searchTasks(final String titleName, int pageNumber, int pageSize) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            this.handleNoNetwork();
        } else {
            // doOnNext sits after observeOn, so recordSearch runs on the main thread before the
            // subscriber's onNext. It fires for every response, even empty ones, and "saveHistory"
            // reaches the view before the search result does.
            this.dataManager.fetchStudyRecords("all", titleName, pageNumber, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnNext((data) -> SearchPresenter.this.recordSearch(titleName, data)).subscribe(new ApiObserver<TaskBookListResponse>() {
                @Override
                public void onNext(TaskBookListResponse data) {
                    if (data != null
                            && data.data != null
                            && data.code == 200
                            && data.data.list != null
                            && !data.data.list.isEmpty()) {
                        SearchPresenter.this.notifySuccess(data);
                    } else {
                        SearchPresenter.this.notifyError(new DefaultEmptyState("未搜到与“" + titleName + "”相关的书籍！"));
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    SearchPresenter.this.notifyError(e);
                }
            });
        }
    }
}
