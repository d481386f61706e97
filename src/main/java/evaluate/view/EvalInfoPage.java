/*
 * Screen showing one evaluation's details: a title, a grade-and-class line with how many have
 * taken it out of the total, an open-time tip, a status subtitle, a list filled from the bean's
 * userEvaluationDtoList, and a report button. initView must run first, because every other method
 * uses the views and adapter it looks up. A caller then passes the data to bindEvalInfo and the
 * status to showStatus, which are independent of each other.
 */
package evaluate.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.evaluate.R;
import com.module.evaluate.presenter.adapter.EvalInfoListAdapter;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.data.bean.EvaluationInfoBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EvalInfoPage extends BaseActivity2 {

    private TextView tvTitle;
    private TextView subTitle;
    private TextView tvClass;
    private TextView tvSupervise;
    private TextView tvTip;
    private Button btnShowReport;

    private EvalInfoListAdapter tsAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_eval_info;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(
                activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightStatusBar(
                activity, true);
        tvTitle = findView(R.id.tv_title);
        subTitle = findView(R.id.tv_sub_title);
        tvClass = findView(R.id.tv_eval_info_clazz);
        tvSupervise = findView(R.id.tv_eval_info_supervise);
        RecyclerView recyclerView = findView(R.id.stu_list);
        tvTip = findView(R.id.tv_eval_tip);
        btnShowReport = findView(R.id.btn_eval_info_show_report);
        tsAdapter = new EvalInfoListAdapter(activity);
        // Vertical scrolling is switched off for this list's layout manager, so a drag on the list
        // itself does not scroll it.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(tsAdapter);
    }

    public EvalInfoListAdapter getEvalAdapter() {
        return tsAdapter;
    }

    /**
     * Dims the report button rather than hiding it: false stops it taking clicks and turns its
     * text to the lighter gray colour, true restores clicks and the darker gray.
     */
    public void updateReportButton(boolean isCanSee) {
        if (isCanSee) {
            btnShowReport.setClickable(true);
            btnShowReport.setTextColor(
                    ContextCompat.getColor(activity, R.color.colorTxtDarkGray));
        } else {
            btnShowReport.setClickable(false);
            btnShowReport.setTextColor(
                    ContextCompat.getColor(activity, R.color.colorTxtGray));
        }
    }

    /**
     * Any status other than 2 shows the tip with both times formatted as year, month and day in
     * the device locale; status 2, which showStatus labels as ended, hides the tip. The times are
     * treated as epoch milliseconds, since SimpleDateFormat.format reads a Long that way.
     */
    public void showOpenTime(int status, long startTime, long endTime) {
        if (status != 2) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            tvTip.setText(String.format("注意：本期测评开放时间为%s~%s！",
                    format.format(startTime), format.format(endTime)));
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    public void showStatus(int status) {
        if (status == 2) {
            subTitle.setText("测评已结束");
            tvSupervise.setVisibility(View.GONE);
        } else {
            subTitle.setText("测评正在进行中…");
            tvSupervise.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The class line reads grade, class, then taken/total: grade G3, class C2, 12 of 40 gives
     * G3C2(12/40). The report button is usable only once at least one person has taken the
     * evaluation, so 0 of 40 leaves it dimmed.
     */
    public void bindEvalInfo(EvaluationInfoBean evalInfoBean, int status) {
        showOpenTime(status, evalInfoBean.startTime, evalInfoBean.endTime);
        tvTitle.setText(evalInfoBean.title);
        tvClass.setText(
                String.format(Locale.getDefault(), "%s%s(%d/%d)",
                        evalInfoBean.gradeName, evalInfoBean.className,
                        evalInfoBean.examPeopleNum, evalInfoBean.allPeopleNum));
        tsAdapter.setData(evalInfoBean.userEvaluationDtoList);
        updateReportButton(evalInfoBean.examPeopleNum > 0);
    }
}
