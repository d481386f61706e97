/*
 * Keeps per-user search history in the local LitePal database and runs two remote calls, one for
 * hot items and one for keyword searches. Every outcome goes to postResult or postError from
 * BasePresenter. History rows are scoped by the current user id and a numeric search type, and
 * ordered by orderNo, so the highest number is the newest. saveHistory writes a row one above the
 * current maximum, while trimHistory and getHistory work on the top five. The keyword search keeps
 * its Subscription in a field, so a new search or cancelSearch drops the one still in flight.
 */
package app.search.remote;

import com.module.base.data.db.DBSearchHistory;

import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.config.UserSession;
import app.data.bean.SearchData;
import app.data.remote.DataApiManager;
import app.api.response.SearchResultResponse;
import app.api.response.UsnSyncResponse;
import app.net.util.ApiObserver;
import app.base.util.state.DefaultEmptyState;
import app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.litepal.LitePal;

public class SearchPresenter extends BasePresenter {
    /**
     * Holds only the keyword search from searchBooks. The hot-item request is never stored here,
     * so cancelSearch does not stop it.
     */
    private Subscription subscription;

    public DataApiManager repository = DataApiManager.getInstance();

    // 清除某一类型的历史记录
    public void clearHistoryByType(int searchType) {
        // Removes every row of this type for the current user, then posts a plain string tag so
        // observers can tell this result apart from data results.
        LitePal.deleteAll(DBSearchHistory.class, "userid=? and type=?",
                UserSession.getCurrentUser().getUserId(), Integer.toString(searchType));
        postResult("clearAllHistoryByType");
    }

    // 删除与当前关键字重复的记录以及排在前5条之后的记录
    public void trimHistory(String currentKeyword, int searchType) {
        String currentUserId = UserSession.getCurrentUser().getUserId();
        // Reads the five newest rows. The fifth one's orderNo becomes the cut-off, and older rows
        // below it are removed.
        List<DBSearchHistory> dbSearchHistories = LitePal.where(
                "userid=? and type=?",
                UserSession.getCurrentUser().getUserId(),
                Integer.toString(searchType)).order("orderNo desc").limit(5).find(DBSearchHistory.class);
        // With fewer than five rows the cut-off stays 0, so age alone removes no row whose orderNo
        // is 0 or higher. Example: orderNos 9,8,7,6,5,4 give a cut-off of 5, which deletes the row
        // with 4 plus any row holding the current keyword.
        int minOrderNo = 0;
        if (dbSearchHistories != null && dbSearchHistories.size() == 5) {
            minOrderNo = dbSearchHistories.get(4).getOrderNo();
        }
        LitePal.deleteAll(DBSearchHistory.class,
                "userid=? and type=? and (content=? or orderNo<? )",
                currentUserId, Integer.toString(searchType), currentKeyword, minOrderNo + "");
    }

    /**
     * Does nothing when no search has started yet. The search observers also call this once a
     * search finishes.
     */
    public void cancelSearch() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    // 查询历史
    public List<DBSearchHistory> getHistory(int type) {
        // Uses the same user, type, ordering and limit as trimHistory, so the list matches the
        // five rows that trimming keeps.
        return LitePal.where("userid=? and type=?", UserSession.getCurrentUser().getUserId(), Integer.toString(type)).order("orderNo desc").limit(5).find(DBSearchHistory.class);
    }

    public void loadHotSearchBooks(int searchType, int page) {
        NetworkValidator networkValidation = new NetworkValidator();
        // Stops before any request when the network check reports an error, and nothing is posted
        // in that case.
        if (ValidatorHelper.getInstance().checkHasError(networkValidation)) {
            return;
        }
        repository.fetchAnnouncements(searchType, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<SearchResultResponse>() {

                    @Override
                    public void onNext(SearchResultResponse data) {
                        // A non-200 code, missing data or an empty list posts nothing, so whatever
                        // hot list was shown before stays unchanged.
                        if (data != null && data.data != null && data.code == 200) {
                            List<SearchResultResponse.SearchResultData.SearchBookItem> bookItems = data.data.list;
                            if (bookItems != null && !bookItems.isEmpty()) {
                                postResult(data);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        postError(t);
                    }
                });
    }

    /**
     * Bundles the stored history with an empty hot list into one SearchData and posts it. Hot
     * items arrive separately through loadHotSearchBooks.
     */
    public void postHistoryEvent(int searchType) {
        SearchData searchData = new SearchData();
        searchData.mHistorySearchBean = getHistory(searchType);
        searchData.mHotSearchBeans = new ArrayList<>();
        postResult(searchData);
    }

    public void searchBooks(final String keyword, int searchType, int pageNo) {
        NetworkValidator networkValidation = new NetworkValidator();
        if (ValidatorHelper.getInstance().checkHasError(networkValidation)) {
            return;
        }
        // Unsubscribes any earlier search first, so its late response cannot be posted after this
        // newer one.
        cancelSearch();
        subscription = repository.searchUsers(keyword, searchType, pageNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<UsnSyncResponse>() {

                    @Override
                    public void onNext(UsnSyncResponse data) {
                        // Any response without a 200 code or with no items becomes an empty-state
                        // error whose message quotes the keyword.
                        if (data != null && data.data != null && data.code == 200 &&
                                data.data.list != null && !data.data.list.isEmpty()) {
                            postResult(data);
                        } else {
                            postError(new DefaultEmptyState("未搜到与“"
                                    + keyword + "”相关的书籍！"));
                        }
                        // The request is finished either way, so the subscription is released here
                        // and in onError.
                        cancelSearch();
                    }


                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        postError(t);
                        cancelSearch();
                    }
                });
    }

    // 持久化历史记录
    public void saveHistory(String keyword, int type) {
        String currentUserId = UserSession.getCurrentUser().getUserId();
        // Takes the LitePal max of orderNo over the user's rows of this type. The new row uses
        // that value plus one so it sorts first under orderNo desc; for example, a maximum of 7
        // gives 8.
        int lastOrderNo = LitePal.where("userid=? and type=?", currentUserId, Integer.toString(type)).max(DBSearchHistory.class, "orderNo", int.class);
        DBSearchHistory dbSearchHistory = new DBSearchHistory(keyword, lastOrderNo + 1, currentUserId, type);
        // If a row with the same user, keyword and type exists, it is updated and so moves to the
        // top; otherwise a new row is inserted.
        dbSearchHistory.saveOrUpdate("userid=? and content=? and type=?", currentUserId, keyword, Integer.toString(type));
        postResult("saveHistory");
    }
}
