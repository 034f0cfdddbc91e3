/*
 * Fetches a calendar report list once, when the screen is created, and shows it in a one-column
 * grid. The POST carries only the saved bearer token. On success, the response's data array is
 * parsed with Gson into Calendar items and handed to a new AdapterCalendarList, together with a
 * listener whose callback is empty. Failures either send the user to Login for an invalid token or
 * show an alert. Each branch closes the loading dialog first.
 */
package pro.renlelia.sales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pro.renlelia.sales.Adapter.AdapterCalendarList;
import pro.renlelia.sales.Interfaces.OnCalendarListener;
import pro.renlelia.sales.Model.Calendar;
import pro.renlelia.sales.Model.Data;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.ResponseHandler;

public class ActivityCalendarList extends AppCompatActivity {
    private ProgressDialog mProg;

    private ArrayList<Calendar> arrreport;
    private RecyclerView recyclerView;
    private AdapterCalendarList adapter;

    public int currentPage = 1;
    public int totalPages;

    /**
     * One column, so the grid lays items out like a vertical list.
     */
    private int mColumnCount = 1;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private ArrayList<Data> arrydata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_caledar_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.setTitle("Search Report");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rvCalendarView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityCalendarList.this);
        recyclerView.setLayoutManager(layoutManager);
        // This replaces the LinearLayoutManager set just above; the grid with mColumnCount columns
        // is the one in effect.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), mColumnCount));


        // Called only from onCreate, so the list is not reloaded when the screen resumes.
        getRetailerList();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Passed to the adapter; its callback has no body, so anything the adapter reports through it
     * is ignored.
     */
    private OnCalendarListener mListener = new OnCalendarListener() {
        @Override
        public void onCalendarItem(Calendar item) {

        }
    };

    private void getRetailerList() {

        mProg = new ProgressDialog(ActivityCalendarList.this);
        mProg.setMessage("Loading...");
        mProg.setCancelable(false);
        mProg.show();

        final Token t = App.isLogin(this);


        Ion.with(ActivityCalendarList.this).load("POST", BASE_URL.CALENDAR_LIST)
                .addHeader("Authorization", "Bearer " + t.getToken())
                .addHeader("Accept", "application/json")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The raw response is logged only when present, since result can be null
                        // on failures.
                        if (result != null) {

                            Log.d("retailer_response", result.toString());
                        }
                        if (e != null) {
                            JsonResponse.closeDialog(mProg);
                            AppConstant.showAlert(ActivityCalendarList.this, "Could not reach the server. Please try again.");
                            return;
                        }

                        // Code 0 is success, and the list is then read from the data field.
                        int responseCode = ResponseHandler.getMsgCode(result);
                        if (responseCode == 0) {
                            // The TypeToken keeps the generic List<Calendar> type, so Gson builds
                            // Calendar objects rather than untyped maps.
                            Type retailerlisttype = new TypeToken<List<Calendar>>() {
                            }.getType();
                            try {
                                JsonResponse.closeDialog(mProg);
                                JsonArray ar = result.get("data").getAsJsonArray();
                                // Malformed items make Gson throw JsonSyntaxException, which ends
                                // in the No Data alert with the dialog already closed.
                                arrreport = new Gson().fromJson(ar.toString(), retailerlisttype);

                                // A new adapter is built on each successful load instead of
                                // updating an earlier one.
                                adapter = new AdapterCalendarList(recyclerView, arrreport, mListener, ActivityCalendarList.this);
                                recyclerView.setAdapter(adapter);


                            } catch (JsonSyntaxException r) {
                                r.printStackTrace();
                                AppConstant.showAlert(ActivityCalendarList.this, "No Data Available...");
                            }
                        } else {
                            String msg = JsonResponse.getMessage(result);
                            // Only this server message, in any letter case, is taken to mean the
                            // session is invalid.
                            if (msg != null && !msg.isEmpty() && msg.equalsIgnoreCase("Invalid Token Occured")) {
                                // Session expired: log out and go back to the login screen
                                JsonResponse.closeDialog(mProg);
                                App.logout();

                                Intent intent = new Intent(ActivityCalendarList.this, Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            } else {
                                JsonResponse.closeDialog(mProg);
                                AppConstant.showAlert(ActivityCalendarList.this, JsonResponse.getMessage(result));
                            }
                        }


                    }

                });
    }
}
