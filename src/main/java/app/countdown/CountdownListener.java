/*
 * Callbacks that a countdown uses to report each tick, its completion, a pause and a stop.
 */
package app.countdown;

public interface CountdownListener {
    void onTick(long millisUntilFinished, long intervalInMillis, long totalMillis);
    void onFinish();
    void onPause(long remainingMillis);
    void onStop(long remainingMillis);
}
