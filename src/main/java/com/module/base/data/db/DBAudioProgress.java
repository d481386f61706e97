/*
 * Records where a user stopped in an audio book as a LitePal row: the content id and the time
 * offset within it, keyed by listen id and bookshelf book id. The constructor fills everything
 * from its arguments except two fields. userId comes from the session's current user, and
 * isInBookShelf stays at 0.
 */
package com.module.base.data.db;

import app.config.UserSession;

import org.litepal.crud.LitePalSupport;

public class DBAudioProgress extends LitePalSupport {

    public DBAudioProgress(String audioListenId, String bookId, String currentContentId,
           long currentTime, String updateTime) {
        this.audioListenId = audioListenId;
        this.bookId = bookId;
        this.currentContentId = currentContentId;
        // The constructor argument currentTime is stored as currentAudioTime; the getter and
        // setter use that field name.
        this.currentAudioTime = currentTime;

        this.updateTime = updateTime;
        // Reads the session when the object is built, so the current user must be set before this
        // constructor runs; a null user throws a NullPointerException here. setUserId can replace
        // the value afterwards.
        userId = UserSession.getCurrentUser().userId;

    }

    //语音听书的主键ID
    private String audioListenId;

    //在书架中的书籍ID
    private String bookId;

    //当前音频偏移进度
    private long currentAudioTime;

    //当前播放的内容索引
    private String currentContentId;

    private String userId;

    // 0:不在书架  1:在书架中
    private int isInBookShelf;
    //当前时间
    private String updateTime;

    public String getAudioListenId() {
        return this.audioListenId;
    }

    public String getBookId() {
        return this.bookId;
    }

    public long getCurrentAudioTime() {
        return this.currentAudioTime;
    }

    public String getCurrentContentId() {
        return this.currentContentId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public int isInBookShelf() {
        return this.isInBookShelf;
    }

    public void setAudioListenId(String audioListenId) {
        this.audioListenId = audioListenId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCurrentAudioTime(long currentAudioTime) {
        this.currentAudioTime = currentAudioTime;
    }

    public void setCurrentContentId(String currentContentId) {
        this.currentContentId = currentContentId;
    }

    public void setInBookShelf(int isInBookShelf) {
        this.isInBookShelf = isInBookShelf;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
