/*
 * Shows a menu screen of card shortcuts and a bottom navigation bar, with the signed-in user's
 * name and mobile number read from stored preferences. Most card taps and navigation items first
 * build a LocationTracker, and they open their target screen only when it reports that a location
 * can be obtained; otherwise they show its settings alert. After the views are wired, inis sets
 * card visibility from the stored role and then calls getUserData. getUserData asks the server for
 * the user record and stores the attendance status in leavestatus, which later hides cards and
 * blocks the add-retailer item. Logout runs through a confirmation dialog and then the logout
 * request, and either ends the session and returns to the Login screen or shows an alert.
 */
package pro.renlelia.sales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Model.User;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.PreferencesManager;
import pro.renlelia.sales.Utility.ResponseHandler;
import pro.renlelia.sales.tracker.LocationTracker;

public class ActivityMore extends AppCompatActivity implements LocationListener{

    /**
     * Shortcut cards, each opening one screen; inis and getUserData toggle their visibility after
     * onCreate binds them.
     */
    CardView FTD_retail_visit_plan_layout,FTD_dist_pri_plan_layout,retaier_layout,dist_calendar_layout,
            month_pjp_plan_layout,change_password_layout,logout_layout, version_layout;

    BottomNavigationView navigation;
    TextView  txt_username,txt_number;
    /**
     * Rebuilt on every guarded tap, so it always holds the tracker from the most recent check.
     */
    public LocationTracker locationTrack;
    /**
     * Attendance status from the user-data response. It stays null until that asynchronous call
     * succeeds, so checks that test for "0" let the user through before then.
     */
    private String leavestatus=null;
    /**
     * Role read from the user-data response; it is stored here and not read elsewhere in this
     * class.
     */
    private String role=null;
    /**
     * Passed to JsonResponse.closeDialog on the logout error paths; nothing in this class assigns
     * it.
     */
    private ProgressDialog mProg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        FTD_retail_visit_plan_layout = findViewById(R.id.FTD_retail_visit_plan_layout);
        FTD_dist_pri_plan_layout =findViewById(R.id.FTD_dist_pri_plan_layout);
        retaier_layout=findViewById(R.id.retaier_layout);
        dist_calendar_layout=findViewById(R.id.dist_calendar_layout);
        month_pjp_plan_layout=findViewById(R.id.month_pjp_plan_layout);
        change_password_layout=findViewById(R.id.change_password_layout);
        logout_layout=findViewById(R.id.logout_layout);
        version_layout=findViewById(R.id.version_layout);


