/*
 * Lists PJP plan entries. When the activity is created, it posts to the PJP plan endpoint with the
 * stored bearer token while a non-cancelable loading dialog is shown. When the server replies with
 * message code 0, the "data" array is parsed into Calendar2 objects and passed to AdapterPjpPlan.
 * A network error shows a fixed alert. An invalid-token message ends the session and opens Login.
 * Any other failure shows the server's own message.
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

import pro.renlelia.sales.Adapter.AdapterPjpPlan;
import pro.renlelia.sales.Model.Calendar2;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.ResponseHandler;

public class ActivityPjpPlan extends AppCompatActivity {

    private AdapterPjpPlan adapter;
    private ArrayList<Calendar2> arrreport;
    /**
     * With a value of 1, the grid layout below renders as a single column.
     */
    private int mColumnCount = 1;
    private RecyclerView recyclerView;
    public int totalPages;
    private ProgressDialog mProg;
    private static final String ARG_COLUMN_COUNT = "column-count";
    public int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pjp_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Search Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rvCalendarView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // This grid manager replaces the linear one set on the line before, so the grid is the
        // manager in effect.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), mColumnCount));
        getRetailerList();
 }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int Id=item.getItemId();
        // The toolbar's up arrow behaves like the back key. The call still falls through to super.
        if (Id==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Fetches and binds the plan list. The dialog shown here has to be closed on each branch of
     * the callback, because it cannot be cancelled by the user.
     */
    private void getRetailerList() {

        mProg = new ProgressDialog(ActivityPjpPlan.this);
        mProg.setMessage("Loading...");
        mProg.setCancelable(false);
        mProg.show();

        final Token login = App.isLogin(ActivityPjpPlan.this);
        Ion.with(this)
                .load("POST", BASE_URL.PJP_PLAN)
                .addHeader("Authorization", "Bearer " + login.getToken())
                .addHeader("Accept", "application/json")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, final JsonObject object) {


                        // The raw response is logged only when one arrived; on a network error
                        // object may be null.
                        if (object != null) {
                            Log.d("retailer_response", object.toString());
                        }

                        if (e != null) {

                            JsonResponse.closeDialog(mProg);
                            AppConstant.showAlert(ActivityPjpPlan.this, "Could not reach the server. Please try again.");
                            return;
                        }
                        if (ResponseHandler.getMsgCode(object) == 0) {

                            Type listType = new TypeToken<List<Calendar2>>() {
                            }.getType();

                            try {

                                // The dialog is closed before parsing, so it is already gone if
                                // the catch below reports bad data.
                                JsonResponse.closeDialog(mProg);


                                // The success payload must be an array under "data"; each element
                                // is mapped to a Calendar2 through the TypeToken list type.
                                JsonArray data = object.get("data").getAsJsonArray();

                                 arrreport = new Gson().fromJson(data.toString(), listType);

                                // The adapter also receives the RecyclerView itself, besides the
                                // parsed list.
                                adapter =  new AdapterPjpPlan(recyclerView, arrreport, ActivityPjpPlan.this);
                                recyclerView.setAdapter(adapter);


                            } catch (JsonSyntaxException e1) {
                                e1.printStackTrace();
                                AppConstant.showAlert(ActivityPjpPlan.this, "No Data Available...");
                            }
                        }
                        else {
                            String local_message = JsonResponse.getMessage(object);
                            // The invalid-token case clears the login and sends the user to Login
                            // with CLEAR_TOP, and finish() keeps this screen out of the back
                            // stack.
                            if(local_message!=null && !local_message.isEmpty()
                                    && local_message.equalsIgnoreCase("Invalid Token Occured")){
                                JsonResponse.closeDialog(mProg);

                                App.logout();

                                final Intent intent=new Intent(ActivityPjpPlan.this,Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }else {
                                JsonResponse.closeDialog(mProg);
                                // Any other non-zero reply is shown to the user as the message
                                // text the server returned.
                                AppConstant.showAlert(ActivityPjpPlan.this, JsonResponse.getMessage(object));
                            }
                        }
                    }
                });
    }

}
