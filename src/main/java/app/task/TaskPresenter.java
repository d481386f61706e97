/*
 * Drives task screens. It loads task books, task details and pending tasks from the server,
 * publishes and updates tasks, submits reviews, and keeps local work comments, task releases and
 * question sets. Network methods check connectivity first, subscribe on the IO scheduler and
 * deliver on the main thread, and they signal success either with fixed strings such as
 * "publish_success" or by posting the response object. Question storage reuses
 * QuestionPresenter.saveQuestionsToDb and QuestionPresenter.QuestionListResult, so both presenters
 * read and replace the same tables. submitQuestions saves and then calls loadQuestions, so the
 * view receives the stored list after each save. Work comments are keyed by work_id, and the
 * comment methods do nothing when work_id is empty.
 */
package app.task;

import android.text.TextUtils;
import android.util.Log;

import com.module.base.data.db.DBTaskQuestion;
import com.module.base.data.db.DBTaskQuestionAnswer;
import com.module.base.data.db.DBTaskRelease;
import com.module.base.data.db.DBWorkComment;
import com.module.base.data.tea.TaskBookBean;

import app.data.bean.QuestionInfo;
import app.data.bean.QuestionOption;
import app.api.response.MessageDetailResponse;
import app.api.response.RecentListResponse;
import app.api.response.TaskBookListResponse;
import app.api.response.TaskDetailResponse;
import app.api.response.TypedPagedResponse;
import app.config.UserSession;
import app.data.remote.DataApiManager;
import app.model.request.ClassTaskInfo;
import app.model.request.PushMessageRequest;
import app.model.request.ReviewRequest;
import app.model.request.TaskInfo;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.mvp.BasePresenter;
import app.net.util.ApiObserver;
import app.log.LogUtils;
import app.base.net.BaseResponse;
import reading.task.model.ClassCompletion;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.litepal.LitePal;

public class TaskPresenter extends BasePresenter {
    
    public static final String BOOK_STORE = "bookStore";
    public static final String LOCAL_LIBRARY = "localLibrary";
    public static final String LOCAL_ESSAY = "localEssay";

    /**
     * Remote data source for the network methods, assigned once in the constructor.
     */
    public DataApiManager api;
    
    /**
     * One page of task books plus whether it is the last page. The no-argument constructor leaves
     * books null and isLastPage false.
     */
    public static class TaskBookPage {
        public List<TaskBookBean> books;
        public boolean isLastPage;

        public TaskBookPage(boolean isLastPage, List<TaskBookBean> bookList) {
            this.isLastPage = isLastPage;
            this.books = bookList;
        }

        public TaskBookPage() {
        }
    }
    

    public TaskPresenter() {
        api = DataApiManager.getInstance();
    }

    /**
     * 获取指定任务正在使用的书籍列表
     */
    public void loadTaskBooks(String taskId, int pageNo,int pageSize) {
        // Without network this returns silently: no error is posted, so the view gets no callback.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }

        // Sends taskId with an empty second argument and the caller's page number and size.
        api.fetchStudyRecords(taskId,"", pageNo,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TaskBookListResponse>() {

                    // Nothing is posted when the response or its data is null. An empty list is
                    // reported as the last page regardless of the server's paging, so page 3
                    // returning no books yields isLastPage true with an empty list. Otherwise the
                    // server's paging.isLastPage is passed on with the books.
                    @Override
                    public void onNext(TaskBookListResponse taskBookList) {
                        super.onNext(taskBookList);

                        if (taskBookList != null && taskBookList.data != null) {

                            List<TaskBookBean> bookList = taskBookList.data.list;
                            if (bookList.isEmpty()) {
                                postResult(new TaskBookPage(true, new ArrayList<>()));
                            } else {
                                postResult(new TaskBookPage(taskBookList.data.paging.isLastPage, bookList));
                            }
                        }
                    }
                });
    }

    /**
     * 获取任务详细信息
     */
    public void loadTaskDetail(String taskId) {
        // Without network this returns silently and posts nothing.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }


        api.fetchCourseById(taskId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TaskDetailResponse>() {
                    // Only a response with non-null data is posted, as the whole
                    // TaskDetailResponse. Errors are only logged here, so on failure the view gets
                    // no result or error from this method.
                    @Override
                    public void onNext(TaskDetailResponse taskObj) {
                        if (taskObj != null && taskObj.data != null) {
                            taskObj.data.taskContent = taskObj.data.taskContent;
                            postResult(taskObj);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test", "" + e.toString());
                    }
                });

    }

    /**
     * 获取老师请求进行的任务书籍
     */
    public void loadBookList() {
        // Without network this returns silently and posts nothing.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }

        api.fetchPendingTasks().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<RecentListResponse>() {

                    // The whole RecentListResponse is posted when it and its data are non-null.
                    // This observer does not override onError.
                    @Override
                    public void onNext(RecentListResponse recentRequests) {


                        if (recentRequests != null && recentRequests.data != null) {
                            postResult(recentRequests);
                        }
                    }
                });
    }

