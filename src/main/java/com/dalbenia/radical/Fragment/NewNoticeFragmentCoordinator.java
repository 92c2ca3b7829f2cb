/*
 * Builds a notice from a form (title, description, optional SMS text, optional date, a recipient
 * scope, image and audio attachments) and sends it to the server. Save runs validateInputs, asks
 * for confirmation, then submitWithAttachments. That method uploads images as multipart, uploads
 * the recorded audio through a URL the server returns, and finally calls submitNotice, which posts
 * the JSON from buildNoticeParams. The chosen recipient ids live in SessionUtils' selected ids,
 * which are shared by the scope checkboxes, the student list screen and buildNoticeParams. The
 * context field is set in onAttach and cleared in onDetach, and every network callback returns
 * early when it is null.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.AudioRecorder;
import com.dalbenia.data.model.Attachment;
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

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import java.io.File;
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

/**
 * Implements DatePickerDialog.OnDateSetListener so the picker opened from the date text reports
 * the chosen day back through onDateSet.
 */
public class NewNoticeFragmentCoordinator extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    @BindView(R.id.txtAssignmentDummyDate)
    TextView mTxtAssignmentDummyDate;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.edtContent)
    GoEditText mEdtContent;
    @BindView(R.id.chkClass)
    CheckBox mChkClass;
    @BindView(R.id.chkStudent)
    CheckBox mChkStudent;
    @BindView(R.id.chkNotifyMe)
    CheckBox mChkNotify;
    @BindView(R.id.chkDate)
    CheckBox mChkDate;
    @BindView(R.id.chkAdminClass)
    CheckBox mCheckAdminClass;
    @BindView(R.id.chkenableComment)
    CheckBox mChkEnableNotification;
    @BindView(R.id.imageScroll)
    HorizontalScrollView mImageScroll;
    @BindView(R.id.imagelinear)
    LinearLayout mLinearImage;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.txtChanger)
    TextView mTxtChanger;
    /**
     * Public static tag string; it is not read anywhere in this class.
     */
    public static String FRAGMENT_TAG = "newNoticeCoordinate";
    /**
     * Starts at the creation time. onCreateView moves it one day ahead and zeroes seconds and
     * milliseconds, and onDateSet replaces only year, month and day, so the hour and minute it
     * holds stay those of creation.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Mirrors chkNotifyMe through onCheckedChanged and is sent as NotifyNow.
     */
    private boolean notifyNow;
    /**
     * Comes from the arguments; for users who are not type 1 (or who are admin), false turns the
     * form read-only in onCreateView.
     */
    private boolean hasDate;
    /**
     * Mirrors chkenableComment and is sent as IsComment.
     */
    private boolean isComment;
    /**
     * Rebuilt each time by splitting the session's selected ids on commas, so it is a snapshot and
     * not the source of truth.
     */
    private ArrayList<String> selectedIds;
    /**
     * Scratch builder that is replaced before each use, both for ForEntityIds and for the list
     * handed to the student list screen.
     */
    private StringBuilder selectedIdsBuilder;
    /**
     * Holds the label text of the scope checkbox chosen last. It is sent as ForEntity and compared
     * case-insensitively with words such as "school", "class" and "student" in validation.
     */
    private String forEntity;
    /**
     * Taken from the TEACHER_ID argument when present, otherwise from the session user id; it
     * stays null when there are no arguments.
     */
    private String createdById;
    private Context context;
    /**
     * Created once per view in onCreateView. It is shown only when attachments must be uploaded,
     * and dismissed on every error path and on detach of the view.
     */
    private LoadingDialog progressDialog;
    /**
     * Local attachments in the order they were picked. Each one carries the imageId of its tile so
     * a tile's cross button can find it again.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Server paths of uploaded images, filled by the upload callback; cleared at the start of each
     * submitWithAttachments so a retry does not send duplicates.
     */
    private final ArrayList<Attachment> imageFiles = new ArrayList<>();
    /**
     * Server paths of audio, filled from ".m4a" upload results and from uploadAudioFile; also
     * cleared at the start of each submit.
     */
    private final ArrayList<Attachment> audioFiles = new ArrayList<>();
    /**
     * Id for the next tile; it goes up by one per tile added. Tiles are hidden and never removed,
     * so an id equals the tile's child index in mLinearImage.
     */
    private int imageId = 0;
    /**
     * When true, buildNoticeParams sends UserTypeId 3 and the comment checkbox is shown.
     */
    private boolean isAdmin = false;
    /**
     * Set only by onDateSet; buildNoticeParams sends it only while chkDate is checked, otherwise
     * an empty string.
     */
    private String noticeDateTime = "";
    private boolean isOptional = false;
    /**
     * Defaults to "-1". The SUBID argument can set it to null, which buildNoticeParams turns back
     * into "-1".
     */
    private String subjectId = "-1";
    /**
     * Tracks whether an audio tile is present, so a new recording first asks to replace the
     * existing one.
     */
    private boolean hasAudio = false;
    /**
     * Recipients returned by the student list screen; when empty after that screen returns, the
     * class scope checkbox is unchecked.
     */
    private ArrayList<String> studentList = new ArrayList<>();
    /**
     * One file URI per picked image, in pick order and without audio. The image delete handler
     * removes the matching entry, and openPreview hands the list to the preview screen.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();
    @BindView(R.id.chkSms)
    CheckBox checkBoxSms;
    @BindView(R.id.edtSms)
    GoEditText edtSms;
    @BindView(R.id.txtSmsLength)
    TextView txtSmsLength;
    /**
     * Passed on to the student list screen so it can show the right class.
     */
    private int teacherClassId;
    /**
     * The class id from the arguments. It seeds the selected ids and is sent alone as ForEntityIds
     * when the class scope is chosen.
     */
    private int classId;

    /**
     * On a "Success" status, the caller gets RESULT_OK with EXTRA_REFRESH and this screen closes.
     * Any other status shows the server's Message. The progress dialog is dismissed on every
     * response and on failure while attached.
     */
    private void submitNotice() {
        // buildNoticeParams runs here, at send time, so it picks up the server paths that the
        // upload callbacks have just added to imageFiles and audioFiles.
        ApiClient.getInstance(context).getApiService().createNotice(AppUtils.getToken(getActivity()), buildNoticeParams()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // onDetach clears context, so a reply that arrives after the fragment has left its
                // activity is dropped rather than touching views or a missing activity.
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss(context);
                    }
                    if (response.body() != null) {
                        // The body's Status field is compared case-insensitively; on success the
                        // activity is finished, which also closes this form.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            Toast.makeText(context, "Notice created successfully.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra(AppUtils.EXTRA_REFRESH, true);
                            Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(context);
                    }
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A detached fragment ignores the failure; otherwise the user sees the generic
                // not-responding text and the loading dialog closes.
                if (context == null) {
                    return;
                }
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Asks the server for an upload target for fileName under the school code. The target URL
     * comes back in the reply's Message field and goes, with the file, to uploadAudioFile. Any
     * error here dismisses the dialog and ends the send, so the notice is not posted.
     */
    private void requestAudioUpload(String fileName, final File file) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("FileName", fileName);
        jsonObject.addProperty("SchoolCode", SessionUtils.getSchoolCode(getActivity()));

        ApiClient.getInstance(getActivity()).getApiService().getUploadUrl(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The upload URL is carried in Message, not in a dedicated field;
                    // uploadAudioFile sends the file body straight to it.
                    String url = response.body().get("Message").getAsString();
                    uploadAudioFile(url, file, fileName);
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(context);
                    }
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });

    }

    /**
     * Builds the createNotice request body from the form, from the uploaded file paths and from
     * the session's selected ids. The recipient list depends on scope. Class scope sends classId
     * alone. Other scopes with several session ids join them and drop "-1" entries, for example
     * "-1,12,15" becomes "12,15". A single id is sent as it is, so an empty selection gives "".
     */
    private JsonObject buildNoticeParams() {

        JsonObject jsonParams = new JsonObject();

        JsonArray jsonArray = new JsonArray();
        // Reset on every build so ids from an earlier attempt or from the picker launch are not
        // carried into this request.
        selectedIdsBuilder = new StringBuilder();

        // Images come first, then audio. TypeOfFile follows each entry's audio flag, which the
        // upload callback set from a ".m4a" suffix.
        if (imageFiles.size() > 0) {

            for (int i = 0; i < imageFiles.size(); i++) {

                JsonObject fileObject = new JsonObject();
                fileObject.addProperty("FilePath", imageFiles.get(i).getPath());
                if (imageFiles.get(i).isAudio())
                    fileObject.addProperty("TypeOfFile", "m4a");
                else
                    fileObject.addProperty("TypeOfFile", "jpg");
                jsonArray.add(fileObject);

            }

        }

        if (audioFiles.size() > 0) {

            for (int i = 0; i < audioFiles.size(); i++) {

                JsonObject fileObject = new JsonObject();
                fileObject.addProperty("FilePath", audioFiles.get(i).getPath());
                if (audioFiles.get(i).isAudio())
                    fileObject.addProperty("TypeOfFile", "m4a");
                else
                    fileObject.addProperty("TypeOfFile", "jpg");
                jsonArray.add(fileObject);

            }
        }
        // Splitting never yields an empty list: an empty session string gives one empty entry,
        // which the single-id branch below sends as "".
        selectedIds = new ArrayList<>(Arrays.asList(SessionUtils.getSelectedIds(context).split(",")));

        // forEntity is compared with the class checkbox's current label. For admin users
        // onCreateView changed that label to "All Classes", so this branch follows whatever the
        // label reads.
        if (forEntity.equalsIgnoreCase(mChkClass.getText().toString()))  // class
        {

            selectedIdsBuilder.append(classId);
            jsonParams.addProperty("ForEntityIds", selectedIdsBuilder.toString());

        } else if (selectedIds.size() > 1) {

            // Each id that is not "-1" is added with a trailing comma; for example "-1,12,15"
            // builds "12,15,".
            for (String s : selectedIds) {

                if (!s.equalsIgnoreCase("-1")) {

                    selectedIdsBuilder.append(s);
                    selectedIdsBuilder.append(",");
                }
            }
            // The trailing comma is cut off, so "12,15," becomes "12,15". If every id was "-1" the
            // builder is empty and ForEntityIds is sent as JSON null.
            jsonParams.addProperty("ForEntityIds", !TextUtils.isEmpty(selectedIdsBuilder.toString()) ? selectedIdsBuilder.toString().substring(0, selectedIdsBuilder.toString().length() - 1) : null);
        } else {
            // Only one id reaches this loop, so ForEntityIds is that id unchanged, for instance
            // "7", or "" when nothing is selected.
            for (String s : selectedIds) {
                selectedIdsBuilder.append(s);
                jsonParams.addProperty("ForEntityIds", selectedIdsBuilder.toString());
            }
        }

        jsonParams.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonParams.addProperty("CreatedById", createdById);
        jsonParams.addProperty("ForEntity", forEntity);
        // If the date box is checked but no day was ever picked, noticeDateTime is still "" and
        // that is what gets sent.
        jsonParams.addProperty("NoticeDateTime", mChkDate.isChecked() ? noticeDateTime : "");
        // With no uploaded files NoticeImages is sent as JSON null rather than an empty array.
        jsonParams.add("NoticeImages", jsonArray.size() > 0 ? jsonArray : null);
        jsonParams.addProperty("NotifyNow", notifyNow);
        jsonParams.addProperty("SchoolCode", SessionUtils.getSchoolCode(context));
        jsonParams.addProperty("Title", mEdtTitle.getText().toString());
        // Admin mode overrides the session user type with 3.
        jsonParams.addProperty("UserTypeId", isAdmin ? 3 : SessionUtils.getUserType(context));
        jsonParams.addProperty("SchoolId", SessionUtils.getSchoolId(context));
        jsonParams.addProperty("IsComment", isComment);
        // Guards against the null a missing SUBID argument leaves in subjectId.
        jsonParams.addProperty("SubjectId", subjectId != null ? subjectId : "-1");
        jsonParams.addProperty("IsOptional", isOptional);
        jsonParams.addProperty("IsSmS", checkBoxSms.isChecked());
        jsonParams.addProperty("SMSText", edtSms.getText().toString());
        // With SMS on and an empty description, the SMS text is used as the Description. With SMS
        // off, or a description entered, the description text is used.
        jsonParams.addProperty("Description", checkBoxSms.isChecked() ? TextUtils.isEmpty(mEdtContent.getText().toString()) ?
                edtSms.getText().toString() : mEdtContent.getText().toString() : mEdtContent.getText().toString());
        return jsonParams;
    }

    /**
     * Checks only the description, the title and the attachments; SMS text, date and recipient
     * choice alone do not trigger the discard prompt on back.
     */
    private boolean hasUnsavedChanges() {
        return !TextUtils.isEmpty(mEdtContent.getText().toString()) || !TextUtils.isEmpty(mEdtTitle.getText().toString()) || attachments.size() > 0;
    }

    /**
     * Checks in a fixed order: recipients (skipped for the "school" scope), then title, then
     * either the SMS text (when SMS is checked, the description is then not required) or the
     * description. Each failure shows one toast and returns false.
     */
    private boolean validateInputs() {
        // An empty selection for an unlisted scope name returns false without a message.
        if (!forEntity.equalsIgnoreCase("school") && TextUtils.isEmpty(SessionUtils.getSelectedIds(context))) {
            if (forEntity.equalsIgnoreCase("class")) {
                Toast.makeText(context, "Please select class(s) to create notice.", Toast.LENGTH_SHORT).show();
            } else if (forEntity.equalsIgnoreCase("teacher")) {
                Toast.makeText(context, "Please select teacher(s) to create notice.", Toast.LENGTH_SHORT).show();
            } else if (forEntity.equalsIgnoreCase("student")) {
                Toast.makeText(context, "Please select student(s) to create notice.", Toast.LENGTH_SHORT).show();
            } else if (forEntity.equalsIgnoreCase("driver")) {
                Toast.makeText(context, "Please select driver(s) to create notice.", Toast.LENGTH_SHORT).show();
            } else if (forEntity.equalsIgnoreCase("boarder")) {
                Toast.makeText(context, "Please select boarder(s) to create notice.", Toast.LENGTH_SHORT).show();
            } else {
                return false;
            }
            return false;
        }
        // The title is trimmed before the empty check, so a title of spaces only is rejected.
        if (!TextUtils.isEmpty(mEdtTitle.getText().toString().trim())) {
            if (checkBoxSms.isChecked()) {
                if (TextUtils.isEmpty(edtSms.getText().toString())) {
                    Toast.makeText(context, "Please enter the SMS text.", Toast.LENGTH_SHORT).show();
                } else if (edtSms.getText().toString().length() > 300) {
                    Toast.makeText(context, "Kindly adhere to the character limit of 300 for SMS message.", Toast.LENGTH_SHORT).show();
                } else {
                    return true;
                }
                return false;

            }
            if (TextUtils.isEmpty(mEdtContent.getText().toString().trim())) {
                Toast.makeText(context, "Please enter the description.", Toast.LENGTH_SHORT).show();

            } else {
                return true;
            }

        } else {
            Toast.makeText(context, "Please enter the title.", Toast.LENGTH_SHORT).show();

        }
        return false;
    }

    /**
     * Attaches the live counters and paste warnings to the description (500 characters) and SMS
     * (300 characters) fields.
     */
    private void setupTextWatchers() {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Shows characters remaining, for example 120 typed characters gives "380/500".
                mTxtChanger.setText((500 - s.toString().length()) + "/500");
            }
        });

        mEdtContent.setOnPasteListener(new GoEditText.OnPasteListener() {
            @Override
            public void onPaste() {
                // Reads the first clipboard item as text and only warns when it is longer than
                // 500; the pasted text itself is not cut here.
                String clipboardSample = String.valueOf(((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
                if (clipboardSample != null)
                    if (clipboardSample.length() > 500) {
                        AppUtils.showAlert(context, "The notice text cannot exceed 500 characters in length.");
                    }
            }
        });

        edtSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Same countdown for SMS, for example 45 characters gives "255/300"; it replaces
                // the "Character Limit : 300" text set in onCreateView once the user types.
                txtSmsLength.setText((300 - s.toString().length()) + "/" + 300);
            }
        });

        edtSms.setOnPasteListener(new GoEditText.OnPasteListener() {
            @Override
            public void onPaste() {
                String clipboardSample = String.valueOf(((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
                if (clipboardSample != null)
                    if (clipboardSample.length() > 300) {
                        AppUtils.showAlert(context, "The message text cannot exceed 300 characters in length.");
                    }
            }
        });
    }

    /**
     * Keeps the host context, which the network callbacks also use as a test that the fragment is
     * still attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Reads the launch arguments, configures which scope and comment controls show for the user
     * type, sets up counters, filters and the loading dialog, and locks the form when saving is
     * not allowed.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_notice_coordinator, container, false);

        bindViews(view);

        // Without arguments, classId, subjectId and createdById keep their defaults and the
        // session's selected ids are not reset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            teacherClassId = bundle.getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID");
            classId = bundle.getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            hasDate = bundle.getBoolean("MountCarmelBalachaur.intent.extra.DATE");
            subjectId = bundle.getString("MountCarmelBalachaur.intent.extra.SUBID");
            isOptional = bundle.getBoolean(AppUtils.EXTRA_FLAG);
            // Resets the shared selection so ids left from another screen do not leak into this
            // notice; a nonzero classId becomes the starting selection.
            if (classId != 0) {
                SessionUtils.setSelectedIds(context, String.valueOf(classId));
            } else {
                SessionUtils.setSelectedIds(context, "");
            }
            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.is_admin")) {
                isAdmin = bundle.getBoolean("MountCarmelBalachaur.intent.extra.is_admin");
            }
            // An explicit teacher id in the arguments takes precedence over the session user as
            // creator.
            createdById = bundle.containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID") ? bundle.getString("MountCarmelBalachaur.intent.extra.TEACHER_ID") : SessionUtils.getUserId(context);
        }


        mChkClass.setChecked(false);

        // Java binds && before ||, so the comment checkbox shows when comments are enabled for a
        // user type other than 1, or whenever isAdmin is true.
        if (SessionUtils.isCommentEnabled(context) && SessionUtils.getUserType(context) != 1 || isAdmin) {
            mChkEnableNotification.setVisibility(View.VISIBLE);
        } else {
            mChkEnableNotification.setVisibility(View.GONE);
        }

        // Admin users get relabelled checkboxes with only the class option visible; everyone else
        // has the class option hidden.
        if (SessionUtils.isAdminUser(getActivity())) {
            mChkClass.setText("All Classes");
            mChkStudent.setText("Teacher");
            mCheckAdminClass.setText("Class");

            mChkStudent.setVisibility(View.GONE);
            mChkClass.setVisibility(View.GONE);
        } else {
            mCheckAdminClass.setVisibility(View.GONE);
        }

        txtSmsLength.setText("Character Limit : 300");

        mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));

        // Lets the multi-line description scroll inside a scrolling parent: while the field has
        // focus the parent is told not to intercept touches. Returning false leaves normal editing
        // to the field.
        mEdtContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
        });//adding multi-line scrolling listener

        setupTextWatchers();
        mTxtAssignmentDummyDate.setVisibility(View.GONE);
        // The initial scope is the class option's label even when that checkbox is hidden, which
        // is what validateInputs and buildNoticeParams compare against.
        forEntity = mCheckAdminClass.getText().toString();
        // Moves the shared calendar to the same time tomorrow with whole minutes. onDateSet later
        // replaces only the date, so this time of day goes into noticeDateTime.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // User type 1 without admin mode can always save. Other users can save only when the DATE
        // argument was true; otherwise buttons are hidden and key inputs are disabled.
        if (SessionUtils.getUserType(context) == 1 && !isAdmin) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
        } else {
            if (!hasDate) {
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
        }
        if (savedInstanceState != null) {

            // Tiles are not kept across recreation, so the id counter restarts at the tile count
            // to keep tags matching child indexes.
            imageId = mLinearImage.getChildCount();
        }
        // Created after the view exists and reused for the whole upload chain of a send.
        progressDialog = new LoadingDialog(context, "Please wait...");
        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // SMS input passes the app's text filter and a hard 300-character length filter.
        edtSms.setFilters(new InputFilter[]{AppUtils.TEXT_FILTER, new InputFilter.LengthFilter(300)});
        // The SMS checkbox appears only for type 1 users with SMS enabled; the text field and
        // counter stay hidden until the box is checked.
        if (SessionUtils.isSmsEnabled(context) && (SessionUtils.getUserType(context) == 1)) {
            checkBoxSms.setVisibility(View.VISIBLE);
            edtSms.setVisibility(View.GONE);
            txtSmsLength.setVisibility(View.GONE);

        }

        return view;
    }

    /**
     * Closes a loading dialog that may still be showing from an upload in progress, since its
     * window belongs to the view being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    /**
     * Clearing context is the signal every pending network callback checks before touching the UI.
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
     * Returns true when it consumes back by asking to discard unsaved input; "Yes" finishes the
     * activity. Returns false to let the host handle back normally when nothing would be lost.
     */
    @Override
    public boolean onBackPressed() {
        if (hasUnsavedChanges()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Confirm");
            builder.setMessage("Your changes will be discarded, are you sure you want to go back ?");
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Objects.requireNonNull(getActivity()).finish();
                }
            }).create().show();
            return true;
        }
        return false;
    }

    /**
     * Keeps the comment and notify flags in step with their checkboxes and shows or hides the SMS
     * field and counter with the SMS box.
     */
    @OnCheckedChanged({R.id.chkenableComment, R.id.chkNotifyMe, R.id.chkSms})
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.chkenableComment:
                isComment = checked;
                break;
            case R.id.chkNotifyMe:
                notifyNow = checked;
                break;
            case R.id.chkSms:
                if (checked) {
                    edtSms.setVisibility(View.VISIBLE);
                    txtSmsLength.setVisibility(View.VISIBLE);
                } else {
                    txtSmsLength.setVisibility(View.GONE);
                    edtSms.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Handles taps on media, date, scope, preview and action controls. Request code 234 is the
     * image album, 103 the audio recorder and 3 the student list.
     */
    @OnClick({R.id.imgCamera, R.id.imgVideo, R.id.chkDate, R.id.btnPreview, R.id.btnCancel
            , R.id.btnSave, R.id.imgAttachment, R.id.chkClass, R.id.chkStudent, R.id.chkAdminClass})
    public void onClick(View view) {

        Intent intent;
        Bundle bundle;

        switch (view.getId()) {
            case R.id.imgCamera:
                intent = new Intent(getActivity(), AlbumSelectActivity.class);
                // The album picker is limited to five images per pick; further picks add to what
                // is already attached.
                intent.putExtra("limit", 5);
                startActivityForResult(intent, 234);
                break;
            case R.id.imgVideo:
                Toast.makeText(context, "Coming soon..", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgAttachment:
                // Only one audio message is kept. When one exists, the user must agree to replace
                // it before the recorder opens.
                if (!hasAudio)
                    startActivityForResult(new Intent(context, AudioRecorderActivity.class), 103);
                else {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("")
                            .setMessage("You have already created an audio message. Are you sure to replace that message with new message?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Hides the tile whose child index equals the audio
                                    // attachment's id and drops that attachment. The tile stays as
                                    // a hidden child so the other ids keep matching their indexes.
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
                                    startActivityForResult(new Intent(context, AudioRecorderActivity.class), 103);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }
                break;
            // Checking shows today's date in the date text and makes it tappable; unchecking hides
            // and clears it. noticeDateTime is kept, but buildNoticeParams ignores it while the
            // box is unchecked.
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
            case R.id.btnCancel:
                ((AppCompatActivity) context).finish();

                break;
            // Save validates first, then asks for confirmation. Only "Yes" starts the upload and
            // send chain, so nothing is sent when the dialog is refused.
            case R.id.btnSave:
                if (validateInputs()) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("Confirm");
                    builder.setCancelable(false);
                    // For example, scope "Teacher" gives "...send this notice to  selected teacher
                    // ?", while "school" gives "...send this notice to school ?".
                    builder.setMessage("Are you sure you want to send this notice to " + (forEntity.equalsIgnoreCase("school") ? forEntity.toLowerCase() : " selected " + forEntity.toLowerCase())
                            + " ?");
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The loading dialog is normally not showing yet at this point,
                            // because it opens only inside submitWithAttachments.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitWithAttachments();
                        }
                    });
                    builder.create().show();
                }
                break;
            // The class scope is forced checked even on a second tap, clears the other scopes and
            // makes classId the only selected recipient.
            case R.id.chkClass:
                mChkClass.setChecked(true);

                if (SessionUtils.isCommentEnabled(context) && SessionUtils.getUserType(context) != 1 || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);
                } else {
                    mChkEnableNotification.setVisibility(View.GONE);
                }

                if (mChkClass.isChecked()) {
                    mChkStudent.setChecked(false);
                    mCheckAdminClass.setChecked(false);
                    SessionUtils.setSelectedIds(context, String.valueOf(classId));
                    forEntity = mChkClass.getText().toString();

                }
                break;
            case R.id.chkAdminClass:
                // Switching from another scope discards that scope's selection before the picker
                // opens.
                if (mChkStudent.isChecked() || mChkClass.isChecked()) {
                    selectedIds = new ArrayList<>();
                    SessionUtils.setSelectedIds(context, "");
                }
                if (SessionUtils.isCommentEnabled(context) && SessionUtils.getUserType(context) != 1 || isAdmin) {
                    mChkEnableNotification.setVisibility(View.VISIBLE);

                } else {
                    mChkEnableNotification.setVisibility(View.GONE);

                }
                mChkStudent.setChecked(false);
                mCheckAdminClass.setChecked(true);
                mChkClass.setChecked(false);
                // The clicked view is the checkbox itself, and View.findViewById matches the
                // view's own id, so this reads its own label.
                forEntity = ((CheckBox) view.findViewById(R.id.chkAdminClass)).getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                bundle = new Bundle();
                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("extra_activity_from", "Class Coordinator");


                // Current ids are passed on with a trailing comma each, for example "12,15"
                // becomes "12,15,". An empty selection becomes ",".
                selectedIds = new ArrayList<>(Arrays.asList(SessionUtils.getSelectedIds(context).split(",")));

                if (selectedIds != null && selectedIds.size() > 0) {
                    selectedIdsBuilder = new StringBuilder();
                    for (String s : selectedIds) {
                        selectedIdsBuilder.append(s);
                        selectedIdsBuilder.append(",");
                    }
                    bundle.putString("MountCarmelBalachaur.intent.extra.STUDENT_LIST", selectedIdsBuilder.toString());
                }

                bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtAssignmentDummyDate.getText().toString());
                ((AppCompatActivity) context).startActivityForResult(intent.putExtras(bundle), 3);
                break;
            // Opens the student or teacher picker for the scope shown on this checkbox, after
            // clearing a selection made under another scope.
            case R.id.chkStudent:
                if (mCheckAdminClass.isChecked() || mChkClass.isChecked()) {
                    selectedIds = new ArrayList<>();
                    SessionUtils.setSelectedIds(context, "");
                }
                // isChecked here reflects the state after this tap toggled the box, before it is
                // forced checked below. For type 1 users with comments enabled, the comment box is
                // only shown, never hidden, and only for the "teacher" label.
                if (SessionUtils.isCommentEnabled(context) && SessionUtils.getUserType(context) == 1 && !isAdmin) {
                    if (mChkStudent.getText().toString().equalsIgnoreCase("teacher")) {
                        if (mChkStudent.isChecked()) {
                            mChkEnableNotification.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    if (mChkStudent.getText().toString().equalsIgnoreCase("Student") && mChkStudent.isChecked()) {
                        mChkEnableNotification.setVisibility(View.VISIBLE);
                    } else {

                        mChkEnableNotification.setVisibility(View.GONE);
                    }
                }
                mChkStudent.setChecked(true);
                mChkClass.setChecked(false);
                mCheckAdminClass.setChecked(false);

                // The checkbox label becomes the scope name, and its lowercase form tells the
                // picker which list to show.
                forEntity = mChkStudent.getText().toString();
                intent = new Intent(context, StudentListActivity.class);
                bundle = new Bundle();
                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("extra_activity_from", forEntity.toLowerCase());


                selectedIds = new ArrayList<>(Arrays.asList(SessionUtils.getSelectedIds(context).split(",")));
                if (selectedIds != null && selectedIds.size() > 0) {
                    selectedIdsBuilder = new StringBuilder();
                    for (String s : selectedIds) {
                        selectedIdsBuilder.append(s);
                        selectedIdsBuilder.append(",");
                    }
                    bundle.putString("MountCarmelBalachaur.intent.extra.STUDENT_LIST", selectedIdsBuilder.toString());
                }

                bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", subjectId);
                bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtAssignmentDummyDate.getText().toString());
                ((AppCompatActivity) context).startActivityForResult(intent.putExtras(bundle), 3);
                break;
            // Preview uses the same validation as save, so an incomplete form cannot be previewed.
            case R.id.btnPreview:
                if (validateInputs()) {
                    openPreview();
                }
                break;
        }
    }

    /**
     * Installs the date picker on the date text once the activity exists. The picker opens on the
     * day shown, or today if blank, and earlier days cannot be chosen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTxtAssignmentDummyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                if (!TextUtils.isEmpty(mTxtAssignmentDummyDate.getText().toString()))
                    c.setTime(DateUtils.parseDate("MMM dd, yyyy", mTxtAssignmentDummyDate.getText().toString()));


                DatePickerDialog dpd = DatePickerDialog.newInstance(NewNoticeFragmentCoordinator.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


                dpd.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
                AppUtils.styleDatePicker(context, dpd);
                c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // The minimum date is the day shown when the picker opened, so after picking a
                // later day, an earlier one can no longer be reached by reopening.
                dpd.setMinDate(c);

            }
        });


    }

    /**
     * Handles results only when the caller returned RESULT_OK: image picks (234), a finished
     * recording (103) and the recipient list (3).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 234) {
                try {

                    // A null data intent or missing images list throws here and is handled by the
                    // catch below like any other failure.
                    ArrayList<Image> images = data.getParcelableArrayListExtra("images");

                    int length = images.size();
                    for (int i = 0; i < length; i++) {
                        imageUris.add(Uri.fromFile(new File(images.get(i).path)));

                        String uri = String.valueOf(Uri.fromFile(new File(images.get(i).path)));

                        FilePathUtils filePathUtils = new FilePathUtils();
                        String filePath = filePathUtils.getPath(getActivity(), uri);

                        // The attachment takes the current imageId. addImageView increments
                        // imageId only after a tile is actually added for a decoded bitmap.
                        attachments.add(new Attachment(imageId, filePath));
                        Bitmap bitmap = BitmapFactory.decodeFile(images.get(i).path);

                        if (bitmap != null) {
                            mImageScroll.setVisibility(View.VISIBLE);
                            addImageView(bitmap, false);
                        }

                    }
                } catch (Throwable e) {
                    // Catching Throwable also covers out-of-memory errors from decoding large
                    // images.
                    e.printStackTrace();
                    // An image that stopped before its tile was added still holds the current imageId.
                    for (int j = attachments.size() - 1; j >= 0; j--) {
                        if (attachments.get(j).getId() == imageId) {
                            attachments.remove(j);
                            imageUris.remove(imageUris.size() - 1);
                        }
                    }
                    Toast.makeText(context, "Some images could not be added. Please select them again.", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 103) {
                // The recorder's result intent is not read; addImageView takes the recorded file's
                // path from the AudioRecorder instance.
                mImageScroll.setVisibility(View.VISIBLE);
                addImageView(null, true);
            } else if (requestCode == 3) {
                // studentList is replaced only when the picker sent a list. An empty result, or a
                // first return without any list, unchecks the class scope box.
                if (data != null) {
                    if (data.hasExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST")) {
                        studentList = data.getStringArrayListExtra("MountCarmelBalachaur.intent.extra.STUDENT_LIST");
                    }
                }
                if (studentList.isEmpty()) {
                    mCheckAdminClass.setChecked(false);
                }

            }
        }
    }

    /**
     * Inflates one tile, appends it to mLinearImage and tags its cross button with the current
     * imageId, which then equals the tile's child index. Audio tiles play on tap; image tiles show
     * a 90x90 thumbnail. Deleting either type hides the tile instead of removing it, so later ids
     * still match child indexes.
     */
    private void addImageView(Bitmap bitmap, boolean isAudio) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_view_home_work, null);
        ImageView image = view.findViewById(R.id.imageviewMain);
        if (isAudio) {
            hasAudio = true;
            image.setImageResource(R.drawable.ic_speaker);
            // The audio attachment records the local recording path; uploading it later reads the
            // file from AudioRecorder again rather than from this entry.
            String fileUrl = AudioRecorder.getInstance().getFilePath();
            view.findViewById(R.id.btnCross).setTag(fileUrl);
            attachments.add(new Attachment(imageId, fileUrl, true));
            mLinearImage.addView(view);
            // This replaces the path tag set just above, so the cross button's tag is the integer
            // id that the delete handler parses.
            view.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;
            view.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("")
                            .setMessage("Are you sure you want to delete this audio message?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The tag holds the tile's imageId, and the loop finds the
                                    // child at that index to hide it.
                                    int position = Integer.parseInt(view.getTag().toString());
                                    for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                        if (i == position) {
                                            mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                            for (int j = 0; j < attachments.size(); j++) {
                                                if (attachments.get(j).isAudio()) {
                                                    attachments.remove(j);
                                                    hasAudio = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(AudioRecorder.getInstance().getFile()), "audio/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Apps that can play the recorded audio
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                    // Lets the file:// URI be handed to another app
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Starts a player only if an installed app resolved the intent; otherwise it
                    // tells the user no app can open the file.
                    if (list.size() > 0) {

                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "There is no application to view this file.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Stores a 90x90 copy without filtering for the thumbnail; the original bitmap is not
            // kept by this view.
            image.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 90, 90, false));
            mLinearImage.addView(view);
            view.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;
            view.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("")
                            .setMessage("Are you sure to delete this image ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finds the attachment with this tile's id and removes it
                                    // together with its preview URI.
                                    int position = Integer.parseInt(view.getTag().toString());
                                    for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                        if (i == position) {
                                            mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                            for (int j = 0; j < attachments.size(); j++) {
                                                if (position == attachments.get(j).getId()) {
                                                    // Maps an attachment index to its imageUris index by
                                                    // counting image attachments before it. For example,
                                                    // with attachments [image id 0, audio id 1, image id
                                                    // 2], deleting id 2 gives uriIndex 1.
                                                    int uriIndex = 0;
                                                    for (int k = 0; k < j; k++) {
                                                        if (!attachments.get(k).isAudio()) {
                                                            uriIndex++;
                                                        }
                                                    }
                                                    attachments.remove(j);
                                                    imageUris.remove(uriIndex);
                                                }
                                            }
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
        }
    }

    /**
     * Sends only title, description and image URIs to the preview screen; audio, SMS text and date
     * are not included.
     */
    private void openPreview() {
        Bundle bundle = new Bundle();
        bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", "NOTICE");
        bundle.putString(AppUtils.EXTRA_TITLE, mEdtTitle.getText().toString());
        bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", mEdtContent.getText().toString());
        bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Notice");
        bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", imageUris);
        startActivity(new Intent(context, PreviewActivity.class).putExtras(bundle));
    }

    /**
     * Updates only the calendar's date fields, then refreshes the shown date and the value that
     * will be sent.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        mTxtAssignmentDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));
        // The sent form has two spaces before the time. The time comes from the calendar as set in
        // onCreateView, which is the creation time with seconds zeroed.
        noticeDateTime = DateUtils.formatDate("MMM dd yyyy  h:mm a", calendar.getTimeInMillis());


    }

    /**
     * Checks the network, then picks a path. With no attachments it posts the notice directly.
     * With images it uploads them as multipart first, then the audio if there is any, then posts.
     * With audio only it goes straight to the audio upload. Each later step starts inside the
     * previous step's success callback.
     */
    private void submitWithAttachments() {

        if (NetworkUtils.isNetworkAvailable(context)) {
            imageFiles.clear();
            audioFiles.clear();
            // The loading dialog is shown only when uploads are needed; a notice with no
            // attachments is posted without it.
            if (attachments.size() > 0) {
                progressDialog.show();

                // Role name and school code are sent as plain form fields next to the files.
                RequestBody roleName = RequestBody.create(MultipartBody.FORM, SessionUtils.getRoleName(context));
                RequestBody schoolCode = RequestBody.create(MultipartBody.FORM, SessionUtils.getSchoolCode(context));
                ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                // This local flag shadows the field of the same name and is worked out again from
                // the attachments; audio is skipped here because it uses the separate URL upload.
                boolean hasAudio = false;
                for (int i = 0; i < attachments.size(); i++) {

                    File file = new File(attachments.get(i).getPath());
                    if (attachments.get(i).isAudio()) {
                        hasAudio = true;
                        continue;
                    }

                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    parts.add(MultipartBody.Part.createFormData("files[]", file.getName(), requestBody));
                }
                if (parts.size() > 0) {
                    // Effectively final copy of the flag so the anonymous callback can read it.
                    boolean finalHasAudio = hasAudio;
                    ApiClient.getInstance(context).getApiService().uploadFiles(roleName, schoolCode, parts).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (context == null) {
                                return;
                            }
                            if (response != null && response.isSuccessful()) {
                                String paths = response.body();

                                // The server replies with comma-separated paths, for example
                                // "a.jpg,b.jpg" becomes two image entries. Any path containing
                                // ".m4a" is filed as audio instead.
                                List<String> items = Arrays.asList(paths.split(","));
                                if (items.size() > 0) {
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i).contains(".m4a")) {
                                            audioFiles.add(new Attachment(0, items.get(i), true));
                                        } else {
                                            imageFiles.add(new Attachment(0, items.get(i), false));
                                        }
                                    }
                                    if (finalHasAudio) {
                                        requestAudioUpload(AudioRecorder.getInstance().getFile().getName(), AudioRecorder.getInstance().getFile());
                                    } else {
                                        submitNotice();
                                    }
                                }
                            } else {
                                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                                if (progressDialog != null) {
                                    progressDialog.dismiss(context);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (context == null) {
                                return;
                            }
                            Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                            if (progressDialog != null) {
                                progressDialog.dismiss(context);
                            }
                        }
                    });
                } else {
                    if (hasAudio) {
                        requestAudioUpload(AudioRecorder.getInstance().getFile().getName(), AudioRecorder.getInstance().getFile());
                    }
                }
            } else {
                submitNotice();
            }
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * uploadUrl is the upload URL from requestAudioUpload. The body is sent with an "audio/mp3" media
     * type.
     */
    private void uploadAudioFile(String uploadUrl, File file, final String fileName) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/mp3"), file);

        // On success, fileName (not the upload URL) is stored as the audio path, and the notice is
        // posted with it. A failed upload dismisses the dialog and posts nothing.
        ApiClient.getInstance(getActivity()).getApiService().uploadToUrl(uploadUrl, requestBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    audioFiles.add(new Attachment(0, fileName, true));
                    submitNotice();
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss(context);
                    }
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }
}
