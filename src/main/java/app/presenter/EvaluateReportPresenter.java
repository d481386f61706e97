/*
 * Drives the evaluation screens: each public method issues one or more DataApiManager requests on
 * the RxJava io scheduler and hands results or errors to the view through BasePresenter's
 * deliverResult and deliverError on the Android main thread. Most entry points first ask
 * ValidatorHelper whether a NetworkValidator reports an error; if it does, they deliver a timeout
 * or connect exception without touching the network. createEvaluation can chain three requests
 * through retryGradeLoad, fillSchoolInfo, retryUserLoad and fillUserInfo, filling one
 * EvaluationActionRequest step by step. loadEvaluateEnable nests two requests, sets the global
 * EvaluateFlags.Evaluate_Enable and may go on to call loadEvaluateList, so the view can receive
 * two results.
 */
package app.presenter;

import android.text.TextUtils;

import app.api.response.ClassDetailResponse;
import app.api.response.EvaluationActionRequest;
import app.api.response.EvaluationCompleteResponse;
import app.api.response.EvaluationListResponse;
import app.api.response.GroupListResponse;
import app.api.response.QuestionDetailResponse;
import app.api.response.QuestionInfoResponse;
import app.config.EvaluateFlags;
import app.config.UserSession;
import app.data.bean.EvaluationBean;
import app.data.bean.EvaluationSummary;
import app.data.bean.StudentProfile;
import app.data.bean.UserInfoBean;
import app.data.remote.DataApiManager;
import app.evaluation.bean.EvaluationEntryResponse;
import app.evaluation.bean.EvaluationLoginResponse;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.log.LogUtils;
import app.model.request.AnswerSubmit;
import app.model.request.EvaluationUserInfo;
import app.model.request.EvaluationUserRef;
import app.model.request.RegisterRequest;
import app.model.request.UserProfileUpdate;
import app.net.util.ApiObserver;
import app.base.net.BaseResponse;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class EvaluateReportPresenter extends BasePresenter {
    /**
     * Shared singleton client, set in the constructor; every request in this class goes through
     * it.
     */
    public DataApiManager api;

    public EvaluateReportPresenter() {
        api = DataApiManager.getInstance();
    }

    /**
     * Fetches the evaluation for an id. onError is not overridden, so failures never reach
     * deliverError from here.
     */
    public void loadEvaluation(String id) {
        api.loadCachedBookInfo(id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationLoginResponse>() {

                    @Override
                    public void onNext(EvaluationLoginResponse data) {
                        // A null emission is dropped without notifying the view.
                        if (data != null) {
                            deliverResult(data);
                        }
                    }
                });
    }

    /**
     * Submits an account and password wrapped in EvaluationUserRef, then delivers the response
     * stamped with the account as its evaluationId.
     */
    public void submitAccount(final String account, String password) {
        api.getCachedNotice(new EvaluationUserRef(account, password))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<EvaluationCompleteResponse>() {
                    @Override
                    public void onNext(EvaluationCompleteResponse data) {
                        // A null response is replaced by an empty one with code 200, so onNext
                        // always delivers a result tagged with the account; for example, account
                        // "a1" yields evaluationId "a1" even when nothing came back.
                        if (data == null) {
                            data = new EvaluationCompleteResponse();
                            data.code = 200;
                        }
                        data.evaluationId = account;
                        deliverResult(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error is logged by its toString and forwarded directly;
                        // ApiObserver's default onError is not called here.
                        LogUtils.e(throwable.toString());
                        deliverError(throwable);
                    }
                });
    }

    public void loadEvaluateDetail(final String evaluationId) {
        // Offline short-circuit: when the NetworkValidator check reports an error, the view gets a
        // SocketTimeoutException with message net_error and no request is made.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverError(new SocketTimeoutException("net_error"));
            return;
        }
        api.getCachedBookDetail(evaluationId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiObserver<EvaluationEntryResponse>() {
            @Override
            public void onNext(EvaluationEntryResponse data) {
                if (data != null) {
                    deliverResult(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Logs the message, lets ApiObserver run its default error handling, then forwards
                // the error to the view.
                LogUtils.e("" + throwable.getMessage());
                super.onError(throwable);
                deliverError(throwable);
            }
        });
    }

    /**
     * Fetches the list for an evaluation user and stamps that id onto each EvaluationBean as
     * evalUserId before delivering; loadEvaluateEnable also calls it as a follow-up.
     */
    public void loadEvaluateList(final String evaluationId) {
        api.getCachedTeacherInfo(evaluationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<GroupListResponse>() {

                    @Override
                    public void onNext(GroupListResponse data) {

                        // A null response ends here without delivering anything.
                        if (data == null) {
                            return;
                        }
                        List<EvaluationBean> list = new ArrayList<>();
                        String tempId = evaluationId;

                        // data.data.list is read directly, so the response must carry a list; each
                        // bean is copied into a new list with the id set, so id "7" gives every
                        // bean evalUserId "7".
                        for (EvaluationBean listBean : data.data.list) {
                            listBean.evalUserId = tempId;
                            list.add(listBean);
                        }

                        // The same list object inside the response is refilled, so the delivered
                        // response carries the tagged beans.
                        data.data.list.clear();
                        data.data.list.addAll(list);
                        deliverResult(data);
                    }
                });
    }

    /**
     * Loads the current user's profile by UserSession's userId. A usable one (code 200) is
     * delivered tagged with evaluationId; otherwise a default profile is built and completed
     * through further requests.
     */
    public void createEvaluation(final String evaluationId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverError(new SocketTimeoutException("net_error"));
            return;
        }
        api.getCachedGroupMembers(UserSession.getCurrentUser().userId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationActionRequest>() {
                    @Override
                    public void onNext(EvaluationActionRequest data) {
                        // A null response or any code other than 200 takes the fallback path; for
                        // example, code 500 goes to the default profile rather than to
                        // deliverError.
                        if (data == null || data.code != 200) {
                            // No usable profile: start from a default one and fill in the school
                            EvaluationActionRequest request = new EvaluationActionRequest();
                            request.evaluationId = evaluationId;
                            StudentProfile studentProfile = new StudentProfile();
                            request.data = studentProfile;
                            // gender and region start at 1, and fillSchoolInfo fills the grade and
                            // school fields later.
                            studentProfile.gender = 1;
                            studentProfile.region = 1;
                            // Hands the partly built request to fillSchoolInfo, which either
                            // completes it via fillUserInfo or delivers it as it stands.
                            retryGradeLoad(EvaluateReportPresenter.this, request);
                            return;
                        } else {
                            data.evaluationId = evaluationId;
                            deliverResult(data);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.e("" + throwable.getMessage());
                        super.onError(throwable);
                        deliverError(throwable);
                    }
                });
    }

    /**
     * Sends an AnswerSubmit and delivers the QuestionDetailResponse unchanged, null included.
     */
    public void loadGradeInfo(AnswerSubmit submit) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverError(new SocketTimeoutException("net_error"));
            return;
        }
        api.getCachedEvents(submit)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<QuestionDetailResponse>() {
                    @Override
                    public void onNext(QuestionDetailResponse response) {
                        deliverResult(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtils.e("" + throwable.getMessage());
                        deliverError(throwable);
                    }
                });
    }

    /**
     * Second step of the createEvaluation fallback: fetches the home feed and copies gradeName,
     * schoolName and schoolId from its UserInfoBean into the request's profile.
     */
    private void fillSchoolInfo(final EvaluationActionRequest actionRequest) {
        api.fetchHomeFeed()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ClassDetailResponse>() {
                    @Override
                    public void onNext(ClassDetailResponse response) {
                        // With usable data the chain continues to fillUserInfo; without it, the
                        // request is delivered with only the defaults and evaluationId set.
                        if (response != null && response.data != null) {
                            UserInfoBean activity = response.data;
                            actionRequest.data.gradeName = activity.gradeName;
                            actionRequest.data.schoolName = activity.schoolName;
                            actionRequest.data.schoolId = activity.schoolId;
                            retryUserLoad(EvaluateReportPresenter.this, actionRequest);
                        } else {
                            deliverResult(actionRequest);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed home-feed fetch is not reported as an error: the partly filled
                        // request is delivered as a result instead.
                        deliverResult(actionRequest);
                    }
                });

    }

    /**
     * Static entry point that runs fillUserInfo on the given presenter.
     */
    public static void retryUserLoad(final EvaluateReportPresenter presenter, final EvaluationActionRequest actionData) {
        presenter.fillUserInfo(actionData);
    }

    /**
     * Final step of the fallback: builds a RegisterRequest from the profile's gender, gradeName,
     * schoolId and schoolName, with false as the last flag, and loads the plan for it.
     */
    private void fillUserInfo(final EvaluationActionRequest actionRequest) {
        StudentProfile actionData = actionRequest.data;
        RegisterRequest request = RegisterRequest.getUser(actionData.gender, actionData.gradeName, actionData.schoolId, actionData.schoolName, false);
        api.loadCachedPlan(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationActionRequest>() {
                    @Override
                    public void onNext(EvaluationActionRequest data) {
                        // On success the response is marked type 0 and takes its evaluationId from
                        // the request built in createEvaluation.
                        if (data != null && data.data != null) {
                            data.type = 0;
                            data.evaluationId = actionRequest.evaluationId;
                            deliverResult(data);
                        } else {
                            // An empty reply only shows a fixed toast; the view receives neither a
                            // result nor an error, so the createEvaluation flow ends here.
                            ToastUtils.getInstance().show("返回数据为空");
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        deliverError(throwable);
                    }
                });
    }

    /**
     * Static entry point that runs fillSchoolInfo on the given presenter; createEvaluation calls
     * it with EvaluateReportPresenter.this.
     */
    public static void retryGradeLoad(EvaluateReportPresenter presenter, EvaluationActionRequest actionRequest) {
        presenter.fillSchoolInfo(actionRequest);
    }

    /**
     * Runs the offline check, then loads a plan locally for the RegisterRequest and delivers it
     * marked type 0, the same type fillUserInfo sets.
     */
    public void loadUserInfo(RegisterRequest request) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverError(new SocketTimeoutException("net_error"));
            return;
        }
        api.loadLocalPlan(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationActionRequest>() {
                    @Override
                    public void onNext(EvaluationActionRequest data) {
                        data.type = 0;
                        deliverResult(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        deliverError(throwable);
                    }
                });
    }

    /**
     * Runs the offline check, then sends the EvaluationUserInfo and delivers the
     * QuestionDetailResponse as received.
     */
    public void loadSchoolInfo(EvaluationUserInfo userInfo) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverError(new SocketTimeoutException("net_error"));
            return;
        }
        api.getCachedCourse(userInfo)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<QuestionDetailResponse>() {
                    @Override
                    public void onNext(QuestionDetailResponse data) {
                        deliverResult(data);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        deliverError(throwable);
                    }
                });
    }

    /**
     * The offline check here reports a ConnectException, not the SocketTimeoutException the other
     * checks use, so a view that tests the error type sees a different class.
     */
    public void loadReport(String schoolId) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverError(new ConnectException());
            return;
        }
        api.getCachedCourseList(schoolId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<QuestionInfoResponse>() {
                    @Override
                    public void onNext(QuestionInfoResponse data) {
                        deliverResult(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        deliverError(throwable);
                    }
                });
    }

    /**
     * Two nested requests for the current user: the profile first, then the evaluation list. The
     * list result is delivered, and the profile is used to tag the summaries and to decide whether
     * loadEvaluateList follows.
     */
    public void loadEvaluateEnable() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            deliverError(new SocketTimeoutException("net_error"));
            return;
        }
        api.getCachedGroupMembers(UserSession.getCurrentUser().userId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationActionRequest>() {
                    @Override
                    public void onNext(final EvaluationActionRequest actionRequest) {
                        // The list request starts even when the profile response is null;
                        // actionRequest is null-checked only further down.
                        api.getCachedClassList(UserSession.getCurrentUser().userId)
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .subscribe(new ApiObserver<EvaluationListResponse>() {
                                    @Override
                                    public void onNext(EvaluationListResponse data) {
                                        // Global flag: true only for a non-null response with data
                                        // and code 200; for example, code 403 with data sets it
                                        // false.
                                        EvaluateFlags.Evaluate_Enable = data != null && data.data != null && data.code == 200;
                                        if (data != null && data.data != null) {
                                            // Tag every summary with the user's questionnaire code
                                            if (actionRequest != null && actionRequest.data != null && !TextUtils.isEmpty(actionRequest.data.questionCode)) {
                                                // Building a new list and reassigning data.data
                                                // keeps the same summaries, each now carrying the
                                                // questionCode; for example, code "Q1" on three
                                                // summaries tags all three.
                                                List<EvaluationSummary> summaryList = new ArrayList<>();
                                                for (EvaluationSummary bean : data.data) {
                                                    bean.questionnaireCode = actionRequest.data.questionCode;
                                                    summaryList.add(bean);
                                                }
                                                data.data = summaryList;
                                            }
                                        }
                                        // Delivered before the follow-up, so the view gets this
                                        // EvaluationListResponse first and possibly a
                                        // GroupListResponse afterwards; a null data is delivered
                                        // too.
                                        deliverResult(data);
                                        final StudentProfile actionData = actionRequest != null ? actionRequest.data : null;
                                        // The follow-up needs a profile with an evalUserId;
                                        // without one, the flow stops after the first result.
                                        if (actionData == null || actionData.evalUserId == null) {
                                            return;
                                        }
                                        // When Evaluate_Report_Enable_Controller is set, the list
                                        // follow-up is skipped.
                                        if (EvaluateFlags.Evaluate_Report_Enable_Controller) {
                                            return;
                                        }
                                        // loadEvaluateList performs no offline check of its own.
                                        loadEvaluateList(actionData.evalUserId);
                                    }
                                });
                    }
                });
    }

    /**
     * Submits a profile update. Code 200 delivers the string Update_Register_Success; any other
     * code shows a fixed toast and delivers nothing.
     */
    public void updateRegister(UserProfileUpdate model) {
        api.submitSyncPackage(model)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse data) {
                        if (data.code == 200) {
                            deliverResult("Update_Register_Success");
                        } else {
                            ToastUtils.getInstance().show("修改失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        deliverError(throwable);
                    }
                });
    }
}
