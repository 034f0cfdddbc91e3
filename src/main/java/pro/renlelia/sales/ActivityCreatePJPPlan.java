/*
 * Shows one row for each day of the current month so a PJP plan can be created, with the days the
 * server already holds filled in. monthDays builds the empty rows. loadPlan then asks the server,
 * through Retrofit, for the last plan and copies each planned day's distributor and FOS details
 * into the row whose index is its dateID minus one. The list then goes to AdapterPJPPlanList. A
 * failed request still shows the empty month, so the screen is never left without rows. Bottom-tab
 * taps go through MainActivity.openTab.
 */
package pro.renlelia.sales;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.google.android.gms.location.LocationListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pro.renlelia.sales.Adapter.AdapterPJPPlanList;
import pro.renlelia.sales.Interfaces.APIInterface;
import pro.renlelia.sales.Model.GetLastPJPPlanModel;
import pro.renlelia.sales.Model.LastDataModel;
import pro.renlelia.sales.Model.PJPListData;
import pro.renlelia.sales.Utility.APIClient;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The create-PJP tab: one row per day of the current month, the days already planned filled in
 * from the last plan (matched on dateID, the day of the month), each day submitted on its own.
 */
public class ActivityCreatePJPPlan extends AppCompatActivity implements LocationListener {

    private RecyclerView recyclerView;
    private ProgressDialog mProg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pjp_plan);

        recyclerView = findViewById(R.id.rvPJPPlan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.create_pjp);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // openTab returns false, so the Create PJP item stays selected until the new
                // screen replaces this one.
                return MainActivity.openTab(ActivityCreatePJPPlan.this, item.getItemId(), R.id.create_pjp);
            }
        });

        loadPlan();
    }

    /**
     * The dialog cannot be dismissed by the user. Both callbacks close it, so it stays up until
     * the request ends either way.
     */
    private void loadPlan() {
        mProg = new ProgressDialog(this);
        mProg.setMessage("Please wait. . .");
        mProg.setCancelable(false);
        mProg.show();

        APIInterface apiClient = APIClient.getClient().create(APIInterface.class);
        // The request needs a stored session: the token from App.isLogin is sent after the "Bearer
        // " prefix.
        apiClient.getLastPJPPlan("Bearer " + App.isLogin(this).getToken()).enqueue(new Callback<GetLastPJPPlanModel>() {
            @Override
            public void onResponse(Call<GetLastPJPPlanModel> call, Response<GetLastPJPPlanModel> response) {
                JsonResponse.closeDialog(mProg);
                // The rows are built only when the reply arrives, so they cover the month current
                // at that moment.
                List<PJPListData> days = monthDays();
                if (response.body() != null && response.body().getData() != null) {
                    for (LastDataModel planned : response.body().getData()) {
                        // dateID must be a decimal day of the month counted from 1, so day "5"
                        // lands in row 4.
                        int row = Integer.parseInt(planned.getDateID()) - 1;
                        // A day outside the current month is dropped rather than placed. For
                        // example, dateID "31" gives row 30, which a 30-day month (size 30) does
                        // not have.
                        if (row >= 0 && row < days.size()) {
                            // Each of the four texts passes through AppConstant.getValue before it
                            // replaces the empty default in PJPListData.
                            days.get(row).setName(AppConstant.getValue(planned.getDistributor_name()));
                            days.get(row).setLocation(AppConstant.getValue(planned.getDistributor_address()));
                            days.get(row).setNumber(AppConstant.getValue(planned.getDistributor_number()));
                            days.get(row).setFos_name(AppConstant.getValue(planned.getFos_name()));
                        }
                    }
                }
                // Matched and unmatched days go to the adapter in the same list, in date order.
                recyclerView.setAdapter(new AdapterPJPPlanList(days, ActivityCreatePJPPlan.this));
            }

            @Override
            public void onFailure(Call<GetLastPJPPlanModel> call, Throwable t) {
                // After the call is cancelled, the screen falls back to the month with no plan
                // filled in.
                call.cancel();
                JsonResponse.closeDialog(mProg);
                recyclerView.setAdapter(new AdapterPJPPlanList(monthDays(), ActivityCreatePJPPlan.this));
            }
        });
    }

    /** One empty row per day of the current month, with its date and day name. */
    private static List<PJPListData> monthDays() {
        // Locale.US keeps the digits and English day names the same whatever the device language
        // is.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("EEEE", Locale.US);
        Calendar c = Calendar.getInstance();
        // The calendar is moved to day 1 first, so the loop starts on the first of the month.
        // getActualMaximum then gives that month's length: 28, 29, 30 or 31.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<PJPListData> list = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            list.add(new PJPListData(date.format(c.getTime()), day.format(c.getTime())));
            // After the last pass this steps into the next month, but that date is never read.
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    @Override
    public void onLocationChanged(Location location) {

    }
}
