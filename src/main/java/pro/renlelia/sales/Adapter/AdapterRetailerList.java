/*
 * Shows each outlet of the visit plan with its retailer, area and distributor, last month's
 * recharge and DMT amounts, and whether it has been visited. A tap on a row passes that outlet's
 * RetailerList to the OnReportListener given to the constructor. The caller handles what happens
 * after the tap.
 */
package pro.renlelia.sales.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pro.renlelia.sales.Interfaces.OnReportListener;
import pro.renlelia.sales.Model.RetailerList;
import pro.renlelia.sales.R;

/**
 * One row per outlet of the visit plan. Tapping a row hands its item to the listener.
 */
public class AdapterRetailerList extends RecyclerView.Adapter<AdapterRetailerList.ViewHolder> {

    private final List<RetailerList> mValues;
    private final OnReportListener mListener;

    public AdapterRetailerList(RecyclerView recyclerView, List<RetailerList> items, OnReportListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retailer_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener can hand on this row's own outlet.
        final RetailerList item = mValues.get(position);
        holder.tvRetailerName.setText(item.getRetailer_name());
        holder.tvRetailerNumber.setText(item.getRetailer_number());
        holder.tvRetailerArea.setText(item.getRetailer_area());
        holder.tvDistributorName.setText(item.getDistributor_name());
        // The amounts are shown as the model returns them after the rupee sign, with no
        // formatting.
        holder.tvLastMonthRecharge.setText("Last month recharge: ₹ " + item.getLast_month_recharge());
        holder.tvLastMonthDMT.setText("Last month DMT: ₹ " + item.getLast_month_dmt());
        // status "2" is a visited outlet, "1" one still to visit
        holder.tvStatus.setText("2".equals(item.getStatus()) ? "VISITED" : "NOT VISITED");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the tapped outlet, not its position.
                mListener.onReportItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds one row's seven text views, found once per row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRetailerName, tvRetailerNumber, tvRetailerArea, tvDistributorName,
                tvLastMonthRecharge, tvLastMonthDMT, tvStatus;

        ViewHolder(View v) {
            super(v);
            tvRetailerName = v.findViewById(R.id.tvRetailerName);
            tvRetailerNumber = v.findViewById(R.id.tvRetailerNumber);
            tvRetailerArea = v.findViewById(R.id.tvRetailerArea);
            tvDistributorName = v.findViewById(R.id.tvDistributorName);
            tvLastMonthRecharge = v.findViewById(R.id.tvLastMonthRecharge);
            tvLastMonthDMT = v.findViewById(R.id.tvLastMonthDMT);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }
}
