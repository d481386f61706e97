/*
 * Provides grade and class choice lists labelled with Chinese numerals, a drop-down PopupWindow
 * that shows them in a RecyclerView, and two adapters that keep a single selected row. A caller
 * builds items with createGradeList or createClassList and passes them to a GradeAdapter or
 * ClassAdapter. That adapter goes to setAdapter before the first show, and a row can be
 * preselected by its label through setSelectedText. The popup is created on the first show and
 * reused afterwards. Each adapter tracks the chosen row both in its selectedPosition index and in
 * the item's selected flag, which the view holders read when binding.
 */
package com.module.base.presenter.dialog.evaluate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.R;
import com.module.base.presenter.adapter.EvaluateSelectSchoolAdapter;

import app.base.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 年级/班级选择列表 PopupWindow
 */

public class SelectListWindow {

    /**
     * One class row; selected is written by ClassAdapter.selectPosition and read by
     * ClassViewHolder to style the row.
     */
    static public class ClassItem {
        public String name;

        public boolean selected = false;
    }

    /**
     * 从1到100
     */
    static public List<ClassItem> createClassList() {
        // Yields 100 items numbered 1 to 100 in order, each named by toChineseNumber plus the
        // class suffix; none starts selected.
        List<ClassItem> list = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            ClassItem item = new ClassItem();

            item.name = toChineseNumber(i) + "班";

            list.add(item);
        }

