/*
 * Edits the user's profile. Each row click either opens a web page in `EasyWebActivity` or routes
 * through `ARouter` to a login-module picker carrying the current `UserInfoBean`, and `onResume`
 * reloads the profile from `AvatarModel` each time the screen returns. The avatar view asks for
 * camera permission, then offers capture or gallery pick; both paths go to the system crop
 * activity, whose output file is uploaded and its path stored. The model's String reply then
 * updates the avatar view. Leaving by the back key or the back button both run through
 * `finishAndGoHome`.
 */
package com.module.mine.presenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.base.base.EasyWebActivity;
import com.module.base.base.PermissionActivity;
import com.module.mine.R;

import app.data.bean.UserInfoBean;
import app.task.event.EventPoster;
import app.analytics.EventRecorder;
import app.webpath.WebAppUrls;
import app.ui.dialog.SelectPicDialog;
import app.account.AvatarModel;
import app.mine.ui.ProfileActivity2;
import app.base.core.router.ActivityNav;
import app.common.PreferenceStore;
import app.base.core.util.StatusBarHelper;
import app.base.core.util.ToastUtils;

import java.io.File;

@Route(path = "/module_mine/activity/ProfileActivity")
public class ProfileActivity extends PermissionActivity<AvatarModel, ProfileActivity2> {
    /**
     * Request codes for `onActivityResult`: capture and pick results both start a crop, and the
     * crop result starts the upload.
     */
    private static final int REQUEST_CAPTURE = 1;//拍照
    private static final int REQUEST_PICK = 2;//相册选取
    private static final int REQUEST_CROP = 3;//裁剪
    /**
     * Uri the camera writes to, set in `takePhoto`; `startCrop` uses it as the crop source, so
     * capture has to run first.
     */
    private Uri imageUri;
    /**
     * Name of the avatar file in the external cache dir. `getAvatarFile` creates it lazily and
     * `saveAvatarPath` clears it, and between those points every call returns the same file, which
     * lets capture, crop and upload share it.
     */
    private String avatarFileName;
    private final int[] clickableIds = {R.id.iv_back, R.id.rl_name, R.id.rl_school,
        R.id.rl_gender, R.id.rl_phone, R.id.rl_likes, R.id.iv_avatar, R.id.rl_grade_class};
    /**
     * Last profile loaded; it stays null until the first `UserInfoBean` result arrives and is
     * passed to the school and class pickers.
     */
    private UserInfoBean userInfo;

    /**
     * 页面来源，first_login 时返回会进入首页
     */
    private String from;


    @Override
    public Class<AvatarModel> getModelClass() {
        return AvatarModel.class;
    }

    @Override
    public Class<ProfileActivity2> getDelegateClass() {
        return ProfileActivity2.class;
    }

    @Override
    public void init(final Bundle savedInstanceState) {
        from = getIntent().getStringExtra("from");
        getDelegate().getStateView().setRetryListener(() -> onRetry());
        bindClickListeners(clickableIds);
    }

    private void onRetry() {
        refreshData();
    }


    private void refreshData() {
        getDelegate().getStateView().showLoading();
        // Called from `onResume`, so the profile is reloaded whenever the user comes back from a
        // web page or picker.
        getModel().loadUserProfile();
    }

    private void releaseCache() {
        // Posted both after an avatar upload succeeds and when the screen is left.
        EventPoster.postEventCode200();
    }

