/*
 * Drives the sign-in screen: on launch it either sends an already logged-in user on to a home
 * screen, opening a video or notification screen on top when the launch extras ask for one, or
 * shows the login form after checking the required permissions. A login posts the typed
 * credentials to a first endpoint. A "Success" reply stores the token, user type and school info
 * in SessionUtils, then branches on the user type. Type -1 leads to a second, device-based call,
 * and that call fills the rest of the session before ending in navigateToHome. The
 * permissionGranted and loginRequested flags link the button handler to the permission callback,
 * so a login tapped before the grant resumes once permission arrives. navigateToHome reads
 * whatever user type either call stored, and may itself call attemptLogin again from the stored
 * "user:password" credentials when the session has expired.
 */
package com.dalbenia;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.api.RetrofitClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.ui.DashboardActivityUna;
import com.dalbenia.radical.ui.DriverDashboardActivity;
import com.dalbenia.radical.ui.ForgotPasswordActivity;
import com.dalbenia.radical.ui.KidsActivity;
import com.dalbenia.radical.ui.NotificationActivity;
import com.dalbenia.radical.ui.SchoolActivity;
import com.dalbenia.radical.ui.SubmitQueryActivityNew;
import com.dalbenia.radical.ui.TeacherWardActivity;
import com.dalbenia.radical.ui.VideoActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DeviceInfo;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import core.network.NetworkUtils;

/**
 * Receives the permission results for the request code 3 sent by requestLoginPermission; results
 * with any other code are passed to the superclass.
 */
