package reading.task.model;

/**
 * 单个试题的回答情况统计
 */
public class QuestionAnswerStat {
    public String questionId; //试题的题目Id
    public String researchDimension; //qa_rdl_1,对应的量表项维度，数学/逻辑/阅读,本系统写成：读写
    public String userId;      //回答问题的用户Id
    /**
     * isCorrect is an int flag, and userAnsPercent holds a whole-number rate.
     */
    public int isCorrect;     //是否回答正确
    public int userAnsPercent;  //用户答题正确率
}
