/*
 * Turns a tapped message into navigation for the current user's role and reports whether it acted.
 * handleMessage checks whether the user is a student or a teacher. It then matches the message's
 * redirect URL or targetAction against fixed action lists and string constants, and opens a web
 * page or routed activity, for some actions only after an API fetch returns. When it navigates and
 * the message is unread, it marks it read: through markMessagesRead and sendReadMarks for a single
 * message, or markGroupRead for a grouped one. Requests run on the IO scheduler and deliver
 * results on the main thread.
 */
package app.data.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.base.base.EasyWebActivity;
import com.module.base.presenter.activity.web.SingleWebActivity;

import app.api.response.CommentResponse;
import app.api.response.MessageListResponse.MessageListData.MessageItem;
import app.api.response.ReactionResponse;
import app.api.response.ReactionResponse.ReactionData;
import app.api.response.ReportResponse2;
import app.api.response.TaskDetailResponse;
import app.config.UserSession;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.model.request.GroupUserRequest;
import app.model.request.MessageBatchRequest;
import app.net.util.ApiObserver;
import app.webpath.WebAppUrls;
import app.base.net.BaseResponse;
import d.n.a.e.model.EvalTransBean;

import app.base.core.router.ActivityNav;
import app.base.AppContext;
import app.base.core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息跳转页面的逻辑
 */
public class MessageRedirector {
    /**
     * Shared API client; every request in this class goes through it.
     */
    public DataApiManager api = DataApiManager.getInstance();
    private String userId;

    /**
     * Reads the user id once, so a current user must exist when the redirector is built. Requests
     * below use this captured id, while the personal-space links in handleMessage read the session
     * again at click time.
     */
    public MessageRedirector() {
        userId = UserSession.getCurrentUser().userId;
    }

    /**
     * Looks up the plan by id and opens either the final or the normal checkpoint page, both with
     * FROM set to 2 and the response data as DATA. With no data or an empty id it opens the
     * empty-message page titled 伴读计划详情.
     */
    private void openReadingPlan(Context context,String id) {
        //判断是否存在
        api.fetchKeywordList(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ReportResponse2>() {
                    @Override
                    public void onNext(ReportResponse2 reportResponse) {
                        // The id is checked only after the request returns, so an empty id still
                        // triggers the fetch and then falls through to the empty page.
                        if (reportResponse != null && reportResponse.data != null && !TextUtils.isEmpty(id)) {
                            if (reportResponse.data.isFinal()) {
                                Postcard router = ARouter.getInstance().build("/module_with_read/activity/FinalCheckPointInfoActivity");
                                router.withInt("FROM",2);
                                router.withSerializable("DATA", reportResponse.data);
                                ActivityNav.navigate(context, router);
                            } else {
                                Postcard router = ARouter.getInstance().build("/module_with_read/activity/NormalCheckPointInfoActivity");
                                router.withInt("FROM",2);
                                router.withSerializable("DATA", reportResponse.data);
                                ActivityNav.navigate(context, router);
                            }
                        } else {
                            ActivityNav.navigate(context, ARouter.getInstance().build("/module_message/activity/MessageEmptyActivity").withString("TITLE", "伴读计划详情"));
                        }
                    }
                });
    }

    /**
     * Posts to the main looper so the toast and startActivity run on the UI thread even when
     * called from a background callback. NEW_TASK is required because the start goes through the
     * application context rather than an activity. The login screen is resolved from an implicit
     * action string.
     */
    private static void forceLogout() {
        new Handler(AppContext.getInstance().getContext().getMainLooper()).post(() -> {
            ToastUtils.getInstance().show("您的账号已经退出，请重新登录");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.module.base.presenter.activity.login.LoginActivity");
            AppContext.getInstance().getContext().startActivity(intent);
        });
    }

