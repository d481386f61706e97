/*
 * Pairs a bookshelf entry with a file path in a mutable holder. Either field may stay null when
 * the no-argument constructor is used and is filled later through the setters.
 */
package app.bookshelf.file;

import com.module.base.data.bean.BookShelfBean;

public class BookShelfFile {

    private BookShelfBean bookShelfBean;

    private String filePath;

    public BookShelfFile() {
    }

    public BookShelfBean getBookShelfBean() {
        return bookShelfBean;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setBookShelfBean(BookShelfBean bookShelfBean) {
        this.bookShelfBean = bookShelfBean;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public BookShelfFile(BookShelfBean bookShelfBean, String filePath) {
        this.bookShelfBean = bookShelfBean;
        this.filePath = filePath;
    }
}
