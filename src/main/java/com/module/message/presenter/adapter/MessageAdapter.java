/*
 * Binds message list items into rows showing a title, HTML-formatted content, a formatted creation
 * time, a new-message dot, a "more" area and a type icon chosen from the item's targetAction. The
 * adapter only supplies the holder, and all per-row work happens in MessageViewHolder.setData.
 * hideNewIcon lets callers hide the dot on a bound row without rebinding it.
 */
package com.module.message.presenter.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.AdapterPresenter;
import com.module.message.R;

import app.util.DateUtils2;
import app.api.response.MessageListResponse;

import java.util.Date;

public class MessageAdapter extends AdapterPresenter<MessageListResponse.MessageListData.MessageItem> {


    public MessageAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent, R.layout.item_message, viewType);
    }

    public static class MessageViewHolder extends BaseViewHolder<MessageListResponse.MessageListData.MessageItem> {

        public ImageView typeIcon;
        public TextView dateView;
        public TextView titleView;
        public TextView contentView;
        public View newIconView;

        public RelativeLayout moreLayout;

        public MessageViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
            typeIcon = (ImageView)get(R.id.iv_type_icon);
            dateView = (TextView)get(R.id.tv_date);
            titleView = (TextView)get(R.id.tv_title);
            contentView = (TextView)get(R.id.tv_content);
            newIconView = get(R.id.view_new_icon);
            moreLayout = (RelativeLayout)get(R.id.rl_more);
        }

        @Override
        public void setData(MessageListResponse.MessageListData.MessageItem data) {
            titleView.setText(data.title);
            // Html.fromHtml(String) is deprecated from API 24, so newer devices use the flag form
            // with legacy mode, which separates block elements the way the older call does.
            Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(data.content, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(data.content);
            contentView.setText(spanned);
            // createDate is passed to Date as milliseconds since the epoch.
            dateView.setText(DateUtils2.formatTime(new Date(data.createDate)));
            // Status 0 shows the new-message dot; every other status hides it.
            if (data.messageStatus == 0) {
                newIconView.setVisibility(View.VISIBLE);
            } else {
                newIconView.setVisibility(View.GONE);
            }

            // Account and ban notices get no "more" area; every other action, including ones not
            // listed in the switch below, shows it.
            if (!"System_Account".equals(data.targetAction) && !"Warning_Ban".equals(data.targetAction)) {
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
            // icon
            switch (data.targetAction) {
                case "Task_Student_Comment":
                case "Task_Teacher_Comment":
                    typeIcon.setImageResource(R.drawable.message_evaluate_icon);

                    break;
                case "Task_Student_Article_Appraising":
                case "Task_Teacher_Article_Appraising":
                    typeIcon.setImageResource(R.drawable.message_publish_excellence_icon);

                    break;
                case "Task_Student_Push1":
                case "Task_Student_Push2":
                case "Task_Student_Push3":
                case "Task_Teacher_Submit":
                    typeIcon.setImageResource(R.drawable.message_complete_task_icon);

                    break;
                case "Review_Article_Support":
                case "Review_Article_Reply":
                case "Review_Comment_Reply":
                    typeIcon.setImageResource(R.drawable.message_bookreview_icon);

                    break;
                case "System_Account":
                    typeIcon.setImageResource(R.drawable.message_account_icon);

                    break;
                case "System_Resourse_Update_Ebook":
                case "System_Resourse_Update_Aduiobook":
                case "System_Release_Note":
                    typeIcon.setImageResource(R.drawable.message_platfrom_icon);

                    break;
                case "Myspace_Support":
                    typeIcon.setImageResource(R.drawable.message_personal_icon);

                    break;
                case "System_Activity_Notice":
                    typeIcon.setImageResource(R.drawable.message_activity_icon);

                    break;
                case "Parent_Process_Comment":
                case "Parent_Process_Support":
                case "Parent_Task_Support":
                case "Parent_Task_Comment":
                    typeIcon.setImageResource(R.drawable.message_parent_icon);

                    break;
                case "Warning_Ban":
                    typeIcon.setImageResource(R.drawable.message_warring_icon);

                    break;
            }
        }

        /**
         * Hides the dot on screen only; the item's messageStatus is untouched, so the next setData
         * with status 0 shows it again.
         */
        public void hideNewIcon() {
            newIconView.setVisibility(View.GONE);
        }
    }
}
