/*
 * Shows one editable plan form per PJPListData row, with fields for name, location, number, date
 * and FOS name. TextWatchers copy non-empty edits back into the row's model. The submit button
 * checks the four required fields in order and then asks for confirmation. On YES, uploadData
 * posts the row to the pjpSave endpoint with the login token and hides the submit area once a
 * response body arrives. Sunday rows swap the form for a holiday view. The FOS-name field is shown
 * only when the saved role is "asm".
 */
package pro.renlelia.sales.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pro.renlelia.sales.Interfaces.APIInterface;
import pro.renlelia.sales.Model.PJPListData;
import pro.renlelia.sales.Model.PJPSaveResponseModel;
import pro.renlelia.sales.Model.Token;
import pro.renlelia.sales.R;
import pro.renlelia.sales.Utility.APIClient;
import pro.renlelia.sales.Utility.App;
import pro.renlelia.sales.Utility.AppConstant;
import pro.renlelia.sales.Utility.JsonResponse;
import pro.renlelia.sales.Utility.PreferencesManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterPJPPlanList extends RecyclerView.Adapter<AdapterPJPPlanList.ViewHolder> {
    /**
     * A new client is created on every upload rather than once in the constructor.
     */
    APIInterface apiClient;
    Activity activity;
    private List<PJPListData> listdata;
    /**
     * One progress dialog shared by all rows. Each upload replaces the reference, and the
     * callbacks close whichever dialog it holds when they run.
     */
    private ProgressDialog mProg;


    public AdapterPJPPlanList(List<PJPListData> listdata, Activity activity) {
        this.listdata = listdata;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.adapter_pjp_plan_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.input_name.setText(listdata.get(position).getName());
        holder.input_location.setText(listdata.get(position).getLocation());
        holder.input_fos_name.setText(listdata.get(position).getFos_name());
        holder.input_date.setText(listdata.get(position).getDate());
        holder.input_number.setText(listdata.get(position).getNumber());


        final PJPListData myListData = listdata.get(position);

        // getDay() must be non-null. A Sunday row hides the form and the submit area and shows the
        // holiday label with the row's date.
        if (listdata.get(position).getDay().equalsIgnoreCase("sunday")){
            holder.first_layout.setVisibility(View.GONE);
            holder.input_location_layout.setVisibility(View.GONE);
            holder.second_layout.setVisibility(View.GONE);
            holder.input_fos_name.setVisibility(View.GONE);
            holder.thrid_layout.setVisibility(View.VISIBLE);
            holder.btn_submit_layout.setVisibility(View.GONE);
            holder.input_holiday.setText("SUNDAY");
            holder.tv_sunday.setText(listdata.get(position).getDate());
        }

        String roleTxt = PreferencesManager.getInstance().getValue("roleTxt");
        // With no saved role the FOS-name layout keeps its inflated visibility. Otherwise only
        // "asm", in any case, shows it.
        if (roleTxt != null ){
            if (!roleTxt.isEmpty()&& roleTxt.equalsIgnoreCase("asm")){
                holder.layout_fos_name.setVisibility(View.VISIBLE);
            }else {
                holder.layout_fos_name.setVisibility(View.GONE);
            }
        }

        // getName(), getLocation() and getNumber() must be non-null. A row with all three already
        // filled hides its submit area. This check does not look at the date.
        if (!listdata.get(position).getName().isEmpty() && !listdata.get(position).getLocation().isEmpty() && !listdata.get(position).getNumber().isEmpty()){
            holder.btn_submit_layout.setVisibility(View.GONE);
        }


        // Listeners are added on each bind and write into myListData, the model captured for this
        // position.
        holder.input_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is never written back, so clearing a field keeps its last non-empty
                // value in the model. For example, deleting "Ravi" letter by letter leaves "R"
                // stored.
                if (s.length() != 0) {
                    myListData.setName(holder.input_name.getText().toString());
                }

            }
        });

        holder.input_location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    myListData.setLocation(holder.input_location.getText().toString());
                }

            }
        });

        holder.input_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    myListData.setDate(holder.input_date.getText().toString());
                }

            }
        });

        holder.input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    myListData.setNumber(holder.input_number.getText().toString());
                }

            }
        });


        // The fields are checked in the order name, location, number, date. Only the first empty
        // one gets an error, and the rest are not checked until it is filled. The date id sent is
        // the position plus one, so the first row sends 1.
        holder.btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.input_name.getText().toString().isEmpty()){
                    if (!holder.input_location.getText().toString().isEmpty()){
                        if (!holder.input_number.getText().toString().isEmpty()){
                            if (!holder.input_date.getText().toString().isEmpty()){
                                confirmDialog(holder.btn_submit,holder.input_name,holder.input_location,holder.input_number, holder.input_date,holder.btn_submit_layout,position+1,holder.input_fos_name);
                            }else {
                                holder.input_date.setError("Please fill");
                            }
                        }else {
                            holder.input_number.setError("Please fill");
                        }

                    }else {
                        holder.input_location.setError("Please fill");
                    }

                }else {
                    holder.input_name.setError("Please fill");
                }
            }
        });


        // show keyboard
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it. This runs on every bind.
        imm.showSoftInput(holder.input_date, InputMethodManager.SHOW_IMPLICIT);

        holder.input_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date. mYear, mMonth and mDay are also used below as
                // the lower bound for the chosen date.
                final Calendar c = Calendar.getInstance();
                final int mYear = c.get(Calendar.YEAR); // current year
                final int mMonth = c.get(Calendar.MONTH); // current month
                final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Both dates are rebuilt as strings and parsed with the same
                                // pattern, so their times are midnight and only the calendar day
                                // is compared. Picker months are zero-based, hence the +1.
                                // Single-digit fields stay unpadded, giving text such as year-3-7,
                                // which this pattern still parses.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date fromDate = dateFormat.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    Date todayDate = dateFormat.parse(mYear + "-" + (mMonth + 1) + "-" + mDay);
                                    // Today or any later day is written into the field. An earlier
                                    // day only shows a toast and leaves the field unchanged.
                                    if (todayDate.before(fromDate)) {
                                        holder.input_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    } else if (todayDate.equals(fromDate)) {
                                        holder.input_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    } else {
                                        Toast.makeText(activity, "Don't select previous Date", Toast.LENGTH_SHORT).show();
                                    }


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, mYear, mMonth, mDay);

                Calendar calendar = Calendar.getInstance();
                // Adding 0 days leaves the current moment, so the picker's minimum date is today
                // and earlier days cannot be picked.
                calendar.add(Calendar.DAY_OF_MONTH, 0);
                Date newDate = calendar.getTime();
                datePickerDialog.getDatePicker().setMinDate(newDate.getTime());
                datePickerDialog.show();
            }
        });

    }


    /**
     * Checks the four required fields again in the order name, location, number, date. Only when
     * all four pass does it show the progress dialog and put one value into each list. The lists
     * therefore serve as a flag for whether validation passed.
     */
    private void uploadData( Button btnSubmit, EditText name, EditText location ,EditText number, EditText input_date, RelativeLayout btn_submit_layout, int dateId, EditText input_fos_name) {
        apiClient = APIClient.getClient().create(APIInterface.class);
        Token token = App.isLogin(activity);
        ArrayList<String> name_arr = new ArrayList<String>();
        ArrayList<String> location_arr = new ArrayList<String>();
        ArrayList<String> number_arr = new ArrayList<String>();
        ArrayList<String> inputdate_arr = new ArrayList<String>();

        ArrayList<String> id_arr = new ArrayList<String>();

        ArrayList<String> fos_name_arr = new ArrayList<String>();

        if (!name.getText().toString().isEmpty()){
        if (!location.getText().toString().isEmpty()){
        if (!number.getText().toString().isEmpty()){
        if (!input_date.getText().toString().isEmpty()){

            mProg = new ProgressDialog(activity);
            mProg.setMessage("Upload Data. . .");
            mProg.setCancelable(false);
            mProg.show();

            name_arr.add(name.getText().toString());
            location_arr.add(location.getText().toString());
            number_arr.add(number.getText().toString());
            inputdate_arr.add(input_date.getText().toString());

            id_arr.add(String.valueOf(dateId));

            // The FOS name is added even when empty, so an empty FOS name never blocks the upload.
            fos_name_arr.add(input_fos_name.getText().toString());


        }else {
            input_date.setError("Please fill");
        }
        }else {
            number.setError("Please fill");
        }
        }else {
            location.setError("Please fill");
        }
        }else {
            name.setError("Please fill");
        }




        // All lists are non-empty only when every check above passed. The request sends the values
        // read from the fields at this point, and the lists themselves are not sent.
        if (!name_arr.isEmpty() && !location_arr.isEmpty() && !number_arr.isEmpty() && !inputdate_arr.isEmpty() && !fos_name_arr.isEmpty()){

            apiClient.pjpSave("application/x-www-form-urlencoded", "Bearer " + token.getToken(),
                    name.getText().toString(), location.getText().toString(), number.getText().toString(), input_date.getText().toString(), String.valueOf(dateId), input_fos_name.getText().toString()).enqueue(new Callback<PJPSaveResponseModel>() {
                @Override
                public void onResponse(Call<PJPSaveResponseModel> call, Response<PJPSaveResponseModel> response) {

                    JsonResponse.closeDialog(mProg);
                    // Retrofit leaves the body null for unsuccessful responses. In that case the
                    // dialog is closed but no message is shown and the submit area stays visible.
                    if (response.body() != null) {
                        AppConstant.showAlert(activity, response.body().getMessage());
                        // Hiding the submit area stops this row from being sent again through the
                        // button.
                        btn_submit_layout.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(Call<PJPSaveResponseModel> call, Throwable t) {
                    call.cancel();
                    JsonResponse.closeDialog(mProg);
                }
            });
        }else {
            // Reached when a field was empty. The error set above marks the field, and closeDialog
            // is called on whatever mProg currently holds.
            Toast.makeText(activity, "All Field Required", Toast.LENGTH_SHORT).show();
            JsonResponse.closeDialog(mProg);
        }

    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    /**
     * Holds every view of one row. The Sunday views and the form views live in the same layout and
     * are switched by visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public EditText input_name, input_location, input_number, input_date, input_fos_name;
        public TextView input_holiday, tv_sunday;
        public Button btn_submit;
        public RelativeLayout btn_submit_layout;
        public LinearLayout second_layout, first_layout, thrid_layout;
        public TextInputLayout input_location_layout, layout_fos_name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.input_name = itemView.findViewById(R.id.input_name);
            this.input_fos_name = itemView.findViewById(R.id.input_fos_name);

            this.input_location = itemView.findViewById(R.id.input_location);
            this.input_number = itemView.findViewById(R.id.input_number);
            this.input_date = itemView.findViewById(R.id.input_date);
            this.input_holiday = itemView.findViewById(R.id.input_holiday);
            this.tv_sunday = itemView.findViewById(R.id.tv_sunday);
            this.btn_submit = itemView.findViewById(R.id.btn_submit);
            this.second_layout = itemView.findViewById(R.id.second_layout);
            this.input_location_layout = itemView.findViewById(R.id.input_location_layout);
            this.first_layout = itemView.findViewById(R.id.first_layout);
            this.thrid_layout = itemView.findViewById(R.id.thrid_layout);
            this.btn_submit_layout = itemView.findViewById(R.id.btn_submit_layout);
            this.layout_fos_name = itemView.findViewById(R.id.layout_fos_name);

        }
    }

    /**
     * The method is reached only after the submit button's checks pass. YES runs the upload with
     * the row's views and date id, and NO just cancels the dialog.
     */
    private void confirmDialog(Button btn_submit, EditText input_name, EditText input_location, EditText input_number, EditText input_date, RelativeLayout btn_submit_layout, int dateId, EditText input_fos_name) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setTitle("Confirm Details...");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadData(btn_submit, input_name, input_location, input_number, input_date, btn_submit_layout, dateId,input_fos_name);

            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only at the
        // position it was created for. A holder's listeners and visibility changes therefore never
        // carry over to another row.
        return position;
    }
}
