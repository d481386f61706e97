/*
 * Holds reading statistics: begin push time, task id, speed, times and word count, all zero or
 * null by default.
 */
package app.model.request;

public class ReadStatistics{
    public long beginPushTime;

    public String companyReadTaskId;

    public int readSpeed;

    public int readTimes;

    public int sumWords;

    public ReadStatistics(){

    }
}
