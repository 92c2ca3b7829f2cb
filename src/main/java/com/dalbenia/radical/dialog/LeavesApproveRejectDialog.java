/*
 * Sends one leave's new status to the server through updateLeaveStatus, with the session's DbCon,
 * the leave id, the leave type, the status code and the typed remarks. onCreateView wires the
 * action button; a tap first requires non-empty remarks, then submit checks the network, shows the
 * progress dialog and enqueues the call. The answer is handled on the callback.
 */
package com.dalbenia.radical.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonObject;

import core.network.NetworkUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Collects remarks and approves or rejects one student or teacher leave ("Approve" sets status 1,
 * "Reject" status 2). A "Success" answer is reported through OnApproveRejectListener and closes
 * the dialog; any other status shows the server's Message and keeps it open.
 */
@SuppressLint("ValidFragment")
public class LeavesApproveRejectDialog extends androidx.fragment.app.DialogFragment {
    private final Context context;
    private final LeaveModel leave;
    private final String leaveType;
    private final String action;
    private final OnApproveRejectListener listener;
    private EditText mEdtRemarks;
    private LoadingDialog progressDialog;

    /**
     * The framework uses this constructor when it recreates the fragment; every field is then
     * null, and onCreate dismisses the dialog.
     */
    public LeavesApproveRejectDialog() {
        this(null, null, null, null, null);
    }

    public LeavesApproveRejectDialog(Context context, LeaveModel leave, String leaveType, String action, OnApproveRejectListener listener) {
        this.context = context;
        this.leave = leave;
        this.leaveType = leaveType;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no listener there is nobody to report the result to, so the dialog closes at once.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_leave_approve_reject, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog = new LoadingDialog(context, "Please wait...");
        mEdtRemarks = view.findViewById(R.id.edtRemarks);
        TextView txtApproveReject = view.findViewById(R.id.txtApproveReject);
        txtApproveReject.setText(action);
        txtApproveReject.setOnClickListener(v -> {
            // Only empty text is refused; remarks of spaces alone pass this check.
            if (TextUtils.isEmpty(mEdtRemarks.getText().toString())) {
                Toast.makeText(context, "Please enter remarks.", Toast.LENGTH_SHORT).show();
            } else {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(context));
        body.addProperty("LeaveId", leave.getId());
        body.addProperty("LeaveType", leaveType);
        // Only "Approve", in any letter case, sends 1; "Reject" or any other action text sends 2.
        body.addProperty("LeaveStatus", "Approve".equalsIgnoreCase(action) ? 1 : 2);
        body.addProperty("Remarks", mEdtRemarks.getText().toString());
        ApiClient.getInstance(context).getApiService().updateLeaveStatus(AppUtils.getToken(context), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // No activity means the fragment is no longer attached, so nothing is shown.
                if (getActivity() == null)
                    return;
                progressDialog.dismiss(context);
                // An HTTP error or an empty body shows the HTTP reason phrase from
                // response.message().
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    // The listener hears of the change before the dialog closes, so the caller can
                    // reload its list.
                    listener.onResult(true);
                    dismiss();
                } else {
                    Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed connection or unreadable reply lands here; the dialog stays open with
                // its remarks, so the user can tap again.
                progressDialog.dismiss(context);
                Toast.makeText(context, R.string.not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface OnApproveRejectListener {
        void onResult(boolean updated);
    }
}
