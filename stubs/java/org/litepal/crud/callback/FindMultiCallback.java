// Stands in for LitePal (org.litepal, not served by Maven): result callback of findAsync.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
