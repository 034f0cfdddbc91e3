/*
 * Collects a new retailer's details from a form and posts them, with the device's coordinates, to
 * the retailer-save endpoint, but only when location is available. Latitude and longitude are
 * shared fields. On submit they are first taken from a new LocationTracker. getLocation then
 * registers GPS updates, and its callback overwrites the fields for later submits. The Ion upload
 * runs asynchronously. Its callback finishes the screen on success, sends the user to Login when
 * the server reports an invalid token, or else shows the server's message. The bottom navigation
 * leaves for another screen only when location can be obtained.
 */
package pro.renlelia.sales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.ResponseHandler;
import pro.renlelia.sales.tracker.LocationTracker;

/**
 * The single onLocationChanged(Location) below satisfies both the platform and the Play services
 * listener interfaces, since both declare that same signature.
 */
public class ActivityAddRetailer extends AppCompatActivity implements LocationListener, com.google.android.gms.location.LocationListener {

    private TextView tvLastMonthRecharge, tvLastMonthDMT;
    /**
     * Form inputs: the submit check needs only nine of them non-empty (both targets, daily
     * recharge, daily D2H, address, city, state, pincode and WhatsApp), so shop name, retailer
     * name, retailer number, LAPU balance and remark may be posted as empty strings.
     */
    private EditText etShopName, etRetailerName, etDailyD2HRecharge,
            etDailyRecharge, etDMTAchievement, etRechargeAchievement, etDMTTarget, etRechargeTarget,
            etLapuBalance, etRetailerWhatsapp, etRetailerAddress, etRetailerCity,
            etRetailerState, etRetailerRemark, etRetailerPincode, etRetailerNumber;

    private EditText etFileName;

    private String name, id;

    private Button btnSubmit;
    private Button btnSelect;

    /**
     * Upload progress dialog; it is shown non-cancellable, so each branch of the upload callback
     * closes it before alerting or navigating away.
     */
    private ProgressDialog mProg;


