/*
 * Presenter for the medal and avatar screens: it loads a level table from a bundled asset and
 * fetches paged lists, a status summary and avatar data through the shared DataApiManager, handing
 * every outcome to the view through BasePresenter's sendResult and sendError. Each network method
 * first runs a NetworkValidator through ValidatorHelper; if that reports an error it sends an
 * exception and skips the request. Requests run on the io scheduler and deliver on the Android
 * main thread. updateAvatar chains into syncAvatarFromServer, which updates the cached user in
 * UserSession before passing the first response on to the view.
 */
package app.account;

import android.text.TextUtils;

import app.base.net.BaseResponse;
import app.util.AssetTextReader;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import app.base.AppContext;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.data.remote.DataApiManager;
import app.model.request.PropWearRequest;
import app.api.response.ClassDetailResponse;
import app.api.response.PagedListResponse;
import app.api.response.PagedNoteResponse;
import app.api.response.PagedRecordResponse;
import app.api.response.ShelfListResponse;
import app.api.response.SubjectListResponse;
import app.api.response.UserGradeResponse;
import app.net.util.ApiObserver;
import app.net.util.JsonUtils;
import app.data.bean.LevelBean;
import app.user.data.UserInfo;
import app.config.UserSession;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class MedalPresenter extends BasePresenter {

    public static final String ALL_MEDAL_TYPE = "allMedal";
    public static final String GET_MEDAL_TYPE = "getMedal";

    public DataApiManager apiService;

    /**
     * Every request method below goes through the single DataApiManager instance stored here.
     */
    public MedalPresenter() {
        apiService = DataApiManager.getInstance();
    }

    // reads the level table from assets and fills in the exp needed for each level
    public void loadAwardExpTable() {
        // The block runs on the io scheduler, so the asset read and JSON parse stay off the main
        // thread; when the asset cannot be parsed or has no list, nothing is emitted, and the view
        // receives neither a result nor an error.
        rx.Observable.<ShelfListResponse>create(subscriber -> {
            String readAwardStr = AssetTextReader.getInstance().readAsset(AppContext.getInstance().getContext(), "AwardExp.json");
            ShelfListResponse awardLevelResult = JsonUtils.fromJson(readAwardStr, ShelfListResponse.class);
            if (awardLevelResult != null && awardLevelResult.list != null) {
                List<LevelBean> levels = new ArrayList<>();
                // An entry built with (-1, 0, 0) is put first, so the rebuilt list is one longer
                // than the asset list and the asset's levels start at index 1.
                levels.add(new LevelBean(-1, 0, 0));
                for (int i = 0; i < awardLevelResult.list.size(); i++) {
                    LevelBean levelBean = awardLevelResult.list.get(i);
                    // exp_need is the difference between consecutive exp_total values: totals 100,
                    // 250, 450 give needs 100, 150, 200, and the first level needs its whole
                    // total.
                    if (i == 0) {
                        levelBean.setExp_need(levelBean.getExp_total());
                    } else {
                        // The previous level is read from the asset list, not from the rebuilt
                        // one, so the leading entry never enters a difference.
                        LevelBean preLevel = awardLevelResult.list.get(i - 1);
                        levelBean.setExp_need(levelBean.getExp_total() - preLevel.getExp_total());
                    }
                    levels.add(levelBean);
                }
                // The response object is reused, with its list swapped for the one that has the
                // leading entry.
                awardLevelResult.list = levels;
                subscriber.onNext(awardLevelResult);
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ShelfListResponse>() {
                    @Override
                    public void onNext(ShelfListResponse result) {
                        sendResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to ApiObserver's own handling; this observer does not
                        // call sendError.
                        super.onError(e);

                    }
                });
    }

    public void loadMedalPage(int page) {
        ValidatorHelper helper = ValidatorHelper.getInstance();
        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new ConnectException());
        } else {
            // Page size is fixed at 10. subscribeOn moves the request to the io scheduler wherever
            // it sits in the chain, while observeOn makes onNext and onError run on the main
            // thread.
            apiService.fetchReadingStats(page, 10)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<SubjectListResponse>() {
                        @Override
                        public void onNext(SubjectListResponse result) {
                            sendResult(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }
    }

    /**
     * type and actionType are passed unchanged to fetchClassSchedule, with a fixed page size of
     * 10.
     */
    public void loadMedalRecords(String type, String actionType, int page) {
        ValidatorHelper helper = ValidatorHelper.getInstance();
        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new ConnectException());
        } else {
            apiService.fetchClassSchedule(type, actionType, page, 10)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<PagedListResponse>() {
                        @Override
                        public void onNext(PagedListResponse result) {
                            sendResult(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }
    }

    public void loadMedalGroup(int page) {
        ValidatorHelper helper = ValidatorHelper.getInstance();
        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new ConnectException());
        } else {
            apiService.fetchTeacherList(page, 10)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<PagedRecordResponse>() {
                        @Override
                        public void onNext(PagedRecordResponse result) {
                            sendResult(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }
    }

    /**
     * Unlike the other paged loaders, the caller chooses the page size here.
     */
    public void loadMedalRewards(int page, int pageSize) {
        ValidatorHelper helper = ValidatorHelper.getInstance();
        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new ConnectException());
        } else {
            apiService.fetchGiftList(page, pageSize)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<PagedNoteResponse>() {
                        @Override
                        public void onNext(PagedNoteResponse result) {
                            sendResult(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }
    }

    public void loadMedalStatus() {

        ValidatorHelper helper = ValidatorHelper.getInstance();

        if (helper.checkHasError(new NetworkValidator())) {
            // The offline case sends a plain Exception with message "net_error" instead of a
            // ConnectException, so a view that checks the exception type will see the two cases
            // differently.
            sendError(new Exception("net_error"));
        } else {
            apiService.fetchUnreadSummary().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<UserGradeResponse>() {
                        @Override
                        public void onNext(UserGradeResponse result) {
                            sendResult(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }//else-block ends
    }

    /**
     * The response passed in is forwarded to the view, not the fetched result. If the fetch
     * returns no result or no data, nothing reaches the view, and a fetch error is not sent with
     * sendError either.
     */
    public void syncAvatarFromServer(BaseResponse response) {
        ValidatorHelper helper = ValidatorHelper.getInstance();
        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new ConnectException());
        } else {
            apiService.fetchHomeFeed()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<ClassDetailResponse>() {
                        @Override
                        public void onNext(ClassDetailResponse result) {
                            if (result != null && result.data != null) {
                                // This needs a current user in UserSession, because its fields are
                                // written without a null check.
                                UserInfo userInfo = UserSession.getCurrentUser();
                                userInfo.avatarUrl = result.data.avatarUrl;
                                userInfo.avatarBoxUrl = result.data.avatarBoxUrl;
                                // The changed user is stored back so that later reads of
                                // UserSession return the new avatar and avatar box URLs.
                                UserSession.setCurrentUser(userInfo);
                                sendResult(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    //update avatar
    public void updateAvatar(PropWearRequest request) {
        ValidatorHelper helper = ValidatorHelper.getInstance();
        if (helper.checkHasError(new NetworkValidator())) {
            sendError(new ConnectException());
        } else {
            // result is read without a null check. Code 200 leads to syncAvatarFromServer, so the
            // view gets this response only after the avatar fields are refreshed; any other code
            // only shows its message, if there is one, and sends nothing to the view.
            apiService.syncPendingNotes(request)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiObserver<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse result) {
                            if (result.code == 200) {
                                syncAvatarFromServer(result);
                            } else if (!TextUtils.isEmpty(result.message)) {
                                ToastUtils.getInstance().show(result.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            sendError(e);
                        }
                    });
        }
    }
}
