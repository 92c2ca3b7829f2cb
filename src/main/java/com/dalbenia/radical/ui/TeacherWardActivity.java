package com.dalbenia.radical.ui;

import com.dalbenia.radical.utils.SessionUtils;

/** The home of a staff member whose own children study at the school: their wards, listed as KidsActivity lists a parent's. */
public class TeacherWardActivity extends KidsActivity {

    @Override
    protected String getChildren() {
        return SessionUtils.getStudentsInfo(this);
    }

    @Override
    protected String getCallFrom() {
        return "TeacherWard";
    }
}
