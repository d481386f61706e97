/*
 * Public-field summary of one evaluation, with its creation time as both long and string.
 */
package app.data.bean;

public class EvaluationBean {
    public String title;
    public String evaluationId;
    public String evalUserId;
    public long createTime;
    public String userRank;
    public String createTimeStr;

}
