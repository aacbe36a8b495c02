/*
 * Decides at launch whether to download the hospital list or let the user choose, and on a
 * successful download opens HomeActivity. When the stored flag "isHospitalDataLoaded" is already
 * true, no request is made and the skip and sync links are shown. Otherwise the download starts
 * after one second. getEmplannedHospitalDetails shows the progress dialog, posts the request, and
 * on success replaces every row in the local hospital table before moving on. Every failure path
 * dismisses the dialog and shows the two links, so the user can always skip or retry.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_model.LatLongClass;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.UnderlineTextView;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Made visible only by showSkipAndSync. Skip opens HomeActivity with whatever rows are stored,
     * and sync repeats the download.
     */
    UnderlineTextView skip,sync;
    DatabaseHandler db;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This becomes the default for every thread in the process, so a later activity making the
        // same call replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SplashActivity.this));
        setContentView(R.layout.activity_splash);
        // Starts Crashlytics crash reporting through Fabric for this app.
        Fabric.with(this, new Crashlytics());
        // Used only by the success callback, to wipe and refill the hospital table.
        db=new DatabaseHandler(SplashActivity.this);

        // Created once and shared by showprogressDialog and cancelProgresssDialog, so each request
        // reuses the same dialog.
        progressDialog=new ProgressDialog(SplashActivity.this);

        skip=(UnderlineTextView)findViewById(R.id.skip);
        sync=(UnderlineTextView)findViewById(R.id.sync);

        // The flag is written only after a response with status "200". Once it is true, later
        // launches never download on their own.
        if(CustomPreference.with(this).getBoolean("isHospitalDataLoaded",false)){
            showSkipAndSync();
        } else {
            // The first download starts 1000 ms after onCreate, so the splash layout stays on
            // screen for at least that long.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    getEmplannedHospitalDetails();
                }
            }, 1000);
        }

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this,HomeActivity.class));
                // Finishing removes the splash from the back stack, so Back from HomeActivity does
                // not return here.
                finish();
            }
        });

        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same download again; the links stay visible while it runs.
                getEmplannedHospitalDetails();
            }
        });

    }

    /**
     * Fetches all hospitals with Action "H" and replaces the local table. Without a connection, or
     * when the fetch fails, it shows the skip and sync links, so the user can go on or try again.
     */
    private void getEmplannedHospitalDetails() {
        if (ConnectionDetector.isConnectingToInternet(SplashActivity.this)) {
            showprogressDialog();

            // Clears the cached responses of the shared Volley queue before every download.
            AppVolleySingleton.getInstance(SplashActivity.this).getRequestQueue().getCache().clear();
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("Action", "H");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The response must be an array whose first object holds status, total_hospitals and
            // getHospitals.
            JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST,
                    "https://api.scheme-portal.example/RSBYService.svc/getEmpaneledHospitals", jsonBody,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                Log.i("sssss", "=--===" + response);

                                // Only the first element of the response array is read.
                                if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                                    CustomPreference.with(SplashActivity.this).save("total_hospitals", response.getJSONObject(0).getString("total_hospitals"));
                                    CustomPreference.with(SplashActivity.this).save("isHospitalDataLoaded", true);

                                    JSONArray getHospitalList = response.getJSONObject(0).getJSONArray("getHospitals");

                                    // The table is cleared before inserting, so an empty
                                    // getHospitals list leaves it empty.
                                    if (db.getAllLatLngs().size() > 0) {
                                        db.deleteAll();
                                    }
                                    Log.i("sssss", "=--===" + getHospitalList);
                                    for (int i = 0; i < getHospitalList.length(); i++) {
                                        // The per-row try means a row with a missing field or a
                                        // non-numeric coordinate is skipped, and the rest are
                                        // still stored.
                                        try {
                                            // Each coordinate goes through Double.parseDouble and
                                            // back to a string, which normalises the text, for
                                            // example "76.50" becomes "76.5".
                                            db.addLatLon(new LatLongClass(getHospitalList.getJSONObject(i).getString("hospital_addr"), "" + Double.parseDouble(getHospitalList.getJSONObject(i).getString("hospital_lat")), "" + Double.parseDouble(getHospitalList.getJSONObject(i).getString("hospital_lng")), getHospitalList.getJSONObject(i).getString("hospital_name"), getHospitalList.getJSONObject(i).getString("hospital_Dist"), getHospitalList.getJSONObject(i).getString("hospital_Dist_Code"), getHospitalList.getJSONObject(i).getString("hospital_Code")));

                                        } catch (Exception exe) {
                                            exe.printStackTrace();
                                        }
                                    }
                                    // The app moves on even if some rows were skipped.
                                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    // The dialog is dismissed before finish so it is not left
                                    // attached to a finished activity.
                                    cancelProgresssDialog();
                                    finish();

                                } else {
                                    // A status other than "200" leaves the stored flag and rows as
                                    // they were.
                                    cancelProgresssDialog();
                                    showSkipAndSync();
                                }
                            } catch (JSONException e) {
                                // This catch also covers an empty response array, because
                                // getJSONObject(0) throws when there is no first element.
                                e.printStackTrace();
                                Log.i("sssss", "=--===" + e);
                                cancelProgresssDialog();
                                showSkipAndSync();

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("sssss", "=--===" + error);

                    // Network errors and timeouts take this path.
                    cancelProgresssDialog();
                    showSkipAndSync();

                }
            });
            // Each attempt waits up to 90000 ms, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        } else {
            // With no connection no request is sent; only the toast and links appear.
            Toast.makeText(SplashActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
            showSkipAndSync();
        }

    }

    public void showprogressDialog() {

        progressDialog.setMessage("Please Wait! Fetching Data...");
        progressDialog.setIndeterminate(false);
        // The dialog cannot be cancelled by the user, so it stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgresssDialog() {
        // The isShowing check lets this be called when the dialog is already gone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showSkipAndSync() {
        skip.setVisibility(View.VISIBLE);
        sync.setVisibility(View.VISIBLE);
    }


}