    /**
     * Assigned only inside getLocation, so it stays null until the first submit that passes the
     * checks; onDestroy tests for null before removing updates.
     */
    public LocationManager mLocationManager;
    /**
     * Replaced with a new tracker on every submit and every bottom-navigation tap, so each
     * availability check works on its own instance.
     */
    public LocationTracker locationTrack;
    /**
     * Coordinates posted as lat and lng; they start at 0.0 and are written both from the tracker
     * on submit and by onLocationChanged.
     */
    double longitude, latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_retailer);

        getIntent();

        locationTrack = new LocationTracker(this);

        tvLastMonthRecharge = findViewById(R.id.tvLastMonthRecharge);
        tvLastMonthDMT = findViewById(R.id.tvLastMonthDMT);

        etShopName = findViewById(R.id.etShopName);
        etRetailerName = findViewById(R.id.etRetailerName);
        etRechargeTarget = findViewById(R.id.etRechargeTarget);
        etDMTTarget = findViewById(R.id.etDMTTarget);
        etDailyRecharge = findViewById(R.id.etDailyRecharge);
        etDailyD2HRecharge = findViewById(R.id.etDailyD2HRecharge);
        etLapuBalance = findViewById(R.id.etLapuBalance);
        etRetailerWhatsapp = findViewById(R.id.etRetailerWhatsapp);
        etRetailerAddress = findViewById(R.id.etRetailerAddress);
        etRetailerCity = findViewById(R.id.etRetailerCity);
        etRetailerState = findViewById(R.id.etRetailerState);
        etRetailerRemark = findViewById(R.id.etRetailerRemark);
        etRetailerPincode = findViewById(R.id.etRetailerPincode);
        etRetailerNumber = findViewById(R.id.etRetailerNumber);
        etFileName = findViewById(R.id.etFileName);

        etRechargeAchievement = findViewById(R.id.etRechargeAchievement);
        etDMTAchievement = findViewById(R.id.etDMTAchievement);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSelect = findViewById(R.id.btnSelect);


        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is compared to the empty string without trimming, so a field holding only
                // spaces passes this check.
                if (!etRechargeTarget.getText().toString().equals("") &&
                        !etDMTTarget.getText().toString().equals("") &&
                        !etDailyD2HRecharge.getText().toString().equals("") &&
                        !etDMTTarget.getText().toString().equals("") &&
                        !etRetailerAddress.getText().toString().equals("") &&
                        !etRetailerCity.getText().toString().equals("") &&
                        !etRetailerState.getText().toString().equals("") &&
                        !etRetailerPincode.getText().toString().equals("") &&
                        !etRetailerWhatsapp.getText().toString().equals("") &&
                        !etDailyRecharge.getText().toString().equals("")) {
                    locationTrack = new LocationTracker(ActivityAddRetailer.this);

                    // When location is unavailable, the tracker's settings alert is shown and
                    // nothing is uploaded.
                    if (locationTrack.canGetLocation()) {

                        if (locationTrack.canGetLocation()) {
                            // UploadData runs right after this, so it posts the tracker's values;
                            // GPS fixes requested by getLocation arrive later and only affect a
                            // later submit.
                            longitude = locationTrack.getLongitude();
                            latitude = locationTrack.getLatitude();

                        }


                        // Registers this activity for GPS updates; every valid submit calls this
                        // again.
                        getLocation();
                        UploadData();


                    } else {
                        locationTrack.showSettingsAlert();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check all the field", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Each destination opens only when location can be obtained, and this screen then
        // finishes, so back does not return to it.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.add_retailer);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.attandance:
                        locationTrack = new LocationTracker(ActivityAddRetailer.this);

                        if (locationTrack.canGetLocation()) {


                            Intent intent = new Intent(ActivityAddRetailer.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            locationTrack.showSettingsAlert();
                        }
                        break;

                    case R.id.create_pjp:
                        locationTrack = new LocationTracker(ActivityAddRetailer.this);

                        if (locationTrack.canGetLocation()) {


                            Intent intent = new Intent(ActivityAddRetailer.this, ActivityCreatePJPPlan.class);
                            startActivity(intent);
                            finish();
                        } else {
                            locationTrack.showSettingsAlert();
                        }
                        break;

                    case R.id.more:
                        locationTrack = new LocationTracker(ActivityAddRetailer.this);

                        if (locationTrack.canGetLocation()) {


                            Intent intent = new Intent(ActivityAddRetailer.this, ActivityMore.class);
                            startActivity(intent);
                            finish();
                        } else {
                            locationTrack.showSettingsAlert();
                        }
                        break;


                }
                // Returning false leaves the tapped item unselected, so add_retailer stays
                // highlighted when location is unavailable and the user stays here.
                return false;
            }


        });

    }

    /**
     * Asks the GPS provider for updates at most every 5000 ms or every 5 m moved, delivered to
     * onLocationChanged. Without location permission the SecurityException is caught and printed,
     * and the fields keep the tracker's values.
     */
    void getLocation() {
        try {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the updates that getLocation requested
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwrites the shared coordinates; an upload already sent keeps its own values, so only
        // a later submit posts these.
        longitude = location.getLongitude();
        latitude = location.getLatitude();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the form fields as body parameters with the bearer token from the saved login; the
     * dialog shown here stays up until the callback closes it.
     */
    private void UploadData() {
        mProg = new ProgressDialog(ActivityAddRetailer.this);
        mProg.setMessage("Upload Data. . .");
        mProg.setCancelable(false);
        mProg.show();

        final Token t = App.isLogin(this);

        App.isExist();

        // Coordinates go through String.valueOf, so with no recorded fix the server receives "0.0"
        // for both lat and lng.
        Ion.with(ActivityAddRetailer.this).load("POST", BASE_URL.SAVE_RETAILER)
                .addHeader("Authorization", "Bearer " + t.getToken())
                .addHeader("Accept", "application/json")
                .setBodyParameter("recharge_target", etRechargeTarget.getText().toString())
                .setBodyParameter("dmt_target", etDMTTarget.getText().toString())
                .setBodyParameter("asm_reply", etRetailerRemark.getText().toString())
                .setBodyParameter("daily_recharge", etDailyRecharge.getText().toString())
                .setBodyParameter("daily_dto_h", etDailyD2HRecharge.getText().toString())
                .setBodyParameter("retailer_address", etRetailerAddress.getText().toString())
                .setBodyParameter("retailer_area", etRetailerCity.getText().toString())
                .setBodyParameter("retailer_state", etRetailerState.getText().toString())
                .setBodyParameter("retailer_pincode", etRetailerPincode.getText().toString())
                .setBodyParameter("current_lapu_balance", etLapuBalance.getText().toString())
                .setBodyParameter("whatsapp_number", etRetailerWhatsapp.getText().toString())
                .setBodyParameter("shop_name", etShopName.getText().toString())
                .setBodyParameter("retailer_name", etRetailerName.getText().toString())
                .setBodyParameter("retailer_number", etRetailerNumber.getText().toString())
                .setBodyParameter("lat", String.valueOf(latitude))
                .setBodyParameter("lng", String.valueOf(longitude)).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A transport or parse error leaves no usable result, so the callback alerts and
                // stops before reading it.
                if (e != null) {
                    JsonResponse.closeDialog(mProg);
                    AppConstant.showAlert(ActivityAddRetailer.this, "Could not reach the server. Please try again.");
                    return;
                }

                // Code 0 from ResponseHandler is treated as success; any other code goes to the
                // error branch.
                int responseCode = ResponseHandler.getMsgCode(result);
                if (responseCode == 0) {
                    try {
                        JsonResponse.closeDialog(mProg);
                        // The alert's button finishes this activity and returns to the screen
                        // below it.
                        JsonResponse.showAlert(ActivityAddRetailer.this, JsonResponse.getMessage(result), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                    } catch (JsonSyntaxException r) {
                        r.printStackTrace();
                    }
                } else {
                    String msg = JsonResponse.getMessage(result);
                    // Compared ignoring case; only this exact server message triggers the logout,
                    // and any other message is shown as is.
                    if (msg != null && !msg.isEmpty() && msg.equalsIgnoreCase("Invalid Token Occured")) {
                        // Session expired: log out and go back to the login screen
                        JsonResponse.closeDialog(mProg);
                        App.logout();

                        Intent intent = new Intent(ActivityAddRetailer.this, Login.class);
                        // CLEAR_TOP removes activities above an existing Login instance in the
                        // task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {
                        JsonResponse.closeDialog(mProg);
                        AppConstant.showAlert(ActivityAddRetailer.this, JsonResponse.getMessage(result));
                    }
                }
            }

        });
    }
}
