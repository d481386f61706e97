/*
 * Builds a book-click event record whose public fields, including the fixed tab name, are filled
 * from the session, the app context and DeviceInfo at construction time. getJsonSerial creates one
 * record and returns JsonHelper.toJson of it, so every field reflects the moment of that call.
 */
package app.data.behavior;

import app.base.AppContext;
import app.cache.http.JsonHelper;
import app.config.UserSession;
import app.storage.DeviceInfo;

public class BookInfoBehavior {

    public String tab = "app_search_click_book";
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
     * Reads the current user from UserSession first; if getCurrentUser() returns null the
     * constructor throws NullPointerException and no record is made.
     */
    public BookInfoBehavior(String type, String book_id){
        user_id = UserSession.getCurrentUser().userId;
        this.type = type;
        this.book_id = book_id;
        this.create_time = AppContext.getInstance().getCurrentTime();
        device_num = DeviceInfo.getModel()  ;
        device_brand = DeviceInfo.getBrand();
        rom_version = DeviceInfo.getRomVersion();

        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
        version = AppContext.getInstance().getVersionName();
    }

    public static String getJsonSerial(String type, String book_id){
       return JsonHelper.toJson(new BookInfoBehavior(type, book_id));
    }


    /**
     * Prints all eleven public fields in declaration order, tab first.
     */
    @Override
    public String toString() {
        return "BookInfoBehaviorBean{" +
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
