/*
 * Records one reading session for a user and book: begin and end times, a duration, and the device
 * IMEI read when the record is built.
 */
package org.geometerplus.fbreader.book;

import app.device.DeviceUtil;

public class BookReadDuration {

    public final String userId;
    public final String bookId;
    public final String beginTime;
    public final String endTime;
    public final String einkTime;
    public final String imei;
    public long duration = 0;

    public BookReadDuration(String userId, String bookId, String beginTime, String endTime, long duration){
        this.userId = userId;
        this.bookId = bookId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        // einkTime always starts empty and, being final, stays empty.
        this.einkTime = "";
        this.imei = DeviceUtil.getImei();
        this.duration = duration;
    }

}
