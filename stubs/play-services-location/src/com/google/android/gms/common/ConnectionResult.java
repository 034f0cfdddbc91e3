/*
 * Stand-in for Google Play services (play-services-location): the real client needs the Google
 * Play services app, which these machines and Robolectric lack. Only the members the app calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Why a connection failed; the stand-in has no resolutions to offer. */
public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
    }
}
