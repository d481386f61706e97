/*
 * Bottom-sheet dialog for picking a grade or a class from a generated list of Chinese-numbered
 * names. The caller sets the type, an optional preselected name and a listener before the dialog
 * is created. createDialog fills GradeClassAdapter from getGradeList (1 to 12) or getClassList (1
 * to 100), preselects by name and scrolls to that row. Tapping a row selects it and confirms at
 * once, while the sure button confirms the current selection; confirmSelection reports type and
 * name to the listener and closes. The adapter keeps the selected flag on its items in step with
 * its stored index.
 */
package com.module.login.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.app.base.widget.dialog.BaseDialog;
import com.module.login.R;

import ui.scroll.RecyclerScrollHelper;
import app.base.core.util.ToastUtils;
import app.base.core.frame.adapter.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级/班级
 * Dialog
 */
public class SelectGradeClassDialog extends BaseDialog {

    /**
     * Passed to setType; any value other than TYPE_GRADE, null included, gives the class list and
     * class wording.
     */
    public static final String TYPE_GRADE = "GRADE";
    public static final String TYPE_CLASS = "CLASS";

    private String type;
    /**
     * Name to preselect when the dialog opens; null or empty leaves nothing selected.
     */
    private String selectedName;
    private GradeClassAdapter adapter;
    private OnGradeClassSelectedListener listener;
    private RecyclerScrollHelper scrollHelper;

