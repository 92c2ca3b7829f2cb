/*
 * Lists previously posted works (homework, tests and assignments) in a RecyclerView, filled from
 * one of three sources picked from the fragment arguments: a JSON string passed in directly, a
 * student's day report, or paged requests for a teacher class. onCreateView builds the adapter and
 * endless-scroll listener, reads the arguments and starts the first load. loadPreviousWorks sends
 * chunkStart, and showWorks parses each chunk, appends it and moves chunkStart to the last item's
 * work id for the next request. The canLoadMore flag gates the scroll listener, and context (set
 * in onAttach, cleared in onDetach) tells network callbacks whether the fragment is still
 * attached. A RESULT_OK return for request code 101 resets chunkStart to -1 and reloads from the
 * start.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.IconMenuItem;
import com.dalbenia.api.model.WorkDetail;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.PreviousWorkAdapterNew;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.EndlessScrollListener;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousHomeworkFragment extends Fragment {

   public  static  String TAG = "PreviousHomeworkFragment";
    RecyclerView recyclerView;
   TextView  emptyText;
   RelativeLayout noRecordLayout;
   ImageView noRecordImage;


    private int teacherClassId;
    private int studentId;
    private String className;
    private String teacherId;
    private LoadingDialog progressDialog;
    /**
     * Set to false only when a JSON list arrives in the arguments, so that list is shown without
     * the initial paged request.
     */
    private boolean fetchOnStart = true;
    private boolean isAdmin;

    private PreviousWorkAdapterNew adapter;

    /**
     * Holds the works of the last day report; nothing in this class reads it back.
     */
    private JsonArray previousWorks;
    /**
     * Paging cursor: -1 means a fresh load, so showWorks clears the list; after each non-empty
     * chunk it holds the work id of the chunk's last item and is sent as ChunkStart.
     */
    private int chunkStart = -1;
    /**
     * Non-null only between onAttach and onDetach; every network callback checks it before
     * touching the UI.
     */
    private Context context;

    /**
     * True only after a chunk of at least 20 items (the ChunkSize sent) or a failed request, so a
     * shorter chunk ends endless scrolling until a fresh load.
     */
    private boolean canLoadMore;


    /**
     * Fetches the student's day report and shows its works; every path dismisses the loading
     * dialog unless the screen was left first (onPause has dismissed it then).
     */
    private void loadStudentDayReport() {
        JsonObject jsonObject = new JsonObject();
        Calendar c = Calendar.getInstance();
        // The effective date is one day after the current time, formatted with the pattern "MMM
        // dd, yyyy".
        c.add(Calendar.DAY_OF_YEAR, 1);
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", c.getTimeInMillis());
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("EffectiveText", "PENDING");
        jsonObject.addProperty("StudentId", studentId);

        ApiClient.getInstance(getActivity()).getApiService()
                .getStudentDayReport(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // After onDetach the callback returns without touching the UI or the dialog, which
                // onPause has already dismissed.
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    // An "OK" status means there is nothing to show: the list stays as it is, and
                    // the dialog is dismissed here because the return skips the shared dismiss at
                    // the end.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(getActivity());
                        }
                        return;
                    }
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // get works to populate homework data
                        JsonObject dayReport = response.body().getAsJsonObject("DayReport");

                        // The works go through showWorks like a paged chunk; chunkStart is still
                        // -1 on the first load, so the adapter is cleared first.
                        previousWorks = dayReport.getAsJsonArray("Works");


                        showWorks(previousWorks);

                    } else {
                        // Any status other than OK or Success shows the server's Message text.
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached after a Success, a non-success status or an HTTP error, so one dismiss
                // covers all three.
                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }


            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                // A failure has no body to read, so a fixed not-responding message is shown and
                // the dialog closed.
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }

            }
        });
    }


    /**
     * Requests one chunk of up to 20 works for teacherClassId, with chunkStart as the cursor. A
     * Success hands the PrevWorks array to showWorks, which turns canLoadMore back on only for a
     * full chunk. A Success whose PrevWorks is JSON null leaves canLoadMore false, which ends
     * paging. A non-success status, an HTTP error or a failure sets it back to true, so a later
     * scroll can retry the same chunk.
     */
    private void loadPreviousWorks() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon",
                SessionUtils.getDbCon(getActivity()));
        jsonObject.addProperty("TeacherClassId", teacherClassId);
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);

        // The attached context is used for the client and the toasts, so the callbacks never
        // depend on getActivity.
        ApiClient.getInstance(context).getApiService().getPreviousWorks(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (context == null)
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON-null PrevWorks skips showWorks completely, so neither the
                                // list nor the no-record layout changes.
                                if (!response.body().get("PrevWorks").isJsonNull()) {
                                    JsonArray works = response.body().getAsJsonArray("PrevWorks");
                                    showWorks(works);
                                }
                            } else {
                                canLoadMore = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            canLoadMore = true;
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
                        canLoadMore = true;
                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }
                });
    }



    /**
     * Turns a JSON array of works into WorkDetail objects and appends them to the adapter.
     * Example: a fresh load (chunkStart -1) of 20 items clears the adapter, adds 20, sets
     * chunkStart to the 20th item's work id and enables loading more. A later chunk of 7 items is
     * appended and canLoadMore stays false, so scrolling stops fetching.
     */
    private void showWorks(final JsonArray works) {
        final Gson gson;
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        // Primitive boolean fields of WorkDetail are parsed through BooleanTypeAdapter instead of
        // Gson's default handling.
        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        gson = builder.create();

        ArrayList<WorkDetail> works_list = new ArrayList<>();

        // An empty first page leaves the adapter untouched and only switches to the no-record
        // layout; an empty later page changes nothing.
        if (works.size() > 0) {
            // a chunk start of -1 means a fresh load, so the old list is dropped
            if (chunkStart == -1) {
                adapter.clear();
            }
            for (int i = 0; i < works.size(); i++) {
                WorkDetail item = gson.fromJson(works.get(i).getAsJsonObject(), WorkDetail.class);
                // Every item shown by this fragment is marked editable, whatever the server sent.
                item.setEditable(true);
                works_list.add(item);
                // Overwritten on each pass, so the cursor ends as the id of the array's last
                // element; the order the server returns decides which id that is.
                chunkStart = item.getWorkId();
            }



            adapter.addAll(works_list);
            adapter.notifyDataSetChanged();
            noRecordLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The 20 here must match the ChunkSize sent in loadPreviousWorks; a full chunk is
            // taken to mean more may follow.
            if (works.size() >= 20) {
                canLoadMore = true;
            }
        } else if (chunkStart == -1) {

            noRecordLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the network callbacks, which use it both as an attachment check and as the
        // Context for toasts and the dialog.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // user type 1 may add new work
        if (SessionUtils.getUserType(getActivity()) == 1) {
            // Item ids 2 (add) and 1 (info) are the values switched on in onOptionsItemSelected;
            // the order argument places add after info.
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources()
                    .getDrawable(R.drawable.plus))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // The info item is added for every user type.
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS |
                        MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerPreviousWork);
        emptyText = view.findViewById(R.id.empty_text);
        noRecordLayout = view.findViewById(R.id.relative_no_record);
        noRecordImage = view.findViewById(R.id.image_no_record);
        // A new drawable from the constant state, then mutate, keeps the color filter below from
        // changing other users of the same homework drawable.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.homework).getConstantState()
                .newDrawable().mutate();
        // MULTIPLY tints the image by multiplying its colors with the given color.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        noRecordImage.setBackground(drawable);
        emptyText.setText("Work not found.");


        // A tap copies the work's fields into extras and opens ViewDetailsActivity with request
        // code 101, so a RESULT_OK return reloads the list in onActivityResult.
        adapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View v, WorkDetail workDetail, int position) {
                Bundle bundle = new Bundle();

                bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", workDetail.getType());


                // Tests and assignments carry a date with time ("MMM dd yyyy hh:mma"), other types
                // only a date ("MMM dd, yyyy"). If conversion throws, the DATE key is simply left
                // out and the rest of the bundle is still built.
                try {
                    if(workDetail.getType().equalsIgnoreCase("Test") || workDetail.getType().equalsIgnoreCase("Assignment"))
                        bundle.putString("MountCarmelBalachaur.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workDetail.getDueDate(), "MMM dd yyyy hh:mma"));
                    else
                        bundle.putString("MountCarmelBalachaur.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workDetail.getDueDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The from date follows the same type rule; a failure only leaves SELECTED_DATE
                // out.
                try {
                    if(workDetail.getType().equalsIgnoreCase("Test") || workDetail.getType().equalsIgnoreCase("Assignment"))
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workDetail.getFromDate(), "MMM dd yyyy hh:mma"));
                    else
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", workDetail.getFromDate(), "MMM dd, yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString(AppUtils.EXTRA_TITLE, workDetail.getTitle());
                bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", workDetail.getDescription());
                bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", workDetail.getSubject());
                bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER", workDetail.getTeacher());
                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", workDetail.getClassName());
                bundle.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", workDetail.getWorkId());
                bundle.putInt("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", workDetail.getApprovalStatus());
                // The simple class name tells the details screen which list opened it.
                bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", PreviousHomeworkFragment.class.getSimpleName());

                bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", workDetail
                        .getImages());
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.enable_comment", workDetail
                        .isCommentEnabled());
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_solution", workDetail
                        .isSolution());
                bundle.putString(AppUtils.KEY_WORK_KEY, workDetail.getKey());


                bundle.putString(AppUtils.EXTRA_TITLE, workDetail.getTitle());
                // String.valueOf turns a null teacherId into the text "null" rather than leaving
                // the key out.
                bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", isAdmin);
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_delete", true);
                // The attachment keys are added only when non-empty, so the receiver sees them
                // missing rather than empty.
                if (!TextUtils.isEmpty(workDetail.getAttachment())) {
                    bundle.putString(AppUtils.KEY_ATTACHMENT, workDetail.getAttachment());
                }
                if (!TextUtils.isEmpty(workDetail.getAttachmentName())) {
                    bundle.putString(AppUtils.KEY_ATTACHMENT_NAME, workDetail.getAttachmentName());
                }

                startActivityForResult(new Intent(getActivity(), ViewDetailsActivity.class)
                        .putExtras(bundle), 101);
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // canLoadMore starts false, so no scroll load happens until a full first chunk has been
        // shown.
        recyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (canLoadMore) {
                    // Cleared before the request so further scroll callbacks cannot start a second
                    // load of the same chunk; showWorks sets it again only for a full chunk, and a
                    // failed request restores it.
                    canLoadMore = false;
                    loadPreviousWorks();

                }

            }
        });

        // Created before any request so every callback and onPause finds a dialog to dismiss.
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The admin student path loads the day report for the given student; fetchOnStart
            // stays true on this path, so the paged request below also runs.
            if (bundle.containsKey("extra_activity_from")) {
                if (bundle.getString("extra_activity_from").equalsIgnoreCase("Admin Student List")) {
                    studentId = bundle.getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog.show();
                        loadStudentDayReport();
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (bundle.containsKey("MountCarmelBalachaur.intent.extra.JSON")) {
                // A JSON list passed in is shown at once; if it has 20 or more items, canLoadMore
                // is set and later scrolls page on from its last work id, using the teacherClassId
                // read just below.
                fetchOnStart = false;
                JsonArray previous = null;
                JsonParser parser = new JsonParser();
                previous = parser.parse(bundle.getString("MountCarmelBalachaur.intent.extra.JSON")).getAsJsonArray();
                showWorks(previous);
            }
            // Read for every argument bundle; getInt gives 0 when the key is absent.
            teacherClassId = bundle.getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID");
            teacherId = bundle.getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            className = bundle.getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
            // isAdmin keeps its default false unless the key is present.
            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.is_admin")) {
                isAdmin = bundle.getBoolean("MountCarmelBalachaur.intent.extra.is_admin");
            }
        }

        // This is the first paged request, with chunkStart still -1, so showWorks clears the list
        // before adding.
        if (fetchOnStart) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed when the screen pauses; a response arriving later dismisses it
        // again if the screen is still attached.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this makes any callback still in flight return early instead of using a
        // detached fragment.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 2 opens the new-work form in FragmentHolderActivity and returns true; item 1 breaks
        // out of the switch and falls through to super.
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case 2:
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", true);
                bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", NewHomeworkFragment.newHomeworkTag);
                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                // Request code 101 is shared with the details screen, so saving a new work with
                // RESULT_OK also reloads the list.
                startActivityForResult(new Intent(getActivity(), FragmentHolderActivity.class)
                        .putExtras(bundle), 101);
                return true;
            case 1:
                // Item 1 shows a legend of icons in an AddActionDialog.
                FragmentManager manager = getActivity().getSupportFragmentManager();

                ArrayList<IconMenuItem> menuItems = new ArrayList<>();

                menuItems.add(new IconMenuItem(R.drawable.ic_homework, "Homework", ""));
                menuItems.add(new IconMenuItem(R.drawable.ic_test_color, "Test", ""));
                menuItems.add(new IconMenuItem(R.drawable.ic_assignment, "Assignment", ""));
                menuItems.add(new IconMenuItem(R.drawable.add_event, "Save to Calender", ""));
                // approval states are not listed for user type 2
                if(SessionUtils.getUserType(getActivity()) != 2)
                {
                    menuItems.add(new IconMenuItem(R.drawable.ic_waiting, "Pending for approval", ""));
                    menuItems.add(new IconMenuItem(R.drawable.ic_approved, "Approved", ""));
                    menuItems.add(new IconMenuItem(R.drawable.ic_not_approved, "Not Approved", ""));
                }



                AddActionDialog dialog = new AddActionDialog(getActivity(), menuItems);
                dialog.show(manager, "");

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting chunkStart to -1 makes showWorks replace the list instead of appending, so
        // edits, deletions and new works show up.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            chunkStart = -1;
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // The reload uses the same loading dialog and network check as the initial fetch.
                progressDialog.show();
                loadPreviousWorks();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
