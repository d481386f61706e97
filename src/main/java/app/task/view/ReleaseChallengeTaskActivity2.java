/*
 * Drives the form for publishing or editing a challenge task: a chosen book, a title and
 * description, target classes, start and end dates, and an optional question set. The title and
 * description are mirrored into the TaskReleaseManager singleton as they change. The book, the
 * start time and whether questions exist are pushed there too. One of three entry points fills the
 * screen: fillFromRelease for a stored draft, fillFromTask for an existing task being edited, or
 * onBookSelected for a freshly picked book. The isEditingTask flag they set later decides in
 * buildRequest whether class ids come from the selectable grid or the read-only list.
 */
package app.task.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import app.base.text.StringListUtils;
import app.base.core.util.ToastUtils;
import app.api.response.TaskDetailResponse;
import app.book.TaskReleaseManager;
import app.config.UserSession;
import app.image.request.ImageRequests;
import app.input.MaxLengthFilter;
import app.model.request.TaskInfo;
import app.navicon.NavIcons;
import reading.task.model.ClassCompletion;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 发布挑战任务
 */
public class ReleaseChallengeTaskActivity2 extends BaseActivity2 {

    /**
     * Formats epoch times as yyyy.MM.dd with a China locale; buildRequest later appends time parts
     * to date text in this shape.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Last non-empty list given to setClassList, which is its only assignment, so it stays null
     * until then; onBookSelected reloads it into the grid after clearing the selection.
     */
    private List<ClassCompletion> classList;

    private EditText taskNameEdit;
    private EditText taskDescEdit;

