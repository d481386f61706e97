/*
 * Pairs a page of bookshelf entries with its paging info.
 */
package app.data.bean;

import com.module.base.data.bean.BookShelfBean;

import java.util.ArrayList;
import java.util.List;

public class BookShelfList {
    public List<BookShelfBean> list;
    public PageInfo paging;

    /**
     * Both fields start non-null: an empty list and a default PageInfo with page 1, first and last
     * page set, and total 0.
     */
    public BookShelfList() {
        this.list = new ArrayList<>();
        this.paging = new PageInfo();
    }

    /**
     * Stores the caller's list as given, so a null argument leaves list null; paging still gets
     * the default.
     */
    public BookShelfList(List<BookShelfBean> list) {
        this.list = list;
        this.paging = new PageInfo();
    }

    public BookShelfList(List<BookShelfBean> list, PageInfo paging) {
        this.list = list;
        this.paging = paging;
    }

}
