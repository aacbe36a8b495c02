/*
 * Collects a user name and password, posts them as JSON to getLogin through the app-wide Volley
 * queue and, on a "200" status, saves user_id, user_name and login_type to CustomPreference before
 * leaving. The saved login_type picks the next screen, and this screen finishes either way so back
 * does not return to the login form. A non-cancellable progress dialog covers the request and
 * every listener path dismisses it; offline, no request is built and only a toast appears.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.widget.CustomButton;
import com.mibetec.hp_sbys.widget.CustomEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Officers' start screen: posts user name and password to getLogin, saves the user in
 * CustomPreference and opens the dashboard (login types 10 and 111) or the complaint list.
 */
public class OfficerLoginActivity extends AppCompatActivity {
    /**
     * Both fields are read only when the button is tapped; nothing is kept between attempts.
     */
    CustomEditText editUserName, editPassword;
    CustomButton btnLogin;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(OfficerLoginActivity.this));
        setContentView(R.layout.activity_officer_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Officer Login");

        progressDialog = new ProgressDialog(OfficerLoginActivity.this);
        editUserName = (CustomEditText) findViewById(R.id.user_name);
        editPassword = (CustomEditText) findViewById(R.id.password);
        btnLogin = (CustomButton) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No local check runs, so empty fields are sent as empty strings and left to the
                // server to reject.
                doLogin(editUserName.getText().toString(), editPassword.getText().toString());
            }
        });
    }

    void doLogin(String userName, String password) {
        if (ConnectionDetector.isConnectingToInternet(OfficerLoginActivity.this)) {
            // Clears the cache of the queue every screen shares, not just entries for this
            // request.
            AppVolleySingleton.getInstance(OfficerLoginActivity.this).getRequestQueue().getCache().clear();
            JSONObject jsonObjectToSent = new JSONObject();
            // Shown before the body is built, so the dialog is already up by the time the request
            // is queued.
            showprogressDialog();
            try {
                // The keys are fixed non-null strings and the values are strings, so these puts do
                // not throw; the catch is there because put declares JSONException.
                jsonObjectToSent.put("user_name", userName);
                jsonObjectToSent.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://mob.scheme-portal.example/RSBYService.svc/getLogin", jsonObjectToSent,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("sssss", "=--===" + response);
                            try {
                                // A success reply looks like
                                // {"status":"200","login_type":"10","user_id":"...","user_name":"..."};
                                // the status is compared as text.
                                if (response.getString("status").equalsIgnoreCase("200")) {
                                    String loginType = response.getString("login_type");
                                    // A missing user_id, user_name or login_type throws before
                                    // navigation and drops to the catch, leaving the user on this
                                    // screen with only some keys saved.
                                    CustomPreference.with(OfficerLoginActivity.this).save("user_id", response.getString("user_id"));
                                    CustomPreference.with(OfficerLoginActivity.this).save("user_name", response.getString("user_name"));
                                    CustomPreference.with(OfficerLoginActivity.this).save("login_type", loginType);
                                    // Dismissed before startActivity and finish, since a dialog
                                    // still up when the activity is destroyed would leak its
                                    // window.
                                    cancelProgresssDialog();
                                    // Types 10 and 111 are the two the dashboard knows; any other
                                    // officer gets the complaint list as a top-level screen.
                                    if (loginType.equalsIgnoreCase("10") || loginType.equalsIgnoreCase("111")) {
                                        // equalsIgnoreCase on digits acts like equals, so only
                                        // exact "10" or "111" reach the dashboard; "011" or " 10"
                                        // go to the complaint list.
                                        startActivity(new Intent(OfficerLoginActivity.this, OfficerDashboardActivity.class));
                                    } else {
                                        startActivity(new Intent(OfficerLoginActivity.this, ViewComplaintStatusActivity.class)
                                                .putExtra("hidedistrict", "hidedistrict")
                                                .putExtra("from", "LoginActivity"));
                                    }
                                    // Runs after either startActivity, so the login screen leaves
                                    // the back stack on every successful login.
                                    finish();
                                } else {
                                    cancelProgresssDialog();
                                    // A missing error_msg throws into the catch, which closes the
                                    // dialog without any message.
                                    Toast.makeText(OfficerLoginActivity.this, response.getString("error_msg"), Toast.LENGTH_SHORT).show();
                                }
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
                            // A timeout, wrong credentials answered with an HTTP error, or no
                            // reply all just close the dialog silently.
                            cancelProgresssDialog();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-powered-by", "ASP.NET");
                    return headers;
                }
            };
            // A 90000 ms first timeout with Volley's default single retry and backoff of 1, so the
            // retry waits up to 180000 ms and a dead server holds the dialog for about four and a
            // half minutes.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared queue's HurlStack rewrites the URL to the hp_sbys.service host when that
            // system property is set, keeping the getLogin path.
            AppVolleySingleton.getInstance(OfficerLoginActivity.this).addToRequestQueue(jsonObjectRequest);
        } else {
            Toast.makeText(OfficerLoginActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not cancelable, so the user cannot send a second login while one is in flight by dismissing
     * it.
     */
    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgresssDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
