/*
 * Binds each day of the monthly PJP plan to a calendar card: the day and month texts, up to five
 * title slots filled from that day's visits, and a "more" button. The button opens
 * ActivityPJPMoreDataView for that day. The list passed in is kept by reference and shown as it
 * is; the adapter never changes it.
 */
package pro.renlelia.sales.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pro.renlelia.sales.ActivityPJPMoreDataView;
import pro.renlelia.sales.Model.Calendar2;
import pro.renlelia.sales.Model.Visits2;
import pro.renlelia.sales.R;

/**
 * One row per day of the monthly PJP plan: the day, the month and the first four planned
 * distributors ("+ More View" from five on). "More" opens the whole day.
 */
public class AdapterPjpPlan extends RecyclerView.Adapter<AdapterPjpPlan.ViewHolder> {

    private final List<Calendar2> mValues;
    private final Activity activity;

    public AdapterPjpPlan(RecyclerView recyclerView, List<Calendar2> items, Activity activity) {
        mValues = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener below can capture the row's own day.
        final Calendar2 item = mValues.get(position);
        holder.txtDay_newsItem.setText(item.getDay());
        holder.txtMonth_newsItem.setText(item.getMonth());
        // getVisits must not be null, since its length is read for every slot.
        Visits2[] visits = item.getVisits();
        // Each slot is set on every bind, so a recycled card never keeps an old name. With 3
        // visits, slots 0 to 2 get names and slots 3 and 4 are blank. With 4 visits, slot 4 is
        // blank. With 6 visits, slots 0 to 3 get names and slot 4 reads "+ More View".
        for (int i = 0; i < holder.titles.length; i++) {
            holder.titles[i].setText(i < 4 && i < visits.length ? visits[i].getDistributor_name()
                    : i == 4 && visits.length >= 5 ? "+ More View" : "");
        }
        holder.image_btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the day and month strings under the extras "date" and
                // "month".
                Intent intent = new Intent(activity, ActivityPJPMoreDataView.class);
                intent.putExtra("date", item.getDay());
                intent.putExtra("month", item.getMonth());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds one card's views, so they are looked up once per card and not on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDay_newsItem, txtMonth_newsItem;
        final TextView[] titles;
        final ImageView image_btn_more;

        ViewHolder(View v) {
            super(v);
            txtDay_newsItem = v.findViewById(R.id.txtDay_newsItem);
            txtMonth_newsItem = v.findViewById(R.id.txtMonth_newsItem);
            // The array order, slot 0 to 4, is the order in which onBindViewHolder fills the visit
            // names.
            titles = new TextView[]{v.findViewById(R.id.txtTitle_newsItem), v.findViewById(R.id.txtTitle_newsItem2),
                    v.findViewById(R.id.txtTitle_newsItem3), v.findViewById(R.id.txtTitle_newsItem4),
                    v.findViewById(R.id.txtTitle_newsItem5)};
            image_btn_more = v.findViewById(R.id.image_btn_more);
        }
    }
}
