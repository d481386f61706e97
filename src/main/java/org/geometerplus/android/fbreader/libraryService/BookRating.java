package org.geometerplus.android.fbreader.libraryService;

/**
 * One user's rating of a book: the stars and the comment.
 */
public class BookRating {
    public int stars;
    public String comment;

    public BookRating(int stars, String comment) {
        this.stars = stars;
        this.comment = comment;
    }
}
