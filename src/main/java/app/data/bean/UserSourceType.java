/*
 * Int user source codes: APP is 1 and VISITOR is 2.
 */
package app.data.bean;

public class UserSourceType {
    public static final int APP = 1;
    public static final int VISITOR = 2;
}
