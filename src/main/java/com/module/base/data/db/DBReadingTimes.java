/*
 * Stores one reading-time total per user as a LitePal row; userid is a unique column, so the table
 * rejects a second row with the same userid.
 */
package com.module.base.data.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DBReadingTimes extends LitePalSupport {

    @Column(unique = true)
    private String userid;

    private long times;

    /**
     * Leaves userid null and times 0.
     */
    public DBReadingTimes() {
    }

    public long getTimes() {
        return this.times;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public DBReadingTimes(String userid, long times) {
        this.userid = userid;
        this.times = times;
    }
}
