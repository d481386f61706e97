/*
 * Shows the user's experience page: initView sets up the status bar, the back button, the header
 * views and a list backed by ExpTableAdapter. onDataLoaded routes results by type.
 * ShelfListResponse rows are appended to the list, and a UserGradeResponse goes to bindExpInfo,
 * which fills in the XP count, the arc progress and the level tip.
 */
package app.mine.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.progress.ArcProgressView;
import com.module.mine.R;
import com.module.mine.presenter.adapter.ExpTableAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.DensityUtil;
import app.base.core.util.StatusBarHelper;
import app.api.response.ShelfListResponse;
import app.api.response.UserGradeResponse;

import java.util.Locale;

/**
 * 我的经验界面
 */
public class MineExpActivity2 extends BaseActivity2 {
    private TextView expCurrentView;
    private TextView tipView;
    private ArcProgressView arcProgressView;

    private ExpTableAdapter expAdapter;

    /**
     * 高亮分割前的数据
     */
    private SpannableString highlightFirstPart(String raw, String mark) {
        // Two size spans are applied: 14 dp from the start up to and including the mark's first
        // character, and 12 dp for the rest. For "Lv5-30/120" with mark "-", "Lv5-" is 14 dp and
        // "30/120" is 12 dp. If the mark is missing, indexOf gives -1, the first span is empty and
        // the whole string is 12 dp.
        int markPos = raw.indexOf(mark);
        SpannableString spannableString = new SpannableString(raw);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(14));
        spannableString.setSpan(sizeSpan, 0, markPos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan secondSizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(12));
        spannableString.setSpan(secondSizeSpan, markPos + 1, raw.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void closeActivity(final View v) {
        activity.finish();
    }

    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof ShelfListResponse) {
            ShelfListResponse response = (ShelfListResponse) data;
            // Rows are appended, never replaced, so a repeated delivery adds to the table.
            expAdapter.addData(response.list);
        } else if (data instanceof UserGradeResponse) {
            UserGradeResponse response = (UserGradeResponse) data;
            bindExpInfo(response);
        }
    }

    private void bindExpInfo(UserGradeResponse data) {
        expCurrentView.setText(String.valueOf(data.data.xp));
        // Grade 40 counts as the top level: the arc is full and a fixed message replaces the level
        // text.
        if (data.data.grade == 40) {
            tipView.setText("恭喜你！已达到40级满级！");
            arcProgressView.setMax(100);
            arcProgressView.setProgress(100);
        } else {
            arcProgressView.setMax(100);
            // Progress is a whole-number percent from integer division: gainValue 30 of gradeValue
            // 120 gives 3000 / 120 = 25. A gradeValue of zero throws ArithmeticException.
            arcProgressView.setProgress(data.data.gainValue * 100 / data.data.gradeValue);
            // For grade 5, gain 30 and needed 120 this gives "Lv5-30/120", and highlightFirstPart
            // then draws "Lv5-" larger.
            String fullLevelText = String.format(Locale.getDefault(), "Lv%1$d-%2$d/%3$d", data.data.grade, data.data.gainValue, data.data.gradeValue);
            tipView.setText(highlightFirstPart(fullLevelText, "-"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_exp;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setColor(activity, Color.parseColor("#9FE6EB"));
        StatusBarHelper.getInstance().setLightMode(activity, true);
        findView(R.id.iv_title_back).setOnClickListener(this::closeActivity);
        expCurrentView = findView(R.id.tv_exp_current);
        tipView = findView(R.id.tv_tip);
        arcProgressView = findView(R.id.arc_progress_view);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        expAdapter = new ExpTableAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(expAdapter);
    }

}
