/*
 * Shows the comment thread for one note and lets the user add and delete comments through three
 * JSON server calls. onCreate reads the student id, parent id, call source and note from the
 * intent extras. It then sets up the list adapter, the pull-to-refresh control and the input row,
 * and finally calls loadComments. sendComment and deleteComment share the progress dialog, dbCon
 * and session values with loadComments. A successful send reloads the whole list, while a
 * successful delete only removes the item from the adapter. Each callback path dismisses the
 * progress dialog and reports failures with a toast.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.dalbenia.data.model.AdminNote;
import com.dalbenia.data.model.CommentItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.MessageAdapter;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every server call here needs a network check first and uses the same token from
 * AppUtils.getToken; its callbacks touch the views, so they assume the activity is still alive.
 */
public class AdminNoteCommentActivity extends AppBaseActivity {

    @BindView(R.id.recyclerview_comment)
    RecyclerView mRecyclerView;

    @BindView(R.id.editComment)
    EditText mEdtAddComment;

    @BindView(R.id.imgAddComment)
    ImageView mImgAddComment;

    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    @BindView(R.id.toolbar_actionbar)
    Toolbar mActionBarToolbar;

    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    @BindView(R.id.chkIsPublic)
    CheckBox chkIsPublic;

    private LinearLayoutManager layoutManager;
    private MessageAdapter messageAdapter;
    private LoadingDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Filled only from the intent's note extra and passed unchanged to the detail screen from menu
     * item 1; it stays null when that extra is absent.
     */
    private AdminNote diaryItem;
    /**
     * Stays empty unless the intent supplies it; when callFrom matches CALL_FROM_ALL it is ignored
     * and -1 is sent instead.
     */
    private String parentId = "";
    private String studentId = "";
    /**
     * Replaced by a new list on each successful load that returns at least one comment; deletes
     * change the adapter, not this list.
     */
    private ArrayList<CommentItem> comments;
    /**
     * Set in onCreate only when the intent has extras; otherwise it stays null and Gson's
     * addProperty sends a JSON null for DbCon.
     */
    private String dbCon;
    private String callFrom = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_note_comment;
    }

    /**
     * Precondition: onCreate must have created progressDialog. onClick only calls this after
     * checking that the trimmed text is not empty. On success it clears the input and reloads the
     * whole thread instead of inserting the new comment locally.
     */
    public void sendComment() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject params = new JsonObject();
        // The text is sent untrimmed; trimming in onClick is only used to reject blank input.
        params.addProperty("Comment", mEdtAddComment.getText().toString());
        params.addProperty("DbCon", dbCon);
        // Example: a callFrom equal to CALL_FROM_ALL in any letter case sends the number -1. Any
        // other value, including the empty default, sends parentId as a string, which may be "".
        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(AppUtils.CALL_FROM_ALL)) {
            params.addProperty("ParentId", -1);
        } else {
            params.addProperty("ParentId", parentId);
        }
        params.addProperty("SchoolCode", SessionUtils.getSchoolCode(this));
        params.addProperty("SchoolId", SessionUtils.getSchoolId(this));
        params.addProperty("StudentId", studentId);
        params.addProperty("UserTypeId", SessionUtils.getUserType(this));

        ApiClient.getInstance(this)
                .getApiService()
                .addNoteComment(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                if (AdminNoteCommentActivity.this.progressDialog != null) {
                                    AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                                }

                                // Expects a successful body to carry a "Status" string; only
                                // "Success" in any letter case counts as success, and anything
                                // else shows the body's "Message".
                                String status = response.body().get("Status").getAsString();
                                if (status.equalsIgnoreCase("Success")) {
                                    // Clearing the input fires the TextWatcher, which switches the
                                    // send icon back to grey before the reload starts.
                                    mEdtAddComment.setText("");
                                    loadComments();
                                } else {
                                    Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                if (AdminNoteCommentActivity.this.progressDialog != null) {
                                    AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                                }

                                // Reached when the HTTP call succeeded but the body could not be
                                // read as JSON, so only the HTTP status message is available.
                                Toast.makeText(AdminNoteCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }


                        } else {

                            if (AdminNoteCommentActivity.this.progressDialog != null) {
                                AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                            }

                            Toast.makeText(AdminNoteCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Runs for transport errors such as timeouts or no connection; the user
                        // sees the generic not-responding text instead of the cause.
                        if (progressDialog != null) {
                            progressDialog.dismiss(AdminNoteCommentActivity.this);
                        }
                        Toast.makeText(AdminNoteCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends only the comment's id, dbCon and user type. Success does not refetch; it removes this
     * exact item from the adapter so the rest of the list keeps its place. The confirm dialog in
     * onCreate calls this only after the user taps Yes.
     */
    public void deleteComment(final CommentItem item) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("ParentNoteCommentId", item.getId());
        params.addProperty("DbCon", dbCon);
        params.addProperty("UserTypeId", SessionUtils.getUserType(this));
        ApiClient.getInstance(this)
                .getApiService()
                .deleteNoteComment(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                if (AdminNoteCommentActivity.this.progressDialog != null) {
                                    AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                                }

                                String status = response.body().get("Status").getAsString();
                                if (status.equalsIgnoreCase("Success")) {

                                    Toast.makeText(getApplicationContext(), "Comment deleted successfully.", Toast.LENGTH_SHORT).show();

                                    // The adapter's own list is changed here; the comments field
                                    // still holds the deleted item until the next load.
                                    messageAdapter.removeItem(item);
                                    messageAdapter.notifyDataSetChanged();

                                    // Once the last comment is gone, the list is swapped for the
                                    // empty-state layout, matching what loadComments shows for an
                                    // empty result.
                                    if (messageAdapter.getItemCount() == 0) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }

                                } else {

                                    Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                                }
                            } else {

                                if (AdminNoteCommentActivity.this.progressDialog != null) {
                                    AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                                }

                                Toast.makeText(AdminNoteCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                            }


                        } else {

                            if (AdminNoteCommentActivity.this.progressDialog != null) {
                                AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                            }

                            Toast.makeText(AdminNoteCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        if (AdminNoteCommentActivity.this.progressDialog != null) {
                            AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                        }

                        Toast.makeText(AdminNoteCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the whole thread for the current student and parent, clears the local "Messaging"
     * table, and replaces the adapter contents. A non-empty array shows the list; an empty or null
     * array shows the empty-state layout. It is called from onCreate, from pull-to-refresh and
     * after each successful send.
     */
    public void loadComments() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Stops the refresh spinner too, since a pull-to-refresh that ends here would
            // otherwise keep spinning.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();
        JsonObject params = new JsonObject();
        params.addProperty("DbCon", dbCon);
        if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase(AppUtils.CALL_FROM_ALL)) {
            params.addProperty("ParentId", -1);
        } else {
            params.addProperty("ParentId", parentId);
        }
        params.addProperty("UserTypeId", SessionUtils.getUserType(this));
        params.addProperty("StudentId", studentId);

        ApiClient.getInstance(this)
                .getApiService()
                .getNoteComments(AppUtils.getToken(this), params)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // The spinner is stopped before any branch, so it ends for every response
                        // whether the call succeeded or not.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        if (response.isSuccessful()) {

                            if (response.body() != null) {

                                String status = response.body().get("Status").getAsString();
                                if (status.equalsIgnoreCase("Success")) {

                                    // The local table is cleared only after the server reports
                                    // success, so a failed load leaves it untouched.
                                    DatabaseHelper databaseHelper = new DatabaseHelper();
                                    databaseHelper.clearTable("Messaging", AdminNoteCommentActivity.this);

                                    // Starts from an empty array so a JSON null value leads to the
                                    // empty-state branch; the "ParentNoteComments" key itself must
                                    // be present in the body.
                                    JsonArray notes = new JsonArray();
                                    if (!response.body().get("ParentNoteComments").isJsonNull()) {
                                        notes = response.body().getAsJsonArray("ParentNoteComments");
                                    }

                                    if (notes.size() > 0) {

                                        // Lenient parsing plus BooleanTypeAdapter for primitive
                                        // boolean fields lets CommentItem fields map from server
                                        // values that are not strict JSON booleans.
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();

                                        // A new list is built each time, so comments never holds
                                        // items from an earlier load.
                                        comments = new ArrayList<CommentItem>();

                                        for (int i = 0; i < notes.size(); i++) {
                                            JsonObject obj = notes.get(i).getAsJsonObject();
                                            // Each object must also carry "CreatedById", which the
                                            // next line compares with the session user id as
                                            // strings, ignoring letter case.
                                            CommentItem item = gson.fromJson(obj, CommentItem.class);
                                            // 1 marks a comment created by the current user, 2 any other
                                            item.setSenderType(obj.get("CreatedById").getAsString().equalsIgnoreCase(SessionUtils.getUserId(AdminNoteCommentActivity.this)) ? 1 : 2);
                                            comments.add(item);
                                        }

                                        // Clearing before adding makes the load a full
                                        // replacement; without it a reload after sending would
                                        // list every comment twice.
                                        messageAdapter.clearItems();
                                        messageAdapter.addItems(comments);
                                        messageAdapter.notifyDataSetChanged();
                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);

                                    } else {

                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);

                                    }

                                    // Dismissed after both the filled and the empty branch, so an
                                    // empty thread also clears the dialog.
                                    if (AdminNoteCommentActivity.this.progressDialog != null) {
                                        AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                                    }

                                } else {

                                    if (AdminNoteCommentActivity.this.progressDialog != null) {
                                        AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                                    }
                                    Toast.makeText(getApplicationContext(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                if (AdminNoteCommentActivity.this.progressDialog != null) {
                                    AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                                }

                                Toast.makeText(AdminNoteCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            if (AdminNoteCommentActivity.this.progressDialog != null) {
                                AdminNoteCommentActivity.this.progressDialog.dismiss(AdminNoteCommentActivity.this);
                            }

                            Toast.makeText(AdminNoteCommentActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss(AdminNoteCommentActivity.this);
                        }
                        Toast.makeText(AdminNoteCommentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Passed to setDistanceToTriggerSync in onCreate as the pull distance that starts a refresh.
     */
    protected int getRefreshTriggerDistance() {
        return 0;
    }

    /**
     * Turns the swipe control off before loading so a second pull cannot start a parallel request.
     * In the code shown, only the scroll listener in onCreate turns it back on, when the first
     * item is fully visible.
     */
    protected void onRefresh() {
        setRefreshEnabled(swipeRefreshLayout, false);
        loadComments();
    }

    /**
     * Null-safe because the swipe container is looked up by id and may be absent from the layout.
     */
    protected void setRefreshEnabled(final SwipeRefreshLayout swipeRefreshLayout, final boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }

    }

    /**
     * Colour resource ids, not colour values; setColorSchemeResources in onCreate resolves them
     * and cycles through the four while refreshing.
     */
    protected int[] getRefreshColors() {

        return new int[]{
                R.color.theme_primary,
                R.color.theme_primary,
                R.color.theme_primary_dark,
                R.color.theme_primary};
    }

    /**
     * Only the add-comment image is wired to this handler. Whitespace-only text is rejected here,
     * even though the TextWatcher already shows the active icon for it.
     */
    @OnClick(R.id.imgAddComment)
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgAddComment:

                if (!TextUtils.isEmpty(mEdtAddComment.getText().toString().trim())) {
                    // Hides the keyboard before sending so it does not cover the thread while the
                    // list reloads.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEdtAddComment.getWindowToken(), 0);
                    sendComment();
                } else {
                    Toast.makeText(AdminNoteCommentActivity.this, "Please enter the comment.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Order matters: views are bound first, the extras fill ids and dbCon, and progressDialog and
     * the adapter are created next. loadComments comes last because it uses all of them.
     */
    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        // The drawable's constant state is copied and mutated so the colour filter changes only
        // this copy, not every other use of the same resource.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.comments).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        // View.setBackground exists only from API 16, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImgHW.setBackground(drawable);
        }

        mTxtEmpty.setText("Chat not found.");

        // Every extra is optional; a missing id leaves its empty default, and dbCon is read from
        // the session only inside this block.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.STUDENT_ID")) {
                this.studentId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.STUDENT_ID");
            }

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) {
                this.callFrom = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
            }

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.PARENT_ID")) {
                this.parentId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.PARENT_ID");
            }

            dbCon = SessionUtils.getDbCon(this);

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.diary_item")) {
                diaryItem = getIntent().getParcelableExtra("MountCarmelBalachaur.intent.extra.diary_item");
                // Rebuilds the options menu once the note is known, since the menu may depend on
                // it.
                invalidateOptionsMenu();
            }

            // Uses the name extra as the toolbar title when it is non-empty; otherwise falls back
            // to a fixed title.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"))) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
            } else {
                getSupportActionBar().setTitle("Chat");
            }
        }

        // Must exist before loadComments runs at the end of this method, since every server call
        // shows it unguarded.
        progressDialog = new LoadingDialog(this, "Please wait...");

        mRecyclerView.setHasFixedSize(true);

        chkIsPublic.setVisibility(View.GONE);

        // ADJUST_RESIZE keeps the comment input above the keyboard, and STATE_ALWAYS_HIDDEN stops
        // the keyboard opening on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Switches the send icon between grey and active based on whether the raw text is empty;
        // spaces count as text here.
        mEdtAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        // The adapter reports row actions through this listener; only the delete view is handled,
        // and it asks for confirmation before calling deleteComment.
        messageAdapter = new MessageAdapter(this, new MessageAdapter.OnActionListener() {

            @Override
            public void onAction(View v, final CommentItem item, int position) {

                switch (v.getId()) {

                    case R.id.delete:

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdminNoteCommentActivity.this);
                        alertDialogBuilder.setTitle("Confirm");
                        alertDialogBuilder.setMessage("Do you want to Delete comment ?");
                        // A null listener means "No" just closes the dialog without side effects.
                        alertDialogBuilder.setNegativeButton("No", null);
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                deleteComment(item);

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                        break;

                }

            }

        });

        // With stackFromEnd the list fills from the bottom, so the last comments are on screen
        // when the thread opens, as in a chat.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(messageAdapter);

        // Enables pull-to-refresh only when the first row is fully visible, so dragging down
        // elsewhere scrolls the list instead of reloading.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // Looked up by id rather than bound, and every use below checks for null.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AdminNoteCommentActivity.this.onRefresh();
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Puts the refresh spinner's path between 0 and 200 pixels from the top; this call
                // is limited to API 19 and up.
                swipeRefreshLayout.setProgressViewOffset(false, 0, 200);
            }
            swipeRefreshLayout.setColorSchemeResources(getRefreshColors());
            swipeRefreshLayout.setDistanceToTriggerSync(getRefreshTriggerDistance());
        }

        // User type 10 hides the comment input. The permission check below runs later and can show
        // it again: for example, type 10 with the check on and comments enabled ends up visible.
        if (SessionUtils.getUserType(this) == 10) {
            mEdtAddComment.setVisibility(View.GONE);
            mImgAddComment.setVisibility(View.GONE);
        }

        if (SessionUtils.hasCommentPermissionCheck(this)) {
            if (SessionUtils.isCommentEnabled(this)) {
                mEdtAddComment.setVisibility(View.VISIBLE);
                mImgAddComment.setVisibility(View.VISIBLE);
            } else {
                mEdtAddComment.setVisibility(View.GONE);
                mImgAddComment.setVisibility(View.GONE);
            }
        }

        // First load of the thread; it needs progressDialog, the adapter and the ids set above.
        loadComments();

    }

    /**
     * Adds no items of its own and returns true so the base menu is still shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Dismisses the progress dialog before the activity goes away, since a callback may not have
     * run yet to close it.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss(AdminNoteCommentActivity.this);
        }
        super.onDestroy();
    }

    /**
     * Item id 1 opens the note's detail screen with the note and a back flag of false; home
     * finishes this screen. Both cases still fall through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 1:


                Intent intent = new Intent(AdminNoteCommentActivity.this, AdminNoteDetailActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", diaryItem);
                intent.putExtra("MountCarmelBalachaur.intent.extra.back", false);
                startActivity(intent);

                break;

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
