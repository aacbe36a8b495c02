/*
 * Lists doctors with their hospital, address and contact number in a RecyclerView, plus a spinner
 * row wherever the backing list holds null. The constructor hooks a scroll listener that calls
 * OnLoadMoreListener once when the user nears the end, then stays quiet until setLoaded or setLoad
 * clears the loading flag. Tapping a phone number places a call straight away when CALL_PHONE
 * permission is granted. The list reference passed in is stored, so entries the caller adds appear
 * once the adapter is notified.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.Doctor_Model;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.ArrayList;

public class DoctorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private ArrayList<Doctor_Model> complaintStatusModelArrayList = new ArrayList<Doctor_Model>();
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    /**
     * True after load-more fires until setLoaded or setLoad resets it; it suppresses repeated
     * triggers while a page is loading.
     */
    private boolean loading;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    RecyclerView complaintStatusRecyclerView;

    public DoctorListAdapter(RecyclerView complaintStatusRecyclerView, ArrayList<Doctor_Model> complaintStatusModelArrayList, Context context) {
        this.complaintStatusModelArrayList = complaintStatusModelArrayList;
        this.context = context;
        this.complaintStatusRecyclerView = complaintStatusRecyclerView;
        // A layout manager other than LinearLayoutManager, or none yet, means no scroll listener
        // and no load-more at all.
        if (complaintStatusRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.complaintStatusRecyclerView.getLayoutManager();

            complaintStatusRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 12 items with row 7 last visible gives 12 <= 7 + 5, so it fires;
                    // the flag is set afterwards even with no listener registered.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // LoadingViewHolder is a subclass of ViewHolder, so it must be excluded explicitly here.
        if (holder instanceof ViewHolder && !(holder instanceof LoadingViewHolder)) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.hospital_name.setText(complaintStatusModelArrayList.get(position).getHospital_name());
            viewHolder.hospital_address.setText(complaintStatusModelArrayList.get(position).getHospital_addr());
            viewHolder.phone_no.setText(complaintStatusModelArrayList.get(position).getDoctor_ContactNo());
            // Shown as name followed by speciality in parentheses, for example "Name ( Speciality
            // )".
            viewHolder.doctor_name.setText(complaintStatusModelArrayList.get(position).getDoctor_name() + " ( " + complaintStatusModelArrayList.get(position).getDoctor_Speciality() + " )");
            // Only the number view is clickable, not the whole card; the position is captured at
            // bind time.
            viewHolder.phone_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_CALL places the call at once instead of opening the dialer with the
                    // number filled in.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + complaintStatusModelArrayList.get(position).getDoctor_ContactNo()));
                    // Without CALL_PHONE permission the tap returns silently; no permission
                    // request is made here.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(callIntent);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }



    /**
     * Holds the views of one doctor_list_item row, looked up once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView hospital_name, hospital_address, phone_no, doctor_name;
        private CardView cardview;

        public ViewHolder(View view) {
            super(view);
            hospital_name = (CustomTextView) view.findViewById(R.id.hospital_name);
            hospital_address = (CustomTextView) view.findViewById(R.id.hospital_address);
            phone_no = (CustomTextView) view.findViewById(R.id.phone_no);
            doctor_name = (CustomTextView) view.findViewById(R.id.doctor_name);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }

    /**
     * Spinner row holder; it first runs the ViewHolder lookups, then finds progressBar1.
     */
    static class LoadingViewHolder extends ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemCount() {
        return complaintStatusModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are spinner rows; all others are doctor rows.
        return complaintStatusModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_list_item, parent, false);
            vh = new ViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Same effect as setLoaded.
     */
    public void setLoad() {
        this.loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Re-enables load-more; call once the new page has been added.
     */
    public void setLoaded() {
        this.loading = false;
    }

}