public class LoginActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.edtUserName)
    EditText mEdtUsername;

    @BindView(R.id.edtPassword)
    EditText mEdtPassword;

    @BindView(R.id.txtPrivacyPolicy)
    TextView mTxtPrivacyPolicy;

    @BindView(R.id.checkPrivacy)
    CheckBox mCheckPrivacy;

    @BindView(R.id.layoutSupport)
    RelativeLayout mLayoutSupport;
    /**
     * Created at the start of onCreate in both branches, so navigateToHome, the login callbacks
     * and onDestroy can all dismiss it without a null check failing.
     */
    private LoadingDialog progressDialog;
    /**
     * permissionGranted starts true on the form branch and becomes false only when a rationale is
     * shown or the request is denied. loginRequested records a tap on the login button so the
     * permission callback can carry that login on.
     */
    boolean permissionGranted, loginRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the logged-in check because navigateToHome may call attemptLogin, which
        // shows this dialog even though no layout has been set on that path.
        progressDialog = new LoadingDialog(this, "Please wait...");
        if (SessionUtils.isLoggedIn(this)) {
            // false keeps case 9 of navigateToHome from writing its default user type and user id;
            // only the device login path passes true.
            navigateToHome(false);
            // The extra must exist and be non-null before it is compared, so equalsIgnoreCase
            // below is never called on null.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.EXTRA_TYPE)
                    && getIntent().getExtras().getString(AppUtils.EXTRA_TYPE) != null) {
                Intent intent;
                // "Video" matches in any letter case and opens the player with the video id, the
                // item id and a school-video flag. Every other type value opens the notification
                // screen with all six extras copied across.
                if (getIntent().getExtras().getString(AppUtils.EXTRA_TYPE).equalsIgnoreCase("Video")) {
                    intent = new Intent(this, VideoActivity.class);
                    intent.putExtra("con_is_video_id", getIntent().getStringExtra(AppUtils.EXTRA_VIDEO_ID));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.ID", getIntent().getStringExtra(AppUtils.EXTRA_ID));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.IS_SCHOOL_VIDEO", true);
                } else {
                    intent = new Intent(this, NotificationActivity.class);
                    intent.putExtra(AppUtils.EXTRA_TYPE, getIntent().getStringExtra(AppUtils.EXTRA_TYPE));
                    intent.putExtra(AppUtils.EXTRA_ID, getIntent().getStringExtra(AppUtils.EXTRA_ID));
                    intent.putExtra(AppUtils.EXTRA_TITLE, getIntent().getStringExtra(AppUtils.EXTRA_TITLE));
                    intent.putExtra(AppUtils.EXTRA_MESSAGE, getIntent().getStringExtra(AppUtils.EXTRA_MESSAGE));
                    intent.putExtra(AppUtils.EXTRA_DATE, getIntent().getStringExtra(AppUtils.EXTRA_DATE));
                    intent.putExtra(AppUtils.EXTRA_VIDEO_ID, getIntent().getStringExtra(AppUtils.EXTRA_VIDEO_ID));
                }
                // Started after any home screen that navigateToHome launched, so when both start,
                // this screen sits on top of it.
                startActivity(intent);
            }
            // The logged-in branch always finishes, so the login form is never shown to a user who
            // already has a session.
            finish();
        } else {
            setContentView(R.layout.activity_login);
            // Binding must follow setContentView; the @BindView fields and @OnClick handler are
            // bound only on this branch.
            ButterKnife.bind(this);
            // Assumes the permissions are granted; only the rationale path below, or a denial in
            // the permission callback, sets this back to false.
            permissionGranted = true;
            // A null selection and null arguments delete every row at this URI, clearing locally
            // cached data before a new login.
            getContentResolver().delete(com.dalbenia.radical.db.DatabaseContract.CONTENT_URI, null, null);
            // The anchors render as links, but they only respond to taps because
            // LinkMovementMethod is set on the next line.
            mTxtPrivacyPolicy.setText(Html.fromHtml("Agree <a href=\"http://company.example/privacy-policy.html\">Privacy policy</a> and <a href=\"http://company.example/terms-of-service.html\">term and conditions.</a>  "));
            mTxtPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

            // When a required permission is missing, the code either shows a rationale with an OK
            // action that makes the request, or asks straight away. Only the rationale path clears
            // permissionGranted; a direct request leaves it true until the result arrives.
            if (!PermissionUtils.hasPermission(this, PermissionUtils.REQUIRED_PERMISSIONS)) {
                if (PermissionUtils.shouldShowRationale(this, PermissionUtils.REQUIRED_PERMISSIONS)) {
                    permissionGranted = false;
                    // An indefinite snackbar stays on screen until OK is tapped, so the request is
                    // made only after the user acknowledges the rationale.
                    Snackbar.make(mEdtPassword, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE)
                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Request the permission
                                    requestLoginPermission();
                                }
                            })
                            .show();
                } else {
                    requestLoginPermission();
                }
            }
        }
    }


    /**
     * Requests the permissions needed for login.
     */
    private void requestLoginPermission() {
        // Request code 3 must match the check in onRequestPermissionsResult, or the result is
        // handed to the superclass and ignored here.
        ActivityCompat.requestPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS, 3);
    }

    /**
     * Opens the screen for the stored user type, or logs in again with the stored
     * credentials when the session has expired.
     */
    private void navigateToHome(boolean setDefaults) {
        // On an expired session with stored credentials, the code marks the user logged out and
        // logs in again. Without stored credentials it clears the session and restarts this screen
        // as the only task.
        if (AppUtils.isSessionExpired(new Date(), LoginActivity.this)) {
            if (!TextUtils.isEmpty(SessionUtils.getLoginCredentials(LoginActivity.this))) {
                SessionUtils.setLoggedIn(LoginActivity.this, false);
                attemptLogin(SessionUtils.getLoginCredentials(LoginActivity.this).split(":", 2)[0], SessionUtils.getLoginCredentials(LoginActivity.this).split(":", 2)[1]);
            } else {
                SessionUtils.clearSession(this);
                Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK discards the existing back stack, so the fresh login
                // screen is the only activity left.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            int userType = 0;
            Intent intent = null;
            Bundle bundle = new Bundle();
            userType = SessionUtils.getActiveUserTypeId(LoginActivity.this);
            // The active user type wins; only -1 falls back to the plain user type. For example,
            // an active type of -1 with a user type of 3 takes case 3.
            userType = userType == -1 ? SessionUtils.getUserType(LoginActivity.this) : userType;

            // Each known type maps to one screen, and most types pass a USER_TYPE string in the
            // bundle. Any type outside 0 to 10 shows a toast and returns without starting
            // anything.
            switch (userType) {
                case 0:
                    intent = new Intent(LoginActivity.this, SchoolActivity.class);
                    break;
                case 1:
                    bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "admin");
                    // The approval flag comes from the session and is passed so the dashboard can
                    // show or hide approval actions for this type.
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.CAN_APPROVE_WORK", SessionUtils.canApproveWork(LoginActivity.this));
                    intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    break;
                case 2:
                    // Type 2 opens the ward screen when the session reports wards, otherwise the
                    // kids screen, with an empty bundle.
                    intent = SessionUtils.hasWards(LoginActivity.this) ? new Intent(LoginActivity.this, TeacherWardActivity.class) :
                            new Intent(LoginActivity.this, KidsActivity.class);
                    break;

                case 3:
                    // A non-empty students string that is not the empty JSON array "[]" starts the
                    // ward screen at once. intent stays null here, so the shared start below is
                    // skipped and no bundle is sent.
                    if (!TextUtils.isEmpty(SessionUtils.getStudentsInfo(LoginActivity.this)) && !SessionUtils.getStudentsInfo(LoginActivity.this).equalsIgnoreCase("[]")) {
                        startActivity(new Intent(LoginActivity.this, TeacherWardActivity.class));
                    } else {
                        bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "teacher");
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.CAN_APPROVE_WORK", SessionUtils.canApproveWork(LoginActivity.this));
                        intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    }
                    break;

                case 4:
                    intent = new Intent(LoginActivity.this, DriverDashboardActivity.class);
                    break;
                case 5:
                    bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "student");
                    intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    break;
                case 6:
                    bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "transportIncharge");
                    intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    break;
                case 7:
                    bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "events");
                    intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    break;
                case 8:
                    bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "Accounts");
                    intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    break;
                case 9:
                    // Only the device login path passes true; it then stores user type id 1 and
                    // user id "1" before the dashboard opens.
                    if (setDefaults) {
                        SessionUtils.setUserTypeId(LoginActivity.this, 1);
                        SessionUtils.setUserId(this, "1");
                    }
                    bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "Academic");
                    intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    break;
                case 10:
                    bundle.putString("MountCarmelBalachaur.intent.extra.USER_TYPE", "Administrative");
                    intent = new Intent(LoginActivity.this, DashboardActivityUna.class);
                    break;
                default:
                    // isShowing is checked because this method also runs from onCreate, where the
                    // dialog was never shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(LoginActivity.this, "You are not authenticate to login in app", Toast.LENGTH_SHORT).show();
                    return;
            }
            // intent is null only on the case 3 ward route, which has already started its screen.
            if (intent != null) {
                // The bundle carries the USER_TYPE and approval extras set above; for cases 0, 2
                // and 4 it is empty.
                startActivity(intent.putExtras(bundle));
            }
        }
    }


    /**
     * Called from the login button, the permission callback and navigateToHome's re-login. An
     * empty field or no network ends with a toast; only when both checks pass does the network
     * call start.
     */
    public void attemptLogin(String email, String password) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Please enter all required information.", Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            loginWithCredentials(email, password);
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void loginWithCredentials(final String email, final String password) {
        try {
            // Shown before the call is queued. Branches that stay on this screen dismiss it, and
            // the branches that finish rely on onDestroy to dismiss it.
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Username", email);
            jsonObject.addProperty("Password", password);
            // A fixed school group value is sent with every login request alongside the typed
            // username and password.
            jsonObject.addProperty("SchoolGroup", "MCB");
            // enqueue runs the request in the background, and Retrofit delivers the callbacks on
            // the main thread, so they can touch views and start activities.
            RetrofitClient.getInstance().getService().loginUser(jsonObject)
                    .enqueue(
                            new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call,
                                              Response<JsonObject> response) {

                                    if (response.isSuccessful()) {
                                        if (response.body() != null) {
                                            // Status is compared without regard to case. "OK" only
                                            // dismisses the dialog, "Success" goes on to store the
                                            // session, and any other value shows the server's
                                            // Message.
                                            if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss(LoginActivity.this);
                                                }
                                            } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                                // Saved in the "email:password" form that
                                                // navigateToHome splits when it logs in again after
                                                // expiry.
                                                SessionUtils.setLoginCredentials(LoginActivity.this, email + ":" + password);
                                                SessionUtils.setToken(LoginActivity.this, response.body().get("Token").getAsString());
                                                JsonObject infoJson = response.body().get("Info").getAsJsonObject();
                                                int userTypeId = infoJson.get("UserTypeId").getAsInt();
                                                SessionUtils.setUserTypeId(LoginActivity.this, userTypeId);
                                                // The user type and the active user type get the
                                                // same value; navigateToHome reads the active one
                                                // first.
                                                SessionUtils.setActiveUserTypeId(LoginActivity.this, userTypeId);
                                                // A JSON null SchoolInfo becomes an empty array, so
                                                // the session string and the database always receive
                                                // an array, stored as "[]" when empty.
                                                JsonArray jsonSchoolArray = infoJson.get("SchoolInfo").isJsonNull() ? new JsonArray() : infoJson.getAsJsonArray("SchoolInfo");
                                                SessionUtils.setSchoolInfo(LoginActivity.this, jsonSchoolArray.toString());
                                                new DatabaseHelper().saveSchoolInfo(jsonSchoolArray, LoginActivity.this);
                                                // Type 5 is refused here: the session values just
                                                // written are cleared, and the dialog is dismissed
                                                // before the toast.
                                                if (userTypeId == 5) {
                                                    SessionUtils.clearSession(LoginActivity.this);
                                                    progressDialog.dismiss(LoginActivity.this);
                                                    Toast.makeText(LoginActivity.this, "You are not authenticate to login in app.", Toast.LENGTH_SHORT).show();
                                                    return;

                                                } else if (userTypeId == 0) {
                                                    SessionUtils.setLoggedIn(LoginActivity.this, true);
                                                    SessionUtils.setUserId(LoginActivity.this, String.valueOf(infoJson.get("UserId").getAsInt()));
                                                    startActivity(new Intent(LoginActivity.this, SchoolActivity.class));
                                                    finish();
                                                    return;
                                                } else if (userTypeId == -1) {
                                                    if (AppUtils.IS_DEVICE_BLOCKED) {
                                                        if (progressDialog != null) {
                                                            progressDialog.dismiss(LoginActivity.this);
                                                        }
                                                        Toast.makeText(LoginActivity.this, "You are not authenticate to login in app.", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    } else {
                                                        loginWithDeviceInfo(email, password);
                                                        return;
                                                    }
                                                } else {
                                                    // Type 2 stores its user id, login user id and kids
                                                    // school info, plus the picture-edit permission from
                                                    // the first school only. It then opens the kids
                                                    // screen with an empty bundle and finishes.
                                                    if (userTypeId == 2) {
                                                        SessionUtils.setUserId(LoginActivity.this, String.valueOf(infoJson.get("UserId").getAsInt()));
                                                        if (!infoJson.get("SchoolInfo").isJsonNull()) {
                                                            JsonArray jsonArray = infoJson.get("SchoolInfo").getAsJsonArray();
                                                            // Checking the size guards get(0) when SchoolInfo is
                                                            // an empty array.
                                                            if (jsonArray.size() > 0) {
                                                                JsonObject schoolJson = jsonArray.get(0).getAsJsonObject();
                                                                SessionUtils.setCanStudentEditPic(LoginActivity.this, schoolJson.get("CanStudentEditPic").getAsBoolean());
                                                            }
                                                        }
                                                        SessionUtils.setLoginUserId(LoginActivity.this, String.valueOf(infoJson.get("UserId").getAsInt()));
                                                        SessionUtils.setKidsSchoolInfo(LoginActivity.this, jsonSchoolArray.toString());
                                                        Bundle bundle = new Bundle();
                                                        SessionUtils.setLoggedIn(LoginActivity.this, true);
                                                        Intent intent = new Intent(LoginActivity.this, KidsActivity.class);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        // Every user type other than 5, 0, -1 and 2 is
                                                        // refused on this first call, and the partial
                                                        // session is cleared.
                                                        SessionUtils.clearSession(LoginActivity.this);
                                                        progressDialog.dismiss(LoginActivity.this);
                                                        Toast.makeText(LoginActivity.this, "You are not authenticate to login in app.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } else {
                                                // Any other Status value shows the server's Message
                                                // text to the user.
                                                Toast.makeText(LoginActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                                if (progressDialog != null) {
                                                    progressDialog.dismiss(LoginActivity.this);
                                                }
                                            }
                                        } else {
                                            // A successful HTTP status with no body is treated as
                                            // the server not responding.
                                            if (progressDialog != null) {
                                                progressDialog.dismiss(LoginActivity.this);
                                            }
                                            Toast.makeText(LoginActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // On a non-2xx status the toast shows the HTTP reason
                                        // phrase from response.message().
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    // Covers connection errors and a body that cannot be
                                    // converted.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(LoginActivity.this);
                                    }
                                    Toast.makeText(LoginActivity.this, getString(R.string.not_responding),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
        } catch (Exception exception) {
            // This catch sees only exceptions thrown while the request is built and queued;
            // exceptions inside the callbacks happen later and are not caught here.
            exception.printStackTrace();
        }
    }

    /**
     * Second login stage for type -1. It sends the device id, push token, app version, stored
     * school code, school id and DB connection, plus the token from the first stage. On "Success"
     * it fills the session, then calls navigateToHome(true) and finishes.
     */
    private void loginWithDeviceInfo(String email, String password) {
        JsonObject jsonObject = new JsonObject();
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(LoginActivity.this));
        jsonObject.addProperty("DeviceId", DeviceInfo.getInstance().getDeviceId());
        jsonObject.addProperty("DeviceType", "Android");
        jsonObject.addProperty("FCMToken", FirebaseInstanceId.getInstance().getToken());
        jsonObject.addProperty("Password", password);
        jsonObject.addProperty("SchoolCode", SessionUtils.getSchoolCode(LoginActivity.this));
        jsonObject.addProperty("SchoolId", SessionUtils.getSchoolId(LoginActivity.this));
        jsonObject.addProperty("Username", email);
        // This is the token saved from the first call's response; the reply below replaces it with
        // UserToken.
        jsonObject.addProperty("Token", SessionUtils.getToken(LoginActivity.this));
        // The integer versionCode of this installed package is sent as the app version.
        jsonObject.addProperty("Ver", info.versionCode);
        ApiClient.getInstance(LoginActivity.this).getApiService().loginWithDevice(jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(LoginActivity.this);
                                    }
                                } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    // Dismissed first because navigateToHome does not dismiss it
                                    // on its normal routes.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(LoginActivity.this);
                                    }
                                    SessionUtils.setToken(LoginActivity.this, response.body().get("UserToken").getAsString());
                                    JsonObject infoJson = response.body().get("userinfo").getAsJsonObject();
                                    // Type 5 is refused with a toast before any user fields are
                                    // stored, although the token has already been replaced.
                                    if (infoJson.get("UserTypeId").getAsInt() == 5) {
                                        Toast.makeText(LoginActivity.this, "You are not authenticate to login in app.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The whole user object is kept as a JSON string, and the
                                    // fields below are also stored one by one.
                                    SessionUtils.setUserInfo(LoginActivity.this, infoJson.toString());
                                    SessionUtils.setProfileId(LoginActivity.this, String.valueOf(infoJson.get("Id").getAsInt()));
                                    SessionUtils.setUserId(LoginActivity.this, String.valueOf(infoJson.get("UserId").getAsInt()));
                                    SessionUtils.setLoginUserId(LoginActivity.this, String.valueOf(infoJson.get("UserId").getAsInt()));
                                    SessionUtils.setUserTypeId(LoginActivity.this, infoJson.get("UserTypeId").getAsInt());
                                    SessionUtils.setActiveUserTypeId(LoginActivity.this, infoJson.get("UserTypeId").getAsInt());
                                    SessionUtils.setCoordinator(LoginActivity.this, infoJson.get("IsCord").getAsBoolean());
                                    // Marked logged in before navigating, so the next launch takes
                                    // the logged-in branch of onCreate.
                                    SessionUtils.setLoggedIn(LoginActivity.this, true);
                                    SessionUtils.setCanApprove(LoginActivity.this, infoJson.get("CanApprove").getAsBoolean());
                                    SessionUtils.setUserName(LoginActivity.this, infoJson.get("Name").getAsString());
                                    // Optional fields: a missing key leaves the earlier stored
                                    // value unchanged, while JSON null is stored as "".
                                    if (infoJson.has("Pic")) {
                                        SessionUtils.setProfilePic(LoginActivity.this, infoJson.get("Pic").isJsonNull() ? "" : infoJson.get("Pic").getAsString());
                                    }
                                    if (infoJson.has("VehicleId")) {
                                        SessionUtils.setVehicleId(LoginActivity.this, infoJson.get("VehicleId").isJsonNull() ? "" : infoJson.get("VehicleId").getAsString());
                                    }
                                    // A present TripInfo with a null TripId saves "-1"; a missing
                                    // or null TripInfo leaves the stored trip id unchanged.
                                    if (infoJson.has("TripInfo") && !infoJson.get("TripInfo").isJsonNull()) {
                                        int tripId = -1;
                                        if (!infoJson.get("TripInfo").getAsJsonObject().get("TripId").isJsonNull()) {
                                            tripId = infoJson.get("TripInfo").getAsJsonObject().get("TripId").getAsInt();
                                        }
                                        SessionUtils.saveTripId(LoginActivity.this, String.valueOf(tripId));
                                    }
                                    JsonArray jsonArray = new JsonArray();
                                    // Stored only when present. Case 3 of navigateToHome reads
                                    // this string to choose between the ward screen and the
                                    // dashboard.
                                    if (infoJson.has("StudentsInfo") && !infoJson.get("StudentsInfo").isJsonNull()) {
                                        jsonArray = infoJson.get("StudentsInfo").getAsJsonArray();
                                        SessionUtils.setStudentsInfo(LoginActivity.this, jsonArray.toString());
                                        SessionUtils.setHasStudentsInfo(LoginActivity.this, true);
                                    }
                                    // true lets case 9 write its defaults, and finish removes the
                                    // login screen from the back stack.
                                    navigateToHome(true);
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(LoginActivity.this);
                                    }
                                }
                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(LoginActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(LoginActivity.this);
                        }
                        Toast.makeText(LoginActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });


    }


    /**
     * Dismissing here covers the login branches that finish without dismissing, so the dialog does
     * not outlive its window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss(this);
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void openWhatsAppSupport() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            // setAction replaces the ACTION_MAIN given to the constructor, so the intent that is
            // sent uses ACTION_SEND.
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            sendIntent.putExtra("jid", "910000000000" + "@s.whatsapp.net"); //phone number without "+" prefix

            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, "There is no application to open this.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One handler serves five views, wired by ButterKnife; only three of the cases build an intent
     * for the shared start at the end.
     */
    @OnClick({R.id.btnLogin, R.id.btnClickHere, R.id.txtForgotPassword, R.id.btnForgotPassword, R.id.layoutSupport})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btnLogin:
                // Set before the permission check, so a grant that arrives later through
                // onRequestPermissionsResult still carries out this login.
                loginRequested = true;
                // The form is sent only when the permission flag is true and the privacy box is
                // ticked; otherwise the same rationale-or-request logic as onCreate runs.
                if (permissionGranted) {
                    if (mCheckPrivacy.isChecked()) {
                        attemptLogin(mEdtUsername.getText().toString(), mEdtPassword.getText().toString());
                    } else {
                        Toast.makeText(this, "Please accept term and conditions to continue.", Toast.LENGTH_SHORT).show();
                    }
                } else if (PermissionUtils.shouldShowRationale(this, PermissionUtils.REQUIRED_PERMISSIONS)) {
                    permissionGranted = false;
                    Snackbar.make(mEdtPassword, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE)
                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Request the permission
                                    requestLoginPermission();
                                }
                            })
                            .show();
                } else {
                    requestLoginPermission();
                }
                break;
            // Both views open the query screen, and the stored query type is reset to "" before it
            // opens.
            case R.id.btnClickHere:
            case R.id.txtForgotPassword:
                intent = new Intent(this, SubmitQueryActivityNew.class);
                SessionUtils.setQueryType(this, "");
                break;
            case R.id.btnForgotPassword:
                intent = new Intent(this, ForgotPasswordActivity.class);
                break;
            case R.id.layoutSupport:
                openWhatsAppSupport();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 3 is the request code sent by requestLoginPermission.
        if (requestCode == 3) {

            if (PermissionUtils.isGranted(grantResults)) {
                permissionGranted = true;
                Snackbar.make(mEdtPassword, "Permission granted.",
                        Snackbar.LENGTH_SHORT)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                                // After a grant the login resumes once the snackbar is shown, but
                                // only if the button was tapped earlier, and the privacy box is
                                // checked again first.
                                if (loginRequested) {
                                    if (mCheckPrivacy.isChecked()) {
                                        attemptLogin(mEdtUsername.getText().toString(), mEdtPassword.getText().toString());
                                    } else {
                                        Toast.makeText(LoginActivity.this, "Please accept term and conditions to continue.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                        .show();
            } else {
                // A denial keeps the flag false, so the next login tap shows the rationale or
                // requests the permissions again instead of logging in.
                permissionGranted = false;

                Snackbar.make(mEdtPassword, "Permission not granted. ", Snackbar.LENGTH_LONG)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                            }
                        })
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
