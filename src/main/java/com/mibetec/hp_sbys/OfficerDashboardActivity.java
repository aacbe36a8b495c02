/*
 * Shows an officer dashboard of claim counts loaded from a remote service, and lets the user open
 * a detail screen per category, pick a scheme or a date, and log out. onCreate binds the views and
 * their click listeners, then calls getReports. The refresh icon calls getReports again.
 * getReports posts the saved user_id and, on status "200", fills the count views, hiding those
 * whose value is "NA", and saves the mobile report figures to preferences. Opening the scheme
 * dialog calls getSchemes, which fills that dialog's list through the shared fields recyclerview
 * and scheme_models. Both requests show progressDialog before they are queued and dismiss it on
 * each response or error path.
 */
package com.mibetec.hp_sbys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_adapter.SchemeList_Adapter;
import com.mibetec.hp_sbys.app_model.SchemeModel;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.CustomTextView;
import com.mibetec.hp_sbys.widget.reports_viewpager.HorizontalInfiniteCycleViewPager;
import com.mibetec.hp_sbys.widget.reports_viewpager.Reports_utils;
import com.github.clans.fab.FloatingActionButton;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficerDashboardActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Filled by getSchemes and handed to SchemeList_Adapter as this same list object, so it holds
     * whatever the last successful scheme response contained.
     */
    ArrayList<SchemeModel> scheme_models=new ArrayList<>();

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Sets the default uncaught-exception handler for every thread in the process that has
            // no handler of its own, replacing any earlier default.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(OfficerDashboardActivity.this));

            if (CustomPreference.with(this).getString("login_type","").equalsIgnoreCase("10")){
            }
            else if (CustomPreference.with(this).getString("login_type","").equalsIgnoreCase("111")){
            }
            // Must come before the findViewById calls below, which would otherwise return null
            // because no layout has been inflated yet.
            setContentView(R.layout.activity_officer_dashboard);
            refresh =(AppCompatImageView) findViewById(R.id.refresh);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Reruns the whole report request. Views hidden earlier because a value was
                   // "NA" stay hidden, since getReports only ever hides them and never shows them
                   // again.
                   getReports();

                }
            });

            linearlayout_action_container_take_action_list= (LinearLayout) findViewById(R.id.linearlayout_action_container_take_action_list);
            scrollView=(ScrollView)findViewById(R.id.scrollView);
            claimLayout=(RelativeLayout)findViewById(R.id.claimLayout);
            mobilereport=(LinearLayout) findViewById(R.id.mobilereport);
            claims_rejected=(LinearLayout)findViewById(R.id.claims_rejected);
            claims_approved=(LinearLayout)findViewById(R.id.claims_approved);
            complain_status=(LinearLayout) findViewById(R.id.complain_status);

            totalclaims_raised=(LinearLayout)findViewById(R.id.totalclaims_raised);

            claims_raised=(LinearLayout)findViewById(R.id.claims_raised);
            claims_settled=(LinearLayout)findViewById(R.id.claims_settled);
            transaction=(LinearLayout)findViewById(R.id.transaction);
            transaction_layout=(LinearLayout)findViewById(R.id.transaction_layout);

            countLayout=(LinearLayout)findViewById(R.id.countLayout);


            textAppName = (AppCompatTextView) findViewById(R.id.appName);
            // Toggles the claim breakdown section. When it opens, pageScroll moves the ScrollView
            // down a page toward the newly shown rows.
            totalclaims_raised.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (claimLayout.getVisibility()==View.VISIBLE){
                        claimLayout.setVisibility(View.GONE);
                    }
                    else {
                        claimLayout.setVisibility(View.VISIBLE);
                        scrollView.pageScroll(View.FOCUS_DOWN);
                    }
                }
            });
            claims_raised.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tile below opens SNAInnerDashBoard in the same way and differs only in
                    // the "appName" title and the one-letter "complaintType" extra.
                    startActivity(new Intent(OfficerDashboardActivity.this,SNAInnerDashBoard.class).putExtra("appName","Claims Pending").putExtra("complaintType","p"));
                }
            });
            transaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OfficerDashboardActivity.this,SNAInnerDashBoard.class).putExtra("appName","Transactions").putExtra("complaintType","T"));
                }
            });
            claims_rejected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OfficerDashboardActivity.this,SNAInnerDashBoard.class).putExtra("appName","Claims Rejected").putExtra("complaintType","R"));
                }
            });
            claims_approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OfficerDashboardActivity.this,SNAInnerDashBoard.class).putExtra("appName","Claims Approved").putExtra("complaintType","A"));
                }
            });
            claims_settled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(OfficerDashboardActivity.this,SNAInnerDashBoard.class).putExtra("appName","Claims Settled").putExtra("complaintType","S"));
                }
            });
            // If no user_name is saved, getString falls back to the empty default and the title
            // reads " Reports".
            textAppName.setText(CustomPreference.with(this).getString("user_name", "") + " Reports");
            // Created before getReports runs at the end of onCreate, because showprogressDialog
            // dereferences this field.
            progressDialog = new ProgressDialog(this);
            horizontalInfiniteCycleViewPager = (HorizontalInfiniteCycleViewPager) findViewById(R.id.hicvp);
            imgLogout = (AppCompatImageView) findViewById(R.id.logout);
            imgLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only opens a confirmation dialog; nothing is cleared unless the user presses
                    // Ok.
                    doAppLogout();
                }
            });
            claimraisedcount = (CustomTextView) findViewById(R.id.claimraisedcount);

            totalclaimraisedcount = (CustomTextView) findViewById(R.id.totalclaimraisedcount);

            Claims_approved = (CustomTextView) findViewById(R.id.Claims_approved);

            claimrejectedcount = (CustomTextView) findViewById(R.id.claimrejectedcount);

            Claims_Settled_count = (CustomTextView) findViewById(R.id.Claims_Settled_count);
            transaction_count = (CustomTextView) findViewById(R.id.transaction_count);
            fab_filter_date=(FloatingActionButton)findViewById(R.id.filter_date);
            fab_filter_scheme=(FloatingActionButton)findViewById(R.id.filter_scheme);
            fab_filter_scheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRadioButtonDialog();
                }
            });
            fab_filter_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar now = Calendar.getInstance();
                    // The picker opens on today's date. The Builder receives this activity as the
                    // OnDateSetListener, so the chosen date arrives in onDateSet.
                    DatePickerDialog dpd = new DatePickerDialog.Builder(OfficerDashboardActivity.this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH), // Initial month selection
                            now.get(Calendar.DAY_OF_MONTH) // Initial day selection
                    ).build();
                    dpd.show(getSupportFragmentManager(), "");

                }
            });
            // The initial load comes last, after every view the response handler touches has been
            // bound.
            getReports();


    }
    /**
     * Each call builds a new Dialog and sends a new scheme request. The dialog's RecyclerView is
     * stored in the field recyclerview so the asynchronous getSchemes callback can attach the
     * adapter to it later, even though the dialog is shown before any response arrives.
     */
    private void showRadioButtonDialog() {
        Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.scheme_list_dialog);
        // Widens the dialog to the screen width by changing its window attributes before show()
        // applies them.
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerview=(RecyclerView)dialog.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        // Fixed size and a cache of 20 item views cut rebinding while the user scrolls the scheme
        // list.
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setDrawingCacheEnabled(true);
        recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        getSchemes();
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // On a second Back press within the 2000 ms window, the default handling runs and the
        // activity finishes. A first press only sets the flag and shows a toast.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Created on the UI thread, this Handler posts to the main looper; the flag reset after
        // 2000 ms closes the double-press window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    private void getSchemes() {
        // When there is no connection only a toast is shown. The progress dialog is never opened,
        // so there is nothing to dismiss.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            showprogressDialog();

            // Clears the cache of the app-wide request queue, which removes every cached response
            // and not only this request's.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

            JSONObject par = new JSONObject();
            try {
                // The request body is {"Action":"S"}. A put with a String key and value is not
                // expected to throw here, but JSONObject.put declares JSONException.
                par.put("Action", "S");

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Uses the app's own JsonArrayRequest from utils, which posts a JSON object and parses
            // the reply as an array. Only element 0 is read; it carries "status", and either
            // "scheme_list" or "error_msg".
            JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, "https://api.health-service.example/RSBYService.svc/getSchemes", par,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                // Status is compared as a string, ignoring case. Any value other
                                // than "200" shows the server's error_msg in a Snackbar.
                                if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")){
                                    JSONArray scheme_list=response.getJSONObject(0).getJSONArray("scheme_list");
                                    // the dialog can be opened again, so start from an empty list
                                    scheme_models.clear();
                                    for (int i=0;i<scheme_list.length();i++){
                                        SchemeModel schemeModel=new SchemeModel();
                                        schemeModel.setINT_SCHEME_ID(scheme_list.getJSONObject(i).getString("INT_SCHEME_ID"));
                                        schemeModel.setVCH_SCHEME_NAME(scheme_list.getJSONObject(i).getString("VCH_SCHEME_NAME"));
                                        scheme_models.add(schemeModel);

                                    }
                                    // A new adapter is built each time. If a JSONException
                                    // interrupts the loop above, the adapter is never replaced, so
                                    // the dialog does not show the partly filled list.
                                    schemelist_Adapter = new SchemeList_Adapter(scheme_models, OfficerDashboardActivity.this);
                                    recyclerview.setAdapter(schemelist_Adapter);
                                    schemelist_Adapter.notifyDataSetChanged();
                                    cancelProgresssDialog();

                                }
                                else{
                                    cancelProgresssDialog();
                                    // The Snackbar anchor is looked up in the activity layout, not
                                    // in the dialog.
                                    Snackbar.make((CoordinatorLayout)findViewById(R.id.snackbar_layout), response.getJSONObject(0).getString("error_msg"), Snackbar.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("sssss", "=--===" + e);
                               cancelProgresssDialog();
                            }


                        }

                    }


                    , new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.i("sssss","=--==="+error);
                    cancelProgresssDialog();
                }

            }
            );
            // Sets a 90000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(90000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(req);
        } else {
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

/**
 * Posts {"user_id": saved id} to the reports endpoint. An empty string is sent when no user_id is
 * stored.
 */
private void getReports(){
    if (ConnectionDetector.isConnectingToInternet(this)) {
        showprogressDialog();

        AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

        JSONObject par = new JSONObject();
        try {
            par.put("user_id", CustomPreference.with(OfficerDashboardActivity.this).getString("user_id", ""));


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A plain Volley JsonObjectRequest, subclassed only to supply the headers in getHeaders
        // below.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://api.health-service.example/RSBYService.svc/getReports", par,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("sssss", "=--===" + response);
                        try {
                            // Any status other than "200" leaves the count views untouched and
                            // shows error_msg instead.
                            if (response.getString("status").equalsIgnoreCase("200")) {
                                // The count area becomes visible only after a successful response
                                // and is never hidden again here.
                                countLayout.setVisibility(View.VISIBLE);

                                Log.i("DashboardLog","----------"+response.getJSONObject("reports_info").getString("claims_raised_count"));

                                // Each Mobilereports value is saved to preferences only when it is
                                // not "NA", so an "NA" keeps whatever value was saved before.
                                if (!response.getJSONObject("Mobilereports").getString("app_downloads").equalsIgnoreCase("NA")) {
                                    CustomPreference.with(OfficerDashboardActivity.this).save("app_downloads",response.getJSONObject("Mobilereports").getString("app_downloads"));
                                }
                                if (!response.getJSONObject("Mobilereports").getString("card_bal_enquiry").equalsIgnoreCase("NA")) {
                                    CustomPreference.with(OfficerDashboardActivity.this).save("card_bal_enquiry",response.getJSONObject("Mobilereports").getString("card_bal_enquiry"));

                                }
                                if (!response.getJSONObject("Mobilereports").getString("complaint_regd").equalsIgnoreCase("NA")) {
                                    CustomPreference.with(OfficerDashboardActivity.this).save("complaint_regd",response.getJSONObject("Mobilereports").getString("complaint_regd"));
                                }
                                // The mobile report and complaint sections are shown only when all
                                // three Mobilereports values are present; one "NA" leaves them as
                                // the layout set them.
                                if(!response.getJSONObject("Mobilereports").getString("app_downloads").equalsIgnoreCase("NA")&&
                                        !response.getJSONObject("Mobilereports").getString("card_bal_enquiry").equalsIgnoreCase("NA")&&
                                        !response.getJSONObject("Mobilereports").getString("complaint_regd").equalsIgnoreCase("NA"))
                                {
                                    linearlayout_action_container_take_action_list.setVisibility(View.VISIBLE);
                                    mobilereport.setVisibility(View.VISIBLE);
                                    complain_status.setVisibility(View.VISIBLE);
                                }

                                // Some fields hide the whole tile and others only the number. For
                                // example, "NA" for claims_settled_count hides the entire
                                // claims_settled tile, while "NA" for claims_raised_count hides
                                // only the totalclaimraisedcount text. A value such as "12" is
                                // shown as it is.
                                if (!response.getJSONObject("reports_info").getString("claims_settled_count").equalsIgnoreCase("NA")) {

                                    Claims_Settled_count.setText(response.getJSONObject("reports_info").getString("claims_settled_count"));
                                }
                                else{
                                    claims_settled.setVisibility(View.GONE);
                                }
                                if (!response.getJSONObject("reports_info").getString("transaction_count").equalsIgnoreCase("NA")) {

                                    transaction_count.setText(response.getJSONObject("reports_info").getString("transaction_count"));
                                }
                                else{
                                    transaction_layout.setVisibility(View.GONE);
                                }
                                if (!response.getJSONObject("reports_info").getString("claims_raised_count").equalsIgnoreCase("NA")) {

                                    totalclaimraisedcount.setText(response.getJSONObject("reports_info").getString("claims_raised_count"));
                                }
                                else{
                                    totalclaimraisedcount.setVisibility(View.GONE);
                                }
                                if (!response.getJSONObject("reports_info").getString("claims_Approved_count").equalsIgnoreCase("NA")) {
                                    Claims_approved.setText(response.getJSONObject("reports_info").getString("claims_Approved_count"));
                                }
                                else{
                                    Claims_approved.setVisibility(View.GONE);
                                }
                                // claimraisedcount shows the pending count; it belongs to the
                                // claims_raised tile, which opens the "Claims Pending" list.
                                if (!response.getJSONObject("reports_info").getString("claims_Pending_count").equalsIgnoreCase("NA")) {
                                    claimraisedcount.setText(response.getJSONObject("reports_info").getString("claims_Pending_count"));
                                }
                                else{
                                    claimraisedcount.setVisibility(View.GONE);

                                }
                                if (!response.getJSONObject("reports_info").getString("claims_Rejected_count").equalsIgnoreCase("NA")) {

                                    claimrejectedcount.setText(response.getJSONObject("reports_info").getString("claims_Rejected_count"));
                                }
                                else{
                                    claimrejectedcount.setVisibility(View.GONE);
                                }

                                // Reached only when every key exists. A JSONException part way
                                // through keeps the updates already applied and dismisses the
                                // dialog in the catch block.
                                cancelProgresssDialog();
                            } else {
                                cancelProgresssDialog();
                                Snackbar.make((CoordinatorLayout) findViewById(R.id.snackbar_layout), response.getString("error_msg"), Snackbar.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelProgresssDialog();
                        }


                    }

                }


                , new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("sssss", "=--===" + error);
                cancelProgresssDialog();
            }

        }
        ) {

            @Override

            public Map<String, String> getHeaders() throws AuthFailureError {
                // Replaces the request's headers with this map, which holds only Content-Type and
                // x-powered-by.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");

                headers.put("x-powered-by", "ASP.NET");
                return headers;
            }

        };
        // Same 90000 ms timeout policy as the scheme request.
        req.setRetryPolicy(new DefaultRetryPolicy(90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppVolleySingleton.getInstance(this).addToRequestQueue(req);
    } else {
        Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
    }
}

    /**
     * Builds a confirmation dialog. Cancel has a null listener, so it only closes the dialog.
     */
    void doAppLogout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        // set title
        alertDialogBuilder.setTitle("Logout confirmation");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to logout ?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Clears stored values through CustomPreference before going back to
                        // login. finish() then removes this screen so Back does not return to it.
                        CustomPreference.with(OfficerDashboardActivity.this).getAll().clear();
                        CustomPreference.with(OfficerDashboardActivity.this).removeAll();

                        startActivity(new Intent(OfficerDashboardActivity.this, OfficerLoginActivity.class));
                        finish();
                    }
                })


                .setNegativeButton("Cancel", null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * The fields below are declared after the methods, which Java allows. They are shared by
     * onCreate, the dialog setup and the network callbacks.
     */
    private Reports_utils.LibraryObject[] REPORTS_ITEMS;
    private HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;
    private AppCompatImageView imgLogout;
    /**
     * One dialog is shared by both requests. Whichever response arrives first dismisses it, even
     * while the other request is still pending.
     */
    ProgressDialog progressDialog;
    private AppCompatTextView textAppName;
    CustomTextView claimraisedcount,totalclaimraisedcount, Claims_approved,
            claimrejectedcount, Claims_Settled_count,transaction_count, Enrollment_count;
    private FloatingActionButton fab_filter_date,fab_filter_scheme;
    RecyclerView recyclerview;
    SchemeList_Adapter schemelist_Adapter;
    /**
     * Holds the last date picked in onDateSet, in the form year-month-day.
     */
    String finaldate;
    RelativeLayout claimLayout;
    LinearLayout mobilereport,countLayout,linearlayout_action_container_take_action_list;
    LinearLayout claims_rejected,claims_approved,complain_status;
    LinearLayout transaction_layout,transaction;
    LinearLayout totalclaims_raised;
    LinearLayout claims_raised;
    LinearLayout claims_settled;
    LinearLayout enrollment,enrollmentLayout;
    ScrollView scrollView;
    AppCompatImageView refresh;




    /**
     * Set by the first Back press and reset by the delayed Runnable after 2000 ms.
     */
    boolean doubleBackToExitPressedOnce = false;


                         /////////////////////Time Select //////////////////

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is set directly. Fields
        // other than the date keep the current time.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String formattedDate = dateFormat.format(c.getTime());
        // The fixed day/month/year pattern, not the device locale's, so the split always finds
        // three parts in that order.
        String[] ar =formattedDate.split("/");
        // Reorders the three dd/MM/yyyy parts into yyyy-MM-dd. Because SimpleDateFormat pads with
        // "dd" and "MM", month index 0 becomes "01", so the result always has fixed width.
        finaldate=ar[2]+"-"+ar[1]+"-"+ar[0];
        Toast.makeText(OfficerDashboardActivity.this, finaldate, Toast.LENGTH_SHORT).show();
    }

    //////////////////Show Progress/////////////////////

    public void showprogressDialog() {
        // Non-cancelable, so Back or a tap outside cannot dismiss it; only cancelProgresssDialog
        // closes it.
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgresssDialog() {
        // The isShowing check makes repeated calls harmless, for example when both requests finish
        // and each one dismisses the dialog.
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }

    }

    /**
     * The View parameter matches the signature that android:onClick in a layout requires.
     */
    public void gotomobilereport(View view) {
        startActivity(new Intent(OfficerDashboardActivity.this,MobileReports.class));
    }

    public void gotocomplainreport(View view) {
        // Passes "hidedistrict" with the value "showdistrict" and "from" with the value
        // "DashBoardActivity" for ViewComplaintStatusActivity to read.
        startActivity(new Intent(OfficerDashboardActivity.this, ViewComplaintStatusActivity.class).putExtra("hidedistrict","showdistrict").putExtra("from", "DashBoardActivity"));
    }
}
