/*
 * Runs the first-launch guide: a pager of four full-screen images with a start button that only
 * reacts on the last page. Creating the activity marks first use as done, and the start button
 * opens the login screen and closes the guide. getResources and onConfigurationChanged together
 * force the font scale back to the default, so the system font-size setting does not resize this
 * screen.
 */
package com.module.login.presenter.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.module.base.presenter.adapter.ViewVPAdapter;
import com.module.login.R;

import app.base.core.util.StatusBarHelper;
import app.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    //引导页资源
    private final int[] guideImages = {
            R.drawable.ic_guide_1,
            R.drawable.ic_guide_2,
            R.drawable.ic_guide_3,
            R.drawable.ic_guide_4
    };

    /**
     * Sized to the image count; initPages fills it with one ImageView per drawable before the
     * adapter is created.
     */
    private final List<View> pageViews = new ArrayList<>(guideImages.length);

    private Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window starts with a transparent background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        StatusBarHelper.getInstance().setStatusBarMode(this, true);
        StatusBarHelper.getInstance().setStatusBarColor(this, Color.WHITE);

        ViewPager vp = (ViewPager) findViewById(R.id.view_pager);
        startButton = (Button) findViewById(R.id.btn_start);
        initPages();
        vp.setAdapter(new ViewVPAdapter(pageViews));
        vp.setCurrentItem(0);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the last page enables the button: with four images, position 3 makes it
                // clickable and positions 0 to 2 make it inert again when swiping back.
                startButton.setClickable(position == guideImages.length - 1);
            }
        });
        // setOnClickListener makes the view clickable, so the button is disabled after it.
        startButton.setOnClickListener(v -> onStartClick(v));
        startButton.setClickable(false);

        // First use is recorded as soon as the guide opens, so leaving the guide without pressing
        // start still counts as done.
        AppPreferences.markFirstUseDone();
    }

    //初始化引导页
    private void initPages() {
        // Clearing first keeps the list at four views if initPages is ever called again.
        pageViews.clear();
        for (int image : guideImages) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(image);
            pageViews.add(iv);
        }
    }

    //开始体验
    private void onStartClick(View v) {
        navigateToLogin();
    }

    //跳转到登录页面
    private void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1 triggers a reset to a default Configuration, which puts the
        // font scale back to 1 on the Resources object that is returned.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the font-scale reset before the framework processes the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
}
