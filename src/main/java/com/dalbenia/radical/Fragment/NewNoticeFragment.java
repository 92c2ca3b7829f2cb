/*
 * Builds and sends a notice from a form with a title, a description, optional SMS text, an
 * optional date, recipient checkboxes and attachment rows for images, one PDF or one audio
 * recording. Each recipient checkbox opens StudentListActivity with its own request code (3 class,
 * 4 student, 5 teacher, 6 driver, 7 boarder), and onActivityResult stores the returned id list in
 * the matching field. The image picker (234), PDF picker (235) and recorder (103) lead to
 * addAttachmentView, which appends a row to mLinearImage and an entry to attachments, both keyed
 * by imageId. Save runs validateInput and a confirm dialog, then uploadAttachmentsAndSend uploads
 * image and PDF files, then the audio, gathering server names in uploadedFiles before submitNotice
 * posts the JSON from buildNoticeParams. Every network callback returns at once when onDetach has
 * cleared context.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.snackbar.Snackbar;
import com.dalbenia.data.model.Attachment;
import com.dalbenia.data.model.AudioRecorder;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.AudioRecorderActivity;
import com.dalbenia.radical.ui.PreviewActivity;
import com.dalbenia.radical.ui.StudentListActivity;
import com.dalbenia.radical.ui.widget.GoEditText;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.FilePathUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.ContentUriUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

public class NewNoticeFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    public static String TAG_NEW_NOTICE = "newNotice";

    /**
     * Date chosen for the notice. onCreateView moves it one day ahead and zeroes seconds and
     * milliseconds, and onDateSet replaces only year, month and day, so the hour and minute stay
     * those of the moment the fragment was created.
     */
    private final Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Local attachment entries in the order they were added. Each entry's id is the imageId of its
     * row, and the delete handlers match ids against child positions in mLinearImage. Images, the
     * PDF and the audio all count toward the limit of five that openImagePicker checks.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Names the server returned for uploaded files. uploadAttachmentsAndSend clears it at the
     * start of each send, and buildNoticeParams reads it. Ids here are always 0 because only the
     * name and the audio/PDF flags are used.
     */
    private final ArrayList<Attachment> uploadedFiles = new ArrayList<>();
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.edtContent)
    GoEditText mEdtContent;
    @BindView(R.id.chkDate)
    CheckBox mChkDate;
    @BindView(R.id.chkClass)
    CheckBox mChkClass;
    @BindView(R.id.chkAdminClass)
    CheckBox mCheckAdminClass;
    @BindView(R.id.chkDriver)
    CheckBox mCheckDriver;
    @BindView(R.id.chkBoarders)
    CheckBox mcheckBoarders;
    /**
     * Container for the driver and boarder checkboxes. It is shown only for user type 1 when the
     * fragment is not in admin mode.
     */
    @BindView(R.id.driver_boarders)
    RelativeLayout layoutDriverBoarders;
    @BindView(R.id.chkStudent)
    CheckBox mChkStudent;

    @BindView(R.id.chkNotifyMe)
    CheckBox mChkNotify;

    @BindView(R.id.chkSms)
    CheckBox checkBoxSms;

    @BindView(R.id.edtSms)
    GoEditText edtSms;

    @BindView(R.id.tvSmsLength)
    TextView txtSmsLength;

    @BindView(R.id.chkenableNotification)
    CheckBox mChkEnableNotification;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.txtAssignmentDummyDate)
    TextView mTxtAssignmentDummyDate;

    /**
     * Counter for the description field, kept up to date by the watcher in setupTextWatchers as
     * the characters left out of 2000.
     */
    @BindView(R.id.edtTextChangeViewMain)
    TextView mTxtChanger;
    @BindView(R.id.imageScroll)
    HorizontalScrollView mImageScroll;
    @BindView(R.id.linearimage)
    LinearLayout mLinearImage;
    private View rootView;
    /**
     * Next attachment id. It advances only after a row is added, so it matches the row's child
     * position. It is saved to the bundle under "imageId" and, after recreation, restarts from the
     * rows in the new layout.
     */
    private int imageId = 0;
    private int teacherClassId;
    /**
     * Student ids picked in StudentListActivity (request 4). Like the other id lists, it is
     * replaced as a whole by each non-empty result and cleared when the class option is clicked.
     */
    private ArrayList<String> studentIds = new ArrayList<>();
    /**
     * Starts as "-1" but is overwritten by the SUBID argument, which may be null.
     * buildNoticeParams sends "-1" in that case.
     */
    private String subjectId = "-1";
    private int classId;
    /**
     * Sent as CreatedById. It comes from the TEACHER_ID argument when present, otherwise from the
     * session, and stays null when the fragment has no arguments.
     */
    private String teacherId;
    /**
     * Mirrors the enable-comment checkbox and is sent as IsComment.
     */
    private boolean isCommentEnabled;
    /**
     * Starts true to match the notify checkbox, which onCreateView ticks, and is sent as
     * NotifyNow.
     */
    private boolean notifyNow = true;
    private boolean isAdmin = false;
    /**
     * Date flag from the arguments. When false, and the user is not type 1 in non-admin mode,
     * onCreateView locks the form and hides both buttons.
     */
    private boolean hasDate;
    /**
     * Set only by onDateSet. buildNoticeParams sends it only while the date checkbox is ticked and
     * sends an empty string otherwise.
     */
    private String noticeDateTime = "";
    private LoadingDialog loadingDialog;
    /**
     * From the AppUtils.EXTRA_FLAG argument and sent unchanged as IsOptional.
     */
    private boolean isOptional = false;
    private Context context;
    /**
     * True while an audio row exists. openAudioRecorder reads it to ask before replacing the
     * recording.
     */
    private boolean hasAudio = false;
    /**
     * True while a PDF row exists. It blocks the image picker and makes openPdfPicker offer a
     * replacement.
     */
    private boolean hasPdf = false;
    /**
     * Full local path of the picked PDF. The PDF attachment stores only the file name, so the
     * upload reads the file through this path.
     */
    private String pdfPath = "";
    /**
     * Scratch builder for comma-joined ids. onClick uses it to pass the current selection to
     * StudentListActivity, and buildNoticeParams uses it to build ForEntityIds. Each use starts
     * with a new builder.
     */
    private StringBuilder entityIdsBuilder;
    /**
     * Label of the recipient kind last clicked. validateInput and buildNoticeParams compare it
     * with the class checkbox's label to choose between the whole-class path and the per-list
     * path.
     */
    private String entityType;
    /**
     * Class ids from request 3. The driver, boarder and teacher lists below work the same way for
     * requests 6, 7 and 5.
     */
    private ArrayList<String> classIds = new ArrayList<>();
    private ArrayList<String> teacherIds = new ArrayList<>();
    private ArrayList<String> driverIds = new ArrayList<>();
    private ArrayList<String> boarderIds = new ArrayList<>();

    /**
     * File URIs of picked images, in the same order as the image entries in attachments;
     * imageIndex converts a position in attachments to a position here. The list is handed to
     * PreviewActivity.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Keeps the given Context for dialogs, toasts and session lookups. onDetach sets it back to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the form, reads the launch arguments and sets up what is visible and editable for
     * the current user type and admin flag. It also sets the default date and starts the text
     * watchers.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_notice, container, false);
        // Views must be bound before the argument handling below touches the checkboxes.
        bindViews(rootView);

        // Without arguments, classId and teacherClassId stay 0, teacherId stays null and isAdmin
        // stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            teacherClassId = bundle.getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID");
            classId = bundle.getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            hasDate = bundle.getBoolean("MountCarmelBalachaur.intent.extra.DATE");
            subjectId = bundle.getString("MountCarmelBalachaur.intent.extra.SUBID");
            isOptional = bundle.getBoolean(AppUtils.EXTRA_FLAG);
            // Records the class as the current selection. In user type 1 non-admin mode the branch
            // below replaces it with the school id.
            SessionUtils.setSelectedIds(context, String.valueOf(classId));
            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.is_admin"))
                isAdmin = bundle.getBoolean("MountCarmelBalachaur.intent.extra.is_admin");
            teacherId = bundle.containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID") ? bundle.getString("MountCarmelBalachaur.intent.extra.TEACHER_ID") : SessionUtils.getTeacherId(context);
        }
        // Ticking this box here keeps the checkbox in line with notifyNow's starting value of
        // true.
        mChkNotify.setChecked(true);

        // The enable-comment box is shown when notifications are on and the user type is not 1, or
        // in admin mode. The recipient click handlers repeat the same check.
        if ((SessionUtils.isNotificationEnabled(context) && SessionUtils.getUserType(context) != 1) || isAdmin) {
            mChkEnableNotification.setVisibility(View.VISIBLE);
        } else {
            mChkEnableNotification.setVisibility(View.GONE);
        }

        // In user type 1 non-admin mode the three boxes are relabelled School, Teacher and Class,
        // and the driver and boarder boxes appear. Because entityType is read from the class box's
        // label further down, it starts as "School" in this mode.
        if (SessionUtils.getUserType(context) == 1 && !isAdmin) {
            mChkClass.setText("School");
            mChkStudent.setText("Teacher");
            mCheckAdminClass.setText("Class");
            SessionUtils.setSelectedIds(context, String.valueOf(SessionUtils.getSchoolId(context)));
            mCheckAdminClass.setVisibility(View.VISIBLE);
            layoutDriverBoarders.setVisibility(View.VISIBLE);
        } else {
            mCheckAdminClass.setVisibility(View.GONE);
            layoutDriverBoarders.setVisibility(View.GONE);
        }
        // Initial SMS counter text; after the first edit the watcher replaces it with "left/150".
        txtSmsLength.setText("Character Limit : 150");
        // The date label shows today, because this runs before selectedCalendar is moved one day
        // ahead.
        mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", selectedCalendar.getTimeInMillis()));
        // Lets the multi-line description scroll inside the outer scroll container.
        mEdtContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the field has focus, the parent is told not to take over the touch stream,
                // so drags scroll the text. For ACTION_SCROLL events the parent may intercept
                // again and the event is consumed. Returning false otherwise leaves normal
                // EditText handling in place.
                if (mEdtContent.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        setupTextWatchers();
        mTxtAssignmentDummyDate.setVisibility(View.GONE);
        // The default recipient is the class option, which validateInput accepts without any
        // picked list.
        entityType = mChkClass.getText().toString();
        // The default date is tomorrow at the current hour and minute, with seconds and
        // milliseconds zeroed, so the formatted notice time has no stray seconds.
        selectedCalendar.add(Calendar.DAY_OF_YEAR, 1);
        selectedCalendar.set(Calendar.SECOND, 0);
        selectedCalendar.set(Calendar.MILLISECOND, 0);
        // User type 1 in non-admin mode always gets Save and Cancel. Other users without the date
        // flag see a read-only form: buttons hidden, checkboxes not clickable and text fields
        // disabled. With the date flag set, nothing changes here.
        if (SessionUtils.getUserType(context) == 1 && !isAdmin) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
        } else if (!hasDate) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnSave.setVisibility(View.GONE);
            mChkEnableNotification.setClickable(false);
            mChkNotify.setClickable(false);
            mChkClass.setClickable(false);
            mChkStudent.setClickable(false);
            mChkDate.setClickable(false);
            mEdtContent.setEnabled(false);
            mEdtTitle.setEnabled(false);
        }
        // Rows are not restored, so the counter restarts from the rows present in the new layout.
        if (savedInstanceState != null) {
            // Rows are never restored here, so any re-added row would take its id from this count.
            imageId = mLinearImage.getChildCount();
        }
        // One loading dialog for the whole send chain. Each success or failure branch dismisses
        // it, and so does onDestroyView.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Caps what can be typed into the SMS field; validateInput still checks the 150-character
        // limit on its own.
        edtSms.setFilters(new InputFilter[]{AppUtils.MAX_LENGTH_FILTER});
        // The SMS option exists only when SMS is enabled for user type 1. The SMS field and its
        // counter stay hidden until the box is ticked (see onCheckedChanged).
        if (SessionUtils.isSmsEnabled(context) && SessionUtils.getUserType(context) == 1) {
            checkBoxSms.setVisibility(View.VISIBLE);
            edtSms.setVisibility(View.GONE);
            txtSmsLength.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Takes the picked day into selectedCalendar while its time of day stays unchanged. The label
     * uses "MMM dd, yyyy", the pattern the date-label click listener parses back. noticeDateTime
     * adds the hour, minute and AM/PM marker.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        selectedCalendar.set(Calendar.YEAR, year);
        selectedCalendar.set(Calendar.MONTH, month);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
        mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", selectedCalendar.getTimeInMillis()));
        noticeDateTime = DateUtils.formatDate("MMM dd yyyy  h:mm a", selectedCalendar.getTimeInMillis());
    }

    /**
     * Closes the loading dialog so it does not stay on screen after the fragment's view is gone,
     * for example when the activity finishes during a send.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);

        }
    }

    /**
     * Clearing context is the signal the network callbacks check, so a response that arrives after
     * detach touches no UI.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageId", imageId);
    }

    /**
     * Returns true to consume back when the title, description or any attachment is present, and
     * shows a dialog whose Yes finishes the activity. Returns false to let the host handle back
     * normally.
     */
    @Override
    public boolean onBackPressed() {
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Confirm")
                    .setMessage("Your changes will be discarded, are you sure you want to go back ?")
                    .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss())
                    .setPositiveButton("Yes", (dialogInterface, i) -> Objects.requireNonNull(getActivity()).finish())
                    .create()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Copies the notify and enable-comment boxes into notifyNow and isCommentEnabled. The SMS box
     * shows or hides the SMS field together with its counter.
     */
    @OnCheckedChanged({R.id.chkNotifyMe, R.id.chkSms, R.id.chkenableNotification})
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.chkNotifyMe:
                notifyNow = isChecked;
                break;

            case R.id.chkSms:
                if (isChecked) {
                    edtSms.setVisibility(View.VISIBLE);
                    txtSmsLength.setVisibility(View.VISIBLE);
                } else {
                    txtSmsLength.setVisibility(View.GONE);
                    edtSms.setVisibility(View.GONE);
                }
                break;
            case R.id.chkenableNotification:
                isCommentEnabled = isChecked;
                break;
        }
    }

    /**
     * Single click handler for the recipient boxes, the attachment buttons, Save, Cancel and the
     * date box. Recipient cases fill intent and requestCode, and the call after the switch starts
     * the list screen only when requestCode is non-zero.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.chkAdminClass, R.id.chkStudent, R.id.chkClass, R.id.chkBoarders, R.id.chkDriver, R.id.btnCancel, R.id.btnSave, R.id.chkDate, R.id.imgCamera, R.id.imgAttachment, R.id.imgAttach})
    public void onClick(View v) {
        Intent intent = null;
        int requestCode = 0;
        switch (v.getId()) {
            // Picks specific classes. Unticks the whole-class box but leaves the other recipient
            // boxes as they are, so classes can be combined with other kinds in one send.
            case R.id.chkAdminClass:
                if ((SessionUtils.isNotificationEnabled(context) && SessionUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                mCheckAdminClass.setChecked(true);
                mChkClass.setChecked(false);
                // v is the clicked box itself, so this reads its current label ("Class" in user
                // type 1 mode).
                CheckBox chkClassName = v.findViewById(R.id.chkAdminClass);
                entityType = chkClassName.getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                intent.putExtra("extra_activity_from", "class");
                // The current selection is sent back so the list opens preselected, joined with a
                // trailing comma. For example ["4","9"] becomes "4,9,".
                if (classIds != null && classIds.size() > 0) {
                    entityIdsBuilder = new StringBuilder();
                    for (String classId : classIds) {
                        entityIdsBuilder.append(classId).append(",");
                    }
                    intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST",
                            entityIdsBuilder.toString());
                }
                intent.putExtra("MountCarmelBalachaur.intent.extra.SELECTED_DATE",
                        mTxtAssignmentDummyDate.getText().toString());
                requestCode = 3;
                break;

            case R.id.imgCamera:
                openImagePicker();
                break;
            case R.id.imgAttachment:
                openAudioRecorder();
                break;
            case R.id.imgAttach:
                openPdfPicker();
                break;


            case R.id.btnPreview:
                if (validateInput()) {
                    openPreview();
                }
                break;

            // Save validates first, then asks for confirmation in a dialog that cannot be
            // cancelled by tapping outside. Only Yes shows the loading dialog and starts the
            // upload-and-send chain.
            case R.id.btnSave:
                if (validateInput()) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("Confirm");
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure you want to send this notice ? ");
                    // No closes the loading dialog in case one is still showing, so the user can
                    // edit and try again.
                    builder.setNegativeButton("No", (dialog, which) -> {
                        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
                            loadingDialog.dismiss();
                        }
                        dialog.dismiss();
                    });
                    builder.setPositiveButton("Yes", (dialog, which) -> {
                        loadingDialog.show();
                        uploadAttachmentsAndSend();
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;

            // Cancel finishes at once, without the unsaved-changes prompt that onBackPressed
            // shows.
            case R.id.btnCancel:
                ((AppCompatActivity) context).finish();
                break;

            // The whole-class option. Clicking it always leaves it ticked, unticks every other
            // recipient box, resets the selected id to the class and clears all picked lists.
            // buildNoticeParams then sends one entity built from classId.
            case R.id.chkClass:
                mChkClass.setChecked(true);
                if ((SessionUtils.isNotificationEnabled(context) && SessionUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                if (mChkClass.isChecked()) {
                    mChkStudent.setChecked(false);
                    mCheckAdminClass.setChecked(false);
                    mCheckDriver.setChecked(false);
                    mcheckBoarders.setChecked(false);
                    SessionUtils.setSelectedIds(context, String.valueOf(classId));
                    entityType = mChkClass.getText().toString();
                }
                // Clearing the lists keeps earlier picks from being sent, because
                // buildNoticeParams does not look at the other boxes once entityType matches the
                // class label.
                boarderIds = new ArrayList<>();
                driverIds = new ArrayList<>();
                teacherIds = new ArrayList<>();
                studentIds = new ArrayList<>();
                classIds = new ArrayList<>();
                break;

            // Picks drivers through the list screen with request code 6. The current driver
            // selection is passed in as a comma-joined string, as for classes.
            case R.id.chkDriver:
                if ((SessionUtils.isNotificationEnabled(context) && SessionUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                mChkClass.setChecked(false);
                mCheckDriver.setChecked(true);
                entityType = mCheckDriver.getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                intent.putExtra("extra_activity_from", "driver");
                if (driverIds != null && driverIds.size() > 0) {
                    entityIdsBuilder = new StringBuilder();
                    for (String driverId : driverIds) {
                        entityIdsBuilder.append(driverId).append(",");
                    }
                    intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST",
                            entityIdsBuilder.toString());
                }
                intent.putExtra("MountCarmelBalachaur.intent.extra.SELECTED_DATE",
                        mTxtAssignmentDummyDate.getText().toString());
                requestCode = 6;
                break;

            // Picks boarders. The list screen is started here with code 7 and requestCode stays 0,
            // so the shared call after the switch does not start it a second time.
            case R.id.chkBoarders:

                if ((SessionUtils.isNotificationEnabled(context) && SessionUtils.getUserType(context) != 1) || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                mChkClass.setChecked(false);
                mcheckBoarders.setChecked(true);
                // A fixed label is used, unlike the other cases, which read the checkbox text.
                entityType = "Boarder";
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                intent.putExtra("extra_activity_from", "Boarder");
                if (boarderIds != null && boarderIds.size() > 0) {
                    entityIdsBuilder = new StringBuilder();
                    for (String boarderId : boarderIds) {
                        entityIdsBuilder.append(boarderId).append(",");
                    }
                    intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST",
                            entityIdsBuilder.toString());
                }
                intent.putExtra("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtAssignmentDummyDate.getText().toString());
                startActivityForResult(intent, 7);

                break;

            // Picks students or, in user type 1 non-admin mode, teachers. isChecked already
            // reflects the toggle from this click.
            case R.id.chkStudent:
                // With notifications on in user type 1 non-admin mode, the comment box is shown
                // when the box is labelled teacher and ticked, and is otherwise left as it was. In
                // every other mode it is shown only for a ticked box labelled Student and is
                // hidden otherwise.
                if (SessionUtils.isNotificationEnabled(context) && SessionUtils.getUserType(context) == 1 && !isAdmin) {
                    if (mChkStudent.getText().toString().equalsIgnoreCase("teacher") && mChkStudent.isChecked()) {
                        mChkEnableNotification.setVisibility(View.VISIBLE);
                    }
                } else if (mChkStudent.getText().toString().equalsIgnoreCase("Student") && mChkStudent.isChecked()) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }
                mChkStudent.setChecked(true);
                mChkClass.setChecked(false);
                entityType = mChkStudent.getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                // The lower-cased label tells the list screen what to list, for example "teacher"
                // or "student".
                intent.putExtra("extra_activity_from", entityType.toLowerCase());
                if (SessionUtils.getUserType(context) == 1 && !isAdmin) {
                    if (teacherIds != null && teacherIds.size() > 0) {
                        entityIdsBuilder = new StringBuilder();
                        for (String teacherId : teacherIds) {
                            entityIdsBuilder.append(teacherId).append(",");
                        }
                        intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST", entityIdsBuilder.toString());
                    }
                } else {
                    if (studentIds != null && studentIds.size() > 0) {
                        entityIdsBuilder = new StringBuilder();
                        for (String studentId : studentIds) {
                            entityIdsBuilder.append(studentId).append(",");
                        }
                        intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST", entityIdsBuilder.toString());
                    }
                }
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBID", subjectId);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SELECTED_DATE",
                        mTxtAssignmentDummyDate.getText().toString());
                // Teachers come back as request 5 and students as request 4, so onActivityResult
                // stores them in different lists.
                if (SessionUtils.getUserType(context) == 1 && !isAdmin) {
                    requestCode = 5;
                } else {
                    requestCode = 4;
                }
                break;

            // Ticking shows the date label set to today rather than to selectedCalendar. Unticking
            // hides the label and clears it, so the next picker opens at today.
            case R.id.chkDate:
                if (mChkDate.isChecked()) {
                    mTxtAssignmentDummyDate.setVisibility(View.VISIBLE);
                    mTxtAssignmentDummyDate.setClickable(true);
                    mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", Calendar.getInstance().getTimeInMillis()));
                } else {
                    mTxtAssignmentDummyDate.setClickable(false);
                    mTxtAssignmentDummyDate.setVisibility(View.GONE);
                    mTxtAssignmentDummyDate.setText("");
                }
                break;
        }
        if (requestCode != 0) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Binds the views again and attaches the click listener that opens the date picker from the
     * date label.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews(rootView);

        mTxtAssignmentDummyDate.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            // The picker opens at the date the label shows, or at today when the label is empty.
            if (!TextUtils.isEmpty(mTxtAssignmentDummyDate.getText().toString())) {
                calendar.setTime(DateUtils.parseDate("MMM dd, yyyy", mTxtAssignmentDummyDate.getText().toString()));
            }
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(NewNoticeFragment.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
            AppUtils.styleDatePicker(context, datePickerDialog);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The shown date is also the earliest selectable day, so each later pick can only stay
            // on that day or move forward.
            datePickerDialog.setMinDate(calendar);
        });
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker or list screen leaves all state as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Images: for each selected image, the URI and the resolved path are recorded under
            // the current imageId before the thumbnail row is added, because adding the row
            // advances imageId.
            if (requestCode == 234) {
                try {
                    ArrayList<Image> imagesData = data.getParcelableArrayListExtra("images");
                    for (int i = 0, l = imagesData.size(); i < l; i++) {
                        imageUris.add(Uri.fromFile(
                                new File(imagesData.get(i).path)));
                        FilePathUtils filePathUtils = new FilePathUtils();
                        String path = filePathUtils.getPath(getActivity(), String.valueOf(Uri.fromFile(
                                new File(imagesData.get(i).path))));
                        attachments.add(new Attachment(imageId,
                                path));

                        Bitmap bitmap = BitmapFactory.decodeFile(imagesData.get(i).path);

                        // A file that cannot be decoded gets no row.
                        if (bitmap != null) {
                            mImageScroll.setVisibility(View.VISIBLE);
                            addAttachmentView(bitmap, false, false);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // An image that stopped before its row was added still holds the current imageId.
                    for (int j = attachments.size() - 1; j >= 0; j--) {
                        if (attachments.get(j).getId() == imageId) {
                            imageUris.remove(imageIndex(j));
                            attachments.remove(j);
                        }
                    }
                    Toast.makeText(context, "Some images could not be added. Please select them again.", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 103) {
                mImageScroll.setVisibility(View.VISIBLE);
                addAttachmentView(null, true, false);
            } else if (requestCode == 3) {
                if (data.hasExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST")) {
                    classIds = data.getStringArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST");
                }
                if (!classIds.isEmpty()) {
                    return;
                }
                mCheckAdminClass.setChecked(false);
            } else if (requestCode == 4) {
                if (data.hasExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST")) {
                    studentIds = data.getStringArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST");
                }
                if (!studentIds.isEmpty()) {
                    return;
                }
                mChkStudent.setChecked(false);

            } else if (requestCode == 5) {
                if (data.hasExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST")) {
                    teacherIds = data.getStringArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST");
                }
                if (!teacherIds.isEmpty()) {
                    return;
                }
                mChkStudent.setChecked(false);
            } else if (requestCode == 6) {
                if (data.hasExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST")) {
                    driverIds = data.getStringArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST");
                }
                if (!driverIds.isEmpty()) {
                    return;
                }
                mCheckDriver.setChecked(false);
            } else if (requestCode == 7) {
                if (data.hasExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST")) {
                    boarderIds = data.getStringArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST");
                }
                if (!boarderIds.isEmpty()) {
                    return;
                }
                mcheckBoarders.setChecked(false);
            } else if (requestCode == 235 && data != null) {
                ArrayList<Uri> docPaths = data.getParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS);

                if (docPaths != null) {
                    mImageScroll.setVisibility(View.VISIBLE);
                    try {
                        pdfPath = ContentUriUtils.INSTANCE.getFilePath(getActivity(), docPaths.get(0));
                        if (!TextUtils.isEmpty(pdfPath)) {
                            File file = new File(pdfPath);
                            long fileSize = file.length();

                            if (fileSize > 5000000) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                                        .setMessage("You can only choose pdf upto 5Mb. if pdf is larger than 5Mb then please upload this to google drive and share link in homework detail.")
                                        .setCancelable(false)
                                        .create();
                                alertDialog.show();

                            } else {
                                addAttachmentView(null, false, true);
                            }
                        } else {
                            Toast.makeText(context, "We are unable to get the file. Please make sure that file should exist in local phone storage.", Toast.LENGTH_LONG).show();
                        }

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A PDF can be picked only while no attachment of any kind exists, or to replace the current
     * PDF. If a PDF is already present, the user must confirm replacing it before the picker
     * opens again.
     */
    private void openPdfPicker() {


        // A PDF can be added when the list is empty, or replaced when one already exists. Any
        // images or audio block it.
        if (attachments.size() < 1 || hasPdf) {
            if (!hasPdf) {
                launchPdfPicker();
            } else {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(context);
                }

                builder.setTitle("")
                        .setMessage("You have already selected an file. Are you sure you want to replace this file with new file ?")
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // Hides the PDF row at the position equal to the PDF attachment's id
                            // and drops that entry before the picker opens again. Hiding keeps the
                            // positions of later rows unchanged.
                            for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                for (int j = 0; j < attachments.size(); j++) {
                                    if (attachments.get(j).isPdf()) {
                                        mLinearImage.getChildAt(attachments.get(j).getId()).setVisibility(View.GONE);
                                        attachments.remove(j);
                                        hasPdf = false;
                                    }
                                }
                            }
                            dialog.dismiss();
                            launchPdfPicker();
                        })

                        .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        } else {
            Toast.makeText(context, "At a time you can only select photos or pdf. Please remove photos to select pdf. ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the document picker for a single file with an empty preselection, sorted by name. The
     * result returns to this fragment as request 235.
     */
    private void launchPdfPicker() {
        FilePickerBuilder filePickerBuilder = FilePickerBuilder.getInstance();
        filePickerBuilder.setMaxCount(1);
        filePickerBuilder.setSelectedFiles(new ArrayList<>());
        filePickerBuilder.setActivityTitle("Please select pdf");
        filePickerBuilder.enableDocSupport(true);
        filePickerBuilder.enableSelectAll(true);
        filePickerBuilder.sortDocumentsBy(SortingTypes.name);
        filePickerBuilder.withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        filePickerBuilder.pickFile(NewNoticeFragment.this, 235);
    }

    /**
     * Keeps the two character counters current and warns when a paste is over the limit.
     */
    private void setupTextWatchers() {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {

                // Shows the characters left out of 2000; for example, 15 typed characters give
                // "1985/2000".
                mTxtChanger.setText(2000 - s.toString().length() + "/" + 2000);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Reads the first clipboard item and shows an alert when it is over 2000 characters. The
        // paste itself still goes ahead.
        mEdtContent.setOnPasteListener(() -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            String pasteData = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            if (pasteData != null && pasteData.length() > 2000) {
                AppUtils.showAlert(context, "The notice text cannot exceed 2000 characters in length.");
            }
        });

        edtSms.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Characters left out of 150; 40 typed characters show "110/150".
                txtSmsLength.setText(150 - s.toString().length() + "/" + 150);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        // Same paste warning for the SMS field with a limit of 150.
        edtSms.setOnPasteListener(() -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            String pasteData = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            if (pasteData != null && pasteData.length() > 150) {
                AppUtils.showAlert(context, "The message text cannot exceed 150 characters in length.");
            }
        });
    }

    /**
     * Images are refused while a PDF is attached. The picker opens only with fewer than five
     * attachments and is given the room left under 5; its result comes back as code 234.
     */
    private void openImagePicker() {
        if (!hasPdf) {
            if (attachments.size() < 5) {
                Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
                // Passes the room left under five; for example, with two attachments the picker
                // allows three more.
                int maxCount = 5 - attachments.size();
                intent.putExtra("limit", maxCount);
                startActivityForResult(intent, 234);
            } else {
                Snackbar.make(mBtnCancel, "Maximum selection limit is 5 and you already reached the limit.", Snackbar.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "At a time you can only select photos or pdf. Please remove pdf to select photos. ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Allows one recording at a time. A second recording needs a confirmed replacement, which
     * hides the old audio row, drops its entry and clears hasAudio before the recorder opens again
     * as request 103.
     */
    private void openAudioRecorder() {
        if (!hasAudio) {
            Intent intent = new Intent(context, AudioRecorderActivity.class);
            startActivityForResult(intent, 103);
        } else {
            AlertDialog.Builder builder;
            // Uses the Material alert theme on Lollipop and later, and the default dialog theme
            // before that. The other attachment dialogs choose their theme the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context);
            }

            builder.setTitle("")
                    .setMessage("You have already created an audio message. Are you sure to replace that message with new message?")
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                            for (int j = 0; j < attachments.size(); j++) {
                                if (attachments.get(j).isAudio()) {
                                    mLinearImage.getChildAt(attachments.get(j).getId()).setVisibility(View.GONE);
                                    attachments.remove(j);
                                    hasAudio = false;
                                }
                            }
                        }
                        dialog.dismiss();
                        Intent intent = new Intent(context, AudioRecorderActivity.class);
                        startActivityForResult(intent, 103);
                    })

                    .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * First step of sending. With no attachments it posts the notice directly. Otherwise image and
     * PDF files go up in one multipart request, then the audio, and the notice is posted only
     * after the last upload succeeds. Each failure shows a toast and closes the loading dialog.
     */
    private void uploadAttachmentsAndSend() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            if (loadingDialog != null) {
                loadingDialog.dismiss(context);
            }
            return;
        }
        // Cleared so that names from an earlier failed attempt are not sent again.
        uploadedFiles.clear();
        if (attachments.size() > 0) {

            loadingDialog.show();

            // The user id and school code go along with the files as plain form fields.
            RequestBody userRequestFile = RequestBody.create(MultipartBody.FORM, SessionUtils.getUserId(context));
            RequestBody schoolRequestFile = RequestBody.create(MultipartBody.FORM, SessionUtils.getSchoolCode(context));

            ArrayList<MultipartBody.Part> parts = new ArrayList<>();
            boolean hasAudioFile = false;
            // Audio is left out of the multipart request and only noted, because it goes through a
            // separate upload URL later.
            for (int i = 0; i < attachments.size(); i++) {
                File file;
                if (attachments.get(i).isAudio()) {
                    hasAudioFile = true;
                } else {
                    if (attachments.get(i).isPdf()) {
                        // The PDF entry holds only its file name, so the file is opened through
                        // pdfPath. Images use the full path stored in their entry.
                        file = new File(pdfPath);
                    } else {
                        file = new File(attachments.get(i).getPath());
                    }
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // Each file becomes a "files[]" part named after the local file name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("files[]", file.getName(), requestFile);
                    parts.add(body);
                }
            }
            if (parts.size() > 0) {
                boolean finalHasAudioFile = hasAudioFile;
                ApiClient.getInstance(context).getApiService().uploadFiles(userRequestFile, schoolRequestFile, parts).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (context == null) {
                            return;
                        }
                        if (response != null && response.isSuccessful()) {
                            // The body is a comma-separated list of stored names. Each name is
                            // classed as audio if it contains ".m4a", as PDF if it contains
                            // ".pdf", and as an image otherwise. For example "a.jpg,b.pdf" gives
                            // one image entry and one PDF entry.
                            List<String> uploadedFileName = Arrays.asList(response.body().split(","));
                            if (uploadedFileName.size() > 0) {
                                for (int i = 0; i < uploadedFileName.size(); i++) {
                                    if (uploadedFileName.get(i).contains(".m4a")) {
                                        uploadedFiles.add(new Attachment(0, uploadedFileName.get(i), true));
                                    } else if (uploadedFileName.get(i).contains(".pdf")) {
                                        uploadedFiles.add(new Attachment(0, uploadedFileName.get(i), false, true));
                                    } else {
                                        uploadedFiles.add(new Attachment(0, uploadedFileName.get(i), false));
                                    }
                                }
                                // With a recording present, the chain moves on to the audio
                                // upload, which posts the notice when it finishes. Otherwise the
                                // notice is posted now.
                                if (finalHasAudioFile) {
                                    uploadAudioFile(AudioRecorder.getInstance().getFile().getName(), AudioRecorder.getInstance().getFile());
                                } else {
                                    submitNotice();
                                }
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss(context);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (context == null) {
                            return;
                        }
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss(context);
                        }
                    }
                });
            } else {
                // Only audio is attached, so the multipart step is skipped and the chain starts at
                // the audio upload.
                if (hasAudioFile) {
                    uploadAudioFile(AudioRecorder.getInstance().getFile().getName(), AudioRecorder.getInstance().getFile());
                }
            }
        } else {
            submitNotice();
        }

    }

    /**
     * Asks the server for an upload URL for the recording, sending its file name and the school
     * code. The URL comes back in the "Message" field and is passed to uploadAudio.
     */
    private void uploadAudioFile(String fileName, File file) {
        JsonObject jsonAudioFileRequest = new JsonObject();
        jsonAudioFileRequest.addProperty("FileName", fileName);
        jsonAudioFileRequest.addProperty("SchoolCode", SessionUtils.getSchoolCode(getActivity()));
        ApiClient.getInstance(getActivity()).getApiService().requestUploadUrl(jsonAudioFileRequest).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    String audioUrl = response.body().get("Message").getAsString();
                    uploadAudio(audioUrl, file, fileName);
                } else {
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) {
                    return;
                }

                // Network failures show the throwable's message rather than the generic
                // not-responding text.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Sends the recording's bytes to the URL from uploadAudioFile as an audio/mp3 body. On success
     * the local file name is recorded as the audio entry, after any image or PDF names, and the
     * notice is posted.
     */
    private void uploadAudio(String audioUrl, File file, String fileName) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/mp3"), file);
        ApiClient.getInstance(getActivity()).getApiService().uploadAudio(audioUrl, requestFile).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (context == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    uploadedFiles.add(new Attachment(0, fileName, true));
                    submitNotice();
                } else {
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Posts the notice JSON with the session token. On "Success" it sets result code 3 with
     * EXTRA_REFRESH and finishes the activity. Any other status shows the server's "Message", and
     * an HTTP error shows the response message. The loading dialog closes in every branch.
     */
    private void submitNotice() {
        ApiClient.getInstance(context).getApiService().createNotice(AppUtils.getToken(getActivity()), buildNoticeParams()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(context, "Notice created successfully.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra(AppUtils.EXTRA_REFRESH, true);
                            getActivity().setResult(3, intent);
                            getActivity().finish();
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Adds one attachment row. The cross button is tagged with imageId, and imageId then advances,
     * so each tag equals the row's child position. Rows are only hidden when deleted, never
     * removed, so these positions stay valid. Image entries are added by the caller, while audio
     * and PDF entries are added here.
     */
    @SuppressLint("SetTextI18n")
    private void addAttachmentView(Bitmap bitmap, boolean isAudio, boolean isPdf) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.image_view_home_work, null);
        ImageView imageView = rowView.findViewById(R.id.imageviewMain);

        if (isAudio) {

            View.OnClickListener listener;
            hasAudio = true;
            imageView.setImageResource(R.drawable.ic_speaker);
            String path = AudioRecorder.getInstance().getPath();
            rowView.findViewById(R.id.btnCross).setTag(path);
            // The audio entry keeps the recorder's path, although the upload later reads the file
            // from AudioRecorder directly.
            attachments.add(new Attachment(imageId, path, true));

            mLinearImage.addView(rowView);

            rowView.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;

            rowView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View btnCross) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }

                    builder.setTitle("")
                            .setMessage("Are you sure you want to delete this audio message?")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                // The tag holds the row's position. The matching row is hidden and
                                // every audio entry is dropped, which is one at most, since only
                                // one recording can exist.
                                int index = Integer.parseInt(btnCross.getTag().toString());
                                for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                    if (i == index) {
                                        mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                        for (int j = 0; j < attachments.size(); j++) {
                                            if (attachments.get(j).isAudio()) {
                                                attachments.remove(j);
                                                hasAudio = false;
                                            }
                                        }
                                    }
                                }
                            })

                            .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            // Tapping the speaker plays the recording in another app, with a toast when no app can
            // handle audio.
            listener = v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(AudioRecorder.getInstance().getFile());
                intent.setDataAndType(uri, "audio/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                // An empty VmPolicy replaces the process VM policy, so no StrictMode VM checks
                // apply when the file URI is handed to another app.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (resInfoList.size() > 0) {
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "There is no application to view this file.", Toast.LENGTH_SHORT).show();
                }
            };

            imageView.setOnClickListener(listener);
        } else if (isPdf) {

            hasPdf = true;
            imageView.setImageResource(R.drawable.ic_pdf);
            // The entry stores only the PDF's file name. The upload reads the file through
            // pdfPath, which the delete handler clears.
            File f = new File(pdfPath);
            rowView.findViewById(R.id.btnCross).setTag(f);
            attachments.add(new Attachment(imageId, f.getName(), false, true));

            mLinearImage.addView(rowView);
            rowView.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;

            rowView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View btnCross) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }

                    builder.setTitle("")
                            .setMessage("Are you sure you want to remove this file?")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                int index = Integer.parseInt(btnCross.getTag().toString());
                                for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                    if (i == index) {
                                        mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                        for (int j = 0; j < attachments.size(); j++) {
                                            if (attachments.get(j).isPdf()) {
                                                attachments.remove(j);
                                                hasPdf = false;
                                                pdfPath = "";
                                            }
                                        }
                                    }
                                }
                            }).setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            // Tapping the PDF icon does nothing.
            View.OnClickListener listener = v -> {

            };

            imageView.setOnClickListener(listener);
        } else {
            // Shows a 90 by 90 thumbnail. The matching entry and URI were already added by
            // onActivityResult under the same imageId.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 90, 90, false));

            mLinearImage.addView(rowView);
            rowView.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;

            rowView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View btnCross) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }

                    builder.setTitle("")
                            .setMessage("Are you sure to delete this image ?")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                // Removes the entry whose id equals the row position, together
                                // with its URI. imageIndex is called before the entry is removed,
                                // so it still counts from the original list.
                                int index = Integer.parseInt(btnCross.getTag().toString());
                                for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                    if (i == index) {
                                        mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                        for (int j = 0; j < attachments.size(); j++) {
                                            if (index == attachments.get(j).getId()) {
                                                imageUris.remove(imageIndex(j));
                                                attachments.remove(j);
                                            }
                                        }
                                    }
                                }
                            }).setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
        }

    }

    /**
     * Title, description or any attachment counts as an unsaved change. SMS text and recipient
     * picks do not.
     */
    private boolean hasUnsavedChanges() {
        return (!TextUtils.isEmpty((mEdtContent.getText().toString())) ||
                !TextUtils.isEmpty(mEdtTitle.getText().toString()) || attachments.size() > 0);
    }

    /**
     * Position in imageUris of the image attachment at the given position in attachments.
     */
    private int imageIndex(int position) {
        // Counts the image entries before the position. For example, with [image, audio, image,
        // image] position 3 gives 2.
        int index = 0;
        for (int k = 0; k < position; k++) {
            if (!attachments.get(k).isAudio() && !attachments.get(k).isPdf()) {
                index++;
            }
        }
        return index;
    }

    /**
     * Needs at least one recipient, or the "school" label. Then the title is required. Without SMS
     * the description is required; with SMS the SMS text is required and must be at most 150
     * characters. The class option has no list of its own, so choosing it counts as a pick.
     */
    private boolean validateInput() {
        // True for the whole-class option. In user type 1 mode that box is labelled School, so
        // both tests below match the same choice.
        boolean classOption = entityType.equalsIgnoreCase(mChkClass.getText().toString());

        if (classOption || entityType.equalsIgnoreCase("school") || classIds.size() > 0 || studentIds.size() > 0 || teacherIds.size() > 0 || driverIds.size() > 0 || boarderIds.size() > 0) {
            if (TextUtils.isEmpty(mEdtTitle.getText().toString().trim())) {
                Toast.makeText(context, "Please enter the title.", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Without SMS the trimmed description is required. With SMS the description may stay
            // empty and buildNoticeParams uses the SMS text instead.
            if (!checkBoxSms.isChecked() && TextUtils.isEmpty(mEdtContent.getText().toString().trim())) {
                Toast.makeText(context, "Please enter the description.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (checkBoxSms.isChecked() && TextUtils.isEmpty(edtSms.getText().toString())) {
                Toast.makeText(context, "Please enter the SMS text.", Toast.LENGTH_SHORT).show();
                return false;
            } else if ((checkBoxSms.isChecked() && edtSms.getText().toString().length() > 150)) {
                Toast.makeText(context, "Kindly adhere to the character limit of 150 for SMS message.", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context, "Please select at least one entity for send notice.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds the request body. Uploaded files become NoticeImages, recipients become Entities, and
     * the form fields and session values are copied in.
     */
    private JsonObject buildNoticeParams() {
        JsonObject noticeParams = new JsonObject();

        JsonArray noticeFiles = new JsonArray();
        entityIdsBuilder = new StringBuilder();
        if (uploadedFiles.size() > 0) {
            for (int i = 0; i < uploadedFiles.size(); i++) {
                JsonObject fileObject = new JsonObject();
                fileObject.addProperty("FilePath", uploadedFiles.get(i).getPath());
                // The type comes from the flags set when the server names were sorted: m4a, then
                // pdf, otherwise jpg.
                fileObject.addProperty("TypeOfFile", uploadedFiles.get(i).isAudio() ? "m4a" : uploadedFiles.get(i).isPdf() ? "pdf" : "jpg");
                noticeFiles.add(fileObject);
            }
        }

        JsonArray entityArray = new JsonArray();

        // Whole-class option: a single entity whose ids are classId and whose kind is the box's
        // current label.
        if (entityType.equalsIgnoreCase(mChkClass.getText().toString())) {
            entityIdsBuilder.append(classId);
            JsonObject informationObject = new JsonObject();
            informationObject.addProperty("ForEntityIds", entityIdsBuilder.toString());
            informationObject.addProperty("ForEntity", mChkClass.getText().toString());
            entityArray.add(informationObject);

        } else {

            // Per-list path: every non-empty list adds one entity. Its ids are joined with commas,
            // "-1" is skipped and the trailing comma is cut. For example ["-1","12","15"] gives
            // "12,15". A list holding only "-1" sends null ids.
            entityIdsBuilder = new StringBuilder();
            JsonObject jsonClassInfoObject = new JsonObject();
            if (classIds.size() > 0) {
                for (String classId : classIds) {
                    if (!classId.equalsIgnoreCase("-1"))
                        entityIdsBuilder.append(classId).append(",");
                }
                jsonClassInfoObject.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString()) ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                jsonClassInfoObject.addProperty("ForEntity", "Class");
                entityArray.add(jsonClassInfoObject);
            }

            entityIdsBuilder = new StringBuilder();
            JsonObject jsonTeacherInfoObject = new JsonObject();
            if (teacherIds.size() > 0) {
                for (String teacherId : teacherIds) {
                    if (!teacherId.equalsIgnoreCase("-1"))
                        entityIdsBuilder.append(teacherId).append(",");
                }
                jsonTeacherInfoObject.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString()) ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                jsonTeacherInfoObject.addProperty("ForEntity", "Teacher");
                entityArray.add(jsonTeacherInfoObject);
            }

            entityIdsBuilder = new StringBuilder();
            JsonObject jsonStudentInfoObject = new JsonObject();

            if (studentIds != null && studentIds.size() > 0) {
                for (String studentId : studentIds) {
                    if (!studentId.equalsIgnoreCase("-1"))
                        entityIdsBuilder.append(studentId).append(",");
                }
                jsonStudentInfoObject.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString()) ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                jsonStudentInfoObject.addProperty("ForEntity", "Student");
                entityArray.add(jsonStudentInfoObject);
            }

            entityIdsBuilder = new StringBuilder();
            JsonObject jsonDriverInfoObject = new JsonObject();

            if (driverIds.size() > 0) {
                for (String entityId : driverIds) {
                    if (!entityId.equalsIgnoreCase("-1"))
                        entityIdsBuilder.append(entityId).append(",");
                }
                jsonDriverInfoObject.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString()) ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                jsonDriverInfoObject.addProperty("ForEntity", "Driver");
                entityArray.add(jsonDriverInfoObject);
            }

            entityIdsBuilder = new StringBuilder();
            JsonObject jsonBoardersInfoObject = new JsonObject();

            if (boarderIds.size() > 0) {
                for (String entityId : boarderIds) {
                    if (!entityId.equalsIgnoreCase("-1"))
                        entityIdsBuilder.append(entityId).append(",");
                }
                jsonBoardersInfoObject.addProperty("ForEntityIds", !TextUtils.isEmpty(entityIdsBuilder.toString()) ? entityIdsBuilder.toString().substring(0, entityIdsBuilder.toString().length() - 1) : null);
                jsonBoardersInfoObject.addProperty("ForEntity", "Boarder");
                entityArray.add(jsonBoardersInfoObject);
            }
        }
        noticeParams.add("Entities", entityArray);
        noticeParams.addProperty("DbCon", SessionUtils.getDbCon(context));
        noticeParams.addProperty("CreatedById", teacherId);
        // The date goes out only while the date box is ticked.
        noticeParams.addProperty("NoticeDateTime", mChkDate.isChecked() ? noticeDateTime : "");
        // Without uploads the property is set to JSON null rather than to an empty array.
        noticeParams.add("NoticeImages", noticeFiles.size() > 0 ? noticeFiles : null);
        noticeParams.addProperty("NotifyNow", notifyNow);
        noticeParams.addProperty("SchoolCode", SessionUtils.getSchoolCode(context));
        noticeParams.addProperty("Title", mEdtTitle.getText().toString());
        // Admin mode sends user type 3. Otherwise the session's type is sent.
        noticeParams.addProperty("UserTypeId", isAdmin ? 3 : SessionUtils.getUserType(context));
        noticeParams.addProperty("SchoolId", SessionUtils.getSchoolId(context));
        noticeParams.addProperty("IsComment", isCommentEnabled);
        noticeParams.addProperty("SubjectId", subjectId != null ? subjectId : "-1");
        noticeParams.addProperty("IsOptional", isOptional);
        noticeParams.addProperty("IsSmS", checkBoxSms.isChecked());
        noticeParams.addProperty("SMSText", edtSms.getText().toString());

        // With SMS ticked and no description, the SMS text is used as the description. Otherwise
        // the description text is sent unchanged, even when empty.
        String description = "";
        if (checkBoxSms.isChecked()) {
            if (TextUtils.isEmpty(mEdtContent.getText().toString())) {
                description = edtSms.getText().toString();
            } else {
                description = mEdtContent.getText().toString();
            }
        } else {
            description = mEdtContent.getText().toString();
        }
        noticeParams.addProperty("Description", description);
        return noticeParams;
    }

    /**
     * Opens PreviewActivity with the title, the description and the picked image URIs. The SMS
     * text, PDF and audio are not passed.
     */
    private void openPreview() {
        Bundle bundleComment = new Bundle();
        bundleComment.putString("MountCarmelBalachaur.intent.extra.TYPE", "NOTICE");
        bundleComment.putString(AppUtils.EXTRA_TITLE, mEdtTitle.getText().toString());
        bundleComment.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", mEdtContent.getText().toString());
        bundleComment.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Notice");
        bundleComment.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", imageUris);
        startActivity(new Intent(context, PreviewActivity.class).putExtras(bundleComment));
    }

}
