/*
 * Shows a paged list of notes fetched from the server and lets the user open or archive each one.
 * onCreateView binds the views and calls setupRecyclerView, which builds the adapter, scroll
 * listener and loading dialog. It then calls loadPreviousNotes for page 1, and further pages load
 * when the list is scrolled near its end. pageNo and hasMore are shared by the scroll listener,
 * the response callbacks and onActivityResult: hasMore gates a new page request, and pageNo
 * advances only after a non-empty page. The menu's add item and the request both depend on
 * SessionUtils.getUserType, with type 2 taking the parent variant.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalbenia.data.model.AdminNote;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.AdminNoteAdapterNew;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.ui.AdminNoteCommentActivity;
import com.dalbenia.radical.ui.AdminNoteDetailActivity;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.EndlessScrollListener;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousCommunicationFragmentNew extends BaseFragment {


    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    /**
     * Receives each loaded page through addItems; onActivityResult clears it before reloading from
     * page 1.
     */
    private AdminNoteAdapterNew adapter;
    private Context context;
    /**
     * Read from the "extra_activity_from" argument. When it equals "Messaging", ignoring case, a
     * tapped note opens the comment screen; when it is any other value or null (no arguments), the
     * note opens the detail screen.
     */
    private String activityFrom;
    private LoadingDialog progressDialog;
    /**
     * Page sent as PageNo in the next request. It starts at 1 and rises by one only after a page
     * holding at least one note, so an empty or failed response asks for the same page again next
     * time.
     */
    private int pageNo = 1;
    /**
     * Stops scrolling from sending overlapping page requests. The scroll listener lowers it before
     * requesting. The callbacks raise it again after a non-empty page or any error, but leave it
     * lowered after an empty page, so scrolling stops asking.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used by the requests, dialogs and toasts; set back to null in onDetach.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment and the add item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int userType = SessionUtils.getUserType(context);
        // Only user type 2 gets the add item. Its id 2 must match the id handled in onOptionsItemSelected.
        if (userType == 2) {
            // Group NONE, item id 2, order 2 and an empty title, so only the plus icon shows,
            // always in the action bar.
            menu.add(Menu.NONE, 2, 2, "")
                    .setIcon(getResources().getDrawable(R.drawable.plus))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Must run before setupRecyclerView, which reads the bound RecyclerView and empty-state
        // views.
        bindViews(rootView);
        // Also creates progressDialog, so it has to come before loadPreviousNotes, which shows the
        // dialog straight away.
        setupRecyclerView();
        if (getArguments() != null) {
            activityFrom = getArguments().getString("extra_activity_from");
        }

        // First request, with pageNo 1; hasMore is not lowered for this initial load, only for
        // scroll-triggered ones.
        loadPreviousNotes();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog that is still showing when the view goes away, for example while
        // a request is in flight.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            Intent intent = new Intent(context, FragmentHolderActivity.class);
            intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", "AdminNoteFragment");
            // The result comes back through onActivityResult, which reloads from page 1 on RESULT_OK.
            startActivityForResult(intent, 101);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // The listener reads adapter only when a click arrives, by which time the field has been
        // assigned on this line.
        adapter = new AdminNoteAdapterNew(context, new AdminNoteAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final AdminNote note, final int pos) {
                // Every tap marks the note read, an archive tap included, and redraws the whole
                // list before the action is chosen.
                note.setRead(true);
                adapter.notifyDataSetChanged();
                switch (view.getId()) {
                    // Archiving needs confirmation: No only closes the dialog, and Yes calls
                    // archiveChat with the note and the position it had when tapped.
                    case R.id.txtArchiveChat: {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Confirm")
                                .setMessage("Are you sure you want to archive this chat ?")
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                archiveChat(note, pos);
                            }
                        }).create().show();
                        break;
                    }
                    // Any other view in the row opens the note.
                    default: {
                        Intent intent = null;
                        // In the messaging case the comment screen gets the whole note plus its
                        // student id, parent id, note id and name as separate extras; the detail
                        // screen gets only the note.
                        if ("Messaging".equalsIgnoreCase(activityFrom)) {
                            intent = new Intent(context, AdminNoteCommentActivity.class);
                            intent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", note);
                            intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", note.getStudentId());
                            intent.putExtra("MountCarmelBalachaur.intent.extra.PARENT_ID", note.getParentId());
                            intent.putExtra("MountCarmelBalachaur.intent.extra.ID", note.getId());
                            intent.putExtra("MountCarmelBalachaur.intent.extra.name", note.getName());
                        } else {
                            intent = new Intent(context, AdminNoteDetailActivity.class);
                            intent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", note);
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // A new drawable is made from the shared constant state and mutated, so the MULTIPLY tint
        // applies only to this image and not to other uses of the notice drawable.
        Drawable drawableX = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        drawableX.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawableX);
        mTxtEmpty.setText("Message not found.");
        // One dialog is reused by the page loads and by archiveChat.
        progressDialog = new LoadingDialog(context, "Please wait...");
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                // onLoadMore may fire many times while scrolling; lowering hasMore first lets only
                // one request go out until a callback raises it again.
                if (hasMore) {
                    hasMore = false;
                    loadPreviousNotes();
                }
            }
        });
    }

    private void loadPreviousNotes() {

        JsonObject jsonBody = new JsonObject();
        Call<JsonObject> call = null;
        int userType = SessionUtils.getUserType(context);
        // Type 2 adds its ParentId and uses getParentNotes; any other type uses getNotes without a
        // ParentId.
        if (userType == 2) {
            jsonBody.addProperty("ParentId", SessionUtils.getParentId(context));

            call = ApiClient.getInstance(context).getApiService().getParentNotes(AppUtils.getToken(getActivity()), jsonBody);
        } else {
            call = ApiClient.getInstance(context).getApiService().getNotes(AppUtils.getToken(getActivity()), jsonBody);
        }
        progressDialog.show();

        // The body is completed after the call is built but before enqueue. Retrofit converts the
        // body when the request is executed, so these properties are still sent. PageSize goes as
        // the string "20".
        jsonBody.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonBody.addProperty("PageNo", pageNo);
        jsonBody.addProperty("PageSize", "20");
        jsonBody.addProperty("Entity", SessionUtils.getEntity(context));
        jsonBody.addProperty("EntityId", SessionUtils.getEntityId(context));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Once onDetach has cleared context, the response is dropped; onDestroyView, which
                // runs before onDetach, has already closed the dialog.
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // Responses from both endpoints are read from the ParentNotes key. A JSON
                        // null there leaves the list, pageNo and hasMore unchanged.
                        JsonElement json = response.body().get("ParentNotes");
                        if (!json.isJsonNull()) {
                            JsonArray recArray = response.body().getAsJsonArray("ParentNotes");
                            GsonBuilder mapBuilder = new GsonBuilder();
                            mapBuilder.setLenient();
                            // The lenient Gson with the registered boolean adapter maps each array
                            // entry to an AdminNote.
                            mapBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = mapBuilder.create();
                            ArrayList<AdminNote> recList = new ArrayList<>();
                            // Example: page 1 returns 20 notes, so they are added, pageNo becomes
                            // 2 and hasMore true. If page 2 then returns none, hasMore becomes
                            // false, pageNo stays 2 and the 20 notes stay shown.
                            if (recArray.size() > 0) {
                                for (int i = 0; i < recArray.size(); i++) {
                                    AdminNote record = gson.fromJson(recArray.get(i).getAsJsonObject(), AdminNote.class);
                                    recList.add(record);
                                }
                                hasMore = true;
                                pageNo++;
                                adapter.addItems(recList);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                hasMore = false;
                                // The no-record view replaces the list only when the very first
                                // page is empty.
                                if (pageNo == 1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A non-Success status shows the server's Message and re-enables paging,
                        // so the next scroll asks for the same page again.
                        hasMore = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMore = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on every outcome while attached, error toasts included.
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                // On a network failure the same page is requested again on the next scroll.
                hasMore = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    /**
     * Checks connectivity, then sends the note's Id to the archive endpoint. On Success the row is
     * taken out of the list; otherwise the server's Message or the HTTP message is shown. pos is
     * the adapter position captured when the row was tapped.
     */
    private void archiveChat(final AdminNote note, final int pos) {
        // With no network nothing is sent and the dialog is not shown.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonBody.addProperty("Id", note.getId());
        ApiClient.getInstance(context).getApiService().archiveChat(AppUtils.getToken(getActivity()),
                jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        Toast.makeText(context,"Chat archive successfully.",Toast.LENGTH_SHORT).show();
                        // The adapter is notified with the position captured at tap time, then the
                        // note object itself is removed; pageNo is not changed.
                        adapter.notifyItemRemoved(pos);
                        adapter.removeItem(note);
                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(context);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK empties the list and restarts from
        // page 1 with paging enabled.
        if (resultCode == Activity.RESULT_OK) {
            adapter.clearItems();
            hasMore = true;
            pageNo = 1;
            loadPreviousNotes();
        }
    }
}
