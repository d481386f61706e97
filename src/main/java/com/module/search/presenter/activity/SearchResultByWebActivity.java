/*
 * Shows search results in a web page built from an incoming path plus the keyword, with its own
 * search box for new queries. onCreate reads the type, path and keyword extras, closes at once if
 * path is empty, then builds the views and records the keyword in history. Each new search saves
 * history and loads a new URL into the same web view, while page callbacks from the base class
 * switch the state view between loading, error and content.
 */
package com.module.search.presenter.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.et.DeleteEditText;
import com.app.base.widget.stateview.StateView;
import com.module.base.base.BaseAgentWebActivity;
import com.module.base.data.db.DBSearchHistory;
import com.module.search.R;

import app.log.LogUtils;
import app.config.UserSession;
import app.task.event.EventPoster;
import app.form.validator.TextInputFilter;
import app.base.core.manager.AppManager;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ToastUtils;

import java.net.SocketTimeoutException;

import org.litepal.LitePal;

/*
搜索结果的H5界面
 */
public class SearchResultByWebActivity extends BaseAgentWebActivity {
    private int searchType;
    private String path;
    private DeleteEditText searchEdit;
    private StateView stateView;
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager before the early finish below, so a screen that closes right
        // away is added too.
        AppManager.getInstance().addActivity(this);
        searchType = getIntent().getIntExtra("type", 0);

        path = getIntent().getStringExtra("path");
        keyword = getIntent().getStringExtra("search");
        LogUtils.log(new StringBuilder("path=").append(path).toString());
        if (TextUtils.isEmpty(path)) {
            // Returns before setContentView, so no views exist and saveHistory is not reached.
            finish();
            return;
        }
        setContentView(R.layout.activity_search_result_by_web);

        initViews();
        searchEdit.setText(keyword);

        saveHistory(keyword);
    }

    @Override
    @Nullable
    public String getUrl2() {
        // Built from the keyword given in the intent, not from the box's current text.
        return buildUrl(keyword);
    }

    @Override
    public void onPageStarted() {
        stateView.showLoading();
    }

    @Override
    public void openPage(String openUrl, FragmentActivity activity) {

    }

    @NonNull
    @Override
    public ViewGroup getContainer() {
        return findViewById(R.id.container);
    }

    private String buildUrl(String query) {
        // The query is appended as is; path "a?b=1" with query "x" gives "a?b=1&condition=x", so
        // path needs its own query part for the "&" to fit.
        return path + "&condition=" + query;
    }

    @Override
    public void onReceivedError(int errorCode, String description) {
        // The three listed codes show the error view with a timeout exception; any other code just
        // shows content.
        if (errorCode == -8 || errorCode == -6
        || errorCode == -2) {
            stateView.showError(new SocketTimeoutException());
        }
        else
            stateView.showContent();
    }

    @Override
    public void onPageFinished() {
        stateView.showContent();
    }

    private void updateHint() {
        String hint = "请输入搜索内容";
        // Types 0, 2, 3 and 4 have their own prompts; any other type, including 1, keeps the
        // generic one.
        if (searchType == 0) {
            hint = "请输入书名或作者名";
        } else if (searchType == 2) {
            hint = "请输入圈子名称或话题名称";
        } else if (searchType == 3) {
            hint = "请输入圈子名称";
        } else if (searchType == 4) {
            hint = "请输入话题名称";
        }
        searchEdit.setHint(hint);
    }

    private void initViews() {
        // 状态栏
        StatusBarHelper.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorThemeTxt));
        StatusBarHelper.getInstance().setStatusBarLightMode(this, true);

        ImageView back = findViewById(R.id.iv_title_back);
        searchEdit = findViewById(R.id.et_search);
        stateView = findViewById(R.id.state_view);
        searchEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        searchEdit.setSingleLine(true);
        // A single line with IME_ACTION_SEARCH gives the keyboard a search key, handled by
        // onEditorAction.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TextView search = findViewById(R.id.tv_title_search);
        back.setOnClickListener(v -> onBackClick(v));
        search.setOnClickListener(v -> onSearchClick(v));
        searchEdit.setFilters(new InputFilter[]{new TextInputFilter()});
        searchEdit.setSingleLine();
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        updateHint();
    }

    private void onBackClick(View v) {
        EventPoster.postEventCode105();
        finish();
    }

    private void onSearchClick(View v) {
        String keyword = getKeyword();
        if ("".equals(keyword)) return;
        doSearch(keyword);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {   //搜索键
            String content = getKeyword();
            // getKeyword has already shown a toast for an empty box; returning true consumes the
            // key.
            if ("".equals(content)) return true;
            doSearch(content);
        }
        return false;
    }

    private String getKeyword() {
        String query = searchEdit.getText().toString();
        // Empty input returns "" after a toast, so callers only need to compare with "".
        if (TextUtils.isEmpty(query)) {
            query = "";
            ToastUtils.getInstance().show("请输入要搜索的内容");
        }
        return query;
    }

    private void doSearch(String query) {
        saveHistory(query);
        // Reloads the same web view instead of opening a new screen.
        getAgentWeb().getUrlLoader().loadUrl(buildUrl(query));
    }

    private void saveHistory(String content) {
        LogUtils.log(new StringBuilder("history=").append(content).toString());
        String userId = UserSession.getCurrentUser().getUserId();
        // A new entry gets the highest orderNo for this user and type plus one, so a max of 4
        // gives 5 and the latest search sorts highest.
        int count = LitePal.where("userid=? and type=?", userId, Integer.toString(searchType)).max(DBSearchHistory.class, "orderNo", int.class);
        // saveOrUpdate matches on user, content and type, so repeating a search updates that row's
        // orderNo instead of adding a duplicate.
        new DBSearchHistory(content, count + 1, userId, searchType).saveOrUpdate("userid=? and content=? and type=?", userId, content, Integer.toString(searchType));
    }
}
