/*
 * Carries report statistics: user counts, answer percentage, per-user daily reading time and
 * words, reading speed and report text. Every value, numeric ones included, is held as a string.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ReportStatsResponse extends BaseResponse {
  public ReportStatsData data;

  public static class ReportStatsData{
    public String companyUserNum; //企业用户数

    public String finishedUserNum; //做答人数

    public String unFinishedUserNum; //未做答人数

    public String userAnsPercent; //做答百分比

    public String dayReadHoursByUser; //人均日阅读时长

    public String dayReadWordsByUser;//人均日阅读字数

    public String readWordsByMinute;//每分钟阅读字数

    public String bookReportContent;//阅读报告
  }
}
