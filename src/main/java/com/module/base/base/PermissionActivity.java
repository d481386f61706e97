/*
 * Base activity that asks for three fixed permission groups through EasyPermissions and reports
 * the outcome to a PermissionCallback stored for each group. Each request method stores its
 * callback and calls onGranted at once when every permission in the group is already held.
 * Otherwise it requests the group with code 200 (storage plus phone state), 201 (storage only, for
 * requestNetworkPermission) or 202 (storage plus camera). onRequestPermissionsResult forwards the
 * system result to EasyPermissions, whose grant, denial and rationale callbacks pick the stored
 * callback by request code.
 */
package com.module.base.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.app.base.frame.mvp.presenter.ActivityPresenter;

import shared.basic.core.mvp.contract.model.BaseModel;
import shared.basic.core.mvp.contract.view.BaseView;
import app.base.core.util.StatusBarHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class PermissionActivity <M extends BaseModel, V extends BaseView> extends ActivityPresenter<M, V> implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * One slot per group, so a second request for the same group replaces the earlier callback.
     */
    private PermissionCallback storageCallback, networkCallback, cameraCallback, pendingCallback;
    // 获取手机存储权限+手机识别码
    private String[] storageAndPhonePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * Used by requestNetworkPermission under request code 201.
     */
    private String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String[] cameraPermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.getInstance().setLightMode(this, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions would never call the grant, denial or rationale
        // methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 200:
                // The grant callback can report a partial grant. onGranted fires only when perms
                // holds the whole group: for example, 2 of 3 for code 200 calls nothing here, and
                // the denied part arrives through onPermissionsDenied.
                if (storageCallback != null && perms.size() == storageAndPhonePermissions.length) {
                    storageCallback.onGranted();
                }
                break;
            case 201:
                if (networkCallback != null && perms.size() == storagePermissions.length) {
                    networkCallback.onGranted();
                }
                break;
            case 202:
                if (cameraCallback != null && perms.size() == cameraPermissions.length) {
                    cameraCallback.onGranted();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denied permission in the group reports onDenied, even when others in it were
        // granted.
        switch (requestCode) {
            case 200:
                if (storageCallback != null) {
                    storageCallback.onDenied();
                }
                break;
            case 201:
                if (networkCallback != null) {
                    networkCallback.onDenied();
                }
                break;
            case 202:
                if (cameraCallback != null) {
                    cameraCallback.onDenied();
                }
                break;
            default:
                break;
        }
    }

    public void requestStoragePermission(PermissionCallback callback) {
        storageCallback = callback;
        // When everything is already held, onGranted runs synchronously and no dialog appears.
        if (EasyPermissions.hasPermissions(this, storageAndPhonePermissions)) {
            storageCallback.onGranted();
        } else {
            EasyPermissions.requestPermissions(this, "申请权限",
                    200, storageAndPhonePermissions);
        }
    }

    public void requestCameraPermission(PermissionCallback callback) {
        cameraCallback = callback;
        if (EasyPermissions.hasPermissions(this, cameraPermissions)) {
            cameraCallback.onGranted();
        } else {
            EasyPermissions.requestPermissions(PermissionActivity.this, "申请相机权限",
                    202, cameraPermissions);
        }
    }

    public void requestNetworkPermission(PermissionCallback callback) {
        networkCallback = callback;
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            networkCallback.onGranted();
        } else {
            EasyPermissions.requestPermissions(PermissionActivity.this, "申请网络权限",
                    201, storagePermissions);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Refusing the rationale is reported the same way as a denial, so callers get onDenied.
        switch (requestCode) {
            case 200:
                if (storageCallback != null) {
                    storageCallback.onDenied();
                }
                break;
            case 201:
                if (networkCallback != null) {
                    networkCallback.onDenied();
                }
                break;
            case 202:
                if (cameraCallback != null) {
                    cameraCallback.onDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For each request, one of the two methods is called: onGranted for a full grant, onDenied for
     * a denial or a refused rationale.
     */
    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }

}
