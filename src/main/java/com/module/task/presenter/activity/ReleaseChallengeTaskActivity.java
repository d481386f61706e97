/*
 * Screen for creating or editing a challenge task: pick a book, select questions, set an end date,
 * then publish. The "from" extra picks the mode. Create mode works on a local draft through
 * TaskReleaseManager and loads books and the local release. Edit mode loads the task from the
 * server and binds the title bar only after the details arrive. Presenter results come in through
 * onResult, sorted by type. A book chosen in another screen arrives as EventBus code 10006, which
 * resets the question data. questionIds holds the joined ids of the selected questions and must be
 * non-empty before a new task is published.
 */
package com.module.task.presenter.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.db.DBTaskQuestion;
import com.module.base.data.db.DBTaskQuestionAnswer;
import com.module.base.data.db.DBTaskRelease;
import com.module.base.data.tea.TaskBookBean;
import com.module.task.R;

import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.base.text.StringListUtils;
import app.frame.core.dialog.DialogHelper;
import app.base.core.util.ToastUtils;
import app.config.UserSession;
import app.data.bean.QuestionInfo;
import app.book.TaskReleaseManager;
import app.task.event.EventPoster;
import app.model.request.TaskInfo;
import app.api.response.RecentListResponse;
import app.api.response.TaskDetailResponse;
import app.task.QuestionPresenter;
import app.task.TaskPresenter;
import app.task.view.ReleaseChallengeTaskActivity2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * 发布挑战任务
 */
@Route(path = "/module_task/activity/ReleaseChallengeTaskActivity")
public class ReleaseChallengeTaskActivity extends ActivityPresenter<TaskPresenter, ReleaseChallengeTaskActivity2> {

    /**
     * Compared with the resultCode of returning activities in onActivityResult, not with the
     * request code.
     */
    public static final int REQUEST_SELECT_QUESTION = 200;
    public static final int REQUEST_REFRESH = 201;
    public static final int TYPE_CHALLENGE = 2;

