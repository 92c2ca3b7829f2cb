/*
 * Sets the title from the list name and, on first creation only, adds a StandardVideoFragment
 * whose one argument is the class id as a string.
 */
package com.dalbenia.radical.ui;

import android.os.Bundle;

import com.dalbenia.radical.Fragment.StandardVideoFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;

/**
 * Hosts StandardVideoFragment for a class: the one ClassListActivity passes as CLASS_ID, else the
 * signed-in parent's child's class from the session. extra_activity_from names the list.
 */
public class VideoSubjectActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_subject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("extra_activity_from");
        if (from != null) {
            // "Online Schedule" stays as it is, and any other name is prefixed, e.g. "Videos"
            // becomes "Study Videos"; with no extra the title is left unchanged.
            getSupportActionBar().setTitle(from.equals("Online Schedule") ? from : "Study " + from);
        }
        // Skipped on recreation, when the fragment manager restores the existing fragment; adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The intent's int id is turned into a string to match the session's form. The session
            // value is used only when the intent carries no CLASS_ID.
            args.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().hasExtra("MountCarmelBalachaur.intent.extra.CLASS_ID")
                    ? String.valueOf(getIntent().getIntExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", 0)) : SessionUtils.getClassId(this));
            StandardVideoFragment fragment = new StandardVideoFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
