/*
 * Combines BaseResponse fields with an evaluation id, a user answer and a StudentProfile payload,
 * where type holds one of the three action constants below.
 */
package app.api.response;

import app.base.net.BaseResponse;
import app.data.bean.StudentProfile;
import app.model.request.EvaluationUserInfo;

public class EvaluationActionRequest extends BaseResponse{
  public String evaluationId;
  public EvaluationUserInfo requestEvaluateAnswer;
  public StudentProfile data;

 public int type;// 0保存 1获获取 2跳过

  public static final int SAVE = 0;
  public static final int GET = 1;
  public static final int SKIP = 2;

}
