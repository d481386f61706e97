/*
 * Collects the app's remote calls behind one shared object. getInstance creates it on first use,
 * and the constructor takes three service objects from ApiProvider into final fields. Every other
 * public method forwards its arguments to one of those services and returns the resulting rx
 * Observable, adding no threading, mapping or error handling. Most calls go to mainRepo;
 * evaluation calls go to cacheRepo and file uploads go to fileRepo. A few methods add fixed
 * arguments, wrap ids in EventBookInfo, or read the current user from UserSession at call time,
 * and fetchHomeFeed picks its endpoint by role. Nothing changes after construction, so calls need
 * no order beyond getting the instance first.
 */
package app.data.remote;

import com.module.base.data.bean.VoiceNoteBean;
import com.module.base.data.db.DBAudioProgress;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.DBReadDuration;

import app.base.net.BaseResponse;
import app.config.UserSession;
import reading.task.model.ReadTask;
import app.evaluation.api.EvaluationService;
import app.evaluation.api.ReaderApi;
import app.evaluation.api.UploadService;
import app.data.remote.api.client.factory.ApiProvider;
import app.model.request.EventBookInfo;
import app.model.request.LoginRequest;
import app.model.request.PropWearRequest;
import app.model.request.RewardRequest;
import app.model.request.LocalUsnState;
import app.model.request.ReadTaskConfig;
import app.model.request.BookCreateRequest;
import app.model.request.BookOrderItem;
import app.model.request.SmsVerificationRequest;
import app.model.request.ReviewRequest;
import app.model.request.TaskInfo;
import app.model.request.StopInfo;
import app.model.request.IdListRequest;
import app.model.request.RegisterRequest;
import app.model.request.ContentSubmit;
import app.model.request.ReadStatistics;
import app.model.request.SmsLoginRequest;
import app.model.request.MessageListRequest;
import app.api.response.EvaluationListResponse;
import app.api.response.TaskDetailResponse;
import app.api.response.ReadingResultResponse;
import app.api.response.EvaluationDetailResponse;
import app.api.response.EvaluationAnswerResponse;
import app.api.response.SummaryResponse;
import app.api.response.UserResponse;
import app.reader.core.net.response.BookDigestListResponse;
import app.api.response.TaskRecordListResponse;
import app.reader.core.net.response.BookMarkListResponse;
import app.api.response.MessageCountResponse;
import app.api.response.MessageListResponse;
import app.api.response.ChangeSyncResponse;
import app.api.response.BookUrlResponse;
import app.api.response.UserAddressResponse;
import app.api.response.TaskListResponse;
import app.api.response.QuestionListResponse;
import app.api.response.LoginByCodeResult;
import app.api.response.CourseDetailResponse;
import app.api.response.ChapterListResponse;
import app.api.response.EvaluationResponse;
import app.api.response.LinkResource;
import app.api.response.TeacherListResponse;
import app.api.response.AppUserInfo;
import app.api.response.SyncState;
import app.pay.model.Order;
import rx.Observable;

import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.db.BookReadProgress;

import retrofit2.http.Body;
import retrofit2.http.PartMap;
import app.api.response.ActivityListResponse;
import app.model.request.AnswerQuestionsRequest;
import app.model.request.AnswerSubmit;
import app.api.response.ArticleListResponse;
import app.model.request.AttachmentInfo;
import app.api.response.AudioBookResponse;
import app.api.response.PagedBookResponse;
import app.api.response.AuthResponse;
import app.model.request.UrlRequest;
import app.api.response.BlankResponse;
import app.api.response.BookDetailResponse;
import app.api.response.BookListResponse;
import app.api.response.BookSummaryListResponse;
import app.api.response.BookSyncPullResponse;
import app.api.response.BookSyncResponse;
import app.api.response.BooleanResponse;
import app.api.response.ChoiceQuestionResponse;
import app.api.response.ClassCheckpoint;
import app.api.response.ClassDetailResponse;
import app.model.request.ClassEventList;
import app.api.response.ClassItemListResponse;
import app.model.request.ClassTaskInfo;
import app.api.response.ClockInResponse;
import app.api.response.ClockInResponse2;
import app.api.response.CommentListResponse;
import app.api.response.CommentListResponse2;
import app.api.response.CommentResponse;
import app.model.request.CommunityCommentRequest;
import app.model.request.CommunityPost;
import app.model.request.CommunityPostRequest;
import app.api.response.CompletionListResponse;
import app.api.response.ContentExcerptResponse;
import app.api.response.CountResponse;
import app.api.response.SchoolDetailResponse;
import app.api.response.DailyReadingResponse;
import app.api.response.DigestListResponse;
import app.api.response.DirectionResponse;
import app.model.request.DynamicRequest;
import app.api.response.EmptyResponse;
import app.api.response.EvaluationActionRequest;
import app.model.request.EvaluationClassRequest;
import app.api.response.EvaluationCompleteResponse;
import app.evaluation.bean.EvaluationEntryResponse;
import app.evaluation.bean.EvaluationLoginResponse;
import app.api.response.EvaluationStatusResponse;
import app.model.request.EvaluationUserInfo;
import app.model.request.EvaluationUserRef;
import app.model.request.EvaluationUserRequest;
import app.api.response.ExamListResponse;
import app.api.response.ExerciseListResponse;
import app.api.response.FeedbackListResponse;
import app.api.response.FriendListResponse;
import app.model.request.GiftRequest;
import app.api.response.GroupListResponse;
import app.model.request.GroupUserRequest;
import app.api.response.InvoiceResponse;
import app.api.response.ItemResponse;
import app.api.response.ItemsResponse;
import app.api.response.LessonListResponse;
import app.model.request.LoginRequest3;
import app.api.response.GroupData;
import app.api.response.MedalRewardResponse;
import app.model.request.MessageBatchRequest;
import app.api.response.MessageDetailResponse;
import app.model.request.MessageRequest;
import app.model.request.MyBook;
import app.model.request.PushMessageRequest;
import app.api.response.NoticeResponse;
import app.api.response.OrderResponse;
import app.api.response.PagedClassResponse;
import app.api.response.PagedCommentResponse;
import app.api.response.PagedEvaluationResponse;
import app.evaluation.bean.PagedListResponse;
import app.api.response.PagedNoteResponse;
import app.api.response.PagedReadingResponse;
import app.api.response.PagedRecordResponse;
import app.pay.model.PayOrderResponse;
import app.api.response.ProgressListResponse;
import app.api.response.ProgressListResponse2;
import app.api.response.ReportResponse;
import app.api.response.PushTimeResponse;
import app.api.response.QuestionDetailResponse;
import app.api.response.QuestionInfoResponse;
import app.api.response.QuestionPage;
import app.api.response.QuestionStatisticsResponse;
import app.api.response.ReactionResponse;
import app.api.response.BookInfoResponse;
import app.api.response.ReadProgressResponse;
import app.api.response.ReadingBookListResponse;
import app.api.response.ReadingDurationResponse;
import app.api.response.ReadingListResponse;
import app.api.response.ReadingRecordPageResponse;
import app.api.response.ReadingTimeResponse;
import app.api.response.RecentListResponse;
import app.api.response.ReportResponse2;
import app.api.response.ReportStatsResponse;
import app.model.request.ResetPasswordRequest;
import app.api.response.ResultDataResponse;
import app.api.response.ReviewListResponse;
import app.model.request.RewardAddressRequest;
import app.api.response.SchoolBindingResponse;
import app.api.response.ScoreResponse;
import app.api.response.SearchResultResponse;
import app.api.response.SettingsResponse;
import app.api.response.SimpleResponse;
import app.api.response.StatisticsResponse;
import app.api.response.StringResponse;
import app.api.response.SubjectListResponse;
import app.api.response.SummaryInfoResponse;
import app.api.response.SyncResponse;
import app.api.response.TaskBookListResponse;
import app.api.response.TaskWorkResponse;
import app.api.response.TextResponse;
import app.model.request.TimesRequest;
import app.api.response.TypedPagedResponse;
import app.api.response.UserGradeResponse;
import app.model.request.UserIdRequest;
import app.model.request.UserInfoRequest;
import app.api.response.UserProfileResponse2;
import app.model.request.UserProfileUpdate;
import app.api.response.UsnSyncResponse;
import app.model.request.VerificationCodeRequest;
import app.api.response.VideoListResponse;

