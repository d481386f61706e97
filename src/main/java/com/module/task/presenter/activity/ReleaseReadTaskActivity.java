/*
 * Runs the screen that creates or edits a task of type 0. The "from" intent extra picks create or
 * edit mode. The TaskPresenter then loads a local draft and the book list, or a task's detail, and
 * each result comes back through onSuccess, which sorts it by runtime type into the
 * ReleaseReadTaskActivity2 view delegate. The chosen end date and a newly chosen book go to the
 * TaskReleaseManager singleton, which is enabled in create mode and disabled in edit mode. Book
 * choices arrive as event-bus events with code 10006, so the screen registers on the bus in onInit
 * and unregisters in onRelease.
 */
package com.module.task.presenter.activity;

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
import app.log.LogUtils;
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
import app.task.view.ReleaseReadTaskActivity2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@Route(path = "/module_task/activity/ReleaseReadTaskActivity")
public class ReleaseReadTaskActivity extends ActivityPresenter<TaskPresenter, ReleaseReadTaskActivity2> {
    /**
     * Mode values read from the "from" extra. fromMode then decides the title-bar actions, the
     * clickable views and the back-key dialog. Any other value skips both loading branches in
     * initTask.
     */
    public static final int FROM_CREATE = 0;
    public static final int FROM_EDIT = 1;
    private int fromMode;

    /**
     * Task type code passed to loadTaskType, loadLocalRelease and createRelease, so the draft this
     * screen works on is tagged with type 0.
     */
    public static final int TYPE_READ = 0;

    /**
     * Kept so showDatePicker can refuse to open a second picker while one is already showing.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Only year, month and day are set, so the Calendar keeps the current time of day. The
     * yyyy.MM.dd text set on the delegate is the format getSelectedDate parses back when the
     * picker is reopened.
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
     * Mutates and returns the same request. It always sets the reaction flag to 0 and clears the
     * question ids, overwriting whatever the delegate put there, before both publishNewTask and
     * updatePublish.
     */
    private TaskInfo resetTaskReaction(TaskInfo request) {
        request.setIfReaction(0);
        request.setQuestionIds("");
        return request;
    }