    public static final int FROM_CREATE = 0;//来自创建
    public static final int FROM_EDIT = 1;//来自编辑
    private DatePickerDialog datePicker;
    /**
     * Joined ids of the selected questions; empty means no questions are selected, which blocks
     * publishing a new task.
     */
    private String questionIds = "";
    private List<QuestionInfo> selectedQuestions = new ArrayList<>();
    private int fromType;
    /**
     * Shows the chosen date as yyyy.MM.dd, the format getPickerDate parses back, and stores its
     * milliseconds as the draft's end time.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);

            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            String dateStr = format.format(calendar.getTimeInMillis());

            getViewDelegate().setEndDate(dateStr);
            TaskReleaseManager.getInstance().updateEndTime(calendar.getTimeInMillis());
        }
    };


    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<ReleaseChallengeTaskActivity2> getViewClass() {
        return ReleaseChallengeTaskActivity2.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        // Registered here and unregistered in onRelease so that book-selection events reach
        // onMessageEvent while the screen exists.
        EventBusHelper.getDefault().register(this);
        initMode();

        setViewsGone();

    }

    @Override
    public void onRelease() {
        super.onRelease();
        EventBusHelper.getDefault().unregister(this);
    }

    private void initMode() {
        // A missing "from" extra counts as create mode.
        fromType = getIntent().getIntExtra("from", FROM_CREATE);

        if (fromType != FROM_CREATE) {
            if (fromType == FROM_EDIT) {
                // Edit mode turns the draft manager off and waits for the task details.
                // bindClickListeners runs from onResult once the TaskDetailResponse arrives.
                TaskReleaseManager.setEnable(false);
                String taskId = getIntent().getStringExtra("task_id");
                getPresenter().loadTaskDetail(taskId);
            }

        } else {
            // Create mode turns the draft manager on, loads the challenge-type draft, the local
            // release and the book list, sets the start date to today and binds the title bar
            // right away.
            TaskReleaseManager.setEnable(true);
            TaskReleaseManager.getInstance().loadTaskType(TYPE_CHALLENGE);
            getPresenter().loadLocalRelease(TYPE_CHALLENGE);
            getPresenter().loadBookList();

            getViewDelegate().setStartDateToday();

            bindClickListeners();
        }
    }

    @Override
    public <T> void onResult(T data) {
        if (data instanceof String) {
            String text = (String) data;

            switch (text) {
                // A new task deletes the local draft, posts event 10007 and closes without a
                // result code.
                case "publish_new_task_success":
                    TaskReleaseManager.getInstance().deleteRelease();
                    ToastUtils.getInstance().show("发布成功");
                    notifyPublishNew();
                    finish();
                    break;
                case "publish_success":
                // Both publish and update delete the draft, return 101 to the caller and post
                // event 10003.
                case "update_publish_success":
                    TaskReleaseManager.getInstance().deleteRelease();
                    ToastUtils.getInstance().show("发布成功");
                    setResult(101);
                    notifyPublishUpdated();
                    finish();
                    break;
                default:
                    break;
            }

        } else if (data instanceof TaskDetailResponse) {
            TaskDetailResponse taskDetailResponse = (TaskDetailResponse) data;

            getViewDelegate().fillFromTask(taskDetailResponse);
            bindClickListeners();
        } else if (data instanceof Boolean) {
            // A Boolean result only toggles whether the question area is visible.
            boolean visible = (boolean) data;

            getViewDelegate().setQuestionVisible(visible);
        } else if (data instanceof DBTaskRelease) {
            DBTaskRelease release = (DBTaskRelease) data;

            getViewDelegate().fillFromRelease(release);

        } else if (data instanceof QuestionPresenter.QuestionListResult) {
            QuestionPresenter.QuestionListResult result = (QuestionPresenter.QuestionListResult) data;

            // The questions are kept for the next submitQuestions call and turned into
            // questionIds.
            selectedQuestions = result.questions;
            onQuestionsSelected(result);

        } else if (data instanceof RecentListResponse) {
            RecentListResponse response = (RecentListResponse) data;
            getViewDelegate().setClassList(response.data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a child screen returns REQUEST_SELECT_QUESTION, the stored questions are sent;
        // REQUEST_REFRESH reloads the question list.
        if (resultCode == REQUEST_SELECT_QUESTION) {
            getPresenter().submitQuestions(selectedQuestions);
        } else if (resultCode == REQUEST_REFRESH) {
            getPresenter().loadQuestions();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        // The submit button id asks for confirmation before changing the book; publishing itself
        // happens through the title bar's right button.
        if (id == R.id.btn_submit) {
            confirmChangeBook();

        } else if (id == R.id.ll_task_date_end) {
            showDatePicker();

        } else if (id == R.id.ll_add_book) {
            // The session flag is set before the book picker opens; the chosen book comes back as
            // event 10006.
            UserSession.sTaskReleaseByQuestions = true;
            TaskAddBookActivity.start(this);

        } else if (id == R.id.btn_change_question) {
            TaskQuSelectActivity.start(this, getViewDelegate().getBookInfoId());

        } else if (id == R.id.btn_select_question) {
            // The select button opens question selection only when the view reports the task as
            // published.
            if (getViewDelegate().isPublished()) {
                TaskQuSelectActivity.start(this, getViewDelegate().getBookInfoId());
            }

        }
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
        getViewDelegate().getTitleView().enableRightClick();
    }

    private void onCancelClick(View v) {
        confirmCancelPublish();
    }

    private void onSubmitClick(View v) {
        // A null buildRequest means the form is incomplete. In every failure path the right button
        // is re-enabled so that the user can try again.
        if (getViewDelegate().buildRequest() != null) {
            if (TextUtils.isEmpty(questionIds)) {
                ToastUtils.getInstance().show("请完成选题后发布任务");
                getViewDelegate().getTitleView().enableRightClick();
                return;
            }
            getPresenter().publishNewTask(fillQuestionIds(getViewDelegate().buildRequest()));
        } else
            getViewDelegate().getTitleView().enableRightClick();
    }

    private TaskInfo fillQuestionIds(TaskInfo taskInfo) {
        // Every publish or update request gets ifReaction 2 and the current questionIds.
        taskInfo.setIfReaction(2);
        taskInfo.setQuestionIds(questionIds);
        return taskInfo;
    }

    private void onDiscardClick(View v) {
        confirmDiscard();
    }

    private void onSaveClick(View v) {
        if (getViewDelegate().buildRequest() != null) {
            getPresenter().updatePublish(fillQuestionIds(getViewDelegate().buildRequest()));
        } else
            getViewDelegate().getTitleView().enableRightClick();
    }

    private void onChangeBookConfirm(DialogInterface dialog, int which) {
        // This dialog lists "取消" before "确定", so item 1 is the confirm choice here.
        if (which == 1) {
            TaskAddBookActivity.start(this);
        }
    }

    private void onDiscardConfirm(DialogInterface dialog, int which) {
        // The discard and cancel dialogs list "确定" first, so item 0 confirms them.
        if (which == 0) {
            finish();
        }
    }

    private void onCancelPublishConfirm(DialogInterface dialog, int which) {
        if (which == 0) {
            // Cancelling a new task also deletes the local draft; discarding an edit leaves it
            // alone.
            TaskReleaseManager.getInstance().deleteRelease();
            finish();
        }
    }

    private void onQuestionsSelected(QuestionPresenter.QuestionListResult result) {
        // Example: two selected questions show a count of 2 and join their ids into questionIds.
        // An empty result resets the count to 0 and questionIds to "". Either way the draft's
        // question list is updated.
        if (result.questions.size() > 0) {
            List<String> qualitiesIds = new ArrayList<>();

            for (QuestionInfo info : result.questions) {
                qualitiesIds.add(info.getQuestionId());
            }

            getViewDelegate().updateQuestionCount(qualitiesIds.size());

            questionIds = StringListUtils.join(qualitiesIds);

        } else {
            getViewDelegate().updateQuestionCount(0);
            questionIds = "";
        }

        TaskReleaseManager.getInstance().updateTaskQus(questionIds);
    }

    @Subscribe
    public void onMessageEvent(EventHolder holder) {
        // Code 10006 carries the TaskBookBean chosen in the book picker. The right button is
        // re-enabled in every case, even when the same book is chosen again and nothing else
        // changes.
        if (holder.code == 10006) {
            getViewDelegate().getTitleView().enableRightClick();
            TaskBookBean data = (TaskBookBean) holder.payload;
            if (getViewDelegate().isSameBook(data)) {
                return;
            }

            // A different book clears the selected ids and the locally stored questions and
            // answers, then starts a fresh challenge draft before showing the book.
            clearQuestionData();
            TaskReleaseManager.getInstance().createRelease(TYPE_CHALLENGE);
            getViewDelegate().onBookSelected(data);
        }
    }

    /**
     * 切换书籍时，清除本地的选题数据
     */
    private void clearQuestionData() {
        questionIds = "";
        LitePal.deleteAll(DBTaskQuestion.class);
        LitePal.deleteAll(DBTaskQuestionAnswer.class);
    }

