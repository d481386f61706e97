/*
 * Describes one user's bookmark lookup together with its page size. The three shorter constructors
 * chain down to the six-argument one, and next() moves through pages by copying every field with
 * Page one higher.
 */
package org.geometerplus.fbreader.book;

/**
 * Immutable paging query for a user's bookmarks. The shorter constructors default Book to null,
 * Visible to true and Page to 0.
 */
public final class BookmarkQuery {

    public final AbstractBook Book;
    public final String UserId;
    public final String UserBookId;
    public final boolean Visible;
    public final int Limit;
    public final int Page;

    public BookmarkQuery(String userId, String bookId, int limit) {
        this(userId, bookId, null, limit);
    }

    public BookmarkQuery(String userId, String bookId, AbstractBook book, int limit) {
        this(userId, bookId, book, true, limit);
    }

    public BookmarkQuery(String userId, String bookId, AbstractBook book, boolean visible, int limit) {
        this(userId, bookId, book, visible, limit, 0);
    }

    public BookmarkQuery(String userId,String bookId, AbstractBook book, boolean visible, int limit, int page) {
        Book = book;
        UserId = userId;
        // The bookId argument is stored as UserBookId, the user's own id for the book.
        UserBookId = bookId;
        Visible = visible;
        Limit = limit;
        Page = page;
    }

    /**
     * The other fields stay the same, so a query with Page 0 and Limit 20 gives Page 1 with Limit
     * 20.
     */
    public BookmarkQuery next() {
        return new BookmarkQuery(UserId, UserBookId, Book, Visible, Limit, Page + 1);
    }
}
