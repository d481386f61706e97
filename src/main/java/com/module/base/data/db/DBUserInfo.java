/*
 * Caches a user's profile as a LitePal row: name, avatar, group and school, level, scion and up to
 * four medals, each a description and image pair. userid is a unique column, so the table holds at
 * most one row per non-null userid. Four constructors fill different subsets, and every field left
 * out stays null or 0.
 */
package com.module.base.data.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DBUserInfo extends LitePalSupport {

    /**
     * The parameters userId and userName go into the fields userid and username; level, scion and
     * the medal fields are not set.
     */
    public DBUserInfo(String userId, String avatarUrl, String groupName, String schoolName, String userName){
        this.userid = userId;
        this.avatarUrl = avatarUrl;
        this.groupName = groupName;
        this.schoolName = schoolName;
        this.username = userName;
    }

    public String avatarUrl;

    public String groupName;

    public int level;

    public String medalDesc1;

    public String medalDesc2;

    public String medalDesc3;

    public String medalDesc4;

    public String medalImg1;

    public String medalImg2;

    public String medalImg3;

    public String medalImg4;

    public String schoolName;

    public int scion;

    @Column(unique = true)
    public String userid;

    public String username;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public int getLevel() {
        return this.level;
    }

    public String getMedalDesc1() {
        return this.medalDesc1;
    }

    public String getMedalDesc2() {
        return this.medalDesc2;
    }

    public String getMedalDesc3() {
        return this.medalDesc3;
    }

    public String getMedalDesc4() {
        return this.medalDesc4;
    }

    public String getMedalImg1() {
        return this.medalImg1;
    }

    public String getMedalImg2() {
        return this.medalImg2;
    }

    public String getMedalImg3() {
        return this.medalImg3;
    }

    public String getMedalImg4() {
        return this.medalImg4;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public int getScion() {
        return this.scion;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Sets a medal's description and image together. Apart from setMedalImg4, no setter changes
     * just one of a pair, though the public fields can be assigned directly.
     */
    public void setMedal1(String medalDesc1, String medalImg1) {
        this.medalDesc1 = medalDesc1;
        this.medalImg1 = medalImg1;
    }

    public void setMedal2(String medalDesc2, String medalImg2) {
        this.medalDesc2 = medalDesc2;
        this.medalImg2 = medalImg2;
    }

    public void setMedal3(String medalDesc3, String medalImg3) {
        this.medalDesc3 = medalDesc3;
        this.medalImg3 = medalImg3;
    }

    public void setMedal4(String medalDesc4, String medalImg4) {
        this.medalDesc4 = medalDesc4;
        this.medalImg4 = medalImg4;
    }

    /**
     * Changes only the fourth image and leaves medalDesc4 as it was.
     */
    public void setMedalImg4(String medalImg4) {
        this.medalImg4 = medalImg4;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setScion(int scion) {
        this.scion = scion;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Fills only userid, scion and level, leaving the name, avatar, group, school and medals null.
     */
    public DBUserInfo(String userid, int scion, int level) {
        this.userid = userid;
        this.scion = scion;
        this.level = level;
    }

    /**
     * Fills only userid and avatarUrl.
     */
    public DBUserInfo(String userid, String avatarUrl){
        this.userid = userid;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Creates an empty profile with every String null and level and scion at 0. SQLite lets
     * several rows share a null value in a unique column, so set userid before saving.
     */
    public DBUserInfo(){

    }
}
