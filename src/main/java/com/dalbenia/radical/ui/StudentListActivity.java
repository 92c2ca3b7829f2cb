/*
 * Sends one request chosen by the recipient kind and fills a multiple-choice list when the answer
 * arrives. The kind fixes three things together: the service call, the JSON array the rows sit
 * under, and the field read as each row's id. Done reads the checked positions against ids.
 */
package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.api.ApiService;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import core.ui.base.AppBaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The recipient picker of the notice forms, by "extra_activity_from": the students of CLASS_ID's
 * class ("student"), the teachers ("teacher"), the drivers ("driver"), the boarding students
 * ("Boarder"), else the classes; the ids in STUDENT_LIST ticked. "Done" hands the ticked ids back
 * as STUDENT_LIST and keeps them as the session's selected ids.
 */
public class StudentListActivity extends AppBaseActivity {

    /**
     * Kept in step with names, so list position i stands for ids.get(i). Both are filled only in
     * onResponse, so a Done tap before the answer arrives finds no rows and hands back an empty
     * list.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("extra_activity_from");
        getSupportActionBar().setTitle("Select " + from);
        listView = findViewById(R.id.listRecipients);
        // Multiple choice makes the list record each position's tick, which Done reads back
        // through getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionUtils.getDbCon(this));
        ApiService api = ApiClient.getInstance(this).getApiService();
        String token = AppUtils.getToken(this);
        Call<JsonObject> call;
        String key;
        String idKey;
        if ("student".equalsIgnoreCase(from)) {
            // With no CLASS_ID extra the request carries the string "-1".
            params.addProperty("ClassId", String.valueOf(getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", -1)));
            call = api.getStudentList(token, params);
            key = "Students";
            idKey = "StudentId";
        } else if ("teacher".equalsIgnoreCase(from)) {
            call = api.getTeachers(token, params);
            key = "Teachers";
            idKey = "TeacherId";
        } else if ("driver".equalsIgnoreCase(from)) {
            call = api.getDrivers(token, params);
            key = "Drivers";
            idKey = "UserId";
        } else if ("Boarder".equalsIgnoreCase(from)) {
            // The whole school's students (an empty search, as no teacher); only boarders are listed.
            params.addProperty("Searchstring", "");
            params.addProperty("TeacherId", -1);
            call = api.searchStudents(token, params);
            key = "Students";
            idKey = "StudentId";
        } else {
            // Any other value, null included, lands here and lists the classes.
            params.addProperty("Id", "-1");
            call = api.getClassList(token, params);
            key = "Classes";
            idKey = "ClassId";
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A failed status, an empty body or a body without the expected array all end in
                // the same toast, and the list stays empty.
                if (!response.isSuccessful() || response.body() == null || !response.body().has(key)) {
                    Toast.makeText(StudentListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    return;
                }
                JsonArray rows = response.body().getAsJsonArray(key);
                for (JsonElement e : rows) {
                    JsonObject row = e.getAsJsonObject();
                    // Only in Boarder mode: a row lacking IsBoarder counts as not a boarder and is
                    // dropped, so it takes no position in ids or names.
                    if ("Boarder".equalsIgnoreCase(from) && !(row.has("IsBoarder") && row.get("IsBoarder").getAsBoolean())) continue;
                    // Read as a string, so a numeric id 12 becomes "12" and can match the
                    // comma-split ids below.
                    ids.add(row.get(idKey).getAsString());
                    // Classes show as class and section, e.g. ClassName "5" with SectionName "A"
                    // gives "5 A"; every other kind shows Name.
                    names.add(key.equals("Classes") ? row.get("ClassName").getAsString() + " " + row.get("SectionName").getAsString()
                            : row.get("Name").getAsString());
                }
                listView.setAdapter(new ArrayAdapter<>(StudentListActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
                // The earlier picks come as one comma string, e.g. "12,15,"; split drops the
                // trailing empty piece, giving "12" and "15". An id no longer in the list is
                // skipped, and ticking runs after setAdapter so the positions exist.
                String selected = getIntent().getStringExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST");
                if (selected != null) {
                    for (String id : Arrays.asList(selected.split(","))) {
                        if (ids.contains(id)) listView.setItemChecked(ids.indexOf(id), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(StudentListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 1, "Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 1) return super.onOptionsItemSelected(item);
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < ids.size(); i++) {
            if (checked.get(i)) picked.add(ids.get(i));
        }
        // Stored in the same comma-ended form read above, e.g. picks "12" and "15" become
        // "12,15,"; no picks store an empty string.
        SessionUtils.setSelectedIds(this, picked.isEmpty() ? "" : String.join(",", picked) + ",");
        // The result lists the picked ids in list order, not in the order they were ticked.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST", picked));
        finish();
        return true;
    }
}
