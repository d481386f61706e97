package app.data.remote;

import com.module.base.data.bean.VoiceNoteBean;
import com.module.base.data.db.DBAudioProgress;
import com.module.base.data.db.fbreader.DBDigestData;
import com.module.base.data.db.fbreader.DBMarkData;
import com.module.base.data.db.fbreader.DBNoteData;
import com.module.base.data.db.fbreader.DBReadDuration;

import app.common.core.http.model.BaseResponse;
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
import app.model.request.LoginRequest2;
import app.model.request.PushMessageRequest;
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
import app.data.remote.api.request.TaskPublishRequest;
import app.data.remote.api.request.QuestionStartRequest;
import app.data.remote.api.request.EvaluationStartRequest;
import app.data.remote.api.request.SuperviseRequest;
import app.model.request.MessageListRequest;
import app.data.remote.api.request.EvaluationAnswerRequest;
import app.data.remote.api.request.QuestionAnswerRequest;
import app.data.remote.api.request.ClockSubmitRequest;
import app.data.remote.api.request.StudentDynamicRequest;
import app.data.remote.api.request.ElegantGiftOrderRequest;
import app.data.remote.api.request.GiftOrderRequest;
import app.data.remote.api.request.MessageStatusRequest;
import app.data.remote.api.request.BookShelfItem;
import app.data.remote.api.request.CommunityTopicRequest;
import app.data.remote.api.request.CommentRequest;
import app.data.remote.api.request.DialogRequest;
import app.data.remote.api.request.ReadTimesRequest;
import app.data.remote.api.request.MessageReadRequest;
import app.data.remote.api.request.MessageGroupStatusRequest;
import app.data.remote.api.request.UserGenRequest;
import app.data.remote.api.request.UserInfoUpdateRequest;
import app.data.remote.api.request.PasswordUpdateRequest;
import app.data.remote.api.request.RegisterOrgRequest;
import app.data.remote.api.request.AvatarUpdateRequest;
import app.data.remote.api.request.SmsCodeRequest;
import app.data.remote.api.request.BatchUpdateItem;
import app.data.remote.api.request.AppRegisterRequest;
import app.data.remote.api.request.AnswerVerifyRequest;
import app.data.remote.api.response.CompanyReadInfoResponse;
import app.api.response.EvaluationListResponse;
import app.data.remote.api.response.UserMedalResponse;
import app.data.remote.api.response.TeacherTaskInfoResponse;
import app.data.remote.api.response.PosterResponse;
import app.data.remote.api.response.CompanyReadListResponse;
import app.data.remote.api.response.TeacherEvaluationListResponse;
import app.data.remote.api.response.DecorativePropListResponse;
import app.data.remote.api.response.BookQuestionListResponse;
import app.data.remote.api.response.BrilliantBookListResponse;
import app.data.remote.api.response.ReadPlanContentResponse;
import app.data.remote.api.response.PushCheckpointResponse;
import app.data.remote.api.response.ActivityBookResponse;
import app.data.remote.api.response.CityResponse;
import app.data.remote.api.response.UserAnswerInfoResponse;
import app.api.response.EvaluationAnswerResponse;
import app.data.remote.api.response.PushCheckpointListResponse;
import app.data.remote.api.response.ResearchDirectionResponse;
import app.data.remote.api.response.CommentDetailResponse;
import app.api.response.SummaryResponse;
import app.api.response.UserResponse;
import app.data.remote.api.response.PrivacyAgreementResponse;
import app.data.remote.api.response.UserFairyResponse;
import app.data.remote.api.response.BookDigestListResponse;
import app.data.remote.api.response.CheckpointReadInfoResponse;
import app.data.remote.api.response.TeacherTaskResponse;
import app.data.remote.api.response.ActivityTipResponse;
import app.data.remote.api.response.ClockRewardListResponse;
import app.data.remote.api.response.AnswerVerifyResponse;
import app.data.remote.api.response.QuestionProgressResponse;
import app.data.remote.api.response.StudentDynamicResponse;
import app.data.remote.api.response.AudioListenCountResponse;
import app.data.remote.api.response.ClockResponse;
import app.data.remote.api.response.AnswerVerifyResultResponse;
import app.data.remote.api.response.ReadTaskNoteResponse;
import app.data.remote.api.response.UserClassInfoResponse;
import app.data.remote.api.response.AllBooksResponse;
import app.data.remote.api.response.AudioListenResponse;
import app.data.remote.api.response.RegisterResponse;
import app.data.remote.api.response.UserInfoUpdateResponse;
import app.data.remote.api.response.SchoolmateHotBookResponse;
import app.data.remote.api.response.BookRuleResponse;
import app.data.remote.api.response.FinalCheckpointResponse;
import app.data.remote.api.response.BookClassificationResponse;
import app.data.remote.api.response.PasswordUpdateResponse;
import app.data.remote.api.response.SchoolmateHotBookListResponse;
import app.data.remote.api.response.BookReadInfoResponse;
import app.data.remote.api.response.UserScionResponse;
import app.data.remote.api.response.BookMarkListResponse;
import app.data.remote.api.response.BookReadProgressResponse;
import app.data.remote.api.response.CheckpointAnswerResponse;
import app.data.remote.api.response.BookPageResponse;
import app.api.response.GroupData;
import app.api.response.MessageCountResponse;
import app.data.remote.api.response.CompanyProgressResponse;
import app.data.remote.api.response.AnswerPercentResponse;
import app.data.remote.api.response.AccuracyRateResponse;
import app.data.remote.api.response.UserRewardResponse;
import app.api.response.MessageListResponse;
import app.data.remote.api.response.BookShelfResponse;
import app.data.remote.api.response.ResearchDimensionResponse;
import app.api.response.BookUrlResponse;
import app.data.remote.api.response.BookNoteListResponse;
import app.data.remote.api.response.AnnotationInfoResponse;
import app.data.remote.api.response.DailyReadWordsResponse;
import app.data.remote.api.response.UserHomeInfoResponse;
import app.data.remote.api.response.PersonalCenterResponse;
import app.data.remote.api.response.StudentProgressResponse;
import app.data.remote.api.response.PushEndTimeResponse;
import app.api.response.UserAddressResponse;
import app.data.remote.api.response.RegisterOrgInfoResponse;
import app.data.remote.api.response.SchoolListResponse;
import app.data.remote.api.response.AnswerSubmitResponse;
import app.data.remote.api.response.SchoolPageResponse;
import app.data.remote.api.response.ShoppingTrolleyResponse;
import app.data.remote.api.response.SmsCodeResponse;
import app.data.remote.api.response.CompanyReadSwitchResponse;
import app.data.remote.api.response.HomePageInfoResponse;
import app.data.remote.api.response.ElegantGiftListResponse;
import app.api.response.LoginByCodeResult;
import app.data.remote.api.response.WeekReadingTimeResponse;
import app.data.remote.api.response.StudentMessage;
import app.data.remote.api.response.CheckpointDetailResponse;
import app.data.remote.api.response.CourseListResponse;
import app.data.remote.api.response.UserAccuracyRateListResponse;
import app.api.response.CourseDetailResponse;
import app.data.remote.api.response.CompanyBookListResponse;
import app.data.remote.api.response.CheckpointListResponse;
import app.data.remote.api.response.BookAudioInfoResponse;
import app.data.remote.api.response.CheckpointQuestionListResponse;
import app.data.remote.api.response.VerificationCodeResponse;
import app.data.remote.api.response.CheckpointInfoResponse;
import app.data.remote.api.response.DigQuestionInfoResponse;
import app.data.remote.api.response.StudentTaskInfoResponse;
import app.data.remote.api.response.CompanyUserReadBookResponse;
import app.data.remote.api.response.ReadSpeedRuleResponse;
import app.data.remote.api.response.ErrorQuestionListResponse;
import app.data.remote.api.response.AppBookInfoListResponse;
import app.data.remote.api.response.ClockStatusResponse;
import app.data.remote.api.response.PushHistoryPageResponse;
import app.api.response.EvaluationResponse;
import app.data.remote.api.response.OrderDetailResponse;
import app.data.remote.api.response.ActivityBookListResponse;
import app.api.response.LinkResource;
import app.data.remote.api.response.QuestionScaleListResponse;
import app.data.remote.api.response.EvaluationUserListResponse;
import app.data.remote.api.response.TradeDetailResponse;
import app.data.remote.api.response.ResearchDirectionListResponse;
import app.data.remote.api.response.CompanyCheckpointListResponse;
import app.data.remote.api.response.EvaluationHistoryResponse;
import app.data.remote.api.response.UserOrderListResponse;
import app.data.remote.api.response.FairyListResponse;
import app.api.response.AppUserInfo;
import app.data.remote.api.response.DefaultConfigurationResponse;
import app.api.response.EvaluationDetailResponse;
import app.data.remote.api.response.UserGiftListResponse;
import app.data.remote.api.response.DynamicActivityTipResponse;
import app.data.remote.api.response.SyncUploadResponse;
import app.data.remote.api.response.evaluation.EvaluationVerifyResponse;
import app.data.remote.api.response.evaluation.QuestionBookListResponse;
import app.data.remote.api.response.evaluation.SchoolInfoResponse;
import app.pay.model.Order;
import app.pay.core.order.OrderResult;
import reactive.ApiCall;

