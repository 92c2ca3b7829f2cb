package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.SessionUtils;

/**
 * The home of a staff member whose own children study at the school: their wards, listed as KidsActivity lists a
 * parent's. A teacher's own home comes first, under the teacher's name.
 */
public class TeacherWardActivity extends KidsActivity {
    private String schoolInfo;
    private String dbCon;
    private String studentId;

    @Override
    protected String getChildren() {
        return SessionUtils.getStudentsInfo(this);
    }

    @Override
    protected String getCallFrom() {
        return "TeacherWard";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SessionUtils.getUserType(this) != 3) return;
        // The teacher's own session, which opening a ward's home replaces.
        schoolInfo = SessionUtils.getSchoolInfo(this);
        dbCon = SessionUtils.getDbCon(this);
        studentId = SessionUtils.getStudentId(this);
        ListView list = findViewById(R.id.listKids);
        ((ArrayAdapter<String>) list.getAdapter()).insert(SessionUtils.getUserName(this), 0);
        AdapterView.OnItemClickListener wards = list.getOnItemClickListener();
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position > 0) {
                wards.onItemClick(parent, view, position - 1, id - 1);
                return;
            }
            SessionUtils.setSchoolInfo(this, schoolInfo);
            SessionUtils.setDbCon(this, dbCon);
            SessionUtils.setStudentId(this, studentId);
            startActivity(new Intent(this, DashboardActivityUna.class)
                    .putExtra("MountCarmelBalachaur.intent.extra.USER_TYPE", "teacher")
                    .putExtra("MountCarmelBalachaur.intent.extra.CAN_APPROVE_WORK", SessionUtils.canApproveWork(this)));
        });
    }
}
