// Stand-in for Firebase Performance's FirebasePerfUrlConnection: no monitoring; hands back the connection or stream unchanged.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    /** Returns its argument (the real one wraps an HttpURLConnection to time it). */
    public static Object instrument(Object connection) { return connection; }

    public static InputStream openStream(URL url) throws IOException { return url.openStream(); }
}
