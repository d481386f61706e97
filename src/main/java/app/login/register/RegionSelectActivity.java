/*
 * Drives a three-tab province, city and town picker for registration: the select and clear methods
 * update the tab labels and selections and call animateToStep, which slides an indicator view
 * (replaceView) between tabs and hides the tab it covers. Two counters work side by side: level is
 * the tab the indicator is over (1 to 3), while selectedLevel is how far the selection has gone (1
 * to 4, where 4 means the town is chosen). Tab widths are measured after layout by computeOffset,
 * and updateOffsets turns each move into start and end pixel offsets. The list, its adapter, the
 * state view and the letter index bar are handed to outside code, which fills them.
 */
package app.login.register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.module.base.util.slidebar.BarIndexView;
import com.module.login.R;
import com.module.login.presenter.adapter.SelectorSchoolAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ViewMarginUtil;
import d.n.a.e.widget.CharIndexItem;
import app.util.CollectionUtils;
import ui.scroll.RecyclerScrollHelper;

import java.util.List;

public class RegionSelectActivity extends BaseActivity2 {

    /**
     * Label shown on a tab that has no choice yet ("please select").
     */
    private static final String PLACEHOLDER = "请选择";
    public final static int ANIMATION_DURATION = 400;

    private RecyclerView recyclerView;

    private TextView provinceView;
    private TextView cityView;
    private TextView townView;
    private TextView replaceView;
    private Space spacer;
    private BarIndexView indexBar;
    private StateView stateView;

    private SelectorSchoolAdapter adapter;
    private RecyclerScrollHelper scrollHelper;

    private CharIndexItem selectedProvince;
    private CharIndexItem selectedCity;
    private CharIndexItem selectedTown;
    /**
     * Selection progress; stays -1 until initView sets it to 1.
     */
    private int selectedLevel = -1;

    private final int colorSelected = Color.parseColor("#333333");
    private final int colorHint = Color.parseColor("#CCCCCC");

