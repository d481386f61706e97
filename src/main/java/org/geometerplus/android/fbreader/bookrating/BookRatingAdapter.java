/*
 * Shows a book's comments in a RecyclerView and lets the reader mark a comment through
 * BookRatingManager. setItems copies a new list into the adapter's own list and redraws it. Each
 * view holder then fills its row from one CommentItem, turning the item's counters, star value and
 * date into text, icons and colors. A tap on the marker area goes through MarkerClickListener to
 * the manager, whose reply reaches MarkerToggleCallback; it updates the item in place and, if the
 * row still shows that item, the row's views. A tap on the date line or the comment text opens
 * BookRatingDialogListActivity with the row's values as extras.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.bookrating.BookRatingManager;
import app.bookrating.CommentListResponse;
import app.bookrating.HttpResult;

import org.geometerplus.android.util.RatingBar;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingAdapter extends RecyclerView.Adapter<BookRatingAdapter.BookRatingViewHolder> {

    /**
     * Reads the date held in a comment's content field, written as year.month.day with dots,
     * before chineseDateFormat rewrites it.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Output pattern for the shown date: the same year, month and day fields, each followed by its
     * Chinese unit character, so parsing with dateFormat and formatting with this changes only the
     * separators.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    private Context context;
    /**
     * Stays null until the first setItems call, so getItemCount and bind need setItems to have run
     * before the RecyclerView asks for rows.
     */
    private List<CommentListResponse.CommentListData.CommentItem> items;
    private BookRatingManager ratingService;
    private String bookId, userId;


    public BookRatingAdapter(@NonNull Context context, String bookId, String userId) {
        this.context = context;
        // The manager is fetched once here and reused by every marker request through
        // getRatingService.
        this.ratingService = BookRatingManager.getInstance(context);
        this.bookId = bookId;
        this.userId = userId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BookRatingAdapter.BookRatingViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public BookRatingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookRatingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_comment_list_fbreader, null));
    }


    /**
     * Copies the caller's list instead of keeping it, so later changes to newItemList don't reach
     * the adapter; newItemList must not be null, since addAll throws on null.
     */
    public void setItems(List<CommentListResponse.CommentListData.CommentItem> newItemList) {
        if (items != null) {
            items.clear();
            items.addAll(newItemList);
        } else {
            items = new ArrayList<>();
            items.addAll(newItemList);
        }
        // Every row is rebound because no per-item change is computed; an empty list leaves zero
        // rows.
        notifyDataSetChanged();
    }


    /**
     * Keeps the row views found once in findViews, so a reused row is bound without searching the
     * view tree again.
     */
    public class BookRatingViewHolder extends RecyclerView.ViewHolder {
        private View rootView, lineView;
        public LinearLayout markerLayout;
        public RatingBar ratingBar;
        public ImageView markerImage;
        public TextView fromText, markerText, dateAndCommentText, ratingText;

        public BookRatingViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            findViews();
        }

        public void findViews() {
            lineView = rootView.findViewById(R.id.line_view);
            fromText = rootView.findViewById(R.id.txt_from);
            markerLayout = rootView.findViewById(R.id.layout_marker);
            markerImage = rootView.findViewById(R.id.img_marker);
            markerText = rootView.findViewById(R.id.txt_marker);
            ratingBar = rootView.findViewById(R.id.bar_rating);
            dateAndCommentText = rootView.findViewById(R.id.txt_date_and_comment_num);
            ratingText = rootView.findViewById(R.id.txt_rating);
        }

        /**
         * The divider is hidden only on the first row, so separators appear between rows but not
         * above the list.
         */
        public void bind(int position) {
            if (position == 0) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            bindRating(items.get(position));
        }


        /**
         * A null item leaves the views with whatever the previous bind set, since nothing is
         * cleared.
         */
        public void bindRating(final CommentListResponse.CommentListData.CommentItem item) {
            String dateStr = "", ratingStr = "";
            if (item != null) {
                final String userUrl = item.user.avatar;
                final String userInfo = item.user.name + " " + item.user.nick;

                // Name and nick are joined with a space and put into the book_rating_txt8 format
                // slot.
                final String fromStr = String.format(getContext(BookRatingAdapter.this).getString(R.string.book_rating_txt8), userInfo);
                fromText.setText(fromStr);

                // The number beside the marker comes from counts.shares, while the on or off state
                // comes from counts.replies being non-zero; MarkerToggleCallback updates both
                // fields together.
                String markerText_ = String.valueOf(item.counts.shares);
                boolean markerled_ = item.counts.replies != 0;
                markerText.setText(markerText_);
                if (markerled_) {
                    markerImage.setImageResource(R.drawable.ic_marker_on);
                    markerText.setTextColor(getContext(BookRatingAdapter.this).getResources().getColor(R.color.black));
                } else {
                    markerImage.setImageResource(R.drawable.ic_marker_off);
                    markerText.setTextColor(getContext(BookRatingAdapter.this).getResources().getColor(R.color.colorTxtDarkGray));
                }

                ratingBar.setStar(item.replyCount);

                // A content value in year.month.day dot form is parsed to a Date and reformatted
                // with the Chinese pattern; any other content throws ParseException and dateStr
                // stays empty.
                try {
                    dateStr = getChineseDateFormat(BookRatingAdapter.this).format(getDateFormat(BookRatingAdapter.this).parse(item.content));
                } catch (ParseException e) {
                    // an unparsable date leaves the date text empty
                }
                // With a date and 7 likes this gives the date, then " | ", then "7"; with no date
                // it is just "7". The result fills the book_rating_txt9 slot.
                String dateAndCountStr = dateStr;
                if (!TextUtils.isEmpty(dateAndCountStr))
                    dateAndCountStr = dateAndCountStr + " | ";
                dateAndCountStr = dateAndCountStr + String.valueOf(item.counts.likes);

                final String dateAndCommentStr = String.format(getContext(BookRatingAdapter.this).getString(R.string.book_rating_txt9), dateAndCountStr);
                dateAndCommentText.setText(dateAndCommentStr);

                // An empty id shows the book_rating_get_comments_null string instead.
                ratingStr = (TextUtils.isEmpty(item.id) ? getContext(BookRatingAdapter.this).getString(R.string.book_rating_get_comments_null) : item.id);
                ratingText.setText(ratingStr);

                // Enabled again on every bind because a recycled row may still be disabled from a
                // marker tap on an earlier item.
                markerLayout.setEnabled(true);
                markerLayout.setOnClickListener(new MarkerClickListener(BookRatingViewHolder.this, item));

                // Copied into final locals so the anonymous listener captures the values this row
                // showed at bind time.
                final String finalDateStr = dateStr;
                final String finalRatingStr = ratingStr;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(BookRatingAdapter.this), BookRatingDialogListActivity.class);
                        intent.putExtra("USER_ID", getUserId(BookRatingAdapter.this));
                        intent.putExtra("BOOK_ID", getBookId(BookRatingAdapter.this));
                        intent.putExtra("USER_URL", userUrl);
                        intent.putExtra("USER_INFO", userInfo);
                        intent.putExtra("RATING_ID", item.updateTime);
                        intent.putExtra("RATING_LEVEL", item.replyCount);
                        intent.putExtra("RATING_MARKER", !(item.counts.replies == 0));
                        intent.putExtra("RATING_MARKER_COUNT", item.counts.shares);
                        intent.putExtra("RATING_TEXT", finalRatingStr);
                        intent.putExtra("RATING_DATE", finalDateStr);
                        getContext(BookRatingAdapter.this).startActivity(intent);
                    }
                };
                // Both views share one listener, so either tap opens the detail screen with
                // identical extras.
                dateAndCommentText.setOnClickListener(listener);
                ratingText.setOnClickListener(listener);
            }
        }
    }

    // Marks a comment once; the clicked view stays disabled while the request runs and after success.
    public class MarkerClickListener implements View.OnClickListener {
        private final CommentListResponse.CommentListData.CommentItem item;
        private final BookRatingViewHolder holder;

        public MarkerClickListener(BookRatingViewHolder holder, CommentListResponse.CommentListData.CommentItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Only an unmarked item sends a request; once replies is non-zero, taps do nothing.
            // Disabling v first blocks a second request while the first is pending.
            boolean markered = (item.counts.replies != 0);
            if (!markered) {
                v.setEnabled(false);
                // updateTime is passed as the comment's identifier, the same value sent as the
                // RATING_ID extra.
                getRatingService(BookRatingAdapter.this).emojiCommentOrDialog(getUserId(BookRatingAdapter.this), item.updateTime, new MarkerToggleCallback(holder, item, v));
            }
        }
    }

    public class MarkerToggleCallback implements BookRatingManager.RatingCallback {
        private final CommentListResponse.CommentListData.CommentItem item;
        private final View view;
        private final BookRatingViewHolder holder;

        public MarkerToggleCallback(BookRatingViewHolder holder, CommentListResponse.CommentListData.CommentItem item, View v) {
            this.holder = holder;
            this.item = item;
            this.view = v;
        }

        @Override
        public void onResult(HttpResult result) {
            // On success the item itself changes: shares 4 becomes 5 and replies becomes 1, so a
            // later bind of this item shows it as marked even if this holder now shows another
            // item.
            if (result != null && result.success) {
                int markerCount = ++item.counts.shares;
                item.counts.replies = 1;
                // The holder may have been recycled for another item while the request ran, so
                // views are touched only when it is at a valid position that still holds this same
                // item.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && items.get(position) == item) {
                    holder.markerText.setText(String.valueOf(markerCount));
                    holder.markerImage.setImageResource(R.drawable.ic_marker_on);
                    holder.markerText.setTextColor(getContext(BookRatingAdapter.this).getResources().getColor(R.color.black));
                }
            } else {
                // On failure or a null result the view is enabled again so the user can retry, and
                // a short toast reports the failure.
                view.setEnabled(true);
                Toast.makeText(getContext(BookRatingAdapter.this), R.string.book_rating_marker_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * These static accessors reach the adapter's private fields through an explicit adapter
     * argument; getItems returns the live list, not a copy.
     */
    public static List getItems(BookRatingAdapter adapter) {
        return adapter.items;
    }

    public static Context getContext(BookRatingAdapter adapter) {
        return adapter.context;
    }

    public static DateFormat getDateFormat(BookRatingAdapter adapter) {
        return adapter.dateFormat;
    }

    public static DateFormat getChineseDateFormat(BookRatingAdapter adapter) {
        return adapter.chineseDateFormat;
    }

    public static String getUserId(BookRatingAdapter adapter) {
        return adapter.userId;
    }

    public static BookRatingManager getRatingService(BookRatingAdapter adapter) {
        return adapter.ratingService;
    }

    public static String getBookId(BookRatingAdapter adapter) {
        return adapter.bookId;
    }
}
