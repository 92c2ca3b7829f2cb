/*
 * Home screen that shows a grid of modules chosen by the user's role and opens other screens when
 * one is tapped. onCreate binds the views, starts a banner pager that a Timer moves on every few
 * seconds, creates the section adapters and reads the role and the calling screen from the intent
 * extras. onResume rebuilds the sections for the role in userType, using badge counts from a local
 * count table and flags from a local school table, then calls the server when the last sync is old
 * enough. That reply stores session values, may force logout, update or exit, and rebuilds the
 * sections again. onModuleClicked turns an item title plus the role into an Intent, while the
 * menu, QR scan, permission and logout flows return through the activity callbacks.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dalbenia.LoginActivity;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.network.model.DashboardItem;
import com.dalbenia.data.model.DiaryItem;
import com.dalbenia.radical.Fragment.AllTeacherTimeTableFragment;
import com.dalbenia.radical.Fragment.PreviousWarningCardFragment;
import com.dalbenia.radical.Fragment.AttendanceReportFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BannerAdapter;
import com.dalbenia.radical.adapter.DashboardAdapter;
import com.dalbenia.radical.adapter.DashboardSectionAdapter;
import com.dalbenia.radical.adapter.DashboardSubAdapter;
import com.dalbenia.radical.db.CountTable;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.db.SchoolTable;
import com.dalbenia.radical.ui.widget.CircleImageView;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.DeviceInfo;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds its state in fields shared across callbacks: userType picks which loader builds the
 * sections, menuItems is a scratch list that each loader fills and hands to an adapter, and the
 * banner fields are updated by both the timer and the pager listener.
 */
public class DashboardActivityUna extends AppBaseActivity {
    static {
        // Runs once when the class loads, before any instance exists, so every vector drawable set
        // from resources on these screens can go through AppCompat's vector support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    
    /**
     * Filled in onCreate with five URLs of the form base URL + "ScrollerImages/" + school code +
     * "/" + i + ".jpg" for i from 1 to 5, for example ".../ScrollerImages/ABC/3.jpg". It is handed
     * to BannerAdapter, and its size becomes bannerCount and bounds the positions that
     * onPageSelected copies back.
     */
    ArrayList<String> bannerImages = new ArrayList<>();
    /**
     * Role string from the USER_TYPE intent extra, compared case-insensitively with names such as
     * "parent", "teacher", "admin" and "Administrative". It chooses the dashboard loader in
     * onResume and in the dashboard reply, and the branch taken in onModuleClicked.
     * onActivityResult sets it to "admin" after a session is picked.
     */
    String userType;
    /**
     * Created once in onCreate and dismissed by every network callback and by onDestroy. It is
     * shown only before a logout request, so most dismiss calls close a dialog that was never
     * opened.
     */
    private LoadingDialog progressDialog;
    /**
     * Text from the EXTRA_TEXT intent extra. It is passed unchanged to ContactUsActivity whenever
     * a "Contact Us" item is opened.
     */
    private String extraText;
    /**
     * Adapter for the two-column mRecyclerView. It is used only by the accounts, events and
     * transport loaders, and fetchTripIds refreshes it after saving a trip id.
     */
    private DashboardAdapter dashboardAdapter;
    private DashboardSubAdapter dashboardSubAdapter;
    /**
     * Shared by the Administrative and Academic loaders for the main-module grid, so whichever
     * loader ran last decides what it holds.
     */
    private DashboardSectionAdapter adminModuleAdapter;
    private DashboardSectionAdapter mainModuleAdapter;
    private DashboardSectionAdapter analysisAdapter;
    private DashboardSectionAdapter generalsAdapter;
    private DashboardSectionAdapter dailyAnalysisAdapter;
    private DashboardSectionAdapter cardsAdapter;
    /**
     * Created in onCreate with this activity as host. The "Web Portal" item starts a scan through
     * it, and onActivityResult reads the result.
     */
    private IntentIntegrator qrScanner;

    /**
     * Index of the next banner page the timer will show. The timer runnable increments it and
     * wraps it at bannerCount, and onPageSelected overwrites it after a swipe.
     */
    private int currentBannerIndex = 0;
    /**
     * Set once from bannerImages.size() after the adapter is attached, so it is 5 with the loop in
     * onCreate. The runnable resets currentBannerIndex to 0 when the index reaches this value.
     */
    private int bannerCount = 0;
    /**
     * Kept in a field only so onDestroy can cancel it. The Timer runs on its own thread and would
     * keep posting banner updates after the activity is gone.
     */
    private Timer bannerTimer;
    
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.bottomLinkBar)
    RelativeLayout bottomLinkbar;

    @BindView(R.id.am_main_rcv)
    RecyclerView mRecyclerMainModule;
    @BindView(R.id.am_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.am_sub_module)
    RecyclerView mRecyclerViewSub;
    @BindView(R.id.layoutStudentProfile)
    RelativeLayout layoutStudentProfile;
    @BindView(R.id.layoutPresentWarningCard)
    RelativeLayout layoutPresentWarningCard;
    @BindView(R.id.imgStudent)
    CircleImageView mImgStudent;
    @BindView(R.id.txtStudentName)
    TextView txtStudentName;
    @BindView(R.id.txtClassSection)
    TextView txtClassSection;
    @BindView(R.id.txtAdmissionCode)
    TextView txtAdmissionCode;
    @BindView(R.id.txtPresent)
    TextView txtPresent;
    @BindView(R.id.layoutWc)
    RelativeLayout layoutWc;
    @BindView(R.id.layoutMessages)
    RelativeLayout layoutMessages;
    @BindView(R.id.txtCountMessage)
    TextView txtCountMessage;
    @BindView(R.id.layoutWarningCards)
    LinearLayout layoutWarningCards;
    @BindView(R.id.btnMessages)
    Button btnMessages;
    /**
     * Its label also serves as a mode switch. When setupTeacherLayout or
     * loadParentStudentDashboard sets it to "Leaves", updateBadgeCounts hides the warning-card
     * badge, and a click opens leave applications instead of warning cards.
     */
    @BindView(R.id.btnWarningCards)
    Button btnWarningCards;
    @BindView(R.id.txtCountWc)
    TextView txtCountWc;
    @BindView(R.id.layoutAnnouncements)
    RelativeLayout mLayoutAnnouncements;
    @BindView(R.id.txtAnnouncementsCount)
    TextView txtAnnouncementsCount;

    @BindView(R.id.home_page_header_title)
    TextView mTxtTitle;
    @BindView(R.id.cards_layout)
    LinearLayout mLayoutCards;
    @BindView(R.id.card_category)
    ImageView mImmgCategory;
    @BindView(R.id.card_count)
    TextView mTxtCount;
    @BindView(R.id.card_name)
    TextView mTxtName;


    @BindView(R.id.layoutHelpNeeded)
    RelativeLayout mLayoutHelpNeeded;
    @BindView(R.id.layoutButtons)
    LinearLayout layoutButtons;
    @BindView(R.id.vpPager)
    ViewPager vpPager;
    @BindView(R.id.layoutPager)
    RelativeLayout layoutPager;

    @BindView(R.id.recyclerAnalysis)RecyclerView recyclerAnalysis;
    @BindView(R.id.recyclerGenerals)RecyclerView recyclerGenerals;
    @BindView(R.id.recyclerCards)RecyclerView recyclerCards;
    @BindView(R.id.txtMainModule)TextView txtMainModule;
    @BindView(R.id.txtGenerals)TextView txtGenerals;
    @BindView(R.id.txtDailyAnalysis)TextView txtDailyAnalysis;
    @BindView(R.id.mLayoutCards)TextView mTxtCards;
    @BindView(R.id.viewAnalysis)View viewAnalysis;
    @BindView(R.id.viewCards)View viewCards;
    @BindView(R.id.viewGenerals)View viewGenerals;
    /**
     * Search box. Pressing the IME search action opens SearchStudentActivity with its text.
     * setupStudentHeader hides it, and loadAdministrativeDashboard shows it.
     */
    @BindView(R.id.edtSearch)EditText edtSearch;
    @BindView(R.id.layoutChatAdmin)RelativeLayout layoutChatAdmin;
    @BindView(R.id.txtChatCount)TextView txtChatCount;
    /**
     * Card labelled "Today's Summary" in onCreate. A tap opens TodaySummaryActivity through
     * onClick.
     */
    @BindView(R.id.cardDasboard)CardView cardDasboard;
    @BindView(R.id.mTxtSessionWarning)TextView mTxtSessionWarning;
    @BindView(R.id.txtNotificationsCount)TextView txtNotificationsCount;

    /**
     * Trip type waiting for the location permission. A tracking item stores 1, 2 or 3 here before
     * asking, and onRequestPermissionsResult passes it to startBusTracking once the permission is
     * granted.
     */
    private int pendingTripType;
    /**
     * Reassigned to a new ArrayList before each section is built. If an adapter keeps the list it
     * is given, filling the next section does not change it.
     */
    private ArrayList<DashboardItem> menuItems;
    /**
     * Defaults to the empty string, so the equalsIgnoreCase checks in onCreate work when the
     * CALL_FROM extra is absent. "KidsActivity" or "KidsActivityNew" shows the student header, and
     * "TeacherWard" turns on the Up arrow.
     */
    private String callFrom = "";
    /**
     * True when extras exist but carry no "back" key. It stays false when the intent has no extras
     * at all. For parent and student dashboards it turns on the Up arrow.
     */
    private boolean backEnabled;

    /**
     * Taken in onCreate before any query. Every SchoolTable and CountTable lookup in the loaders,
     * getCountByName and setupToolbarTitle goes through it.
     */
    private ContentResolver contentResolver;
    private BannerAdapter bannerAdapter;

    /**
     * Builds the five-item accounts grid in the two-column dashboardAdapter. onResume calls it
     * only for userType "Accounts"; the dashboard reply has no matching branch.
     */
    private void loadAccountsModules() {
        menuItems = new ArrayList<>();
        menuItems.add(new DashboardItem(R.drawable.ic_fees_collection_color, "Fee Collection"));
        menuItems.add(new DashboardItem(R.drawable.ic_defaulters_color, "Defaulters"));
        menuItems.add(new DashboardItem(R.drawable.ic_fees_summary_color, "Daily Fee Summary"));
        menuItems.add(new DashboardItem(R.drawable.ic_fees_details_color, "Fee Details"));
        menuItems.add(new DashboardItem(R.drawable.ic_settings_color, "Settings"));

        dashboardAdapter.setItems(menuItems);
        dashboardAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the session's connection, role, credentials, student and app version to the dashboard
     * endpoint. It is called from onResume when no sync is stored, or when the stored one is at
     * least 600000 ms old. The reply stores the sync time, coordinator flag, payment link, class
     * and profile values, saves school and startup info to the local database, and may show a
     * logout, update or exit dialog. Unless it returns early, it then rebuilds the dashboard for
     * userType.
     */
    private void fetchDashboardInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("DeviceTypeId", "1");

        // Maps the numeric user type to the Entity sent to the server. Types 2 and 5 both map to
        // "PARENT", and SessionUtils.setEntity stores the same string for other screens.
        int userTypeId = SessionUtils.getUserType(this);
        String entity = null;
        switch (userTypeId) {
            case 1:
                entity = "ADMIN";
                break;
            case 2:
                entity = "PARENT";
                break;
            case 3:
                entity = "TEACHER";
                break;
            case 4:
                entity = "DRIVER";
                break;
            case 5:
                entity = "PARENT";
                break;
            case 6:
                entity = "TRANSPORTINCHARGE";
                break;
            case 7:
                entity = "Events";
                break;
            case 8:
                entity = "ACCOUNTS";
                break;
            case 9:
                entity = "ACADEMIC";
                break;
            case 10:
                entity = "ADMINISTRATIVE";
                break;
        }

        jsonObject.addProperty("Entity", entity);
        SessionUtils.setEntity(this, entity);
        String entityId;
        // Only the PARENT entity uses the parent id as EntityId. Every other entity uses the
        // teacher id, and the chosen id is also saved with saveEntityId.
        if (entity.equalsIgnoreCase("PARENT")) {
            jsonObject.addProperty("EntityId", SessionUtils.getParentId(this));
            entityId = SessionUtils.getParentId(this);
        } else {
            jsonObject.addProperty("EntityId", SessionUtils.getTeacherId(this));
            entityId = SessionUtils.getTeacherId(this);
        }
        SessionUtils.saveEntityId(this, entityId);
        // The stored credentials are one "user:password" string. split(":", 2)[1] keeps everything
        // after the first colon, so "abc:x:y" gives a password of "x:y". The Username line below
        // uses split(":")[0], which gives "abc".
        jsonObject.addProperty("Pwd", SessionUtils.getLoginCredentials(this).split(":", 2)[1]);
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(this));
        jsonObject.addProperty("UserId", SessionUtils.getUserId(this));
        jsonObject.addProperty("Username", SessionUtils.getLoginCredentials(this).split(":")[0]);

