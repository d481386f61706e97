package reading.task.model;

/**
 * 推送物料类型
 */
public class ResourceType {
    /**
     * Codes start at 1, so 0 matches neither MATERIAL nor VIRTUAL.
     */
    public final static int MATERIAL = 1;//物料
    public final static int VIRTUAL = 2; //虚拟物品
}
