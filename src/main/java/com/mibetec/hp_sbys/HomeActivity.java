/*
 * Builds the home dashboard, which has a sliding side menu of nine entries and a two-column grid
 * of four tiles. Each choice either opens another screen or sends a Volley POST whose JSON reply
 * decides what to show next. onCreate wires both lists: taps on the grid reach onClick through
 * RecyclerTouchListener, and menu picks reach onItemSelected. Most network methods show the one
 * shared ProgressDialog before queuing a request and dismiss it from their callbacks. A reply
 * counts as a success when its "status" string equals "200" ignoring case; otherwise its
 * "error_msg" is shown in a toast.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_adapter.DashboardAdapter;
import com.mibetec.hp_sbys.nv_menu.DrawerAdapter;
import com.mibetec.hp_sbys.nv_menu.DrawerItem;
import com.mibetec.hp_sbys.nv_menu.SimpleItem;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.utils.GPSTracker;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.mibetec.hp_sbys.widget.CustomButton;
import com.mibetec.hp_sbys.widget.CustomEditText;
import com.mibetec.hp_sbys.widget.CustomSpinner;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.location.LocationRequest;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the DrawerAdapter listener, so a tap on a menu entry arrives in
 * onItemSelected with that entry's adapter position.
 */
public class HomeActivity extends AppCompatActivity implements DrawerAdapter.OnItemSelectedListener {
    /**
     * These values index three things at once: the menu title array, the menu icon array and the
     * DrawerAdapter list. createItemFor reads menuIcons[position] and menuTitles[position], so
     * each value must be below both array lengths.
     */
    private static final int POS_HOME = 0;
    private static final int POS_WEBSITE = 1;
    private static final int POS_FACILITATION = 2;
    private static final int POS_ENROLL = 3;
    private static final int POS_LOGIN = 4;
    private static final int POS_DOCTOR = 5;
    private static final int POS_PACKAGES = 6;
    private static final int POS_HELPLINE = 7;
    private static final int POS_VERSION = 8;
    /**
     * Created in onCreate and asked by checkLocation whether a location can be obtained before the
     * hospitals screen opens.
     */
    private GPSTracker gps;
    private CustomButton btnSubmit;
    private SlidingRootNav slidingRootNav;
    /**
     * Filled in onCreate from resource arrays before any createItemFor call, which indexes both of
     * these by POS constant.
     */
    private String[] menuTitles;
    private Drawable[] menuIcons;
    private AppCompatImageView linearLayoutRegisterComplaint, layout_checkCardBannce,
            linearLayoutViewComplaintStatus, linearLayoutEmpanelledHospitals, layout_ambulance,
            linearLayoutSocialFeeds, layout_packages, doctors;
    /**
     * Shared by every request method in the class, so two overlapping requests show and dismiss
     * the same dialog.
     */
    ProgressDialog progressDialog;
    CustomSpinner complaintSpinner;
    /**
     * Sent as scheme_id by checkURNNumber, which refuses to send a request while this equals ""
     * ignoring case.
     */
    String selectedSchemeId;
    private CustomEditText editUrnNoOne, editUrnNoTwo, editUrnNoThree, editUrnNoFour;
    /**
     * Filled by getSchemes: sIds and sNames grow in parallel, one pair per scheme, and finalsIds
     * holds an extra leading "" followed by the same ids.
     */
    List<String> sIds = new ArrayList<>();
    List<String> finalsIds = new ArrayList<>();
    List<String> sNames = new ArrayList<>();
    RecyclerView recyclerview;
    DashboardAdapter dashboardAdapter;
    /**
     * The three lists below are parallel, so index i in each describes tile i. The grid position
     * passed to onClick is that same index.
     */
    ArrayList<String> dashboardName = new ArrayList<String>();
   ArrayList<Integer> dashboardIcons = new ArrayList<Integer>();
    ArrayList<Integer> dashboardIconsBackground = new ArrayList<Integer>();
    ArrayList<String> dashboardActivity = new ArrayList<String>();
    private LocationRequest mLocationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above, asks at startup for storage and location permissions in one request
        // under request code 1. GPSTracker relies on the location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // Installed before any view is set up, so an uncaught exception on any thread of the
        // process during the rest of onCreate also reaches ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(HomeActivity.this));

        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tapping the toolbar navigation icon finishes this activity rather than navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gps = new GPSTracker(HomeActivity.this);
        progressDialog = new ProgressDialog(HomeActivity.this);
        // Injects the menu layout around this activity's content. withSavedState restores whether
        // the menu was open after a recreation, and withMenuOpened(false) starts it closed
        // otherwise.
        slidingRootNav = new SlidingRootNavBuilder(HomeActivity.this)
                .withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_drawer_layout)
                .inject();

        // Must run before the DrawerAdapter is built, since createItemFor indexes these arrays.
        menuIcons = loadScreenIcons();
        menuTitles = loadScreenTitles();

        // Items are added in POS order, so an adapter position equals its POS constant, which
        // onItemSelected relies on. Home starts as the checked entry.
        DrawerAdapter adapter = new DrawerAdapter(Arrays.asList(
                createItemFor(POS_HOME).setChecked(true),
                createItemFor(POS_WEBSITE),
                createItemFor(POS_FACILITATION),
                createItemFor(POS_ENROLL),
                createItemFor(POS_LOGIN),
                createItemFor(POS_DOCTOR),
                createItemFor(POS_PACKAGES),
                createItemFor(POS_HELPLINE),
                createItemFor(POS_VERSION)));
        adapter.setListener(this);

        RecyclerView list = findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        recyclerview = (RecyclerView)

                findViewById(R.id.recyclerview);

        // Two columns lay the four tiles out as a 2 by 2 grid.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));

      // The order of these adds fixes the tile positions handled in onClick: 0 card balance, 1
      // hospitals, 2 packages, 3 doctors. The icon and background lists below must follow the same
      // order.
      dashboardName.add("Check Card Balance");
      dashboardName.add("Empanelled Hospitals");
      dashboardName.add("Packages");
      dashboardName.add("Doctors");

      dashboardIconsBackground.add(R.drawable.viewstatuscard);
      dashboardIconsBackground.add(R.drawable.empanelled);
      dashboardIconsBackground.add(R.drawable.viewpackage);
      dashboardIconsBackground.add(R.drawable.view_status);


      dashboardIcons.add(R.drawable.ic_rupee_indian);
      dashboardIcons.add(R.drawable.ic_placeholder);
      dashboardIcons.add(R.drawable.packages);
      dashboardIcons.add(R.drawable.doctor);

        // Gets the three parallel lists; all three must stay the same length.
        dashboardAdapter =

                new DashboardAdapter(HomeActivity.this, dashboardIcons, dashboardIconsBackground, dashboardName);

        recyclerview.setAdapter(dashboardAdapter);


        // Tile clicks are detected by RecyclerTouchListener, which reports the child's adapter
        // position, rather than by listeners on each item view.
        recyclerview.addOnItemTouchListener(

                new RecyclerTouchListener(HomeActivity.this, recyclerview, new DashboardAdapter.OnItemClickListener()

                {
                    @Override
                    public void onClick(View view, int position) {
                        {
                            // Each position is matched to its tile by the add order above;
                            // position 1 goes through the GPS check instead of opening a screen
                            // directly.
                            if (position == 0) {
                                startActivity(new Intent(HomeActivity.this, CheckUrnActivity.class));
                            } else if (position == 1) {
                                checkLocation();
                            } else if (position == 2) {
                                startActivity(new Intent(HomeActivity.this, Packages.class));
                            } else if (position == 3) {
                                startActivity(new Intent(HomeActivity.this, Doctors.class));
                            } else if (position == 5) {
                                startActivity(new Intent(HomeActivity.this, SocialFeedsActivity.class));

                            } else if (position == 6) {
                                startActivity(new Intent(HomeActivity.this, RegisterComplaintActivity.class));


                            } else if (position == 7) {
                                // Builds a ticket-number dialog from the fadepopup layout. The
                                // text typed into complaint_id is handed to getComplaintStatus
                                // when the positive button is tapped.
                                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflated with a null parent because the dialog supplies the
                                // container through setCustomView.
                                View customView = li.inflate(R.layout.fadepopup, null);

                                final AppCompatEditText complaint_id = customView.findViewById(R.id.complaint_id);

                                new MaterialStyledDialog.Builder(HomeActivity.this)
                                        .setTitle("Enter Ticket No.")
                                        .setStyle(Style.HEADER_WITH_ICON)
                                        .setIcon(R.drawable.hp_sbsys_logo)
                                        .setHeaderColor(R.color.colorPrimary)
                                        .withDarkerOverlay(true)
                                        .withIconAnimation(true)

                                        .setCustomView(customView)
                                        .withDialogAnimation(true)
                                        .setCancelable(true)
                                        .setPositiveText("Check")

                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // The text is read at tap time and sent as is, so
                                                // empty input still produces a request.
                                                getComplaintStatus(complaint_id.getText().toString());

                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeText("Not Now")
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();


                            }

                        }
                    }


                    // Long presses are reported by RecyclerTouchListener but ignored here.
                    @Override

                    public void onLongClick(View view,
                                            int position) {


                    }
                }


                )


        );

    }


    /**
     * Opens EmpanelledHospitalsActivity only when GPSTracker reports that a location can be
     * obtained. Otherwise it shows an indefinite snackbar whose Settings action calls
     * gps.showSettingsAlert. The snackbar stays until it is dismissed or replaced, so the user
     * must tap the tile again after enabling GPS.
     */
    private void checkLocation() {
        if (gps.canGetLocation()) {
            startActivity(new Intent(HomeActivity.this, EmpanelledHospitalsActivity.class));
        } else {
            Snackbar snackbar = Snackbar
                    .make((CoordinatorLayout) findViewById(R.id.app_bar_layout), "Enable GPS", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gps.showSettingsAlert();
                        }
                    });

