/*
 * Shows days of visits as RecyclerView rows: each day row shows its month, its day and up to four
 * visit names, and its more button opens ActivityCalendarListMore for that day. A null list entry
 * becomes a loading row with a spinning progress bar instead. getItemViewType picks the row kind,
 * onCreateViewHolder inflates item_calendar or layout_loading_item, and onBindViewHolder fills the
 * row and wires the button through the Activity given to the constructor. A scroll listener added
 * in the constructor raises isLoading near the end of the list, and setLoaded lowers it. The list
 * passed in is kept as is, so addData grows the caller's list.
 */
package pro.renlelia.sales.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.renlelia.sales.ActivityCalendarListMore;
import pro.renlelia.sales.Interfaces.OnCalendarListener;
import pro.renlelia.sales.Model.Calendar;
import pro.renlelia.sales.R;

public class AdapterCalendarList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept without copying; a null entry means a loading row.
     */
    private final List<Calendar> mValues;
    private final OnCalendarListener mListener;
    /**
     * Row kind codes shared by getItemViewType and onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Number of rows from the end at which the scroll listener raises isLoading.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Raised only by the scroll listener and lowered only by setLoaded; while true, the listener
     * does not test the threshold.
     */
    private boolean isLoading;
    /**
     * Serves both as the Context of the Intent for the more button and as the Activity that starts
     * it.
     */
    private Activity activity;

    /**
     * The RecyclerView's layout manager must be a LinearLayoutManager, because the constructor
     * casts it to that type and keeps it for the listener.
     */
    public AdapterCalendarList(RecyclerView recyclerView, List<Calendar> items, OnCalendarListener listener, Activity activity) {
        super();
        mValues = items;
        mListener = listener;
        this.activity = activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: with 12 rows and the last visible row at position 7, 12 <= 7 + 5
                // holds and isLoading turns true; at position 6, 12 <= 11 fails.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become loading rows, every other entry a day row.
        return mValues.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only these two codes come from getItemViewType, so the trailing return null is not
        // reached for rows of this adapter.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_calendar, parent, false);
            return new ItemViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Keeps the bound day on the holder next to its views.
            itemViewHolder.mItem = mValues.get(position);

            int m = mValues.get(position).getMonth();



            // The int month is turned into text because TextView.setText(int) would read the
            // number as a string resource id; month 3 becomes "3".
            String s = m+"";

            itemViewHolder.txtMonth_newsItem.setText(s);
            itemViewHolder.txtDay_newsItem.setText(mValues.get(position).getDay());

            // Each pass repeats the same assignments, so the result depends only on the number of
            // visits. Slots 1 to 4 get the first four names in order. From five visits on, slot 5
            // shows "+ More View" instead of a fifth name. Slots beyond the count are left empty,
            // whatever day this recycled row showed before.
            itemViewHolder.txtTitle_newsItem.setText("");
            // Blanking every slot first keeps names from the day a recycled row showed earlier out
            // of this day's row.
            itemViewHolder.txtTitle_newsItem2.setText("");
            itemViewHolder.txtTitle_newsItem3.setText("");
            itemViewHolder.txtTitle_newsItem4.setText("");
            itemViewHolder.txtTitle_newsItem5.setText("");
            // Worked example: with 3 visits the loop runs three times, and each pass runs the
            // first three branches, setting slots 1 to 3 to the names of visits 0, 1 and 2 while
            // slots 4 and 5 keep their blanks; with 0 visits the body never runs.
            for (int i = 0 ; i< mValues.get(position).getVisits().length ; i++){
                if (mValues.get(position).getVisits().length >= 1){
                    itemViewHolder.txtTitle_newsItem.setText(mValues.get(position).getVisits()[0].getD_name());
                }if (mValues.get(position).getVisits().length >= 2){
                    itemViewHolder.txtTitle_newsItem.setText(mValues.get(position).getVisits()[0].getD_name());
                    itemViewHolder.txtTitle_newsItem2.setText(mValues.get(position).getVisits()[1].getD_name());
                }if (mValues.get(position).getVisits().length >= 3){
                    itemViewHolder.txtTitle_newsItem.setText(mValues.get(position).getVisits()[0].getD_name());
                    itemViewHolder.txtTitle_newsItem2.setText(mValues.get(position).getVisits()[1].getD_name());
                    itemViewHolder.txtTitle_newsItem3.setText(mValues.get(position).getVisits()[2].getD_name());
                }if (mValues.get(position).getVisits().length >= 4){
                    itemViewHolder.txtTitle_newsItem.setText(mValues.get(position).getVisits()[0].getD_name());
                    itemViewHolder.txtTitle_newsItem2.setText(mValues.get(position).getVisits()[1].getD_name());
                    itemViewHolder.txtTitle_newsItem3.setText(mValues.get(position).getVisits()[2].getD_name());
                    itemViewHolder.txtTitle_newsItem4.setText(mValues.get(position).getVisits()[3].getD_name());
                }if (mValues.get(position).getVisits().length >= 5){
                    itemViewHolder.txtTitle_newsItem.setText(mValues.get(position).getVisits()[0].getD_name());
                    itemViewHolder.txtTitle_newsItem2.setText(mValues.get(position).getVisits()[1].getD_name());
                    itemViewHolder.txtTitle_newsItem3.setText(mValues.get(position).getVisits()[2].getD_name());
                    itemViewHolder.txtTitle_newsItem4.setText(mValues.get(position).getVisits()[3].getD_name());
                    itemViewHolder.txtTitle_newsItem5.setText("+ More View");
                }
            }

            // The listener holds the position given at this bind. It passes the row's day as the
            // "date" extra and its month as the "month" extra, both as the Strings
            // ActivityCalendarListMore reads.
            itemViewHolder.image_btn_more.setOnClickListener(new View.OnClickListener() {
                // The list is read when the button is clicked, not at bind time, using the
                // position captured when the row was bound.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,ActivityCalendarListMore.class);
                    intent.putExtra("date",mValues.get(position).getDay());
                    intent.putExtra("month",String.valueOf(mValues.get(position).getMonth()));
                    activity.startActivity(intent);

                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // A loading row has no data to bind, so it only shows an endless spinner.
            loadingViewHolder.progressBar.setIndeterminate(true);

        }
    }

    /**
     * Lets the caller lower the flag after new data arrives, so a later scroll near the end can
     * raise it again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Appends the days after the current entries of the shared list; getItemCount includes them at
     * once.
     */
    public void addData(ArrayList<Calendar> datas) {
        mValues.addAll(datas);
    }


    /**
     * Holds the views of one day row, looked up once at inflation and reused for each day bound to
     * it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public Context context;
        public final View mView;
        public Typeface tf_bold, tf_normal;
        public Calendar mItem;
        public final TextView txtMonth_newsItem;
        public final TextView txtDay_newsItem;
        public final TextView txtTitle_newsItem;
        public final TextView txtTitle_newsItem2;
        public final TextView txtTitle_newsItem3;
        public final TextView txtTitle_newsItem4;
        public final TextView txtTitle_newsItem5;
        public final ImageView image_btn_more;
        public final RelativeLayout layTitle;
        TextView text;

        public ItemViewHolder(View v) {
            super(v);
            mView = v;

            txtMonth_newsItem = v.findViewById(R.id.txtMonth_newsItem);
            txtDay_newsItem = v.findViewById(R.id.txtDay_newsItem);
            txtTitle_newsItem = v.findViewById(R.id.txtTitle_newsItem);
            txtTitle_newsItem2 = v.findViewById(R.id.txtTitle_newsItem2);
            txtTitle_newsItem3 = v.findViewById(R.id.txtTitle_newsItem3);
            txtTitle_newsItem4 = v.findViewById(R.id.txtTitle_newsItem4);
            txtTitle_newsItem5 = v.findViewById(R.id.txtTitle_newsItem5);

            // The more button whose click listener onBindViewHolder sets again on each bind.
            image_btn_more = v.findViewById(R.id.image_btn_more);

            layTitle = v.findViewById(R.id.layTitle);


        }
    }

    /**
     * Holds only the progress bar of a loading row, and needs nothing from the adapter.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }
}
