/*
 * Submits a read-thoughts form. New images are uploaded first through AttachmentUploader, and the
 * returned ids are stored on the request. The request is then created when it has no id, or
 * updated when it has one. Without new images, the same create-or-update choice is made directly.
 * Create reports "submit_success_choose" when the server sets ifChoose and "submit_success"
 * otherwise; update reports "update_success". onDestroy cancels any upload in progress.
 */
package app.task;

import android.text.TextUtils;

import app.api.response.TaskWorkResponse;
import app.community.AttachmentUploader;
import app.data.bean.ReadThoughtsFormBean;
import app.data.bean.ReadThoughtsImageBean;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.model.request.DynamicRequest;
import app.mvp.BasePresenter;
import app.base.net.BaseResponse;
import app.net.util.ApiObserver;
import app.net.util.HttpCallback;
import app.base.core.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskSubmitPresenter extends BasePresenter {
    public DataApiManager dataManager = DataApiManager.getInstance();
    /**
     * One uploader per presenter; each upload call replaces its callback.
     */
    private final AttachmentUploader uploader = new AttachmentUploader();

    private void createThoughts(DynamicRequest request) {
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            // Creation goes through fetchTaskDetail. When offline, nothing is sent and the view is
            // not notified.
            this.dataManager.fetchTaskDetail(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<TaskWorkResponse>() {
                @Override
                public void onNext(TaskWorkResponse bean) {
                    // When ifChoose is set, any server message is shown as a toast before the
                    // distinct success string is sent.
                    if (bean != null && bean.code == 200 && bean.data.isIfChoose()) {
                        if (!TextUtils.isEmpty(bean.data.getMessage())) {
                            ToastUtils.getInstance().show(bean.data.getMessage());
                        }
                        notifySuccess("submit_success_choose");
                        return;
                    }
                   notifySuccess("submit_success");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    notifyError(e);
                }
            });
        }
    }

    private void updateThoughts(DynamicRequest request) {
        // Updates go through submitTaskResult. The response content is ignored, and any emission
        // counts as success.
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            this.dataManager.submitTaskResult(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
                @Override
                public void onNext(BaseResponse data) {
                    notifySuccess("update_success");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    notifyError(e);
                }
            });
        }
    }

    private void uploadAttachments(List<String> attachments, DynamicRequest request) {
        // When offline, neither the upload nor the later create or update happens, and the view is
        // not told.
        if (!ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            this.uploader.setCallback(new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The uploader's result is treated as a String of attachment ids. It replaces
                    // the request's ids before the create-or-update choice, which uses the same
                    // rule as submitReadThoughts.
                    String ids = (String) data;
                    request.setAttachIds(ids);
                    if (TextUtils.isEmpty(request.getId())) {
                        TaskSubmitPresenter.dispatchCreate(TaskSubmitPresenter.this,request);
                    } else {
                        dispatchUpdate(TaskSubmitPresenter.this,request);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    notifyError(e);
                }
            }).uploadImages("t_app_task_attachment", attachments, request.getAttachIds());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the uploader stops callbacks from reaching a destroyed view.
        this.uploader.cancel();
    }

    public void submitReadThoughts(ReadThoughtsFormBean form) {
        List<ReadThoughtsImageBean> items = form.getImgList();
        List<String> attachments = new ArrayList();
        Iterator itr = items.iterator();

        while (itr.hasNext()) {
            ReadThoughtsImageBean pickItem = (ReadThoughtsImageBean) itr.next();
            // Only images with a non-null uri are uploaded, and their file path is sent rather
            // than the uri. Images without a uri are skipped.
            if (pickItem.getUri() != null) {
                attachments.add(pickItem.getPath());
            }
        }

        // For example, a form with no id and no new images goes straight to createThoughts. A form
        // with an id and two new images uploads first and then goes to dispatchUpdate.
        if (attachments.isEmpty()) {
            if (TextUtils.isEmpty(form.getReadThoughts().getId())) {
                this.createThoughts(form.getReadThoughts());
            } else {
                this.updateThoughts(form.getReadThoughts());
            }
        } else {
            this.uploadAttachments(attachments, form.getReadThoughts());
        }

    }

    /**
     * Static forwarders that let the upload callback reach the private create and update methods.
     */
    public static void dispatchCreate(TaskSubmitPresenter self, DynamicRequest request) {
        self.createThoughts(request);
    }

    public static void dispatchUpdate(TaskSubmitPresenter self, DynamicRequest request) {
        self.updateThoughts(request);
    }
}
