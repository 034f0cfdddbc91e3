/*
 * Loads the logged-in user's retailer list once when the screen is created and shows it in a
 * RecyclerView. onCreate sets up the toolbar and the list, then calls getRetailerList, which posts
 * to VIEW_RETAILER_LIST with only the bearer token. The callback maps the top-level data array
 * into ViewRetailer objects and attaches a new adapter. When there is no data array, the reply
 * leads either to a logout on an invalid token or to a No Data alert.
 */
package pro.renlelia.sales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pro.renlelia.sales.Adapter.AdapterViewRetailerList;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Model.ViewRetailer;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;

/**
 * Unlike the search screen, this one has no filter and passes no tap listener to its adapter,
 * which receives only the RecyclerView and the rows.
 */
public class ActivityViewRetailerList extends AppCompatActivity {

    private ImageView img;

    private Button btn_submit;

    private SimpleDateFormat dateFormatter;

    private EditText txt_date;
    private EditText txt_to;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    private String oprt,oprt2,altoprt,altoprt2;

    // ArrayLists for storing data
    private ArrayList<ViewRetailer> arrreport;
    // Initializing Adapter
    private AdapterViewRetailerList adapter;
    // Initializing RecyclerView
    private RecyclerView recyclerView;
    // Total Number of Pages
    public int totalPages;
    /**
     * Kept as a field so the asynchronous callback can close the dialog that getRetailerList
     * opened.
     */
    private ProgressDialog mProg;
    // Column Count
    private int mColumnCount = 1;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private String path;

    // Creating Current Page Variable
    public int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_retailer_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Search Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.rvRetailerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With mColumnCount at 1, this grid, which replaces the linear manager, lays out one
        // retailer per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), mColumnCount));



        // The list is loaded once per creation, so coming back from another screen does not
        // refresh it.
        getRetailerList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts like back because setDisplayHomeAsUpEnabled was set above.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getRetailerList() {

        // The dialog cannot be cancelled, so the screen stays blocked until the callback closes
        // it.
        mProg = new ProgressDialog(this);
        mProg.setMessage("Loading...");
        mProg.setCancelable(false);
        mProg.show();


        // Only the Authorization and Accept headers are sent, and the request has no body
        // parameters.
        Token user = App.isLogin(this);

        Ion.with(this)
                .load("POST",BASE_URL.VIEW_RETAILER_LIST)
                .addHeader("Authorization", "Bearer " + user.getToken())
                .addHeader("Accept","application/json")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A failure reported by Ion arrives in e. The dialog is closed before the
                        // alert so the screen is not left blocked.
                        if(e != null) {
                            JsonResponse.closeDialog(mProg);
                            AppConstant.showAlert(ActivityViewRetailerList.this, "Could not reach the server. Please try again.");
                            return;
                        }
                        // Success is judged by the shape of the reply, not by a message code. A
                        // top-level array such as {"data":[{...},{...}]} yields two rows, and
                        // anything else goes to the error branch.
                        if (result.get("data") != null && result.get("data").isJsonArray()) {

                                Type listType = new TypeToken<List<ViewRetailer>>(){}.getType();

                                try {
                                    JsonResponse.closeDialog(mProg);
                                    JsonArray posts = result.get("data").getAsJsonArray();
                                    // Gson maps each array element to a ViewRetailer, and the new
                                    // list replaces arrreport before a fresh adapter is attached.
                                    arrreport = new Gson().fromJson(posts.toString(), listType);
                                    adapter = new AdapterViewRetailerList(recyclerView, arrreport);
                                    recyclerView.setAdapter(adapter);
                                } catch (JsonSyntaxException ex) {
                                    ex.printStackTrace();
                                    AppConstant.showAlert(ActivityViewRetailerList.this, "No Data Available...");
                                }
                        }
                        else {
                            String message = JsonResponse.getMessage(result);
                            // This exact message, with case ignored, means the token was rejected.
                            // The stored login is cleared, Login is opened with CLEAR_TOP, and
                            // this screen finishes.
                            if (message != null && !message.isEmpty() && message.equalsIgnoreCase("Invalid Token Occured")) {
                                JsonResponse.closeDialog(mProg);
                                App.logout();
                                Intent intent = new Intent(ActivityViewRetailerList.this, Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                return;
                            }

                            // Any other reply without a data array shows a fixed No Data alert
                            // instead of the server's message.
                            JsonResponse.closeDialog(mProg);
                            AppConstant.showAlert(ActivityViewRetailerList.this, "No Data Available...");
                        }
                    }
                });
    }
}
