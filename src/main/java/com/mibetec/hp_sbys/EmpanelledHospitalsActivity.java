/*
 * Shows the health scheme's empanelled hospitals, read from a local SQLite table, either as a
 * searchable list or as map markers, and marks the hospital nearest the user. onCreate wires the
 * list, search box and two buttons that switch between list and map, then fills POINTS from the
 * table and takes a first GPS fix into latLngcurrent. When the map arrives, onMapReady draws every
 * hospital plus an orange marker and geofence circle at the user's position. After the location
 * client connects, onConnected asks for updates every second, and the first update finds the
 * closest hospital and grows the shared static GEOFENCE_RADIUS in 1000 m steps until that hospital
 * falls inside. getEmplannedHospitalDetails can refresh the table from a web service and redraw
 * both views.
 */
package com.mibetec.hp_sbys;

import android.Manifest;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibetec.hp_sbys.NetworkUtil.AppVolleySingleton;
import com.mibetec.hp_sbys.NetworkUtil.ConnectionDetector;
import com.mibetec.hp_sbys.app_adapter.HospitalList_Adapter;
import com.mibetec.hp_sbys.app_model.LatLongClass;
import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.sqLiteDBHandler.DatabaseHandler;
import com.mibetec.hp_sbys.utils.GPSTracker;
import com.mibetec.hp_sbys.utils.GeofenceTransitionsIntentService;
import com.mibetec.hp_sbys.utils.JsonArrayRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map, location-client, location and geofence-result callback, so the
 * play-services calls below pass this activity as the listener.
 */
public class EmpanelledHospitalsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<Status> {
    /**
     * Request code matched in onRequestPermissionsResult; the bulk request in onCreate uses code 1
     * instead, so its result is not handled there.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ProgressDialog progressDialog;
    private GPSTracker gps;
    /**
     * Hospital coordinates parsed from the table; filled by getPoints and
     * getEmplannedHospitalDetails and read by onMapReady and the nearest-hospital search.
     */
    ArrayList<LatLng> POINTS = new ArrayList<LatLng>();
    ArrayList<String> Address = new ArrayList<String>();
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LocationListener mLocationListener;
    private GoogleMap mMap;
    /**
     * Set by getCurrentLocation, and may be set to null when the tracker reports it can locate but
     * returns no fix.
     */
    Location mLastLocation;
    SupportMapFragment mapFragment;
    Marker mCurrLocationMarker;
    /**
     * Pixel size the map_marker drawable is scaled to before it is used as a hospital marker icon.
     */
    int marker_height = 60;
    int marker_width = 60;
    RecyclerView recyclerview;
    HospitalList_Adapter hospitalList_adapter;
    DatabaseHandler db;
    /**
     * User position used to center the map and place the geofence; stays null until the GPS
     * tracker yields a fix.
     */
    LatLng latLngcurrent;
    private FloatingActionButton filter_list, filter_map;
    FloatingActionMenu material_design_android_floating_action_menu;
    /**
     * Becomes true after the first location update has placed the nearest-hospital marker, so
     * later updates skip that search.
     */
    boolean checkLocation = false;
    private final int GEOFENCE_REQ_CODE = 0;
    /**
     * Static, so the growth made by increaseGeoFenceArea carries over to later instances of this
     * activity in the same process.
     */
    static private float GEOFENCE_RADIUS = 1000; // in meters
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long GEO_DURATION = 60 * 60 * 1000;
    /**
     * Every fence uses this same id, so a new fence with this id takes the place of the earlier
     * one rather than adding a second.
     */
    private static final String GEOFENCE_REQ_ID = "My Geofence";
    private PendingIntent geoFencePendingIntent;
    /**
     * The orange marker at the user's position; drawGeofence centers the circle on it, so it must
     * exist before any circle is drawn.
     */
    private Marker geoFenceMarker;
    private Circle geoFenceLimits;
    AppCompatEditText searchdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empanelled_hospitals);
        // Installs the handler for the whole process, not just this screen, so uncaught exceptions
        // from any thread go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, asks for storage and both location permissions at once under
            // request code 1.
            ActivityCompat.requestPermissions(EmpanelledHospitalsActivity.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressDialog = new ProgressDialog(this);
        //Assigning Enabling ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Handling the click on toolbar's navigation button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        gps = new GPSTracker(EmpanelledHospitalsActivity.this);

        material_design_android_floating_action_menu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);


