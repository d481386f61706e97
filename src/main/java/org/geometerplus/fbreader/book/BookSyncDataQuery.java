/*
 * Immutable paging query over book sync data for one user, book and data type. It carries a
 * last-seen USN threshold and a QueryUSN flag. The shorter constructors chain to the full one and
 * default the USN to 0, visible to true and the page to 0.
 */
package org.geometerplus.fbreader.book;

public final class BookSyncDataQuery {
	public final String UserId;
	public final BookSyncData.DataTypes Type;
	public final String BookId;
	public final int LastTimeUSN;
	public final boolean QueryUSN;
	public final boolean Visible;
	public final int Page, Limit;

	/**
	 * Default form: visible, limit 1 and USN 0. BookSyncUSNTask uses it with query true to ask for
	 * one record and read its USN.
	 */
	public BookSyncDataQuery(String userId, String bookId,
			BookSyncData.DataTypes type, boolean query) {
		this(userId, bookId, type, query, true, 1);
	}

	public BookSyncDataQuery(String userId, String bookId,
			BookSyncData.DataTypes type, boolean query, boolean visible,
			int limit) {
		this(userId, bookId, type, 0, query, visible, limit, 0);
	}

	/**
	 * Threshold form: the given USN goes into LastTimeUSN and QueryUSN is false.
	 */
	public BookSyncDataQuery(String userId, String bookId,
			BookSyncData.DataTypes type, int time, int limit) {
		this(userId, bookId, type, time, false, true, limit);
	}

	public BookSyncDataQuery(String userId, String bookId,
			BookSyncData.DataTypes type, int time, boolean query,
			boolean visible, int limit) {
		this(userId, bookId, type, time, query, visible, limit, 0);
	}

	public BookSyncDataQuery(String userId, String bookId,
			BookSyncData.DataTypes type, int time, boolean query,
			boolean visible, int limit, int page) {
		UserId = userId;
		Type = type;
		BookId = bookId;
		LastTimeUSN = time;
		QueryUSN = query;
		Visible = visible;
		Limit = limit;
		Page = page;
	}

	/**
	 * Keeps every field and advances the page by one; pages start at 0.
	 */
	public BookSyncDataQuery next() {
		return new BookSyncDataQuery(UserId, BookId, Type, LastTimeUSN,
				QueryUSN, Visible, Limit, Page + 1);
	}
}
