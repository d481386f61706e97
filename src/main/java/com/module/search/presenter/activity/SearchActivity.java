/*
 * Hosts the search screen: a home fragment, an edit box and a paged result list, with
 * SearchPresenter loading data and SearchActivity2 as the view delegate. A search from the
 * keyboard key, the title button or the home fragment goes through openSearchByType, which either
 * swaps a result fragment into fl_content or starts another screen and closes this one. Loaded
 * data comes back through onDataLoaded, which updates pageIndex and hasMore so loadMore can ask
 * for the next page. currentFragment tracks the visible fragment and is reassigned after each
 * transaction.
 */
package com.module.search.presenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.search.R;
import com.module.search.presenter.fragment.SearchComReadBooksFragment;
import com.module.search.presenter.fragment.SearchHomeFragment;
import com.module.search.presenter.fragment.SearchResultFragment;
import com.module.task.presenter.activity.SearchTaskBookActivity;

import app.log.LogUtils;
import app.data.bean.SearchData;
import app.data.bean.PageInfo;
import app.data.behavior.BookInfoBehavior;
import app.data.behavior.FunctionBehavior;
import app.data.behavior.SearchBehavior;
import app.api.response.SearchResultResponse;
import app.api.response.UsnSyncResponse;
import app.task.SearchPresenter;
import app.task.event.EventPoster;
import app.webpath.WebAppUrls;
import app.cache.DebugLog;
import app.base.core.router.ActivityNav;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import search.ui.SearchActivity2;

@Route(path = "/module_search/activity/SearchActivity")
public class SearchActivity extends ActivityPresenter<SearchPresenter, SearchActivity2> {

    /**
     * 0 默认 书籍搜索
     */
    public static final int SEARCH_TYPE_DEFAULT = 0;
    /**
     * 搜索类型 1
     */
    public static final int SEARCH_TYPE_ALT = 1;

    /**
     * Keyword of the last search opened; isSameKeyword compares against it so repeating the same
     * text opens nothing.
     */
    private String lastKeyword;
    private SearchHomeFragment homeFragment;
    private Fragment currentFragment;

    private int searchType;
    private String fromSource;
    /**
     * Last page number reported by the server; loadMore asks for the one after it.
     */
    private int pageIndex = 1;
    /**
     * Set from the server's isLastPage flag; false until the first result page arrives, so
     * loadMore before that only ends the footer.
     */
    private boolean hasMore = false;

    public String searchContent;

    @Override
    public Class<SearchPresenter> getPresenterClass() {
        return SearchPresenter.class;
    }

