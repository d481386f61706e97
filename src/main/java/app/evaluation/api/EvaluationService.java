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

import o.g_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EvaluationService {

    @GET("/evaluation/api/evaluation/verifyEvaluationByDeviceNum")
    @Headers({"api-version:7.0.1"})
    g_2<EvaluationEntryResponse> verifyEvaluationByDeviceNum();

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null id sends the request
     * without that key.
     */
    @GET("/evaluation/api/evaluation/get")
    g_2<QuestionInfoResponse> getEvaluation(@Query("evaluationId") String evaluationId);
    
    /**
     * startAnswer and submitAnswer both decode into QuestionDetailResponse. startAnswerOfQuestion
     * and submitQuestionAnswer both decode into EvaluationAnswerResponse. A change to either class
     * affects both calls.
     */
    @POST("/evaluation/api/evaluation/startAnswer")
    g_2<QuestionDetailResponse> startAnswer(@Body EvaluationUserInfo user);

    @POST("/evaluation/api/teacherEvaluation/studentSupervise")
    g_2<BooleanResponse> studentSupervise(@Body EvaluationClassRequest classRequest);

    @GET("/evaluation/api/user/userHisEvaluation")
    g_2<GroupListResponse> getUserHisEvaluation(@Query("evaluationUserId") String userEvalId);

    @GET("/evaluation/api/teacherEvaluation/listUserOfEvaluation")
    g_2<ScoreResponse> listUserOfEvaluation(@Query("evaluationId") String evaluationId, @Query("classId") String classId);

    /**
     * indexPage and pageSize are primitive ints, so both are always sent, and a zero still appears
     * in the query.
     */
    @GET("/evaluation/api/teacherEvaluation/listOfTeacher")
    g_2<ItemsResponse> listOfTeacher(@Query("teacherId") String teacherId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    @POST("/evaluation/api/userAnswer/submitAnswer")
    g_2<QuestionDetailResponse> submitAnswer(@Body AnswerSubmit answers);

    @GET("/evaluation/api/evaluation/verifyEvaluation")
    @Headers({"api-version:7.0.1"})
    g_2<EvaluationEntryResponse> verifyEvaluation(@Query("userId") String userId);

    @POST("/evaluation/api/userAnswer/submitQuestionAnswer")
    g_2<EvaluationAnswerResponse> submitQuestionAnswer(@Body AnswerQuestionsRequest answers);

    @POST("/evaluation/api/evaluation/verifyAnswerByUserId")
    g_2<EvaluationStatusResponse> verifyAnswerByUserId(@Body EvaluationUserRef userRef);

    @GET("/evaluation/api/evaluation/list")
    g_2<EvaluationListResponse> listEvaluations(@Query("userId") String userId);

    /**
     * getUser and saveUser both decode into EvaluationActionRequest, so a change to that class
     * touches both calls.
     */
    @GET("/evaluation/api/user/getUser")
    g_2<EvaluationActionRequest> getUser(@Query("userId") String userId);

    @Headers({"api-version:7.0.2"})
    @POST("/evaluation/api/evaluation/startAnswerOfQuestion")
    g_2<EvaluationAnswerResponse> startAnswerOfQuestion(@Body EvaluationUserRequest user);

    @GET("/evaluation/api/evaluation/getSchoolInfoByPassword")
    g_2<EvaluationLoginResponse> getSchoolInfoByPassword(@Query("password") String password);

    @Headers({"api-version:7.0.1"})
    @POST("/evaluation/api/evaluation/verifyAnswerByUserIdAndEvaluationId")
    g_2<EvaluationCompleteResponse> verifyAnswerByUserIdAndEvaluationId(@Body EvaluationUserRef userRef);

    @GET("/evaluation/api/evaluation/getNewEvaluationByType")
    g_2<EvaluationResponse> getNewEvaluationByType(@Query("type") String type);


    @POST("/evaluation/api/user/save")
    g_2<EvaluationActionRequest> saveUser(@Body RegisterRequest registerRequest);


}
