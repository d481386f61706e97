package app.config;

import app.ApiConfig;

/**
 * Addresses of the app server and of its files, all on ApiConfig's host.
 */
public class ServerConfig {
    public static String SERVER_APP_ADDRESS = ApiConfig.baseUrl;
    public static String SERVER_WEB_FILE_ADDRESS = ApiConfig.fileUrl + "/files/";
    public static String SERVER_EINK_FILE_ADDRESS = ApiConfig.fileUrl + "/files/";
}
