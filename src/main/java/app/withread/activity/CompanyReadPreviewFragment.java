/*
 * Previews a list of checkpoints. A horizontal tab strip lists them, and picking a tab puts a
 * PreviewFragment for that checkpoint into the content container. Each preview reports a result,
 * which AnswerCache stores under the tab's index. buildAnswerList then turns the cache into
 * per-checkpoint lists of question ids. initViews must run before setPreviewList, because it
 * creates the tab adapter and the cache that both depend on.
 */
package app.withread.activity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.widget.stateview.StateView;
import com.module.withread.R;
import com.module.withread.presenter.adapter.ComReadPlanCPointsAdapter;
import com.module.withread.presenter.fragment.PreviewFragment;

import app.ui.listener.ItemClickListener;
import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import reading.task.model.BookResource;
import reading.task.model.CheckpointItem;
import reading.task.model.CheckpointList;
import reading.task.model.CheckpointQuestions;
import app.data.bean.QuestionResultDetail;

import java.util.ArrayList;
import java.util.List;

public class CompanyReadPreviewFragment extends BaseActivity2 {

    private StateView stateView;
    private TextView titleText;

    /**
     * Keyed by tab index, so a later result for the same tab replaces the earlier one.
     */
    private AnswerCache answerCache;
    private ComReadPlanCPointsAdapter tabsAdapter;
    private List<CheckpointItem> previewList;
    /**
     * Forwarded unchanged to every PreviewFragment created after it is set; initViews starts it at
     * 1.
     */
    private int currentIndex;

    /**
     * Static bridge so the anonymous tab click listener can reach the private showPreview.
     */
    public static void showPreviewAt(CompanyReadPreviewFragment fragment, int position) {
        fragment.showPreview(position);
    }

    public static AnswerCache getAnswerCache(CompanyReadPreviewFragment fragment){
        return fragment.answerCache;
    }

    /**
     * Out-of-range indices and a missing or empty list are ignored silently. The last-item flag is
     * true only for index size - 1; with three checkpoints, index 2 builds the final preview. The
     * listener captures index, so results land under the tab that opened the preview.
     */
    private void showPreview(final int index) {
        if (previewList == null || previewList.isEmpty()) return;
        if (index < 0 || index >= previewList.size()) return;
        PreviewFragment fragment = PreviewFragment.newInstance(previewList.get(index), currentIndex, index == previewList.size() - 1);
        fragment.setResultListener(new PreviewFragment.ResultListener() {
            @Override
            public void onResult(BookResource bookResource) {
                if (getAnswerCache(CompanyReadPreviewFragment.this) != null) {
                    getAnswerCache(CompanyReadPreviewFragment.this).put(index, bookResource);
                }
            }
        });
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        // Allowing state loss lets the swap go through even after the activity state has been
        // saved, at the cost of the change possibly not surviving a restore.
        transaction.commitAllowingStateLoss();
        // Highlights the tab only after the fragment swap is queued, so tab selection follows the
        // displayed preview.
        tabsAdapter.selectItem(index);
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_company_read_preview;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.themeColor));
        StatusBarHelper.getInstance().setLightMode(activity, true);
        titleText = findView(R.id.tv_title);
        stateView = findView(R.id.state_view);
        RecyclerView tabRecyclerView = findView(R.id.recycler_view_tabs);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.setAdapter(tabsAdapter = new ComReadPlanCPointsAdapter(activity));
        tabRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the first tab gets a 14dp left inset; every other tab keeps zero offsets.
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition == 0) {
                    outRect.left = DensityUtil.dpToPx(14.0F);
                }
            }
        });

        tabsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, final int position, final View view) {
                showPreviewAt(CompanyReadPreviewFragment.this, position);
            }
        });
        answerCache = new AnswerCache();
        // Must be set before setPreviewList, since showPreview reads it when creating each
        // fragment.
        setCurrentIndex(1);
    }

    public void setTitle(String title){
        if(TextUtils.isEmpty(title)){
            titleText.setVisibility(View.GONE);
        }else{
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * A null or empty list only shows the empty state and leaves any earlier list and tabs in
     * place. Otherwise the tabs are refilled and the first checkpoint opens immediately.
     */
    public void setPreviewList(List<CheckpointItem> previewList) {
        if (previewList == null || previewList.isEmpty()) {
            stateView.showEmpty();
            return;
        }
        this.previewList = previewList;
        tabsAdapter.clear();
        tabsAdapter.addAll(previewList);
        showPreview(0);
        stateView.showSuccess();
    }

    /**
     * Always returns a CheckpointList with a non-null list, empty when the cache or its map is
     * missing. SparseArray keeps keys sorted, so items follow ascending tab index. Resources that
     * are null or have no question events are skipped. For example, tab 0 with events q1 and q2,
     * plus tab 2 with none, yields one item: tab 0's checkpointsId with ids [q1, q2].
     */
    public CheckpointList buildAnswerList() {
        CheckpointList checkpointList = new CheckpointList();
        List<CheckpointQuestions> list = new ArrayList<>();
        if (answerCache == null) {
            checkpointList.list = list;
            return checkpointList;
        }
        SparseArray<BookResource> events = answerCache.getEvents();
        if (events == null) {
            checkpointList.list = list;
            return checkpointList;
        }
        int size = events.size();
        List<String> questionIds = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            BookResource resource = events.valueAt(index);
            if (resource == null) continue;
            if (resource.questionEvents == null || resource.questionEvents.size() == 0) continue;
            // A fresh list per checkpoint keeps items from sharing one id list.
            questionIds = new ArrayList<>();
            CheckpointQuestions item = new CheckpointQuestions();
            for (QuestionResultDetail event : resource.questionEvents) {
                questionIds.add(event.questionId);
            }
            item.questionIds = questionIds;
            item.checkpointsId = resource.checkpointsId;
            list.add(item);
        }
        checkpointList.list = list;
        return checkpointList;
    }

    /**
     * Holds preview results by tab index in a SparseArray so sparse indices need no padding.
     */
    public static class AnswerCache {

        public SparseArray<BookResource> events;

        public AnswerCache() {
            events = new SparseArray<>();
        }

        public void put(int index, BookResource bookResource) {
            // Null results are dropped, so an existing entry for that index stays in place.
            if (bookResource == null) return;
            events.put(index, bookResource);
        }

        public SparseArray<BookResource> getEvents() {
            return events;
        }
    }

}
