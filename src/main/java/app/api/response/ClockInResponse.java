/*
 * Carries clock-in results: consecutive and total clock-in day counts plus an integer status code.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class ClockInResponse extends BaseResponse {

  public ClockInData data;

  public static class ClockInData {
    public int continuityClockDay;
    public int accumulativeClockDay;
    public int status;
  }

}
