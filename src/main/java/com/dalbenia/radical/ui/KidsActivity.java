package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbenia.data.model.DiaryItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import core.ui.base.AppBaseActivity;

/**
 * A parent's home: the children that login stored, one row each. Choosing one makes it the session's child
 * and opens the dashboard for it with its header details.
 */
public class KidsActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kids;
    }

    /** The children to list (a JSON array of the login's rows). */
    protected String getChildren() {
        return SessionUtils.getKidsSchoolInfo(this);
    }

    /** What the dashboard is told about its caller. */
    protected String getCallFrom() {
        return "KidsActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsonArray children = AppUtils.parseJsonArray(getChildren());
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            JsonObject child = children.get(i).getAsJsonObject();
            names.add(child.get("Name").getAsString() + " (" + child.get("ClassName").getAsString() + ")");
        }
        ListView list = findViewById(R.id.listKids);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> openDashboard(children.get(position).getAsJsonObject()));
    }

    private void openDashboard(JsonObject child) {
        JsonArray school = new JsonArray();
        school.add(child);
        SessionUtils.setSchoolInfo(this, school.toString());
        SessionUtils.setDbCon(this, child.get("DbCon").getAsString());
        SessionUtils.setStudentId(this, child.get("StudentId").getAsString());
        Intent intent = new Intent(this, DashboardActivityUna.class);
        intent.putExtra("MountCarmelBalachaur.intent.extra.USER_TYPE", "parent");
        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", getCallFrom());
        intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", child.get("StudentId").getAsInt());
        intent.putExtra("MountCarmelBalachaur.intent.extra.name", child.get("Name").getAsString());
        intent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", (Parcelable) new Gson().fromJson(child, DiaryItem.class));
        String pic = child.has("Pic") ? child.get("Pic").getAsString() : "";
        if (!TextUtils.isEmpty(pic)) {
            intent.putExtra(AppUtils.EXTRA_IMAGE_URL, SessionUtils.getBaseUrl(this) + "Pics/" + child.get("SchoolCode").getAsString() + "/" + pic);
        }
        startActivity(intent);
    }
}
