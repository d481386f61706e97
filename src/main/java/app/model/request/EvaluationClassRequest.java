/*
 * Pairs an evaluation id with a class id, set by the constructor and left public.
 */
package app.model.request;

/**
 * 评价班级
 */

public class EvaluationClassRequest {
    public String evaluationId;
    public String classId;

    public EvaluationClassRequest(String evaluationId, String classId) {
        this.evaluationId = evaluationId;
        this.classId = classId;
    }
}