import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.db.BookReadProgress;

import retrofit2.http.Body;
import retrofit2.http.PartMap;

/**
 * 网络数据统一管理单例类
 * 设计模式：
 * 1. 单例模式（DCL双重检查锁定）：确保全局唯一实例，避免资源重复创建。
 */
public class DataApiManager {

    // 静态实例变量，通过volatile修饰（确保多线程下实例化的有序性和可见性）
    private static volatile DataApiManager instance;

    /**
     * Requests go to three services built once in the constructor. mainRepo serves almost every
     * method. fileRepo (UploadService) serves fetchHighlights and the three upload*Files methods.
     * cacheRepo (EvaluationService) serves loadQuestionConfig, loadLocalPlan, loadCachedPlan,
     * loadAppVersion and every getCached* method. The fields are final, so this routing cannot
     * change after construction.
     */
    private final ReaderApi mainRepo;
    private final UploadService fileRepo;
    private final EvaluationService cacheRepo;

    /**
     * Private, so the only instance comes from getInstance. The three ApiProvider lookups
     * therefore run once, on the first getInstance call.
     */
    private DataApiManager() {
        this.mainRepo = ApiProvider.getReaderApi();
        this.fileRepo = ApiProvider.getUploadService();
        this.cacheRepo = ApiProvider.getEvaluationService();
    }


    /**
     * Double-checked locking. The outer null check avoids taking the lock once the instance
     * exists. The inner check is needed because two threads can both see null before either holds
     * the lock; without it the second thread would build a second instance. The volatile field
     * keeps the write of the reference ordered after construction for threads that pass the outer
     * check without locking.
     */
    public static DataApiManager getInstance() {
        if (instance == null) {
            synchronized (DataApiManager.class) {
                if (instance == null) {
                    instance = new DataApiManager();
                }
            }
        }
        return instance;
    }

    // 获取正确率数据
    public ApiCall<SummaryResponse> loadBookSeries(String timeType, String groupId) {
        // Both this method and fetchChapterRange return SummaryResponse but hit different
        // endpoints. This one filters by time type and group; fetchChapterRange uses
        // getAccuracyRateListNew with user, organ, grade and subject.
        return mainRepo.getAccuracyRateList(timeType, groupId);
    }

