/*
 * Sends the survey and answer submissions and the visitor plan request, delivering each outcome on
 * the Android main thread. submitSurvey passes its response through unchanged, submitAnswers turns
 * code 306 into the token submit_success, and loadVisitorEvaluation marks its result type 2. Every
 * onError forwards straight to deliverError without ApiObserver's default handling.
 */
package app.presenter;

import android.text.TextUtils;

import app.api.response.EvaluationActionRequest;
import app.api.response.EvaluationAnswerResponse;
import app.data.remote.DataApiManager;
import app.model.request.AnswerQuestionsRequest;
import app.model.request.EvaluationUserRequest;
import app.model.request.RegisterRequest;
import app.net.util.ApiObserver;
import app.base.util.state.DefaultEmptyState;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;

public class SubmitPresenter extends BasePresenter {
    public DataApiManager api;

    public SubmitPresenter() {
        api = DataApiManager.getInstance();
    }

    /**
     * Delivers the EvaluationAnswerResponse as received, whatever its code.
     */
    public void submitSurvey(EvaluationUserRequest request) {
        api.loadAppVersion(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<EvaluationAnswerResponse>() {
                    @Override
                    public void onNext(EvaluationAnswerResponse data) {
                        deliverResult(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        deliverError(throwable);
                    }
                });
    }

    public void submitAnswers(AnswerQuestionsRequest request) {
        api.getCachedHistory(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<EvaluationAnswerResponse>() {
                    @Override
                    public void onNext(EvaluationAnswerResponse data) {
                        // A null response is reported as an error using DefaultEmptyState rather
                        // than as a result.
                        if (data == null) {
                            deliverError(new DefaultEmptyState());
                        } else {
                            // Only code 306 counts as success here; for example, a response with
                            // code 200 falls to the toast branch.
                            if (data.code == 306) {
                                deliverResult("submit_success");
                            } else {
                                // An empty server message falls back to a fixed toast; otherwise
                                // the server's message is shown, and neither a result nor an error
                                // is delivered.
                                if (TextUtils.isEmpty(data.message)) {
                                    ToastUtils.getInstance().show("提交失败");
                                } else {
                                    ToastUtils.getInstance().show(data.message);
                                }
                            }
                        }

                    }


                    @Override
                    public void onError(Throwable throwable) {
                        deliverError(throwable);
                    }
                });
    }

    /**
     * Loads the plan for a caller-built RegisterRequest and delivers it marked type 2, unlike the
     * type 0 that EvaluateReportPresenter sets.
     */
    public void loadVisitorEvaluation(RegisterRequest request) {
        api.loadCachedPlan(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationActionRequest>() {
                    @Override
                    public void onNext(EvaluationActionRequest data) {
                        if (data != null && data.data != null) {
                            data.type = 2;
                            deliverResult(data);
                        } else {
                            // Empty data shows a fixed toast and leaves the view without a result
                            // or an error.
                            ToastUtils.getInstance().show("返回数据为空");
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        deliverError(throwable);
                    }
                });
    }
}
