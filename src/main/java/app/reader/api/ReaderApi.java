/*
 * Declares the operations a reader backend offers the app: opening and selecting books, moving
 * through and selecting text by TextPosition, managing bookmarks and highlights, searching,
 * reading book metadata, and adjusting fonts, colors, brightness and orientation. Every method
 * declares ReaderApiException, so a caller handles one checked type whatever the backend does
 * underneath. Book identifiers appear as String in selectBook, addBookmark and updateBookmark but
 * as long in getAnnotation, getTimestamp and getChapterTitles, so a caller holding one form must
 * convert to the other.
 */
package app.reader.api;

import android.graphics.Bitmap;

import java.util.Date;
import java.util.List;

import org.geometerplus.android.fbreader.api.TextPosition;

public interface ReaderApi {
	void openBook(final String filepath) throws ReaderApiException;
	/**
	 * Takes a TextPosition, the same type getStartPosition and getCurrentPosition return, so a
	 * position read earlier can be passed back here.
	 */
	void gotoPosition(TextPosition position) throws ReaderApiException;
	TextPosition getStartPosition() throws ReaderApiException;
	TextPosition getCurrentPosition() throws ReaderApiException;
	/**
	 * The selection endpoints are TextPosition values, while addBookmark below takes its span as
	 * plain int positions.
	 */
	void selectRange(TextPosition from, TextPosition to) throws ReaderApiException;
	void clearSelection() throws ReaderApiException;
	void addBookmark(String title, int startPosition, int endPosition, boolean saveText, String bookId) throws ReaderApiException;
	void selectBook(String bookId) throws ReaderApiException;
	void updateBookmark(String title, String bookId, String text) throws ReaderApiException;
	boolean isBookmarked() throws ReaderApiException;
	List<String> getBookmarks() throws ReaderApiException;
	boolean hasOption(String name) throws ReaderApiException;
	/**
	 * Variadic, so it may also be called with no styles at all, which passes an empty array.
	 */
	String formatText(String... formatStyles) throws ReaderApiException;
	Bitmap getCoverImage(int maxSize) throws ReaderApiException;
	List<String> getRecentBooks() throws ReaderApiException;
	List<String> getLibraryBooks() throws ReaderApiException;
	/**
	 * Unlike findText, the direction here is an int named backward alongside a boolean startAtTop,
	 * and no range bounds are passed.
	 */
	String searchText(String pattern, int flags, int backward, boolean startAtTop) throws ReaderApiException;
	String findText(String pattern, int flags, int start, int end, int direction, String style) throws ReaderApiException;
	String getBookTitle() throws ReaderApiException;
	String getAuthor() throws ReaderApiException;
	String getAnnotation(long bookId) throws ReaderApiException;
	String getEncoding() throws ReaderApiException;
	Date getTimestamp(long bookId) throws ReaderApiException;
	List<String> getSuggestions(String pattern) throws ReaderApiException;
	String getLanguage() throws ReaderApiException;
	List<String> getCategories() throws ReaderApiException;
	Date getLastOpened() throws ReaderApiException;
	List<String> getChapterTitles(long bookId) throws ReaderApiException;
	List<TreeItem> getHighlights() throws ReaderApiException;
	void setPageIndex(int index) throws ReaderApiException;
	/**
	 * Locates a bookmark by a String id plus a page index and an int offset, whereas
	 * getBookmarkText and getBookmarkLabel take a long index.
	 */
	void setBookmarkPosition(String bookmarkId, int pageIndex, int offset) throws ReaderApiException;
	int getIdByName(String name) throws ReaderApiException;
	String getColorName(int colorId) throws ReaderApiException;
	int getCurrentPage() throws ReaderApiException;
	int getPageCount() throws ReaderApiException;
	String getCurrentChapter() throws ReaderApiException;
	List<String> getFontNames() throws ReaderApiException;
	int getTextSize() throws ReaderApiException;
	void setFontSize(int size) throws ReaderApiException;
	int getParagraphsNumber() throws ReaderApiException;
	List<String> getPageLines(int size) throws ReaderApiException;
	String getChapterName(long index) throws ReaderApiException;
	String getPageContent(long index) throws ReaderApiException;
	int getFontIndex(int index) throws ReaderApiException;
	List<Integer> getPageOffsets(int index) throws ReaderApiException;
	boolean isNightMode() throws ReaderApiException;
	void setColorScheme(int mode, boolean result, String theme) throws ReaderApiException;
	void setOrientation(int orientation) throws ReaderApiException;
	float getBrightness() throws ReaderApiException;
	void setBrightness(int brightness) throws ReaderApiException;
	List<String> resolveNames(List<String> names) throws ReaderApiException;
	String getBookField(String fieldName, String authorDelimiter) throws ReaderApiException;
	int getLineCount() throws ReaderApiException;
	int lookupCode(String encoding) throws ReaderApiException;
	String getBookmarkText(long index) throws ReaderApiException;
	String getPageText(int index, boolean isBookmark) throws ReaderApiException;
	String getBookmarkLabel(long index) throws ReaderApiException;
	String getBookId() throws ReaderApiException;
	String getBookText() throws ReaderApiException;
}
