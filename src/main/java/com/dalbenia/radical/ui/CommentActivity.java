/*
 * Shows the comment thread for one work item or notice and lets the user post, reply to, edit and
 * delete comments, keeping the list in step with the server. onCreate reads the launching intent
 * extras into fields (work id, database connection key, teacher id, admin flag, caller), derives
 * commentOn from the caller, wires the list adapter and input widgets, then calls loadComments.
 * Each server call builds a JsonObject from those fields plus session values and sends it through
 * the shared ApiClient with the session token. It handles the reply in a Retrofit callback.
 * sendComment, deleteComment and deleteSubComment call loadComments on success, which rebuilds the
 * adapter's items from the server's list. Edits and replies are handed off to
 * ReplyCommentActivity.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.api.model.Comment;
import com.dalbenia.radical.Fragment.ApprovedWorkFragment;
import com.dalbenia.radical.Fragment.PreviousHomeworkFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.CommentAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.AppBaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends AppBaseActivity {

    /**
     * Set when the launching intent carries the comment_from key at all, whatever its value;
     * onCreateOptionsMenu reads it to decide whether to add the info menu item.
     */
    private boolean fromComment = false;
    /**
     * Admin flag from the intent. When true, sendComment posts as teacherId with user type 3. It
     * is also forwarded to ReplyCommentActivity for replies and sub-comment edits.
     */
    private boolean isAdmin;
    /**
     * Holds the launching intent's extras after onCreate, and is null if the intent had none;
     * onOptionsItemSelected later reuses the field for a fresh bundle.
     */
    private Bundle extras = new Bundle();
    /**
     * Name of the screen that opened this one. It stays empty rather than null when the extra is
     * absent, so the equalsIgnoreCase checks in onCreate are always called on a real string.
     */
    private String callFrom = "";

    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.imgHW)
    ImageView mImgHW;
    @BindView(R.id.edtAddComment)
    EditText mEdtAddComment;
    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;
    @BindView(R.id.layout_no_record)
    RelativeLayout mLayoutNoRecord;

    /**
     * Built in setupRecyclerView; its listener routes row taps to the reply and edit screens and
     * to the delete dialogs.
     */
    private CommentAdapter commentAdapter;
    /**
     * Id of the work item or notice whose comments are shown, sent as Id when loading and posting;
     * Bundle.getInt yields 0 when the extra is missing.
     */
    private int workId;
    /**
     * List handed to the adapter. loadComments replaces it with a new list whenever the server
     * returns at least one comment.
     */
    private ArrayList<Comment> comments;
    /**
     * Shown by send and delete before their requests, and dismissed in every callback branch and
     * in onDestroy.
     */
    private LoadingDialog progressDialog;
    private String teacherId;
    /**
     * Either "work" or "notice" once onCreate has run. It is sent as CommentOn with every request
     * and forwarded to ReplyCommentActivity as its CALL_FROM extra.
     */
    private String commentOn = "";
    /**
     * Database connection key sent as DbCon with every request.
     */
    private String dbCon;
    private String classId;
    /**
     * Looked up with findViewById rather than bound; only visible for session user type 2.
     */
    private CheckBox isPublicBox;
    /**
     * Starts true and goes back to true after each successful load, because loadComments checks
     * the box and its listener copies the state here.
     */
    private boolean isPublic = true;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must happen before any use of the @BindView fields below, including the toolbar
        // check.
        ButterKnife.bind(this);