/**
 * 网络数据统一管理单例类
 * 设计模式：
 * 1. 单例模式（DCL双重检查锁定）：确保全局唯一实例，避免资源重复创建。
 */
public class DataApiManager {

    // 静态实例变量，通过volatile修饰（确保多线程下实例化的有序性和可见性）
    private static volatile DataApiManager instance;

    /**
     * Set once from ApiProvider.getReaderApi() in the constructor. Nearly every method below
     * forwards to it, so replacing this service changes the target of most calls.
     */
    private final ReaderApi mainRepo;
    /**
     * Holds the UploadService. Only uploadFilesByList, uploadFormFiles, uploadMultipartFiles and
     * fetchHighlights go through it; uploadAvatar, uploadCover and uploadVoiceNote use mainRepo
     * instead.
     */
    private final UploadService fileRepo;
    /**
     * Every method named getCached… or loadCached…, plus loadQuestionConfig, loadLocalPlan and
     * loadAppVersion, sends its request through this EvaluationService and through no other field.
     */
    private final EvaluationService cacheRepo;

    /**
     * Private, so getInstance is the only way to obtain an object. All three services are fetched
     * here, so the ApiProvider calls run on the first getInstance call, not when the class loads.
     * Because the fields are final, a setup that needs different services must change what
     * ApiProvider returns before that first call.
     */
    private DataApiManager() {
        this.mainRepo = ApiProvider.getReaderApi();
        this.fileRepo = ApiProvider.getUploadService();
        this.cacheRepo = ApiProvider.getEvaluationService();
    }


    /**
     * Returns the one shared instance and creates it lazily the first time through.
     */
    public static DataApiManager getInstance() {
        // This check runs without the lock, so every call after creation returns at once without
        // synchronizing.
        if (instance == null) {
            synchronized (DataApiManager.class) {
                // Checked again under the lock because two threads can both pass the outer check
                // while instance is still null. Without this second check, the thread that enters
                // second would build another DataApiManager and overwrite the first.
                if (instance == null) {
                    instance = new DataApiManager();
                }
            }
        }
        return instance;
    }

    // 获取正确率数据
    public Observable<SummaryResponse> loadBookSeries(String timeType, String groupId) {
        // timeType and groupId pass straight to getAccuracyRateList. fetchChapterRange reaches the
        // sibling getAccuracyRateListNew with user, organ, grade and subject ids instead, and both
        // emit SummaryResponse.
        return mainRepo.getAccuracyRateList(timeType, groupId);
    }

    public Observable<MessageListResponse> queryRecordPage(String baseUrl, int pageNum, int pageSize, int clearFlag) {
        // baseUrl goes to getMessageList as the first argument, followed by the paging values and
        // clearFlag. Nothing is checked here, so a zero or negative page number reaches the
        // service as given.
        return mainRepo.getMessageList(baseUrl, pageNum, pageSize, clearFlag);
    }

    public Observable<GroupData> submitBookmark(LoginRequest duration) {
        // Forwards the LoginRequest to mainRepo.login and returns its Observable<GroupData>
        // unchanged.
        return mainRepo.login(duration);
    }

    public Observable<LoginByCodeResult> fetchSyncState(SmsLoginRequest token) {
        // The SmsLoginRequest goes to loginByVerificationCode, and the result is emitted as
        // LoginByCodeResult, a different type from the GroupData that mainRepo.login yields.
        return mainRepo.loginByVerificationCode(token);
    }

    public Observable<SummaryResponse> fetchChapterRange(String userId, String organId, int gradeId, int subjectId) {
        // Counterpart of loadBookSeries with four scope values instead of two. gradeId and
        // subjectId are ints, while the user and organ ids are strings, in that order.
        return mainRepo.getAccuracyRateListNew(userId, organId, gradeId, subjectId);
    }

    // 根据试题类型获取试题评价信息
    public Observable<EvaluationResponse> loadQuestionConfig() {
        // The evaluation type is fixed to "question", so every call asks cacheRepo for that one
        // type; this method cannot request any other type.
        return cacheRepo.getNewEvaluationByType("question");
    }

