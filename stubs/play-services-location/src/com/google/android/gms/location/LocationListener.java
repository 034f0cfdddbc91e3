/*
 * Stand-in for Google Play services (play-services-location): the real client needs the Google
 * Play services app, which these machines and Robolectric lack. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
