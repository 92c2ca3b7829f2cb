package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.StudentLeavesAdapter;

import core.ui.base.AppBaseActivity;

/**
 * Shows the leave a leave list hands over under diary_item, read-only: a student's name and contact, or a
 * teacher's name and email. Opened to apply (no diary_item), it shows only its title.
 */
public class SubmitLeaveApplicationActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeaveModel leave = (LeaveModel) getIntent().getSerializableExtra("MountCarmelBalachaur.intent.extra.diary_item");
        if (leave == null) return;
        ((TextView) findViewById(R.id.txtDetails)).setText(getString(R.string.leave_details,
                leave.getStudentName() != null ? leave.getStudentName() : leave.getTeacherName(),
                leave.getFromDate(), leave.getToDate(), leave.getReason(), StudentLeavesAdapter.STATUS[leave.getLeaveStatus()],
                leave.getRemarks(), leave.getContact() != null ? leave.getContact() : leave.getEmail()));
    }
}