    public ApiCall<MessageListResponse> queryRecordPage(String baseUrl, int pageNum, int pageSize, int clearFlag) {
        return mainRepo.getMessageList(baseUrl, pageNum, pageSize, clearFlag);
    }

    public ApiCall<GroupData> submitBookmark(LoginRequest duration) {
        return mainRepo.login(duration);
    }

    public ApiCall<LoginByCodeResult> fetchSyncState(SmsLoginRequest token) {
        return mainRepo.loginByVerificationCode(token);
    }

    public ApiCall<SummaryResponse> fetchChapterRange(String userId, String organId, int gradeId, int subjectId) {
        return mainRepo.getAccuracyRateListNew(userId, organId, gradeId, subjectId);
    }

    // 根据试题类型获取试题评价信息
    public ApiCall<EvaluationResponse> loadQuestionConfig() {
        // The type "question" is fixed here; callers cannot ask for another evaluation type
        // through this method.
        return cacheRepo.getNewEvaluationByType("question");
    }

    public ApiCall<TeacherTaskResponse> saveReadingRecord(TaskInfo userDetail) {
        return mainRepo.createTeacherTask(userDetail);
    }

    // 佩戴或脱下装饰
    public ApiCall<BaseResponse> syncPendingNotes(PropWearRequest token) {
        return mainRepo.wearDecorativeProp(token);
    }

    public ApiCall<CheckpointReadInfoResponse> queryNoteByKey(String books, String industries, String name, String count) {
        return mainRepo.getCheckpointReadInfoByBook(books, industries, name, count);
    }

    public ApiCall<BaseResponse> submitFeedback(RewardRequest device) {
        return mainRepo.receiveClockReward(device);
    }

    public ApiCall<TeacherTaskResponse> fetchUserReadRecord(TaskPublishRequest questionRequest) {
        return mainRepo.publishTeacherTask(questionRequest);
    }

    public ApiCall<CheckpointReadInfoResponse> searchBooks(String userId, String auditStatus, String startTime, String endTime, int pageNum, int pageSize) {
        return mainRepo.getCheckpointReadInfoByClass(userId, auditStatus, startTime, endTime, pageNum, pageSize);
    }

    public ApiCall<ErrorQuestionListResponse> fetchCourseTasks(String pateamOpened, int pateamPriceType, int courseOrActivity) {
        return mainRepo.getUserErrorQuestionList(pateamOpened, pateamPriceType, courseOrActivity);
    }

    public ApiCall<CompanyReadSwitchResponse> postCheckIn(StopInfo stopInfo) {
        return mainRepo.openOrCloseCompanyRead(stopInfo);
    }

    public ApiCall<CompanyBookListResponse> fetchRecommendations(int bookId, int page) {
        return mainRepo.getCompanyBookListPage(bookId, page);
    }

    public ApiCall<TradeDetailResponse> getLessonDetail(String userId) {
        return mainRepo.getTradeDetails(userId);
    }

    // 注册App用户信息
    public ApiCall<RegisterResponse> upsertDevice(LoginRequest2 token) {
        return mainRepo.registerAppUser(token);
    }

    public ApiCall<BookReadProgressResponse> fetchTodayLessons() {
        // Always sends 0 to getBookReadProgress; callers have no way to pass another value.
        return mainRepo.getBookReadProgress(0);
    }

    // 获取订单详情
    public ApiCall<OrderDetailResponse> fetchOrderStatus(String userId) {
        return mainRepo.getOrderDetails(userId);
    }

    /**
     * 上传听书进度
     */
    public ApiCall<BaseResponse> uploadAudioProgress(DBAudioProgress progress) {
        return mainRepo.saveAudioListenProgress(progress);
    }

    public ApiCall<AllBooksResponse> fetchRankingList(int pageSize, int pageNo) {
        return mainRepo.getAllBooks(pageSize, pageNo);
    }

    // 获取我的订单列表
    public ApiCall<UserOrderListResponse> fetchCurrentUserRecords(int pageSize, int pageNo) {
        // The user id is read from UserSession at call time, so the orders belong to whoever is
        // signed in when this runs. If getCurrentUser() returns null, the field access throws a
        // NullPointerException before any request is built.
        return mainRepo.getUserOrders(UserSession.getCurrentUser().userId, pageSize, pageNo);
    }

    public ApiCall<UserResponse> loadLocalPlan(RegisterRequest token) {
        // Behaves exactly like loadCachedPlan: both forward the RegisterRequest unchanged to
        // cacheRepo.saveUser.
        return cacheRepo.saveUser(token);
    }

    public ApiCall<SchoolListResponse> fetchNotesByUpdateTime(String name, String pageNum, String createTime) {
        // The last argument is always the literal "updateTimeOrde", sent exactly as spelled. Only
        // name, pageNum and createTime come from the caller.
        return mainRepo.getSchoolsByRegion(name, pageNum, createTime, "updateTimeOrde");
    }

    public ApiCall<UserGiftListResponse> fetchReadingStats(int gradeId, int subjectId) {
        return mainRepo.getMallUserElegantGifts(gradeId, subjectId);
    }

    public ApiCall<UserResponse> loadCachedPlan(RegisterRequest token) {
        return cacheRepo.saveUser(token);
    }

    public ApiCall<BookPageResponse> fetchTopicComments(String pageSize, int pageNum, int codeNum) {
        return mainRepo.getAllFreeBooks(pageSize, pageNum, codeNum);
    }

    public ApiCall<UserMedalResponse> fetchClassSchedule(String taskBookId, String status, int grade, int subject) {
        return mainRepo.getUserMedals(taskBookId, status, grade, subject);
    }

    public ApiCall<CompanyBookListResponse> fetchMessagesByUser(int pageNum, int pageSize, String type) {
        return mainRepo.getCompanyBookList(pageNum, pageSize, type);
    }

