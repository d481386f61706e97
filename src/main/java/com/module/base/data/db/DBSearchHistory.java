/*
 * Holds one search entry per LitePal row: the typed keyword, the searching user, a type and an
 * orderNo, set through the four-argument constructor or the setters.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

public class DBSearchHistory extends LitePalSupport {

    /**
     * Creates an empty entry with null content and userid and zero orderNo and type, to be filled
     * through setters.
     */
    public DBSearchHistory(){

    }

    //搜索关键字
    private String content;

    private int orderNo;

    //搜索用户
    private String userid;

    private int type;

    public String getContent() {
        return this.content;
    }

    public int getOrderNo() {
        return this.orderNo;
    }

    public int getType() {
        return this.type;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public DBSearchHistory(String content, int orderNo, String userid, int type){
        this.content = content;
        this.orderNo = orderNo;
        this.userid = userid;
        this.type = type;
    }

}
