/*
 * Serves a feedback screen's requests: one-shot loads that pass responses straight to
 * notifySuccess, a profile load that always merges school and region fields from a second request,
 * and feedback submission. With images, submitFeedbackWithImages first uploads them through the
 * AttachmentUploader. The uploader's callback builds a ContentSubmit with the returned ids and
 * hands it to submitFeedback. The uploader is cancelled in onDestroy, and every request subscribes
 * on io and delivers on the main thread.
 */
package app.account;

import android.text.TextUtils;

import app.api.response.BooleanResponse;
import app.api.response.ClassDetailResponse;
import app.api.response.MessageCountResponse;
import app.api.response.SchoolBindingResponse;
import app.api.response.UserGradeResponse;
import app.mvp.BasePresenter;
import app.base.net.BaseResponse;
import app.base.util.state.DefaultEmptyState;
import app.community.AttachmentUploader;
import app.config.UserSession;
import app.data.bean.UserInfoBean;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.model.request.ContentSubmit;
import app.model.request.MessageRequest;
import app.net.util.ApiObserver;
import app.net.util.HttpCallback;
import okhttp3.ResponseBody;

import java.net.ConnectException;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackModel extends BasePresenter {

    public DataApiManager api = DataApiManager.getInstance();

    /**
     * One uploader per model instance; each submitFeedbackWithImages call replaces its callback,
     * and onDestroy cancels it after the base teardown.
     */
    private AttachmentUploader uploader = new AttachmentUploader();


    @Override
    public void onDestroy() {
        super.onDestroy();
        uploader.cancel();
    }

    public void loadOrder(MessageRequest request) {
        // Sends the request through uploadCover without a network check and reports the raw
        // ResponseBody unread.
        api.uploadCover(request)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ResponseBody>() {

                    @Override
                    public void onNext(ResponseBody result) {
                        notifySuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });

    }


    public void loadCurrentUser() {
        // Uses the current user's id, so a session user must exist. Its onError skips
        // super.onError and only notifies the view.
        api.fetchBookProgressFor(UserSession.getCurrentUser().userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MessageCountResponse>() {
                    @Override
                    public void onNext(MessageCountResponse response) {
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        notifyError(throwable);
                    }
                });

    }

    public void loadBookList() {
        // Calls fetchUnreadSummary and reports the response without checking its code.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        api.fetchUnreadSummary()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<UserGradeResponse>() {

                    @Override
                    public void onNext(UserGradeResponse response) {
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    public void loadProfile() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new ConnectException());
            return;
        }

        // Unlike AvatarModel.loadUserProfile, every profile with data goes through mergeProfile,
        // so success is reported only after the second request; a null response or data is
        // reported as DefaultEmptyState.
        api.fetchHomeFeed()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ClassDetailResponse>() {
                    @Override
                    public void onNext(ClassDetailResponse classDetailResponse) {

                        if(classDetailResponse != null && classDetailResponse.data != null){

                            mergeProfile(classDetailResponse);

                        }else{
                            notifyError(new DefaultEmptyState());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }


    /**
     * 合并学校信息
     */
    public void mergeProfile(ClassDetailResponse classDetailResponse) {

        // Changes classDetailResponse.data in place: each of the seven fields is replaced only
        // when the second response has non-empty text for it, so a blank schoolName keeps the
        // first value. A null second response or data still reports the unchanged bean, while a
        // failed second request reports only the error.
        api.fetchSchedulePlan()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<SchoolBindingResponse>() {
                    @Override
                    public void onNext(SchoolBindingResponse response) {

                        UserInfoBean bean = classDetailResponse.data;

                        if (response != null && response.data != null) {
                            if (!TextUtils.isEmpty(response.data.className)) {
                                bean.className = response.data.className;
                            }

                            if (!TextUtils.isEmpty(response.data.gradeName)) {
                                bean.gradeName = response.data.gradeName;
                            }

                            if (!TextUtils.isEmpty(response.data.schoolName)) {
                                bean.schoolName = response.data.schoolName;
                            }

                            if (!TextUtils.isEmpty(response.data.fullName)) {
                                bean.fullName = response.data.fullName;
                            }

                            if (!TextUtils.isEmpty(response.data.provinceId)) {
                                bean.provinceId = response.data.provinceId;
                            }

                            if (!TextUtils.isEmpty(response.data.cityId)) {
                                bean.cityId = response.data.cityId;
                            }

                            if (!TextUtils.isEmpty(response.data.countyId)) {
                                bean.countyId = response.data.countyId;
                            }
                        }
                        notifySuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }


    public void loadAccount() {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // Calls fetchSubjectList and reports the BooleanResponse whatever its code.
        api.fetchSubjectList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<BooleanResponse>() {

                    @Override
                    public void onNext(BooleanResponse response) {
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    public void submitFeedback(ContentSubmit submit) {
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // Only code 200 leads to notifySuccess with "submit_success"; a null response or any other
        // code leaves the view without a callback.
        api.submitPlanChange(submit)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        if (baseResponse != null && baseResponse.code == 200) {
                            notifySuccess("submit_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });


    }


    /**
     * 上传图片
     */
    public void submitFeedbackWithImages(List<String> mImages, final String content, final String type) {

        // The network is checked here before the upload and again in submitFeedback before the
        // final request.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new Exception("net_error"));
            return;
        }

        // The callback is set before uploadImages starts, and setCallback returns the uploader so
        // the two calls chain. On success the result is cast to String and used as the attachment
        // ids, and the captured content and type are sent with it through submitFeedback. An
        // upload failure goes straight to notifyError.
        uploader.setCallback(new HttpCallback() {
            @Override
            public void onSuccess(Object res) {
                String ids = (String) res;
                ContentSubmit submit = new ContentSubmit();
                submit.setAttachIds(ids);
                submit.setContent(content);
                submit.setType(type);
                submitFeedback(submit);
            }

            @Override
            public void onError(Throwable throwable) {
                notifyError(throwable);
            }
        }).uploadImages("t_feedback_attachment", mImages, "");

    }

}
