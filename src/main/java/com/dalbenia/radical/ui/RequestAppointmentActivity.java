/*
 * Lets the user request an appointment by choosing a date, a morning or afternoon slot and a
 * reason. The chosen date lives in one Calendar field shared by the picker and the date label. The
 * label's formatted text, not a timestamp, is what gets sent as RequestDate. Submit needs a
 * non-empty reason and a network connection; it then sends the session's ids with the form values.
 * On a "Success" status it returns RESULT_OK so the caller can tell a request went through.
 */
package com.dalbenia.radical.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import java.util.Calendar;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class RequestAppointmentActivity extends AppBaseActivity{

    @BindView(R.id.txtRequestDate)
    TextView mTxtRequestDate;

    @BindView(R.id.edtReason)
    EditText mEdtReason;

    @BindView(R.id.radioButtonMorning)
    RadioButton mRadioButtonMorning;

    @BindView(R.id.radioButtonAfterNoon)
    RadioButton mRadioButtonAfterNoon;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    private LoadingDialog progressDialog;

    /**
     * Starts at the current moment and keeps the last picked date, so the picker reopens on that
     * date.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * One handler serves three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.txtRequestDate, R.id.btnSubmit, R.id.btnCancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.txtRequestDate:
                showDatePicker();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                // Submit does nothing while the reason is empty; because the text is not trimmed,
                // spaces alone count as a reason.
                if (hasReason()) {
                    submitRequest();
                }
                break;
        }
    }

    private boolean hasReason() {
        return !TextUtils.isEmpty(mEdtReason.getText().toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_request_appointment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setToolbar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Request Appointment");
        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Shows today's date on open, so a user who never opens the picker submits today's date.
        mTxtRequestDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));
    }


    private void showDatePicker() {
        // Removing any earlier dialog with the same tag keeps a single picker instance. Adding to
        // the back stack lets Back undo the transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DatePickerDialog newFragment = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int y, int m, int d) {

                        // Both the picker and Calendar number months from zero, so the month value
                        // is stored unchanged.
                        calendar.set(Calendar.YEAR, y);
                        calendar.set(Calendar.MONTH, m);
                        calendar.set(Calendar.DATE, d);

                        // Refreshing the label matters because submitRequest reads the date from
                        // this text.
                        mTxtRequestDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // Blocks days before today; today itself can still be picked.
        newFragment.setMinDate(Calendar.getInstance());
        newFragment.show(ft, "date_dialog");
    }


    protected void submitRequest(){
        // The network is checked before the dialog is shown, so an offline tap leaves no dialog
        // open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try{
        JsonObject object = new JsonObject();
        object.addProperty("DbCon", SessionUtils.getDbCon(this));
        object.addProperty("ParentId", SessionUtils.getParentId(this));
        object.addProperty("Reason", mEdtReason.getText().toString());
        // Sends the text in "MMM dd, yyyy" form as set by onCreate or the picker.
        object.addProperty("RequestDate", mTxtRequestDate.getText().toString());
        object.addProperty("SchoolCode", SessionUtils.getSchoolCode(this));
        object.addProperty("SchoolId", SessionUtils.getSchoolId(this));
        // Sends "Afternoon" only when that button is checked; any other state, including neither
        // being checked, sends "Morning".
        object.addProperty("Slot", mRadioButtonAfterNoon.isChecked()?"Afternoon":"Morning");
        object.addProperty("StudentId", SessionUtils.getStudentId(this));


        ApiClient.getInstance(this).getApiService().requestAppointment(AppUtils.getToken(this), object)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                Toast.makeText(RequestAppointmentActivity.this, "Appointment requested successfully.", Toast.LENGTH_SHORT).show();
                                // RESULT_OK is set before finish so the launching screen receives
                                // it.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(RequestAppointmentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RequestAppointmentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every response path, so the dialog is closed whether the request
                        // succeeded or not.
                        if (progressDialog != null)
                            progressDialog.dismiss(RequestAppointmentActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(RequestAppointmentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss(RequestAppointmentActivity.this);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
