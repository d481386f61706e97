/*
 * Sets up a vertical list screen. getLayoutResId supplies the layout, and initView finds its state
 * view, refresh layout and RecyclerView and attaches a NoteBookListAdapter. Loading and state
 * changes are left to whoever uses the three getters, and each getter returns null until initView
 * has run.
 */
package mine.notebook.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.NoteBookListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import base.ui.view.BaseActivity2;

/**
 * 日记本 列表
 */
public class NoteBookListFragment2 extends BaseActivity2 {
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;
    private NoteBookListAdapter noteBookAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_note_book_list;
    }

    @Override
    public void initView() {
        stateView = (StateView) findView(R.id.state_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // Only pull-down refresh is switched off here; any other SmartRefreshLayout behaviour
        // keeps its defaults.
        refreshLayout.setEnableRefresh(false);

        noteBookAdapter = new NoteBookListAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(noteBookAdapter);
    }

    public NoteBookListAdapter getNoteBookAdapter() {
        return noteBookAdapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
