/*
 * Search screen data: past searches and hot search book items, both lists starting empty.
 */
package app.data.bean;

import com.module.base.data.db.DBSearchHistory;

import app.api.response.SearchResultResponse.SearchResultData.SearchBookItem;

import java.util.ArrayList;
import java.util.List;

public class SearchData {
    // 历史搜索
    public List<DBSearchHistory> mHistorySearchBean = new ArrayList<>();
    //热点搜索
    public ArrayList<SearchBookItem> mHotSearchBeans = new ArrayList<>();
}
