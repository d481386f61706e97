/*
 * Shows the details of one order. initView sets the title and back button, finds the book, details
 * and logistics views, and starts with the no-logistics message. When an InvoiceResponse arrives,
 * onDataLoaded fills in the book info, maps the pay type code to a label, converts and formats the
 * date, and shows the logistics block only when both the tracking number and the company are
 * present.
 */
package app.mine.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.widget.OrderBookInfoView;
import com.module.base.widget.OrderDetailsView;
import com.module.mine.R;

import base.ui.view.BaseActivity2;
import app.base.core.util.StatusBarHelper;
import app.api.response.InvoiceResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 订单详情
 */
public class OrderInfoFragment extends BaseActivity2 {

    private OrderBookInfoView orderBookInfoView;
    private OrderDetailsView orderDetailsView;
    private LinearLayout logisticsLayout;
    private TextView logisticsNumberView;
    private TextView logisticsCompanyView;
    private TextView noLogisticsView;

    private void onBackClick(View v) {
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initView() {
        StatusBarHelper.getInstance().setColor(activity, Color.WHITE);
        StatusBarHelper.getInstance().setLightMode(activity, true);

        TextView title = findView(R.id.tv_title);
        title.setText("订单详情");
        findView(R.id.iv_title_back).setOnClickListener(this::onBackClick);
        orderBookInfoView = findView(R.id.view_order_book_info);
        orderDetailsView = findView(R.id.view_order_details);
        logisticsLayout = findView(R.id.ll_logistics);
        logisticsNumberView = findView(R.id.tv_logistics_number);
        logisticsCompanyView = findView(R.id.tv_logistics_company);
        noLogisticsView = findView(R.id.tv_logistics_none);

        // Empty values show the no-logistics placeholder until real data replaces it.
        showLogistics("", "");
    }

    private void showLogistics(String logisticsNumber, String logisticsCompany) {
        // If either value is empty or null, the logistics block is hidden. Only when both are
        // present are they formatted into their string resources and shown.
        if (TextUtils.isEmpty(logisticsNumber) || TextUtils.isEmpty(logisticsCompany)) {
            noLogisticsView.setVisibility(View.VISIBLE);
            logisticsLayout.setVisibility(View.GONE);
        } else {
            noLogisticsView.setVisibility(View.GONE);
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsNumberView.setText(activity.getString(R.string.order_logistics_number, logisticsNumber));
            logisticsCompanyView.setText(activity.getString(R.string.order_logistics_company, logisticsCompany));
        }
    }

    @Override
    public <T> void onDataLoaded(T data) {
        super.onDataLoaded(data);
        if (data instanceof InvoiceResponse) {
            InvoiceResponse response = (InvoiceResponse) data;
            orderBookInfoView.setBookInfo(
                    response.data.coverUrl,
                    response.data.bookName,
                    response.data.author,
                    response.data.publisher
            );
            // Codes 0, 1 and 2 map to unpaid, WeChat Pay and Alipay; any other code keeps the
            // default "其他" label.
            String payType = "其他";
            switch (response.data.payType) {
                case 0:
                    payType = "未支付";
                    break;
                case 1:
                    payType = "微信支付";
                    break;
                case 2:
                    payType = "支付宝支付";
                    break;
            }
            // No time zone is set, so the formatter uses the device's default zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);
            //不足13位视为秒级时间戳，转为毫秒
            if (String.valueOf(response.data.date).length() < 13) {
                // A 10-digit seconds value gains three zeros. The result is written back into the
                // response object itself, so any later reader of that field sees milliseconds.
                response.data.date *= 1000;
            }
            orderDetailsView.setDetails(
                    response.data.price,
                    payType,
                    response.data.bookName,
                    simpleDateFormat.format(response.data.date),
                    response.data.email
            );
            showLogistics(response.data.logNum, response.data.logCompany);
        }
    }
}
