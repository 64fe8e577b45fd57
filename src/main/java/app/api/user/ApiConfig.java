package app.api.user;

/**
 * Address of the backend. The API, the H5 pages (privacy, agreement, mic rules) and WEB_BASE all
 * live on the one host, read from the system property "yueke.baseUrl".
 */
public final class ApiConfig {

    public static final String baseUrl = System.getProperty("yueke.baseUrl", "http://localhost:18080");
    public static final String h5Host = baseUrl;
    public static final String WEB_BASE = baseUrl;

    private ApiConfig() {
    }
}