// Changing action button text color
            snackbar.setActionTextColor(Color.RED);

            snackbar.show();
        }
    }

    /**
     * Posts {"complaint_id": id}. On status "200" it copies each field of the reply's ticketInfo
     * object into extras for ComplaintDetailActivity and adds the id exactly as typed. A missing
     * key makes getString throw JSONException, so the catch dismisses the dialog and no screen
     * opens.
     */
    private void getComplaintStatus(final String complaint_id) {


        if (ConnectionDetector.isConnectingToInternet(HomeActivity.this)) {
            showprogressDialog();

            // Clears the whole shared Volley cache, which affects every request on that queue and
            // not just this one.
            AppVolleySingleton.getInstance(HomeActivity.this).getRequestQueue().getCache().clear();
            JSONObject jsonObjectToSent = new JSONObject();
            try {
                // With a constant non-null key and a String value, put does not throw, so this
                // catch is not reached in practice.
                jsonObjectToSent.put("complaint_id", complaint_id);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonobj_request1 = new JsonObjectRequest
                    (Request.Method.POST, "https://mob.scheme-portal.example/RSBYService.svc/getComplaintStatus", jsonObjectToSent, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.i("aaaaa", "----" + response);
                            try {
                                // Android's getString turns a numeric status into text, so both
                                // 200 and "200" in the reply pass this check.
                                if (response.getString("status").equalsIgnoreCase("200")) {

                                    // Each getString call looks ticketInfo up again. Every key
                                    // listed must be present, or the JSONException path runs
                                    // before startActivity.
                                    startActivity(new Intent(HomeActivity.this, ComplaintDetailActivity.class)
                                            .putExtra("address", response.getJSONObject("ticketInfo").getString("address"))
                                            .putExtra("address", response.getJSONObject("ticketInfo").getString("address"))
                                            .putExtra("block", response.getJSONObject("ticketInfo").getString("block"))
                                            .putExtra("call_type", response.getJSONObject("ticketInfo").getString("call_type"))
                                            .putExtra("calling_no", response.getJSONObject("ticketInfo").getString("calling_no"))
                                            .putExtra("complaint_detail", response.getJSONObject("ticketInfo").getString("complaint_detail"))
                                            .putExtra("complaint_status", response.getJSONObject("ticketInfo").getString("complaint_status"))
                                            .putExtra("complaint_type", response.getJSONObject("ticketInfo").getString("complaint_type"))
                                            .putExtra("district", response.getJSONObject("ticketInfo").getString("district"))
                                            .putExtra("escalation_matrix", response.getJSONObject("ticketInfo").getString("escalation_matrix"))
                                            .putExtra("gender", response.getJSONObject("ticketInfo").getString("gender"))
                                            .putExtra("gp", response.getJSONObject("ticketInfo").getString("gp"))
                                            .putExtra("intimation_send_to", response.getJSONObject("ticketInfo").getString("intimation_send_to"))
                                            .putExtra("name", response.getJSONObject("ticketInfo").getString("name"))
                                            .putExtra("phone_no", response.getJSONObject("ticketInfo").getString("phone_no"))
                                            .putExtra("regd_by", response.getJSONObject("ticketInfo").getString("regd_by"))
                                            .putExtra("regd_date", response.getJSONObject("ticketInfo").getString("regd_date"))
                                            .putExtra("scheme", response.getJSONObject("ticketInfo").getString("scheme"))
                                            .putExtra("subscheme", response.getJSONObject("ticketInfo").getString("subscheme"))
                                            .putExtra("complaint_id", complaint_id)
                                            .putExtra("village", response.getJSONObject("ticketInfo").getString("village")));
                                    Log.i("aaaaa", "----" + finalsIds);
                                    // Dismissed after startActivity, so the dialog stays up while
                                    // the detail screen is launched.
                                    cancelProgresssDialog();
                                } else {
                                    cancelProgresssDialog();

                                    // If the reply lacks error_msg as well, getString throws and
                                    // the catch below dismisses the dialog with no toast.
                                    Toast.makeText(getApplicationContext(), response.getString("error_msg"), Toast.LENGTH_SHORT).show();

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
                    }
            );
            // Sets a 90000 ms initial timeout together with Volley's default retry count and
            // backoff multiplier, which grows the timeout on each retry.
            jsonobj_request1.setRetryPolicy(new DefaultRetryPolicy(90000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Queued asynchronously; Volley delivers onResponse and onErrorResponse on the main
            // thread by default, so the callbacks can touch views and start activities.
            AppVolleySingleton.getInstance(this).addToRequestQueue(jsonobj_request1);

        } else {
            // When offline, no request is made and the progress dialog is never shown.
            Toast.makeText(HomeActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts {"Action":"S"} with the project's JsonArrayRequest, which sends a JSONObject body and
     * parses a JSONArray reply. The reply's first element carries the status and scheme_list. Each
     * scheme adds its INT_SCHEME_ID to sIds and its VCH_SCHEME_NAME to sNames at the same index,
     * and complaintSpinner is then filled with the names and a hint.
     */
    private void getSchemes() {

        if (ConnectionDetector.isConnectingToInternet(HomeActivity.this)) {
            // Dismisses any progress dialog already showing instead of showing a new one, and
            // cancelProgresssDialog's isShowing guard makes this harmless when none is up.
            cancelProgresssDialog();
            AppVolleySingleton.getInstance(HomeActivity.this).getRequestQueue().getCache().clear();

            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("Action", "S");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonArrayRequest jsonarray_schemes = new JsonArrayRequest
                    (Request.Method.POST, "https://mob.scheme-portal.example/RSBYService.svc/getSchemes", jsonobj, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            try {

                                if (response.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {

                                    JSONArray schemes = response.getJSONObject(0).getJSONArray("scheme_list");
                                    // Appends without clearing, so entries from earlier successful
                                    // calls stay in all three lists.
                                    for (int i = 0; i < schemes.length(); i++) {

                                        sIds.add(schemes.getJSONObject(i).getString("INT_SCHEME_ID"));

                                        sNames.add(schemes.getJSONObject(i).getString("VCH_SCHEME_NAME"));
                                    }
                                    // The empty entry at index 0 shifts every id up by one; for
                                    // example, sIds [7, 9] gives finalsIds ["", 7, 9], so
                                    // finalsIds index n matches sNames index n-1.
                                    finalsIds.add(0, "");
                                    for (int i = 0; i < sIds.size(); i++) {
                                        finalsIds.add(sIds.get(i));
                                    }
                                    Log.i("aaaaa", "----" + finalsIds);
                                    complaintSpinner.initializeStringValues(sNames, getString(R.string.complaint_spinner_hint));

                                    cancelProgresssDialog();

                                } else {
                                    Toast.makeText(HomeActivity.this, response.getJSONObject(0).getString("error_msg"), Toast.LENGTH_SHORT).show();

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
                    }
                    );


            jsonarray_schemes.setRetryPolicy(new DefaultRetryPolicy(90000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Add JsonArrayRequest to the RequestQueue
            AppVolleySingleton.getInstance(this).addToRequestQueue(jsonarray_schemes);

        } else {
            Toast.makeText(HomeActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * POS_HOME calls onBackPressed, which closes an open menu and otherwise leaves the screen.
     * POS_ENROLL and POS_LOGIN both go to checkRenewStatus, differing only in action code and
     * dialog title. POS_VERSION has no branch, so selecting it does nothing here.
     */
    @Override
    public void onItemSelected(int position) {
        if (position == POS_HOME) {
            onBackPressed();
        } else if (position == POS_WEBSITE) {
            startActivity(new Intent(HomeActivity.this, OfficialWebsite.class));
        } else if (position == POS_FACILITATION) {

            startActivity(new Intent(HomeActivity.this, FacilitationActivity.class));
        } else if (position == POS_LOGIN) {
            // The login entry sends action "B" and uses "Renew" as the title of the closed-process
            // dialog.
            checkRenewStatus("B", "Renew");
        } else if (position == POS_ENROLL) {
            checkRenewStatus("A", "Enroll");
        } else if (position == POS_DOCTOR) {
            startActivity(new Intent(HomeActivity.this, Doctors.class));
        } else if (position == POS_PACKAGES) {
            startActivity(new Intent(HomeActivity.this, Packages.class));
        } else if (position == POS_HELPLINE) {
            startActivity(new Intent(HomeActivity.this, HelpLine.class));
        }
    }


    private PopupWindow dimBackground() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.fadepopup, (ViewGroup) findViewById(R.id.fadePopup));
        PopupWindow popupWindow = new PopupWindow(popupView, 0, 0, false);

        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
        return popupWindow;
    }



    /**
     * With the menu open, the first back press closes it with animation and a second press
     * performs the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (slidingRootNav.isMenuHidden()) {
            super.onBackPressed();
        } else {
            slidingRootNav.closeMenu(true);
        }

    }


    /**
     * Builds a menu entry with white icon and text, switching both to the accent color when the
     * entry is selected. The position must index both menuIcons and menuTitles.
     */
    private DrawerItem createItemFor(int position) {
        return new SimpleItem(this, menuIcons[position], menuTitles[position])
                .withIconTint(color(R.color.white))
                .withTextTint(color(R.color.white))
                .withSelectedIconTint(color(R.color.colorAccent))
                .withSelectedTextTint(color(R.color.colorAccent));
    }

    private String[] loadScreenTitles() {
        return getResources().getStringArray(R.array.nav_menu_list_array);
    }

    /**
     * Resolves each resource id in the typed array to a Drawable. An entry whose id reads as 0
     * leaves a null slot, so the array length always matches the typed array length.
     */
    private Drawable[] loadScreenIcons() {
        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Drawable[] icons = new Drawable[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        // recycle returns the TypedArray to the system pool, so it must come after the last ta
        // access.
        ta.recycle();
        return icons;
    }

    /**
     * Resolves a color resource to a packed ARGB int for the tint setters in createItemFor.
     */
    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }

    /**
     * Returning from a screen opened from the menu shows the dashboard with the menu closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!slidingRootNav.isMenuHidden())
            slidingRootNav.closeMenu(true);

    }



    /**
     * Posts urn_no and scheme_id with explicit headers once selectedSchemeId is non-empty. On
     * status "200" it clears the four URN edit boxes and opens URNInfoActivity with eight reply
     * fields; any other status shows error_msg. The progress dialog is dismissed after either
     * branch and on error.
     */
    void checkURNNumber(String urn_no) {

        if (ConnectionDetector.isConnectingToInternet(HomeActivity.this)) {
            AppVolleySingleton.getInstance(HomeActivity.this).getRequestQueue().getCache().clear();
            JSONObject jsonObjectToSent = new JSONObject();

            // The check happens after the cache is cleared but before the dialog shows, so an
            // empty scheme id only produces a toast.
            if (!selectedSchemeId.equalsIgnoreCase("")) {
                showprogressDialog();
                try {
                    jsonObjectToSent.put("urn_no", urn_no);
                    jsonObjectToSent.put("scheme_id", selectedSchemeId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("sssss", "=--===" + jsonObjectToSent);
                JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST,
                        "https://mob.scheme-portal.example/RSBYService.svc/getSchemeStatusInfo", jsonObjectToSent,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                Log.i("sssss", "=--===" + response);
                                try {
                                    if (response.getString("status").equalsIgnoreCase("200")) {
                                        editUrnNoOne.setText("");
                                        editUrnNoTwo.setText("");
                                        editUrnNoThree.setText("");
                                        editUrnNoFour.setText("");
                                        startActivity(new Intent(HomeActivity.this, URNInfoActivity.class)
                                                .putExtra("HOHName", response.getString("HOHName"))
                                                .putExtra("beneficiary_name", response.getString("beneficiary_name"))
                                                .putExtra("card_balance", response.getString("card_balance"))
                                                .putExtra("last_hospital_name", response.getString("last_hospital_name"))
                                                .putExtra("last_hospital_trans_amnt", response.getString("last_hospital_trans_amnt"))
                                                .putExtra("last_hospital_trans_date", response.getString("last_hospital_trans_date"))
                                                .putExtra("policy_expiry_date", response.getString("policy_expiry_date"))
                                                .putExtra("scheme_name", response.getString("scheme_name")));
                                    } else {
                                        Toast.makeText(HomeActivity.this, response.getString("error_msg"), Toast.LENGTH_SHORT).show();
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
                                cancelProgresssDialog();
                            }
                        }
                ) {

                    /**
                     * Passing some request headers
                     * */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        headers.put("x-powered-by", "ASP.NET");
                        return headers;
                    }
                };
                jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppVolleySingleton.getInstance(HomeActivity.this).addToRequestQueue(jsonArrayRequest);

            } else {

                Toast.makeText(HomeActivity.this, "Select Scheme Type first...", Toast.LENGTH_SHORT).show();
            }
        } else {

            Toast.makeText(HomeActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Not cancelable, so back or an outside tap cannot close it while a request is pending; only
     * cancelProgresssDialog dismisses it.
     */
    public void showprogressDialog() {

        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The isShowing guard makes a call harmless when no dialog is up, for example a second
     * dismissal from another callback.
     */
    public void cancelProgresssDialog() {


        if (progressDialog.isShowing()) {
            progressDialog.dismiss();

        }


    }


    /**
     * Posts {"Action": action} and reads the first element of the reply's getRegistrationLink
     * array. A Statusflag of "0" shows an alert titled with title saying the process is closed;
     * any other value opens EnrollmentActivity with that element's PageName as the "url" extra. An
     * empty array makes getJSONObject(0) throw, so the catch only dismisses the dialog.
     */
    private void checkRenewStatus(final String action, final String title) {
        if (ConnectionDetector.isConnectingToInternet(HomeActivity.this)) {
            AppVolleySingleton.getInstance(HomeActivity.this).getRequestQueue().getCache().clear();
            JSONObject jsonObjectToSent = new JSONObject();

            // Shown before the request is built, so the cache clear and JSON setup happen while
            // the dialog is already up.
            showprogressDialog();
            try {
                jsonObjectToSent.put("Action", action);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("sssss", "=--===" + jsonObjectToSent);
            JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://mob.scheme-portal.example/RSBYService.svc/getRegistrationLink", jsonObjectToSent,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.i("sssss", "=--===" + response);
                            try {
                                if (response.getString("status").equalsIgnoreCase("200")) {
                                    JSONArray registrationLinks = response.getJSONArray("getRegistrationLink");
                                    // Compared case-sensitively as a string, so "1", an empty
                                    // string or any other value takes the enrollment branch.
                                    if (registrationLinks.getJSONObject(0).getString("Statusflag").equals("0")) {
                                        new AlertDialog.Builder(HomeActivity.this)
                                                .setTitle(title)
                                                .setMessage("Currently this process has been closed.")
                                                .setPositiveButton(R.string.ok, null)
                                                .show();

                                    } else {
                                        startActivity(new Intent(HomeActivity.this, EnrollmentActivity.class)
                                                .putExtra("url", response.getJSONArray("getRegistrationLink").getJSONObject(0).getString("PageName")));
                                    }
                                } else {
                                    Toast.makeText(HomeActivity.this, response.getString("error_msg"), Toast.LENGTH_SHORT).show();
                                }

                                // Runs after either branch, so the dialog closes after the alert
                                // is shown or the activity is started.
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
                            cancelProgresssDialog();
                        }
                    }
            ) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("x-powered-by", "ASP.NET");
                    return headers;
                }
            };
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppVolleySingleton.getInstance(HomeActivity.this).addToRequestQueue(jsonArrayRequest);

        } else {

            Toast.makeText(HomeActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }


/**
 * Turns raw touches on the dashboard grid into click and long-click callbacks with the child's
 * adapter position. A GestureDetector classifies each event: a single tap is reported from
 * onInterceptTouchEvent, and a long press from the detector's own callback.
 */
class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private DashboardAdapter.OnItemClickListener clicklistener;

    public RecyclerTouchListener(Context context, final RecyclerView recycleView, final DashboardAdapter.OnItemClickListener clicklistener) {


        this.clicklistener = clicklistener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override

            public boolean onSingleTapUp(MotionEvent e) {

                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // that ends a single tap, and that is the event on which onInterceptTouchEvent
                // fires onClick.
                return true;

            }


            @Override

            public void onLongPress(MotionEvent e) {

                // The press coordinates locate the child; a press on empty space returns null and
                // nothing is reported.
                View child = recycleView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && clicklistener != null) {

                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the
                    // child's position is not known, and that value is passed through unchanged.
                    clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));

                }

            }

        });

    }


    @Override

    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


        View child = rv.findChildViewUnder(e.getX(), e.getY());


        // Because && short-circuits, the detector only sees events that land on a child while a
        // listener exists, so a gesture starting between tiles is not tracked.
        if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {

            clicklistener.onClick(child, rv.getChildAdapterPosition(child));

        }

        // Always returns false, so the RecyclerView keeps scrolling normally and item views still
        // receive their touches.
        return false;

    }


    /**
     * Left empty because onInterceptTouchEvent never returns true, and RecyclerView only routes
     * events here after an intercept.
     */
    @Override

    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }


    /**
     * Empty, so a child asking its parents not to intercept has no effect on this listener.
     */
    @Override

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}


}
