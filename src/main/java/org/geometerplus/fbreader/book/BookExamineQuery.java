/*
 * Immutable paging query for a user book's examine records. The shorter constructors fill in a
 * null book, visible true and page 0. next() copies every field with the page advanced by one.
 */
package org.geometerplus.fbreader.book;

public final class BookExamineQuery {
	// 书籍 
    public final AbstractBook Book;
	// 用户书籍ID
	public final String UserBookId;
    public final boolean Visible;
    public final int Page, Limit;

	public BookExamineQuery(String userBookId,int limit) {
		this(userBookId, null, limit);
	}

    public BookExamineQuery(String userBookId,AbstractBook book, int limit) {
		this(userBookId, book, true, limit);
	}

    public BookExamineQuery(String userBookId,AbstractBook book, boolean visible, int limit) {
		this(userBookId, book, visible, limit, 0);
	}

    public BookExamineQuery(String userBookId,AbstractBook book, boolean visible, int limit, int page) {
		Book = book;
        UserBookId = userBookId;
		Visible = visible;
		Limit = limit;
		Page = page;
	}

    /**
     * Pages count from 0, so the first query built without a page yields page 1 here.
     */
    public BookExamineQuery next() {
		return new BookExamineQuery(UserBookId, Book, Visible, Limit, Page + 1);
	}
}
