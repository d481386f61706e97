/*
 * Screen for creating or editing a reading-and-writing task. It shows the chosen book as a card,
 * holds the title, description, start and end dates and class list, and turns them into a TaskInfo
 * request. The form is filled from one of three sources: a saved draft through fillFromRelease, a
 * server task through fillFromData (which turns on edit mode and uses the read-only class
 * adapter), or a newly picked book through onBookSelected. Title and description edits, the picked
 * book and today's start time are copied into the TaskReleaseManager singleton as they happen.
 * initViews must run first, because every other method uses the views and adapters it creates.
 */
package app.task.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import app.config.UserSession;
import app.image.request.ImageRequestBuilder;
import app.image.request.ImageRequests;
import app.model.request.TaskInfo;
import app.api.response.TaskDetailResponse;
import app.book.TaskReleaseManager;
import app.input.MaxLengthFilter;
import app.navicon.NavIcons;
import reading.task.model.ClassCompletion;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ReleaseTaskActivity extends BaseActivity2 {

    /**
     * Book shown in the card. It stays null until a fill method or onBookSelected sets it, and
     * buildRequest will not build a request while it is null.
     */
    private TaskBookBean bookBean;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private ImageView coverImage;
    private RecyclerView classRecycler;
    /**
     * Last non-empty list given to setClasses. onBookSelected hands it back to classAdapter after
     * clearing the adapter.
     */
    private List<ClassCompletion> selectedClasses;
    private TaskClassAdapter classAdapter;
    /**
     * Server id of the task being edited. initViews sets it to "" and only fillFromData fills it,
     * so buildRequest attaches an id only for edited tasks.
     */
    private String taskId;
    private TextView startDateView;
    private TextView endDateView;
    private CardView bookCardView;
    private LinearLayout addBookLayout;
    private Button submitButton;
    private EditText taskNameEdit;
    private EditText taskDescEdit;
    /**
     * Day-only "yyyy.MM.dd" format. buildRequest appends a time of day to the text this produces.
     */
    private SimpleDateFormat dateFormat;
    private TitleCommonView titleView;
    /**
     * Read-only adapter used in edit mode. In that mode its data, not classAdapter's selection,
     * supplies the class ids.
     */
    private TaskEditedClassAdapter editedClassAdapter;
    /**
     * Set to true only by fillFromData. When true, buildRequest skips the class-selection check
     * and reads class ids from editedClassAdapter.
     */
    private boolean isEditMode;

    /**
     * The default cover is both placeholder and error image, so a missing or failed cover URL
     * still shows a picture. bookBean must be set before this call.
     */
    private void bindBook() {
        ((ImageRequestBuilder)((ImageRequestBuilder)ImageRequests.withActivity(this.activity).load(this.bookBean.coverUrl)).placeholder(R.drawable.ic_default_cover)).error(R.drawable.ic_default_cover).into(this.coverImage);
        this.bookNameView.setText(this.bookBean.bookName);
        this.bookAuthorView.setText(this.bookBean.author);
    }

    /**
     * An empty list leaves the recycler on whichever adapter it already had.
     */
    private void showEditedClasses(List<ClassCompletion> classList) {
        if(!classList.isEmpty()) {
            this.classRecycler.setAdapter(this.editedClassAdapter);
            this.editedClassAdapter.setData(classList);
        }
    }

    /**
     * A null or empty value keeps the field's current text, so a blank draft field does not wipe
     * it.
     */
    private void setTextIfNotEmpty(TextView textView, String txt) {
        if(!TextUtils.isEmpty(txt)) {
            textView.setText(txt);
        }
    }

    /**
     * Maps a null Editable to "" so the manager never receives null.
     */
    private String toText(Editable editable) {
        return editable == null?"":editable.toString();
    }

    public TitleCommonView getTitleView() {
        return this.titleView;
    }

    /**
     * Books are compared by bookInfoId. The result is false when either side is null.
     */
    public boolean isSameBook(TaskBookBean bookBean) {
        boolean sameBook;
        if(this.bookBean != null && bookBean != null) {
            sameBook = this.bookBean.bookInfoId.equals(bookBean.bookInfoId);
        } else {
            sameBook = false;
        }

        return sameBook;
    }

    /**
     * An empty list is ignored, so both selectedClasses and the adapter keep their previous
     * contents.
     */
    public void setClasses(List<ClassCompletion> classList) {
        if(!classList.isEmpty()) {
            this.selectedClasses = classList;
            this.classRecycler.setAdapter(this.classAdapter);
            this.classAdapter.setData(classList);
        }
    }

    public void setEndDate(String endTime) {
        this.endDateView.setText(endTime);
    }

    /**
     * The manager gets the full millisecond time, while the view shows only the day.
     */
    public void setStartDateToday() {
        TaskReleaseManager.getInstance().updateStartTime(System.currentTimeMillis());
        this.startDateView.setText((new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)).format(Long.valueOf(System.currentTimeMillis())));
    }

    /**
     * Restores a draft as a new task, not an edit. An end_time of -1 marks a draft with no end
     * date, so the end view keeps its current text. The saved class ids become the selection in
     * classAdapter.
     */
    public void fillFromRelease(DBTaskRelease taskRelease) {
        this.isEditMode = false;
        this.showBookCard(true);
        this.bookBean = TaskReleaseManager.toTaskBean(taskRelease);
        this.bindBook();
        this.setTextIfNotEmpty(this.taskNameEdit, taskRelease.task_title);
        this.setTextIfNotEmpty(this.taskDescEdit, taskRelease.task_content);
        this.startDateView.setText(this.dateFormat.format(Long.valueOf(taskRelease.start_time)));
        if(taskRelease.end_time != -1L) {
            this.endDateView.setText(this.dateFormat.format(Long.valueOf(taskRelease.end_time)));
        }

        this.classAdapter.loadSelectedIds(taskRelease.class_ids);
    }

    /**
     * Switches to edit mode. The dates are shown exactly as the server sends them, without
     * reformatting, and classes go to the read-only adapter. The submit button is hidden.
     */
    public void fillFromData(TaskDetailResponse TaskDetailResponse) {
        this.isEditMode = true;
        this.taskId = TaskDetailResponse.data.id;
        this.bookBean = TaskDetailResponse.data.book;
        this.bindBook();
        this.showBookCard(true);
        this.setTextIfNotEmpty(this.taskNameEdit, TaskDetailResponse.data.taskTitle);
        this.setTextIfNotEmpty(this.taskDescEdit, TaskDetailResponse.data.taskContent);
        this.startDateView.setText(TaskDetailResponse.data.beginTime);
        this.endDateView.setText(TaskDetailResponse.data.endTime);
        this.showEditedClasses(TaskDetailResponse.data.classList);
        this.submitButton.setVisibility(View.GONE);
    }

    /**
     * Resets the form for a new book and leaves edit mode. The title becomes the book name in 《》,
     * the description and end date are blanked, the class selection is cleared and the start date
     * is set to today.
     */
    public void onBookSelected(TaskBookBean taskBookBean) {
        this.isEditMode = false;
        TaskReleaseManager.getInstance().updateBook(taskBookBean);
        this.showBookCard(true);
        this.bookBean = taskBookBean;
        this.bindBook();
        this.setStartDateToday();
        String bookName = "《" + taskBookBean.bookName + "》";
        this.taskNameEdit.setText(bookName);
        // Puts the cursor at the end of the title. For a book named "X", the title is "《X》" and
        // the cursor lands at index 3.
        this.taskNameEdit.setSelection(this.taskNameEdit.getText().toString().length());
        this.taskDescEdit.setText("");
        this.classAdapter.clear();
        this.classAdapter.setData(this.selectedClasses);
        this.setEndDate("");
    }

    /**
     * actionMode 0 gives "发布读写任务" and 1 gives "编辑读写任务". Any other value builds no title bar at
     * all.
     */
    public void showTitleBar(View.OnClickListener backClick, View.OnClickListener actionClick, int actionMode) {
        String PAGE_TITLE = "发布";
        switch(actionMode) {
            case 0:
                break;
            case 1:
                PAGE_TITLE = "编辑";
                break;
        }

        PAGE_TITLE = PAGE_TITLE + "读写任务";
        String RIGHT_BTN_TEXT;
        String LEFT_BTN_TEXT;
        switch(actionMode) {
            case 0:
                RIGHT_BTN_TEXT = this.activity.getString(R.string.release);
                // Only release mode calls lock() and sets a back icon. Edit mode shows a cancel
                // text on the left instead.
                this.titleView.lock();
                new TitleCommonView.Builder(this.titleView).setRightClickListener(actionClick).setBackClickListener(backClick).addTab(PAGE_TITLE).setBackIcon(NavIcons.getIconResource("return")).setRightText(RIGHT_BTN_TEXT).build();
                break;
            case 1:
                LEFT_BTN_TEXT = this.activity.getString(R.string.cancel);
                RIGHT_BTN_TEXT = this.activity.getString(R.string.save);
                new TitleCommonView.Builder(this.titleView).setRightClickListener(actionClick).setBackClickListener(backClick).addTab(PAGE_TITLE).setLeftText(LEFT_BTN_TEXT).setRightText(RIGHT_BTN_TEXT).build();
        }

    }

    /**
     * The add-book prompt and the book card are shown one at a time, never together.
     */
    public void showBookCard(boolean showBook) {
        if(showBook) {
            this.addBookLayout.setVisibility(View.GONE);
            this.bookCardView.setVisibility(View.VISIBLE);
        } else {
            this.addBookLayout.setVisibility(View.VISIBLE);
            this.bookCardView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_read_write_task;
    }

    @Override
    public void initViews() {
        // -1 as a colour int is 0xFFFFFFFF, which is opaque white. Light mode then draws dark
        // status bar icons so they stay visible.
        StatusBarHelper.getInstance().setStatusBarColor(this.activity, -1);
        StatusBarHelper.getInstance().setStatusBarLightMode(this.activity, true);
        this.titleView = (TitleCommonView)this.findView(R.id.rl_title);
        this.coverImage = (ImageView)this.findView(R.id.iv_book_cover);
        this.bookNameView = (TextView)this.findView(R.id.tv_book_name);
        this.bookAuthorView = (TextView)this.findView(R.id.tv_book_author);
        this.submitButton = (Button)this.findView(R.id.btn_submit);
        this.taskNameEdit = (EditText)this.findView(R.id.et_task_name);
        this.taskDescEdit = (EditText)this.findView(R.id.et_task_des);
        this.classRecycler = (RecyclerView)this.findView(R.id.recycler_task_class);
        this.startDateView = (TextView)this.findView(R.id.tv_task_date_start);
        this.endDateView = (TextView)this.findView(R.id.tv_task_date_end);
        this.bookCardView = (CardView)this.findView(R.id.card_view_book);
        this.addBookLayout = (LinearLayout)this.findView(R.id.ll_add_book);
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // Lays the classes out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 2);
        this.classRecycler.setLayoutManager(layoutManager);
        this.classAdapter = new TaskClassAdapter(this.activity);
        this.editedClassAdapter = new TaskEditedClassAdapter(this.activity);
        // The title is capped at 100 characters and shows this message when the cap is hit. The
        // description below only gets TextInputFilter and has no length cap.
        MaxLengthFilter filter = new MaxLengthFilter(100, "任务名称最多只能输入100个字");
        this.taskNameEdit.setFilters(new InputFilter[]{filter, new TextInputFilter()});
        this.taskNameEdit.setSingleLine(true);
        // This watcher also fires for setText calls made by the fill methods and onBookSelected,
        // so programmatic changes reach the manager as well.
        this.taskNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                TaskReleaseManager.getInstance().updateTaskTitle(ReleaseTaskActivity.this.toText(s));
            }
        });
        this.taskDescEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        this.taskDescEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                TaskReleaseManager.getInstance().updateContent(ReleaseTaskActivity.this.toText(s));
            }
        });
        // An empty taskId means "new task" to buildRequest. The book card stays hidden until a
        // book is set.
        this.taskId = "";
        this.showBookCard(false);
    }

    /**
     * Checks run in this order: book present, bookInfoId non-empty, title non-empty, at least one
     * class (new tasks only), end date present. The first failure shows a toast and returns null.
     * The start date is not checked.
     */
    public TaskInfo buildRequest() {
        if(this.bookBean == null) {
            ToastUtils.getInstance().showToast("请先选择一本书");
            return null;
        } else if(TextUtils.isEmpty(this.bookBean.bookInfoId)) {
            ToastUtils.getInstance().showToast("请先选择一本书");
            return null;
        } else if(TextUtils.isEmpty(this.taskNameEdit.getText().toString())) {
            ToastUtils.getInstance().showToast("任务名称不能为空");
            return null;
        } else if(!this.isEditMode && this.classAdapter.getSelectedIds().isEmpty()) {
            ToastUtils.getInstance().showToast("最少选择一个班级");
            return null;
        } else if(TextUtils.isEmpty(this.endDateView.getText().toString())) {
            ToastUtils.getInstance().showToast("请选择任务截止时间");
            return null;
        } else {
            // The start date becomes the beginning of its day and the end date the last second of
            // its day, e.g. "yyyy.MM.dd.00.00.00" and "yyyy.MM.dd.23.59.59", so the whole end day
            // is included.
            String startDateText = this.startDateView.getText().toString() + ".00.00.00";
            String endDateTex = this.endDateView.getText().toString() + ".23.59.59";
            String classIds = "";
            StringBuilder builder;
            Iterator iterator;
            String id;
            if(this.isEditMode) {
                iterator = this.editedClassAdapter.getData().iterator();

                while(iterator.hasNext()) {
                    ClassCompletion classCompletion = (ClassCompletion)iterator.next();
                    builder = new StringBuilder();
                    builder.append(classIds).append(",").append(classCompletion.id);
                    classIds = builder.toString();
                }
            } else {
                iterator = this.classAdapter.getSelectedIds().iterator();

                while(iterator.hasNext()) {
                    id = (String)iterator.next();
                    builder = new StringBuilder();
                    builder.append(classIds).append(",").append(id);
                    classIds = builder.toString();
                }
            }

            classIds = classIds.replaceFirst(",", "");
            TaskInfo task = new TaskInfo(startDateText, endDateTex, this.bookBean.bookInfoId, classIds, UserSession.getCurrentUser().userId, -1, "", this.taskDescEdit.getText().toString(), this.taskNameEdit.getText().toString(), this.bookBean.type);
            // Only a non-empty taskId, set by fillFromData, marks the request as an update of an
            // existing task.
            if(!TextUtils.isEmpty(this.taskId)) {
                task.setId(this.taskId);
            }

            return task;
        }
    }

    /**
     * Returns "" when no book is set.
     */
    public String getBookInfoId() {
        return this.bookBean != null?this.bookBean.bookInfoId:"";
    }

    public String getEndDateText() {
        return this.endDateView.getText().toString();
    }
}
