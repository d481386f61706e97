/*
 * Shows a notice page with two decorative images sized from the screen width and a text view for
 * the notice. initView must run before showContent because it finds contentView. showContent hides
 * that view for null or empty text and otherwise passes the text and the view to h_2.a.
 */
package evaluate.page;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.evaluate.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.ScreenUtil;
import app.base.core.util.StatusBarHelper;
import d.f.a.h_2;

public class EvaluateNoticeActivity extends BaseActivity2 {

    private TextView contentView;

    public EvaluateNoticeActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_notice;
    }

    /**
     * The cast requires the view's parent to be a FrameLayout; any other parent type throws
     * ClassCastException.
     */
    private void setViewSize(View view, int w, int h) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width  = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setTranslucent(activity);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        ImageView imageTop    = (ImageView) findView(R.id.iv_top);
        ImageView imageBottom = (ImageView) findView(R.id.iv_bottom);
        contentView = (TextView) findView(R.id.tv_content);
        // The multiply happens before the divide, in integer math. On a 1080 px wide screen the
        // top image is 1080*163/375 = 469 px and the bottom one 1080*241/375 = 694 px.
        setViewSize(imageTop, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenWidth() * 163 / 375);
        setViewSize(imageBottom, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenWidth() * 241 / 375);
    }

    public void showContent(String content) {
        if( TextUtils.isEmpty(content) ){
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            h_2.a(content, contentView, null, null);
        }
    }
}
