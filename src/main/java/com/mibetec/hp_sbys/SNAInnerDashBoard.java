/*
 * Shows per-scheme counts from a remote service as cards in a cycling pager, filtered by district
 * and by a from/to date range. onCreate wires the views, fills the district spinner from the local
 * database through getDistricts, and calls getCounts once. After that, three things call getCounts
 * again: a spinner selection, a completed date pair in onDateSet, and the refresh icon. getCounts
 * posts the filter, rebuilds libraryObjects and schemeId from the reply, and hands them to a new
 * ReportsPagerAdapter. The fromclicked and toclicked flags tell onDateSet which field the open
 * picker belongs to.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_adapter.ReportsPagerAdapter;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.CustomSpinner;
import com.mibetec.hp_sbys.widget.CustomTextView;
import com.mibetec.hp_sbys.widget.reports_viewpager.HorizontalInfiniteCycleViewPager;
import com.mibetec.hp_sbys.widget.reports_viewpager.Reports_utils.LibraryObject;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both date pickers are built with this activity as their listener, so every picked date arrives
 * in onDateSet here.
 */
public class SNAInnerDashBoard extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Card colours are chosen by index, and colorXcodes1 is read with the same index. Both lists
     * must therefore have the same length, because getCounts wraps its counter on the size of
     * colorXcodes alone.
     */
    ArrayList<String> colorXcodes = new ArrayList<String>();
    ArrayList<String> colorXcodes1 = new ArrayList<String>();
    /**
     * Holds the scheme ids from the last successful reply, in the same order as libraryObjects,
     * and is passed to the pager adapter with them.
     */
    ArrayList<String> schemeId = new ArrayList<String>();
    ArrayList<String> schemeCount = new ArrayList<String>();
    private HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;
    ProgressDialog progressDialog;
    CustomTextView norecords, appName;
    DatabaseHandler db;
    CustomSpinner district_spinner;
    AppCompatImageView refresh;
    AppCompatEditText fromdate, todate;
    /**
     * District codes from the database, in the same index order as sNames, without the leading "0"
     * entry.
     */
    List<String> sIds = new ArrayList<String>();
    /**
     * Spinner codes with "0" (all districts) at index 0, so spinner positions line up with
     * finalsIds while sIds stays unshifted.
     */
    List<String> finalsIds = new ArrayList<String>();
    List<String> sNames = new ArrayList<String>();
    ArrayList<LibraryObject> libraryObjects = new ArrayList<>();
    /**
     * Array form of libraryObjects, rebuilt on each successful reply for the adapter.
     */
    private LibraryObject[] REPORTS_ITEMS;
    /**
     * Last picked date, written as day, three-letter month and year joined by dashes; the day is
     * not zero-padded.
     */
    String datetext = "";
    String month = "";
    /**
     * "0" means no district is chosen. It matches the hint entry at finalsIds index 0, and refresh
     * resets to it.
     */
    String selectedDistrictCode = "0";
    /**
     * Set as a pair when a date field is tapped, so at most one is true. Both start false, so
     * onDateSet changes no field before a tap.
     */
    boolean fromclicked = false;
    boolean toclicked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snainner_dash_board);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        // The up arrow closes this activity instead of navigating to a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        norecords = (CustomTextView) findViewById(R.id.norecords);
        db = new DatabaseHandler(this);
        district_spinner = (CustomSpinner) findViewById(R.id.district_spinner);
        refresh = (AppCompatImageView) findViewById(R.id.refresh);
        fromdate = (AppCompatEditText) findViewById(R.id.fromdate);
        todate = (AppCompatEditText) findViewById(R.id.todate);
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are set before the picker opens, because onDateSet reads them to
                // decide which field gets the date.
                fromclicked = true;
                toclicked = false;

                // Datepicker-----
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(
                        SNAInnerDashBoard.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).build();
                // Limiting the picker to today blocks future dates; both pickers open on today's
                // date.
                datePickerDialog.setMaxDate(now);
                datePickerDialog.show(getSupportFragmentManager(), "");
            }
        });

        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toclicked = true;
                fromclicked = false;
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(
                        SNAInnerDashBoard.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).build();
                datePickerDialog.setMaxDate(now);
                datePickerDialog.show(getSupportFragmentManager(), "");
            }
        });

        // The spinner is filled before its selection listener is attached.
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes finalsIds, whose first entry, "0", is the hint slot. A
                // position outside that list throws.
                selectedDistrictCode = finalsIds.get(position);
                getCounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        appName = (CustomTextView) findViewById(R.id.appName);
        appName.setText(getIntent().getStringExtra("appName"));
        progressDialog = new ProgressDialog(this);
        horizontalInfiniteCycleViewPager = findViewById(R.id.hicvp);

        // Three colour pairs, so card colours repeat every three schemes.
        colorXcodes.add("#e7855e");
        colorXcodes.add("#c85946");
        colorXcodes.add("#eba833");

        colorXcodes1.add("#ab3b0b");
        colorXcodes1.add("#941b08");
        colorXcodes1.add("#8e5b00");


        // First load uses district "0" and empty date fields.
        getCounts();

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh does nothing while no district is chosen and at least one date is empty.
                // For example, district "0" with only a from date does nothing, while district
                // "12" with no dates resets everything. A reset clears both dates, sets district
                // "0", refills the spinner and reloads.
                if (selectedDistrictCode.equalsIgnoreCase("0")&&(fromdate.getText().toString().equalsIgnoreCase("")||todate.getText().toString().equalsIgnoreCase(""))){
                }else {
                    fromdate.setText("");
                    todate.setText("");
                    selectedDistrictCode="0";
                    // Refilling the spinner brings back the hint row, matching the reset code "0".
                    getDistricts();
                    getCounts();
                }
            }
        });
    }

    /**
     * db.getDistricts() is called again for the loop bound and for each row, so sIds and sNames
     * rely on each call returning the same rows in the same order. Example: codes A and B give
     * sIds [A, B] and finalsIds ["0", A, B], so spinner position 2 selects B.
     */
    private void getDistricts() {
        Log.i("dev", "==============" + db.getDistricts());
        sIds.clear();
        sNames.clear();
        for (int i = 0; i < db.getDistricts().size(); i++) {
            sIds.add(db.getDistricts().get(i).getDistrict_code());
            sNames.add(db.getDistricts().get(i).getDistrict_name());
        }
        finalsIds.clear();
        // The code "0" (no district) at index 0 pairs with the hint row that
        // initializeStringValues adds.
        finalsIds.add(0, "0");
        for (int j = 0; j < sIds.size(); j++) {
            finalsIds.add(sIds.get(j));
        }
        Log.i("aaaaa", "----" + finalsIds);
        // Only the names are passed; the hint row comes from the second argument, so the spinner
        // has one more row than sNames.
        district_spinner.initializeStringValues(sNames, getString(R.string.district_hint));

    }

    private void getCounts() {
        // With no connection, only a toast is shown; no dialog opens and the current cards stay.
        if (ConnectionDetector.isConnectingToInternet(SNAInnerDashBoard.this)) {
            showprogressDialog();
            // The whole shared Volley cache is emptied, not only this URL's entry.
            AppVolleySingleton.getInstance(SNAInnerDashBoard.this).getRequestQueue().getCache().clear();
            //Http Request
            JSONObject jsonObjectup = new JSONObject();
            // The body carries the stored user id (empty if none), the count type from the intent,
            // the district code, and both date texts as shown in the fields, which may be empty.
            try { jsonObjectup.put("user_id", CustomPreference.with(SNAInnerDashBoard.this).getString("user_id", ""));
                jsonObjectup.put("count_Type", getIntent().getStringExtra("complaintType"));
                jsonObjectup.put("Districtcode", selectedDistrictCode);
                jsonObjectup.put("Fromdate", fromdate.getText().toString());
                jsonObjectup.put("Todate", todate.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("sssss", "============" + jsonObjectup);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "https://api.service.example/RSBYService.svc/getCountInfo", jsonObjectup, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        Log.i("sssss", "=--===" + response);
                        // The reply is an array whose first object holds status, error_msg and
                        // getCountInfo; status is compared as the text "200".
                        if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                            if (horizontalInfiniteCycleViewPager.getVisibility() == View.GONE) {
                                horizontalInfiniteCycleViewPager.setVisibility(View.VISIBLE);
                            }
                            if(norecords.getVisibility() == View.VISIBLE){
                                norecords.setVisibility(View.GONE);
                            }
                            // Both lists are emptied and then replaced by new instances, so the
                            // new adapter receives its own lists.
                            libraryObjects.clear();
                            schemeId.clear();
                            schemeId = new ArrayList<String>();
                            libraryObjects = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONObject(0).getJSONArray("getCountInfo");
                            // An empty result shows the no-records text, but the pager stays
                            // visible with an empty adapter.
                            if (response.getJSONObject(0).getJSONArray("getCountInfo").length() == 0) {
                                norecords.setVisibility(View.VISIBLE);
                            }

                            Log.i("sssss", "=--===" + jsonArray);
                            // i cycles through the card colours
                            int i=0;
                            for (int x = 0; x < jsonArray.length(); x++) {
                                // The counter wraps at the colour count: five schemes get colours
                                // 0, 1, 2, 0, 1.
                                if (i == colorXcodes.size()) {
                                    i = 0;
                                }
                                schemeId.add(jsonArray.getJSONObject(x).getString("schemenaid"));
                                libraryObjects.add(new LibraryObject(jsonArray.getJSONObject(x).getString("schemename"), jsonArray.getJSONObject(x).getString("count"), colorXcodes.get(i), colorXcodes1.get(i), 0));

                                i++;
                            }
                            REPORTS_ITEMS = libraryObjects.toArray(new LibraryObject[libraryObjects.size()]);
                            // The filter is saved only after a successful load, so these
                            // preferences hold the filter of the cards on screen.
                            CustomPreference.with(SNAInnerDashBoard.this).save("Districtcode",selectedDistrictCode);
                            CustomPreference.with(SNAInnerDashBoard.this).save("Fromdate",fromdate.getText().toString());
                            CustomPreference.with(SNAInnerDashBoard.this).save("Todate",todate.getText().toString());

                            horizontalInfiniteCycleViewPager.setAdapter(new ReportsPagerAdapter(SNAInnerDashBoard.this, REPORTS_ITEMS, schemeId, getIntent().getStringExtra("complaintType")));

                            // The dialog is dismissed on every path: success, error status, JSON
                            // failure and network error.
                            cancelProgresssDialog();
                        } else {
                            // For a non-200 status, the pager is hidden when the list is empty or
                            // error_msg equals "No Records Found"; error_msg is shown as a toast
                            // in every case.
                            if (response.getJSONObject(0).getJSONArray("getCountInfo").length() == 0) {
                                norecords.setVisibility(View.VISIBLE);
                                horizontalInfiniteCycleViewPager.setVisibility(View.GONE);
                            }
                            if (response.getJSONObject(0).getString("error_msg").equalsIgnoreCase("No Records Found")) {
                                norecords.setVisibility(View.VISIBLE);
                                horizontalInfiniteCycleViewPager.setVisibility(View.GONE);
                            }
                            Toast.makeText(SNAInnerDashBoard.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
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
                    Log.i("sssss", "=--===" + error);
                    cancelProgresssDialog();
                }
            });
            // Each try waits up to 90 seconds, with Volley's default retry count and backoff.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(SNAInnerDashBoard.this).addToRequestQueue(jsonArrayRequest);
        } else {
            Toast.makeText(SNAInnerDashBoard.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        // The dialog is not cancelable, so it stays until cancelProgresssDialog runs in one of the
        // response paths.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgresssDialog() {
        // The guard allows calls when the dialog is not showing, as in the error paths.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * monthOfYear is zero-based, so the chain compares monthOfYear + 1: for example, 0 gives "Jan"
     * and 11 gives "Dec".
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar calender = new GregorianCalendar();
        calender.set(Calendar.YEAR, year);
        calender.set(Calendar.MONTH, monthOfYear);
        calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String date = DateFormat.getDateFormat(SNAInnerDashBoard.this).format(calender.getTime());
        String dateParts[] = date.split("/");
        if ((monthOfYear + 1) == 1) {
            month = "Jan";
        } else if ((monthOfYear + 1) == 2) {
            month = "Feb";
        } else if ((monthOfYear + 1) == 3) {
            month = "Mar";
        } else if ((monthOfYear + 1) == 4) {
            month = "Apr";
        } else if ((monthOfYear + 1) == 5) {
            month = "May";
        } else if ((monthOfYear + 1) == 6) {
            month = "Jun";
        } else if ((monthOfYear + 1) == 7) {
            month = "Jul";
        } else if ((monthOfYear + 1) == 8) {
            month = "Aug";
        } else if ((monthOfYear + 1) == 9) {
            month = "Sep";
        } else if ((monthOfYear + 1) == 10) {
            month = "Oct";
        } else if ((monthOfYear + 1) == 11) {
            month = "Nov";
        } else if ((monthOfYear + 1) == 12) {
            month = "Dec";
        }
        datetext = dayOfMonth + "-" + month + "-" + year;
        Log.i("dev", "==========" + dayOfMonth + "-" + month + "-" + year);
        // Picking a from date clears the to date, so a new range always needs both picks. For
        // example, picking a from date shows "Please Select To date"; a later to-date pick fills
        // both fields and calls getCounts.
        if (fromclicked) {
            fromdate.setText(datetext);
            if (todate.getText().toString().length() > 0) {
                todate.setText("");
            }
        } else if (toclicked) {
            todate.setText(datetext);
        }
        if ((fromclicked) || (toclicked)) {
            if (fromdate.getText().length() == 0) {
                Toast.makeText(SNAInnerDashBoard.this, "Please Select From date", Toast.LENGTH_SHORT).show();
            } else if (todate.getText().length() == 0) {
                Toast.makeText(SNAInnerDashBoard.this, "Please Select To date", Toast.LENGTH_SHORT).show();
            } else {
                getCounts();
            }
        }
    }
}