    public Observable<MessageDetailResponse> saveReadingRecord(TaskInfo userDetail) {
        // createTeacherTask here and updateTeacherTask in submitReadingRecord both take a TaskInfo
        // and emit MessageDetailResponse, so one request shape serves creating and editing.
        return mainRepo.createTeacherTask(userDetail);
    }

    // 佩戴或脱下装饰
    public Observable<BaseResponse> syncPendingNotes(PropWearRequest token) {
        // Wearing or removing is decided by the PropWearRequest alone, since this method has no
        // other input and passes it on unchanged.
        return mainRepo.wearDecorativeProp(token);
    }

    public Observable<PagedClassResponse> queryNoteByKey(String books, String industries, String name, String count) {
        // All four filters are Strings passed by position. Swapping two of them, for example books
        // and industries, would still compile but send each value to the wrong parameter.
        return mainRepo.getCheckpointReadInfoByBook(books, industries, name, count);
    }

    public Observable<BaseResponse> submitFeedback(RewardRequest device) {
        return mainRepo.receiveClockReward(device);
    }

    public Observable<MessageDetailResponse> fetchUserReadRecord(ClassTaskInfo questionRequest) {
        // publishTeacherTask takes a ClassTaskInfo, unlike the create and update calls, which take
        // TaskInfo, so publishing needs its own request object.
        return mainRepo.publishTeacherTask(questionRequest);
    }

    public Observable<PagedClassResponse> searchBooks(String userId, String auditStatus, String startTime, String endTime, int pageNum, int pageSize) {
        // startTime and endTime stay Strings with no parsing here, so their format must already
        // match what getCheckpointReadInfoByClass accepts; pageNum and pageSize follow them.
        return mainRepo.getCheckpointReadInfoByClass(userId, auditStatus, startTime, endTime, pageNum, pageSize);
    }

    public Observable<ActivityListResponse> fetchCourseTasks(String pateamOpened, int pateamPriceType, int courseOrActivity) {
        return mainRepo.getUserErrorQuestionList(pateamOpened, pateamPriceType, courseOrActivity);
    }

    public Observable<ReadingTimeResponse> postCheckIn(StopInfo stopInfo) {
        // A single endpoint covers both opening and closing. The StopInfo carries the choice, and
        // the answer comes back as a ReadingTimeResponse.
        return mainRepo.openOrCloseCompanyRead(stopInfo);
    }

    public Observable<ChapterListResponse> fetchRecommendations(int bookId, int page) {
        // fetchMessagesByUser and fetchNearbyUsers reach the sibling endpoints
        // getCompanyBookListByCondition and getCompanyBookListByGrade, which emit the same
        // ChapterListResponse, so one result handler can serve all three.
        return mainRepo.getCompanyBookList(bookId, page);
    }

    public Observable<OrderResponse> getLessonDetail(String userId) {
        return mainRepo.getTradeDetails(userId);
    }

    // 注册App用户信息
    public Observable<EmptyResponse> upsertDevice(LoginRequest3 token) {
        // fetchCourseDetail makes the identical registerUser call with a LoginRequest3, so the two
        // methods send the same request.
        return mainRepo.registerUser(token);
    }

    public Observable<ReadProgressResponse> fetchTodayLessons() {
        // The argument to getBookReadProgress is fixed at 0, and callers cannot pass another value
        // through this method.
        return mainRepo.getBookReadProgress(0);
    }

    // 获取订单详情
    public Observable<InvoiceResponse> fetchOrderStatus(String userId) {
        // getLessonDetail sends the same kind of userId string to getTradeDetails but emits
        // OrderResponse, while this call emits InvoiceResponse.
        return mainRepo.getOrderDetails(userId);
    }

    /**
     * 上传听书进度
     */
    public Observable<BaseResponse> uploadAudioProgress(DBAudioProgress progress) {
        return mainRepo.saveAudioListenProgress(progress);
    }

    public Observable<CommentListResponse> fetchRankingList(int pageSize, int pageNo) {
        // pageSize comes before pageNo both in this signature and in the getAllBooks call;
        // fetchCurrentUserRecords keeps the same order.
        return mainRepo.getAllBooks(pageSize, pageNo);
    }

    // 获取我的订单列表
    public Observable<ProgressListResponse2> fetchCurrentUserRecords(int pageSize, int pageNo) {
        // The user id is read from UserSession on each call, so the result follows whoever is
        // signed in at that moment. If getCurrentUser() returns null, this throws a
        // NullPointerException before any request is built.
        return mainRepo.getUserOrders(UserSession.getCurrentUser().userId, pageSize, pageNo);
    }

    public Observable<EvaluationActionRequest> loadLocalPlan(RegisterRequest token) {
        // loadCachedPlan makes the identical saveUser call with the same RegisterRequest type, and
        // both return the same EvaluationActionRequest stream.
        return cacheRepo.saveUser(token);
    }

    public Observable<ReadingRecordPageResponse> fetchNotesByUpdateTime(String name, String pageNum, String createTime) {
        // The literal "updateTimeOrde" is added as the fourth argument and sent exactly as
        // written, so any edit to the string changes the request. fetchExercises sends the same
        // literal to searchSchools.
        return mainRepo.getSchoolsByRegion(name, pageNum, createTime, "updateTimeOrde");
    }

    public Observable<SubjectListResponse> fetchReadingStats(int gradeId, int subjectId) {
        return mainRepo.getMallUserElegantGifts(gradeId, subjectId);
    }

    public Observable<EvaluationActionRequest> loadCachedPlan(RegisterRequest token) {
        return cacheRepo.saveUser(token);
    }

    public Observable<UsnSyncResponse> fetchTopicComments(String pageSize, int pageNum, int codeNum) {
        // pageSize arrives as a String, while pageNum and codeNum are ints; all three go to
        // getAllFreeBooks in the order they arrive.
        return mainRepo.getAllFreeBooks(pageSize, pageNum, codeNum);
    }

    public Observable<app.api.response.PagedListResponse> fetchClassSchedule(String taskBookId, String status, int grade, int subject) {
        // The return type is written fully qualified because app.evaluation.bean.PagedListResponse
        // is imported under the same simple name and is the type fetchRecentReads returns.
        return mainRepo.getUserMedals(taskBookId, status, grade, subject);
    }

