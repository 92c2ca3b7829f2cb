package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dalbenia.data.model.Student;
import com.dalbenia.radical.R;

import core.ui.base.AppBaseActivity;

/**
 * A student's profile. Opened with the Student under diary_item (student search, a class's students) it shows
 * that student; opened with only STUDENT_ID, only its title.
 */
public class ProfileActivityNew extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Student student = getIntent().getParcelableExtra("MountCarmelBalachaur.intent.extra.diary_item");
        if (student == null) return;
        ((TextView) findViewById(R.id.txtName)).setText(student.getName());
        ((TextView) findViewById(R.id.txtClass)).setText("Class: " + student.getClassName() + "-" + student.getSectionName());
        ((TextView) findViewById(R.id.txtRollNo)).setText("Roll No.: " + student.getRollNo());
        ((TextView) findViewById(R.id.txtAdmissionCode)).setText("Admission Code: " + student.getAdmissionCode());
        ((TextView) findViewById(R.id.txtPhone)).setText("Phone: " + student.getPhoneNumber());
    }
}
