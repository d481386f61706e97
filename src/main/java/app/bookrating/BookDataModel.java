/*
 * Gson target for the read-info GET: doGet parses a 200 or 201 body of a GET_BOOK_INFO request
 * into this type and stores it in HttpResult.data. Gson maps JSON keys to the public fields by
 * name. The envelope carries a numeric code, a message and one BookDataBean, and toString prints
 * all three, nesting the bean's own toString.
 */
package app.bookrating;

public class BookDataModel {

    public int code;
    public BookDataBean data;
    public String message;

    @Override
    public String toString() {
        return "BookDataModel{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    public static class BookDataBean {

        public String author;
        public String bookInfoId;
        public String bookName;
        public String contentAbstract;
        public String coverUrl;
        public String ebookUrl;
        public int einkType;
        public String partEbookUrl;
        public int type;

        @Override
        public String toString() {
            return "DataBean{" +
                    "author=" + author +
                    ", bookInfoId=" + bookInfoId +
                    ", bookName=" + bookName +
                    ", contentAbstract=" + contentAbstract +
                    ", coverUrl=" + coverUrl +
                    ", ebookUrl=" + ebookUrl +
                    ", einkType=" + einkType +
                    ", partEbookUrl=" + partEbookUrl +
                    ", type=" + type +
                    '}';
        }
    }
}
