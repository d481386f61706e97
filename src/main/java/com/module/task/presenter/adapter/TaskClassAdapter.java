/*
 * Lists classes as checkboxes and keeps the ids of the checked ones in selectedIds. Ids enter that
 * list from loadSelectedIds, or when a row whose item has isChecked set is bound. Each click then
 * adds or removes the id and hands the whole joined list to TaskReleaseManager as the class ids.
 * The last remaining selected id cannot be unchecked: the click is undone and a toast is shown
 * instead.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import app.book.TaskReleaseManager;
import app.base.text.StringListUtils;
import app.base.core.util.ToastUtils;
import reading.task.model.ClassCompletion;

import java.util.ArrayList;
import java.util.List;

public class TaskClassAdapter extends AdapterPresenter<ClassCompletion> {
    /**
     * Inner (non-static) class so it can read selectedIds and call addSelectedId on the adapter.
     */
    public class TaskClassViewHolder extends BaseViewHolder<ClassCompletion> {

        private CheckBox checkBox;

        public TaskClassViewHolder(ViewGroup itemView, int layoutId, int itemType) {
            super(itemView, layoutId, itemType);
            checkBox = get(R.id.cb_item_task_class);
        }

        @Override
        public void bindData(final ClassCompletion classCompletion) {
            checkBox.setText(classCompletion.className);
            checkBox.setChecked(classCompletion.isChecked);
            // A bound row adds its id only when isChecked is set. addSelectedId skips
            // duplicates, so binding the same row again does not grow the list.
            if (classCompletion.isChecked) {
                addSelectedId(classCompletion.id);
            }
            // The lambda captures the item of this bind, so a recycled holder acts on the item it
            // currently shows.
            checkBox.setOnClickListener(v -> onCheckChanged(classCompletion, v));
        }

        /**
         * Example: with selectedIds ["7"], clicking row "7" sets the box back to checked and
         * leaves both isChecked and the list unchanged; the manager is not updated.
         */
        private void onCheckChanged(ClassCompletion classCompletion, View v) {
            // 最后一个id，不能进行反选
            if (1 == selectedIds.size() && selectedIds.get(0).equals(classCompletion.id)) {
                ((CheckBox) v).setChecked(true);
                ToastUtils.getInstance().showToast("最少选择一个班级");
            } else {
                // The item keeps the checkbox state, so later binds restore it and re-add the id.
                classCompletion.isChecked = ((CheckBox) v).isChecked();
                if (((CheckBox) v).isChecked()) {
                    addSelectedId(classCompletion.id);
                } else {
                    selectedIds.remove(classCompletion.id);
                }
                // The manager always gets the full current list as one string, not just the
                // change.
                TaskReleaseManager.getInstance().setClassIds(StringListUtils.listToString(selectedIds));
            }
        }
    }

    private List<String> selectedIds = new ArrayList<>();


    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskClassViewHolder(parent, R.layout.item_task_class, viewType);
    }

    /**
     * Keeps ids unique using equals, so repeated binds or clicks never add the same id twice.
     */
    public void addSelectedId(String id) {
        if (selectedIds != null && !selectedIds.contains(id)) {
            selectedIds.add(id);
        }
    }

    /**
     * Returns the adapter's own list object, so changes made by the caller alter the selection.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }


    public TaskClassAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the selection with ids parsed from a StringListUtils string. Rows are refreshed
     * only once data is loaded, and binding then adds every checked id again.
     */
    public void loadSelectedIds(String ids) {
        selectedIds.clear();
        selectedIds.addAll(StringListUtils.stringToList(ids));
        if (dataList != null && dataList.size() > 0) {
            notifyDataSetChanged();
        }
    }
}
