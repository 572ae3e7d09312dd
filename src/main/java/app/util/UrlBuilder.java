package app.util;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import app.core.PreferenceStore;

/**
 * Where requests go and what they carry: the server base URL and the headers of each call.
 */
public class UrlBuilder {

    /**
     * The one base-URL setting: when the system property is set, every server base (the API, the
     * booking site and the legacy API) is replaced by it; otherwise the given base stays.
     */
    public static final String BASE_URL_SETTING = "ielts.baseUrl";

    public static String baseUrl(String givenBase) {
        String base = System.getProperty(BASE_URL_SETTING);
        return base == null || base.isEmpty() ? givenBase : base;
    }

    /**
     * The headers of a call to path; method is 0 for POST, 1 for GET and 2 for DELETE. The stored
     * session token goes as Authorization once the server has handed one out.
     */
    public static Map<String, String> buildUrl(String path, int method) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        String authorization = PreferenceStore.getAuthorization();
        if (authorization != null && !authorization.isEmpty()) {
            headers.put("Authorization", authorization);
        }
        return headers;
    }

    public static Map<String, String> build(String path, int method) {
        return buildUrl(path, method);
    }

    public static void configure(HttpURLConnection connection, String path, int method) {
        for (Map.Entry<String, String> header : buildUrl(path, method).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }
}
