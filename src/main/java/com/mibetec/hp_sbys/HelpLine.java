/*
 * Fetches the helpline list with one POST to getHelpline when the screen is created and shows it
 * in a RecyclerView. The adapter is built over contactList, the same list the response handler
 * clears and refills, so notifyDataSetChanged is all the view needs after a load. A
 * non-cancellable progress dialog covers the request; the success, failure-status, parse-error and
 * network-error paths all dismiss it, while the offline path only shows a toast and never opens
 * it.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_adapter.HelpLineAdapter;
import com.mibetec.hp_sbys.app_model.HelpLinePojo;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the helpline numbers of each scheme, loaded from getHelpline.
 */
public class HelpLine extends AppCompatActivity {
    RecyclerView recyclerview;
    HelpLineAdapter helpLineAdapter;
    /**
     * Shared with helpLineAdapter; it is refilled in place and never replaced, so the adapter
     * keeps seeing the current rows.
     */
    ArrayList<HelpLinePojo> contactList = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(HelpLine.this));
        setContentView(R.layout.activity_help_line);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("Helpline");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(HelpLine.this);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list reference, which is why the response handler must mutate
        // contactList rather than assign a new list.
        helpLineAdapter = new HelpLineAdapter(HelpLine.this, contactList);
        recyclerview.setAdapter(helpLineAdapter);

        // Called after the adapter is attached, so a response always has a list and adapter to
        // fill.
        getHelpline();
    }

    private void getHelpline() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            showprogressDialog();
            // The cache belongs to the queue every screen shares, so this clears stored responses
            // for all of them, not only this request.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

            // The body is an empty JSON object and the reply is handled as a JSON array.
            JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST,
                    "https://mob.scheme-portal.example/RSBYService.svc/getHelpline", new JSONObject(),
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.i("sssss", "=--===" + response);
                            try {
                                // The first array element carries the status and either the rows
                                // or error_msg, for example
                                // [{"status":"200","getHelpline":[{"SchemeName":"...",...}]}]; an
                                // empty array throws JSONException and lands in the catch.
                                if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                                    JSONArray helpline = response.getJSONObject(0).getJSONArray("getHelpline");
                                    // Cleared only once the status is "200", so a failed reply
                                    // leaves any earlier rows on screen.
                                    contactList.clear();
                                    for (int i = 0; i < helpline.length(); i++) {
                                        HelpLinePojo helpLinePojo = new HelpLinePojo();
                                        // A row missing any of the four keys throws JSONException,
                                        // which ends the loop and goes to the catch below without
                                        // a notify.
                                        helpLinePojo.setSchemeName(helpline.getJSONObject(i).getString("SchemeName"));
                                        helpLinePojo.setQueries(helpline.getJSONObject(i).getString("Queries"));
                                        helpLinePojo.setContactNumber(helpline.getJSONObject(i).getString("ContactNumber"));
                                        helpLinePojo.setWhatsApp(helpline.getJSONObject(i).getString("WhatsApp"));
                                        contactList.add(helpLinePojo);
                                    }
                                    // One notify after the whole loop, so the list redraws once
                                    // per load rather than once per row.
                                    helpLineAdapter.notifyDataSetChanged();
                                } else {
                                    // Any status other than "200" shows the server's error_msg; if
                                    // that key is missing the catch runs instead and no toast
                                    // appears.
                                    Toast.makeText(HelpLine.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                                }
                                cancelProgresssDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cancelProgresssDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("sssss", "=--===" + error);
                            // A timeout or HTTP error only closes the dialog; the list stays as it
                            // was and no message is shown.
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
            // A 90000 ms first timeout with Volley's default single retry and backoff of 1, so the
            // retry waits up to 90000 + 90000 × 1 = 180000 ms.
            req.setRetryPolicy(new DefaultRetryPolicy(90000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(this).addToRequestQueue(req);
        } else {
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not cancelable, so the user cannot dismiss it with back while the request is in flight.
     */
    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The isShowing guard lets every listener path call this without checking first.
     */
    public void cancelProgresssDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
