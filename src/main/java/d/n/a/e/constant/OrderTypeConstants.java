/*
 * Int codes for order types: material 1, recharge 2 and membership payment 3.
 */
package d.n.a.e.constant;

public class OrderTypeConstants {
    public static final int MATERIAL = 1;
    public static final int RECHARGE = 2;
    public static final int MEMBER = 3; // 会员支付
}
