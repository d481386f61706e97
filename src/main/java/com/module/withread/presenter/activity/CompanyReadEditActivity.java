/*
 * Runs the screen for creating or editing one companion reading plan, and holds the plan being
 * built in readPlan. The "FROM" extra tells it where it was opened from: 1 means a book template,
 * 0 means an existing plan item and 2 means a draft. Each starting point turns the "DATA" extra
 * into a ReadTask and asks the model to load details. The model's replies come back through
 * onDataReceived, which picks a branch by the reply's type and fills the view delegate. Event-bus
 * messages can swap the book or supply checkpoint questions. Submit either updates the plan or
 * sends a new one with those questions; on success it posts an event, shows a toast and closes.
 */
package com.module.withread.presenter.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;
import com.module.withread.presenter.dialog.CompanyReadSpeedDialog;
import com.module.withread.presenter.dialog.TimePickerDialog;

import app.api.response.BookDetailResponse;
import app.api.response.ItemResponse;
import app.api.response.RecentListResponse;
import app.analytics.EventRecorder;
import app.classes.GradePresenter;
import app.data.behavior.FunctionBehavior;
import app.eventbus.core.EventBusHelper;
import app.eventbus.core.EventHolder;
import app.eventbus.core.Subscribe;
import app.cache.DebugLog;
import app.log.LogUtils;
import app.task.event.EventPoster;
import app.base.text.StringListUtils;
import app.withread.activity.AccompanyReadPlanEditActivity;
import app.base.common.net.response.ResultEvent;
import app.base.net.BaseResponse;
import app.base.core.util.ToastUtils;
import reading.task.model.CheckpointList;
import reading.task.model.ClassBookSummary;
import reading.task.model.ClassCompletion;
import reading.task.model.ReadTask;
import reading.task.model.ReadTaskDraft;
import reading.task.model.ReadTaskSummary;
import reading.task.model.ReadTaskTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/module_with_read/activity/CompanyReadEditActivity")
public class CompanyReadEditActivity extends ActivityPresenter<GradePresenter, AccompanyReadPlanEditActivity> {

    /**
     * Entry mode read from the "FROM" extra (0, 1 or 2); it picks the load branch in initData, the
     * submit call and whether the start date is locked.
     */
    private int from;

    /**
     * Opens the editor in mode 1 with a book template; the three start helpers differ only in the
     * type of object stored under "DATA".
     */
    public static void startWithBook(Context context, ReadTaskTemplate book, int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", book);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    public static void startWithDraft(Context context, ClassBookSummary draft, int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", draft);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    public static void startWithPlanItem(Context context, ReadTaskSummary planItem, int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", planItem);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    public Class<GradePresenter> getModelClass() {
        return GradePresenter.class;
    }

    @Override
    public Class<AccompanyReadPlanEditActivity> getViewClass() {
        return AccompanyReadPlanEditActivity.class;
    }

