/*
 * Shows the planned visits for one day of the monthly PJP. The day and month come from the
 * launching intent's extras, and together they form the toolbar title. Each time the screen
 * resumes, it requests the monthly plan through Retrofit, finds the day entry whose label matches
 * the requested day, and binds that entry's visits to the RecyclerView.
 */
package pro.renlelia.sales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pro.renlelia.sales.Adapter.AdapterPJPMoreDataView;
import pro.renlelia.sales.Interfaces.APIInterface;
import pro.renlelia.sales.Model.PJPMoreResponseModel1;
import pro.renlelia.sales.Model.PJPMoreResponseModel2;
import pro.renlelia.sales.Model.PJPMoreResponseModel3;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.Utility.APIClient;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.JsonResponse;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityPJPMoreDataView extends AppCompatActivity {

    RecyclerView rvPJPMoreView;
    APIInterface apiClient;
    private ProgressDialog mProg;
    /**
     * Day entries from the monthly response; mylist1 holds the visits of the matched day that are
     * bound to the list.
     */
    List<PJPMoreResponseModel2> mylist = new ArrayList<>();
    List<PJPMoreResponseModel3> mylist1 = new ArrayList<>();
    String getDate = "",getMonth = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjp_more_data_view);

        // getExtras() is null when the intent carries no extras, so the launcher must supply them.
        // A missing "date" or "month" key only skips the title.
        getDate = getIntent().getExtras().getString("date");
        getMonth = getIntent().getExtras().getString("month");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getDate != null && getMonth != null){
            getSupportActionBar().setTitle(getDate + " " + getMonth);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        rvPJPMoreView = findViewById(R.id.rvPJPMoreView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on resume refetches the plan every time the user comes back to this screen, and
        // shows a new progress dialog each time.
        loadData();
    }


    private void loadData() {

        // Not cancelable, so the user cannot dismiss it; it is closed in both callback paths.
        mProg = new ProgressDialog(ActivityPJPMoreDataView.this);
        mProg.setMessage("Please wait. . .");
        mProg.setCancelable(false);
        mProg.show();


        apiClient = APIClient.getClient().create(APIInterface.class);

        final Token login = App.isLogin(ActivityPJPMoreDataView.this);


        Call<PJPMoreResponseModel1> call = apiClient.getMonthlyPJP("Bearer " + login.getToken());

        call.enqueue(new retrofit2.Callback<PJPMoreResponseModel1>() {
            @Override
            public void onResponse(Call<PJPMoreResponseModel1> call, Response<PJPMoreResponseModel1> response) {

                JsonResponse.closeDialog(mProg);

                // An unsuccessful response or an empty body just closes the dialog and leaves the
                // list unchanged.
                if (response.body() != null && response.isSuccessful()) {

                    mylist = response.body().getData();

                    for (int i=0;i<mylist.size();i++){
                        // The comparison trims both sides and ignores case, so a date of "05"
                        // matches a day of " 05 ". If several entries match, the last one's
                        // adapter replaces the earlier ones. If none match, no adapter is set.
                        if (getDate != null && getDate.toString().trim().equalsIgnoreCase(mylist.get(i).getDay().toString().trim())){

                            mylist1 = mylist.get(i).getVisits();
                            AdapterPJPMoreDataView adapter = new AdapterPJPMoreDataView(mylist1,ActivityPJPMoreDataView.this);
                            rvPJPMoreView.setLayoutManager(new LinearLayoutManager(ActivityPJPMoreDataView.this));
                            rvPJPMoreView.setAdapter(adapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PJPMoreResponseModel1> call, Throwable t) {
                // A failed call closes the dialog without any message, so the screen simply stays
                // empty.
                call.cancel();

                JsonResponse.closeDialog(mProg);

            }
        });

    }
}
