/*
 * Shows an e-book payment result. initViews only binds the views, and the title bar is built later
 * by setBackListener with a back action supplied by the caller. setPayState toggles the success
 * and failure layouts, and showPayResult labels the pay type and fills the order details. Each of
 * these needs initViews to have run.
 */
package app.order.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.module.base.widget.OrderDetailsView;
import com.module.base.widget.TitleCommonView;
import com.module.homepage.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.navicon.NavIcons;

public class PayStateEbookActivity extends BaseActivity2  {

    private TitleCommonView titleView;
    private LinearLayout successLayout;
    private OrderDetailsView orderDetailsView;
    private LinearLayout failLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_state_ebook;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        titleView = (TitleCommonView) findView(R.id.rl_title);
        successLayout = (LinearLayout) findView(R.id.ll_pay_success);
        orderDetailsView = (OrderDetailsView) findView(R.id.view_order_details);
        failLayout = (LinearLayout) findView(R.id.ll_pay_fail);
    }

    /**
     * The title bar is built here rather than in initViews, so until this is called the title has
     * no tab, icon or back handler from this class.
     */
    public void setBackListener(View.OnClickListener listener) {
        new TitleCommonView.Builder(titleView)
                .setBackClickListener(listener)
                .addTab("支付结果")
                .setBackIcon(NavIcons.getIconResource("return"))
                .build();
    }

    /**
     * @param payState 设置支付结果状态
     */
    public void setPayState(int payState) {
        // Only 0 and 1 change the layouts; other values leave them as they are.
        if (payState == 0) {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else if (payState == 1) {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }
    }

    public void showPayResult(String price,int type,String bookName){
        String payType = "";
        // Same mapping as PayStateActivity: 0 unpaid, 1 WeChat, 2 Alipay, anything else 其他.
        if(type == 0){
            payType = "未支付";
        }else if(type == 1){
            payType = "微信支付";
        }else if(type == 2){
            payType = "支付宝支付";
        }else{
            payType = "其他";
        }

        orderDetailsView.setOrderInfo(price,payType,bookName);
    }
}
