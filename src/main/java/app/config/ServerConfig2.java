/*
 * Builds server endpoints by appending ports and paths to one host string. The fields are static
 * and not final, so they are computed once at class initialization; reassigning SERVER_IP later
 * leaves the derived addresses unchanged.
 */
package app.config;

public class ServerConfig2 {
    public static String SERVER_IP = "http://app-server.example";
    public static String SERVER_LOGIN_ADDRESS = SERVER_IP + ":9136";
    public static String SERVER_BUSINESS_ADDRESS = SERVER_IP + ":9134";
    public static String SERVER_WEB_ADDRESS = SERVER_IP + ":9137";
    public static String SERVER_FILE_ADDRESS = SERVER_IP + ":9137/files/";
    public static String BOOKSTORE_FILE_ADDRESS = SERVER_IP + ":9134/files/";
    /**
     * 行为日志地址
     */
    public static String SERVER_BEHAVIOR_URI = app.ApiConfig.baseUrl + "/rest/logFile";
    public static String WEB_BASE_URL = "http://app-server.example:9138";
    /**
     * 获取封面图地址
     */
    public static String getCoverUrl(String coverPath) {
        // Any path containing "http" anywhere is returned as is; "img/a.jpg" gets
        // ServerConfig.SERVER_WEB_FILE_ADDRESS in front. A null coverPath throws
        // NullPointerException.
        if (coverPath.contains("http")) {
            return coverPath;
        }
        return ServerConfig.SERVER_WEB_FILE_ADDRESS + coverPath;
    }
}
