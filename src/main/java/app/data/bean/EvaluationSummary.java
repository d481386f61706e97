/*
 * Short evaluation summary: ids, title and the number of user answers.
 */
package app.data.bean;

//题目概要
public class EvaluationSummary {
    public String evaluationId;
    public String questionnaireCode;
    public String title;
    public int userAnswerNum;
}