    /**
     * The plan being edited; every load branch, and event 10014, replaces it rather than merging
     * into it.
     */
    private ReadTask readPlan;
    /**
     * Checkpoint questions delivered by event 10016; attached to a new plan on submit and cleared
     * on reset and before each preview, so only the latest preview's questions are sent.
     */
    private CheckpointList questionData;
    private void clearQuestions() {
        questionData = null;
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData(final Bundle savedInstanceState) {
        // Registers before any load starts so that events are not missed; onDestroy unregisters.
        EventBusHelper.getInstance().register(this);
        clearQuestions();
        // A missing extra defaults to 1, so a bare intent is treated as starting from a book
        // template.
        from = getIntent().getIntExtra("FROM", 1);
        getViewDelegate().setEditMode(from);
        bindClickIds(new int[]{R.id.iv_title_back, R.id.btn_change_book, R.id.rl_start_time, R.id.rl_push_start_time,
                R.id.ll_read_speed_1, R.id.ll_read_speed_2, R.id.ll_read_speed_3, R.id.ic_read_speed_help,
                R.id.ll_read_time_1, R.id.ll_read_time_2, R.id.ll_read_time_3, R.id.ll_read_time_4});
        // Submit and preview use throttled binding so that repeated taps within the 5-unit window
        // don't send twice.
        bindThrottledClickIds(new int[]{R.id.tv_submit, R.id.tv_preview}, 5);
        getViewDelegate().setResetListener(new AccompanyReadPlanEditActivity.ResetListener() {
            @Override
            public void reset() {
                clearQuestions();
            }
        });
        // If the "DATA" extra is null, the method returns early and readPlan stays null.
        if (1 == from) {
            ReadTaskTemplate book = (ReadTaskTemplate) getIntent().getExtras().getSerializable("DATA");
            if (book == null) return;
            readPlan = ReadTask.getBean(book);
            // Modes 1 and 2 load by book id with flags (true, false); event 10014 makes the same
            // call with (false, true).
            getModel().freshUserInfo(readPlan.bookId, true, false);

        } else if (0 == from) {
            ReadTaskSummary item = (ReadTaskSummary) getIntent().getExtras().getSerializable("DATA");
            if (item == null) return;
            readPlan = ReadTask.getBean(item);
            // An existing plan is loaded by its own id instead of its book id.
            getModel().messageDetail(readPlan.id);
        } else if (2 == from) {
            ClassBookSummary draft = (ClassBookSummary) getIntent().getExtras().getSerializable("DATA");
            if (draft == null) return;
            readPlan = ReadTask.getBean(draft);
            getModel().freshUserInfo(readPlan.bookId, true, false);
        }
    }

    /**
     * 获取今天的日期
     */
    private int[] getTodayDate() {
        // Calendar months count from zero, so this triple can go straight to DatePickerDialog.
        Calendar cal = Calendar.getInstance();
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 获取当前任务的开始时间
     */
    private int[] getStartDate() {
        String text = getViewDelegate().getStartTimeText();
        if (!TextUtils.isEmpty(text)) {
            // Expects the start-time text as three dot-separated numbers. The middle part has 1
            // subtracted to match Calendar's zero-based month, so 3 becomes 2, Calendar's March.
            // Empty text or any other part count falls back to today.
            String[] dates = text.split("\\.");
            if (dates.length == 3) {
                return new int[]{Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2])};
            }
        }
        return getTodayDate();
    }

    /**
     * 解析时间文本中的小时
     */
    private int parseHour(String time) {
        // Returns -1 when the text has no colon, does not split into exactly two parts, or the
        // hour part is not a number. For example "08:30" yields 8 and "abc" yields -1.
        int hour = -1;
        if (time.contains(":")) {
            String[] times = time.split(":");
            if (times.length == 2) {
                try {
                    hour = Integer.valueOf(times[0]);
                } catch (NumberFormatException e) {
                    hour = -1;
                }
            }
        }
        return hour;
    }

    /**
     * 是否锁定时间
     */
    private boolean isTimeLocked() {
        // The start date can't be changed only when editing an existing plan (mode 0) whose status
        // is nonzero.
        return 0 == from && 0 != readPlan.status;
    }

