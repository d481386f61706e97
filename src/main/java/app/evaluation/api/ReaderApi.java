/*
 * Declares the reader app's HTTP endpoints as a Retrofit service interface; Retrofit builds the
 * implementation at runtime from the annotations. Each method maps its arguments onto one request:
 * @Path values fill the braced URL segments, @Query values become query parameters, @Body objects
 * go through the configured converter, and @Headers adds a fixed "apt-version" header to that
 * method's requests. Each method returns an RxJava 1 Observable, so nothing is sent until a caller
 * subscribes, and each subscription sends a new request. Some URLs are shared by several methods
 * that differ only in the parameters sent and the reply type, so a server change on such a URL
 * must be checked against each of them.
 */
package app.evaluation.api;

import com.module.base.data.bean.VoiceNoteBean;
import com.module.base.data.db.DBAudioProgress;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.DBReadDuration;

import app.base.net.BaseResponse;
import app.pay.model.Order;
import app.pay.model.PayOrderResponse;
import reading.task.model.ReadTask;

import app.model.request.AttachmentInfo;
import app.model.request.UrlRequest;
import app.model.request.BookCreateRequest;
import app.model.request.BookOrderItem;
import app.model.request.ClassEventList;
import app.model.request.ClassTaskInfo;
import app.model.request.CommunityCommentRequest;
import app.model.request.CommunityPost;
import app.model.request.CommunityPostRequest;
import app.model.request.ContentSubmit;
import app.model.request.DynamicRequest;
import app.model.request.EventBookInfo;
import app.model.request.GiftRequest;
import app.model.request.GroupUserRequest;
import app.model.request.IdListRequest;
import app.model.request.LocalUsnState;
import app.model.request.LoginRequest;
import app.model.request.LoginRequest3;
import app.model.request.MessageBatchRequest;
import app.model.request.MessageListRequest;
import app.model.request.MessageRequest;
import app.model.request.MyBook;
import app.model.request.PushMessageRequest;
import app.model.request.PropWearRequest;
import app.model.request.ReadStatistics;
import app.model.request.ReadTaskConfig;
import app.model.request.RegisterRequest;
import app.model.request.ResetPasswordRequest;
import app.model.request.ReviewRequest;
import app.model.request.RewardAddressRequest;
import app.model.request.RewardRequest;
import app.model.request.SmsLoginRequest;
import app.model.request.SmsVerificationRequest;
import app.model.request.StopInfo;
import app.model.request.TaskInfo;
import app.model.request.TimesRequest;
import app.model.request.UserIdRequest;
import app.model.request.UserInfoRequest;
import app.model.request.UserProfileUpdate;
import app.model.request.VerificationCodeRequest;

import app.api.response.ActivityListResponse;
import app.api.response.AppUserInfo;
import app.api.response.ArticleListResponse;
import app.api.response.AudioBookResponse;
import app.api.response.PagedBookResponse;
import app.api.response.AuthResponse;
import app.api.response.BlankResponse;
import app.api.response.TaskRecordListResponse;
import app.api.response.BookDetailResponse;
import app.reader.core.net.response.BookDigestListResponse;
import app.api.response.BookListResponse;
import app.reader.core.net.response.BookMarkListResponse;
import app.api.response.ChangeSyncResponse;
import app.api.response.BookSummaryListResponse;
import app.api.response.BookSyncPullResponse;
import app.api.response.BookSyncResponse;
import app.api.response.BookUrlResponse;
import app.api.response.BooleanResponse;
import app.api.response.ChoiceQuestionResponse;
import app.api.response.ClassCheckpoint;
import app.api.response.ClassDetailResponse;
import app.api.response.ClassItemListResponse;
import app.api.response.ClockInResponse;
import app.api.response.ClockInResponse2;
import app.api.response.CommentListResponse;
import app.api.response.CommentListResponse2;
import app.api.response.CommentResponse;
import app.api.response.ChapterListResponse;
import app.api.response.CompletionListResponse;
import app.api.response.ContentExcerptResponse;
import app.api.response.CountResponse;
import app.api.response.CourseDetailResponse;
import app.api.response.SchoolDetailResponse;
import app.api.response.DailyReadingResponse;
import app.api.response.DigestListResponse;
import app.api.response.DirectionResponse;
import app.api.response.EmptyResponse;
import app.api.response.ExamListResponse;
import app.api.response.ExerciseListResponse;
import app.api.response.TeacherListResponse;
import app.api.response.FeedbackListResponse;
import app.api.response.FriendListResponse;
import app.api.response.InvoiceResponse;
import app.api.response.ItemResponse;
import app.api.response.LessonListResponse;
import app.api.response.LoginByCodeResult;
import app.api.response.GroupData;
import app.api.response.MedalRewardResponse;
import app.api.response.MessageCountResponse;
import app.api.response.MessageDetailResponse;
import app.api.response.MessageListResponse;
import app.api.response.NoticeResponse;
import app.api.response.OrderResponse;
import app.api.response.PagedClassResponse;
import app.api.response.PagedCommentResponse;
import app.api.response.PagedEvaluationResponse;
import app.api.response.PagedNoteResponse;
import app.api.response.PagedReadingResponse;
import app.api.response.PagedRecordResponse;
import app.api.response.ReadingResultResponse;
import app.api.response.ProgressListResponse;
import app.api.response.ProgressListResponse2;
import app.api.response.ReportResponse;
import app.api.response.PushTimeResponse;
import app.api.response.QuestionStatisticsResponse;
import app.api.response.ReactionResponse;
import app.api.response.BookInfoResponse;
import app.api.response.EvaluationDetailResponse;
import app.reader.core.net.response.ReadProgressPageResponse;
import app.api.response.ReadProgressResponse;
import app.api.response.ReadingBookListResponse;
import app.api.response.ReadingDurationResponse;
import app.api.response.ReadingListResponse;
import app.api.response.ReadingRecordPageResponse;
import app.api.response.ReadingTimeResponse;
import app.api.response.RecentListResponse;
import app.api.response.ReportResponse2;
import app.api.response.ReportStatsResponse;
import app.api.response.ResultDataResponse;
import app.api.response.ReviewListResponse;
import app.api.response.SchoolBindingResponse;
import app.api.response.TaskListResponse;
import app.api.response.SearchResultResponse;
import app.api.response.SettingsResponse;
import app.api.response.QuestionListResponse;
import app.api.response.SimpleResponse;
import app.api.response.StatisticsResponse;
import app.api.response.StringResponse;
import app.api.response.SubjectListResponse;
import app.api.response.SummaryInfoResponse;
import app.api.response.SummaryResponse;
import app.api.response.SyncResponse;
import app.api.response.SyncState;
import app.api.response.TaskBookListResponse;
import app.api.response.TaskWorkResponse;
import app.api.response.TaskDetailResponse;
import app.api.response.TextResponse;
import app.api.response.TypedPagedResponse;
import app.api.response.UserAddressResponse;
import app.api.response.UserGradeResponse;
import app.api.response.UserProfileResponse2;
import app.api.response.UserResponse;
import app.api.response.UsnSyncResponse;
import app.api.response.VideoListResponse;
import app.evaluation.bean.PagedListResponse;

