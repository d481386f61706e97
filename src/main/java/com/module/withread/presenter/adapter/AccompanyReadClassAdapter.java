/*
 * Shows classes as checkboxes and keeps the selection in selectedMap, keyed by class id.
 * setClassIds seeds the map with empty placeholder ClassCompletion objects for preselected ids.
 * bindData swaps in the real item when its row is bound, and notifyListener does the same for
 * every loaded item before it reports. Each checkbox tap updates the map, informs the
 * ClassSelectListener and stores the joined selected ids with TaskReleaseManager.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import app.base.text.StringListUtils;
import reading.task.model.ClassCompletion;
import app.book.TaskReleaseManager;

import java.util.ArrayList;
import java.util.List;

public class AccompanyReadClassAdapter extends AdapterPresenter<ClassCompletion> {

    private ClassSelectListener selectListener;
    /**
     * The keys decide what counts as selected; a value may still be a placeholder for an id whose
     * row has not been loaded or bound.
     */
    private ArrayMap<String, ClassCompletion> selectedMap = new ArrayMap<>();

    public AccompanyReadClassAdapter(Context host) {
        super(host);
    }

    /**
     * Does nothing without a listener. The listener gets a new list of the values, in which any id
     * with no matching item in dataList stays a placeholder.
     */
    private void notifyListener() {
        if (selectListener != null) {
            if (dataList != null) {
                for (ClassCompletion item : dataList) {
                    if (selectedMap.containsKey(item.id)) {
                        selectedMap.put(item.id, item);
                    }
                }
            }
            selectListener.onSelected(new ArrayList<>(selectedMap.values()));
        }
    }

    /**
     * Unchecks every loaded item first, so only the given ids remain selected, and refreshes the
     * list only when dataList has rows.
     */
    public void setClassIds(String classIds) {
        selectedMap.clear();
        if (dataList != null) {
            for (ClassCompletion item : dataList) {
                item.isChecked = false;
            }
        }
        List<String> ids = StringListUtils.split(classIds);
        for (String id : ids) {
            selectedMap.put(id, new ClassCompletion());
        }
        if (dataList != null && dataList.size() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ClassItemHolder(parent, R.layout.item_task_class, viewType);
    }

    public List<String> getSelectedClassIds() {
        return new ArrayList<>(selectedMap.keySet());
    }

    public class ClassItemHolder extends BaseViewHolder<ClassCompletion> {

        private CheckBox checkBox;

        public ClassItemHolder(ViewGroup itemView, int layoutId, int viewType) {
            super(itemView, layoutId, viewType);
            checkBox = (CheckBox) get(R.id.cb_item_task_class);
        }

        @Override
        public void bindData(ClassCompletion itemData) {
            checkBox.setText(itemData.className);
            // An item flagged isChecked joins the selection on bind, and a selected id gets its
            // placeholder replaced by this item.
            if (itemData.isChecked || selectedMap.containsKey(itemData.id)) {
                selectedMap.put(itemData.id, itemData);
            }
            checkBox.setChecked(selectedMap.containsKey(itemData.id));

            // The listener is set again on every bind, replacing the one left from the row's
            // previous item.
            checkBox.setOnClickListener(v -> {
                CheckBox chk = (CheckBox) v;
                if (chk.isChecked()) {
                    selectedMap.put(itemData.id, itemData);
                } else {
                    // isChecked is cleared as well, otherwise the next bind would put the item
                    // back into selectedMap.
                    itemData.isChecked = false;
                    selectedMap.remove(itemData.id);
                }
                notifyListener();

                // 暂存选中班级
                TaskReleaseManager.getInstance().updateTaskContent(StringListUtils.join(new ArrayList<>(selectedMap.keySet())));
            });
        }
    }

    public void setSelectListener(ClassSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ClassSelectListener {
        void onSelected(List<ClassCompletion> selectedClass);
    }
}
