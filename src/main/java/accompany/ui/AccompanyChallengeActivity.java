/*
 * Shows a reading-challenge question screen with a title and a next-question button that starts
 * hidden. Other code sets the title, shows progress on that button and reads or writes a lock flag
 * kept in the button's tag. showProgress makes the button visible and then always sets the lock,
 * so the tag is non-null after progress has been shown.
 */
package accompany.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.base.widget.stateview.StateView;
import com.module.withread.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;

import java.util.Locale;

/**
 * <p>
 * 伴读挑战
 */
public class AccompanyChallengeActivity extends BaseActivity2 {

    private StateView stateView;
    private TextView tvTitle;
    private TextView tvNextIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accompany_challenge;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, 0xFFFFFFFF);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        stateView = (StateView) findView(R.id.state_view);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvNextIndex = (TextView) findView(R.id.tv_index);
        tvNextIndex.setVisibility(View.GONE);
    }

    /**
     * Reads the Boolean that setAnswerLocked stores in the button's tag; before any call the tag
     * is null and the result is false.
     */
    public boolean isAnswerLocked() {
        Object o = tvNextIndex.getTag();
        if (o == null) {
            return false;
        }
        return (boolean) o;
    }

    public StateView getStateView() {
        return stateView;
    }

    public void showProgress(int correctAnswerNum, int totalNum) {
        // With 3 of 5 the button reads 下一题 (3/5); once the first count reaches the total, e.g. 5
        // of 5, it reads 提交.
        if (correctAnswerNum < totalNum) {
            tvNextIndex.setText(String.format(Locale.getDefault(), "下一题 (%1$d/%2$d)", correctAnswerNum, totalNum));
        } else {
            tvNextIndex.setText("提交");
        }
        tvNextIndex.setVisibility(View.VISIBLE);
        setAnswerLocked(true);
    }

    // 标签保存的是取反后的值
    public void setAnswerLocked(boolean answerLocked) {
        tvNextIndex.setTag(!answerLocked);
    }

    public void setTitle(String content) {
        // INVISIBLE rather than GONE keeps the title's space in the layout when content is null or
        // empty.
        if (TextUtils.isEmpty(content)) {
            tvTitle.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText(content);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }
}
