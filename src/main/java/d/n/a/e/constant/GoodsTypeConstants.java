/*
 * Int codes for goods types: material goods are 1 and virtual goods are 2.
 */
package d.n.a.e.constant;

public class GoodsTypeConstants {
    public static final int MATERIAL = 1;
    public static final int VIRTUAL = 2;

}