    public ApiCall<BookAudioInfoResponse> submitQuizAnswers(LocalUsnState token) {
        return mainRepo.getBookInfoAndAudioListens(token);
    }

    public ApiCall<DecorativePropListResponse> fetchTeacherList(int childId, int memberType) {
        return mainRepo.getMallDecorativeProps(childId, memberType);
    }


    public ApiCall<BookPageResponse> searchUsers(String amount, int codeNum, int pageSize) {
        return mainRepo.searchBookStore(amount, codeNum, pageSize);
    }

    public ApiCall<CheckpointAnswerResponse> fetchGroupMembers(String orderOrUser, String type, String userId) {
        return mainRepo.getCheckpointAnswerInfo(orderOrUser, type, userId);
    }

    public ApiCall<PersonalCenterResponse> fetchBannerList() {
        return mainRepo.getUserPersonalCenterInfo();
    }

    public ApiCall<BaseResponse> postComment(StudentMessage request) {
        return mainRepo.sendMessageToStudents(request);
    }

    public ApiCall<ClockRewardListResponse> fetchCourseCategories() {
        return mainRepo.getClockRewardList();
    }

    public ApiCall<SchoolListResponse> fetchUserById(String userId) {
        return mainRepo.getCities(userId);
    }

    public ApiCall<BaseResponse> submitHomework(ReviewRequest request) {
        return mainRepo.updateStudentDynamicComment(request);
    }

    public ApiCall<ClockResponse> fetchAllTags() {
        return mainRepo.getClock();
    }

    public ApiCall<BookClassificationResponse> fetchSubjectTree() {
        return mainRepo.getSubclassBookClassifications();
    }

    public ApiCall<k.f0> uploadAvatar(PushMessageRequest token) {
        return mainRepo.createNotices(token);
    }

    public ApiCall<AudioListenResponse> fetchBookInfo(String courseId) {
        return mainRepo.getAudioListenById(courseId);
    }

    public ApiCall<PrivacyAgreementResponse> fetchCourseInfo(String userId) {
        return mainRepo.getPrivacyAgreements(userId);
    }

    // 上传书签
    public ApiCall<SyncUploadResponse> syncMarks(@Body List<DBMarkData> marks) {
        // The list is forwarded unchanged, with no filtering, splitting or empty check here, so an
        // empty or very large list is sent as is. The same holds for syncNotes, syncReadProgress,
        // syncDigests and syncReadDurations.
        return mainRepo.uploadBookMarks(marks);
    }

    public ApiCall<AudioListenCountResponse> fetchUnreadCount(int pk, int pageNum) {
        return mainRepo.getUnreadAudioListenCount(pk, pageNum);
    }

    public ApiCall<PushEndTimeResponse> fetchAssignment(ReadStatistics reportData) {
        return mainRepo.getPushEndTime(reportData);
    }

    /**
     * 上传笔记
     */
    public ApiCall<SyncUploadResponse> syncNotes(List<DBNoteData> noteData) {
        return mainRepo.uploadBookNotes(noteData);
    }

    public ApiCall<AnnotationInfoResponse> authenticateUser(BookOrderItem bookShelf) {
        return mainRepo.getAnnotationInfoByBook(bookShelf);
    }

    public ApiCall<QuestionProgressResponse> loadAppVersion(QuestionStartRequest token) {
        return cacheRepo.startAnswerOfQuestion(token);
    }

    // 上传阅读进度
    public ApiCall<SyncUploadResponse> syncReadProgress(List<BookReadProgress> progressList) {
        return mainRepo.uploadBookReadProgress(progressList);
    }

    public ApiCall<BookReadInfoResponse> fetchSchoolInfo(String userId) {
        return mainRepo.getBookReadInfo(userId);
    }

    public ApiCall<BookQuestionListResponse> fetchCommentPage(String familyId, int bookId, int pageSize) {
        return mainRepo.getQuestionsByBookId(familyId, bookId, pageSize);
    }

    // 上传摘要
    public ApiCall<SyncUploadResponse> syncDigests(List<DBDigestData> digestData) {
        return mainRepo.uploadBookDigests(digestData);
    }

    public ApiCall<BookMarkListResponse> fetchAllBookMarks(String bookName, int bookId) {
        // After the book id, the fixed values 1 and Integer.MAX_VALUE (2147483647) are sent, so
        // callers get no paging control through this method.
        return mainRepo.getBookMarks(bookId, 1, Integer.MAX_VALUE);
    }

    public ApiCall<BookQuestionListResponse> fetchExamResults(String userId, int courseOrActivity) {
        return mainRepo.getRandomBookQuestions(userId, courseOrActivity);
    }

    public ApiCall<UserFairyResponse> fetchStudentProfile(String userId) {
        // A new EventBookInfo is built from userId on every call, so no request object is shared
        // between calls. fetchProfileSummary and fetchFriendRequests wrap their arguments the same
        // way.
        return mainRepo.createUserFairy(new EventBookInfo(userId));
    }

    public ApiCall<BookNoteListResponse> fetchWeeklyPlan(int bookId) {
        // Same fixed 1 and Integer.MAX_VALUE after the book id as in fetchAllBookMarks.
        return mainRepo.getBookNotes(bookId, 1, Integer.MAX_VALUE);
    }

    public ApiCall<WeekReadingTimeResponse> fetchNotificationSettings() {
        return mainRepo.getWeekReadingTime();
    }

    /**
     * 上传阅读时长数据批处理
     */
    public ApiCall<k.f0> syncReadDurations(List<DBReadDuration> items) {
        return mainRepo.uploadReadDuration(items);
    }

    public ApiCall<BookShelfResponse> fetchTimelineSince(long lastTime, int pageSize) {
        return mainRepo.getBookShelf(lastTime, pageSize);
    }