    @Override
    public <T> void onDataReceived(T data) {
        if (data instanceof RecentListResponse) {
            RecentListResponse response = (RecentListResponse) data;
            List<String> classIdList = new ArrayList<>();
            // Collects each class id and hands the view both the class list and the ids joined
            // into one string.
            for (ClassCompletion classItem : response.data) {
                classIdList.add(classItem.id);
            }
            getViewDelegate().showAccompanyClasses(response.data, StringListUtils.join(classIdList));
        } else if (data instanceof BookDetailResponse) {
            BookDetailResponse response = (BookDetailResponse) data;
            ReadTaskDraft detail = response.data;
            // Copies the content count, push rate and push time into readPlan. The isChangeBook
            // flag then decides whether the view updates the plan already shown or treats it as a
            // first load.
            readPlan.sumContentsNum = detail.contentsNum;
            readPlan.pushRate = detail.pushRate;
            readPlan.pushTime = detail.pushTime;
            if (response.isChangeBook) {
                getViewDelegate().onDetailUpdated(readPlan);
            } else {
                getViewDelegate().onDetailLoaded(readPlan);
            }
        } else if (data instanceof ItemResponse) {
            ItemResponse response = (ItemResponse) data;
            // Merges the loaded item into readPlan and shows it.
            getViewDelegate().onDetailLoaded(ReadTask.getBean(readPlan, response.data));
            // The list is sized from orgIds, but it always gets exactly one entry: the plan's own
            // class, pre-checked.
            List<ClassCompletion> orgs = new ArrayList<>(readPlan.orgIds.size());
            ClassCompletion org = new ClassCompletion();
            org.className = response.data.className;
            org.id = readPlan.classId;
            org.classNum = readPlan.classNum;
            org.completeNum = readPlan.completeNum;
            org.isChecked = true;
            orgs.add(org);
            getViewDelegate().showTaskClasses(orgs);
        } else if (data instanceof ResultEvent) {
            // Only an EDIT_SUCCESS result counts as success; other ResultEvent types are ignored.
            // Any other BaseResponse is taken as success.
            if ("EDIT_SUCCESS".equals(((ResultEvent) data).type)) {
                // Posts the event that the plan list screen listens for as 10015, so that it
                // reloads before this screen closes.
                EventPoster.postEventCode10015 ();
                ToastUtils.getInstance().show("伴读计划发布成功");
                finish();
            }
        } else if (data instanceof BaseResponse) {
            EventPoster.postEventCode10015 ();
            ToastUtils.getInstance().show("伴读计划发布成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.btn_change_book) {
            // Opens the book list in mode 1.
            CompanyReadBookListActivity.start(this, 1);
        } else if (id == R.id.tv_submit) {
            // buildEditedPlan is called again for the actual submit, so the plan is rebuilt from
            // the view each time.
            if (null != getViewDelegate().buildEditedPlan()) {
                // Existing plans go through updateAnswer without questions. New plans and drafts
                // go through sendNotice with any checkpoint questions received.
                if (0 == from) {
                    getModel().updateAnswer(getViewDelegate().buildEditedPlan());
                } else {
                    ReadTask submitItem = getViewDelegate().buildEditedPlan();
                    if (questionData != null) {
                        submitItem.questions = questionData.list;
                    }
                    getModel().sendNotice(submitItem);
                }
            }
        } else if (id == R.id.tv_preview) {
            if (null != getViewDelegate().buildNewPlan()) {
                EventRecorder.getInstance().recordEventId("7015");
                DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("3419"));
                // Clears old questions before previewing, so that only questions sent back by this
                // preview via event 10016 are submitted.
                questionData = null;
                CompanyReadPreviewActivity.startFromSave(getHostActivity(), getViewDelegate().buildNewPlan());
                // Re-applies the throttle on the preview button after navigating away.
                bindThrottledClickIds(new int[]{R.id.tv_preview}, 5);
            }
        } else if (id == R.id.rl_start_time) {
            if (isTimeLocked()) {
                ToastUtils.getInstance().show("开始时间不可更改！");
            } else {
                showDatePicker();
            }
        } else if (id == R.id.rl_push_start_time) {
            showTimePicker(2);
        } else if (id == R.id.ic_read_speed_help) {
            showSpeedDialog();
        } else if (id == R.id.ll_read_speed_1) {
            // The first two speed options pass 300 and 500 with both flags false. The third passes
            // 100 with both flags true, as the fourth time option does with 15.
            getViewDelegate().onPage(300, false, false);
        } else if (id == R.id.ll_read_speed_2) {
            getViewDelegate().onPage(500, false, false);
        } else if (id == R.id.ll_read_speed_3) {
            getViewDelegate().onPage(100, true, true);
        } else if (id == R.id.ll_read_time_1) {
            getViewDelegate().onResult(30, false, false);
        } else if (id == R.id.ll_read_time_2) {
            getViewDelegate().onResult(60, false, false);
        } else if (id == R.id.ll_read_time_3) {
            getViewDelegate().onResult(120, false, false);
        } else if (id == R.id.ll_read_time_4) {
            getViewDelegate().onResult(15, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData, so the destroyed activity stops getting bus
        // events.
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(EventHolder eventHolder) {
        switch (eventHolder.code) {
            case 10014:
                //接收其他界面传递过来的数据
                ReadTaskTemplate book = (ReadTaskTemplate) eventHolder.payload;
                if (book != null) {
                    readPlan = ReadTask.getBean(book);
                    // Reloads with the flags reversed from initData, (false, true).
                    getModel().freshUserInfo(readPlan.bookId, false, true);
                }
                break;
            case 10016:
                // Stores the payload even if it is null, which clears any earlier questions.
                questionData = (CheckpointList) eventHolder.payload;
                break;
            default:
                break;
        }
    }

    private DatePickerDialog datePickerDialog;
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            LogUtils.e("onDateSet-year=" + year + ", month=" + month + ", dayOfMonth=" + dayOfMonth);
            // Calendar.set leaves the millisecond field at the current time's value. Dividing by
            // 1000 and multiplying back drops it, so a reading ending in 437 ms is cut down to the
            // whole second at midnight of the chosen day.
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, dayOfMonth, 0, 0, 0);
            LogUtils.e("onDateSet-timeInMillis=" + cal.getTimeInMillis());
            long currentTimeStamp = (cal.getTimeInMillis() / 1000) * 1000L;
            LogUtils.e("onDateSet-currentTimeStamp=" + currentTimeStamp);
            // 设置计划的开始时间
            getViewDelegate().setBeginTime(currentTimeStamp);
        }
    };

