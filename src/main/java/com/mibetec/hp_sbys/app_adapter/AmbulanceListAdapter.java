/*
 * Shows a scrolling list of ambulance contacts, one card per Ambulance_Model, and places a phone
 * call when the contact line is tapped. A null entry in the list is drawn as a spinner row, so the
 * caller can add null to the list while more data is fetched. The constructor attaches a scroll
 * listener that calls onLoadMore once when the user nears the end of the list. The loading flag
 * then blocks further calls until the caller invokes setLoaded or setLoad after updating the list.
 */
package com.mibetec.hp_sbys.app_adapter;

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
import com.mibetec.hp_sbys.app_model.Ambulance_Model;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.ArrayList;

public class AmbulanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two values and onCreateViewHolder picks a layout from
     * it; any value other than VIEW_TYPE_ITEM gets the spinner layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set true when a load is requested and cleared only by setLoad or setLoaded, so each request
     * fires at most once until the caller resets it.
     */
    private boolean loading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The constructor replaces this list with the caller's list by assignment, so rows the caller
     * adds to that list appear here after a notify call.
     */
    private ArrayList<Ambulance_Model> complaintStatusModelArrayList = new ArrayList<>();
    private Context context;
    private boolean isLoading;
    RecyclerView complaintStatusRecyclerView;
    public AmbulanceListAdapter(RecyclerView complaintStatusrecyclerView, ArrayList<Ambulance_Model> complaintStatusModelArrayList, Context context) {
        this.complaintStatusModelArrayList = complaintStatusModelArrayList;
        this.context = context;
        complaintStatusRecyclerView = complaintStatusrecyclerView;
        // The listener needs findLastVisibleItemPosition, so it is attached only for a
        // LinearLayoutManager; with other layout managers no load is ever requested.
        if (complaintStatusrecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) complaintStatusRecyclerView.getLayoutManager();
            complaintStatusrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With 20 items and the last visible row at index 15, the test 20 <= 15 + 5
                    // holds and a load starts; at index 14 it gives 20 <= 19 and nothing happens.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Near the end of the list: ask for more items once
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();

                        }
                        // Set even when no listener is registered, so no request follows until the
                        // flag is cleared.
                        loading = true;
                    }

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LoadingViewHolder extends ViewHolder, so the second test keeps spinner rows out of the
        // text binding.
        if (holder instanceof ViewHolder && !(holder instanceof LoadingViewHolder)){
            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.hospital_name.setText(complaintStatusModelArrayList.get(position).getHospital_name());
            viewHolder.hospital_address.setText(complaintStatusModelArrayList.get(position).getHospital_addr());
            // Name first, number in brackets: name A and number 123 show as "A ( 123 ) ".
            viewHolder.phone_no.setText(complaintStatusModelArrayList.get(position).getContact_name()+" ( "+complaintStatusModelArrayList.get(position).getContact_no()+" ) ");
            viewHolder.phone_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+complaintStatusModelArrayList.get(position).getContact_no()));
                    // ACTION_CALL needs CALL_PHONE; without that permission the tap returns
                    // silently and nothing asks the user for it.
                    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(callIntent);
                }
            });
        }else if (holder instanceof LoadingViewHolder){
            LoadingViewHolder viewHolder = (LoadingViewHolder)holder;
            viewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return complaintStatusModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries mark spinner rows, e.g. a list [a, b, null] gives three rows, the last one
        // a spinner.
        return complaintStatusModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ambulance_list_item, parent, false);
            viewHolder = new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private CustomTextView hospital_name,hospital_address,phone_no;
        private CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            hospital_name=(CustomTextView)itemView.findViewById(R.id.hospital_name);
            hospital_address=(CustomTextView)itemView.findViewById(R.id.hospital_address);
            phone_no=(CustomTextView)itemView.findViewById(R.id.phone_no);
            cardview=(CardView)itemView.findViewById(R.id.cardview);
        }
    }

    /**
     * The ViewHolder lookups also run on the loading layout, but only progressBar is used for this
     * holder.
     */
    static class LoadingViewHolder extends ViewHolder{
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar1);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * setLoad and setLoaded do the same thing; call either one once the new rows are in the list,
     * so the next scroll near the end can request more.
     */
    public void setLoad(){
        loading = false;
    }

    public void setLoaded(){
        loading = false;
    }
}