        // Reads this package's own versionCode and sends it as "Ver". The server uses it to decide
        // whether to return the update status, -1, handled below.
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        jsonObject.addProperty("Ver", info.versionCode);
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(this));
        // The callback runs on the main thread, so it updates views directly. The stored token
        // from AppUtils.getToken goes in as the first argument of getDashboardInfo.
        ApiClient.getInstance(this).getApiService().getDashboardInfo(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A JSON null Status ends handling at once: no sync time is saved and the
                        // dashboard is not rebuilt from this reply.
                        if (response.body().get("Status").isJsonNull()) {
                            return;
                        }
                        // "OK" also returns before the rebuild at the end. Only "Success" goes on
                        // to read ID, the counts and the info objects.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // ID picks the action below: -2 forces logout, -1 offers an update, 0
                            // shows a message and exits, and 1 shows an optional toast. Any other
                            // value goes straight on to storing the info.
                            int statusId = response.body().get("ID").getAsInt();
                            // Saved in "MM/dd/yyyy HH:mm:ss", the same pattern onResume uses with
                            // DateUtils.parseDate. The two patterns must stay equal for the
                            // ten-minute check to work.
                            SessionUtils.saveLastSync(DashboardActivityUna.this, DateUtils.getCurrentDate("MM/dd/yyyy HH:mm:ss"));

                            // Only user type 3, which maps to TEACHER above, reads IsCord. For
                            // other roles the stored coordinator flag is left as it was.
                            if (SessionUtils.getUserType(DashboardActivityUna.this) == 3) {
                                SessionUtils.setCoordinator(DashboardActivityUna.this, response.body().get("IsCord").getAsBoolean());
                            }
                            // The count is turned into text first. Zero hides the badge; for
                            // example, 4 shows "4 New".
                            final String notificationCount = String.valueOf(response.body().get("NotificationCount").getAsInt());
                            if (!TextUtils.isEmpty(notificationCount) && !notificationCount.equalsIgnoreCase("0")) {
                                txtNotificationsCount.setText(notificationCount + " New");
                                txtNotificationsCount.setVisibility(View.VISIBLE);
                            } else {
                                txtNotificationsCount.setVisibility(View.GONE);
                            }
                            // Asks the framework to rebuild the options menu. onCreateOptionsMenu
                            // then reads the login state again and sets which items are visible.
                            invalidateOptionsMenu();
                            String message = response.body().get("Message").getAsString();
                            // The dialog cannot be cancelled. OK runs performLogout, and the
                            // return skips storing info and rebuilding the dashboard.
                            if (statusId == -2) {
                                new AlertDialog.Builder(DashboardActivityUna.this)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                performLogout();
                                            }
                                        })
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .create()
                                        .show();
                                return;
                            } else if (statusId == -1) {
                                PackageManager manager = getPackageManager();
                                PackageInfo info = null;
                                try {
                                    info = manager.getPackageInfo(
                                            getPackageName(), 0);
                                    final PackageInfo finalInfo = info;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivityUna.this);
                                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // Tries the market scheme first. If no activity
                                                // handles it, ActivityNotFoundException is caught
                                                // and the web URL for the same package id is opened
                                                // instead.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + finalInfo.packageName)));
                                            } catch (ActivityNotFoundException e) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + finalInfo.packageName)));
                                            }
                                            System.exit(0);
                                        }
                                    });
                                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            System.exit(0);
                                        }
                                    })
                                            .setMessage(message)
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else if (statusId == 0) {
                                // Status 0 shows the server message, and its only button ends the
                                // process. Like -1, the info below is still saved while the dialog
                                // is open.
                                new AlertDialog.Builder(DashboardActivityUna.this)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                System.exit(0);
                                            }
                                        })
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            } else if (statusId == 1) {
                                // Status 1 shows the message only when it is non-empty, then
                                // continues normally.
                                if (!TextUtils.isEmpty(message))
                                    Toast.makeText(DashboardActivityUna.this, message, Toast.LENGTH_SHORT).show();
                            }
                            // Stays null when SchoolInfoObj is JSON null. The first element, when
                            // present, supplies CanStudentEditPic, and the whole array is saved
                            // later.
                            JsonArray infoObj = null;
                            if (!response.body().get("SchoolInfoObj").isJsonNull()) {
                                infoObj = response.body().get("SchoolInfoObj").getAsJsonArray();
                                if (infoObj.size() > 0) {
                                    JsonObject object = infoObj.get(0).getAsJsonObject();
                                    SessionUtils.setCanStudentEditPic(DashboardActivityUna.this, object.get("CanStudentEditPic").getAsBoolean());
                                }
                            }

                            // ExtraInfoObj is read without a JSON-null check. Its fields are used
                            // only for user types 2 and 3, which map to PARENT and TEACHER above.
                            JsonObject extraInfoObj = response.body().get("ExtraInfoObj").getAsJsonObject();
                            if (extraInfoObj != null) {
                                // Parent branch: stores the payment link and EnId when present,
                                // colours the attendance label, and fills the class and admission
                                // texts. The class id is stored as the string form of an int, for
                                // example 12 becomes "12".
                                if (SessionUtils.getUserType(DashboardActivityUna.this) == 2) {
                                    if (extraInfoObj.has("PaymentLink")) {
                                        SessionUtils.setPaymentLink(DashboardActivityUna.this, extraInfoObj.get("PaymentLink").getAsString());
                                    }
                                    if (extraInfoObj.has("EnId")) {
                                        SessionUtils.setEnId(DashboardActivityUna.this, extraInfoObj.get("EnId").getAsString());
                                    }
                                    if (!extraInfoObj.get("AttendanceStatus").isJsonNull() && !TextUtils.isEmpty(extraInfoObj.get("AttendanceStatus").getAsString())) {
                                        // The label's background must be a GradientDrawable for
                                        // this cast. "Absent" gives a red background with white
                                        // text, "Present" a green background with red text, and
                                        // any other non-empty status a yellow background with red
                                        // text.
                                        GradientDrawable drawable = (GradientDrawable) txtPresent.getBackground();
                                        if (extraInfoObj.get("AttendanceStatus").getAsString().equalsIgnoreCase("Absent")) {
                                            drawable.setColor(Color.RED);
                                            txtPresent.setTextColor(Color.WHITE);

                                        } else if (extraInfoObj.get("AttendanceStatus").getAsString().equalsIgnoreCase("Present")) {
                                            drawable.setColor(AppUtils.getColor(DashboardActivityUna.this, R.color.green));
                                            txtPresent.setTextColor(Color.RED);

                                        } else {
                                            txtPresent.setTextColor(Color.RED);
                                            drawable.setColor(Color.YELLOW);
                                        }
                                        txtPresent.setText(extraInfoObj.get("AttendanceStatus").getAsString());
                                        txtPresent.setVisibility(View.VISIBLE);
                                    } else {
                                        txtPresent.setVisibility(View.GONE);
                                    }
                                    // A JSON-null ClassName shows as "Class Name : " with nothing
                                    // after it, instead of leaving the old text in place.
                                    txtClassSection.setText("Class Name : " + (extraInfoObj.get("ClassName").isJsonNull() ? "" : extraInfoObj.get("ClassName").getAsString()));
                                    SessionUtils.setClassId(DashboardActivityUna.this, String.valueOf(extraInfoObj.get("ClassId").getAsInt()));
                                    // The admission number is shown only when present and
                                    // non-empty. Otherwise the view keeps whatever visibility it
                                    // had before.
                                    if (!extraInfoObj.get("AdmNo").isJsonNull() && !TextUtils.isEmpty(extraInfoObj.get("AdmNo").getAsString())) {
                                        txtAdmissionCode.setText("Admission no. : " + extraInfoObj.get("AdmNo").getAsString());
                                        txtAdmissionCode.setVisibility(View.VISIBLE);
                                    }

                                } else if (SessionUtils.getUserType(DashboardActivityUna.this) == 3) {
                                    // Teacher branch. It stores the teacher's name and picture
                                    // under the student name and picture keys, because
                                    // loadStudentProfileHeader reads those keys to fill the
                                    // profile header.
                                    if (extraInfoObj.has("EnId")) {
                                        SessionUtils.setEnId(DashboardActivityUna.this, extraInfoObj.get("EnId").getAsString());
                                    }
                                    if (!extraInfoObj.get("Name").isJsonNull() && !TextUtils.isEmpty(extraInfoObj.get("Name").getAsString())) {
                                        // An empty or JSON-null Name is stored as "--", so the
                                        // header shows a placeholder instead of an older name.
                                        SessionUtils.setStudentName(DashboardActivityUna.this, extraInfoObj.get("Name").getAsString());
                                    } else {
                                        SessionUtils.setStudentName(DashboardActivityUna.this, "--");

                                    }
                                    if (!extraInfoObj.get("Pic").isJsonNull() && !TextUtils.isEmpty(extraInfoObj.get("Pic").getAsString())) {
                                        SessionUtils.setStudentPic(DashboardActivityUna.this, extraInfoObj.get("Pic").getAsString());
                                    }

                                    // ContactNo is shown in the admission-code view, and a class
                                    // name, when present, becomes "Class incharge of <name>".
                                    txtAdmissionCode.setText(extraInfoObj.get("ContactNo").getAsString());
                                    if (!extraInfoObj.get("ClassName").isJsonNull()) {
                                        txtClassSection.setText("Class incharge of " + extraInfoObj.get("ClassName").getAsString());
                                        txtClassSection.setVisibility(View.VISIBLE);
                                    } else {
                                        txtClassSection.setVisibility(View.GONE);
                                    }
                                    // Refreshes the header with the name and picture stored just
                                    // above.
                                    loadStudentProfileHeader();

                                }
                            }

                            try {
                                // A missing SchoolInfoObj is replaced by an empty array, so
                                // saveSchoolInfo always receives a non-null array. Exceptions from
                                // the save are printed and do not stop the startup-info save
                                // below.
                                DatabaseHelper dbHelper = new DatabaseHelper();
                                if (infoObj == null)
                                    infoObj = new JsonArray();
                                dbHelper.saveSchoolInfo(infoObj, DashboardActivityUna.this);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                DatabaseHelper dbHelper = new DatabaseHelper();
                                // Saved in its own try block, so a failure here does not undo the
                                // school-info save, and a failure there does not skip this one.
                                dbHelper.saveStartupInfo(response.body().getAsJsonObject("StartupInfo"), DashboardActivityUna.this);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        // Reached after every Success branch, and after Status values other than
                        // OK or Success, that did not return earlier.
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                        Toast.makeText(DashboardActivityUna.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss(DashboardActivityUna.this);
                    Toast.makeText(DashboardActivityUna.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Rebuilds the sections with data saved by this reply. Unlike onResume, this chain
                // has no Accounts or Director branch, so those dashboards are rebuilt only by
                // onResume.
                if (!SessionUtils.isLoggedIn(DashboardActivityUna.this)) {

                } else {

                    // The parent and student loader also turns on the Up arrow when backEnabled is
                    // true, so a dashboard opened from another screen can navigate back.
                    if (userType.equalsIgnoreCase("parent") || userType.equalsIgnoreCase("student")) {
                        if (backEnabled)
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        loadParentStudentDashboard();
                    } else if (userType.equalsIgnoreCase("teacher")) {
                        setupTeacherLayout();
                        loadTeacherModules();
                    } else if (userType.equalsIgnoreCase("admin")) {
                        showAdminChatLayout();
                        loadAdminDashboard();
                    } else if (userType.equalsIgnoreCase("transportIncharge")) {
                        loadTransportModules();

                    } else if (userType.equalsIgnoreCase("Academic")) {
                        showAcademicChatLayout();
                        loadAcademicModules();

                    } else if (userType.equalsIgnoreCase("Administrative")) {
                        loadAdministrativeDashboard();

                    } else if (userType.equalsIgnoreCase("Events")) {
                        loadEventsDashboard();

                    }
                }
            }

            // Network or parse failures show the generic not-responding string and leave the
            // dashboard built by onResume unchanged.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss(DashboardActivityUna.this);
                Toast.makeText(DashboardActivityUna.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Teacher header: hides the warning-card row and attendance label. The buttons row appears
     * only for a class incharge, whose second button is relabelled "Leaves". The badges are
     * refreshed after the relabel, so updateBadgeCounts sees the new text.
     */
    private void setupTeacherLayout() {
        layoutWarningCards.setVisibility(View.GONE);
        txtPresent.setVisibility(View.GONE);
        if (SessionUtils.isClassIncharge(this)) {
            btnWarningCards.setText("Leaves");
            layoutButtons.setVisibility(View.VISIBLE);
        } else {
            layoutButtons.setVisibility(View.GONE);
        }
        updateBadgeCounts();
        loadStudentProfileHeader();

    }

    /**
     * Admin dashboard with four sections: the main grid, an analysis grid, a general grid and a
     * cards grid. School name and fee flag come from the SchoolTable row for the current dbCon.
     * The cursor is closed in finally. An exception is only printed, so sections already built
     * stay while later ones keep their old items.
     */
    private void loadAdminDashboard() {
        layoutWc.setVisibility(View.GONE);
        btnMessages.setBackground(null);
        layoutMessages.setBackground(AppUtils.getDrawable(this, R.drawable.rounded_corners_notifications));
        Cursor cursor = null;
        try {
            // Selects the row whose dbCon equals the session's connection string. At most the
            // first matching row is read below.
            cursor = contentResolver.query(SchoolTable.CONTENT_URI, new String[]{
                            "dbCon",
                            "isFee",
                            "is_principal_note",
                            "is_Ext_attandance",
                            "name",
                    }
                    , "dbCon =? "
                    , new String[]{SessionUtils.getDbCon(this)}, null, null);
            // Main grid order matters: eight fixed items, then the four fee items only when the
            // school row has isFee == 1, then the rest, ending with "About Us".
            menuItems = new ArrayList<>();


            menuItems.add(new DashboardItem(R.drawable.ic_class_color, "Classes"));
            menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Timetable"));
            menuItems.add(new DashboardItem(R.drawable.ic_teacher_color, "Teachers"));
            menuItems.add(new DashboardItem(R.drawable.ic_syllabus_color, "Syllabus"));
            menuItems.add(new DashboardItem(R.drawable.ic_calendar_color, "Calendar"));
            menuItems.add(new DashboardItem(R.drawable.ic_driver_color, "Drivers"));
            menuItems.add(new DashboardItem(R.drawable.ic_contact_color, "Contacts"));
            menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Online Schedule"));

            // Without a row, the title stays as setupToolbarTitle left it and no fee items are
            // added.
            if (cursor != null && cursor.moveToFirst()) {
                mTxtTitle.setText(cursor.getString(cursor.getColumnIndex("name")));
                mTxtTitle.setSelected(true);

                if (cursor.getInt(cursor.getColumnIndex("isFee")) == 1) {
                    menuItems.add(new DashboardItem(R.drawable.ic_fees_collection_color, "Fee Collection"));
                    menuItems.add(new DashboardItem(R.drawable.ic_fees_summary_color, "Daily Fee Summary"));
                    menuItems.add(new DashboardItem(R.drawable.ic_fees_details_color, "Fee Details"));
                    menuItems.add(new DashboardItem(R.drawable.ic_defaulters_color, "Defaulters"));
                }
            }
            menuItems.add(new DashboardItem(R.drawable.ic_diary_color, "Directories"));
            menuItems.add(new DashboardItem(R.drawable.ic_outpass_color, "Outpasses"));
            menuItems.add(new DashboardItem(R.drawable.ic_gift, "Birthdays"));

            // Appointment and Library appear only when the session flags enable them, so the grid
            // length changes with those flags.
            if (SessionUtils.isAppointmentEnabled(this))
                menuItems.add(new DashboardItem(R.drawable.ic_appointment, "Appointment"));
            if (SessionUtils.isLibraryEnabled(this)) {
                menuItems.add(new DashboardItem(R.drawable.ic_library, "Library"));
            }

            menuItems.add(new DashboardItem(R.drawable.ic_topper, "Toppers"));
            menuItems.add(new DashboardItem(R.drawable.ic_principals, "Management"));
            menuItems.add(new DashboardItem(R.drawable.ic_facebook, "Facebook"));
            menuItems.add(new DashboardItem(R.drawable.ic_about, "About Us"));
            // Each section is set as items, notified, then attached. The same mainModuleAdapter
            // object is also used by the parent and teacher loaders.
            mainModuleAdapter.setItems(menuItems);
            mainModuleAdapter.notifyDataSetChanged();
            mRecyclerMainModule.setAdapter(mainModuleAdapter);


            menuItems = new ArrayList<>();
            menuItems.add(new DashboardItem(R.drawable.ic_student_attendance_color, "Student Attendance"));
            menuItems.add(new DashboardItem(R.drawable.ic_teacher_attendance, "Teacher Attendance"));
            menuItems.add(new DashboardItem(R.drawable.ic_homework_color, "Homework"));
            menuItems.add(new DashboardItem(R.drawable.ic_syllabus_color, "Syllabus Summary"));
            menuItems.add(new DashboardItem(R.drawable.ic_notice_color, "Teacher Notices"));
            menuItems.add(new DashboardItem(R.drawable.ic_leave_color, "Student Leaves"));
            menuItems.add(new DashboardItem(R.drawable.ic_leave_color, "Teacher Leaves"));
            menuItems.add(new DashboardItem(R.drawable.ic_result, "Class Performance"));
            menuItems.add(new DashboardItem(R.drawable.ic_diary_color, "Planner"));
            analysisAdapter.setItems(menuItems);
            analysisAdapter.notifyDataSetChanged();
            recyclerAnalysis.setAdapter(analysisAdapter);


            menuItems = new ArrayList<>();

            menuItems.add(new DashboardItem(R.drawable.ic_video_color, "Study Videos"));
            // The Gallery badge comes from the count row named "Events". Achievements and
            // Downloads use rows with their own names.
            menuItems.add(new DashboardItem(R.drawable.ic_gallery_color, "Gallery", getCountByName("Events")));
            menuItems.add(new DashboardItem(R.drawable.ic_study_links, "Study Links"));
            menuItems.add(new DashboardItem(R.drawable.ic_achievements_color, "Achievements", getCountByName("Achievements")));
            menuItems.add(new DashboardItem(R.drawable.ic_download_color_new, "Downloads", getCountByName("Downloads")));
            menuItems.add(new DashboardItem(R.drawable.ic_bus_color, "Buses"));
            menuItems.add(new DashboardItem(R.drawable.ic_settings_color, "Settings"));

            // Subscribes to the topic formed by the school code plus "_SCHOOL". It runs on each
            // rebuild, and the admin, administrative, academic and teacher loaders all subscribe
            // to the same topic.
            FirebaseMessaging.getInstance()
                    .subscribeToTopic(SessionUtils.getSchoolCode(this) + "_SCHOOL");

            generalsAdapter.setItems(menuItems);
            generalsAdapter.notifyDataSetChanged();
            recyclerGenerals.setAdapter(generalsAdapter);

            // The string has no tags, so Html.fromHtml shows it as plain "CARDS".
            mTxtCards.setText(Html.fromHtml("CARDS"));
            menuItems = new ArrayList<>();
            // Student card items carry badges from the "ACards" and "WCards" count rows. The
            // teacher card items carry no count.
            menuItems.add(new DashboardItem(R.drawable.ic_appreciation_color, "Students Appreciation Cards", getCountByName("ACards")));
            menuItems.add(new DashboardItem(R.drawable.ic_warning, "Students Warning Cards", getCountByName("WCards")));
            menuItems.add((new DashboardItem(R.drawable.ic_appreciation_color, "Teachers Appreciation Cards")));
            menuItems.add(new DashboardItem(R.drawable.ic_warning, "Teachers Warning Cards"));
            cardsAdapter.setItems(menuItems);
            cardsAdapter.notifyDataSetChanged();
            recyclerCards.setAdapter(cardsAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Administrative dashboard: shows search and the admin chat entry, hides messages,
     * announcements, cards and the sub grid, and uses adminModuleAdapter for a short attendance
     * and appointment grid. The fee section reuses recyclerAnalysis with dailyAnalysisAdapter and
     * appears only when the school row has isFee == 1.
     */
    private void loadAdministrativeDashboard() {
        edtSearch.setVisibility(View.VISIBLE);
        layoutButtons.setVisibility(View.GONE);
        mRecyclerViewSub.setVisibility(View.GONE);
        mLayoutAnnouncements.setVisibility(View.GONE);
        layoutWc.setVisibility(View.GONE);
        btnMessages.setBackground(null);
        layoutMessages.setBackground(AppUtils.getDrawable(this, R.drawable.rounded_corners_notifications));
        layoutMessages.setVisibility(View.GONE);
        layoutChatAdmin.setVisibility(View.VISIBLE);
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(SchoolTable.CONTENT_URI, new String[]{
                            "dbCon",
                            "isFee",
                            "is_principal_note",
                            "is_Ext_attandance",
                            "name",
                    }
                    , "dbCon =? "
                    , new String[]{SessionUtils.getDbCon(this)}, null, null);

            menuItems = new ArrayList<>();
            menuItems.add(new DashboardItem(R.drawable.ic_student_attendance_color, "Student Attendance"));
            menuItems.add(new DashboardItem(R.drawable.ic_teacher_attendance, "Teacher Attendance"));
            if (SessionUtils.isAppointmentEnabled(this))
                menuItems.add(new DashboardItem(R.drawable.ic_appointment, "Appointment"));

            // Built before the cursor is read, so the main grid shows even when no SchoolTable row
            // exists.
            adminModuleAdapter.setItems(menuItems);
            adminModuleAdapter.notifyDataSetChanged();
            mRecyclerMainModule.setAdapter(adminModuleAdapter);

            // The if without braces takes the whole if/else below as its body. A null cursor skips
            // both branches and leaves the fee section's visibility unchanged.
            if (cursor != null)

                if (cursor.moveToFirst()) {
                    mTxtTitle.setText(cursor.getString(cursor.getColumnIndex("name")));
                    mTxtTitle.setSelected(true);

                    if (cursor.getInt(cursor.getColumnIndex("isFee")) == 1) {
                        menuItems = new ArrayList<>();
                        menuItems.add(new DashboardItem(R.drawable.ic_fees_collection_color, "Fee Collection"));
                        menuItems.add(new DashboardItem(R.drawable.ic_fees_summary_color, "Daily Fee Summary"));
                        menuItems.add(new DashboardItem(R.drawable.ic_fees_details_color, "Fee Details"));
                        menuItems.add(new DashboardItem(R.drawable.ic_defaulters_color, "Defaulters"));
                        dailyAnalysisAdapter.setItems(menuItems);
                        dailyAnalysisAdapter.notifyDataSetChanged();
                        // recyclerAnalysis is switched to dailyAnalysisAdapter here. In
                        // loadAdminDashboard it holds analysisAdapter, so whichever loader ran
                        // last decides its content.
                        recyclerAnalysis.setAdapter(dailyAnalysisAdapter);
                        txtDailyAnalysis.setVisibility(View.VISIBLE);
                        txtDailyAnalysis.setText(Html.fromHtml("FEE"));

                    } else {
                        txtDailyAnalysis.setVisibility(View.GONE);
                        recyclerAnalysis.setVisibility(View.GONE);
                        viewAnalysis.setVisibility(View.GONE);

                    }
                } else {
                    txtDailyAnalysis.setVisibility(View.GONE);
                    recyclerAnalysis.setVisibility(View.GONE);
                    viewAnalysis.setVisibility(View.GONE);

                }

            menuItems = new ArrayList<>();
            menuItems.add(new DashboardItem(R.drawable.ic_bus_color, "Buses"));
            menuItems.add(new DashboardItem(R.drawable.ic_driver_color, "Drivers"));
            menuItems.add(new DashboardItem(R.drawable.ic_topper, "Toppers"));
            menuItems.add(new DashboardItem(R.drawable.ic_principals, "Management"));

            mTxtCards.setVisibility(View.GONE);
            recyclerCards.setVisibility(View.GONE);
            viewCards.setVisibility(View.GONE);
            menuItems = new ArrayList<>();
            menuItems.add(new DashboardItem(R.drawable.ic_download_color_new, "Downloads", getCountByName("Downloads")));
            menuItems.add(new DashboardItem(R.drawable.ic_achievements_color, "Achievements", getCountByName("Achievements")));
            menuItems.add(new DashboardItem(R.drawable.ic_calendar_color, "Calendar"));
            menuItems.add(new DashboardItem(R.drawable.ic_gallery_color, "Gallery", getCountByName("Events")));
            menuItems.add(new DashboardItem(R.drawable.ic_contact_color, "Contacts"));
            menuItems.add(new DashboardItem(R.drawable.ic_settings_color, "Settings"));
            FirebaseMessaging.getInstance()
                    .subscribeToTopic(SessionUtils.getSchoolCode(this) + "_SCHOOL");

            // The general grid for this role has six items: Downloads, Achievements, Calendar,
            // Gallery, Contacts and Settings.
            generalsAdapter.setItems(menuItems);
            generalsAdapter.notifyDataSetChanged();
            recyclerGenerals.setAdapter(generalsAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Events role. Two items go into the two-column dashboardAdapter; the Gallery badge comes from
     * the "Events" count row.
     */
    private void loadEventsDashboard() {
        menuItems = new ArrayList<>();
        menuItems.add(new DashboardItem(R.drawable.event, "Teacher Attendance"));
        menuItems.add(new DashboardItem(R.drawable.event, "Gallery", getCountByName("Events")));

        dashboardAdapter.setItems(menuItems);
        dashboardAdapter.notifyDataSetChanged();
    }

    /**
     * Parent and student dashboard. The warning-card button is relabelled "Leaves" before the
     * badges are refreshed, and the analysis, cards and help sections are hidden. The main grid is
     * built from fixed items, a fee item chosen from the school row and payment link, a Tracking
     * item when a route is set, and items gated by session flags.
     */
    private void loadParentStudentDashboard() {
        btnWarningCards.setText("Leaves");
        updateBadgeCounts();
        recyclerAnalysis.setVisibility(View.GONE);
        txtDailyAnalysis.setVisibility(View.GONE);
        viewAnalysis.setVisibility(View.GONE);

        recyclerCards.setVisibility(View.GONE);
        mTxtCards.setVisibility(View.GONE);
        viewCards.setVisibility(View.GONE);
        mLayoutHelpNeeded.setVisibility(View.GONE);
        txtMainModule.setText(Html.fromHtml("Academics"));
        menuItems = new ArrayList<>();
        menuItems.add(new DashboardItem(R.drawable.ic_student_attendance_color, "Attendance"));
        // The Homework badge comes from "Works", Exam Results from "Tests", and the card items
        // from "ACards" and "WCards".
        menuItems.add(new DashboardItem(R.drawable.ic_homework_color, "Homework", getCountByName("Works")));
        menuItems.add(new DashboardItem(R.drawable.ic_syllabus_color, "Syllabus"));
        menuItems.add(new DashboardItem(R.drawable.ic_calendar_color, "Calendar"));
        menuItems.add(new DashboardItem(R.drawable.ic_test_color, "Exam Results", getCountByName("Tests")));
        menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Timetable"));
        menuItems.add(new DashboardItem(R.drawable.ic_appreciation_color, "Appreciation Cards", getCountByName("ACards")));
        menuItems.add(new DashboardItem(R.drawable.ic_warning, "Warning Cards", getCountByName("WCards")));
        menuItems.add(new DashboardItem(R.drawable.ic_outpass_color, "Outpass"));


        Cursor cursor = null;
        try {
            cursor = contentResolver.query(SchoolTable.CONTENT_URI, new String[]{
                            "dbCon",
                            "isFee",
                            "is_principal_note",
                            "is_Ext_attandance",
                            "name",
                    }
                    , "dbCon =? "
                    , new String[]{SessionUtils.getDbCon(this)}, null, null);
            // On a new cursor, moveToNext lands on the first row, the same as moveToFirst in the
            // other loaders.
            if (cursor != null && cursor.moveToNext()) {

                mTxtTitle.setText(cursor.getString(cursor.getColumnIndex("name")));
                mTxtTitle.setSelected(true);

                // isFee == 1 adds "Fee", which opens a fee screen inside the app. Otherwise a
                // stored payment link adds "Fee Payment", which opens the link in a browser. With
                // neither, no fee item appears.
                if (cursor.getInt(cursor.getColumnIndex("isFee")) == 1) {
                    menuItems.add(new DashboardItem(R.drawable.ic_fees_collection_color, "Fee"));
                } else if (!TextUtils.isEmpty(SessionUtils.getPaymentLink(this))) {
                    menuItems.add(new DashboardItem(R.drawable.ic_fees_collection_color, "Fee Payment"));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // The route ids are stored as strings and parsed with Float.valueOf. "12" gives 12.0,
        // which is above zero, so Tracking is shown if either the pick or the drop route parses
        // above zero.
        if (Float.valueOf(SessionUtils.getPickRouteId(this)) > 0F || Float.valueOf(SessionUtils.getDropRouteId(this)) > 0F) {
            menuItems.add(new DashboardItem(R.drawable.ic_bus_color, "Tracking"));
        }
        if (SessionUtils.isAppointmentEnabled(this))
            menuItems.add(new DashboardItem(R.drawable.ic_appointment, "Appointment"));
        if (SessionUtils.isLibraryEnabled(this))
            menuItems.add(new DashboardItem(R.drawable.ic_library, "Library"));

        // Online Schedule is always present for this role. Web Portal depends on the session flag
        // and starts a QR scan when tapped.
        menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Online Schedule"));

        if (SessionUtils.isWebPortalEnabled(this))
            menuItems.add(new DashboardItem(R.drawable.ic_student_portal, "Web Portal"));

        menuItems.add(new DashboardItem(R.drawable.ic_topper, "Toppers"));
        menuItems.add(new DashboardItem(R.drawable.ic_principals, "Management"));
        menuItems.add(new DashboardItem(R.drawable.ic_facebook, "Facebook"));
        menuItems.add(new DashboardItem(R.drawable.ic_about, "About Us"));


        // Same adapter as the admin and teacher main grids, attached again after the new items are
        // set.
        mainModuleAdapter.setItems(menuItems);
        mainModuleAdapter.notifyDataSetChanged();
        mRecyclerMainModule.setAdapter(mainModuleAdapter);


        menuItems = new ArrayList<>();
        menuItems.add(new DashboardItem(R.drawable.ic_gallery_color, "Gallery", getCountByName("Events")));
        menuItems.add(new DashboardItem(R.drawable.ic_achievements_color, "Achievements", getCountByName("Achievements")));
        menuItems.add(new DashboardItem(R.drawable.ic_download_color_new, "Downloads", getCountByName("Downloads")));
        menuItems.add(new DashboardItem(R.drawable.ic_video_color, "Study Videos"));
        menuItems.add(new DashboardItem(R.drawable.ic_study_links, "Study Links"));
        menuItems.add(new DashboardItem(R.drawable.ic_settings_color, "Settings"));

        generalsAdapter.setItems(menuItems);
        generalsAdapter.notifyDataSetChanged();
        recyclerGenerals.setAdapter(generalsAdapter);
    }

    /**
     * Teacher dashboard. A class incharge gets extra items interleaved in a fixed order: Student
     * Attendance and Homework before Timetable, then Class Performance, Syllabus and Notices after
     * it. Incharges get "Class Incharge"; other teachers get "Leave Form" in its place.
     */
    private void loadTeacherModules() {
        recyclerAnalysis.setVisibility(View.GONE);
        txtDailyAnalysis.setVisibility(View.GONE);
        viewAnalysis.setVisibility(View.GONE);

        recyclerCards.setVisibility(View.GONE);
        mTxtCards.setVisibility(View.GONE);
        viewCards.setVisibility(View.GONE);
        menuItems = new ArrayList<>();
        // isClassIncharge is read three times. All three checks read the same session value, so
        // the gated items appear or disappear together.
        if (SessionUtils.isClassIncharge(this)) {
            menuItems.add(new DashboardItem(R.drawable.ic_student_attendance_color, "Student Attendance"));
            menuItems.add(new DashboardItem(R.drawable.ic_homework_color, "Homework", getCountByName("Works")));
        }

        menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Timetable"));
        if (SessionUtils.isClassIncharge(this)) {
            menuItems.add(new DashboardItem(R.drawable.ic_test_color, "Class Performance"));
            menuItems.add(new DashboardItem(R.drawable.ic_syllabus_color, "Syllabus"));
            menuItems.add(new DashboardItem(R.drawable.ic_notice_color, "Notices", getCountByName("Notices")));
        }
        menuItems.add(new DashboardItem(R.drawable.ic_appreciation_color, "Appreciation Cards", getCountByName("ACards")));
        menuItems.add(new DashboardItem(R.drawable.ic_warning, "Warning Cards", getCountByName("WCards")));

        if (SessionUtils.isClassIncharge(this)) {
            // Only the incharge path makes the buttons row visible here. setupTeacherLayout, which
            // runs just before, has already set it for both cases.
            layoutButtons.setVisibility(View.VISIBLE);
            menuItems.add((new DashboardItem(R.drawable.ic_class_teacher_color, "Class Incharge")));
        } else {
            menuItems.add((new DashboardItem(R.drawable.ic_leave_color, "Leave Form")));
        }

        menuItems.add((new DashboardItem(R.drawable.ic_notice_color, "Notify")));

        menuItems.add(new DashboardItem(R.drawable.ic_calendar_color, "Calendar"));
        if (SessionUtils.isLibraryEnabled(this)) {
            menuItems.add(new DashboardItem(R.drawable.ic_library, "Library"));
        }

        menuItems.add(new DashboardItem(R.drawable.ic_contact_color, "Contacts"));
        menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Online Schedule"));
        // "Test DB" is handled only in the teacher branch of onModuleClicked. It opens base URL +
        // db path + "/" + db name in a viewer when that URL is valid.
        menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Test DB"));

        menuItems.add(new DashboardItem(R.drawable.ic_topper, "Toppers"));
        menuItems.add(new DashboardItem(R.drawable.ic_principals, "Management"));
        menuItems.add(new DashboardItem(R.drawable.ic_facebook, "Facebook"));
        menuItems.add(new DashboardItem(R.drawable.ic_about, "About Us"));


        mainModuleAdapter.setItems(menuItems);
        mainModuleAdapter.notifyDataSetChanged();
        mRecyclerMainModule.setAdapter(mainModuleAdapter);


        menuItems = new ArrayList<>();
        menuItems.add(new DashboardItem(R.drawable.ic_gallery_color, "Gallery", getCountByName("Events")));
        menuItems.add(new DashboardItem(R.drawable.ic_video_color, "Study Videos"));
        menuItems.add(new DashboardItem(R.drawable.ic_study_links, "Study Links"));
        menuItems.add(new DashboardItem(R.drawable.ic_achievements_color, "Achievements", getCountByName("Achievements")));
        menuItems.add(new DashboardItem(R.drawable.ic_download_color_new, "Downloads", getCountByName("Downloads")));
        menuItems.add(new DashboardItem(R.drawable.ic_settings_color, "Settings"));

        generalsAdapter.setItems(menuItems);
        generalsAdapter.notifyDataSetChanged();
        recyclerGenerals.setAdapter(generalsAdapter);

        // Subscribes after the grids are built. Any exception from the calls above propagates out
        // of this method, since nothing here catches it.
        FirebaseMessaging.getInstance()
                .subscribeToTopic(SessionUtils.getSchoolCode(this) + "_SCHOOL");
    }

    /**
     * Transport incharge: three items in the two-column grid. onModuleClicked opens Buses and
     * Drivers through its shared transport and Administrative block.
     */
    private void loadTransportModules() {
        menuItems = new ArrayList<>();
        menuItems.add(new DashboardItem(R.drawable.busses, "Buses"));
        menuItems.add(new DashboardItem(R.drawable.driver, "Drivers"));
        menuItems.add(new DashboardItem(R.drawable.settings_main, "Settings"));

        dashboardAdapter.setItems(menuItems);
        dashboardAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a send intent pinned to a fixed messaging app by component and package. Any
     * exception, such as ActivityNotFoundException when that app is absent, becomes a toast. It is
     * reached from onModuleClicked for items whose category is "Need Help".
     */
    @SuppressLint("NewApi")
    public void openWhatsApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "");

            intent.putExtra("jid", "910000000000@s.whatsapp.net");
            intent.setPackage("com.whatsapp");
            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(DashboardActivityUna.this, "There is no application to open this.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns the badge number stored under name in CountTable, as text in its "count" column. The
     * first matching row wins; no row gives 0, and text that is not a whole number is caught as
     * NumberFormatException and also gives 0. The cursor is closed in finally on every path.
     */
    private int getCountByName(String name) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = contentResolver.query(CountTable.CONTENT_URI,
                    new String[]{"count"}
                    , "name =? "
                    , new String[]{name}, null, null);

            // The loop body returns on its first pass, so it behaves like a single moveToNext
            // check on the first row.
            while (cursor.moveToNext()) {
                count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count")));
                return count;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * Prints five rows of stars to standard output. Row r gets 5 - r leading spaces and 2r - 1
     * stars, so row 1 is four spaces and one star, and row 5 is no spaces and nine stars. It
     * touches no view or state; onCreate calls it once.
     */
    public static void printPyramid() {
        int i, space, row;
        //first for loop is for handling number of rows//

        for (row = 1; row <= 5; row++) {

            //second for loop prints the leading spaces//

            for (space = 4; space >= row; space--) {
                System.out.print(" ");
            }

            //third for loop is for handling number of columns//

            for (i = 1; i <= (2 * row - 1); i++) {
                System.out.print("*");
            }
            System.out.println("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashboard_una;
    }

    /**
     * Uses the window token of the focused view. When nothing has focus there is no token to pass,
     * so it does nothing.
     */
    @Override
    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Setup order matters. contentResolver must be set before setupToolbarTitle queries,
     * ButterKnife.bind before any view is used, and the adapters created before the layout
     * managers attach them. Role, caller and diary item come from the extras. The dashboard itself
     * is built later, in onResume, once userType is known.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = this.getContentResolver();
        ButterKnife.bind(this);

        printPyramid();

        // The toolbar becomes the support action bar with no title and no Up arrow. The Up arrow
        // is turned on later for "TeacherWard" callers and for parents when backEnabled is true.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("");
        }
        // The loop bounds give exactly five URLs, numbered 1 to 5. Changing them changes
        // bannerCount and the range onPageSelected accepts.
        for (int i = 1; i < 6; i++) {
            bannerImages.add(SessionUtils.getBaseUrl(this) + "ScrollerImages/" + SessionUtils.getSchoolCode(this) + "/" + i + ".jpg");
        }

        // A single integrator bound to this activity, so the scan result comes back through this
        // activity's onActivityResult.
        qrScanner = new IntentIntegrator(this);

        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, this);
        // Created but not shown. Only the logout confirmation calls show().
        progressDialog = new LoadingDialog(this, "Please wait...");
        bottomLinkbar.setVisibility(View.GONE);
        mTxtCount.setVisibility(View.GONE);

        // The summary card shows a fixed icon and label, with its count hidden. A tap is handled
        // in onClick under cardDasboard.
        mImmgCategory.setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.ic_today_summary, -2, true));
        mTxtName.setText("Today's Summary");
        cardDasboard.setBackgroundColor(AppUtils.getColor(this, R.color.red_light));

        // Returning true for the search action consumes it, so the IME's default handling does not
        // run. Other actions return false and follow the default.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    startActivity(new Intent(DashboardActivityUna.this, SearchStudentActivity.class).putExtra("MountCarmelBalachaur.intent.extra.name", edtSearch.getText().toString()));
                    return true;
                }
                return false;
            }
        });

        vpPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The banner click listener has an empty body, so tapping a banner does nothing.
        bannerAdapter = new BannerAdapter(DashboardActivityUna.this, bannerImages, new BannerAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(int position) {

            }
        });
        vpPager.setAdapter(bannerAdapter);
        // Read after the adapter is set and never updated afterwards, so later changes to
        // bannerImages would not change the wrap point.
        bannerCount = bannerImages.size();
        // Created on the main thread in onCreate, so posts from the Timer thread run the runnable
        // on the main thread, where ViewPager can be changed.
        final Handler handler = new Handler();
        // advances the banner pager, wrapping back to the first image
        final Runnable update = new Runnable() {

            public void run() {
                if (currentBannerIndex == bannerCount) {
                    currentBannerIndex = 0;
                }
                // Worked cycle with bannerCount 5: ticks show pages 0, 1, 2, 3, 4, leaving the
                // index at 5. The next tick resets it to 0 and shows page 0 again, with a smooth
                // scroll each time.
                vpPager.setCurrentItem(currentBannerIndex++, true);
            }
        };
        // The first tick comes after 4000 ms, then one every 4000 ms until the activity is
        // destroyed.
        bannerTimer = new Timer();
        bannerTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Only posts. The page change happens in the runnable on the main thread, not on
                // the Timer's thread.
                handler.post(update);
            }
        }, 4000, 4000);

        // Example: after a swipe to page 3, onPageSelected stores 4, so the next timer tick shows
        // page 4 instead of jumping back to where the timer was.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 1 to bannerImages.size() are copied back, as the page after the
                // one shown, so the timer carries on from there; position 0 is never copied.
                if (position > 0 && position <= bannerImages.size()) {
                    currentBannerIndex = position + 1;
                }

            }
        });

        int height = AppUtils.getScreenHeight(DashboardActivityUna.this);

        // The banner area is one third of the screen height; a 1920-pixel screen gives 640.
        layoutPager.getLayoutParams().height = height / 3;

        // Sets the header title from the school row and the user type before any dashboard is
        // built.
        setupToolbarTitle();
        // Tapping the toolbar shows a dialog with the installed versionName. If the package lookup
        // fails, the name stays null and the text shows "null".
        mActionBarToolbar.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivityUna.this);
                builder.setTitle("");
                String versionName = null;
                try {

                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                TextView textView = new TextView(DashboardActivityUna.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(30, 10, 0, 0);
                textView.setLayoutParams(params);
                textView.setText("Version :" + versionName + "" +
                        "\n Example Labs. All Rights Reserved");
                textView.setGravity(Gravity.CENTER_HORIZONTAL);

                builder.setView(textView);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Nested scrolling is turned off for every grid, so they scroll together with the
        // enclosing layout instead of on their own.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerViewSub.setNestedScrollingEnabled(false);
        mRecyclerMainModule.setNestedScrollingEnabled(false);
        recyclerAnalysis.setNestedScrollingEnabled(false);
        recyclerGenerals.setNestedScrollingEnabled(false);
        recyclerCards.setNestedScrollingEnabled(false);

        // The six section adapters act only on clicks on a view with id layoutMain and pass the
        // item to onModuleClicked. Clicks on other child views are ignored.
        adminModuleAdapter = new DashboardSectionAdapter(new DashboardSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                if (view.getId() == R.id.layoutMain) {
                    onModuleClicked(obj);
                }
            }
        });

        mainModuleAdapter = new DashboardSectionAdapter(new DashboardSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                if (view.getId() == R.id.layoutMain) {
                    onModuleClicked(obj);
                }
            }
        });

        analysisAdapter = new DashboardSectionAdapter(new DashboardSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                if (view.getId() == R.id.layoutMain) {
                    onModuleClicked(obj);
                }
            }
        });

        generalsAdapter = new DashboardSectionAdapter(new DashboardSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                if (view.getId() == R.id.layoutMain) {
                    onModuleClicked(obj);
                }
            }
        });

        dailyAnalysisAdapter = new DashboardSectionAdapter(new DashboardSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                if (view.getId() == R.id.layoutMain) {
                    onModuleClicked(obj);
                }
            }
        });
        cardsAdapter = new DashboardSectionAdapter(new DashboardSectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                if (view.getId() == R.id.layoutMain) {
                    onModuleClicked(obj);
                }
            }
        });

        // The sub and main adapters forward every click without checking the view id.
        dashboardSubAdapter = new DashboardSubAdapter(new DashboardSubAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                onModuleClicked(obj);
            }
        });


        dashboardAdapter = new DashboardAdapter(new DashboardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DashboardItem obj) {
                onModuleClicked(obj);
            }
        });
        // The diary item is read only when the extra is present and is used only for the Kids
        // callers below.
        DiaryItem diaryItem = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("MountCarmelBalachaur.intent.extra.USER_TYPE")) {
                userType = extras.getString("MountCarmelBalachaur.intent.extra.USER_TYPE");
            }
            if (extras.containsKey(AppUtils.EXTRA_TEXT)) {
                extraText = extras.getString(AppUtils.EXTRA_TEXT);
            }
            // A "back" key of any value turns backEnabled off. Without it, backEnabled is true
            // whenever extras exist.
            backEnabled = !extras.containsKey("MountCarmelBalachaur.intent.extra.back");

            if (extras.containsKey("MountCarmelBalachaur.intent.extra.diary_item")) {
                diaryItem = extras.getParcelable("MountCarmelBalachaur.intent.extra.diary_item");
            }
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM"))
                callFrom = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CALL_FROM");

            // Only the two Kids callers keep the student profile header, filled from the extras.
            // Every other caller with extras hides it here, though teacher flows show it again
            // later through loadStudentProfileHeader.
            if (callFrom.equalsIgnoreCase("KidsActivity") || callFrom.equalsIgnoreCase("KidsActivityNew")) {
                setupStudentHeader(diaryItem);
            } else {
                layoutStudentProfile.setVisibility(View.GONE);
            }
        }

        // Checked outside the extras block. callFrom keeps its "" default when there are no
        // extras, so this does not throw then.
        if (callFrom.equalsIgnoreCase("TeacherWard")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Each RecyclerView gets its own GridLayoutManager because one layout manager cannot be
        // attached to two RecyclerViews. Span counts are 2 for the main list, 3 for the sub list
        // and 4 for every section grid.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager mLayoutManager2 = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager mLayoutManager3 = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager mLayoutManager4 = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager mLayoutManager5 = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerViewSub.setLayoutManager(mLayoutManager1);
        mRecyclerMainModule.setLayoutManager(mLayoutManager2);
        recyclerAnalysis.setLayoutManager(mLayoutManager3);
        recyclerCards.setLayoutManager(mLayoutManager5);
        // The cards grid gets its adapter here. The other section grids get theirs when a loader
        // runs.
        recyclerCards.setAdapter(cardsAdapter);
        recyclerGenerals.setLayoutManager(mLayoutManager4);
        mRecyclerViewSub.setAdapter(dashboardSubAdapter);
        mRecyclerView.setAdapter(dashboardAdapter);

        // The token is registered only when no old token is stored. registerFcmToken then stores
        // the new one, so later launches skip this call.
        if (TextUtils.isEmpty(SessionUtils.getOldFcmToken(this))) {
            registerFcmToken(FirebaseInstanceId.getInstance().getToken());

        }
        // Keeps the soft keyboard hidden when the window gains focus, so the search box does not
        // open it at start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The warning text is shown only while the session is inactive, and only checked at
        // creation.
        if (SessionUtils.isSessionActive(this)) {
            mTxtSessionWarning.setVisibility(View.GONE);
        } else {
            mTxtSessionWarning.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Turns a tapped item into an Intent. Category "Need Help" and the Toppers and Management PDFs
     * are handled first. The accounts and admin block then chooses among fee, contact and other
     * shared items. A second chain covers items common to all roles, and otherwise a role branch
     * chooses by title. The transport and Administrative block runs last. Any chosen Intent gets
     * the shared bundle added and is started.
     */
    private void onModuleClicked(DashboardItem obj) {
        Intent intent = null;
        Bundle bundle = new Bundle();
        // Read once at the start. Every leave item checks this value, so the permission cannot
        // change between checks during one tap.
        boolean canApplyLeave = SessionUtils.canApplyLeave(this);

        // Uses the category, not the title, so any item in the "Need Help" category opens the
        // messaging app whatever its title is.
        if (obj.getCategory().equalsIgnoreCase("Need Help")) {
            openWhatsApp();
            return;

        } else if (obj.getTitle().equalsIgnoreCase("Toppers")) {
            // The PDF lives under base URL + "/achievement/" + school code + "/Toppers.pdf".
            // Management uses Principals.pdf in the same folder.
            String url = SessionUtils.getBaseUrl(this) + "/achievement/" + SessionUtils.getSchoolCode(this) + "/Toppers.pdf";
            openPdf(url);
            return;
        } else if (obj.getTitle().equalsIgnoreCase("Management")) {
            String url = SessionUtils.getBaseUrl(this) + "/achievement/" + SessionUtils.getSchoolCode(this) + "/Principals.pdf";
            openPdf(url);
            return;
        }else if (userType.equalsIgnoreCase("Accounts")||userType.equalsIgnoreCase("Administrative") || userType.equalsIgnoreCase("admin")) {
            if (obj.getTitle().equalsIgnoreCase("Defaulters")) {
                intent = new Intent(DashboardActivityUna.this, DefaulterActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Appointment")) {
                intent = new Intent(DashboardActivityUna.this, AppointmentListActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Fee Collection")) {
                intent = new Intent(DashboardActivityUna.this, CollectionActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Daily Fee Summary")) {
                intent = new Intent(DashboardActivityUna.this, DailyFeeSummaryActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Outpasses")) {
                bundle = new Bundle();
                intent = new Intent(DashboardActivityUna.this, AdminOutpassActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Fee Details")) {
                // The "IsEasyFee" flag from the local database picks between the easy-fee details
                // screen and the regular fee details screen. The parent "Fee" item makes the same
                // choice.
                DatabaseHelper dbHelper = new DatabaseHelper();
                boolean isEasyFee = dbHelper.isFlagEnabled(DashboardActivityUna.this, "IsEasyFee");
                if (isEasyFee) {
                    intent = new Intent(DashboardActivityUna.this, AdminEasyFeeDetailsActivity.class);
                } else {
                    intent = new Intent(DashboardActivityUna.this, FeeDetailsActivity.class);
                }

            }
            // Shared items for these roles. Calendar and Settings also add an extra_activity_from
            // value to the shared bundle, which is copied onto the intent at the end.
            if (obj.getTitle().equalsIgnoreCase("Calendar")) {
                intent = new Intent(DashboardActivityUna.this, CalendarActivity.class);
                bundle.putString("extra_activity_from", "Calendar");
            } else if (obj.getTitle().equalsIgnoreCase("Contact numbers")) {
                intent = new Intent(DashboardActivityUna.this, ContactNumberTabActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Contacts")) {
                intent = new Intent(DashboardActivityUna.this, ContactNumberTabActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Student Attendance")) {
                intent = new Intent(DashboardActivityUna.this, AdminAttendanceActivity.class);
            } else if (obj.getTitle().equalsIgnoreCase("Library")) {
                intent = new Intent(DashboardActivityUna.this, SearchLibraryBookActivity.class);
            }else if (obj.getTitle().equalsIgnoreCase("About Us")) {
                intent = new Intent(DashboardActivityUna.this, WebViewActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.name", "About Us");
                intent.putExtra(AppUtils.EXTRA_URL, SessionUtils.getBaseUrl(this) + "/AboutSchool/" + SessionUtils.getSchoolCode(this) + ".html");
            } else if (obj.getTitle().equalsIgnoreCase("Online Schedule")) {
                intent = new Intent(DashboardActivityUna.this, OnlineScheduleActivity.class);
            }  else if (obj.getTitle().equalsIgnoreCase("Facebook")) {
                // The web page is used unless the social app package is installed and enabled, in
                // which case its facewebmodal link is used. Nothing opens if no activity resolves
                // the URI, and the method returns either way.
                Uri uri = Uri.parse("https://www.facebook.com/ExampleSchool/");
                PackageManager packageManager = getApplication().getPackageManager();
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                    if (applicationInfo.enabled) {
                        uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleSchool/");
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                if (intent1.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent1);
                }
                return;
            }
        }
        // Runs for every role that got this far. Gallery and Events both open GalleryActivity
        // tagged "Gallery", while Achievements uses the same activity with its own tag.
        if (obj.getTitle().equalsIgnoreCase("Profile")) {
            if (userType.equalsIgnoreCase("parent")) {
                intent = new Intent(DashboardActivityUna.this, StudentProfileActivity.class);
            } else {
                intent = new Intent(DashboardActivityUna.this, ProfileActivity.class);
            }
        } else if (obj.getTitle().equalsIgnoreCase("Messaging")) {
            intent = new Intent(DashboardActivityUna.this, MessagingActivty.class);
        } else if (obj.getTitle().equalsIgnoreCase("Admin Note")) {
            // Admin Note leaves intent null, so the final check starts nothing.
            intent = null;
        } else if (obj.getTitle().equalsIgnoreCase("Gallery")) {
            intent = new Intent(DashboardActivityUna.this, GalleryActivity.class);
            bundle.putString("extra_activity_from", "Gallery");
        } else if (obj.getTitle().equalsIgnoreCase("Events")) {
            intent = new Intent(DashboardActivityUna.this, GalleryActivity.class);
            bundle.putString("extra_activity_from", "Gallery");
        } else if (obj.getTitle().equalsIgnoreCase("Achievements")) {
            intent = new Intent(DashboardActivityUna.this, GalleryActivity.class);
            bundle.putString("extra_activity_from", "Achievements");
        } else if (obj.getTitle().equalsIgnoreCase("Settings")) {
            intent = new Intent(DashboardActivityUna.this, SettingsActivity.class);
            bundle.putString("extra_activity_from", "Settings");
        } else if (obj.getTitle().equalsIgnoreCase("Teacher Attendance")) {
            intent = new Intent(DashboardActivityUna.this, TeacherAttendanceActivity.class);
        } else {
            // Teacher branch: a title it does not list ends with a "Coming soon" toast and a
            // return. Leave items return with a toast when leave is not allowed.
            if (userType.equalsIgnoreCase("teacher")) {
                if (obj.getTitle().equalsIgnoreCase("timetable")) {
                    intent = new Intent(DashboardActivityUna.this, TimeTableActivity.class);
                    // The teacher id is stored as a string and parsed here to pass as an int
                    // extra.
                    int teacherId = Integer.parseInt(SessionUtils.getTeacherId(this));
                    bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                } else if (obj.getTitle().equalsIgnoreCase("Calendar")) {
                    intent = new Intent(DashboardActivityUna.this, CalendarActivity.class);
                    bundle.putString("extra_activity_from", "Calendar");
                } else if (obj.getTitle().equalsIgnoreCase("Teachers Work")) {
                    intent = new Intent(DashboardActivityUna.this, ApproveWorkTabActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Notice")) {
                    intent = new Intent(DashboardActivityUna.this, NoticeDashboardTabActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Performance")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "teacherPerformance");
                } else if (obj.getTitle().equalsIgnoreCase("Tests")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "teacherPerformance");
                } else if (obj.getTitle().equalsIgnoreCase("Class Performance")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "teacherPerformance");
                } else if (obj.getTitle().equalsIgnoreCase("Study Videos")) {
                    bundle.putString("extra_activity_from", "Study Videos");
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Study Links")) {
                    bundle.putString("extra_activity_from", "Study Links");
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Contact numbers")) {
                    intent = new Intent(DashboardActivityUna.this, ContactNumberTabActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Contacts")) {
                    intent = new Intent(DashboardActivityUna.this, ContactNumberTabActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Syllabus")) {
                    // Teacher Syllabus opens the notice screen with CALL_FROM "Syllabus Summary",
                    // the same extra the admin "Syllabus Summary" item uses.
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Syllabus Summary");
                } else if (obj.getTitle().equalsIgnoreCase("Downloads")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "teacherDownload");
                } else if (obj.getTitle().equalsIgnoreCase("Settings")) {
                    intent = new Intent(DashboardActivityUna.this, SettingsActivity.class);
                    bundle.putString("extra_activity_from", "Settings");
                } else if (obj.getTitle().equalsIgnoreCase("notify")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "teacher");
                } else if (obj.getTitle().equalsIgnoreCase("Contact Us")) {
                    intent = new Intent(DashboardActivityUna.this, ContactUsActivity.class);
                    bundle.putString("extra_activity_from", "Contact Us");
                    bundle.putString(AppUtils.EXTRA_TEXT, extraText);
                } else if (obj.getTitle().equalsIgnoreCase("Planner")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "teacherDiary");
                } else if (obj.getTitle().equalsIgnoreCase("Class Incharge")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "Classes");
                } else if (obj.getTitle().equalsIgnoreCase("Homework Summary")) {
                    intent = new Intent(DashboardActivityUna.this, AdminHomeworkActivity.class);

                } else if (obj.getTitle().equalsIgnoreCase("Homework")) {
                    intent = new Intent(DashboardActivityUna.this, AdminHomeworkActivity.class);

                } else if (obj.getTitle().equalsIgnoreCase("Notice Summary")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);

                } else if (obj.getTitle().equalsIgnoreCase("Notices")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Attendance Summary")) {
                    intent = new Intent(DashboardActivityUna.this, AdminAttendanceActivity.class);

                } else if (obj.getTitle().equalsIgnoreCase("Attendance")) {
                    intent = new Intent(DashboardActivityUna.this, AdminAttendanceActivity.class);

                } else if (obj.getTitle().equalsIgnoreCase("Student Attendance")) {
                    intent = new Intent(DashboardActivityUna.this, AdminAttendanceActivity.class);

                } else if (obj.getTitle().equalsIgnoreCase("Warning Cards")) {
                    // Warning and appreciation cards share PreviousWarningCardFragment inside
                    // FragmentHolderActivity. card_type "W" or "A" picks the kind, and the teacher
                    // id is passed as a string.
                    intent = new Intent(DashboardActivityUna.this, FragmentHolderActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
                    intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", SessionUtils.getTeacherId(this));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Teacher");

                } else if (obj.getTitle().equalsIgnoreCase("Appreciation Cards")) {
                    intent = new Intent(DashboardActivityUna.this, FragmentHolderActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
                    intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", SessionUtils.getTeacherId(this));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Teacher");

                } else if (obj.getTitle().equalsIgnoreCase("Leave Form")) {
                    // Leave items open their screen only when canApplyLeave is true. Otherwise the
                    // teacher branch shows the not-available toast and returns.
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveApplicationsActivity.class);
                    else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Leave Summary")) {
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                    else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Leaves")) {
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                    else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Applied Leaves")) {
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                    else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Student Leaves")) {
                    if (canApplyLeave) {
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Student");
                    } else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Teacher Leaves")) {
                    if (canApplyLeave) {
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Teacher");
                    } else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("About Us")) {
                    intent = new Intent(DashboardActivityUna.this, WebViewActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.name", "About School");
                    intent.putExtra(AppUtils.EXTRA_URL, SessionUtils.getBaseUrl(this) + "/AboutSchool/" + SessionUtils.getSchoolCode(this) + ".html");
                } else if (obj.getTitle().equalsIgnoreCase("Online Schedule")) {
                    intent = new Intent(DashboardActivityUna.this, OnlineScheduleActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Test DB")) {
                    try {
                        // The same URL is built three times, once for the check, once for the
                        // intent and once for the error toast. Every path through this item
                        // returns, so the shared bundle is not used.
                        if (URLUtil.isValidUrl(SessionUtils.getBaseUrl(this) + SessionUtils.getDbPath(this) + "/" + SessionUtils.getDbName(this))) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(SessionUtils.getBaseUrl(this) + SessionUtils.getDbPath(this) + "/" + SessionUtils.getDbName(this)));
                            startActivity(intent);
                            return;
                        } else {
                            Toast.makeText(this, "Not a valid link (" + SessionUtils.getBaseUrl(this) + SessionUtils.getDbPath(this) + "/" + SessionUtils.getDbName(this) + ")", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Library")) {
                    intent = new Intent(DashboardActivityUna.this, SearchLibraryBookActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Facebook")) {
                    Uri uri = Uri.parse("https://www.facebook.com/ExampleSchool/");
                    PackageManager packageManager = getApplication().getPackageManager();
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                        if (applicationInfo.enabled) {
                            uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleSchool/");
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent1.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent1);
                    }
                    return;
                } else {
                    Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (userType.equalsIgnoreCase("admin") || userType.equalsIgnoreCase("Academic")) {
                // Admin and Academic branch. Notice starts NoticeTabActivity immediately with
                // IS_TEACHER_DASHBORAD. Items it does not list fall to the last else-if, which
                // shows "Coming soon" only when no earlier block chose an intent.
                if (obj.getTitle().equalsIgnoreCase("Notice")) {
                    Intent noticeIntent = new Intent(DashboardActivityUna.this, NoticeTabActivity.class);
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.IS_TEACHER_DASHBORAD", true);
                    startActivity(noticeIntent.putExtras(bundle));
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Drivers")) {
                    intent = new Intent(DashboardActivityUna.this, DriverListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Syllabus")) {
                    intent = new Intent(DashboardActivityUna.this, SyllabusCoveredActivity.class);
                    intent.putExtra("extra_activity_from", "Admin");
                } else if (obj.getTitle().equalsIgnoreCase("Directories")) {
                    intent = new Intent(DashboardActivityUna.this, SearchDirectoryActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Buses")) {
                    intent = new Intent(DashboardActivityUna.this, BusesActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Downloads")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    intent.putExtra("extra_activity_from", "fromAdminForDownload");
                } else if (obj.getTitle().equalsIgnoreCase("Calendar")) {
                    intent = new Intent(DashboardActivityUna.this, CalendarActivity.class);
                    bundle.putString("extra_activity_from", "Calendar");
                } else if (obj.getTitle().equalsIgnoreCase("Classes")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "Classes");
                } else if (obj.getTitle().equalsIgnoreCase("Timetable")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "Classes");
                } else if (obj.getTitle().equalsIgnoreCase("Teachers")) {
                    intent = new Intent(DashboardActivityUna.this, TeacherListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Contact numbers") || obj.getTitle().equalsIgnoreCase("Contacts")) {
                    intent = new Intent(DashboardActivityUna.this, ContactNumberTabActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Syllabus Update")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Syllabus Summary");
                } else if (obj.getTitle().equalsIgnoreCase("Syllabus Summary")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Syllabus Summary");
                } else if (obj.getTitle().equalsIgnoreCase("Performance")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "TestAdmin");
                } else if (obj.getTitle().equalsIgnoreCase("Downloads")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    intent.putExtra("extra_activity_from", "fromAdminForDownload");
                } else if (obj.getTitle().equalsIgnoreCase("Notify")) {
                    // no screen for this item
                } else if (obj.getTitle().equalsIgnoreCase("Contact Us")) {
                    intent = new Intent(DashboardActivityUna.this, ContactUsActivity.class);
                    bundle.putString("extra_activity_from", "Contact Us");
                    bundle.putString(AppUtils.EXTRA_TEXT, extraText);
                } else if (obj.getTitle().equalsIgnoreCase("Homework")) {
                    intent = new Intent(DashboardActivityUna.this, AdminHomeworkActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Attendance")) {
                    intent = new Intent(DashboardActivityUna.this, AdminAttendanceActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Student Attendance")) {
                    intent = new Intent(DashboardActivityUna.this, AdminAttendanceActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Teacher Notice")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Notices")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Teacher Notices")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Planner Summary")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Planner Summary");
                } else if (obj.getTitle().equalsIgnoreCase("Teacher Attendance")) {
                    intent = new Intent(DashboardActivityUna.this, TeacherAttendanceActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Warning Cards")) {
                    intent = new Intent(DashboardActivityUna.this, AdminWaningCardActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Students Warning Cards")) {
                    intent = new Intent(DashboardActivityUna.this, AdminWaningCardActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
                } else if (obj.getTitle().equalsIgnoreCase("Students Appreciation Cards")) {
                    intent = new Intent(DashboardActivityUna.this, AdminWaningCardActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
                } else if (obj.getTitle().equalsIgnoreCase("Leave Summary")) {
                    // Unlike the teacher branch, these leave items do not return when leave is
                    // denied. Intent stays null, so only the toast appears and nothing starts.
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                    else
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                } else if (obj.getTitle().equalsIgnoreCase("Planner")) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoticeActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Planner Summary");
                } else if (obj.getTitle().equalsIgnoreCase("Leaves")) {
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                    else
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                } else if (obj.getTitle().equalsIgnoreCase("Applied Leaves")) {
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                    else
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                } else if (obj.getTitle().equalsIgnoreCase("Student Leaves")) {
                    if (canApplyLeave) {
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Student");
                    } else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Teacher Leaves")) {
                    if (canApplyLeave) {
                        intent = new Intent(DashboardActivityUna.this, LeaveSummaryActivity.class);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Teacher");
                    } else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Tests")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "TestAdmin");
                } else if (obj.getTitle().equalsIgnoreCase("Class Performance")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    bundle.putString("extra_activity_from", "TestAdmin");
                } else if (obj.getTitle().equalsIgnoreCase("Teachers Appreciation Cards")) {
                    intent = new Intent(DashboardActivityUna.this, TeacherWarningAppreciationCardActivity.class);
                    bundle.putString("MountCarmelBalachaur.intent.extra.card_type", "A");
                } else if (obj.getTitle().equalsIgnoreCase("Teachers Warning Cards")) {
                    intent = new Intent(DashboardActivityUna.this, TeacherWarningAppreciationCardActivity.class);
                    bundle.putString("MountCarmelBalachaur.intent.extra.card_type", "W");
                } else if (obj.getTitle().equalsIgnoreCase("Study Videos")) {
                    bundle.putString("extra_activity_from", "AdminVideos");
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Study Links")) {
                    bundle.putString("extra_activity_from", "AdminLinks");
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("About Us")) {
                    intent = new Intent(DashboardActivityUna.this, WebViewActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.name", "About School");
                    intent.putExtra(AppUtils.EXTRA_URL, SessionUtils.getBaseUrl(this) + "/AboutSchool/" + SessionUtils.getSchoolCode(this) + ".html");
                } else if (obj.getTitle().equalsIgnoreCase("Online Schedule")) {
                    intent = new Intent(DashboardActivityUna.this, OnlineScheduleActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Appointment")) {
                    intent = new Intent(DashboardActivityUna.this, AppointmentListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Birthdays")) {
                    intent = new Intent(DashboardActivityUna.this, BirthdayListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Facebook")) {
                    Uri uri = Uri.parse("https://www.facebook.com/ExampleSchool/");
                    PackageManager packageManager = getApplication().getPackageManager();
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                        if (applicationInfo.enabled) {
                            uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleSchool/");
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent1.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent1);
                    }
                    return;
                } else if (intent == null) {
                    // an intent may already have been chosen by the shared admin items above
                    Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                }
            } else if (userType.equalsIgnoreCase("parent") || userType.equalsIgnoreCase("student")) {

                // Parent and student branch. Titles it does not list show "Coming soon" and
                // return. Assessment, Notices and Communication return without doing anything.
                if (obj.getTitle().equalsIgnoreCase("Calendar")) {
                    intent = new Intent(DashboardActivityUna.this, CalendarActivity.class);
                    bundle.putString("extra_activity_from", "Calendar");
                } else if (obj.getTitle().equalsIgnoreCase("Assessment")) {
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Homework")) {
                    intent = new Intent(DashboardActivityUna.this, ParentHomeworkNoticeActivity.class);
                    // The stored student id is parsed to an int for the homework, notice,
                    // performance and attendance screens. The card screens receive it as the
                    // original string.
                    bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    bundle.putString("MountCarmelBalachaur.intent.extra.REPORT_TYPE", "DUE");
                    bundle.putString("extra_activity_from", "Homework");

                } else if (obj.getTitle().equalsIgnoreCase("Notice")) {
                    intent = new Intent(DashboardActivityUna.this, ParentHomeworkNoticeActivity.class);
                    bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    bundle.putString("MountCarmelBalachaur.intent.extra.REPORT_TYPE", "PENDING");
                    bundle.putString("extra_activity_from", "Notice");
                } else if (obj.getTitle().equalsIgnoreCase("Study Videos")) {
                    intent = new Intent(DashboardActivityUna.this, VideoSubjectActivity.class);
                    bundle.putString("extra_activity_from", "Videos");
                } else if (obj.getTitle().equalsIgnoreCase("Study Links")) {
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(DashboardActivityUna.this, VideoSubjectActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("trackingonline")) {
                    // "trackingonline" uses trip type 3, "Pick & Drop Setting" uses 1 and
                    // "Tracking" uses 2. Without the location permission, the type is stored in
                    // pendingTripType and the permission is requested. All three return, so no
                    // Intent is started from here.
                    if (PermissionUtils.hasPermission(this, PermissionUtils.LOCATION_PERMISSION)) {
                        startBusTracking(3);
                    } else {
                        pendingTripType = 3;
                        requestPermissionWithRationale();
                    }
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Timetable")) {
                    // The timetable fragment receives the class id as the stored string. Syllabus
                    // parses the same value to an int.
                    intent = new Intent(DashboardActivityUna.this, FragmentHolderActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", AllTeacherTimeTableFragment.TAG);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", SessionUtils.getClassId(this));
                } else if (obj.getTitle().equalsIgnoreCase("Pick & Drop Setting")) {
                    if (PermissionUtils.hasPermission(this, PermissionUtils.LOCATION_PERMISSION)) {
                        startBusTracking(1);
                    } else {
                        pendingTripType = 1;
                        requestPermissionWithRationale();
                    }
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Tracking")) {
                    if (PermissionUtils.hasPermission(this, PermissionUtils.LOCATION_PERMISSION)) {
                        startBusTracking(2);
                    } else {
                        pendingTripType = 2;
                        requestPermissionWithRationale();
                    }
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Syllabus")) {
                    intent = new Intent(DashboardActivityUna.this, SyllabusCoveredActivity.class);
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", Integer.parseInt(SessionUtils.getClassId(this)));
                } else if (obj.getTitle().equalsIgnoreCase("Performance")) {
                    intent = new Intent(DashboardActivityUna.this, PerformanceActivity.class);
                    bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    bundle.putString("extra_activity_from", "ParentPerformance_1");
                } else if (obj.getTitle().equalsIgnoreCase("Tests")) {
                    intent = new Intent(DashboardActivityUna.this, PerformanceActivity.class);
                    bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    bundle.putString("extra_activity_from", "ParentPerformance_1");
                } else if (obj.getTitle().equalsIgnoreCase("Notices")) {
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Results")) {
                    intent = new Intent(DashboardActivityUna.this, PerformanceActivity.class);
                    bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    bundle.putString("extra_activity_from", "ParentPerformance_1");
                } else if (obj.getTitle().equalsIgnoreCase("Exam Results")) {
                    intent = new Intent(DashboardActivityUna.this, ParentPerformanceActivity.class);
                    bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    bundle.putString("extra_activity_from", "ParentPerformance_1");

                } else if (obj.getTitle().equalsIgnoreCase("Settings")) {
                    intent = new Intent(DashboardActivityUna.this, SettingsActivity.class);
                    bundle.putString("extra_activity_from", "Settings");
                } else if (obj.getTitle().equalsIgnoreCase("Fee")) {
                    // The same IsEasyFee flag as admin Fee Details picks the parent's easy-fee
                    // screen or the payment screen.
                    DatabaseHelper dbHelper = new DatabaseHelper();
                    boolean isEasyFee = dbHelper.isFlagEnabled(DashboardActivityUna.this, "IsEasyFee");
                    if (isEasyFee) {
                        intent = new Intent(DashboardActivityUna.this, ParentEasyFeeDetailsActivity.class);
                    } else {
                        intent = new Intent(DashboardActivityUna.this, FeePaymentActivity.class);

                    }
                } else if (obj.getTitle().equalsIgnoreCase("Fee Payment")) {
                    // "Fee Payment" is added by loadParentStudentDashboard only when there is no
                    // fee flag but a payment link exists, and it opens that link outside the app.
                    openFeePaymentLink();
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Contact Us")) {
                    intent = new Intent(DashboardActivityUna.this, ContactUsActivity.class);
                    bundle.putString("extra_activity_from", "Contact Us");
                    bundle.putString(AppUtils.EXTRA_TEXT, extraText);
                } else if (obj.getTitle().equalsIgnoreCase("Communication")) {
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Downloads")) {
                    intent = new Intent(DashboardActivityUna.this, DownloadsActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Attendance")) {
                    intent = new Intent(DashboardActivityUna.this, FragmentHolderActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", AttendanceReportFragment.TAG);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.name", "Attendance");
                    intent.putExtra("extra_activity_from", "studentReport");

                } else if (obj.getTitle().equalsIgnoreCase("Leave Form")) {
                    if (canApplyLeave)
                        intent = new Intent(DashboardActivityUna.this, LeaveApplicationsActivity.class);
                    else {
                        Toast.makeText(this, getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (obj.getTitle().equalsIgnoreCase("Warning Cards")) {
                    intent = new Intent(DashboardActivityUna.this, FragmentHolderActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
                    intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(this));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Student");
                } else if (obj.getTitle().equalsIgnoreCase("Appreciation Cards")) {
                    intent = new Intent(DashboardActivityUna.this, FragmentHolderActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(this));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Student");
                } else if (obj.getTitle().equalsIgnoreCase("Outpass")) {
                    intent = new Intent(DashboardActivityUna.this, OutpassActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Library")) {
                    intent = new Intent(DashboardActivityUna.this, LibraryActivity.class);
                }else if (obj.getTitle().equalsIgnoreCase("Online Schedule")) {
                    intent = new Intent(DashboardActivityUna.this, OnlineScheduleActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("About Us")) {
                    intent = new Intent(DashboardActivityUna.this, WebViewActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.name", "About School");
                    intent.putExtra(AppUtils.EXTRA_URL, SessionUtils.getBaseUrl(this) + "/AboutSchool/" + SessionUtils.getSchoolCode(this) + ".html");
                } else if (obj.getTitle().equalsIgnoreCase("Facebook")) {
                    Uri uri = Uri.parse("https://www.facebook.com/ExampleSchool/");
                    PackageManager packageManager = getApplication().getPackageManager();
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                        if (applicationInfo.enabled) {
                            uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleSchool/");
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent1.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent1);
                    }
                    return;
                } else if (obj.getTitle().equalsIgnoreCase("Appointment")) {
                    intent = new Intent(DashboardActivityUna.this, AppointmentListActivity.class);

                } else if (obj.getTitle().equalsIgnoreCase("Web Portal")) {
                    // Starts the scan and returns. The scanned text comes back through
                    // onActivityResult, which passes it to submitQrCode.
                    qrScanner.initiateScan();
                    return;
                } else {
                    Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Runs after the role branches. For Administrative users this is where Drivers,
            // Buses and Downloads get a screen.
            if (userType.equalsIgnoreCase("transportIncharge") || userType.equalsIgnoreCase("Administrative")) {
                if (obj.getTitle().equalsIgnoreCase("Drivers")) {
                    intent = new Intent(DashboardActivityUna.this, DriverListActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Buses")) {
                    intent = new Intent(DashboardActivityUna.this, BusesActivity.class);
                } else if (obj.getTitle().equalsIgnoreCase("Downloads")) {
                    intent = new Intent(DashboardActivityUna.this, ClassListActivity.class);
                    intent.putExtra("extra_activity_from", "fromAdminForDownload");
                }
            }
        }
        // A null intent means an item with no screen, or a leave item that was denied without a
        // return. Nothing starts then.
        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the stored payment link with ACTION_VIEW. Parse or start failures are caught and only
     * printed, so the user gets no message.
     */
    private void openFeePaymentLink() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(SessionUtils.getPaymentLink(this)));
            startActivity(browserIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a remote PDF link in any app that handles application/pdf. FLAG_ACTIVITY_NO_HISTORY
     * keeps the viewer off the back stack after the user leaves it. With no handler, a toast is
     * shown instead.
     */
    private void openPdf(String link) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.parse(link), "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Checks for a handling activity first, so startActivity is called only when at least one
        // exists.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(target, 0);
        // Installs a VM policy built from an empty builder, which replaces whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (resInfo.size() > 0) {
            startActivity(target);
        } else {
            Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the scanned text with the session's connection to the QR endpoint. Only "Success"
     * shows the success toast. "OK" and other statuses return silently. An HTTP error or empty
     * body shows response.message(), and a network failure shows the not-responding string.
     */
    private void submitQrCode(String qrCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("QRCode", qrCode);
        ApiClient.getInstance(this).getApiService().submitQr(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String msg = null;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            msg = "QR code scanned successfully.";
                        } else {
                            return;
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                        msg = response.message();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss(DashboardActivityUna.this);
                    msg = response.message();
                }

                Toast.makeText(DashboardActivityUna.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss(DashboardActivityUna.this);
                Toast.makeText(DashboardActivityUna.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // parseActivityResult returns null for requests that are not scans, and those go to the
        // else branch. A scan cancelled or without text gives null contents and the "Result Not
        // Found" toast.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            String msg = null;
            if (scanResult.getContents() == null) {
                msg = "Result Not Found";
            } else {
                try {
                    // Returns after queueing the request, so the toast below is shown only when
                    // building the request throws. In that case the raw scanned text is shown
                    // instead.
                    submitQrCode(scanResult.getContents());
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg = scanResult.getContents();
                }
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 300 belongs to the session list started from the session menu item. A
            // successful pick switches this screen to the admin dashboard, which the next onResume
            // builds.
            if (requestCode == 300 && resultCode == RESULT_OK) {
                userType = "admin";
            }
        }
    }

    /**
     * Sends the new messaging token with every saved connection to the server, and ignores the
     * reply. With an empty or null token no request is sent, but saveFcmToken still stores the
     * value. Exceptions are printed and stop the rest of the method, including that save.
     */
    private void registerFcmToken(final String fcmToken) {
        try {
            if (!TextUtils.isEmpty(fcmToken)) {
                JsonArray dbconsSaved = new JsonArray();
                JsonArray dbconsNew = new JsonArray();
                // Saved connections are a JSON array of objects with a "dbcon" field. Each becomes
                // {"DbCon": value}. With nothing saved, only the current session's connection is
                // sent.
                if (!TextUtils.isEmpty(SessionUtils.getDbCons(getApplicationContext()))) {
                    dbconsSaved = AppUtils.parseJsonArray(SessionUtils.getDbCons(getApplicationContext()));
                }

                if (dbconsSaved.size() > 0) {
                    for (int index = 0; index < dbconsSaved.size(); index++) {
                        JsonObject object = new JsonObject();
                        JsonObject dbconObject = dbconsSaved.get(index).getAsJsonObject();
                        object.addProperty("DbCon", dbconObject.get("dbcon").getAsString());
                        dbconsNew.add(object);
                    }
                } else {
                    JsonObject object = new JsonObject();
                    object.addProperty("DbCon", SessionUtils.getDbCon(this));
                    dbconsNew.add(object);
                }

                JsonObject jsonObject = new JsonObject();
                jsonObject.add("DbCons", dbconsNew);
                jsonObject.addProperty("DeviceTypeId", "1");
                // User type 2, which maps to PARENT in fetchDashboardInfo, sends the parent id.
                // Every other type sends the teacher id.
                jsonObject.addProperty("Id", (SessionUtils.getUserType(getApplicationContext()) != 2 ? SessionUtils.getTeacherId(getApplicationContext()) : SessionUtils.getParentId(getApplicationContext())));
                jsonObject.addProperty("NewFCMToken", fcmToken);
                jsonObject.addProperty("OldFCMToken", SessionUtils.getOldFcmToken(getApplicationContext()));
                jsonObject.addProperty("UserTypeId", SessionUtils.getUserType(getApplicationContext()));

                ApiClient.getInstance(this).getApiService().updateFcmToken(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
            SessionUtils.saveFcmToken(getApplicationContext(), fcmToken);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Updates three badges from the count table. The warning-card badge is hidden in "Leaves"
     * mode. The message badge is capped at "9+" while the chat badge shows the full count, and the
     * announcements badge shows the "Notices" count.
     */
    private void updateBadgeCounts() {
        int count;
        // Depends on the button text set earlier, so callers must relabel the button before
        // calling this method, as setupTeacherLayout and loadParentStudentDashboard do.
        if (btnWarningCards.getText().toString().equalsIgnoreCase("Leaves")) {
            txtCountWc.setVisibility(View.INVISIBLE);
        } else {
            count = getCountByName("WCards");
            if (count == 0) {
                txtCountWc.setVisibility(View.INVISIBLE);
            } else {
                // A count of 12 shows "9+". Any count from 1 to 9 shows the number itself, and 0
                // hides the badge.
                if (count > 9) {
                    txtCountWc.setText("9+");
                } else {
                    txtCountWc.setText(String.valueOf(count));
                }
                txtCountWc.setVisibility(View.VISIBLE);
            }
        }
        count = getCountByName("Messaging");
        int newNotifications = getCountByName("Notices");
        if (count == 0) {
            txtCountMessage.setVisibility(View.INVISIBLE);
            txtChatCount.setVisibility(View.INVISIBLE);

        } else {
            // The message badge uses the same cap. For 12 messages it shows "9+" while
            // txtChatCount shows "12 New".
            if (count > 9) {
                txtCountMessage.setText("9+");
                txtChatCount.setText(String.valueOf(count) + " New");

            } else {
                txtCountMessage.setText(String.valueOf(count));
                txtChatCount.setText(String.valueOf(count) + " New");

            }
            txtCountMessage.setVisibility(View.VISIBLE);
            txtChatCount.setVisibility(View.VISIBLE);
        }

        if (newNotifications == 0) {
            txtAnnouncementsCount.setVisibility(View.INVISIBLE);
        } else {
            txtAnnouncementsCount.setText(String.valueOf(newNotifications) + " New");
            txtAnnouncementsCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the student header from the intent extras for the Kids callers. The picture URL extra
     * is loaded with Glide, skipping the memory cache and caching on disk. Without it the
     * empty-person image is shown. Admission number and class come from the diary item when one
     * was passed.
     */
    private void setupStudentHeader(DiaryItem diaryItem) {
        edtSearch.setVisibility(View.GONE);
        if (getIntent().getExtras().containsKey(AppUtils.EXTRA_IMAGE_URL)) {
            Glide.with(getApplicationContext())
                    .load(getIntent().getExtras().getString(AppUtils.EXTRA_IMAGE_URL))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImgStudent);
        } else {
            mImgStudent.setImageResource(R.drawable.person_image_empty);
        }

        // The name comes from the "name" extra. A missing extra leaves the text null.
        txtStudentName.setText(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));

        if (diaryItem != null) {
            txtAdmissionCode.setText("Admission no. : " + diaryItem.getAdmissionNo());
            txtClassSection.setText("Class Name : " + diaryItem.getClassName());
            txtAdmissionCode.setVisibility(View.VISIBLE);
        } else {
            // Without a diary item only the admission line is hidden. The class line keeps its
            // earlier text.
            txtAdmissionCode.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the profile header from the stored name and picture. For teachers these were saved
     * from the dashboard reply under the student keys. The picture URL is base URL + "Pics/" +
     * school code + "/" + stored file name. Any exception is printed and leaves the header partly
     * filled.
     */
    private void loadStudentProfileHeader() {
        try {
            layoutStudentProfile.setVisibility(View.VISIBLE);
            // Hiding this row keeps the attendance and warning-card block out of the teacher
            // header.
            layoutPresentWarningCard.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(SessionUtils.getStudentName(this))) {
                txtStudentName.setText(SessionUtils.getStudentName(this));
            }

            if (!TextUtils.isEmpty(SessionUtils.getStudentPic(this))) {
                Glide.with(getApplicationContext())
                        .load(SessionUtils.getBaseUrl(this) + "Pics/" + SessionUtils.getSchoolCode(this) + "/" + SessionUtils.getStudentPic(this))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mImgStudent);
            } else {
                mImgStudent.setImageResource(R.drawable.person_image_empty);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Sets the header title. User type 2 hides the header text and shows the app name in the
     * action bar. Other types with a school row show the school name, and user type 1 then has it
     * replaced by the app name whether or not a row exists. This cursor is not closed.
     */
    private void setupToolbarTitle() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(SchoolTable.CONTENT_URI, new String[]{
                            "dbCon",
                            "name",
                    }
                    , "dbCon =? "
                    , new String[]{SessionUtils.getDbCon(this)}, null, null);

            if (cursor != null)
                if (cursor.moveToFirst()) {
                    // Calling setSelected(true) on the title starts its marquee scrolling when the
                    // view is set up for marquee, so long school names can scroll.
                    if (SessionUtils.getUserType(this) == 2) {
                        mTxtTitle.setVisibility(View.GONE);
                        getSupportActionBar().setTitle(getString(R.string.app_name));
                    } else {
                        mTxtTitle.setVisibility(View.VISIBLE);
                        mTxtTitle.setText(cursor.getString(cursor.getColumnIndex("name")));
                        mTxtTitle.setSelected(true);
                    }

                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SessionUtils.getUserType(this) == 1) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(getString(R.string.app_name));
            mTxtTitle.setSelected(true);
        }
    }

    /**
     * ButterKnife routes clicks from these ids here. Each case chooses one Intent, and ids without
     * a case return, so startActivity is reached only with an intent set.
     */
    @OnClick({R.id.bottomLinkBar, R.id.btnMessages, R.id.layoutStudentProfile, R.id.layoutWarningCard, R.id.btnWarningCards, R.id.layoutNotifications, R.id.layoutHelpNeeded, R.id.layoutAnnouncements, R.id.cardDasboard, R.id.layoutChatAdmin})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btnMessages:
                // For user type 2 the messages button opens admin-note comments with the student
                // and parent ids as strings. Other types open the messaging screen.
                if (SessionUtils.getUserType(this) == 2) {
                    intent = new Intent(DashboardActivityUna.this, AdminNoteCommentActivity.class)
                            .putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(this))
                            .putExtra("MountCarmelBalachaur.intent.extra.PARENT_ID", SessionUtils.getParentId(this));
                } else {
                    intent = new Intent(DashboardActivityUna.this, MessagingActivty.class);
                }

                break;
            case R.id.layoutChatAdmin:
                intent = new Intent(DashboardActivityUna.this, MessagingActivty.class);
                break;
            case R.id.layoutStudentProfile:
                if (userType.equalsIgnoreCase("parent")) {
                    intent = new Intent(DashboardActivityUna.this, ProfileActivityNew.class)
                            .putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)))
                            .putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "StudentProfile");
                } else {
                    intent = new Intent(DashboardActivityUna.this, TeacherProfileActivity.class);
                }
                break;
            case R.id.btnWarningCards:
                // Reads the button label again, so "Leaves" mode opens leave applications and any
                // other label opens the admin card screen.
                if (btnWarningCards.getText().toString().equalsIgnoreCase("Leaves")) {
                    intent = new Intent(DashboardActivityUna.this, LeaveApplicationsActivity.class);
                } else {
                    intent = new Intent(DashboardActivityUna.this, AdminWaningCardActivity.class);
                }
                break;
            case R.id.layoutNotifications:
                intent = new Intent(DashboardActivityUna.this, NotificationActivity.class);
                break;
            case R.id.layoutHelpNeeded:
                intent = new Intent(DashboardActivityUna.this, NeedHelpActivity.class);
                break;
            case R.id.layoutAnnouncements:
                Bundle bundle = new Bundle();
                // Announcements depend on user type: 1 opens notice tabs in teacher-dashboard
                // mode, 2 opens pending notices for the student, and 3 opens the notice dashboard.
                // Other types return without opening anything.
                if (SessionUtils.getUserType(this) == 1) {
                    intent = new Intent(this, NoticeTabActivity.class);
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.IS_TEACHER_DASHBORAD", true);
                    intent.putExtras(bundle);
                } else if (SessionUtils.getUserType(this) == 2) {
                    intent = new Intent(this, ParentHomeworkNoticeActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(this)));
                    intent.putExtra("MountCarmelBalachaur.intent.extra.REPORT_TYPE", "PENDING");
                    intent.putExtra("extra_activity_from", "Announcements");
                } else if (SessionUtils.getUserType(this) == 3) {
                    intent = new Intent(this, NoticeDashboardTabActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.cardDasboard:
                intent = new Intent(DashboardActivityUna.this, TodaySummaryActivity.class);
                break;
            case R.id.bottomLinkBar:
                intent = new Intent(DashboardActivityUna.this, WebViewActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", "Example School");
                intent.putExtra(AppUtils.EXTRA_URL, "http://school.example/index.html");
                break;
            case R.id.layoutWarningCard:
                intent = new Intent(DashboardActivityUna.this, FragmentHolderActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(this));
                intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Dashboard");
                intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");

                break;
            default:
                return;
        }
        startActivity(intent);
    }


    /**
     * Shows the session item only for user types 1, 9 and 10. The action_notification item gets a
     * contact icon and opens ContactUsActivity. The session item starts SessionListActivity with
     * request code 300, which onActivityResult handles.
     */
    private void setupMenuItems(Menu menu) {
        MenuItem menuNotification = menu.findItem(R.id.action_notification);
        MenuItem menuItemSession = menu.findItem(R.id.action_session);
        if (SessionUtils.getUserType(this) != 1 && SessionUtils.getUserType(this) != 9&&SessionUtils.getUserType(this) != 10) {
            menuItemSession.setVisible(false);
        } else {
            menuItemSession.setVisible(true);

        }
        menuNotification.setVisible(true);

        menuNotification
                .setIcon(AppUtils.getDrawable(this, R.drawable.ic_contact_phone_white));

        menuNotification.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(DashboardActivityUna.this, ContactUsActivity.class));
                return true;
            }
        });
        menuItemSession.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                startActivityForResult(new Intent(DashboardActivityUna.this, SessionListActivity.class), 300);
                return true;
            }
        });
    }


    /**
     * Sends a logout request with every saved connection, the current messaging token, the parent
     * id, user type and device id. On Success it drops topic subscriptions for linked students and
     * clears the session. It then restarts at login, or at school selection for multi-school
     * users, in a new task. Other outcomes show a toast and keep the user on this screen.
     */
    private void performLogout() {
        JsonArray dbconsSaved = new JsonArray();
        if (!TextUtils.isEmpty(SessionUtils.getDbCons(this))) {
            dbconsSaved = AppUtils.parseJsonArray(SessionUtils.getDbCons(this));

        }
        // The linked list is parsed without the empty check used for the saved list, and is
        // captured with the saved array for the unsubscribe loop in the callback.
        JsonArray linkedDbConsSaved = AppUtils.parseJsonArray(SessionUtils.getLinkedDbCons(this));
        JsonObject object;
        JsonArray dbconsNew = new JsonArray();
        // JSON null entries are skipped both here and in the unsubscribe loop, so a saved array
        // with gaps still produces a valid DbCons list.
        if (dbconsSaved.size() > 0) {
            for (int i = 0; i < dbconsSaved.size(); i++) {
                if (dbconsSaved.get(i).isJsonNull()) {
                    continue;
                }
                object = new JsonObject();
                object.addProperty("DbCon", dbconsSaved.get(i).getAsJsonObject().get("dbcon").getAsString());
                dbconsNew.add(object);
            }
        } else {
            object = new JsonObject();
            object.addProperty("DbCon", SessionUtils.getDbCon(this));
            dbconsNew.add(object);
        }

        final JsonArray dbconsToSend = dbconsSaved;
        final JsonArray dbconsToLinked = linkedDbConsSaved;
        final JsonObject jsonObject = new JsonObject();
        jsonObject.add("DbCons", dbconsNew);
        jsonObject.addProperty("FCMToken", FirebaseInstanceId.getInstance().getToken());
        jsonObject.addProperty("UserId", SessionUtils.getParentId(this));
        jsonObject.addProperty("UserTypeId", SessionUtils.getUserType(this));
        jsonObject.addProperty("DeviceId", DeviceInfo.getInstance().getDeviceId());
        ApiClient.getInstance(this).getApiService().logout(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String msg = null;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                        // The progress dialog was dismissed just above, before the status is
                        // checked, so it closes on every reply that has a body.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            msg = "Logout Successfully";
                            Toast.makeText(DashboardActivityUna.this, msg, Toast.LENGTH_SHORT).show();
                            JsonObject object;
                            // unsubscribe from the topics of every linked student
                            if (dbconsToSend.size() > 0) {
                                for (int i = 0; i < dbconsToSend.size(); i++) {
                                    if (dbconsToSend.get(i).isJsonNull()) {
                                        continue;
                                    }
                                    object = dbconsToSend.get(i).getAsJsonObject();

                                    if (dbconsToLinked.size() > 0) {
                                        for (int j = 0; j < dbconsToLinked.size(); j++) {
                                            JsonObject linkedObject = dbconsToLinked.get(j).getAsJsonObject();
                                            // An entry is unsubscribed only when a linked entry
                                            // has the same StudentId and a Code equal to its
                                            // SchoolCode, ignoring case. For code "ABC", class 7
                                            // and pick bus 3 the topics are "ABC_CLASS_7",
                                            // "ABC_SCHOOL_ABC" and "ABC_BUS_3".
                                            if (object.get("StudentId").getAsInt() == linkedObject.get("StudentId").getAsInt()) {
                                                if (object.get("SchoolCode").getAsString().equalsIgnoreCase(linkedObject.get("Code").getAsString())) {
                                                    String schoolCode = linkedObject.get("Code").getAsString();
                                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(schoolCode + "_CLASS_" + object.get("ClassId").getAsInt());
                                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(schoolCode + "_SCHOOL_" + schoolCode);
                                                    if (object.get("PickBusId").getAsInt() > 0) {
                                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(schoolCode + "_BUS_" + object.get("PickBusId").getAsInt());
                                                    }
                                                    if (object.get("DropBusId").getAsInt() > 0) {
                                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(schoolCode + "_BUS_" + object.get("DropBusId").getAsInt());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            Intent intent;
                            // Single-school users lose the whole stored session. Multi-school
                            // users keep it, only the API client session is cleared, and they are
                            // sent to school selection.
                            if (!SessionUtils.isMultiSchool(DashboardActivityUna.this)) {
                                SessionUtils.clearSession(DashboardActivityUna.this);
                                ApiClient.getInstance(DashboardActivityUna.this).clearSession();
                                intent = new Intent(DashboardActivityUna.this, LoginActivity.class);
                            } else {
                                ApiClient.getInstance(DashboardActivityUna.this).clearSession();

                                intent = new Intent(DashboardActivityUna.this, SchoolActivity.class);
                            }
                            // Clearing the task removes this dashboard and the screens below it,
                            // so Back from the login or school screen cannot return to the
                            // logged-out dashboard.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        } else {
                            msg = "Failed";
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                        msg = response.message();
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss(DashboardActivityUna.this);
                    msg = response.message();
                }
                Toast.makeText(DashboardActivityUna.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss(DashboardActivityUna.this);
                Toast.makeText(DashboardActivityUna.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Logged-in users get the inflated menu set up by setupMenuItems. Others get one "Login" item
     * with id 2 that is always shown. invalidateOptionsMenu from the dashboard reply reruns this
     * method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (SessionUtils.isLoggedIn(this)) {
            getMenuInflater().inflate(R.menu.dashboard_menu, menu);
            setupMenuItems(menu);
        } else {
            menu.add(0, 2, 2, "")
                    .setTitle("Login")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    /**
     * Dismisses the dialog before the window goes away, and cancels the banner Timer so its thread
     * stops posting to the handler.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismiss(this);
        if (bannerTimer != null)
            bannerTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_logout:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("Confirm");
                builder.setMessage("Are you sure you want to logout ?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The network check happens before the dialog is shown. Offline, the
                        // logout request is not sent and the session is left as it was.
                        if (NetworkUtils.isNetworkAvailable(DashboardActivityUna.this)) {
                            progressDialog.show();
                            performLogout();
                        } else {
                            Toast.makeText(DashboardActivityUna.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.create().show();

                break;
            // Up ends this screen and returns true. The logout case breaks instead and falls
            // through to the superclass.
            case android.R.id.home:
                finish();

                return true;


        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Trip type 2 shows a toast saying the bus is not moving. Type 3 opens the tracking screen on
     * trip with the stored trip id. Type 1 has no case and does nothing. The empty bundle adds no
     * extras.
     */
    public void startBusTracking(int tripType) {
        Bundle bundle = new Bundle();
        Intent intent = null;

        switch (tripType) {
            case 2:
                Toast.makeText(this, "This feature not available at this time as bus is not moving.", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                intent = new Intent(this, BusTrackingActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.IS_ON_TRIP", true);
                intent.putExtra("MountCarmelBalachaur.intent.extra.TRIP_ID", SessionUtils.getTripId(this));
                break;
        }


        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Posts the stored pick and drop route ids and stores the trip id returned. On Success it
     * keeps PickTripId when it is above zero, otherwise DropTripId when that is, otherwise an
     * empty string. For example, Pick 0 and Drop 15 store "15". An HTTP error or empty body shows
     * response.message(), and a network failure shows not-responding.
     */
    private void fetchTripIds() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("DropRouteId", SessionUtils.getDropRouteId(this));
        jsonObject.addProperty("PickRouteId", SessionUtils.getPickRouteId(this));
        ApiClient.getInstance(this).getApiService().fetchTripIds(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                        // "OK", "Success" and any other status all return with a body, so only
                        // error replies reach the toast below.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (response.body().get("PickTripId").getAsInt() > 0 || response.body().get("DropTripId").getAsInt() > 0) {
                                SessionUtils.saveTripId(DashboardActivityUna.this, (response.body().get("PickTripId").getAsInt() > 0 ? response.body().get("PickTripId").getAsString() : response.body().get("DropTripId").getAsString()));
                            } else {
                                SessionUtils.saveTripId(DashboardActivityUna.this, "");
                            }
                            // Refreshes the two-column list after the trip id changes. The parent
                            // grids are rebuilt only by onResume.
                            dashboardAdapter.notifyDataSetChanged();


                        }
                        return;
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(DashboardActivityUna.this);
                    }
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss(DashboardActivityUna.this);
                }
                Toast.makeText(DashboardActivityUna.this, response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss(DashboardActivityUna.this);
                Toast.makeText(DashboardActivityUna.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When the system says a rationale should be shown, an indefinite snackbar asks first and its
     * OK button makes the request. Otherwise the request is made directly.
     */
    public void requestPermissionWithRationale() {
        if (PermissionUtils.shouldShowRationale(this, PermissionUtils.LOCATION_PERMISSION)) {
            Snackbar snackbar = Snackbar.make(bottomLinkbar, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLocationPermission();
                }
            });
            snackbar.show();
        } else {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // Request code 2 must match the check in onRequestPermissionsResult, or the granted result
        // would not start tracking.
        ActivityCompat.requestPermissions(DashboardActivityUna.this, PermissionUtils.LOCATION_PERMISSION, 2);
    }

    /**
     * For request 2, a grant shows a short snackbar, and tracking starts with pendingTripType once
     * it is on screen. A denial shows a longer snackbar and starts nothing. Other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Snackbar snackbar;
        if (requestCode == 2) {
            if (PermissionUtils.isGranted(grantResults)) {
                snackbar = Snackbar.make(bottomLinkbar, "Permission granted.", Snackbar.LENGTH_SHORT);
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        startBusTracking(pendingTripType);
                    }
                });
            } else {
                snackbar = Snackbar.make(bottomLinkbar, "Permission not granted. ", Snackbar.LENGTH_LONG);
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int dismissEvent) {
                        super.onDismissed(snackbar, dismissEvent);
                    }
                });
            }
            snackbar.show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on every return to the screen. It fetches trip ids when a route is stored, rebuilds the
     * dashboard for userType, sends logged-in users without a token back to login, and otherwise
     * refreshes from the server when the stored sync time is old enough.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Only needs one of the two route ids to be non-empty before asking for trip ids.
        if (!TextUtils.isEmpty(SessionUtils.getDropRouteId(this)) || !TextUtils.isEmpty(SessionUtils.getPickRouteId(this))) {
            fetchTripIds();
        }
        if (!SessionUtils.isLoggedIn(this)) {

        } else {

            // Unlike the dashboard reply, this chain also handles "Director" with the admin
            // dashboard and "Accounts" with the accounts grid.
            if (userType.equalsIgnoreCase("parent") || userType.equalsIgnoreCase("student")) {
                if (backEnabled)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                loadParentStudentDashboard();
            } else if (userType.equalsIgnoreCase("teacher")) {
                setupTeacherLayout();
                loadTeacherModules();
            } else if (userType.equalsIgnoreCase("admin") || userType.equalsIgnoreCase("Director")) {
                showAdminChatLayout();
                loadAdminDashboard();
            } else if (userType.equalsIgnoreCase("transportIncharge")) {
                loadTransportModules();

            } else if (userType.equalsIgnoreCase("Accounts")) {
                loadAccountsModules();

            } else if (userType.equalsIgnoreCase("Academic")) {
                showAcademicChatLayout();
                loadAcademicModules();

            } else if (userType.equalsIgnoreCase("Administrative")) {
                loadAdministrativeDashboard();

            } else if (userType.equalsIgnoreCase("Events")) {
                loadEventsDashboard();

            }
            // A logged-in session without a token is cleared from the API client and from storage,
            // each in its own try block. Then the task is replaced with the login screen and this
            // activity finishes.
            if (TextUtils.isEmpty(SessionUtils.getToken(this))) {
                try {
                    ApiClient.getInstance(this).clearSession();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    SessionUtils.clearSession(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return;
            } else {
                // refresh the dashboard info at most once every ten minutes
                if (!TextUtils.isEmpty(SessionUtils.getLastSync(this))) {
                    String lastSyncString = SessionUtils.getLastSync(this);
                    // The stored time is parsed with the same pattern used to save it. Example:
                    // saved 10:00:00 and now 10:09:59 gives 599000 ms, below 600000, so no request
                    // is made. At 10:10:00 or later a request is made if the network is available.
                    long timeDifference = DateUtils.getCurrentTimeMillis() - DateUtils.parseDate("MM/dd/yyyy HH:mm:ss", lastSyncString).getTime();
                    if (timeDifference >= 600000L) {
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            fetchDashboardInfo();
                        }
                    }
                } else if (NetworkUtils.isNetworkAvailable(DashboardActivityUna.this)) {
                    fetchDashboardInfo();
                }


            }
        }
    }

    /**
     * Admin chat entry: shows the chat layout in place of the messages row and refreshes the
     * badges, including the chat count. Called before the admin dashboard loader.
     */
    private void showAdminChatLayout()

    {

        layoutChatAdmin.setVisibility(View.VISIBLE);
        layoutMessages.setVisibility(View.GONE);
        updateBadgeCounts();
    }

    /**
     * Same steps as showAdminChatLayout, called before the academic loader for the Academic role.
     */
    private void showAcademicChatLayout() {

        layoutChatAdmin.setVisibility(View.VISIBLE);
        layoutMessages.setVisibility(View.GONE);
        updateBadgeCounts();
    }

    /**
     * Academic dashboard. A fifteen-item main grid through adminModuleAdapter, where Appointment
     * depends on the session flag, then the cards grid with student badges, then a general grid
     * with Classes, Teachers and reports. The analysis section is hidden. The cursor is queried
     * but not read, and is closed in finally.
     */
    private void loadAcademicModules() {
        layoutWc.setVisibility(View.GONE);
        btnMessages.setBackground(null);
        layoutMessages.setBackground(AppUtils.getDrawable(this, R.drawable.rounded_corners_notifications));
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(SchoolTable.CONTENT_URI, new String[]{
                            "dbCon",
                            "isFee",
                            "is_principal_note",
                            "is_Ext_attandance",
                            "name",
                    }
                    , "dbCon =? "
                    , new String[]{SessionUtils.getDbCon(this)}, null, null);

            menuItems = new ArrayList<>();
            menuItems.add(new DashboardItem(R.drawable.ic_student_attendance_color, "Student Attendance"));
            menuItems.add(new DashboardItem(R.drawable.ic_teacher_attendance, "Teacher Attendance"));
            menuItems.add(new DashboardItem(R.drawable.ic_homework_color, "Homework"));
            menuItems.add(new DashboardItem(R.drawable.ic_notice_color, "Teacher Notices"));
            menuItems.add(new DashboardItem(R.drawable.ic_syllabus_color, "Syllabus"));
            menuItems.add(new DashboardItem(R.drawable.ic_diary_color, "Planner"));
            menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Online Schedule"));
            menuItems.add(new DashboardItem(R.drawable.ic_leave_color, "Student Leaves"));
            menuItems.add(new DashboardItem(R.drawable.ic_leave_color, "Teacher Leaves"));
            menuItems.add(new DashboardItem(R.drawable.ic_time_table_color, "Timetable"));
            if (SessionUtils.isAppointmentEnabled(this))
                menuItems.add(new DashboardItem(R.drawable.ic_appointment, "Appointment"));
            menuItems.add(new DashboardItem(R.drawable.ic_gift, "Birthdays"));
            menuItems.add(new DashboardItem(R.drawable.ic_topper, "Toppers"));
            menuItems.add(new DashboardItem(R.drawable.ic_principals, "Management"));
            menuItems.add(new DashboardItem(R.drawable.ic_facebook, "Facebook"));
            menuItems.add(new DashboardItem(R.drawable.ic_about, "About Us"));
            // Shares adminModuleAdapter with the Administrative loader, and mRecyclerMainModule is
            // switched to it here.
            adminModuleAdapter.setItems(menuItems);
            adminModuleAdapter.notifyDataSetChanged();
            mRecyclerMainModule.setAdapter(adminModuleAdapter);

            recyclerAnalysis.setVisibility(View.GONE);
            txtDailyAnalysis.setVisibility(View.GONE);
            viewAnalysis.setVisibility(View.GONE);

            menuItems = new ArrayList<>();
            menuItems.add(new DashboardItem(R.drawable.ic_bus_color, "Buses"));
            menuItems.add(new DashboardItem(R.drawable.ic_driver_color, "Drivers"));

            menuItems = new ArrayList<>();
            // The cards heading is set to plain "CARDS" here as in the admin loader. The cards
            // grid stays visible for this role.
            mTxtCards.setText(Html.fromHtml("CARDS"));
            menuItems.add(new DashboardItem(R.drawable.ic_appreciation_color, "Students Appreciation Cards", getCountByName("ACards")));
            menuItems.add(new DashboardItem(R.drawable.ic_warning, "Students Warning Cards", getCountByName("WCards")));
            menuItems.add((new DashboardItem(R.drawable.ic_appreciation_color, "Teachers Appreciation Cards")));
            menuItems.add(new DashboardItem(R.drawable.ic_warning, "Teachers Warning Cards"));
            cardsAdapter.setItems(menuItems);
            cardsAdapter.notifyDataSetChanged();
            recyclerCards.setAdapter(cardsAdapter);


            menuItems = new ArrayList<>();
            menuItems.add(new DashboardItem(R.drawable.ic_class_color, "Classes"));
            menuItems.add(new DashboardItem(R.drawable.ic_teacher_color, "Teachers"));
            menuItems.add(new DashboardItem(R.drawable.ic_result, "Class Performance"));
            menuItems.add(new DashboardItem(R.drawable.ic_download_color_new, "Downloads", getCountByName("Downloads")));
            menuItems.add(new DashboardItem(R.drawable.ic_achievements_color, "Achievements", getCountByName("Achievements")));
            menuItems.add(new DashboardItem(R.drawable.ic_calendar_color, "Calendar"));
            menuItems.add(new DashboardItem(R.drawable.ic_gallery_color, "Gallery", getCountByName("Events")));
            menuItems.add(new DashboardItem(R.drawable.ic_contact_color, "Contacts"));
            menuItems.add(new DashboardItem(R.drawable.ic_settings_color, "Settings"));
            // Subscribes to the school topic, as the admin and teacher loaders do, each time
            // onResume rebuilds this dashboard.
            FirebaseMessaging.getInstance()
                    .subscribeToTopic(SessionUtils.getSchoolCode(this) + "_SCHOOL");
            generalsAdapter.setItems(menuItems);
            generalsAdapter.notifyDataSetChanged();
            recyclerGenerals.setAdapter(generalsAdapter);


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }


}
