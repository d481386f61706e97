package app;

import app.config5.AppConfig;

/**
 * Server addresses of the app. The system property reader.baseUrl (for example
 * http://127.0.0.1:8080/) replaces the code's host; without it AppConfig.API_URL is used.
 */
public final class ApiConfig {

    public static final String baseUrl = System.getProperty("reader.baseUrl", AppConfig.API_URL).replaceAll("/+$", "");
    public static final String BASE_URL = baseUrl;
    public static final String fileUrl = baseUrl;
    public static final String primaryBaseUrl = baseUrl;
    public static final String secondaryBaseUrl = baseUrl;
    public static final String commentBaseUrl = baseUrl;
}
