/*
 * Shows the user's retailers, each with shop, retailer name, number, area, state, pincode,
 * WhatsApp number, ASM, and a visited or not-visited label. It only displays data; rows have no
 * click handling.
 */
package pro.renlelia.sales.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pro.renlelia.sales.Model.ViewRetailer;
import pro.renlelia.sales.R;

/**
 * One row per retailer of the user, with its shop, contact, place and ASM.
 */
public class AdapterViewRetailerList extends RecyclerView.Adapter<AdapterViewRetailerList.ViewHolder> {

    private final List<ViewRetailer> mValues;

    public AdapterViewRetailerList(RecyclerView recyclerView, List<ViewRetailer> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_retailer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each of the nine texts is set on every bind, so recycled rows show only the current
        // retailer.
        ViewRetailer item = mValues.get(position);
        holder.tvShopName.setText(item.getShop_name());
        holder.tvRetailerName.setText(item.getRetailer_name());
        holder.tvRetailerNumber.setText(item.getRetailer_number());
        holder.tvRetailerArea.setText(item.getRetailer_area());
        holder.tvRetailerState.setText(item.getRetailer_state());
        holder.tvRetailerPincode.setText(item.getRetailer_pincode());
        holder.tvWhatsapp.setText("WhatsApp: " + item.getWhatsapp_number());
        // The ASM's name and number share one line, joined by a space.
        holder.tvAsmName.setText("ASM: " + item.getAsm_name() + " " + item.getAsm_number());
        // Any status other than "2", null included, shows as NOT VISITED.
        holder.tvStatus.setText("2".equals(item.getStatus()) ? "VISITED" : "NOT VISITED");
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds one row's nine text views, found once per row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvShopName, tvRetailerName, tvRetailerNumber, tvRetailerArea, tvRetailerState,
                tvRetailerPincode, tvWhatsapp, tvAsmName, tvStatus;

        ViewHolder(View v) {
            super(v);
            tvShopName = v.findViewById(R.id.tvShopName);
            tvRetailerName = v.findViewById(R.id.tvRetailerName);
            tvRetailerNumber = v.findViewById(R.id.tvRetailerNumber);
            tvRetailerArea = v.findViewById(R.id.tvRetailerArea);
            tvRetailerState = v.findViewById(R.id.tvRetailerState);
            tvRetailerPincode = v.findViewById(R.id.tvRetailerPincode);
            tvWhatsapp = v.findViewById(R.id.tvWhatsapp);
            tvAsmName = v.findViewById(R.id.tvAsmName);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }
}
