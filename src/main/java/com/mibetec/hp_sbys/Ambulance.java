/*
 * Shows a paged list of ambulance contacts for one district, fetched from a web service. Districts
 * are read from the local database into a spinner, and picking one clears the list and requests
 * row_id 1 through getAmbulance. The adapter's load-more callback asks for the next row_id after a
 * one-second delay. A response with status "200" appends up to 10 entries to the list the adapter
 * displays. Paging depends on two shared values that each response updates: the "count"
 * preference, which holds the last row_id, and the isServicecalled flag.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.mibetec.hp_sbys.app_adapter.AmbulanceListAdapter;
import com.mibetec.hp_sbys.app_model.Ambulance_Model;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.CustomSpinner;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ambulance extends AppCompatActivity {


    CustomTextView appName;
    private AmbulanceListAdapter complaintListAdapter;
    private RecyclerView complaintStatusRecyclerView;
    private ProgressBar progressBar;
    /**
     * Backing list handed to the adapter at construction, so it must be changed in place and never
     * reassigned. It is cleared on each district change, grows by one page per successful
     * response, and holds a null entry for a moment during load-more.
     */
    private ArrayList<Ambulance_Model> complaintStatusModelArrayList = new ArrayList<>();
    private int mLoadedItems = 0;
    String total_complaints = "";
    boolean isNoRecordEnabled = false;
    /**
     * isLoadMorecalled is false for the first page of a district and true once the user has
     * scrolled for more. It decides whether an error response may hide the list.
     */
    boolean isServicecalled = false, isLoadMorecalled = false;
    DatabaseHandler db;
    CustomSpinner district_spinner;
    /**
     * Sent as "Districtcode" in every request, including load-more pages, so later pages stay
     * within the district last picked.
     */
    String selectedDistrictCode;
    List<String> sIds = new ArrayList<>();
    /**
     * District codes with an empty string at index 0, one position ahead of sNames. This lets a
     * spinner position index finalsIds directly.
     */
    List<String> finalsIds = new ArrayList<>();
    List<String> sNames = new ArrayList<>();
    ProgressDialog progressDialog;
    LinearLayout norecords;
    AppCompatImageView logout, filter1;
    AppCompatImageView filter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance);

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActionBarToolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        db = new DatabaseHandler(this);

        district_spinner = (CustomSpinner) findViewById(R.id.district_spinner);

        // Must run after district_spinner is found, because it fills the spinner with names from
        // the database.
        getDistricts();

        district_spinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {

            @Override
            public void onSpinnerOpened() {

            }

            @Override
            public void onSpinnerClosed() {

            }
        });


        district_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Picking the hint entry does nothing, so the list and selectedDistrictCode stay
                // as they were.
                if (!adapterView.getSelectedItem().equals(getString(R.string.district_hint))) {
                    isLoadMorecalled = false;
                    // Clearing before the first page keeps rows from the previous district out of
                    // the new results. The empty list also lets the no-records check in onResponse
                    // apply again.
                    complaintStatusModelArrayList.clear();
                    complaintListAdapter.notifyDataSetChanged();
                    // Position i maps to finalsIds.get(i) because of the leading empty entry. For
                    // example, the first real district at position 1 gives sIds.get(0).
                    selectedDistrictCode = finalsIds.get(i);
                    // Always starts a district at row_id "1". The success path then saves "1" to
                    // "count", and load-more continues from there.
                    getAmbulance("1");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        appName = (CustomTextView) findViewById(R.id.appName);
        appName.setText("Ambulance");

        progressDialog = new ProgressDialog(this);


        complaintStatusRecyclerView = (RecyclerView) findViewById(R.id.recycler_complaint_list);
        progressBar = (ProgressBar) findViewById(R.id.item_progress_bar);
        norecords = (LinearLayout) findViewById(R.id.norecords);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        complaintStatusRecyclerView.setLayoutManager(layoutManager);

        complaintListAdapter = new AmbulanceListAdapter(complaintStatusRecyclerView, complaintStatusModelArrayList, this);
        complaintStatusRecyclerView.setAdapter(complaintListAdapter);

        complaintListAdapter.setOnLoadMoreListener(new AmbulanceListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMorecalled = true;
                // isServicecalled blocks further load-more calls. It becomes true here while a
                // page is pending, and again after any response with fewer than 10 entries. A
                // full page of 10 entries or a failed request clears it.
                if (isServicecalled) {
                    return;
                }

                isServicecalled = true;

                complaintStatusModelArrayList.add(null);
                complaintListAdapter.notifyItemInserted(complaintStatusModelArrayList.size() - 1);

                //Remove loading item
                complaintStatusModelArrayList.remove(complaintStatusModelArrayList.size() - 1);
                // After the removal, size() equals the index the null entry had. For example, 10
                // rows become 11 with the null at index 10, and after removal the size of 10 names
                // that same index.
                complaintListAdapter.notifyItemRemoved(complaintStatusModelArrayList.size());

                //Load more data for reyclerview
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Reads the row_id last stored by a response. For example, after the first
                        // page "count" is "1", so this requests "2" and stores "2" at once.
                        int previous_count = Integer.parseInt(CustomPreference.with(Ambulance.this).getString("count", ""));
                        getAmbulance(String.valueOf(previous_count + 1));

                        // This saves the next row_id before its response arrives. A successful
                        // response saves the same value again; a failed one puts the previous back.
                        CustomPreference.with(Ambulance.this).save("count", String.valueOf(previous_count + 1));
                    }
                }, 1000);
            }


        });


    }


    /**
     * Posts one page request of 10 rows starting at rowId for the selected district. It shows the
     * progress dialog and reports the result through the listeners below, which update the list,
     * the "count" preference and the paging flags. Without a connection it only shows a toast, so
     * no dialog is left open.
     */
    private void getAmbulance(final String rowId) {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            showprogressDialog();
            // Emptying the Volley cache before each call makes every page come from the server
            // rather than from an earlier stored response.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("row_id", rowId);
                // Page size of 10, which must match the length check in onResponse that decides
                // whether more pages exist.
                jsonObject.put("row_no", "10");
                jsonObject.put("Action", "P");
                jsonObject.put("Districtcode", selectedDistrictCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("sssss", "=--===" + jsonObject);

            String URL = "https://mob.health-scheme.example/RSBYService.svc/getAmbulance";
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, URL, jsonObject, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {
                    int i = 0;
                    Log.i("sssss", "=--===" + response);
                    try {
                        // Only the first object of the response array is read. It carries the
                        // status, the total, the error message and the nested "getAmbulance" rows.
                        if (response.getJSONObject(i).getString("status").equalsIgnoreCase("200")) {
                            if (complaintStatusRecyclerView.getVisibility() == View.GONE) {
                                complaintStatusRecyclerView.setVisibility(View.VISIBLE);
                            }

                            // Stores the row_id that just succeeded, so the next load-more asks
                            // for rowId + 1.
                            CustomPreference.with(Ambulance.this).save("count", rowId);
                            total_complaints = response.getJSONObject(i).getString("total_ambulace");
                            Log.i("abhishek", "----------" + total_complaints);
                            // An empty page on success shows the no-records view only while no
                            // earlier page has filled the list.
                            if (complaintStatusModelArrayList.isEmpty() && response.getJSONObject(i).getJSONArray("getAmbulance").length() == 0) {
                                norecords.setVisibility(View.VISIBLE);
                            } else {
                                norecords.setVisibility(View.GONE);
                            }
                            // Each row becomes one model from four string fields. A row without
                            // one of them throws JSONException, which skips the rest of the page
                            // and the flag updates below.
                            for (int k = 0; k < response.getJSONObject(i).getJSONArray("getAmbulance").length(); k++) {

                                Ambulance_Model complaintStatusModel = new Ambulance_Model();
                                complaintStatusModel.setHospital_name(response.getJSONObject(i).getJSONArray("getAmbulance").getJSONObject(k).getString("hospital_name"));
                                complaintStatusModel.setHospital_addr(response.getJSONObject(i).getJSONArray("getAmbulance").getJSONObject(k).getString("hospital_addr"));
                                complaintStatusModel.setContact_name(response.getJSONObject(i).getJSONArray("getAmbulance").getJSONObject(k).getString("contact_name"));
                                complaintStatusModel.setContact_no(response.getJSONObject(i).getJSONArray("getAmbulance").getJSONObject(k).getString("contact_no"));
                                complaintStatusModelArrayList.add(complaintStatusModel);
                            }

                            complaintListAdapter.notifyDataSetChanged();
                            // The success path and the network-error path both call setLoaded, so
                            // the adapter can raise onLoadMore again after either.
                            complaintListAdapter.setLoaded();
                            // if length of jsonarray comes is smaller then 10 (row_no), we don't need to call service.
                            if (response.getJSONObject(i).getJSONArray("getAmbulance").length() < 10) {
                                isServicecalled = true;
                            } else {
                                isServicecalled = false;
                            }

                            cancelProgresssDialog();

                        } else {
                            // Only a failed first page hides the list and may show the no-records
                            // view. A failed later page leaves the rows already shown and only
                            // shows the toast.
                            if (!isLoadMorecalled) {
                                if (response.getJSONObject(i).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                    isNoRecordEnabled = true;
                                    norecords.setVisibility(View.VISIBLE);
                                }
                                complaintStatusRecyclerView.setVisibility(View.GONE);
                            }
                            Toast.makeText(Ambulance.this, response.getJSONObject(i).getString("error_msg"), Toast.LENGTH_SHORT).show();
                            cancelProgresssDialog();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        cancelProgresssDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the list stays as it was, and the page can be
                    // asked for again: paging is unblocked and "count" goes back.
                    isServicecalled = false;
                    complaintListAdapter.setLoaded();
                    CustomPreference.with(Ambulance.this).save("count", String.valueOf(Integer.parseInt(rowId) - 1));
                    cancelProgresssDialog();
                    Log.i("sssss", "=--===" + error);

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-powered-by", "ASP.NET");
                    return headers;
                }
            };
            // Allows 90 seconds per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(jsonArrayRequest);
        } else
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
    }


    /**
     * Fills the spinner from the district table, keeping sNames and sIds in the same order so
     * positions line up. The lists are appended to, not reset, so this runs once, from onCreate.
     */
    private void getDistricts() {
        Log.i("abhishek", "==============" + db.getDistricts());


        for (int i = 0; i < db.getDistricts().size(); i++) {
            sIds.add(db.getDistricts().get(i).getDistrict_code());
            sNames.add(db.getDistricts().get(i).getDistrict_name());
        }
        // Only finalsIds is rebuilt here. The empty entry placed in front keeps its indexes
        // aligned with spinner positions.
        finalsIds.clear();

        // index 0 matches the spinner hint entry
        finalsIds.add(0, "");
        for (int j = 0; j < sIds.size(); j++) {
            finalsIds.add(sIds.get(j));
        }
        Log.i("aaaaa", "----" + finalsIds);

        // The hint string passed here is the one onItemSelected compares against to ignore the
        // hint entry.
        district_spinner.initializeStringValues(sNames, getString(R.string.district_hint));
    }


    /**
     * Shows a modal "Please Wait.." dialog that cannot be cancelled. The only thing that closes it
     * is cancelProgresssDialog, which each response path of getAmbulance calls.
     */
    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Skips showing the dialog when the activity is already closing, since a dialog window
        // cannot be attached to an activity that is being finished.
        if (!Ambulance.this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so it can be called from any response path even
     * when show was skipped.
     */
    public void cancelProgresssDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
