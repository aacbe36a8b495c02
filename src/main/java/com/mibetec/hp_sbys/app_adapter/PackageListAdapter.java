/*
 * Shows a list of packages in a RecyclerView and supports paging in more rows as the user scrolls.
 * A null entry in the list is drawn as a spinner row instead of a package row, so a caller can
 * append null while a page loads and remove it afterward. The constructor adds a scroll listener
 * that calls the registered OnLoadMoreListener when the end of the list comes near. It then sets a
 * loading flag that blocks further calls until setLoaded or setLoad clears it.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.Packages_Model;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.ArrayList;

public class PackageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The constructor stores the caller's list itself, so rows follow whatever the caller adds or
     * removes once it notifies the adapter.
     */
    private ArrayList<Packages_Model> complaintStatusModelArrayList = new ArrayList<>();
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;

    RecyclerView complaintStatusRecyclerView;

    public PackageListAdapter(RecyclerView rv, ArrayList<Packages_Model> complaintStatusModelArrayList, Context context) {
        this.complaintStatusModelArrayList = complaintStatusModelArrayList;
        this.context = context;
        this.complaintStatusRecyclerView = rv;
        // The scroll listener is attached only if the RecyclerView already has a
        // LinearLayoutManager when the adapter is built. Set the layout manager first, or paging
        // never fires.
        if (complaintStatusRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) complaintStatusRecyclerView.getLayoutManager();

            complaintStatusRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible position plus the threshold reaches the item
                    // count. With 20 items and row 15 last visible, 20 <= 15 + 5, so more are
                    // requested; with row 14 last visible, nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so after the first trigger no
                        // request is made until the flag is cleared.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.package_name.setText(complaintStatusModelArrayList.get(position).getPackage_name());
            // Prefixes the cost with a currency symbol and a space.
            viewHolder.package_cost.setText("\u20b9 "+complaintStatusModelArrayList.get(position).getPackage_cost());
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return complaintStatusModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become the loading row; every other entry is a package row.
        return complaintStatusModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_list_item, parent, false);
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

    public void setLoad() {
        this.loading = false;
    }

    /**
     * Call once a requested page has arrived, and any null placeholder is removed, so that the
     * next scroll near the end can trigger another load.
     */
    public void setLoaded() {
        this.loading = false;
    }

    /**
     * Implemented by the screen that fetches the next page; it is called from the scroll callback
     * on the UI thread.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView package_name, package_days, package_cost;
        private CardView cardview;


        public ViewHolder(View itemView) {
            super(itemView);
            package_name = (CustomTextView) itemView.findViewById(R.id.package_name);
            package_cost = (CustomTextView) itemView.findViewById(R.id.package_cost);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
