/*
 * Lets the user compose one work item, with a description, an optional title and links, a from
 * date, a due date and attachments, and then preview it or send it to the server. The attachments
 * are either images plus at most one PDF, or a single audio recording. The three type checkboxes
 * set homeworkType, which decides the date text format, whether the link fields show, and which
 * submit endpoint is used. Picker results arrive in onActivityResult and go through
 * addAttachmentView, which keeps selectedMedia, imageUris and the rows of mLinearImage in step
 * through the shared imageId counter. Saving runs submitForm, which chains asynchronous uploads
 * that fill uploadedMedia before submitWithLinks or submitWithoutLinks posts the JSON body. The
 * date dialog and the time picker share the calendar field and the two isSelecting flags, so a
 * date pick and the time pick that follows it must write the same target.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.Attachment;
import com.dalbenia.data.model.AudioRecorder;
import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.AudioRecorderActivity;
import com.dalbenia.radical.ui.PreviewActivity;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.FilePathUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DatePickerDialog.OnDateSetListener so that both date dialogs opened in
 * onActivityCreated report back to onDateSet. The host activity is cast to AppCompatActivity in
 * several places (finish, setResult, the fragment manager for dialogs, the soft input mode), so
 * the fragment has to be attached to an AppCompatActivity.
 */
public class NewHomeworkFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    public static String newHomeworkTag = "newHomework";
    @BindView(R.id.txtAssignmentFromDate)
    TextView mTxtAssignmentFromDate;
    @BindView(R.id.txtAssignmentDueDate)
    TextView mTxtAssignmentDueDate;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.chkAssignment)
    CheckBox mChkAssignment;
    @BindView(R.id.chkHomework)
    CheckBox mChkHomework;
    @BindView(R.id.chkTest)
    CheckBox mChkTest;
    @BindView(R.id.btnSave)
    Button mBtnSave;
    @BindView(R.id.btnCancel)
    Button mBtnCancel;
    @BindView(R.id.chkEnableNotification)
    CheckBox mChkEnableNotification;
    @BindView(R.id.edtVideoLink)
    EditText mEdtYoutubeLink;
    @BindView(R.id.edtStudyLink)
    EditText mEdtStudyUrl;
    @BindView(R.id.txtChanger)
    TextView mTxtChanger;
    @BindView(R.id.layoutVideo)
    LinearLayout mLayoutVideo;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.layoutlink)
    LinearLayout mLayoutlink;
    @BindView(R.id.imgScroll)
    HorizontalScrollView mImageScroll;
    @BindView(R.id.linearImage)
    LinearLayout mLinearImage;

    /**
     * Set in onAttach and cleared in onDetach. Every network callback checks it for null first, so
     * a response that arrives after the fragment has detached is dropped instead of showing toasts
     * or finishing an activity that is gone.
     */
    private Context context;
    /**
     * Shared date and time being picked. onDateSet sets the date and showTimePicker the time. The
     * type checkboxes do not read it.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * The chosen instants. validateInput compares them, the type checkboxes reformat them into the
     * work date strings, and onDateSet (homework) or the time picker (other types) replaces them.
     * Both start as the moment the view was created.
     */
    private Date fromDate;
    private Date dueDate;

    /**
     * Always set as an opposite pair by the two date text click listeners. showTimePicker uses
     * isSelectingFromDate to decide which stored value to update and isSelectingDueDate to decide
     * which text view to update, so the two must never both be true.
     */
    private boolean isSelectingDueDate;
    private boolean isSelectingFromDate;
    /**
     * Set only by onCheckedChanged: 1 for the homework box, 2 for the test box, 3 for the
     * assignment box. It stays 0 until one of those handlers runs. The value 2 routes saving to
     * submitWithoutLinks, and 1 makes onDateSet handle dates without a time.
     */
    private int homeworkType;

    /**
     * Local picks in the order they were chosen. Each entry's id is the index of its row in
     * mLinearImage, and that index is what the remove handlers look up. submitForm builds the
     * upload parts from this list, and the camera button caps its size at 10.
     */
    private final ArrayList<Attachment> selectedMedia = new ArrayList<>();
    /**
     * Server-side paths returned by the upload calls. submitForm clears it at the start of every
     * save, the upload callbacks refill it, and the submit methods turn it into the WorkImages
     * array.
     */
    private final ArrayList<Attachment> uploadedMedia = new ArrayList<>();
    /**
     * Upload parts for the files request. submitForm replaces this with a new list on each save
     * that has attachments.
     */
    private ArrayList<MultipartBody.Part> multipartParts;
    /**
     * Holds the response body of uploadAttachment.
     */
    private String uploadedFileUrl;
    /**
     * True while an audio row is present. It blocks image and PDF picking and turns the audio
     * button into a replace prompt. submitForm declares a local variable with the same name, which
     * hides this field inside that method.
     */
    private boolean hasAudio;
    /**
     * Local path of the chosen PDF, or empty when there is none. It is set from the document
     * picker result before addAttachmentView builds the PDF row, and cleared when that row is
     * removed. submitForm reads it, not the attachment entry, when it uploads the PDF.
     */
    String filePath = "";
    /**
     * Id for the next attachment. It is used both as the Attachment id and as the remove button's
     * tag. It tracks the child count of mLinearImage, so it rises by exactly one per added view.
     * After recreation it restarts from the child count of the fresh layout.
     */
    private int imageId = 0;
    /**
     * The date strings sent as WorkFromDate and WorkDueDate. Their format follows the work type:
     * "MMM dd, yyyy" for homework and "MMM dd yyyy hh:mma" otherwise. Whichever of onCreateView,
     * onDateSet, showTimePicker or the checkbox handler ran last decides the value.
     */
    private String workFromDate;
    private String workDueDate;
    private LoadingDialog loadingDialog;
    /**
     * Mirrors the notification checkbox and is sent as IsComment. onCreateView resets it to false
     * on every view creation.
     */
    private boolean isCommentEnabled;
    /**
     * Taken from the fragment arguments and only passed on to the preview screen. If the arguments
     * lack the key, Bundle.getString returns null, which replaces this empty default.
     */
    private String subject = "";

    /**
     * True while a PDF row is present, which limits the form to one PDF. The attachment button
     * asks before replacing the PDF, and the audio button refuses while a PDF is present.
     */
    private boolean hasPdf = false;
    /**
     * Read from the fragment arguments in onCreateView. It is sent as TeacherClassId, and stays 0
     * when there are no arguments.
     */
    private int teacherClassId;

    /**
     * File Uris of the picked images only, in the order they were picked, so position k here
     * belongs to the k-th image entry of selectedMedia. The preview reads this list, and
     * imageUriIndex turns a selectedMedia position into a position here.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();

    /**
     * Decides whether back shows the discard prompt. It is true for a non-empty description
     * (spaces count here, unlike in validateInput), a PDF path, or at least one image. Audio, a
     * title or links on their own do not count.
     */
    private boolean hasUnsavedChanges() {
        return !TextUtils.isEmpty(mEdtContent.getText().toString()) || !TextUtils.isEmpty(filePath) || (imageUris.size() > 0);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows a toast and
     * returns false. The order is: a description that is not blank after trimming, then from date
     * not after due date, then the link rules. Both Save and Preview use it.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mEdtContent.getText().toString().trim())) {
            Toast.makeText(context, "Please enter description", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Compares full instants, and equal values pass. For example, a from time of 09:00 and
            // a due time of 09:00 on the same day pass, while a from time of 10:00 with a due time
            // of 09:00 on the same day reaches the toast in the else branch.
            if (fromDate.getTime() <= dueDate.getTime()) {
                // The link rules apply only while the link layout is visible, and onCheckedChanged
                // hides it for tests. Once either link has text, a title is required.
                if (mLayoutlink.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(mEdtYoutubeLink.getText().toString()) || !TextUtils.isEmpty(mEdtStudyUrl.getText().toString())) {
                        if (TextUtils.isEmpty(mEdtTitle.getText().toString())) {
                            Toast.makeText(context, "Title should not be empty when user input video link and study link", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            // Only the video link is matched against Patterns.WEB_URL, and only
                            // when it is not empty. The study link is never checked for format.
                            // For example, "abc" in the video field is rejected, while an empty
                            // video field with any study text passes.
                            if (!TextUtils.isEmpty(mEdtYoutubeLink.getText()) && !Patterns.WEB_URL.matcher(mEdtYoutubeLink.getText().toString()).matches()) {
                                Toast.makeText(context, "Please input valid youtube link", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                    }
                }
                return true;
            } else {
                Toast.makeText(context, "Due date should be greater then from date.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    /**
     * Opens the document picker for a single file, starting each time from an empty selection list
     * so that no earlier pick shows as checked. The picked file comes back to onActivityResult
     * under FilePickerConst.REQUEST_CODE_DOC.
     */
    private void openFilePicker() {
        FilePickerBuilder builder;
        builder = FilePickerBuilder.getInstance();
        builder.setMaxCount(1);
        builder.setSelectedFiles(new ArrayList<>());
        builder.setActivityTitle("Please select pdf");
        builder.enableDocSupport(true);
        builder.enableSelectAll(true);
        builder.sortDocumentsBy(SortingTypes.name);
        builder.withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        builder.pickFile(this);

    }

    /**
     * Counts the image entries (neither PDF nor audio) that come before mediaIndex in
     * selectedMedia, which gives the position of that image within imageUris. For example, with
     * selectedMedia = [imageA, pdf, imageB], mediaIndex 2 skips the PDF and returns 1, which is
     * imageB's slot in imageUris.
     */
    private int imageUriIndex(int mediaIndex) {
        int index = 0;
        for (int k = 0; k < mediaIndex; k++) {
            if (!selectedMedia.get(k).isPdf() && !selectedMedia.get(k).isAudio()) {
                index++;
            }
        }
        return index;
    }

    /**
     * Adds one row to mLinearImage for a PDF, an audio recording or an image, and advances imageId
     * by one after adding it, so each row's index matches the id written into its remove button's
     * tag. For PDF and audio this method also adds the selectedMedia entry. For images the caller
     * adds the entry first, using the same imageId value. The bitmap is used only in the image
     * branch, and callers pass null for the other two.
     */
    private void addAttachmentView(Bitmap bitmap, boolean isDoc, boolean isSound) {
        // Inflated with a null parent, so the row's root layout parameters are not applied.
        // mLinearImage.addView gives the row default parameters instead.
        final View addedView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_view_home_work, null);
        ImageView imageView = addedView.findViewById(R.id.imageviewMain);
        mImageScroll.setVisibility(View.VISIBLE);
        View.OnClickListener onClickListener = null;
        if (isDoc) {
            hasPdf = true;
            imageView.setImageResource(R.drawable.ic_pdf);
            // Builds the PDF entry from the filePath field, so onActivityResult must set filePath
            // before it calls this method.
            File file = new File(filePath);
            addedView.findViewById(R.id.btnCross).setTag(file);
            selectedMedia.add(new Attachment(imageId, file.getName(), false, true));
            mLinearImage.addView(addedView);
            // This integer replaces the File tag set above. The remove handler parses the tag with
            // Integer.parseInt, so the tag must stay an integer.
            addedView.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;
            addedView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View e) {
                    // The two branches build the same confirmation dialog and differ only in the
                    // Material alert theme, which is used on Lollipop and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("")
                                .setMessage("Are you sure you want to remove this file?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The tag id equals the row's child index, so the loop
                                        // hides exactly that row. Rows are set to GONE rather than
                                        // removed, which keeps the child indices of later rows
                                        // equal to their ids. Every PDF entry is then dropped, and
                                        // filePath is cleared so that hasUnsavedChanges,
                                        // openPreview and submitForm no longer see a PDF.
                                        int id = Integer.parseInt(e.getTag().toString());
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            if (i == id) {
                                                mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (selectedMedia.get(j).isPdf()) {
                                                        selectedMedia.remove(j);
                                                        hasPdf = false;
                                                        filePath = "";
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
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage("Are you sure you want to remove this file?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        int id = Integer.parseInt(e.getTag().toString());
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            if (i == id) {
                                                mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (selectedMedia.get(j).isPdf()) {
                                                        selectedMedia.remove(j);
                                                        hasPdf = false;
                                                        filePath = "";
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
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }

                }
            });
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            };

        } else if (isSound) {
            hasAudio = true;
            imageView.setImageResource(R.drawable.ic_speaker);
            // The audio entry stores the path reported by the AudioRecorder singleton. The row's
            // play action and submitForm both read the file from that same singleton, not from
            // this entry.
            final String audioPath = AudioRecorder.getInstance().getPath();
            addedView.findViewById(R.id.btnCross).setTag(audioPath);
            selectedMedia.add(new Attachment(imageId, audioPath, true));
            mLinearImage.addView(addedView);
            addedView.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;
            addedView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("")
                                .setMessage("Are you sure you want to delete this audio message?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same lookup as the PDF removal. The row at index id is
                                        // hidden and every audio entry is dropped, and clearing
                                        // hasAudio lets the image, PDF and record buttons work
                                        // again.
                                        int id = Integer.parseInt(e.getTag().toString());
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            if (i == id) {
                                                mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (selectedMedia.get(j).isAudio()) {
                                                        selectedMedia.remove(j);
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
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();

                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("")
                                .setMessage("Are you sure you want to delete this audio message?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        int id = Integer.parseInt(e.getTag().toString());
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            if (i == id) {
                                                mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (selectedMedia.get(j).isAudio()) {
                                                        selectedMedia.remove(j);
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
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }

                }
            });
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(
                            AudioRecorder.getInstance().getFile()), "audio/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    List<ResolveInfo> list = getActivity().getPackageManager().
                            queryIntentActivities(intent, 0);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    // addFlags keeps the NO_HISTORY flag set above and adds read permission for
                    // the receiving app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (list.size() > 0) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "There is no application to view this file.", Toast.LENGTH_SHORT).show();
                    }

                }
            };

        } else {
            // The thumbnail is a fixed 90 by 90 pixel copy of the decoded bitmap, scaled without
            // filtering. The full-size file path is kept in the selectedMedia entry, not here.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 90, 90, false));
            mLinearImage.addView(addedView);
            addedView.findViewById(R.id.btnCross).setTag(imageId);
            imageId++;
            addedView.findViewById(R.id.btnCross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View e) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("")
                                .setMessage("Are you sure to delete this image ?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Images are matched by id, not by type, so only the
                                        // tapped image is removed. The imageUris slot is found
                                        // with imageUriIndex(j) while entry j is still in
                                        // selectedMedia, which keeps the two lists aligned. For
                                        // example, removing the second image drops both
                                        // imageUris[1] and that entry.
                                        int id = Integer.parseInt(e.getTag().toString());
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            if (i == id) {
                                                mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (id == selectedMedia.get(j).getId()) {
                                                        imageUris.remove(imageUriIndex(j));
                                                        selectedMedia.remove(j);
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
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle("")
                                .setMessage("Are you sure to delete this image ?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        int id = Integer.parseInt(e.getTag().toString());
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            if (i == id) {
                                                mLinearImage.getChildAt(i).setVisibility(View.GONE);
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (id == selectedMedia.get(j).getId()) {
                                                        imageUris.remove(imageUriIndex(j));
                                                        selectedMedia.remove(j);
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
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }

                }
            });
            // Returns before the shared listener assignment below, so an image thumbnail has no
            // tap action. PDF rows get the empty listener, and audio rows get the player.
            return;
        }
        imageView.setOnClickListener(onClickListener);
    }

    /**
     * Packs the current form values into extras for PreviewActivity. The work id, approval status,
     * comment and admin flags are fixed values, and the images and PDF come from imageUris and
     * filePath. Any exception while building or starting is printed, and no preview opens.
     */
    private void openPreview() {
        Bundle bundle = new Bundle();
        bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", "Work");
        try {
            bundle.putString("MountCarmelBalachaur.intent.extra.DATE", mTxtAssignmentDueDate.getText().toString());
            bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", "");
            bundle.putString("MountCarmelBalachaur.intent.extra.FROM_DATE", mTxtAssignmentFromDate.getText().toString());
            bundle.putString(AppUtils.EXTRA_TITLE, mEdtTitle.getText().toString());
            bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", mEdtContent.getText().toString());
            bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", subject);
            bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER", "");
            bundle.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", -1);
            bundle.putInt("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", 2);
            bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Work");
            bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", imageUris);
            bundle.putBoolean("MountCarmelBalachaur.intent.extra.enable_comment", false);
            bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_solution", false);
            bundle.putString(AppUtils.EXTRA_PDF_PATH, filePath);
            bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", true);
            bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_delete", false);
            startActivity(new Intent(getActivity(), PreviewActivity.class).putExtras(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a 12-hour time picker that starts at the hour and minute held in calendar. The chosen
     * time is written into calendar on top of the date that onDateSet stored there, so this must
     * run after onDateSet for the same target.
     */
    private void showTimePicker() {
        TimePickerDialog dpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // The seconds are set too, so the stored Date keeps the picker's seconds
                        // value. That value can decide the validateInput comparison when both
                        // times show the same minute.
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);

                        // The stored string and Date use the format the non-homework types expect,
                        // for example "02:05PM" for the time part. This is the same pattern the
                        // date text listeners use to parse the text back for those types.
                        if (isSelectingFromDate) {
                            workFromDate = DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis());
                            fromDate = calendar.getTime();
                        } else {
                            workDueDate = DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis());
                            dueDate = calendar.getTime();
                        }
                        if (isSelectingDueDate) {
                            mTxtAssignmentDueDate
                                    .setText(DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis()));
                        } else {
                            mTxtAssignmentFromDate
                                    .setText(DateUtils.formatDate("MMM dd yyyy hh:mma", calendar.getTimeInMillis()));
                        }

                    }
                }
                , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                false);
        dpd.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Validates first, then starts the save chain. Files go up in one multipart request, then the
     * audio goes up through the URL request and the raw upload, and only after those does the JSON
     * submit run. Each step starts the next from inside its success callback, so uploadedMedia is
     * complete before the submit reads it.
     */
    private void submitForm() {
        if (!validateInput()) {
            return;
        }
        // Cleared first so that a retry after a failed save does not send the paths from the
        // earlier attempt twice.
        uploadedMedia.clear();
        if (selectedMedia.size() > 0) {
            boolean hasAudio = false;
            multipartParts = new ArrayList<>();
            for (int i = 0; i < selectedMedia.size(); i++) {
                if (selectedMedia.get(i).isAudio()) {
                    hasAudio = true;
                } else {
                    File file;
                    // A PDF entry stores only the file name, so the full path comes from filePath.
                    // Image entries store a path, or the compressed file's path for large images.
                    if (selectedMedia.get(i).isPdf()) {
                        file = new File(filePath);
                    } else {
                        file = new File(selectedMedia.get(i).getPath());
                    }
                    // Each non-audio attachment becomes one "files[]" part sent as
                    // multipart/form-data. Audio is skipped here and sent later through
                    // requestAudioUpload.
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("files[]", file.getName(), body);
                    multipartParts.add(filePart);
                }
            }
            // The dialog is shown before any request starts. Every failure callback along the
            // chain dismisses it, and so does every response from the final submit.
            loadingDialog.show();
            RequestBody SchoolCodeBody = RequestBody.create(MultipartBody.FORM, SessionUtils.getSchoolCode(getActivity()));
            RequestBody UserIdBody = RequestBody.create(MultipartBody.FORM, SessionUtils.getUserId(context));
            if (multipartParts.size() > 0) {
                final boolean finalHasAudio = hasAudio;
                // The local finalHasAudio copies the method's local hasAudio, not the field, so
                // the callback continues to the audio upload only when this save found an audio
                // entry.
                ApiClient.getInstance(getActivity()).getApiService().uploadFiles(UserIdBody, SchoolCodeBody, multipartParts).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (context == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            // The server returns the stored paths as one comma-separated string.
                            // For example, "a.jpg,b.pdf" becomes an image entry for "a.jpg" and a
                            // PDF entry for "b.pdf", since the type is taken from whether ".pdf"
                            // appears in the path. An empty body splits into one empty string,
                            // which becomes a single image entry.
                            List<String> items = Arrays.asList(response.body().split(","));
                            if (items.size() > 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).contains(".pdf")) {
                                        uploadedMedia.add(new Attachment(-1, items.get(i), false, true));
                                    } else {
                                        uploadedMedia.add(new Attachment(-1, items.get(i), false, false));
                                    }
                                }
                                // With audio present, the JSON submit waits for the audio upload
                                // to finish, and uploadAudioFile then calls the submit. Without
                                // audio, the submit runs now, using homeworkType 2 to choose the
                                // endpoint without links.
                                if (finalHasAudio) {
                                    requestAudioUpload(AudioRecorder.getInstance().getFile().getName(), AudioRecorder.getInstance().getFile());
                                } else {
                                    if (homeworkType == 2) {
                                        submitWithoutLinks();
                                    } else {
                                        submitWithLinks();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null)
                                loadingDialog.dismiss(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null)
                            loadingDialog.dismiss(getActivity());
                    }
                });
            } else if (hasAudio) {
                // Audio only: there are no file parts, so the chain starts directly with the audio
                // URL request. The loading dialog is already showing.
                requestAudioUpload(AudioRecorder.getInstance().getFile().getName(), AudioRecorder.getInstance().getFile());
            } else {
                if (!TextUtils.isEmpty(filePath)) {
                    uploadAttachment(filePath);
                }
            }
        } else {
            // No attachments: the JSON goes out straight away, with uploadedMedia empty (it was
            // cleared above), so WorkImages is sent as null.
            loadingDialog.show();
            if (homeworkType == 2)
                submitWithoutLinks();
            else
                submitWithLinks();
        }
    }

    /**
     * Uploads one file as a single "file" part together with the user id and school code. On
     * success it stores the returned path in uploadedFileUrl and then runs the submit chosen by
     * homeworkType. On failure it shows a toast and dismisses the loading dialog.
     */
    private void uploadAttachment(String filePath) {
        loadingDialog.show();
        File file = new File(filePath);
        RequestBody SchoolCodeBody = RequestBody.create(MultipartBody.FORM, SessionUtils.getSchoolCode(context));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody UserIdBody = RequestBody.create(MultipartBody.FORM, SessionUtils.getUserId(context));
        ApiClient.getInstance(context).getApiService().uploadFile(UserIdBody, SchoolCodeBody, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    uploadedFileUrl = response.body();
                    if (homeworkType == 2)
                        submitWithoutLinks();
                    else
                        submitWithLinks();

                } else {
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * Sends the recording's raw bytes, typed audio/mp3, to the target returned by
     * requestAudioUpload. The call returns Void, so only the HTTP status is checked.
     */
    private void uploadAudioFile(String urlName, File file, final String fileName) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/mp3"), file);
        ApiClient.getInstance(getActivity()).getApiService().uploadAudio(urlName, requestBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The audio entry carries the file name rather than a server path, so
                    // WorkImages lists the recording under its name. The submit methods label it
                    // "m4a".
                    uploadedMedia.add(new Attachment(0, fileName, true));
                    if (homeworkType == 2)
                        submitWithoutLinks();
                    else
                        submitWithLinks();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());
            }
        });
    }

    /**
     * Builds and posts the work JSON for types other than test, including the title and both
     * links. On a "Success" status it finishes the host activity. Any other status, an HTTP error
     * or a failure shows a message and leaves the form open for another try.
     */
    private void submitWithLinks() {
        JsonObject jsonBody = new JsonObject();
        JsonArray jsonArrayImages = new JsonArray();
        if (uploadedMedia.size() > 0) {
            for (int i = 0; i < uploadedMedia.size(); i++) {
                JsonObject object = new JsonObject();
                // The file type label is chosen in order: "pdf" for PDF entries, then "m4a" for
                // audio entries, and "image" for everything else.
                object.addProperty("TypeOfFile", uploadedMedia.get(i).isPdf() ? "pdf" : uploadedMedia.get(i).isAudio() ? "m4a" : "image");
                object.addProperty("FilePath", uploadedMedia.get(i).getPath());
                jsonArrayImages.add(object);
            }
        }
        jsonBody.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonBody.addProperty("Description", mEdtContent.getText().toString());
        jsonBody.addProperty("TeacherClassId", teacherClassId);
        jsonBody.addProperty("WorkDueDate", workDueDate);
        // An empty array is replaced by null, which Gson's JsonObject.add stores as JSON null, so
        // the server gets no empty list.
        jsonBody.add("WorkImages", jsonArrayImages.size() > 0 ? jsonArrayImages : null);
        jsonBody.addProperty("WorkTypeId", homeworkType);


        // A typed title is used as it is. Otherwise the title is the description cut to its first
        // 30 characters. For example, a 45-character description gives its first 30 characters,
        // and a 20-character one is used whole.
        jsonBody.addProperty("Title", !TextUtils.isEmpty(mEdtTitle.getText().toString()) ? mEdtTitle.getText().toString() : mEdtContent.getText().toString().length() > 30 ? mEdtContent.getText().toString().substring(0, 30) : mEdtContent.getText().toString());

        jsonBody.addProperty("IsComment", isCommentEnabled);

        jsonBody.addProperty("WorkFromDate", workFromDate);
        jsonBody.addProperty("SchoolCode", SessionUtils.getSchoolCode(getActivity()));
        jsonBody.addProperty("SchoolId", SessionUtils.getSchoolId(getActivity()));
        jsonBody.addProperty("LinkTitle", mEdtTitle.getText().toString());
        jsonBody.addProperty("VideoLink", mEdtYoutubeLink.getText().toString());
        jsonBody.addProperty("StudyLink", mEdtStudyUrl.getText().toString());

        ApiClient.getInstance(context).getApiService().addWorkWithLinks(AppUtils.getToken(getActivity()), jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The status is compared without regard to case, so "success" also counts. A
                    // body without "Status" would make get return null and throw inside this
                    // callback.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(context, "Work added successfully.", Toast.LENGTH_SHORT).show();
                        // Only for user type 1 does the host get RESULT_OK with the refresh extra,
                        // and ViewDetailsActivity.dataChanged is set. Every success finishes the
                        // host activity.
                        if (SessionUtils.getUserType(context) == 1) {
                            ViewDetailsActivity.dataChanged = true;
                            Intent intent = new Intent();
                            intent.putExtra(AppUtils.EXTRA_REFRESH, true);
                            ((AppCompatActivity) context).setResult(Activity.RESULT_OK, intent);
                        }
                        ((AppCompatActivity) context).finish();
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every response while attached, including after finish().
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });

    }

    /**
     * Same body and callback as submitWithLinks, except that the three link fields (LinkTitle,
     * VideoLink, StudyLink) are left out and the addWork endpoint is used. submitForm and the
     * upload callbacks choose it when homeworkType is 2.
     */
    private void submitWithoutLinks() {
        JsonObject jsonBody = new JsonObject();
        JsonArray jsonArrayImages = new JsonArray();
        if (uploadedMedia.size() > 0) {
            for (int i = 0; i < uploadedMedia.size(); i++) {
                JsonObject object = new JsonObject();
                object.addProperty("TypeOfFile", uploadedMedia.get(i).isPdf() ? "pdf" : uploadedMedia.get(i).isAudio() ? "m4a" : "image");
                object.addProperty("FilePath", uploadedMedia.get(i).getPath());
                jsonArrayImages.add(object);
            }
        }
        jsonBody.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonBody.addProperty("Description", mEdtContent.getText().toString());
        jsonBody.addProperty("TeacherClassId", teacherClassId);
        jsonBody.addProperty("WorkDueDate", workDueDate);
        jsonBody.add("WorkImages", jsonArrayImages.size() > 0 ? jsonArrayImages : null);
        jsonBody.addProperty("WorkTypeId", homeworkType);
        jsonBody.addProperty("Title", !TextUtils.isEmpty(mEdtTitle.getText().toString()) ? mEdtTitle.getText().toString() : mEdtContent.getText().toString().length() > 30 ? mEdtContent.getText().toString().substring(0, 30) : mEdtContent.getText().toString());
        jsonBody.addProperty("IsComment", isCommentEnabled);
        jsonBody.addProperty("WorkFromDate", workFromDate);
        jsonBody.addProperty("SchoolCode", SessionUtils.getSchoolCode(getActivity()));
        jsonBody.addProperty("SchoolId", SessionUtils.getSchoolId(getActivity()));

        ApiClient.getInstance(context).getApiService().addWork(AppUtils.getToken(getActivity()), jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(context, "Work added successfully.", Toast.LENGTH_SHORT).show();
                        if (SessionUtils.getUserType(context) == 1) {
                            ViewDetailsActivity.dataChanged = true;
                            Intent intent = new Intent();
                            intent.putExtra(AppUtils.EXTRA_REFRESH, true);
                            ((AppCompatActivity) context).setResult(Activity.RESULT_OK, intent);
                        }
                        ((AppCompatActivity) context).finish();
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * First step of the audio upload. It sends the file name and school code, reads the upload
     * target from the reply's "Message", and passes it with the same file and name to
     * uploadAudioFile.
     */
    private void requestAudioUpload(final String fileName, final File file) {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("FileName", fileName);
        jsonBody.addProperty("SchoolCode", SessionUtils.getSchoolCode(getActivity()));
        ApiClient.getInstance(getActivity()).getApiService().getAudioUploadUrl(jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    String urlName = response.body().get("Message").getAsString();
                    uploadAudioFile(urlName, file, fileName);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(getActivity());
            }
        });
    }

    /**
     * Receives the picked day for whichever date text was tapped. Homework (type 1) handles dates
     * only: it stores the date and updates the text here. Every other type keeps the day in
     * calendar and continues to the time picker, which sets the stored values.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The local cal holds the picked day with the current time of day. Only its time is used,
        // in dateTimeStr below. The shared calendar field gets the picked day but keeps the hour
        // and minute it last held.
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (homeworkType == 1) {
            // Compares full instants, so the hour and minute left in calendar are part of the
            // check. Only due dates are refused when they are earlier than the current moment; a
            // from date in the past is accepted.
            if (now.getTimeInMillis() > calendar.getTimeInMillis()) {
                if (!isSelectingFromDate) {
                    Toast.makeText(context, "Due date should be greater then current date.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The current time is appended and then dropped again by convertDate, which leaves
            // workFromDate or workDueDate in the date-only "MMM dd, yyyy" form that the homework
            // checkbox also uses. A conversion error is printed, and the text below is still
            // updated.
            String dateStr = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
            String dateTimeStr = dateStr + " " + DateUtils.formatDate("hh:mm a", cal.getTimeInMillis());
            try {
                if (homeworkType == 1) {
                    if (isSelectingFromDate) {
                        fromDate = calendar.getTime();
                        // On this homework path the date alone sets fromDate and dueDate. For tests
                        // and assignments the time picker sets them.
                        workFromDate = DateUtils.convertDate("MMM dd, yyyy hh:mm a", dateTimeStr, "MMM dd, yyyy");
                    } else {
                        dueDate = calendar.getTime();
                        workDueDate = DateUtils.convertDate("MMM dd, yyyy hh:mm a", dateTimeStr, "MMM dd, yyyy");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (homeworkType == 1) {
                (isSelectingDueDate ? mTxtAssignmentDueDate : mTxtAssignmentFromDate)
                        .setText(dateStr);
                return;
            }


        }
        // Reached for every type except homework. The date already stored in calendar waits for
        // the time pick before fromDate or dueDate changes.
        showTimePicker();


    }

    /**
     * Keeps the attaching context for the dialogs, toasts and API calls. Callbacks test it for
     * null to detect that the fragment has detached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets up the form. The homework box starts checked. The class id and subject come from
        // the arguments. Both dates start at the current moment with date-only text. The loading
        // dialog is created and the keyboard is kept hidden when the screen opens.
        View view = inflater.inflate(R.layout.fragment_new_homework, container, false);
        bindViews(view);
        mChkHomework.setChecked(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            teacherClassId = bundle.getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID");
            subject = bundle.getString("MountCarmelBalachaur.intent.extra.SUBJECT");

        }
        if (SessionUtils.isVideoEnabled(getActivity())) {
            mLayoutVideo.setVisibility(View.VISIBLE);
        }
        mEdtTitle.setVisibility(View.VISIBLE);
        // While the description has focus, the scrolling parent is told not to intercept touches,
        // so drags scroll the text field instead of the page. An ACTION_SCROLL event gives
        // interception back to the parent and is consumed.
        mEdtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mEdtContent.hasFocus()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 2000. For example, 150 characters show
                // "1850/2000". At 2000 characters or more the difference is not positive, so the
                // text is not updated and keeps the last value shown.
                int diff = 2000 - s.toString().length();
                if (diff > 0) {
                    mTxtChanger.setText(2000 - s.toString().length() + "/2000");
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int before, int count) {


            }
        });
        // Both dates start at the same instant, so an untouched form passes the check that the
        // from date is not after the due date.
        fromDate = new Date();
        dueDate = new Date();

        workFromDate = DateUtils.formatDate("MMM dd, yyyy", fromDate.getTime());
        workDueDate = DateUtils.formatDate("MMM dd, yyyy", dueDate.getTime());
        mTxtAssignmentDueDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        mTxtAssignmentFromDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));

        // After recreation the count restarts from the children of the freshly inflated container,
        // which keeps new row ids equal to their child indices.
        if (savedInstanceState != null) {
            imageId = mLinearImage.getChildCount();
        }
        loadingDialog = new LoadingDialog(context, "Please wait...");
        ((AppCompatActivity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isCommentEnabled = false;

        // Kept in a field because the submit methods read isCommentEnabled rather than the
        // checkbox.
        mChkEnableNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isCommentEnabled = isChecked;
            }
        });
        if (SessionUtils.isNotificationEnabled(context)) {
            mChkEnableNotification.setVisibility(View.VISIBLE);
        } else {
            mChkEnableNotification.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Dismisses the loading dialog when the view goes away so that it does not outlive the view.
     * Requests still in flight continue, and their callbacks check context.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved with the instance state; onCreateView restarts the count from the fresh layout.
        outState.putInt("imageId", imageId);
    }

    /**
     * Returns true when it handles back itself by showing the discard prompt, and "Yes" finishes
     * the host activity. It returns false when hasUnsavedChanges finds nothing worth keeping.
     */
    @Override
    public boolean onBackPressed() {
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Confirm")
                    .setMessage("Your changes will be discarded, are you sure you want to go back ?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Objects.requireNonNull(getActivity()).finish();
                        }
                    })
                    .create()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Makes the three type boxes behave like one radio group and sets homeworkType, the date
     * format and the link visibility for the chosen type. The dates are reformatted from fromDate
     * and dueDate, so switching types keeps the chosen instants and changes only how they are
     * written.
     */
    @OnCheckedChanged({R.id.chkAssignment, R.id.chkHomework, R.id.chkTest})
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.chkAssignment:
                // Each branch returns when its box is unchecked. The setChecked(false) calls below
                // fire this handler again for the other boxes, and those calls return here
                // immediately. setChecked(true) on the box that is already checked fires nothing.
                if (!b) {
                    return;
                }
                homeworkType = 3;

                mChkTest.setChecked(false);
                mChkHomework.setChecked(false);
                mChkAssignment.setChecked(true);

                // Built from the stored Date fields, which the shown texts also
                // follow.
                workDueDate = DateUtils.formatDate("MMM dd yyyy hh:mma", dueDate.getTime());
                workFromDate = DateUtils.formatDate("MMM dd yyyy hh:mma", fromDate.getTime());

                mTxtAssignmentFromDate.setText(DateUtils.formatDate("MMM dd yyyy hh:mma", fromDate.getTime()));
                mTxtAssignmentDueDate
                        .setText(DateUtils.formatDate("MMM dd yyyy hh:mma",
                                dueDate.getTime()));

                break;
            case R.id.chkHomework:
                if (!b) {
                    return;
                }
                homeworkType = 1;

                mChkTest.setChecked(false);
                mChkHomework.setChecked(true);
                mChkAssignment.setChecked(false);

                try {
                    // Homework uses date-only strings, matching the "MMM dd, yyyy" pattern that
                    // the date text listeners parse for type 1.
                    workDueDate = DateUtils.formatDate("MMM dd, yyyy", dueDate.getTime());
                    workFromDate = DateUtils.formatDate("MMM dd, yyyy", fromDate.getTime());
                    mTxtAssignmentFromDate.setText(DateUtils.formatDate("MMM dd, yyyy", fromDate.getTime()));
                    mTxtAssignmentDueDate
                            .setText(DateUtils.formatDate("MMM dd, yyyy",
                                    dueDate.getTime()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.chkTest:
                if (!b) {
                    return;
                }
                homeworkType = 2;

                mChkTest.setChecked(true);
                mChkHomework.setChecked(false);
                mChkAssignment.setChecked(false);

                workDueDate = DateUtils.formatDate("MMM dd yyyy hh:mma", dueDate.getTime());
                workFromDate = DateUtils.formatDate("MMM dd yyyy hh:mma", fromDate.getTime());

                mTxtAssignmentFromDate.setText(DateUtils.formatDate("MMM dd yyyy hh:mma", fromDate.getTime()));
                mTxtAssignmentDueDate
                        .setText(DateUtils.formatDate("MMM dd yyyy hh:mma",
                                dueDate.getTime()));

                // tests carry no links or title
                mLayoutlink.setVisibility(View.GONE);
                mEdtTitle.setVisibility(View.GONE);
                // Clearing the title means a test's Title falls back to the description. Clearing
                // the links means switching back to another type starts with empty link fields.
                mEdtTitle.setText("");
                mEdtYoutubeLink.setText("");
                mEdtStudyUrl.setText("");
                return;
            default:
                return;
        }
        // Shared tail for assignment and homework: both show the link block and the title. The
        // test branch and unhandled ids return before reaching it.
        mLayoutlink.setVisibility(View.VISIBLE);
        mEdtTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the buttons bound through Butter Knife. Cancel and Save finish the host or start
     * submitForm. Preview validates before opening PreviewActivity. The three attachment buttons
     * enforce the rule that media is either images plus one PDF, or audio alone.
     */
    @OnClick({R.id.btnCancel, R.id.btnPreview, R.id.btnSave, R.id.imgAttachment, R.id.imgCamera, R.id.imgVideo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                ((AppCompatActivity) context).finish();
                break;

            case R.id.btnPreview:
                if (validateInput())
                    openPreview();
                break;

            case R.id.btnSave:
                // The network check happens once, before the chain starts. A connection lost later
                // shows up in the callbacks' failure branches.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    submitForm();
                } else {
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                break;
            // PDF picking needs no audio. A second PDF asks for confirmation, then hides the old
            // row, clears its entry and reopens the picker. filePath is replaced when the new pick
            // arrives.
            case R.id.imgAttachment:
                if (!hasAudio) {
                    if (!hasPdf) {
                        openFilePicker();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("")
                                    .setMessage("You have already selected an file. Are you sure you want to replace this file with new file ?")
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The old PDF row is found through its entry id, which
                                            // equals its child index in mLinearImage.
                                            for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (selectedMedia.get(j).isPdf()) {
                                                        mLinearImage.getChildAt(selectedMedia.get(j).getId()).setVisibility(View.GONE);
                                                        selectedMedia.remove(j);
                                                        hasPdf = false;
                                                    }
                                                }
                                            }

                                            dialog.dismiss();
                                            openFilePicker();
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle("")
                                    .setMessage("You have already selected an file. Are you sure you want to replace this file with new file ?")
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                                for (int j = 0; j < selectedMedia.size(); j++) {
                                                    if (selectedMedia.get(j).isPdf()) {
                                                        mLinearImage.getChildAt(selectedMedia.get(j).getId()).setVisibility(View.GONE);
                                                        selectedMedia.remove(j);
                                                        hasPdf = false;
                                                    }
                                                }
                                            }
                                            dialog.dismiss();
                                            openFilePicker();
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        }

                    }
                    break;
                }
                Toast.makeText(context, "Please remove audio to choose pdf.", Toast.LENGTH_SHORT).show();
                break;
            // The picker's limit is the number of free slots out of 10, counting every entry
            // including a PDF. For example, 3 entries already chosen allow 7 more. The result
            // returns as request code 222.
            case R.id.imgCamera:
                try {
                    if (!hasAudio) {
                        if (selectedMedia.size() < 10) {
                            Intent intent = new Intent(getActivity(), AlbumSelectActivity.class);
                            intent.putExtra("limit", 10 - selectedMedia.size());
                            startActivityForResult(intent, 222);
                        } else {
                            Snackbar.make(mBtnCancel, "Maximum selection limit is 10" + " and you already reached the limit.", Snackbar.LENGTH_LONG).show();
                        }
                        break;
                    } else {
                        Toast.makeText(context, "Please remove audio to choose images.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Recording is allowed only when there are no entries and no PDF. If audio already
            // exists, the user must confirm replacing it, which hides the old row and drops its
            // entry before the recorder opens. The result returns as request code 103.
            case R.id.imgVideo:
                if (!hasAudio) {
                    if (selectedMedia.size() <= 0 && !hasPdf) {
                        // start audio record screen.
                        startActivityForResult(new Intent(getActivity(), AudioRecorderActivity.class).
                                putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Homework"), 103);
                    } else {
                        Toast.makeText(context, "At a time you can only select photos and pdf or audio. Please remove pdf and photos to select audio. ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert)
                                .setTitle("")
                                .setMessage("You have already created an audio message. Are you sure to replace that message with new message?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The old audio row is found through its entry id, the
                                        // same child-index scheme used by addAttachmentView.
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            for (int j = 0; j < selectedMedia.size(); j++) {
                                                if (selectedMedia.get(j).isAudio()) {
                                                    mLinearImage.getChildAt(selectedMedia.get(j).getId()).setVisibility(View.GONE);
                                                    selectedMedia.remove(j);
                                                    hasAudio = false;
                                                }
                                            }
                                        }
                                        dialog.dismiss();
                                        // start audio record screen.
                                        startActivityForResult(new Intent(getActivity(), AudioRecorderActivity.class).
                                                putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Homework"), 103);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();

                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("")
                                .setMessage("You have already created an audio message. Are you sure to replace that message with new message?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        for (int i = 0; i < mLinearImage.getChildCount(); i++) {
                                            for (int j = 0; j < selectedMedia.size(); j++) {
                                                if (selectedMedia.get(j).isAudio()) {
                                                    mLinearImage.getChildAt(selectedMedia.get(j).getId()).setVisibility(View.GONE);
                                                    selectedMedia.remove(j);
                                                    hasAudio = false;
                                                }
                                            }
                                        }
                                        dialog.dismiss();
                                        // start audio record screen.
                                        startActivityForResult(new Intent(getActivity(), AudioRecorderActivity.class).
                                                putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Homework"), 103);

                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert).show();

                    }

                    return;
                }
                break;
        }
    }

    /**
     * Wires the two date texts to the date dialog. Each tap sets the isSelecting flags for its
     * target and starts the dialog from the date currently shown. The dialog reports back to
     * onDateSet on this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTxtAssignmentDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelectingDueDate = true;
                isSelectingFromDate = false;
                // This local calendar hides the shared field, so seeding the dialog leaves the
                // time stored in the field untouched.
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(mTxtAssignmentDueDate.getText().toString())) {
                    // The parse pattern must match what the text currently holds. Homework texts
                    // are written as "MMM dd, yyyy", and every other type as "MMM dd yyyy hh:mma"
                    // by the checkbox handler and showTimePicker.
                    if (homeworkType == 1) {
                        calendar.setTime(
                                DateUtils.parseDate("MMM dd, yyyy",
                                        mTxtAssignmentDueDate.getText().toString()));
                    } else {
                        calendar.setTime(
                                DateUtils.parseDate("MMM dd yyyy hh:mma",
                                        mTxtAssignmentDueDate.getText().toString()));
                    }
                }
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        NewHomeworkFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );

                datePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                        "Datepickerdialog");
                AppUtils.styleDatePicker(context, datePickerDialog);
            }
        });
        mTxtAssignmentFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelectingDueDate = false;
                isSelectingFromDate = true;
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(mTxtAssignmentFromDate.getText().toString())) {
                    if (homeworkType == 1) {
                        calendar.setTime(
                                DateUtils.parseDate("MMM dd, yyyy",
                                        mTxtAssignmentFromDate.getText().toString()));
                    } else {
                        calendar.setTime(
                                DateUtils.parseDate("MMM dd yyyy hh:mma",
                                        mTxtAssignmentFromDate.getText().toString()));
                    }
                }
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        NewHomeworkFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                        "Datepickerdialog");
                AppUtils.styleDatePicker(context, datePickerDialog);
            }
        });
    }

    /**
     * Sends each picker's result to addAttachmentView: 103 for the recorder, REQUEST_CODE_DOC for
     * the PDF picker, and 222 for the image album.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                mImageScroll.setVisibility(View.VISIBLE);
                // The audio row is built from the AudioRecorder singleton's current path, so
                // nothing is read from the result intent here.
                addAttachmentView(null, false, true);
            } else if (requestCode == FilePickerConst.REQUEST_CODE_DOC) {
                if (data != null) {
                    ArrayList<Uri> docPaths = data.getParcelableArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS);
                    if (docPaths != null) {
                        try {
                            // Only the first picked document is used, which matches the picker's
                            // limit of one. An empty path means the Uri could not be turned into a
                            // local file, and the user gets a toast.
                            filePath = ContentUriUtils.INSTANCE.getFilePath(getActivity(), docPaths.get(0));
                            if (!TextUtils.isEmpty(filePath)) {
                                File pdfFile = new File(filePath);
                                // The limit is counted in bytes: 10,000,000 bytes is accepted,
                                // 12,000,000 is refused. A refused file leaves filePath set to
                                // that path but adds no row and no entry.
                                if (pdfFile.length() <= 10000000) {
                                    addAttachmentView(null, true, false);
                                } else {
                                    new AlertDialog.Builder(getActivity())
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setMessage("You can only choose pdf upto 10Mb. if pdf is larger than 10Mb then please upload this to google drive and share link in homework detail.")
                                            .setCancelable(false).create().show();
                                }
                            } else {
                                Toast.makeText(context, "We are unable to get the file. Please make sure that file should exist in local phone storage.", Toast.LENGTH_LONG).show();
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 222) {
                // For each picked image, it adds a Uri to imageUris and an entry to selectedMedia,
                // then a row if the file decodes. It also appends a multipart part per file. Any
                // Throwable is caught and printed, so images handled before the failure stay
                // added.
                try {
                    ArrayList<File> files = new ArrayList<>();
                    ArrayList<Image> imageList = data.getParcelableArrayListExtra("images");
                    for (int i = 0, l = imageList.size(); i < l; i++) {
                        files.add(new File(imageList.get(i).path));
                        imageUris.add(Uri.fromFile(new File(imageList.get(i).path)));
                        String mCurrentImage = imageList.get(i).path;
                        // images above 500 KB are compressed first
                        if ((new File(imageList.get(i).path).length() / 1024) > 500) {
                            // Large images get an entry for the compressed copy, while imageUris
                            // keeps the original file. The preview therefore shows the original,
                            // while submitForm uploads the compressed file. The entry's id is the
                            // current imageId, which addAttachmentView then uses for the row.
                            selectedMedia.add(new Attachment(imageId, new FilePathUtils().compressImage(getActivity(), String.valueOf(Uri.fromFile(new File(imageList.get(i).path))))));
                        } else {
                            selectedMedia.add(new Attachment(imageId, String.valueOf(Uri.parse(new File(imageList.get(i).path).toString()))));
                        }
                        // A row is added only when the file decodes. If decoding fails, the entry
                        // and Uri added above stay, but imageId does not advance.
                        Bitmap photoBmp = BitmapFactory.decodeFile(mCurrentImage);
                        if (photoBmp != null) {
                            mImageScroll.setVisibility(View.VISIBLE);
                            addAttachmentView(photoBmp, false, false);
                        }
                    }
                    // Appends one "files[]" part per picked file to multipartParts. submitForm
                    // builds its own new list from selectedMedia when it saves.
                    for (int i = 0, l = files.size(); i < l; i++) {
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"), files.get(i));
                        MultipartBody.Part body = MultipartBody.Part.createFormData("files[]", files.get(i).getName(), requestFile);
                        multipartParts.add(body);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

}
