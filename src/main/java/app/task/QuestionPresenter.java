/*
 * Loads, generates and stores question sets, and reports each outcome to the view through
 * postResult or postError from BasePresenter. Remote calls go through the api field after a
 * network check, run on the IO scheduler and deliver on the Android main thread. Local reads
 * rebuild QuestionInfo objects from DBTaskQuestion rows plus the DBTaskQuestionAnswer rows that
 * share their questionId. Every write path ends in saveQuestionsToDb, which replaces the whole
 * question and answer tables in one transaction, so each save overwrites whatever set was stored
 * before. Results are told apart by type or by fixed strings such as "Generate_Question_success"
 * and "Save_Question".
 */
package app.task;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.module.base.data.db.DBTaskQuestion;
import com.module.base.data.db.DBTaskQuestionAnswer;

import app.mvp.BasePresenter;
import app.form.validator.ValidatorHelper;
import app.form.validator.NetworkValidator;
import app.base.core.widget.state.empty.EmptyState;
import app.data.bean.QuestionInfo;
import app.data.bean.QuestionOption;
import app.data.remote.DataApiManager;
import app.api.response.TypedPagedResponse;
import app.net.util.ApiObserver;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.litepal.LitePal;

public class QuestionPresenter extends BasePresenter {

    /**
     * Remote data source for the network methods, assigned once in the constructor.
     */
    public DataApiManager api;

    /**
     * Value posted to the view after a local load: the rebuilt questions and a count. Both local
     * loaders pass the number of question rows as the count, not the number of options, so three
     * stored questions with four options each give count 3.
     */
    public static class QuestionListResult {
        public List<QuestionInfo> questions;
        public int count;

        public QuestionListResult(List<QuestionInfo> questionInfos, int count) {
            this.questions = questionInfos;
            this.count = count;
        }


        /**
         * Empty result with count 0, which loadQuestionsByOrder posts when the question table has
         * no rows.
         */
        public QuestionListResult() {
            this.questions = new ArrayList<>();
            this.count = 0;
        }
    }

    public QuestionPresenter() {
        api = DataApiManager.getInstance();
    }

    /**
     * 从服务器获取问题数据
     */
    public void loadRemoteQuestions(String bookId, int pageSize, int pageNo) {
        // Without network the request is never made, and the view receives only postNetworkError.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            postNetworkError();
            return;
        }

