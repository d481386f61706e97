/*
 * Holds one saved order form as a LitePal row. Each private field maps to a column and is read and
 * written through plain accessors that do no checks.
 */
package com.module.base.data.db;

import org.litepal.crud.LitePalSupport;

/**
 * The buyer details typed into a paper-book order, kept per user and book so the form can be
 * filled again; deleted once the order succeeds.
 */
public class DBOrderInput extends LitePalSupport {

    /**
     * A saved form is found by this together with bookId; nothing here makes the pair unique.
     */
    private String userId;

    private String bookId;

    private String name;

    private String phone;

    private String area;

    /**
     * LitePal takes column names from field names, so renaming this field changes the stored
     * column and loses the saved values.
     */
    private String adderss;

    private String email;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAdderss() {
        return adderss;
    }

    public void setAdderss(String adderss) {
        this.adderss = adderss;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
