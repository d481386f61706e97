/*
 * Int send-state codes: NOT_CONFIRM is 0, HAD_SEND is 1 and NOT_PASS is 2.
 */
package app.data.bean;

public class SendStatus {

    public static final int NOT_CONFIRM = 0;
    public static final int HAD_SEND = 1;
    public static final int NOT_PASS = 2;

}
