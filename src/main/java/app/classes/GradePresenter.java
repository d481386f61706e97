/*
 * Runs the reading-task, messaging and grade-filter requests behind a view, calling DataApiManager
 * and handing replies to BasePresenter's notifyResult. Every request method is guarded by the
 * NetworkValidator check and subscribes on the io scheduler, with replies observed on the main
 * thread. Each reply is then screened in one of three ways: passed on as is, passed on only when
 * data is non-null, or passed on only when code is 200 (otherwise the server message, or 数据错误, is
 * toasted). Several writes wrap success in a ResultEvent whose type string tells the view which
 * action finished. Grade filtering goes through GRADE_RANGES: getGradeAreaOptions publishes the
 * options, and loadByGradeType turns a chosen option's type back into a grade span, or into the
 * unfiltered list when no span matches.
 */
package app.classes;

import android.text.TextUtils;

import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.log.LogUtils;
import app.mvp.BasePresenter;
import app.base.net.BaseResponse;
import app.base.common.net.response.ResultEvent;
import app.base.core.util.ToastUtils;
import app.data.remote.DataApiManager;
import app.net.util.ApiObserver;
import app.model.request.ReadStatistics;
import app.model.request.StopInfo;
import app.api.response.BookDetailResponse;
import app.api.response.ChapterListResponse;
import app.api.response.CompletionListResponse;
import app.api.response.EvaluationDetailResponse;
import app.api.response.ItemResponse;
import app.api.response.ClassCheckpoint;
import app.api.response.PagedClassResponse;
import app.api.response.PagedEvaluationResponse;
import app.api.response.PushTimeResponse;
import app.api.response.QuestionStatisticsResponse;
import app.api.response.ReadingTimeResponse;
import app.api.response.RecentListResponse;
import app.api.response.FriendListResponse;
import app.api.response.NoticeResponse;
import app.api.response.PagedReadingResponse;
import app.api.response.VideoListResponse;
import reading.task.model.GradeAreaOption;
import reading.task.model.ReadTask;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GradePresenter extends BasePresenter {
    public DataApiManager api = DataApiManager.getInstance();

    // 年级区间及其类型常量
    public static class GradeRange {
        /**
         * Each type code is the highest grade of its span (4, 6, 9). 0 stands for all grades and
         * has no entry in GRADE_RANGES, which is what sends it to the unfiltered load.
         */
        public static final int ALL_GRADES = 0;
        public static final int GRADE_3_4 = 4;  // 表示3-4年级
        public static final int GRADE_5_6 = 6;  // 表示5-6年级
        public static final int GRADE_7_9 = 9;  // 表示7-9年级

        /**
         * Bounds handed to loadListByRange as gradefrom and gradeend. The no-argument constructor
         * leaves both at 0.
         */
        public int startGrade;
        public int endGrade;

        public GradeRange() {
        }

        public GradeRange(int startGrade, int endGrade) {
            this.startGrade = startGrade;
            this.endGrade = endGrade;
        }
    }

    // 预设的年级区间映射
    public static HashMap<Integer, GradeRange> GRADE_RANGES = new HashMap<Integer, GradeRange>() {{
        // Built by double-brace initialisation as an anonymous HashMap subclass. The map is
        // public, static and mutable, so any entry changed elsewhere changes what loadByGradeType
        // sends for that type.
        put(GradeRange.GRADE_3_4, new GradeRange(3, 4));
        put(GradeRange.GRADE_5_6, new GradeRange(5, 6));
        put(GradeRange.GRADE_7_9, new GradeRange(7, 9));
    }};

    // 年级选项列表容器
    public static class GradeList {
        /**
         * Starts as an empty list. getGradeAreaOptions replaces it with the four options it
         * builds.
         */
        public List<GradeAreaOption> items = new ArrayList<>();
    }

    public void submitRecord(ReadStatistics record) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchAssignment(record).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<PushTimeResponse>() {
                @Override
                public void onNext(PushTimeResponse t) {
                    // Every reply, null included, goes to notifyResult without a check on data or
                    // code, so the view must tell success from failure itself.
                    notifyResult(t);
                }
            });
    }

    public void loadClassList() {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchPendingTasks().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<RecentListResponse>() {
                @Override
                public void onNext(RecentListResponse t) {
                    // Only replies carrying data reach the view. freshUserInfo and
                    // getGradeAreaOptions call this again after their own results.
                    if (t != null && t.data != null)
                        notifyResult(t);
                }
            });

    }

    /**
     * The page and grade span go to fetchNearbyUsers. loadByGradeType supplies the span, so type 6
     * arrives here as gradefrom 5 and gradeend 6.
     */
    public void loadListByRange(int pageno, int pagesize, int gradefrom, int gradeend) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchNearbyUsers(pageno, pagesize, gradefrom, gradeend).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ChapterListResponse>() {
                @Override
                public void onNext(ChapterListResponse t) {
                    if (t != null && t.data != null)
                        notifyResult(t);
                }
            });
    }

    public void editAnswer(String usercode, String oldpass, String newpass) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchAchievements(usercode, oldpass, newpass).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<QuestionStatisticsResponse>() {
                @Override
                public void onNext(QuestionStatisticsResponse t) {
                    if (t != null) {
                        // Success is judged by code 200 alone. Any other code toasts the server
                        // message, or 数据错误 when that message is empty, and the view gets no
                        // callback. A null reply gets the same fallback toast.
                        if (t.code == 200) {
                            notifyResult(t);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
                            }
                        }
                    } else {
                        ToastUtils.getInstance().show("数据错误");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // This override only calls ApiObserver's handling. This presenter sends no
                    // notifyError for the failure.
                    super.onError(e);
                }
            });
    }

    public void loginSuccessHandle(StopInfo cmd, int index) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.postCheckIn(cmd).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ReadingTimeResponse>() {
                @Override
                public void onNext(ReadingTimeResponse t) {
                    if (t != null) {
                        if (t.code == 200) {
                            // The caller's index is written into the reply before it is passed on,
                            // so the view can match the result to the position it asked about even
                            // when several of these requests overlap.
                            t.position = index;
                            notifyResult(t);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void messageCount(int pageNo, int pageSize, String uid) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchMessagesByUser(pageNo, pageSize, uid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ChapterListResponse>() {
                @Override
                public void onNext(ChapterListResponse t) {
                    // Same paging and data check as loadRange, here for the messages of uid. A
                    // reply without data is dropped without a toast.
                    if (t != null && t.data != null)
                        notifyResult(t);
                }
            });
    }

    public void postMessage(ClassCheckpoint info) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.postComment(info).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse t) {
                    if (t != null) {
                        if (t.code == 200) {
                            // Success is sent as a ResultEvent tagged SEND_MESSAGE_SUCCESS,
                            // carrying the server's code and message. A view that handles several
                            // actions can tell them apart by type instead of by the response
                            // class.
                            ResultEvent result = new ResultEvent();
                            result.code = t.code;
                            result.message = t.message;
                            result.type = "SEND_MESSAGE_SUCCESS";
                            notifyResult(result);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void sendNotice(ReadTask map) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.postAnswer(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {

                @Override
                public void onNext(BaseResponse t) {

                    if (t != null) {
                        if (t.code == 200) {
                            notifyResult(t);
                        } else {
                            // Failure text falls back to 发布失败 (publish failed) rather than 数据错误
                            // when the server message is empty. A null reply gets the same text.
                            String msg = "发布失败";
                            String message = t.message;
                            if (!TextUtils.isEmpty(message)) {
                                msg = message;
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
                    // Shown after ApiObserver's handling, so every error on this request also ends
                    // in the 发布失败 toast.
                    ToastUtils.getInstance().show("发布失败");
                }
            });
    }

    public void removeNotice(String subjectId, int position) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.removeRecord(subjectId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse t) {
                    if (t != null) {
                        if (t.code == 200) {
                            ResultEvent resp = new ResultEvent();
                            resp.code = t.code;
                            resp.message = t.message;
                            // Tagged DELETE_SUCCESS. The event holds only code, message and type,
                            // so the view must work out which item was removed on its own.
                            resp.type = "DELETE_SUCCESS";
                            notifyResult(resp);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void updateAnswer(ReadTask content) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.submitPayment(content).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse t) {
                    if (t != null) {
                        if (t.code == 200) {
                            ResultEvent resp = new ResultEvent();
                            resp.code = t.code;
                            resp.message = t.message;
                            // Tagged EDIT_SUCCESS. Otherwise this is handled exactly like
                            // removeNotice: a non-200 code or null reply only shows a toast.
                            resp.type = "EDIT_SUCCESS";
                            notifyResult(resp);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    // 指定页码和每页大小加载
    public void loadRange(int pageno, int pagesize) {
        // The unfiltered list that loadByGradeType uses for ALL_GRADES and any unknown type. Only
        // replies with data reach the view.
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchRecommendations(pageno, pagesize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ChapterListResponse>() {
                @Override
                public void onNext(ChapterListResponse t) {
                    if (t != null && t.data != null)
                        notifyResult(t);
                }
            });
    }

    // 根据年级区间类型加载
    public void loadByGradeType(int pageno, int pagesize, int gradeAreaType) {
        LogUtils.print("gradeAreaType=" + gradeAreaType);
        // 根据年级区间类型获取对应的年级范围
        GradeRange range = GRADE_RANGES.get(gradeAreaType);
        // A type with no map entry, such as ALL_GRADES (0) or any unlisted number like 5, falls to
        // loadRange. Type 9 maps to 7..9 and calls loadListByRange(pageno, pagesize, 7, 9).
        if (range != null) {
            loadListByRange(pageno, pagesize, range.startGrade, range.endGrade);
        } else {
            // 全部年级使用默认加载
            loadRange(pageno, pagesize);
        }
    }

    public void loadAnswerList(String usercode, String keyword, int pageno, int pagesize) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchAnswerPage(usercode, keyword, pageno, pagesize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<FriendListResponse>() {
                @Override
                public void onNext(FriendListResponse t) {
                    // List loads with the data check: a reply without data toasts 数据错误 instead of
                    // reaching the view. loadSubjectReaded, messageDetail and getUsers follow the
                    // same pattern.
                    if (t != null && t.data != null) {
                        notifyResult(t);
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

    public void createAnswer(String remindertitle, String course_id, String grade_id, int pageno, int pagesize) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchStudySummary(remindertitle, course_id, grade_id, pageno, pagesize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<PagedReadingResponse>() {
                @Override
                public void onNext(PagedReadingResponse t) {
                    if (t != null) {
                        if (t.code == 200) {
                            notifyResult(t);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void loadSubjectReaded(String title, String course_id, int pageno, int pagesize) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchNoteStats(title, course_id, pageno, pagesize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<VideoListResponse>() {
                @Override
                public void onNext(VideoListResponse t) {
                    if (t != null && t.data != null) {
                        notifyResult(t);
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

    public void freshUserInfo(String message, boolean showProgress, boolean replace) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchMemberInfo(message).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BookDetailResponse>() {
                @Override
                public void onNext(BookDetailResponse t) {
                    if (t != null && t.data != null) {
                        // The replace flag is copied into isChangeBook on the reply before it is
                        // sent, so the view gets the request's intent together with the data.
                        t.isChangeBook = replace;
                        notifyResult(t);
                    } else {
                        ToastUtils.getInstance().show("数据错误");
                    }

                    // This runs after both branches, so with showProgress true the pending list
                    // reloads even when this reply had no data. The reload only starts once this
                    // reply has arrived, and it never starts when the request fails.
                    if (showProgress) {
                        loadClassList();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
    }

    public void messageDetail(String message) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchTeacherInfo(message).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ItemResponse>() {
                @Override
                public void onNext(ItemResponse t) {
                    if (t != null && t.data != null) {
                        notifyResult(t);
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

    public void getUsers(int pageno, int pagesize) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchCoverList(pageno, pagesize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<PagedEvaluationResponse>() {
                @Override
                public void onNext(PagedEvaluationResponse t) {
                    if (t != null && t.data != null) {
                        notifyResult(t);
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

    public void login(String usercode, String tellphone, String nickname, String truename) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.queryNoteByKey(usercode, tellphone, nickname, truename).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<PagedClassResponse>() {
                @Override
                public void onNext(PagedClassResponse t) {
                    if (t != null) {
                        // Same 200-or-toast rule as the other write-style calls. join below
                        // handles its paged search reply the same way.
                        if (t.code == 200) {
                            notifyResult(t);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void join(String token, String code, String nickname, String realname, int pageno, int pagesize) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.searchBooks(token, code, nickname, realname, pageno, pagesize).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<PagedClassResponse>() {
                @Override
                public void onNext(PagedClassResponse t) {
                    if (t != null) {
                        if (t.code == 200) {
                            notifyResult(t);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void resetAnswer(String usercode, String oldpass, String newpass) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchGroupMembers(usercode, oldpass, newpass).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<CompletionListResponse>() {
                @Override
                public void onNext(CompletionListResponse t) {
                    if (t != null) {
                        // Same 200-or-toast handling as editAnswer, applied to a
                        // CompletionListResponse.
                        if (t.code == 200) {
                            notifyResult(t);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void getSetting() {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchOrganizationList().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<EvaluationDetailResponse>() {
                @Override
                public void onNext(EvaluationDetailResponse t) {
                    if (t != null) {
                        // Settings are passed on only with code 200. Otherwise the same toast
                        // fallback as above applies.
                        if (t.code == 200) {
                            notifyResult(t);
                        } else {
                            if (TextUtils.isEmpty(t.message)) {
                                ToastUtils.getInstance().show("数据错误");
                            } else {
                                ToastUtils.getInstance().show(t.message);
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

    public void getSettingInfo() {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator()))
            api.fetchAppConfig().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<NoticeResponse>() {
                @Override
                public void onNext(NoticeResponse t) {
                    // Passed on unchecked, like submitRecord, so a null reply or an error code
                    // reaches the view as is.
                    notifyResult(t);
                }
            });
    }
    
    // 获取年级选项列表 
    public void getGradeAreaOptions() {
        // 创建年级选项列表
        List<GradeAreaOption> optionList = new ArrayList<>();
        
        // 创建全部年级选项
        GradeAreaOption allGrades = new GradeAreaOption();
        // The list keeps insertion order: all grades first, then the three spans. Each
        // gradeAreaType must be ALL_GRADES or a key of GRADE_RANGES for loadByGradeType to apply
        // the matching filter.
        allGrades.name = "全部年级";
        allGrades.gradeAreaType = GradeRange.ALL_GRADES;
        optionList.add(allGrades);
        
        // 创建3-4年级选项
        GradeAreaOption grade34 = new GradeAreaOption();
        grade34.name = "3-4年级";
        grade34.gradeAreaType = GradeRange.GRADE_3_4;
        optionList.add(grade34);
        
        // 创建5-6年级选项
        GradeAreaOption grade56 = new GradeAreaOption();
        grade56.name = "5-6年级";
        grade56.gradeAreaType = GradeRange.GRADE_5_6;
        optionList.add(grade56);
        
        // 创建7-9年级选项
        GradeAreaOption grade79 = new GradeAreaOption();
        grade79.name = "7-9年级";
        grade79.gradeAreaType = GradeRange.GRADE_7_9;
        optionList.add(grade79);
        
        // 创建年级列表对象
        GradeList gradeList = new GradeList();
        gradeList.items = optionList;
        
        // 返回结果
        notifyResult(gradeList);
        // The options are sent without any network check, but this call also starts loadClassList.
        // Calling this method therefore triggers a request, which is skipped when the network
        // check reports an error, while the options are still delivered.
        loadClassList();
    }
}
