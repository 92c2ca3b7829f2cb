/*
 * Approves or rejects one appointment. The user types remarks, optionally picks a time when
 * approving, and taps the action button, which posts a JSON body to the approve or reject
 * endpoint. The four-argument constructor supplies the context, appointment, action type and
 * result listener. onCreate closes the dialog when no listener is set, as after the no-argument
 * constructor the framework uses when recreating fragments. onCreateView binds the views, creates
 * the loading dialog and shapes the screen for the action. OnClick sends taps either to the time
 * picker or to submitAppointmentAction, whose callback reports success to the listener and closes
 * the dialog.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.network.NetworkUtils;

import com.google.gson.JsonObject;
import com.dalbenia.core.model.Appointment;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class AppointmentApproveRejectDialog extends androidx.fragment.app.DialogFragment {
    @BindView(R.id.txtRemarks)
    EditText mEdtRemarks;

    @BindView(R.id.txtAppointmentTime)
    TextView mTxtAppointmentTime;

    @BindView(R.id.txtApproveReject)
    TextView txtApproveReject;

    @BindView(R.id.layoutAppointmentTime)
    LinearLayout layoutAppointmentTime;

    private LoadingDialog progressDialog;

    /**
     * 1 selects approve; any other value, including the default 0, selects reject, both in
     * onCreateView and in submitAppointmentAction.
     */
    private int actionType = 0;

    private Context context;
    /**
     * Holds the moment this object was created until the picker overwrites its hour, minute and
     * second. Its current value is also the picker's starting and minimum time.
     */
    private Calendar appointmentCalendar = Calendar.getInstance();
    /**
     * 24-hour value sent as ApptTime on approve. onCreateView fills it in for approve, so a
     * request sent without picking a time carries the creation time, e.g. 14:05 while the label
     * shows 02:05 PM.
     */
    private String appointmentTime = "";

    private ApproveRejectResultListener resultListener;
    private Appointment appointment;

    public AppointmentApproveRejectDialog() {
    }

    /**
     * This is the only path that sets the listener and the appointment. The dialog stays open only
     * when built this way, and OnClick reads the appointment's id, so it must not be null.
     */
    public AppointmentApproveRejectDialog(Context context, Appointment appointment, int actionType, ApproveRejectResultListener approveRejectResultListener) {
        this.context = context;
        this.resultListener = approveRejectResultListener;
        this.actionType = actionType;
        this.appointment = appointment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no listener there is nowhere to report the result, so the dialog closes itself
        // before it is shown.
        if (resultListener == null) {
            dismiss();
        }
    }

    /**
     * Checks connectivity, builds the body from session values and the text in mEdtRemarks, picks
     * the endpoint by actionType and enqueues the call, so the result arrives later in the
     * callback.
     */
    private void submitAppointmentAction(int apptId, final int actionType, String remarks) {
        // Offline, only a toast appears and the progress dialog is never opened.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request is queued; every callback path below dismisses it while attached.
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ApptId", apptId);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("Remarks", mEdtRemarks.getText().toString());
        jsonObject.addProperty("SchoolCode", SessionUtils.getSchoolCode(getActivity()));
        jsonObject.addProperty("SchoolId", SessionUtils.getSchoolId(getActivity()));

        Call<JsonObject> callResponse;

        // Only approve adds ApptTime; the reject body carries just the five common properties.
        if (actionType == 1) {
            jsonObject.addProperty("ApptTime", appointmentTime);
            callResponse = ApiClient.getInstance(context).getApiService().approveAppointment(AppUtils.getToken(context), jsonObject);
        } else {
            callResponse = ApiClient.getInstance(context).getApiService().rejectAppointment(AppUtils.getToken(context), jsonObject);
        }

        callResponse.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The response can arrive after the fragment has left its activity. Returning
                // early keeps the toasts and dismiss calls below, which all take the activity,
                // from running without one.
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(getActivity());
                        }
                    } else {
                        // Status picks the branch: OK, Success, or anything else, whose Message is
                        // shown as a toast.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            // "OK" only hides the progress dialog and keeps this dialog open
                            if (progressDialog != null) {
                                progressDialog.dismiss(getActivity());
                            }
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (progressDialog != null) {
                                progressDialog.dismiss(getActivity());
                            }
                            resultListener.onApproveRejectResult(true);
                            requireDialog().dismiss();
                        } else {
                            Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                // The null-body, other-status and HTTP-error branches all fall through to here, so
                // each of them ends with the progress dialog hidden.
                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null)
                    return;
                // Network or parse failures leave the dialog open with its remarks, so the user
                // can tap again.
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }
            }
        });
    }

    /**
     * Opens a 12-hour picker (newInstance's last argument is false) on the activity's fragment
     * manager. It starts at, and forbids times before, appointmentCalendar. Because each pick
     * updates that calendar, choosing 15:30 means reopening the picker starts at 15:30 and rejects
     * 15:00.
     */
    private void showTimePicker() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Only the time fields change; the date stays the one from when the calendar was
                // created.
                appointmentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                appointmentCalendar.set(Calendar.MINUTE, minute);
                appointmentCalendar.set(Calendar.SECOND, second);

                // The label is 12-hour and the request value is 24-hour, so 15:30 is shown as
                // 03:30 PM and sent as 15:30.
                mTxtAppointmentTime.setText(DateUtils.formatDate("hh:mm a", appointmentCalendar.getTimeInMillis()));
                appointmentTime = DateUtils.formatDate("HH:mm", appointmentCalendar.getTimeInMillis());
            }
        }, appointmentCalendar.get(Calendar.HOUR_OF_DAY), appointmentCalendar.get(Calendar.MINUTE), false);
        timePickerDialog.setMinTime(appointmentCalendar.get(Calendar.HOUR_OF_DAY),
                appointmentCalendar.get(Calendar.MINUTE), appointmentCalendar.get(Calendar.SECOND));

        timePickerDialog.show(fragmentManager, "");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_appointment_approve_reject, container, false);
        ButterKnife.bind(this, view);

        // The window is stretched to full screen and its title removed.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        requireDialog().setTitle("");
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Created here, so submitAppointmentAction may only run after onCreateView. The bound
        // click handler is the only path that reaches it.
        progressDialog = new LoadingDialog(context, "Please wait...");

        // SHOW_IMPLICIT only asks for the keyboard on the remarks field; the system may decline.
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(mEdtRemarks, InputMethodManager.SHOW_IMPLICIT);

        // Approve shows the green button and the time row and seeds both time values. Reject hides
        // the time row, so no time is ever picked.
        if (actionType == 1) {
            txtApproveReject.setText("Approve");
            txtApproveReject.setBackgroundColor(AppUtils.getColor(context, R.color.green));
            layoutAppointmentTime.setVisibility(View.VISIBLE);
            mTxtAppointmentTime.setText(DateUtils.formatDate("hh:mm a", appointmentCalendar.getTimeInMillis()));
            appointmentTime = DateUtils.formatDate("HH:mm", appointmentCalendar.getTimeInMillis());
        } else {
            txtApproveReject.setText("Reject");
            txtApproveReject.setBackgroundColor(AppUtils.getColor(context, R.color.red_new));
            layoutAppointmentTime.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Both bound views share this handler and are told apart by view id.
     */
    @OnClick({R.id.txtAppointmentTime, R.id.txtApproveReject})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.txtAppointmentTime:
                showTimePicker();
                break;

            case R.id.txtApproveReject:
                // Empty remarks stop the request with a toast. Whitespace-only text passes,
                // because TextUtils.isEmpty checks only the length.
                if (!TextUtils.isEmpty(mEdtRemarks.getText().toString())) {
                    submitAppointmentAction(appointment.getId(), actionType, mEdtRemarks.getText().toString());
                } else {
                    Toast.makeText(context, "Please enter remarks.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Receives true when the server answers Success; the dialog never calls it with false.
     */
    public interface ApproveRejectResultListener {
        void onApproveRejectResult(boolean success);
    }
}
