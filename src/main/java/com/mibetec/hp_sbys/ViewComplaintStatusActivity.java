/*
 * Lists complaints page by page from a web service, ten rows per request, with an optional filter
 * screen and, in one mode, a logout action. onCreate asks for page "1". After that, the adapter's
 * load-more callback asks for the next page. The last page number is kept in the "count"
 * preference: onLoadMore reads and advances it, the success callback stores the requested page,
 * and the error callback steps it back by one. isServicecalled keeps to one page request at a time
 * and stops paging after a short page. Filter values come from intent extras when the activity was
 * opened with "from" equal to "FilterActivity".
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_adapter.ComplaintListAdapter;
import com.mibetec.hp_sbys.app_model.ComplaintStatusModel;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.FiltrerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewComplaintStatusActivity extends AppCompatActivity {
    /**
     * filter and filter1 both open FiltrerActivity. Which of them is visible depends on the
     * hidedistrict extra.
     */
    AppCompatImageView filter, logout,filter1;
    /**
     * This list instance is shared with the adapter. Pages are appended to it and followed by
     * notify calls; it is never cleared here.
     */
    private ArrayList<ComplaintStatusModel> complaintStatusModelArrayList = new ArrayList<>();
    private RecyclerView complaintStatusRecyclerView;
    private ComplaintListAdapter complaintListAdapter;
    private ComplaintStatusModel complaintStatusModel;
    ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private int mLoadedItems =0;
    String total_complaints="";
    LinearLayout norecords;
    boolean isNoRecordEnabled=false;
    /**
     * True while a page request is pending, and also after a page with fewer than ten rows; while
     * it is true, onLoadMore returns at once.
     */
    boolean isServicecalled=false;
    /**
     * Set by the first load-more and never reset. From then on, a non-200 response keeps the
     * current list visible instead of hiding it.
     */
    boolean isLoadMorecalled=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ViewComplaintStatusActivity.this));
        setContentView(R.layout.activity_view_complaint_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        filter = (AppCompatImageView) findViewById(R.id.filter);
        logout = (AppCompatImageView) findViewById(R.id.logout);
        filter1=(AppCompatImageView)findViewById(R.id.filter1);


        // With the extra equal to "hidedistrict", there is no up arrow, filter1 and logout are
        // shown and filter is hidden. Any other value only turns on the up arrow.
        if (getIntent().getStringExtra("hidedistrict").equalsIgnoreCase("hidedistrict")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            filter1.setVisibility(View.VISIBLE);
            logout.setVisibility(View.VISIBLE);
            filter.setVisibility(View.GONE);
        } else {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same hidedistrict extra on, so the filter screen gets this screen's
                // mode.
                startActivity(new Intent(ViewComplaintStatusActivity.this,FiltrerActivity.class).putExtra("hidedistrict",getIntent().getStringExtra("hidedistrict")));
                overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slide_to_left);
            }
        });
        filter1=(AppCompatImageView)findViewById(R.id.filter1);
        filter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewComplaintStatusActivity.this, FiltrerActivity.class).putExtra("hidedistrict",getIntent().getStringExtra("hidedistrict")));
                overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slide_to_left);
            }
        });
        logout=(AppCompatImageView) findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doAppLogout();
            }
        });
        progressDialog = new ProgressDialog(ViewComplaintStatusActivity.this);

        complaintStatusRecyclerView = (RecyclerView) findViewById(R.id.recycler_complaint_list);
        progressBar = (ProgressBar) findViewById(R.id.item_progress_bar);
        norecords=(LinearLayout)findViewById(R.id.norecords);
        LinearLayoutManager linearLayout = new LinearLayoutManager(ViewComplaintStatusActivity.this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        complaintStatusRecyclerView.setLayoutManager(linearLayout);


        // The adapter is given the same list object, so appending rows and then notifying is
        // enough to update the view.
        complaintListAdapter=new ComplaintListAdapter(complaintStatusRecyclerView, complaintStatusModelArrayList, ViewComplaintStatusActivity.this);
        complaintStatusRecyclerView.setAdapter(complaintListAdapter);

        // The first page uses row_id "1". On success "count" becomes "1", which is the value
        // onLoadMore then reads.
        addComplaintListToList("1");



        complaintListAdapter.setOnLoadMoreListener(new ComplaintListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMorecalled=true;
                // Only one page request may run at a time. The flag is cleared by a full page of
                // ten rows, or by a failed request.
                if (isServicecalled) {
                    return;
                }
                isServicecalled=true;

                // A null placeholder is added to the list and then removed at once, so no loading
                // row stays in the data; the adapter is told of both.
                complaintStatusModelArrayList.add(null);
                // After the add, size - 1 is the new index. After the remove, size equals that
                // same index. For example, with 10 rows the placeholder is inserted at 10 and
                // removed at 10.
                complaintListAdapter.notifyItemInserted(complaintStatusModelArrayList.size() - 1);

                //Remove loading item
                complaintStatusModelArrayList.remove(complaintStatusModelArrayList.size() - 1);
                complaintListAdapter.notifyItemRemoved(complaintStatusModelArrayList.size());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Reads the last requested page and asks for the next one. For example,
                        // "2" leads to a request for row_id "3".
                        int count=Integer.parseInt(CustomPreference.with(ViewComplaintStatusActivity.this).getString("count",""));
                        count+=1;
                        addComplaintListToList(String.valueOf(count));
                        // Saves the page number just requested. The success handler writes the
                        // same value; a failed request puts the previous one back.
                        CustomPreference.with(ViewComplaintStatusActivity.this).save("count", String.valueOf(count));


                    }
                }, 1000);
            }
        });



    }

    /**
     * Asks for confirmation before logging out. Cancel only closes the dialog.
     */
    private void doAppLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ViewComplaintStatusActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle("Logout confirmation");
        builder.setMessage("Do you want to logout ?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CustomPreference.with(ViewComplaintStatusActivity.this).getAll().clear();
                // Ok clears the stored preferences through CustomPreference, then opens officer
                // login and finishes this screen so Back cannot return to it.
                CustomPreference.with(ViewComplaintStatusActivity.this).removeAll();
                startActivity(new Intent(ViewComplaintStatusActivity.this, OfficerLoginActivity.class));
                finish();

            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Requests page rowId of ten complaints. On success it appends the rows and updates the
     * no-records view and the paging flag; on error it releases paging and steps "count" back.
     * rowId is final because both callbacks use it.
     */
    public void addComplaintListToList(final String rowId){
        if (ConnectionDetector.isConnectingToInternet(ViewComplaintStatusActivity.this)) {
            showprogressDialog();

            AppVolleySingleton.getInstance(ViewComplaintStatusActivity.this).getRequestQueue().getCache().clear();
            JSONObject jsonBody = new JSONObject();
            try {
                // An empty string is sent when no user_id is stored.
                jsonBody.put("user_id",CustomPreference.with(ViewComplaintStatusActivity.this).getString("user_id",""));
                jsonBody.put("row_id", rowId);
                // Must match the 10 in the short-page check in the success callback.
                jsonBody.put("row_no", "10");

                // A filtered search sends the filter screen's values. Otherwise all five filter
                // fields are sent as empty strings.
                if(getIntent() != null && getIntent().getStringExtra("from").equalsIgnoreCase("FilterActivity")){

                    jsonBody.put("Complaintcategory", getIntent().getStringExtra("complaintcategory"));
                    jsonBody.put("Todate", getIntent().getStringExtra("todate"));
                    jsonBody.put("Fromdate", getIntent().getStringExtra("fromdate"));
                    jsonBody.put("scheme_id", getIntent().getStringExtra("schemeid"));
                    jsonBody.put("Districtcode", getIntent().getStringExtra("districtcode"));

                } else {

                    jsonBody.put("Complaintcategory", "");
                    jsonBody.put("Todate", "");
                    jsonBody.put("Fromdate", "");
                    jsonBody.put("scheme_id", "");
                    jsonBody.put("Districtcode", "");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("sssss","=--==="+jsonBody);
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST,
                    "https://api.scheme-portal.example/RSBYService.svc/viewComplaints", jsonBody,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.i("sssss","=--==="+response);

                            try {
                              if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                                  // Stores the page number just received, so the next load-more
                                  // continues from it.
                                  CustomPreference.with(ViewComplaintStatusActivity.this).save("count",rowId);

                                 total_complaints=response.getJSONObject(0).getString("total_complaints");
                                  Log.i("alex","----------"+total_complaints);

                                  // An empty page shows the no-records view only while no earlier
                                  // page has filled the list.
                                  if(complaintStatusModelArrayList.isEmpty() && response.getJSONObject(0).getJSONArray("getComplaints").length() == 0){
                                     norecords.setVisibility(View.VISIBLE);
                                  } else {
                                      norecords.setVisibility(View.GONE);
                                  }

                                  // Rows are appended in the order the server returns them.
                                  for(int i=0;i<response.getJSONObject(0).getJSONArray("getComplaints").length();i++){
                                      ComplaintStatusModel complaintStatusModel=new ComplaintStatusModel();
                                      complaintStatusModel.setStrComplaintId(response.getJSONObject(0).getJSONArray("getComplaints").getJSONObject(i).getString("complaint_id"));
                                      complaintStatusModel.setStrComplaintDate(response.getJSONObject(0).getJSONArray("getComplaints").getJSONObject(i).getString("complaint_date"));
                                      complaintStatusModel.setStrComplaintDetail(response.getJSONObject(0).getJSONArray("getComplaints").getJSONObject(i).getString("complaint_details"));
                                      complaintStatusModel.setStrComplaintStatus(response.getJSONObject(0).getJSONArray("getComplaints").getJSONObject(i).getString("complaint_status"));
                                      complaintStatusModelArrayList.add(complaintStatusModel);
                                  }

                                  complaintListAdapter.notifyDataSetChanged();
                                  // setLoaded is called here and in the error callback, after the
                                  // data change, on both paths.
                                  complaintListAdapter.setLoaded();

                                  // A page shorter than row_no means there is nothing more to load
                                  if(response.getJSONObject(0).getJSONArray("getComplaints").length() < 10){
                                      isServicecalled = true;
                                  } else {
                                      isServicecalled = false;
                                  }

                                  cancelProgresssDialog();

                              } else {

                                  // Before any load-more, a failed status hides the list, and the
                                  // no-records view is shown only for the message "No Records
                                  // Found". After a load-more, rows already shown are kept.
                                  if(!isLoadMorecalled) {
                                      if (response.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                          isNoRecordEnabled = true;
                                          norecords.setVisibility(View.VISIBLE);
                                      }

                                      complaintStatusRecyclerView.setVisibility(View.GONE);
                                  }
                                  // The server's error_msg is shown for every non-200 status.
                                  Toast.makeText(ViewComplaintStatusActivity.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();

                                  cancelProgresssDialog();

                              }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The paging flag and "count" are left as they were on this path.
                                cancelProgresssDialog();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("sssss", "=--===" + error);
                    // The page can be asked for again: paging is unblocked and "count" goes back.
                    isServicecalled = false;
                    complaintListAdapter.setLoaded();
                    // For example, row_id "3" failing puts "2" back, so the next load-more asks
                    // for page 3 again. This runs after onLoadMore's own save, because Volley
                    // delivers callbacks later on the main thread.
                    CustomPreference.with(ViewComplaintStatusActivity.this).save("count", String.valueOf(Integer.parseInt(rowId) - 1));
                    cancelProgresssDialog();

                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Replaces the request headers with these two entries.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-powered-by", "ASP.NET");
                    return headers;
                }
            };
            // Each attempt waits up to 90000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(ViewComplaintStatusActivity.this).addToRequestQueue(stringRequest);

        } else {
            // Without a connection no request is sent, and neither the paging flag nor "count" is
            // reset here.
            Toast.makeText(ViewComplaintStatusActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }

    }

    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Showing is skipped once the activity is finishing, because the dialog needs a live
        // activity window.
        if (!ViewComplaintStatusActivity.this.isFinishing())
            progressDialog.show();
    }
    public void cancelProgresssDialog() {
        // The isShowing check lets both callbacks call this even when the dialog was never shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
