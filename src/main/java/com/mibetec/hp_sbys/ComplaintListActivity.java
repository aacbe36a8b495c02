/*
 * Shows a paged list of complaint records fetched by POST from a claims service, next to a
 * searchable hospital list read from the local database. onCreate builds both lists and asks for
 * the first page. The adapter's load-more callback asks for later pages after a one-second delay,
 * and a local broadcast carrying a chosen hospital code clears the list and starts again for that
 * hospital. The paging position is kept in the shared preference "total_complaints", which the
 * load-more step, the success handler and the error handler all read or write. The isServicecalled
 * flag stops a second page request from starting while one is pending or after a short page.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_adapter.ComplaintCount_List_Adapter;
import com.mibetec.hp_sbys.app_model.ComplaintCount_List_Model;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintListActivity extends AppCompatActivity {
    LinearLayout norecords;
    CustomTextView appName;
    DatabaseHandler db;
    AppCompatImageView searchicon;
    AppCompatEditText searchdata;
    RecyclerView recyclerview,countListRecyclerView;
    HospitalList_Adapter_search hospitalList_adapter;
    ComplaintCount_List_Adapter complaintList_adapter;
    ProgressDialog progressDialog;
    /**
     * Passed to the adapter when it is created; the code adds rows to and clears this list, then
     * notifies the adapter of each change.
     */
    ArrayList<ComplaintCount_List_Model> complaintCount_list_models =new ArrayList<>();
    /**
     * Hospital code received through the broadcast. Empty means no hospital filter, which is sent
     * to the service as "0"; load-more pages reuse the current value.
     */
    String hospital_code = "";
    /**
     * Row position for the first request and for each hospital change. Nothing shown assigns it,
     * so those requests send "0"; the load-more Runnable declares its own local variable with the
     * same name.
     */
    int  total_complaints = 0;
    /**
     * isHospitalenabled turns true once a hospital is chosen; isNoRecordEnabled turns true after a
     * "No Records Found" reply, after which closing search keeps the complaint list hidden.
     */
    boolean isHospitalenabled = false,isNoRecordEnabled = false;
    /**
     * isServicecalled blocks onLoadMore while a page is pending or after a page of fewer than 20
     * rows; isLoadMorecalled marks that paging has begun, so later status errors leave the views
     * as they are.
     */
    boolean isServicecalled = false,isLoadMorecalled=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        norecords = (LinearLayout)findViewById(R.id.norecords);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("hospital_code_found"));
        db = new DatabaseHandler(this);

        appName = (CustomTextView)findViewById(R.id.appName);
        searchicon = (AppCompatImageView)findViewById(R.id.searchicon);
        searchdata = (AppCompatEditText) findViewById(R.id.searchdata);
        progressDialog = new ProgressDialog(this);
        appName.setText(getIntent().getStringExtra("schemeName"));
        // Makes the search box focusable when it is touched; returning false lets the box still
        // handle the touch itself.
        searchdata.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        recyclerview =(RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Starts with every location row the database returns; typing replaces this adapter with a
        // filtered one.
        hospitalList_adapter = new HospitalList_Adapter_search(db.getAllLatLngs(), this);
        recyclerview.setAdapter(hospitalList_adapter);
        hospitalList_adapter.notifyDataSetChanged();

        countListRecyclerView =(RecyclerView) findViewById(R.id.countListRecyclerView);
        countListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countListRecyclerView.setLayoutManager(linearLayoutManager);
        complaintList_adapter = new ComplaintCount_List_Adapter(countListRecyclerView,complaintCount_list_models, this);
        countListRecyclerView.setAdapter(complaintList_adapter);
        // First page: no hospital filter and row_id "0", taken from the field above.
        getComplaintList(getIntent().getStringExtra("SCHEMEID"),"",String.valueOf(total_complaints));

        complaintList_adapter.setOnLoadMoreListener(new ComplaintCount_List_Adapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMorecalled = true;
                if(!isServicecalled) {
                    isServicecalled = true;
                    // A null row is added and notified, then taken out again straight away, and
                    // that is notified too, before the delayed request runs.
                    complaintCount_list_models.add(null);
                    complaintList_adapter.notifyItemInserted(complaintCount_list_models.size() - 1);
                    complaintCount_list_models.remove(complaintCount_list_models.size() - 1);
                    complaintList_adapter.notifyItemRemoved(complaintCount_list_models.size());

                    // Request the next page after a short delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Reads the position saved by the last request. Example: after the
                            // first page the success handler saved "0", so this sends row_id "1"
                            // and saves "1"; a network error would then save 1 - 1 = 0.
                            int total_complaints = Integer.parseInt(CustomPreference.with(ComplaintListActivity.this).getString("total_complaints", ""));
                            getComplaintList(getIntent().getStringExtra("SCHEMEID"), hospital_code, String.valueOf(total_complaints + 1));
                            // This is saved before the response arrives. The response handler
                            // saves the same value again on success; a failure puts the previous back.
                            CustomPreference.with(ComplaintListActivity.this).save("total_complaints", String.valueOf(total_complaints + 1));
                        }
                    }, 1000);
                }
            }
        });





        searchdata.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Lower-cased and trimmed before matching; an empty box passes "" to
                // searchByDistrict.
                String text = cs.toString().toLowerCase().trim();
                Log.i("sbys_search", "=====" + db.searchByDistrict(text).size());
                // A new layout manager and adapter are set on every keystroke, so the list shows
                // only the latest query's rows.
                recyclerview.setLayoutManager(new LinearLayoutManager(ComplaintListActivity.this));
                hospitalList_adapter = new HospitalList_Adapter_search(db.searchByDistrict(text), ComplaintListActivity.this);
                recyclerview.setAdapter(hospitalList_adapter);
                hospitalList_adapter.notifyDataSetChanged();
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            public void afterTextChanged(Editable arg0) {
            }
        });

        searchicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between search mode (search box and hospital list) and the complaint
                // list. Closing search shows the complaint list again only if no "No Records
                // Found" reply has been seen.
                if(searchdata.getVisibility() == View.VISIBLE) {
                    searchdata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    if(!isNoRecordEnabled){
                        countListRecyclerView.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Opening search also hides the no-records view when it is showing; both
                    // branches then show the same search views.
                    if(norecords.getVisibility() == View.VISIBLE) {
                        norecords.setVisibility(View.GONE);
                        searchdata.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.VISIBLE);
                        countListRecyclerView.setVisibility(View.GONE);
                    } else {
                        searchdata.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.VISIBLE);
                        countListRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Sends one page request. With no connection it only shows a toast, so no dialog opens and the
     * paging flags and stored position stay as they were.
     */
    private void getComplaintList(String scheme_id,String hospitalcode,String total_complaints){
        if (!ConnectionDetector.isConnectingToInternet(this)) {
            Toast.makeText(this,"No iternet connection found! Please check your connectivity...",Toast.LENGTH_SHORT).show();

        }else {
            showprogressDialog();
            // The request queue's cache is cleared first, so no earlier cached reply is reused for
            // this page.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();
            JSONObject jsonObject =new JSONObject();
            try {
                jsonObject.put("user_id", CustomPreference.with(this).getString("user_id", ""));
                jsonObject.put("scheme_id", scheme_id);
                // An empty hospital code is sent as "0", and an empty stored district code is
                // handled the same way below.
                if(hospitalcode.equalsIgnoreCase("")){
                    jsonObject.put("Hospitalcode","0");
                }else {
                    jsonObject.put("Hospitalcode", hospitalcode);
                }
                // row_id is the paging position. row_no fixes the page size at 20, the same number
                // the success handler compares against to decide whether more pages exist.
                jsonObject.put("row_id",total_complaints);
                jsonObject.put("row_no", "20");
                jsonObject.put("claimtype", this.getIntent().getStringExtra("complaintType"));
                if(CustomPreference.with(this).getString("Districtcode","").equalsIgnoreCase("")){
                    jsonObject.put("Districtcode", "0");
                }else {
                    jsonObject.put("Districtcode", CustomPreference.with(this).getString("Districtcode", ""));
                }
                // The date filters are sent as stored, which is empty if they were never saved.
                jsonObject.put("Fromdate", CustomPreference.with(this).getString("Fromdate", ""));
                jsonObject.put("Todate", CustomPreference.with(this).getString("Todate", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("sssss", "===========" + jsonObject);
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST,"https://api.claims.example/RSBYService.svc/getComplaintList", jsonObject,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                // The reply is an array whose first object carries status,
                                // error_msg and, on "200", the rows under getComplaintList.
                                if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                                    // Stores the row_id this request used, so the next load-more
                                    // continues from it.
                                    CustomPreference.with(ComplaintListActivity.this).save("total_complaints", total_complaints);
                                    JSONArray jsonArray = response.getJSONObject(0).getJSONArray("getComplaintList");
                                    Log.i("sssss", "=--===" + jsonArray);
                                    // An empty page shows the no-records view while the list holds
                                    // no rows. Rows already in the list stay where they are.
                                    if(complaintCount_list_models.isEmpty() && response.getJSONObject(0).getJSONArray("getComplaintList").length() == 0){
                                        norecords.setVisibility(View.VISIBLE);
                                    }else {
                                        norecords.setVisibility(View.GONE);
                                    }
                                    // Each field is read with getString, so a row missing any key
                                    // throws and the catch below closes the dialog.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ComplaintCount_List_Model complaintCount_list_model = new ComplaintCount_List_Model();
                                        complaintCount_list_model.setURN_No(jsonArray.getJSONObject(i).getString("URN_No"));
                                        complaintCount_list_model.setMemberName(jsonArray.getJSONObject(i).getString("memberName"));
                                        complaintCount_list_model.setMemberDist(jsonArray.getJSONObject(i).getString("memberDist"));
                                        complaintCount_list_model.setHospitalName(jsonArray.getJSONObject(i).getString("hospitalName"));
                                        complaintCount_list_model.setHOHNAME(jsonArray.getJSONObject(i).getString("HOHNAME"));
                                        complaintCount_list_model.setProcedure_name(jsonArray.getJSONObject(i).getString("procedureName"));
                                        complaintCount_list_model.setActualAmnt(jsonArray.getJSONObject(i).getString("actualAmnt"));
                                        complaintCount_list_model.setApprovedAmnt(jsonArray.getJSONObject(i).getString("approvedAmnt"));
                                        complaintCount_list_model.setPackageName(jsonArray.getJSONObject(i).getString("packageName"));
                                        complaintCount_list_model.setDateofAdmission(jsonArray.getJSONObject(i).getString("DateofAdmission"));
                                        complaintCount_list_model.setDateofDischarge(jsonArray.getJSONObject(i).getString("DateofDischarge"));
                                        complaintCount_list_model.setClaimAmount(jsonArray.getJSONObject(i).getString("claimAmount"));
                                        complaintCount_list_model.setApproveRejectdate(jsonArray.getJSONObject(i).getString("ApproveRejectdate"));
                                        complaintCount_list_model.setICRejectdate(jsonArray.getJSONObject(i).getString("ICRejectdate"));
                                        complaintCount_list_model.setICSettledate(jsonArray.getJSONObject(i).getString("ICSettledate"));
                                        complaintCount_list_model.setClaimRaisedDateTime(jsonArray.getJSONObject(i).getString("claimRaisedDateTime"));
                                        complaintCount_list_model.setTransactiondate(jsonArray.getJSONObject(i).getString("Transactiondate"));
                                        complaintCount_list_model.setSchemeName(jsonArray.getJSONObject(i).getString("schemeName"));
                                        complaintCount_list_model.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                        complaintCount_list_models.add(complaintCount_list_model);
                                    }
                                    complaintList_adapter.notifyDataSetChanged();
                                    complaintList_adapter.setLoaded();
                                    // A page shorter than 20 rows is taken as the last one:
                                    // isServicecalled is set and onLoadMore requests nothing more.
                                    // Example: 20 rows clears the flag; 7 rows sets it.
                                    if(response.getJSONObject(0).getJSONArray("getComplaintList").length() < 20){
                                        isServicecalled =true;
                                    }else {
                                        isServicecalled =false;
                                    }
                                    cancelProgresssDialog();
                                } else {
                                    // Non-200 status on the first page (no load-more yet) hides
                                    // the complaint list and shows the no-records view when
                                    // error_msg is "No Records Found". During paging the views are
                                    // kept and only the toast appears.
                                    if(!isLoadMorecalled) {
                                        if (response.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                            isNoRecordEnabled = true;
                                            norecords.setVisibility(View.VISIBLE);
                                        }
                                        countListRecyclerView.setVisibility(View.GONE);
                                        }
                                        // The same check covers a request made after a hospital
                                        // was chosen, since the receiver resets isLoadMorecalled
                                        // to false.
                                        if(isHospitalenabled && !isLoadMorecalled){
                                            if (response.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                                isNoRecordEnabled =true;
                                                norecords.setVisibility(View.VISIBLE);
                                            }
                                            countListRecyclerView.setVisibility(View.GONE);
                                        }
                                    Toast.makeText(ComplaintListActivity.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    cancelProgresssDialog();
                                    }
                            } catch (JSONException e) {
                                // A malformed reply only logs and closes the dialog; unlike the
                                // error listener, it leaves isServicecalled and the stored
                                // position unchanged.
                                e.printStackTrace();
                                Log.i("sssss", "=--===" + e);
                                cancelProgresssDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors are logged and the dialog is closed. The page can
                            // be asked for again: paging is unblocked and the stored row_id goes back.
                            Log.i("sssss", "=--===" +error);
                            isServicecalled = false;
                            complaintList_adapter.setLoaded();
                            // Example: a failed request with row_id "3" stores "2", so the next
                            // load-more asks for "3" again.
                            CustomPreference.with(ComplaintListActivity.this).save("total_complaints", String.valueOf(Integer.parseInt(total_complaints) - 1));
                            cancelProgresssDialog();
                        }
                    });
            // Each attempt waits up to 90000 ms before Volley's default retry count and backoff
            // multiplier apply.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq);
        }

    }

    /**
     * This receives the hospital chosen from the search list through the "hospital_code_found"
     * local broadcast, which is registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty hospital code only clears the filter; the list and views stay as they are
            // and no request is sent.
            if(!intent.getStringExtra("hospital_code").equalsIgnoreCase("")) {
                hospital_code = intent.getStringExtra("hospital_code");
                // Swaps the search views and the complaint list, so a choice made from the open
                // search list brings the complaint list back.
                if (searchdata.getVisibility()== View.VISIBLE){
                    searchdata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    countListRecyclerView.setVisibility(View.VISIBLE);
                }else {
                    searchdata.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                    countListRecyclerView.setVisibility(View.GONE);
                }

                   isHospitalenabled = true;
                isLoadMorecalled = false;
                // Old rows are cleared before the new request, so the hospital's first page is not
                // added after earlier pages; the request uses the field total_complaints, not the
                // stored preference.
                complaintCount_list_models.clear();
                complaintList_adapter.notifyDataSetChanged();
                getComplaintList(getIntent().getStringExtra("SCHEMEID"), intent.getStringExtra("hospital_code"),String.valueOf(total_complaints));
            }else {
                hospital_code = "";
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no broadcast reaches this screen once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * The dialog cannot be cancelled by the user; the isFinishing check keeps it from being shown
     * on an activity that is already closing.
     */
    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        if (!isFinishing())
            progressDialog.show();
    }

    /**
     * Dismisses only when the dialog is showing, so every response path can call this whether or
     * not a dialog was opened.
     */
    public void cancelProgresssDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
