/*
 * Shows one of several screens inside a single activity, chosen by the string tag passed in the
 * launching intent's extras. onCreate matches that tag against a chain of branches. Each branch
 * looks for an existing fragment under the tag, or makes a new one, sets the action bar title,
 * gives the fragment its arguments and puts it into the contentFrame container with no transition.
 * Some branches commit and return on their own; the others fall through to one shared commit at
 * the end. Back presses go first to hosted BaseFragment instances, and the toolbar's home button
 * goes through the same back handling.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dalbenia.radical.Fragment.AdminContactFragment;
import com.dalbenia.radical.Fragment.AllTeacherTimeTableFragment;
import com.dalbenia.radical.Fragment.AttendanceReportFragment;
import com.dalbenia.radical.Fragment.CreateDiaryFragment;
import com.dalbenia.radical.Fragment.NewHomeworkFragment;
import com.dalbenia.radical.Fragment.NewNoticeFragment;
import com.dalbenia.radical.Fragment.NewNoticeFragmentCoordinator;
import com.dalbenia.radical.Fragment.NewWarningCardFragment;
import com.dalbenia.radical.Fragment.PreviousHomeworkFragment;
import com.dalbenia.radical.Fragment.PreviousNoticeFragment;
import com.dalbenia.radical.Fragment.PreviousWarningCardFragment;
import com.dalbenia.radical.Fragment.StudentLeaveSummaryFragment;
import com.dalbenia.radical.Fragment.TeacherLeaveSummaryFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;

import core.ui.base.AppBaseActivity;
import core.ui.base.BaseFragment;

/**
 * Extends the base activity, which supplies the layout through getLayoutId and provides the
 * toolbar helpers used in onCreate.
 */
public class FragmentHolderActivity extends AppBaseActivity {

