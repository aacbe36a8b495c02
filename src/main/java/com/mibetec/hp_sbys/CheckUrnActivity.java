/*
 * Lets the user pick a scheme and type a URN in four boxes, then asks a remote service for that
 * URN's status and opens URNInfoActivity with the reply. On creation getSchemes fills the spinner
 * and keeps the scheme ids in lists that line up with the spinner entries. Picking an entry stores
 * the matching id in selectedSchemeId. Text watchers on the four boxes move focus forward and
 * switch the submit button on and off. Submit joins the boxes into one URN, which checkURNNumber
 * posts with the selected id. Both requests use the shared Volley queue and one progress dialog,
 * and onDestroy cancels the tagged request.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.CustomButton;
import com.mibetec.hp_sbys.widget.CustomEditText;
import com.mibetec.hp_sbys.widget.CustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUrnActivity extends AppCompatActivity {

    CustomSpinner complaintSpinner;
    /**
     * Scheme ids in server order, kept parallel to sNames, so sIds.get(i) belongs to
     * sNames.get(i).
     */
    List<String> sIds = new ArrayList<>();
    /**
     * Lookup by spinner position: sIds shifted right by one behind an empty entry for the hint, so
     * for ids "7" and "9" it holds "", "7", "9", and position 2 gives "9".
     */
    List<String> finalsIds = new ArrayList<>();
    List<String> sNames = new ArrayList<>();
    /**
     * One dialog shared by both requests; it is shown only by showprogressDialog and closed only
     * by cancelProgresssDialog.
     */
    ProgressDialog progressDialog;
    /**
     * Null until the spinner reports a selection and empty for the hint entry; checkURNNumber
     * refuses both.
     */
    String selectedSchemeId;
    /**
     * The URN is typed as four segments: the first three take 4 characters, the last takes 4 or 5,
     * and they are joined in this order on submit.
     */
    private CustomEditText editUrnNoOne, editUrnNoTwo, editUrnNoThree, editUrnNoFour;
    private CustomButton btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_card_bancle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the back button
                finish();
            }
        });


        complaintSpinner = (CustomSpinner) findViewById(R.id.complaint_type_spinner);
        progressDialog = new ProgressDialog(this);

        // Called before the listeners are set; the spinner is filled only later, when Volley
        // delivers the response on the main thread.
        getSchemes();

        complaintSpinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {

            @Override
            public void onSpinnerOpened() {
            }

            @Override
            public void onSpinnerClosed() {
            }

        });

        complaintSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Maps the chosen position to a scheme id through finalsIds; with ids "7" and "9",
            // position 1 yields "7".
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                arg0.getSelectedItem().equals(getString(R.string.complaint_spinner_hint));

                // Position 0 is the hint entry, which maps to an empty scheme id
                selectedSchemeId = finalsIds.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        editUrnNoOne = (CustomEditText) findViewById(R.id.editUrnOne);
        editUrnNoTwo = (CustomEditText) findViewById(R.id.editUrnTwo);
        editUrnNoThree = (CustomEditText) findViewById(R.id.editUrnThree);
        editUrnNoFour = (CustomEditText) findViewById(R.id.editUrnFour);
        btnSubmit = (CustomButton) findViewById(R.id.btnSubmit);

        // Submit starts disabled; the watchers below switch it as the boxes change.
        btnSubmit.setEnabled(false);

        btnSubmit.isEnabled();

        // Boxes one to three behave alike: once a box holds 4 characters, focus jumps to the next
        // box. The button is disabled during the edit and enabled after it, so the full length
        // check is left to the click handler.
        editUrnNoOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((editUrnNoOne.getText().toString().length() == 4))
                {
                    editUrnNoTwo.requestFocus();
                }

                btnSubmit.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                btnSubmit.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnSubmit.setEnabled(true);
            }
        });

        editUrnNoTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if ((editUrnNoTwo.getText().toString().length() == 4))
                {
                    editUrnNoThree.requestFocus();
                }
                btnSubmit.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                btnSubmit.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnSubmit.setEnabled(true);
            }
        });

        editUrnNoThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((editUrnNoThree.getText().toString().length() == 4))
                {
                    editUrnNoFour.requestFocus();
                }
                btnSubmit.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                btnSubmit.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnSubmit.setEnabled(true);
            }
        });

        // Only edits in the last box apply the full length check to the button.
        editUrnNoFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                btnSubmit.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: lengths 4, 4, 4, 5 enable submit and hide the keyboard; lengths 4, 4,
                // 4, 4 leave it disabled here, though the click handler would accept them.
                if ((editUrnNoOne.getText().toString().length() == 4) && (editUrnNoTwo.getText().toString().length() == 4) && (editUrnNoThree.getText().toString().length() == 4)
                        && (editUrnNoFour.getText().toString().length() == 5)) {

                    // hideSoftInputFromWindow needs the window token of the focused view; with no
                    // focused view the keyboard call is skipped.
                    View view = CheckUrnActivity.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths are checked again on click because boxes one to three re-enable the
                // button after any edit; the joined URN is 16 or 17 characters, e.g. 4+4+4+5 gives
                // 17.
                if ((editUrnNoOne.getText().toString().length() == 4) && (editUrnNoTwo.getText().toString().length() == 4) && (editUrnNoThree.getText().toString().length() == 4)
                        && ((editUrnNoFour.getText().toString().length() == 4) || (editUrnNoFour.getText().toString().length() == 5))) {

                    checkURNNumber(
                            editUrnNoOne.getText().toString() +
                                    editUrnNoTwo.getText().toString() +
                                    editUrnNoThree.getText().toString() +
                                    editUrnNoFour.getText().toString());

                } else {
                    Toast.makeText(CheckUrnActivity.this, "Please enter valid URN No.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts {"Action":"S"} and expects a JSON array whose first object carries status, and then
     * either scheme_list or error_msg.
     */
    private void getSchemes() {
        if (ConnectionDetector.isConnectingToInternet(this)) {
            cancelProgresssDialog();
            // Empties the cache of the shared queue, which every request sent through
            // AppVolleySingleton uses.
            AppVolleySingleton.getInstance(CheckUrnActivity.this).getRequestQueue().getCache().clear();

            JSONObject user_input = new JSONObject();
            try {
                user_input.put("Action", "S");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, "https://mob.scheme-portal.example/RSBYService.svc/getSchemes", user_input, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        // Status is compared as text, ignoring case, against "200"; an empty array
                        // or a missing key throws JSONException, which is caught below.
                        String status = response.getJSONObject(0).getString("status");
                        if (status.equalsIgnoreCase("200")) {
                            JSONArray arrayJson = response.getJSONObject(0).getJSONArray("scheme_list");
                            // Adds each scheme's id and name in the same pass, so the two lists
                            // stay aligned by index.
                            for (int i = 0; i < arrayJson.length(); i++) {
                                sIds.add(arrayJson.getJSONObject(i).getString("INT_SCHEME_ID"));
                                sNames.add(arrayJson.getJSONObject(i).getString("VCH_SCHEME_NAME"));
                            }
                            // Empty id for the spinner's hint entry
                            finalsIds.add(0, "");
                            for (int i = 0; i < sIds.size(); i++) {
                                finalsIds.add(sIds.get(i));
                            }
                            Log.i("aaaaa", "----" + finalsIds);
                            // Passes the names and the hint text; the id lookup in finalsIds
                            // relies on the hint sitting at position 0, ahead of the names.
                            complaintSpinner.initializeStringValues(sNames, getString(R.string.complaint_spinner_hint));
                            cancelProgresssDialog();
                        } else {
                            Toast.makeText(CheckUrnActivity.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("sssss", "=--===" + e);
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
            // 90000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppVolleySingleton.getInstance(CheckUrnActivity.this).addToRequestQueue(request);
        } else {
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts urn_no and scheme_id to the status service. It needs a connection and a non-empty
     * selectedSchemeId; otherwise it shows only a toast, and no request or dialog starts.
     */
    void checkURNNumber(final String urnNo) {
        if (ConnectionDetector.isConnectingToInternet(this)) {

            AppVolleySingleton.getInstance(CheckUrnActivity.this).getRequestQueue().getCache().clear();
            final JSONObject user_input = new JSONObject();
            if (selectedSchemeId != null && !selectedSchemeId.equalsIgnoreCase("")) {

                // The dialog opens only after both checks pass, and the response, parse-failure
                // and error paths below each dismiss it.
                showprogressDialog();
                try {
                    user_input.put("urn_no", urnNo);
                    user_input.put("scheme_id", selectedSchemeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("sssss", "=--===" + user_input);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://mob.scheme-portal.example/RSBYService.svc/getSchemeStatusInfo", user_input, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("sssss", "=--===" + response);
                        try {
                            // On status "200" the boxes are cleared before the next screen opens.
                            // Clearing fires the watchers, and the fourth box, cleared last,
                            // leaves submit disabled.
                            if (response.getString("status").equalsIgnoreCase("200")) {
                                editUrnNoOne.setText("");
                                editUrnNoTwo.setText("");
                                editUrnNoThree.setText("");
                                editUrnNoFour.setText("");

                                // Copies eight response fields as string extras. If any key is
                                // missing, getString throws and no screen opens; the catch only
                                // dismisses the dialog, and the boxes stay cleared.
                                startActivity(new Intent(CheckUrnActivity.this,
                                        URNInfoActivity.class)
                                        .putExtra("HOHName", response.getString("HOHName"))
                                        .putExtra("beneficiary_name", response.getString("beneficiary_name"))
                                        .putExtra("card_balance", response.getString("card_balance"))
                                        .putExtra("last_hospital_name", response.getString("last_hospital_name"))
                                        .putExtra("last_hospital_trans_amnt", response.getString("last_hospital_trans_amnt"))
                                        .putExtra("last_hospital_trans_date", response.getString("last_hospital_trans_date"))
                                        .putExtra("policy_expiry_date", response.getString("policy_expiry_date"))
                                        .putExtra("scheme_name", response.getString("scheme_name")));

                            } else {
                                Toast.makeText(CheckUrnActivity.this, response.getString("error_msg"), Toast.LENGTH_SHORT).show();
                            }
                            cancelProgresssDialog();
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
                }) {
                    // Headers sent with this request only.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Content-Type", "application/json; charset=utf-8");
                        params.put("x-powered-by", "ASP.NET");
                        return params;
                    }
                };

                request.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Tagged with the activity so that cancelAll in onDestroy matches it; the scheme
                // request carries no tag.
                request.setTag(CheckUrnActivity.this);
                AppVolleySingleton.getInstance(CheckUrnActivity.this).addToRequestQueue(request);
            } else {
                Toast.makeText(this, "Select Scheme Type first...", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    public void showprogressDialog() {
        // Show a simple progress dialog while calling the server
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        // Not cancelable, so back presses and outside touches leave it open until a callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgresssDialog() {
        // The guard lets any callback call this even when the dialog was never shown or is already
        // closed.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A card check still in flight is cancelled with its dialog, so no answer reaches a closed
     * screen.
     */
    @Override
    protected void onDestroy() {
        AppVolleySingleton.getInstance(CheckUrnActivity.this).getRequestQueue().cancelAll(CheckUrnActivity.this);
        cancelProgresssDialog();
        super.onDestroy();
    }


}
