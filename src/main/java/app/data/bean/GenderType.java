/*
 * Int gender codes, GIRL 0 and BOY 1, the same digits UserInfoBean.getGender reads as strings.
 */
package app.data.bean;

public class GenderType {

    public static final int GIRL = 0;
    public static final int BOY = 1;
}