    @Override
    protected int getLayoutId() {
        // The layout must contain the contentFrame container that every branch below puts its
        // fragment into.
        return R.layout.activity_fragment_holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, which presumably inflates the layout from
        // getLayoutId.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            // After this call getSupportActionBar returns the toolbar-backed bar. The title calls
            // in the branches below depend on it.
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Only the first two branches fill this bundle. Most later branches make a fresh Bundle or
        // pass the intent's whole extras bundle instead.
        Bundle args = new Bundle();
        // If there are no extras, no fragment is added and the container stays empty.
        if (getIntent().getExtras() != null) {
            // Every branch compares this value with equalsIgnoreCase, so a launch with extras must
            // include frag_tag. Otherwise the first comparison is made on a null string.
            String fragTag = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.frag_tag");
            // Only the PreviousNoticeFragment branch uses this value.
            String parentId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.PARENT_ID");
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fr;
            FragmentTransaction fragmentTransaction;
            if (fragTag.equalsIgnoreCase("AttendanceReport")) {
                // The lookup uses the tag string as it was sent. It finds an existing fragment
                // only when that string exactly matches the tag passed to replace, although the
                // branch itself was chosen ignoring case.
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new AttendanceReportFragment();
                }
                // The title gets a suffix when a name extra is present. For example, name "Riya"
                // gives "Attendance - Riya"; without a name the formatted plain title is used.
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.name")) {
                    getSupportActionBar().setTitle("Attendance - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance"));
                }
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, "AttendanceReport");
                // Bundle.getInt returns 0 when STUDENT_ID is absent, so the fragment then receives
                // id 0.
                args.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID"));
                // Copied as is; getString gives null when the extra is missing.
                args.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fr.setArguments(args);
            } else if (fragTag.equalsIgnoreCase(PreviousHomeworkFragment.TAG)) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new PreviousHomeworkFragment();
                }
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.name")) {
                    getSupportActionBar().setTitle("Homework - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Homework"));
                }
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, PreviousHomeworkFragment.TAG);
                args.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID"));
                args.putString("extra_activity_from", getIntent().getExtras().getString("extra_activity_from"));
                fr.setArguments(args);
            } else if (fragTag.equalsIgnoreCase("PreviousNoticeFragment")) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                // A fresh bundle, so this fragment gets only the parent id.
                args = new Bundle();
                if (fr == null) {
                    fr = new PreviousNoticeFragment();
                }
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.name")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, "PreviousNoticeFragment");
                // Passes on the PARENT_ID read from the extras earlier; it is null if that extra
                // is absent.
                args.putString("MountCarmelBalachaur.intent.extra.PARENT_ID", parentId);
                fr.setArguments(args);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(AllTeacherTimeTableFragment.TAG)) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                args = new Bundle();
                if (fr == null) {
                    fr = new AllTeacherTimeTableFragment();
                }
                // The title is fixed here and ignores any name or class extras.
                getSupportActionBar().setTitle(AppUtils.formatTitle("Timetable"));
                // CLASS_ID must arrive as a numeric String here. For example "12" becomes 12,
                // while a missing or non-numeric value makes parseInt throw NumberFormatException.
                args.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", Integer.parseInt(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_ID")));
                // USER_TYPE is always "parent" on this path, whatever the caller sends.
                args.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "parent");
                fr.setArguments(args);

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, AllTeacherTimeTableFragment.TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;

            } else if (fragTag.equalsIgnoreCase(NewNoticeFragment.TAG_NEW_NOTICE)) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                args = new Bundle();
                if (fr == null) {
                    fr = new NewNoticeFragment();
                }
                // The class name is used as the title suffix when present; otherwise the plural
                // "Notices" title is used.
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notices"));
                }
                // Unlike the timetable branch, CLASS_ID is read here as an int. getInt yields 0 if
                // the extra is absent or was stored under another type.
                args.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID"));
                args.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID"));
                // The DATE flag is always set to true for this fragment.
                args.putBoolean("MountCarmelBalachaur.intent.extra.DATE", true);

                // is_admin and TEACHER_ID are copied only when present, so the fragment can tell a
                // missing key from a false or empty one.
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.is_admin")) {
                    args.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                    args.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID"));
                }
                fr.setArguments(args);

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, NewNoticeFragment.TAG_NEW_NOTICE);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase("CreateDiaryFragment")) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new CreateDiaryFragment();
                }
                // CLASS_NAME is read without a presence check. Java string concatenation turns a
                // missing value into the text "null" in the title.
                getSupportActionBar().setTitle("Planner" + " - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                // Hands the intent's entire extras bundle to the fragment instead of a filtered
                // copy.
                fr.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, "CreateDiaryFragment");
            } else if (fragTag.equalsIgnoreCase("AdminNoteFragment")) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new AdminContactFragment();
                }
                // This branch and the two leave branches below set no arguments on their
                // fragments.
                getSupportActionBar().setTitle("Admin Note");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, "AdminNoteFragment");
            } else if (fragTag.equalsIgnoreCase("StudentLeaveFragment")) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new StudentLeaveSummaryFragment();
                }
                getSupportActionBar().setTitle("Student Leaves");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, "StudentLeaveFragment");
            } else if (fragTag.equalsIgnoreCase("TeacherLeaveFragment")) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new TeacherLeaveSummaryFragment();
                }
                getSupportActionBar().setTitle("Teacher Leaves");
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, "TeacherLeaveFragment");
            } else if (fragTag.equalsIgnoreCase(NewHomeworkFragment.newHomeworkTag)) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                args = new Bundle();
                if (fr == null) {
                    fr = new NewHomeworkFragment();
                }
                // With no CLASS_NAME, the title is not set here and the action bar keeps whatever
                // title it already had.
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Work - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                }
                // Only TEACHER_CLASS_ID and the DATE flag are passed; CLASS_ID is not forwarded on
                // this path.
                args.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID"));
                args.putBoolean("MountCarmelBalachaur.intent.extra.DATE", true);
                fr.setArguments(args);

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, NewHomeworkFragment.newHomeworkTag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(NewNoticeFragmentCoordinator.FRAGMENT_TAG)) {
                fr = fragmentManager.findFragmentByTag(fragTag);
                args = new Bundle();
                if (fr == null) {
                    fr = new NewNoticeFragmentCoordinator();
                }
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {
                    getSupportActionBar().setTitle("Notice - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                } else {
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Notice"));
                }
                args.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID"));
                args.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID"));
                args.putBoolean("MountCarmelBalachaur.intent.extra.DATE", true);
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.is_admin")) {
                    args.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.is_admin"));
                }
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                    args.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID"));
                }
                fr.setArguments(args);

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, NewNoticeFragmentCoordinator.FRAGMENT_TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(PreviousWarningCardFragment.TAG)) {
                // card_type "W", in any case, titles the screen as warnings and any other value as
                // appreciations. If card_type is absent, the title is left unchanged.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.card_type")) {
                    if (getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.card_type").equalsIgnoreCase("W")) {
                        getSupportActionBar().setTitle("Warning Cards");
                    } else
                        getSupportActionBar().setTitle("Appreciation Cards");
                }
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new PreviousWarningCardFragment();
                }
                fr.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, PreviousWarningCardFragment.TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(AttendanceReportFragment.TAG)) {
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.name")) {
                    // Here the name is the whole title, with no "Attendance - " prefix.
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
                } else {
                    getSupportActionBar().setTitle("Student Attendance");
                }
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new AttendanceReportFragment();
                }
                fr.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, AttendanceReportFragment.TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;
            } else if (fragTag.equalsIgnoreCase(NewWarningCardFragment.TAG)) {
                // The title is fixed, unlike the previous-cards branch, which reads card_type.
                getSupportActionBar().setTitle("Warning Cards");
                fr = fragmentManager.findFragmentByTag(fragTag);
                if (fr == null) {
                    fr = new NewWarningCardFragment();
                }
                fr.setArguments(getIntent().getExtras());
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentFrame, fr, NewWarningCardFragment.TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.commit();
                return;
            } else {
                return;
            }

            // Shared commit for the branches that fall through: AttendanceReport, homework
            // history, planner, admin note and the two leave summaries.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Stays false unless some hosted BaseFragment reports that it handled the press.
        boolean isConsumedByPager = false;
        FragmentManager fm = getSupportFragmentManager();
        // Let a hosted fragment handle the back press before the activity does
        for (Object f : fm.getFragments()) {
            if (f instanceof BaseFragment) {
                // Fragments are asked in the order getFragments returns them, and the first one
                // that returns true stops the loop. Fragments that are not BaseFragment are
                // skipped.
                isConsumedByPager = ((BaseFragment) f).onBackPressed();
                if (isConsumedByPager) {
                    break;
                }
            }
        }
        if (!isConsumedByPager) {
            // Falls back to the default back behaviour only when no hosted fragment handled the
            // press.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so hosted fragments can intercept it
                // just as they intercept the hardware back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
