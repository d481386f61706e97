/*
 * Drives the form for publishing or editing a reading task: a chosen book, a title and
 * description, target classes, start and end dates, and a whole-book-reading completion condition.
 * Title, description and condition changes are mirrored into the TaskReleaseManager singleton as
 * they happen. The book and start time are pushed there when a book is chosen. One of three entry
 * points fills the screen: fillFromRelease for a stored draft, fillFromTask for an existing task,
 * or onBookSelected for a new book. The published flag they set later decides in buildRequest how
 * classes are validated and where their ids come from.
 */
package app.task.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.base.data.db.DBTaskRelease;
import com.module.base.data.tea.TaskBookBean;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.adapter.TaskClassAdapter;
import com.module.task.presenter.adapter.TaskEditedClassAdapter;

import base.ui.view.BaseActivity2;
import app.base.ui.text.SimpleTextWatcher;
import app.base.core.util.StatusBarHelper;
import app.form.validator.TextInputFilter;
import app.base.core.util.ToastUtils;
import app.analytics.EventRecorder;
import app.api.response.TaskDetailResponse;
import app.book.TaskReleaseManager;
import app.config.UserSession;
import app.image.request.ImageRequests;
import app.input.MaxLengthFilter;
import app.model.request.TaskInfo;
import app.navicon.NavIcons;
import reading.task.model.ClassCompletion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发布阅读任务
 */
public class ReleaseReadTaskActivity2 extends BaseActivity2 {

    /**
     * Formats epoch times as yyyy.MM.dd with a China locale; buildRequest later appends time parts
     * to date text in this shape.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Starts as an empty list in initView and is replaced only by a non-empty setClassList call;
     * onBookSelected reloads it into the grid after clearing the selection.
     */
    private List<ClassCompletion> classList;
    private EditText taskNameEdit;
    private EditText taskDescEdit;
    private RecyclerView classRecycler;
    /**
     * Selectable class grid; its selected ids are used while published is false.
     */
    private TaskClassAdapter classAdapter;
    /**
     * Read-only list of classes already on an edited task; its items supply the ids while
     * published is true.
     */
    private TaskEditedClassAdapter editedClassAdapter;
    private TitleCommonView titleView;
    private ImageView bookCover;
    private TextView bookName;
    private TextView bookAuthor;
    private Button submitButton;
    private CardView bookCard;//已经选择了一本书
    private LinearLayout addBookLayout;
    private TextView conditionTitleView;//完成条件
    private LinearLayout conditionLayout;

    private LinearLayout newReadTotalLayout;//新建任务时的全本阅读的提示条
    private TextView editReadTotalView;//已设置全本阅读时显示
    private CheckBox conditionCheck;//是否开启 全本阅读