    private void setViewsGone() {
        // Create mode listens to all five controls; edit mode only lets the end date change.
        if (fromType == FROM_CREATE) {
            setClickListeners(
                    R.id.btn_submit,
                    R.id.ll_task_date_end,
                    R.id.ll_add_book,
                    R.id.btn_change_question,
                    R.id.btn_select_question

            );
        } else if (fromType == FROM_EDIT) {
            setClickListeners(
                    R.id.ll_task_date_end
            );
        }
    }

    private void bindClickListeners() {
        View.OnClickListener leftListener, rightListener;

        if (fromType == FROM_CREATE) {
            leftListener = this::onCancelClick;
            rightListener = this::onSubmitClick;
        } else if (fromType == FROM_EDIT) {
            leftListener = this::onDiscardClick;
            rightListener = this::onSaveClick;
        } else {
            // Any mode other than create or edit closes the screen instead of binding a title bar.
            finish();
            return;
        }
        getViewDelegate().setTitleBar(leftListener, rightListener, fromType);
    }


    private void confirmChangeBook() {
        new DialogHelper.Builder(this)
                .setOnItemClickListener(this::onChangeBookConfirm)
                .setItems(new String[]{"取消", "确定"})
                .setMessage("确定要更换书籍吗？更换书籍后，本页面的编辑内容将会被重置！")
                .show();
    }

