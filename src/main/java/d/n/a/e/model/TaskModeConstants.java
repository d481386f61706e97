/*
 * Two pairs of int codes: task mode new 0 or edit 1, and access read 0 or read-write 1; NEW and
 * EDIT here have the opposite values from EvalModeConstants.
 */
package d.n.a.e.model;

public class TaskModeConstants {
    public static final int NEW = 0;
    public static final int EDIT = 1;


    public static final int TASK_READ = 0;
    public static final int TASK_READ_WRITE = 1;
}
