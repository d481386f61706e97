/*
 * Runs a three-request chain that enriches one EvaluationLoginResponse: fetchEvaluation checks the
 * evaluation, fetchEvalUser loads a visitor plan to get evalUserId and questionnaireCode, and
 * fetchQuestionnaireId adds the questionnaireId. Only the last step calls deliverResult, with that
 * same response object, so the view gets one result when the whole chain succeeds. A non-200
 * status or empty data at any step shows a toast and stops without telling the view, while network
 * errors at any step go to deliverError. The static verifyEvaluation and
 * continueWithQuestionnaireId forward to the private steps on the given presenter.
 */
package app.presenter;

import android.text.TextUtils;

import app.api.response.EvaluationActionRequest;
import app.api.response.EvaluationResponse;
import app.data.bean.StudentProfile;
import app.data.remote.DataApiManager;
import app.evaluation.bean.EvaluationLoginResponse;
import app.model.request.RegisterRequest;
import app.net.util.ApiObserver;
import app.mvp.BasePresenter;
import app.base.core.util.ToastUtils;

public class QuestionnairePresenter extends BasePresenter {
    public DataApiManager api;

    public QuestionnairePresenter() {
        api = DataApiManager.getInstance();
    }

    /**
     * Last step: reads the questionnaire config, whose data.evaluationId becomes
     * response.questionnaireId.
     */
    private void fetchQuestionnaireId(final EvaluationLoginResponse response) {
        api.loadQuestionConfig()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<EvaluationResponse>() {

                    @Override
                    public void onNext(EvaluationResponse data) {
                        if (data != null && data.data != null) {
                            // An empty id ends the flow with a fixed toast, and nothing is
                            // delivered.
                            if (TextUtils.isEmpty(data.data.evaluationId)) {
                                ToastUtils.getInstance().show("得不到调查问卷id，流程终止");
                            } else {
                                response.questionnaireId = data.data.evaluationId;
                                deliverResult(response);
                            }
                        } else {
                            ToastUtils.getInstance().show("返回数据为空");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failure of this final request reaches the view as an error, even though
                        // the earlier steps already succeeded.
                        deliverError(throwable);
                    }
                });

    }

    public static void continueWithQuestionnaireId(QuestionnairePresenter presenter, EvaluationLoginResponse response) {
        presenter.fetchQuestionnaireId(response);
    }

    /**
     * Second step: response.data must be non-null. It builds a visitor RegisterRequest from its
     * gradeName, schoolName and password, with true as the final flag, and loads the plan for it.
     */
    private void fetchEvalUser(final EvaluationLoginResponse response) {
        EvaluationLoginResponse.EvaluationLogin data = response.data;
        RegisterRequest request = RegisterRequest.getVisitor(data.gradeName, data.schoolName, data.password, true);
        api.loadCachedPlan(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationActionRequest>() {
                    @Override
                    public void onNext(EvaluationActionRequest data) {
                        if (data != null && data.data != null) {
                            StudentProfile actionData = data.data;
                            // Both values are written onto the response object passed in, which
                            // the last step delivers.
                            response.evalUserId = actionData.evalUserId;
                            response.questionnaireCode = actionData.questionCode;
                            continueWithQuestionnaireId(QuestionnairePresenter.this, response);

                        } else {
                            ToastUtils.getInstance().show("返回数据为空");
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        deliverError(throwable);
                    }
                });
    }

    public static void verifyEvaluation(QuestionnairePresenter presenter, EvaluationLoginResponse response) {
        presenter.fetchEvalUser(response);
    }

    /**
     * Entry point: fetches the evaluation for an id, and a code-200 response moves on to
     * fetchEvalUser; for example, code 401 with an empty message ends with a fixed toast instead.
     */
    public void fetchEvaluation(String evaluationId) {
        api.loadCachedBookInfo(evaluationId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<EvaluationLoginResponse>() {
                    @Override
                    public void onNext(EvaluationLoginResponse response) {
                        if (response == null) {
                            ToastUtils.getInstance().show("返回数据是空的");
                            return;
                        }
                        if (response.code != 200) {
                            if(TextUtils.isEmpty(response.message)) {
                                ToastUtils.getInstance().show("验证没有通过哦！");
                            }else{
                                ToastUtils.getInstance().show(response.message);
                            }

                        } else {
                            verifyEvaluation(QuestionnairePresenter.this, response);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        deliverError(throwable);
                    }
                });
    }
}
