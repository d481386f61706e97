/*
 * One selectable grade-area choice: display name, type code and selection flag.
 */
package reading.task.model;

/**
 * 不同类别年级选项
 */

public class GradeAreaOption {
    public String name;
    public int gradeAreaType;
    public boolean selected;
}
