/*
 * Shows a list of TaskBookBean items, each row with a cover image, book name, author, a submit
 * button and a flag image. createHolder builds every row from item_task_book whatever the view
 * type. The holder finds its views once in its constructor, and bindData fills them for each item.
 * Whether the submit button shows depends on both the global UserSession.sTaskReleaseByQuestions
 * flag and the item's exist field. Clicks on the button are registered through addOnClickListener.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.data.tea.TaskBookBean;
import com.module.task.R;

import app.config.UserSession;
import app.image.request.ImageRequests;

public class TaskBookAdapter extends AdapterPresenter<TaskBookBean> {
    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskBookViewHolder(parent, R.layout.item_task_book, viewType);
    }

    public TaskBookAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Static nested holder, so it reads only the bound item and the session flag, not adapter
     * state.
     */
    public static class TaskBookViewHolder extends BaseViewHolder<TaskBookBean> {
        private ImageView coverView;
        private TextView nameView;
        private TextView authorView;
        private Button submitButton;
        private ImageView flagView;

        public TaskBookViewHolder(ViewGroup itemView, int layoutId, int itemType) {
            super(itemView, layoutId, itemType);
            coverView = get(R.id.iv_book_cover);
            nameView = get(R.id.tv_book_name);
            authorView = get(R.id.tv_book_author);
            submitButton = get(R.id.btn_submit);
            flagView = get(R.id.iv_qu_flag);
        }

        @Override
        public void bindData(TaskBookBean taskBookBean) {
            // Items of type 3 show no cover and skip the image request. All other items load
            // coverUrl, with the default cover as both placeholder and error image.
            if (taskBookBean.type == 3) {
                coverView.setVisibility(View.GONE);
            } else {
                coverView.setVisibility(View.VISIBLE);
                ImageRequests
                        .with(getContext())
                        .load(taskBookBean.coverUrl)
                        .placeholder(R.drawable.ic_default_cover)
                        .error(R.drawable.ic_default_cover)
                        .into(coverView);
            }
            nameView.setText(taskBookBean.bookName);
            authorView.setText(taskBookBean.author);

            // With the session flag set, only items whose exist is 1 get a visible, clickable
            // button. The rest use INVISIBLE, which hides the button but keeps its space in the
            // layout. Without the flag every row shows the button.
            if (UserSession.sTaskReleaseByQuestions) {
                if (taskBookBean.exist == 1) {
                    submitButton.setVisibility(View.VISIBLE);
                    addOnClickListener(R.id.btn_submit);
                } else {
                    submitButton.setVisibility(View.INVISIBLE);
                }
            } else {
                submitButton.setVisibility(View.VISIBLE);
                addOnClickListener(R.id.btn_submit);
            }

            // The flag follows exist alone, independent of the session flag; GONE also frees its
            // space.
            if (taskBookBean.exist == 1) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }
        }
    }
}