        return list;
    }

    /**
     * One grade row; selected is written by GradeAdapter.selectPosition and read by
     * GradeViewHolder.
     */
    static public class GradeItem {
        public String name;

        public boolean selected = false;
    }

    /**
     * 从一年级到9年级
     */
    static public List<GradeItem> createGradeList() {
        // Yields 9 items numbered 1 to 9 with the grade suffix; for example, 3 gives the numeral
        // for three followed by the suffix.
        List<GradeItem> list = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            GradeItem item = new GradeItem();

            item.name = toChineseNumber(i) + "年级";

            list.add(item);
        }

        return list;
    }

    /**
     * Builds the Chinese numeral for 0 to 100 by recursion over the units table. Above 100 it
     * throws IndexOutOfBoundsException. A negative number reaches units[num] and throws
     * ArrayIndexOutOfBoundsException.
     */
    static public String toChineseNumber(int num) {
        if (num > 100) {
            throw new IndexOutOfBoundsException("数量不能多于100个");
        }

        String[] units = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

        // Zero maps to an empty string so that multiples of ten such as 20 end without a trailing
        // digit.
        if (num == 0) {
            return "";
        }

        if (num <= 10) {
            return units[num];
        }

        // 11 to 19 carry no leading one: 15 becomes the numeral for ten followed by the numeral
        // for five.
        if (num < 20) {
            return toChineseNumber(10) + toChineseNumber(num % 10);
        }

        // 20 to 99 join the tens digit, ten and the ones digit. So 37 becomes three, ten, seven,
        // and 40 becomes four and ten plus the empty string for zero.
        if (num < 100) {
            return toChineseNumber(num / 10) + toChineseNumber(10) + toChineseNumber(num % 10);
        }

        // Only 100 reaches this line.
        return "一百";
    }


    private PopupWindow popupWindow;

    private Activity activity;

    /**
     * Used only to supply layout params when inflating the popup content.
     */
    private ViewGroup parent;

    /**
     * Must be set before the first show, because the RecyclerView takes it only when the popup is
     * created.
     */
    private RecyclerView.Adapter adapter;

    private String selectedText;

    private PopupWindow.OnDismissListener dismissListener;

    /**
     * The popup is not built here; it is created on the first show.
     */
    public SelectListWindow(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    /**
     * Does nothing before the first show or when the popup is already hidden.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Selects the row whose label equals selectedText in the current adapter, dispatching on the
     * adapter type. Other adapter types and a null adapter only store the text.
     */
    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;

        if (adapter != null) {
            if (adapter instanceof GradeAdapter) {
                ((GradeAdapter) adapter).selectByText(selectedText);
            } else if (adapter instanceof ClassAdapter) {
                ((ClassAdapter) adapter).selectByText(selectedText);
            } else if (adapter instanceof EvaluateSelectSchoolAdapter) {
                ((EvaluateSelectSchoolAdapter) adapter).selectByName(selectedText);
            }
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The first call inflates the list, binds the current adapter and creates the popup with the
     * given width and height. Later calls reuse that popup, ignore width and height, and return at
     * once if it is already showing.
     */
    public void show(View anchor, int width, int height) {
        if (popupWindow == null) {
            View rootView = LayoutInflater.from(activity).inflate(R.layout.window_select_list, parent, false);
            RecyclerView mRecyclerView = rootView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.setAdapter(adapter);
            popupWindow = new PopupWindow(rootView, width, height);

            // A background set together with outside-touchable and focusable lets a touch outside
            // the window or the back key close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        } else {
            if (popupWindow.isShowing()) {
                return;
            }
        }

        // A listener set before a show is attached at that show; a null one leaves any earlier
        // listener in place.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        // Places the window 4dp above the anchor's bottom edge, so it slightly overlaps the
        // anchor.
        popupWindow.showAsDropDown(anchor, 0, -DensityUtil.dp2px(4.0f));
    }

    /**
     * 年级
     */
    public static class GradeAdapter extends AdapterPresenter<GradeItem> {
        /**
         * Index of the selected row in dataList, or -1 when nothing is selected.
         */
        private int selectedPosition = -1;

        public GradeAdapter(Context context) {
            super(context);
        }

        /**
         * Rebuilds dataList as a new list that holds item at position and every other element in
         * its old order, then rebinds just that row. Position must lie in 0..size-1. With one
         * element, position 0 takes the first branch and subList(1, 1) adds nothing.
         */
        private void replaceItem(int position, GradeItem item) {
            List<GradeItem> list = new ArrayList<>();
            if (position == 0) {
                list.add(item);
                list.addAll(dataList.subList(1, dataList.size()));
            } else if (position == dataList.size() - 1) {
                list.addAll(dataList.subList(0, position));
                list.add(item);
            } else {
                list.addAll(dataList.subList(0, position));
                list.add(item);
                list.addAll(dataList.subList(position + 1, dataList.size()));
            }

            dataList = list;
            notifyItemChanged(position);
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            return new GradeViewHolder(parent, R.layout.item_select_list, viewType);
        }

        @Override
        public void setItems(List<GradeItem> items) {
            super.setItems(items);
            // A new list drops the old index so it cannot point into the new data.
            selectedPosition = -1;
        }

        /**
         * Moves the single selection to position, which must be a valid index or dataList.get
         * throws. Choosing the row that is already selected clears its flag and sets it again, so
         * it stays selected.
         */
        public void selectPosition(int position) {
            if (dataList == null) {
                return;
            }

            if (selectedPosition == -1) {
                GradeItem toItem = dataList.get(position);
                toItem.selected = true;
                replaceItem(position, toItem);

                selectedPosition = position;
            } else {
                // If the stored index no longer lies inside dataList, nothing changes.
                if (selectedPosition < 0 ||
                        selectedPosition >= dataList.size()) {
                    return;
                }

                // The old row is cleared and rebound before the new one is marked, so at most one
                // row shows as selected.
                GradeItem fromItem = dataList.get(selectedPosition);
                fromItem.selected = false;
                replaceItem(selectedPosition, fromItem);

                GradeItem toItem = dataList.get(position);
                toItem.selected = true;
                replaceItem(position, toItem);

                selectedPosition = position;
            }
        }

        /**
         * Selects the first row whose name equals text. Null or empty text, or no match, leaves
         * the selection unchanged.
         */
        public void selectByText(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            int position = -1;

            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                GradeItem item = getItem(i);
                if (text.equals(item.name)) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                selectPosition(position);
            }
        }

        /**
         * Null until a row has been selected.
         */
        public String getSelectedText() {
            if (selectedPosition == -1) {
                return null;
            }
            return dataList.get(selectedPosition).name;
        }

        public static class GradeViewHolder extends BaseViewHolder<GradeItem> {
            private TextView contentView;

            public GradeViewHolder(ViewGroup parent, int layoutRes, int kind) {
                super(parent, layoutRes, kind);

                contentView = (TextView) get(R.id.tv_content);
            }

            /**
             * Both branches set colour and typeface, so a recycled holder does not keep the style
             * of its previous row.
             */
            @Override
            public void bind(GradeItem data) {
                contentView.setText(data.name);
                if (data.selected) {
                    contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeStudent));
                    contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    /**
     * 班级
     */
    public static class ClassAdapter extends AdapterPresenter<ClassItem> {
        /**
         * Mirrors GradeAdapter for ClassItem rows: index of the selected row, or -1 when none is
         * selected.
         */
        private int selectedPosition = -1;

        public ClassAdapter(Context context) {
            super(context);
        }

        /**
         * Same rebuild as GradeAdapter.replaceItem: a new list with item at position, after which
         * only that row is rebound.
         */
        private void replaceItem(int position, ClassItem item) {
            List<ClassItem> list = new ArrayList<>();
            if (position == 0) {
                list.add(item);
                list.addAll(dataList.subList(1, dataList.size()));
            } else if (position == dataList.size() - 1) {
                list.addAll(dataList.subList(0, position));
                list.add(item);
            } else {
                list.addAll(dataList.subList(0, position));
                list.add(item);
                list.addAll(dataList.subList(position + 1, dataList.size()));
            }

            dataList = list;
            notifyItemChanged(position);
        }

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ClassViewHolder(parent, R.layout.item_select_list, viewType);
        }

        @Override
        public void setItems(List<ClassItem> items) {
            super.setItems(items);
            // Reset so the old index is not applied to the new list.
            selectedPosition = -1;
        }

        /**
         * Needs a valid index. It clears the previous row, if any, before marking the new one; for
         * example, moving from 2 to 5 rebinds row 2 and then row 5.
         */
        public void selectPosition(int position) {
            if (dataList == null) {
                return;
            }

            if (selectedPosition == -1) {
                ClassItem toItem = dataList.get(position);
                toItem.selected = true;
                replaceItem(position, toItem);

                selectedPosition = position;
            } else {
                if (selectedPosition < 0 ||
                        selectedPosition >= dataList.size()) {
                    return;
                }

                ClassItem fromItem = dataList.get(selectedPosition);
                fromItem.selected = false;
                replaceItem(selectedPosition, fromItem);

                ClassItem toItem = dataList.get(position);
                toItem.selected = true;
                replaceItem(position, toItem);

                selectedPosition = position;
            }
        }

        /**
         * Finds the first row named text and selects it; nothing happens for empty text or when no
         * row matches.
         */
        public void selectByText(String text) {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            int position = -1;

            int count = getItemCount();
            for (int i = 0; i < count; i++) {
                ClassItem item = getItem(i);
                if (text.equals(item.name)) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                selectPosition(position);
            }
        }

        /**
         * Null until something is selected.
         */
        public String getSelectedText() {
            if (selectedPosition == -1) {
                return null;
            }

            return dataList.get(selectedPosition).name;
        }

        public static class ClassViewHolder extends BaseViewHolder<ClassItem> {
            private TextView contentView;

            public ClassViewHolder(ViewGroup parent, int layoutRes, int kind) {
                super(parent, layoutRes, kind);

                contentView = (TextView) get(R.id.tv_content);
            }

            @Override
            public void bind(ClassItem data) {
                // Selected rows get the theme colour in bold and others dark gray in normal
                // weight. Both properties are set on every bind because holders are recycled.
                contentView.setText(data.name);
                if (data.selected) {
                    contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeStudent));
                    contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    contentView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }
}
