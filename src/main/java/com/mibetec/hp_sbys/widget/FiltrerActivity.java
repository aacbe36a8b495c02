/*
 * Builds a filter screen for complaint status, where the user picks a complainant type, a scheme,
 * a district and a from/to date range, and passes them as string extras to
 * ViewComplaintStatusActivity. The scheme list is fetched by a Volley POST and the district list
 * is read from the local DatabaseHandler. Each list is copied into an id list that has a leading
 * empty entry, so the spinner position indexes the id directly. A date pick comes back through
 * onDateSet, and the fromclicked/toclicked flags tell it which field to fill. The refresh icon
 * clears the dates and district, and choosing a complainant type reloads the schemes.
 */
package com.mibetec.hp_sbys.widget;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.ViewComplaintStatusActivity;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DatePickerDialog.OnDateSetListener so both date fields can pass this activity to the
 * picker builder and get the chosen date back in onDateSet.
 */
public class FiltrerActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
FrameLayout district;
    private SlidingRootNav slidingRootNav;
    /**
     * complaintSpinner lists schemes, complainant_type_spinner lists complainant kinds from a
     * string array, and district_spinner lists districts from the database.
     */
    CustomSpinner complaintSpinner,complainant_type_spinner,district_spinner;
    AppCompatImageView refresh;
    ProgressDialog progressDialog;
    DatabaseHandler db;
    AppCompatEditText fromdate,todate;
    AppCompatButton applyfilter;
    /**
     * selectedDistrictCode starts as "0", which the refresh handler reads as no district chosen;
     * picking the hint position later sets it to "" from finalsIds.
     */
    String datetext = "",selectedDistrictCode="0";
    /**
     * At most one flag is true after a date field is tapped, so onDateSet writes into the field
     * that opened the picker.
     */
    boolean fromclicked = false,toclicked = false;
    ArrayList<String> schemeId = new ArrayList<>(),schemeCount = new ArrayList<>();
    /**
     * sIds and sNames hold district codes and names in database order, and finalsIds is the same
     * codes shifted one place right.
     */
    List<String> sIds = new ArrayList<String>();
    List<String> finalsIds = new ArrayList<>();
    List<String> sNames = new ArrayList<String>();
    /**
     * selectedSchemeId stays null until the scheme spinner reports a selection.
     */
    String month = "",selectedSchemeId;
    /**
     * Scheme ids and names parsed from the server response; finalsId is sId with a leading empty
     * entry.
     */
    List<String> sId = new ArrayList<String>();
    List<String> finalsId = new ArrayList<>();
    List<String> sName = new ArrayList<String>();
    List<String> complainantId = new ArrayList<String>();
    List<String> complainantfinalsId = new ArrayList<>();
    List<String> complainantName = new ArrayList<String>();
/**
 * Complainant category code sent as the complaintcategory extra and read by getSchemes: "1", "2"
 * or "3", or empty before any matching type is picked.
 */
