/*
 * Shows local files the user can pick for upload. initView shows a loading layout and a loading
 * state, builds a title bar with an upload text, and installs a LocalFileAdapter whose selection
 * callback drives updateRightButton. showFileList ends loading and shows either the list or an
 * empty tip chosen by file type. The upload text is dimmed and shows a toast when nothing is
 * selected. When files are selected, it goes dark and forwards clicks to the listener passed to
 * setRightClickListener, which must be set before a selection arrives or no upload click is wired.
 */
package app.task.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.jakewharton.rxbinding.view.RxView;
import com.module.base.widget.TitleCommonView;
import com.module.task.R;
import com.module.task.presenter.adapter.LocalFileAdapter;

import base.ui.view.BaseActivity2;
import app.data.bean.LocalFileBean;
import app.base.core.util.ToastUtils;
import app.base.core.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalBookUploadPage extends BaseActivity2 {

    private StateView stateView;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private LocalFileAdapter fileAdapter;
    private TitleCommonView titleView;
    private View.OnClickListener rightClickListener;

    /**
     * Maps the adapter's selected items to their file paths in the order getSelectedItems returns
     * them; gives an empty list when nothing is selected.
     */
    public List<String> getSelectedFilePaths() {
        List<LocalFileBean> selectedFiles = fileAdapter.getSelectedItems();
        List<String> filePaths = new ArrayList<>();
        for (LocalFileBean checkedBoolean : selectedFiles) {
            filePaths.add(checkedBoolean.getFilePath());
        }
        return filePaths;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_upload;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(context, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(context, true);

        stateView = findViewById(R.id.state_view);
        loadingLayout = findViewById(R.id.ll_loading_sd_book);
        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.rl_title);
        RecyclerView fileListView = findViewById(R.id.recycler_view);

        // The loading layout stays visible until showFileList hides it; getProgressBar hands out
        // the bar, whose range is 0 to 100 starting at 0.
        loadingLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        titleView.lock();
        new TitleCommonView.Builder(titleView)
                .setBackIcon(R.drawable.ic_back_dark)
                .setBackClickListener(this::onBackClick)
                .setRightText(context.getString(R.string.upload))
                .addTab(context.getString(R.string.local_file))
                .build();

        // Starts in the disabled look because nothing is selected yet; this must follow build()
        // because it styles the title's right text view.
        updateRightButton(false);

        stateView.showLoading();

        fileListView.setLayoutManager(new LinearLayoutManager(context));
        fileAdapter = new LocalFileAdapter(context);
        fileListView.setAdapter(fileAdapter);

        // The adapter reports each selection change as a boolean, which switches the upload text
        // between its enabled and disabled forms.
        fileAdapter.setSelectionListener(this::updateRightButton);
    }

    private void onBackClick(View view) {
        context.finish();
    }

    /**
     * With an empty list, type 1 shows the doc tip and type 0 the book tip; any other type only
     * hides the loading layout and leaves the state view in the loading state set by initView.
     */
    public void showFileList(List<LocalFileBean> localFileList, int type) {
        loadingLayout.setVisibility(View.GONE);
        if (localFileList.isEmpty()) {
            if (type == 1) {
                stateView.setTips("无本地文档: doc");
                stateView.showEmpty();
            } else if (type == 0) {
                stateView.setTips("无本地图书: epub,mobi,fb2,rtf");
                stateView.showEmpty();
            }
        } else {
            stateView.showContent();
            fileAdapter.setData(localFileList);
        }
    }

    public void setRightClickListener(View.OnClickListener onClickListener) {
        this.rightClickListener = onClickListener;
    }

    /**
     * RxView.clicks installs its own click listener on the text view, replacing the toast listener
     * from the disabled branch; throttleFirst lets only the first click in any 6-second window
     * through, e.g. taps at 0s, 2s and 7s reach the listener at 0s and 7s.
     */
    public void updateRightButton(boolean visible) {
        if (visible) {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtDarkGray));
            if (rightClickListener != null) {
                RxView.clicks(titleView.getTvRight())
                        .throttleFirst(6L, TimeUnit.SECONDS)
                        .subscribe(v -> {
                            triggerRightClick(v);
                        });
            }
        } else {
            titleView.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.colorTxtGray));
            titleView.getTvRight().setOnClickListener(v -> onNoFileSelected(v));
        }
    }

    public StateView getStateView() {
        return stateView;
    }

    public TitleCommonView getTitleView() {
        return titleView;
    }

    /**
     * The Void emitted by RxView carries nothing, so the right text view is passed as the clicked
     * view instead.
     */
    private void triggerRightClick(Void v) {
        rightClickListener.onClick(titleView.getTvRight());
    }

    /**
     * No toast while the loading layout is visible, which means before showFileList has run.
     */
    private void onNoFileSelected(View view) {
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            ToastUtils.getInstance().show("还未选择文件");
        }
    }
}
