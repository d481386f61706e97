package toast.manager;

import com.github.johnpersano.supertoasts.SuperCardToast;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Manager class for SuperCardToasts
 *
 */
public class CardToastManager {

    /**********************************************************************************************
     * System Constants
     *********************************************************************************************/

    /**
     * A machine-readable tag identifying the {@link CardToastManager}
     */
    private static final String TAG = "Manager SuperCardToast";

    /**********************************************************************************************
     * Instance Members/Variables
     *********************************************************************************************/

    /**
     * A {@link LinkedList} of all SuperCardToasts showing or soon to be showing
     */
    private final LinkedList<SuperCardToast> toasts;

    /**********************************************************************************************
     * Class Methods
     *********************************************************************************************/

    private static CardToastManager instance = null;

    /**
     * A static factory method that returns an instance of the {@link CardToastManager}
     *
     * @return An instance of the {@link CardToastManager}
     */
    public static synchronized CardToastManager getInstance() {
        // The instance is created lazily. Synchronization makes concurrent first calls share one
        // instance.
        return instance != null ? instance : (instance = new CardToastManager());
    }

    /**********************************************************************************************
     * Constructors
     *********************************************************************************************/

    /**
     * Constructor for this class
     *
     */
    private CardToastManager() {
        toasts = new LinkedList<>();
    }

    /**********************************************************************************************
     * Public API Methods
     *********************************************************************************************/

    /**
     * Adds a SuperCardToast to the manager to be viewed
     *
     * @param toast The SuperCardToast to show
     */
    public void add(final SuperCardToast toast) {
        // This only records the toast, and the same toast can be added more than once.
        toasts.add(toast);
    }

    /**
     * Clears all SuperCardToasts
     */
    public void clearAll() {
        // Only toasts whose isShowing() is true have their view detached here. Every entry is still
        // dropped from the list afterwards.
        Iterator<SuperCardToast> iterator = toasts.iterator();

        while (iterator.hasNext()) {
            SuperCardToast toast = iterator.next();

            if (toast.isShowing()) {
                toast.getViewGroup().removeView(toast.getView());
                toast.getViewGroup().invalidate();
            }
        }

        toasts.clear();
    }

    /**
     * @return A list of all SuperCardToasts
     */
    public LinkedList<SuperCardToast> getToasts() {
        // This returns the live list, not a copy, so callers that modify it change the manager's
        // state.
        return this.toasts;
    }

    /**
     * Removes a SuperCardToast
     *
     * @param toast The SuperCardToast to remove
     */
    public void remove(final SuperCardToast toast) {
        // Only the first matching entry is removed, and a toast that is not present is ignored.
        toasts.remove(toast);
    }
}
