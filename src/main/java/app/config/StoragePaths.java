/*
 * Derives local storage folders by appending names to FileConfig.ROOT_PATH, read once at class
 * initialization; each ends in a slash so file names can be appended directly.
 */
package app.config;

import app.util.file.FileConfig;

public class StoragePaths {
    private static String USER_URI = FileConfig.ROOT_PATH;
    /**
     * 文件存储地址设置
     */
    public static String DOWNLOAD_PATH = USER_URI + "book/";
    /**
     * Cache
     */
    public static String HTTP_CACHE_PATH = USER_URI + ".netCache/";
    /**
     * 上传图片的地址
     */
    public static String UPLOAD_IMAGE_PATH = USER_URI + "upload_image/";
    /**
     * 行为日志
     */
    public static String UPLOAD_BEHAVIOR_LOG = USER_URI + "behavior_log/";

}