    public ApiCall<CompanyProgressResponse> fetchClassRoster(String orgId) {
        return mainRepo.getCompanyOverallProgress(orgId);
    }

    public ApiCall<ActivityBookResponse> fetchProfileSummary(String userId) {
        return mainRepo.createActivityBook(new EventBookInfo(userId));
    }

    public ApiCall<k.f0> fetchAllTasks() {
        return mainRepo.getServerAccountSyncState();
    }

    public ApiCall<BookRuleResponse> fetchSpecialistDetail(Integer checkpointType) {
        return mainRepo.getBookRuleContent(checkpointType);
    }

    public ApiCall<ResearchDirectionResponse> fetchFriendRequests(String userId, int bookId) {
        // Both userId and bookId go into one EventBookInfo body, not as separate parameters.
        return mainRepo.createResearchDirection(new EventBookInfo(userId, bookId));
    }

    public ApiCall<BookUrlResponse> fetchReplies(int type, String typeSort) {
        return mainRepo.getBookUrl(type, typeSort);
    }

    public ApiCall<ElegantGiftListResponse> fetchHotTopics(int dimensionId, int dimensionType, String string, int codeNum) {
        return mainRepo.getMallElegantGifts(dimensionId, dimensionType, string, codeNum);
    }

    public ApiCall<EvaluationAnswerResponse> getCachedCourse(EvaluationStartRequest token) {
        return cacheRepo.startAnswer(token);
    }

    public ApiCall<BrilliantBookListResponse> fetchFollowers(int productState, int pageNum) {
        return mainRepo.getBrilliantBookLists(productState, pageNum);
    }

    public ApiCall<UserScionResponse> fetchGiftList(int appPay, int codeRate) {
        return mainRepo.getUserScions(appPay, codeRate);
    }

    public ApiCall<StudentProgressResponse> getCachedSchedule(SuperviseRequest token) {
        return cacheRepo.studentSupervise(token);
    }

    public ApiCall<CheckpointQuestionListResponse> fetchBookmarks(String activityId, String productId, String present) {
        return mainRepo.getCheckpointQuestionList(activityId, productId, present);
    }

    public ApiCall<SchoolInfoResponse> loadCachedBookInfo(String checkpointId) {
        return cacheRepo.getSchoolInfoByPassword(checkpointId);
    }

    /**
     * Takes the same ReadTask type as postAnswer but calls addCompanyRead, while postAnswer calls
     * addCompanyReadNew. The argument alone does not pick the endpoint; the method does.
     */
    public ApiCall<BaseResponse> postReview(ReadTask token) {
        return mainRepo.addCompanyRead(token);
    }

    public ApiCall<CheckpointDetailResponse> fetchTagList(String cateId, String tagId) {
        return mainRepo.getCheckpointDetails(cateId, tagId);
    }

    public ApiCall<SchoolmateHotBookResponse> fetchCoupons(int productType, int shopString) {
        return mainRepo.getSchoolmateHotBooks(productType, shopString);
    }

    public ApiCall<BaseResponse> postAnswer(ReadTask token) {
        return mainRepo.addCompanyReadNew(token);
    }

    public ApiCall<CheckpointListResponse> searchDictionary(String checkpointId, int childId, int structureId) {
        return mainRepo.getCheckpointList(checkpointId, childId, structureId);
    }

    public ApiCall<SchoolPageResponse> fetchExercises(String gradeId, String questionType, String subjectId, String difficulty) {
        // The same fixed "updateTimeOrde" value is used here, in the fourth position between
        // subjectId and difficulty.
        return mainRepo.getSchoolsByCondition(gradeId, questionType, subjectId, "updateTimeOrde", difficulty);
    }

    // 提交并记录答案
    public ApiCall<AnswerSubmitResponse> submitEvaluation(MessageListRequest bookChapter) {
        return mainRepo.submitQuestionAnswer(bookChapter);
    }

    public ApiCall<BaseResponse> submitLessonResult(BookCreateRequest entity) {
        return mainRepo.syncSingleBookFile(entity);
    }

    public ApiCall<CityResponse> fetchHighlights(String orderRemark) {
        // Goes to fileRepo (UploadService), not mainRepo. fetchUserById calls a getCities on
        // mainRepo that returns a different response type.
        return fileRepo.getCities(orderRemark);
    }

    public ApiCall<SchoolPageResponse> fetchPagedQuestions(String gradeId, String subjectId, String questionType, String type, String quesType, int pageSize, int pageNo) {
        return mainRepo.getSchools(gradeId, subjectId, questionType, type, quesType, pageSize, pageNo);
    }

    public ApiCall<EvaluationAnswerResponse> getCachedEvents(EvaluationAnswerRequest courseFile) {
        return cacheRepo.submitAnswer(courseFile);
    }

    public ApiCall<OrderResult> fetchRemoteFile(Order market) {
        return mainRepo.appPay(market);
    }

    public ApiCall<PushCheckpointResponse> fetchGroupList(String gradeId, String deadlineEndTime, String codeNum, String subjectId) {
        return mainRepo.getPushCheckpointInfo(gradeId, deadlineEndTime, codeNum, subjectId);
    }

    public ApiCall<AccuracyRateResponse> fetchActivityFeed(String schoolId, String bottomLine, String topLine) {
        return mainRepo.getMyAccuracyRate(schoolId, bottomLine, topLine);
    }

    public ApiCall<QuestionProgressResponse> getCachedHistory(QuestionAnswerRequest token) {
        return cacheRepo.submitQuestionAnswer(token);
    }

    public ApiCall<BaseResponse> uploadReview(ClockSubmitRequest token) {
        return mainRepo.submitClock(token);
    }

    public ApiCall<PushCheckpointListResponse> fetchRoomStatus(ReadTaskConfig liveStatus) {
        return mainRepo.getPushCheckpointsNew(liveStatus);
    }

