/*
 * Int codes for the state of an answer result: normal 0, final 1.
 */
package d.n.a.e.constant;

/**
 * 作答结果状态
 */
public class ResultStateConstants {
    public static final int NORMAL = 0;
    public static final int FINAL = 1;
}
