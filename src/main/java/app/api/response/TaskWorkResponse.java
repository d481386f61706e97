/*
 * Returns the outcome of task work as a choice flag, a message and scion and xp values. Unlike the
 * other types here, TaskWorkData keeps its fields private behind getters and setters.
 */
package app.api.response;

import app.base.net.BaseResponse;

public class TaskWorkResponse extends BaseResponse {

  public TaskWorkData data;

  public static class TaskWorkData {

    /**
     * Fields default to false, null and zero until set.
     */
    private boolean ifChoose;
    private String message;
    private int scion;
    private int xp ;


    public String getMessage() {
      return message;
    }

    public int getScion() {
      return scion;
    }

    public int getXp() {
      return xp;
    }

    public boolean isIfChoose() {
      return ifChoose;
    }

    public void setIfChoose(boolean ifChoose) {
      this.ifChoose = ifChoose;
    }

    public void setMessage(String message) {
      this.message = message;
    }

    public void setScion(int scion) {
      this.scion = scion;
    }

    public void setXp(int xp) {
      this.xp = xp;
    }


    @Override
    public String toString() {
      return "ResponseTaskWork{" +
          "ifChoose=" + ifChoose +
          ", message='" + message + '\'' +
          ", scion=" + scion +
          ", xp=" + xp +
          '}';
    }
  }
}
