/*
 * Form for writing or editing a reading reflection with up to three images, then submitting it
 * through TaskSubmitPresenter. initData reads the TaskWorkBean extra, splits its comma-separated
 * image URLs and attach ids into a URL-to-id map and a list, and keeps a snapshot of the original
 * form. The snapshot is compared with the current form to decide whether leaving needs a
 * confirmation and whether an edit changed anything. remainingSlots tracks free image places:
 * removing an image raises it, and camera or album results lower it. On edit, submitWork sends the
 * attach ids that are still left after removals, joined again with commas.
 */
package com.module.task.presenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.frame.base.BaseViewHolder;
import com.module.base.base.PermissionActivity;
import com.module.task.R;

import app.frame.core.dialog.DialogHelper;
import app.base.core.frame.adapter.listener.OnItemClickListener;
import app.base.core.util.ToastUtils;
import app.data.bean.ReadThoughtsFormBean;
import app.data.bean.ReadThoughtsImageBean;
import app.data.bean.TaskWorkBean;
import app.task.event.EventPoster;
import app.image.picker.source.AlbumSelector;
import app.image.picker.source.CameraSelector;
import app.image.picker.source.ImageSelector;
import app.image.picker.source.SelectorCallback;
import app.model.request.DynamicRequest;
import app.task.TaskSubmitPresenter;
import app.task.view.ReadThoughtsPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 读写感想
 */
@Route(path = "/module_task/activity/ReadThoughtsActivity")
public class ReadThoughtsActivity extends PermissionActivity<TaskSubmitPresenter, ReadThoughtsPage> {
    /**
     * 最大图片数量
     */
    private final int maxImageCount = 3;
    /**
     * The work passed in the "TaskWorkBean" extra; isEditHomeWork on it switches between new-work
     * and edit behavior throughout the screen.
     */
    private TaskWorkBean taskWorkBean;
    /**
     * 图片url 对应 attachId 的map集合
     */
    private ArrayMap<String, String> attachIdMap;
    /**
     * attachIds 以","号分割后的集合
     */
    private List<String> attachIdList;
    /**
     * 原始表单数据，用于判断是否修改过
     */
    private ReadThoughtsFormBean workRequest;
    /**
     * 图片url集合
     */
    private List<String> imageUrls;
    /**
     * 读写感想内容
     */
    private DynamicRequest readThoughtsBean;

    /**
     * Shared picker for album and camera selection; onActivityResult forwards results to it.
     */
    private ImageSelector mediaPicker;
    /**
     * 剩余可选图片数量
     * 初始化值为3 - 用户已添加的图片数量
     */
    private int remainingSlots;

    @Override
    public Class<TaskSubmitPresenter> getPresenterClass() {
        return TaskSubmitPresenter.class;
    }

    @Override
    public Class<ReadThoughtsPage> getViewClass() {
        return ReadThoughtsPage.class;
    }

