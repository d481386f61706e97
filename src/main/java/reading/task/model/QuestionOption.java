package reading.task.model;

/**
 * 量表试题选项
 */

public class QuestionOption {
    public String optionId; //该选项的生成ID
    public String content; //对应的选项
    public int status; //是否被选择，1选中
    /**
     * A String, unlike ScaleQuestion's int, so text sorting puts "10" before "2".
     */
    public String orderNo; //选项序列号
}