import java.util.List;

import rx.Observable;

import org.geometerplus.android.fbreader.db.BookReadProgress;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ReaderApi {
    /**
     * The id is URL-encoded into the {id} segment. A null id makes Retrofit fail the call with
     * IllegalArgumentException instead of sending a request, and the error reaches the
     * subscriber's onError.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpointsInfo/{id}")
    @Headers("apt-version:3.4")
    Observable<ReportResponse2> getCheckpointsInfo(@Path("id") String id);

    /**
     * Carries no apt-version header and no parameters, so the request goes out with only the
     * headers the underlying HTTP client adds.
     */
    @GET("/rest/sxreaderapp/activityReport/activityUserProgress")
    Observable<BooleanResponse> getActivityUserProgress();

    /**
     * The ReadTask becomes the request body through the converter Retrofit was built with; a null
     * body fails the call rather than sending an empty one.
     */
    @Headers("apt-version:3.4")
    @POST("/rest/sxreaderapp/company/addCompanyRead")
    Observable<BaseResponse> addCompanyRead(@Body ReadTask readTask);

    /**
     * indexPage and pageSize are primitive ints, so both are sent on every call, including a value
     * of 0. Whether pages count from 0 or 1 is decided by the server, not here.
     */
    @GET("/rest/sxreaderapp/company/companyReadList")
    @Headers("apt-version:3.4")
    Observable<PagedEvaluationResponse> getCompanyReadList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * A null cityId is left out of the URL by Retrofit rather than sent as the text "null", which
     * leaves a request with no query at all.
     */
    @GET("/rest/sxreaderapp/getCities")
    Observable<ReadingRecordPageResponse> getCities(@Query("cityId") String cityId);

    /**
     * First of three methods on getSchools. This one sends only the region and order filters and
     * is the only one parsed as ReadingRecordPageResponse. Null filters are dropped, so passing
     * only a province yields a query with just "province=…".
     */
    @GET("/rest/sxreaderapp/getSchools")
    Observable<ReadingRecordPageResponse> getSchoolsByRegion(@Query("province") String province, @Query("city") String city,
                                                      @Query("county") String county, @Query("order") String order);

    /**
     * Same endpoint as getSchoolsByRegion, plus "condition", and the reply is parsed as
     * TaskListResponse. Changing the reply type here leaves the other two methods on this
     * endpoint unchanged.
     */
    @GET("/rest/sxreaderapp/getSchools")
    Observable<TaskListResponse> searchSchools(@Query("province") String province, @Query("city") String city,
                                         @Query("county") String county, @Query("order") String order,
                                         @Query("condition") String condition);

    /**
     * Same URL again with paging added. With indexPage 2 and pageSize 20 the query ends
     * "indexPage=2&pageSize=20" after whichever filters are non-null; the two ints are sent even
     * when the filters are all null.
     */
    @GET("/rest/sxreaderapp/getSchools")
    Observable<TaskListResponse> searchSchoolsByPage(@Query("province") String province, @Query("city") String city,
                                                @Query("county") String county, @Query("order") String order,
                                                @Query("condition") String condition, @Query("indexPage") int indexPage,
                                                @Query("pageSize") int pageSize);

    /**
     * Paged history list sent with header value 3.6, whereas the older company endpoints in this
     * interface send 3.4.
     */
    @GET("/rest/sxreaderapp/company/stu/getCompanyPushHistorysNew")
    @Headers("apt-version:3.6")
    Observable<ClassItemListResponse> getCompanyPushHistoryPage(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Read counterpart of updateUserRegisterOrgInfo, which uses the same path stem and the same
     * header value 3.2.
     */
    @GET("/rest/sxreaderapp/getUserRegisterOrgInfo")
    @Headers("apt-version:3.2")
    Observable<SchoolBindingResponse> getUserRegisterOrgInfo();

    /**
     * Two GET methods share this path. This one sends only usn and parses ReadProgressResponse;
     * getBookReadProgressPage adds paging and parses a different type. uploadBookReadProgress
     * POSTs to the same path.
     */
    @GET("/rest/sxreaderapp/bookReadProgress")
    Observable<ReadProgressResponse> getBookReadProgress(@Query("usn") int usn);

    /**
     * Paged variant; its reply type is imported from app.reader.core.net.response, not
     * app.api.response like the unpaged one.
     */
    @GET("/rest/sxreaderapp/bookReadProgress")
    Observable<ReadProgressPageResponse> getBookReadProgressPage(@Query("usn") int usn, @Query("indexPage") int indexPage,
                                                          @Query("pageSize") int pageSize);

    /**
     * One URL with three verbs: this PUT sends an id list, the GET below reads the shelf, and
     * addToBookShelf POSTs new books. The reply is the raw okhttp3 ResponseBody with no converter
     * applied, so the subscriber must read and close it.
     */
    @PUT("/rest/sxreaderapp/bookShelf")
    Observable<okhttp3.ResponseBody> updateBookShelf(@Body IdListRequest idListRequest);

    /**
     * The only usn query typed long; the other usn parameters here are int, so a usn above
     * Integer.MAX_VALUE can be sent only through this method.
     */
    @GET("/rest/sxreaderapp/bookShelf")
    Observable<ChangeSyncResponse> getBookShelf(@Query("usn") long usn, @Query("status") int status);

    /**
     * Download half of the bookmark pair: pages marks for a usn, while uploadBookMarks POSTs local
     * rows to the same path.
     */
    @GET("/rest/sxreaderapp/bookMarks")
    Observable<BookMarkListResponse> getBookMarks(@Query("usn") int usn, @Query("indexPage") int indexPage,
                                           @Query("pageSize") int pageSize);

    /**
     * The whole list becomes one request body; an empty list is still sent as a request, while a
     * null list fails the call.
     */
    @POST("/rest/sxreaderapp/bookMarks")
    Observable<SyncState> uploadBookMarks(@Body List<DBMarkData> marks);

    /**
     * Same download pattern as bookmarks, applied to notes, with usn plus paging.
     */
    @GET("/rest/sxreaderapp/bookNotes")
    Observable<PagedNoteResponse> getBookNotes(@Query("usn") int usn, @Query("indexPage") int indexPage,
                                        @Query("pageSize") int pageSize);

    /**
     * Parses SyncState like the mark, digest and progress uploads, so a single reply handler type
     * can serve all four.
     */
    @POST("/rest/sxreaderapp/bookNotes")
    Observable<SyncState> uploadBookNotes(@Body List<DBNoteData> notes);

    /**
     * Singular path "bookNote", separate from "bookNotes" above; it updates one VoiceNoteBean and
     * returns a raw body that the caller must close.
     */
    @PUT("/rest/sxreaderapp/bookNote")
    Observable<okhttp3.ResponseBody> updateBookNote(@Body VoiceNoteBean voiceNoteBean);

    /**
     * Digest download; like bookmarks, its reply type comes from the reader core response package.
     */
    @GET("/rest/sxreaderapp/bookDigests")
    Observable<BookDigestListResponse> getBookDigests(@Query("usn") int usn, @Query("indexPage") int indexPage,
                                               @Query("pageSize") int pageSize);

    /**
     * Digest upload to the path the download reads, parsed as SyncState.
     */
    @POST("/rest/sxreaderapp/bookDigests")
    Observable<SyncState> uploadBookDigests(@Body List<DBDigestData> digests);

    /**
     * Uploads BookReadProgress objects from the fbreader db package to the path
     * getBookReadProgress reads from.
     */
    @POST("/rest/sxreaderapp/bookReadProgress")
    Observable<SyncState> uploadBookReadProgress(@Body List<BookReadProgress> progresses);

    /**
     * Unlike the other list uploads here, this one returns a raw body rather than SyncState, so
     * the caller gets no parsed status and must close the body.
     */
    @POST("/rest/sxreaderapp/bookReadDuration")
    Observable<okhttp3.ResponseBody> uploadReadDuration(@Body List<DBReadDuration> durations);

    /**
     * Raw body reply: the caller parses the content itself and must close it.
     */
    @GET("/rest/sxreaderapp/getServerAccountSyncState")
    Observable<okhttp3.ResponseBody> getServerAccountSyncState();


    /**
     * getCompanyReadInfo, editCompanyReadList and deleteCompanyRead all send header 3.4 and
     * address a task by id.
     */
    @GET("/rest/sxreaderapp/company/getCompanyReadInfo/{id}")
    @Headers("apt-version:3.4")
    Observable<ItemResponse> getCompanyReadInfo(@Path("id") String id);

    /**
     * Older of two edit endpoints; editCompanyReadListNew takes the same ReadTask body but uses a
     * different path and header 3.6.
     */
    @Headers("apt-version:3.4")
    @PUT("/rest/sxreaderapp/company/editCompanyReadList")
    Observable<BaseResponse> editCompanyReadList(@Body ReadTask readTask);

    /**
     * DELETE with the id only in the path and no request body.
     */
    @DELETE("/rest/sxreaderapp/company/deleteCompanyRead/{id}")
    @Headers("apt-version:3.4")
    Observable<BaseResponse> deleteCompanyRead(@Path("id") String id);

    /**
     * Three path ids plus paging; each of the three strings must be non-null, since any null path
     * value fails the call before it is sent.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/getCompanyReadTaskNotes/{companyReadTaskId}/{splitBookId}/{orgId}")
    @Headers("apt-version:3.7")
    Observable<PagedReadingResponse> getCompanyReadTaskNotes(@Path("companyReadTaskId") String companyReadTaskId,
                                                      @Path("splitBookId") String splitBookId, @Path("orgId") String orgId,
                                                      @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);


    /**
     * No leading slash, so Retrofit resolves this path against the base URL's own path; it matches
     * the host-root form only when the base URL has no path.
     */
    @GET("rest/sxreaderapp/company/getReadSpeedRule")
    @Headers("apt-version:3.6")
    Observable<NoticeResponse> getReadSpeedRule();

    /**
     * Both this and getPushCheckpoints PUT a ReadTaskConfig and parse DigestListResponse; they
     * differ in path suffix and header (3.6 here, 3.4.2 there).
     */
    @Headers("apt-version:3.6")
    @PUT("/rest/sxreaderapp/company/previewCompanyRead/getPushCheckpointsNew")
    Observable<DigestListResponse> getPushCheckpointsNew(@Body ReadTaskConfig readTaskConfig);

    /**
     * Older preview variant, sent with header 3.4.2.
     */
    @Headers("apt-version:3.4.2")
    @PUT("/rest/sxreaderapp/company/previewCompanyRead/getPushCheckpoints")
    Observable<DigestListResponse> getPushCheckpoints(@Body ReadTaskConfig readTaskConfig);

    /**
     * Four string queries; each null one is dropped from the URL, so the server may receive any
     * subset of them.
     */
    @GET("/rest/sxreaderapp/company/previewCompanyRead/getPushCheckpointInfo")
    @Headers("apt-version:3.4.2")
    Observable<ReportResponse> getPushCheckpointInfo(@Query("bookId") String bookId, @Query("type") String type,
                                                          @Query("companyReadTaskId") String companyReadTaskId,
                                                          @Query("checkpointsId") String checkpointsId);

    /**
     * Sends ReadStatistics as a POST body and parses the reply as PushTimeResponse.
     */
    @Headers("apt-version:3.6")
    @POST("/rest/sxreaderapp/company/getPushEndTime")
    Observable<PushTimeResponse> getPushEndTime(@Body ReadStatistics readStatistics);

    /**
     * Same ReadTask body as addCompanyRead, but a different path and header 3.6 instead of 3.4.
     */
    @Headers("apt-version:3.6")
    @POST("/rest/sxreaderapp/company/addCompanyReadNew")
    Observable<BaseResponse> addCompanyReadNew(@Body ReadTask readTask);

    /**
     * Same pairing as above: the "New" edit endpoint with header 3.6.
     */
    @Headers("apt-version:3.6")
    @PUT("/rest/sxreaderapp/company/editCompanyReadListNew")
    Observable<BaseResponse> editCompanyReadListNew(@Body ReadTask readTask);

    /**
     * A PUT with a StopInfo body whose reply is parsed as ReadingTimeResponse.
     */
    @Headers("apt-version:3.6")
    @PUT("/rest/sxreaderapp/company/openOrCloseCompanyRead")
    Observable<ReadingTimeResponse> openOrCloseCompanyRead(@Body StopInfo stopInfo);

    /**
     * The task id goes in the path and must be non-null; classId is a query and is dropped when
     * null.
     */
    @GET("/rest/sxreaderapp/company/getCompanyCheckpointsList/{companyReadTaskId}")
    @Headers("apt-version:3.4")
    Observable<VideoListResponse> getCompanyCheckpointsList(@Path("companyReadTaskId") String companyReadTaskId,
                                                     @Query("classId") String classId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Sent with header 3.4.1, a value shared only with getBookUrl.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpoints/details/{companyReadTaskId}/{checkpointsId}")
    @Headers("apt-version:3.4.1")
    Observable<CourseDetailResponse> getCheckpointDetails(@Path("companyReadTaskId") String companyReadTaskId, @Path("checkpointsId") String checkpointsId);

    /**
     * Unpaged accuracy list; getAccuracyRateListNew adds paging on a different path but parses the
     * same SummaryResponse.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpoints/accuracyRateList/{companyReadTaskId}/{checkpointsId}")
    @Headers("apt-version:3.4")
    Observable<SummaryResponse> getAccuracyRateList(@Path("companyReadTaskId") String companyReadTaskId,
                                             @Path("checkpointsId") String checkpointsId);

    /**
     * userId is a path segment here, so unlike query userIds elsewhere it cannot be null.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpoints/getMyAccuracyRateNew/{companyReadTaskId}/{checkpointsId}/{userId}")
    @Headers("apt-version:3.6")
    Observable<SummaryInfoResponse> getMyAccuracyRate(@Path("companyReadTaskId") String companyReadTaskId,
                                               @Path("checkpointsId") String checkpointsId, @Path("userId") String userId);

    /**
     * Two methods share readInfo and both parse PagedClassResponse. This one pages; classId and
     * bookInfoId are queries, each dropped when null.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/readInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<PagedClassResponse> getCheckpointReadInfoByClass(@Path("companyReadTaskId") String companyReadTaskId,
                                                         @Path("companyCheckpointsId") String companyCheckpointsId, @Query("classId") String classId,
                                                         @Query("bookInfoId") String bookInfoId, @Query("indexPage") int indexPage,
                                                         @Query("pageSize") int pageSize);

    /**
     * Unpaged variant: the request carries no indexPage or pageSize parameter at all, rather than
     * sending zeros.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/readInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<PagedClassResponse> getCheckpointReadInfoByBook(@Path("companyReadTaskId") String companyReadTaskId,
                                                        @Path("companyCheckpointsId") String companyCheckpointsId,
                                                        @Query("classId") String classId, @Query("bookInfoId") String bookInfoId);


    /**
     * Both ids in the path, optional classId as a query.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/answerInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<CompletionListResponse> getCheckpointAnswerInfo(@Path("companyReadTaskId") String companyReadTaskId,
                                                        @Path("companyCheckpointsId") String companyCheckpointsId,
                                                        @Query("classId") String classId);

    /**
     * userId is a query here, so a null value simply leaves it out.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/userAnswerInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<QuestionStatisticsResponse> getUserAnswerInfo(@Path("companyReadTaskId") String companyReadTaskId, @Path("companyCheckpointsId") String companyCheckpointsId,
                                                      @Query("userId") String userId);

    /**
     * No leading slash, so like getReadSpeedRule it resolves relative to the base URL's path; the
     * ClassCheckpoint goes in a PUT body.
     */
    @Headers("apt-version:3.4")
    @PUT("rest/sxreaderapp/company/checkpoints/sendMessageToStudents")
    Observable<BaseResponse> sendMessageToStudents(@Body ClassCheckpoint classCheckpoint);

    /**
     * Both ids are queries here rather than path segments, so nulls are dropped instead of failing
     * the call.
     */
    @GET("/rest/sxreaderapp/company/getCompanyUserQuestionScaleList")
    @Headers("apt-version:3.4")
    Observable<FriendListResponse> getUserQuestionScaleList(@Query("companyReadTaskId") String companyReadTaskId,
                                                     @Query("checkpointsId") String checkpointsId,
                                                     @Query("indexPage") int indexPage,
                                                     @Query("pageSize") int pageSize);

    /**
     * Task id in the path plus paging.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpoints/list/{companyReadTaskId}")
    @Headers("apt-version:3.4")
    Observable<CommentListResponse2> getCheckpointList(@Path("companyReadTaskId") String companyReadTaskId,
                                                @Query("indexPage") int indexPage,
                                                @Query("pageSize") int pageSize);

    /**
     * bookId is an optional query, dropped when null.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpoints/questionList/{companyReadTaskId}/{checkpointsId}")
    @Headers("apt-version:3.4")
    Observable<ExamListResponse> getCheckpointQuestionList(@Path("companyReadTaskId") String companyReadTaskId,
                                                    @Path("checkpointsId") String checkpointsId,
                                                    @Query("bookId") String bookId);

    /**
     * Posts a MessageListRequest body and parses the reply as UserProfileResponse2.
     */
    @Headers("apt-version:3.4")
    @POST("/rest/sxreaderapp/company/stu/checkpoints/userSubmitQuestionAns")
    Observable<UserProfileResponse2> submitQuestionAnswer(@Body MessageListRequest messageListRequest);

    /**
     * Final-checkpoint details keyed by the same two path ids as getCheckpointDetails, but on a
     * different path and reply type.
     */
    @GET("/rest/sxreaderapp/company/stu/finalCheckpoints/details/{companyReadTaskId}/{checkpointsId}")
    @Headers("apt-version:3.4")
    Observable<SyncResponse> getFinalCheckpointDetails(@Path("companyReadTaskId") String companyReadTaskId,
                                                @Path("checkpointsId") String checkpointsId);

    /**
     * Free-text condition plus paging; a null condition is omitted.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpoints/userAnsErrorQuestionList")
    @Headers("apt-version:3.4")
    Observable<ActivityListResponse> getUserErrorQuestionList(@Query("condition") String condition,
                                                       @Query("indexPage") int indexPage,
                                                       @Query("pageSize") int pageSize);

    /**
     * Paging only.
     */
    @GET("/rest/sxreaderapp/company/stu/getCompanyUserReadBooks")
    @Headers("apt-version:3.4")
    Observable<FeedbackListResponse> getCompanyUserReadBooks(@Query("indexPage") int indexPage,
                                                      @Query("pageSize") int pageSize);

    /**
     * A GET despite the name; the task id is the only input.
     */
    @GET("/rest/sxreaderapp/company/stu/generatePoster/{companyReadTaskId}")
    @Headers("apt-version:3.4")
    Observable<ReadingResultResponse> generatePoster(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * No parameters, header 3.4.
     */
    @GET("/rest/sxreaderapp/company/getCompanyReadPlanContent")
    @Headers("apt-version:3.4")
    Observable<EvaluationDetailResponse> getCompanyReadPlanContent();

    /**
     * Three methods share bookList with header 3.7.2. This one filters by a condition string,
     * dropped when null, which leaves the same request as getCompanyBookList.
     */
    @GET("/rest/sxreaderapp/company/bookList")
    @Headers("apt-version:3.7.2")
    Observable<ChapterListResponse> getCompanyBookListByCondition(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize,
                                                               @Query("condition") String condition);

    /**
     * Grade bounds are primitive ints, so both are sent even as 0; for example beginGrade 1 and
     * endGrade 3 add "beginGrade=1&endGrade=3".
     */
    @GET("/rest/sxreaderapp/company/bookList")
    @Headers("apt-version:3.7.2")
    Observable<ChapterListResponse> getCompanyBookListByGrade(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize,
                                                           @Query("beginGrade") int beginGrade, @Query("endGrade") int endGrade);

    /**
     * Paging-only variant of bookList.
     */
    @GET("/rest/sxreaderapp/company/bookList")
    @Headers("apt-version:3.7.2")
    Observable<ChapterListResponse> getCompanyBookList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);


    /**
     * bookId in the path must be non-null.
     */
    @GET("/rest/sxreaderapp/company/defaultConfiguration/{bookId}")
    @Headers("apt-version:3.4")
    Observable<BookDetailResponse> getDefaultConfiguration(@Path("bookId") String bookId);

    /**
     * A boxed Integer is converted with toString into the path; a null ageGroup fails the call
     * rather than sending "null".
     */
    @GET("/rest/sxreaderapp/company/getBookRuleContent/{ageGroup}")
    @Headers("apt-version:3.4.2")
    Observable<StringResponse> getBookRuleContent(@Path("ageGroup") Integer ageGroup);

    /**
     * No apt-version header on this paged list.
     */
    @GET("/rest/sxreaderapp/book/getActivityBooks")
    Observable<ReadingBookListResponse> getActivityBooks(@Query("indexPage") int indexPage,
                                                  @Query("pageSize") int pageSize);

    /**
     * The report methods here share header 3.4.2 and a task id in the path.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getEveryDayReadWordsByUser/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<BookSummaryListResponse> getDailyReadWords(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * Same report family, parsed as ProgressListResponse.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getCheckpointsAnsPercent/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ProgressListResponse> getCheckpointsAnsPercent(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * Same report family, parsed as ReadingListResponse.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getBookResearchDimension/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ReadingListResponse> getBookResearchDimension(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * Same report family, parsed as ReportStatsResponse.
     */
    @GET("/rest/sxreaderapp/company/bookReport/companyOverallProgress/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ReportStatsResponse> getCompanyOverallProgress(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * The only paged report method in this group.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getUserAccuracyRateList/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ArticleListResponse> getUserAccuracyRateList(@Path("companyReadTaskId") String companyReadTaskId,
                                                     @Query("indexPage") int indexPage,
                                                     @Query("pageSize") int pageSize);

    /**
     * Paged counterpart of getAccuracyRateList, sharing its SummaryResponse reply type.
     */
    @GET("/rest/sxreaderapp/company/stu/checkpoints/accuracyRateListNew/{companyReadTaskId}/{checkpointsId}")
    @Headers("apt-version:3.4")
    Observable<SummaryResponse> getAccuracyRateListNew(@Path("companyReadTaskId") String companyReadTaskId, @Path("checkpointsId") String checkpointsId,
                                                @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * PagedListResponse here is the imported app.evaluation.bean type, not the app.api.response
     * one used by getUserMedals.
     */
    @GET("/rest/sxreaderapp/getBookInfoListExistQuestion")
    @Headers("apt-version:3.4")
    Observable<PagedListResponse> getBookInfoListExistQuestion(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * The Java parameter is spelled booKInfoId, but the annotation binds it to {bookInfoId}, so
     * only the annotation string matters.
     */
    @GET("/rest/sxreaderapp/research/getResearchDirections/{bookInfoId}")
    Observable<DirectionResponse> getResearchDirections(@Path("bookInfoId") String booKInfoId);

    /**
     * EventBookInfo is also the body of createActivityBook and createUserFairy, so changes to that
     * class affect all three requests.
     */
    @POST("/rest/sxreaderapp/research/createResearchDirection")
    Observable<SettingsResponse> createResearchDirection(@Body EventBookInfo eventBookInfo);

    /**
     * Posts one DBAudioProgress object per call.
     */
    @POST("/rest/sxreaderapp/saveBookAudioListenProgress")
    Observable<BaseResponse> saveAudioListenProgress(@Body DBAudioProgress dbAudioProgress);

    /**
     * Reply parsed directly as AppUserInfo.
     */
    @GET("/rest/sxreaderapp/appUserInfo")
    Observable<AppUserInfo> getAppUserInfo();

    /**
     * bookInfoId in the path.
     */
    @GET("/rest/sxreaderapp/getReadInfo/{bookInfoId}")
    Observable<BookInfoResponse> getReadInfo(@Path("bookInfoId") String bookInfoId);


    /**
     * No parameters.
     */
    @GET("/rest/sxreaderapp/getUserBuyMallAddressInfo")
    Observable<UserAddressResponse> getUserMallAddressInfo();

    /**
     * The dot in "V2.73" is part of the literal path and sent as-is; both this and
     * getHomePageInfos parse DailyReadingResponse.
     */
    @GET("/rest/sxreaderapp/getHomePageInfosByV2.73")
    Observable<DailyReadingResponse> getHomePageInfosV273();

    /**
     * Same reply type as the V2.73 path, but this one adds header 3.3.
     */
    @GET("/rest/sxreaderapp/getHomePageInfos")
    @Headers("apt-version:3.3")
    Observable<DailyReadingResponse> getHomePageInfos();

    /**
     * No parameters.
     */
    @GET("/rest/sxreaderapp/weekReadingTime")
    Observable<ReadingDurationResponse> getWeekReadingTime();

    /**
     * Separate path from "clock"; parsed as ClockInResponse2.
     */
    @GET("/rest/sxreaderapp/todayClockStatus")
    Observable<ClockInResponse2> getTodayClockStatus();

    /**
     * GET and POST share "clock": this reads, submitClock writes.
     */
    @GET("/rest/sxreaderapp/clock")
    Observable<ClockInResponse> getClock();

    /**
     * POST counterpart on the same path, with a UserIdRequest body.
     */
    @POST("/rest/sxreaderapp/clock")
    Observable<BaseResponse> submitClock(@Body UserIdRequest userIdRequest);

    /**
     * PUT under the clock path with a RewardRequest body.
     */
    @PUT("/rest/sxreaderapp/clock/receiveReward")
    Observable<BaseResponse> receiveClockReward(@Body RewardRequest rewardRequest);

    /**
     * Reward list for the clock feature, parsed as BookListResponse.
     */
    @GET("/rest/sxreaderapp/clock/rewardList")
    Observable<BookListResponse> getClockRewardList();

    /**
     * Reply parsed as BlankResponse.
     */
    @PUT("/rest/sxreaderapp/updateUserPassword")
    Observable<BlankResponse> updateUserPassword(@Body ResetPasswordRequest resetPasswordRequest);

    /**
     * The int type is converted with toString into the path, so a value of 2 becomes
     * "/getBookUrl/2/…"; id must be non-null.
     */
    @GET("/rest/sxreaderapp/getBookUrl/{type}/{id}")
    @Headers("apt-version:3.4.1")
    Observable<BookUrlResponse> getBookUrl(@Path("type") int type, @Path("id") String id);

    /**
     * The e-ink service exposes the same stem with an extra userId segment.
     */
    @GET("/rest/sxreaderapp/getStuTaskInfo/{taskId}")
    Observable<ReactionResponse> getStudentTaskInfo(@Path("taskId") String taskId);

    /**
     * PUT with a ReviewRequest body.
     */
    @PUT("/rest/sxreaderapp/updateAppStudentDynamicComment")
    Observable<BaseResponse> updateStudentDynamicComment(@Body ReviewRequest reviewRequest);

    /**
     * taskId in the path.
     */
    @GET("/rest/sxreaderapp/getActivityTipByStudentDynamic/{taskId}")
    Observable<StatisticsResponse> getActivityTipByStudentDynamic(@Path("taskId") String taskId);

    /**
     * The dynamic id is sent only in the path; the PUT has no body.
     */
    @PUT("/rest/sxreaderapp/updateAppStudentDynamicStatus/{dynamicId}")
    Observable<BaseResponse> updateStudentDynamicStatus(@Path("dynamicId") String dynamicId);

    /**
     * status and condition are optional queries; paging is always sent.
     */
    @GET("/rest/sxreaderapp/getAppBookInfoList")
    Observable<TaskBookListResponse> getAppBookInfoList(@Query("status") String status, @Query("condition") String condition,
                                                 @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * One of two verification endpoints; sendSmsVerification uses a different path, body type and
     * an extra role query.
     */
    @POST("/rest/sxreaderapp/verificationCode")
    Observable<TextResponse> sendVerificationCode(@Body SmsVerificationRequest smsVerificationRequest);

    /**
     * Publishing and creating both parse MessageDetailResponse, as does updateTeacherTask.
     */
    @POST("/rest/sxreaderapp/publishAppTeacherTask")
    Observable<MessageDetailResponse> publishTeacherTask(@Body ClassTaskInfo classTaskInfo);

    /**
     * DELETE keyed by the path id with no body.
     */
    @DELETE("/rest/sxreaderapp/deleteAppTeacherTask/{taskId}")
    Observable<BaseResponse> deleteTeacherTask(@Path("taskId") String taskId);

    /**
     * Create uses POST and update uses PUT with the same TaskInfo body.
     */
    @POST("/rest/sxreaderapp/createTeacherTaskInfo")
    Observable<MessageDetailResponse> createTeacherTask(@Body TaskInfo taskInfo);

    /**
     * PUT variant of createTeacherTask.
     */
    @PUT("/rest/sxreaderapp/updateAppTeacherTaskInfo")
    Observable<MessageDetailResponse> updateTeacherTask(@Body TaskInfo taskInfo);

    /**
     * taskId in the path.
     */
    @GET("/rest/sxreaderapp/getTeacherTaskInfoByTaskId/{taskId}")
    Observable<TaskDetailResponse> getTeacherTaskInfo(@Path("taskId") String taskId);

    /**
     * POST creates and returns TaskWorkResponse; the PUT below with the same body type returns
     * BaseResponse.
     */
    @POST("/rest/sxreaderapp/publishAppStudentDynamic")
    Observable<TaskWorkResponse> publishStudentDynamic(@Body DynamicRequest dynamicRequest);

    /**
     * PUT counterpart of publishStudentDynamic.
     */
    @PUT("/rest/sxreaderapp/updateAppStudentDynamic")
    Observable<BaseResponse> updateStudentDynamic(@Body DynamicRequest dynamicRequest);

    /**
     * The message endpoints sit under "/rest/message" rather than "/rest/sxreaderapp".
     */
    @GET("/rest/message/msgNum/{userId}")
    Observable<MessageCountResponse> getMessageCount(@Path("userId") String userId);

    /**
     * messageType is an int and is always sent alongside paging.
     */
    @GET("/rest/message/msgList/{userId}")
    Observable<MessageListResponse> getMessageList(@Path("userId") String userId, @Query("messageType") int messageType, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Two methods PUT to this path with different body types; the server tells them apart only by
     * the body contents.
     */
    @PUT("/rest/message/updateMessageStatus")
    Observable<okhttp3.ResponseBody> updateMessageStatus(@Body MessageRequest messageRequest);

    /**
     * Batch form on the same path as updateMessageStatus.
     */
    @PUT("/rest/message/updateMessageStatus")
    Observable<okhttp3.ResponseBody> updateMessageReadStatus(@Body MessageBatchRequest messageBatchRequest);

    /**
     * Raw body reply that the caller must close.
     */
    @PUT("/rest/message/updateMsgStatusByGroupId")
    Observable<okhttp3.ResponseBody> updateMessageStatusByGroup(@Body GroupUserRequest groupUserRequest);

    /**
     * Raw body reply; both ids are path segments and must be non-null.
     */
    @GET("/rest/message/msgDetail/{userId}/{groupId}")
    Observable<okhttp3.ResponseBody> getMessageDetail(@Path("userId") String userId, @Path("groupId") String groupId);
    /**
     * E-ink service variant of getStudentTaskInfo, parsed into the same ReactionResponse.
     */
    @GET("/rest/sxreadereink/getStuTaskInfo/{taskId}/{userId}")
    Observable<ReactionResponse> getEinkStudentTaskInfo(@Path("taskId") String taskId, @Path("userId") String userId);

    /**
     * Raw body reply from the e-ink service.
     */
    @POST("/rest/sxreadereink/createUserReadTimes")
    Observable<okhttp3.ResponseBody> createUserReadTimes(@Body TimesRequest timesRequest);

    /**
     * category is a primitive int and is always sent; a null role is dropped.
     */
    @GET("/rest/sxreaderapp/getMallElegantGiftsByRole")
    Observable<ExerciseListResponse> getMallElegantGifts(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize,
                                                  @Query("role") String role, @Query("category") int category);

    /**
     * The path contains "buybuy" as written; buyMallElegantGift below posts to a different path
     * with a different body.
     */
    @POST("/rest/sxreaderapp/buybuyMallElegantGift")
    Observable<BaseResponse> buyMallGift(@Body GiftRequest giftRequest);

    /**
     * Paged list parsed as QuestionListResponse.
     */
    @GET("/rest/sxreaderapp/getMyShoppingTrolley")
    Observable<QuestionListResponse> getMyShoppingTrolley(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * No parameters.
     */
    @GET("/rest/sxreaderapp/getUserRewardByUserId")
    Observable<UserGradeResponse> getUserReward();

    /**
     * The Java name id is bound to {audioListenId} by the annotation.
     */
    @GET("/rest/sxreaderapp/getAudioListenById/{audioListenId}")
    Observable<AudioBookResponse> getAudioListenById(@Path("audioListenId") String id);

    /**
     * Paged list parsed as PagedBookResponse.
     */
    @GET("/rest/sxreaderapp/getAudioListensNoReadNum")
    Observable<PagedBookResponse> getAudioListensNoReadNum(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * No parameters.
     */
    @GET("/rest/sxreaderapp/userPersonalCenterInfo")
    Observable<MedalRewardResponse> getUserPersonalCenterInfo();

    /**
     * Paged list parsed as SubjectListResponse.
     */
    @GET("/rest/sxreaderapp/getMallUserElegantGifts")
    Observable<SubjectListResponse> getMallUserElegantGifts(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * No parameters.
     */
    @GET("/rest/sxreaderapp/getUserClassInfos")
    Observable<RecentListResponse> getUserClassInfos();

    /**
     * commentId fills {commentedId}, and bookName is sent as the query "name"; a null bookName is
     * dropped.
     */
    @GET("/rest/ixdalio/getCommentByCommentId/{commentedId}/{userId}")
    Observable<CommentResponse> getCommentById(@Path("commentedId") String commentId, @Path("userId") String userId, @Query("name") String bookName);



    /**
     * PUT with a UserInfoRequest body; the reply is parsed as CountResponse.
     */
    @PUT("/rest/sxreaderapp/updateUserInfo")
    Observable<CountResponse> updateUserInfo(@Body UserInfoRequest userInfoRequest);

    /**
     * The avatar URL goes in a UrlRequest body.
     */
    @PUT("/rest/sxreaderapp/updateUserAvatar")
    Observable<BaseResponse> updateUserAvatar(@Body UrlRequest avatarRequest);


    /**
     * role is a path segment and must be non-null.
     */
    @GET("/rest/sxreaderapp/getPrivacyAgreements/{role}")
    Observable<ContentExcerptResponse> getPrivacyAgreements(@Path("role") String role);

    /**
     * No parameters; parsed as AuthResponse.
     */
    @GET("/rest/sxreaderapp/getActivityTip")
    Observable<AuthResponse> getActivityTip();

    /**
     * The payment endpoints use the "/sxpay" prefix instead of "/rest".
     */
    @GET("/sxpay/getOrderDetails/{orderId}")
    Observable<InvoiceResponse> getOrderDetails(@Path("orderId") String id);

    /**
     * Full question list for a book, paged; getRandomBookQuestions shares its reply type.
     */
    @GET("/rest/sxreaderapp/getQuestionsByBookId/{bookId}")
    Observable<TypedPagedResponse> getQuestionsByBookId(@Path("bookId") String bookId,
                                                 @Query("indexPage") int indexPage,
                                                 @Query("pageSize") int pageSize);


    /**
     * size is always sent, so a 0 still appears in the query.
     */
    @GET("/rest/sxreaderapp/getRandomBookQuestions/{bookId}")
    Observable<TypedPagedResponse> getRandomBookQuestions(@Path("bookId") String bookId,
                                                   @Query("size") int size);


    /**
     * The Java name bookId fills {bookInfoId}; dimension and userId are optional queries.
     */
    @GET("/rest/sxreaderapp/getUserAnsDigQuestionInfos/{bookInfoId}")
    Observable<ChoiceQuestionResponse> getUserAnsDigQuestionInfos(@Path("bookInfoId") String bookId,
                                                           @Query("researchDimension") String dimension,
                                                           @Query("userId") String userId);

    /**
     * Same "/sxpay" prefix as getOrderDetails.
     */
    @GET("/sxpay/getTradeDetails/{outTradeNo}")
    Observable<OrderResponse> getTradeDetails(@Path("outTradeNo") String id);

    /**
     * userId in the path plus paging.
     */
    @GET("/sxpay/getUserOrders/{userId}")
    Observable<ProgressListResponse2> getUserOrders(@Path("userId") String userId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Paged list parsed as SearchResultResponse.
     */
    @GET("/rest/sxreaderapp/getAllSchoolmateHotBooks")
    Observable<SearchResultResponse> getAllSchoolmateHotBooks(@Query("indexPage") int indexPage,
                                                       @Query("pageSize") int pageSize);

    /**
     * Reuses EventBookInfo as the body; the reply is parsed as UserResponse.
     */
    @POST("/rest/sxreaderapp/book/createActivityBook")
    Observable<UserResponse> createActivityBook(@Body EventBookInfo workEntity);

    /**
     * Community dialogs and comments are sent to "/rest/ixdalio".
     */
    @POST("/rest/ixdalio/createDialog")
    Observable<BaseResponse> createDialog(@Body CommunityCommentRequest dialog);

    /**
     * Same service as createDialog, with a CommunityPost body.
     */
    @POST("/rest/ixdalio/createComment")
    Observable<BaseResponse> createComment(@Body CommunityPost comment);

    /**
     * POST with a CommunityPostRequest body.
     */
    @POST("/rest/sxreaderapp/communityTopic")
    Observable<BaseResponse> createCommunityTopic(@Body CommunityPostRequest communityPostRequest);

    /**
     * Both id and status are path segments, so the PUT has no body.
     */
    @PUT("/rest/sxreaderapp/updateCommunityTopic/{topicId}/{status}")
    Observable<BaseResponse> updateCommunityTopic(@Path("topicId") String topicId, @Path("status") String status);

    /**
     * DELETE by path id.
     */
    @DELETE("/rest/sxreaderapp/deleteCommunityTopic/{topicId}")
    Observable<BaseResponse> deleteCommunityTopic(@Path("topicId") String topicId);

    /**
     * Raw body reply that the caller must close.
     */
    @POST("/rest/sxreaderapp/createNotices")
    Observable<okhttp3.ResponseBody> createNotices(@Body PushMessageRequest noticeRequest);

    /**
     * Two registration endpoints exist; this one sends a LoginRequest3 with header 3.2, while
     * register uses another path and RegisterRequest.
     */
    @POST("/rest/sxreaderapp/user/userRegister")
    @Headers("apt-version:3.2")
    Observable<EmptyResponse> registerUser(@Body LoginRequest3 loginRequest3);

    /**
     * Older registration path without a header.
     */
    @POST("/rest/sxreaderapp/userRegister")
    Observable<EmptyResponse> register(@Body RegisterRequest registerRequest);

    /**
     * Reply parsed as GroupData.
     */
    @POST("/rest/sxreaderapp/login")
    Observable<GroupData> login(@Body LoginRequest loginRequest);

    /**
     * Write counterpart of getUserRegisterOrgInfo.
     */
    @PUT("/rest/sxreaderapp/updateUserRegisterOrgInfo")
    @Headers("apt-version:3.2")
    Observable<BaseResponse> updateUserRegisterOrgInfo(@Body UserProfileUpdate userProfileUpdate);

    /**
     * Reply parsed as LoginByCodeResult.
     */
    @POST("/rest/sxreaderapp/verificationCodeLogin")
    @Headers("apt-version:3.2")
    Observable<LoginByCodeResult> loginByVerificationCode(@Body SmsLoginRequest smsLoginRequest);

    /**
     * POST with a ContentSubmit body.
     */
    @POST("/rest/sxreaderapp/addCustomerFeedback")
    Observable<BaseResponse> addCustomerFeedback(@Body ContentSubmit contentSubmit);

    /**
     * Payment order goes to the ixdalio service, not sxpay.
     */
    @POST("/rest/ixdalio/appPay")
    Observable<PayOrderResponse> appPay(@Body Order order);

    /**
     * Mixes a body and a query: the VerificationCodeRequest is the body, and role is appended to
     * the URL and dropped when null.
     */
    @POST("/rest/sxreaderapp/smsVerificationOfqhyd")
    Observable<SimpleResponse> sendSmsVerification(@Body VerificationCodeRequest verificationCode, @Query("role") String role);

    /**
     * Two paths, both parsed as ClassDetailResponse, so the reply class must fit both.
     */
    @GET("/rest/sxreaderapp/getUserInfoByUserId")
    Observable<ClassDetailResponse> getUserInfoById();

    /**
     * Shares its reply type with getUserInfoById.
     */
    @GET("/rest/sxreaderapp/getUserProfile")
    Observable<ClassDetailResponse> getUserProfile();

    /**
     * Fully qualified because the imported PagedListResponse is a different class from the one
     * this endpoint is parsed into.
     */
    @GET("/rest/sxreaderapp/getUserMedalsByUserId/{userId}")
    Observable<app.api.response.PagedListResponse> getUserMedals(@Path("userId") String userId, @Query("status") String status,
                                             @Query("indexPage") int page, @Query("pageSize") int size);

    /**
     * Paged list parsed as PagedNoteResponse, the same type as getBookNotes.
     */
    @GET("/rest/sxreaderapp/getUserScionsByUserId")
    Observable<PagedNoteResponse> getUserScionsByUserId(@Query("indexPage") int indexPage,
                                                           @Query("pageSize") int pageSize);

    /**
     * POST with a PropWearRequest body.
     */
    @POST("/rest/sxreaderapp/wearMallDecorativeProp")
    Observable<BaseResponse> wearDecorativeProp(@Body PropWearRequest propWearRequest);

    /**
     * Differs from buyMallGift in both path and body type.
     */
    @POST("/rest/sxreaderapp/buyMallElegantGiftPublic")
    Observable<BaseResponse> buyMallElegantGift(@Body RewardAddressRequest rewardAddressRequest);

    /**
     * POST with a ClassEventList body.
     */
    @POST("/rest/sxreaderapp/createUserGensByUserId")
    Observable<BaseResponse> createUserGens(@Body ClassEventList eventList);

    /**
     * Third use of EventBookInfo as a body.
     */
    @POST("/rest/sxreaderapp/fairy/createUserFairy")
    Observable<ResultDataResponse> createUserFairy(@Body EventBookInfo fairyRequest);

    /**
     * No parameters.
     */
    @GET("/rest/sxreaderapp/fairy/getFairys")
    Observable<TeacherListResponse> getFairys();

    /**
     * Java names page and size map to indexPage and pageSize.
     */
    @GET("/rest/sxreaderapp/getMallUserDecorativeProps")
    Observable<PagedRecordResponse> getMallDecorativeProps(@Query("indexPage") int page, @Query("pageSize") int size);

    /**
     * List body and raw reply that the caller must close.
     */
    @POST("/rest/upload/updateByBatch")
    Observable<okhttp3.ResponseBody> updateByBatch(@Body List<AttachmentInfo> attachmentInfos);

    /**
     * POST on the bookShelf path that the PUT and GET above also use.
     */
    @POST("/rest/sxreaderapp/bookShelf")
    Observable<BaseResponse> addToBookShelf(@Body List<MyBook> myBooks);

    /**
     * A POST used to fetch annotation info for one book.
     */
    @POST("/rest/sxreaderapp/bookShelf/AnnotationInfoByBookId")
    Observable<BookSyncResponse> getAnnotationInfoByBook(@Body BookOrderItem orderItem);

    /**
     * Two methods post to singleBookSync with different body classes; the converter serializes
     * whichever is passed.
     */
    @POST("/rest/sxreaderapp/singleBookSync")
    Observable<BaseResponse> syncSingleBook(@Body MyBook myBook);

    /**
     * BookCreateRequest variant of syncSingleBook.
     */
    @POST("/rest/sxreaderapp/singleBookSync")
    Observable<BaseResponse> syncSingleBookFile(@Body BookCreateRequest myBook);

    /**
     * Sends the local usn state in a body and parses the pulled data as BookSyncPullResponse.
     */
    @Headers("apt-version:3.4")
    @POST("/rest/sxreaderapp/getBookInfoAndAudioListens")
    Observable<BookSyncPullResponse> getBookInfoAndAudioListens(@Body LocalUsnState usnState);

    /**
     * Paged list parsed as ReviewListResponse.
     */
    @GET("/rest/sxreaderapp/getSchoolmateHotBooks")
    Observable<ReviewListResponse> getSchoolmateHotBooks(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Paged list parsed as PagedCommentResponse.
     */
    @GET("/rest/sxreaderapp/getBrilliantBookLists")
    Observable<PagedCommentResponse> getBrilliantBookLists(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Paged list parsed as CommentListResponse.
     */
    @GET("/rest/sxreaderapp/getAllBooks")
    Observable<CommentListResponse> getAllBooks(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Paged list parsed as LessonListResponse.
     */
    @GET("/rest/sxreaderapp/getCourseList")
    Observable<LessonListResponse> getCourseList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * courseId in the path.
     */
    @GET("/rest/sxreaderapp/getCourseDetail/{courseId}")
    Observable<SchoolDetailResponse> getCourseDetail(@Path("courseId") String courseId);

    /**
     * Same parameters and reply type as searchBookStore; only the path differs.
     */
    @GET("/rest/sxreaderapp/getAllFreeBooks")
    Observable<UsnSyncResponse> getAllFreeBooks(@Query("condition") String condition,
                                         @Query("indexPage") int indexPage,
                                         @Query("pageSize") int pageSize);

    /**
     * Search variant sharing UsnSyncResponse with getAllFreeBooks.
     */
    @GET("/rest/sxreaderapp/bookStore/search")
    Observable<UsnSyncResponse> searchBookStore(@Query("condition") String condition,
                                         @Query("indexPage") int indexPage,
                                         @Query("pageSize") int pageSize);

    /**
     * No parameters.
     */
    @GET("/rest/sxreaderapp/getSubclassBookClassifications")
    Observable<TaskRecordListResponse> getSubclassBookClassifications();

}
