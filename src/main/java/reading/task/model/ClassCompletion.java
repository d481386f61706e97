package reading.task.model;

/**
 * 班级完成情况(联系人模型)
 */
public class ClassCompletion {

    public String id; // id
    public String className; // 班级名称
    public int classNum; // 班级总人数(班级的所有用户数)
    public int completeNum; // 完成人数
    /**
     * Starts true, so every class counts as selected until the user clears it.
     */
    public boolean isChecked = true; //班级选择状态

}
