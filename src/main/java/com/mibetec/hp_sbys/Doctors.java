/*
 * Lets the user pick a district and then a procedure, and pages through the matching doctors from
 * a web service. Districts come from the local database in getDistricts. Picking one stores its
 * code and fetches the procedure list with getProcedures. Picking a procedure clears the list and
 * asks getDoctors for row_id "1". Later pages are asked for when the adapter's load-more listener
 * fires: the last row_id that returned data is kept in the "count" preference, and the
 * isServicecalled flag blocks new requests while one is pending or after a short page. Both
 * lookups post JSON through the shared Volley queue and show a non-cancelable progress dialog
 * until the reply is handled.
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
import android.widget.FrameLayout;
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
import com.mibetec.hp_sbys.app_adapter.DoctorListAdapter;
import com.mibetec.hp_sbys.app_model.Doctor_Model;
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

public class Doctors extends AppCompatActivity {

    CustomTextView appName;
    AppCompatImageView logout , filter1 ;
    CustomSpinner district_spinner, procedure_spinner;
    /**
     * Local database handle, read only by getDistricts to fill the district spinner.
     */
    DatabaseHandler db;

    /**
     * The chosen district code and procedure id, both sent with every doctor page request.
     */
    String selectedDistrictCode, selectedProcedureId;
    /**
     * District codes and names in database order; finalsIds is sIds with an empty entry at index
     * 0, so a spinner position can index it directly, e.g. with 5 districts finalsIds holds 6
     * entries.
     */
    List<String> sIds = new ArrayList<>();
    List<String> finalsIds = new ArrayList<>();
    List<String> sNames = new ArrayList<>();

    /**
     * Same layout for procedures: finalProcedureIds position 0 is an empty placeholder, so the
     * spinner position can index it directly.
     */
    List<String> procedureIds = new ArrayList<>();
    List<String> finalProcedureIds = new ArrayList<>();
    List<String> procedureNames = new ArrayList<>();

    private RecyclerView complaintStatusRecyclerView;
    private DoctorListAdapter complaintListAdapter;
    /**
     * Backing list shared with the adapter, so it is changed in place and the adapter is notified
     * after each change; it holds every doctor loaded so far for the current procedure.
     */
    private ArrayList<Doctor_Model> complaintStatusModelArrayList = new ArrayList<>();
    private ProgressBar progressBar;
    private int mLoadedItems = 0;
    String total_complaints = "";
    boolean isNoRecordEnabled = false;
    /**
     * Shared paging gate: onLoadMore sets it before asking for a page, getDoctors sets it when a
     * page has fewer than 10 rows and clears it on a full page or a network error, and
     * getProcedures also writes it from the size of its own list.
     */
    boolean isServicecalled = false;
    /**
     * Lets the error branches tell a later-page failure (true) from a first-page failure after a
     * procedure choice (false); only a first-page failure hides the list.
     */
    boolean isLoadMorecalled = false;

    FrameLayout procedure;
    ProgressDialog progressDialog;
    LinearLayout norecords;
    AppCompatImageView filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors);
        Toolbar toolbar = findViewById(R.id.toolbar);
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
        //Intilization of UI Variables
        district_spinner = (CustomSpinner) findViewById(R.id.district_spinner);
        procedure_spinner = (CustomSpinner) findViewById(R.id.procedure_spinner);
        procedure = (FrameLayout) findViewById(R.id.procedure);


        // Runs after district_spinner is found, because it fills that spinner.
        getDistricts();

        procedure_spinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {

            }

            @Override
            public void onSpinnerClosed() {

            }
        });

        // Selecting a procedure reloads the doctor list from the first page
        procedure_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The hint entry is skipped, so no doctor request goes out until a real procedure
                // is picked.
                if (!parent.getSelectedItem().equals(getString(R.string.procedure_hint))) {
                    isLoadMorecalled = false;
                    // Clearing before the request keeps rows from the previous procedure out of
                    // the new list, and isLoadMorecalled goes false so a failure of this first
                    // page hides the list.
                    complaintStatusModelArrayList.clear();
                    complaintListAdapter.notifyDataSetChanged();

                    // position maps straight into finalProcedureIds because of the empty entry at
                    // index 0; e.g. the first real procedure sits at position 1 and
                    // finalProcedureIds[1].
                    selectedProcedureId = finalProcedureIds.get(position);
                    getDoctors("1");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!parent.getSelectedItem().equals(getString(R.string.district_hint))) {
                    // The code is read at the same offset as in the procedure list, and procedures
                    // are fetched again; the procedure request carries no district, so the
                    // district code is used only when doctors are requested.
                    selectedDistrictCode = finalsIds.get(position);
                    getProcedures();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        appName = findViewById(R.id.appName);
        appName.setText("Doctors");
        progressDialog = new ProgressDialog(this);
        complaintStatusRecyclerView = findViewById(R.id.recycler_complaint_list);

        progressBar = findViewById(R.id.item_progress_bar);
        norecords = findViewById(R.id.norecords);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        complaintStatusRecyclerView.setLayoutManager(layoutManager);
        complaintListAdapter = new DoctorListAdapter(complaintStatusRecyclerView, complaintStatusModelArrayList, this);
        complaintStatusRecyclerView.setAdapter(complaintListAdapter);
        complaintListAdapter.setOnLoadMoreListener(new DoctorListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This is set before the guard, so from the first scroll-triggered call every
                // failure counts as a later-page failure until a procedure is picked again.
                isLoadMorecalled = true;
                // Guards against a second page request while one is pending or after the last page
                // has been reached; a failed request clears it.
                if (isServicecalled) {
                    return;
                }
                isServicecalled = true;
                // A null row is inserted and removed in one step, and the adapter is told of both.
                complaintStatusModelArrayList.add(null);
                complaintListAdapter.notifyItemInserted(complaintStatusModelArrayList.size() - 1);
                complaintStatusModelArrayList.remove(complaintStatusModelArrayList.size() - 1);
                complaintListAdapter.notifyItemRemoved(complaintStatusModelArrayList.size());
                // The page request is posted one second later on this thread's Looper; the gate is
                // already set, so further scrolls in that second are ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Request the next page after the last stored page number
                        int pagecount = Integer.parseInt(CustomPreference.with(Doctors.this).getString("count", ""));
                        getDoctors(String.valueOf(pagecount + 1));
                        // "count" moves ahead before the reply arrives, and getDoctors saves the
                        // same value on success or writes it back one lower on a network error;
                        // e.g. after page 1 count is "1", "2" is requested and saved, and if that
                        // fails count returns to "1", so the next scroll asks for "2" again.
                        CustomPreference.with(Doctors.this).save("count", String.valueOf(pagecount + 1));
                    }
                }, 1000);
            }
        });

    }

    /**
     * Fetches the procedure list and, on a "200" status, shows the procedure frame and fills
     * procedure_spinner; any other status shows the server's error_msg as a toast, and with no
     * connection only a toast is shown.
     */
    private void getProcedures() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            showprogressDialog();

            // The whole shared request cache is emptied before this request is queued.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("Action", "P");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("sssss", "=--===" + jsonBody);

            JsonArrayRequest jsonobj = new JsonArrayRequest(
                    Request.Method.POST, "https://mobile.scheme-portal.example/RSBYService.svc/getProcedures", jsonBody,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response_data) {
                            Log.i("sssss", "=--===" + response_data);
                            try {

                                // The reply is a JSON array whose first object carries status,
                                // error_msg and the getProcedures array; status is compared as
                                // text, ignoring case.
                                if (response_data.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                                    procedure.setVisibility(View.VISIBLE);
                                    // Both lists are cleared first, so picking another district
                                    // replaces the previous procedures rather than appending to
                                    // them.
                                    procedureIds.clear();
                                    procedureNames.clear();
                                    for (int k = 0; k < response_data.getJSONObject(0).getJSONArray("getProcedures").length(); k++) {

                                        procedureIds.add(response_data.getJSONObject(0).getJSONArray("getProcedures").getJSONObject(k).getString("procedure_id"));
                                        procedureNames.add(response_data.getJSONObject(0).getJSONArray("getProcedures").getJSONObject(k).getString("procedure_name"));

                                    }

                                    finalProcedureIds.clear();
                                    // With 3 procedures, finalProcedureIds ends up as "" plus the
                                    // 3 ids, one entry longer than procedureNames.
                                    finalProcedureIds.add(0, "");
                                    for (int i = 0; i < procedureIds.size(); i++) {
                                        finalProcedureIds.add(procedureIds.get(i));
                                    }
                                    Log.i("aaaaa", "----" + finalProcedureIds);
                                    procedure_spinner.initializeStringValues(procedureNames, getString(R.string.procedure_hint));

                                    // The gate is set from the procedure count here (true below
                                    // 1000 entries) and keeps that value until getDoctors writes
                                    // it on its next reply.
                                    if (response_data.getJSONObject(0).getJSONArray("getProcedures").length() < 1000) {
                                        isServicecalled = true;
                                    } else {
                                        isServicecalled = false;
                                    }
                                    cancelProgresssDialog();


                                } else {
                                    // On a non-200 reply the doctor list is hidden unless a
                                    // load-more call has happened since the last procedure choice;
                                    // the message "No Records Found", in any case, also shows the
                                    // no-records view.
                                    if (!isLoadMorecalled) {


                                        if (response_data.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                            isNoRecordEnabled = true;
                                            norecords.setVisibility(View.VISIBLE);

                                        }

                                        complaintStatusRecyclerView.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(Doctors.this, response_data.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    cancelProgresssDialog();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError Error) {

                            Log.i("sssss", "=--===" + Error);
                            cancelProgresssDialog();


                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("x-powered-by", "ASP.NET");

                    return params;
                }
            };


            // 90-second timeout, with Volley's default retry count and backoff multiplier.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(jsonobj);
        } else {
            Toast.makeText(Doctors.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one page of doctors for the selected district and procedure; row_id starts at "1"
     * and goes up by one with each load-more, and row_no asks for 10 rows. A "200" reply appends
     * rows and sets the paging gate, another status toasts error_msg, and a network error rolls
     * "count" back.
     */
    private void getDoctors(final String row_id) {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            showprogressDialog();

            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("row_id", row_id);
                jsonBody.put("row_no", "10");
                jsonBody.put("Action", "P");
                jsonBody.put("Districtcode", selectedDistrictCode);
                jsonBody.put("PackageCategory", selectedProcedureId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("sssss", "=--===" + jsonBody);

            JsonArrayRequest jsonobj = new JsonArrayRequest(
                    Request.Method.POST, "https://mobile.scheme-portal.example/RSBYService.svc/getDoctors", jsonBody,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response_data) {
                            Log.i("sssss", "=--===" + response_data);
                            try {

                                if (response_data.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                                    // A list hidden by an earlier failed first page is shown again
                                    // once any page succeeds.
                                    if (complaintStatusRecyclerView.getVisibility() == View.GONE) {
                                        complaintStatusRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                    // This is saved only on success, so "count" holds the last
                                    // row_id that returned data, and onLoadMore adds one to it.
                                    CustomPreference.with(Doctors.this).save("count", row_id);

                                    // An empty first page shows the no-records view, but the list
                                    // itself stays visible.
                                    if (complaintStatusModelArrayList.isEmpty() && response_data.getJSONObject(0).getJSONArray("getDoctors").length() == 0) {
                                        norecords.setVisibility(View.VISIBLE);


                                    } else {
                                        norecords.setVisibility(View.GONE);
                                    }
                                    // Each entry becomes a Doctor_Model built from five string
                                    // fields; a missing field throws JSONException and ends the
                                    // loop, and the catch below handles it.
                                    for (int k = 0; k < response_data.getJSONObject(0).getJSONArray("getDoctors").length(); k++) {

                                        Doctor_Model model = new Doctor_Model();
                                        model.setHospital_name(response_data.getJSONObject(0).getJSONArray("getDoctors").getJSONObject(k).getString("hospital_name"));
                                        model.setHospital_addr(response_data.getJSONObject(0).getJSONArray("getDoctors").getJSONObject(k).getString("hospital_addr"));
                                        model.setDoctor_ContactNo(response_data.getJSONObject(0).getJSONArray("getDoctors").getJSONObject(k).getString("doctor_ContactNo"));
                                        model.setDoctor_Speciality(response_data.getJSONObject(0).getJSONArray("getDoctors").getJSONObject(k).getString("doctor_Speciality"));
                                        model.setDoctor_name(response_data.getJSONObject(0).getJSONArray("getDoctors").getJSONObject(k).getString("doctor_name"));


                                        complaintStatusModelArrayList.add(model);
                                    }
                                    // The whole list is redrawn, then setLoaded is called on the
                                    // adapter; the error listener calls setLoaded as well.
                                    complaintListAdapter.notifyDataSetChanged();
                                    complaintListAdapter.setLoaded();
                                    // A page shorter than the 10 rows asked for (row_no) is the
                                    // last one, so isServicecalled stays true and load-more stops.
                                    if (response_data.getJSONObject(0).getJSONArray("getDoctors").length() < 10) {
                                        isServicecalled = true;
                                    } else {
                                        isServicecalled = false;
                                    }
                                    cancelProgresssDialog();


                                } else {

                                    // As in getProcedures, only a first-page failure hides the
                                    // list; a later-page failure keeps the rows already shown and
                                    // only shows a toast.
                                    if (!isLoadMorecalled) {


                                        if (response_data.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                            isNoRecordEnabled = true;
                                            complaintStatusRecyclerView.setVisibility(View.GONE);
                                            norecords.setVisibility(View.VISIBLE);

                                        }

                                        complaintStatusRecyclerView.setVisibility(View.GONE);
                                    }
                                    Toast.makeText(Doctors.this, response_data.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                                    cancelProgresssDialog();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                cancelProgresssDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError Error) {

                            Log.i("sssss", "=--===" + Error);
                            // The page can be asked for again: paging is unblocked and "count"
                            // goes back.
                            isServicecalled = false;
                            complaintListAdapter.setLoaded();
                            // row_id is always digits here, either "1" or String.valueOf of an
                            // int, so it parses; e.g. a failed "3" stores "2".
                            CustomPreference.with(Doctors.this).save("count", String.valueOf(Integer.parseInt(row_id) - 1));
                            cancelProgresssDialog();


                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("x-powered-by", "ASP.NET");

                    return params;
                }
            };


            jsonobj.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(jsonobj);
        } else {
            Toast.makeText(Doctors.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the district spinner from the local database: codes go into sIds and then, after an
     * empty entry at index 0, into finalsIds, while names go into sNames. db.getDistricts() is
     * called again for every read, and sIds and sNames are appended to without clearing; onCreate
     * is the only caller.
     */
    private void getDistricts(){
        Log.i("dbg", "==============" + db.getDistricts());
        for (int k = 0; k < db.getDistricts().size(); k++) {

            sIds.add(db.getDistricts().get(k).getDistrict_code());
            sNames.add(db.getDistricts().get(k).getDistrict_name());

        }

        finalsIds.clear();
        finalsIds.add(0, "");
        for (int i = 0; i < sIds.size(); i++) {
            finalsIds.add(sIds.get(i));
        }
        Log.i("aaaaa", "----" + finalsIds);
        district_spinner.initializeStringValues(sNames, getString(R.string.district_hint));
    }



    /**
     * The dialog is not cancelable, so it stays until cancelProgresssDialog dismisses it, and it
     * is not shown while the activity is finishing.
     */
    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        if (!isFinishing()) {

            progressDialog.show();

        }
    }

    /**
     * isShowing is checked first, so a call when no dialog is up does nothing.
     */
    public void cancelProgresssDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