//sqlite initialization
        db = new DatabaseHandler(this);
        searchdata = (AppCompatEditText) findViewById(R.id.searchdata);
        // Focus is enabled only once the field is touched; returning false leaves the touch to the
        // EditText's own handling.
        searchdata.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchdata.setFocusable(true);
                searchdata.setFocusableInTouchMode(true);
                return false;
            }
        });
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(EmpanelledHospitalsActivity.this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        hospitalList_adapter = new HospitalList_Adapter(db.getAllLatLngs(), EmpanelledHospitalsActivity.this);
        recyclerview.setAdapter(hospitalList_adapter);
        hospitalList_adapter.notifyDataSetChanged();

        searchdata.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The query is lowercased and trimmed, so "  Shimla " and "shimla" give the same
                // search; every keystroke builds a new adapter from searchByDistrict.
                String text = charSequence.toString().toLowerCase().trim();
                // Runs the district search once just for the log count; the next lines run it
                // again for the adapter.
                Log.i("jane", "=====" + db.searchByDistrict(text).size());
                recyclerview.setLayoutManager(new LinearLayoutManager(EmpanelledHospitalsActivity.this));
                hospitalList_adapter = new HospitalList_Adapter(db.searchByDistrict(text), EmpanelledHospitalsActivity.this);
                recyclerview.setAdapter(hospitalList_adapter);
                hospitalList_adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Built and connected here; the connected result arrives in onConnected, and onStart calls
        // connect again, which has no effect while the client is already connected or connecting.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        // The list is the first view shown; the map fragment is hidden until the map button is
        // pressed.
        mapFragment.getMapAsync(this);
        mapFragment.getView().setVisibility(View.GONE);

        filter_list = (FloatingActionButton) findViewById(R.id.filter_list);
        filter_map = (FloatingActionButton) findViewById(R.id.filter_map);

        // List button closes the menu if it is open, hides the map and shows the list.
        filter_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (material_design_android_floating_action_menu.isOpened()) {
                    material_design_android_floating_action_menu.close(true);
                }
                mapFragment.getView().setVisibility(View.GONE);
                if (recyclerview.getVisibility() == View.GONE) {
                    recyclerview.setVisibility(View.VISIBLE);
                }
            }
        });
        // Map button does the reverse, showing the map and hiding the list.
        filter_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (material_design_android_floating_action_menu.isOpened()) {
                    material_design_android_floating_action_menu.close(true);
                }
                mapFragment.getView().setVisibility(View.VISIBLE);
                if (recyclerview.getVisibility() == View.VISIBLE) {
                    recyclerview.setVisibility(View.GONE);
                }
            }
        });
        // Order matters: POINTS is filled before the location fix, and both must be ready for
        // onMapReady to draw anything.
        getPoints();

        getCurrentLocation();

    }

    /**
     * Appends every table row with non-empty latitude and longitude to POINTS, then rebuilds the
     * list adapter and asks for the map again so markers are drawn.
     */
    private void getPoints() {

        //Reading all hospital data in database
        for (LatLongClass llc : db.getAllLatLngs()) {
            String log = "Id: " + llc.get_id() + " ,Name: " + llc.getHospital_lng() + " ,Phone: " + llc.getHospital_lat() + " ,Addrs: " + llc.getHospital_addr()+" ,Hosptl Name: " + llc.getHospital_name();

            // Rows with an empty latitude or longitude are skipped; a non-empty value that is not
            // a number makes Double.parseDouble throw NumberFormatException.
            if (!llc.getHospital_lng().equalsIgnoreCase("") && !llc.getHospital_lat().equalsIgnoreCase("")) {
                Log.d("RESULT:::", llc.getHospital_lat() + "--" + Double.parseDouble(llc.getHospital_lat()));
                POINTS.add(new LatLng(Double.parseDouble(llc.getHospital_lat()), Double.parseDouble(llc.getHospital_lng())));
            }
        }
        hospitalList_adapter = new HospitalList_Adapter(db.getAllLatLngs(), EmpanelledHospitalsActivity.this);
        recyclerview.setAdapter(hospitalList_adapter);
        hospitalList_adapter.notifyDataSetChanged();
        // A second getMapAsync request, so onMapReady can run again now that POINTS is filled.
        mapFragment.getMapAsync(this);
    }
    /**
     * Posts {"Action":"H"} to the hospital service and, on a "200" status, replaces the local
     * table with the returned hospitals; without a connection it only shows a toast.
     */
    private void getEmplannedHospitalDetails() {
        if (ConnectionDetector.isConnectingToInternet(EmpanelledHospitalsActivity.this)) {
            showprogressDialog();
            // Clears Volley's response cache so this request cannot be answered from a stored
            // copy.
            AppVolleySingleton.getInstance(this).getRequestQueue().getCache().clear();
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("Action", "H");
            } catch (JSONException jex1) {
                jex1.printStackTrace();
            }
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST, "https://mob.health-scheme.example/RSBYService.svc/getEmpaneledHospitals",
                    jsonObject,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray jsonArray) {
                            try {
                                // The reply is a JSON array whose first object holds status and
                                // getHospitals; an empty array makes getJSONObject(0) throw
                                // JSONException, which the catch below handles.
                                if (jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("200")) {
                                    JSONArray hospitalArray = jsonArray.getJSONObject(0).getJSONArray("getHospitals");
                                    int getAllLatLngs = db.getAllLatLngs().size();
                                    // deleteAll is only called when rows exist, so the new list
                                    // replaces the old one rather than adding to it.
                                    if (getAllLatLngs > 0) {
                                        db.deleteAll();
                                    }
                                    Log.i("sssss", "=--===" + hospitalArray);
                                    // Latitude and longitude pass through parseDouble and back to
                                    // text, so "31.10" is stored as "31.1".
                                    for (int i = 0; i < hospitalArray.length(); i++) {
                                        //Inserting data into database
                                        db.addLatLon(new LatLongClass(hospitalArray.getJSONObject(i).getString("hospital_addr"),
                                                "" + Double.parseDouble(hospitalArray.getJSONObject(i).getString("hospital_lat")), "" +
                                                Double.parseDouble(hospitalArray.getJSONObject(i).getString("hospital_lng")),
                                                hospitalArray.getJSONObject(i).getString("hospital_name"),
                                                hospitalArray.getJSONObject(i).getString("hospital_Dist"),
                                                hospitalArray.getJSONObject(i).getString("hospital_Dist_Code"),
                                                hospitalArray.getJSONObject(i).getString("hospital_Code")));
                                    }


                                    //Reading all hospital data in database
                                    for (LatLongClass llc : db.getAllLatLngs()) {
                                        String log = "Id: " + llc.get_id() + " ,Name: " + llc.getHospital_lng() + " ,Phone: " + llc.getHospital_lat() + " ,Addrs: " + llc.getHospital_addr()+" ,Hosptl Name: " + llc.getHospital_name();

                                        if (!llc.getHospital_lng().equalsIgnoreCase("") && !llc.getHospital_lat().equalsIgnoreCase("")) {
                                            Log.d("RESULT:::", llc.getHospital_lat() + "--" + Double.parseDouble(llc.getHospital_lat()));
                                            POINTS.add(new LatLng(Double.parseDouble(llc.getHospital_lat()), Double.parseDouble(llc.getHospital_lng())));
                                        }
                                    }
                                    cancelProgresssDialog();
                                }
                                // Runs for any status, so the list and map are redrawn from
                                // whatever the table holds even when the service reports failure.
                                hospitalList_adapter = new HospitalList_Adapter(db.getAllLatLngs(), EmpanelledHospitalsActivity.this);
                                recyclerview.setAdapter(hospitalList_adapter);
                                hospitalList_adapter.notifyDataSetChanged();
                                mapFragment.getMapAsync(EmpanelledHospitalsActivity.this);
                                // cancelProgresssDialog dismisses only when showing, so calling it
                                // again after the success branch does nothing more.
                                cancelProgresssDialog();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.i("sssss", "=--===" + e);
                                cancelProgresssDialog();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.i("sssss", "=--===" + volleyError);
                    cancelProgresssDialog();
                }
            });
            // Timeout of 50 * 1800 = 90,000 ms per attempt, with Volley's default retry count and
            // backoff.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50 * 1800, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to volley request queue
            AppVolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq);

        } else {
            Toast.makeText(EmpanelledHospitalsActivity.this, "No iternet connection found! Please check your connectivity...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Draws nothing unless latLngcurrent is already known; without it the map stays empty for
        // this callback.
        mMap = googleMap;

        if (latLngcurrent != null) {
            Location locationa = new Location("");
            Location locationb = new Location("");
            locationa.setLatitude(latLngcurrent.latitude);
            locationa.setLongitude(latLngcurrent.longitude);

            // Scales the map_marker bitmap to 60 by 60 pixels once, and reuses it for every
            // hospital marker.
            Bitmap bitmap_marker = ((BitmapDrawable) getResources().getDrawable(R.drawable.map_marker)).getBitmap();
            Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap_marker, marker_width, marker_height, false);

            for (LatLng point : POINTS) {
                locationb.setLatitude(point.latitude);
                locationb.setLongitude(point.longitude);
                // distanceTo gives meters as a float; dividing by 1000 gives kilometers, e.g. 2540
                // m becomes 2.54. The value is only logged, and a marker is added for every point
                // whatever its distance.
                Double distance = (double) (locationa.distanceTo(locationb) / 1000);
                Log.i("jdoe", "----------" + locationa + "==========" + locationb + "==========" + Double.toString(distance));

                LatLng marker_lat_lng = new LatLng(point.latitude, point.longitude);
                Log.d("LAATATA", "" + marker_lat_lng);

                // The marker title comes from getHospitalName, looked up by the marker's own
                // coordinates.
                mMap.addMarker(new MarkerOptions().position(marker_lat_lng).title(db.getHospitalName(marker_lat_lng)).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
            }


            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // Tapping the my-location button starts updates delivered to this activity's
                    // own onLocationChanged; returning false lets the map also do its default move
                    // to the user.
                    if (mGoogleApiClient != null) {
                        LocationServices.FusedLocationApi.requestLocationUpdates
                                (mGoogleApiClient, mLocationRequest, EmpanelledHospitalsActivity.this);
                    }
                    return false;
                }
            });
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setRotateGesturesEnabled(true);

            // These options are built but not added to the map; the user's spot is marked by
            // markerForGeofence below instead.
            MarkerOptions marker = new MarkerOptions();
            marker.position(latLngcurrent);
            marker.title("Your Location :" + latLngcurrent);
            // Zoom level 13 centered on the user.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngcurrent, 13));

            // The marker must be placed first, because startGeofence does nothing when
            // geoFenceMarker is null.
            markerForGeofence(latLngcurrent, mMap);
            startGeofence();
        }
    }

    /**
     * Raises the shared radius by 1000 m, e.g. from 1000 to 2000, and redraws the circle around
     * the geofence marker once it exists.
     */
    private void increaseGeoFenceArea() {
        GEOFENCE_RADIUS = GEOFENCE_RADIUS + 1000;
        if (geoFenceMarker != null) {
            createGeofenceRequest(createGeofence(geoFenceMarker.getPosition(), GEOFENCE_RADIUS));
            drawGeofence();
        }
    }

    /**
     * Registers a fence of the current radius around the geofence marker and draws its circle;
     * skipped when no marker is placed yet.
     */
    private void startGeofence() {
        if (geoFenceMarker != null) {
            addGeofence(createGeofenceRequest(createGeofence(geoFenceMarker.getPosition(), GEOFENCE_RADIUS)));
            drawGeofence();
        }
    }

    /**
     * Puts an orange marker at the given point, titled with its street address, and removes any
     * earlier geofence marker so only one exists.
     */
    private void markerForGeofence(LatLng latLngcurrent, GoogleMap map) {

        mMap = map;
        String title = getAddress(latLngcurrent.latitude, latLngcurrent.longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(latLngcurrent).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)).title(title);
        if (mMap != null) {
            if (geoFenceMarker != null) {
                geoFenceMarker.remove();
            }
            geoFenceMarker = mMap.addMarker(markerOptions);
        }

    }

    /**
     * Returns the first address line the geocoder gives for the point, or null when it knows no
     * address or the lookup fails with IOException, which also shows the error in a toast.
     */
    public String getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        try {
            List<Address> list = geocoder.getFromLocation(lat, lng, 1);
            // No address known for this position
            if (list == null || list.isEmpty()) {
                return null;
            }
            Address add = list.get(0); // 0 to obtain first possible address
            String address = add.getAddressLine(0);
            Log.v("IGA", "Address" + add);
            return address;

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }


    /**
     * A circular fence around latLng that expires after GEO_DURATION and reports both entering and
     * leaving.
     */
    private Geofence createGeofence(LatLng latLng, float radius) {
        return new Geofence.Builder()
                .setRequestId(GEOFENCE_REQ_ID)
                .setCircularRegion(latLng.latitude, latLng.longitude, radius)
                .setExpirationDuration(GEO_DURATION)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                        | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    /**
     * INITIAL_TRIGGER_ENTER makes the fence fire at once if the device is already inside it when
     * it is added.
     */
    private GeofencingRequest createGeofenceRequest(Geofence geofence) {
        return new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geofence)
                .build();
    }

    /**
     * Takes a fresh GPSTracker each call and replaces the gps field; latLngcurrent changes only
     * when the tracker can locate and gives a non-null fix, otherwise it keeps its previous value.
     */
    private void getCurrentLocation() {
        gps = new GPSTracker(EmpanelledHospitalsActivity.this);

        Location location = gps.getLocation("gps");
        Log.i("janedoe", "==========" + gps.canGetLocation());

        if (gps.canGetLocation()) {
            mLastLocation = location;
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            if (location != null) {
                latLngcurrent = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, every call resolves to the same pending intent
     * for the transitions service, with its extras updated.
     */
    private PendingIntent createGeofencePendingIntent() {
        if (geoFencePendingIntent != null)
            return geoFencePendingIntent;

        Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
        return PendingIntent.getService(EmpanelledHospitalsActivity.this, GEOFENCE_REQ_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressWarnings("MissingPermission")
    private void addGeofence(GeofencingRequest request) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, request, createGeofencePendingIntent()).setResultCallback(EmpanelledHospitalsActivity.this);
    }

    /**
     * Only used from onRequestPermissionsResult when no client exists; builds a location-services
     * client with this activity as callback and connects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(EmpanelledHospitalsActivity.this)
                .addConnectionCallbacks(EmpanelledHospitalsActivity.this)
                .addOnConnectionFailedListener(EmpanelledHospitalsActivity.this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /** Stops the updates and the client while the screen is hidden; onStart connects again. */
    @Override
    public void onStop() {
        super.onStop();
        if (mLocationListener != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // The tracker is asked for a fix only to refresh canGetLocation; the returned location is
        // ignored here.
        gps.getLocation("gps");
        if (gps.canGetLocation()) {
            // Balanced-power updates every 1000 ms, with the fastest rate also capped at 1000 ms.
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(1000);
            // Stops only when both fine and coarse location are denied; having either one is
            // enough to go on.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The listener is kept in mLocationListener so onStop can remove it; each connect
            // after onStart registers a new one.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                    // Refreshes latLngcurrent from the GPS tracker on each update, separate from
                    // the location delivered here.
                    getCurrentLocation();
                    Location locationa = new Location("");
                    Location locationb = new Location("");
                    // The delivered location, which needs no prior fix from the GPS tracker.
                    locationa.setLatitude(location.getLatitude());
                    locationa.setLongitude(location.getLongitude());

                    Bitmap bitmap_marker = ((BitmapDrawable) getResources().getDrawable(R.drawable.map_marker)).getBitmap();
                    Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap_marker, marker_width, marker_height, false);
                    Location locationtarget = new Location("Target");
                    if (!checkLocation) {

                        // With no hospital points the search is skipped and checkLocation stays
                        // false, so later updates try again.
                        if (POINTS.size() != 0) {
                            LatLng lastpointiwthindistance = null;
                            double distanceCalculate = 0;

                            // Find the nearest hospital to the current location
                            for (int j = 0; j < POINTS.size(); j++) {
                                Log.d("RESULTFFF", "" + POINTS.get(j).latitude);
                                locationb.setLatitude(POINTS.get(j).latitude);
                                locationb.setLongitude(POINTS.get(j).longitude);
                                double distance = locationa.distanceTo(locationb) / 1000;
                                Log.i("jdoe", "----------" + locationa + "==========" + locationb + "==========" + Double.toString(distance));
                                // A distance of 0 marks "no best yet"; e.g. distances 3.2, 1.5 and
                                // 2.0 km keep 1.5 km and its point.
                                if (distanceCalculate == 0) {
                                    distanceCalculate = distance;
                                    lastpointiwthindistance = POINTS.get(j);
                                } else if (distanceCalculate > distance) {
                                    distanceCalculate = distance;
                                    lastpointiwthindistance = POINTS.get(j);
                                }
                            }

                            // Grows the fence until it reaches the nearest hospital: with 1.5 km
                            // and a radius of 1000 m, 1.5 > 1.0 gives one step to 2000 m, then 1.5
                            // > 2.0 is false and the loop ends.
                            while (distanceCalculate > GEOFENCE_RADIUS / 1000) {
                                increaseGeoFenceArea();
                            }

                            checkLocation = true;
                            LatLng marker_lat_lng = new LatLng(lastpointiwthindistance.latitude, lastpointiwthindistance.longitude);
                            // Adds a marker for the nearest hospital on top of those onMapReady
                            // drew; mMap must already be set by then.
                            mMap.addMarker(new MarkerOptions().position(marker_lat_lng).title(db.getHospitalName(marker_lat_lng)).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                        }

                    }
                }
            });
        } else {
            // When the tracker reports it cannot locate, shows a lasting "Enable GPS" bar whose
            // action opens the tracker's settings prompt.
            Snackbar bar = Snackbar.make(findViewById(R.id.empanelled_hospitals), "Enable GPS", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gps.showSettingsAlert();
                        }
                    });
            bar.setActionTextColor(Color.RED);
            bar.show();
        }
    }

    /**
     * Receives the updates requested from the my-location button; they are taken but cause no
     * change.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Checks location permission on every resume, so a denied permission is asked for again each
     * time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkLocationPermission();
    }

    /**
     * Asks for fine location if it is missing, first showing an explanation dialog when the system
     * says a rationale should be shown.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(EmpanelledHospitalsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Ask for permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(EmpanelledHospitalsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                //We need to show user a dialog for displaying why the permission is needed and then ask for the permission...
                new AlertDialog.Builder(EmpanelledHospitalsActivity.this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(EmpanelledHospitalsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                //Otherwise we can request permission right away...
                ActivityCompat.requestPermissions(EmpanelledHospitalsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }

        }
    }

    /**
     * Only code 99 is handled; on a grant it builds the client if none exists and turns on the
     * map's location controls.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                //Checking request code
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Checking in the grant results if permission was granted
                    if (ContextCompat.checkSelfPermission(EmpanelledHospitalsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // mMap is null if the map has not loaded by the time the permission result
                        // arrives; onMapReady turns these on once a location is known.
                        if (mMap != null) {
                            mMap.setMyLocationEnabled(true);
                            mMap.getUiSettings().setCompassEnabled(true);
                            mMap.getUiSettings().setMyLocationButtonEnabled(true);
                            mMap.getUiSettings().setRotateGesturesEnabled(true);
                        }
                    }
                } else {
                    //Displaying a toast if permission is not granted
                    Toast.makeText(EmpanelledHospitalsActivity.this, "permission denied", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onResult(@NonNull Status status) {
        // On a successful add the circle is drawn again at the current radius and position.
        if (status.isSuccess()) {
            drawGeofence();
        }
    }

    /**
     * Replaces any earlier circle with one around the geofence marker at GEOFENCE_RADIUS meters;
     * it needs both geoFenceMarker and mMap to be set.
     */
    private void drawGeofence() {
        if (geoFenceLimits != null)
            geoFenceLimits.remove();

        CircleOptions circleOptions = new CircleOptions()
                .center(geoFenceMarker.getPosition())
                .strokeColor(Color.argb(50, 70, 70, 70))
                .fillColor(Color.argb(100, 150, 150, 150))
                .radius(GEOFENCE_RADIUS);
        geoFenceLimits = mMap.addCircle(circleOptions);
    }


    public class LoadMapTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Shows a non-cancelable "Please Wait.." dialog while the hospital request runs.
     */
    public void showprogressDialog() {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only if showing, so repeated calls on the same path are harmless.
     */
    public void cancelProgresssDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
