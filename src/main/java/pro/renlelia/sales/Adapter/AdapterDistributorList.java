/*
 * Shows distributor rows with monthly target, achievement, ask-rate and two editable fields
 * (location and FTD primary plan), and adds a progress-bar row for each null list entry. Tapping
 * either field opens a modal dialog. Submitting the dialog writes both field values back into the
 * row's model and passes them to the OnDistributorListener. A scroll listener sets the isLoading
 * flag when the user nears the end of the list. The flag stays set until the owner calls
 * setLoaded(). The owner appends rows with addData().
 */
package pro.renlelia.sales.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.renlelia.sales.Interfaces.OnDistributorListener;
import pro.renlelia.sales.Model.DistributorList;
import pro.renlelia.sales.R;

public class AdapterDistributorList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType: a null list entry gets the loading code and any
     * other entry gets the item code.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Activity activity;
    private List<DistributorList> mValues;
    private OnDistributorListener mListener;
    /**
     * Set by the scroll listener once the last visible row comes within visibleThreshold rows of
     * the end, and cleared only by setLoaded().
     */
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Hold the location and plan from the most recent dialog submit, whichever row it came from,
     * just before they are passed to the listener.
     */
    private String distributorLocation, ftdPrimaryPlan;
    private Context context;

    /**
     * The RecyclerView must already have a LinearLayoutManager attached. The cast below fails for
     * any other manager type, and a missing manager makes onScrolled fail when it dereferences it.
     */
    public AdapterDistributorList(RecyclerView recyclerView, List<DistributorList> items, OnDistributorListener listener, Activity activity) {
        mValues = items;
        mListener = listener;
        this.activity = activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Example: with 20 items and row 15 as the last visible one, 20 <= 15 + 5
                        // holds, so the flag is set. The !isLoading guard keeps it from being set
                        // again until setLoaded() runs.
                        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            isLoading = true;
                        }
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer, so the list may hold nulls only as footer
        // placeholders.
        return mValues.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_distributor_list_item, parent, false);

            return new ItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);

            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // mItem keeps the bound model so that the click listeners below send the row that was
            // bound, not whatever the list holds later.
            itemViewHolder.mItem = mValues.get(position);
            itemViewHolder.tvMTDTGT.setText(mValues.get(position).getMtd_tgt());
            itemViewHolder.tvMTDACH.setText(mValues.get(position).getMtd_ach());
            itemViewHolder.tvAchivement.setText(mValues.get(position).getAch_percent());
            itemViewHolder.tvAskRate.setText(mValues.get(position).getAsk_rate());
            itemViewHolder.tvDistributorName.setText(mValues.get(position).getDistributor_name());
            itemViewHolder.etDistLocation.setText(mValues.get(position).getDistributor_location());
            itemViewHolder.etFTDPlan.setText(mValues.get(position).getFtd_primary_plan());

            // getVisit_status() must be non-null. A status of "2" shows a green SUBMITED label and
            // "1" a red SUBMIT label. Any other value keeps whatever label and background the
            // recycled holder had before.
            if (mValues.get(position).getVisit_status().equals("2")) {
                itemViewHolder.btn_submit.setText("SUBMITED");
                itemViewHolder.btn_submit.setBackgroundResource(R.drawable.button_green);
            }
            if (mValues.get(position).getVisit_status().equals("1")) {
                itemViewHolder.btn_submit.setText("SUBMIT");
                itemViewHolder.btn_submit.setBackgroundResource(R.drawable.button_red);
            }

            // Both listeners capture this bind's position. The dialog later writes into mValues at
            // that index.
            itemViewHolder.etFTDPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(activity, itemViewHolder.etFTDPlan, position, itemViewHolder.etDistLocation, itemViewHolder.mItem, "FTDPlan");
                }
            });

            itemViewHolder.etDistLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(activity, itemViewHolder.etFTDPlan, position, itemViewHolder.etDistLocation, itemViewHolder.mItem, "location");
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    /**
     * comeFrom decides which field the dialog edits: "FTDPlan" (any case) edits the plan with
     * decimal number input, and any other value edits the location as plain text. The dialog
     * cannot be cancelled, so only its submit button closes it.
     */
    public void showDialog(Activity activity, final EditText ftdPlanEditText, final int position, final EditText locationEditText, final DistributorList mItem, String comeFrom) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.distributor_list_custom_dialog);
        final EditText text = dialog.findViewById(R.id.etFTDPlan_alert);

        if (comeFrom.equalsIgnoreCase("FTDPlan")) {
            text.setText(ftdPlanEditText.getText().toString());
            text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            text.setText(locationEditText.getText().toString());
            text.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        //set cursor at last position
        text.setSelection(text.getText().length());

        Button btn_submit = dialog.findViewById(R.id.btn_submit_alert);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the chosen EditText receives the dialog text. Both fields are then read
                // back, so the model and the listener always get the current value of both fields,
                // not only the edited one.
                if (comeFrom.equalsIgnoreCase("FTDPlan")) {
                    ftdPlanEditText.setText(text.getText().toString());
                } else {
                    locationEditText.setText(text.getText().toString());
                }
                Log.d("test", ftdPlanEditText.getText().toString());
                mValues.get(position).setDistributor_location(locationEditText.getText().toString());
                distributorLocation = mValues.get(position).getDistributor_location();
                mValues.get(position).setFtd_primary_plan(ftdPlanEditText.getText().toString());
                ftdPrimaryPlan = mValues.get(position).getFtd_primary_plan();
                mListener.onDistributorItem(mItem, distributorLocation, ftdPrimaryPlan);
            }
        });
        dialog.show();
    }


    /**
     * Clears the flag set by the scroll listener so that it can fire again on the next approach to
     * the list end.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Appends to the same list the adapter reads from. No notify call is made here, so the caller
     * must notify the adapter for the new rows to appear.
     */
    public void addData(ArrayList<DistributorList> list) {
        mValues.addAll(list);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvMTDTGT;
        public final TextView tvMTDACH;
        public final TextView tvAchivement;
        public final TextView tvDistributorName;
        public final TextView tvAskRate;
        public final Button btn_submit;
        public final EditText etDistLocation;
        public final EditText etFTDPlan;
        TextInputLayout til_ftdplan;
        public DistributorList mItem;
        public Context context;
        public Typeface tf_normal, tf_bold;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            tvMTDTGT = view.findViewById(R.id.tvMTDTGT);
            tvMTDACH = view.findViewById(R.id.tvMTDACH);
            tvAchivement = view.findViewById(R.id.tvAchivement);
            tvDistributorName = view.findViewById(R.id.tvDistributorName);
            tvAskRate = view.findViewById(R.id.tvAskRate);
            btn_submit = view.findViewById(R.id.btn_submit);
            // The submit button is hidden when each holder is created. The status labels set in
            // onBindViewHolder change its text and colour but not its visibility.
            btn_submit.setVisibility(View.GONE);
            etDistLocation = view.findViewById(R.id.etDistLocation);
            etFTDPlan = view.findViewById(R.id.etFTDPlan);
            til_ftdplan = view.findViewById(R.id.til_ftdplan);
        }
    }

    /**
     * Holder for the footer row. Its progress bar is switched to indeterminate mode on each bind.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
