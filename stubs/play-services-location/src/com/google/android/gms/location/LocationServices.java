/*
 * Stand-in for Google Play services (play-services-location): the real client needs the Google
 * Play services app, which these machines and Robolectric lack. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/** The fused provider, handed on to LocationManager's GPS and network providers. */
public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        /** The newest last known fix of the GPS and network providers, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = client.getLocationManager();
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            client.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getFastestInterval(), 0, client.wrap(listener), Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener wrapped = client.unwrap(listener);
            if (wrapped != null) {
                client.getLocationManager().removeUpdates(wrapped);
            }
        }
    }
}
