/*
 * Keeps a readTime value for one userId and date string as a LitePal model; the two-argument
 * constructor starts readTime at 0.
 */
package com.module.base.data.db.fbreader;

import org.litepal.crud.LitePalSupport;

/**
 * 阅读时长
 */
public class ReadingDurationEntity extends LitePalSupport {

    public String userId;
    public String date;
    public long readTime;

    public ReadingDurationEntity() {
    }

    public ReadingDurationEntity(String userId, String date) {
        this.userId = userId;
        this.date = date;
        readTime = 0;
    }
}
