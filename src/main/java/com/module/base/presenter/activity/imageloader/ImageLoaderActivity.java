/*
 * Displays one image under a title. start() puts the title and image string into the intent under
 * "TITLE" and "IMAGE", and initData reads them back. It sets the title, then either loads the
 * image or, when the image string is null or empty, shows an empty state as an error. The back
 * icon is the only click target, and it finishes the screen.
 */
package com.module.base.presenter.activity.imageloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.mvp.presenter.ActivityPresenter;
import com.module.base.R;

import app.base.util.state.DefaultEmptyState;

import app.ui.imageloader.ImageLoaderActivity2;
import app.ui.imageloader.ImageLoaderHost;

public class ImageLoaderActivity extends ActivityPresenter<ImageLoaderHost, ImageLoaderActivity2> {
    public static void start(Context context, String title, String image) {
        Intent intent = new Intent(context, ImageLoaderActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("IMAGE", image);
        context.startActivity(intent);
    }

    @Override
    public Class<ImageLoaderHost> getPresenterClass() {
        return ImageLoaderHost.class;
    }

    @Override
    public Class<ImageLoaderActivity2> getModelClass() {
        return ImageLoaderActivity2.class;
    }

    /**
     * Events are ignored here, so anything posted to this presenter has no effect.
     */
    @Override
    public <T> void onEvent(T event) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("TITLE");
        String image = getIntent().getStringExtra("IMAGE");

        // The title is set even when it is null, so a missing extra still goes through the view
        // delegate.
        getViewDelegate().setTitleText(title);

        if (!TextUtils.isEmpty(image)) {
            getViewDelegate().loadImage(image);
        } else {
            getViewDelegate().getStateView().showError(new DefaultEmptyState());
        }

        // The back icon id is registered at the end of initData, and onClick matches against that
        // same id.
        setOnClickIds(new int[]{R.id.iv_title_back});
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first, and then the back icon closes the screen.
        super.onClick(v);
        if(v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