    private void showDatePicker() {
        // Returns early while the dialog is showing, to avoid stacking a second picker.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            return;
        }
        // The initial date comes from the current start-time text, or today; getStartDate is
        // parsed once for each field.
        datePickerDialog = new DatePickerDialog(this, dateSetListener, getStartDate()[0], getStartDate()[1], getStartDate()[2]);
        datePickerDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches don't dismiss the dialog, so it closes only through its own
        // buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
        // The limits are set after show(). The minimum is now plus 24 hours, so today can't be
        // picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 24 * 3600 * 1000);
        Calendar cal = Calendar.getInstance();
        // Day 0 of January rolls back, under lenient Calendar, to the last day of the previous
        // year, and that becomes the maximum date.
        cal.set(2100, 0, 0, 0, 0, 0);
        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
        LogUtils.e(datePickerDialog.getDatePicker().getMinDate() + ", " + datePickerDialog.getDatePicker().getMaxDate());
    }

    private TimePickerDialog timePickerDialog;
    private void showTimePicker(int mode) {
        // 设置计划的推送时间
        if (null == timePickerDialog) {
            timePickerDialog = new TimePickerDialog();
        }
        // Only modes 0, 1 and 2 may show the dialog; this screen only calls it with 2.
        boolean toShow = 1 == mode ||
                0 == mode ||
                2 == mode ? true : false;
        // 设置选择模式
        timePickerDialog.setMode(mode);

        if (mode == 2) {
            // 初始化默认时间
            int hour = parseHour(getViewDelegate().getPushStartTimeView().getText().toString());
            timePickerDialog.setTime(hour, 0);
            timePickerDialog.setListener(new TimePickerDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String time) {
                    getViewDelegate().getPushStartTimeView().setText(time);
                }
            });
            timePickerDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getViewDelegate().setPushInfoExpanded(false);
                }
            });
            // Expands the push-info area before showing; the dismiss listener collapses it again.
            getViewDelegate().setPushInfoExpanded(true);
        }

        // If the dialog is already up, it is not shown twice and the area is collapsed.
        if (timePickerDialog.isDialogShowing() || !toShow) {
            getViewDelegate().setPushInfoExpanded(false);
        } else {
            timePickerDialog.showDialog(getSupportFragmentManager());
        }
    }

    // 阅读计划的速度
    private CompanyReadSpeedDialog speedDialog;
    private void showSpeedDialog () {
        // Created once and reused; shown only if not already visible.
        if (null == speedDialog) {
            speedDialog = new CompanyReadSpeedDialog();
        }
        if (!speedDialog.isDialogShowing()) {
            speedDialog.showTaskDialog(getSupportFragmentManager());
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