    @Override
    public Class<SearchActivity2> getDelegateClass() {
        return SearchActivity2.class;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // 对于不同的searchType要做不同的处理
        searchType = getIntent().getIntExtra("type", SEARCH_TYPE_DEFAULT);
        // fromSource travels with result fragments and into the book detail link; a missing or
        // empty extra becomes "1".
        fromSource = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "1";
        }
        // 书籍搜索 Home fragment
        homeFragment = SearchHomeFragment.newInstance(searchType, fromSource, new OnSearchListener() {
            @Override
            public void search(int type, String keyword) {
                // This listener runs for searches started from the home fragment.
                callHideSoftKeyboard(SearchActivity.this);
                // 搜索记录
                if (type == SEARCH_TYPE_DEFAULT)
                    getPresenter().saveHistory(keyword, type);
                getViewDelegate().setKeyword(keyword);
                // Only non-default types open a search here; for the default type this only
                // records history and fills the keyword box.
                if (type != SEARCH_TYPE_DEFAULT) {


                    callOpenSearchByType(SearchActivity.this, type, getFromSource(SearchActivity.this), keyword);
                }
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_content, homeFragment);
        transaction.show(homeFragment);
        // commitAllowingStateLoss commits even after the state has been saved, at the cost of the
        // change being lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        currentFragment = homeFragment;


        getViewDelegate().updateHint(searchType);
        getViewDelegate().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

        });
        getViewDelegate().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Old rows are cleared before page 1 is requested so the refreshed list does not
                // append to them.
                getViewDelegate().getResultAdapter().clearData();
                refresh();
            }

        });

        getViewDelegate().getEditText().setOnEditorActionListener((v, actionId, event) -> onEditorSearch(v, actionId, event));
        setClickListeners(new int[]{R.id.iv_title_back, R.id.tv_title_search});


        getViewDelegate().getResultAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                String id = getViewDelegate().getResultAdapter().getItem(position).getBookInfoId();
                String fromType = getFromSource(SearchActivity.this);
                DebugLog.log("BEH-", BookInfoBehavior.getJsonSerial(fromType, id));
                String from = "1";
                // Any source other than "2" opens the detail page with "1".
                if (!getFromSource(SearchActivity.this).equals("2")) {
                    from = "1";
                } else {
                    from = "2";
                }

                // If a detail activity is already in the stack, CLEAR_TOP closes those above it
                // and reuses it instead of stacking another.
                ActivityNav.navigate(getHostActivity(SearchActivity.this), ARouter.getInstance().build("/module_home/activity/BookInfoActivity")
                        .withString("url", WebAppUrls.buildBookDetailUrl(id))
                        .withString("from", from)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                EventPoster.postEventCode109();
            }

        });

        // The watcher is attached only for the default book search, so other types change
        // fragments only on an explicit search.
        if (searchType == SEARCH_TYPE_DEFAULT) {
            getViewDelegate().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String content = getViewDelegate().getKeyword();
                    LogUtils.log("onTextChanged " + TextUtils.isEmpty(content));
                    // Clearing the text drops the current result fragment and returns to the home
                    // fragment.
                    if (TextUtils.isEmpty(content)) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(currentFragment);
                        if (currentFragment != homeFragment) transaction.remove(currentFragment);
                        transaction.show(homeFragment);
                        transaction.commitAllowingStateLoss();
                        currentFragment = homeFragment;
                    } else {
                        // Each non-empty edit shows a fresh result fragment for the current text,
                        // replacing the previous result fragment.
                        callShowSearchResult(SearchActivity.this, getFromSource(SearchActivity.this), content);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();
        } else if (id == R.id.tv_title_search) {
            String content = getViewDelegate().getKeyword();
            // An empty box shows the type's hint as a toast instead of searching.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.getInstance().show(getViewDelegate().getHintText(searchType));
                return;
            }
            // History is saved before the duplicate check, so repeating the last keyword still
            // records it but opens nothing.
            getPresenter().saveHistory(content, searchType);
            if (isSameKeyword(content)) return;
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1032"));
            openSearchByType(searchType, fromSource, content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; result codes 101 and 1 are passed back to this screen's
        // caller and the screen closes, while any other result leaves it open.
        if (requestCode == 0) {
            if (resultCode == 101) {
                setResult(101);
                finish();
            } else if (resultCode == 1) {
                setResult(1);
                finish();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        getViewDelegate().showError(e);
    }

    @Override
    public <T> void onDataLoaded(T date) {
        // The presenter delivers three kinds of data and this dispatches on runtime type; anything
        // else is ignored.
        if (date instanceof SearchData) {
            SearchData response = (SearchData) date;
            getViewDelegate().showHistory(response.mHistorySearchBean);
        } else if (date instanceof SearchResultResponse) {
            SearchResultResponse response = (SearchResultResponse) date;
            getViewDelegate().showHotSearch(response.data.list);
        } else if (date instanceof UsnSyncResponse) {  //  搜索的结果

            UsnSyncResponse response = (UsnSyncResponse) date;
            PageInfo pageInfo = response.data.paging;
            // When the server marks the last page, hasMore becomes false and the next loadMore
            // shows the no-more-data footer.
            hasMore = !pageInfo.isLastPage;
            // The page number comes from the server and becomes the current page once it loads.
            // For example, indexPage 3 sets pageIndex to 3 and passes true below; page 1
            // passes false.
            pageIndex = pageInfo.indexPage;

            String id = fromSource;
            DebugLog.log("BEH-", SearchBehavior.getJsonSerial(id, searchContent));


            getViewDelegate().showSearchResult(pageIndex != 1, hasMore, response);

        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }


    private void openSearchByType(int type, String from, String search) {
        // 记录最后一次搜索的关键词
        lastKeyword = search;
        LogUtils.log(new StringBuilder("search type=").append(type).append(",from=").append(from).append(",content=").append(search).toString());
        Intent intent = new Intent();
        switch (type) {
            case SEARCH_TYPE_DEFAULT:
                showSearchResult(from, search);
                hideSoftKeyboard();
                break;
            // Type 5 places a company reading list fragment over the current one, which is hidden,
            // not removed; from_company defaults to 0.
            case 5:
                int from1 = getIntent().getIntExtra("from_company", 0);   //外面传进来的
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                SearchComReadBooksFragment searchResultFragment = SearchComReadBooksFragment.newInstance(search, from1);
                transaction.add(R.id.fl_content, searchResultFragment);
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(searchResultFragment);
                transaction.commitAllowingStateLoss();
                currentFragment = searchResultFragment;
                hideSoftKeyboard();
                break;
            default:
                // Types other than 0 and 5 open a separate screen: type 1 the task book search,
                // every other type the web results, carrying the keyword, the type and this
                // screen's path extra.
                intent.setClass(getActivity(), type == SEARCH_TYPE_ALT ? SearchTaskBookActivity.class : SearchResultByWebActivity.class);
                intent.putExtra("search", search);
                intent.putExtra("type", type);
                String path = getIntent().getStringExtra("path");
                intent.putExtra("path", path);
                startActivity(intent);
                // This screen closes once the results open, so back skips it.
                finish();
                break;
        }
    }

    private boolean onEditorSearch(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action when the box is empty or the keyword repeats; after a
        // search, and for other actions, false leaves the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {   //搜索键
            DebugLog.log("FUN-", FunctionBehavior.getJsonSerial("1032"));
            String content = getViewDelegate().getKeyword();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.getInstance().show(getViewDelegate().getHintText(searchType));
                return true;
            }
            getPresenter().saveHistory(content, searchType);
            if (isSameKeyword(content)) return true;
            openSearchByType(searchType, fromSource, content);
        }
        return false;
    }

    private boolean isSameKeyword(String content) {
        // TextUtils.equals treats two nulls as equal, and a null lastKeyword never matches a
        // non-null keyword.
        return TextUtils.equals(content, lastKeyword);
    }


    private void loadMore() {
        // Requests the page after the last one loaded, 20 rows each; after page 2 arrived this
        // asks for page 3. pageIndex moves only when the response reaches onDataLoaded.
        if (hasMore) {
            getPresenter().searchBooks(getViewDelegate().getKeyword(), pageIndex + 1, 20);
        } else {
            getViewDelegate().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    private void refresh() {
        // Resets to the first page; when it loads, onDataLoaded passes false as the first argument
        // to showSearchResult.
        pageIndex = 1;
        getPresenter().searchBooks(getViewDelegate().getKeyword(), pageIndex, 20);
    }

    // 书籍搜索结果展示fragment
    private void showSearchResult(String from, String search) {
        LogUtils.log("searchContent from=" + from + ",content=" + search);
        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
        SearchResultFragment fragment2 = SearchResultFragment.newInstance(search, from);
        transaction2.add(R.id.fl_content, fragment2);

        // Relies on currentFragment having been set in onInit. Only an older result fragment is
        // removed; the home fragment stays added so clearing the text can show it again.
        transaction2.hide(currentFragment);
        if (currentFragment instanceof SearchResultFragment) {
            transaction2.remove(currentFragment);
        }


        transaction2.show(fragment2);
        transaction2.commitAllowingStateLoss();
        currentFragment = fragment2;
    }

    public interface OnSearchListener {
        void search(int type, String search);
    }

    // 隐藏软键盘
    private void hideSoftKeyboard() {
        LogUtils.log(new StringBuilder("hintKeyBorader").toString());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips hiding when the input method is inactive or no focused view has a window token.
        if (imm.isActive() && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * These static helpers give code outside this class access to its private methods and fields
     * through a given activity instance.
     */
    public static void callOpenSearchByType(SearchActivity searchActivity, int type, String from, String content) {
        searchActivity.openSearchByType(type, from, content);
    }

    public static void callRefresh(SearchActivity searchActivity) {
        searchActivity.refresh();
    }

    public static void callLoadMore(SearchActivity searchActivity) {
        searchActivity.loadMore();
    }

    public static void callHideSoftKeyboard(SearchActivity searchActivity) {
        searchActivity.hideSoftKeyboard();
    }

    public static void callShowSearchResult(SearchActivity searchActivity, String fromSource, String content) {
        searchActivity.showSearchResult(fromSource, content);
    }

    public static Activity getHostActivity(SearchActivity activity) {
        return activity.getActivity();
    }

    public static String getFromSource(SearchActivity activity) {
        return activity.fromSource;
    }

    public static Fragment getCurrentFragment(SearchActivity activity) {
        return activity.currentFragment;
    }

    public static SearchHomeFragment getHomeFragment(SearchActivity activity) {
        return activity.homeFragment;
    }

    /**
     * Returns the fragment passed in, so the call can be chained.
     */
    public static Fragment setCurrentFragment(SearchActivity activity, Fragment fragment) {
        activity.currentFragment = fragment;
        return fragment;
    }
}
