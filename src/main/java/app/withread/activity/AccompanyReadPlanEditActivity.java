/*
 * Screen for editing or publishing a reading-companion plan: it keeps one ReadTask working copy in
 * the plan field, fills the book, start date, push hour, reading speed and reading time views from
 * it, and writes the user's choices back into it. A loaded detail arrives through onDetailLoaded,
 * which has to run before the other setters because most of them write into plan; a changed book
 * arrives through onDetailUpdated and is passed on to the reset listener. Speed and time each show
 * a row of preset icons whose last entry is a custom field guarded by an InputLimiter, and onPage
 * and onResult keep icons, field and plan in step. Selecting classes in a two-column grid picks a
 * default speed and time from their grades. buildNewPlan and buildEditedPlan validate the input
 * and copy the working copy into a fresh ReadTask, returning null after a toast when validation
 * fails.
 */
package app.withread.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.AccompanyReadClassAdapter;
import com.module.withread.presenter.adapter.TaskEditedClassAdapter;

import app.ui.widget.LineLimiter;
import app.util.ChineseNumberConverter;
import app.util.SoftKeyboardWatcher;
import app.log.LogUtils;
import app.config.UserSession;
import app.task.contract.TaskContract;
import reading.task.model.ClassCompletion;
import reading.task.model.ReadTask;

