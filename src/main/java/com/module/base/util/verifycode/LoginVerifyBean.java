package com.module.base.util.verifycode;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal model counting one account's failed password login attempts: a new record starts its
 * 10-minute window now with no failures counted; lockTimeStamp is when the account was locked.
 */
public class LoginVerifyBean extends LitePalSupport {
    public String userName;
    public long timeStamp = System.currentTimeMillis();
    public int times;
    public long lockTimeStamp;
}
