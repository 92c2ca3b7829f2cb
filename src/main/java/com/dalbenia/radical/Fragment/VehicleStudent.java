/*
 * Lists the students on one route and lets the user phone a student from the list. onCreateView
 * reads the route id from the arguments, sets up the list, and loads the students when the network
 * is available. loadStudents posts RouteId and DbCon with a token, converts each "Students" entry
 * to a Student and fills the adapter, or shows the empty text. A tap on a row's phone icon stores
 * the student in selectedStudent and then dials at once, shows a rationale, or asks for
 * CALL_PHONE. When request code 4 is granted, onRequestPermissionsResult dials that same stored
 * student. The context from onAttach is cleared in onDetach, and the callbacks return early when
 * it is null.
 */
package com.dalbenia.radical.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.dalbenia.data.model.Student;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.AllStudentAdapter;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import core.network.NetworkUtils;

/**
 * Shows the students on the route given by ROUTE_ID in getArguments(). Tapping a student's phone icon dials
 * their number once CALL_PHONE is granted.
 */
public class VehicleStudent extends BaseFragment {

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTrips)
    RecyclerView mRecyclerView;
    private Context context;
    private LoadingDialog progressDialog;
    private AllStudentAdapter studentAdapter;
    /**
     * Stays null if the fragment has no arguments. Gson then sends "RouteId" as JSON null.
     */
    private String routeId;
    /**
     * Shared between the click handler and the permission result, so the student tapped before the
     * permission prompt is the one dialed after it is granted.
     */
    private Student selectedStudent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vehicle_student, container, false);
        bindViews(view);
        mRecyclerView.setHasFixedSize(true);
        studentAdapter = new AllStudentAdapter(new AllStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Student item, int position) {
                // Only the phone icon reacts. Taps elsewhere on a row do nothing.
                if (view.getId() == R.id.imgPhone) {
                    selectedStudent = item;
                    // There are three outcomes. With permission already granted, it dials. When
                    // Android asks for a rationale, it shows an indefinite snackbar whose OK
                    // button requests the permission. Otherwise it requests the permission
                    // directly.
                    if (PermissionUtils.hasPermission(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                        makePhoneCall(selectedStudent);
                    } else if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                        // The snackbar stays up until it is dismissed or OK is pressed, and it is
                        // anchored to the empty-text view.
                        Snackbar.make(mTxtEmpty, R.string.permission_email_rationale,
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestCallPermission();
                                    }
                                })
                                .show();
                    } else {
                        requestCallPermission();
                    }
                }
            }
        });
        if (getArguments() != null) {
            // The key must match the one the caller used when building the arguments, or routeId
            // stays null.
            routeId = getArguments().getString("MountCarmelBalachaur.intent.extra.ROUTE_ID");
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(studentAdapter);

        // The spinner shows these two fixed labels through the stock spinner item layouts.
        final String[] array = {"Drop Student", "Pick up Student"};
        //SPINNER ADAPTER
        ArrayAdapter<String> spinnerAp = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item,
                array);

        spinnerAp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner mBranchSpinner = view.findViewById(R.id.spin1);
        mBranchSpinner.setAdapter(spinnerAp);

        progressDialog = new LoadingDialog(context, "Please wait...");
        // loadStudents does not check connectivity itself, so this check stands in front of it.
        // Without a network, only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadStudents();
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        mBranchSpinner.setVisibility(View.GONE);
        mBranchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Queues the route's student list request. The response handling mirrors the pending-approvals
     * pattern: a status check, a null check on "Students", then either filling the adapter or
     * showing mTxtEmpty.
     */
    private void loadStudents() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("RouteId", routeId);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));

        ApiClient.getInstance(context).getApiService().getRouteStudents(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Returns without touching views once onDetach has cleared the context.
                        if (context == null)
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null "Students" value changes nothing on screen.
                                if (!response.body().get("Students").isJsonNull()) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("Students");//List<Student>
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    ArrayList<Student> itemsData = new ArrayList<>();
                                    // An empty array shows mTxtEmpty and leaves the adapter's
                                    // items as they were.
                                    if (jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            Student student = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Student.class);
                                            itemsData.add(student);
                                        }
                                        studentAdapter.setItems(itemsData);
                                        studentAdapter.refresh();
                                    } else {
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A non-"Success" status toasts the server's "Message".
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-2xx status or a missing body toasts the HTTP status message.
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null)
                            progressDialog.dismiss(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null)
                            return;
                        // Network or conversion failures show the not_responding toast and close
                        // the dialog.
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the response callbacks can detect a detached fragment.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is consumed here with no action, so it never reaches super.
            case android.R.id.home:

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void makePhoneCall(Student student) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // A null or empty number becomes "". Otherwise colons are removed and the ends trimmed.
        // For example, "12:34,56" becomes "1234,56".
        String number = TextUtils.isEmpty(student.getPhoneNumber()) ? "" : student.getPhoneNumber().replace(":", "")
                .trim();

        // Only the first comma-separated number is dialed. In the example above, "1234,56" gives
        // "1234". The pieces are not trimmed, so spaces around a comma stay in the first piece.
        if (number.contains(",")) {
            String[] numbers = number.split(",");
            number = numbers[0];
        }

        callIntent.setData(Uri.parse("tel:" + number));
        // The permission is checked again before ACTION_CALL is started. Without it, the method
        // returns silently.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    private void requestCallPermission() {
        // Below Android M, permissions are granted at install time, so nothing is requested and no
        // result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 4 is the value onRequestPermissionsResult checks for.
            requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the call-permission request is handled here.
        if (requestCode == 4) {
            // Check if the only required permission has been granted
            if (PermissionUtils.isGranted(grantResults)) {
                // The call starts from onShown, once the "Permission granted." snackbar is on
                // screen, and uses the student stored at tap time.
                Snackbar.make(mTxtEmpty,
                        "Permission granted.",
                        Snackbar.LENGTH_SHORT)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                                makePhoneCall(selectedStudent);
                            }
                        })
                        .show();
            } else {
                // On denial, only a snackbar is shown and no call is attempted.
                Snackbar.make(mTxtEmpty, "Permissions not granted. ", Snackbar.LENGTH_LONG)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                            }
                        })
                        .show();
            }
        } else {
            // Results for any other request code go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
