/*
 * Lists the teachers who are free on a chosen weekday, fetched from the server. onCreate binds the
 * views, sets up the loading dialog, preselects today in the day spinner, and creates the adapter
 * before making the first request. loadFreeTeachers needs both the dialog and the adapter to
 * exist. It sends DbCon and the 1-based day id, turns each element of the response's
 * FreeTeachersInfo array into a FreeTeacherInfo with Gson, and switches between the list and the
 * no-record layout. Changing the spinner to a different day starts a new request.
 */
package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.FreeTeacherInfo;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.FreeTeacherAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTeachersActivity extends AppBaseActivity {

    /**
     * Day picker whose position plus one is the day id sent to the server.
     */
    @BindView(R.id.spinDays)
    Spinner mSpnDays;

    @BindView(R.id.recyclerFreeTeachers)
    RecyclerView mRecyclerTeachers;

    /**
     * Shown in place of the list when the server returns an empty teacher array.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    /**
     * Shown when a request starts and dismissed in both response callbacks and in onDestroy.
     */
    private LoadingDialog loadingDialog;

    /**
     * Must be created in onCreate before the first call to loadFreeTeachers, which clears it
     * straight away.
     */
    private FreeTeacherAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_teachers;
    }

    /**
     * This is a 1-based day id. When today's name matches no entry in Days_array, it follows the
     * spinner's current position.
     */
    private int selectedDay=0;

    public String getCurrentDayName() {
        // Locale.ENGLISH keeps the weekday name, such as "Monday", independent of the device
        // language. The date is today in the device's default time zone.
        SimpleDateFormat dateFormatNow = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return dateFormatNow.format(new Date());
    }

    public void loadFreeTeachers(int day_id){

        // Without a network the method returns before clearing, so the previously shown list stays
        // visible.
        if (!NetworkUtils.isNetworkAvailable(FreeTeachersActivity.this)) {
            Toast.makeText(FreeTeachersActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        // The old day's rows are cleared before the request, so they are not shown while the new
        // day loads or after a failure.
        adapter.clear();
        adapter.notifyDataSetChanged();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(FreeTeachersActivity.this));
        // The server receives the day as the 1-based id passed in.
        jsonObject.addProperty("Id", day_id);

        ApiClient.getInstance(FreeTeachersActivity.this).getApiService().getFreeTeachers(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // An unsuccessful HTTP status or an empty body shows the response message as a
                // toast.
                if (response.isSuccessful() && response.body() != null) {

                    // When Status is anything other than Success, the list stays cleared and
                    // neither layout's visibility changes.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        JsonArray jsonArray= response.body().get("FreeTeachersInfo").getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            ArrayList<FreeTeacherInfo> list = new ArrayList<>();
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Lenient parsing, plus the custom adapter for boolean fields, lets
                            // the teacher objects deserialize from loosely formatted JSON values.
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();

                            for (int i = 0; i < jsonArray.size(); i++) {

                                // Reads the same element as jsonArray.get(i) and maps it onto a
                                // FreeTeacherInfo.
                                FreeTeacherInfo teacher = gson.fromJson(response.body().get("FreeTeachersInfo").getAsJsonArray().get(i).getAsJsonObject(), FreeTeacherInfo.class);
                                list.add(teacher);
                            }
                            adapter.setItems(list);
                            mLayoutNoRecord.setVisibility(View.GONE);
                            mRecyclerTeachers.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                            mRecyclerTeachers.setVisibility(View.GONE);
                        }

                    }

                } else {
                    Toast.makeText(FreeTeachersActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached on every onResponse outcome, so the dialog closes whether data arrived
                // or not.
                if (loadingDialog != null)
                    loadingDialog.dismiss(FreeTeachersActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network or parsing failure the cleared list is left empty and neither
                // layout's visibility changes.
                Toast.makeText(FreeTeachersActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(FreeTeachersActivity.this);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Created before the first load, which calls show on it.
        loadingDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Free Teachers");
        }
        // The list's size does not change because of its item contents.
        mRecyclerTeachers.setHasFixedSize(true);

        String[] days = getResources().getStringArray(R.array.Days_array);
        // Uses the spinner's initial position plus one; position 0 gives day 1.
        selectedDay = mSpnDays.getSelectedItemPosition() + 1;

        // Day ids sent to the server are the 1-based spinner positions
        for (int i = 0; i < days.length; i++) {
            // Comparison ignores case. For example, if Days_array held "Wednesday" at index 2 and
            // today is Wednesday, the spinner moves to 2 and selectedDay becomes 3.
            if (days[i].equalsIgnoreCase(getCurrentDayName())) {
                mSpnDays.setSelection(i);
                selectedDay=i+1;
                break;
            }
        }

        mSpnDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips a request when the reported position matches the stored day. This covers
                // the spinner's callback for the day preselected above, which the explicit load at
                // the end of onCreate already fetches.
                if(selectedDay!=(i+1)) {
                    selectedDay = i + 1;
                    loadFreeTeachers(selectedDay);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Taps on a teacher row are accepted but do nothing.
        adapter = new FreeTeacherAdapter(new FreeTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FreeTeacherInfo obj) {

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerTeachers.setLayoutManager(linearLayoutManager);
        mRecyclerTeachers.setAdapter(adapter);

        // Initial load for the preselected day, made after the adapter and layout manager are
        // attached.
        loadFreeTeachers(selectedDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that may still be open when the activity is destroyed mid-request.
        if (loadingDialog != null)
            loadingDialog.dismiss(FreeTeachersActivity.this);
    }

}
