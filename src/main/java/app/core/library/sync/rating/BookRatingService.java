package app.core.library.sync.rating;

import android.content.Context;
import android.content.SharedPreferences;

import org.geometerplus.android.fbreader.libraryService.BookRating;

import app.base.AppContext;

/**
 * Keeps each user's rating of a book on the device, under the user and book ids.
 */
public class BookRatingService {
    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("book_rating", Context.MODE_PRIVATE);
    }

    /** The stored rating, or null when the user has not rated the book. */
    public static BookRating getRating(String userId, String bookId) {
        String key = userId + "/" + bookId;
        if (!prefs().contains(key + "/stars")) {
            return null;
        }
        return new BookRating(prefs().getInt(key + "/stars", 0), prefs().getString(key + "/comment", ""));
    }

    public static void publishRating(String userId, String bookId, BookRating rating) {
        String key = userId + "/" + bookId;
        prefs().edit().putInt(key + "/stars", rating.stars).putString(key + "/comment", rating.comment).apply();
    }
}
