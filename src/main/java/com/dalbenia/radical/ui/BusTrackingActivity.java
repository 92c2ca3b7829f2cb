/*
 * Shows a bus's position on a Google map, either as a live marker fetched again every 15 seconds
 * or as the whole logged route when not on a trip. onCreate reads the trip id, bus number and
 * on-trip flag from the intent and then waits for the map. Once the map is ready it starts either
 * the polling loop around refreshBusLocation or a single loadTripRoute call. Both post the trip id
 * to the API, draw markers from the returned LocationLog, save the returned TimeStamp in the
 * session and update the bus label. handler and refreshTask form the polling loop, which onPause,
 * onStop and onDestroy cancel and onResume restarts.
 */
package com.dalbenia.radical.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.LocationHelper;
import com.dalbenia.radical.utils.SessionUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import core.network.NetworkUtils;
import core.ui.base.AppBaseActivity;

public class BusTrackingActivity extends AppBaseActivity {
    
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.txt_bus_number)
    TextView mTxtBusNumber;
    private Handler handler;
    private boolean approved = false;
    /**
     * Placeholder loop that only reposts itself every 15 s; onMapReady swaps it for the task that
     * fetches, so anything posted before the map is ready does no network work.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Replaced by the polling task once the map is ready
            handler.postDelayed(refreshTask, 15000L);
        }
    };
    private LoadingDialog progressDialog;
    private GoogleMap googleMap;
    private Marker currentMarker;
    /**
     * Zoom reused when recentring; it is read back from the camera before each fetch so the user's
     * zoom survives refreshes.
     */
    private float zoomLevel = 15;
    private String tripId;
    private String lastLocation;
    private boolean isOnTrip;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bus_tracking;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //Setup toolbar
        setSupportActionBar(mActionBarToolbar);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle(getString(R.string.bus_trip)));
        progressDialog = new LoadingDialog(this, "Please wait...");
        handler = new Handler();
        if (getIntent().getExtras() != null) {
            // tripId stays null without extras, and it is sent as it stands in both request
            // bodies.
            tripId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TRIP_ID");
            // approved ends up false whether or not this key is present, so the tracking branch in
            // onMapReady always runs.
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS")) {
                approved = false;
            }
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.BUS_NUMBER")) {
                // An empty or missing number leaves the label blank rather than showing the prefix
                // alone.
                mTxtBusNumber.setText(!TextUtils.isEmpty(getIntent().getExtras().
                                getString("MountCarmelBalachaur.intent.extra.BUS_NUMBER")) ? "Bus Number: " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.BUS_NUMBER") :
                        "");
            }
            // An absent flag means live tracking; only an explicit false selects the route view.
            isOnTrip = getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.IS_ON_TRIP", true);
        }
        
        // googleMap is still null on a fresh create, so the map is requested here and the callback
        // arrives later on the main thread.
        if (googleMap == null) {
            MapFragment fm = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            fm.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    LatLng defaultPosition = null;
                    LocationHelper locationHelper = new LocationHelper(BusTrackingActivity.this);
                    // Without a location fix the user is sent to the settings alert; the bus
                    // lookup below runs either way.
                    if (locationHelper.canGetLocation()) {
                        defaultPosition = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());
                        CameraUpdate
                                center = CameraUpdateFactory.newLatLngZoom(defaultPosition, 15);
                    } else {
                        locationHelper.showSettingsAlert();
                    }
                    if (!approved) {
                        progressDialog.show();
                        if (isOnTrip) {
                            refreshBusLocation();
                            // Must run before refreshTask is reassigned: removeCallbacks matches
                            // by object, so a placeholder already posted by onResume could not be
                            // cancelled afterwards and would keep reposting itself.
                            handler.removeCallbacks(refreshTask);
                            refreshTask = new Runnable() {
                                @Override
                                public void run() {
                                    if (googleMap != null) {
                                        // Reads the user's zoom and raises anything below 15 to
                                        // 15, e.g. 12.5 becomes 15.
                                        zoomLevel = googleMap.getCameraPosition().zoom;
                                    }
                                    if (zoomLevel < 15) {
                                        zoomLevel = 15;
                                    }
                                    refreshBusLocation();
                                    // isOnTrip is set only in onCreate, so once started the loop
                                    // reposts itself until a lifecycle callback removes it.
                                    if (isOnTrip) {
                                        handler.postDelayed(refreshTask, 15000L);
                                    }
                                }
                            };
                            // Runs the first poll at once, right after the call above, and
                            // schedules the next one 15 s later.
                            refreshTask.run();
                        } else {
                            //Show Route
                            loadTripRoute();
                        }
                    }
                }
            });
        }
        // The stored timestamp is reset on every create; each successful response later overwrites
        // it with the server's TimeStamp.
        SessionUtils.initSession(this);
        SessionUtils.saveTimestamp(this, "");
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_map, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        // Stops the polling loop so no fetch starts for a destroyed activity, and closes a dialog
        // left open by a request still in flight.
        handler.removeCallbacks(refreshTask);
        if (progressDialog != null) {
            progressDialog.dismiss(BusTrackingActivity.this);
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // A manual refresh fetches the live position once without changing the 15 s schedule.
            case R.id.action_refresh:
                refreshBusLocation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Fetches the whole logged route of the trip and frames every drawn point in the camera. With
     * no network it shows a toast, closes any open dialog and returns.
     */
    private void loadTripRoute() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss(BusTrackingActivity.this);
            }
            return;
        }
        progressDialog.show();
        // Same body as the live request; only the endpoint differs.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ServerDateTime", "");
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("TripId", tripId);
        Call<JsonObject> jsonObjectCall = ApiClient.getInstance(this).getApiService().
                getTripLocation(AppUtils.getToken(this), jsonObject);
        // Retrofit delivers these callbacks on the main thread, so they update the map and label
        // directly; the dialog is dismissed on every exit path.
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A Status of OK ends the call with nothing drawn and no timestamp saved;
                        // only Success is drawn, and any other status shows the server's Message.
                        String status = response.body().get("Status").getAsString();
                        if (status.equalsIgnoreCase("OK")) {
                            if (progressDialog != null) {
                                progressDialog.dismiss(BusTrackingActivity.this);
                            }
                            return;
                        }
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            JsonArray jsonArray = response.body().getAsJsonArray("LocationLog");
                            String timestamp = response.body().get("TimeStamp").getAsString();
                            SessionUtils.saveTimestamp(BusTrackingActivity.this, timestamp);
                            int size = jsonArray.size();
                            if (size > 0) {
                                if (googleMap != null) {
                                    // Clears earlier markers so a repeated load does not stack a
                                    // second route on the first.
                                    googleMap.clear();
                                }
                                LatLngBounds.Builder latLongBuilder = new LatLngBounds.Builder();
                                boolean hasBoundsPoint = false;
                                for (int i = 0; i < size; i++) {
                                    JsonObject jo = jsonArray.get(i).getAsJsonObject();
                                    lastLocation = jo.get("Location").getAsString();
                                    // Skipped entries keep their index, so if entry 0 has no
                                    // location no start icon is drawn, and an empty last entry
                                    // likewise leaves no end icon.
                                    if (TextUtils.isEmpty(lastLocation)) {
                                        continue;
                                    }
                                    JsonObject vehicleObject = response.body().get("VehicleData").getAsJsonObject();
                                    // Runs of spaces in the server time collapse to one before
                                    // conversion, so double-spaced day numbers still match the
                                    // pattern.
                                    String dateTime = DateUtils.convertDate("MMM dd yyyy h:mma", jo.get(
                                            "DateTimeAtDt").getAsString().replaceAll(" +", " "), "MMM dd yyyy hh:mma");
                                    if (vehicleObject != null) {
                                        // Runs for every drawn point with the same vehicle data,
                                        // replacing the label set in onCreate.
                                        mTxtBusNumber.setText("Bus No :" + vehicleObject.get(
                                                "RegNo").getAsString());
                                    }
                                    if (googleMap != null) {
                                        // With a single point, index 0 is both first and last, so
                                        // a start and an end marker are stacked on the same spot.
                                        if (i == 0) {
                                            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.route_start);
                                            currentMarker = googleMap.addMarker(new MarkerOptions().position(
                                                    parseLatLng(jo.get("Location").getAsString()))
                                                    .title(dateTime).icon(icon));
                                        }
                                        // The last point gets the end icon; points strictly
                                        // between first and last get the default pin.
                                        if (i == size - 1) {
                                            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.route_end);
                                            currentMarker = googleMap.addMarker(new MarkerOptions().position(
                                                    parseLatLng(jo.get("Location").getAsString()))
                                                    .title(dateTime).icon(icon));
                                        } else if (i != 0) {
                                            currentMarker = googleMap.addMarker(new MarkerOptions().position(
                                                    parseLatLng(jo.get("Location").getAsString()))
                                                    .title(dateTime));
                                        }
                                        // Here zoomLevel only feeds the padding argument below;
                                        // values under 5 are lifted to 15.
                                        if (zoomLevel < 5) {
                                            zoomLevel = 15;
                                        }
                                        // currentMarker is the marker just added for this index,
                                        // so every drawn point widens the bounds.
                                        latLongBuilder.include(currentMarker.getPosition());
                                        hasBoundsPoint = true;
                                    }
                                }
                                // LatLngBounds.Builder.build throws when nothing was included,
                                // hence the flag.
                                if (hasBoundsPoint) {
                                    // newLatLngBounds takes padding in pixels as its second
                                    // argument; the truncated zoom fills it, e.g. a zoom of 15.8
                                    // gives 15 pixels.
                                    CameraUpdate center = CameraUpdateFactory.newLatLngBounds(latLongBuilder.build(), (int) zoomLevel);
                                    googleMap.animateCamera(center);
                                }
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss(BusTrackingActivity.this);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(BusTrackingActivity.this);
                            }
                            Toast.makeText(BusTrackingActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss(BusTrackingActivity.this);
                        }
                        // With no body, the HTTP reason phrase is shown instead.
                        Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(BusTrackingActivity.this);
                    }
                    Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and responses that fail to convert both end here with a generic
                // toast.
                if (progressDialog != null) {
                    progressDialog.dismiss(BusTrackingActivity.this);
                }
                Toast.makeText(BusTrackingActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Fetches the newest logged position of the trip and moves a single marker and the camera to
     * it. Without network it shows a toast, closes the dialog and returns; the polling loop still
     * reposts, so the next tick tries again.
     */
    private void refreshBusLocation() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss(BusTrackingActivity.this);
            }
            return;
        }
        if (googleMap != null) {
            // Keeps the user's current zoom so the recentred camera does not reset it.
            zoomLevel = googleMap.getCameraPosition().zoom;
        }
        // A poll can fire while the window is going away; a failure to show the dialog is printed
        // and the request still goes out.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ServerDateTime", "");
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("TripId", tripId);
        Call<JsonObject> jsonObjectCall = ApiClient.getInstance(this).getApiService().
                getLiveLocation(AppUtils.getToken(this), jsonObject);
        jsonObjectCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String status = response.body().get("Status").getAsString();
                        if (status.equalsIgnoreCase("OK")) {
                            if (progressDialog != null) {
                                progressDialog.dismiss(BusTrackingActivity.this);
                            }
                            return;
                        }
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            JsonArray jsonArray = response.body().getAsJsonArray("LocationLog");
                            String timestamp = response.body().get("TimeStamp").getAsString();
                            SessionUtils.saveTimestamp(BusTrackingActivity.this, timestamp);
                            // Only the first log entry is used, and nothing is drawn once isOnTrip
                            // is false.
                            if (jsonArray.size() > 0 && isOnTrip) {
                                JsonObject jo = jsonArray.get(0).getAsJsonObject();
                                lastLocation = jo.get("Location").getAsString();
                                // An empty location shows a dialog whose Ok closes the screen.
                                if (TextUtils.isEmpty(lastLocation)) {
                                    showNoDataDialog();
                                } else {
                                    JsonObject vehicleObject = response.body().get("VehicleData").getAsJsonObject();
                                    if (vehicleObject != null) {
                                        mTxtBusNumber.setText("Bus No :" + vehicleObject.get(
                                                "RegNo").getAsString());
                                    }
                                    if (googleMap != null) {
                                        //Add marker to current location
                                        googleMap.clear();
                                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
                                        // Collapses repeated spaces, parses with the two-digit
                                        // hour pattern and reformats with a one-digit hour and two
                                        // spaces after the year.
                                        String dateTime = DateUtils.formatDate("MMM dd yyyy  h:mm a", DateUtils.parseDate("MMM dd yyyy hh:mma",
                                                jo.get("DateTimeAtDt").getAsString().replaceAll(" +", " ")).getTime());
                                        // Only this marker stays on the map, since clear() above
                                        // removed the previous one.
                                        currentMarker = googleMap.addMarker(new MarkerOptions().position(parseLatLng(jo.get("Location").getAsString()))
                                                .title(dateTime));
                                        
                                        // Values below 5 are raised to 15; anything from 5 up is
                                        // kept, e.g. 12 stays 12.
                                        if (zoomLevel < 5) {
                                            zoomLevel = 15;
                                        }
                                        // Centres on the point at the kept zoom rather than
                                        // fitting bounds.
                                        CameraUpdate center =
                                                CameraUpdateFactory.newLatLngZoom(parseLatLng(
                                                        jo.get("Location").getAsString()), zoomLevel);
                                        googleMap.animateCamera(center);
                                        
                                    }
                                }
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss(BusTrackingActivity.this);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(BusTrackingActivity.this);
                            }
                            Toast.makeText(BusTrackingActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss(BusTrackingActivity.this);
                        }
                        Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(BusTrackingActivity.this);
                    }
                    Toast.makeText(BusTrackingActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss(BusTrackingActivity.this);
                }
                Toast.makeText(BusTrackingActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Used when the live log's entry has no location; Ok finishes the activity because there is
     * nothing to show.
     */
    private void showNoDataDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BusTrackingActivity.this);
        alertDialogBuilder.setTitle("Message").setMessage("No data found.").setPositiveButton("Ok", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Route-only screens never post refreshTask, so only on-trip screens need the removal.
        if (isOnTrip) {
            handler.removeCallbacks(refreshTask);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (isOnTrip) {
            // Restarts the loop after a pause, with the first poll 15 s after resume rather than
            // at once. Before the map is ready this posts the placeholder, which onMapReady
            // removes.
            handler.postDelayed(refreshTask, 15000);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (isOnTrip) {
            // Repeats the removal already done in onPause.
            handler.removeCallbacks(refreshTask);
        }
    }
    
    
    /**
     * Splits "lat,lng" on the comma, e.g. "30.5,76.2" gives latitude 30.5 and longitude 76.2. Null
     * or empty input returns null, a string with no comma throws ArrayIndexOutOfBoundsException
     * and non-numeric parts throw NumberFormatException.
     */
    public LatLng parseLatLng(String location) {
        String[] separated = null;
        if (!TextUtils.isEmpty(location)) {
            separated = location.split(",");
            double latitude = Double.parseDouble(separated[0]);
            double longitude = Double.parseDouble(separated[1]);
            return new LatLng(latitude, longitude);
        }
        return null;
    }
    
}
