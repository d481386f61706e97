/*
 * Keeps the draft order form (name, phone, email, area, address) that the current user has entered
 * for one book, saving every change to a LitePal table keyed by userId and bookId. One shared
 * record and a static enabled flag back the singleton; while disabled, loading, replacing and
 * every field setter do nothing. loadByBookId or setOrderInput has to run before the field
 * setters, since they write straight into the held record.
 */
package app.order;

import com.module.base.data.db.DBOrderInput;

import app.config.UserSession;

import org.litepal.LitePal;

public class OrderInputCache {

    private static volatile OrderInputCache instance;

    private OrderInputCache() {
    }

    /**
     * Off by default; deleteOrderInput does not check it.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        OrderInputCache.enabled = enabled;
    }

    /**
     * Builds a fresh record only when none is held, stamped with the current user's id.
     */
    private void ensureOrderInput() {
        if (orderInput != null) {
            return;
        }

        orderInput = new DBOrderInput();
        // 设置目前所属的用户id
        orderInput.setUserId(UserSession.getCurrentUser().userId);
    }

    private static DBOrderInput orderInput;

    public static OrderInputCache getInstance() {
        if (instance == null) {
            synchronized (OrderInputCache.class) {
                if (instance == null) {
                    instance = new OrderInputCache();
                }
            }
        }
        return instance;
    }

    /**
     * Updates the row matching the current user and the held bookId, or inserts one if none
     * matches.
     */
    private void saveOrderInput() {//insertOrUpdateOrderInput
        orderInput.saveOrUpdate("userId=? and bookId=?", UserSession.getCurrentUser().userId, orderInput.getBookId());
    }

    /**
     * Does nothing when no record is held; otherwise removes every row for this user and book
     * while the in-memory record remains.
     */
    public void deleteOrderInput() {
        if (orderInput == null) {
            return;
        }
        LitePal.deleteAll(DBOrderInput.class, "userId=? and bookId=?", UserSession.getCurrentUser().userId, orderInput.getBookId());
    }

    public void setAddress(String address) {
        if (!enabled) {
            return;
        }
        // Each setter saves at once, so the table always mirrors the latest field.
        orderInput.setAdderss(emptyIfNull(address));
        saveOrderInput();
    }

    public void setArea(String area) {
        if (!enabled) {
            return;
        }
        orderInput.setArea(emptyIfNull(area));
        saveOrderInput();
    }

    /**
     * Example: for bookId "b1" with no stored row, findFirst gives null, a new record is built,
     * given bookId "b1" and inserted, so a row exists after the call.
     */
    public void loadByBookId(String bookId) {
        if (!enabled) {
            return;
        }
        orderInput = LitePal
                .where("userId=? and bookId=?", UserSession.getCurrentUser().userId, bookId)
                .findFirst(DBOrderInput.class);
        ensureOrderInput();
        orderInput.setBookId(bookId);
        saveOrderInput();
    }

    public void setOrderInput(DBOrderInput orderInput) {
        if (!enabled) {
            return;
        }
        // Replaces the held record without saving it.
        OrderInputCache.orderInput = orderInput;
    }

    public void setEmail(String email) {
        if (!enabled) {
            return;
        }
        orderInput.setEmail(emptyIfNull(email));
        saveOrderInput();
    }

    public void setName(String name) {
        if (!enabled) {
            return;
        }
        orderInput.setName(emptyIfNull(name));
        saveOrderInput();
    }

    public void setPhone(String phone) {
        if (!enabled) {
            return;
        }
        orderInput.setPhone(emptyIfNull(phone));
        saveOrderInput();
    }

    //避免出现null的字符串
    private String emptyIfNull(String str) {
        // Setters pass values through here, so they store "" rather than null.
        return str == null ? "" : str;
    }

}
