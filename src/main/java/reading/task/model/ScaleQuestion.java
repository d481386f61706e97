package reading.task.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 量表试题实体
 */

public class ScaleQuestion {
    public String questionId; //该题试题的题目Id
    public String content; //试题
    public String researchDimension; //qa_rdl_1,对应的量表项维度
    public String scale; //所有满分
    /**
     * Starts empty, so options can be added without a null check.
     */
    public List<QuestionOption> optionList = new ArrayList<>();
    public int orderNo; //试题序列号（<必填>）
}
