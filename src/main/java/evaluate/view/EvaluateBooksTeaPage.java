/*
 * Screen listing evaluation books in a vertical list inside a pull-to-refresh container, with a
 * state view for loading, empty or error display. initView sets up the views, a fixed title and a
 * back arrow that finishes the activity; loading and paging are left to the caller, which reaches
 * the adapter, refresh layout and state view through the getters.
 */
package evaluate.view;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.evaluate.R;
import com.module.evaluate.presenter.adapter.TestBooksAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

public class EvaluateBooksTeaPage extends BaseActivity2 {

    private StateView stateView;
    private SmartRefreshLayout refreshLayout;
    private TestBooksAdapter booksAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_evaluate_books_tea;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(
                activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightStatusBar(
                activity, true);
        stateView = findView(R.id.state_view);
        RecyclerView booksRv = findView(R.id.recycler_view);
        refreshLayout = findView(R.id.refresh_layout);
        TextView tvTitle = activity.findViewById(R.id.tv_title);
        tvTitle.setText("测评图书");
        findView(R.id.iv_title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
        booksAdapter = new TestBooksAdapter(activity);
        booksRv.setAdapter(booksAdapter);
        booksRv.setLayoutManager(new LinearLayoutManager(activity));
    }

    public TestBooksAdapter getBooksAdapter() {
        return booksAdapter;
    }

    /**
     * Returned as-is so the caller can end refresh or load-more animations; it is null until
     * initView has run.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
    public StateView getStateView() {
        return stateView;
    }
}