    /**
     * Gives {year, 0-based month, day} for the device's current date, the same layout the
     * DatePickerDialog constructor takes.
     */
    private int[] getToday() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{(calendar.get(Calendar.YEAR)), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Turns the end-date text back into {year, 0-based month, day}. For example, parts year, 03
     * and 15 give month 2. Empty text, or text that does not split into exactly three
     * dot-separated parts, falls back to today. A part that is not a number makes Integer.parseInt
     * throw.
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
     * A missing extra defaults to create mode. In create mode the presenter's draft and book-list
     * results arrive later in onSuccess, and the title buttons are bound at once. In edit mode the
     * detail is fetched by the "task_id" extra, and the buttons are bound only when that detail
     * reaches onSuccess.
     */
    private void initTask() {
        fromMode = getIntent().getIntExtra("from", FROM_CREATE);
        if (fromMode == FROM_CREATE) {
            TaskReleaseManager.setEnable(true);
            TaskReleaseManager.getInstance().loadTaskType(TYPE_READ);
            getPresenter().loadLocalRelease(TYPE_READ);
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

    private void onCancelClick(View view) {
        showCancelDialog();
    }

    /**
     * A null from buildRequest means nothing is published. The title view's state is reset
     * instead, just as onError does after a failed request.
     */
    private void onSaveClick(View view) {
        if (getViewDelegate().buildRequest() != null) {
            TaskInfo request = getViewDelegate().buildRequest();
            request = resetTaskReaction(request);
            getPresenter().publishNewTask(request);
        } else {
            getViewDelegate().getTitleView().resetState();
        }
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    /**
     * Edit-mode counterpart of onSaveClick: it makes the same null check and forces the same
     * reaction values, but sends the request through updatePublish.
     */
    private void onUpdateClick(View view) {
        if (getViewDelegate().buildRequest() != null) {
            TaskInfo request = getViewDelegate().buildRequest();
            request = resetTaskReaction(request);
            getPresenter().updatePublish(request);
        } else {
            getViewDelegate().getTitleView().resetState();
        }
    }

    /**
     * Index 1 is the second label in showChangeBookDialog's button array, so reordering that array
     * changes which button opens TaskAddBookActivity.
     */
    private void onChangeBookConfirm(final DialogInterface dialog, final int index) {
        if (index == 1) {
            TaskAddBookActivity.start(this);
        }
    }

    /**
     * Index 0 is the first label in showDeleteDialog's array. It leaves without deleting the local
     * release, unlike onCancelConfirm.
     */
    private void onDeleteConfirm(final DialogInterface dialog, final int index) {
        if (index == 0) {
            finish();
        }
    }

    /**
     * Index 0 is the first label in showCancelDialog's array. The local release is deleted before
     * the activity finishes.
     */
    private void onCancelConfirm(final DialogInterface dialog, final int index) {
        if (index == 0) {
            TaskReleaseManager.getInstance().deleteRelease();
            finish();
        }
    }

    /**
     * Starts create mode only. Edit mode needs "from" set to FROM_EDIT plus a "task_id" extra,
     * both of which initTask reads.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReleaseReadTaskActivity.class);
        intent.putExtra("from", FROM_CREATE);
        context.startActivity(intent);
    }

    /**
     * Posts event code 10003. It is called only for publish_success and update_publish_success.
     */
    private void onPublishedWithResult() {
        EventPoster.postEventCode10003();
    }

    /**
     * Posts event code 10007. It is called only for publish_new_task_success.
     */
    private void onPublishedNew() {
        EventPoster.postEventCode10007();
    }

    @Override
    public Class<TaskPresenter> getPresenterClass() {
        return TaskPresenter.class;
    }

    @Override
    public Class<ReleaseReadTaskActivity2> getDelegateClass() {
        return ReleaseReadTaskActivity2.class;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }


    /**
     * The order matters. initTask sets fromMode, which registerClickViews reads to choose the ids.
     * The bus is registered before any request is started.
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
     * Create mode gets cancel and save actions, edit mode gets delete and update, and any other
     * mode finishes the activity. The mode is also passed to the delegate so the title bar can
     * match it.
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
        getViewDelegate().setTitleBar(leftListener, rightListener, fromMode);
    }

    /**
     * Edit mode registers only the end-date row, so the submit and add-book ids reach onClick only
     * in create mode.
     */
    private void registerClickViews() {
        if (fromMode == FROM_CREATE) {
            setClickIds(new int[]{R.id.btn_submit, R.id.ll_task_date_end, R.id.ll_add_book});
        } else if (fromMode == FROM_EDIT) {
            setClickIds(new int[]{R.id.ll_task_date_end});
        }

    }

    private void showChangeBookDialog() {
        new OptionDialog.Builder(ReleaseReadTaskActivity.this)
                .setOnButtonClickListener((dialog, index) -> onChangeBookConfirm(dialog, index))
                .setButtons(new String[]{"取消", "确定"})
                .setMessage("确定要更换书籍吗？更换书籍后，本页面的编辑内容将会被重置！")
                .show();
    }

    /**
     * The starting day comes from the current end-date text, or from today. The dialog cannot be
     * cancelled by touch or by the back key, so only its own buttons close it.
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
        // 86400 * 1000 is 86,400,000 ms, exactly one day, so the earliest selectable moment is one
        // day after now and today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400 * 1000);
        Calendar calendar = Calendar.getInstance();
        // Day 0 of month 0 is rolled back by the lenient Calendar to the last day of the year
        // before, which becomes the picker's upper bound.
        calendar.set(2100, 0, 0, 0, 0, 0);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        LogUtils.print(datePickerDialog.getDatePicker().getMinDate() + ", " + datePickerDialog.getDatePicker().getMaxDate());
    }

    private void showDeleteDialog() {
        new OptionDialog.Builder(ReleaseReadTaskActivity.this)
                .setOnButtonClickListener((dialog, index) -> {
                    onDeleteConfirm(dialog, index);
                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("确定放弃编辑该任务？")
                .show();
    }

    private void showCancelDialog() {
        new OptionDialog.Builder(ReleaseReadTaskActivity.this)
                .setOnButtonClickListener((dialog, index) -> {
                    onCancelConfirm(dialog, index);
                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("取消发布任务后，所输入的任务信息将会被清空，是否取消发布任务？")
                .show();
    }

    /**
     * Adding a book clears UserSession.sTaskReleaseByQuestions before TaskAddBookActivity opens,
     * while submit only asks for confirmation first.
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
     * Presenter results are told apart by runtime type. Both success strings delete the local
     * release, but only the first pair sets result code 101 for a caller that used
     * startActivityForResult. Strings and types not handled here are ignored.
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
            // Edit-mode buttons are bound after the form is filled, because initTask does not bind
            // them in edit mode.
            getViewDelegate().fillFromTask(response);

            bindTaskButtons();
        } else if (t instanceof DBTaskRelease) {
            DBTaskRelease release = (DBTaskRelease) t;
            getViewDelegate().fillFromRelease(release);
        } else if (t instanceof RecentListResponse) {
            RecentListResponse response = (RecentListResponse) t;
            getViewDelegate().setClassList(response.data);
        }
    }

    /**
     * Resets the title view whenever a request fails, as onSaveClick and onUpdateClick do on a
     * null request.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewDelegate().getTitleView().resetState();
    }

    /**
     * The back key is always consumed. Create mode confirms before discarding the draft, edit mode
     * confirms before leaving, and in any other mode back does nothing.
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
            // The title state is reset before the same-book check, so it happens even when the
            // event is ignored. A different book starts a fresh release of type 0 before the
            // delegate shows it, and the same book leaves the current edits alone.
            getViewDelegate().getTitleView().resetState();
            TaskBookBean book = (TaskBookBean) holder.payload;
            if (getViewDelegate().isSameBook(book)) return;
            TaskReleaseManager.getInstance().createRelease(TYPE_READ);
            getViewDelegate().onBookSelected(book);
        }
    }

}
