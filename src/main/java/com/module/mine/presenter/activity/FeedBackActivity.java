/*
 * Collects feedback text, a selected tab label and up to three images, then submits them through
 * FeedbackModel with or without image paths. Images come from the album or, after a camera
 * permission request, from the camera, both through one ImageSelector. imageCount tracks how many
 * more images may be picked: selections lower it and deleting a thumbnail raises it.
 * onActivityResult must forward results to the selector for either source to deliver. A
 * "submit_success" result closes the screen with result code 102, and errors hide the loading view
 * and reset the title bar.
 */
package com.module.mine.presenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.base.BaseViewHolder;
import com.module.base.base.PermissionActivity;
import com.module.mine.R;

import core.base.frame.ui.adapter.listener.OnItemChildClickListener;
import app.base.core.util.ToastUtils;
import app.data.bean.ReadThoughtsImageBean;
import app.model.request.ContentSubmit;
import app.image.picker.source.AlbumSelector;
import app.image.picker.source.CameraSelector;
import app.image.picker.source.ImageSelector;
import app.image.picker.source.SelectorCallback;
import app.account.FeedbackModel;
import app.mine.ui.FeedBackActivity2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/module_mine/activity/FeedBackActivity")
public class FeedBackActivity extends PermissionActivity<FeedbackModel, FeedBackActivity2> {

    /**
     * Shared by the album and camera flows and created in initData, before any click can start a
     * selection.
     */
    private ImageSelector imagePicker;

    private final int maxCount = 3;
    /**
     * Free image slots left, passed as the limit to each select call; it starts at maxCount, so a
     * fresh screen allows 3.
     */
    private int imageCount = maxCount;

    @Override
    public Class<FeedbackModel> getModelClass() {
        return FeedbackModel.class;
    }

    @Override
    public Class<FeedBackActivity2> getPresenterClass() {
        return FeedBackActivity2.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title bar's action button submits and its back button finishes the activity.
        View.OnClickListener listener = view -> onSubmit(view);
        getViewDelegate().setupTitleBar(view -> onBack(view), listener);

        getViewDelegate().getImageAdapter().setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseViewHolder holder, int position, View childView) {
                super.onItemChildClick(holder, position, childView);
                // Deleting frees one slot, for example 2 images shown means imageCount 1 rises to
                // 2 and the row is removed. If the increment would pass 3, the count is clamped to
                // 3 and no row is removed.
                imageCount += 1;
                if (imageCount > maxCount) {
                    imageCount = 3;
                } else {
                    getViewDelegate().getImageAdapter().removeItem(position);
                }
            }
        });

        imagePicker = new ImageSelector();
        setClickViews(new int[]{R.id.ll_album, R.id.ll_camera});

    }


    @Override
    public <T> void onDataLoaded(T data) {
        if (data instanceof String) {
            // Only this exact string ends the screen; other String results are ignored.
            if ("submit_success".equals(data)) {
                getViewDelegate().getStateView().hideLoading();

                ToastUtils.getInstance().show("提交成功");
                // Result code 102 tells the starting screen that feedback was submitted.
                setResult(102);
                finish();
            }
        }
    }

    private void onSubmit(View view) {
        // A null text skips the request and only calls resetState on the title view.
        if (getViewDelegate().getContent() != null) {
            List<ReadThoughtsImageBean> images = getViewDelegate().getImageAdapter().getData();
            getViewDelegate().getStateView().showLoading();
            // Only images with a non-null Uri contribute their path, so the path list can be
            // shorter than the image list; with no images the plain submit is used with an empty
            // first field.
            if (images.size() > 0) {
                List<String> paths = new ArrayList<>();
                for (ReadThoughtsImageBean image : images) {
                    if (image.getUri() != null) {
                        paths.add(image.getPath());
                    }
                }
                getModel().submitFeedbackWithImages(paths, getViewDelegate().getContent(), getViewDelegate().getSelectedTabText());
            } else {
                getModel().submitFeedback(new ContentSubmit("", getViewDelegate().getContent(), getViewDelegate().getSelectedTabText()));
            }
        } else {
            getViewDelegate().getTitleView().resetState();
        }
    }

    private void onBack(View view) {
        finish();
    }

    public void pickAlbum() {
        // The album may return several images, up to the current imageCount.
        imagePicker.select(imageCount, new AlbumSelector(this,
                this::onImagesSelected));
    }

    private void onImagesSelected(SelectorCallback.Result result) {
        if (result != null) {
            List<Uri> uris = result.getUris();
            // Each selection uses up slots, for example 3 free and 2 picked leaves 1.
            imageCount -= uris.size();

            getViewDelegate().showImages(uris);
        }
    }

    public void pickCamera() {
        PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                openImagePicker();
            }

            @Override
            public void onDenied() {
                ToastUtils.getInstance().show("需要开启相机权限");
            }
        };
        // The camera picker opens only from onGranted; a denial only shows a toast.
        requestCameraPermission(permissionCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Album and camera results reach their callbacks only through this forwarding, after the
        // base class has seen them.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    private void openImagePicker() {
        imagePicker.select(imageCount, new CameraSelector(this,
                this::onImageAdded));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.ll_camera) {
            pickCamera();
        } else if (vId == R.id.ll_album) {
            pickAlbum();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Runs after the base class error handling and clears the loading view shown by onSubmit.
        getViewDelegate().getStateView().hideLoading();

        getViewDelegate().getTitleView().resetState();
    }

    private void onImageAdded(SelectorCallback.Result result) {
        if (result != null) {
            // A camera result counts as one image and uses its first Uri together with the
            // result's file path.
            imageCount -= 1;
            getViewDelegate().addImage(result.getUris().get(0), result.getPath());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes immediately and returns true, so super.onKeyDown never sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

}
