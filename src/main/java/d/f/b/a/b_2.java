package d.f.b.a;

import app.eventbus.core.EventBusHelper;

/**
 * The app's event bus under the short name WXPayEntryActivity uses: b_2.c().f(event) is
 * EventBusHelper.getDefault().post(event).
 */
public final class b_2 {
    private b_2() {
    }

    public static EventBusHelper c() {
        return EventBusHelper.getDefault();
    }
}
