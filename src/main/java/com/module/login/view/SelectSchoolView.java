/*
 * Drives a school picker screen made of a single-line school name field, a place label and a paged
 * list of schools in which one row can be checked. Tapping a row marks it in SchoolAdapter and
 * copies its name into the field, while typed text leaves no row picked. getSchoolName and
 * getSelectedSchool read these two sources, and only one of them supplies the answer at a time.
 * The place must be filled through setPlaceName before the field accepts a touch. Refresh and
 * load-more state, the empty-result view and the ignore flag are exposed for the driving code to
 * manage.
 */
package com.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.app.base.widget.stateview.StateView;
import com.module.base.widget.TitleCommonView;
import com.module.login.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import base.ui.view.BaseActivity2;
import app.base.core.util.ToastUtils;
import app.base.core.util.StatusBarHelper;
import app.ui.widget.FocusHideKeyboardListener;
import app.log.LogUtils;
import app.form.validator.TextInputFilter;
import app.data.bean.SchoolInfo;
import app.input.MaxLengthFilter;
import app.navicon.NavIcons;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolView extends BaseActivity2 {

    private TitleCommonView titleView;
    private LinearLayout contentLayout;
    private SmartRefreshLayout refreshLayout;
    private EditText schoolNameEdit;
    private TextView placeNameView;
    private StateView stateView;

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public SchoolAdapter getAdapter() {
        return adapter;
    }

    /**
     * Assigned in initView, so the accessors that read it rely on initView having run.
     */
    private SchoolAdapter adapter;

    public String getSchoolName() {
        // Typed text counts only when no list row is selected; with a row selected this returns an
        // empty string, leaving getSelectedSchool as the source.
        return getAdapter().getSelectedIndex() == -1? getInputText(): "";
    }

    public String getInputText() {
        // Trimmed, so a field holding only spaces yields an empty string.
        return schoolNameEdit.getText().toString().trim();
    }

    public SchoolInfo getSelectedSchool() {
        // -1 is the adapter's nothing-picked value, held at start and restored by clear.
        if (adapter.getSelectedIndex() == -1) return null;
        return adapter.getItem(adapter.getSelectedIndex());
    }

    public EditText getSchoolNameEdit() {
        return schoolNameEdit;
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setIgnoreChange(boolean ignoreChange) {
        this.ignoreChange = ignoreChange;
    }

    /**
     * Toggled through setIgnoreChange and read through isIgnoreChange; fillSchoolName resets it to
     * false before writing the field.
     */
    private boolean ignoreChange;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_school;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setDarkFont(activity, true);
        titleView = (TitleCommonView) findView(R.id.rl_title);
        contentLayout = (LinearLayout) findView(R.id.ll_select_school_content);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);


        schoolNameEdit = (EditText) findView(R.id.tv_selected_school_name);
        placeNameView = (TextView) findView(R.id.tv_selected_place_name);
        stateView = (StateView) findView(R.id.state_view);
        // Only paging is enabled: pull-to-refresh stays off while load-more is on, so further
        // pages come through the refresh layout's load-more gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // The 50 in this notice matches the limit given to MaxLengthFilter, and the text is passed
        // to that filter alongside the limit.
        String limitText = "学校名最多支持50个字";
        final TextInputFilter textFilter = new TextInputFilter();
        MaxLengthFilter maxLengthFilter = new MaxLengthFilter(50, limitText);
        // Filters run in array order, each on the output of the one before, so the text filter
        // sees every edit before the length cap is applied.
        schoolNameEdit.setFilters(new InputFilter[] {textFilter, maxLengthFilter});

        schoolNameEdit.setSingleLine();
        adapter = new SchoolAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position) {
                super.onItemClick(viewHolder, position);
                // Marks the tapped row and unmarks the earlier one, then reads the name back
                // through the selected index and writes it into the field, which also drops its
                // focus.
                adapter.selectItem(position);
                String selectedSchoolName = adapter.getItem(adapter.getSelectedIndex()).name;
                fillSchoolName(selectedSchoolName);
            }
        });
        // Type 2 falls into the hide branch, so the list area stays gone until showContentState is
        // called with 0 or 1.
        showContentState(2);

        schoolNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is checked. With no place chosen a toast is shown and returning
                // true consumes the touch, so the field neither gains focus nor opens the
                // keyboard; with a place present the text is aligned right and false lets the
                // EditText handle the touch normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //校验所在地区
                    String preCityName = placeNameView.getText().toString().trim();
                    if (TextUtils.isEmpty(preCityName)) {
                        ToastUtils.getInstance().show("请先选择所在地区！");
                        return true;
                    } else {
                        schoolNameEdit.setGravity(Gravity.RIGHT);
                    }
                }
                return false;
            }
        });

        stateView.setTips("搜索不到目标学校。");
        // fillSchoolName clears focus after writing, so picking a row also passes through this
        // listener.
        schoolNameEdit.setOnFocusChangeListener(new FocusHideKeyboardListener());

    }

    public void clearSchoolFocus() {
        schoolNameEdit.clearFocus();
    }

    public boolean isIgnoreChange() {
        return ignoreChange;
    }

    /**
     * 0: content with state view content, 1: content with empty state, otherwise content hidden.
     */
    public void showContentState(int stateType) {
        if (stateType == 0) {
            contentLayout.setVisibility(View.VISIBLE);
            stateView.showContent();

        } else if (stateType == 1) {
            contentLayout.setVisibility(View.VISIBLE);
            stateView.showEmpty();
        } else {
            contentLayout.setVisibility(View.GONE);
        }

    }

    public void configureTitle(String title) {
        // The "REGISTER" title gets no back icon and a next-step right label; any other value,
        // null included, gets a back icon and a confirm label.
        if ("REGISTER".equals(title)) {
            new TitleCommonView.Builder(titleView)
                    .addTab("选择学校")
                    .setRightText("下一步")
                    .build();
        } else {
            new TitleCommonView.Builder(titleView)
                    .addTab("选择学校")
                    .setBackIcon(NavIcons.getIconResource("return"))
                    .setRightText("确定")
                    .build();
        }
    }

    public void fillSchoolName(String schoolName) {
        // A null name leaves both the field and the ignore flag as they were.
        if (schoolName == null) return;
        // Set before setText so that anything reading isIgnoreChange during the text change sees
        // false.
        setIgnoreChange(false);
        schoolNameEdit.setText(schoolName);
        schoolNameEdit.clearFocus();
    }

    public void setPlaceName(String placeName) {

        // A null place is ignored, so the earlier text stays and the touch check on the school
        // field keeps seeing it.
        if (placeName == null) return;

        placeNameView.setText(placeName);

    }

    /**
     * Holds the school list plus the index of the one checked row. The checked state lives both in
     * selectedIndex and in each SchoolInfo's selected flag, and the view holder reads that flag to
     * draw the check mark.
     */
    public static class SchoolAdapter extends AdapterPresenter<SchoolInfo> {

        /**
         * -1 means nothing is picked; any other value is expected to index into dataList.
         */
        private int selectedIndex = -1;

        public SchoolAdapter(Context context) {
            super(context);
        }


        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new SchoolItemViewHolder(parent, R.layout.item_school_select_lv, viewType);
        }

        @Override
        public void clear() {
            super.clear();
            // Reset together with the data so an index from the old list does not survive clear.
            selectedIndex = -1;
        }

        public void selectItem(int newIndex) {
            if (dataList == null) return;

            // With no prior pick only the new row is flagged. Otherwise the old row is unflagged
            // first, then the new one flagged; an index that is neither -1 nor inside the list
            // falls through both branches and changes nothing. Example: picking row 3 after row 1
            // clears row 1's flag, sets row 3's and stores 3.
            if (selectedIndex == -1) {
                //first

                SchoolInfo schoolInfo = dataList.get(newIndex);
                schoolInfo.selected = true;
                replaceAt(newIndex, schoolInfo);

                selectedIndex = newIndex;
                // The whole list is redrawn because up to two rows change their look.
                notifyDataSetChanged();

            } else if (selectedIndex >= 0 && selectedIndex < dataList.size()) {
                SchoolInfo preSchoolInfo = dataList.get(selectedIndex);
                preSchoolInfo.selected = false;
                replaceAt(selectedIndex, preSchoolInfo);

                SchoolInfo curSchoolInfo = dataList.get(newIndex);
                curSchoolInfo.selected = true;
                replaceAt(newIndex, curSchoolInfo);

                selectedIndex = newIndex;
                notifyDataSetChanged();
            }
        }

        /**
         * Rebuilds dataList as a fresh list with replacedData at replaceIndex and every other
         * element in its old order; the three branches differ only in which sublists would be
         * empty. Example: for size 4 and index 2 it copies elements 0 and 1, the new item, then
         * element 3. A one-item list takes the first branch with an empty tail.
         */
        private void replaceAt(int replaceIndex, SchoolInfo replacedData) {

            List<SchoolInfo> list = new ArrayList<>();

            if (replaceIndex == 0) {
                list.add(replacedData);
                list.addAll(dataList.subList(replaceIndex + 1, dataList.size()));
            } else if (replaceIndex == dataList.size() - 1) {
                list.addAll(dataList.subList(0, replaceIndex));
                list.add(replacedData);
            } else {
                list.addAll(dataList.subList(0, replaceIndex));
                list.add(replacedData);
                list.addAll(dataList.subList(replaceIndex + 1, dataList.size()));
            }

            LogUtils.debug("test", "[notifyCertainItem] " + dataList.size() + ", " + list.size());

            // The reference is replaced rather than edited in place, so any earlier view of the
            // old list no longer tracks dataList.
            dataList = list;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public class SchoolItemViewHolder extends BaseViewHolder<SchoolInfo> {

            public TextView nameView;
            public ImageView checkMark;

            public SchoolItemViewHolder(ViewGroup parent, int layoutId, int viewType) {
                super(parent, layoutId, viewType);

                nameView = (TextView)get(R.id.tv_school_name);
                checkMark = (ImageView)get(R.id.school_check_mark);
            }

            @Override
            public void setData(SchoolInfo data) {
                // Each bind sets both the checked and the unchecked look, so a recycled holder
                // never keeps the styling of the row it showed before.
                nameView.setText(data.name);

                boolean selected = data.selected;
                if (selected) {
                    checkMark.setVisibility(View.VISIBLE);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                } else {
                    // INVISIBLE rather than GONE keeps the space the check mark takes, so the
                    // row's layout does not shift when the mark appears.
                    checkMark.setVisibility(View.INVISIBLE);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                }
            }
        }

    }
}