String complainantid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtrer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        complaintSpinner=findViewById(R.id.complaint_type_spinner);
        applyfilter=findViewById(R.id.applyfilter);
        applyfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only a from date without a to date; a to date alone, or no dates at all,
                // still goes through.
                if(!fromdate.getText().toString().equalsIgnoreCase("") && todate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please enter to date for applying date filter", Toast.LENGTH_SHORT).show();
                }else{

                    Log.i("devlog","============="+complainantid+"\n"+fromdate.getText().toString()
                    +"\n"+todate.getText().toString()+"\n"+selectedSchemeId+"\n"+selectedDistrictCode);
                    // Empty strings stand for "no filter" in every date and id extra;
                    // selectedSchemeId stays null until a scheme position has been selected.
                    startActivity(new Intent(getApplicationContext(),ViewComplaintStatusActivity.class)
                            .putExtra("complaintcategory",complainantid)
                            .putExtra("fromdate",fromdate.getText().toString())
                            .putExtra("todate",todate.getText().toString())
                            .putExtra("schemeid",selectedSchemeId)
                            .putExtra("districtcode",selectedDistrictCode)
                            .putExtra("from","FilterActivity")
                            .putExtra("hidedistrict",getIntent().getStringExtra("hidedistrict")));

                    // The same slide animation is used on back navigation in onBackPressed.
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

                }
            }
        });
        // Must exist before getSchemes runs, because its response and error callbacks dismiss this
        // dialog.
        progressDialog=new ProgressDialog(this);
        // First load, made while complainantid is still empty, so no scheme is dropped from the
        // list.
        getSchemes();
        complaintSpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override public void onSpinnerOpened() {}
            @Override public void onSpinnerClosed() {}
        });
        complaintSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.getSelectedItem().equals(getString(R.string.complaint_spinner_hint));
                // Position i includes the hint slot, so position 0 yields "" and position 1 yields
                // the first scheme id.
                selectedSchemeId = finalsId.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        complainant_type_spinner=findViewById(R.id.complainant_type_spinner);
        progressDialog=new ProgressDialog(this);
        complainant_type_spinner.initializeStringValues(Arrays.asList(getResources().getStringArray(R.array.complaint_type_array))
                , getString(R.string.complainant_spinner_hint));
        complainant_type_spinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override public void onSpinnerOpened() {}
            @Override public void onSpinnerClosed() {}
        });
        complainant_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.getSelectedItem().equals(getString(R.string.complainant_spinner_hint));

                   // Maps the displayed label to a category code: Citizen is "1", Beneficiary is
                   // "2", Hospital is "3"; any other item, such as the hint, keeps the previous
                   // code.
                   if( adapterView.getSelectedItem().equals("Beneficiary Complaint")){
                       complainantid="2";

                   }else if( adapterView.getSelectedItem().equals("Citizen Complaint")){

                       complainantid="1";

                   }else if( adapterView.getSelectedItem().equals("Hospital Complaint")){

                       complainantid="3";

                   }

                    // Reloads the schemes so that the Citizen filter in getSchemes applies, and
                    // finalsId is rebuilt to match the new spinner contents.
                    getSchemes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Created before getDistricts is called further down, since that method reads districts
        // through db.
        db = new DatabaseHandler(this);
        district_spinner=findViewById(R.id.district_spinner);
        district=findViewById(R.id.district);
        // Expects the launching intent to carry a hidedistrict extra; the value "hidedistrict"
        // removes the district block, and the same extra is passed on to the result screen.
        if(getIntent().getStringExtra("hidedistrict").equalsIgnoreCase("hidedistrict")){
            district.setVisibility(View.GONE);

        }
        refresh=findViewById(R.id.refresh);
        fromdate=findViewById(R.id.fromdate);
        todate=findViewById(R.id.todate);
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the from field as the target, so onDateSet fills it and clears any to
                // date.
                fromclicked = true;
                toclicked = false;
                final Calendar currentDate = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(FiltrerActivity.this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)).build();
                // Caps the picker at today, so neither field can hold a future date.
                datePickerDialog.setMaxDate(currentDate);
                datePickerDialog.show(getSupportFragmentManager(), "");
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toclicked = true;
                fromclicked = false;
                final Calendar currentDate = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(FiltrerActivity.this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)).build();
                datePickerDialog.setMaxDate(currentDate);
                datePickerDialog.show(getSupportFragmentManager(), "");
            }
        });
        getDistricts();
        district_spinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override public void onSpinnerOpened() {}
            @Override public void onSpinnerClosed() {}
        });
        district_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                adapterView.getSelectedItem().equals(getString(R.string.complaint_spinner_hint));
                selectedDistrictCode= finalsIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        progressDialog=new ProgressDialog(this);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
       /*reset only when a district or a complete date range is selected*/
                if(!selectedDistrictCode.equalsIgnoreCase("0")||(!fromdate.getText().toString().equalsIgnoreCase("")&&!todate.getText().toString().equalsIgnoreCase(""))){
                    // Leaves the scheme and complainant type selections unchanged.
                    fromdate.setText("");
                    todate.setText("");
                    selectedDistrictCode="0";
                    // Reloading the districts re-initialises the spinner back to its hint,
                    // matching the reset of selectedDistrictCode.
                    getDistricts();
                }

            }
        });
    }
    /**
     * Rebuilds the district lists from the database and reinitialises district_spinner with the
     * district hint. The lists are cleared first, so repeated calls from refresh do not append
     * duplicates.
     */
    private void getDistricts() {
        Log.i("devlog","=============="+db.getDistricts());

        sIds.clear();
        sNames.clear();
        for (int i = 0; i < db.getDistricts().size(); i++) {
            sIds.add(db.getDistricts().get(i).getDistrict_code());
            sNames.add(db.getDistricts().get(i).getDistrict_name());
        }

        /*empty first entry lines the ids up with the spinner hint position*/
        finalsIds.clear();
        finalsIds.add(0,"");
            for (int i=0;i<sIds.size();i++){

                finalsIds.add(sIds.get(i));
            }
            Log.i("aaaaa","----"+finalsIds);
        district_spinner.initializeStringValues(sNames, getString(R.string.district_hint));
    }

    /**
     * Shows a non-cancelable "Please Wait.." dialog on the shared progressDialog.
     */
    public void showprogressDialog() {

        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);

        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    /**
     * Dismisses the dialog only if it is showing, so callers can call it freely from success,
     * failure and parse-error paths.
     */
    public void cancelProgresssDialog() {

        if (progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }
    /**
     * Posts {"Action":"S"} to the schemes endpoint when a connection is detected, and otherwise
     * only shows a toast. On a "200" status it rebuilds sId, sName and finalsId and refills
     * complaintSpinner. Because the response arrives asynchronously, the spinner keeps its
     * previous contents until the callback runs.
     */
    private void getSchemes() {


        if (ConnectionDetector.isConnectingToInternet(this)) {
            cancelProgresssDialog();
            // Clears the Volley cache so each call reads a fresh scheme list instead of a cached
            // reply.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

            JSONObject json = new JSONObject();
            try {
                json.put("Action","S");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "https://mobile.portal.example/RSBYService.svc/getSchemes";

            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, json, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    try {

                        // Only the first object of the response array is read; it carries status,
                        // and either scheme_list or error_msg.
                        if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                            JSONArray jsonArray = response.getJSONObject(0).getJSONArray("scheme_list");

                            sId.clear();
                            sName.clear();
                            finalsId.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // For Citizen complaints (code "1"), the scheme named "RSBY
                                // Critical Care" is left out; every other category keeps all
                                // schemes.
                                if (complainantid.equalsIgnoreCase("1")) {

                                    if (!jsonArray.getJSONObject(i).getString("VCH_SCHEME_NAME").equalsIgnoreCase
                                            ("RSBY Critical Care")) {
                                        sId.add(jsonArray.getJSONObject(i).getString("INT_SCHEME_ID"));
                                        sName.add(jsonArray.getJSONObject(i).getString("VCH_SCHEME_NAME"));

                                    }
                                } else {
                                    sId.add(jsonArray.getJSONObject(i).getString("INT_SCHEME_ID"));
                                    sName.add(jsonArray.getJSONObject(i).getString("VCH_SCHEME_NAME"));
                                }

                            }

                            // The empty head entry makes finalsId one longer than sName, matching
                            // the hint the spinner gets alongside sName.
                            finalsId.add(0,"");

                            for (int i=0;i<sId.size();i++){

                                finalsId.add(sId.get(i));
                            }
                            Log.i("aaaaa","----"+finalsId);
                            complaintSpinner.initializeStringValues(sName, getString(R.string.complaint_spinner_hint));
                            cancelProgresssDialog();
                        } else {
                            // A non-200 status shows the server's error_msg and leaves the
                            // existing scheme lists unchanged.
                            Toast.makeText(FiltrerActivity.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("sssss","=--==="+e);
                        cancelProgresssDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                Log.i("sssss","=--==="+error);
                    cancelProgresssDialog();
                }
            });
            // Sets a 90-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(request);
        } else {
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Receives the picked date with a zero-based month and formats it as day-abbreviated
     * month-year text without zero padding. It writes the text into whichever field the flags
     * mark, and then prompts for any date that is still missing.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int Year, int Month, int Day) {
            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.YEAR, Year);
            calendar.set(Calendar.MONTH, Month);
            calendar.set(Calendar.DAY_OF_MONTH, Day);
            String createDate = DateFormat.getDateFormat(this).format(calendar.getTime());
            String[] eDate = createDate.split("/");
            // The picker month is zero-based, so index 0 becomes 1 and maps to "Jan", and index 11
            // becomes 12 and maps to "Dec".
            Month = Month+1;
            if(Month ==1){
                month = "Jan";
            }else if(Month ==2){
                month = "Feb";
            }else if(Month ==3){
                month = "Mar";
            }else if(Month ==4){
                month = "Apr";
            }else if(Month ==5){
                month = "May";
            }else if(Month ==6){
                month = "Jun";
            }else if(Month ==7){
                month = "Jul";
            }else if(Month ==8){
                month = "Aug";
            }else if(Month ==9){
                month = "Sep";
            }else if(Month ==10){
                month = "Oct";
            }else if(Month ==11){
                month = "Nov";
            }else if(Month ==12){
                month = "Dec";
            }



            // For example, day 5 with month index 0 gives "5-Jan-" followed by the year; the day
            // is not zero-padded.
            datetext = Day  + "-" + month+ "-" + Year ;
            Log.i("devlog","=========="+Day  + "-" + month+ "-" + Year);
            // A new from date clears the to date, so the user must pick the to date again after
            // the from date.
            if(fromclicked){
                fromdate.setText(datetext);
                if (todate.getText().toString().length() > 0) {
                    todate.setText("");
                }
            }else if(toclicked){
                todate.setText(datetext);
            }
            // After a from pick, the to field is now empty, so this prompts the user to select the
            // to date.
            if ((fromclicked || toclicked)) {

                if (fromdate.getText().length() == 0) {
                    Toast.makeText(this, "Please Select From date", Toast.LENGTH_SHORT).show();
                } else if (todate.getText().length() == 0) {
                    Toast.makeText(this, "Please Select To date", Toast.LENGTH_SHORT).show();
                }


            }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }
}
