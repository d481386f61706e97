/*
 * Carries a user's grade, grade value, scion, experience and gained value.
 */
package app.api.response;

import app.base.net.BaseResponse;

/**
 *
 * 用户成长值数量
 */
public class UserGradeResponse extends BaseResponse {
  public UserGradeData data;

  public static class UserGradeData {
    public String userId;
    public int grade;//等级
    /**
     * Plain int counters that default to zero until assigned.
     */
    public int gradeValue;
    public int scion;
    public int xp; //经验值
    public int gainValue;
  }
}
