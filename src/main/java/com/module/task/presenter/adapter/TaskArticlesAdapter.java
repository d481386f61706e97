/*
 * Binds TaskBookBean books to item_task_article rows showing the name, the author and a submit
 * button. Whether the button is shown depends on the global flag
 * UserSession.sTaskReleaseByQuestions. When the flag is set, only books with exist == 1 get a
 * visible, clickable button; otherwise every row gets one.
 */
package com.module.task.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.base.data.tea.TaskBookBean;
import com.module.task.R;

import app.config.UserSession;

public class TaskArticlesAdapter extends AdapterPresenter<TaskBookBean> {

    public TaskArticlesAdapter(@NonNull Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(parent, R.layout.item_task_article, viewType);
    }

    public static class BookViewHolder extends BaseViewHolder<TaskBookBean> {
        private TextView bookNameView;
        private TextView authorView;
        private Button submitButton;

        @Override
        public void setData(TaskBookBean item) {
            bookNameView.setText(item.bookName);
            authorView.setText(item.author);
            // The flag is read on each bind, so rows bound after it changes follow its new value.
            if (UserSession.sTaskReleaseByQuestions) {
                if (item.exist == 1) {
                    submitButton.setVisibility(View.VISIBLE);
                    addClickIds(new int[] { R.id.btn_submit });
                } else {
                    // INVISIBLE keeps the button's space so rows stay aligned, and no click id is
                    // added for this row.
                    submitButton.setVisibility(View.INVISIBLE);
                }
            } else {
                submitButton.setVisibility(View.VISIBLE);
                addClickIds(new int[] { R.id.btn_submit });
            }
        }

        /**
         * Private, so rows are only built through createHolder.
         */
        private BookViewHolder(ViewGroup parent, int layoutRes, int viewType) {
            super(parent, layoutRes, viewType);
            bookNameView = (TextView) get(R.id.tv_book_name);
            authorView = (TextView) get(R.id.tv_book_author);
            submitButton = (Button) get(R.id.btn_submit);
        }
    }
}