    /**
     * Start X of the indicator animation; targetOffset is its end X, both in pixels from the
     * province tab.
     */
    private int offsetX = 0;
    private int targetOffset;
    /**
     * Distance from one tab to the next, measured in computeOffset; it is 0 until that posted task
     * runs.
     */
    private int itemWidth;
    /**
     * Tab the indicator currently sits on, 1 to 3; updateOffsets is the only place that moves it.
     */
    private int level = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_position;
    }

    @Override
    public void initView() {

        StatusBarHelper.getInstance().setTransparent(activity);
        StatusBarHelper.getInstance().setLightMode(activity, true);
        ViewMarginUtil.setMargins(findView(R.id.content_view), 0, ScreenUtil.getStatusBarHeight() + DensityUtil.dp2px(4f), 0, 0);

        provinceView = findView(R.id.tv_province);
        cityView = findView(R.id.tv_city);
        townView = findView(R.id.tv_town);
        replaceView = findView(R.id.tv_replace);

        recyclerView = findView(R.id.recycler_view);
        spacer = findView(R.id.space);
        stateView = findView(R.id.state_view);
        indexBar = findView(R.id.bar_index_view);

        adapter = new SelectorSchoolAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.divider_recycler_view);
        // The divider is only added when the drawable resource resolves, so a missing drawable
        // leaves the list without dividers rather than failing.
        if (drawable != null) {
            divider.setDrawable(drawable);
            recyclerView.addItemDecoration(divider);
        }

        scrollHelper = new RecyclerScrollHelper(recyclerView);

        selectedLevel = 1;
        scheduleOffset();
    }

    /**
     * 确定偏移量
     */
    private void computeOffset() {
        // Measured from the province tab to the spacer, e.g. province left 0 and spacer left 200
        // give itemWidth 200, and with level 1 targetOffset is 0.
        itemWidth = spacer.getLeft() - provinceView.getLeft();
        targetOffset = itemWidth * (level - 1);
    }

    private void scheduleOffset() {
        // Posting to a view defers the measurement until after layout, when getLeft returns real
        // positions instead of 0.
        cityView.post(this::computeOffset);
    }

    /**
     * Cuts names longer than four characters to their first four plus "...", e.g. a nine-character
     * name becomes four characters and "..."; name must not be null.
     */
    private String shortenName(String name) {
        if (name.length() > 4) {
            return name.substring(0, 4) + "...";
        }
        return name;
    }

    public SelectorSchoolAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves the indicator to the city tab, shows the chosen province and resets the city label to
     * the placeholder.
     */
    public void selectProvince(CharIndexItem province) {
        animateToStep(2);
        provinceView.setText(shortenName(province.name));
        provinceView.setTextColor(colorSelected);
        selectedProvince = province;
        cityView.setText(PLACEHOLDER);
        selectedLevel = 2;
    }

    public void selectCity(CharIndexItem city) {
        animateToStep(3);
        selectedLevel = 3;
        cityView.setText(shortenName(city.name));
        cityView.setTextColor(colorSelected);
        selectedCity = city;
        townView.setText(PLACEHOLDER);
    }

    /**
     * animateToStep(4) does not slide the indicator; it hides it and reveals the town label, and
     * the adapter is told which row holds the chosen town.
     */
    public void selectTown(CharIndexItem town) {
        animateToStep(4);
        townView.setText(shortenName(town.name));
        townView.setTextColor(colorSelected);
        selectedTown = town;
        adapter.selectPosition(adapter.getData().indexOf(town));
        selectedLevel = 4;
    }

    /**
     * Does nothing unless a province is chosen; otherwise it drops the city and town choices and
     * returns the indicator to the city tab.
     */
    public void clearFromCity() {
        if (selectedProvince != null) {
            animateToStep(2);
            cityView.setText(PLACEHOLDER);
            townView.setText(PLACEHOLDER);
            cityView.setTextColor(colorHint);
            townView.setTextColor(colorHint);
            selectedCity = null;
            selectedTown = null;
            selectedLevel = 2;
        }
    }

    /**
     * Does nothing unless a city is chosen; it only drops the town choice.
     */
    public void clearTown() {
        if (selectedCity != null) {
            animateToStep(3);
            townView.setText(PLACEHOLDER);
            townView.setTextColor(colorHint);
            selectedLevel = 3;
            selectedTown = null;
        }
    }

    /**
     * Resets every tab and selection unconditionally and returns the indicator to the province
     * tab.
     */
    public void clearAll() {
        animateToStep(1);
        provinceView.setText(PLACEHOLDER);
        cityView.setText(PLACEHOLDER);
        townView.setText(PLACEHOLDER);
        provinceView.setTextColor(colorHint);
        cityView.setTextColor(colorHint);
        townView.setTextColor(colorHint);
        selectedProvince = null;
        selectedCity = null;
        selectedTown = null;
        selectedLevel = 1;
    }

    /**
     * The parameter is the target step and shadows the field of the same name; inside the listener
     * below, level is the field, already updated by updateOffsets.
     */
    private void animateToStep(int selectedLevel) {
        // Step 4 has no tab of its own: the indicator is hidden over the town tab and does not
        // move, so level stays 3.
        if (selectedLevel > 3) {
            replaceView.setVisibility(View.INVISIBLE);
            townView.setVisibility(View.VISIBLE);
            return;
        }
        // Coming back from step 4 the indicator is invisible but still at level 3; when the target
        // is 3 it only needs to reappear, so no animation runs.
        if (replaceView.getVisibility() == View.INVISIBLE) {
            replaceView.setVisibility(View.VISIBLE);
            if (selectedLevel == 3) {
                return;
            }
        }
        updateOffsets(selectedLevel - level, level);
        // Overshoots by 60 px past the target, swings back 30 px short, then settles, e.g. from
        // level 1 to 2 with itemWidth 200 it runs 0, 260, 170, 200.
        ObjectAnimator animator = ObjectAnimator.ofFloat(replaceView, "translationX",
                offsetX, targetOffset + 60, targetOffset - 30, targetOffset);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Hides the tab the indicator now covers and shows the other two, so only one
                // label is ever hidden behind it.
                if (level == 1) {
                    provinceView.setVisibility(View.INVISIBLE);
                    cityView.setVisibility(View.VISIBLE);
                    townView.setVisibility(View.VISIBLE);
                } else if (level == 2) {
                    provinceView.setVisibility(View.VISIBLE);
                    cityView.setVisibility(View.INVISIBLE);
                    townView.setVisibility(View.VISIBLE);
                } else {
                    provinceView.setVisibility(View.VISIBLE);
                    cityView.setVisibility(View.VISIBLE);
                    townView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    /**
     * 根据步数变化计算指示器的起止偏移
     */
    private void updateOffsets(int change, int level) {
        // The change is target step minus current tab. Pairs not listed here, such as -1 from tab
        // 1 or any change of 0, leave offsetX, targetOffset and level as they were.
        switch (change) {
            case -2:
                offsetX = itemWidth * 2;
                targetOffset = 0;
                this.level = 1;
                break;
            case -1:
                // From tab 3 to 2 the indicator starts at two widths and ends at one, e.g. 400 to
                // 200 with itemWidth 200.
                if (level == 3) {
                    offsetX = itemWidth * 2;
                    targetOffset = itemWidth;
                    this.level = 2;
                } else if (level == 2) {
                    offsetX = itemWidth;
                    targetOffset = 0;
                    this.level = 1;
                }
                break;
            case 1:
                if (level == 1) {
                    offsetX = 0;
                    targetOffset = itemWidth;
                    this.level = 2;
                } else if (level == 2) {
                    offsetX = itemWidth;
                    targetOffset = itemWidth * 2;
                    this.level = 3;
                }
                break;
            case 2:
                offsetX = 0;
                targetOffset = itemWidth * 2;
                this.level = 3;
                break;
        }
    }

    public int getSelectionLevel() {
        return selectedLevel;
    }

    public CharIndexItem getProvinceSelection() {
        return selectedProvince;
    }

    public CharIndexItem getCitySelection() {
        return selectedCity;
    }

    public CharIndexItem getTownSelection() {
        return selectedTown;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * An empty or null list hides the bar; otherwise the bar shows the letters and a tapped letter
     * is mapped by the adapter to a row that scrollHelper scrolls to.
     */
    public void showIndexBar(List<String> items) {
        if (CollectionUtils.isNullOrEmpty(items)) {
            indexBar.setVisibility(View.GONE);
            return;
        }
        indexBar.setVisibility(View.VISIBLE);
        indexBar.setWords(items);
        indexBar.setOnIndexChangeListener(new BarIndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String lastIndex) {
                scrollHelper.scrollToPosition(adapter.getPositionByChar(lastIndex));
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
