/*
 * List adapter that renders ChallengeItem rows: the caller supplies items through setItems and a
 * Listener through setListener. getView binds each row and chooses between a delete and a reply
 * action by comparing item.content with the current user. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package app.bookrating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.geometerplus.android.util.NetImageView;
import org.geometerplus.zlibrary.ui.android.R;

import app.bookrating.ChallengeInfo.ChallengeGroup.ChallengeItem;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private String currentUser;
    private List<ChallengeItem> items;
    private Listener listener;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public CommentAdapter(Context context, String currentUser) {
        this.context = context;
        this.currentUser = currentUser;
    }

    @Override
    public int getCount() {
        // setItems must have been called with a non-null list before the adapter is attached;
        // setItems itself does not notify the view of changes.
        return items.size();
    }

    @Override
    public ChallengeItem getItem(int position) {
        // A negative position yields null, which getView skips; positions at or past the end still
        // throw from the list.
        return position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<ChallengeItem> items) {
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static interface Listener {
        public void onReply(String challengeId, String replyUserId, String replyUserName);

        public void onDelete(String challengeId);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View layout;

        // 创建一个 ViewHolder 来管理布局中的所有 View 组件
        if (convertView != null) {
            layout = convertView;
            // Recycled rows carry the holder set on creation, so their child views need no new
            // lookups.
            holder = (ViewHolder) layout.getTag();
        } else {
            layout = View.inflate(context, R.layout.book_rating_dialog_list_item, null);
            holder = new ViewHolder();
            layout.setTag(holder);
            holder.photo = (NetImageView) layout.findViewById(R.id.img_photo);
            holder.fromText = (TextView) layout.findViewById(R.id.txt_from);
            holder.dateText = (TextView) layout.findViewById(R.id.txt_date);
            holder.dialogText = (TextView) layout.findViewById(R.id.txt_dialog);
            holder.operateButton = (Button) layout.findViewById(R.id.btn_operate);
        }
        final ChallengeItem item = getItem(position);

        if (item != null) {
            holder.photo.setImageURL(item.expected.avatarUrl);
            holder.fromText.setText(item.expected.name + " " + item.expected.label);
            try {
                // Parses item.title with the yyyy.MM.dd pattern and reformats it in the Chinese
                // year-month-day pattern; if parsing fails the text is left unchanged, so a
                // recycled row keeps the previous row's date.
                holder.dateText.setText(chineseDateFormat.format(dateFormat.parse(item.title)));
            } catch (ParseException e) {
            }


            boolean toMe = false;
            // currentUser must be non-null; when it equals item.content the row gets the delete
            // label and action, otherwise the reply label and action.
            if (currentUser.equals(item.content)) {
                holder.operateButton.setText(context.getString(R.string.book_rating_txt15));
                toMe = true;
            } else {
                holder.operateButton.setText(context.getString(R.string.book_rating_txt12));
            }

            final boolean toMeFinal = toMe;
            holder.operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks; with none set, clicks do nothing.
                    if (listener != null) {
                        if (toMeFinal) {
                            listener.onDelete(item.explanation);
                        } else {
                            listener.onReply(item.explanation, item.content, item.expected.name);
                        }
                    }
                }
            });

            String content = item.digest;
            // For the user's own rows with a non-null answer, the text is prefixed with the reply
            // label, answer.name and a colon; other rows show item.digest as is.
            if (toMe && item.answer != null) {
                content = context.getString(R.string.book_rating_txt12)
                        + " " + item.answer.name + ": " + item.digest;
            }

            holder.dialogText.setText(content);
        }

        return layout;
    }


    public class ViewHolder {
        public NetImageView photo;
        public TextView fromText;
        public TextView dateText;
        public TextView dialogText;
        public Button operateButton;
    }

}
