/*
 * The attendance tab lets the user mark today as Present or Leave with a remark, and lists the
 * user's past attendance. onCreate wires the submit button and the bottom navigation, then loads
 * the list. sendAttendance posts the choice and, once it is accepted, clears the remark and calls
 * getAttendanceList again, so the list shows the new entry. The static openTab is shared by the
 * tab screens: it maps a bottom-bar item to its activity and switches only when a location can be
 * had. Both requests send the stored session's token, so a session must exist.
 */
package pro.renlelia.sales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import pro.renlelia.sales.Adapter.AdapterAttandanceList;
import pro.renlelia.sales.Model.GetAttandance;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.ResponseHandler;
import pro.renlelia.sales.tracker.LocationTracker;

/**
 * The attendance tab: today's attendance (Present or Leave, with a remark) and the list of the
 * user's attendance.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {

    private RecyclerView recyclerView;
    private RadioButton rbLeave;
    private EditText etRemarks;
    private ProgressDialog mProg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        rbLeave = findViewById(R.id.rbLeave);
        etRemarks = findViewById(R.id.etRemarks);
        recyclerView = findViewById(R.id.rvAttandance);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btnSubmitAttendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAttendance();
            }
        });

        final BottomNavigationView navigation = findViewById(R.id.navigation);
        // The current tab is selected before the listener is attached, so this call does not
        // trigger a switch.
        navigation.setSelectedItemId(R.id.attandance);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return openTab(MainActivity.this, item.getItemId(), R.id.attandance);
            }
        });

        getAttendanceList();
    }

    /**
     * Opens the screen of a bottom tab other than the current one, once a location can be had,
     * and closes the current tab. Returns false so the current tab stays selected meanwhile.
     */
    static boolean openTab(Activity activity, int itemId, int currentId) {
        // Four items map to screens. Any other id gives null, and the tap does nothing.
        Class<?> screen = itemId == R.id.attandance ? MainActivity.class
                : itemId == R.id.add_retailer ? ActivityAddRetailer.class
                : itemId == R.id.create_pjp ? ActivityCreatePJPPlan.class
                : itemId == R.id.more ? ActivityMore.class : null;
        // A tap on the tab already shown does nothing.
        if (screen != null && itemId != currentId) {
            LocationTracker locationTrack = new LocationTracker(activity);
            // Without an available location, the settings alert is shown and the user stays on the
            // current tab.
            if (!locationTrack.canGetLocation()) {
                locationTrack.showSettingsAlert();
            } else {
                activity.startActivity(new Intent(activity, screen));
                // The old tab is finished, so tabs replace each other and do not pile up on the
                // back stack.
                activity.finish();
            }
        }
        // Returning false keeps the old item selected. The new screen selects its own item in its
        // onCreate.
        return false;
    }

    /**
     * This load shows no progress dialog. On an error, or when handleError takes the reply, the
     * old list stays in place.
     */
    private void getAttendanceList() {
        final Token login = App.isLogin(this);
        Ion.with(this)
                .load("POST", BASE_URL.ATTANDANCE_LIST)
                .addHeader("Authorization", "Bearer " + login.getToken())
                .addHeader("Accept", "application/json")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null || ResponseHandler.handleError(MainActivity.this, result)) {
                            return;
                        }
                        // The "data" array is read as GetAttandance objects; the TypeToken keeps
                        // the element type.
                        List<GetAttandance> list = new Gson().fromJson(result.get("data"),
                                new TypeToken<List<GetAttandance>>() {}.getType());
                        recyclerView.setAdapter(new AdapterAttandanceList(recyclerView, list));
                    }
                });
    }

    /**
     * The progress dialog is closed in the callback whatever the outcome.
     */
    private void sendAttendance() {
        mProg = new ProgressDialog(this);
        mProg.setMessage("Please wait. . .");
        mProg.setCancelable(false);
        mProg.show();

        final Token login = App.isLogin(this);
        // attendance_type is "Leave" only when the Leave button is checked; otherwise it is
        // "Present". The remark is sent as typed and may be empty.
        Ion.with(this)
                .load("POST", BASE_URL.USER_ATTANDANCE)
                .addHeader("Authorization", "Bearer " + login.getToken())
                .addHeader("Accept", "application/json")
                .setBodyParameter("attendance_type", rbLeave.isChecked() ? "Leave" : "Present")
                .setBodyParameter("remarks", etRemarks.getText().toString())
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        JsonResponse.closeDialog(mProg);
                        if (e != null || ResponseHandler.handleError(MainActivity.this, result)) {
                            return;
                        }
                        // The remark is cleared only after the server accepts the entry, so a
                        // failed submit keeps what was typed.
                        etRemarks.setText("");
                        AppConstant.showAlert(MainActivity.this, JsonResponse.getMessage(result));
                        // The list is reloaded, so the entry just sent shows up.
                        getAttendanceList();
                    }
                });
    }

    @Override
    public void onLocationChanged(Location location) {

    }
}