    private RecyclerView classRecycler;
    /**
     * Selectable class grid used when publishing; its selected ids feed buildRequest while
     * isEditingTask is false.
     */
    private TaskClassAdapter classAdapter;
    /**
     * Read-only list of the classes already attached to an edited task; its items supply the class
     * ids in buildRequest while isEditingTask is true.
     */
    private TaskEditedClassAdapter editedClassAdapter;
    private TitleCommonView titleView;
    private ImageView bookCover;
    private TextView bookName;
    private TextView bookAuthor;
    private Button submitButton;
    private CardView bookCard;//已经选择了一本书
    private LinearLayout addBookLayout;
    private TextView questionTitleView;
    private FrameLayout questionLayout;
    private Button selectQuestionButton;//选择题目按钮
    private Button changeQuestionButton;
    private TextView selectedQuestionView;//显示已选择的题目数量
    private TextView startDateView;
    private TextView endDateView;
    /**
     * True only after fillFromTask; it also lifts the rule that at least one class must be
     * selected.
     */
    private boolean isEditingTask;//是否是正在编辑的任务
    /**
     * Written only by setPublishState; true once a book is on the card.
     */
    private boolean published;//按钮是否可用
    //用户选择的书目
    private TaskBookBean book;
    /**
     * Server id of the task being edited; initView resets it to empty and only fillFromTask sets
     * it, so buildRequest attaches an id only for edits.
     */
    private String taskId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_challenge_task;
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
        questionLayout = findView(R.id.fl_question);
        selectQuestionButton = findView(R.id.btn_select_question);
        changeQuestionButton = findView(R.id.btn_change_question);
        selectedQuestionView = findView(R.id.tv_selected_question_number);
        questionTitleView = findView(R.id.tv_question_title);
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // Two-column grid; the same recycler later hosts either classAdapter or
        // editedClassAdapter, depending on which fill path ran.
        classRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        classAdapter = new TaskClassAdapter(activity);
        editedClassAdapter = new TaskEditedClassAdapter(activity);
        // Caps the title at 100 characters with the given message; Android applies the filters in
        // array order, so the length filter runs before TextInputFilter.
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(100, "任务名称最多只能输入100个字");
        taskNameEdit.setFilters(new InputFilter[]{maxLengthFilter, new TextInputFilter()});
        taskNameEdit.setSingleLine(true);
        // Fires on every change, including the programmatic setText calls in the fill methods, and
        // pushes the current title to the manager; a null Editable is sent as an empty string.
        taskNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                TaskReleaseManager.getInstance().updateTaskTitle(toText(editable));
            }
        });

        // The description gets no length cap here, only TextInputFilter, and is mirrored to the
        // manager the same way.
        taskDescEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        taskDescEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                TaskReleaseManager.getInstance().updateContent(toText(editable));
            }
        });
        // An empty id marks a new task; only fillFromTask replaces it.
        taskId = "";
        // Opens in the no-book state: add-book prompt shown, card hidden, question button gray.
        // The question section is made visible, which also records in the manager that questions
        // exist.
        setPublishState(false);
        setQuestionVisible(true);
    }

    public TitleCommonView getTitleView() {
        return titleView;
    }

    /**
     * Records question presence in the manager before toggling the views. true shows the title and
     * container with only the select button; false hides all five question views. The count label
     * is hidden in both branches, so updateQuestionCount must run afterwards to show a count.
     */
    public void setQuestionVisible(boolean visible) {
        TaskReleaseManager.getInstance().updateExistQu(visible);
        if (visible) {
            questionTitleView.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.VISIBLE);
            selectedQuestionView.setVisibility(View.GONE);
            changeQuestionButton.setVisibility(View.GONE);
            selectQuestionButton.setVisibility(View.VISIBLE);
        } else {
            questionTitleView.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            selectedQuestionView.setVisibility(View.GONE);
            changeQuestionButton.setVisibility(View.GONE);
            selectQuestionButton.setVisibility(View.GONE);
        }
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
        // An empty list is ignored, and the recycler then keeps whatever adapter it already had;
        // otherwise the shared recycler switches to the read-only adapter.
        if (completedList.isEmpty()) {
            return;
        }
        classRecycler.setAdapter(editedClassAdapter);
        editedClassAdapter.setData(completedList);
    }

    /**
     * Compares by bookInfoId only. It returns false when either side is null, so with no book
     * chosen every candidate counts as a different book.
     */
    public boolean isSameBook(TaskBookBean taskBean) {
        if (book == null || taskBean == null) {
            return false;
        }

        return book.bookInfoId.equals(taskBean.bookInfoId);
    }

    /**
     * Requires book to be set. Placeholder and error both use the default cover, so a slow or
     * failed cover load shows the same image.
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
     * Leaves the current text in place when the message is null or empty, so a blank draft field
     * does not wipe what is already shown.
     */
    private void setTextIfNotEmpty(TextView textView, String message) {
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
    }

    public final boolean isPublished() {
        return published;
    }

    /**
     * Ignores an empty list and keeps the previous list and adapter; otherwise it stores the list
     * for onBookSelected and shows the selectable grid.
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
     * A positive count, for example 3, shows "已选3道题" and swaps the select button for the change
     * button. Zero or a negative count hides the label and restores the select button.
     */
    public void updateQuestionCount(int number) {
        if (number > 0) {
            selectedQuestionView.setText("已选" + number + "道题");
            selectedQuestionView.setVisibility(View.VISIBLE);
            selectQuestionButton.setVisibility(View.GONE);
            changeQuestionButton.setVisibility(View.VISIBLE);
        } else {
            selectedQuestionView.setVisibility(View.GONE);
            selectQuestionButton.setVisibility(View.VISIBLE);
            changeQuestionButton.setVisibility(View.GONE);
        }
    }
    /**
     * Stores the current time in the manager but shows only its date part, so a later buildRequest
     * sends the start of today as the start time.
     */
    public void setStartDateToday() {
        long now= System.currentTimeMillis();
        TaskReleaseManager.getInstance().updateStartTime(now);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        startDateView.setText(simpleDateFormat.format(now));
    }

    /**
     * Restores a saved draft as a new publish, so isEditingTask is false and class selection is
     * validated. An end_time of -1 leaves the end date view unchanged; otherwise both stored times
     * are formatted with dateFormat.
     */
    public void fillFromRelease(DBTaskRelease task) {
        isEditingTask = false;
        setPublishState(true);
        book = TaskReleaseManager.toTaskBean(task);
        bindBook();
        setTextIfNotEmpty(taskNameEdit, task.task_title);
        setTextIfNotEmpty(taskDescEdit, task.task_content);
        startDateView.setText(dateFormat.format(task.start_time));
        long end = task.end_time;
        if (end != -1) {
            endDateView.setText(dateFormat.format(task.end_time));
        }

        // Hands the draft's stored class ids to the publish grid as its selection.
        classAdapter.loadSelectedIds(task.class_ids);
        // The question section changes only when the draft had questions. The count is the size of
        // the list parsed from task_qus, so three entries give 已选3道题. An empty task_qus leaves the
        // plain select button.
        if (task.existQu) {
            setQuestionVisible(true);

            if (!TextUtils.isEmpty(task.task_qus)) {
                updateQuestionCount(StringListUtils.toList(task.task_qus).size());
            }
        }
    }
    /**
     * Fills an existing task for editing. The server's date strings are shown as returned, without
     * dateFormat, and the classes go to the read-only adapter. Questions are visible only when
     * questionNum is positive. Hiding the change button after updateQuestionCount means the
     * question set cannot be swapped while editing.
     */
    public void fillFromTask(TaskDetailResponse taskDetailResponse) {//编辑旧任务
        isEditingTask = true;
        this.taskId = taskDetailResponse.data.id;
        book = taskDetailResponse.data.book;

        bindBook();
        setPublishState(true);
        setTextIfNotEmpty(taskNameEdit, taskDetailResponse.data.taskTitle);
        setTextIfNotEmpty(taskDescEdit, taskDetailResponse.data.taskContent);
        startDateView.setText(taskDetailResponse.data.beginTime);
        endDateView.setText(taskDetailResponse.data.endTime);
        //显示班级数据
        showEditedClasses(taskDetailResponse.data.classList);
        //编辑的时候不用创建任务
        submitButton.setVisibility(View.GONE);
        setQuestionVisible(taskDetailResponse.data.questionNum > 0);
        updateQuestionCount(taskDetailResponse.data.questionNum);
        changeQuestionButton.setVisibility(View.GONE );
    }

    /**
     * Resets the form for a new book. The manager receives the book and today's start time. The
     * title becomes the book name in 《》, for example 《Name》, with the cursor at its end, and the
     * description is cleared; both setText calls reach the manager through the watchers. The class
     * selection is reset by clearing and reloading classList. The end date is blanked, so
     * validation asks for a new one, and the questions return to the empty select state.
     */
    public void onBookSelected(TaskBookBean taskBook) {//选择了新书
        isEditingTask = false;
        TaskReleaseManager.getInstance().updateBook(taskBook);
        setPublishState(true);
        book = taskBook;
        bindBook();
        setStartDateToday();
        String taskName = "《" + taskBook.bookName + "》";
        taskNameEdit.setText(taskName);
        taskNameEdit.setSelection(taskNameEdit.getText().toString().length());
        taskDescEdit.setText("");
        classAdapter.clear();
        classAdapter.setData(classList);
        setEndDate("");
        setQuestionVisible(true);
        updateQuestionCount(0);
    }

    /**
     * which 0 locks the title view and builds a back icon with a release action; 1 builds cancel
     * and save texts. Any other value builds nothing and leaves the title bar as it was.
     */
    public void setTitleBar(View.OnClickListener left, View.OnClickListener right, int which) {
        //which：0 发布，1 编辑
        String state = "";
        if (which == 0) {
            state = "发布";
        } else if (which == 1) {
            state = "编辑";
        }

        String title = state + "挑战任务";
        if (which == 0) {
            titleView.lock();
            new TitleCommonView.Builder(titleView)
                    .setRightClickListener(right)
                    .setBackClickListener(left)
                    .addTab(title)
                    .setBackIcon(NavIcons.getIconResource("return"))
                    .setRightText(activity.getString(R.string.release))
                    .build();
        } else if (which == 1) {
            new TitleCommonView.Builder(titleView)
                    .setRightClickListener(right)
                    .setBackClickListener(left)
                    .addTab(title)
                    .setLeftText(activity.getString(R.string.cancel))
                    .setRightText(activity.getString(R.string.save))
                    .build();
        }
    }

    /**
     * Tracks whether a book is on screen: true shows the card with a blue question button, false
     * shows the add-book prompt with a gray one.
     */
    public void setPublishState(boolean isPublished) {
        this.published = isPublished;
        if (isPublished) {
            addBookLayout.setVisibility(View.GONE);
            bookCard.setVisibility(View.VISIBLE);
            selectQuestionButton.setBackgroundResource(R.drawable.shape_round_blue_bg_28);
        } else {
            addBookLayout.setVisibility(View.VISIBLE);
            bookCard.setVisibility(View.GONE);
            selectQuestionButton.setBackgroundResource(R.drawable.shape_round_gray_bg_28);
        }
    }

    /**
     * 校验输入并构建任务请求，校验不通过时提示并返回null
     */
    public TaskInfo buildRequest() {
        // Checks run in a fixed order and stop at the first failure with a toast: book chosen,
        // bookInfoId present, non-empty title, at least one class when publishing, then an end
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

        if (!isEditingTask) {
            //发布新任务
            if (classAdapter.getSelectedIds().isEmpty()) {
                ToastUtils.getInstance().show("最少选择一个班级");
                return null;
            }
        }

        if (TextUtils.isEmpty(endDateView.getText().toString())) {
            ToastUtils.getInstance().show("请选择任务截止时间");
            return null;
        }

        // Date texts are yyyy.MM.dd. Appending time parts gives yyyy.MM.dd.00.00.00 and
        // yyyy.MM.dd.23.59.59, so the range covers the whole first and last day.
        String startDate = startDateView.getText().toString() + ".00.00.00";
        String endDate = endDateView.getText().toString() + ".23.59.59";

        // Each id is added with a leading comma and the first comma is then stripped: ids 7 and 9
        // build ",7,9" and then "7,9". No ids leave an empty string.
        String classId = "";

        if (isEditingTask) {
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

        // The title and description are read again from the views at this point. The -1 and
        // empty-string arguments are passed unchanged for every challenge task.
        TaskInfo info = new TaskInfo(startDate, endDate, book.bookInfoId, classId, UserSession.getCurrentUser().userId, -1,
                "", taskDescEdit.getText().toString(), taskNameEdit.getText().toString(), book.type);

        // Only edits carry an id, because taskId stays empty unless fillFromTask ran.
        if (!TextUtils.isEmpty(taskId)) {
            info.setId(taskId);
        }
        return info;
    }
}
