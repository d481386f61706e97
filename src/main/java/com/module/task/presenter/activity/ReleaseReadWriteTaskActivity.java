/*
 * Runs the screen that creates or edits a task of type 1, reading the "from" extra to choose the
 * mode. In create mode the TaskPresenter loads a local draft and the book list. In edit mode,
 * started through startForEdit, it loads one task's detail. Each result reaches onSuccess, which
 * sorts it by runtime type into the ReleaseTaskActivity view delegate. The picked end date and
 * newly chosen books go to the TaskReleaseManager singleton. Book choices come in as event-bus
 * events with code 10006, so bus registration is tied to onInit and onRelease.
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

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.data.db.DBTaskRelease;
import com.module.base.data.tea.TaskBookBean;
import com.module.task.R;

import app.base.core.dialog.OptionDialog;
import app.base.core.util.ToastUtils;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.config.UserSession;
import app.model.request.TaskInfo;
import app.api.response.TaskDetailResponse;
import app.api.response.RecentListResponse;
import app.book.TaskReleaseManager;
import app.task.event.EventPoster;
import app.task.TaskPresenter;
import app.task.view.ReleaseTaskActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Route(path = "/module_task/activity/ReleaseReadWriteTaskActivity")
public class ReleaseReadWriteTaskActivity extends ActivityPresenter<TaskPresenter, ReleaseTaskActivity> {
    /**
     * fromMode holds one of these two values, taken from the "from" extra. It picks the title
     * actions, the clickable ids and the dialog the back key shows.
     */
    public static final int FROM_CREATE = 0;
    public static final int FROM_EDIT = 1;
    private int fromMode;

    /**
     * Type code 1 passed to loadTaskType, loadLocalRelease and createRelease, so drafts made here
     * are tagged as this task type.
     */
    public static final int TYPE_READ_WRITE = 1;

    /**
     * Held so showDatePicker returns early while a picker is already on screen.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Setting only year, month and day keeps the current time of day in the millis sent to
     * updateEndTime. The yyyy.MM.dd text is what getSelectedDate splits on dots.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);

            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            String date = formatDate.format(calendar.getTimeInMillis());
            getViewDelegate().setEndDate(date);
            TaskReleaseManager.getInstance().updateEndTime(calendar.getTimeInMillis());
        }
    };

    /**
     * Always sets the reaction flag to 1 and clears the question ids on the delegate's request
     * before it is published or updated. The same object is changed and returned.
     */
    private TaskInfo resetTaskReaction(TaskInfo request) {
        request.setIfReaction(1);
        request.setQuestionIds("");
        return request;
    }

    /**
     * Returns {year, 0-based month, day} for now, the order DatePickerDialog's constructor takes.
     */
    private int[] getToday() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{(calendar.get(Calendar.YEAR)), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Parses the end-date text into {year, 0-based month, day}. For example, parts year, 07 and 01
     * give month 6. Empty text, or anything other than three dot-separated parts, falls back to
     * today. A non-numeric part makes parseInt throw.
     */
    private int[] getSelectedDate() {
        String endDate = getViewDelegate().getEndDateText();

        if (!TextUtils.isEmpty(endDate)) {
            String[] days = endDate.split("\\.");
            if (days.length == 3) {
                int year = Integer.parseInt(days[0]);
                int month = Integer.parseInt(days[1]) - 1;
                int day = Integer.parseInt(days[2]);
                return new int[]{year, month, day};
            }
        }
        return getToday();
    }

    /**
     * Create mode is the default when "from" is absent. It enables the manager and starts the
     * draft and book-list loads, whose results land in onSuccess, then binds buttons at once. Edit
     * mode disables the manager and waits for the task detail before binding buttons.
     */
    private void initTask() {
        fromMode = getIntent().getIntExtra("from", FROM_CREATE);
        if (fromMode == FROM_CREATE) {
            TaskReleaseManager.setEnable(true);
            TaskReleaseManager.getInstance().loadTaskType(TYPE_READ_WRITE);
            getPresenter().loadLocalRelease(TYPE_READ_WRITE);
            getPresenter().loadBookList();

            getViewDelegate().setStartDateToday();
            // create mode
            bindTaskButtons();
        } else if (fromMode == FROM_EDIT) {
            TaskReleaseManager.setEnable(false);
            // edit mode
            getPresenter().loadTaskDetail(getIntent().getStringExtra("task_id"));
        }
    }

    private void onCancelClick(View v) {
        showCancelDialog();
    }

    /**
     * Publishes only when buildRequest returns a request. On null the title view is reset, the
     * same recovery onError uses.
     */
    private void onSaveClick(View v) {
        if (getViewDelegate().buildRequest() != null) {
            TaskInfo request = getViewDelegate().buildRequest();
            request = resetTaskReaction(request);
            getPresenter().publishNewTask(request);
        } else {
            getViewDelegate().getTitleView().resetState();
        }
    }

    private void onDeleteClick(View v) {
        showDeleteDialog();
    }

    /**
     * Edit-mode save path: it makes the same null check as onSaveClick but goes through
     * updatePublish.
     */
    private void onUpdateClick(View v) {
        if (getViewDelegate().buildRequest() != null) {
            TaskInfo request = getViewDelegate().buildRequest();
            request = resetTaskReaction(request);
            getPresenter().updatePublish(request);
        } else {
            getViewDelegate().getTitleView().resetState();
        }
    }

    /**
     * Only index 1, the second label of showChangeBookDialog's buttons, opens the book chooser.
     */
    private void onChangeBookConfirm(final DialogInterface dialog, final int index) {
        if (index == 1) {
            TaskAddBookActivity.start(this);
        }
    }

    /**
     * Index 0 is the first label of showDeleteDialog's buttons. The activity finishes without
     * deleting the local release.
     */
    private void onDeleteConfirm(final DialogInterface dialog, final int index) {
        if (index == 0) {
            finish();
        }
    }

    /**
     * Index 0 is the first label of showCancelDialog's buttons. The local release is deleted, then
     * the activity finishes.
     */
    private void onCancelConfirm(final DialogInterface dialog, final int index) {
        if (index == 0) {
            TaskReleaseManager.getInstance().deleteRelease();
            finish();
        }
    }

    /**
     * Opens the screen in create mode with no task id.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReleaseReadWriteTaskActivity.class);
        intent.putExtra("from", FROM_CREATE);
        context.startActivity(intent);
    }

    /**
     * Opens edit mode for a result. After a successful update this screen sets result code 101,
     * which the caller receives under requestCode.
     */
    public static void startForEdit(Activity context, String taskId, int requestCode) {
        Intent intent = new Intent(context, ReleaseReadWriteTaskActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from", FROM_EDIT);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Posts event code 10003, reached only from publish_success and update_publish_success.
     */
    private void onPublishedWithResult() {
        EventPoster.postEventCode10003();
    }

    /**
     * Posts event code 10007, reached only from publish_new_task_success.
     */
    private void onPublishedNew() {
        EventPoster.postEventCode10007();
    }

    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<ReleaseTaskActivity> getDelegateClass() {
        return ReleaseTaskActivity.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }


    /**
     * initTask must run before registerClickViews because it sets the fromMode that the
     * registration reads. The bus is registered first.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        EventBusHelper.getDefault().register(this);
        initTask();
        registerClickViews();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * Create mode maps to cancel and save, edit mode to delete and update, and any other mode ends
     * the activity. The delegate receives the mode along with the listeners.
     */
    private void bindTaskButtons() {
        View.OnClickListener leftListener = null;
        View.OnClickListener rightListener = null;
        if (fromMode == FROM_CREATE) {
            leftListener = view -> onCancelClick(view);
            rightListener = view -> onSaveClick(view);
        } else if (fromMode == FROM_EDIT) {
            leftListener = view -> onDeleteClick(view);
            rightListener = view -> onUpdateClick(view);
        } else {
            finish();
            return;
        }
        getViewDelegate().showTitleBar(leftListener, rightListener, fromMode);
    }

    /**
     * Only the end-date row is clickable in edit mode, so changing the book or adding one is
     * possible only while creating.
     */
    private void registerClickViews() {
        if (fromMode == FROM_CREATE) {
            bindClickIds(new int[]{R.id.btn_submit, R.id.ll_task_date_end, R.id.ll_add_book});
        } else if (fromMode == FROM_EDIT) {
            bindClickIds(new int[]{R.id.ll_task_date_end});
        }

    }

    private void showChangeBookDialog() {
        new OptionDialog.Builder(ReleaseReadWriteTaskActivity.this)
                .setOnButtonClickListener((dialog, index) -> onChangeBookConfirm(dialog, index))
                .setButtons(new String[]{"取消", "确定"})
                .setMessage("确定要更换书籍吗？更换书籍后，本页面的编辑内容将会被重置！")
                .show();
    }

    /**
     * Opens on the current end date, or on today if none is readable. The dialog is not
     * cancellable, so only its buttons dismiss it.
     */
    private void showDatePicker() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) return;

        datePickerDialog = new DatePickerDialog(this,
                dateSetListener,
                getSelectedDate()[0],
                getSelectedDate()[1],
                getSelectedDate()[2]);
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
        // Adds 86,400,000 ms, one day, to now, so today is excluded and the earliest choice is the
        // next day.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400 * 1000);
        Calendar calendar = Calendar.getInstance();
        // Day 0 of month 0 rolls back under the lenient Calendar to the last day of the previous
        // year, which is used as the maximum.
        calendar.set(2100, 0, 0, 0, 0, 0);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    private void showDeleteDialog() {
        new OptionDialog.Builder(ReleaseReadWriteTaskActivity.this)
                .setOnButtonClickListener((dialog, index) -> {
                    onDeleteConfirm(dialog, index);
                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("确定放弃编辑该任务？")
                .show();
    }

    private void showCancelDialog() {
        new OptionDialog.Builder(ReleaseReadWriteTaskActivity.this)
                .setOnButtonClickListener((dialog, index) -> {
                    onCancelConfirm(dialog, index);
                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("取消发布任务后，所输入的任务信息将会被清空，是否取消发布任务？")
                .show();
    }

    /**
     * Before opening TaskAddBookActivity, the add-book click clears
     * UserSession.sTaskReleaseByQuestions. Submit shows a confirmation dialog first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_submit) {
            showChangeBookDialog();
        } else if (id == R.id.ll_task_date_end) {
            showDatePicker();
        } else if (id == R.id.ll_add_book) {
            UserSession.sTaskReleaseByQuestions = false;
            TaskAddBookActivity.start(this);
        }

    }

    /**
     * Results are sorted by runtime type. Both success-string groups delete the local release and
     * finish, but only publish_success and update_publish_success set result 101, which
     * startForEdit callers receive. Unhandled values are ignored.
     */
    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof String) {
            String value = (String) t;
            switch (value) {
                case "publish_success":
                case "update_publish_success":
                    TaskReleaseManager.getInstance().deleteRelease();
                    ToastUtils.getInstance().show("发布成功");
                    setResult(101);
                    onPublishedWithResult();
                    finish();
                    break;
                case "publish_new_task_success":
                    TaskReleaseManager.getInstance().deleteRelease();
                    ToastUtils.getInstance().show("发布成功");
                    onPublishedNew();
                    finish();
                    break;
            }
        } else if (t instanceof TaskDetailResponse) {
            TaskDetailResponse response = (TaskDetailResponse) t;
            // Buttons are bound only after the detail fills the form, since edit mode does not
            // bind them in initTask.
            getViewDelegate().fillFromData(response);

            bindTaskButtons();
        } else if (t instanceof DBTaskRelease) {
            DBTaskRelease release = (DBTaskRelease) t;
            getViewDelegate().fillFromRelease(release);
        } else if (t instanceof RecentListResponse) {
            RecentListResponse response = (RecentListResponse) t;
            getViewDelegate().setClasses(response.data);
        }
    }

    /**
     * Any failed request resets the title view, matching the null-request paths.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewDelegate().getTitleView().resetState();
    }

    /**
     * Consumes the back key in every mode. It asks before discarding in create mode and before
     * leaving in edit mode, and it does nothing for other modes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromMode == FROM_CREATE) {
                showCancelDialog();
            } else if (fromMode == FROM_EDIT) {
                showDeleteDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMessageEvent(EventHolder holder) {
        // 选择书籍
        if (holder.code == 10006) {
            // The title view is reset even when the book turns out to be the same one. Only a
            // different book opens a new release of type 1 and updates the form.
            getViewDelegate().getTitleView().resetState();
            TaskBookBean book = (TaskBookBean) holder.payload;
            if (getViewDelegate().isSameBook(book)) return;
            TaskReleaseManager.getInstance().createRelease(TYPE_READ_WRITE);
            getViewDelegate().onBookSelected(book);
        }
    }

}