    @Override
    public void onInit(Bundle bundle) {
        initData();


        getViewDelegate().setupTitleBar(this::onBackClick, this::onSubmitClick);

        // Example: an existing work with two images leaves 3 - 2 = 1 free slot.
        remainingSlots = maxImageCount - imageUrls.size();
        mediaPicker = new ImageSelector();

        // Tapping an image removes it. The count is raised first and capped at maxImageCount; when
        // it was already at the cap, nothing is removed.
        getViewDelegate().getImageAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int position, View view) {
                super.onItemClick(holder, position, view);
                remainingSlots++;
                if (remainingSlots > maxImageCount) {
                    remainingSlots = maxImageCount;
                } else {
                    // 已有附件的图片，需同时移除对应的 attachId
                    if (null != attachIdMap && attachIdMap.size() > 0) {
                        String tempAttachId = attachIdMap.get(getViewDelegate().getImageAdapter().getItem(position).getImgUrl());
                        attachIdList.remove(tempAttachId);
                    }
                    getViewDelegate().getImageAdapter().removeItem(position);
                    getViewDelegate().updateSubmitState();
                }
            }
        });
        // Only an edit starts with the saved images, title and content filled in.
        if (taskWorkBean.isEditHomeWork()) {
            getViewDelegate().restoreDraft(imageUrls, readThoughtsBean.getDynamicContent(), readThoughtsBean.getDynamicTitle());
        }

        setOnClickListener(R.id.ll_album, R.id.ll_camera);
    }

    /**
     * 初始化编辑传参数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            attachIdMap = new ArrayMap<>();
            taskWorkBean = (TaskWorkBean) intent.getSerializableExtra("TaskWorkBean");
            // Splitting "a,b" with attach ids "1,2" gives the map a→1, b→2 and two image beans. A
            // single value without a comma is stored as one entry, and an empty value leaves all
            // three lists empty.
            String img = taskWorkBean.getImgS();
            String attachIds = taskWorkBean.getAttachIds();
            List<ReadThoughtsImageBean> imageList = new ArrayList<>();
            // 解析url
            if (img.contains(",")) {
                // 解析imgUrl and attachId
                imageUrls = Arrays.asList(img.split(","));
                List<String> list = Arrays.asList(attachIds.split(","));
                attachIdList = new ArrayList<>(list);
                for (int i = 0; i < imageUrls.size(); i++) {
                    attachIdMap.put(imageUrls.get(i), attachIdList.get(i));
                    imageList.add(new ReadThoughtsImageBean(imageUrls.get(i), "", null));
                }
            } else {
                imageUrls = new ArrayList<>();
                if (!TextUtils.isEmpty(img)) {
                    imageUrls.add(img);
                    attachIdList = new ArrayList<>();
                    attachIdList.add(attachIds);
                    attachIdMap.put(img, attachIds);
                    imageList.add(new ReadThoughtsImageBean(img, "", null));
                }
            }
            // readThoughtsBean keeps the original id and task id for submitWork. workRequest is
            // the unchanged snapshot that isContentUnchanged compares against.
            readThoughtsBean = new DynamicRequest(attachIds, taskWorkBean.getContent(), taskWorkBean.getTitle(), taskWorkBean.getId(), taskWorkBean.getTaskId());
            workRequest = new ReadThoughtsFormBean();
            workRequest.setReadThoughts(readThoughtsBean);
            workRequest.setImgList(imageList);
        } else {
            readThoughtsBean = null;
        }
    }

    private void confirmExit() {

        // For new work, leaving is silent only when nothing has been entered. For an edit, leaving
        // is silent only when the form still matches the snapshot. In every other case a dialog
        // asks first.
        boolean canExit;
        //编辑状态判断内容是否修改过，否则判断是否已填写内容
        if (!taskWorkBean.isEditHomeWork()) {
            canExit = !getViewDelegate().hasContent();
        } else {
            ReadThoughtsFormBean request = getViewDelegate().buildPublishRequest(false);
            if (isContentUnchanged(workRequest, request)) {
                canExit = true;
            } else {
                new DialogHelper.Builder(this)
                        .setMessage("退出该页会自动放弃发布作品，确定要退出吗？")
                        .setItems(new String[]{"确定", "取消"})
                        .setOnItemClickListener(this::onExitConfirm)
                        .show();
                return;
            }
        }

        if (canExit) {
            finish();
        } else {
            new DialogHelper.Builder(this)
                    .setMessage("退出该页会自动放弃发布作品，确定要退出吗？")
                    .setItems(new String[]{"确定", "取消"})
                    .setOnItemClickListener(this::onExitConfirm)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to mediaPicker, through which pickFromAlbum and
        // launchCamera start their selection.
        mediaPicker.onActivityResult(requestCode, resultCode, data);
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    private void onSubmitClick(View view) {
        ReadThoughtsFormBean request = getViewDelegate().buildPublishRequest(true);
        submitWork(request);
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        // Item 0 is "确定" (confirm) in both exit dialogs; any other choice keeps the screen open.
        if (which == 0) {
            finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The loading view is hidden and the title bar's right button is re-enabled so that the
        // user can submit again.
        getViewDelegate().getStateView().hideLoading();
        super.onError(e);
        getViewDelegate().getTitleView().enableRightClick();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public <T> void onResult(T data) {
        // Every string result ends the loading state. "submit_success_choose" closes the screen
        // without the congratulation toast, while the other two success strings show it.
        if (data instanceof String) {
            getViewDelegate().getStateView().hideLoading();
            if ("submit_success".equals(data)) {
                onSubmitSuccess();
            } else if ("submit_success_choose".equals(data)) {
                finishWithResult(false);
            } else if ("update_success".equals(data)) {
                onSubmitSuccess();
            }
        }
    }

    private void onSubmitSuccess() {
        finishWithResult(true);
    }

    /**
     * @param showDialog 是否显示完成提示
     */
    private void finishWithResult(boolean showDialog) {
        if (showDialog) {
            ToastUtils.getInstance().show("恭喜你，完成读写任务！");
        }
        // Every successful submit posts event 103 and returns result code 102 to the caller,
        // whether or not the toast is shown.
        EventPoster.postEventCode103();

        setResult(102);
        finish();
    }

    /**
     * 拍照图片返回
     */
    private void onCameraResult(SelectorCallback.Result result) {

        if (result != null) {
            // A camera result adds exactly one image, its first URI, so one slot is used.
            remainingSlots--;

            getViewDelegate().addImage(result.getUris().get(0), result.getPath());
        }
    }

    /**
     * 相册选择图片返回，更新剩余数量和图片列表
     */
    private void onAlbumResult(SelectorCallback.Result result) {
        if (result != null) {
            List<Uri> uris = result.getUris();
            // An album result uses one slot per returned URI, and the image list is set from those
            // URIs.
            remainingSlots -= uris.size();
            getViewDelegate().setImages(uris);
        }
    }

    public void pickFromAlbum() {
        // The current number of free slots is passed with the album request.
        mediaPicker.select(remainingSlots, new AlbumSelector(this,
                this::onAlbumResult));
    }

    public void requestCameraPermission() {
        // The camera starts only after permission is granted; if it is refused, only a toast is
        // shown.
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                launchCamera();
            }

            @Override
            public void onDenied() {
                ToastUtils.getInstance().show("需要开启相机权限");
            }
        });
    }

    /**
     * 启动拍照
     */
    private void launchCamera() {
        // Like the album, the camera request is passed the current number of free slots.
        mediaPicker.select(remainingSlots, new CameraSelector(this,
                result -> onCameraResult(result)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_camera) {
            requestCameraPermission();
        } else if (id == R.id.ll_album) {
            pickFromAlbum();
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * 判断编辑后的内容是否与原始内容一致
     */
    private boolean isContentUnchanged(ReadThoughtsFormBean bean1, ReadThoughtsFormBean bean2) {
        if (bean1 == null) {
            return false;
        }

        if (!taskWorkBean.isEditHomeWork()) {
            return false;
        }
        if (bean2 == null) {
            return false;
        }
        if (bean2.getReadThoughts() == null) {
            return false;
        }

        if (!TextUtils.equals(bean1.getReadThoughts().getDynamicTitle(), bean2.getReadThoughts().getDynamicTitle())) {
            return false;
        }

        if (!TextUtils.equals(bean1.getReadThoughts().getDynamicContent(), bean2.getReadThoughts().getDynamicContent())) {
            return false;
        }

        if (!getViewDelegate().isSameImages(bean1.getImgList(), bean2.getImgList())) {
            return false;
        }

        return true;
    }

    private String joinAttachIds(List<String> ids) {
        // Puts a comma before every id and then removes the first comma: ["7","9"] → ",7,9" →
        // "7,9". An empty list stays "".
        String attachIds = "";
        if (!ids.isEmpty()) {
            StringBuilder sb = new StringBuilder("");
            for (String id : ids) {
                sb.append(",");
                sb.append(id);
            }
            attachIds = sb.toString();
        }
        return attachIds.replaceFirst(",", "");
    }

    private void submitWork(ReadThoughtsFormBean requestBean) {
        // A null reflection from buildPublishRequest means the form could not be built; only the
        // right button is re-enabled so that the user can try again.
        if (null == requestBean.getReadThoughts()) {
            getViewDelegate().getTitleView().enableRightClick();
        } else {
            DynamicRequest readThoughts = requestBean.getReadThoughts();
            // For an edit, the original work id and the remaining attach ids (after image
            // removals) are copied into the request. An empty list sends "".
            if (taskWorkBean.isEditHomeWork()) {//如果是编辑已有作品，需要处理id等
                readThoughts.setId(readThoughtsBean.getId());
                List<String> ids = attachIdList;
                if (ids == null || ids.isEmpty()) {
                    readThoughts.setAttachIds("");
                } else {
                    readThoughts.setAttachIds(joinAttachIds(ids));
                }
            }
            // The task id always comes from the work that was passed in, both for a new work and
            // for an edit.
            readThoughts.setTaskId(readThoughtsBean.getTaskId());
            requestBean.setReadThoughts(readThoughts);
            // An edit that matches the snapshot is not sent; the user gets a toast and the button
            // becomes usable again.
            if (isContentUnchanged(workRequest, requestBean)) {
                getViewDelegate().getTitleView().enableRightClick();
                ToastUtils.getInstance().show("内容未修改");
                return;
            }
            getViewDelegate().getStateView().showLoading();
            getPresenter().submitReadThoughts(
                    requestBean
            );
        }
    }

}
