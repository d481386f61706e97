/*
 * Int codes for the two message kinds; 1 and 2 are the only values defined here.
 */
package app.data.bean;

public class MessageType {
    /***
     * 通知消息
     */
    public static final int SYSTEM = 1;
    /***
     * 个性消息
     */
    public static final int PERSONAL = 2;
}
