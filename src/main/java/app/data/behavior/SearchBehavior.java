/*
 * Captures one search event, with a source code in type and the search text, plus the user, time,
 * device and version details read in the constructor. getJsonSerial builds a record and returns
 * JsonHelper.toJson of it without logging.
 */
package app.data.behavior;

import app.base.AppContext;
import app.cache.http.JsonHelper;
import app.config.UserSession;
import app.storage.DeviceInfo;

public class SearchBehavior {
    /**
     * Each source code is a distinct one-character String, so equals tells them apart.
     */
    public static final String BOOKSTORE = "1";//书城
    public static final String BOOKSHELF = "2";// 书架
    public static final String COMPANY = "3";// 公司

    public String tab = "app_search_book";
    public String user_id;
    public String type;
    public String search_content;
    public String create_time;
    public String device_brand;
    public String device_num;
    public String rom_version;
    public String system_version;
    public String version;
    public String imei;

    /**
     * search_content is stored unchanged, so empty or null text is recorded as given; the user id
     * comes from UserSession and throws NullPointerException if getCurrentUser() returns null.
     */
    public SearchBehavior(String type, String search_content){
        user_id = UserSession.getCurrentUser().userId;
        this.type = type;
        this.search_content = search_content;
        this.create_time = AppContext.getInstance().getCurrentTime();
        device_num = DeviceInfo.getModel()  ;
        device_brand = DeviceInfo.getBrand();
        rom_version = DeviceInfo.getRomVersion();

        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
        version = AppContext.getInstance().getVersionName();
    }

    public static String getJsonSerial(String type, String search_content){
        SearchBehavior bean = new SearchBehavior(type, search_content);
        return JsonHelper.toJson(bean);
    }


    /**
     * Prints all eleven fields, with search_content in place of book_id.
     */
    @Override
    public String toString() {
        return "SearchBehaviorBean{" +
                "tab='" + tab + '\'' +
                ", user_id='" + user_id + '\'' +
                ", type='" + type + '\'' +
                ", search_content='" + search_content + '\'' +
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
