package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.ClassContact;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.ClassContactAdapter;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;

import java.util.ArrayList;

/**
 * Opened from a class's contact card with the class name ("name") and its students' contacts
 * (STUDENT_CONTACT_LIST): one row a student (name and class, phone and other phone); a tap dials the phone.
 * A teacher's card hands no list: the screen is titled by the name and lists no rows.
 */
public class StudentContactNumberActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.headerbar).setVisibility(View.VISIBLE);
        getActionBarCompat().setTitle(getIntent().getStringExtra("MountCarmelBalachaur.intent.extra.name"));
        ClassContactAdapter adapter = new ClassContactAdapter((view, contact) -> AppUtils.dialNumber(this, contact.getPhone())) {
            @Override
            protected String name(ClassContact contact) {
                return contact.getName() + " (" + contact.getClassName() + ")";
            }

            @Override
            protected String number(ClassContact contact) {
                return TextUtils.isEmpty(contact.getAltPhone()) ? contact.getPhone() : contact.getPhone() + ", " + contact.getAltPhone();
            }
        };
        ArrayList<ClassContact> students = getIntent().getParcelableArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_CONTACT_LIST");
        if (students != null) adapter.addAll(students);
        RecyclerView list = findViewById(R.id.recyclerPreviousWork);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