    public ApiCall<UserAddressResponse> fetchTopicList() {
        return mainRepo.getUserMallAddressInfo();
    }

    public ApiCall<StudentDynamicResponse> fetchTaskDetail(StudentDynamicRequest token) {
        return mainRepo.publishStudentDynamic(token);
    }

    public ApiCall<BaseResponse> submitSurvey(ElegantGiftOrderRequest feedback) {
        return mainRepo.buyMallElegantGift(feedback);
    }

    public ApiCall<CommentDetailResponse> fetchBookNotes(String bookId, String role) {
        // The third argument is always "book"; only bookId and role come from the caller.
        return mainRepo.getCommentById(bookId, role, "book");
    }

    public ApiCall<ShoppingTrolleyResponse> fetchLeaderboard(int page, int pageSize) {
        return mainRepo.getShoppingTrolley(page, pageSize);
    }

    public ApiCall<ClockStatusResponse> fetchLiveSessions() {
        return mainRepo.getTodayClockStatus();
    }

    public ApiCall<BaseResponse> submitAttendance(GiftOrderRequest reply) {
        return mainRepo.buyMallGift(reply);
    }

    public ApiCall<AnswerPercentResponse> fetchCourseHistory(String userId) {
        return mainRepo.getCheckpointsAnsPercent(userId);
    }

    public ApiCall<StudentTaskInfoResponse> fetchPoints(String modelId) {
        return mainRepo.getStudentTaskInfo(modelId);
    }

    public ApiCall<BaseResponse> fetchSessionToken(String connectionId) {
        return mainRepo.updateStudentDynamicStatus(connectionId);
    }

    public ApiCall<VerificationCodeResponse> fetchMessageThreads(SmsVerificationRequest messages) {
        return mainRepo.sendVerificationCode(messages);
    }

    public ApiCall<ResearchDimensionResponse> fetchFolderByName(String id) {
        return mainRepo.getBookResearchDimension(id);
    }

    public ApiCall<k.f0> updateNickname(String userId, String categoryName) {
        return mainRepo.getMessageDetail(userId, categoryName);
    }

    // 上传灵感笔记
    public ApiCall<k.f0> uploadVoiceNote(VoiceNoteBean voiceNoteBean) {
        return mainRepo.updateBookNote(voiceNoteBean);
    }

    public ApiCall<k.f0> uploadCover(MessageStatusRequest feedback) {
        return mainRepo.updateMessageStatus(feedback);
    }

    public ApiCall<ReadPlanContentResponse> fetchOrganizationList() {
        return mainRepo.getCompanyReadPlanContent();
    }

    public ApiCall<DigQuestionInfoResponse> fetchSubscriptions(String taskBookId, String languageType, String childId) {
        return mainRepo.getUserAnsDigQuestionInfos(taskBookId, languageType, childId);
    }

    /**
     * Sends a single shelf item through syncSingleBook. submitBatch sends a list of the same type
     * to addToBookShelf instead.
     */
    public ApiCall<BaseResponse> submitRating(BookShelfItem token) {
        return mainRepo.syncSingleBook(token);
    }

    public ApiCall<BaseResponse> submitAudit(CommunityTopicRequest messages) {
        return mainRepo.createCommunityTopic(messages);
    }

    public ApiCall<ReadSpeedRuleResponse> fetchAppConfig() {
        return mainRepo.getReadSpeedRule();
    }

    public ApiCall<AppBookInfoListResponse> fetchStudyRecords(String catId, String userId, int dimensionType, int dimensionId) {
        return mainRepo.getAppBookInfoList(catId, userId, dimensionType, dimensionId);
    }

    public ApiCall<BaseResponse> submitBatch(List<BookShelfItem> courseData) {
        return mainRepo.addToBookShelf(courseData);
    }

    public ApiCall<BaseResponse> submitLog(CommentRequest crashLog) {
        return mainRepo.createComment(crashLog);
    }

    public ApiCall<DailyReadWordsResponse> fetchCourseSyllabus(String kcId) {
        return mainRepo.getDailyReadWords(kcId);
    }

    public ApiCall<ActivityBookListResponse> fetchCheckInRecords(int pageNum, int pageSize) {
        return mainRepo.getActivityBooks(pageNum, pageSize);
    }

    public ApiCall<BaseResponse> setLike(String id, String bookId) {
        return mainRepo.updateCommunityTopic(id, bookId);
    }

    public ApiCall<BaseResponse> submitCorrection(DialogRequest answerReq) {
        return mainRepo.createDialog(answerReq);
    }

    public ApiCall<BookDigestListResponse> fetchLessonSessions(String catagory, int pageSize) {
        // Sends the same fixed 1 and Integer.MAX_VALUE as fetchAllBookMarks.
        return mainRepo.getBookDigests(pageSize, 1, Integer.MAX_VALUE);
    }

    public ApiCall<ResearchDirectionListResponse> fetchChapterTree(String providerId) {
        return mainRepo.getResearchDirections(providerId);
    }

    public ApiCall<k.f0> updateSettings(IdListRequest devices) {
        return mainRepo.updateBookShelf(devices);
    }

    public ApiCall<k.f0> submitProfile(ReadTimesRequest personalUpdateRequest) {
        return mainRepo.createUserReadTimes(personalUpdateRequest);
    }

    public ApiCall<QuestionBookListResponse> fetchRecentReads(int status, int pageNum) {
        return mainRepo.getBookInfoListExistQuestion(status, pageNum);
    }

    public ApiCall<TeacherTaskInfoResponse> fetchCourseById(String courseId) {
        return mainRepo.getTeacherTaskInfo(courseId);
    }

    public ApiCall<k.f0> submitGradeRequest(MessageReadRequest token) {
        return mainRepo.updateMessageReadStatus(token);
    }

