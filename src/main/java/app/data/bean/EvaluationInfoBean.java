/*
 * Public-field evaluation details for a class, with people counts, a time window and per-user
 * entries.
 */
package app.data.bean;

import java.util.List;

public class EvaluationInfoBean {
    public String title;
    public String stage;
    public String className;
    public String classId;
    public String evaluationId;
    public String gradeName;
    public long endTime;
    public long startTime;
    public int examPeopleNum;
    public int userAnswerNum;
    public int allPeopleNum;
    /**
     * Not initialized, so it is null until assigned.
     */
    public List<EvaluationUserBean> userEvaluationDtoList;
    public String teacheOpenTimeStr;
}
