/*
 * Collects a grade and a class from two popup lists and saves them to the current user's profile
 * before the evaluation continues. initData reads the passed EvalTransBean, sets up both
 * SelectListWindow popups and measures the grade row to size them. onClick opens the popups. On
 * submit it checks both texts and sends a UserProfileUpdate through the presenter. When onSuccess
 * gets the matching success string, it opens EvaluateListActivity with the same bean and closes
 * this screen.
 */
package com.module.evaluate.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.base.BaseViewHolder;
import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.presenter.dialog.evaluate.SelectListWindow;
import com.module.evaluate.R;

import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.ToastUtils;
import app.config.UserSession;
import d.n.a.e.model.EvalTransBean;
import app.model.request.UserProfileUpdate;
import app.presenter.EvaluateReportPresenter;
import evaluate.page.EvaluatePerfectActivity;

@Route(path = "/module_eval/activity/EvalPerfectActivity")
public class EvaluatePrefectActivity extends ActivityPresenter<EvaluateReportPresenter, EvaluatePerfectActivity> {

    /**
     * Popup size comes from the grade row once it is laid out and is reused for both windows. Both
     * values stay 0 until the first layout pass.
     */
    private int windowWidth;
    private int windowHeight;
    private EvalTransBean transData;
    private SelectListWindow gradeWindow;
    private SelectListWindow classWindow;

    /**
     * The bean is stored as a Serializable under KEY_TRANS, the same key initData reads it back
     * from.
     */
    public static void start(Context context, EvalTransBean data) {
        Intent intent = new Intent(context, EvaluatePrefectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TRANS", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<EvaluateReportPresenter> getModelClass() {
        return EvaluateReportPresenter.class;
    }

    @Override
    public Class<EvaluatePerfectActivity> getViewClass() {
        return EvaluatePerfectActivity.class;
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.getInstance().show(e.toString());
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This bean is passed on unchanged to EvaluateListActivity after a successful update.
        transData = (EvalTransBean) getIntent().getSerializableExtra("KEY_TRANS");
        bindClickIds(new int[]{R.id.ll_select_grade, R.id.ll_select_clazz, R.id.tv_submit,
                R.id.iv_title_back});

        // A view's width and height are only known after layout, so they are read in a global
        // layout listener. The listener also refreshes them on later layout passes.
        getViewDelegate().getGradeLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                windowWidth = getViewDelegate().getGradeLayout().getWidth();
                // The popup is four rows tall and as wide as the row: a 120 px grade row gives a
                // 480 px window.
                windowHeight = getViewDelegate().getGradeLayout().getHeight() * 4;
            }
        });

        // a. 初始化年级
        gradeWindow = new SelectListWindow(this, getViewDelegate().getContentLayout());
        final SelectListWindow.GradeAdapter gradeAdapter = new SelectListWindow.GradeAdapter(this);
        gradeAdapter.setItems(SelectListWindow.createGradeList());
        gradeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                // The picked row is marked before its name is copied into the grade field, which
                // submit later reads as the chosen grade.
                gradeAdapter.selectPosition(position);
                getViewDelegate().setGradeText(gradeAdapter.getItem(position).name);
                // Dismissing fires the dismiss listener below, which turns the arrow back down.
                gradeWindow.dismiss();
            }
        });
        gradeWindow.setAdapter(gradeAdapter);
        // This runs on every dismissal, after a pick or otherwise, so it resets the arrow that
        // onClick turned up.
        gradeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getViewDelegate().setGradeArrowUp(false);
            }
        });

        // b. 初始化 班级
        classWindow = new SelectListWindow(this, getViewDelegate().getContentLayout());
        final SelectListWindow.ClassAdapter adapter = new SelectListWindow.ClassAdapter(this);
        adapter.setItems(SelectListWindow.createClassList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position) {
                super.onItemClick(holder, position);
                // This follows the same steps as the grade list: mark the row, fill the class
                // field, then close so the arrow resets.
                adapter.selectPosition(position);
                getViewDelegate().setClazzText(adapter.getItem(position).name);
                classWindow.dismiss();
            }
        });
        classWindow.setAdapter(adapter);
        classWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getViewDelegate().setClazzArrowUp(false);
            }
        });
    }

    @Override
    public <T> void onSuccess(T model) {
        // Only this exact string moves the flow on; any other model is ignored and the screen
        // stays open.
        if (model instanceof String && "Update_Register_Success".equals(model)) {
            EvaluateListActivity.start(getActivity(), transData);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.iv_title_back) {
            finish();

        } else if (id == R.id.ll_select_grade) {
            // 年级
            gradeWindow.show(getViewDelegate().getGradeLayout(), windowWidth, windowHeight);
            getViewDelegate().setGradeArrowUp(true);

        } else if (id == R.id.ll_select_clazz) {
            // 班级
            classWindow.show(getViewDelegate().getClazzLayout(), windowWidth, windowHeight);
            getViewDelegate().setClazzArrowUp(true);

        } else if (id == R.id.tv_submit) {
            String grade = getViewDelegate().getGradeText();
            // Grade is checked before class, so when both are empty only the grade prompt shows
            // and nothing is sent.
            if (TextUtils.isEmpty(grade)) {
                ToastUtils.getInstance().show("请选择年级");
                return;
            }
            String clazz = getViewDelegate().getClazzText();
            if (TextUtils.isEmpty(clazz)) {
                ToastUtils.getInstance().show("请选择班级");
                return;
            }

            UserProfileUpdate request = new UserProfileUpdate();
            request.className = clazz;
            request.gradeName = grade;
            request.userId = UserSession.getCurrentUser().userId;
            // Region IDs are sent as "0"; only grade, class and user ID come from this screen.
            request.cityId = "0";
            request.countyId = "0";
            request.provinceId = "0";

            // This screen moves on only when onSuccess gets the success string; onError just
            // toasts the exception text.
            getModel().updateRegister(request);
        }
    }

}