        // Each card below follows the same guard: a fresh LocationTracker, then either the
        // settings alert or the target activity. This activity stays on the back stack, so
        // pressing back returns here.
        FTD_retail_visit_plan_layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                locationTrack = new LocationTracker(ActivityMore.this);
                if (!locationTrack.canGetLocation()) {
                    locationTrack.showSettingsAlert();
                } else {
                    Intent intent = new Intent(ActivityMore.this,ActivityRetailerList.class);
                    startActivity(intent);
                }
            }
        });

        FTD_dist_pri_plan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationTrack = new LocationTracker(ActivityMore.this);

                if (!locationTrack.canGetLocation()) {
                    locationTrack.showSettingsAlert();
                } else {
                    Intent intent = new Intent(ActivityMore.this,ActivityDistributorList.class);
                    startActivity(intent);
                }
            }
        });

        retaier_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationTrack = new LocationTracker(ActivityMore.this);

                if (!locationTrack.canGetLocation()) {
                    locationTrack.showSettingsAlert();
                } else {
                    Intent intent = new Intent(ActivityMore.this,ActivityViewRetailerList.class);
                    startActivity(intent);
                }
            }
        });

        dist_calendar_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                locationTrack = new LocationTracker(ActivityMore.this);

                if (!locationTrack.canGetLocation()) {
                        locationTrack.showSettingsAlert();
                    } else {
                        Intent intent = new Intent(ActivityMore.this,ActivityCalendarList.class);
                        startActivity(intent);
                    }
                }
            });

        month_pjp_plan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationTrack = new LocationTracker(ActivityMore.this);

                if (!locationTrack.canGetLocation()) {
                    locationTrack.showSettingsAlert();
                } else {
                    Intent intent = new Intent(ActivityMore.this,ActivityPjpPlan.class);
                    startActivity(intent);
                }
            }
        });


        change_password_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationTrack = new LocationTracker(ActivityMore.this);

                if (!locationTrack.canGetLocation()) {
                    locationTrack.showSettingsAlert();
                } else {
                    Intent intent = new Intent(ActivityMore.this,ActivityChangePassword.class);
                    startActivity(intent);
                }

            }
        });

        // Logout is the one card without the location guard; it asks for confirmation first.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog();
            }
        });


        txt_username=findViewById(R.id.txt_username);
        txt_number=findViewById(R.id.txt_number);
        navigation=findViewById(R.id.navigation);

        // The current item is selected before the listener is attached, so this selection does not
        // reach the handler below.
        navigation.setSelectedItemId(R.id.more);
        navigation.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Unlike the cards, the navigation targets call finish(), so the new
                        // screen replaces this one instead of stacking on top of it.
                        int id = item.getItemId();

                        if (id==R.id.attandance){

                            locationTrack = new LocationTracker(ActivityMore.this);
                            if (!locationTrack.canGetLocation()) {
                                locationTrack.showSettingsAlert();
                            }else{
                                Intent intent=new Intent(ActivityMore.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }else if (id==R.id.add_retailer){
                            locationTrack = new LocationTracker(ActivityMore.this);
                            if (!locationTrack.canGetLocation()) {
                                locationTrack.showSettingsAlert();
                            }else{

                                // A null status (user data not loaded yet, or no login) does not
                                // block; only the exact string "0" shows the attendance toast.
                                if( leavestatus!= null && leavestatus.equals("0"))
                                {
                                    Toast.makeText(getApplicationContext(),"Please Fill Attendance First", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Intent intent=new Intent(ActivityMore.this, ActivityAddRetailer.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }

                        }else if (id==R.id.create_pjp){
                            locationTrack = new LocationTracker(ActivityMore.this);
                            if (!locationTrack.canGetLocation()) {
                                locationTrack.showSettingsAlert();
                            }else{
                                Intent intent=new Intent(ActivityMore.this,ActivityCreatePJPPlan.class);
                                startActivity(intent);
                                finish();
                            }

                        }

                        // Returning false means the tapped item is not marked as selected, so
                        // "more" stays highlighted whether or not navigation happened.
                        return false;
                    }
                });


        String getUserName=PreferencesManager.getInstance().getValue("user_name");
        String getRegMob=PreferencesManager.getInstance().getValue("reg_mobile");


        // Both stored values must be present; if either is null the text views keep their layout
        // defaults.
        if (getUserName!=null&&getRegMob!=null){

            txt_username.setText(getUserName);
            txt_number.setText(getRegMob);
        }
        inis();
    }

    /**
     * Sets card visibility from the stored role text, then starts the user-data request. If no
     * role is stored, visibility is left as the layout defines it. getUserData can later hide
     * cards again, so it has to run after this step.
     */
    private void inis(){
        String getModVal= PreferencesManager.getInstance().getValue("roleTxt");

        if (getModVal!=null){
        // ZSM users only see the monthly PJP plan and change password options
        if (!getModVal.isEmpty() && getModVal.equalsIgnoreCase("zsm")) {


            navigation.findViewById(R.id.add_retailer).setVisibility(View.GONE);
            FTD_retail_visit_plan_layout.setVisibility(View.GONE);
            FTD_dist_pri_plan_layout.setVisibility(View.GONE);
            retaier_layout.setVisibility(View.GONE);
            dist_calendar_layout.setVisibility(View.GONE);
            month_pjp_plan_layout.setVisibility(View.VISIBLE);
            change_password_layout.setVisibility(View.VISIBLE);
        }else {
            // Every other role gets all cards and the add-retailer item shown again.
            navigation.findViewById(R.id.add_retailer).setVisibility(View.VISIBLE);
            FTD_retail_visit_plan_layout.setVisibility(View.VISIBLE);
            FTD_dist_pri_plan_layout.setVisibility(View.VISIBLE);
            retaier_layout.setVisibility(View.VISIBLE);
            dist_calendar_layout.setVisibility(View.VISIBLE);
            month_pjp_plan_layout.setVisibility(View.VISIBLE);
            change_password_layout.setVisibility(View.VISIBLE);
        }
        }

        getUserData();
    }

    /**
     * Loads the user record with the stored bearer token. It sends nothing when there is no login
     * token. The callback runs after inis has already set visibility, so it can override those
     * choices.
     */
    private void getUserData() {

        final Token login = App.isLogin(this);
        if ( login != null ) {
            Ion.with(this)
                    .load("GET", BASE_URL.USER_DATA)
                    .addHeader("Authorization", "Bearer " + login.getToken())
                    .addHeader("Accept", "application/json")
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject object) {
                            // On a network failure it shows an alert and leaves leavestatus null,
                            // which means later checks do not block.
                            if ( e != null ) {
                                AppConstant.showAlert(ActivityMore.this, "Could not reach the server. Please try again.");
                                return;
                            }
                            // A message code of 0 is treated as success. Any other code goes to
                            // the message check in the else branch.
                            if ( ResponseHandler.getMsgCode(object) == 0 ) {
                                try {

                                    JsonObject data = object.get("data").getAsJsonObject();
                                    User user = new Gson().fromJson(data, User.class);

                                    // The response is expected to carry an "attendance" object
                                    // beside "data"; its "attendance_status" string becomes
                                    // leavestatus.
                                    JsonObject attendance=object.get("attendance").getAsJsonObject();
                                    leavestatus=attendance.get("attendance_status").getAsString();

                                    role=data.get("role").getAsString();

                                    // Status "0" hides all six menu cards, including the monthly
                                    // plan and change password cards that inis shows for every
                                    // role.
                                    if( leavestatus!= null && leavestatus.equals("0"))
                                    {
                                        FTD_retail_visit_plan_layout.setVisibility(View.GONE);
                                        FTD_dist_pri_plan_layout.setVisibility(View.GONE);
                                        retaier_layout.setVisibility(View.GONE);
                                        dist_calendar_layout.setVisibility(View.GONE);
                                        month_pjp_plan_layout.setVisibility(View.GONE);
                                        change_password_layout.setVisibility(View.GONE);

                                        Toast.makeText(getApplicationContext(),"Please Fill Attendance First", Toast.LENGTH_SHORT).show();

                                    }


                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }

                            } else{

                                // Only the message "Invalid Token Occured" (any case) is acted on,
                                // by ending the session. Any other failure message, null or empty,
                                // is ignored with no feedback.
                                String local_message=JsonResponse.getMessage(object);
                                if(local_message!=null){
                                    if(!local_message.isEmpty()){
                                        if(local_message.equalsIgnoreCase("Invalid Token Occured")){
                                            App.logout();
                                            final Intent intent=new Intent(ActivityMore.this,Login.class);
                                            // CLEAR_TOP removes activities above an existing Login
                                            // instance in the task, and finish() removes this one,
                                            // so back does not return to the menu.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }

                            }
                        }
                    });
        }
    }



    /**
     * Opens the logout confirmation dialog. OK starts getLogout; Cancel shows a toast and closes
     * the dialog, leaving the session as it is.
     */
    private void confirmDialog() {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("RenleLia Connect");
            builder.setMessage("" + "Are you sure you want to logout?");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            getLogout();
                        }
                    });
            builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Toast.makeText(getApplicationContext(), "Good Choice. . .",Toast.LENGTH_SHORT).show();
                    dialogInterface.cancel();
                }
            });
            builder.show();

    }

    /**
     * Sends the logout request with the current token using Ion's default method. The local
     * session is cleared only after the server answers with code 0 or with the invalid-token
     * message. A network error leaves the user signed in and shows an alert.
     */
    private void getLogout() {


            final Token login = App.isLogin(ActivityMore.this);
            Ion.with(this)
                    .load(BASE_URL.LOGOUT)
                    .addHeader("Authorization", "Bearer " + login.getToken())
                    .addHeader("Accept", "application/json")
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject responseObject) {

                            if (e != null) {
                                AppConstant.showAlert(ActivityMore.this, "Could not reach the server. Please try again.");
                                return;
                            }

                            if (ResponseHandler.getMsgCode(responseObject) == 0) {

                                try {
                                    // Clears the stored login before opening Login, so the new
                                    // screen starts without a token.
                                    App.logout();

                                    final Intent intent=new Intent(ActivityMore.this,Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();

                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            else {

                                String local_message=JsonResponse.getMessage(responseObject);
                                // An invalid token also ends the local session, since the server
                                // no longer accepts it anyway.
                                if(local_message!=null && !local_message.isEmpty()
                                        && local_message.equalsIgnoreCase("Invalid Token Occured")){
                                    JsonResponse.closeDialog(mProg);

                                    App.logout();

                                    final Intent intent=new Intent(ActivityMore.this,Login.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    JsonResponse.closeDialog(mProg);
                                    AppConstant.showAlert(ActivityMore.this, "No Data Available...2");
                                }
                            }

                        }
                    });

    }

    /**
     * Required by LocationListener; location updates delivered here are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {

    }
}
