/*
 * Feeds a RecyclerView with attendance records, turning each record into a detail row and each
 * null list entry into a loading row with a spinning progress bar. getItemViewType picks the row
 * kind from the list entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills a detail row's texts, selfie image and section visibility from its record. The constructor
 * also attaches a scroll listener that raises the isLoading flag when the user nears the end of
 * the list, and setLoaded lowers it again. The adapter keeps the caller's list object itself, so
 * addData and the caller share one list.
 */
package pro.renlelia.sales.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import pro.renlelia.sales.Model.GetAttandance;
import pro.renlelia.sales.R;

public class AdapterAttandanceList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept without copying; a null entry stands for a loading row, not a
     * record.
     */
    private final List<GetAttandance> mValues;
    private Context context;
    /**
     * Row kind codes returned by getItemViewType and tested again in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * How many rows before the end the scroll listener counts as near the end.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * Raised only by the scroll listener and lowered only by setLoaded; while it is true, the
     * listener skips its threshold test.
     */
    private boolean isLoading;
    private String s1;
    private String s2;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because its layout manager is cast
     * to that type and kept for the listener.
     */
    public AdapterAttandanceList(RecyclerView recyclerView, List<GetAttandance> items) {
        super();
        mValues = items;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: with 20 rows and the last visible row at position 15, the test
                // 20 <= 15 + 5 holds and isLoading becomes true; at position 14 the test 20 <= 19
                // fails and the flag stays as it was.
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
        // Null entries render as loading rows, all others as attendance rows.
        return mValues.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two codes, so the final return null is not reached for
        // any row this adapter produces.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_attandance_item, parent, false);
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
            // Keeps the bound record on the holder next to its views.
            itemViewHolder.mItem = mValues.get(position);
            itemViewHolder.tvAttandanceDate.setText(mValues.get(position).getAttendance_time());
            itemViewHolder.tvAttandanceStatus.setText(mValues.get(position).getAttendance_type());
            itemViewHolder.tvLeaveType.setText(mValues.get(position).getLeave_type());
            itemViewHolder.tvLeaveTypeSlot.setText(mValues.get(position).getLeave_shift());
            itemViewHolder.tvAsmReason.setText(mValues.get(position).getRemarks());
            itemViewHolder.tvDistributorNumber.setText(mValues.get(position).getDistributor_number());

            // Ion fetches the image named by the selfie value and shows it in imgSelfie.
            Ion.with(itemViewHolder.imgSelfie).load(mValues.get(position).getSelfie());

            // "Present" hides the leave-type section and shows layleavehide, and "Leave" below
            // does the reverse; matching is exact and case-sensitive, and any other type changes
            // neither layout.
            if (mValues.get(position).getAttendance_type().equals("Present")) {
                itemViewHolder.layleavetype.setVisibility(View.GONE);
                itemViewHolder.layleavehide.setVisibility(View.VISIBLE);
            }

            if (mValues.get(position).getAttendance_type().equals("Leave")) {
                itemViewHolder.layleavetype.setVisibility(View.VISIBLE);
                itemViewHolder.layleavehide.setVisibility(View.GONE);
            }

            // Only the string "1" counts as late allowed; it shows the allowed section with its
            // remark text, and any other value hides all three views.
            if ( mValues.get(position).getIsLateAllowed().equals("1")) {
                itemViewHolder.layout_allowed.setVisibility(View.VISIBLE);
                itemViewHolder.tv_allow_remark.setVisibility(View.VISIBLE);
                itemViewHolder.tv_allow_late.setVisibility(View.VISIBLE);
                itemViewHolder.tv_allow_remark.setText(mValues.get(position).getLateRemarks());
            } else {
                itemViewHolder.layout_allowed.setVisibility(View.GONE);
                itemViewHolder.tv_allow_remark.setVisibility(View.GONE);
                itemViewHolder.tv_allow_late.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // A loading row has no data, so it only shows an endless spinner.
            loadingViewHolder.progressBar.setIndeterminate(true);

        }
    }

    /**
     * Lets the caller lower the flag once its data has arrived, so a later scroll near the end can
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
     * Appends the records after the current entries of the shared list; getItemCount counts them
     * at once.
     */
    public void addData(ArrayList<GetAttandance> datas){
        mValues.addAll(datas);
    }

    /**
     * Holds the views of one attendance row, looked up once when the row is inflated and reused on
     * each bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public Context context;
        public final View mView;
        public Typeface tf_bold, tf_normal;
        public GetAttandance mItem;
        public final TextView tvAttandanceDate;
        public final TextView tvAttandanceStatus;
        public final TextView tvLeaveType;
        public final TextView tvLeaveTypeSlot;
        public final TextView tvAsmReason;
        public final TextView tvDistributorNumber;
        public final ImageView imgSelfie;
        public final TextView tvDistNo;

        public final LinearLayout layleavetype;
        public final LinearLayout layleavehide;
        public final LinearLayout layout_allowed;
        public final TextView tv_allow_remark,tv_allow_late;

        /**
         * All ids are looked up in the inflated layout_attandance_item view.
         */
        public ItemViewHolder(View v) {
            super(v);
            mView = v;

            layout_allowed= v.findViewById(R.id.layout_allowed);
            tv_allow_remark=v.findViewById(R.id.tv_allow_remark);
            tv_allow_late=v.findViewById(R.id.tv_allow_late);
            tvAttandanceDate = v.findViewById(R.id.tvAttandanceDate);
            tvAttandanceStatus = v.findViewById(R.id.tvAttandanceStatus);
            tvLeaveType = v.findViewById(R.id.tvLeaveType);
            tvLeaveTypeSlot = v.findViewById(R.id.tvLeaveTypeSlot);
            tvAsmReason = v.findViewById(R.id.tvAsmReason);
            tvDistributorNumber = v.findViewById(R.id.tvDistributorNumber);
            imgSelfie = v.findViewById(R.id.imgSelfie);
            tvDistNo = v.findViewById(R.id.tvDistNo);

            layleavetype = v.findViewById(R.id.layleavetype);
            layleavehide = v.findViewById(R.id.layleavehide);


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