    private TextView startDateView;
    private TextView endDateView;
    private TextView completeConditionNotice;
    /**
     * True only after fillFromTask, so it marks editing an existing task. It skips the
     * class-selection check and switches class ids to the read-only list.
     */
    private boolean published;
    //用户选择的书目
    private TaskBookBean book;
    /**
     * Server id of an edited task; empty unless fillFromTask ran, so buildRequest sets an id only
     * for edits.
     */
    private String taskId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_read_task;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        titleView = findView(R.id.rl_title);
        bookCover = findView(R.id.iv_book_cover);
        bookName = findView(R.id.tv_book_name);
        bookAuthor = findView(R.id.tv_book_author);
        submitButton = findView(R.id.btn_submit);
        taskNameEdit = findView(R.id.et_task_name);
        taskDescEdit = findView(R.id.et_task_des);
        classRecycler = findView(R.id.recycler_task_class);
        startDateView = findView(R.id.tv_task_date_start);
        endDateView = findView(R.id.tv_task_date_end);
        bookCard = findView(R.id.card_view_book);
        addBookLayout = findView(R.id.ll_add_book);
        conditionLayout = findView(R.id.ll_task_condition);
        conditionTitleView = findView(R.id.tv_condition_title);
        newReadTotalLayout = findView(R.id.ll_new_read_total_book);
        editReadTotalView = findView(R.id.tv_edit_read_total_book);
        conditionCheck = findView(R.id.cb_task_condition);
        completeConditionNotice = findView(R.id.tv_complete_condition_notice);
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // Two-column grid shared by the selectable and read-only class adapters.
        classRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        classAdapter = new TaskClassAdapter(activity);
        editedClassAdapter = new TaskEditedClassAdapter(activity);
        // Caps the title at 100 characters with the given message, ahead of TextInputFilter in
        // array order.
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(100, "任务名称最多只能输入100个字");
        taskNameEdit.setFilters(new InputFilter[]{maxLengthFilter, new TextInputFilter()});
        taskNameEdit.setSingleLine(true);
        // Pushes the title to the manager on every change, including programmatic setText calls; a
        // null Editable is sent as an empty string.
        taskNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                TaskReleaseManager.getInstance().updateTaskTitle(toText(editable));
            }
        });

        // The description is mirrored the same way, with no length cap.
        taskDescEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        taskDescEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                TaskReleaseManager.getInstance().updateContent(toText(editable));
            }
        });
        // Runs whenever the checked state actually changes, whether from the user or from
        // setChecked in the fill methods. It stores 1 or 0 in the manager and records event id
        // "3013".
        conditionCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TaskReleaseManager.getInstance().updateHaveCondition(isChecked ? 1 : 0);
            EventRecorder.getInstance().recordEventId("3013");
        });
        taskId = "";
        classList = new ArrayList<>();

        // Opens with the add-book prompt and the new-task condition layout.
        setAddBookVisible(false);
        setConditionMode(0);
    }

    public TitleCommonView getTitleView() {
        return titleView;
    }

    /**
     * Null-safe conversion shared by both text watchers.
     */
    private String toText(Editable editable) {
        if (editable == null) {
            return "";
        }
        return editable.toString();
    }

    /**
     * 显示已完成的班级
     */
    private void showEditedClasses(List<ClassCompletion> completedList) {
        // An empty list is ignored and the recycler keeps its current adapter; otherwise it
        // switches to the read-only adapter.
        if (completedList.isEmpty()) {
            return;
        }
        classRecycler.setAdapter(editedClassAdapter);
        editedClassAdapter.setData(completedList);
    }

    /**
     * Compares by bookInfoId only, and returns false when either side is null.
     */
    public boolean isSameBook(TaskBookBean taskBean) {
        if (book == null || taskBean == null) {
            return false;
        }

        return book.bookInfoId.equals(taskBean.bookInfoId);
    }
    
    /**
     * Requires book to be set; placeholder and error both fall back to the default cover.
     */
    private void bindBook() {
        ImageRequests.with(activity)
                .load(book.coverUrl)
                .placeholder(R.drawable.ic_default_cover)
                .error(R.drawable.ic_default_cover)
                .into(bookCover);

        bookName.setText(book.bookName);
        bookAuthor.setText(book.author);
    }

    /**
     * Keeps the view's current text when the message is null or empty.
     */
    private void setTextIfNotEmpty(TextView textView, String message) {
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
    }

    /**
     * Ignores an empty list, so classList keeps its previous value; otherwise it stores the list
     * and shows the selectable grid.
     */
    public void setClassList(List<ClassCompletion> classList) {
        if (classList.isEmpty()) {
            return;
        }

        this.classList = classList;
        classRecycler.setAdapter(classAdapter);
        classAdapter.setData(classList);
    }

    /**
     * Empty string when no book has been chosen.
     */
    public String getBookInfoId() {
        if (book != null) {
            return book.bookInfoId;
        }

        return "";
    }

    public String getEndDateText() {
        return endDateView.getText().toString();
    }
    public void setEndDate(String endDate) {
        this.endDateView.setText(endDate);
    }
    /**
     * Stores the current time in the manager but shows only the date, which buildRequest later
     * sends as the start of that day.
     */
    public void setStartDateToday() {
        long now= System.currentTimeMillis();
        TaskReleaseManager.getInstance().updateStartTime(now);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        startDateView.setText(simpleDateFormat.format(now));
    }

    /**
     * Restores a saved draft as a new publish: published is false, so at least one selected class
     * is required and ids come from the selectable grid.
     */
    public void fillFromRelease(DBTaskRelease task) {
        published = false;
        setAddBookVisible(true);
        book = TaskReleaseManager.toTaskBean(task);
        bindBook();
        setTextIfNotEmpty(taskNameEdit, task.task_title);
        setTextIfNotEmpty(taskDescEdit, task.task_content);
        startDateView.setText(dateFormat.format(task.start_time));
        long end = task.end_time;
        // -1 means the draft has no end date, so the end view is left unchanged.
        if (end != -1) {
            endDateView.setText(dateFormat.format(task.end_time));
        }

        // Hands the draft's stored class ids to the publish grid as its selection.
        classAdapter.loadSelectedIds(task.class_ids);
        // Only 1 counts as whole-book reading; any other value hides the condition section.
        conditionCheck.setChecked(task.haveCondition == 1);
        // Mode 1 shows the fixed whole-book label in place of the new-task hint and notice.
        if (task.haveCondition == 1) {
            //设置全本阅读
            setConditionMode(1);
        } else {
            setConditionMode(2);
        }
    }
    /**
     * Fills an existing task for editing. The server's date strings are shown as returned, the
     * classes go to the read-only adapter, and the submit button is hidden.
     */
    public void fillFromTask(TaskDetailResponse taskDetailResponse) {//编辑旧任务
        published = true;
        this.taskId = taskDetailResponse.data.id;
        book = taskDetailResponse.data.book;

        bindBook();
        setAddBookVisible(true);
        setTextIfNotEmpty(taskNameEdit, taskDetailResponse.data.taskTitle);
        setTextIfNotEmpty(taskDescEdit, taskDetailResponse.data.taskContent);
        startDateView.setText(taskDetailResponse.data.beginTime);
        endDateView.setText(taskDetailResponse.data.endTime);
        showEditedClasses(taskDetailResponse.data.classList);
        //编辑的时候不用创建任务
        submitButton.setVisibility(View.GONE);
        // taskConstraints plays the role that haveCondition plays for drafts: 1 shows the fixed
        // label and any other value hides the section. The check state follows it, so buildRequest
        // sends the same value back.
        conditionCheck.setChecked(taskDetailResponse.data.taskConstraints == 1);
        if (taskDetailResponse.data.taskConstraints == 1) {
            //设置全本阅读
            setConditionMode(1);
        } else {
            setConditionMode(2);
        }
    }

    /**
     * Resets the form for a new book. The manager receives the book and today's start time. The
     * title becomes the book name in 《》, for example 《Name》, with the cursor at the end, and the
     * description is cleared; both reach the manager through the watchers.
     */
    public void onBookSelected(TaskBookBean taskBook) {//选择了新书
        published = false;
        TaskReleaseManager.getInstance().updateBook(taskBook);
        setAddBookVisible(true);
        book = taskBook;
        bindBook();
        setStartDateToday();
        String taskName = "《" + taskBook.bookName + "》";

        taskNameEdit.setText(taskName);
        taskNameEdit.setSelection(taskNameEdit.getText().toString().length());


        taskDescEdit.setText("");
        // The condition returns to the new-task layout and the check is turned on, so a fresh task
        // defaults to whole-book reading. If the check was off, the listener also updates the
        // manager and records the event.
        setConditionMode(0);
        classAdapter.clear();
        classAdapter.setData(classList);
        setEndDate("");
        conditionCheck.setChecked(true);
    }

    /**
     * which 0 locks the title view and builds a back icon with a release action; 1 builds cancel
     * and save texts. Any other value leaves the title bar untouched.
     */
    public void setTitleBar(View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, int which) {
        //which：0 发布，1 编辑
        String state = "";
        if (which == 0) {
            state = "发布";
        } else if (which == 1) {
            state = "编辑";
        }

        String title = state + "读书任务";

        if (which == 0) {
            titleView.lock();
            new TitleCommonView.Builder(titleView)
                    .setRightClickListener(rightClickListener)
                    .setBackClickListener(leftClickListener)
                    .addTab(title)
                    .setBackIcon(NavIcons.getIconResource("return"))
                    .setRightText(activity.getString(R.string.release))
                    .build();
        } else if (which == 1) {
            new TitleCommonView.Builder(titleView)
                    .setRightClickListener(rightClickListener)
                    .setBackClickListener(leftClickListener)
                    .addTab(title)
                    .setLeftText(activity.getString(R.string.cancel))
                    .setRightText(activity.getString(R.string.save))
                    .build();
        }
    }

    /**
     * true shows the book card and hides the add-book prompt; false does the reverse.
     */
    public void setAddBookVisible(boolean visible) {
        if (visible) {
            addBookLayout.setVisibility(View.GONE);
            bookCard.setVisibility(View.VISIBLE);
        } else {
            addBookLayout.setVisibility(View.VISIBLE);
            bookCard.setVisibility(View.GONE);
        }
    }

    /**
     * 设置完成条件
     */
    public void setConditionMode(int type) {
        // Type 2 or any other value hides only the title and the container. The hint, label and
        // notice inside keep the visibility the last mode gave them.
        if (type == 0) {//创建新任务
            conditionTitleView.setVisibility(View.VISIBLE);
            conditionLayout.setVisibility(View.VISIBLE);
            newReadTotalLayout.setVisibility(View.VISIBLE);
            editReadTotalView.setVisibility(View.GONE);
            completeConditionNotice.setVisibility(View.VISIBLE);
        } else if (type == 1) {//固定的全本阅读
            conditionTitleView.setVisibility(View.VISIBLE);
            conditionLayout.setVisibility(View.VISIBLE);
            newReadTotalLayout.setVisibility(View.GONE);
            editReadTotalView.setVisibility(View.VISIBLE);
            completeConditionNotice.setVisibility(View.GONE);
        } else {//未设置完成条件
            conditionTitleView.setVisibility(View.GONE);
            conditionLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 校验输入并构建任务请求，校验不通过时提示并返回null
     */
    public TaskInfo buildRequest() {
        // Checks run in a fixed order and stop at the first failure with a toast: book chosen,
        // bookInfoId present, non-empty title, at least one class for a new task, then an end
        // date.
        if (book == null) {
            ToastUtils.getInstance().show("请先选择一本书");
            return null;
        }

        if (TextUtils.isEmpty(book.bookInfoId)) {
            ToastUtils.getInstance().show("请先选择一本书");
            return null;
        }

        String taskTitle = taskNameEdit.getText().toString();
        if (TextUtils.isEmpty(taskTitle)) {
            ToastUtils.getInstance().show("任务名称不能为空");
            return null;
        }

        if (!published) {
            if (classAdapter.getSelectedIds().isEmpty()) {
                ToastUtils.getInstance().show("最少选择一个班级");
                return null;
            }
        }

        if (TextUtils.isEmpty(endDateView.getText().toString())) {
            ToastUtils.getInstance().show("请选择任务截止时间");
            return null;
        }

        // Appending time parts gives yyyy.MM.dd.00.00.00 and yyyy.MM.dd.23.59.59, so the range
        // covers the whole first and last day.
        String startDate = startDateView.getText().toString() + ".00.00.00";
        String endDate = endDateView.getText().toString() + ".23.59.59";

        // Each id gets a leading comma and the first comma is then removed: ids 3 and 5 give
        // ",3,5" and then "3,5"; no ids give an empty string.
        String classId = "";

        if (published) {
            List<ClassCompletion> completedList = editedClassAdapter.getData();
            for (ClassCompletion completion : completedList) {
                classId += "," + completion.id;
            }
        } else {
            //发布新任务
            List<String> selected = classAdapter.getSelectedIds();
            for (int i = 0; i < selected.size(); i++) {
                classId += "," + selected.get(i);
            }
        }

        classId = classId.replaceFirst(",", "");
        // The condition is read from the check box, not from the manager: 1 when checked, 0
        // otherwise.
        int conditionValue = 0;
        if (conditionCheck.isChecked()) {
            conditionValue = 1;
        }

        // Same argument layout as a challenge task, plus the condition value as the last argument.
        TaskInfo info = new TaskInfo(startDate, endDate, book.bookInfoId, classId, UserSession.getCurrentUser().userId, -1,
                "", taskDescEdit.getText().toString(), taskNameEdit.getText().toString(), book.type, conditionValue);

        // Only edits carry an id, because taskId is set solely by fillFromTask.
        if (!TextUtils.isEmpty(taskId)) {
            info.setId(taskId);
        }
        return info;
    }
}
