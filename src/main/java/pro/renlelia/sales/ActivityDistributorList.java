/*
 * Lists the user's distributors with their MTD figures and saves a location or FTD primary plan
 * edited in a row. getDistributorList sends an authenticated Ion POST, reads the reply's "data"
 * array into DistributorList objects with Gson, and gives them to AdapterDistributorList together
 * with mListener. When a row's dialog is confirmed, the adapter calls mListener. It posts the
 * row's id, location and plan, then shows the server's message. Both requests share the mProg
 * field: each one creates a new dialog, which its own callback closes.
 */
package pro.renlelia.sales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

import pro.renlelia.sales.Adapter.AdapterDistributorList;
import pro.renlelia.sales.Interfaces.OnDistributorListener;
import pro.renlelia.sales.Model.DistributorList;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.ResponseHandler;

/**
 * FTD distributor primary plan: the user's distributors with their MTD figures; a location or
 * FTD plan edited in a row's dialog is saved at once.
 */
public class ActivityDistributorList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressDialog mProg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("FTD Distributor Primary Plan");
        // getSupportActionBar is not null here because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rvDistributorList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getDistributorList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDistributorList() {
        mProg = new ProgressDialog(this);
        mProg.setMessage("Loading...");
        mProg.setCancelable(false);
        mProg.show();

        // A stored session is needed, since its token is read straight away for the Authorization
        // header.
        final Token login = App.isLogin(this);
        Ion.with(this)
                .load("POST", BASE_URL.DIST_MY_LOCATION)
                .addHeader("Authorization", "Bearer " + login.getToken())
                .addHeader("Accept", "application/json")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The dialog is closed before any check, so it also goes away on a network
                        // error or an error reply.
                        JsonResponse.closeDialog(mProg);
                        // On an exception nothing is shown. When ResponseHandler.handleError
                        // returns true, the reply counts as an error and the list is left unset.
                        if (e != null || ResponseHandler.handleError(ActivityDistributorList.this, result)) {
                            return;
                        }
                        // The TypeToken keeps the element type DistributorList, which a plain List
                        // class would lose at runtime.
                        List<DistributorList> list = new Gson().fromJson(result.get("data"),
                                new TypeToken<List<DistributorList>>() {}.getType());
                        // The adapter gets the listener, so saves made from its rows come back to
                        // mListener below.
                        recyclerView.setAdapter(new AdapterDistributorList(recyclerView, list, mListener, ActivityDistributorList.this));
                    }
                });
    }

    /** Saves the edited row: the adapter hands on its location and FTD primary plan. */
    private OnDistributorListener mListener = new OnDistributorListener() {
        @Override
        public void onDistributorItem(DistributorList item, String location, String ftdPrimaryPlan) {
            // Creating a new dialog overwrites mProg, so the callback below closes this dialog and
            // not the one from the list load.
            mProg = new ProgressDialog(ActivityDistributorList.this);
            mProg.setMessage("Upload Data. . .");
            mProg.setCancelable(false);
            mProg.show();

            final Token login = App.isLogin(ActivityDistributorList.this);
            // Sends three form fields: the row's id, the edited distributor_location and the
            // ftd_primary_plan text.
            Ion.with(ActivityDistributorList.this)
                    .load("POST", BASE_URL.DIST_PLAN)
                    .addHeader("Authorization", "Bearer " + login.getToken())
                    .addHeader("Accept", "application/json")
                    .setBodyParameter("id", item.getId())
                    .setBodyParameter("distributor_location", location)
                    .setBodyParameter("ftd_primary_plan", ftdPrimaryPlan)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            JsonResponse.closeDialog(mProg);
                            if (e != null || ResponseHandler.handleError(ActivityDistributorList.this, result)) {
                                return;
                            }
                            // Only the server's message is shown on success; the list is not
                            // reloaded.
                            AppConstant.showAlert(ActivityDistributorList.this, JsonResponse.getMessage(result));
                        }
                    });
        }
    };
}
