/*
 * Builds a read-only table of test results for one subject from a JSON array string passed in the
 * fragment arguments. onCreateView sets up the empty-state panel, copies the class, subject and
 * test-type arguments into fields, and then picks one of two table shapes. The summary shape shows
 * date, title, average, maximum, lowest and highest marks. The per-student shape shows marks
 * obtained, highest marks, rank and total. A bold header row goes in first, then one row per
 * qualifying test object, and an empty or missing array shows the no-record panel instead. Summary
 * rows are clickable and open AddTestActivity or TestDetailActivity with the stored fields as
 * extras, while user type 2 hides the highest-marks column and gets no navigation.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.AddTestActivity;
import com.dalbenia.radical.ui.TestDetailActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;

/**
 * Only testType starts as an empty string and the other four fields start null. All five are
 * overwritten from the arguments when arguments exist, so testType can still end up null, which is
 * why every Term check calls TextUtils.isEmpty first. The click listeners read these fields when a
 * row is tapped, not when it is built.
 */
public class TestSubjectDetailFragment extends BaseFragment {
    //vars
    private String subjectId, classId, className, subjectName, testType = "";
    //views
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    /**
     * Icon inside the no-record panel; onCreateView gives it a tinted copy of the performance
     * drawable as its background.
     */
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    /**
     * Message in the no-record panel, set once in onCreateView whichever table shape is used.
     */
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    /**
     * The whole table is built synchronously here, once per view creation. When there are no
     * arguments the method returns the inflated layout without touching the no-record panel or the
     * table.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.content_test_in_tabular_form, container, false);
        // The bound fields stay null until binding runs, so this must come before mImgHW and
        // mTxtEmpty are used below.
        bindViews(view);
        // getConstantState().newDrawable().mutate() yields a private copy, so the color filter set
        // next does not tint other users of the same drawable resource.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.performance).getConstantState().newDrawable().mutate();
        // MULTIPLY multiplies each icon pixel by the parsed color, so only the non-transparent
        // parts of the icon show the tint.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);
        mTxtEmpty.setText("Test details not found.");


        // Every key is read even if absent; a missing string extra comes back null.
        if (getArguments() != null) {
            String tests = getArguments().getString(AppUtils.EXTRA_RESULTS);
            String from = getArguments().getString("extra_activity_from");
            subjectId = getArguments().getString("MountCarmelBalachaur.intent.extra.SUBID");
            classId = getArguments().getString("MountCarmelBalachaur.intent.extra.CLASS_ID");
            className = getArguments().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
            subjectName = getArguments().getString("MountCarmelBalachaur.intent.extra.SUBJECT");
            testType = getArguments().getString("MountCarmelBalachaur.intent.extra.TYPE");
            // Rows are appended to this table in the order they are added, so the header must be
            // added before the loop.
            TableLayout stk = view.findViewById(R.id.tableLayout1);
            // A null or empty tests string goes straight to the final else and shows the no-record
            // panel.
            if (!TextUtils.isEmpty(tests)){
                mLayoutNoRecord.setVisibility(View.GONE);
                final JsonArray array = AppUtils.parseJsonArray(tests);
                // User type 1, or opening from "TestAdmin" or "TeacherPerformance" (the class
                // results that PerformanceTabActivity loads), selects the summary table, but
                // "ParentPerformance" always forces the per-student table. from is read
                // whenever tests is non-empty, so callers must pass extra_activity_from.
                if ((SessionUtils.getUserType(getActivity()) == 1 || from.equalsIgnoreCase("TestAdmin") || from.equalsIgnoreCase("TeacherPerformance"))
                        && !from.equalsIgnoreCase("ParentPerformance")) {
                    // A parsed but empty array also shows the no-record panel, with no header row.
                    if (array.size() > 0) {
                        View tbrow;
                        TableRow row;
                        TextView t1, t2, t3, t4, t5, t6;
                        // The header uses the same row layout as the data rows, so the six cells
                        // line up with the columns below.
                        tbrow = View.inflate(getActivity(), R.layout.table_row_admin, null);
                        row = tbrow.findViewById(R.id.row);
                        t1 = tbrow.findViewById(R.id.text1);
                        t2 = tbrow.findViewById(R.id.text2);
                        t3 = tbrow.findViewById(R.id.text3);
                        t4 = tbrow.findViewById(R.id.text4);
                        t5 = tbrow.findViewById(R.id.text5);
                        t6 = tbrow.findViewById(R.id.text6);
                        // Highest Marks is hidden for user type 2; the same rule is repeated for
                        // each data row, so the header and rows keep the same column count.
                        t6.setVisibility(SessionUtils.getUserType(getActivity()) == 2 ? View.GONE : View.VISIBLE);
                        t1.setText("Test Date");
                        t1.setTypeface(null, Typeface.BOLD);
                        // For Term tests the date column is hidden and the second column is
                        // relabelled Subject. Each data row repeats the hide, so the date cell is
                        // still filled but never shown.
                        if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term")) {
                            t1.setVisibility(View.GONE);
                            t2.setText("Subject");
                        } else
                            t2.setText("Test Name");
                        t2.setTypeface(null, Typeface.BOLD);
                        t5.setText("Lowest Marks");
                        t5.setTypeface(null, Typeface.BOLD);
                        t6.setText("Highest Marks");
                        t6.setTypeface(null, Typeface.BOLD);
                        t3.setText("Avg.Marks Obt.");
                        t3.setTypeface(null, Typeface.BOLD);
                        t4.setText("Maximum Marks");
                        t4.setTypeface(null, Typeface.BOLD);
                        stk.addView(row);
                        // Each element must be a JSON object, because Gson's getAsJsonObject
                        // throws on any other element type.
                        for (int i = 0; i < array.size(); i++) {
                            tbrow = View.inflate(getActivity(), R.layout.table_row_admin, null);
                            final JsonObject test = array.get(i).getAsJsonObject();
                            // Whether the IsPublic key exists, not its value, picks this branch;
                            // the value itself only decides the red dot further down.
                            if (test.has("IsPublic")){
                                row = tbrow.findViewById(R.id.row);
                                t1 = tbrow.findViewById(R.id.text1);
                                if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term"))
                                    t1.setVisibility(View.GONE);
                                t2 = tbrow.findViewById(R.id.text2);
                                t3 = tbrow.findViewById(R.id.text3);
                                t4 = tbrow.findViewById(R.id.text4);
                                t5 = tbrow.findViewById(R.id.text5);
                                t6 = tbrow.findViewById(R.id.text6);
                                t6.setVisibility(SessionUtils.getUserType(getActivity()) == 2 ? View.GONE : View.VISIBLE);
                                // A false IsFinalize paints all six cells yellow and true gives
                                // each cell the bordered drawable. With no IsFinalize key neither
                                // is applied and the cells keep the layout's background.
                                if (test.has("IsFinalize")) {
                                    if (!test.get("IsFinalize").getAsBoolean()) {
                                        t1.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t2.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t5.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t4.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t3.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t6.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                    } else {
                                        t1.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t2.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t5.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t4.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t3.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t6.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                    }
                                }
                                // The raw DateOfTest has its spaces removed, is parsed as
                                // MM/dd/yyyy and is reformatted as MMM dd, yyyy. The result is
                                // final because the click listener passes it to TestDetailActivity
                                // as TestDate.
                                final String date = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", test.get("DateOfTest").getAsString().replaceAll(" +", "")).getTime());
                                t1.setText(date);
                                // The listener captures this row's test object and the formatted
                                // date, so each row opens its own test.
                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For user type 2 a tap does nothing.
                                        if (SessionUtils.getUserType(getActivity()) != 2) {
                                            Intent intent;
                                            // An unfinalized test opens AddTestActivity with the
                                            // class, subject and test id. A finalized test, or one
                                            // with no IsFinalize key, opens TestDetailActivity
                                            // with the date, title, total and average marks as
                                            // well.
                                            if (test.has("IsFinalize") && !test.get("IsFinalize").getAsBoolean()) {
                                                intent = new Intent(getActivity(), AddTestActivity.class);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBID", subjectId);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", subjectName);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.TEST_ID", test.get("TestID").getAsString());
                                            } else {
                                                intent = new Intent(getActivity(), TestDetailActivity.class);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.TEST_ID", test.get("TestID").getAsString());
                                                intent.putExtra("TestDate", date);
                                                intent.putExtra(AppUtils.EXTRA_TEST_TITLE, test.get("TestTitle").getAsString());
                                                intent.putExtra("MaxMarks", test.get("TotalMarks").getAsString());
                                                // A JSON null average is sent as "0", matching what
                                                // the row shows in its average cell.
                                                intent.putExtra("AvgMarks", test.get("AvgMarksObtained").isJsonNull() ? "0" : test.get("AvgMarksObtained").getAsString());
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBID", subjectId);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", subjectName);
                                                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                                            }
                                            // Both target activities are started with request code
                                            // 101; onActivityResult below only forwards to the
                                            // superclass, so the table is not rebuilt from the
                                            // result.
                                            startActivityForResult(intent, 101);
                                        }
                                    }
                                });
                                t1.setTypeface(Typeface.DEFAULT_BOLD);
                                // tests that are not public get a red dot before the title
                                String content = (test.get("IsPublic").getAsBoolean() ? "<u>" : "<font color='#FF0000'>\u25cf</font> <u>")
                                        + test.get("TestTitle").getAsString() + "</u>.";

                                t2.setGravity(Gravity.CENTER_HORIZONTAL);
                                // Html.fromHtml turns the underline and font tags into styled
                                // text, so the title appears underlined and a non-public test
                                // shows the red dot before it.
                                t2.setText(Html.fromHtml(content));
                                // HighestMarks and TotalMarks must exist as keys; only a JSON null
                                // value is tolerated here, and it is shown as a blank cell.
                                t6.setText(!test.get("HighestMarks").isJsonNull() ? test.get("HighestMarks").getAsString() : "");
                                t6.setGravity(Gravity.CENTER_HORIZONTAL);
                                // LowestMarks may be missing entirely or JSON null; both cases
                                // show a blank cell.
                                t5.setText(test.has("LowestMarks") ? (!test.get("LowestMarks").isJsonNull() ? test.get("LowestMarks").getAsString() : "") : "");
                                t5.setGravity(Gravity.CENTER_HORIZONTAL);
                                // A JSON null average shows "0" instead of a blank.
                                t3.setText(test.get("AvgMarksObtained").isJsonNull() ? "0" : test.get("AvgMarksObtained").getAsString());
                                t3.setGravity(Gravity.CENTER_HORIZONTAL);
                                t4.setText(!test.get("TotalMarks").isJsonNull() ? test.get("TotalMarks").getAsString() : "");
                                t4.setGravity(Gravity.CENTER_HORIZONTAL);
                                // In this branch every test is added, whatever its marks.
                                stk.addView(row);
                            } else {
                                // Tests without an IsPublic key get no red dot and open nothing
                                // when finalized; only unfinalized ones can be tapped through.
                                row = tbrow.findViewById(R.id.row);
                                t1 = tbrow.findViewById(R.id.text1);
                                if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term"))
                                    t1.setVisibility(View.GONE);
                                t2 = tbrow.findViewById(R.id.text2);
                                t3 = tbrow.findViewById(R.id.text3);
                                t4 = tbrow.findViewById(R.id.text4);
                                t5 = tbrow.findViewById(R.id.text5);
                                t6 = tbrow.findViewById(R.id.text6);
                                t6.setVisibility(SessionUtils.getUserType(getActivity()) == 2 ? View.GONE : View.VISIBLE);
                                // Same date conversion as the other branch, but the result is not
                                // kept because this listener never sends a date.
                                t1.setText(DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", test.get("DateOfTest").getAsString().replaceAll(" +", "")).getTime()));
                                if (test.has("IsFinalize")) {
                                    if (!test.get("IsFinalize").getAsBoolean()) {
                                        t1.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t2.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t5.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t4.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t3.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                        t6.setBackgroundColor(AppUtils.getColor(getActivity(), R.color.yellow));
                                    } else {
                                        t1.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t2.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t5.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t4.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t3.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                        t6.setBackground(AppUtils.getDrawable(getActivity(), R.drawable.table_row_border));
                                    }
                                }
                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only a test whose IsFinalize key exists and is false
                                        // opens AddTestActivity; finalized tests and tests without
                                        // the key ignore taps.
                                        if (SessionUtils.getUserType(getActivity()) != 2 && test.has("IsFinalize")
                                                && !test.get("IsFinalize").getAsBoolean()) {
                                            Intent intent = new Intent(getActivity(), AddTestActivity.class);
                                            intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                                            intent.putExtra("MountCarmelBalachaur.intent.extra.SUBID", subjectId);
                                            intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", subjectName);
                                            intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                                            intent.putExtra("MountCarmelBalachaur.intent.extra.TEST_ID", test.get("TestID").getAsString());
                                            startActivityForResult(intent, 101);
                                        }
                                    }
                                });
                                t1.setTypeface(Typeface.DEFAULT_BOLD);
                                // No red dot here, since these tests have no IsPublic value to
                                // check.
                                String content = "<u>" + test.get("TestTitle").getAsString() + "</u>.";

                                t2.setGravity(Gravity.CENTER_HORIZONTAL);
                                t2.setText(Html.fromHtml(content));
                                // The row is added only when HighestMarks is not JSON null;
                                // otherwise the test is left out of the table while the header
                                // stays.
                                if (!test.get("HighestMarks").isJsonNull()) {
                                    t6.setText(test.get("HighestMarks").getAsString());
                                    t6.setGravity(Gravity.CENTER_HORIZONTAL);
                                    // A missing or JSON null LowestMarks shows "0" here, while the
                                    // IsPublic branch shows it blank.
                                    t5.setText(test.has("LowestMarks") && !test.get("LowestMarks").isJsonNull() ? test.get("LowestMarks").getAsString() : "0");
                                    t5.setGravity(Gravity.CENTER_HORIZONTAL);
                                    // A missing or JSON null average shows "0", as in the IsPublic
                                    // branch.
                                    t3.setText(test.has("AvgMarksObtained") && !test.get("AvgMarksObtained").isJsonNull()
                                            ? test.get("AvgMarksObtained").getAsString() : "0");
                                    t3.setGravity(Gravity.CENTER_HORIZONTAL);
                                    // Here TotalMarks must be present and non-null, since it is
                                    // read without a null check.
                                    t4.setText(test.get("TotalMarks").getAsString());
                                    t4.setGravity(Gravity.CENTER_HORIZONTAL);
                                    stk.addView(row);
                                }
                            }

                        }
                    } else
                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                } else {
                    // Per-student shape, used for ParentPerformance and for any caller that
                    // matches none of the summary conditions.
                    if (array.size() > 0) {
                        View tbrow;
                        TableRow row;
                        TextView t1, t2, t3, t4, t5, t6;
                        // This row layout has a seventh cell, which is hidden in the header and in
                        // every data row.
                        tbrow = View.inflate(getActivity(), R.layout.table_row, null);
                        row = tbrow.findViewById(R.id.row);
                        t1 = tbrow.findViewById(R.id.text1);
                        t2 = tbrow.findViewById(R.id.text2);
                        t3 = tbrow.findViewById(R.id.text3);
                        t4 = tbrow.findViewById(R.id.text4);
                        t5 = tbrow.findViewById(R.id.text5);
                        t6 = tbrow.findViewById(R.id.text6);
                        TextView t7 = tbrow.findViewById(R.id.text7);
                        t7.setVisibility(View.GONE);
                        t1.setText("Test Date");
                        t1.setTypeface(null, Typeface.BOLD);
                        if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term")) {
                            t2.setText("Subject");
                            t1.setVisibility(View.GONE);
                        } else
                            t2.setText("Test Name");
                        t2.setTypeface(null, Typeface.BOLD);
                        t3.setText("Marks Obt.");
                        t3.setTypeface(null, Typeface.BOLD);
                        t4.setText("Highest Marks");
                        t4.setTypeface(null, Typeface.BOLD);
                        // Highest Marks sits in column four in this shape, and it is hidden for
                        // user type 2 just as column six is in the summary shape.
                        t4.setVisibility(SessionUtils.getUserType(getActivity()) == 2 ? View.GONE : View.VISIBLE);
                        t5.setText("Rank");
                        t5.setTypeface(null, Typeface.BOLD);
                        t6.setText("Total Marks");
                        t6.setTypeface(null, Typeface.BOLD);
                        stk.addView(row);
                        for (int i = 0; i < array.size(); i++) {
                            tbrow = View.inflate(getActivity(), R.layout.table_row, null);
                            final JsonObject test = array.get(i).getAsJsonObject();

                            row = tbrow.findViewById(R.id.row);
                            t1 = tbrow.findViewById(R.id.text1);
                            if (!TextUtils.isEmpty(testType) && testType.equalsIgnoreCase("Term"))
                                t1.setVisibility(View.GONE);
                            t2 = tbrow.findViewById(R.id.text2);
                            t3 = tbrow.findViewById(R.id.text3);
                            t4 = tbrow.findViewById(R.id.text4);
                            // Matches the header's rule, so header and data rows hide the same
                            // column.
                            if (SessionUtils.getUserType(getActivity()) == 2)
                                t4.setVisibility(View.GONE);
                            else
                                t4.setVisibility(View.VISIBLE);
                            t5 = tbrow.findViewById(R.id.text5);
                            t6 = tbrow.findViewById(R.id.text6);
                            t7 = tbrow.findViewById(R.id.text7);
                            t7.setVisibility(View.GONE);
                            // Unlike the summary branch, \\s+ strips every kind of whitespace
                            // before parsing, not only spaces.
                            final String date = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", test.get("DateOfTest").getAsString().replaceAll("\\s+", "")).getTime());
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            t1.setText(date);
                            t1.setTypeface(Typeface.DEFAULT_BOLD);

                            String content = "<u>" + test.get("TestTitle").getAsString() + "</u>.";

                            t2.setGravity(Gravity.CENTER_HORIZONTAL);
                            t2.setText(Html.fromHtml(content));
                            // As in the summary shape, a JSON null HighestMarks leaves the test
                            // out of the table. When it is kept, ObtainedMarks, TotalMarks and
                            // Rank must all be present and non-null.
                            if (!test.get("HighestMarks").isJsonNull()) {
                                t3.setText(test.get("ObtainedMarks").getAsString());
                                // Marks obtained are set to black explicitly, while the other
                                // cells keep the layout's text color.
                                t3.setTextColor(Color.BLACK);
                                t3.setGravity(Gravity.CENTER_HORIZONTAL);
                                t6.setText(test.get("TotalMarks").getAsString());
                                t6.setGravity(Gravity.CENTER_HORIZONTAL);
                                t4.setText(test.get("HighestMarks").getAsString());
                                t4.setGravity(Gravity.CENTER_HORIZONTAL);
                                t5.setText(test.get("Rank").getAsString());
                                t5.setGravity(Gravity.CENTER_HORIZONTAL);
                                stk.addView(row);
                            }
                        }
                    } else
                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                }
            } else
                mLayoutNoRecord.setVisibility(View.VISIBLE);
        }
        // The same view is returned on every path, including when the no-record panel is shown.
        return view;
    }

    /**
     * Results from the activities started with request code 101 arrive here and are only passed to
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