    public ApiCall<BaseResponse> removeRecord(String taskId) {
        return mainRepo.deleteCompanyRead(taskId);
    }

    public ApiCall<EvaluationUserListResponse> getCachedGroup(String deviceCode, String format) {
        return cacheRepo.listUserOfEvaluation(deviceCode, format);
    }

    public ApiCall<ActivityTipResponse> fetchTeacherSchedule() {
        return mainRepo.getActivityTip();
    }

    public ApiCall<k.f0> saveDraft(MessageGroupStatusRequest content) {
        return mainRepo.updateMessageStatusByGroup(content);
    }

    public ApiCall<BaseResponse> fetchTopicDetail(String bookId) {
        return mainRepo.deleteCommunityTopic(bookId);
    }

    public ApiCall<EvaluationDetailResponse> getCachedCourseList(String bookId) {
        return cacheRepo.getEvaluation(bookId);
    }

    public ApiCall<DynamicActivityTipResponse> fetchExamPaper(String requestJSONString) {
        return mainRepo.getActivityTipByStudentDynamic(requestJSONString);
    }

    // 学习任务详情-修改
    public ApiCall<TeacherTaskResponse> submitReadingRecord(TaskInfo requestInfo) {
        return mainRepo.updateTeacherTaskInfo(requestInfo);
    }

    // 删除学习任务
    public ApiCall<BaseResponse> markNotificationRead(String appToken) {
        return mainRepo.deleteTeacherTask(appToken);
    }

    public ApiCall<EvaluationListResponse> getCachedClassList(String pteamOpened) {
        return cacheRepo.listEvaluations(pteamOpened);
    }

    public ApiCall<UserClassInfoResponse> fetchPendingTasks() {
        return mainRepo.getUserClassInfos();
    }

    public ApiCall<BaseResponse> submitTaskResult(StudentDynamicRequest taskInfo) {
        return mainRepo.updateStudentDynamic(taskInfo);
    }

    /**
     * Pairs with submitPayment. Both take a ReadTask, but this one calls editCompanyReadList and
     * submitPayment calls editCompanyReadListNew.
     */
    public ApiCall<BaseResponse> submitOrder(ReadTask taskContent) {
        return mainRepo.editCompanyReadList(taskContent);
    }

    public ApiCall<TeacherEvaluationListResponse> getCachedBookList(String packageNo, int classId, int type) {
        return cacheRepo.listOfTeacher(packageNo, classId, type);
    }

    public ApiCall<CompanyBookListResponse> fetchNearbyUsers(int pullBroadcastType, int subjectClassify, int bookId, int pageNum) {
        return mainRepo.getCompanyBookListByGrade(pullBroadcastType, subjectClassify, bookId, pageNum);
    }

    public ApiCall<BaseResponse> submitDeviceLog(UserGenRequest deviceLogReq) {
        return mainRepo.createUserGens(deviceLogReq);
    }

    public ApiCall<BaseResponse> submitPayment(ReadTask task) {
        return mainRepo.editCompanyReadListNew(task);
    }

    public ApiCall<UserResponse> getCachedGroupMembers(String userId) {
        return cacheRepo.getUser(userId);
    }

    public ApiCall<UserAnswerInfoResponse> fetchAchievements(String recv, String bookId, String cateId) {
        return mainRepo.getUserAnswerInfo(recv, bookId, cateId);
    }

    public ApiCall<UserInfoUpdateResponse> submitFeedbackReply(UserInfoUpdateRequest reply) {
        return mainRepo.updateUserInfo(reply);
    }

    public ApiCall<BaseResponse> submitPlanChange(ContentSubmit pushProperties) {
        return mainRepo.addCustomerFeedback(pushProperties);
    }

    public ApiCall<EvaluationVerifyResponse> getCachedCategories() {
        return cacheRepo.verifyEvaluationByDeviceNum();
    }

    public ApiCall<UserRewardResponse> fetchUnreadSummary() {
        return mainRepo.getUserReward();
    }

    public ApiCall<PasswordUpdateResponse> uploadReport(PasswordUpdateRequest info) {
        return mainRepo.updateUserPassword(info);
    }

    public ApiCall<PosterResponse> fetchBookOverview(String pmReportId) {
        return mainRepo.generatePoster(pmReportId);
    }

    public ApiCall<FinalCheckpointResponse> fetchPersonalRanking(String courseId, String classId) {
        return mainRepo.getFinalCheckpointDetails(courseId, classId);
    }

    public ApiCall<EvaluationHistoryResponse> getCachedTeacherInfo(String str) {
        return cacheRepo.getUserHisEvaluation(str);
    }

    public ApiCall<BaseResponse> submitSyncPackage(RegisterOrgRequest content) {
        return mainRepo.updateUserRegisterOrgInfo(content);
    }

    public ApiCall<CompanyUserReadBookResponse> fetchHistoryPage(int appId, int position) {
        return mainRepo.getCompanyUserReadBooks(appId, position);
    }

    public ApiCall<FairyListResponse> fetchVipStatus() {
        return mainRepo.getFairys();
    }

    public ApiCall<AppUserInfo> fetchNoticeList() {
        return mainRepo.getAppUserInfo();
    }

    public ApiCall<BaseResponse> submitRecordBatch(AvatarUpdateRequest token) {
        return mainRepo.updateUserAvatar(token);
    }

    public ApiCall<PushHistoryPageResponse> fetchGroupTasks(int pullBroadcastType, int subjectClassify) {
        return mainRepo.getCompanyPushHistoryPage(pullBroadcastType, subjectClassify);
    }

    public ApiCall<HomePageInfoResponse> fetchDraftList() {
        // fetchDraftList and fetchRemoteCourses both return HomePageInfoResponse. This one uses
        // getHomePageInfosV273, the other uses getHomePageInfos.
        return mainRepo.getHomePageInfosV273();
    }

