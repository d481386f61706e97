/*
 * Shows courses in a two-column grid inside a pull-to-refresh layout with a state view, and opens
 * a course video screen when a cell is tapped. initView sets up the grid, a decoration that spaces
 * the columns, the adapter and the click handler. The getters expose the adapter, refresh layout
 * and state view to other code and return null before initView runs.
 */
package app.homepage.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import com.app.base.frame.base.BaseViewHolder;
import com.app.base.widget.stateview.StateView;
import com.module.homepage.R;
import com.module.homepage.presenter.activity.CourseVideoInfoActivity;
import com.module.homepage.presenter.adapter.CourseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.analytics.EventRecorder;
import app.analytics.MobLogBean;

public class CourseFragment extends BaseActivity2 {
    private StateView stateView;

    private SmartRefreshLayout refreshLayout;

    private CourseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void initView() {
        stateView = findView(R.id.state_view);
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recyclerView = findView(R.id.recycler_view_good);
        // The span count of 2 must match the even/odd test in the decoration below, which assumes
        // exactly two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Even adapter positions are the left column and get a 6dp right offset; odd ones
                // are the right column and get a 6dp left offset. That gives a 12dp gap between
                // columns and none at the outer edges; position 5 gives 5 % 2 = 1, a right-column
                // cell. A view with no adapter position (-1) yields -1 in Java and falls to the
                // else branch.
                if ((parent.getChildAdapterPosition(view) % 2) ==0){
                    outRect.right = DensityUtil.dpToPx(6.0F);
                    outRect.left = 0;
                }else {
                    outRect.right = 0;
                    outRect.left = DensityUtil.dpToPx(6.0F);
                }
            }
        });
        adapter = new CourseAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                // getItem is called twice here and must return a non-null course; the screen opens
                // before analytics code 1008 is recorded with the same id.
                CourseVideoInfoActivity.start(activity,adapter.getItem(position).id);
                EventRecorder.getInstance().recordNativeEvent(new MobLogBean("1008", adapter.getItem(position).id));
            }
        });
    }

    public CourseAdapter getAdapter() {
        return adapter;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }
}