    private void showDatePicker() {
        // While the picker is showing, another tap does nothing; it can only be closed with its
        // own buttons.
        if (datePicker != null && datePicker.isShowing())
            return;

        datePicker = new DatePickerDialog(this, dateSetListener,
                getPickerDate()[0], getPickerDate()[1], getPickerDate()[2]);
        datePicker.setCanceledOnTouchOutside(false);
        datePicker.setCancelable(false);

        datePicker.show();
        DatePicker dp = datePicker.getDatePicker();
        // The earliest date is 86,400,000 ms (24 h) from now, so today cannot be chosen.
        dp.setMinDate(System.currentTimeMillis() + 86400000L);
        Calendar c = Calendar.getInstance();
        // The lenient Calendar turns day 0 of the first month of 2100 into the last day of 2099,
        // which becomes the upper limit.
        c.set(2100, 0, 0, 0, 0, 0);
        dp.setMaxDate(c.getTimeInMillis());
    }

    private int[] getPickerDate() {
        String endDate = getViewDelegate().getEndDateText();
        if (!TextUtils.isEmpty(endDate)) {
            // Reads back the yyyy.MM.dd text. The month is lowered by one because the picker
            // counts months from zero, so "03" becomes 2. Text that is empty or does not have
            // three parts falls back to today.
            String[] dates = endDate.split("\\.");
            if (dates.length == 3) {
                return new int[]{
                        Integer.parseInt(dates[0]),
                        Integer.parseInt(dates[1]) - 1,
                        Integer.parseInt(dates[2])
                };
            }
        }
        return getCurrentDate();
    }

    private int[] getCurrentDate() {
        Calendar calendar = Calendar.getInstance();

        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        };
    }

    /**
     * 确认放弃编辑已发布的任务
     */
    private void confirmDiscard() {
        new DialogHelper.Builder(this)
                .setOnItemClickListener(this::onDiscardConfirm)
                .setItems(new String[]{"确定", "取消"})
                .setMessage("确定放弃编辑该任务？")
                .show();
    }

    /**
     * 确认取消发布任务，取消后删除本地保存的任务
     */
    private void confirmCancelPublish() {
        new DialogHelper.Builder(this)
                .setOnItemClickListener(this::onCancelPublishConfirm)
                .setItems(new String[]{"确定", "取消"})
                .setMessage("取消发布任务后，所输入的任务信息将会被清空，是否取消发布任务？")
                .show();
    }

    private void notifyPublishNew() {
        EventPoster.postEventCode10007();
    }

    private void notifyPublishUpdated() {
        EventPoster.postEventCode10003();
    }

    /**
     * Starts create mode without expecting a result.
     */
    public static void startForNew(Context context) {
        Intent intent = new Intent(context, ReleaseChallengeTaskActivity.class);
        intent.putExtra("from", FROM_CREATE);

        context.startActivity(intent);
    }

    /**
     * Starts edit mode for a result; the caller receives 101 after a successful update.
     */
    public static void startForEdit(Activity context, String taskId, int requestCode) {
        Intent intent = new Intent(context, ReleaseChallengeTaskActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from", FROM_EDIT);

        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back never closes the screen directly: it opens the cancel or discard dialog for the
        // current mode and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromType == FROM_CREATE) {
                confirmCancelPublish();
            } else if (fromType == FROM_EDIT) {
                confirmDiscard();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