    public Observable<ChapterListResponse> fetchMessagesByUser(int pageNum, int pageSize, String type) {
        return mainRepo.getCompanyBookListByCondition(pageNum, pageSize, type);
    }

    public Observable<BookSyncPullResponse> submitQuizAnswers(LocalUsnState token) {
        // Unlike the list uploads (syncMarks, syncNotes, syncReadProgress, syncDigests), which
        // emit SyncState, this call sends a LocalUsnState and emits BookSyncPullResponse.
        return mainRepo.getBookInfoAndAudioListens(token);
    }

    public Observable<PagedRecordResponse> fetchTeacherList(int childId, int memberType) {
        return mainRepo.getMallDecorativeProps(childId, memberType);
    }


    public Observable<UsnSyncResponse> searchUsers(String amount, int codeNum, int pageSize) {
        // The argument order differs from fetchTopicComments: here the String comes first, then
        // codeNum, then pageSize, and searchBookStore receives them in exactly that order.
        return mainRepo.searchBookStore(amount, codeNum, pageSize);
    }

    public Observable<CompletionListResponse> fetchGroupMembers(String orderOrUser, String type, String userId) {
        return mainRepo.getCheckpointAnswerInfo(orderOrUser, type, userId);
    }

    public Observable<MedalRewardResponse> fetchBannerList() {
        return mainRepo.getUserPersonalCenterInfo();
    }

    public Observable<BaseResponse> postComment(ClassCheckpoint request) {
        return mainRepo.sendMessageToStudents(request);
    }

    public Observable<BookListResponse> fetchCourseCategories() {
        return mainRepo.getClockRewardList();
    }

    public Observable<ReadingRecordPageResponse> fetchUserById(String userId) {
        // This is mainRepo's getCities, taking a userId and emitting ReadingRecordPageResponse.
        // fetchHighlights calls a getCities on fileRepo that emits QuestionPage instead.
        return mainRepo.getCities(userId);
    }

    public Observable<BaseResponse> submitHomework(ReviewRequest request) {
        return mainRepo.updateStudentDynamicComment(request);
    }

    public Observable<ClockInResponse> fetchAllTags() {
        return mainRepo.getClock();
    }

    public Observable<TaskRecordListResponse> fetchSubjectTree() {
        return mainRepo.getSubclassBookClassifications();
    }

    public Observable<okhttp3.ResponseBody> uploadAvatar(PushMessageRequest token) {
        // The raw okhttp3.ResponseBody is returned with no typed parsing, so the subscriber must
        // read and close it. The same holds for every other method here that returns ResponseBody.
        return mainRepo.createNotices(token);
    }

    public Observable<AudioBookResponse> fetchBookInfo(String courseId) {
        // courseId is forwarded unchanged as the id for getAudioListenById.
        return mainRepo.getAudioListenById(courseId);
    }

    public Observable<ContentExcerptResponse> fetchCourseInfo(String userId) {
        return mainRepo.getPrivacyAgreements(userId);
    }

    // 上传书签
    public Observable<SyncState> syncMarks(@Body List<DBMarkData> marks) {
        // The whole list goes out in one request. Nothing here filters, splits or checks it, so an
        // empty list is forwarded as is.
        return mainRepo.uploadBookMarks(marks);
    }

    public Observable<PagedBookResponse> fetchUnreadCount(int pk, int pageNum) {
        return mainRepo.getAudioListensNoReadNum(pk, pageNum);
    }

    public Observable<PushTimeResponse> fetchAssignment(ReadStatistics reportData) {
        return mainRepo.getPushEndTime(reportData);
    }

    /**
     * 上传笔记
     */
    public Observable<SyncState> syncNotes(List<DBNoteData> noteData) {
        // The note rows use the same one-request pattern as syncMarks, so any splitting of a large
        // batch has to happen in the caller.
        return mainRepo.uploadBookNotes(noteData);
    }

    public Observable<BookSyncResponse> authenticateUser(BookOrderItem bookShelf) {
        return mainRepo.getAnnotationInfoByBook(bookShelf);
    }

    public Observable<EvaluationAnswerResponse> loadAppVersion(EvaluationUserRequest token) {
        // Starts answering through startAnswerOfQuestion with an EvaluationUserRequest.
        // getCachedCourse starts through startAnswer with an EvaluationUserInfo instead, and
        // getCachedHistory submits through submitQuestionAnswer.
        return cacheRepo.startAnswerOfQuestion(token);
    }

    // 上传阅读进度
    public Observable<SyncState> syncReadProgress(List<BookReadProgress> progressList) {
        // The rows are the reader library's BookReadProgress rather than a DB…Data class, but they
        // still go out as one list and emit SyncState.
        return mainRepo.uploadBookReadProgress(progressList);
    }

    public Observable<BookInfoResponse> fetchSchoolInfo(String userId) {
        return mainRepo.getReadInfo(userId);
    }

    public Observable<TypedPagedResponse> fetchCommentPage(String familyId, int bookId, int pageSize) {
        return mainRepo.getQuestionsByBookId(familyId, bookId, pageSize);
    }

    // 上传摘要
    public Observable<SyncState> syncDigests(List<DBDigestData> digestData) {
        // Like the other list uploads, the digests are sent as received and the call emits
        // SyncState.
        return mainRepo.uploadBookDigests(digestData);
    }

    public Observable<BookMarkListResponse> fetchAllBookMarks(String bookName, int bookId) {
        // bookId is followed by the fixed values 1 and Integer.MAX_VALUE (2147483647).
        // fetchWeeklyPlan and fetchLessonSessions send the same pair, so callers cannot choose
        // these two values.
        return mainRepo.getBookMarks(bookId, 1, Integer.MAX_VALUE);
    }

    public Observable<TypedPagedResponse> fetchExamResults(String userId, int courseOrActivity) {
        return mainRepo.getRandomBookQuestions(userId, courseOrActivity);
    }

    public Observable<ResultDataResponse> fetchStudentProfile(String userId) {
        // A new EventBookInfo is built from userId on every call. fetchProfileSummary wraps its id
        // the same way, and fetchFriendRequests also adds bookId.
        return mainRepo.createUserFairy(new EventBookInfo(userId));
    }