    /**
     * 检查指定书籍是否已有测试题，结果为 true 或 false
     */
    public void checkHasQuestions(String bookId) {
        // Posts an Exception with the message "net_error" rather than calling postNetworkError,
        // which is how this method and the publish methods below report missing network.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }

        // Requests page 1 with size 1, since a single question is enough to answer.
        api.fetchCommentPage(bookId, 1, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TypedPagedResponse>() {

                    // Posts TRUE only for code 200 with at least one question. A 200 with a null
                    // or empty list, or any other code, posts FALSE, while a transport failure
                    // goes to postError instead.
                    @Override
                    public void onNext(TypedPagedResponse resp) {
                        if (resp != null && resp.code == 200) {
                            List<QuestionInfo> list = resp.data.list;
                            if (list != null && list.size() > 0) {
                                postResult(Boolean.TRUE);
                                return;
                            }
                        }
                        postResult(Boolean.FALSE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    /**
     * Posts the stored comment with the same work_id if one exists, and otherwise posts the passed
     * comment itself, so the view always gets a comment unless work_id is empty. The lookup runs
     * on the calling thread.
     */
    public void loadComment(DBWorkComment comment) {
        if (TextUtils.isEmpty(comment.work_id)) {
            return;
        }

        DBWorkComment dbComment = LitePal.where("work_id=?", comment.work_id).findFirst(DBWorkComment.class);
        if (dbComment != null) {
            postResult(dbComment);
        } else {
            postResult(comment);
        }

    }


    /**
     * Reads the shared question tables through this class's queryLocalQuestions on the IO
     * scheduler and posts a QuestionPresenter.QuestionListResult on the main thread.
     */
    public void loadQuestions() {
        Observable.<QuestionPresenter.QuestionListResult>create(e -> queryLocalQuestions(e)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<QuestionPresenter.QuestionListResult>() {
            @Override
            public void onNext(QuestionPresenter.QuestionListResult l) {
                postResult(l);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
                Log.e("test", "" + e.toString());
            }
        });

    }

    /**
     * Saves on the IO scheduler and, on success, starts loadQuestions instead of posting a string,
     * so the view's next result is the reloaded list. A failed save posts the error and skips the
     * reload.
     */
    public void submitQuestions(List<QuestionInfo> questions) {
        Observable.<Boolean>create(e -> saveQuestionsAndEmit(questions, e)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Boolean>() {
            @Override
            public void onNext(Boolean emptyState) {
                // 数据保存完毕，接着重新加载一遍数据，并显示
                loadQuestions();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
            }
        });


    }

    /**
     * true is emitted only after saveQuestions returns, so the reload never starts after a save
     * that threw.
     */
    private void saveQuestionsAndEmit(List<QuestionInfo> questionList, Subscriber e) {
        saveQuestions(questionList);
        e.onNext(true);
    }

    /**
     * Delegates to the shared static save, which replaces every stored question and answer,
     * including those written through QuestionPresenter.
     */
    private void saveQuestions(List<QuestionInfo> questionList) {
        QuestionPresenter.saveQuestionsToDb(questionList);
    }

    /**
     * saveOrUpdate updates the rows whose work_id matches, or inserts the comment when none
     * matches. "comment_save" is then posted on the calling thread.
     */
    public void saveComment(DBWorkComment dbComment) {
        if (TextUtils.isEmpty(dbComment.work_id)) {
            return;
        }

        dbComment.saveOrUpdate("work_id=?", dbComment.work_id);
        postResult("comment_save");
    }

    public void updatePublish(TaskInfo info) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }
        // Posts "update_publish_success" only for code 200. Other codes post nothing, and this
        // observer does not override onError.
        api.submitReadingRecord(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MessageDetailResponse>() {

                    @Override
                    public void onNext(MessageDetailResponse resp) {
                        if (resp != null && resp.code == 200) {
                            postResult("update_publish_success");
                        }
                    }
                });
    }

    public void submitComment(ReviewRequest req) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }
        req.setComment(req.getComment());
        // Posts "comment_success" for code 200 and posts the error on failure. Any other code
        // posts nothing.
        api.submitHomework(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse resp) {
                        if (resp != null && resp.code == 200) {
                            postResult("comment_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    public void publishTask(ClassTaskInfo info) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }

        // Sends the ClassTaskInfo and posts "publish_success" for code 200. Other codes post
        // nothing, and failures post the error.
        api.fetchUserReadRecord(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MessageDetailResponse>() {

                    @Override
                    public void onNext(MessageDetailResponse resp) {
                        if (resp != null && resp.code == 200) {
                            postResult("publish_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    public void publishNewTask(TaskInfo info) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            postError(new Exception("net_error"));
            return;
        }

        // Sends the TaskInfo and posts "publish_new_task_success" for code 200. Other codes post
        // nothing, and failures post the error.
        api.saveReadingRecord(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MessageDetailResponse>() {

                    @Override
                    public void onNext(MessageDetailResponse resp) {
                        if (resp != null && resp.code == 200) {
                            postResult("publish_new_task_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    private void sendRequest(PushMessageRequest data) {

        // The response body is received and ignored, so a caller gets no result from this request.
        api.uploadAvatar(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ResponseBody>() {

                    @Override
                    public void onNext(ResponseBody st) {
                    }
                });
    }

    /**
     * Scans objs in order and returns true at the first entry whose id equals classesId. It
     * returns false for an empty list, and classesId must be non-null because equals is called on
     * it.
     */
    private boolean hasId(List<ClassCompletion> objs, String classesId) {
        for (int i = 0; i < objs.size(); i++) {
            if (classesId.equals(objs.get(i).id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes every stored comment with this work_id. An empty work_id deletes nothing.
     */
    private void deleteComment(DBWorkComment mComment) {
        if (TextUtils.isEmpty(mComment.work_id)) {
            return;
        }

        LitePal.deleteAll(DBWorkComment.class, "work_id=?", mComment.work_id);
    }

    /**
     * Performs the same rebuild as QuestionPresenter's reader, in findAll order. The difference is
     * that a null table read posts an empty QuestionListResult as a result rather than an error.
     */
    private void queryLocalQuestions(Subscriber e) {
        List<DBTaskQuestion> questions = LitePal.findAll(DBTaskQuestion.class);
        if (questions != null) {
            LogUtils.d("test", "questions != null");
            List<QuestionInfo> questionList = new ArrayList<>();
            for (DBTaskQuestion dbQuestion : questions) {
                // Runs one answer query per question, matched only by questionId.
                List<DBTaskQuestionAnswer> dbQuestionAnswers = LitePal.where("questionid=?", dbQuestion.getQuestionId()).find(DBTaskQuestionAnswer.class);
                List<QuestionOption> options = new ArrayList<>();
                for (DBTaskQuestionAnswer dbAnswer : dbQuestionAnswers) {
                    QuestionOption option = new QuestionOption(dbAnswer.getContent(),
                            dbAnswer.getIsCorrect(),
                            dbAnswer.getOptionId(),
                            dbAnswer.getOrderNo());
                    options.add(option);
                }

                QuestionInfo questionInfo = new QuestionInfo(dbQuestion.getBookdigestText(),
                        dbQuestion.getContent(),
                        dbQuestion.getCorrectAnswer(),
                        dbQuestion.getIsChoices(),
                        options,
                        dbQuestion.getOrderNo(),
                        dbQuestion.getQuestionId(),
                        dbQuestion.getResearchDimension());
                questionList.add(questionInfo);
            }
            // The count is the number of question rows read, not the number of options.
            e.onNext(new QuestionPresenter.QuestionListResult(questionList, questions.size()));
        } else {
            postResult(new QuestionPresenter.QuestionListResult());

        }
    }

    /**
     * Looks up the saved release for the current user and task type. taskType is turned into text
     * for the query argument, so 2 becomes "2".
     */
    public void loadLocalRelease(int taskType) {
        Observable.<DBTaskRelease>create(emitter -> {
            DBTaskRelease dbRelease = LitePal.where("user_id=? and task_type=?",
                    UserSession.getCurrentUser().userId,
                    taskType + "").findFirst(DBTaskRelease.class);

            // A release is emitted only when a row exists and its book_id is non-empty. Otherwise
            // nothing reaches the view, and errors below are only logged, not posted.
            if (dbRelease != null&&!TextUtils.isEmpty(dbRelease.book_id)) {
                Log.e("test",""+dbRelease.toString());
                emitter.onNext(dbRelease);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<DBTaskRelease>() {
                    @Override
                    public void onNext(DBTaskRelease dbTaskRelease) {
                        postResult(dbTaskRelease);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test",e.toString());
                    }
                });
    }

}
