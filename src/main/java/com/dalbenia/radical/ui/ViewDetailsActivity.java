/*
 * Shows one homework-style work item or notice and lets the viewer act on it. onCreate takes one
 * of two paths from the launching intent's extras. With an ID extra it fetches the item from the
 * server through loadWork or loadNotice; otherwise it fills the screen from extras the caller
 * passed and picks buttons from CALL_FROM and an approval status. The fields contentType,
 * callFrom, workId, commentsEnabled, isApproved, canDelete and isSeenHidden are set along these
 * paths and read later by onPrepareOptionsMenu and the click handlers, so the paths call
 * invalidateOptionsMenu after changing them. The approve, reject, update and delete requests share
 * one LoadingDialog and one response pattern, and attachments and solution files are opened from a
 * folder on external storage or downloaded there by two AsyncTask subclasses.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.api.model.Attachment2;
import com.dalbenia.api.model.NoticeDetail;
import com.dalbenia.api.model.Recipient;
import com.dalbenia.api.model.WorkDetail;
import com.dalbenia.radical.Fragment.ApprovedWorkFragment;
import com.dalbenia.radical.Fragment.HomeworkNoticeFragment;
import com.dalbenia.radical.Fragment.PreviousHomeworkFragment;
import com.dalbenia.radical.Fragment.PreviousNoticeFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.ui.widget.CircleImageView;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.FileDownloader;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.AppBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewDetailsActivity extends AppBaseActivity {

    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtTitleDetail)
    TextView mTxtTitleDetail;
    /**
     * Caption for the date value in mTxtTime. The two are hidden together when there is no date,
     * and for approval status 1 this caption is rewritten to Due Date.
     */
    @BindView(R.id.txtDate)
    TextView mTxtlblTime;
    /**
     * Editable copy of the description. It is shown only when the work may still be changed, and
     * img_copy and updateWorkDescription read their text from this view.
     */
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    /**
     * Read-only copy of the description, with clickable links. onCreate puts the same text into
     * both copies, then hides whichever one the current mode does not use.
     */
    @BindView(R.id.txtContent)
    TextView mTxtContent;
    @BindView(R.id.txtType)
    TextView mTxtType;
    /**
     * Date value shown beside the mTxtlblTime caption. It is filled from the DATE extra or from
     * the server reply.
     */
    @BindView(R.id.txtDummyDate)
    TextView mTxtTime;
    @BindView(R.id.txtDummyDateCreated)
    TextView mTxtCreatedDate;
    @BindView(R.id.txtSubject)
    TextView mTxtSubject;
    @BindView(R.id.txtTeacher)
    TextView mTxtTeacher;
    @BindView(R.id.txtTClass)
    TextView mTxtClass;
    @BindView(R.id.llImage)
    LinearLayout mLinearImage;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.imgYouTube)
    ImageView imgYouTube;
    @BindView(R.id.imgStudyLink)
    ImageView imgStudyLink;
    @BindView(R.id.text_detail_2)
    TextView txtDetailsPhoto;
    @BindView(R.id.txtNote)
    TextView txtNote;
    @BindView(R.id.textDownload)
    TextView mTxtDownloadSolution;
    @BindView(R.id.layout_send_to)
    LinearLayout mTxtSendLayout;
    @BindView(R.id.text_send_to)
    TextView mTxtSendTo;
    @BindView(R.id.textNoticeFor)
    TextView mTxtNoticeFor;
    /**
     * Holds the entity-for text from extras or the notice reply. onCreate hides it at the start,
     * and nothing later in this class makes it visible again.
     */
    @BindView(R.id.txtDummyNotice)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.layoutFromDate)
    LinearLayout layoutFromDate;
    @BindView(R.id.txtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.txtDateFrom)
    TextView mTxtDateFrom;

    @BindView(R.id.btnSubmitHomework)
    Button btnSubmitHomework;

    /**
     * Public static flag. It is cleared at the start of onCreate and set true after a successful
     * approve, reject, description update or delete. Because it is static, other classes can read
     * it without a reference to this activity, and opening another instance clears it again.
     */
    public static boolean dataChanged = false;
    @BindView(R.id.btnSave)
    Button mBtnSave;

    /**
     * Set to work, Notice or notice depending on the path taken. Every comparison ignores case, so
     * Notice and notice behave alike. It also picks the server folder used for attachment paths,
     * and it stays empty when the bundle carries none of the expected keys.
     */
    private String contentType = "";
    /**
     * File name of the solution, relative both to the app folder on external storage and to
     * UploadedPdf/ on the server.
     */
    private String solutionFile = "";


    private String videoId = "";
    /**
     * Checked with URLUtil.isValidUrl only when the study-link icon is tapped.
     */
    private String studyLink = "";

    private boolean isAdmin;
    /**
     * Read only from the is_delete extra. When true and contentType is work or notice, the delete
     * item is shown regardless of isApproved.
     */
    private boolean canDelete;
    /**
     * Holds a work id or a notice id, depending on the path. Requests send it as WorkId, NoticeId
     * or Id, and it is forwarded to the comment, seen-list and submit screens.
     */
    private int workId;
    private LoadingDialog progressDialog;
    private boolean commentsEnabled;
    /**
     * Decides which layout branch onCreate takes, and whether the seen-list item opens
     * WorkSeenActivity or NoticeSeenActivity. It is forwarded to CommentActivity as well.
     */
    private String callFrom;
    private String teacherId;
    private String entityFor;
    /**
     * Taken from the APPROVAL_STATUS extra, and forced true for an editable previous homework.
     * When true it shows the delete item even without canDelete, and it stops the description
     * touch listener from being attached.
     */
    private boolean isApproved;
    /**
     * Starts true, so the seen-list item shows for user type 3 unless the enable_is_seen_hide
     * extra sets it to false.
     */
    private boolean isSeenHidden = true;
    /**
     * Chooses the label on btnSubmitHomework and is forwarded to SubmitHomeworkActivity. The
     * server reply in loadWork overwrites it.
     */
    private boolean isWorkSubmitted;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_details;
    }


    /**
     * All input comes from intent extras. Nothing is restored from savedInstanceState, so a
     * recreated activity reads the same extras again and repeats any requests they trigger.
     */
    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The title set here is replaced later by both paths with a title that fits the item.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Work Details");
        }

        // Created before either path runs, because loadNotice and the tap handlers call show on
        // it. The request callbacks dismiss it with this activity as the argument.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // Clears any value left by an earlier instance, since the field is static.
        dataChanged = false;
        mTxtNoticeFor.setVisibility(View.GONE);
        mtxtDummyNoticeFor.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();

        // With no extras the screen keeps its layout defaults and no request is made.
        if (bundle != null) {

            // Read before the path split, so it affects the seen-list item on both the fetch path
            // and the extras path.
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.enable_is_seen_hide")) {
                isSeenHidden = getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.enable_is_seen_hide");
            }
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.is_work_submitted")) {
                isWorkSubmitted = getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.is_work_submitted");
            }
            // An ID extra selects the fetch path. The item is a work item only when CALL_FROM
            // equals Work, ignoring case. Any other value, or no CALL_FROM at all, treats the ID
            // as a notice.
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.ID")) {
                if ((getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) && (getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CALL_FROM").equalsIgnoreCase("Work"))) {
                    workId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.ID");
                    callFrom = "work";
                    contentType = "work";
                    // loadWork neither checks the network nor shows the dialog, unlike loadNotice.
                    // The screen keeps its layout defaults until the reply arrives.
                    loadWork(getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.ID"));
                } else {
                    callFrom = "Notice";
                    contentType = "Notice";
                    workId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.ID");
                    // Notices have no solution file, so the download link is hidden before the
                    // request starts.
                    mTxtDownloadSolution.setVisibility(View.GONE);
                    getSupportActionBar().setTitle("Notice Details");
                    loadNotice(getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.ID"));
                }

            } else {
                // Extras path. Every value shown comes from the bundle, and the caller's CALL_FROM
                // value chooses the buttons.
                if (bundle.containsKey("MountCarmelBalachaur.intent.extra.is_admin")) {
                    isAdmin = bundle.getBoolean("MountCarmelBalachaur.intent.extra.is_admin");
                }
                if (bundle.containsKey("MountCarmelBalachaur.intent.extra.is_delete")) {
                    canDelete = bundle.getBoolean("MountCarmelBalachaur.intent.extra.is_delete");
                }

                if (bundle.containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                    teacherId = bundle.getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
                }

                // User types 2 and 4 do not get the recipient list. For other types it is built
                // only when the extra_entity_for extra is present and non-empty.
                if (SessionUtils.getUserType(this) == 2 || SessionUtils.getUserType(this) == 4) {
                    mTxtSendTo.setVisibility(View.GONE);
                } else {
                    entityFor = bundle.getString("extra_entity_for");

                    if ((this.entityFor != null) && !TextUtils.isEmpty(this.entityFor)) {

                        // entityFor is assigned just above because showRecipients reads that field
                        // to choose its wording.
                        showRecipients(bundle.getParcelableArrayList(AppUtils.EXTRA_RECIPIENTS));


                    } else {
                        mTxtSendTo.setVisibility(View.GONE);


                    }
                }
                // Bundle.getInt returns 0 when the WORK_ID key is missing, so a caller that omits
                // it makes every later request use id 0.
                workId = bundle.getInt("MountCarmelBalachaur.intent.extra.WORK_ID");

                getSupportActionBar().setTitle(bundle.getString("MountCarmelBalachaur.intent.extra.TYPE"));
                mTxtType.setText(bundle.getString("MountCarmelBalachaur.intent.extra.TYPE"));
                // The description goes into both the edit field and the text view. Which one is
                // visible is decided by the CALL_FROM branch below.
                mEdtContent.setText(bundle.getString("MountCarmelBalachaur.intent.extra.DESCRIPTION"));
                mTxtContent.setText(bundle.getString("MountCarmelBalachaur.intent.extra.DESCRIPTION"));

                mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());

                // The comment flag from the caller is kept unless FROM_DATE lies after today. A
                // FROM_DATE of tomorrow parses to midnight tomorrow, which is after today's
                // midnight, so comments are turned off. A FROM_DATE of today equals todayDate and
                // is not after it, so the flag stays as given.
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.enable_comment")) {
                    commentsEnabled = bundle.getBoolean("MountCarmelBalachaur.intent.extra.enable_comment");
                    // Both dates sit at midnight, so the comparison is by calendar day and ignores
                    // the current time of day.
                    Date todayDate = stripTime(new Date());
                    if (bundle.containsKey("MountCarmelBalachaur.intent.extra.FROM_DATE")) {
                        // The FROM_DATE extra must use the MMM dd, yyyy pattern. A value that
                        // fails to parse yields null and leaves commentsEnabled as the caller sent
                        // it.
                        Date selectedDate = DateUtils.parseDate("MMM dd, yyyy", bundle.getString("MountCarmelBalachaur.intent.extra.FROM_DATE"));
                        if (selectedDate != null) {

                            if (selectedDate.after(todayDate)) {
                                commentsEnabled = false;
                            }

                        }
                        // The options menu may already be built, so it is asked to run
                        // onPrepareOptionsMenu again with the new commentsEnabled.
                        invalidateOptionsMenu();
                    }
                }

                // The icon's visibility depends only on whether the key is present. A present but
                // empty video id still shows the icon.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_VIDEO_ID)) {
                    imgYouTube.setVisibility(View.VISIBLE);
                    videoId = getIntent().getExtras().getString(AppUtils.EXTRA_VIDEO_ID);
                } else {
                    imgYouTube.setVisibility(View.GONE);
                }

                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_STUDY_LINK)) {
                    studyLink = getIntent().getExtras().getString(AppUtils.EXTRA_STUDY_LINK);
                    imgStudyLink.setVisibility(View.VISIBLE);
                } else {
                    imgStudyLink.setVisibility(View.GONE);
                }

                // The label says view when the solution already exists under the app folder, and
                // download otherwise. The textDownload handler repeats the existence check at tap
                // time.
                if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.is_solution")) {
                    if (bundle.getBoolean("MountCarmelBalachaur.intent.extra.is_solution")) {
                        mTxtDownloadSolution.setVisibility(View.VISIBLE);
                        solutionFile = bundle.getString(AppUtils.EXTRA_SOLUTION_FILE);
                        File file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + solutionFile);
                        if (file.exists()) {
                            mTxtDownloadSolution.setText("Click here to view solution");
                        } else {
                            mTxtDownloadSolution.setText("Click here to download solution");
                        }

                    } else {
                        mTxtDownloadSolution.setVisibility(View.GONE);
                    }
                } else {
                    mTxtDownloadSolution.setVisibility(View.GONE);
                }


                // The title row appears only for a non-empty title, so a present but empty
                // EXTRA_TITLE hides it just like a missing one.
                if (getIntent().getExtras().containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(bundle.getString(AppUtils.EXTRA_TITLE))) {
                    mTxtTitleDetail.setText(bundle.getString(AppUtils.EXTRA_TITLE));
                    mTxtTitle.setVisibility(View.VISIBLE);
                    mTxtTitleDetail.setVisibility(View.VISIBLE);
                } else {
                    mTxtTitle.setVisibility(View.GONE);
                    mTxtTitleDetail.setVisibility(View.GONE);
                }

                // With no date, both the value and its caption are hidden, so no empty caption is
                // left on screen.
                if (bundle.containsKey("MountCarmelBalachaur.intent.extra.DATE") && !TextUtils.isEmpty(bundle.getString("MountCarmelBalachaur.intent.extra.DATE"))) {
                    mTxtTime.setText(bundle.getString("MountCarmelBalachaur.intent.extra.DATE"));
                } else {
                    mTxtTime.setVisibility(View.GONE);
                    mTxtlblTime.setVisibility(View.GONE);
                }

                // The from-date row is hidden as a whole when the extra is missing or empty.
                if (bundle.containsKey("MountCarmelBalachaur.intent.extra.FROM_DATE") && !TextUtils.isEmpty(bundle.getString("MountCarmelBalachaur.intent.extra.FROM_DATE"))) {
                    mTxtFromDate.setText(bundle.getString("MountCarmelBalachaur.intent.extra.FROM_DATE"));
                } else {
                    layoutFromDate.setVisibility(View.GONE);
                }


                mTxtCreatedDate.setText(bundle.getString("MountCarmelBalachaur.intent.extra.SELECTED_DATE"));
                mTxtSubject.setText(bundle.getString("MountCarmelBalachaur.intent.extra.SUBJECT"));
                mTxtTeacher.setText(bundle.getString("MountCarmelBalachaur.intent.extra.TEACHER"));
                mTxtClass.setText(bundle.getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));
                callFrom = bundle.getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
                // The same key is read here as an int and below as a boolean. Bundle returns 0 or
                // false when the stored value has the other type, so the type the caller stored
                // decides which of approvalStatus and isApproved receives the value.
                int approvalStatus = bundle.getInt("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS");

                mtxtDummyNoticeFor.setText(bundle.getString("extra_entity_for"));

                if (bundle.containsKey("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS")) {
                    isApproved = bundle.getBoolean("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS");
                }

                // A homework opened by user type 2 gets the submit button, labelled by
                // isWorkSubmitted, and is marked seen on the server.
                if (!TextUtils.isEmpty(callFrom)
                        && callFrom.equalsIgnoreCase("HomeWork") && SessionUtils.getUserType(this) == 2) {

                    btnSubmitHomework.setText(isWorkSubmitted ? "View Submitted Homework " : "Submit Homework ");
                    btnSubmitHomework.setVisibility(View.VISIBLE);

                    markHomeworkSeen();

                }   else if (!TextUtils.isEmpty(callFrom)
                        && (callFrom.equalsIgnoreCase("Notice")||callFrom.equalsIgnoreCase("PreviousNoticeFragment"))
                        && (SessionUtils.getUserType(this) == 2
                        || SessionUtils.getUserType(this) == 3)) {

                    markNoticeSeen();
                }

                // CALL_FROM picks one of four layouts. Previous homework is editable while
                // approvalStatus is 0 and read-only for 1 or 2, and any other status leaves the
                // layout defaults. The homework-style sources are read-only, a previous notice
                // hides the info block, and any other value gets Approve and Reject buttons.
                if (callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {

                    contentType = "work";
                    if (approvalStatus == 0) {

                        // The button label is the mode switch: onClick sends Update to
                        // updateWorkDescription.
                        mBtnSave.setVisibility(View.VISIBLE);
                        mBtnSave.setText("Update");

                        // Setting isApproved makes onPrepareOptionsMenu show the delete item even
                        // when canDelete is false. It also means the touch listener further down
                        // is not attached.
                        isApproved = true;
                        mEdtContent.setFocusable(true);
                        mEdtContent.setEnabled(true);

                        invalidateOptionsMenu();

                    } else if (approvalStatus == 1 || approvalStatus == 2) {

                        if (approvalStatus == 1) {
                            // Only status 1 renames the date caption. Status 2 keeps the layout's
                            // caption.
                            mTxtlblTime.setText("Due Date");
                        }
                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        mTxtContent.setVisibility(View.VISIBLE);
                        mEdtContent.setVisibility(View.GONE);

                    }
                } else if (callFrom.equalsIgnoreCase(HomeworkNoticeFragment.class.getSimpleName())
                        || callFrom.equalsIgnoreCase("Homework") || callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())) {
                    contentType = "work";
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);
                } else if (callFrom.equalsIgnoreCase(PreviousNoticeFragment.class.getSimpleName())) {
                    // This lowercase value still matches the Notice checks elsewhere, because
                    // every comparison of contentType ignores case.
                    contentType = "notice";
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));

                    invalidateOptionsMenu();
                    mBtnSave.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);

                    // The info block is looked up by id here, because it has no bound field.
                    findViewById(R.id.llInfo).setVisibility(View.GONE);

                    mTxtContent.setVisibility(View.VISIBLE);
                    mEdtContent.setVisibility(View.GONE);

                } else {
                    // Fallback for any other CALL_FROM value. The button labels turn btnSave into
                    // approveWork and btnCancel into rejectWork in onClick.
                    contentType = "work";
                    mBtnSave.setVisibility(View.VISIBLE);
                    mBtnSave.setText("Approve");
                    mBtnCancel.setText("Reject");
                }
                // Runs after contentType is set by the branches above, because showAttachments
                // uses it to choose between the NoticeImages and WorkImages server folders.
                showAttachments(bundle.getParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES"));
            }
        }

        // Lets the description field scroll inside its scrolling parent.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While a touch on the edit field is in progress, the parent is told not to
                // intercept it. On ACTION_UP interception is allowed again. Returning false leaves
                // the EditText's own handling in place.
                if (view.getId() == R.id.edtContent) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    int action = motionEvent.getAction();
                    // ACTION_MASK strips the pointer-index bits, so an ACTION_UP is recognised
                    // whichever pointer index the event carries.
                    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        };
        // The listener is attached only when isApproved is false. Editable previous homework,
        // which sets isApproved true, therefore does not get it.
        if (!isApproved)
            mEdtContent.setOnTouchListener(touchListener);

        // The keyboard stays hidden when the screen opens, and the window resizes when the
        // keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Items 1, 2 and 3 are delete, comments and seen list, as their icons show.
        // onPrepareOptionsMenu decides which are visible, and onOptionsItemSelected switches on
        // these same ids. The group ids passed here are not read anywhere in this class.
        menu.add(0, 1, 1, "").setIcon(getResources().getDrawable(R.drawable.ic_delete_button)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.ic_comment)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 3, 3, "").setIcon(getResources().getDrawable(R.drawable.ic_eye_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window is not left attached to an activity that is being
        // destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Delete asks for confirmation first. A contentType of notice, in any case, calls
                // deleteNotice. Anything else, including an empty contentType, calls deleteWork.
                if (contentType.equalsIgnoreCase("notice")) {
                    new AlertDialog.Builder(this).setTitle("Confirm").setMessage("Do you want to delete notice ?").setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteNotice();
                        }
                    }).create().show();
                } else {


                    new AlertDialog.Builder(this).setTitle("Confirm").setMessage("Do you want to delete work ?").setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteWork();
                        }
                    }).create().show();
                }

                return true;
            case 2:
                // With comments enabled the comment screen opens with the id, source, teacher id
                // and admin flag. Otherwise the user is offered enableComments.
                // onPrepareOptionsMenu shows this item for user type 3 on work even when comments
                // are off, which is how the second branch is reached.
                if (commentsEnabled) {
                    Intent intent = new Intent(ViewDetailsActivity.this, CommentActivity.class);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", callFrom);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.WORK_ID", workId);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                    intent.putExtra("MountCarmelBalachaur.intent.extra.is_admin", isAdmin);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(this).setTitle("Confirm").setMessage("Are you want to enable comments for this homework ?").setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            enableComments();
                        }
                    }).create().show();
                }
                return true;
            case 3:

                Intent intent;
                // Callers whose CALL_FROM is Work or the previous-homework list get the work seen
                // list. Every other source gets the notice seen list, and both are given the same
                // id and source.
                if (callFrom.equalsIgnoreCase("Work") || callFrom.equalsIgnoreCase("PreviousHomeworkFragment") || callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())) {
                    intent = new Intent(this, WorkSeenActivity.class);

                } else {
                    intent = new Intent(this, NoticeSeenActivity.class);
                }

                intent.putExtra("MountCarmelBalachaur.intent.extra.ID", workId);

                intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", callFrom);
                startActivity(intent);

                return true;
            // The toolbar's up arrow closes this screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Delete is shown when canDelete is set for work or notice, and otherwise follows
        // isApproved. For contentType work, canDelete false, isApproved false and user type 3,
        // delete is hidden, comments is shown, and seen list is shown while isSeenHidden is true.
        if ((contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("notice"))
                && canDelete) {
            menu.findItem(1).setVisible(true);
        } else {
            menu.findItem(1).setVisible(isApproved);
        }
        // Starts from commentsEnabled. The next check can only turn it on, for work viewed by user
        // type 3.
        menu.findItem(2).setVisible(commentsEnabled);

        if (contentType.equalsIgnoreCase("work") && SessionUtils.getUserType(this) == 3) {
            menu.findItem(2).setVisible(true);
        }

        // The seen list appears for user types 1, 9 and 10, and for type 3 while isSeenHidden is
        // true, and only for work or notice content.
        if ((SessionUtils.getUserType(this) == 1
                || (SessionUtils.getUserType(this) == 3 && isSeenHidden)
                || SessionUtils.getUserType(this) == 9 || SessionUtils.getUserType(this) == 10) && (contentType.equalsIgnoreCase("work") || contentType.equalsIgnoreCase("Notice"))) {
            menu.findItem(3).setVisible(true);
        } else {
            menu.findItem(3).setVisible(false);
        }
        return true;
    }

    /**
     * Posts DbCon and WorkId with the session token. A Status of Success sets dataChanged, shows a
     * toast and closes the screen. A Status of OK only closes the dialog, with no message. Any
     * other Status shows the server's Message, an HTTP error shows the response message, and a
     * failed call shows the not-responding text.
     */
    private void rejectWork() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", workId);

        ApiClient.getInstance(this).getApiService().rejectWork(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // The OK status returns early after closing the dialog, so the user sees no
                    // message and stays on the screen.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    }

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        dataChanged = true;

                        Toast.makeText(getApplicationContext(), "Work rejected successfully", Toast.LENGTH_SHORT).show();

                        // finish is called without setResult, unlike the delete and update calls,
                        // so a caller waiting for a result gets the default RESULT_CANCELED.
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached for every reply except OK, including Success after finish has been
                // called, so the dialog is closed on each of those paths.
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Sends NoticeId, the session entity, and the student id for user type 2 or the teacher id for
     * any other type. No dialog is shown, and both callbacks are empty, so neither success nor
     * failure is reported to the user.
     */
    private void markNoticeSeen() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("NoticeId", workId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(this));
        jsonObject.addProperty("Id", SessionUtils.getUserType(this) == 2 ? SessionUtils.getStudentId(this) : SessionUtils.getTeacherId(this));

        ApiClient.getInstance(this).getApiService().markNoticeSeen(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });


    }

    /**
     * Posts WorkId and the session's student id. As with markNoticeSeen, only a missing network
     * gives feedback, through a toast, and the reply is not read.
     */
    private void markHomeworkSeen() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", workId);
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(this));


        ApiClient.getInstance(this).getApiService().markHomeworkSeen(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });


    }

    /**
     * Sets the time fields of the given Date to midnight in the default time zone, so a moment at
     * 15:42:10.500 becomes 00:00:00.000 on the same day. The argument itself is not changed,
     * because a new Date comes back from the Calendar.
     */
    public static Date stripTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Rebuilds the attachment strip from scratch, so repeated calls do not pile up views. Each
     * attachment gets an inflated tile whose icon depends on its file type and whose click opens
     * audio, a document or the image slider. A null or empty list leaves the strip empty and the
     * photo captions as the layout has them.
     */
    private void showAttachments(ArrayList<Attachment2> attachments) {
        mLinearImage.removeAllViews();

        // Holds only the image URLs, in the order met. The slider receives this list together with
        // the tapped image's position in it.
        final ArrayList<String> imageUrls = new ArrayList<>();


        if (attachments != null && attachments.size() > 0) {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            txtNote.setVisibility(View.VISIBLE);

            for (int i = 0; i < attachments.size(); i++) {
                final Attachment2 attachment = attachments.get(i);
                LayoutInflater layoutInflater
                        = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent. Its layout params are settled when the tile is added to
                // mLinearImage below.
                final View addView = layoutInflater.inflate(R.layout.image_view_home_work, null);
                ImageView imageView = addView.findViewById(R.id.imageviewMain);
                View cross = addView.findViewById(R.id.btnCross);
                cross.setVisibility(View.GONE);
                // The view id is set to the attachment index. The click handler uses view.getId()
                // to find the attachment again, so nothing else may change this id.
                imageView.setId(i);
                // A value that is not already a full URL is treated as a file name under the
                // server's NoticeImages or WorkImages folder for this school. A notice file a.jpg
                // becomes base URL plus NoticeImages/, the school code, a slash and a.jpg.
                String imageUrl = attachment.getFilePath();

                if(contentType.equalsIgnoreCase("Notice")){
                    if (!URLUtil.isValidUrl(imageUrl)) {
                        imageUrl = SessionUtils.getBaseUrl(this) + "NoticeImages/" + SessionUtils.getSchoolCode(this) + "/" + imageUrl;
                    }
                }
                else {
                    if (!URLUtil.isValidUrl(imageUrl)) {
                        imageUrl = SessionUtils.getBaseUrl(this) + "WorkImages/" + SessionUtils.getSchoolCode(this) + "/" + imageUrl;
                    }
                }


                String extension = attachment.getFileType();
                // An image's slide position is its index among the images alone.
                final int slide = imageUrls.size();

                // Tiles with an empty file type or URL get no click listener, but they are still
                // added to the strip.
                if (!TextUtils.isEmpty(extension) && !TextUtils.isEmpty(imageUrl)) {
                    if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("image")) {
                        // Added after slide was read, which keeps the two aligned. For attachments
                        // pdf, jpg and png, the jpg gets slide 0 and the png slide 1, matching
                        // their places in imageUrls.
                        imageUrls.add(imageUrl);
                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                        // A placeholder shows until Glide finishes, and spaces are written as %20
                        // so the URL can be requested. Types other than jpg, jpeg, png, image, pdf
                        // and m4a keep the tile's default image.
                        Glide.with(this).load(imageUrl.replace(" ", "%20")).into(imageView);
                    } else if (extension.equalsIgnoreCase("pdf")) {
                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
                    } else if (extension.equalsIgnoreCase("m4a")) {
                        imageView.setImageDrawable(AppUtils.getDrawable(this, R.drawable.ic_speaker));
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Matching uses contains, not equals, so a type such as x-m4a also
                            // counts as audio. Audio goes to playAudio, pdf goes to a local or
                            // remote viewer, and every other type opens the image slider.
                            Attachment2 attachment1 = attachments.get(view.getId());
                            if (attachment1.getFileType().contains("m4a")) {
                                // The dialog is shown here and closed by playAudio's callbacks.
                                progressDialog.show();
                                playAudio(attachment1.getFilePath());
                            } else if (attachment1.getFileType().contains("pdf") || attachment1.getFileType().contains("m4a")) {
                                // The URL is rebuilt from the raw file path the same way as above,
                                // because the click handler receives only the attachment.
                                String url =attachment1.getFilePath();
                                if(contentType.equalsIgnoreCase("Notice")){
                                    if (!URLUtil.isValidUrl(url)) {
                                        url = SessionUtils.getBaseUrl(ViewDetailsActivity.this) + "NoticeImages/" + SessionUtils.getSchoolCode(ViewDetailsActivity.this) + "/" +url;
                                    }
                                }
                                else {
                                    if (!URLUtil.isValidUrl(url)) {
                                        url = SessionUtils.getBaseUrl(ViewDetailsActivity.this) + "WorkImages/" + SessionUtils.getSchoolCode(ViewDetailsActivity.this) + "/" + url;
                                    }
                                }
                                // A URL containing .pdf is opened from a local copy, or downloaded
                                // into the app folder. Any other URL goes straight to a viewer by
                                // its MIME type.
                                if (url.contains(".pdf")) {
                                    try {
                                        // The local copy is named by the raw file path, which is
                                        // the same name FileDownloadTask saves under, so a
                                        // finished download is found here on the next tap.
                                        File file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + attachment1.getFilePath());

                                        if (file.exists()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            Uri uri = null;
                                            if (url.contains("pdf")) {
                                                // The authority is the package name plus .provider,
                                                // and it must match the FileProvider declared for
                                                // this app, or getUriForFile throws.
                                                uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                                intent.setDataAndType(uri, "application/pdf");
                                            } else if (url.contains("doc")) {
                                                uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                                                intent.setDataAndType(uri, "application/msword");
                                            }
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            // The read grant lets the viewer app open the content
                                            // URI that FileProvider hands out.
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            // Handlers are looked up first, so a device with no
                                            // PDF viewer gets a toast instead of a failed
                                            // startActivity.
                                            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                                            // Installs an empty VM policy for the whole process,
                                            // so no StrictMode VM checks remain active after this
                                            // point.
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());
                                            if (list.size() > 0) {
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            if (NetworkUtils.isNetworkAvailable(ViewDetailsActivity.this)) {
                                                if (url.contains(".pdf")) {
                                                    // FileDownloadTask gets the full URL and the raw
                                                    // path. The path becomes the file name inside the
                                                    // app folder, and the task opens the file once the
                                                    // download succeeds.
                                                    new FileDownloadTask().execute(url, attachment1.getFilePath());
                                                } else if (url.contains(".doc")) {
                                                    new FileDownloadTask().execute(url, attachment1.getFilePath());
                                                }
                                            } else {
                                                Toast.makeText(ViewDetailsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The MIME type comes from the text after the last dot of the
                                    // URL. If no app handles it, ActivityNotFoundException is
                                    // caught and turned into a toast.
                                    intent.setDataAndType(Uri.parse(url), getMimeType(url));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Opens the slider with every image URL and the tapped image's
                                // position. A non-image type that reaches this branch passes the
                                // count of images seen before it.
                                startActivity(new Intent(ViewDetailsActivity.this, ImageSlideActivtiy.class).putStringArrayListExtra("MountCarmelBalachaur.intent.extra.IMAGES", imageUrls).putExtra(AppUtils.EXTRA_POSITION, slide));
                            }
                        }
                    });
                }
                // The tile is added whether or not it got a click listener.
                mLinearImage.addView(addView);
            }
        }
    }

    /**
     * Sends the current text of the edit field as the new description. On Success it sets
     * dataChanged and RESULT_OK and closes the screen. An OK status only closes the dialog, and
     * other outcomes are reported with a toast.
     */
    private void updateWorkDescription() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("Description", mEdtContent.getText().toString());
        jsonObject.addProperty("WorkId", workId);

        ApiClient.getInstance(this).getApiService().updateWorkDescription(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    }

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work description updated  successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(Activity.RESULT_OK);
                        finish();


                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * workId is sent as NoticeId. On Success the screen closes with RESULT_OK and dataChanged set,
     * so the calling list can reload.
     */
    private void deleteNotice() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("NoticeId", workId);

        ApiClient.getInstance(this).getApiService().deleteNotice(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    }

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Notice deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Same flow as deleteNotice, but workId is sent as WorkId to the work delete call.
     */
    private void deleteWork() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", workId);

        ApiClient.getInstance(this).getApiService().deleteWork(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    }

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(getApplicationContext(), "Work deleted successfully", Toast.LENGTH_SHORT).show();
                        dataChanged = true;
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Sends workId as Id. Success here means any HTTP success: the body's Status is not read
     * before commentsEnabled is set to true. A failed call shows the throwable's own message.
     */
    private void enableComments() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("Id", workId);

        ApiClient.getInstance(this).getApiService().enableComments(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String message;
                if (response.isSuccessful()) {
                    commentsEnabled = true;
                    message = "Comment enable for this homework successfully.";
                } else {
                    message = response.message();
                }
                Toast.makeText(ViewDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void playAudio(String audioFileName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("FileName", audioFileName);
        jsonObject.addProperty("SchoolCode",  SessionUtils.getSchoolCode(this));

        ApiClient.getInstance(ViewDetailsActivity.this).getApiService().getAudio(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // A successful reply is assumed to carry a body with a Message string.
                    String audioUrl = response.body().get("Message").getAsString();
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // NEW_TASK lets the audio app open as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(audioUrl), "audio/*");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to view this document.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Closes the dialog shown by the attachment click, on success and on error alike.
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
                Toast.makeText(ViewDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * ButterKnife sends clicks from these seven views here. The two buttons decide by their
     * current label, so the labels set in onCreate act as the mode: btnSave labelled Approve calls
     * approveWork, Update calls updateWorkDescription, and any other label does nothing.
     */
    @OnClick({R.id.btnCancel, R.id.btnSubmitHomework, R.id.btnSave, R.id.imgStudyLink, R.id.imgYouTube, R.id.img_copy, R.id.textDownload})
    public void onClick(View view) {
        String message;
        switch (view.getId()) {
            case R.id.btnCancel:
                // Labelled Reject, the cancel button rejects the work. Under any other label it
                // just closes the screen.
                if ((mBtnCancel.getText().toString().equalsIgnoreCase("Reject"))) {
                    rejectWork();
                } else {
                    finish();
                }
                return;
            case R.id.btnSubmitHomework:
                // The submit screen gets the work id and whether work was already submitted, so it
                // can show either the form or the earlier submission.
                startActivity(new Intent(this, SubmitHomeworkActivity.class).putExtra("MountCarmelBalachaur.intent.extra.WORK_ID", workId)
                        .putExtra("MountCarmelBalachaur.intent.extra.is_work_submitted", isWorkSubmitted));
                return;
            case R.id.btnSave:
                if ((mBtnSave.getText().toString().equalsIgnoreCase("Approve"))) {
                    approveWork();
                } else if (mBtnSave.getText().toString().equalsIgnoreCase("Update")) {
                    updateWorkDescription();
                }
                return;
            case R.id.imgStudyLink:
                Intent intent;
                // An invalid or empty study link gives a toast instead of an intent, so no
                // ACTION_VIEW starts with a malformed URI.
                if (URLUtil.isValidUrl(studyLink)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyLink));

                } else {
                    message = "URL is not valid.";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
                return;
            case R.id.imgYouTube:
                // Plays videoId in this app's video screen, flagged as a school video.
                intent = new Intent(ViewDetailsActivity.this, VideoActivity.class);
                intent.putExtra("con_is_video_id", videoId);
                intent.putExtra("MountCarmelBalachaur.intent.extra.IS_SCHOOL_VIDEO", true);
                startActivity(intent);
                return;
            case R.id.img_copy:

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // The description text is used both as the clip's label and as its content.
                ClipData clip = ClipData.newPlainText(mEdtContent.getText().toString(), mEdtContent.getText().toString());

                clipboard.setPrimaryClip(clip);


                Toast.makeText(this, "Text copied.", Toast.LENGTH_SHORT).show();


                return;
            case R.id.textDownload:

                // Both branches build the same path, under the app folder, from solutionFile.
                File file;
                if (solutionFile.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + solutionFile);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + solutionFile);
                }

                // A copy already present is opened as a PDF right away. Otherwise a download is
                // started only with a network and only for names containing .pdf or .doc, and
                // other names do nothing.
                if (file.exists()) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                    intent1.setDataAndType(uri, "application/pdf");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent1, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        if (solutionFile.contains(".pdf")) {
                            // The server copy lives under UploadedPdf/ at the session base URL.
                            // SolutionDownloadTask saves it under the same name and opens it when
                            // done.
                            new SolutionDownloadTask().execute(SessionUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFile, solutionFile);

                        } else if (solutionFile.contains(".doc")) {
                            new SolutionDownloadTask().execute(SessionUtils.getBaseUrl(this) + "UploadedPdf/" + solutionFile, solutionFile);
                        }
                    } else {
                        message = getString(R.string.no_network);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                }

                return;
            default:
        }
    }

    /**
     * Sends the work id with the session's student, entity and database values. On Success with a
     * non-null Work object, the screen is rebuilt read-only from the parsed WorkDetail. A
     * non-Success status shows the server Message.
     */
    public void loadWork(int workId) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("WorkId", workId);
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(this));
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("Entity", SessionUtils.getEntity(this));
        jsonObject.addProperty("EntityId", SessionUtils.getEntityId(this));

        ApiClient.getInstance(this).getApiService().getWork(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null Work leaves the screen unchanged and shows no message.
                        if (!response.body().get("Work").isJsonNull()) {
                            JsonObject workDetails = response.body().get("Work").getAsJsonObject();

                            mBtnSave.setVisibility(View.GONE);
                            mBtnCancel.setVisibility(View.GONE);
                            getSupportActionBar().setTitle("Work detail");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();

                            // The adapter is registered for primitive boolean fields only, since
                            // Gson treats Boolean.class as a separate type. Lenient mode lets
                            // loosely formed JSON values parse.
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            WorkDetail workDetail = gsonBuilder.create().fromJson(workDetails, WorkDetail.class);
                            mTxtTitleDetail.setText(workDetail.getTitle());
                            mTxtTitle.setVisibility(View.VISIBLE);
                            mTxtTitleDetail.setVisibility(View.VISIBLE);

                            // Replaces any value from the extras with the server's, so the submit
                            // button's label matches the server state.
                            isWorkSubmitted = workDetail.isSubmitted();

                            if(SessionUtils.getUserType(ViewDetailsActivity.this) == 2){
                                btnSubmitHomework.setText(isWorkSubmitted ? "View Submitted Homework " : "Submit Homework ");
                                btnSubmitHomework.setVisibility(View.VISIBLE);
                            }

                            // The description arrives as HTML and is rendered into styled text,
                            // with clickable links.
                            mTxtContent.setText(Html.fromHtml(workDetail.getDescriptionHtml()));
                            mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());


                            mTxtContent.setVisibility(View.VISIBLE);
                            mEdtContent.setVisibility(View.GONE);

                            mTxtSubject.setText(workDetail.getSubject());
                            mTxtTeacher.setText(workDetail.getTeacherName());
                            mTxtClass.setText(workDetail.getClassName());

                            mTxtSendTo.setVisibility(View.GONE);

                            // Test and Assignment show their date and time, formatted from
                            // MM/dd/yyyy HH:mm:ss to MMM dd yyyy hh:mma. Other work types show
                            // only the due date as MMM dd, yyyy. An empty value hides both the
                            // value and its caption.
                            if (workDetail.getWorkType().equalsIgnoreCase("Test") || workDetail.getWorkType().equalsIgnoreCase("Assignment")) {
                                if (TextUtils.isEmpty(workDetail.getDateTime())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workDetail.getDateTime(), "MMM dd yyyy hh:mma"));
                                }
                            } else {
                                if (TextUtils.isEmpty(workDetail.getDueDate())) {
                                    mTxtTime.setVisibility(View.GONE);
                                    mTxtlblTime.setVisibility(View.GONE);
                                } else {
                                    mTxtTime.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workDetail.getDueDate(), "MMM dd, yyyy"));
                                }
                            }
                            layoutFromDate.setVisibility(View.GONE);
                            // Only a non-empty getCreatedDate is formatted. For Test and
                            // Assignment the full getCreatedDateTime is shown instead, with the
                            // time.
                            if (!TextUtils.isEmpty(workDetail.getCreatedDate())) {
                                if (workDetail.getWorkType().equalsIgnoreCase("Test") || workDetail.getWorkType().equalsIgnoreCase("Assignment")) {
                                    mTxtCreatedDate.setText(DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workDetail.getCreatedDateTime(), "MMM dd yyyy hh:mma"));
                                } else {
                                    mTxtCreatedDate.setText(DateUtils.convertDate("MM/dd/yyyy", workDetail.getCreatedDate(), "MMM dd, yyyy"));
                                }
                            }

                            // Same logic as the extras path: the label depends on whether the
                            // solution already exists locally.
                            if (workDetail.hasSolution()) {
                                mTxtDownloadSolution.setVisibility(View.VISIBLE);
                                solutionFile = workDetail.getSolutionFile();
                                File file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + solutionFile);
                                if (file.exists()) {
                                    mTxtDownloadSolution.setText("Click here to view solution");
                                } else {
                                    mTxtDownloadSolution.setText("Click here to download solution");
                                }
                            } else {
                                mTxtDownloadSolution.setVisibility(View.GONE);
                            }

                            // contentType was set to work in onCreate before this request, so
                            // attachment paths resolve under WorkImages.
                            showAttachments(workDetail.getAttachments());

                            if (SessionUtils.getUserType(ViewDetailsActivity.this) == 2) {
                                markHomeworkSeen();
                            }
                            // The server can only turn comments on here. A false value leaves
                            // whatever onCreate set.
                            if (workDetail.isCommentEnabled()) {
                                commentsEnabled = true;
                            }
                            // Refreshes the menu so the comment and delete items reflect the
                            // loaded work.
                            invalidateOptionsMenu();
                        }

                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Checks the network, shows the dialog and sends the notice id with the session's entity
     * values. On Success the screen is filled from the parsed NoticeDetail, and an OK status only
     * closes the dialog.
     */
    private void loadNotice(int noticeId) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("NoticeId", noticeId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(this));
        jsonObject.addProperty("EntityId", SessionUtils.getEntityId(this));

        ApiClient.getInstance(this).getApiService().getNotice(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    }

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonObject noticeDetails = response.body().get("Notice").getAsJsonObject();

                        mBtnSave.setVisibility(View.GONE);
                        mBtnCancel.setVisibility(View.GONE);
                        getSupportActionBar().setTitle("NOTICE");

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.setLenient();
                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                        NoticeDetail noticeDetail = gsonBuilder.create().fromJson(noticeDetails, NoticeDetail.class);

                        layoutFromDate.setVisibility(View.GONE);

                        mTxtType.setText(noticeDetail.getType());
                        // The description goes only into the edit field. mTxtContent keeps
                        // whatever the layout holds.
                        mEdtContent.setText(noticeDetail.getDescription());
                        mtxtDummyNoticeFor.setText(noticeDetail.getSentTo());

                        if (!TextUtils.isEmpty(noticeDetail.getFromDate())) {
                            // Quote characters are stripped before parsing the MM/dd/yyyy text,
                            // which is then reformatted as MMM dd, yyyy.
                            String date = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", noticeDetail.getFromDate().replace("\"", "")).getTime());
                            mTxtTime.setText(date);
                        } else {
                            // INVISIBLE keeps the space of the date row, unlike GONE on the work
                            // path.
                            mTxtTime.setVisibility(View.INVISIBLE);
                            mTxtlblTime.setVisibility(View.INVISIBLE);
                        }

                        // The creation date is read from the raw JSON rather than from
                        // NoticeDetail, with quotes stripped the same way.
                        String date = DateUtils.convertDate("MM/dd/yyyy", noticeDetails.get("NoticeCreationDate").getAsString().replace("\"", ""), "MMM dd, yyyy");
                        mTxtCreatedDate.setText(date);

                        showAttachments(noticeDetail.getImages());

                        if (noticeDetail.isCommentsEnabled()) {
                            commentsEnabled = true;
                        }

                        invalidateOptionsMenu();

                        // showRecipients reads this field, so it must be set before the call
                        // below.
                        entityFor=noticeDetail.getSentTo();

                        if ((entityFor != null) && !TextUtils.isEmpty(entityFor)) {

                            showRecipients(noticeDetail.getRecipients());

                        } else {
                            mTxtSendTo.setVisibility(View.GONE);


                        }


                    } else {
                        Toast.makeText(ViewDetailsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * School recipients get only a heading and no rows. Otherwise a non-empty list gets a heading
     * plus one row per recipient. For more than one recipient the heading adds es for class and s
     * for anything else, so three Class recipients read Sent to Classes, and one Student reads
     * Sent to Student.
     */
    @SuppressLint("SetTextI18n")
    private void showRecipients(ArrayList<Recipient> recipients) {

        // Old rows are cleared first, so a second call does not add duplicates.
        mTxtSendLayout.removeAllViews();
        // entityFor must not be null here; both callers check that before calling.
        if (entityFor.equalsIgnoreCase("School")) {
            mTxtSendTo.setText("Sent to " + entityFor);
            return;

        }

        if ((recipients != null) && recipients.size() > 0) {

            mTxtSendTo.setText("Sent to " + entityFor);

            if(recipients.size()>1){
                if(entityFor.equalsIgnoreCase("class")){
                    mTxtSendTo.setText("Sent to " + entityFor+"es");}
                else{
                    mTxtSendTo.setText("Sent to " + entityFor+"s");
                }

            }

            for (int i = 0; i < recipients.size(); i++) {
                Recipient recipient = recipients.get(i);

                LayoutInflater layoutInflater
                        = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View addView = layoutInflater.inflate(R.layout.layout_send_to, null);

                final TextView recipientName = addView.findViewById(R.id.txt_titile);
                View txtStudent = addView.findViewById(R.id.txt_main);
                CircleImageView imgStudent = addView.findViewById(R.id.imgKid);
                // Each row shows only the name and the picture; the second text view is hidden.
                txtStudent.setVisibility(View.GONE);


                recipientName.setText(recipient.getName());

                // When getPhoto() is non-empty, a photo is loaded from Pics/<school code>/ plus that
                // value. Class recipients never show a picture.
                if (!TextUtils.isEmpty(recipient.getPhoto())) {

                    String fileName = SessionUtils.getBaseUrl(this) + "Pics/" + SessionUtils.getSchoolCode(this) + "/" + recipient.getPhoto();


                    if (!entityFor.equalsIgnoreCase("class")) {
                        Glide.with(this).load(fileName).into(imgStudent);
                    }
                    else
                    {
                        imgStudent.setVisibility(View.GONE);
                    }


                } else {

                    // Without a photo a placeholder is shown, except for class recipients, whose
                    // picture is hidden either way.
                    if (!entityFor.equalsIgnoreCase("class")) {
                        imgStudent.setImageResource(R.drawable.person_image_empty);
                    }
                    else
                    {
                        imgStudent.setVisibility(View.GONE);
                    }
                }
                mTxtSendLayout.addView(addView);

            }
        } else {
            // A null or empty list hides the heading, and the rows were already cleared above.
            mTxtSendTo.setVisibility(View.GONE);
        }

    }

    /**
     * Same flow as rejectWork but against the approve call. Success sets dataChanged and closes
     * the screen without a result code, and an OK status only closes the dialog.
     */
    private void approveWork() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("WorkId", workId);

        ApiClient.getInstance(this).getApiService().approveWork(AppUtils.getToken(this), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(ViewDetailsActivity.this);
                        }
                        return;
                    }

                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        dataChanged = true;
                        Toast.makeText(getApplicationContext(), "Work approved successfully", Toast.LENGTH_SHORT).show();
                        ViewDetailsActivity.this.finish();

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ViewDetailsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewDetailsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(ViewDetailsActivity.this);
                }
            }
        });
    }

    /**
     * Joins the name to the folder and rejects any result whose canonical path leaves the folder.
     * With folder /x/app, the name sub/a.pdf resolves to /x/app/sub/a.pdf and passes. The name
     * ../a.pdf resolves to /x/a.pdf and throws. The appended separator also rejects a sibling such
     * as /x/app2/a.pdf, which a bare /x/app prefix would accept.
     */
    private static File resolveInFolder(File folder, String name) throws IOException {
        File file = new File(folder, name);
        String base = folder.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Takes the text after the last dot, so files/notes.docx gives docx, and asks MimeTypeMap for
     * its type. The result is null when the extension is unknown, and a URL without a dot passes
     * the whole URL as the extension.
     */
    private String getMimeType(String url) {
        String type = null;
        String[] arr = url.split("\\.");
        String extension = arr[arr.length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Downloads an attachment into the app folder in the background. It takes two strings, the URL
     * and the file name, and opens the file as a PDF once the download succeeds. As a non-static
     * inner class it holds a reference to the activity and uses its dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private class FileDownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Kept in a field because onPostExecute needs the name that doInBackground received.
         */
        String fileName = "";


        @Override
        protected String doInBackground(String... strings) {

            // Stays empty if anything throws, and onPostExecute treats the empty string as a
            // failed download.
            String result = "";

            try {

                String urlPath = strings[0];
                fileName = strings[1];
                String root = Environment.getExternalStorageDirectory().toString();


                File appFolder = new File(root, "MountCarmelBalachaur");

                // The result of mkdir is not checked. An existing folder makes it return false
                // without harm.
                appFolder.mkdir();


                // A name that escapes the folder throws here. The outer catch turns that into an
                // empty result, so nothing is written.
                File file = resolveInFolder(appFolder, fileName);

                try {
                    // A failure to create the file is only printed, and the download is still
                    // attempted.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the exact string OK counts as success. Any other value leads to removal of
                // the file below.
                result = new FileDownloader().download(urlPath, file);

                if (!result.equals("OK")) {
                    // For a name that stays inside the folder, this rebuilds the same path as
                    // file, so a partly written download is deleted.
                    File partialFile = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + fileName);
                    if (partialFile.exists()) {
                        partialFile.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {

            // Closes the dialog that onPreExecute showed, whatever the result.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On OK the saved file opens at once in a PDF viewer, after the same handler check as
            // the click path. Any other result, including the empty string left by an exception,
            // gives an error toast.
            if (s.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (fileName.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + fileName);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + fileName);
                }
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(s);
            } else {

                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is up for the whole
         * download.
         */
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Same download as FileDownloadTask, except that onPostExecute opens the file named by the
     * solutionFile field rather than the name it was given. The textDownload handler passes
     * solutionFile as that name, so the two match.
     */
    @SuppressLint("StaticFieldLeak")
    private class SolutionDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            String result = "";

            try {

                String urlPath = strings[0];
                String fileName = strings[1];
                String root = Environment.getExternalStorageDirectory().toString();


                File appFolder = new File(root, "MountCarmelBalachaur");

                appFolder.mkdir();


                // The same folder check applies. A solution name that escapes the app folder
                // leaves the result empty and gives the error toast.
                File file = resolveInFolder(appFolder, fileName);

                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                result = new FileDownloader().download(urlPath, file);

                // Any result other than OK removes the partial file, so the next tap starts a
                // fresh download instead of opening a broken copy.
                if (!result.equals("OK")) {
                    File partialFile = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + fileName);
                    if (partialFile.exists()) {
                        partialFile.delete();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (s.equalsIgnoreCase("OK")) {
                Toast.makeText(ViewDetailsActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                // After a successful download the link switches to view, matching the label that
                // onCreate would choose now that the file exists.
                mTxtDownloadSolution.setText("Click here to view solution");
                File file;
                if (solutionFile.contains(".pdf")) {
                    file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + solutionFile);
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/MountCarmelBalachaur/" + solutionFile);
                }
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(ViewDetailsActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                    }
                }
                super.onPostExecute(s);
            } else {

                Toast.makeText(ViewDetailsActivity.this, "Error in downloading the file, please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog before the background work starts. onPostExecute closes it
            // when the download ends.
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
