/*
 * Shows the result of a paid order. initViews sets up the title bar with a back action that
 * finishes the activity. setPayState picks the success or failure layout, and bindOrderDetails
 * maps the invoice's numeric pay type to a label before filling the order details view. Both
 * setters need initViews to have run.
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
import app.api.response.InvoiceResponse;
import app.navicon.NavIcons;

public class PayStateActivity extends BaseActivity2  {

    private TitleCommonView titleView;
    private LinearLayout successLayout;
    private OrderDetailsView orderDetailsView;
    private LinearLayout failLayout;

    private void onBackClick( View view) {
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_state;
    }

    @Override
    public void initViews() {
        StatusBarHelper.getInstance().setStatusBarColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setStatusBarLightMode(activity, true);
        titleView = (TitleCommonView) findView(R.id.rl_title);
        successLayout = (LinearLayout) findView(R.id.ll_pay_success);
        orderDetailsView = (OrderDetailsView) findView(R.id.view_order_details);
        failLayout = (LinearLayout) findView(R.id.ll_pay_fail);
        new TitleCommonView.Builder(titleView)
                .setBackClickListener(this::onBackClick)
                .addTab("支付结果")
                .setBackIcon(NavIcons.getIconResource("return"))
                .build();
    }

    public void bindOrderDetails(InvoiceResponse invoiceResponse) {
        // Fields are read straight from invoiceResponse.data, so the response must carry data.
        InvoiceResponse.InvoiceData invoiceData = invoiceResponse.data;
        String payType = "";
        // Codes 0, 1 and 2 map to unpaid, WeChat and Alipay; 1 and 2 match TYPE_WECHAT and
        // TYPE_ALIPAY in PaperBookBuyActivity, and any other code shows 其他.
        if(invoiceData.payType == 0){
            payType = "未支付";
        }else if(invoiceData.payType == 1){
            payType = "微信支付";
        }else if(invoiceData.payType == 2){
            payType = "支付宝支付";
        }else{
            payType = "其他";
        }
        orderDetailsView.setOrderDetails(invoiceData.price,payType,invoiceData.bookName,invoiceData.createTime,invoiceData.email);
    }

    /**
     * @param payState 设置支付结果状态
     */
    public void setPayState(int payState) {
        // 0 shows success and 1 shows failure; any other value leaves both layouts as they are.
        if (payState == 0) {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else if (payState == 1) {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }
    }
}
