/*
 * Gson target for GET_BOOK_DETAILS_ACTION replies, holding one data object whose fields Gson fills
 * by key name.
 */
package app.bookrating;

public class BookDetailsActionModel {
    public BookDetailsActionData data;

    public static class BookDetailsActionData {

        public String bookId;
        public boolean liked;
        public String name;
        public int status;
        public String url;
    }
}
