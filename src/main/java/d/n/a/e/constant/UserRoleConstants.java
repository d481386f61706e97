/*
 * String values naming evaluation user roles: all, teacher or student.
 */
package d.n.a.e.constant;

/**
 * 评测用户角色
 */
public class UserRoleConstants {

    public static final String ALL = "all";
    public static final String TEA = "teacher";
    public static final String STU = "student";


}
