/*
 * Holds the Umeng SDK constants and sets up the SDK and the signed-in user. Both preInit and init
 * pass the Context to EventRecorder before calling the SDK, so recording works after either one.
 * updateProfileSign keeps the shared userId that new MobLogBeans and H5 events read.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

public final class UmengConfig {

    //日志标签
    public static final String logTag = "test_record_mob";

    public static final String channel = "APP_Android";

    //✅ 请将此处替换成友盟后台生成的 App Key。
    public static final String appKey = "YOUR_UMENG_APP_KEY";

    /**
     * 60 * 1000 = 60000 ms, one minute, passed to setSessionContinueMillis.
     */
    public static final long sessionContinueMillis = 60 * 1000;

    //✅ 应用账号 ID，用户登录后赋值
    public static String userId;


    /**
     * Logs device id and MAC as a JSON-like string under logTag.
     */
    public static void logDeviceInfo(Context context) {
        Log.e(UmengConfig.logTag, "{" +
                "\"device_id\" : \"" + DeviceConfig.getDeviceIdForGeneral(context) + "\"" +
                ", \"mac\" : \"" + DeviceConfig.getMac(context) + "\"" +
                '}');
    }

    /**
     * Full setup: registers the context, initialises with appKey and channel and no push secret,
     * switches pages to manual collection and sets the session gap.
     */
    public static void init(Context context) {
        EventRecorder.getInstance().setContext(context);

        /**
         * 完全初始化
         * 参数1:上下文
         * 参数2:友盟appkey
         * 参数3:channel
         * 参数4:设备类型，{@link UMConfigure#DEVICE_TYPE_PHONE}表示手机
         * 参数5:Push推送业务的secret
         */
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);

        UMConfigure.setProcessEvent(true);
        // 开启日志
        UMConfigure.setLogEnabled(true);

        // 手动模式采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // 设置session连续时长，单位毫秒
        MobclickAgent.setSessionContinueMillis(sessionContinueMillis);
        logDeviceInfo(context);
    }

    /**
     * Only preinitialises the SDK with key and channel, without the page and session settings init
     * applies.
     */
    public static void preInit(Context context) {
        EventRecorder.getInstance().setContext(context);
        UMConfigure.preInit(context, appKey, channel);
    }

    /**
     * An empty id logs and returns before any SDK call, even when signing off, and leaves userId
     * unchanged.
     */
    public static void updateProfileSign(String newUserId, String channelId, boolean logIn) {
        if (TextUtils.isEmpty(newUserId)) {
            Log.e("test_record_mob", "onProfileSignIn 中使用的id不能是空的！");
            return;
        }


        if (logIn) {
            if (TextUtils.isEmpty(channelId)) {
                MobclickAgent.onProfileSignIn(newUserId);
            } else {
                MobclickAgent.onProfileSignIn(newUserId, channelId);
            }
        } else {
            MobclickAgent.onProfileSignOff();
        }
        // Set in both branches, so after a sign-off userId still holds the id that was passed in.
        userId = newUserId;
    }


}
