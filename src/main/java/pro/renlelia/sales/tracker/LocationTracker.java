/*
 * Wraps Google Play services' fused location provider for one Activity. The constructor builds the
 * client and a high-accuracy request and connects at once. onConnected either takes the last known
 * fix or, when there is none, subscribes for updates that onLocationChanged records. The fix is
 * kept in fields read through getLatitude and getLongitude, which also copy any nonzero value into
 * PreferencesManager. dis_connect removes the subscription, and showSettingsAlert offers the
 * system location settings.
 */
package pro.renlelia.sales.tracker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import pro.renlelia.sales.R;
import pro.renlelia.sales.Utility.PreferencesManager;

public class LocationTracker implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Both start at 0.0 and stay there until a fix arrives; the getters treat 0.0 as no fix and do
     * not save it.
     */
    private double currentLatitude, currentLongitude;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Request code passed to startResolutionForResult; the Activity receives it in its result
     * callback.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    Activity activity;
    Location location;

    public LocationTracker(Activity activity) {
        this.activity=activity;

        // This object gets the connection callbacks and failures, so onConnected or
        // onConnectionFailed runs after connect.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)        // 10 seconds, in milliseconds
                .setFastestInterval(1 * 1000); // 1 second, in milliseconds
        // Connecting here means callers get callbacks without a separate connect; connect can be
        // called again after dis_connect.
        connect();
    }

    public void connect(){
        mGoogleApiClient.connect();
    }
    public void dis_connect(){
        // removeLocationUpdates takes the live client, so it must run before disconnect, and only
        // while connected.
        if (mGoogleApiClient.isConnected()) {
            //Stop location updates when Activity is no longer active
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }
    /**
     * False until the last known location or an update has set location, including when
     * onConnected returned early for lack of permission.
     */
    public boolean canGetLocation() {
        return this.location != null;
    }
    public double getLongitude() {
        // For example, a fix at 77.2090 stores "77.209" under "longitude"; 0.0 leaves the saved
        // value untouched.
        if(currentLongitude!=0.0){
            PreferencesManager.getInstance().setString("longitude",String.valueOf(currentLongitude));
        }

        return currentLongitude;
    }
    public double getLatitude() {
        if(currentLatitude!=0.0){
            PreferencesManager.getInstance().setString("latitude",String.valueOf(currentLatitude));
        }

        return currentLatitude;
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // With neither fine nor coarse permission granted, location stays null and no updates are
        // requested.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No location permission granted, nothing to request
            return;
        }
        location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location==null){
            // With no cached fix, updates arrive about every 10 seconds, at most once a second,
            // until dis_connect removes them.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,mLocationRequest,this);
        }else{
            //If everything went fine lets get latitude and longitude
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            // Toasting Latitude and Longitude
            Toast.makeText(activity,String.valueOf(currentLatitude)+" WORKS "+String.valueOf(currentLongitude), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Resolvable failures open the Play services resolution screen with the request code; all
        // other failures are only logged.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(activity, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the stored location and coordinates and shows them in a toast; the
        // subscription stays after the first fix.
        this.location = location;
        currentLongitude = location.getLongitude();
        currentLatitude = location.getLatitude();
        Toast.makeText(activity,String.valueOf(currentLatitude)+" WORKS "+String.valueOf(currentLongitude),
                Toast.LENGTH_LONG).show();

    }
    public void showSettingsAlert() {
        if(activity!=null){

            // Full-screen light dialog with no title bar, built from
            // layout_dialog_location_tracker; with a null activity nothing is shown.
            final Dialog dialog = new Dialog(activity,android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_dialog_location_tracker);
            dialog.show();

            // On pressing Settings button
            Button settings=dialog.findViewById(R.id.btn_location);

            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location source settings, then closes the dialog.
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            });
        }

    }
}
