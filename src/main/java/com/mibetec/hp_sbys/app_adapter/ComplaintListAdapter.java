/*
 * Shows complaints in a RecyclerView as cards, plus a spinner row wherever the backing list holds
 * null, and opens a detail screen when a card is tapped. The constructor attaches a scroll
 * listener that calls the registered OnLoadMoreListener once the user nears the end of the list.
 * It then makes no further calls until setLoaded or setLoad clears the shared loading flag. The
 * list reference passed in is stored, not copied, so rows or null placeholders the caller adds
 * appear once the adapter is notified. A tap sends the complaint id in a POST and, on a status of
 * 200, starts ComplaintDetailActivity with the ticket fields as extras.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hp_sbys.ComplaintDetailActivity;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.ComplaintStatusModel;
import com.mibetec.hp_sbys.widget.CustomTextView;
import com.mibetec.hp_sbys.widget.TriangleLabelView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder: 0 for a
     * complaint card, 1 for the spinner row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private ArrayList<ComplaintStatusModel> complaintStatusModelArrayList = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    /**
     * Set true right after a load-more is fired and cleared only by setLoaded or setLoad; while it
     * is true, scrolling requests nothing more.
     */
    private boolean loading;
    private boolean isLoading;
    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Overwritten by the scroll listener on every scroll event and read only there.
     */
    private int lastVisibleItem, totalItemCount;
    RecyclerView complaintStatusRecyclerView;

    public ComplaintListAdapter(RecyclerView complaintStatusRecyclerView, ArrayList<ComplaintStatusModel> complaintStatusModelArrayList, Context context) {
        this.complaintStatusModelArrayList = complaintStatusModelArrayList;
        this.context = context;
        this.complaintStatusRecyclerView = complaintStatusRecyclerView;
        // Only a LinearLayoutManager offers findLastVisibleItemPosition, so the layout manager
        // must already be set before this adapter is built; otherwise no listener is attached and
        // load-more never fires.
        if (complaintStatusRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.complaintStatusRecyclerView.getLayoutManager();

            complaintStatusRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 20 items with row 15 the last visible gives 20 <= 15 + 5, so the
                    // callback fires; with row 14 visible, 20 <= 19 is false and nothing happens.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so the flag still blocks until
                        // a reset call.
                        loading = true;
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // LoadingViewHolder extends ViewHolder, so the second test is what keeps spinner rows out
        // of the card branch.
        if (holder instanceof ViewHolder && !(holder instanceof LoadingViewHolder)) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Label text from the string resource with the id appended directly after it.
            viewHolder.text_complaint_id.setText(context.getResources().getString(R.string.complaint_id) + complaintStatusModelArrayList.get(position).getStrComplaintId());
            // fromHtml followed by toString drops the bold styling, so only the plain label text
            // precedes the date.
            viewHolder.text_complaint_date.setText(Html.fromHtml("<b>Date: <b>").toString() + complaintStatusModelArrayList.get(position).getStrComplaintDate());
            viewHolder.text_complaint_desc.setText(complaintStatusModelArrayList.get(position).getStrComplaintDetail());
            // A new listener replaces the old one on every bind and captures the position as it
            // was at bind time.
            viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getComplaintStatus(complaintStatusModelArrayList.get(position).getStrComplaintId());
                }
            });
            // Matched ignoring case; only Closed, Pending, Discard and Resolved set a color and
            // text, and any other status leaves the label untouched.
            if (complaintStatusModelArrayList.get(position).getStrComplaintStatus().equalsIgnoreCase("Closed")) {
                viewHolder.triangleLabelViewComplaintStatus.setTriangleBackgroundColorResource(R.color.green);
                viewHolder.triangleLabelViewComplaintStatus.setPrimaryText(complaintStatusModelArrayList.get(position).getStrComplaintStatus());
            } else if (complaintStatusModelArrayList.get(position).getStrComplaintStatus().equalsIgnoreCase("Pending")) {
                viewHolder.triangleLabelViewComplaintStatus.setTriangleBackgroundColorResource(R.color.colorAccent);
                viewHolder.triangleLabelViewComplaintStatus.setPrimaryText(complaintStatusModelArrayList.get(position).getStrComplaintStatus());
            } else if (complaintStatusModelArrayList.get(position).getStrComplaintStatus().equalsIgnoreCase("Discard")) {
                viewHolder.triangleLabelViewComplaintStatus.setTriangleBackgroundColorResource(R.color.red);
                viewHolder.triangleLabelViewComplaintStatus.setPrimaryText(complaintStatusModelArrayList.get(position).getStrComplaintStatus());
            } else if (complaintStatusModelArrayList.get(position).getStrComplaintStatus().equalsIgnoreCase("Resolved")) {
                viewHolder.triangleLabelViewComplaintStatus.setTriangleBackgroundColorResource(R.color.green1);
                viewHolder.triangleLabelViewComplaintStatus.setPrimaryText(complaintStatusModelArrayList.get(position).getStrComplaintStatus());
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Fetches one complaint's full ticket from the service and opens the detail screen with it; it
     * needs a connection and runs asynchronously through the app-wide Volley queue.
     */
    private void getComplaintStatus(final String strComplaintId) {
        if (ConnectionDetector.isConnectingToInternet(context)) {
            Cache cache = AppVolleySingleton.getInstance(context).getRequestQueue().getCache();
            // Clears the entire cache of the shared queue, not only entries for this request.
            cache.clear();
            JSONObject requestObject = new JSONObject();
            try {
                // Request body is a single field, for example {"complaint_id": "123"}.
                requestObject.put("complaint_id", strComplaintId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.POST, "https://service.example/RSBYService.svc/getComplaintStatus",
                    requestObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("aaaaa", "----" + response);
                            try {
                                // getString also converts a numeric 200 to "200", so either form
                                // matches; any other status ends the call with only the log line.
                                if (response.getString("status").equalsIgnoreCase("200")) {
                                    // Each getString throws JSONException if ticketInfo or any of
                                    // its keys is missing, which abandons the whole launch;
                                    // complaint_id comes from the tapped row, not from the
                                    // response.
                                    context.startActivity(new Intent(context, ComplaintDetailActivity.class)
                                            .putExtra("address", response.getJSONObject("ticketInfo").getString("address"))
                                            .putExtra("address", response.getJSONObject("ticketInfo").getString("address"))
                                            .putExtra("block", response.getJSONObject("ticketInfo").getString("block"))
                                            .putExtra("call_type", response.getJSONObject("ticketInfo").getString("call_type"))
                                            .putExtra("calling_no", response.getJSONObject("ticketInfo").getString("calling_no"))
                                            .putExtra("complaint_detail", response.getJSONObject("ticketInfo").getString("complaint_detail"))
                                            .putExtra("complaint_status", response.getJSONObject("ticketInfo").getString("complaint_status"))
                                            .putExtra("complaint_type", response.getJSONObject("ticketInfo").getString("complaint_type"))
                                            .putExtra("district", response.getJSONObject("ticketInfo").getString("district"))
                                            .putExtra("escalation_matrix", response.getJSONObject("ticketInfo").getString("escalation_matrix"))
                                            .putExtra("gender", response.getJSONObject("ticketInfo").getString("gender"))
                                            .putExtra("gp", response.getJSONObject("ticketInfo").getString("gp"))
                                            .putExtra("intimation_send_to", response.getJSONObject("ticketInfo").getString("intimation_send_to"))
                                            .putExtra("name", response.getJSONObject("ticketInfo").getString("name"))
                                            .putExtra("phone_no", response.getJSONObject("ticketInfo").getString("phone_no"))
                                            .putExtra("regd_by", response.getJSONObject("ticketInfo").getString("regd_by"))
                                            .putExtra("regd_date", response.getJSONObject("ticketInfo").getString("regd_date"))
                                            .putExtra("scheme", response.getJSONObject("ticketInfo").getString("scheme"))
                                            .putExtra("subscheme", response.getJSONObject("ticketInfo").getString("subscheme"))
                                            .putExtra("complaint_id", strComplaintId)
                                            .putExtra("village", response.getJSONObject("ticketInfo").getString("village"))
                                    );
                                    Log.i("aaaaa", "----" + strComplaintId);
                                }
                            } catch (JSONException e) {
                                // A malformed response is only logged; the user sees no message.
                                e.printStackTrace();
                                Log.i("sssss", "=--===" + e);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network and server errors are only logged.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // handle error response
                            Log.i("sssss", "=--===" + error);
                        }
                    }
            );
            // Ninety seconds for each attempt; DefaultRetryPolicy uses its default retry count and
            // backoff multiplier, which lengthens the timeout on each retry.
            int socketTimeout = 90000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            getRequest.setRetryPolicy(policy);
            // Volley delivers onResponse and onErrorResponse on the main thread, which is why
            // startActivity can be called from them.
            AppVolleySingleton.getInstance(context).addToRequestQueue(getRequest);
        } else {
            // With no connection, no request is made and only a short toast is shown.
            Toast.makeText(context, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the views of one complaint_list_item card, looked up once when the holder is created
     * so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView text_complaint_id, text_complaint_date, text_complaint_desc;
        private TriangleLabelView triangleLabelViewComplaintStatus;
        private CardView cardview;

        public ViewHolder(View view) {
            super(view);
            text_complaint_id = (CustomTextView) view.findViewById(R.id.complaint_id);
            text_complaint_date = (CustomTextView) view.findViewById(R.id.complaint_date);
            text_complaint_desc = (CustomTextView) view.findViewById(R.id.complaint_desc);
            triangleLabelViewComplaintStatus = (TriangleLabelView) view.findViewById(R.id.complaint_status);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }

    /**
     * Spinner row holder; as a subclass it also runs the card lookups in ViewHolder before finding
     * progressBar1 in loading_item.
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
        // Counts null placeholder rows as well as complaints.
        return complaintStatusModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the spinner row; every other entry is a complaint card.
        return complaintStatusModelArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than the item code gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_list_item, parent, false);
            vh = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    /**
     * May be set after construction; the scroll listener checks for null on each trigger.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Clears the loading flag just as setLoaded does.
     */
    public void setLoad() {
        this.loading = false;
    }

    /**
     * Callback fired by the scroll listener when the end of the list is near.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Call once the new page is in the list, so the next scroll near the end can fire load-more
     * again.
     */
    public void setLoaded() {
        this.loading = false;
    }

}
