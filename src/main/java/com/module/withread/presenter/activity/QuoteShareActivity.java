/*
 * Shows the quote from a reading task and lets the user save it as a single image. onInit creates
 * the IWXAPI handle, binds the clicks, fixes the image name and asks the TaskDataPresenter for the
 * task; the ReadingResultResponse that comes back is bound in onEvent. captureBitmap draws the
 * whole scroll content into a bitmap. The save button passes that bitmap to ImageSaver, and
 * shareImage wraps it in an IWXAPI image request with a 150 by 150 thumbnail.
 */
package com.module.withread.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.withread.R;

import app.log.LogUtils;
import app.base.core.util.ToastUtils;
import app.api.response.ReadingResultResponse;
import app.image.picker.ImageSaver;
import app.classes.TaskDataPresenter;
import payment.config.PayConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 详情分享 界面
 */
public class QuoteShareActivity extends ActivityPresenter<TaskDataPresenter, accompany.ui.QuoteShareActivity> {

    /**
     * Set once in onInit from the current time, so every save during one visit passes the same
     * name.
     */
    private String imageName;

    /**
     * The height is the sum of the children's heights, so content beyond the visible viewport is
     * captured too. For children 800 and 1200 pixels high inside a 1000-pixel view, the bitmap is
     * 2000 pixels high. Before layout, or with empty content, the width or height is zero and
     * Bitmap.createBitmap throws.
     */
    private Bitmap captureBitmap(NestedScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        LogUtils.debug("height-" + h + ", " + scrollView.getHeight());

        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first gives the capture a white background wherever the views leave
        // the canvas undrawn.
        canvas.drawColor(Color.WHITE);

        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * The task id extra is read in onInit and passed to fetchTaskDetail.
     */
    public static void start(Context context, String taskId) {
        Intent intent = new Intent(context, QuoteShareActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    private void shareImage() {
        Bitmap bitmap = captureBitmap(getViewDelegate().getScrollView());
        WXImageObject shareImage = new WXImageObject(bitmap);
        WXMediaMessage shareMedia = new WXMediaMessage();
        shareMedia.mediaObject = shareImage;

        // The thumbnail is scaled from the full capture before that capture is recycled, because
        // scaling reads the source pixels.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();

        byte[] thumb = ImageSaver.toPngBytes(thumbBitmap, true);
        shareMedia.thumbData = thumb;

        SendMessageToWX.Req params = new SendMessageToWX.Req();
        // The current time makes the transaction string differ between requests sent at different
        // milliseconds.
        params.transaction = "img" + System.currentTimeMillis();
        params.message = shareMedia;
        params.scene = 1;
        shareManager.sendReq(params);
    }

    private IWXAPI shareManager;

    @Override
    public Class<TaskDataPresenter> getPresenterClass() {
        return TaskDataPresenter.class;
    }

    @Override
    public Class<accompany.ui.QuoteShareActivity> getModelClass() {
        return accompany.ui.QuoteShareActivity.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        shareManager = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, PayConfig.getInstance().getAppId());
        // 设置点击事件
        bindClickListeners(new int[]{R.id.iv_title_back, R.id.btn_save});
        imageName = "" + System.currentTimeMillis();
        getPresenter().fetchTaskDetail(getIntent().getStringExtra("taskId"));
    }

    @Override
    public <T> void onEvent(T t) {
        if (t instanceof ReadingResultResponse) {
            ReadingResultResponse result = (ReadingResultResponse) t;
            getViewDelegate().bindQuote(result.data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.iv_title_back) {
            finish();
        } else if (viewId == R.id.btn_save) {
            // A fresh capture is taken on every tap. The error callback shows a toast and enables
            // the button again. Result statuses 0 and 1 show different toasts, and any other
            // status shows none.
            ImageSaver.saveToGallery(this, captureBitmap(getViewDelegate().getScrollView()), imageName, new ImageSaver.SaveCallback() {
                @Override
                public void onError(String msg) {
                    ToastUtils.getInstance().show("保存图片失败！");
                    v.setEnabled(true);
                }

                @Override
                public void onResult(int status) {
                    if (status == 0) {
                        ToastUtils.getInstance().show("图片已保存！");
                    } else if (status == 1) {
                        ToastUtils.getInstance().show("保存图片成功！");
                    }
                }
            });
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
