/*
 * Gets a device location from Android's LocationManager. getCurrentLocation checks that the GPS
 * provider is enabled, registers this object for GPS updates, and returns the most accurate cached
 * fix across all enabled providers. The manager it obtains is kept in a field so that
 * onLocationChanged can unregister after the first update arrives.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * A class to provide service to access the GPS location.
 * GPS Location can be fetched by this class
 */
public class GpsLocator implements LocationListener {

    // a LocationManager type variable
    private LocationManager locationManager;
    private Context context;

    public GpsLocator(Context context) {
        this.context = context;

    }


    /*
     * return best location among all
     */
    @SuppressLint("MissingPermission")
    private Location bestLastKnownLocation(LocationManager locationManager) {
        locationManager = (LocationManager) AppState.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        List<String> matchingProviders = locationManager.getProviders(true);
        for (String provider : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                // A smaller getAccuracy() is a tighter radius in meters, so fixes of 20 from gps
                // and 50 from network pick the gps fix. On a tie the earlier provider is kept.
                if ((bestLocation == null || accuracy < bestLocation.getAccuracy())) {
                    bestLocation = location;
                }
            }
        }
        // Null when no enabled provider holds a cached fix.
        return bestLocation;
    }

    /*
     * get the current device location
     */
    @SuppressLint("MissingPermission")
    public Location getCurrentLocation() {
        Location location = null;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Returns null without requesting anything when the service is missing or GPS is off.
        // Callers must already hold location permission, since the lint check is suppressed.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // Get GPS Location
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    3000, // 3 sec
                    1, this);
            location = bestLastKnownLocation(locationManager);
        }

        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


}
