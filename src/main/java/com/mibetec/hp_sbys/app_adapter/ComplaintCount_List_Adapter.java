/*
 * Shows claim records as cards, one per ComplaintCount_List_Model, with the status in colour,
 * amounts prefixed by the rupee sign and dates rewritten with an ordinal day. Null entries in the
 * list become spinner rows. A scroll listener set up in the constructor asks for more data once
 * when the user nears the end, and the loading flag then blocks further requests until setLoad or
 * setLoaded is called. onBindViewHolder fills each row field by field, hides label and value pairs
 * whose data is empty, then passes each non-empty date string through getFormattedDate. Because
 * holders are recycled, each pair of views that is hidden for one row is set visible again for a
 * row that has the data.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.ComplaintCount_List_Model;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ComplaintCount_List_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two values; onCreateViewHolder treats any value other
     * than VIEW_TYPE_ITEM as a spinner row.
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
    Context context;
    /**
     * Held as given by the caller, so rows the caller appends appear here after a notify call.
     */
    ArrayList<ComplaintCount_List_Model> complaintCount_list_models ;
    RecyclerView countListRecyclerView;
    private boolean isLoading;


    public ComplaintCount_List_Adapter(RecyclerView countListrecyclerView, ArrayList<ComplaintCount_List_Model> complaintCount_list_models, Context context) {
        this.complaintCount_list_models = complaintCount_list_models;
        this.context = context;
        countListRecyclerView = countListrecyclerView;
        Log.i("alexdev","============="+complaintCount_list_models.size());
        // Auto-loading needs findLastVisibleItemPosition, so it is attached only for a
        // LinearLayoutManager; other layout managers never trigger a load.
        if (countListrecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) countListRecyclerView.getLayoutManager();
            countListrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With 30 items and the last visible row at index 25, 30 <= 25 + 5 holds and a
                    // load starts; at index 24 it gives 30 <= 29 and nothing happens.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Near the end of the list: ask for more items once
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();

                        }
                        // Set even when no listener is registered, so no later request fires until
                        // the flag is cleared.
                        loading = true;
                    }

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Only VIEW_TYPE_ITEM gets the claim card layout; every other type gets the loading layout
        // with its progress bar.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaintcount_list_item, parent, false);
            viewHolder = new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LoadingViewHolder extends ViewHolder, so the second test keeps spinner rows out of the
        // claim binding.
        if (holder instanceof ViewHolder && !(holder instanceof LoadingViewHolder)){
            ViewHolder viewHolder = (ViewHolder)holder;

            viewHolder.urnNo.setText(complaintCount_list_models.get(position).getURN_No());
            viewHolder.memberName.setText(complaintCount_list_models.get(position).getMemberName());
            viewHolder.distric.setText(complaintCount_list_models.get(position).getMemberDist());
            viewHolder.hospitalName.setText(complaintCount_list_models.get(position).getHospitalName());
            viewHolder.status.setText(complaintCount_list_models.get(position).getStatus());
            viewHolder.packageName.setText(complaintCount_list_models.get(position).getPackageName());
            // The prefix always makes this text non-empty, so the visibility check further down
            // tests the model value rather than the view's text.
            viewHolder.procedure_name.setText("Procedure : "+complaintCount_list_models.get(position).getProcedure_name());
            // The head of household name is shown only when it is neither empty nor the text
            // "null" in any letter case; otherwise both its label and its value are hidden.
            if(!(complaintCount_list_models.get(position).getHOHNAME().equalsIgnoreCase("null")) && !(complaintCount_list_models.get(position).getHOHNAME().equalsIgnoreCase("")) && !(complaintCount_list_models.get(position).getHOHNAME().equalsIgnoreCase(null))) {
                viewHolder.hohName.setText(complaintCount_list_models.get(position).getHOHNAME());
                viewHolder.hohName.setVisibility(View.VISIBLE);
                viewHolder.hoh.setVisibility(View.VISIBLE);
            }
            else {
                // Each view hidden for a missing value is shown again for a row that has one, as a
                // recycled holder may come from a row that hid it.
                viewHolder.hohName.setVisibility(View.GONE);
                viewHolder.hoh.setVisibility(View.GONE);
            }


            // Each of these four statuses gets its own text colour, compared without regard to
            // case; any other status leaves the colour the view already had.
            if (complaintCount_list_models.get(position).getStatus().equalsIgnoreCase("Approved")){
                viewHolder.status.setTextColor(Color.parseColor("#04a45f"));
            }
            else if (complaintCount_list_models.get(position).getStatus().equalsIgnoreCase("Rejected")){
                viewHolder.status.setTextColor(Color.parseColor("#873535"));


            }
            else if (complaintCount_list_models.get(position).getStatus().equalsIgnoreCase("Pending")){
                viewHolder.status.setTextColor(Color.parseColor("#e7855e"));

            }
            else if (complaintCount_list_models.get(position).getStatus().equalsIgnoreCase("Settled")){
                viewHolder.status.setTextColor(Color.parseColor("#FF9800"));

            }



            // From here each label and value pair is hidden when its source string is empty and
            // shown otherwise, so a recycled card never keeps a pair hidden for the wrong row.
            if (complaintCount_list_models.get(position).getApproveRejectdate().equalsIgnoreCase("")){
                viewHolder.claimapproved.setVisibility(View.GONE);
                viewHolder.claimapprovedOn.setVisibility(View.GONE);
            } else {
                viewHolder.claimapproved.setVisibility(View.VISIBLE);
                viewHolder.claimapprovedOn.setVisibility(View.VISIBLE);
            }
            // Only the value view is toggled here; the procedure has no separate label view.
            if (complaintCount_list_models.get(position).getProcedure_name().equalsIgnoreCase("")){
                viewHolder.procedure_name.setVisibility(View.GONE);

            } else {
                viewHolder.procedure_name.setVisibility(View.VISIBLE);
            }

            if (complaintCount_list_models.get(position).getClaimRaisedDateTime().equalsIgnoreCase("")){
                viewHolder.claimraised.setVisibility(View.GONE);
                viewHolder.claimraisedOn.setVisibility(View.GONE);
            } else {
                viewHolder.claimraised.setVisibility(View.VISIBLE);
                viewHolder.claimraisedOn.setVisibility(View.VISIBLE);
            }

            if (complaintCount_list_models.get(position).getICRejectdate().equalsIgnoreCase("")){

                viewHolder.rejectedOn.setVisibility(View.GONE);
                viewHolder.claimrejected.setVisibility(View.GONE);

            } else {
                viewHolder.rejectedOn.setVisibility(View.VISIBLE);
                viewHolder.claimrejected.setVisibility(View.VISIBLE);
            }

            if (complaintCount_list_models.get(position).getICSettledate().equalsIgnoreCase("")){
                viewHolder.settledOn.setVisibility(View.GONE);
                viewHolder.claimsettled.setVisibility(View.GONE);
            } else {
                viewHolder.settledOn.setVisibility(View.VISIBLE);
                viewHolder.claimsettled.setVisibility(View.VISIBLE);
            }

            // Same "null"-or-empty rule as the head of household name: an approved amount of 500
            // shows as the rupee sign, a space, then 500.
            if(!(complaintCount_list_models.get(position).getApprovedAmnt().equalsIgnoreCase("null")) && !(complaintCount_list_models.get(position).getApprovedAmnt().equalsIgnoreCase("")) && !(complaintCount_list_models.get(position).getApprovedAmnt().equalsIgnoreCase(null))) {
                viewHolder.appvdAmn.setText("\u20B9 "+complaintCount_list_models.get(position).getApprovedAmnt());
                viewHolder.appvdAmn.setVisibility(View.VISIBLE);
                viewHolder.amntAppvd.setVisibility(View.VISIBLE);
            }else {
                viewHolder.appvdAmn.setVisibility(View.GONE);
                viewHolder.amntAppvd.setVisibility(View.GONE);
            }

            // The actual amount follows the same rule and hides both its label and its value when
            // missing.
            if(!(complaintCount_list_models.get(position).getActualAmnt().equalsIgnoreCase("null")) && !(complaintCount_list_models.get(position).getActualAmnt().equalsIgnoreCase("")) && !(complaintCount_list_models.get(position).getActualAmnt().equalsIgnoreCase(null))) {
                viewHolder.actAmn.setText("\u20B9 "+complaintCount_list_models.get(position).getActualAmnt());
                viewHolder.amntAct.setVisibility(View.VISIBLE);
                viewHolder.actAmn.setVisibility(View.VISIBLE);
            }else {
                viewHolder.amntAct.setVisibility(View.GONE);
                viewHolder.actAmn.setVisibility(View.GONE);
            }
            // The claimed amount is blanked rather than hidden, so its view stays on screen with
            // no text.
            if(!(complaintCount_list_models.get(position).getClaimAmount().equalsIgnoreCase("null")) && !(complaintCount_list_models.get(position).getClaimAmount().equalsIgnoreCase("")) && !(complaintCount_list_models.get(position).getClaimAmount().equalsIgnoreCase(null))) {
                viewHolder.claimedAmn.setText("\u20B9 "+complaintCount_list_models.get(position).getClaimAmount());
            }else {
                viewHolder.claimedAmn.setText("");
            }
            // Dates come as month/day/year followed by two more space-separated parts
            if (!complaintCount_list_models.get(position).getClaimRaisedDateTime().equalsIgnoreCase("")){
                // For "3/22/<year> 10:15 AM" the split gives the date part plus "10:15" and "AM";
                // the date part gives month 3 and day 22, and the two time parts are appended
                // unchanged. The string needs at least three space-separated parts and three
                // numeric slash-separated fields, or the array indexing or parseInt throws.
                String[] parts = complaintCount_list_models.get(position).getClaimRaisedDateTime().split(" ");
                String part1 = parts[0];
                String[] parts1 = part1.split("/");
                String part2 = parts[1];
                String part3 = parts[2];
                // getInstance starts from the current moment, and only day, month and year are
                // replaced; the calendar's own time of day never shows, because the output format
                // prints date fields only.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[1]));
                // Calendar months count from 0, so month 3 from the string is stored as 2.
                cal.set(Calendar.MONTH, Integer.parseInt(parts1[0]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(parts1[2]));
                Log.i("aabb","kdkk"+getFormattedDate(cal));
                // Continuing the example, this shows "22nd Mar, <year> 10:15 AM".
                viewHolder.claimraisedOn.setText(getFormattedDate(cal)+" "+part2+" "+part3);
            }
            // Only the date part is parsed here, and the result is only logged. This block runs
            // after the visibility blocks above, so for a row with a transaction date it overrides
            // them and hides the claim, approval, rejection, settlement and amount views. The date
            // blocks below set text but never visibility, so they do not bring those views back.
            // Moving this block above the visibility blocks would let them show the views again.
            if (!complaintCount_list_models.get(position).getTransactiondate().equalsIgnoreCase("")){
                String[] parts = complaintCount_list_models.get(position).getTransactiondate().split(" ");
                String part1 = parts[0];
                String[] parts1 = part1.split("/");
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[1]));
                cal.set(Calendar.MONTH, Integer.parseInt(parts1[0]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(parts1[2]));
                Log.i("aabb","kdkk"+getFormattedDate(cal));

                viewHolder.claimraisedOn.setVisibility(View.GONE);
                viewHolder.settledOn.setVisibility(View.GONE);
                viewHolder.rejectedOn.setVisibility(View.GONE);
                viewHolder.claimrejected.setVisibility(View.GONE);
                viewHolder.claimsettled.setVisibility(View.GONE);
                viewHolder.amntAct.setVisibility(View.GONE);
                viewHolder.actAmn.setVisibility(View.GONE);
                viewHolder.appvdAmn.setVisibility(View.GONE);
                viewHolder.amntAppvd.setVisibility(View.GONE);
                viewHolder.claimraised.setVisibility(View.GONE);
                viewHolder.claimapproved.setVisibility(View.GONE);
                viewHolder.claimapprovedOn.setVisibility(View.GONE);
            }
            // Same parsing as the claim-raised date; whether this value is visible was already
            // decided above.
            if (!complaintCount_list_models.get(position).getICRejectdate().equalsIgnoreCase("")){
                String[] parts = complaintCount_list_models.get(position).getICRejectdate().split(" ");
                String part1 = parts[0];
                String[] parts1 = part1.split("/");
                String part2 = parts[1];
                String part3 = parts[2];
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[1]));
                cal.set(Calendar.MONTH, Integer.parseInt(parts1[0]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(parts1[2]));
                Log.i("aabb","kdkk"+getFormattedDate(cal));
                viewHolder.rejectedOn.setText(getFormattedDate(cal)+" "+part2+" "+part3);
            }
            // Fills the approval date in the same way; its label and value were shown or hidden by
            // the earlier empty-string check.
            if (!complaintCount_list_models.get(position).getApproveRejectdate().equalsIgnoreCase("")){
                String[] parts = complaintCount_list_models.get(position).getApproveRejectdate().split(" ");
                String part1 = parts[0];
                String[] parts1 = part1.split("/");
                String part2 = parts[1];
                String part3 = parts[2];
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[1]));
                cal.set(Calendar.MONTH, Integer.parseInt(parts1[0]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(parts1[2]));
                Log.i("aabb","kdkk"+getFormattedDate(cal));
                viewHolder.claimapprovedOn.setText(getFormattedDate(cal)+" "+part2+" "+part3);
            }
            // Fills the settlement date in the same way; a transaction date, if present, has
            // already hidden this view.
            if (!complaintCount_list_models.get(position).getICSettledate().equalsIgnoreCase("")){
                String[] parts = complaintCount_list_models.get(position).getICSettledate().split(" ");
                String part1 = parts[0];
                String[] parts1 = part1.split("/");
                String part2 = parts[1];
                String part3 = parts[2];
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[1]));
                cal.set(Calendar.MONTH, Integer.parseInt(parts1[0]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(parts1[2]));
                Log.i("aabb","kdkk"+getFormattedDate(cal));
                viewHolder.settledOn.setText(getFormattedDate(cal)+" "+part2+" "+part3);
            }
            // Admission and discharge dates have no show or hide step; when the value is empty,
            // the text is not set here.
            if (!complaintCount_list_models.get(position).getDateofAdmission().equalsIgnoreCase("")){
                String[] parts = complaintCount_list_models.get(position).getDateofAdmission().split(" ");
                String part1 = parts[0];
                String[] parts1 = part1.split("/");
                String part2 = parts[1];
                String part3 = parts[2];
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[1]));
                cal.set(Calendar.MONTH, Integer.parseInt(parts1[0]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(parts1[2]));
                Log.i("aabb","kdkk"+getFormattedDate(cal));
                viewHolder.dateofadmission.setText(getFormattedDate(cal)+" "+part2+" "+part3);
            }
            if (!complaintCount_list_models.get(position).getDateofDischarge().equalsIgnoreCase("")){
                String[] parts = complaintCount_list_models.get(position).getDateofDischarge().split(" ");
                String part1 = parts[0];
                String[] parts1 = part1.split("/");
                String part2 = parts[1];
                String part3 = parts[2];
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[1]));
                cal.set(Calendar.MONTH, Integer.parseInt(parts1[0]) - 1);
                cal.set(Calendar.YEAR, Integer.parseInt(parts1[2]));
                Log.i("aabb","kdkk"+getFormattedDate(cal));
                viewHolder.dateofdischarge.setText(getFormattedDate(cal)+" "+part2+" "+part3);
            }
        }else if (holder instanceof LoadingViewHolder){
            LoadingViewHolder viewHolder = (LoadingViewHolder)holder;
            viewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Formats the day with an English ordinal suffix, then the short month name and the four-digit
     * year. The month name follows the device's default locale.
     */
    public String getFormattedDate(Calendar cal) {
        int dat = cal.get(Calendar.DAY_OF_MONTH);

        // 11th, 12th and 13th take "th" despite their last digit
        if (dat >= 11 && dat <= 13) {
            return new SimpleDateFormat("d'th' MMM, yyyy").format(new Date(cal.getTimeInMillis()));
        }
        // The last digit picks the suffix: 22 % 10 = 2 gives "22nd", 31 gives "31st", 23 gives
        // "23rd", and 20 or 25 fall to "th".
        switch (dat % 10) {
            case 1:  return new SimpleDateFormat("d'st' MMM, yyyy").format(new Date(cal.getTimeInMillis()));
            case 2:  return new SimpleDateFormat("d'nd' MMM, yyyy").format(new Date(cal.getTimeInMillis()));
            case 3:  return new SimpleDateFormat("d'rd' MMM, yyyy").format(new Date(cal.getTimeInMillis()));
            default: return new SimpleDateFormat("d'th' MMM, yyyy").format(new Date(cal.getTimeInMillis()));
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Null entries mark spinner rows, e.g. a list [a, b, null] gives three rows, the last one
        // a spinner.
        return complaintCount_list_models.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return complaintCount_list_models.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * setLoad and setLoaded do the same thing; call either one after the new rows are added so the
     * next scroll near the end can request more.
     */
    public void setLoad(){
        loading = false;
    }

    public void setLoaded(){
        loading = false;
    }


    /**
     * Looks up every text view of the claim card once, so binding only sets text, colour and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        CustomTextView transaction,transactionOn;

        CustomTextView urnNo,memberName,distric,procedure_name,hospitalName,hohName,appvdAmn,actAmn,packageName,claimraisedOn,status;
        CustomTextView claimraised,claimapprovedOn,claimapproved,claimrejected,rejectedOn,claimsettled,settledOn,amntAct,amntAppvd,hoh,claimedAmn,dateofdischarge,dateofadmission;
        public ViewHolder(View itemView) {
            super(itemView);
            urnNo=(CustomTextView)itemView.findViewById(R.id.urnNo);

            memberName=(CustomTextView)itemView.findViewById(R.id.memberName);
            distric=(CustomTextView)itemView.findViewById(R.id.distric);
            procedure_name=(CustomTextView)itemView.findViewById(R.id.procedure_name);
            hospitalName=(CustomTextView)itemView.findViewById(R.id.hospitalName);
            hohName=(CustomTextView)itemView.findViewById(R.id.hohName);
            appvdAmn=(CustomTextView)itemView.findViewById(R.id.appvdAmn);
            actAmn=(CustomTextView)itemView.findViewById(R.id.actAmn);

            packageName=(CustomTextView)itemView.findViewById(R.id.packageName);
            claimraisedOn=(CustomTextView)itemView.findViewById(R.id.claimraisedOn);
            status=(CustomTextView)itemView.findViewById(R.id.status);
            claimraised=(CustomTextView)itemView.findViewById(R.id.claimraised);
            claimapprovedOn=(CustomTextView)itemView.findViewById(R.id.claimapprovedOn);
            claimapproved=(CustomTextView)itemView.findViewById(R.id.claimapproved);
            claimrejected=(CustomTextView)itemView.findViewById(R.id.claimrejected);
                    rejectedOn=(CustomTextView)itemView.findViewById(R.id.rejectedOn);
            claimsettled=(CustomTextView)itemView.findViewById(R.id.claimsettled);
                    settledOn=(CustomTextView)itemView.findViewById(R.id.settledOn);
            amntAct=(CustomTextView)itemView.findViewById(R.id.amntAct);
            amntAppvd=(CustomTextView)itemView.findViewById(R.id.amntAppvd);
            hoh=(CustomTextView)itemView.findViewById(R.id.hoh);

            claimedAmn=(CustomTextView)itemView.findViewById(R.id.claimedAmn);

            dateofdischarge=(CustomTextView)itemView.findViewById(R.id.dateofdischarge);
            dateofadmission=(CustomTextView)itemView.findViewById(R.id.dateofadmission);
                }
    }
    /**
     * The ViewHolder lookups also run on the loading layout, but only progressBar is read for this
     * holder.
     */
    public class LoadingViewHolder extends ViewHolder{
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar1);
        }
    }
}
