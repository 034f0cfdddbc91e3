/*
 * Lets the user pick a from date, a to date and a visit status, sends them with the saved bearer
 * token to the server, and lists the outlets it returns in a RecyclerView. onCreate wires the
 * spinner, the two date fields and the submit button, and setDateTimeField fills both dates with
 * today and builds the pickers that onClick opens. getRetailerList runs from the submit button and
 * from onResume. Its callback stores the rows in arrreport, which the toolbar search then filters
 * by retailer name without a new request. Tapping a row opens the detail screen through mListener,
 * and an invalid-token reply logs the user out and returns to Login.
 */
package pro.renlelia.sales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pro.renlelia.sales.Adapter.AdapterRetailerList;
import pro.renlelia.sales.Adapter.CustomAdapter2;
import pro.renlelia.sales.Interfaces.OnReportListener;
import pro.renlelia.sales.Model.RetailerList;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.BASE_URL;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.ResponseHandler;

/**
 * The activity is itself the click listener for the two date fields and the selection listener for
 * the spinner, so those events arrive at onClick and onItemSelected below.
 */
public class ActivityRetailerList extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private ImageView img;

    private Button btn_submit;

    /**
     * One formatter is shared by the prefill and both pickers, so every date shown and sent uses
     * the yyyy-MM-dd pattern.
     */
    private SimpleDateFormat dateFormatter;

    private EditText txt_date;
    private EditText txt_to;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    /**
     * oprt carries the visit_status value put in the request body, and altoprt keeps the label
     * last picked in the spinner.
     */
    private String oprt,oprt2,altoprt,altoprt2;

    // ArrayLists for storing data
    private ArrayList<RetailerList> arrreport;
    // Initializing Adapter
    private AdapterRetailerList adapter;
    // Initializing RecyclerView
    private RecyclerView recyclerView;
    // Total Number of Pages
    public int totalPages;
    /**
     * Kept as a field so the asynchronous callback can close the same dialog that getRetailerList
     * opened.
     */
    private ProgressDialog mProg;
    // Column Count
    private int mColumnCount = 1;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private String path;

    // Creating Current Page Variable
    public int currentPage = 1;

    /**
     * onItemSelected indexes this array by the spinner position, so its order must match the
     * adapter built from it in onCreate.
     */
    String[] visitStatusNames = {"Visits", "Not Visits"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_retailer_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Search Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Spinner spin = findViewById(R.id.simpleSpinner);
        spin.setOnItemSelectedListener(this);
        //Creating the adapter instance having the visit status list
        CustomAdapter2 aa = new CustomAdapter2(getApplicationContext(),visitStatusNames);
        //Setting the adapter data on the Spinner
        spin.setAdapter(aa);

        // Locale.US keeps the digits and separators of from_date and to_date in this pattern
        // whatever the device language is.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        txt_date = findViewById(R.id.txt_date);
        // TYPE_NULL keeps the soft keyboard from opening, so a date can only be changed through
        // the picker dialogs that onClick shows.
        txt_date.setInputType(InputType.TYPE_NULL);
        txt_date.requestFocus();

        txt_to = findViewById(R.id.txt_date2);
        txt_to.setInputType(InputType.TYPE_NULL);

        // This must run after both fields are looked up, because it registers click listeners on
        // them and writes today's date into them.
        setDateTimeField();


        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields start filled, so this check only stops the request if a field has
                // somehow been emptied.
                if (txt_date.getText().toString().equals("") || txt_to.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please check all the field", Toast.LENGTH_LONG).show();
                } else {
                    getRetailerList();
                }

            }
        });
        // With mColumnCount at 1, the grid layout that is set last shows one retailer per row.
        recyclerView = findViewById(R.id.rvAccountreport);
        // Calling Layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Setting the layout as GridLayout with mColumnCount columns
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), mColumnCount));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 gives the label Visits, which sends "2", and position 1 gives Not Visits,
        // which sends "1". The label itself is kept in altoprt.
        String category = visitStatusNames[position].toString();
        altoprt = category.toString();
        // check category selection
        if(category.toString()=="Visits"){
            oprt="2";
        }
        if(category.toString()=="Not Visits"){
            oprt="1";
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void setDateTimeField() {
        txt_date.setOnClickListener(this);
        txt_to.setOnClickListener(this);

        // A single Calendar snapshot fills both fields and sets the starting day of both pickers,
        // so each dialog opens on today.
        Calendar newCalendar = Calendar.getInstance();
        txt_date.setText(dateFormatter.format(newCalendar.getTime()));
        txt_to.setText(dateFormatter.format(newCalendar.getTime()));
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months and the picker's monthOfYear are both zero-based, so the values
                // pass straight through. The time of day stays at now, but the formatter drops it.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_date.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Built the same way as the from picker, but it writes into txt_to.
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_to.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts like back because setDisplayHomeAsUpEnabled was turned on in
        // onCreate.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_view_menu_item, menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        // MenuItemCompat fetches the support SearchView that the inflated menu item holds as its
        // action view.
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because filtering already happens on every
                // text change.
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // nothing loaded yet to filter
                if (arrreport == null) {
                    return true;
                }
                // This is a case-insensitive substring match on retailer name across the full
                // arrreport. For example, typing "mart" keeps "City Mart" and "Smartline", and
                // clearing the text matches every row again. arrreport itself is never narrowed,
                // so each query starts from all loaded rows.
                String finalText = newText.toLowerCase();
                List<RetailerList> newList = new ArrayList<>();
                for (int i = 0; i < arrreport.size(); i++) {
                    final String retailer_name = arrreport.get(i).getRetailer_name().toLowerCase();
                    if (retailer_name.contains(finalText)) {
                        newList.add(arrreport.get(i));
                    }
                }
                // A new adapter is built on each keystroke with the same mListener, so tapping a
                // filtered row still opens its detail screen.
                adapter = new AdapterRetailerList(recyclerView, newList,mListener);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();  // data set changed
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void getRetailerList() {

        // Any dialog left from an earlier call is closed first, because this runs from both
        // onResume and the submit button and dialogs could otherwise stack.
        JsonResponse.closeDialog(mProg);
        mProg = new ProgressDialog(this);
        mProg.setMessage("Loading...");
        // The dialog cannot be cancelled, so the screen stays blocked until the callback closes
        // it.
        mProg.setCancelable(false);
        mProg.show();


        // The token from App.isLogin becomes the bearer header, and the body carries both date
        // strings and oprt.
        Token user = App.isLogin(this);

        Ion.with(this)
                .load("POST",BASE_URL.MY_LOCATION)
                .addHeader("Authorization", "Bearer " + user.getToken())
                .addHeader("Accept","application/json")
                .setBodyParameter("from_date",txt_date.getText().toString())
                .setBodyParameter("to_date",txt_to.getText().toString())
                .setBodyParameter("visit_status",oprt)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if(result != null) {
                            Log.d("retailer_response", result.toString());
                        }
                        // A failure reported by Ion arrives in e. The dialog is closed before the
                        // alert so the screen is not left blocked.
                        if(e != null) {
                            JsonResponse.closeDialog(mProg);
                            AppConstant.showAlert(ActivityRetailerList.this, "Could not reach the server. Please try again.");
                            return;
                        }
                        // Outlets are shown only when the message code is 0 and show_outlet is
                        // "show". Any other reply falls through to the message branch.
                        int code = ResponseHandler.getMsgCode(result);

                        if (code == 0 && result.get("show_outlet").getAsString().equals("show")) {

                                Type listType = new TypeToken<List<RetailerList>>(){}.getType();

                                try {
                                    JsonResponse.closeDialog(mProg);
                                    // The rows sit at outlets.data, as in
                                    // {"outlets":{"data":[...]}}. Gson maps each element to a
                                    // RetailerList, and the new list replaces arrreport for the
                                    // search filter.
                                    JsonArray posts = result.get("outlets").getAsJsonObject().get("data").getAsJsonArray();
                                    arrreport = new Gson().fromJson(posts.toString(), listType);

                                    adapter = new AdapterRetailerList(recyclerView, arrreport,mListener);
                                    recyclerView.setAdapter(adapter);
                                } catch (JsonSyntaxException ex) {
                                    ex.printStackTrace();
                                    AppConstant.showAlert(ActivityRetailerList.this, "No Data Available...");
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
                                Intent intent = new Intent(ActivityRetailerList.this, Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                return;
                            }

                            JsonResponse.closeDialog(mProg);
                            // Any other failure shows the server's message text as it came back.
                            AppConstant.showAlert(ActivityRetailerList.this, JsonResponse.getMessage(result));

                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Comparing by identity is enough because only these two views have this activity as their
        // click listener.
        if(view == txt_date) {
            fromDatePickerDialog.show();
        } else if(view == txt_to) {
            toDatePickerDialog.show();
        }
    }

    /**
     * Every adapter gets this listener, whether it is built from the full list or from a search
     * result.
     */
    private OnReportListener mListener = new OnReportListener() {
        @Override
        public void onReportItem(RetailerList item) {
            Intent intent = new Intent(ActivityRetailerList.this, ActivityRetailerDetail.class);

            // These keys, id, name and status, carry the tapped row to ActivityRetailerDetail, so
            // that screen must read the same keys.
            intent.putExtra("id", item.getId());
            intent.putExtra("name", item.getRetailer_name());
            intent.putExtra("status", item.getStatus());
            startActivity(intent);
        }

        @Override
        public void onWatsapp(RetailerList item, int i) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads each time the screen returns to the foreground, including the first
        // start after onCreate. It uses whatever dates and status are set at that moment.
        getRetailerList();
    }
}
