/*
 * Sends analytics events to the Umeng MobclickAgent SDK through one lazily created shared
 * instance. Every public record method funnels into dispatch, which checks its inputs, stamps a
 * platform string into the event's desc and reports it. A Context must be set first through
 * setContext, which UmengConfig.init and preInit do; until then events are logged and dropped.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventRecorder {

    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile EventRecorder instance;
    private EventRecorder() {
    }

    public static EventRecorder getInstance() {
        if (instance == null) {
            synchronized (EventRecorder.class) {
                if (instance == null) {
                    instance = new EventRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Checks context, then bean, then eventId; the first failing check logs and returns without
     * reporting anything.
     */
    private void dispatch(MobLogBean bean, String platform) {
        if (context == null) {
            Log.e("UICScreenTool", "you need set Context before use Record Function!");
            return;
        }

        if (bean == null) {
            Log.e("UICScreenTool", "event is null!");
            return;
        }

        if (TextUtils.isEmpty(bean.eventId)) {
            Log.e("UICScreenTool", "eventId is empty!");
            return;
        }
        // Overwrites the label that the MobLogBean constructor looked up, so recordH5Event events
        // carry desc "h5".
        bean.desc = platform;
        Log.e("UICScreenTool", bean.toString());

        if (bean.hasExtraInfo()) {
            // Sends three fixed keys; userId or functionId may be null or empty here.
            Map<String, String> param = new HashMap<>();
            param.put("functionId", bean.functionId);
            param.put("userId", bean.userId);
            param.put("desc", bean.desc);
            reportWithParams(bean.eventId, param);
        } else {
            MobclickAgent.onEvent(context, bean.eventId);
        }
    }

    private void reportWithParams(String eventId, Map<String, String> params) {
        if (context == null) {
            Log.e(UmengConfig.logTag, "you need set Context before use Record Function!");
            return;
        }
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * Null until setContext runs.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }


    public void recordEventId(String eventId) {
        MobLogBean bean = new MobLogBean(eventId);
        dispatch(bean, "android");
    }

    public void recordNativeEvent(MobLogBean bean) {
        dispatch(bean, "android");
    }

    /**
     * Replaces the bean's userId with the currently signed-in id; a null bean still reaches
     * dispatch, which logs "event is null!".
     */
    public void recordH5Event(MobLogBean bean) {
        if (bean != null) {
            bean.userId = UmengConfig.userId;
        }
        dispatch(bean, "h5");
    }

}
