/*
 * Shows one row per PJPMoreResponseModel3 in the given list, putting each item's D_name into that
 * row's EditText. The list is held as passed, so its size sets the row count.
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

public class AdapterCalendarListMore extends RecyclerView.Adapter<AdapterCalendarListMore.ViewHolder> {

    private List<PJPMoreResponseModel3> listdata;
    Activity activity;

    public AdapterCalendarListMore(List<PJPMoreResponseModel3> listdata, Activity activity) {
        this.listdata = listdata;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches each row to the parent itself.
        View listItem = layoutInflater.inflate(R.layout.item_calendar_list_more, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind overwrites the text, so a recycled row shows only the name of its new item.
        holder.et_dis_name.setText(listdata.get(position).getD_name());

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    /**
     * Holds the single EditText of one row, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EditText et_dis_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view with id et_dis_name in item_calendar_list_more must be an EditText, or this
            // assignment throws.
            this.et_dis_name = itemView.findViewById(R.id.et_dis_name);

        }
    }
}