    @Override
    public <T> void onResult(T result) {
        // The model replies with two result types: a `UserInfoBean` for the profile and a String
        // holding the uploaded avatar's url.
        if (result instanceof UserInfoBean) {
            userInfo = (UserInfoBean) result;
            getDelegate().showUserInfo(userInfo);
        } else if (result instanceof String) {
            String url = (String) result;
            getDelegate().loadAvatar(url);
            releaseCache();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The capture result is already written into the avatar file, so it is cropped from
            // there.
            case REQUEST_CAPTURE:
                startCrop();
                break;

            case REQUEST_PICK:
                // A gallery pick returns the chosen image uri in `data`; when `data` is null
                // nothing happens.
                if (data != null) {
                    startCropImage(data.getData());
                }
                break;

            case REQUEST_CROP:
                if (data != null) {
                    // The crop writes into `getAvatarFile` via EXTRA_OUTPUT. The file is uploaded
                    // only if it exists, then its path is recorded and the name reset.
                    File file = getAvatarFile();
                    if (file.exists()) {
                        getModel().uploadAvatar(file);
                        saveAvatarPath();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishAndGoHome();
        } else if (id == R.id.rl_name) {
            String url = WebAppUrls.buildNameUrl();
            openWebPage(url, 1);
        } else if (id == R.id.rl_school) {
            // The picker receives the current bean, which is still null if no profile has loaded
            // yet.
            ActivityNav.navigate(getActivity(),
                ARouter.getInstance().build("/module_login/activity/SelectSchoolActivity")
                    .withSerializable("USER_INFO", userInfo));
        } else if (id == R.id.rl_gender) {
            String url = WebAppUrls.buildGenderUrl();
            openWebPage(url, 1);
        } else if (id == R.id.rl_phone) {
            // Empty phone text opens the bind page; otherwise the change page is opened with the
            // current number.
            String phone = getDelegate().getPhoneText();
            if (TextUtils.isEmpty(phone)) {
                String url = WebAppUrls.buildBindTelUrl();
                openWebPage(url, 1);
            } else {
                String url = WebAppUrls.buildUpTelUrl(phone);
                openWebPage(url, 1);
            }
        } else if (id == R.id.rl_likes) {
            String url = WebAppUrls.buildReadPreferenceUrl();
            openWebPage(url, 1);
        } else if (id == R.id.iv_avatar) {
            showAvatarPicker();
            EventRecorder.getInstance().recordEventId("4003");
        } else if (id == R.id.rl_grade_class) {
            // A grade or class equal to the literal "无" is replaced by an empty string on the
            // shared bean before it goes to the class picker.
            if (userInfo != null) {
                String className = userInfo.className;
                if ("无".equals(className)) {
                    className = "";
                }
                String gradeName = userInfo.gradeName;
                if ("无".equals(gradeName)) {
                    gradeName = "";
                }
                userInfo.className = className;
                userInfo.gradeName = gradeName;
            }

            ActivityNav.navigate(getActivity(),
                ARouter.getInstance().build("/module_login/activity/SelectClassActivity")
                    .withSerializable("USER_INFO", userInfo));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getDelegate().getStateView().showError(throwable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed so that it takes the same path as the back button.
            finishAndGoHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishAndGoHome() {
        // Only when launched with `from` equal to "first_login` is the home activity opened before
        // finishing.
        if ("first_login".equals(from)) {
            ActivityNav.navigate(this, ARouter.getInstance().build("/app_home/activity/HomeActivity"));
        }
        releaseCache();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        StatusBarHelper.getInstance().setStatusBarMode(this, false);
    }

    @Override
    public void onPermissionsGranted() {

    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    private void startCrop() {
        File file = getAvatarFile();
        // There is nothing to crop when the camera has not written the file.
        if (!file.exists()) return;
        Intent intent = new Intent("com.android.camera.action.CROP"); //打开系统自带的裁剪图片的intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            FileProvider.getUriForFile(this, "com.calnelin.reader.fileprovider", file);
        }
        // The source is the uri set in `takePhoto`, while EXTRA_OUTPUT below points at the same
        // cache file.
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, getAvatarUri());//传递一个uri
        startActivityForResult(intent, REQUEST_CROP);
    }


    public void startCropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            FileProvider.getUriForFile(this, "com.calnelin.reader.fileprovider", getAvatarFile());
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Unlike `startCrop`, this also asks for the bitmap in the result and for JPEG output.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getAvatarUri());//传递一个uri
        startActivityForResult(intent, REQUEST_CROP);
    }

    public File getAvatarFile() {
        // The name is the current time in milliseconds plus ".jpg`, fixed on the first call until
        // `saveAvatarPath` blanks it.
        if (TextUtils.isEmpty(avatarFileName)) {
            avatarFileName = System.currentTimeMillis() + ".jpg";
        }
        //存放到应用的外部缓存目录下
        File file = new File(getExternalCacheDir(), avatarFileName);
        return file;

    }

    public Uri getAvatarUri() {
        return Uri.fromFile(getAvatarFile());
    }

    public void showAvatarPicker() {
        // The chooser opens only after camera permission is granted; `which` 0 captures a photo, 1
        // opens the gallery, and any other value does nothing.
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                new SelectPicDialog.Builder(ProfileActivity.this)
                    .setOnChoiceListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    takePhoto();
                                    break;
                                case 1:
                                    pickPhoto();
                                    break;
                            }
                        }
                    })
                    .create();
            }

            @Override
            public void onDenied() {
                ToastUtils.getInstance().show("需要开启相机权限");
            }
        });

    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the camera gets a FileProvider content uri with read permission;
            // older versions get a plain file uri to the same file.
            imageUri = FileProvider.getUriForFile(this, "com.calnelin.reader.fileprovider", getAvatarFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            imageUri = getAvatarUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public void saveAvatarPath() {
        String path = getAvatarFile().getPath();
        // Stores the full cache path under "user_avatar_name", then blanks the name so the next
        // `getAvatarFile` call makes a new file.
        PreferenceStore.getInstance().putString("user_avatar_name", path);
        avatarFileName = "";
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }


    /**
     * `type` is passed through as the "type" extra; every caller here passes 1.
     */
    public void openWebPage(String url, int type) {
        Intent intent = new Intent(this, EasyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