    @Override
    public Dialog createDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_grade_class, null);
        TextView titleView = contentView.findViewById(R.id.tv_dialog_title);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        TextView sureView = contentView.findViewById(R.id.tv_sure);
        TextView cancelView = contentView.findViewById(R.id.tv_cancel);

        adapter = new GradeClassAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tap both selects and confirms, so when a listener is set the dialog closes on the
        // first tap.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                adapter.selectPosition(position);
                confirmSelection();
            }
        });
        if (TYPE_GRADE.equals(type)) {
            titleView.setText("选择年级");
            adapter.setData(getGradeList());
            adapter.selectByName(selectedName);
        } else {
            titleView.setText("选择班级");
            adapter.setData(getClassList());
            adapter.selectByName(selectedName);
        }
        scrollHelper = new RecyclerScrollHelper(recyclerView);
        // Index 0 needs no scroll because the list already starts there, and -1 means no name
        // matched.
        if (adapter.getSelectedPosition() > 0) {
            scrollHelper.scrollToPosition(adapter.getSelectedPosition());
        }
        sureView.setOnClickListener(v -> confirmSelection());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // showCustomView is overridden below to use the bottom-sliding theme and to block
        // cancelling by back or an outside touch.
        Dialog dialog = showCustomView(contentView);
        applyWindowLayout(dialog);
        return dialog;
    }

    /**
     * With nothing selected this shows a prompt worded for grade or class and returns. Without a
     * listener the dialog stays open even when an item is selected.
     */
    private void confirmSelection() {
        GradeItem gradeItem = adapter.getSelectedItem();
        if (gradeItem == null) {
            if (TYPE_GRADE.equals(type)) {
                ToastUtils.getInstance().show("请先选择年级！");
            } else {
                ToastUtils.getInstance().show("请先选择班级！");
            }
            return;
        }
        if (listener != null) {
            listener.onSelected(type, gradeItem.name);
            dismiss();
        }
    }

    @Override
    public Dialog showCustomView(View contentView) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_FromBottom);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getDialogHeight() {
        // Half the screen height, e.g. 1200px on a 2400px tall display.
        return displayMetrics.heightPixels / 2;
    }

    public List<GradeItem> getClassList() {
        List<GradeItem> items = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            GradeItem item = new GradeItem();
            item.name = toChineseNumber(i) + "班";
            Log.e("test", "" + item.name);
            items.add(item);
        }
        return items;
    }

    public List<GradeItem> getGradeList() {
        List<GradeItem> items = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            GradeItem item = new GradeItem();
            item.name = toChineseNumber(i) + "年级";
            items.add(item);
        }

        return items;
    }

    /**
     * Builds the Chinese numeral recursively for 0 to 100, and 0 yields no digit. Traces: 7 gives
     * 七; 15 gives 十 + 五 = 十五; 37 gives 三 + 十 + 七 = 三十七; 20 gives 二 + 十 with nothing after it = 二十;
     * 100 returns 一百 directly; anything above 100 throws.
     */
    public String toChineseNumber(int num) {
        String[] chineseNumber = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        String res = "";
        if (num > 100) {
            throw new IndexOutOfBoundsException("数量不能多于100个");
        }
        if (num == 0) {
            return res;
        }
        if (num <= 10) {
            return chineseNumber[num];
        } else if (num < 20) {
            return toChineseNumber(10) + toChineseNumber(num % 10);
        } else if (num < 100) {
            return toChineseNumber(num / 10) + toChineseNumber(10) + toChineseNumber(num % 10);
        } else {
            return "一百";
        }
    }

    public void setOnSelectListener(OnGradeClassSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class GradeClassAdapter extends AdapterPresenter<GradeItem> {

        /**
         * -1 until selectPosition or selectByName picks an item; setData resets it.
         */
        private int selectedPosition = -1;

        public GradeClassAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GradeViewHolder(parent, R.layout.item_select_grade_class, viewType);
        }

        @Override
        public void setData(List<GradeItem> data) {
            super.setData(data);
            selectedPosition = -1;
        }

        /**
         * position must be a valid index. On a change the old item is cleared and its row
         * refreshed before the new one is flagged, so selecting the same index again leaves it
         * selected. If the stored index no longer fits the list, the call does nothing.
         */
        public void selectPosition(int position) {
            if (dataList == null) {
                return;
            }
            if (selectedPosition == -1) {
                GradeItem newItem = dataList.get(position);
                newItem.selected = true;
                replaceItem(position, newItem);
                selectedPosition = position;
            } else {
                if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
                    GradeItem oldItem = dataList.get(selectedPosition);
                    oldItem.selected = false;
                    replaceItem(selectedPosition, oldItem);

                    GradeItem newItem = dataList.get(position);
                    newItem.selected = true;
                    replaceItem(position, newItem);
                    selectedPosition = position;
                }
            }
        }

        /**
         * Linear search for the first item whose name equals name exactly; with no match the
         * current selection stays as it is.
         */
        public void selectByName(String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            int position = -1;
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                GradeItem item = getItem(i);
                if (name.equals(item.name)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                selectPosition(position);
            }
        }

        /**
         * Rebuilds dataList as a new list with item at the given index and the other elements in
         * their original order, then refreshes only that row. The three branches keep every
         * subList inside the list; a one-item list takes the first branch, where subList(1, 1) is
         * empty.
         */
        private void replaceItem(int position, GradeItem item) {
            List<GradeItem> items = new ArrayList<>();
            if (position == 0) {
                items.add(item);
                items.addAll(dataList.subList(1, dataList.size()));
            } else if (position == dataList.size() - 1) {
                items.addAll(dataList.subList(0, position));
                items.add(item);
            } else {
                items.addAll(dataList.subList(0, position));
                items.add(item);
                items.addAll(dataList.subList(position + 1, dataList.size()));
            }
            dataList = items;
            notifyItemChanged(position);
        }

        /**
         * Null when nothing is selected, which confirmSelection turns into a prompt.
         */
        public GradeItem getSelectedItem() {
            if (selectedPosition == -1) {
                return null;
            }
            return dataList.get(selectedPosition);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public static class GradeViewHolder extends BaseViewHolder<GradeItem> {

            private TextView nameView;

            public GradeViewHolder(ViewGroup itemView, int resId, int viewType) {
                super(itemView, resId, viewType);
                nameView = (TextView) get(R.id.tv_name);
            }

            @Override
            public void bind(GradeItem item) {
                nameView.setText(item.name);
                // Selected rows are bold in the theme text colour and others normal in dark grey;
                // both branches set both properties because view holders are reused for other
                // items.
                if (item.selected) {
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    /**
     * Row model; the adapter sets and clears selected.
     */
    public static class GradeItem {
        public String name;
        public boolean selected = false;
    }

    /**
     * type is the dialog's type string and content the chosen name, such as 三年级.
     */
    public interface OnGradeClassSelectedListener {
        void onSelected(String type, String content);
    }
}
