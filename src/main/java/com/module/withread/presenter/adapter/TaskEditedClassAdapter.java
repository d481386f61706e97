/*
 * Lists the classes attached to a task by className, and getClassNames returns the ids of those
 * same items in display order.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import reading.task.model.ClassCompletion;

import java.util.ArrayList;
import java.util.List;

public class TaskEditedClassAdapter extends AdapterPresenter<ClassCompletion> {
    /**
     * Despite its name, this list collects each item's id, not its className, in item order.
     */
    private List<String> classNames = new ArrayList<>();

    public TaskEditedClassAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TaskEditedClassViewHolder(parent, R.layout.item_task_edited_class, viewType);
    }

    /**
     * Returns the live list, not a copy, filled again from the items on each call.
     */
    public List<String> getClassNames() {
        // Clearing first keeps the result in step with the current items: with 3 items, two calls
        // still give 3 ids, not 6.
        classNames.clear();
        for (ClassCompletion item : getData()) {
            classNames.add(item.id);
        }
        return classNames;
    }

    public class TaskEditedClassViewHolder extends BaseViewHolder<ClassCompletion> {
        private TextView classNameView;

        public TaskEditedClassViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            classNameView = get(R.id.tv_item_task_class);

        }

        @Override
        public void bindData(ClassCompletion data) {
            // Only className is displayed, while getClassNames returns each item's id, so the
            // shown text and the returned values differ.
            classNameView.setText(data.className);
        }
    }
}
