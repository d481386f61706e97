/*
 * Holds the parsed login response: the nested login record, plus the evaluation user and
 * questionnaire identifiers at the top level.
 */
package app.evaluation.bean;

import app.base.net.BaseResponse;

/**
 * Bean object of the response for login evaluation.
 */
public class EvaluationLoginResponse extends BaseResponse {
    /**
     * A fixed user-facing message for a wrong password.
     */
    public static final String PASSWORD_ERROR = "口令错误，请重新输入！";

    public EvaluationLogin data;
    public String evalUserId;
    public String questionnaireId;
    public String questionnaireCode;

    public static class EvaluationLogin {
        public String evaluationId;
        public String schoolName;
        public String gradeName;
        public String password;
    }

}
