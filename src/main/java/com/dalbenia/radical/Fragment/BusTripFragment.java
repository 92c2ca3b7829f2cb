/*
 * Shows the bus trips of one route in a list and, when a trip is tapped, lets the user choose
 * between an attendance screen and live bus tracking. onCreateView reads the bus number and route
 * id from the fragment arguments, then loadBusTrips posts them with the session's database value
 * to the trip API and fills the adapter from the JSON reply. A tap stores the trip in selectedTrip
 * and opens the choice dialog. Tracking needs location permission, so when it is missing the
 * fragment asks for it with request code 2, and onRequestPermissionsResult later starts tracking
 * for selectedTrip. The context field is set from onAttach to onDetach, and onDestroyView cancels
 * the pending trip call.
 */
package com.dalbenia.radical.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.model.BusTrip;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.BusTripAdapter;
import com.dalbenia.radical.dialog.ChooseTripAttendanceDialog;
import com.dalbenia.radical.ui.BusTrackingActivity;
import com.dalbenia.radical.ui.DriverAttendanceActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusTripFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    @BindView(R.id.recyclerTrips)
    RecyclerView mRecyclerView;
    @BindView(R.id.txt_bus_number)
    TextView mTxtBusNumber;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.map)
    MapView mapView;
    private BusTripAdapter busTripAdapter;
    /**
     * busNumber and routeId come from the arguments bundle; routeId is sent as RouteId in the trip
     * request and busNumber is shown in mTxtBusNumber.
     */
    private String busNumber, routeId;
    /**
     * Holds the last tapped trip so the permission callback, which receives no trip of its own,
     * can start tracking for it.
     */
    private BusTrip selectedTrip;
    private LoadingDialog progressDialog;
    /**
     * Set in onAttach and cleared in onDetach; the network callbacks use it for toasts and for
     * dismissing the loading dialog.
     */
    private Context context;
    /**
     * Kept so onDestroyView can cancel an in-flight request; onFailure returns early for a
     * canceled call.
     */
    private Call<JsonObject> tripsCall;

    /**
     * Show dialog that will display choices for chosing attendace when stating a trip
     */
    private void showAttendanceDialog(BusTrip busTrip) {
        FragmentManager ft = getActivity().getSupportFragmentManager();
        // The listener receives an int choice: 1 opens DriverAttendanceActivity with the trip id
        // as an extra, 2 goes to bus tracking, and any other value does nothing.
        ChooseTripAttendanceDialog chooseTripAttendanceDialog = new ChooseTripAttendanceDialog(new ChooseTripAttendanceDialog.AttendanceChoiceListener() {
            @Override
            public void onAttendanceChosen(int type) {
                switch (type) {
                    case 1:
                        startActivity(new Intent(getActivity(), DriverAttendanceActivity.class).putExtra("MountCarmelBalachaur.intent.extra.TRIP_ID", busTrip.getId()));
                        break;
                    case 2:
                        // With location permission held, tracking starts at once; if the platform
                        // says a rationale should be shown, an indefinite snackbar appears first
                        // and its OK button requests the permission; otherwise the permission is
                        // requested directly.
                        if (PermissionUtils.hasPermission(getActivity(), PermissionUtils.LOCATION_PERMISSION)) {
                            startBusTracking(busTrip);
                        } else if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.LOCATION_PERMISSION)) {
                            Snackbar.make(mTxtEmpty, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestTripPermission();
                                }
                            }).show();
                        } else {
                            requestTripPermission();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        chooseTripAttendanceDialog.show(ft, "");
    }

    /**
     * Fetch bus trips for the current route
     */
    private void loadBusTrips() {
        // Without a network the method returns after a toast and before the progress dialog is
        // shown, so nothing needs dismissing.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // The request body is a JSON object holding RouteId and DbCon; the token from AppUtils is
        // passed as a separate argument.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("RouteId", routeId);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
        Call<JsonObject> call = ApiClient.getInstance(context).getApiService().fetchBusTrips(AppUtils.getToken(getActivity()), jsonObject);
        tripsCall = call;
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The success path needs an HTTP success, a non-null body and a Status of
                // "Success" compared ignoring case; any other status shows the server's Message,
                // and an HTTP failure shows the response message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON-null AllBusTrips leaves both the list and the empty text
                        // unchanged; otherwise the Trips array inside it is parsed.
                        if (!response.body().get("AllBusTrips").isJsonNull()) {
                            JsonArray busTripsJsonArray = response.body().getAsJsonObject("AllBusTrips").get("Trips").getAsJsonArray();
                            // Lenient Gson with BooleanTypeAdapter registered for primitive
                            // boolean fields, used to map each array element to a BusTrip.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            ArrayList<BusTrip> busTrips = new ArrayList<BusTrip>();
                            // An empty array shows the empty text and leaves the adapter alone; a
                            // non-empty one replaces the adapter's trips and refreshes the whole
                            // list, so 3 elements give a 3-item list.
                            if (busTripsJsonArray.size() > 0) {
                                for (int i = 0; i < busTripsJsonArray.size(); i++) {
                                    BusTrip busTrip = gson.fromJson(busTripsJsonArray.get(i).getAsJsonObject(), BusTrip.class);
                                    busTrips.add(busTrip);
                                }
                                busTripAdapter.setTrips(busTrips);
                                busTripAdapter.notifyDataSetChanged();

                            } else mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    } else
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached on every response branch, so the dialog shown before enqueue is closed.
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A cancellation from onDestroyView lands here; returning skips the toast and the
                // dismissal, which onDestroyView has already done.
                if (call.isCanceled()) {
                    return;
                }
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    private void requestTripPermission() {
        // Request code 2 is the value onRequestPermissionsResult checks to recognise this request.
        requestPermissions(PermissionUtils.LOCATION_PERMISSION, 2);
    }

    private void setupRecyclerView() {
        // set up the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // The click listener stores the tapped trip before opening the dialog.
        busTripAdapter = new BusTripAdapter(new BusTripAdapter.TripClickListener() {
            @Override
            public void onTripClick(View view, BusTrip busTrip) {
                // when a bustrip in the list is clicked
                selectedTrip = busTrip;
                showAttendanceDialog(selectedTrip);
            }
        });
        // A vertical list, not reversed.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(busTripAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_bus_trip, container, false);
        bindViews(rootView);
        setupRecyclerView();
        // The bus number label stays hidden, but its text is still set because startBusTracking
        // reads the bus number back from this view.
        mTxtBusNumber.setVisibility(View.GONE);
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");
        Bundle bundle = getArguments();
        // With no arguments there is no route id, so no trips are fetched and the list stays
        // empty.
        if (bundle != null) {
            busNumber = bundle.getString("MountCarmelBalachaur.intent.extra.BUS_NUMBER");
            routeId = bundle.getString("MountCarmelBalachaur.intent.extra.ROUTE_ID");
            mTxtBusNumber.setText(busNumber);
            mRecyclerView.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            loadBusTrips();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loading dialog and cancels any pending trip request, whose onFailure then
        // returns without a toast.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
        if (tripsCall != null) {
            tripsCall.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the activity context after detaching.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is consumed and returns true with no further action; other items go to
            // the superclass.
            case android.R.id.home:

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Start bus tracking
     *
     * @param trip selected bus trip
     */
    public void startBusTracking(BusTrip trip) {
        // isOnTrip is true when the trimmed status is non-empty, and the IS_ON_TRIP extra gets its
        // negation: a status of "  " trims to empty, so isOnTrip is false and the extra is true.
        boolean isOnTrip = !TextUtils.isEmpty(trip.getStatus().trim());
        // Three extras are sent: the trip id as a string, the bus number read from the label, and
        // the on-trip flag.
        Bundle bundle = new Bundle(3);
        bundle.putString("MountCarmelBalachaur.intent.extra.TRIP_ID", String.valueOf(trip.getId()));
        bundle.putString("MountCarmelBalachaur.intent.extra.BUS_NUMBER", mTxtBusNumber.getText().toString());
        bundle.putBoolean("MountCarmelBalachaur.intent.extra.IS_ON_TRIP", !isOnTrip);
        Intent intent = new Intent(getActivity(), BusTrackingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 2, sent by requestTripPermission, is handled here; other codes go to
        // the superclass.
        if (requestCode == 2) {
            // Check if the only required permission has been granted
            Snackbar mSnackbar;
            if (PermissionUtils.isGranted(grantResults)) {
                mSnackbar = Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT);
                // Tracking starts once the "granted" snackbar is shown, using selectedTrip from
                // the last tap.
                mSnackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        startBusTracking(selectedTrip);
                    }
                });
            } else {
                //Permission not granted
                mSnackbar = Snackbar.make(mTxtEmpty, "Permission not granted. ", Snackbar.LENGTH_LONG);
                // On denial a long snackbar is shown, and its dismiss callback only calls super.
                mSnackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }
                });
            }
            mSnackbar.show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Turns on the options menu so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);
    }
}