import base.ui.view.BaseActivity2;
import app.base.core.input.InputLimiter;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AccompanyReadPlanEditActivity extends BaseActivity2 implements TaskContract.View2 {
    private StateView stateView;
    /**
     * Working copy shared by every setter below; it stays null until onDetailLoaded, so methods
     * that dereference it must not be called earlier.
     */
    private ReadTask plan;
    private ImageView bookCoverView;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private Button changeBookButton;
    private RecyclerView taskClassList;
    private TaskEditedClassAdapter taskClassAdapter;
    private TextView startTimeView;
    private ImageView infoOpenView;
    private TextView pushStartTimeView;
    private ImageView pushInfoOpenView;
    private TextView checkPointsView;
    private LinearLayout bookNameLayout;
    private LinearLayout readSpeedCustomLayout;
    private EditText readSpeedEdit;
    private LinearLayout readTimeCustomLayout;
    private EditText readTimeEdit;
    /**
     * Preset icons for reading speed; the last icon stands for the custom value typed into
     * readSpeedEdit, and onPage checks it by position.
     */
    private ImageView[] readSpeedIcons;
    /**
     * Preset icons for reading time, laid out like readSpeedIcons with the custom entry last.
     */
    private ImageView[] readTimeIcons;
    private InputLimiter readSpeedInput;
    private InputLimiter readTimeInput;
    /**
     * Read by updateModeViews and buildEditedPlan; it keeps its default 0 (edit) until setEditMode
     * is called.
     */
    private int mode;  // 0 -- 编辑； 1、2 -- 发布

    /**
     * Created lazily by the first showAccompanyClasses call; buildEditedPlan treats null as "no
     * class chosen yet".
     */
    private AccompanyReadClassAdapter accompanyAdapter;

    public interface ResetListener {
        void reset();
    }
    /**
     * Notified after a book change so the owner can reset its dependent state.
     */
    private ResetListener resetListener;



    @Override
    public int getLayoutResId() {
        return R.layout.activity_accompany_read_plan_edit;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarDarkFont(activity, true);

        stateView = findView(R.id.state_view);
        bookCoverView = findView(R.id.iv_book_cover);
        bookNameView = findView(R.id.tv_book_name);
        bookAuthorView = findView(R.id.tv_book_author);
        changeBookButton = findView(R.id.btn_change_book);
        taskClassList = findView(R.id.recycler_task_class);
        startTimeView = findView(R.id.tv_start_time);
        infoOpenView = findView(R.id.iv_info_open);
        pushStartTimeView = findView(R.id.tv_push_start_time);
        pushInfoOpenView = findView(R.id.iv_push_info_open);
        checkPointsView = findView(R.id.tv_book_check_points_number);
        bookNameLayout = findView(R.id.ll_book_name);
        readSpeedCustomLayout = findView(R.id.ll_read_speed_custom);
        readSpeedEdit = findView(R.id.et_read_speed);
        readTimeCustomLayout = findView(R.id.ll_read_time_custom);
        readTimeEdit = findView(R.id.et_read_time);

        readSpeedIcons = new ImageView[] {
                activity.findViewById(R.id.iv_read_speed_1),
                activity.findViewById(R.id.iv_read_speed_2),
                activity.findViewById(R.id.iv_read_speed_3),
        };
        readTimeIcons = new ImageView[] {
                activity.findViewById(R.id.iv_read_time_1),
                activity.findViewById(R.id.iv_read_time_2),
                activity.findViewById(R.id.iv_read_time_3),
                activity.findViewById(R.id.iv_read_time_4),
        };

        // Bounds the custom speed to 100..1000; each result code is handled as its own branch
        // below.
        readSpeedInput = new InputLimiter(readSpeedEdit, 100, 1000, new InputLimiter.InputListener() {
            @Override
            public void onInput(int value, int result) {
                // Result 0 passes the value to onPage as typed input, which always selects the
                // custom icon.
                if (result == 0) {
                    onPage(value, true, false);
                } else if (result == 3) {
                    ToastUtils.getInstance().showToast("请输入100~1000的正整数");
                    onPage(value, true, false);
                } else if (result == 2) {
                    if (plan == null) {
                        return;
                    }
                    plan.readSpeed = value;

                    readSpeedEdit.setText(String.valueOf(value));
                    readSpeedEdit.setSelection(readSpeedEdit.getText().length());
                }
            }
        });
        // Same scheme as the speed limiter, bounded to 15..240 and routed through onResult.
        readTimeInput = new InputLimiter(readTimeEdit, 15, 240, new InputLimiter.InputListener() {
            @Override
            public void onInput(int value, int result) {
                if (result == 0) {
                    onResult(value, true, false);
                } else if (result == 3) {
                    ToastUtils.getInstance().showToast("请输入15~240的正整数");
                    onResult(value, true, false);
                } else if (result == 2) {
                    if (plan == null) {
                        return;
                    }
                    plan.readTimes = value;

                    readTimeEdit.setText(String.valueOf(value));
                    readTimeEdit.setSelection(readTimeEdit.getText().length());
                }
            }
        });

        // Closing the keyboard is treated as finishing input, so both limiters re-check whatever
        // is left in their fields.
        SoftKeyboardWatcher.watch(activity, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                readTimeInput.checkInput();
                readSpeedInput.checkInput();
            }
        });

        // 默认的阅读速度、阅读时间
        readTimeEdit.setText(String.valueOf(15));
        // These defaults match each limiter's lower bound, so the custom fields start with a value
        // inside their range.
        readSpeedEdit.setText(String.valueOf(100));
    }

    /**
     * Order matters: plan is set first because setBeginTime, setPushTime, onPage and onResult all
     * write into it.
     */
    @Override
    public void onDetailLoaded(ReadTask detail) {
        this.plan = detail;
        LogUtils.debug("[setDataByNewOrEdit] readSpeed=" + detail.readSpeed + ", readTimes=" + detail.readTimes);
        showBookInfo(detail);
        setBeginTime(detail.beginTime);
        setInfoExpanded(false);
        setPushTime(detail.pushTime);
        setPushInfoExpanded(false);
        // fromInput is false here, so a value equal to a preset selects that preset's icon and any
        // other value falls through to the custom icon; a stored value of 0 changes nothing.
        onPage(detail.readSpeed, false, false);
        onResult(detail.readTimes, false, false);
        // Uses the mode from setEditMode; if that was not called before the detail loaded, the
        // screen is shown in edit mode.
        updateModeViews();
    }

    /**
     * The log prints plan's speed and time as they stand before the new book's fields are copied
     * in by showBookInfo.
     */
    @Override
    public void onDetailUpdated(ReadTask detail) {
        LogUtils.debug("[setDataByChangeBook] readSpeed=" + plan.readSpeed + ", readTimes=" + plan.readTimes);
        showBookInfo(detail);
        notifyReset();
    }

    // inited at initViews
    public StateView getStateView() {
        return stateView;
    }

    /**
     * Only the title and submit labels change here; the book button and preview follow later in
     * updateModeViews.
     */
    public void setEditMode(int mode) {
        TextView submitView = activity.findViewById(R.id.tv_submit);
        TextView titleView = activity.findViewById(R.id.tv_title);
        this.mode = mode;
        if (mode == 0) {
            titleView.setText("编辑伴读计划");
            submitView.setText("发布伴读计划");
        } else if ((1 == mode) || (2 == mode)) {
            titleView.setText("发布伴读计划");
            submitView.setText("发布伴读计划");
        } else {
            titleView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
        }
    }

    /**
     * In edit mode the book cannot be changed and no preview is offered; in the publish modes the
     * preview shows and the change-book button keeps its current visibility.
     */
    public void updateModeViews() {
        boolean editMode = mode == 0;
        if (editMode) {
            changeBookButton.setVisibility(View.GONE);
        }
        setPreviewVisible(!editMode);
    }

    private void setPreviewVisible(boolean z) {
        TextView preview = activity.findViewById(R.id.tv_preview);
        if (z) {
            preview.setVisibility(View.VISIBLE);
        } else {
            preview.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter and grid are created once; later calls only swap the data.
     */
    public void showTaskClasses(List<ClassCompletion> list) {
        if (taskClassAdapter == null) {
            taskClassAdapter = new TaskEditedClassAdapter(activity);
            taskClassList.setLayoutManager(new GridLayoutManager(activity, 2));
            taskClassList.setAdapter(taskClassAdapter);
        }
        taskClassAdapter.clearData();
        taskClassAdapter.addData(list);
    }

    /**
     * On the first call the defaults for speed and time come from the full class list, without
     * user interaction; later calls only refresh the data and the selection.
     */
    public void showAccompanyClasses(List<ClassCompletion> list, String ids) {
        if (accompanyAdapter == null) {
            chooseGradeRange(list, false);
            accompanyAdapter = new AccompanyReadClassAdapter(activity);
            taskClassList.setLayoutManager(new GridLayoutManager(activity, 2));
            taskClassList.setAdapter(accompanyAdapter);
            // Each non-empty selection sets the defaults again with fromUserInteract true, so an
            // existing custom speed typed by the user is kept; an empty selection leaves them as
            // they are.
            accompanyAdapter.setSelectListener(new AccompanyReadClassAdapter.ClassSelectListener() {
                @Override
                public void onSelected(List<ClassCompletion> list) {
                    if (list.isEmpty()) {
                        return;
                    }
                    chooseGradeRange(list, true);
                }
            });
        }
        accompanyAdapter.clearData();
        accompanyAdapter.addData(list);
        // An empty ids string leaves the adapter's current selection untouched.
        if (!TextUtils.isEmpty(ids)) {
            accompanyAdapter.setClassIds(ids);
        }
    }

    /**
     * Maps each class to a grade band and, when all classes share one band, picks that band's
     * default speed; reading time is always reset to 30.
     */
    private void chooseGradeRange(List<ClassCompletion> list, boolean fromUserInteract) {
        ArrayMap<Integer, String> gradeGroup = new ArrayMap<>();
        int GRADE_GROUP_1 = 0;
        int GRADE_GROUP_2 = 1;
        int GRADE_GROUP_3 = 2;
        int DEFAULT_GROUP = 3;

        for (ClassCompletion note: list) {
            // Only the text before the first "年级" is parsed as the grade number.
            String className = note.className.split("年级")[0];
            int num = ChineseNumberConverter.parseChineseNumber(className);

            int group;
            // Bands by parsed number: 1..4 map to group 0, up to 6 to group 1, 7..9 to group 2,
            // and above 9 to the default group; for example 5 gives group 1 and a speed of 300.
            if (num > 0 && num <= 4) {
                group = GRADE_GROUP_1;
            } else if (num <= 6) {
                group = GRADE_GROUP_2;
            } else if (num > 9) {
                group = DEFAULT_GROUP;
            } else {
                group = GRADE_GROUP_3;
            }

            // Keyed by band, so the map's size counts distinct bands, not classes; a later class
            // in the same band overwrites the stored name.
            gradeGroup.put(group, className);
        }

        onResult(30, false, false);
        // Mixed bands (size 2 or more) fall back to speed 100; an empty list also has size 0 and
        // takes this path.
        if (gradeGroup.size() == 1) {
            int type = new ArrayList<>(gradeGroup.keySet()).get(0);
            if (type == GRADE_GROUP_1) {
                // Only this band and the default band pass fromUserInteract, so a custom speed
                // already typed by the user takes precedence over 100.
                onPage(100, true, fromUserInteract);
            } else if (type == GRADE_GROUP_2) {
                onPage(300, false, false);
            } else if (type == GRADE_GROUP_3) {
                onPage(500, false, false);
            } else {
                onPage(100, false, fromUserInteract);
            }
        } else {
            onPage(100, false, fromUserInteract);
        }
    }

    public String formatHour(long time) { // 将时间戳格式化为整点时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 获取小时
        // 创建格式化对象，只显示小时，分钟固定为00
        SimpleDateFormat sdf = new SimpleDateFormat("HH:00", Locale.getDefault());
        // The pattern prints the hour of the timestamp followed by a literal "00", so 14:37 gives
        // "14:00".
        return sdf.format(time);
    }

    /**
     * Returns the start of the given hour on the plan's begin day in the default time zone; for
     * example a begin time of 09:15:30.250 and hour 20 yields that day's 00:00:00.000 plus 20
     * hours.
     */
    public long getHourTimestamp(int hour) {
        Calendar calendar = Calendar.getInstance();
        long beginTime = getPlanBeginTime();
        calendar.setTimeInMillis(beginTime);

        // 减去当天已过的时、分、秒、毫秒得到当天零点，再加上指定的小时
        return beginTime - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000 - calendar.get(Calendar.MILLISECOND) + hour * 60 * 60 * 1000;
    }


    /**
     * A zero begin time clears the label and leaves plan.beginTime unchanged.
     */
    public void setBeginTime(long beginTime) {
        if (beginTime == 0) {
            startTimeView.setText("");
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        startTimeView.setText(dateFormat.format(beginTime));
        plan.beginTime = beginTime;
    }

    public void setInfoExpanded(boolean z) {
        setInfoIcon(infoOpenView, z);
    }

    public void setPushInfoExpanded(boolean z) {
        setInfoIcon(pushInfoOpenView, z);
    }

    /**
     * The expanded state shows the close icon and the collapsed state the open icon.
     */
    private void setInfoIcon(ImageView icon, boolean z) {
        if (z){
            icon.setImageResource(R.drawable.ic_info_close_gray);
        }else{
            icon.setImageResource(R.drawable.ic_info_open_gray);
        }
    }

    /**
     * Called with fromInput true from the speed limiter and false when loading or choosing
     * defaults.
     */
    @Override
    public void onPage(int value, boolean fromInput, boolean fromUserInteract) { // fromUserInteract 为 true 时选中自定义选项，并取输入框中的值
        // This branch ignores value; with an empty field it falls through to the normal path
        // below.
        if (fromUserInteract && !TextUtils.isEmpty(readSpeedEdit.getText())) {
            int customIndex = SIZE_OPTIONS.length - 1;
            for (int i = 0; i < readSpeedIcons.length; i++) {
                readSpeedIcons[i].setImageResource(customIndex == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
            }
            plan.readSpeed = Integer.parseInt(readSpeedEdit.getText().toString());

            readSpeedCustomLayout.setVisibility(View.VISIBLE);
            readSpeedInput.startWatching();
            readSpeedEdit.setSelection(readSpeedEdit.getText().length());
            return;
        }

        // Zero means no speed is set, so the icons and plan stay as they are.
        if (value == 0) {
            return;
        }
        int customIndex = SIZE_OPTIONS.length - 1;
        int index = customIndex;
        // Typed input always counts as custom; otherwise a preset index is searched and the custom
        // index is kept when no preset matches.
        if (!fromInput) {
            for (int i = 0; i < SIZE_OPTIONS.length; i++) {
                if (SIZE_OPTIONS[i] == value) {
                    index = i;
                    break;
                }
            }
        }
        for (int i = 0; i < readSpeedIcons.length; i++) {
            readSpeedIcons[i].setImageResource(index == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
        }

        plan.readSpeed = value;

        // The custom field is shown, watched and filled with the value only when the custom icon
        // is selected; choosing a preset hides it and stops the limiter.
        if (readSpeedIcons.length - 1 == index) {
            readSpeedCustomLayout.setVisibility(View.VISIBLE);
            readSpeedInput.startWatching();
            readSpeedEdit.setText(String.valueOf(value));
            readSpeedEdit.setSelection(readSpeedEdit.getText().length());
        } else {
            readSpeedCustomLayout.setVisibility(View.GONE);
            readSpeedInput.stopWatching();
        }
    }

    /**
     * Mirrors onPage for reading time, using the time options, icons, field and limiter.
     */
    @Override
    public void onResult(int value, boolean fromInput, boolean fromUserInteract) { // fromUserInteract 为 true 时选中自定义选项，并取输入框中的值
        // Unlike onPage this branch does not check for an empty field before parsing it.
        if (fromUserInteract) {
            int customIndex = TIMEOUT_OPTIONS.length - 1;
            for (int i = 0; i < readTimeIcons.length; i++) {
                readTimeIcons[i].setImageResource(customIndex == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
            }
            plan.readTimes = Integer.parseInt(readTimeEdit.getText().toString());

            readTimeCustomLayout.setVisibility(View.VISIBLE);
            readTimeInput.startWatching();
            readTimeEdit.setSelection(readTimeEdit.getText().length());
            return;
        }

        // Zero means no reading time is set, so nothing changes.
        if (value == 0) {
            return;
        }
        int customIndex = TIMEOUT_OPTIONS.length - 1;
        int index = customIndex;
        // Typed input always counts as custom; otherwise the matching preset is searched and the
        // custom index is kept when none matches.
        if (!fromInput) {
            for (int i = 0; i < TIMEOUT_OPTIONS.length; i++) {
                if (TIMEOUT_OPTIONS[i] == value) {
                    index = i;
                    break;
                }
            }
        }
        for (int i = 0; i < readTimeIcons.length; i++) {
            readTimeIcons[i].setImageResource(index == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
        }

        plan.readTimes = value;


        // The custom layout and limiter follow the selected icon, as in onPage.
        if (readTimeIcons.length - 1 == index) {
            readTimeCustomLayout.setVisibility(View.VISIBLE);
            readTimeInput.startWatching();
            readTimeEdit.setText(String.valueOf(value));
            readTimeEdit.setSelection(readTimeEdit.getText().length());
        } else {
            readTimeCustomLayout.setVisibility(View.GONE);
            readTimeInput.stopWatching();
        }
    }

    /**
     * Copies only the book-related fields into plan and leaves speed, time, dates and ids
     * untouched.
     */
    public void copyBookInfo(ReadTask result) {
        plan.bookName = result.bookName;
        plan.bookId = result.bookId;
        plan.author = result.author;
        plan.sumContentsNum = result.sumContentsNum;
        plan.coverUrl = result.coverUrl;
    }

    /**
     * plan must already be set, because copyBookInfo writes into it first.
     */
    public void showBookInfo(ReadTask result) { // 更换书籍后刷新封面、书名、作者、关卡数
        copyBookInfo(result);

        // 1. fill general views
        Glide.with(activity)
                .load(result.coverUrl)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(DensityUtil.dp2px(2.0F)))
                        .error(R.drawable.ic_default_cover))
                .into(bookCoverView);

        bookNameView.setText(result.bookName);
        checkPointsView.setText(String.format(Locale.getDefault(), "(共%d关)", result.sumContentsNum));
        bookAuthorView.setText(result.author);
        LineLimiter.ellipsize(bookAuthorView, 1);

        // Text widths are only meaningful after layout, so the name is fitted in a one-shot global
        // layout callback that removes itself once it has run.
        bookNameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在这里获取子View的宽度信息
                int totalWidth = bookNameLayout.getWidth();

                Paint paint2 = checkPointsView.getPaint();
                int textWidth2 = (int) paint2.measureText(checkPointsView.getText().toString());

                Paint paint = bookNameView.getPaint();
                int textWidth = (int) paint.measureText(bookNameView.getText().toString());

                // The space left for the name is the row width minus the check-point label; for
                // example a 300px row and a 60px label leave 240px, so a 280px name is narrowed to
                // 240px and ellipsized to one line.
                int remainingSpace = totalWidth - textWidth2;


                if (remainingSpace < textWidth) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bookNameView.getLayoutParams();
                    params.width = remainingSpace;
                    bookNameView.setLayoutParams(params);

                    LineLimiter.ellipsize(bookNameView, 1);
                }


                // 移除全局布局监听器，防止多次调用
                bookNameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // onDetailLoaded
    public void setPushTime(long time) {
        // Stores the raw timestamp, while the label shows only its hour; buildNewPlan and
        // buildEditedPlan later turn the label back into a timestamp.
        plan.pushTime = time;
        pushStartTimeView.setText(formatHour(time));
    }

    public TextView getPushStartTimeView() {
        return pushStartTimeView;
    }

    public String getStartTimeText() {
        return startTimeView.getText().toString().trim();
    }

    /**
     * Returns null after a toast when the push-time label cannot be parsed; otherwise every value
     * comes from plan except the push time, the fixed level 3 and the current user's id.
     */
    public ReadTask buildNewPlan() {
        ReadTask result = new ReadTask();
        // The push time is rebuilt from the label, so the hour shown on screen is the one that
        // gets saved, placed on the plan's begin day.
        long pushTime = parsePushTime(pushStartTimeView.getText().toString());
        if (pushTime == -1){
            ToastUtils.getInstance().showToast("请选择关卡推送时间");
            return null;
        }

        result.pushTime = pushTime;
        result.level = 3;
        result.userId = UserSession.getCurrentUser().userId;

        result.bookId = plan.bookId;
        result.pushRate = plan.pushRate;
        result.beginTime = plan.beginTime;
        result.status = plan.status;
        result.id = plan.id;
        result.stopStatus = plan.stopStatus;
        result.bookName = plan.bookName;
        result.readSpeed = plan.readSpeed;
        result.readTimes = plan.readTimes;
        result.sumWords = plan.sumWords;
        result.author = plan.author;

        return result;
    }

    /**
     * Validation runs in order (classes first, then push time), and only the first failure is
     * shown.
     */
    public ReadTask buildEditedPlan() {
        ReadTask edited = new ReadTask();
        // Edit mode reuses the plan's class name and its first org id, so plan.orgIds must hold at
        // least one entry.
        if (mode == 0) {
            edited.className = plan.className;
            edited.orgId = plan.orgIds.get(0);
        } else {
            // The publish modes need at least one class chosen in the grid; a grid that was never
            // loaded counts as none.
            if (accompanyAdapter == null) {
                ToastUtils.getInstance().showToast("请完成所有项目的信息设置！");
                return null;
            }

            edited.orgIds = accompanyAdapter.getSelectedClassIds();
            if (edited.orgIds.size() <= 0) {
                ToastUtils.getInstance().showToast("请完成所有项目的信息设置！");
                return null;
            }
        }

        // The same push-time parsing and defaults as buildNewPlan apply from here on.
        long pushTime = parsePushTime(pushStartTimeView.getText().toString());
        if (pushTime == -1){
            ToastUtils.getInstance().showToast("请选择关卡推送时间");
            return null;
        }

        edited.pushTime = pushTime;
        edited.level = 3;
        edited.userId = UserSession.getCurrentUser().userId;

        edited.bookId = plan.bookId;
        edited.pushRate = plan.pushRate;
        edited.beginTime = plan.beginTime;
        edited.status = plan.status;
        edited.id = plan.id;
        edited.stopStatus = plan.stopStatus;
        edited.bookName = plan.bookName;
        edited.readSpeed = plan.readSpeed;
        edited.readTimes = plan.readTimes;
        edited.sumWords = plan.sumWords;
        return edited;
    }

    /**
     * Expects text shaped like "HH:mm"; for example "08:00" splits into "08" and "00", and hour 8
     * becomes a timestamp through getHourTimestamp. Empty text, a missing colon, extra colons or a
     * non-numeric hour all return -1.
     */
    private long parsePushTime(String pushTime) {
        if (pushTime.contains(":") ){
            String[] split = pushTime.split(":");
            if (split.length == 2) {
                try {
                    return getHourTimestamp(Integer.parseInt(split[0]));
                }catch (NumberFormatException e){
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * A plan with status 0 is anchored to its stored begin time; any other status uses the current
     * time, so push timestamps fall on today.
     */
    private long getPlanBeginTime() {
        if (plan.status == 0) {
            return plan.beginTime;
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void notifyReset() {
        if (resetListener != null) {
            resetListener.reset();
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setResetListener(ResetListener listener) {
        this.resetListener = listener;
    }

}
