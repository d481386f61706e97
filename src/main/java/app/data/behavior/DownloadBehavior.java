/*
 * Builds a download event record tagged with the tab app_book_download, holding the book id, a
 * source code and the user and device details read at construction. Unlike the other behavior
 * classes here, getJsonSerial goes through JsonUtils.toJson rather than JsonHelper.toJson.
 */
package app.data.behavior;

import app.base.AppContext;
import app.config.UserSession;
import app.net.util.JsonUtils;
import app.storage.DeviceInfo;

public class DownloadBehavior {
    /**
     * Source codes for the type field; each is a distinct one-character String.
     */
    public static final String NO_SEARCH = "0";//非搜索结果点击下载
    public static final String BOOKSTORE_SEARCH = "1";//书城搜索结果
    public static final String BOOKSHELF_SEARCH = "2";// 书架搜索结果

    public String tab = "app_book_download";
    public String user_id;
    public String type;
    public String book_id;
    public String create_time;
    public String device_brand;
    public String device_num;
    public String rom_version;
    public String system_version;
    public String version;
    public String imei;

    /**
     * Same capture order as the other behavior constructors: user id first, then the given values,
     * the current time from AppContext, device details from DeviceInfo and the app version name.
     */
    public DownloadBehavior(String type, String book_id) {
        user_id = UserSession.getCurrentUser().userId;
        this.type = type;
        this.book_id = book_id;
        this.create_time = AppContext.getInstance().getCurrentTime();
        device_num = DeviceInfo.getModel();
        device_brand = DeviceInfo.getBrand();
        rom_version = DeviceInfo.getRomVersion();

        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
        version = AppContext.getInstance().getVersionName();
    }

    public static String getJsonSerial(String type, String book_id) {
        return JsonUtils.toJson(new DownloadBehavior(type, book_id));
    }


    /**
     * Prints all eleven public fields, tab first.
     */
    @Override
    public String toString() {
        return "DownloadBehaviorBean{" +
                "tab='" + tab + '\'' +
                ", user_id='" + user_id + '\'' +
                ", type='" + type + '\'' +
                ", book_id='" + book_id + '\'' +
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
