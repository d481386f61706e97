package app.cache;

/**
 * 编译设置参考类
 * */

public final class BuildInfo {
    /**
     * 是否调试模式
     *
     */

    public static final boolean DEBUG =
            false;

    /**
     * 编译类型, 如 debug/release
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 应用包名
     */
    public static final String APP_PACKAGE = "com.zallenex.record";
}