        // Fetches one page for bookId. pageSize and pageNo are passed through unchanged, so the
        // caller controls paging.
        api.fetchCommentPage(bookId, pageSize, pageNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TypedPagedResponse>() {

                    // Only a non-null response with code 200 is posted, and it is posted as the
                    // whole response object. A null response or any other code, for example 404,
                    // is posted as an EmptyState error.
                    @Override
                    public void onNext(TypedPagedResponse p) {
                        // 获取问题成功
                        if (p != null && p.code == 200) {
                            postResult(p);
                        } else {
                            postError(new EmptyState());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

    /**
     * 请求生成测试题，用于联系问题。
     */
    public void generateQuestions(int pageSize,String workID) {
        // Same connectivity gate as loadRemoteQuestions: without network nothing is requested or
        // stored.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            postNetworkError();
            return;
        }

        // doOnNext runs before observeOn, so saveRemoteQuestions writes to the database on the IO
        // thread and finishes before the success string is posted. An exception thrown while
        // saving reaches onError instead of onNext.
        api.fetchExamResults(workID,pageSize).doOnNext(r -> {
            saveRemoteQuestions(r);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TypedPagedResponse>() {

                    @Override
                    public void onNext(TypedPagedResponse p) {
                        // The fetched questions are not posted. The view gets only this fixed
                        // string and has to read the stored set through loadLocalQuestions or
                        // loadQuestionsByOrder.
                        postResult("Generate_Question_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test",""+e.toString());
                        postError(e);
                    }
                });
    }

    /**
     * 获取本地存储的问题信息
     */
    public void loadLocalQuestions() {
        // Wraps the synchronous database read in an Observable, so the queries run on the IO
        // scheduler and the result is posted on the main thread.
        Observable.<QuestionListResult>create(e -> queryLocalQuestions(e)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<QuestionListResult>() {
            @Override
            public void onNext(QuestionListResult l) {
                postResult(l);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
            }
        });

    }

    /**
     * 查询本地数据库中的数据
     *
     * @param e 异步操作的状态变化。
     */
    private void queryLocalQuestions(Subscriber e) {
        // findAll applies no ordering. loadQuestionsByOrder is the variant that sorts by orderno.
        List<DBTaskQuestion> questions = LitePal.findAll(DBTaskQuestion.class);
        if (questions != null) {
            List<QuestionInfo> questionList = new ArrayList<>();
            for (DBTaskQuestion dbQuestion : questions) {
                // Runs one answer query per question. Answers are matched only by questionId, so a
                // question with no matching answer rows gets an empty option list.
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
            e.onNext(new QuestionListResult(questionList, questions.size()));
        } else {
            postError(new EmptyState());
        }
    }

    /**
     * 加载本地存储的问题,按顺序排序后再加载。
     */
    public void loadQuestionsByOrder() {
        // Performs the same rebuild as queryLocalQuestions, but counts first. Zero rows emits an
        // empty QuestionListResult without running the find, and otherwise rows are read in
        // ascending orderno order.
        Observable.<QuestionListResult>create(e -> {

            int count = LitePal.count(DBTaskQuestion.class);
            if (count > 0) {
                List<DBTaskQuestion> questions =
                        LitePal.order("orderno").find(DBTaskQuestion.class);

                if (questions != null) {

                    List<QuestionInfo> questionList = new ArrayList<>();
                    for (DBTaskQuestion dbQuestion : questions) {
                        // Runs one answer query per question, matched by questionId, the same way
                        // as the unsorted loader.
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
                    // Here the count comes from the count query taken before the find, not from
                    // the list size.
                    e.onNext(new QuestionListResult(questionList, count));
                }
            } else if (count == 0) {
                e.onNext(new QuestionListResult());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<QuestionListResult>() {
            @Override
            public void onNext(QuestionListResult l) {
                postResult(l);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
            }
        });
    }

    /**
     * 保存修改后的问题，使用异步处理。
     */
    public void saveQuestions(List<QuestionInfo> questionList) {
        // Runs the replace-all save on the IO scheduler. The view receives "Save_Question" after
        // the transaction has ended, or the thrown error if saving failed.
        Observable.<Boolean>create(e -> saveQuestionsAndEmit(questionList, e)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                postResult("Save_Question");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
            }
        });
    }

    /**
     * 保存问题到本地数据库，并发送保存结果
     */
    private void saveQuestionsAndEmit(List<QuestionInfo> questionList, Subscriber e) {
        // true is emitted only after saveQuestionsToDb returns, so onNext never fires for a save
        // that threw.
        saveQuestionsToDb(questionList);
        e.onNext(true);
    }

    /**
     * 保存问题到本地数据库
     *
     * @param questionList 发送的数据信息
     */
    static void saveQuestionsToDb(List<QuestionInfo> questionList) {
        // Shared by saveQuestions, submitQuestions, saveRemoteQuestions and TaskPresenter.saveQuestions.
        // Answers key back to questions only through questionId, so two questions with the same id
        // would each load both option sets.
        List<DBTaskQuestion> dbQuestions = new ArrayList<>();
        // All entities are built before taking the lock, so the locked section and the transaction
        // cover only the database work.
        List<DBTaskQuestionAnswer> dbQuestionAnswers = new ArrayList<>();
        for (QuestionInfo questionInfo : questionList) {
            DBTaskQuestion dbTaskQuestion = new DBTaskQuestion(questionInfo.getBookdigestText(),
                    questionInfo.getContent(),
                    questionInfo.getCorrectAnswer(),
                    questionInfo.getIsChoices(),
                    questionInfo.getOrderNo(),
                    questionInfo.getQuestionId(),
                    questionInfo.getResearchDimension());
            dbQuestions.add(dbTaskQuestion);

            // 保存添加的题目信息
            List<QuestionOption> options = questionInfo.getOptionList();
            for (QuestionOption option : options) {
                // Each option becomes an answer row that carries its parent question's id, the
                // only link used when the questions are read back.
                DBTaskQuestionAnswer dbTaskQuestionAnswer = new DBTaskQuestionAnswer(questionInfo.getQuestionId(),
                        option.getContent(),
                        option.getIsCorrect(),
                        option.getOptionId(),
                        option.getOrderNo());
                dbQuestionAnswers.add(dbTaskQuestionAnswer);
            }
        }

        // The class lock serializes every caller of this static method, including TaskPresenter.
        // Two replace-all saves therefore cannot interleave their deletes and inserts.
        synchronized (QuestionPresenter.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            // setTransactionSuccessful is reached only if both deletes and both saveAll calls
            // return. Otherwise endTransaction in the finally block rolls back, and the previously
            // stored set is kept.
            db.beginTransaction();
            try {
                // 删除原来保存的数据，使用新的数据
                LitePal.deleteAll(DBTaskQuestion.class);
                LitePal.deleteAll(DBTaskQuestionAnswer.class);

                // 保存问题到本地数据库
                LitePal.saveAll(dbQuestions);
                LitePal.saveAll(dbQuestionAnswers);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 将从服务器获取的测试题保存到本地
     */
    private void saveRemoteQuestions(TypedPagedResponse response) {
        // A null response, null data, a null list or an empty list skips the save and keeps the
        // previously stored questions. For example, a reply with zero questions leaves the old set
        // in place, and generateQuestions still posts its success string.
        if (response != null && response.data != null) {
            List<QuestionInfo> list = response.data.list;
            if (list != null && list.size() > 0) {
                //将问题的结果保存到本地数据库中
                saveQuestionsToDb(response.data.list);
            }
        }
    }

    /**
     * 将老师修改后的问题保存到本地数据库
     */
    public void submitQuestions(List<QuestionInfo> questionList) {
        // Performs the same save as saveQuestions and differs only in posting
        // "Save_Question_Submit", which lets the view tell a submit from a plain save.
        Observable.<Boolean>create(e -> {
            saveQuestionsToDb(questionList);
            e.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                postResult("Save_Question_Submit");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postError(e);
            }
        });
    }
}
