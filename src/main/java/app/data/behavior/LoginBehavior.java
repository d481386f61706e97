/*
 * Records a login or logout event: the constructor stamps the user id, the given state code, the
 * current time, device details and app version, and getJsonSerial logs the record with Log.e under
 * the tag lt_test before returning JsonHelper.toJson of it.
 */
package app.data.behavior;

import android.util.Log;

import app.base.AppContext;
import app.cache.http.JsonHelper;
import app.config.UserSession;
import app.storage.DeviceInfo;

public class LoginBehavior {
    /**
     * Values for user_state; LOGIN and LOGOUT are the only codes defined here.
     */
    public static final String LOGIN = "1";  //登录
    public static final String LOGOUT = "2";  //退出

    public String tab = "app_user_state";
    public String user_id;
    public String user_state;  //登录或退出的状态码
    public String create_time;  //创建时间
    public String device_brand;  //手机品牌
    public String device_num;  //手机型号
    public String rom_version;
    public String system_version;

    public String version;  //版本号
    public String imei;

    /**
     * The user id is read at construction, so for a logout the record takes whatever
     * getCurrentUser() returns at that moment; build it before the session changes if the old id
     * should be kept.
     */
    public LoginBehavior(String user_state){
        user_id = UserSession.getCurrentUser().userId;
        this.user_state = user_state;
        this.create_time = AppContext.getInstance().getCurrentTime();
        device_num = DeviceInfo.getModel()  ;
        device_brand = DeviceInfo.getBrand();
        rom_version = DeviceInfo.getRomVersion();

        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
        version = AppContext.getInstance().getVersionName();
    }

    /**
     * Logs at error level on every call, so toString runs each time even when nobody reads the
     * log.
     */
    public static String getJsonSerial(String user_state){
        LoginBehavior bean = new LoginBehavior(user_state);
        Log.e("lt_test", bean.toString());
        return JsonHelper.toJson(bean);
    }


    @Override
    public String toString() {
        return "LoginBehaviorBean{" +
                "tab='" + tab + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_state='" + user_state + '\'' +
                ", create_time='" + create_time + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_num='" + device_num + '\'' +
                ", rom_version='" + rom_version + '\'' +
                ", system_version='" + system_version + '\'' +
                ", version='" + version + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