    public Observable<PagedNoteResponse> fetchWeeklyPlan(int bookId) {
        return mainRepo.getBookNotes(bookId, 1, Integer.MAX_VALUE);
    }

    public Observable<ReadingDurationResponse> fetchNotificationSettings() {
        return mainRepo.getWeekReadingTime();
    }

    /**
     * 上传阅读时长数据批处理
     */
    public Observable<okhttp3.ResponseBody> syncReadDurations(List<DBReadDuration> items) {
        // The durations go out as one list, but unlike the SyncState uploads the result is a raw
        // ResponseBody that the caller must read and close.
        return mainRepo.uploadReadDuration(items);
    }

    public Observable<ChangeSyncResponse> fetchTimelineSince(long lastTime, int pageSize) {
        // lastTime is a long forwarded unchanged with pageSize; nothing here converts or defaults
        // it, so 0 is sent as 0.
        return mainRepo.getBookShelf(lastTime, pageSize);
    }

    public Observable<ReportStatsResponse> fetchClassRoster(String orgId) {
        return mainRepo.getCompanyOverallProgress(orgId);
    }

    public Observable<UserResponse> fetchProfileSummary(String userId) {
        return mainRepo.createActivityBook(new EventBookInfo(userId));
    }

    public Observable<okhttp3.ResponseBody> fetchAllTasks() {
        return mainRepo.getServerAccountSyncState();
    }

    public Observable<StringResponse> fetchSpecialistDetail(Integer checkpointType) {
        // checkpointType is a boxed Integer, so null can be passed, and this method forwards it
        // without any check.
        return mainRepo.getBookRuleContent(checkpointType);
    }

    public Observable<SettingsResponse> fetchFriendRequests(String userId, int bookId) {
        // The two values are packed into EventBookInfo(userId, bookId), the two-argument form; the
        // other EventBookInfo callers here use only the id.
        return mainRepo.createResearchDirection(new EventBookInfo(userId, bookId));
    }

    public Observable<BookUrlResponse> fetchReplies(int type, String typeSort) {
        return mainRepo.getBookUrl(type, typeSort);
    }

    public Observable<ExerciseListResponse> fetchHotTopics(int dimensionId, int dimensionType, String string, int codeNum) {
        return mainRepo.getMallElegantGifts(dimensionId, dimensionType, string, codeNum);
    }

    public Observable<QuestionDetailResponse> getCachedCourse(EvaluationUserInfo token) {
        return cacheRepo.startAnswer(token);
    }

    public Observable<PagedCommentResponse> fetchFollowers(int productState, int pageNum) {
        return mainRepo.getBrilliantBookLists(productState, pageNum);
    }

    public Observable<PagedNoteResponse> fetchGiftList(int appPay, int codeRate) {
        return mainRepo.getUserScionsByUserId(appPay, codeRate);
    }

    public Observable<BooleanResponse> getCachedSchedule(EvaluationClassRequest token) {
        return cacheRepo.studentSupervise(token);
    }

    public Observable<ExamListResponse> fetchBookmarks(String activityId, String productId, String present) {
        return mainRepo.getCheckpointQuestionList(activityId, productId, present);
    }

    public Observable<EvaluationLoginResponse> loadCachedBookInfo(String checkpointId) {
        return cacheRepo.getSchoolInfoByPassword(checkpointId);
    }

    public Observable<BaseResponse> postReview(ReadTask token) {
        // postReview and postAnswer differ only in endpoint, addCompanyRead versus
        // addCompanyReadNew, with the same ReadTask. submitOrder and submitPayment pair
        // editCompanyReadList and editCompanyReadListNew in the same way.
        return mainRepo.addCompanyRead(token);
    }

    public Observable<CourseDetailResponse> fetchTagList(String cateId, String tagId) {
        return mainRepo.getCheckpointDetails(cateId, tagId);
    }

    public Observable<ReviewListResponse> fetchCoupons(int productType, int shopString) {
        return mainRepo.getSchoolmateHotBooks(productType, shopString);
    }

    public Observable<BaseResponse> postAnswer(ReadTask token) {
        return mainRepo.addCompanyReadNew(token);
    }

    public Observable<CommentListResponse2> searchDictionary(String checkpointId, int childId, int structureId) {
        return mainRepo.getCheckpointList(checkpointId, childId, structureId);
    }

    public Observable<TaskListResponse> fetchExercises(String gradeId, String questionType, String subjectId, String difficulty) {
        // The arguments are reshuffled: the literal "updateTimeOrde" is inserted fourth and
        // difficulty moves to fifth. The other three strings keep their order.
        return mainRepo.searchSchools(gradeId, questionType, subjectId, "updateTimeOrde", difficulty);
    }

    // 提交并记录答案
    public Observable<UserProfileResponse2> submitEvaluation(MessageListRequest bookChapter) {
        return mainRepo.submitQuestionAnswer(bookChapter);
    }

    public Observable<BaseResponse> submitLessonResult(BookCreateRequest entity) {
        return mainRepo.syncSingleBookFile(entity);
    }

    public Observable<QuestionPage> fetchHighlights(String orderRemark) {
        // One of only four methods that use fileRepo, and the only one among them that is not an
        // upload. It emits QuestionPage.
        return fileRepo.getCities(orderRemark);
    }

    public Observable<TaskListResponse> fetchPagedQuestions(String gradeId, String subjectId, String questionType, String type, String quesType, int pageSize, int pageNo) {
        // Seven arguments pass in a fixed order: five Strings, then pageSize before pageNo. With
        // this many Strings of the same type, the order is checked only by position.
        return mainRepo.searchSchoolsByPage(gradeId, subjectId, questionType, type, quesType, pageSize, pageNo);
    }

    public Observable<QuestionDetailResponse> getCachedEvents(AnswerSubmit courseFile) {
        return cacheRepo.submitAnswer(courseFile);
    }

    public Observable<PayOrderResponse> fetchRemoteFile(Order market) {
        // The Order object goes to appPay as the whole request, and the answer arrives as
        // PayOrderResponse.
        return mainRepo.appPay(market);
    }

    public Observable<ReportResponse> fetchGroupList(String gradeId, String deadlineEndTime, String codeNum, String subjectId) {
        return mainRepo.getPushCheckpointInfo(gradeId, deadlineEndTime, codeNum, subjectId);
    }

