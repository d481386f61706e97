/*
 * Holds one analytics event's fields for EventRecorder. The constructor fills userId from
 * UmengConfig.userId at creation time and desc from an EventLabels lookup by event id;
 * hasExtraInfo decides whether a parameter map is sent.
 */
package app.analytics;

import android.text.TextUtils;

public class MobLogBean {

    /**
     * 事件唯一标识
     */
    public String eventId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 功能 id
     */
    public String functionId;

    /**
     * 对当前埋点行为的具体描述
     */
    public String desc;

    /**
     * Delegates with an empty functionId.
     */
    public MobLogBean(String eventId) {
        this(eventId, "");
    }

    /**
     * Null and "" both count as empty.
     */
    public boolean hasExtraInfo() {
        return !TextUtils.isEmpty(userId)
                || !TextUtils.isEmpty(functionId)
                || !TextUtils.isEmpty(desc);
    }

    /**
     * userId is read once here, so a later sign-in does not change beans built earlier.
     */
    public MobLogBean(String eventId, String functionId) {
        this.eventId = eventId;
        userId = UmengConfig.userId;
        this.functionId = functionId;
        desc = EventLabels.getInstance().getLabel(eventId);
    }


    @Override
    public String toString() {
        return "MobLogBean{" +
                "id='" + eventId + '\'' +
                ", functionId='" + functionId + '\'' +
                ", userId='" + userId + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
