/*
 * Shows a course detail screen with an embedded video player. It requests the course detail for
 * the "ID" extra on create and binds the response through the view delegate. The Jzvd player and
 * an accelerometer-driven orientation listener are tied to the activity lifecycle: registered or
 * resumed in onResume, and unregistered or paused in onPause.
 */
package com.module.homepage.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.ixdalio.media.VideoPlayer;

import app.log.LogUtils;
import app.data.behavior.FunctionBehavior;
import app.api.response.SchoolDetailResponse;
import homepage.model.BookListModel;
import app.order.ui.CourseVideoInfoActivity2;
import app.cache.DebugLog;

import java.net.SocketTimeoutException;

/**
 * 课程详情 Activity
 */
public class CourseVideoInfoActivity extends ActivityPresenter<BookListModel, CourseVideoInfoActivity2> {
    /**
     * Shared between onResume and onPause so that the same listener instance is registered and
     * unregistered.
     */
    private VideoPlayer.OrientationListener orientationListener;

    /* 传感器管理器 */
    private SensorManager sensorManager;

    @Override
    public Class<BookListModel> getModelClass() {
        return BookListModel.class;
    }

    @Override
    public Class<CourseVideoInfoActivity2> getDelegateClass() {
        return CourseVideoInfoActivity2.class;
    }


    /**
     * 初始化
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //创建一个方向监听器
        orientationListener = new VideoPlayer.OrientationListener();

        // The id comes from start(); it is passed to the model as-is.
        String id = getIntent().getStringExtra("ID");
        getModel().loadBookDetail(id);

        DebugLog.log("FUN-", FunctionBehavior.getJsonSerial(
                "1033", id));
    }


    /**
     * Activity启动实例方法
     *
     * @param context activity环境
     * @param id      课程id
     */
    public static void start(Context context, String id) {
        // The course id is passed under the "ID" key that onInit reads.
        Intent intent = new Intent(context, CourseVideoInfoActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public <T> void onSuccess(T result) {
        // Only a SchoolDetailResponse is bound; other results are ignored.
        if (result instanceof SchoolDetailResponse) {
            getViewDelegate().bindCourse(((SchoolDetailResponse) result).data);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Only the "net_error" message shows the error view; any other failure is just logged.
        if (!TextUtils.isEmpty(throwable.getMessage())
                && "net_error".equals(throwable.getMessage())) {
            getViewDelegate().getStateView().showError(new SocketTimeoutException());
        } else {
            LogUtils.print(throwable.toString());
        }
    }


    /**
     * 界面销毁时清空各项数据
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //清空各项数据，jzvd自带的方式
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the accelerometer is not read while the
        // screen is paused.
        sensorManager.unregisterListener(orientationListener);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取加速度传感器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //将传感器与方向监听器进行注册，使用正常速度
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        Jzvd.goOnPlayOnResume();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
