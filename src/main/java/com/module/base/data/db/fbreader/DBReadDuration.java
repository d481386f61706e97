/*
 * Records one reading session for a user and book as a LitePal model, keeping beginTime, endTime,
 * einkTime and imei as strings exactly as passed in.
 */
package com.module.base.data.db.fbreader;

import org.litepal.crud.LitePalSupport;

public class DBReadDuration extends LitePalSupport {
    private String userId;
    private String bookId;
    private String beginTime;
    private String endTime;
    private String einkTime;
    private String imei;

    public DBReadDuration(String userId, String bookId, String beginTime, String endTime, String einkTime,
                          String imei) {
        super();
        this.userId = userId;
        this.bookId = bookId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.einkTime = einkTime;
        this.imei = imei;
    }

    /**
     * The class has no getters, so this is the only method here that shows the values, e.g.
     * DBReadDuration{userId='u1', bookId='b1', ...}; null fields print as null.
     */
    @Override
    public String toString() {
        return "DBReadDuration{userId='" + userId + "', bookId='" + bookId + "', beginTime='" + beginTime
                + "', endTime='" + endTime + "', einkTime='" + einkTime + "', imei='" + imei + "'}";
    }

}
