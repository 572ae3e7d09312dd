// Stand-in for the Places SDK's Places: takes any key (nothing is sent anywhere) and hands out a client that finds nothing.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static volatile boolean initialized;

    private Places() {}

    public static void initialize(Context context, String apiKey) { initialized = true; }

    public static PlacesClient createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient() {};
    }
}