// add back arrow to toolbar
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(CommentActivity.this, R.drawable.ic_up));
            mActionBarToolbar.setTitle("Comments");
        }
        // newDrawable().mutate() gives this view its own drawable state, so the colour filter
        // below does not tint other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.comments)
                .getConstantState().newDrawable().mutate();
        // MULTIPLY blends the fixed colour with the icon's own pixels instead of painting a flat
        // colour over it.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"),
                PorterDuff.Mode.MULTIPLY));
        // setBackground exists only from API 16 (JELLY_BEAN); older devices get the tinted
        // drawable as the image instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        } else {
            mImgHW.setImageDrawable(drawable);
        }

        mTxtEmpty.setText("Comments not found.");
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("MountCarmelBalachaur.intent.extra.is_admin")) {
                isAdmin = extras.getBoolean("MountCarmelBalachaur.intent.extra.is_admin");
            }
            if (extras.containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                teacherId = extras.getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            }
            // Without a dbcon extra the session value is used. If the intent carries no extras at
            // all, this block is skipped and dbCon stays null.
            if (extras.containsKey("MountCarmelBalachaur.intent.extra.dbcon")) {
                dbCon = extras.getString("MountCarmelBalachaur.intent.extra.dbcon");
            } else {
                dbCon = SessionUtils.getDbCon(CommentActivity.this);
            }
            // Only the presence of the key matters here; the value passed with it is ignored.
            if (extras.containsKey("MountCarmelBalachaur.intent.extra.comment_from")) {
                fromComment = true;
            }
            if (extras.containsKey("MountCarmelBalachaur.intent.extra.CLASS_ID")) {
                classId = extras.getString("MountCarmelBalachaur.intent.extra.CLASS_ID");
            }
            // The two-argument getString returns the "" default when the key is absent, keeping
            // callFrom non-null.
            callFrom = extras.getString("MountCarmelBalachaur.intent.extra.CALL_FROM", "");
            // getInt returns 0 when the WORK_ID extra is missing.
            workId = extras.getInt("MountCarmelBalachaur.intent.extra.WORK_ID");
        }
        // && binds tighter than ||, so this reads as four alternatives. Either the caller's simple
        // class name matches one of the two homework fragments, or callFrom equals "work" or
        // "Homework", ignoring case. For example, callFrom "HOMEWORK" gives "work", while an empty
        // or unrecognised callFrom gives "notice".
        if (!TextUtils.isEmpty(callFrom)
                && callFrom.equalsIgnoreCase(PreviousHomeworkFragment.class.getSimpleName())
                || !TextUtils.isEmpty(callFrom)
                && callFrom.equalsIgnoreCase(ApprovedWorkFragment.class.getSimpleName())
                || callFrom.equalsIgnoreCase("work")
                || callFrom.equalsIgnoreCase("Homework")) {
            commentOn = "work";
        } else {
            commentOn = "notice";
        }
        // Created once and reused by every request; sendComment and both delete methods show it.
        progressDialog = new LoadingDialog(CommentActivity.this,
                "Please wait...");
        // Starts empty so setupRecyclerView can hand the adapter a list before the first load
        // returns.
        comments = new ArrayList<>();
        setupRecyclerView();
        isPublicBox = findViewById(R.id.chkIsPublic);
        isPublicBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic = isChecked;
            }
        });
        // Only user type 2 sees the visibility choice. For every other type, sendComment sends
        // IsPublic true regardless of the box.
        if (SessionUtils.getUserType(CommentActivity.this) == 2)
            isPublicBox.setVisibility(View.VISIBLE);
        else
            isPublicBox.setVisibility(View.GONE);

        // ADJUST_RESIZE shrinks the window above the keyboard so the input row stays visible;
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Swaps the send icon between grey and active as a visual cue only. onClick still
                // does its own trimmed-empty check, so whitespace-only text shows the active icon
                // but is rejected on tap.
                if (s.toString().isEmpty()) {
                    mImgAddComment.setImageResource(R.drawable.ic_approved_grey);
                } else {
                    mImgAddComment.setImageResource(R.drawable.ic_approved);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // First load of the list; onResume also calls loadComments, which refreshes the list
        // whenever the user comes back from another screen.
        loadComments();
        if (mSwipeLayout != null) {
            // Pull-to-refresh goes through refreshComments, which runs the onBeforeRefresh hook
            // before loading.
            mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshComments();
                }
            });

            // Sets the spinner's start and end offsets to 0 and 200 px from the top; the call is
            // guarded to KITKAT and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mSwipeLayout.setProgressViewOffset(false, 0, 200);
            }
            // Configure the refreshing colors
            mSwipeLayout.setColorSchemeResources(getColorSchemeRes());
            // Takes the distance from the overridable getSyncTriggerDistance, which returns 0 in
            // this class.
            mSwipeLayout.setDistanceToTriggerSync(getSyncTriggerDistance());
        }
    }

    /**
     * Hook for subclasses to choose the pull distance that triggers a refresh; this class returns
     * 0.
     */
    protected int getSyncTriggerDistance() {
        return 0;
    }

    /**
     * Empty hook that refreshComments calls just before loadComments, so subclasses can prepare
     * the layout first.
     */
    protected void onBeforeRefresh(SwipeRefreshLayout l) {
    }

    /**
     * Colours the refresh spinner cycles through, in array order.
     */
    protected int[] getColorSchemeRes() {
        return new int[]{
                R.color.theme_primary,
                R.color.theme_primary,
                R.color.theme_primary_dark,
                R.color.theme_primary,
        };
    }

    /**
     * Builds the adapter with a listener that turns row actions into screens or delete dialogs,
     * then attaches it with a bottom-anchored vertical layout. It is called once from onCreate
     * after comments has been set.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        commentAdapter = new CommentAdapter(this, new CommentAdapter.OnCommentActionListener() {
            @Override
            public void onItemAction(View view, final Comment comment, int position,
                                     View actionView, String param1, String param2,
                                     final JsonObject jSubComment) {
                // Dispatches on the id of the tapped view; any id not listed is ignored.
                switch (view.getId()) {
                    // Edit of a top-level comment: opens ReplyCommentActivity with comment_from
                    // false, the comment's id and text, and the author's name and photo. Unlike
                    // the reply case, it does not pass is_admin or TEACHER_ID.
                    case R.id.textUpdateComment: {
                        Intent intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.comment_from", false);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.name", comment.getUserDetails().getName());
                        intent.putExtra("MountCarmelBalachaur.intent.extra.comment_name", comment.getCommentText());
                        intent.putExtra(AppUtils.EXTRA_IMAGE_PATH, comment.getUserDetails().getPhotoPath(CommentActivity.this));
                        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.dbcon", dbCon);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.ID", comment.getCommentId());
                        startActivity(intent);
                        break;
                    }
                    // Reply to a top-level comment: same extras as the edit case, but with
                    // comment_from true, plus is_admin and TEACHER_ID for the reply screen.
                    case R.id.textReplyComment: {
                        Intent intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.comment_from", true);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.name", comment.getUserDetails().getName());
                        intent.putExtra("MountCarmelBalachaur.intent.extra.comment_name", comment.getCommentText());
                        intent.putExtra(AppUtils.EXTRA_IMAGE_PATH, comment.getUserDetails().getPhotoPath(CommentActivity.this));
                        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.dbcon", dbCon);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.ID", comment.getCommentId());
                        intent.putExtra("MountCarmelBalachaur.intent.extra.is_admin", isAdmin);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                        startActivity(intent);
                        break;
                    }
                    // Edit of a reply: the data comes from the raw sub-comment JSON rather than a
                    // Comment model. Each field falls back to an empty string when its JSON value
                    // is null. SubId is read only inside the user-details branch, so a reply whose
                    // SubUserDetails is null opens with an empty id.
                    case R.id.textEditCommentRep: {
                        String name = "";
                        String subId = "";
                        String photoPath = "";
                        boolean isEmpty = jSubComment.get("SubUserDetails").isJsonNull();
                        if (!isEmpty) {
                            JsonObject jUserDetails = jSubComment.get("SubUserDetails").getAsJsonObject();
                            if (!jUserDetails.get("PhotoPath").isJsonNull()) {
                                photoPath = jUserDetails.get("PhotoPath").getAsString();
                            }
                            if (!jUserDetails.get("Name").isJsonNull()) {
                                name = jUserDetails.get("Name").getAsString();
                            }
                            if (!jSubComment.get("SubId").isJsonNull()) {
                                subId = jSubComment.get("SubId").getAsString();
                            }
                        }
                        Intent intent = new Intent(CommentActivity.this, ReplyCommentActivity.class);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.name", name);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.comment_name", jSubComment.get("SubCommentText").getAsString());
                        intent.putExtra(AppUtils.EXTRA_IMAGE_PATH, photoPath);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", commentOn);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.ID", subId);
                        // Marks the target as a reply rather than a top-level comment for
                        // ReplyCommentActivity.
                        intent.putExtra("MountCarmelBalachaur.intent.extra.is_subcomment", true);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.is_admin", isAdmin);
                        intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                        startActivity(intent);
                        break;
                    }
                    // Deleting a reply asks for confirmation first; the request is sent only if
                    // the network is reachable when the user taps Yes.
                    case R.id.textDeleteCommentRep:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                                    // The reply's SubId becomes the SubCommentId sent by
                                                    // deleteSubComment.
                                                    deleteSubComment(jSubComment.get("SubId").getAsString());
                                                } else {
                                                    Toast.makeText(CommentActivity.this, getString(R.string.no_network),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).create().show();
                        break;
                }
            }

            // Long-press handler: only the delete view of a top-level comment reacts. It uses the
            // same confirm-then-check-network pattern as reply deletion.
            @Override
            public void onItemLongClick(View view, final Comment comment, int position) {
                switch (view.getId()) {
                    case R.id.textDeleteComment:
                        new AlertDialog.Builder(CommentActivity.this)
                                .setTitle("Confirm")
                                .setMessage("Do you want to delete comment ?")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                if (NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
                                                    // The network check happens here rather than in
                                                    // deleteComment, so callers of deleteComment are
                                                    // expected to check first.
                                                    deleteComment(comment.getCommentId());
                                                } else {
                                                    Toast.makeText(CommentActivity.this,
                                                            "No network connection.Please try again.",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }).create().show();
                        break;
                }
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        // Stacking from the end anchors content to the bottom. When the list is longer than the
        // screen, the last items show first, next to the input row.
        llm.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(llm);
        // Hands the adapter the initial empty list; loadComments later clears and refills it.
        commentAdapter.addItems(comments);
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Fetches every comment for workId and commentOn and rebuilds the list. It shows no dialog of
     * its own, relying on the swipe spinner. Every callback branch stops that spinner and
     * dismisses the shared dialog if it exists.
     */
    public void loadComments() {
        // When offline, it stops the spinner and returns before building a request, leaving the
        // current list as it is.
        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            mSwipeLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        // LoggedInId comes from the session login id, and UserTypeId from the session user type.
        jsonObject.addProperty("LoggedInId", SessionUtils.getUserType(CommentActivity.this) == 3 ?
                SessionUtils.getUserLoginId(CommentActivity.this) :
                SessionUtils.getUserLoginId(CommentActivity.this));
        jsonObject.addProperty("UserTypeId", SessionUtils.getUserType(CommentActivity.this));
        ApiClient.getInstance(CommentActivity.this).getApiService()
                .getComments(AppUtils.getToken(CommentActivity.this)
                        , jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Status is compared ignoring case, so "SUCCESS" and "success"
                                // both count.
                                if (response.body().get("Status").getAsString()
                                        .equalsIgnoreCase("Success")) {
                                    // Resets the public checkbox, and through its listener
                                    // isPublic, to true after each successful load.
                                    isPublicBox.setChecked(true);
                                    JsonArray jComments = new JsonArray();
                                    // A JSON null Comments field is treated like an empty array,
                                    // which falls through to the no-record view.
                                    if (!response.body().get("Comments").isJsonNull()) {
                                        jComments = response.body().getAsJsonArray("Comments");
                                    }
                                    // With zero comments the adapter is not cleared: only the list
                                    // view is hidden and the empty layout is shown.
                                    if (jComments.size() > 0) {
                                        comments = new ArrayList<Comment>();
                                        // Lenient parsing plus BooleanTypeAdapter registered for
                                        // primitive boolean fields of Comment.
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(Boolean.TYPE,
                                                new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        JsonObject jCommentObj;
                                        for (int i = 0; i < jComments.size(); i++) {
                                            jCommentObj = jComments.get(i).getAsJsonObject();
                                            Comment comment = gson
                                                    .fromJson(jCommentObj, Comment.class);
                                            // Whitespace runs in the server date are collapsed to
                                            // one space before it is parsed with MMM dd yyyy
                                            // hh:mma. This way a value with two spaces between
                                            // parts still matches the single-space pattern. The
                                            // output pattern concatenates to "MMM dd, yyyy
                                            // hh:mmaa", with two spaces before the hour.
                                            comment.setCommentDate(DateUtils
                                                    .convertDate("MMM dd yyyy hh:mma",
                                                            comment.getCommentDate().replaceAll("\\s+", " "),
                                                            "MMM dd, yyyy " + " hh:mmaa"));
                                            // Replies are stored on the comment as the raw JSON
                                            // array string.
                                            comment.setReply(jCommentObj
                                                    .get("Reply").getAsJsonArray().toString());
                                            comments.add(comment);
                                        }
                                        // Clear, refill, then notify, so the adapter holds exactly
                                        // the freshly parsed list and the view redraws once.
                                        commentAdapter.clearItems();
                                        commentAdapter.addItems(comments);
                                        commentAdapter.notifyDataSetChanged();
                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                    if (progressDialog != null) {
                                        progressDialog.dismiss(CommentActivity.this);
                                    }
                                    mSwipeLayout.setRefreshing(false);
                                } else {
                                    // On a non-success status the current list stays as it was,
                                    // and the server's Message text is shown.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    mSwipeLayout.setRefreshing(false);
                                    Toast.makeText(getApplicationContext(),
                                            response.body().get("Message").getAsString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                mSwipeLayout.setRefreshing(false);
                                Toast.makeText(CommentActivity.this, response.message(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(CommentActivity.this);
                            }
                            mSwipeLayout.setRefreshing(false);
                            Toast.makeText(CommentActivity.this, response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        mSwipeLayout.setRefreshing(false);
                        Toast.makeText(CommentActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts the text in the input box as a new comment; on success it clears the box and reloads
     * the list. onClick calls it only after checking that the trimmed text is non-empty, but the
     * untrimmed text is what is sent.
     */
    public void sendComment() {
        if (!NetworkUtils.isNetworkAvailable(CommentActivity.this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request; every callback branch below dismisses it.
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Comment", mEdtAddComment.getText().toString());
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("Id", workId);
        // Only user type 2 can post a private comment; for every other type IsPublic is forced to
        // true.
        jsonObject.addProperty("IsPublic", SessionUtils.getUserType(CommentActivity.this) == 2 ? isPublic : true);
        int userTypeId;
        // In admin mode the comment is posted as teacherId with user type 3 instead of the session
        // user.
        if (isAdmin) {
            jsonObject.addProperty("LoggedInId", teacherId);
            userTypeId = 3;
        } else {
            jsonObject.addProperty("LoggedInId", SessionUtils.getUserType(CommentActivity.this) == 2 ?
                    SessionUtils.getUserLoginId(CommentActivity.this) :
                    SessionUtils.getUserLoginId(CommentActivity.this));
            userTypeId = SessionUtils.getUserType(CommentActivity.this);
        }
        jsonObject.addProperty("UserTypeId", userTypeId);
        // School, school id and student id from the session go with every new comment, in admin
        // mode too.
        jsonObject.addProperty("SchoolCode", SessionUtils.getSchoolCode(CommentActivity.this));
        jsonObject.addProperty("SchoolId", SessionUtils.getSchoolId(CommentActivity.this));
        jsonObject.addProperty("StudentId", SessionUtils.getStudentId(CommentActivity.this));
        ApiClient.getInstance(CommentActivity.this).getApiService()
                .addComment(AppUtils.getToken(CommentActivity.this)
                        , jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                // Both Status and Message must equal success, ignoring case. Any
                                // other pair shows the Message text and leaves the typed comment
                                // in the box so it can be resent.
                                if (response.body().get("Status").getAsString()
                                        .equalsIgnoreCase("Success") && response.body().get("Message").getAsString()
                                        .equalsIgnoreCase("SUCCESS")) {
                                    // Clearing the box also turns the send icon grey through the
                                    // TextWatcher before the reload starts.
                                    mEdtAddComment.setText("");
                                    loadComments();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            response.body().get("Message").getAsString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                Toast.makeText(CommentActivity.this, response.message(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Deletes one top-level comment by id and reloads on success. Network availability is checked
     * by the confirm dialog that calls it, not here.
     */
    public void deleteComment(String commentId) {
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CommentId", commentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("LoggedInId", SessionUtils.getUserType(CommentActivity.this) == 2
                ? SessionUtils.getUserLoginId(CommentActivity.this) : SessionUtils.getUserLoginId(CommentActivity.this));
        jsonObject.addProperty("UserTypeId", SessionUtils.getUserType(CommentActivity.this));
        ApiClient.getInstance(CommentActivity.this).getApiService()
                .deleteComment(AppUtils.getToken(CommentActivity.this)
                        , jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                // On success it shows a confirmation and reloads; otherwise it
                                // shows the server Message and leaves the list unchanged.
                                if (response.body().get("Status").getAsString()
                                        .equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(),
                                            "Comment deleted successfully.",
                                            Toast.LENGTH_SHORT).show();
                                    loadComments();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            response.body().get("Message").getAsString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                Toast.makeText(CommentActivity.this, response.message(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same flow as deleteComment, but the id is sent as SubCommentId so that a reply is removed.
     * The parameter is the SubId taken from the reply's JSON.
     */
    public void deleteSubComment(String commentId) {
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SubCommentId", commentId);
        jsonObject.addProperty("CommentOn", commentOn);
        jsonObject.addProperty("DbCon", dbCon);
        jsonObject.addProperty("LoggedInId", SessionUtils.getUserType(CommentActivity.this) == 2
                ? SessionUtils.getUserLoginId(CommentActivity.this) : SessionUtils.getUserLoginId(CommentActivity.this));
        jsonObject.addProperty("UserTypeId", SessionUtils.getUserType(CommentActivity.this));
        ApiClient.getInstance(CommentActivity.this).getApiService()
                .deleteSubComment(AppUtils.getToken(CommentActivity.this)
                        , jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                if (response.body().get("Status").getAsString()
                                        .equalsIgnoreCase("Success")) {
                                    Toast.makeText(getApplicationContext(),
                                            "Comment deleted successfully.",
                                            Toast.LENGTH_SHORT).show();
                                    loadComments();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            response.body().get("Message").getAsString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss(CommentActivity.this);
                                }
                                Toast.makeText(CommentActivity.this, response.message(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss(CommentActivity.this);
                            }
                            Toast.makeText(CommentActivity.this, response.message(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(CommentActivity.this);
                        }
                        Toast.makeText(CommentActivity.this,
                                getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The info item appears only when the screen was opened with the comment_from extra; its
        // item id 1 is what onOptionsItemSelected matches.
        if (fromComment) {
            // Add new menu item
            menu.add(0, 1, 1, "")
                    .setIcon(getResources().getDrawable(R.drawable.info))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    /**
     * called when an option menu is selected
     *
     * @param item menu item
     * @return super value
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 1 is the info item added in onCreateOptionsMenu; it opens
            // NotificationViewActivity.
            case 1:
                Intent intent = new Intent(CommentActivity.this, NotificationViewActivity.class);
                // Replaces the extras field with a new bundle; onCreate, the only other reader of
                // the field, has already run.
                extras = new Bundle();
                // The ID sent is the constant string "1". The class id comes from the launching
                // intent and the school and student ids from the session.
                extras.putString("MountCarmelBalachaur.intent.extra.ID", String.valueOf(1));
                extras.putString("MountCarmelBalachaur.intent.extra.NOTICE_TYPE", "Notice");
                extras.putString("MountCarmelBalachaur.intent.extra.comment_from", "message");
                extras.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                extras.putString("MountCarmelBalachaur.intent.extra.SUBID", SessionUtils.getSchoolId(CommentActivity.this));
                extras.putString("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(CommentActivity.this));
                intent.putExtras(extras);
                startActivity(intent);
                break;

            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        // Every item, including the two handled above, is also passed to the base handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Send button: it hides the keyboard and posts only when the trimmed text is non-empty;
     * otherwise it asks for input.
     */
    @OnClick(R.id.imgAddComment)
    public void onClick(final View view) {
        switch (view.getId()) {

            case R.id.imgAddComment:
                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    InputMethodManager im = (InputMethodManager) getSystemService(CommentActivity.INPUT_METHOD_SERVICE);
                    // Closes the soft keyboard before the request starts.
                    im.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                    sendComment();
                } else {
                    Toast.makeText(CommentActivity.this, "Please enter the comment.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Layout resource for this screen, supplied to the base activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from staying attached to a window
        // that is being destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss(CommentActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the foreground, so edits and replies made in
        // ReplyCommentActivity show up on return.
        loadComments();
    }

    /**
     * Pull-to-refresh entry: it runs the onBeforeRefresh hook, then the same loadComments used
     * everywhere else.
     */
    protected void refreshComments() {
        onBeforeRefresh(mSwipeLayout);
        loadComments();
    }
}
