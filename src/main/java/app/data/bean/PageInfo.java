/*
 * Paging state for list responses: the current page, first and last page flags, page numbers and
 * total.
 */
package app.data.bean;

import java.util.ArrayList;

//分页信息
public class PageInfo {
    public int indexPage;
    public boolean isFirstPage;
    public boolean isLastPage;
    /**
     * Starts empty in both constructors because the field initializer runs before each body.
     */
    public ArrayList<Integer> pageNums = new ArrayList<>();
    public int total;

    /**
     * Defaults to a single empty page: index 1, both flags true, total 0.
     */
    public PageInfo() {
        this.indexPage = 1;
        this.isFirstPage = true;
        this.isLastPage = true;
        this.total = 0;
    }

    @Override
    public String toString() {
        // The printed label is "PageBean", not the class name.
        return "PageBean{" +
                "indexPage=" + indexPage +
                ", isFirstPage=" + isFirstPage +
                ", isLastPage=" + isLastPage +
                ", pageNums=" + pageNums +
                ", total=" + total +
                '}';
    }

    /**
     * Argument order is isFirstPage, isLastPage, indexPage, total; pageNums still starts empty.
     */
    public PageInfo(boolean isFirstPage, boolean isLastPage, int indexPage, int total) {
        this.isFirstPage = isFirstPage;
        this.isLastPage = isLastPage;
        this.indexPage = indexPage;
        this.total = total;
    }


}
