/*
 * Chapter-level reading-detail record under the "company_read_detail" tab, filling fields
 * inherited from ReadDetailData. The no-argument constructor sets the counters to "0" and the
 * progress to "0.0%" for later assignment. The other constructor copies the caller's reading
 * figures, times, page type and version. Both fill the device fields from DeviceInfo, reading the
 * device id through the AppContext singleton's context.
 */
package org.geometerplus.fbreader.book;

import app.base.AppContext;
import app.storage.DeviceInfo;

public class ReadDetailChapterData extends ReadDetailData {
    /**
     * Neither constructor sets these two fields, so they stay null until assigned.
     */
    public String company_read_task_id;
    public String book_info_id;

    public ReadDetailChapterData(){
        tab = "company_read_detail";
        page_num = "0.0%";
        page_words = "0";
        total_words = "0";
        read_words = "0";
        device_num = "android";
        device_brand = DeviceInfo.getBrand();
        device_num = DeviceInfo.getModel();
        rom_version = DeviceInfo.getRomVersion();
        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
    }

    public ReadDetailChapterData(String userId, String bookId, String type, String pageNum, String pageWords,
                                 String readWords, String totalWords, String beginTime, String endTime,
                                 String pageType, String taskId, String einkVersion){
        tab = "company_read_detail";
        this.type = type;
        user_id = userId;
        book_id = bookId;
        page_num = pageNum;
        page_words = pageWords;
        read_words = readWords;
        total_words = totalWords;
        begin_time = beginTime;
        end_time = endTime;
        page_type = pageType;
        source = "4";
        // One einkVersion value fills both eink_version and version.
        eink_version = einkVersion;
        version = einkVersion;

        device_num = "android";
        device_brand = DeviceInfo.getBrand();
        device_num = DeviceInfo.getModel();
        rom_version = DeviceInfo.getRomVersion();
        system_version = DeviceInfo.getOsVersion();
        imei = DeviceInfo.getDeviceId(AppContext.getInstance().getContext());
    }
}
