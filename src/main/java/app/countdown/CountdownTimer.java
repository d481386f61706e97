/*
 * Counts down from a fixed total in one-second steps and reports progress to a listener. start
 * posts a delayed runnable on a Handler bound to the calling thread's looper. That runnable sends
 * a tick message to a TickHandler on the main looper, which calls tick; tick reports and re-posts
 * the runnable until the time runs out. pause and stop clear both handlers' queues, and
 * remainingMillis survives both, so a later start continues from where the count was left.
 */
package app.countdown;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import app.base.AppContext;
import app.log.LogUtils;

public class CountdownTimer implements Countdown {

    private static final int MSG_TICK = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_STOP = 3;
    /**
     * Each tick removes exactly this amount, however much time actually passed.
     */
    private static final long INTERVAL_MS = 1000L;
    private final long totalMillis;          // 总倒计时毫秒数
    private final CountdownListener listener; // 回调监听器
    private long remainingMillis;            // 剩余毫秒数

    /**
     * These three are created together on the first start and dropped together by stop; a null
     * handler means no timer is set up.
     */
    private Handler handler;
    private TickHandler tickHandler;
    private Runnable tickRunnable;

    public CountdownTimer(long totalMillis, CountdownListener listener) {
        this.totalMillis = totalMillis;
        this.listener = listener;
        this.remainingMillis = totalMillis;
    }

    private void notifyPause() {
        listener.onPause(remainingMillis);
    }

    /**
     * With totalMillis 2500, the first tick reports 1500 and the second reports 500. The third
     * drops to -500, is clamped to 0 and reports 0, then fires onFinish and onStop; the runnable
     * is not re-posted after that.
     */
    private void tick() {
        remainingMillis -= INTERVAL_MS;

        if (remainingMillis <= 0L) {
            remainingMillis = 0L;
            listener.onTick(0, INTERVAL_MS, totalMillis); // 最后一次回调 0
            listener.onFinish();
            notifyStop();
        } else {
            listener.onTick(remainingMillis, INTERVAL_MS, totalMillis);
            handler.postDelayed(tickRunnable, INTERVAL_MS);
        }
    }

    private void notifyStop() {
        listener.onStop(remainingMillis);
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    @Override
    public void pause() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            tickHandler.removeCallbacksAndMessages(null);
            notifyPause();
        } else {
            LogUtils.e("make sure the Timer exist!");
        }
    }

    @Override
    public void start() {
        // A repeated start clears pending ticks and waits a full interval again, so time already
        // elapsed in the current interval is not counted.
        if (handler == null) {
            handler = new Handler();
            tickHandler = new TickHandler(this);
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    tickHandler.sendEmptyMessage(MSG_TICK);
                }
            };

        } else {
            handler.removeCallbacksAndMessages(null);
            tickHandler.removeCallbacksAndMessages(null);
        }

        handler.postDelayed(tickRunnable, INTERVAL_MS);
    }

    @Override
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            tickHandler.removeCallbacksAndMessages(null);
            tickRunnable = null;
            handler = null;
            tickHandler = null;
            notifyStop();
        } else {
            LogUtils.e("make sure the Timer exist!");
        }
    }

    /**
     * Returns null before the first start and after stop.
     */
    public static TickHandler getTickHandler(CountdownTimer countdownTimer) {
        return countdownTimer.tickHandler;
    }


    public static class TickHandler extends Handler {
        private final WeakReference<CountdownTimer> listenerRef;

        public TickHandler(CountdownTimer listener) {
            // Ticks are handled on the main thread, whichever thread called start.
            super(AppContext.getInstance().getContext().getMainLooper());
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            CountdownTimer countdownTimer = listenerRef.get();
            switch (msg.what) {
                case MSG_TICK:
                    onTickMessage(countdownTimer);
                    break;
                case MSG_PAUSE:
                    onPauseMessage(countdownTimer);
                    break;
                case MSG_STOP:
                    onStopMessage(countdownTimer);
                    break;
            }

        }
    }

    public static void onTickMessage(CountdownTimer countdownTimer) {
        countdownTimer.tick();
    }

    public static void onPauseMessage(CountdownTimer countdownTimer) {
        countdownTimer.notifyPause();
    }

    public static void onStopMessage(CountdownTimer countdownTimer) {
        countdownTimer.notifyStop();
    }


}
