/*
 * Fetches one test's per-student results and shows them as a table, and lets user types 1 and 3
 * delete the test. onCreateView binds the table, creates the shared loading dialog and reads the
 * test id and date from the arguments. If the device is online, it shows the dialog and calls
 * loadTestResults, which appends a bold header row and then one row per student. The delete menu
 * item asks for confirmation before calling deleteTest; on success, the activity finishes once a
 * snackbar is dismissed. context is held from onAttach to onDetach, and each network callback
 * returns early when it is null, so a late reply never touches a detached screen.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestDetailFragment extends BaseFragment {
    /**
     * Sent as TestId in both requests; stays null when the fragment has no arguments.
     */
    private String testId;
    /**
     * Comes from the arguments, not the server, so every result row shows the same date.
     */
    private String testDate;
    /**
     * Created in onCreateView and shared by loading and deleting, which both dismiss it in their
     * callbacks.
     */
    private LoadingDialog progressDialog;
    /**
     * Set in onAttach and nulled in onDetach; the callbacks test it to tell whether the fragment
     * is still attached.
     */
    private Context context;

    /**
     * Rows are only ever appended here; nothing in this class removes them.
     */
    @BindView(R.id.tableLayout1)
    TableLayout table;

    /**
     * The caller shows progressDialog before calling this. Both callbacks dismiss it, whatever the
     * outcome, while the screen is attached; once it is left, onDestroyView has dismissed it.
     */
    private void loadTestResults() {
        // The delete request sends the same two fields, with the session's DbCon and this test's
        // id.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("TestId", testId);
        ApiClient.getInstance(context).getApiService()
                .getTestResults(AppUtils.getToken(getActivity()),jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A null context means onDetach has run, so inflating views or showing a
                        // Toast is skipped; onDestroyView has already closed the dialog.
                        if (context == null)
                            return;
                        // A non-2xx status or an empty body falls to the last else, which shows
                        // the HTTP status message.
                        if (response.isSuccessful() && response.body() != null){
                            // Case-insensitive, so "success" and "SUCCESS" both pass; any other
                            // status shows the server's Message text instead.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")){
                                // Expects Results to be an object that holds the
                                // StudentsTestResults array.
                                JsonArray results = response.body().get("Results")
                                        .getAsJsonObject().getAsJsonArray("StudentsTestResults");
                                // An empty array adds nothing, not even the header, and the dialog
                                // is still dismissed below.
                                if (results.size() > 0){

                                    // Header cells text1, text2, text5 and text4 become the date,
                                    // name, rank and marks columns, each weighted within a sum of
                                    // 4.
                                    View tableRow = View.inflate(context, R.layout.table_row_admin, null);
                                    TableRow row = tableRow.findViewById(R.id.row);
                                    row.setWeightSum(4.0f);
                                    TextView text1 = tableRow.findViewById(R.id.text1);
                                    TextView text2 = tableRow.findViewById(R.id.text2);
                                    TextView text5 = tableRow.findViewById(R.id.text5);
                                    TextView text4 = tableRow.findViewById(R.id.text4);
                                    text1.setText("Test Date");
                                    text1.setTypeface(null, Typeface.BOLD);
                                    text2.setText("Student Name");
                                    text2.setTypeface(null, Typeface.BOLD);
                                    text5.setText("Student Rank");
                                    text5.setTypeface(null, Typeface.BOLD);
                                    text4.setText("Obt. Marks");
                                    text4.setTypeface(null, Typeface.BOLD);
                                    // Adds the TableRow found inside the inflated layout, not the
                                    // inflated root view.
                                    table.addView(row);
                                    // Rows follow the server's order; for example, 3 results add
                                    // the header plus 3 rows, 4 rows in all.
                                    for (int i = 0; i < results.size(); i++){
                                        View testResultRow = View.inflate(context, R.layout.table_row_admin, null);
                                        // This jsonObject is the student entry and hides the outer
                                        // request body inside the loop.
                                        JsonObject jsonObject = results.get(i).getAsJsonObject();
                                        TableRow row1 = testResultRow.findViewById(R.id.row);
                                        row1.setWeightSum(4.0f);
                                        TextView text11 = testResultRow.findViewById(R.id.text1);
                                        TextView text21 = testResultRow.findViewById(R.id.text2);
                                        TextView text51 = testResultRow.findViewById(R.id.text5);
                                        TextView text41 = testResultRow.findViewById(R.id.text4);
                                        text11.setText(testDate);
                                        text11.setTypeface(Typeface.DEFAULT_BOLD);
                                        text21.setText(jsonObject.get("Name").getAsString());
                                        text21.setGravity(Gravity.CENTER_HORIZONTAL);
                                        text51.setText(jsonObject.get("StudentRank").getAsString());
                                        text51.setGravity(Gravity.CENTER_HORIZONTAL);
                                        // Only MarksObtained is checked for JSON null, which shows
                                        // "-"; a value such as 42 is shown as "42".
                                        text41.setText(!jsonObject.get("MarksObtained").isJsonNull() ?
                                                jsonObject.get("MarksObtained").getAsString() : "-");
                                        text41.setTextColor(Color.BLACK);
                                        text41.setGravity(Gravity.CENTER_HORIZONTAL);
                                        table.addView(row1);

                                    }
                                }

                            }else {
                                Toast.makeText(context, response.body().get("Message")
                                        .getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every branch above, so the dialog closes on success, on a
                        // server error status and on an HTTP error.
                        if (progressDialog != null)
                            progressDialog.dismiss(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null)
                            return;
                        // Network or parsing failures end here and show a generic not-responding
                        // message.
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss(context);
                    }
                });
    }

    /**
     * The network is checked before the dialog is shown, so going offline never leaves it open.
     * Every callback branch dismisses it while the screen is attached.
     */
    private void deleteTest() {
        // Offline, only a Toast is shown, no request is made and the dialog never opens.
        if (!NetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // Only exceptions thrown while building or enqueuing the call are caught; the callbacks
        // run later, outside this block.
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
            jsonObject.addProperty("TestId", testId);
            ApiClient.getInstance(getActivity()).getApiService()
                    .deleteTest(AppUtils.getToken(getActivity()),jsonObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Same detach guard as in loadTestResults.
                            if (context == null)
                                return;
                            if (response.isSuccessful()){
                                if (response.body() != null){
                                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")){
                                        // The Snackbar is anchored to the table, and the screen
                                        // closes only after it is dismissed, so the message stays
                                        // visible first.
                                        Snackbar.make(table, "Test deleted successfully.",
                                                Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback(){
                                            @Override
                                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                                super.onDismissed(transientBottomBar, event);
                                                // The activity may already be gone by the time the
                                                // Snackbar is dismissed.
                                                if (getActivity() == null)
                                                    return;
                                                // Reports success to the activity that started this
                                                // one for a result.
                                                getActivity().setResult(Activity.RESULT_OK);
                                                getActivity().finish();
                                            }
                                        }).show();
                                        // The dialog is closed as soon as the Snackbar shows; it
                                        // does not wait for the activity to finish.
                                        if (progressDialog != null)
                                            progressDialog.dismiss(getActivity());
                                    }else{
                                        // Each failure branch closes the dialog before its Toast.
                                        if (progressDialog != null)
                                            progressDialog.dismiss(getActivity());
                                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    if (progressDialog != null)
                                        progressDialog.dismiss(getActivity());
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();

                                }
                            }else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(getActivity());
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (context == null)
                                return;
                            if (progressDialog != null)
                                progressDialog.dismiss(getActivity());
                            Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building views, Toasts and the dialog inside the asynchronous callbacks.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called and the delete item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only user types 1 and 3 get the delete item; its id, 4, is matched in
        // onOptionsItemSelected.
        if (SessionUtils.getUserType(getActivity()) == 1 ||
                SessionUtils.getUserType(getActivity()) == 3)
            menu.add(Menu.NONE, 4, 4, R.string.app_name).setIcon(R.drawable.ic_delete_button)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_test_in_tabular_form, container, false);
        // Binding has to come first, because table must be set before any response adds rows to
        // it.
        ButterKnife.bind(this, view);
        progressDialog = new LoadingDialog(context, "please wait...");
        if (getArguments() != null){
            // These keys must match the ones the caller puts in the arguments, or testId and
            // testDate stay null.
            testId = getArguments().getString("MountCarmelBalachaur.intent.extra.TEST_ID");
            testDate = getArguments().getString("TestDate");
        }
        // Offline, the table stays empty with no retry until the view is created again.
        if (NetworkUtils.isNetworkAvailable(context)){
            progressDialog.show();
            loadTestResults();
        }else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes any dialog still open when the view goes away; the callbacks only close it while
        // the fragment is attached.
        if (progressDialog != null)
            progressDialog.dismiss(context);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the context is the signal the callbacks check so they skip work after detach.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // 4 is the item id set in onCreateOptionsMenu.
            case 4:
                new AlertDialog.Builder(getActivity())
                        .setTitle("Confirm")
                        .setMessage("Are you sure you want to unfinalize this test ?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request is sent only after the user taps Yes; No just
                                // closes the dialog.
                                deleteTest();
                            }
                        })
                        .create()
                        .show();
                return true;
            case android.R.id.home:
                navigateUp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