    public Observable<SummaryInfoResponse> fetchActivityFeed(String schoolId, String bottomLine, String topLine) {
        return mainRepo.getMyAccuracyRate(schoolId, bottomLine, topLine);
    }

    public Observable<EvaluationAnswerResponse> getCachedHistory(AnswerQuestionsRequest token) {
        return cacheRepo.submitQuestionAnswer(token);
    }

    public Observable<BaseResponse> uploadReview(UserIdRequest token) {
        return mainRepo.submitClock(token);
    }

    public Observable<DigestListResponse> fetchRoomStatus(ReadTaskConfig liveStatus) {
        return mainRepo.getPushCheckpointsNew(liveStatus);
    }

    public Observable<UserAddressResponse> fetchTopicList() {
        return mainRepo.getUserMallAddressInfo();
    }

    public Observable<TaskWorkResponse> fetchTaskDetail(DynamicRequest token) {
        return mainRepo.publishStudentDynamic(token);
    }

    public Observable<BaseResponse> submitSurvey(RewardAddressRequest feedback) {
        return mainRepo.buyMallElegantGift(feedback);
    }

    public Observable<CommentResponse> fetchBookNotes(String bookId, String role) {
        // The third argument is fixed to "book", while bookId and role pass through, so this
        // method can only fetch that one kind of comment.
        return mainRepo.getCommentById(bookId, role, "book");
    }

    public Observable<QuestionListResponse> fetchLeaderboard(int page, int pageSize) {
        return mainRepo.getMyShoppingTrolley(page, pageSize);
    }

    public Observable<ClockInResponse2> fetchLiveSessions() {
        return mainRepo.getTodayClockStatus();
    }

    public Observable<BaseResponse> submitAttendance(GiftRequest reply) {
        // buyMallGift takes a GiftRequest, while submitSurvey's buyMallElegantGift takes a
        // RewardAddressRequest, so the two purchase calls need different request objects.
        return mainRepo.buyMallGift(reply);
    }

    public Observable<ProgressListResponse> fetchCourseHistory(String userId) {
        return mainRepo.getCheckpointsAnsPercent(userId);
    }

    public Observable<ReactionResponse> fetchPoints(String modelId) {
        return mainRepo.getStudentTaskInfo(modelId);
    }

    public Observable<BaseResponse> fetchSessionToken(String connectionId) {
        return mainRepo.updateStudentDynamicStatus(connectionId);
    }

    public Observable<TextResponse> fetchMessageThreads(SmsVerificationRequest messages) {
        return mainRepo.sendVerificationCode(messages);
    }

    public Observable<ReadingListResponse> fetchFolderByName(String id) {
        return mainRepo.getBookResearchDimension(id);
    }

    public Observable<okhttp3.ResponseBody> updateNickname(String userId, String categoryName) {
        return mainRepo.getMessageDetail(userId, categoryName);
    }

    // 上传灵感笔记
    public Observable<okhttp3.ResponseBody> uploadVoiceNote(VoiceNoteBean voiceNoteBean) {
        // The VoiceNoteBean is sent to updateBookNote as is, and the reply is a raw ResponseBody.
        return mainRepo.updateBookNote(voiceNoteBean);
    }

    public Observable<okhttp3.ResponseBody> uploadCover(MessageRequest feedback) {
        return mainRepo.updateMessageStatus(feedback);
    }

    public Observable<EvaluationDetailResponse> fetchOrganizationList() {
        return mainRepo.getCompanyReadPlanContent();
    }

    public Observable<ChoiceQuestionResponse> fetchSubscriptions(String taskBookId, String languageType, String childId) {
        return mainRepo.getUserAnsDigQuestionInfos(taskBookId, languageType, childId);
    }

    public Observable<BaseResponse> submitRating(MyBook token) {
        // A single MyBook goes to syncSingleBook, while submitBatch sends a List<MyBook> to
        // addToBookShelf, so one book and a batch use different endpoints.
        return mainRepo.syncSingleBook(token);
    }

    public Observable<BaseResponse> submitAudit(CommunityPostRequest messages) {
        return mainRepo.createCommunityTopic(messages);
    }

    public Observable<NoticeResponse> fetchAppConfig() {
        return mainRepo.getReadSpeedRule();
    }

    public Observable<TaskBookListResponse> fetchStudyRecords(String catId, String userId, int dimensionType, int dimensionId) {
        return mainRepo.getAppBookInfoList(catId, userId, dimensionType, dimensionId);
    }

    public Observable<BaseResponse> submitBatch(List<MyBook> courseData) {
        return mainRepo.addToBookShelf(courseData);
    }

    public Observable<BaseResponse> submitLog(CommunityPost crashLog) {
        return mainRepo.createComment(crashLog);
    }

    public Observable<BookSummaryListResponse> fetchCourseSyllabus(String kcId) {
        return mainRepo.getDailyReadWords(kcId);
    }

    public Observable<ReadingBookListResponse> fetchCheckInRecords(int pageNum, int pageSize) {
        return mainRepo.getActivityBooks(pageNum, pageSize);
    }

    public Observable<BaseResponse> setLike(String id, String bookId) {
        // Both Strings go to updateCommunityTopic in the order received, with id first.
        return mainRepo.updateCommunityTopic(id, bookId);
    }

    public Observable<BaseResponse> submitCorrection(CommunityCommentRequest answerReq) {
        return mainRepo.createDialog(answerReq);
    }

    public Observable<BookDigestListResponse> fetchLessonSessions(String catagory, int pageSize) {
        return mainRepo.getBookDigests(pageSize, 1, Integer.MAX_VALUE);
    }

    public Observable<DirectionResponse> fetchChapterTree(String providerId) {
        return mainRepo.getResearchDirections(providerId);
    }

    public Observable<okhttp3.ResponseBody> updateSettings(IdListRequest devices) {
        return mainRepo.updateBookShelf(devices);
    }

    public Observable<okhttp3.ResponseBody> submitProfile(TimesRequest personalUpdateRequest) {
        return mainRepo.createUserReadTimes(personalUpdateRequest);
    }