    /**
     * 需要根据用户类型选择接口
     */
    public ApiCall<UserHomeInfoResponse> fetchHomeFeed() {
        // The role is checked on every call, not cached. A user for whom isTea() is true goes to
        // getUserProfile; everyone else goes to getUserInfoById. Both return UserHomeInfoResponse,
        // so callers need not branch. If no user is in the session and getCurrentUser() returns
        // null, this throws a NullPointerException.
        if (UserSession.getCurrentUser().isTea())
            return mainRepo.getUserProfile();
        else
            return mainRepo.getUserInfoById();
    }

    // 上传文件，返回文件路径
    public ApiCall<List<LinkResource.LinkData>> uploadFilesByList(String appId, List<k.y.b_2> files) {
        // Handled by fileRepo. appId and the part list are passed through unchanged.
        return fileRepo.uploadValueParts(appId, files);
    }

    /**
     * 用户问题量表数据获取接口定义
     */
    public ApiCall<QuestionScaleListResponse> fetchAnswerPage(String orderId, String payTime, int status, int pageSize) {
        return mainRepo.getUserQuestionScaleList(orderId, payTime, status, pageSize);
    }

    public ApiCall<HomePageInfoResponse> fetchRemoteCourses() {
        return mainRepo.getHomePageInfos();
    }

    public ApiCall<RegisterOrgInfoResponse> fetchSchedulePlan() {
        return mainRepo.getUserRegisterOrgInfo();
    }

    // 上传文件与参数，返回文件路径
    public ApiCall<List<LinkResource.LinkData>> uploadFormFiles(String dimensionId, Map<String, k.d0> files) {
        // Handled by fileRepo.uploadFormValues, with the map of parts forwarded as given.
        return fileRepo.uploadFormValues(dimensionId, files);
    }

    public ApiCall<ReadTaskNoteResponse> fetchStudySummary(String orderId, String payTime, String subOrderId, int status, int pageSize) {
        return mainRepo.getCompanyReadTaskNotes(orderId, payTime, subOrderId, status, pageSize);
    }

    public ApiCall<SchoolmateHotBookListResponse> fetchAnnouncements(int appId, int subjectClassificationId) {
        return mainRepo.getAllSchoolmateHotBooks(appId, subjectClassificationId);
    }

    public ApiCall<SmsCodeResponse> fetchStudentList(SmsCodeRequest token) {
        // The role "ROLE_Student" is fixed, so every code requested through this method carries
        // the student role.
        return mainRepo.sendSmsVerification(token, "ROLE_Student");
    }

    /**
     * 上传multipart文件与参数，返回文件路径
     */
    public ApiCall<List<LinkResource.LinkData>> uploadMultipartFiles(String businessId, @PartMap Map<String, k.d0> files) {
        // The current session's user id is inserted ahead of businessId, so this method can only
        // upload under the signed-in user. A null current user throws a NullPointerException, as
        // in fetchCurrentUserRecords.
        return fileRepo.uploadValuesForTable(UserSession.getCurrentUser().userId, businessId, files);
    }

    public ApiCall<CompanyCheckpointListResponse> fetchNoteStats(String gadeSubjectId, String reviewStatus, int appPay, int codeRate) {
        return mainRepo.getCompanyCheckpointsList(gadeSubjectId, reviewStatus, appPay, codeRate);
    }

    public ApiCall<CourseDetailResponse> fetchBookCatalog(String bookId) {
        return mainRepo.getCourseDetail(bookId);
    }

    public ApiCall<k.f0> submitTaskBatch(List<BatchUpdateItem> submitGrades) {
        return mainRepo.uploadBatchUpdate(submitGrades);
    }

    public ApiCall<DefaultConfigurationResponse> fetchMemberInfo(String timeType) {
        return mainRepo.getDefaultConfiguration(timeType);
    }

    /**
     * 正确率统计
     */
    public ApiCall<UserAccuracyRateListResponse> fetchPageCategories(String topId, int pageNum, int appPay) {
        return mainRepo.getUserAccuracyRateList(topId, pageNum, appPay);
    }

    public ApiCall<CourseListResponse> fetchOnlineUsers(int codeRate, int pageNum) {
        return mainRepo.getCourseList(codeRate, pageNum);
    }

    public ApiCall<RegisterResponse> fetchCourseDetail(AppRegisterRequest authRequest) {
        return mainRepo.registerUser(authRequest);
    }

    public ApiCall<CompanyReadInfoResponse> fetchTeacherInfo(String bookId) {
        return mainRepo.getCompanyReadInfo(bookId);
    }

    public ApiCall<MessageCountResponse> fetchBookProgressFor(String accessToken) {
        return mainRepo.getMessageCount(accessToken);
    }

    public ApiCall<StudentProgressResponse> fetchSubjectList() {
        return mainRepo.getActivityUserProgress();
    }

    public ApiCall<AnswerVerifyResponse> getCachedAnnouncements(AnswerVerifyRequest orderTab) {
        return cacheRepo.verifyAnswerByUserId(orderTab);
    }

    public ApiCall<CompanyReadListResponse> fetchCoverList(int bookshelfId, int pageSize) {
        return mainRepo.getCompanyReadList(bookshelfId, pageSize);
    }

    public ApiCall<CheckpointInfoResponse> fetchKeywordList(String bookId) {
        return mainRepo.getCheckpointsInfo(bookId);
    }

    public ApiCall<EvaluationVerifyResponse> getCachedBookDetail(String id) {
        return cacheRepo.verifyEvaluation(id);
    }

    public ApiCall<AnswerVerifyResultResponse> getCachedNotice(AnswerVerifyRequest announcementTab) {
        return cacheRepo.verifyAnswerByUserIdAndEvaluationId(announcementTab);
    }
}
