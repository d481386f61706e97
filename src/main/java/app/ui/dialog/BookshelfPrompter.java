/*
 * Decides whether to ask the user to add a book to the bookshelf, and remembers when it asked.
 * Records are ShelfItem entries per user and book, stored as JSON under one preference key and
 * mirrored in an in-memory cache. showAddDialog consults isPromptNeeded, which loads that cache on
 * first use and compares the matching record's timestamp with the start of today. When it asks, it
 * shows the option dialog and saves a fresh record through saveItem, which rewrites the stored
 * JSON and replaces the cache. getInstance must be called first, since it also fills the static
 * storage reference.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.base.core.dialog.OptionDialog;
import app.config.UserSession;
import app.common.PreferenceStore;
import app.net.util.JsonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class BookshelfPrompter {

    private static PreferenceStore storage;
    private static volatile BookshelfPrompter instance;

    /**
     * Single preference key holding the whole ShelfData JSON.
     */
    private final String saveKey = "_SAVE_";

    /**
     * Null until the first read or save; once set, isPromptNeeded no longer reads storage.
     */
    private ShelfData cache;

    private BookshelfPrompter() {

    }

    private boolean isPromptNeeded(String bookId) {
        if (cache == null) {
            String saveJson = storage.getString(saveKey, "");

            // With nothing stored the answer is yes, and the cache stays null.
            if (TextUtils.isEmpty(saveJson)) {
                return true;
            } else {
                cache = JsonUtils.fromJson(saveJson, ShelfData.class);
            }
        }

        for (ShelfItem item : cache.items) {
            // Only the first record for this book and the current user decides the result.
            if (item.bookId.equals(bookId) && UserSession.getCurrentUser().userId.equals(item.userId)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Truncates now to local midnight: a record saved at 09:00 today is at or after
                // midnight, so no prompt; one from 23:00 yesterday is before it, so the prompt is
                // needed.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                return item.timestamp >= calendar.getTimeInMillis() ? false : true;
            }
        }

        return true;
    }

    public static BookshelfPrompter getInstance() {
        if (instance == null) {

            synchronized (BookshelfPrompter.class) {
                if (instance == null) {
                    instance = new BookshelfPrompter();
                    // Assigned inside the lock after the instance; isPromptNeeded and saveItem
                    // depend on it.
                    storage = PreferenceStore.getInstance();
                }
            }
        }

        return instance;
    }

    private void saveItem(ShelfItem item) {
        // Reads storage rather than the cache, so the saved JSON is the base for the update.
        String saveJson = storage.getString(saveKey, "");
        ShelfData shelfData;

        if (TextUtils.isEmpty(saveJson)) {
            shelfData = new ShelfData();
            shelfData.items.add(item);
        } else {
            shelfData = JsonUtils.fromJson(saveJson, ShelfData.class);
            ArrayList<ShelfItem> items = new ArrayList<>();

            // A record with the same user and book is replaced by the new item; all others keep
            // their order.
            for (ShelfItem i : shelfData.items) {
                if (i.isSameAs(item)) {
                    items.add(item);
                } else {
                    items.add(i);
                }
            }

            if (items.size() == shelfData.items.size()) {
                items.add(item);
            }

            shelfData.items = items;
        }

        // Keeps the cache in step with what is written just below.
        cache = shelfData;
        storage.putString(saveKey, JsonUtils.toJson(shelfData));
    }

    public void showAddDialog(Context context, String bookId, DialogInterface.OnClickListener onClickListener) {
        if (isPromptNeeded(bookId)) {
            new OptionDialog.Builder(context)
                    .setOnButtonClickListener(onClickListener)
                    .setButtons(new String[]{"暂不考虑", "加入书架"})
                    .setMessage("将该书加入书架可以记录你的听书进度哦！")
                    .show();

            // Recorded with type 0 and the current time, which a later isPromptNeeded compares
            // with today's midnight.
            saveItem(new ShelfItem(bookId, 0, System.currentTimeMillis(), UserSession.getCurrentUser().userId));
        } else {
            // No dialog is shown; the listener is called at once with a null dialog and button
            // index 0.
            onClickListener.onClick(null, 0);
        }

    }

    public static class ShelfData {
        public ArrayList<ShelfItem> items = new ArrayList<>();
    }

    public static class ShelfItem {
        public String bookId;
        public int type;
        public long timestamp;
        public String userId;

        public ShelfItem(String bookId, int type, long timestamp, String userId) {
            this.bookId = bookId;
            this.type = type;
            this.timestamp = timestamp;
            this.userId = userId;
        }

        public boolean isSameAs(ShelfItem newItem) {
            if (newItem == null)
                return false;

            // Identity is user plus book; type and timestamp are ignored.
            return this.userId.equals(newItem.userId) && this.bookId.equals(newItem.bookId);
        }
    }
}
