/*
 * Int codes for the evaluation mode: edit 0, new 1, and new created on an H5 page 2.
 */
package d.n.a.e.model;

public class EvalModeConstants {
    public static final int EDIT = 0;
    public static final int NEW = 1;
    public static final int NEW_H5 = 2; // 在H5页面上新建
}
