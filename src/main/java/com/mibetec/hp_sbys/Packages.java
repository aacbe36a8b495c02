/*
 * Shows a paged list of packages for a procedure chosen from a spinner. Both lists come from a web
 * service as JSON, fetched with Volley POST requests. On create it requests the procedures, which
 * fill the spinner and a parallel id list that has an empty id at position 0 for the hint;
 * choosing a real procedure clears the list and requests page 1. The adapter's load-more callback
 * waits one second and requests the page after the one stored under "count" in CustomPreference,
 * unless isServicecalled blocks it. A successful page stores its number in "count" and appends its
 * rows, a network error rolls "count" back, and a blocking progress dialog covers each request.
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
import com.mibetec.hp_sbys.app_adapter.PackageListAdapter;
import com.mibetec.hp_sbys.app_model.Packages_Model;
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

public class Packages extends AppCompatActivity {
    CustomTextView appName;
    AppCompatImageView logout, filter, filter1;
    DatabaseHandler db;
    private RecyclerView complaintStatusRecyclerView;
    CustomSpinner procedure_spinner;
    /**
     * Procedure ids and names in response order, so the same index in sIds and sNames belongs to
     * one procedure; getProcedures appends to both without clearing them.
     */
    List<String> sIds = new ArrayList<>();
    /**
     * Maps a spinner position to a procedure id: position 0 holds "" for the hint, and position n
     * holds sIds entry n - 1.
     */
    List<String> finalsIds = new ArrayList<>();
    List<String> sNames = new ArrayList<>();
    /**
     * Adapter built over complaintStatusModelArrayList; each change to that list is followed here
     * by a notify call so the RecyclerView matches it.
     */
    private
    PackageListAdapter complaintListAdapter;
    /**
     * The same list instance is handed to the adapter, so rows are added and cleared here rather
     * than through the adapter.
     */
    private ArrayList<Packages_Model> complaintStatusModelArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private int mLoadedItems = 0;
    /**
     * Holds the total count from the latest 200 response as text, for procedures or packages,
     * whichever replied last.
     */
    String total_complaints = "";
    boolean isNoRecordEnabled = false;
    /**
     * Guards onLoadMore: while true, no further page is requested. Both responses set it true when
     * a list is short: under 1000 procedures, or a page under the 10 packages it asks for.
     */
    boolean isServicecalled = false;
    /**
     * Becomes true once the adapter has asked for more rows and false again when a new procedure
     * is picked; while it is true a non-200 reply keeps the rows already shown.
     */
    boolean isLoadMorecalled = false;
    LinearLayout norecords;
    ProgressDialog progressDialog;
    /**
     * Procedure id sent as "PackageCategory" with every page request; set from finalsIds when a
     * real procedure is selected.
     */
    String selectedProcedureId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        db = new DatabaseHandler(this);

        // One dialog serves every request; showprogressDialog and cancelProgresssDialog reuse it.
        progressDialog = new ProgressDialog(Packages.this);
        procedure_spinner = (CustomSpinner) findViewById(R.id.district_spinner);
        // Only queues the procedure request; the spinner is filled later, when the response
        // callback runs.
        getProcedures();

        procedure_spinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {

            @Override
            public void onSpinnerOpened() {
            }

            @Override
            public void onSpinnerClosed() {
            }

        });

        procedure_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Choosing the hint entry does nothing, so the list and the paging state stay as
                // they were.
                if (!parent.getSelectedItem().equals(getString(R.string.procedure_hint))) {
                    // Paging starts over, so an error on the new first page can hide the list
                    // again.
                    isLoadMorecalled = false;
                    // The old procedure's rows are dropped before page 1 is requested; otherwise
                    // new rows would be appended after them, and the empty-list check for "no
                    // records" would not fire.
                    complaintStatusModelArrayList.clear();
                    complaintListAdapter.notifyDataSetChanged();
                    // Example: position 2 maps to finalsIds entry 2, which is sIds entry 1, the
                    // second procedure in the response.
                    selectedProcedureId = finalsIds.get(position);

                    // The page counter restarts at "1"; a successful reply saves "1" under
                    // "count".
                    getPackages("1");


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        appName = (CustomTextView) findViewById(R.id.appName);
        appName.setText("Packages");


        complaintStatusRecyclerView = (RecyclerView) findViewById(R.id.recycler_complaint_list);

        progressBar = (ProgressBar) findViewById(R.id.item_progress_bar);
        norecords = (LinearLayout) findViewById(R.id.norecords);


        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        complaintStatusRecyclerView.setLayoutManager(llm);
        complaintListAdapter = new PackageListAdapter(complaintStatusRecyclerView, complaintStatusModelArrayList, this);
        complaintStatusRecyclerView.setAdapter(complaintListAdapter);
        complaintListAdapter.setOnLoadMoreListener(new PackageListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before the guard check, so it stays true even when no request follows.
                isLoadMorecalled = true;
                if (!isServicecalled) {
                    // Set before the one-second delay, so further load-more callbacks during the
                    // wait do not queue more requests.
                    isServicecalled = true;
                    // A null entry is added and the adapter is told an item was inserted, then the
                    // entry is removed again straight away and the adapter is told of that too.
                    complaintStatusModelArrayList.add(null);
                    complaintListAdapter.notifyItemInserted(complaintStatusModelArrayList.size() - 1);
                    complaintStatusModelArrayList.remove(complaintStatusModelArrayList.size() - 1);
                    complaintListAdapter.notifyItemRemoved(complaintStatusModelArrayList.size());
                    // The page request runs one second after the callback, on the thread that
                    // created this Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // "count" is written by getPackages: on success it becomes the page
                            // received, and on a network error it becomes the page before the one
                            // that failed.
                            int count = Integer.parseInt(CustomPreference.with(Packages.this).getString("count", ""));
                            // Example: after page "1" succeeds, count is 1, so this asks for
                            // row_id "2" and saves "2" at once, before the response arrives; a
                            // failed request puts "1" back.
                            getPackages(String.valueOf(count + 1));
                            CustomPreference.with(Packages.this).save("count", String.valueOf(count + 1));

                        }
                    }, 1000);
                }
            }
        });

    }


    private void getProcedures() {
        // With no connection, only a toast is shown; no request is made and the spinner stays
        // empty.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            showprogressDialog();
            // Drops every cached response in the shared request queue before this request is
            // queued.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();


            JSONObject jsonObject = new JSONObject();
            try {
                // The procedure list is requested with only Action "P" in the body.
                jsonObject.put("Action", "P");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("sssss", "=--===" + jsonObject);

            // The reply is expected as a JSON array whose first object carries "status",
            // "total_getProcedures", "error_msg" and the "getProcedures" array.
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST,
                    "https://mob.health-scheme.example/RSBYService.svc/getProcedures", jsonObject,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Log.i("sssss", "=--===" + response);
                            try {

                                // Status is compared as text, ignoring case, so "200" in the first
                                // object is the only success case.
                                if ((response.getJSONObject(0).getString("status")).equalsIgnoreCase("200")) {

                                    total_complaints = response.getJSONObject(0).getString("total_getProcedures");

                                    Log.i("tracer", "----------" + total_complaints);

                                    // An empty procedure list shows the no-records panel; a
                                    // non-empty one hides it.
                                    if (response.getJSONObject(0).getJSONArray("getProcedures").length() == 0) {
                                        norecords.setVisibility(View.VISIBLE);
                                    } else {
                                        norecords.setVisibility(View.GONE);
                                    }


                                    // Each procedure adds its id and its name at the same index,
                                    // keeping sIds and sNames parallel.
                                    for (int i = 0; i < response.getJSONObject(0).getJSONArray("getProcedures").length(); i++) {
                                        sIds.add(response.getJSONObject(0).getJSONArray("getProcedures").getJSONObject(i).getString("procedure_id"));
                                        sNames.add(response.getJSONObject(0).getJSONArray("getProcedures").getJSONObject(i).getString("procedure_name"));


                                    }
                                    // empty id at position 0 lines up with the spinner's hint entry
                                    finalsIds.clear();
                                    finalsIds.add(0, "");
                                    for (int i = 0; i < sIds.size(); i++) {
                                        finalsIds.add(sIds.get(i));

                                    }
                                    Log.i("aaaaa", "----" + finalsIds);
                                    // The spinner gets the names plus the hint text, which lines
                                    // up with the "" at position 0 of finalsIds.
                                    procedure_spinner.initializeStringValues(sNames, getString(R.string.procedure_hint));
                                    // A procedure list shorter than 1000 rows sets the flag that
                                    // stops load-more; the first page of packages sets it afresh.
                                    if (response.getJSONObject(0).getJSONArray("getProcedures").length() < 1000) {
                                        isServicecalled = true;
                                    } else {
                                        isServicecalled = false;
                                    }

                                    cancelProgresssDialog();


                                } else {
                                    // Before any load-more, a failure hides the list and, for "No
                                    // Records Found", shows the empty panel; once paging has
                                    // begun, the rows already loaded stay visible.
                                    if (!isLoadMorecalled) {
                                        if (response.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                            isNoRecordEnabled = true;
                                            norecords.setVisibility(View.VISIBLE);
                                        }
                                        complaintStatusRecyclerView.setVisibility(View.GONE);
                                    }
                                    // The server's error message is shown to the user for every
                                    // non-200 status.
                                    Toast.makeText(Packages.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    cancelProgresssDialog();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error only logs and closes the dialog; the spinner stays
                            // unfilled.
                            Log.i("sssss", "=--===" + error);
                            cancelProgresssDialog();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Both requests send the same JSON content type and an extra fixed header.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-powered-by", "ASP.NET");
                    return headers;
                }
            };
            // Each attempt may take up to 90 seconds, with Volley's default number of retries and
            // backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one page of packages for selectedProcedureId; rowId is the page number as text,
     * starting at "1", with 10 rows per page.
     */
    private void getPackages(final String rowId) {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            // The dialog also covers load-more pages, blocking the screen until the page arrives
            // or fails.
            showprogressDialog();
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();


            JSONObject jsonObject = new JSONObject();
            try {
                // Body sent: the page number as text, a fixed page size of 10, Action "P", and the
                // selected procedure id.
                jsonObject.put("row_id", rowId);
                jsonObject.put("row_no", "10");
                jsonObject.put("Action", "P");
                jsonObject.put("PackageCategory", selectedProcedureId);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("sssss", "=--===" + jsonObject);

            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST,
                    "https://mob.health-scheme.example/RSBYService.svc/getPackages", jsonObject,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Log.i("sssss", "=--===" + response);
                            try {

                                if ((response.getJSONObject(0).getString("status")).equalsIgnoreCase("200")) {
                                    // A previous failure on a first page may have hidden the list;
                                    // a successful reply shows it again.
                                    if (complaintStatusRecyclerView.getVisibility() == View.GONE) {
                                        complaintStatusRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                    // Confirms the page number that onLoadMore already saved ahead
                                    // of the request.
                                    CustomPreference.with(Packages.this).save("count", rowId);

                                    total_complaints = response.getJSONObject(0).getString("total_Packages");

                                    Log.i("tracer", "----------" + total_complaints);

                                    // The empty panel shows only when nothing has been loaded and
                                    // this page is empty; an empty later page leaves the earlier
                                    // rows on screen.
                                    if (complaintStatusModelArrayList.isEmpty() && response.getJSONObject(0).getJSONArray("getPackages").length() == 0) {
                                        norecords.setVisibility(View.VISIBLE);
                                    } else {
                                        norecords.setVisibility(View.GONE);
                                    }


                                    // Each row becomes a model holding cost, days and name as
                                    // strings, appended after earlier pages in response order.
                                    for (int i = 0; i < response.getJSONObject(0).getJSONArray("getPackages").length(); i++) {

                                        Packages_Model packageModel = new Packages_Model();
                                        packageModel.setPackage_cost(response.getJSONObject(0).getJSONArray("getPackages").getJSONObject(i).getString("package_cost"));
                                        packageModel.setPackage_days(response.getJSONObject(0).getJSONArray("getPackages").getJSONObject(i).getString("package_days"));
                                        packageModel.setPackage_name(response.getJSONObject(0).getJSONArray("getPackages").getJSONObject(i).getString("package_name"));

                                        complaintStatusModelArrayList.add(packageModel);
                                    }
                                    complaintListAdapter.notifyDataSetChanged();
                                    // Called after every successful page, and also on a network
                                    // error, whether or not more pages follow.
                                    complaintListAdapter.setLoaded();

                                    // A page shorter than the 10 rows asked for is the last one.
                                    if (response.getJSONObject(0).getJSONArray("getPackages").length() < 10) {
                                        isServicecalled = true;
                                    } else {
                                        isServicecalled = false;
                                    }

                                    cancelProgresssDialog();


                                } else {
                                    // Same rule as for procedures: only a failure before any
                                    // load-more hides the list.
                                    if (!isLoadMorecalled) {
                                        if (response.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                            isNoRecordEnabled = true;
                                            norecords.setVisibility(View.VISIBLE);
                                        }
                                        complaintStatusRecyclerView.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(Packages.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    cancelProgresssDialog();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that cannot be parsed still closes the dialog; the rows
                                // added before the failure stay in the list.
                                cancelProgresssDialog();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("sssss", "=--===" + error);
                            // The page can be asked for again: paging is unblocked and "count"
                            // goes back.
                            isServicecalled = false;
                            complaintListAdapter.setLoaded();
                            // Example: if page "3" fails, "count" becomes "2", so the next
                            // load-more asks for page 3 again.
                            CustomPreference.with(Packages.this).save("count", String.valueOf(Integer.parseInt(rowId) - 1));
                            cancelProgresssDialog();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-powered-by", "ASP.NET");
                    return headers;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is indeterminate and cannot be cancelled, so it stays up until a response path
     * closes it.
     */
    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Skips showing when the activity is already finishing, so no dialog is opened over a
        // closing window.
        if (!isFinishing())
            progressDialog.show();
    }

    public void cancelProgresssDialog() {
        // Dismisses only a showing dialog, so any number of response paths may call this safely.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
