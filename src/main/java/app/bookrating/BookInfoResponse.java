/*
 * JSON shape holding a single book info id under a data object.
 */
package app.bookrating;

public class BookInfoResponse {
    public BookInfoData data;

    public static class BookInfoData {
        public String bookInfoId;
    }
}