    private void sendReadMarks(MessageBatchRequest request) {
        // An empty id list sends nothing; this happens when markMessagesRead was given only
        // already-read items.
        if (request.idList.size() <= 0) {
            return;
        }
        // Both callbacks are empty, so a failed read mark is dropped without retry or notice.
        api.submitGradeRequest(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 标记整个群为已读
     */
    private void markGroupRead(GroupUserRequest request) {
        // Marks every message of the group as read for the captured user; the result and any error
        // are ignored.
        api.saveDraft(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody result) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 老师处理任务跳转
     */
    public void openTaskPage(Context context, ReactionResponse response) {
        // Requires response.data to be non-null, since data.taskId is read before the request;
        // handleMessage ensures this by checking the data first. If the network validator reports
        // an error, the method stops without any feedback.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }
        api.fetchCourseById(response.data.taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TaskDetailResponse>() {
                    @Override
                    public void onNext(TaskDetailResponse taskDetailResponse) {
                        ReactionData data = response.data;
                        // An ifReaction of 0 opens the reader detail page and any other value
                        // opens the homework detail page. Both URLs combine the reaction ids with
                        // the fetched task detail.
                        if (data.ifReaction == 0) {
                            EasyWebActivity.start(context, WebAppUrls.buildTeaReaderDetailUrl(data.taskId, data.bookInfoId, data.dynamicId, data.userId, taskDetailResponse));
                        } else {
                            EasyWebActivity.start(context, WebAppUrls.buildTeaHomeworkDetailUrl(data.taskId, data.bookInfoId, data.dynamicId, data.userId, taskDetailResponse));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请求数据错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 各种消息跳转的时候的处理，
     *
     * @return 没有跳转的时候返回false，否则返回true，表示这个消息已经被处理过了
     */
    public boolean handleMessage(Context context, MessageItem item) {
        // The student and teacher branches share one shape: reject account messages, pick a
        // target, show a toast and return false if nothing matches, else mark the message read and
        // return true. True means navigation started, not that it succeeded, because the async
        // branches can still end on a toast or an empty page. The item must be non-null.
        if (UserSession.getCurrentUser().isStu()) {
            //学生的逻辑
            if ("System_Account".equals(item.targetAction) || "Warning_Ban".equals(item.targetAction)) {
                return false;
            }
            // An explicit web redirect takes precedence over targetAction; a type of 2 with an
            // empty URL falls through to the action checks.
            if (item.redirectType == 2 && !TextUtils.isEmpty(item.redirectUrl)) {
                EasyWebActivity.startWithNavBar(context, item.redirectUrl, true);
            } else if (taskActions.contains(item.targetAction)) {
                api.fetchPoints(item.targetId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ApiObserver<ReactionResponse>() {
                            @Override
                            public void onNext(ReactionResponse reactionResponse) {
                                // A response without data means the task is gone, so the student
                                // sees a deletion toast instead of a page.
                                if (reactionResponse != null && reactionResponse.data != null) {
                                    ReactionData data = reactionResponse.data;
                                    EasyWebActivity.start(context,WebAppUrls.buildStuDetailUrl(data.taskId, data.bookInfoId));
                                }else {
                                    ToastUtils.getInstance().show("该任务已被教师删除");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            } else if (reviewActions.contains(item.targetAction)) {
                api.fetchBookNotes(item.targetId, userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ApiObserver<CommentResponse>() {
                            @Override
                            public void onNext(CommentResponse commentResponse) {
                                // Building the comment URL needs both the commented-on id from the
                                // response and the message's targetId. If either is missing, the
                                // empty page titled 书评详情 opens instead.
                                if (commentResponse != null && commentResponse.data != null && !TextUtils.isEmpty(commentResponse.data.beCommentedId) && !TextUtils.isEmpty(item.targetId)) {
                                    EasyWebActivity.start(context, WebAppUrls.buildBookCommentUrl(commentResponse.data.beCommentedId, item.targetId));
                                } else {
                                    ActivityNav.navigate(context, ARouter.getInstance().build("/module_message/activity/MessageEmptyActivity").withString("TITLE", "书评详情"));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });

            } else if (planActions.contains(item.targetAction)) {
                // Plan messages are resolved only in the student branch.
                openReadingPlan(context, item.targetId);
            } else if ("System_Resourse_Update_Aduiobook".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildAudiobookListUrl());
            } else if ("System_Resourse_Update_Ebook".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildAllBooksUrl());
            } else if ("System_Release_Note".equals(item.targetAction) || "System_Activity_Notice".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildInformationDetailUrl(item.id));
            } else if ("Task_Student_Article_Appraising".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildWorksDetailUrl(item.targetId));
            } else if (!TextUtils.isEmpty(item.targetAction) && item.targetAction.startsWith("Reward_Medal")) {
                //我的勋章的跳转
                EasyWebActivity.start(context, WebAppUrls.buildPersonalSpaceUrl(UserSession.getCurrentUser().userId));
            } else if (!TextUtils.isEmpty(item.targetAction) && item.targetAction.startsWith("Myspace_Support")) {
                EasyWebActivity.start(context, WebAppUrls.buildPersonalSpaceUrl(UserSession.getCurrentUser().userId));
            } else if (TextUtils.equals("Task_Student_Evaluation", item.targetAction)) {//跳转评价页面
                EvalTransBean transBean = new EvalTransBean();
                transBean.from = 4;
                ActivityNav.navigate(context, ARouter.getInstance().build("/module_eval/activity/EvalListActivity").withSerializable("KEY_TRANS", transBean));
            } else {
                // Unmatched actions show a hint toast and return false before the read marking
                // below, so no read request is sent.
                Toast.makeText(context, "快去阅读器查看详情吧！", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Read marking runs as soon as navigation starts, without waiting for the async
            // fetches, so a message is marked read even if its fetch later fails. For example, an
            // unread message without a groupId is sent as a one-item list, giving one id. An
            // unread message with a groupId is sent as a group request for that group and the
            // captured userId.
            if (item.messageStatus == 0) {
                if (TextUtils.isEmpty(item.groupId)) {
                    List<MessageItem> messageItems = new ArrayList<>();
                    messageItems.add(item);
                    markMessagesRead(messageItems);
                } else {
                    GroupUserRequest request = new GroupUserRequest(item.groupId, userId);
                    markGroupRead(request);
                }
            }
            return true;
        } else if (UserSession.getCurrentUser().isTea()) {
            //老师的逻辑
            if ("System_Account".equals(item.targetAction) || "Warning_Ban".equals(item.targetAction)) {
                return false;
            }
            Log.e("test", "bean.targetAction:" + item.targetAction);
            if (item.redirectType == 2 && !TextUtils.isEmpty(item.redirectUrl)) {
                // Teachers open redirect URLs in SingleWebActivity, whereas students get the page
                // with a nav bar.
                SingleWebActivity.start(context, item.redirectUrl);
            } else if (taskActions.contains(item.targetAction)) {
                api.fetchPoints(item.targetId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ApiObserver<ReactionResponse>() {
                            @Override
                            public void onNext(ReactionResponse reactionResponse) {
                                if (reactionResponse != null && reactionResponse.data != null) {
                                    // Teachers do not go straight to a page. The response is first
                                    // passed through openTaskWithVerify, which then calls
                                    // openTaskPage with it.
                                    openTaskWithVerify(context, item.targetId, reactionResponse);
                                } else {
                                    ToastUtils.getInstance().show("该任务不存在！");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(context, "请求数据错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        });

            } else if (reviewActions.contains(item.targetAction)) {
                api.fetchBookNotes(item.targetId, userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ApiObserver<CommentResponse>() {
                            @Override
                            public void onNext(CommentResponse commentResponse) {
                                if (commentResponse != null && commentResponse.data != null && !TextUtils.isEmpty(commentResponse.data.beCommentedId) && !TextUtils.isEmpty(item.targetId)) {
                                    EasyWebActivity.start(context, WebAppUrls.buildBookCommentUrl(commentResponse.data.beCommentedId, item.targetId));
                                } else {
                                    ActivityNav.navigate(context, ARouter.getInstance().build("/module_message/activity/MessageEmptyActivity").withString("TITLE", "书评详情"));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            } else if ("System_Resourse_Update_Aduiobook".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildAudiobookListUrl());
            } else if ("System_Resourse_Update_Ebook".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildAllBooksUrl());
            } else if ("System_Release_Note".equals(item.targetAction) || "System_Activity_Notice".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildInformationDetailUrl(item.id));
            } else if ("Task_Student_Article_Appraising".equals(item.targetAction)) {
                EasyWebActivity.start(context, WebAppUrls.buildWorksDetailUrl(item.targetId));
            } else {
                // The teacher branch has no plan, medal, space-support or evaluation cases, so
                // those actions reach this toast and return false for teachers.
                Toast.makeText(context, "快去阅读器查看详情吧！", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (item.messageStatus == 0) {
                if (TextUtils.isEmpty(item.groupId)) {
                    List<MessageItem> messageItems = new ArrayList<>();
                    messageItems.add(item);
                    markMessagesRead(messageItems);
                } else {
                    GroupUserRequest request = new GroupUserRequest(item.groupId, userId);
                    markGroupRead(request);
                }
            }
            return true;
        }
        // Reached when the user is neither a student nor a teacher; the message is not touched.
        return false;
    }

    /**
     * Requests a token for the task and ignores its content. Any successful reply opens the task
     * page with the reaction response passed through unchanged, and an error only shows a toast.
     * taskId is used only for this token request.
     */
    public void openTaskWithVerify(Context context, String taskId, ReactionResponse reactionResponse) {
        api.fetchSessionToken(taskId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse2) {
                        openTaskPage(context, reactionResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请求数据错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 把列表中未读的消息标记为已读
     */
    public void markMessagesRead(List<MessageItem> messageItems) {
        // Empty input returns at once. Non-empty input with no unread items builds a request with
        // an empty id list, which sendReadMarks then drops.
        if (messageItems.size() <= 0) {
            return;
        }
        MessageBatchRequest request = new MessageBatchRequest(-2, userId);
        for (MessageItem messageItem : messageItems) {
            // Only items with status 0 are collected; for items with statuses 0, 1 and 0, two ids
            // go out in one batch.
            if (messageItem.messageStatus == 0) {
                request.idList.add(messageItem.id);
            }
        }
        this.sendReadMarks(request);
    }

    /**
     * 跳转到任务页
     */
    private static final List<String> taskActions = new ArrayList<String>() {{
        // Membership is tested only with contains, so entry order has no effect and a repeated
        // entry changes nothing.
        add("Task_Student_Push1");
        add("Task_Student_Push2");
        add("Task_Student_Push3");
        add("Task_Student_Comment");
        add("Task_Teacher_Submit");
        add("Task_Student_Urge1");
        add("Task_Student_Urge2");
        add("Task_Student_Urge3");
        add("Parent_Task_Comment");
        add("Parent_Task_Support");
        add("Task_Teacher_Submit");
    }};

    /**
     * 书评相关
     */
    private static final List<String> reviewActions = new ArrayList<String>() {{
        // Review actions fetch the note for the message's target and the captured user before
        // opening the book comment page.
        add("Review_Article_Reply");
        add("Review_Comment_Reply");
        add("Review_Article_Support");
    }};

    /**
     * 伴读计划相关
     */
    private static final List<String> planActions = new ArrayList<String>() {{
        // These plan actions are used only in the student branch, which routes them to
        // openReadingPlan.
        add("Task_Student_Plan_Push");
        add("Task_Student_Plan_Urge");
    }};

}
