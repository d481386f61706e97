package app.base.core.util.state.retry;

/**
 * Called when the user taps the retry text of a StateView.
 */
public interface RetryListener {

    void onRetry();
}