    public Observable<PagedListResponse> fetchRecentReads(int status, int pageNum) {
        // The unqualified PagedListResponse here is the imported app.evaluation.bean type, not the
        // app.api.response type that fetchClassSchedule returns.
        return mainRepo.getBookInfoListExistQuestion(status, pageNum);
    }

    public Observable<TaskDetailResponse> fetchCourseById(String courseId) {
        return mainRepo.getTeacherTaskInfo(courseId);
    }

    public Observable<okhttp3.ResponseBody> submitGradeRequest(MessageBatchRequest token) {
        return mainRepo.updateMessageReadStatus(token);
    }

    public Observable<BaseResponse> removeRecord(String taskId) {
        return mainRepo.deleteCompanyRead(taskId);
    }

    public Observable<ScoreResponse> getCachedGroup(String deviceCode, String format) {
        return cacheRepo.listUserOfEvaluation(deviceCode, format);
    }

    public Observable<AuthResponse> fetchTeacherSchedule() {
        return mainRepo.getActivityTip();
    }

    public Observable<okhttp3.ResponseBody> saveDraft(GroupUserRequest content) {
        return mainRepo.updateMessageStatusByGroup(content);
    }

    public Observable<BaseResponse> fetchTopicDetail(String bookId) {
        // Sends the given id to deleteCommunityTopic and emits a plain BaseResponse.
        return mainRepo.deleteCommunityTopic(bookId);
    }

    public Observable<QuestionInfoResponse> getCachedCourseList(String bookId) {
        return cacheRepo.getEvaluation(bookId);
    }

    public Observable<StatisticsResponse> fetchExamPaper(String requestJSONString) {
        // The argument is one String passed unchanged, so any serialization has to be done before
        // this call.
        return mainRepo.getActivityTipByStudentDynamic(requestJSONString);
    }

    // 学习任务详情-修改
    public Observable<MessageDetailResponse> submitReadingRecord(TaskInfo requestInfo) {
        return mainRepo.updateTeacherTask(requestInfo);
    }

    // 删除学习任务
    public Observable<BaseResponse> markNotificationRead(String appToken) {
        return mainRepo.deleteTeacherTask(appToken);
    }

    public Observable<EvaluationListResponse> getCachedClassList(String pteamOpened) {
        return cacheRepo.listEvaluations(pteamOpened);
    }

    public Observable<RecentListResponse> fetchPendingTasks() {
        return mainRepo.getUserClassInfos();
    }

    public Observable<BaseResponse> submitTaskResult(DynamicRequest taskInfo) {
        // updateStudentDynamic shares the DynamicRequest type with publishStudentDynamic, which
        // fetchTaskDetail uses. Publishing emits TaskWorkResponse, while updating emits only
        // BaseResponse.
        return mainRepo.updateStudentDynamic(taskInfo);
    }

    public Observable<BaseResponse> submitOrder(ReadTask taskContent) {
        return mainRepo.editCompanyReadList(taskContent);
    }

    public Observable<ItemsResponse> getCachedBookList(String packageNo, int classId, int type) {
        return cacheRepo.listOfTeacher(packageNo, classId, type);
    }

    public Observable<ChapterListResponse> fetchNearbyUsers(int pullBroadcastType, int subjectClassify, int bookId, int pageNum) {
        return mainRepo.getCompanyBookListByGrade(pullBroadcastType, subjectClassify, bookId, pageNum);
    }

    public Observable<BaseResponse> submitDeviceLog(ClassEventList deviceLogReq) {
        return mainRepo.createUserGens(deviceLogReq);
    }

    public Observable<BaseResponse> submitPayment(ReadTask task) {
        return mainRepo.editCompanyReadListNew(task);
    }

    public Observable<EvaluationActionRequest> getCachedGroupMembers(String userId) {
        // A single userId string goes to getUser, which emits the same EvaluationActionRequest
        // type that saveUser returns in loadLocalPlan.
        return cacheRepo.getUser(userId);
    }

    public Observable<QuestionStatisticsResponse> fetchAchievements(String recv, String bookId, String cateId) {
        return mainRepo.getUserAnswerInfo(recv, bookId, cateId);
    }

    public Observable<CountResponse> submitFeedbackReply(UserInfoRequest reply) {
        return mainRepo.updateUserInfo(reply);
    }

    public Observable<BaseResponse> submitPlanChange(ContentSubmit pushProperties) {
        return mainRepo.addCustomerFeedback(pushProperties);
    }

    public Observable<EvaluationEntryResponse> getCachedCategories() {
        // No argument is passed; getCachedBookDetail reaches verifyEvaluation with an id instead,
        // and both emit EvaluationEntryResponse.
        return cacheRepo.verifyEvaluationByDeviceNum();
    }

    public Observable<UserGradeResponse> fetchUnreadSummary() {
        return mainRepo.getUserReward();
    }

    public Observable<BlankResponse> uploadReport(ResetPasswordRequest info) {
        return mainRepo.updateUserPassword(info);
    }

    public Observable<ReadingResultResponse> fetchBookOverview(String pmReportId) {
        return mainRepo.generatePoster(pmReportId);
    }

    public Observable<SyncResponse> fetchPersonalRanking(String courseId, String classId) {
        return mainRepo.getFinalCheckpointDetails(courseId, classId);
    }

    public Observable<GroupListResponse> getCachedTeacherInfo(String str) {
        return cacheRepo.getUserHisEvaluation(str);
    }

    public Observable<BaseResponse> submitSyncPackage(UserProfileUpdate content) {
        return mainRepo.updateUserRegisterOrgInfo(content);
    }

    public Observable<FeedbackListResponse> fetchHistoryPage(int appId, int position) {
        return mainRepo.getCompanyUserReadBooks(appId, position);
    }

    public Observable<TeacherListResponse> fetchVipStatus() {
        return mainRepo.getFairys();
    }

    public Observable<AppUserInfo> fetchNoticeList() {
        return mainRepo.getAppUserInfo();
    }

    public Observable<BaseResponse> submitRecordBatch(UrlRequest token) {
        return mainRepo.updateUserAvatar(token);
    }

    public Observable<ClassItemListResponse> fetchGroupTasks(int pullBroadcastType, int subjectClassify) {
        return mainRepo.getCompanyPushHistoryPage(pullBroadcastType, subjectClassify);
    }

