/*
 * Int codes for where an entry came from: push 0, checkpoint details 1, message list 2.
 */
package d.n.a.e.model;

public class PushSourceConstants {
    public static final int FROM_PUSH = 0;
    public static final int FROM_CHECKPOINT_INFO = 1;// 来自关卡详情
    public static final int FROM_Msg = 2; // 来自消息列表
}
