/*
 * Uploads a user's avatar and loads the user's profile, reporting results through BasePresenter's
 * notifySuccess and notifyError. The avatar path starts in uploadAvatar, which compresses the file
 * with Luban, names the output through appendImageExtension and uploads it as one multipart part.
 * It then passes the first returned link to saveAvatar, which records the link on the server,
 * writes it into the local DBUserInfo row and the UserSession user, and reports href. The profile
 * path runs loadUserProfile and, for one userManagement value, mergeProfileData, which fills
 * school and region fields from a second request before reporting the bean. Every request
 * subscribes on the io scheduler and delivers on the Android main thread.
 */
package app.account;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.api.response.ClassDetailResponse;
import app.api.response.FileUploadResponse;
import app.api.response.SchoolBindingResponse;
import app.base.AppContext;
import app.mvp.BasePresenter;
import app.base.net.BaseResponse;
import app.base.util.state.DefaultEmptyState;
import app.config.StoragePaths;
import app.config.UserSession;
import app.data.bean.UserInfoBean;
import app.data.remote.DataApiManager;
import app.form.validator.NetworkValidator;
import app.form.validator.ValidatorHelper;
import app.model.request.UrlRequest;
import app.net.util.ApiObserver;
import com.module.base.data.db.DBUserInfo;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class AvatarModel extends BasePresenter {

    /**
     * Shared DataApiManager singleton through which every request in this class is made.
     */
    public DataApiManager api = DataApiManager.getInstance();

    /**
     * Records an uploaded avatar: it sends rel to the server and, on code 200, makes href the
     * current user's avatar locally and reports href. If the network check fails it returns
     * without any callback to the view.
     */
    private void saveAvatar(final String href, final String rel) {

        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }

        // On code 200 this lambda updates the local row for the current user and the session's
        // avatarUrl.
        api.submitRecordBatch(new UrlRequest(rel)).doOnNext(response -> {
                    if (response.code != 200) {
                        return;
                    }
                    // Runs on the io thread because doOnNext sits upstream of observeOn, so the
                    // database write and session update are finished before onNext reports on the
                    // main thread.
                    DBUserInfo dbUserInfo = new DBUserInfo(UserSession.getCurrentUser().getUserId(), href);
                    dbUserInfo.saveOrUpdate("userid = ?", UserSession.getCurrentUser().getUserId());
                    // 跟新当前用户的头像
                    app.user.data.UserInfo currentUser = UserSession.getCurrentUser();
                    currentUser.avatarUrl = href;
                    // The changed user is written back through setCurrentUser rather than relying
                    // only on the in-place change to avatarUrl.
                    UserSession.setCurrentUser(currentUser);
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<BaseResponse>() {

            @Override
            public void onNext(BaseResponse response) {
                // Only code 200 reports success, with href as the result; other codes report the
                // server's message as an error.
                if(response.code == 200) {
                    notifySuccess(href);
                } else {
                    notifyError(new Exception(response.message));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures reach only ApiObserver's own handling; no notifyError is sent, so the
                // view gets no error callback for this request.
                super.onError(e);
            }
        });

    }

    /**
     * 添加扩展名
     *
     * @return 添加扩展名后的文件名
     */
    private String appendImageExtension(String oldName, String newName) {

        // Builds the compressed file's name from the image's MIME type: with inJustDecodeBounds
        // set, decodeFile reads only the header and fills outMimeType without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(oldName, options);

        String outMimeType = options.outMimeType;

        // A file that BitmapFactory cannot identify leaves outMimeType null, which isEmpty treats
        // like an empty string, so the method returns an empty name.
        if (TextUtils.isEmpty(outMimeType)) {

            return "";

        }

        // Assumes the type starts with the six characters "image/": "image/jpeg" gives ".jpeg", so
        // newName "me" becomes "me.jpeg" while "me.jpeg" is returned unchanged.
        String ext = "." + outMimeType.substring(6);

        if (newName.endsWith(ext)) {

            return newName;

        }
        return newName + ext;
    }

    public void loadUserProfile() {
        // A failed network check is reported as ConnectException. Profiles whose userManagement
        // equals the fixed literal go through mergeProfileData and are reported only after that
        // second request; any other bean is reported at once, and a null response or data is
        // reported as DefaultEmptyState.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            notifyError(new ConnectException());
            return;
        }


        // subscribeOn applies to the source wherever it sits in the chain, so this order and the
        // reverse order used elsewhere behave the same.
        api.fetchHomeFeed()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<ClassDetailResponse>() {
                    @Override
                    public void onNext(ClassDetailResponse classDetailResponse) {

                        if (classDetailResponse != null && classDetailResponse.data != null) {

                            UserInfoBean bean = classDetailResponse.data;
                            /**
                             * C端用户
                             */
                            if ("C端用户".equals(bean.userManagement)) {
                                mergeProfileData(classDetailResponse);
                            } else {
                                notifySuccess(classDetailResponse.data);
                            }


                        } else {
                            notifyError(new DefaultEmptyState());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Both super.onError and notifyError run, so the view does get this
                        // failure.
                        super.onError(throwable);
                        notifyError(throwable);
                    }
                });

    }


    /**
     * 合并学校信息
     */
    public void mergeProfileData(ClassDetailResponse classDetailResponse) {
        // Requires a non-null classDetailResponse; its data is changed in place and then reported.
        // Each of the seven school and region fields is overwritten only when the second response
        // has non-empty text, so an empty className keeps the first response's value. A null
        // second response or data reports the bean unchanged, while a failed second request
        // reports only the error.
        api.fetchSchedulePlan()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiObserver<SchoolBindingResponse>() {
                    @Override
                    public void onNext(SchoolBindingResponse middleResponse) {
                        UserInfoBean bean = classDetailResponse.data;

                        if (middleResponse != null && middleResponse.data != null) {
                            if (!TextUtils.isEmpty(middleResponse.data.className)) {
                                bean.className = middleResponse.data.className;
                            }
                            if (!TextUtils.isEmpty(middleResponse.data.gradeName)) {
                                bean.gradeName = middleResponse.data.gradeName;
                            }
                            if (!TextUtils.isEmpty(middleResponse.data.schoolName)) {
                                bean.schoolName = middleResponse.data.schoolName;
                            }
                            if (!TextUtils.isEmpty(middleResponse.data.fullName)) {
                                bean.fullName = middleResponse.data.fullName;
                            }
                            if (!TextUtils.isEmpty(middleResponse.data.provinceId)) {
                                bean.provinceId = middleResponse.data.provinceId;
                            }
                            if (!TextUtils.isEmpty(middleResponse.data.cityId)) {
                                bean.cityId = middleResponse.data.cityId;
                            }
                            if (!TextUtils.isEmpty(middleResponse.data.countyId)) {
                                bean.countyId = middleResponse.data.countyId;
                            }
                        }
                        notifySuccess(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        notifyError(throwable);
                    }
                });
    }


    public void uploadAvatar(final File file) {
        // Entry point of the avatar flow; it returns with no callback when the network check
        // fails. Luban works asynchronously once launch() is called, ignoreBy(100) sets the size
        // threshold in KB below which the image is left uncompressed, and output goes to
        // StoragePaths.UPLOAD_IMAGE_PATH.
        if (ValidatorHelper.getInstance().checkHasError(new NetworkValidator())) {
            return;
        }

        Luban.with(AppContext.getInstance().getContext())
                .load(file)
                .ignoreBy(100)
                .setTargetDir(StoragePaths.UPLOAD_IMAGE_PATH)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // The output keeps the source file's name, with an extension matching the
                        // detected image type.
                        return appendImageExtension(filePath, file.getName());
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File outfile) {

                        String filename = outfile.getName();
                        // Keeps only the extension, dot included: "me.jpeg" becomes ".jpeg", so
                        // for user id 42 the form file name is "42_avatar.jpeg".
                        filename = filename.substring(filename.lastIndexOf("."));
                        List<MultipartBody.Part> mParts = new ArrayList<MultipartBody.Part>(1);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), outfile);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file",
                                UserSession.getCurrentUser().userId + "_avatar" + filename, requestBody);

                        mParts.add(part);

                        // The upload is made under the current user's id. Only the first returned
                        // link is used, and an empty list ends the flow with no callback.
                        api.uploadFilesByList(UserSession.getCurrentUser().userId, mParts)
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ApiObserver<List<FileUploadResponse.LinkData>>() {
                                    @Override
                                    public void onNext(List<FileUploadResponse.LinkData> linkDatas) {

                                        if (!linkDatas.isEmpty()) {
                                            saveAvatarFrom(AvatarModel.this, linkDatas.get(0).href, linkDatas.get(0).rel);
                                        }
                                    }
                                });
                    }

                    // Only compression failures are reported here; upload failures go to the
                    // upload observer, which has no onError override of its own.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        notifyError(e);
                    }
                }).launch();
    }

    /**
     * Static forwarders to the private saveAvatar and appendImageExtension; each needs a non-null
     * AvatarModel.
     */
    public static void saveAvatarFrom(AvatarModel avatarModel, String href, String rel) {
        avatarModel.saveAvatar(href, rel);
    }

    public static String resolveAvatarName(AvatarModel avatarModel, String oldName, String newName) {
        return avatarModel.appendImageExtension(oldName, newName);
    }
}
