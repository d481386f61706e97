/*
 * Declares the HTTP calls for the evaluation endpoints as a Retrofit interface. Retrofit generates
 * the implementation, and each method builds one request from its annotations. GET methods put
 * their arguments into the query string. POST methods send one object as the body, encoded by the
 * converter on the Retrofit instance. Each response comes back as an RxJava Observable of the
 * declared type. The methods share no state, so they can be called in any order.
 */
package app.evaluation.api;

import app.api.response.ItemsResponse;
import app.api.response.BooleanResponse;
import app.api.response.EvaluationActionRequest;
import app.api.response.EvaluationAnswerResponse;
import app.api.response.EvaluationCompleteResponse;
import app.api.response.EvaluationListResponse;
import app.api.response.EvaluationResponse;
import app.api.response.EvaluationStatusResponse;
import app.api.response.GroupListResponse;
import app.api.response.QuestionDetailResponse;
import app.api.response.QuestionInfoResponse;
import app.api.response.ScoreResponse;

import app.evaluation.bean.EvaluationEntryResponse;
import app.evaluation.bean.EvaluationLoginResponse;

import app.model.request.AnswerQuestionsRequest;
import app.model.request.AnswerSubmit;
import app.model.request.EvaluationClassRequest;
import app.model.request.EvaluationUserInfo;
import app.model.request.EvaluationUserRef;
import app.model.request.EvaluationUserRequest;
import app.model.request.RegisterRequest;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The leading slash on every path makes Retrofit resolve it against the host root of the base URL,
 * so any path segment in the base URL is dropped.
 */
public interface EvaluationService {

    @GET("/evaluation/api/evaluation/verifyEvaluationByDeviceNum")
    @Headers({"api-version:7.0.1"})
    Observable<EvaluationEntryResponse> verifyEvaluationByDeviceNum();

    @GET("/evaluation/api/evaluation/get")
    Observable<QuestionInfoResponse> getEvaluation(@Query("evaluationId") String evaluationId);
    
    @POST("/evaluation/api/evaluation/startAnswer")
    Observable<QuestionDetailResponse> startAnswer(@Body EvaluationUserInfo user);

    @POST("/evaluation/api/teacherEvaluation/studentSupervise")
    Observable<BooleanResponse> studentSupervise(@Body EvaluationClassRequest classRequest);

    @GET("/evaluation/api/user/userHisEvaluation")
    Observable<GroupListResponse> getUserHisEvaluation(@Query("evaluationUserId") String userEvalId);

    @GET("/evaluation/api/teacherEvaluation/listUserOfEvaluation")
    Observable<ScoreResponse> listUserOfEvaluation(@Query("evaluationId") String evaluationId, @Query("classId") String classId);

    /**
     * indexPage and pageSize are primitive ints, so both always appear in the query string, zero
     * included; a null String query argument is left out of the URL instead.
     */
    @GET("/evaluation/api/teacherEvaluation/listOfTeacher")
    Observable<ItemsResponse> listOfTeacher(@Query("teacherId") String teacherId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    @POST("/evaluation/api/userAnswer/submitAnswer")
    Observable<QuestionDetailResponse> submitAnswer(@Body AnswerSubmit answers);

    @GET("/evaluation/api/evaluation/verifyEvaluation")
    @Headers({"api-version:7.0.1"})
    Observable<EvaluationEntryResponse> verifyEvaluation(@Query("userId") String userId);

    @POST("/evaluation/api/userAnswer/submitQuestionAnswer")
    Observable<EvaluationAnswerResponse> submitQuestionAnswer(@Body AnswerQuestionsRequest answers);

    /**
     * Takes the same EvaluationUserRef body as verifyAnswerByUserIdAndEvaluationId, but decodes
     * into a different response type and sends no version header.
     */
    @POST("/evaluation/api/evaluation/verifyAnswerByUserId")
    Observable<EvaluationStatusResponse> verifyAnswerByUserId(@Body EvaluationUserRef userRef);

    @GET("/evaluation/api/evaluation/list")
    Observable<EvaluationListResponse> listEvaluations(@Query("userId") String userId);

    @GET("/evaluation/api/user/getUser")
    Observable<EvaluationActionRequest> getUser(@Query("userId") String userId);

    /**
     * Sends a different api-version value from the other annotated methods; changing one header
     * annotation leaves the others as they are.
     */
    @Headers({"api-version:7.0.2"})
    @POST("/evaluation/api/evaluation/startAnswerOfQuestion")
    Observable<EvaluationAnswerResponse> startAnswerOfQuestion(@Body EvaluationUserRequest user);

    @GET("/evaluation/api/evaluation/getSchoolInfoByPassword")
    Observable<EvaluationLoginResponse> getSchoolInfoByPassword(@Query("password") String password);

    @Headers({"api-version:7.0.1"})
    @POST("/evaluation/api/evaluation/verifyAnswerByUserIdAndEvaluationId")
    Observable<EvaluationCompleteResponse> verifyAnswerByUserIdAndEvaluationId(@Body EvaluationUserRef userRef);

    @GET("/evaluation/api/evaluation/getNewEvaluationByType")
    Observable<EvaluationResponse> getNewEvaluationByType(@Query("type") String type);


    /**
     * Decodes into the same EvaluationActionRequest type as getUser, although this call POSTs a
     * RegisterRequest body.
     */
    @POST("/evaluation/api/user/save")
    Observable<EvaluationActionRequest> saveUser(@Body RegisterRequest registerRequest);


}
