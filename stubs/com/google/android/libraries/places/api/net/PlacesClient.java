// Stand-in for the Places SDK's PlacesClient: the app calls none of its queries, so it has none (no predictions are ever found).
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
