/*
 * Control contract for a timer that can be started, paused and stopped.
 */
package app.countdown;

public interface  Countdown {
    public void pause();

    public void start();

    public void stop();
}
