// Stands in for LitePal (org.litepal, not served by Maven): runs a findAsync query when listened to.
package org.litepal.crud.async;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.callback.FindMultiCallback;

/**
 * The query runs on the caller's thread when listen is called, and the callback gets its rows.
 */
public class FindMultiExecutor<T> {
    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    public void listen(FindMultiCallback<T> callback) {
        try {
            callback.onFinish(query.call());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
