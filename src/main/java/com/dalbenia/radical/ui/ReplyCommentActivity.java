/*
 * Runs a screen that either posts a new reply to a comment or edits an existing comment or
 * sub-comment, depending on intent extras read once in onCreate. onCreate fills the header (author
 * name, original comment text, profile picture) and stores the routing and identity values in
 * fields: admin flag, teacher id, comment id, CommentOn and DbCon. The reply button handler checks
 * the text and then calls postReply, updateSubComment or updateComment. Each of these builds a
 * JSON body from those fields and the session, shows the loading dialog and enqueues a Retrofit
 * call. The callbacks always dismiss the dialog, and they close the screen only when the server's
 * Status is "Success".
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.ui.widget.CircleImageView;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyCommentActivity extends AppBaseActivity {

    @BindView(R.id.toolbar_actionbar)
    Toolbar mActionBarToolbar;

    @BindView(R.id.imageUserProfile)
    CircleImageView mImgUser;

    @BindView(R.id.textUserName)
    TextView mTxtName;

    @BindView(R.id.textComment)
    TextView mTxtComment;

    @BindView(R.id.txtFeedback)
    EditText mEdtReply;

    @BindView(R.id.btnReply)
    Button btnReplyUpdate;

    @BindView(R.id.chkIsPublic)
    CheckBox chkIsPublic;

    private LoadingDialog progressDialog;
    /**
     * Set from the comment_from extra; true means a new reply is posted, false means the existing
     * text is edited. It also sets the button label and toolbar title.
     */
    private boolean isReply;
    private String profileImageUrl;
    /**
     * When editing, true routes the save to updateSubComment instead of updateComment; stays false
     * if the extra is absent.
     */
    private boolean isSubComment;
    /**
     * When true, every request sends teacherId as LoggedInId and UserTypeId 3 instead of the
     * session user's values.
     */
    private boolean isAdmin;
    private String teacherId;
    /**
     * Starts empty but is overwritten in onCreate whenever extras exist, so it becomes null if the
     * CALL_FROM extra is missing.
     */
    private String commentOn ="";
    /**
     * The same id goes out under different keys: "Id" for a reply, "CommentId" for a comment edit,
     * "SubCommentId" for a sub-comment edit.
     */
    private String commentId;
    /**
     * Mirrors the checkbox; only updateComment reads it, and only for user type 2. It defaults to
     * true.
     */
    private boolean isPublic=true;
    /**
     * Taken from the dbcon extra when present, otherwise from the session.
     */
    private String dbCon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every BindView field is null until this call, so all view access below must come after
        // it.
        ButterKnife.bind(this);
        if (mActionBarToolbar != null) {
            setToolbar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        // The listener keeps isPublic in sync with the box, but the box ends up GONE. The user
        // therefore cannot change it here, and isPublic keeps its default of true.
        chkIsPublic.setVisibility(View.INVISIBLE);
        chkIsPublic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isPublic = isChecked;
        });
        chkIsPublic.setVisibility(View.GONE);

        // With no extras, every field keeps its default (isReply false, commentId null) and the
        // header texts and title stay as the layout sets them.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.is_admin")) {
                isAdmin = getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.is_admin");
            }

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                teacherId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            }

            // A name that is blank after trimming, such as "  ", is replaced by a fixed
            // placeholder name.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name").trim())) {
                mTxtName.setText(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
            } else {
                mTxtName.setText("Sample App User");
            }
            mTxtComment.setText(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.comment_name"));
            // Bundle.getBoolean returns false for a missing key, so a missing extra means edit
            // mode.
            isReply = getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.comment_from");

            if (isReply) {
                btnReplyUpdate.setText("Reply");
                getSupportActionBar().setTitle("Reply");
            } else {
                getSupportActionBar().setTitle("Edit");
                btnReplyUpdate.setText("Update");
                // Edit mode prefills the box with the same comment text shown in the header, so
                // the user changes it rather than retyping it.
                mEdtReply.setText(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.comment_name"));
                mEdtReply.setSelection(mEdtReply.getText().length()); //make cursor to end
            }
            if(getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.is_subcomment")) {
                isSubComment = getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.is_subcomment");
            }
            profileImageUrl = getIntent().getExtras().getString(AppUtils.EXTRA_IMAGE_PATH);
           commentOn = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
           commentId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.ID");
            // An explicit dbcon extra takes precedence over the session's value.
            dbCon = getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.dbcon")?getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.dbcon"):SessionUtils.getDbCon(this);
        }
        // Glide loads the picture asynchronously and the custom target sets it on the circle view
        // when ready. A null or empty URL shows the placeholder image at once instead.
        if (!TextUtils.isEmpty(profileImageUrl)) {
            Glide.with(this)
                    .load(profileImageUrl)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // nothing to release
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mImgUser.invalidate();
                            mImgUser.setImageDrawable(resource);
                        }
                    });
        }
        else{
            mImgUser.setImageResource(R.drawable.person_image_empty);
        }

    }


    /**
     * Posts a new reply to commentId. Unlike the two update calls, the body also carries school
     * code, school id and student id from the session. Network availability is checked by the
     * caller before this runs.
     */
    public void postReply() {
        progressDialog.show();
        JsonObject object = new JsonObject();
        object.addProperty("Comment", mEdtReply.getText().toString());
        object.addProperty("CommentOn", commentOn);
        object.addProperty("DbCon", dbCon);

        object.addProperty("Id", commentId);

        // Picks the poster's id: admin gives teacherId; otherwise user type 2 gives the parent id
        // and any other type gives the user id. For example, a non-admin of type 2 sends the
        // parent id with UserTypeId 2.
        object.addProperty("LoggedInId", isAdmin ? teacherId : SessionUtils.getUserType(this)==2?SessionUtils.getParentId(this):SessionUtils.getUserId(this));
        object.addProperty("UserTypeId", isAdmin ? 3 : SessionUtils.getUserType(this));

        object.addProperty("SchoolCode", SessionUtils.getSchoolCode(this));
        object.addProperty("SchoolId", SessionUtils.getSchoolId(this));

        object.addProperty("StudentId", SessionUtils.getStudentId(this));
        ApiClient.getInstance(this).getApiService().addComment(AppUtils.getToken(this), object)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A 2xx response with a body closes the screen only if Status equals
                        // "Success", ignoring case; otherwise the server's Message is shown. A
                        // non-2xx response shows the HTTP reason text.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                finish();
                            } else {
                                Toast.makeText(ReplyCommentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReplyCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every response path, including after finish(), so the dialog
                        // never stays up once a response arrives.
                        if (progressDialog != null)
                            progressDialog.dismiss(ReplyCommentActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Covers transport errors and unreadable responses with one generic
                        // message; the screen stays open so the user can retry.
                        Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss(ReplyCommentActivity.this);
                    }
                });
    }


    /**
     * Saves an edit to a top-level comment. The body adds IsPublic but no school or student ids.
     * The admin branch forces public visibility and user type 3.
     */
    public void updateComment() {
        progressDialog.show();
        JsonObject object = new JsonObject();
        object.addProperty("Comment", mEdtReply.getText().toString());
        object.addProperty("CommentId", commentId);
        object.addProperty("CommentOn", commentOn);
        object.addProperty("DbCon", dbCon);


        if(isAdmin) {
            object.addProperty("LoggedInId", teacherId);
            object.addProperty("UserTypeId", 3);
            object.addProperty("IsPublic",true);
        }
        else {
            // only parents choose the visibility; everyone else always posts publicly
            object.addProperty("IsPublic",SessionUtils.getUserType(this)==2? isPublic:true);
            // Same poster-id rule as postReply: user type 2 sends the parent id, and any other
            // type sends the user id.
            object.addProperty("LoggedInId",SessionUtils.getUserType(this)==2?SessionUtils.getParentId(this):SessionUtils.getUserId(this));
            object.addProperty("UserTypeId", SessionUtils.getUserType(this));
        }


        ApiClient.getInstance(this).getApiService().updateComment(AppUtils.getToken(this), object)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // Confirms with a toast before finishing, because the screen
                                // disappears immediately afterwards.
                                Toast.makeText(ReplyCommentActivity.this, "Comment updated successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ReplyCommentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReplyCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null)
                            progressDialog.dismiss(ReplyCommentActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss(ReplyCommentActivity.this);
                    }
                });
    }

    /**
     * Saves an edit to a sub-comment. It sends the id as SubCommentId and includes no IsPublic,
     * school or student fields; the admin and poster-id rules match postReply.
     */
    public void updateSubComment() {
        progressDialog.show();
        JsonObject object = new JsonObject();
        object.addProperty("Comment", mEdtReply.getText().toString());
        object.addProperty("CommentOn", commentOn);
        object.addProperty("DbCon", dbCon);

        object.addProperty("LoggedInId", isAdmin ? teacherId : SessionUtils.getUserType(this)==2?SessionUtils.getParentId(this):SessionUtils.getUserId(this));
        object.addProperty("UserTypeId", isAdmin ? 3 : SessionUtils.getUserType(this));

        object.addProperty("SubCommentId", commentId);

        ApiClient.getInstance(this).getApiService().updateSubComment(AppUtils.getToken(this), object)

                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                Toast.makeText(ReplyCommentActivity.this, "Comment updated successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ReplyCommentActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ReplyCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        if (progressDialog != null)
                            progressDialog.dismiss(ReplyCommentActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(ReplyCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss(ReplyCommentActivity.this);
                    }
                });
    }


    /**
     * Text that is empty after trimming, such as "   ", falls through to the snackbar at the end
     * in both modes. Only the reply path checks the network first; edits are sent directly, and
     * connection errors then show up through onFailure.
     */
    @OnClick(R.id.btnReply)
    void onClick() {

        if (!isReply) {
            if (!TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                // The keyboard is hidden before the request starts so it does not cover the
                // loading dialog and the result toasts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);
                if(isSubComment)
                    updateSubComment();
                else
                    updateComment();
                // Returning here skips the shared empty-text handling below.
                return;
            }
        } else {
            if (!TextUtils.isEmpty(mEdtReply.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);
                if (NetworkUtils.isNetworkAvailable(ReplyCommentActivity.this)) {
                    postReply();
                } else {
                    Toast.makeText(ReplyCommentActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

        // Reached only when the trimmed text is empty.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtReply.getWindowToken(), 0);
        Snackbar.make(mEdtReply, "Please enter the comment.", Snackbar.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing if the screen is destroyed while a request is in
        // flight.
        if (progressDialog != null) {
            progressDialog.dismiss(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the event still passes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
