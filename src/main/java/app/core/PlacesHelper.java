/*
 * Sets up the Places SDK at most once per process: the first initPlaces call initialises it with
 * the key from PreferenceStore and keeps the client in a static field, and later calls do nothing.
 */
package app.core;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;

public class PlacesHelper {

    private static PlacesClient placesClient;

    public static void initPlaces() {
        if (placesClient == null) {
            // Initialize the SDK
            Places.initialize(AppState.getContext(), PreferenceStore.getDecryptedPlacesKey());
            // Create a new Places client instance
            placesClient = Places.createClient(AppState.getContext());
        }
    }
}
