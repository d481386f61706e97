/*
 * Fetches class and course data from DataApiManager for a view. Each public method first runs a
 * NetworkValidator through ValidatorHelper and sends nothing when that check reports an error.
 * Otherwise it subscribes to a request on the io scheduler and handles the reply on the Android
 * main thread. Replies reach the view through BasePresenter's notifyResult or notifyError.
 * getClassInfo also turns the first character of its argument into a stage number before it builds
 * its request. The only state is the api field holding the DataApiManager singleton, so the
 * methods can be called in any order.
 */
package app.classes;

import android.text.TextUtils;

import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;
import app.base.util.state.DefaultEmptyState;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.api.response.ArticleListResponse;
import app.api.response.BookSummaryListResponse;
import app.api.response.StringResponse;
import app.api.response.ReportStatsResponse;
import app.api.response.ProgressListResponse;
import app.api.response.ReadingListResponse;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassPresenter extends BasePresenter {
    public DataApiManager api = DataApiManager.getInstance();

    public void getClassInfo(String usercode) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // A null or empty usercode gets the marker string Rule_Tea_Class_Err and no request,
            // because the stage lookup below reads the first character.
            if (TextUtils.isEmpty(usercode)) {
                notifyResult("Rule_Tea_Class_Err");
                return;
            }
            // 根据开头的年级数字确定学段
            int specialist = 0;
            // Only the first character counts: 一 or 二 gives stage 1, 三 or 四 gives 2, 五 or 六 gives
            // 3, and 七, 八 or 九 gives 4. For example, "五年级2班" gives 3. A usercode starting with an
            // Arabic digit or any other character leaves stage 0.
            if (usercode.startsWith("一") || usercode.startsWith("二"))
                specialist = 1;
            else if (usercode.startsWith("三") || usercode.startsWith("四"))
                specialist = 2;
            else if (usercode.startsWith("五") || usercode.startsWith("六"))
                specialist = 3;
            else if (usercode.startsWith("七") || usercode.startsWith("八") || usercode.startsWith("九"))
                specialist = 4;
            else
                specialist = 0;
            // Stage 0 means no known grade prefix, so the view gets the same marker string as for
            // empty input and the server is never asked.
            if (specialist != 0) {
                api.fetchSpecialistDetail(specialist).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<StringResponse>() {
                    @Override
                    public void onNext(StringResponse t) {
                        // A null reply, or one without data, is dropped, so the view gets neither
                        // a result nor an error. Request failures go to ApiObserver's own onError,
                        // since this observer does not override it.
                        if (t != null && t.data != null)
                            notifyResult(t);
                    }
                });
            } else {
                notifyResult("Rule_Tea_Class_Err");
            }
        }

    }

    public void getClassList(String usercode) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // The roster request passes usercode through unchecked, even when it is null or empty.
            // As in getClassInfo, a reply without data produces no callback at all.
            api.fetchClassRoster(usercode).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ReportStatsResponse>() {
                @Override
                public void onNext(ReportStatsResponse t) {
                    if (t != null && t.data != null)
                        notifyResult(t);
                }
            });
        }
    }

    public void classDetail(String getBookCode) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            api.fetchCourseHistory(getBookCode).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ProgressListResponse>() {
                @Override
                public void onNext(ProgressListResponse t) {
                    // Unlike getClassInfo, an empty reply becomes a DefaultEmptyState error, so
                    // the view can show its empty state. Transport errors are passed unchanged
                    // through the onError override below.
                    if (t != null && t.data != null)
                        notifyResult(t);
                    else
                        notifyError(new DefaultEmptyState());
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e);
                }
            });
        }
    }

    public void teacherDetail(String getBookCode) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // Same handling as classDetail: data goes to notifyResult, a missing body becomes
            // DefaultEmptyState, and errors go to notifyError.
            api.fetchCourseSyllabus(getBookCode).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BookSummaryListResponse>() {
                @Override
                public void onNext(BookSummaryListResponse t) {
                    if (t != null && t.data != null)
                        notifyResult(t);
                    else
                        notifyError(new DefaultEmptyState());
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e);
                }
            });
        }
    }

    public void studentTrain(String usercode) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // Same three-way handling as classDetail, applied to the folder lookup for usercode.
            api.fetchFolderByName(usercode).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ReadingListResponse>() {
                @Override
                public void onNext(ReadingListResponse t) {
                    if (t != null && t.data != null)
                        notifyResult(t);
                    else
                        notifyError(new DefaultEmptyState());
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e);
                }
            });
        }
    }

    public void classRank(String usercode, int pageno, int pagesize) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // pageno and pagesize go straight to the request with no range check, so paging is
            // entirely up to the caller.
            api.fetchPageCategories(usercode, pageno, pagesize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ArticleListResponse>() {
                @Override
                public void onNext(ArticleListResponse t) {
                    if (t != null && t.data != null) {
                        notifyResult(t);
                    } else {
                        // A missing body shows a toast reading 数据错误 (data error), and the view
                        // gets no callback. A screen waiting for a page is therefore not told that
                        // this load ended.
                        ToastUtils.getInstance().show("数据错误");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are printed and passed on to the view through notifyError.
                    e.printStackTrace();
                    notifyError(e);
                }
            });
        }
    }
}
