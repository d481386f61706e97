package toast.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.github.johnpersano.supertoasts.SuperToast;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Manager responsible for managing all SuperToasts.
 */
public class ToastManager extends Handler {

    /**********************************************************************************************
     * System Constants
     *********************************************************************************************/

    /**
     * Constants that represent what the flag that SuperToast sends with messages
     */
    public static final class MessageWhat {

        /**
         * Class has no instances
         */
        private MessageWhat() {

        }

        /**
         * Flag that is sent with messages that show a toast
         */
        private static final int WHAT_SHOW = 0x415354;

        /**
         * Flag that is sent with messages that hide a toast
         */
        private static final int WHAT_HIDE = 0x525354;

        /**
         * Flag that is sent with messages that process the next queued toast
         */
        private static final int WHAT_NEXT = 0x445354;
    }

    /**
     * A machine-readable tag identifying the {@link ToastManager}
     */
    private static final String TAG = "ManagerSuperToast";

    /**********************************************************************************************
     * Instance Members/Variables
     *********************************************************************************************/

    /**
     * A queue of SuperToasts
     */
    private final Queue<SuperToast> queue = new LinkedBlockingQueue<>();

    /**********************************************************************************************
     * Constructors
     *********************************************************************************************/

    /**
     * Constructor for this class.
     */
    private ToastManager() {

    }

    /**********************************************************************************************
     * Private Methods
     *********************************************************************************************/

    /**
     * Shows a toast item.
     *
     * @param item The toast item to show
     */
    private void showToast(final SuperToast item) {

        // Prevents adding the same view twice if a show message is delivered again.
        if (item.isShowing()) return;

        final WindowManager windowManager = item.getWindowManager();
        final View v = item.getView();
        final WindowManager.LayoutParams params = item.getWindowManagerParams();

        // With no window manager nothing is attached. The hide is still scheduled, but hideToast
        // will then leave the item queued.
        if (windowManager != null) windowManager.addView(v, params);

        // The hide fires 500 ms after the display duration. For example, a 2000 ms toast is hidden
        // at 2500 ms.
        sendDelayedMessage(item, MessageWhat.WHAT_HIDE, item.getDuration() + 500);
    }

    /**
     * Return the default period of delay before showing another toast.
     *
     * @param item Toast item whose duration will be the basis for the delay time.
     * @return the calculated delay in milliseconds
     */
    private long getDelay(final SuperToast item) {
        // This is the recheck interval while the head is still visible: duration plus one second.
        // For example, 2500 ms gives 3500 ms.
        return item.getDuration() + 1000L;
    }

    /**********************************************************************************************
     * Class Methods
     *********************************************************************************************/

    private static ToastManager instance = null;

    /**
     * @return The {@link ToastManager} instance
     */
    public static synchronized ToastManager getInstance() {
        // The instance is created lazily. Synchronization makes concurrent first calls share one
        // instance.
        return instance != null ? instance : (instance = new ToastManager());
    }

    /**********************************************************************************************
     * Private API Methods
     *********************************************************************************************/

    /**
     * Sends the desired {@link Message}
     *
     * @param superToast SuperToast to process
     * @param what       Desired message flag
     * @param when       Time in millis from now until when
     */
    private void sendDelayedMessage(final SuperToast superToast, final int what, final long when) {
        // The item travels in obj so handleMessage can act on it.
        final Message delay = obtainMessage(what);
        delay.obj = superToast;

        sendMessageDelayed(delay, when);
    }

    /**
     * Processes the head of the toast queue
     */
    private void processQueue() {
        // Only the head is ever shown. The others wait until hideToast polls the head and a
        // WHAT_NEXT arrives.
        if (queue.isEmpty()) return;

        final SuperToast item = queue.peek();

        if (!item.isShowing()) {
            final Message show = obtainMessage(MessageWhat.WHAT_SHOW);
            show.obj = item;

            sendMessage(show);
        } else {
            // The head is still visible, so the queue is checked again later instead of showing a
            // second toast over it.
            sendDelayedMessage(item, MessageWhat.WHAT_NEXT, getDelay(item));
        }
    }

    /**********************************************************************************************
     * Public API Methods
     *********************************************************************************************/

    /**
     * Adds a toast item to the queue
     *
     * @param superToast The toast item to add to the queue
     */
    public void enqueue(final SuperToast superToast) {
        // Every enqueue triggers processing. While the head is visible, each call schedules
        // another WHAT_NEXT, so several can be pending at once.
        queue.add(superToast);
        processQueue();
    }

    /**
     * Cancels all queued toasts and related messages
     *
     */
    public void cancelAll() {
        // Pending messages are removed first so that none shows or hides a toast after the queue
        // has been cleared.
        removeMessages(MessageWhat.WHAT_SHOW);
        removeMessages(MessageWhat.WHAT_NEXT);
        removeMessages(MessageWhat.WHAT_HIDE);

        Iterator<SuperToast> iterator = queue.iterator();

        while (iterator.hasNext()) {
            SuperToast item = iterator.next();
            // Only toasts currently showing have a view attached that needs removing.
            if (item.isShowing()) {
                final WindowManager windowManager = item.getWindowManager();
                windowManager.removeView(item.getView());
            }
        }

        queue.clear();
    }

    /**
     * Hides a toast item and removes it from the queue
     *
     * @param item The toast item to remove
     */
    public void hideToast(final SuperToast item) {
        final WindowManager windowManager = item.getWindowManager();
        final View v = item.getView();

        // With no window manager the item stays queued, and neither the next toast nor the dismiss
        // listener runs.
        if (windowManager != null) {
            removeMessages(MessageWhat.WHAT_HIDE, item);
            // Precondition: item is the queue head. poll drops the head whatever it is.
            queue.poll();
            windowManager.removeView(v);
            // The next queued toast is processed 500 ms after this one is removed.
            sendDelayedMessage(item, MessageWhat.WHAT_NEXT, 500);

            if (item.getOnDismissListener() != null) {
                item.getOnDismissListener().onDismiss(item.getView());
            }
        }
    }

    /**********************************************************************************************
     * Overridden Superclass Methods
     *********************************************************************************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(final Message msg) {

        // All three message kinds carry a SuperToast in obj. Other message kinds go to the
        // superclass.
        final SuperToast item = (SuperToast) msg.obj;

        switch (msg.what) {
            case MessageWhat.WHAT_SHOW: {
                showToast(item);
                break;
            }

            case MessageWhat.WHAT_HIDE: {
                hideToast(item);
                break;
            }

            case MessageWhat.WHAT_NEXT: {
                processQueue();
                break;
            }

            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }
}