    public Observable<DailyReadingResponse> fetchDraftList() {
        // fetchDraftList and fetchRemoteCourses both return DailyReadingResponse. This one uses
        // getHomePageInfosV273, the other uses getHomePageInfos.
        return mainRepo.getHomePageInfosV273();
    }

    /**
     * 需要根据用户类型选择接口
     */
    public Observable<ClassDetailResponse> fetchHomeFeed() {
        // The role is checked on every call, not cached. A user for whom isTea() is true goes to
        // getUserProfile; everyone else goes to getUserInfoById. Both return ClassDetailResponse,
        // so callers need not branch. If no user is in the session and getCurrentUser() returns
        // null, this throws a NullPointerException.
        if (UserSession.getCurrentUser().isTea())
            return mainRepo.getUserProfile();
        else
            return mainRepo.getUserInfoById();
    }

    // 上传文件，返回文件路径
    public Observable<List<LinkResource.LinkData>> uploadFilesByList(String appId, List<okhttp3.MultipartBody.Part> files) {
        // The files arrive as ready-built MultipartBody.Part objects, so each part's name and
        // media type are set by the caller; the result is a list of LinkResource.LinkData.
        return fileRepo.uploadValueParts(appId, files);
    }

    /**
     * 用户问题量表数据获取接口定义
     */
    public Observable<FriendListResponse> fetchAnswerPage(String orderId, String payTime, int status, int pageSize) {
        return mainRepo.getUserQuestionScaleList(orderId, payTime, status, pageSize);
    }

    public Observable<DailyReadingResponse> fetchRemoteCourses() {
        return mainRepo.getHomePageInfos();
    }

    public Observable<SchoolBindingResponse> fetchSchedulePlan() {
        return mainRepo.getUserRegisterOrgInfo();
    }

    // 上传文件与参数，返回文件路径
    public Observable<List<LinkResource.LinkData>> uploadFormFiles(String dimensionId, Map<String, okhttp3.RequestBody> files) {
        // Unlike uploadFilesByList, the parts arrive as a map of RequestBody values keyed by
        // String, and dimensionId is sent alongside them.
        return fileRepo.uploadFormValues(dimensionId, files);
    }

    public Observable<PagedReadingResponse> fetchStudySummary(String orderId, String payTime, String subOrderId, int status, int pageSize) {
        return mainRepo.getCompanyReadTaskNotes(orderId, payTime, subOrderId, status, pageSize);
    }

    public Observable<SearchResultResponse> fetchAnnouncements(int appId, int subjectClassificationId) {
        return mainRepo.getAllSchoolmateHotBooks(appId, subjectClassificationId);
    }

    public Observable<SimpleResponse> fetchStudentList(VerificationCodeRequest token) {
        // The role is fixed to "ROLE_Student". This goes to sendSmsVerification, a different
        // endpoint from the sendVerificationCode call in fetchMessageThreads.
        return mainRepo.sendSmsVerification(token, "ROLE_Student");
    }

    /**
     * 上传multipart文件与参数，返回文件路径
     */
    public Observable<List<LinkResource.LinkData>> uploadMultipartFiles(String businessId, @PartMap Map<String, okhttp3.RequestBody> files) {
        // The current user's id is read from UserSession and placed before businessId, so callers
        // never pass it. If no user is signed in and getCurrentUser() returns null, this throws
        // before the upload starts.
        return fileRepo.uploadValuesForTable(UserSession.getCurrentUser().userId, businessId, files);
    }

    public Observable<VideoListResponse> fetchNoteStats(String gadeSubjectId, String reviewStatus, int appPay, int codeRate) {
        return mainRepo.getCompanyCheckpointsList(gadeSubjectId, reviewStatus, appPay, codeRate);
    }

    public Observable<SchoolDetailResponse> fetchBookCatalog(String bookId) {
        return mainRepo.getCourseDetail(bookId);
    }

    public Observable<okhttp3.ResponseBody> submitTaskBatch(List<AttachmentInfo> submitGrades) {
        return mainRepo.updateByBatch(submitGrades);
    }

    public Observable<BookDetailResponse> fetchMemberInfo(String timeType) {
        return mainRepo.getDefaultConfiguration(timeType);
    }

    /**
     * 正确率统计
     */
    public Observable<ArticleListResponse> fetchPageCategories(String topId, int pageNum, int appPay) {
        return mainRepo.getUserAccuracyRateList(topId, pageNum, appPay);
    }

    public Observable<LessonListResponse> fetchOnlineUsers(int codeRate, int pageNum) {
        return mainRepo.getCourseList(codeRate, pageNum);
    }

    public Observable<EmptyResponse> fetchCourseDetail(LoginRequest3 authRequest) {
        return mainRepo.registerUser(authRequest);
    }

    public Observable<ItemResponse> fetchTeacherInfo(String bookId) {
        return mainRepo.getCompanyReadInfo(bookId);
    }

    public Observable<MessageCountResponse> fetchBookProgressFor(String accessToken) {
        return mainRepo.getMessageCount(accessToken);
    }

    public Observable<BooleanResponse> fetchSubjectList() {
        return mainRepo.getActivityUserProgress();
    }

    public Observable<EvaluationStatusResponse> getCachedAnnouncements(EvaluationUserRef orderTab) {
        // verifyAnswerByUserId here and verifyAnswerByUserIdAndEvaluationId in getCachedNotice
        // both take an EvaluationUserRef but emit different types: EvaluationStatusResponse here,
        // EvaluationCompleteResponse there.
        return cacheRepo.verifyAnswerByUserId(orderTab);
    }

    public Observable<PagedEvaluationResponse> fetchCoverList(int bookshelfId, int pageSize) {
        return mainRepo.getCompanyReadList(bookshelfId, pageSize);
    }

    public Observable<ReportResponse2> fetchKeywordList(String bookId) {
        return mainRepo.getCheckpointsInfo(bookId);
    }

    public Observable<EvaluationEntryResponse> getCachedBookDetail(String id) {
        return cacheRepo.verifyEvaluation(id);
    }

    public Observable<EvaluationCompleteResponse> getCachedNotice(EvaluationUserRef announcementTab) {
        return cacheRepo.verifyAnswerByUserIdAndEvaluationId(announcementTab);
    }
}
