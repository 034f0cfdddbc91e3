/*
 * Shows a read-only list of distributors, binding each PJPMoreResponseModel3 to one inflated row.
 * The distributor name and address from the model fill the row's two EditTexts, and the list
 * passed to the constructor is read directly on each bind.
 */
package pro.renlelia.sales.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import pro.renlelia.sales.Model.PJPMoreResponseModel3;
import pro.renlelia.sales.R;

public class AdapterPJPMoreDataView extends RecyclerView.Adapter<AdapterPJPMoreDataView.ViewHolder> {
    private List<PJPMoreResponseModel3> listdata;
    Activity activity;

    public AdapterPJPMoreDataView(List<PJPMoreResponseModel3> listdata, Activity activity) {
        this.listdata = listdata;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_pjp_more_data_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both fields are set on every bind, so a recycled row never keeps the previous row's
        // values.
        holder.et_dis_name.setText(listdata.get(position).getDistributor_name());
        holder.et_dis_Location.setText(listdata.get(position).getDistributor_address());
    }


    @Override
    public int getItemCount() {
        // Counts the backing list directly. Changes to that list need a notify call from the owner
        // to show.
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EditText et_dis_name,et_dis_Location;


        public ViewHolder(View itemView) {
            super(itemView);
            this.et_dis_name =  itemView.findViewById(R.id.et_dis_name);
            this.et_dis_Location =  itemView.findViewById(R.id.et_dis_Location);

        }
    }
}
