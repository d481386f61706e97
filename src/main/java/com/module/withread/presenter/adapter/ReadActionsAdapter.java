/*
 * Lists users' reading notes and excerpts, one row each with avatar, name, time, a type icon, the
 * quoted book text and the user's own note. onBindHolder skips bindData and calls bindAction with
 * the row index and the last index, so the holder can hide the divider under the final row. Each
 * holder keeps its own date formatter for the note time.
 */
package com.module.withread.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.withread.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import reading.task.model.ReadingNote;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReadActionsAdapter extends AdapterPresenter<ReadingNote> {
    public ReadActionsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ReadActionViewHolder(parent, R.layout.item_read_actions, viewType);
    }

    /** Rows are bound through bindAction; the last row (position == total) hides its divider. */
    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        ((ReadActionViewHolder) holder).bindAction(getItem(position), position, getItemCount() - 1);
    }

    public class ReadActionViewHolder extends BaseViewHolder<ReadingNote> {
        /**
         * Formats noteCreateTime as year.month.day hour:minute in the device locale; each holder
         * builds its own instance, so no formatter is shared between rows.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        private ImageView avatarView;  //头像
        private TextView userNameView;  //用户名称
        private TextView timeView;  //操作时间
        private ImageView flagView;//标记，笔记或摘抄
        private TextView contentView;  //摘抄内容
        private TextView noteView;  //笔记内容
        private View lineView;  //分割线

        public ReadActionViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            avatarView = get(R.id.iv_avatar);
            userNameView = get(R.id.tv_user_name);
            timeView = get(R.id.tv_time);
            flagView = get(R.id.iv_flag);
            contentView = get(R.id.tv_content);
            noteView = get(R.id.tv_note);
            lineView = get(R.id.view_line);
        }

        /**
         * Removes each pair of consecutive newlines from the book text: "a\n\nb" becomes "ab",
         * three newlines leave one, and a single \n stays. originContent must not be null, because
         * replaceAll is called on it.
         */
        public String cleanContent(String originContent) {
            String afterClean = originContent.replaceAll("\n\n", "");
            return afterClean;
        }

        @Override
        public void bindData(ReadingNote data) {
            // 数据在bindAction中绑定
        }

        public void bindAction(ReadingNote readingNote, int position, int total) {
            // Glide loads the avatar asynchronously with a circle crop, tied to the holder's
            // context.
            Glide.with(getContext())
                    .load(readingNote.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())) //圆形头像
                    .into(avatarView);
            userNameView.setText(readingNote.userName);
            // format here expects a Date or a Number of epoch milliseconds.
            timeView.setText(dateFormat.format(readingNote.noteCreateTime));
            // Type "2" shows the excerpt icon and "1" the note icon. Any other value, null
            // included, since TextUtils.equals accepts null, removes the icon with GONE so it
            // takes no space.
            if (TextUtils.equals(readingNote.type, "2")) {
                //摘抄
                flagView.setVisibility(View.VISIBLE);
                flagView.setImageResource(R.drawable.ic_read_action_digest);
            } else if (TextUtils.equals(readingNote.type, "1")) {
                //笔记
                flagView.setVisibility(View.VISIBLE);
                flagView.setImageResource(R.drawable.ic_read_action_note);
            } else {
                flagView.setVisibility(View.GONE);
            }
            contentView.setText(cleanContent(readingNote.bookContent));
            // The note view collapses when userText is null or empty, so an excerpt with no
            // commentary shows only the quoted text.
            if (TextUtils.isEmpty(readingNote.userText)) {
                noteView.setVisibility(View.GONE);
            } else {
                noteView.setVisibility(View.VISIBLE);
                noteView.setText(readingNote.userText);
            }
            // total is the last index, so only the final row hides its divider: with 3 items, row
            // 2 hides it and rows 0 and 1 show it. The else branch is needed because recycled
            // holders may still carry the hidden state.
            if (position == total) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
