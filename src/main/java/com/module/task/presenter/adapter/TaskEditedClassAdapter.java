/*
 * Displays the class names of its ClassCompletion items in item_task_edited_class rows, with no
 * click handling. getSelectedIds rebuilds its id list from every loaded item on each call, in data
 * order, so the result reflects the current data rather than any user choice.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.task.R;

import reading.task.model.ClassCompletion;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of class names; getSelectedIds gives their ids.
 */
public class TaskEditedClassAdapter extends AdapterPresenter<ClassCompletion> {
    public class TaskEditedClassViewHolder extends BaseViewHolder<ClassCompletion> {

        private TextView classNameView;

        public TaskEditedClassViewHolder(ViewGroup itemView, int layoutId, int itemType) {
            super(itemView, layoutId, itemType);
            classNameView = get(R.id.tv_item_task_class);
        }

        @Override
        public void bindData(final ClassCompletion classCompletion) {
            classNameView.setText(classCompletion.className);
        }

    }

    /**
     * A single list object that is reused: every getSelectedIds call clears and refills it, so a
     * list a caller kept earlier changes on the next call.
     */
    private List<String> selectedIds = new ArrayList<>();

    public List<String> getSelectedIds() {
        // Filled from the items themselves, one id each, whether or not their rows were bound.
        selectedIds.clear();
        for (ClassCompletion item : getData()) {
            selectedIds.add(item.id);
        }
        return selectedIds;
    }


    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskEditedClassViewHolder(parent, R.layout.item_task_edited_class, viewType);
    }

    public TaskEditedClassAdapter(Context context) {
        super(context);
    }
}
