/*
 * RecyclerView adapter that turns comment items into rows of the rating list. setItems replaces
 * the whole backing list and redraws every row, and each view holder binds one item's author line,
 * marker state, star level, date and counts. Tapping a row's date or text opens the comment dialog
 * screen with the item's fields as extras. Tapping the marker area goes to MarkerClickListener,
 * which reaches back through the holder's adapter field for the rating manager, the user id and
 * the context.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.bookrating.BookRatingManager;
import app.bookrating.CommentListResponse;

import org.geometerplus.android.util.RatingBar;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingPageAdapter  extends RecyclerView.Adapter<BookRatingPageAdapter.BookRatingViewHolder> {

    private LayoutInflater inflater;
    private List<CommentListResponse.CommentListData.CommentItem> items; //数据列表
    /**
     * Parses the item's date text in year.month.day form; the format below writes the parsed date
     * out with Chinese year, month and day characters.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    @SuppressLint("SimpleDateFormat")
    private DateFormat localizedDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    private BookRatingManager ratingManager;
    private Context context;
    private String bookId;
    private String userId;

    /**
     * The ids are fixed at construction and put into every dialog intent.
     */
    public BookRatingPageAdapter(Context context, String userId, String bookId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.ratingManager = BookRatingManager.getInstance(context);
        this.userId = userId;
        this.bookId = bookId;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public BookRatingManager getRatingManager() {
        return ratingManager;
    }

    public class BookRatingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the marker listener and its callback a path back to the adapter that owns this
         * holder.
         */
        public final BookRatingPageAdapter adapter = BookRatingPageAdapter.this;
        public TextView fromView;  //书评来自哪里
        public LinearLayout markerLayout;
        public ImageView markerImage;
        public TextView markerText;
        public RatingBar ratingBar; //书评星的个数
        public TextView dateAndCommentView;
        public TextView ratingTextView;
        public BookRatingViewHolder(@NonNull View itemView) {
            super(itemView);
            fromView = itemView.findViewById(R.id.txt_from);
            markerLayout = itemView.findViewById(R.id.layout_marker);
            markerImage = itemView.findViewById(R.id.img_marker);
            markerText = itemView.findViewById(R.id.txt_marker);
            ratingBar = itemView.findViewById(R.id.bar_rating);
            dateAndCommentView = itemView.findViewById(R.id.txt_date_and_comment_num);
            ratingTextView = itemView.findViewById(R.id.txt_rating);
        }

        public void bind(CommentListResponse.CommentListData.CommentItem item) {
            // A null item leaves the row showing whatever an earlier bind set.
            if (item == null) {
                return;
            }
            final String userUrl = item.user.avatar;
            // Joins name and nick with a space; string concatenation turns a null part into the
            // text null.
            final String userInfo = item.user.name + " " + item.user.nick;
            fromView.setText(
                    String.format(context.getString(R.string.book_rating_txt8), userInfo));
            String markerCount = String.valueOf(item.counts.shares);
            // The marker is on when replies is non-zero, and the number beside it is the shares
            // count.
            boolean isMarker = item.counts.replies != 0;
            markerText.setText(markerCount);
            if (isMarker) {
                markerImage.setImageResource(R.drawable.ic_marker_on);
                markerText.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                markerImage.setImageResource(R.drawable.ic_marker_off);
                markerText.setTextColor(context.getResources().getColor(R.color.colorTxtDarkGray));
            }
            // The star level comes from replyCount.
            ratingBar.setStar(item.replyCount);
            String date = "";
            // The content field is read as a date, so a yyyy.MM.dd text becomes yyyy年MM月dd日; text
            // that fails to parse leaves date empty.
            try {
                date = localizedDateFormat.format(dateFormat.parse(item.content));
            } catch (ParseException ignored) {

            }
            // With a date the text reads "date | likes"; without one it is just the likes count.
            String comments = (!TextUtils.isEmpty(date) ? date + " | " : date) + String.valueOf(item.counts.likes);
            dateAndCommentView.setText(String.format(context.getString(R.string.book_rating_txt9), comments));
            // An empty id falls back to a placeholder string, and the same text is sent as
            // RATING_TEXT.
            final String ratingId = !TextUtils.isEmpty(item.id) ? item.id : context.getString(R.string.book_rating_get_comments_null);
            ratingTextView.setText(ratingId);
            // Re-enabled on every bind because a recycled row may still hold a marker view
            // disabled by an earlier tap.
            markerLayout.setEnabled(true);
            markerLayout.setOnClickListener(new MarkerClickListener(BookRatingViewHolder.this, item));

            // Copied into a final local so the anonymous listener can capture it.
            final String dateText = date;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookRatingDialogListActivity.class);
                    intent.putExtra("USER_ID", BookRatingPageAdapter.this.userId);
                    intent.putExtra("BOOK_ID", BookRatingPageAdapter.this.bookId);
                    intent.putExtra("USER_URL", userUrl);
                    intent.putExtra("USER_INFO", userInfo);
                    // RATING_ID carries updateTime, the same value the marker request sends.
                    intent.putExtra("RATING_ID", item.updateTime);
                    intent.putExtra("RATING_LEVEL", item.replyCount);
                    intent.putExtra("RATING_MARKER", item.counts.replies != 0);
                    intent.putExtra("RATING_MARKER_COUNT", item.counts.shares);
                    intent.putExtra("RATING_TEXT", ratingId);
                    intent.putExtra("RATING_DATE", dateText);
                    context.startActivity(intent);
                }
            };
            dateAndCommentView.setOnClickListener(clickListener);
            ratingTextView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BookRatingViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    @NonNull
    @Override
    public BookRatingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflating with a null parent means layout_ attributes on the item's root view are not
        // applied.
        return new BookRatingViewHolder(inflater.inflate(R.layout.book_rating_list_item, null));
    }

    //填充书评列表内容
    public void setItems(List<CommentListResponse.CommentListData.CommentItem> items) {
        // Both branches clear the list and redraw, so an empty list simply leaves no rows; the
        // list must not be null.
        if (items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
            return;
        }
        this.items.clear();
        // The references are copied into the adapter's own list, so changes to the caller's list
        // show only after another setItems call.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
