/*
 * Stand-in for Google Play services (play-services-location): the real client needs the Google
 * Play services app, which these machines and Robolectric lack. Only the members the app calls.
 */
package com.google.android.gms.location;

/** How often updates are wanted; the stand-in hands the interval on to LocationManager. */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;
    private long fastestInterval = 600000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The stand-in's providers give the accuracy they have. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
