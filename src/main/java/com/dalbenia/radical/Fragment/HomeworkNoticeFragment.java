/*
 * Shows a paged list of either works or notices for one student, chosen by the activity-from
 * argument, where "Homework" selects works. onCreateView reads the arguments and styles the empty
 * state. It then builds both adapters in setupRecyclerView and fires the first request, and the
 * endless scroll listener calls loadWorks or loadNotices again for each later page. Paging state
 * is shared through chunkStart, which holds the work id of the last row received or -1 before the
 * first page, and canLoadMore, which gates the scroll listener. In homework mode loadSubjects
 * fills the list that the floating button offers as a filter, and tapping a row opens
 * ViewDetailsActivity with that row's fields.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.api.model.NoticeDetail;
import com.dalbenia.data.model.IconMenuItem;
import com.dalbenia.data.model.SubjectItem;
import com.dalbenia.api.model.WorkDetail;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.PreviousNoticeAdapter;
import com.dalbenia.radical.adapter.PreviousWorkAdapterNew;
import com.dalbenia.radical.dialog.SubjectListDialog;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.EndlessScrollListener;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import com.dalbenia.radical.dialog.SubjectListDialog.OnSubjectSelectedListener;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkNoticeFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreateView and sent as StudentId with every works and notices
     * request; Bundle.getInt yields 0 when the key is absent.
     */
    private int studentId;
    /**
     * activityFrom picks the mode: "Homework" (any case) means works, anything else means notices.
     * callFrom is compared with "ALL" to pick the effective date, and notices also send it as
     * EffectiveText.
     */
    private String activityFrom, callFrom;
    /**
     * Holds the incoming arguments at first, then is replaced by a fresh Bundle on each row tap to
     * carry extras to the details screen.
     */
    private Bundle fragmentArgs;
    /**
     * Set in onAttach and cleared in onDetach; the network callbacks test it for null to tell
     * whether the fragment is still attached.
     */
    private Context context;
    private LoadingDialog progressDialog;
    private PreviousWorkAdapterNew previousWorkAdapter;
    /**
     * Paging cursor sent as ChunkStart: -1 asks for the first page, otherwise it is the work id of
     * the last row of the previous page. It is reset to -1 when a new subject is picked.
     */
    private int chunkStart = -1;
    /**
     * Gate for the endless scroll listener. It is cleared while a page is loading and when a page
     * comes back empty or a first page is short, and it is set again on errors so scrolling can
     * retry.
     */
    private boolean canLoadMore = true;
    private PreviousNoticeAdapter previousNoticeAdapter;
    /**
     * Reformatted dates from the last tapped notice, kept as fields between clicks.
     */
    private String selectedDate, noticeDate;
    /**
     * Filled by loadSubjects with an "All" entry first; it stays empty until that response
     * arrives, which keeps the floating button inert.
     */
    ArrayList<SubjectItem> subjects = new ArrayList<>();
    /**
     * Subject filter sent with works requests; -1 matches the id of the "All" entry that
     * loadSubjects puts first.
     */
    private int subjectId = -1;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    /**
     * Length check on an already space-collapsed date string; only strings of at most 18
     * characters are handed to the "MM/dd/yyyy" parse in the notice click handler.
     */
    private boolean isWithinLength(String value) {
        return value.length() <= 18;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setHasOptionsMenu(true) is what makes the host call onCreateOptionsMenu for this
        // fragment.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds one always-visible icon item with id 1 and no title; onOptionsItemSelected matches
        // on that same id 1.
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(rootView);
        // Argument keys are read one by one because callers may omit some; a missing string key
        // leaves the field null.
        fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            if (fragmentArgs.containsKey("extra_activity_from")) {
                activityFrom = fragmentArgs.getString("extra_activity_from");
            }
            if (fragmentArgs.containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) {
                callFrom = fragmentArgs.getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
            }
            studentId = fragmentArgs.getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");
        }
        // In both branches the drawable's constant state is cloned and mutated before tinting, so
        // the MULTIPLY colour filter changes only this copy and not the shared drawable used
        // elsewhere. Only the icon and the empty-state message differ by mode.
        if (activityFrom.equalsIgnoreCase("Homework")) {
            Drawable currentBackground = ContextCompat.getDrawable(context, R.drawable.homework);
            Drawable newbackground = currentBackground.getConstantState().newDrawable();

            Drawable coloredBackground = newbackground.mutate();
            coloredBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(coloredBackground);
            mTxtEmpty.setText("Work not found.");
        } else {
            Drawable currentBackground = ContextCompat.getDrawable(context, R.drawable.notice);
            Drawable newbackground = currentBackground.getConstantState().newDrawable();

            Drawable coloredBackground = newbackground.mutate();
            coloredBackground.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#aa6eab"), PorterDuff.Mode.MULTIPLY));
            mImgHW.setBackground(coloredBackground);
            mTxtEmpty.setText("Notice not found.");
        }
        // Built before setupRecyclerView so the scroll listener and the click flows can show it;
        // it is dismissed in each request callback and in onDestroyView.
        progressDialog = new LoadingDialog(context, "Please wait...");
        setupRecyclerView();
        // The first page loads only when the network is up. Otherwise a toast is shown, and the
        // list stays empty until a scroll triggers onLoadMore.
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            // Homework mode starts loadSubjects and loadWorks together under one shown dialog;
            // whichever callback returns first dismisses it. The floating filter button is made
            // visible only in this mode.
            if (activityFrom.equalsIgnoreCase("Homework")) {
                loadSubjects();
                loadWorks();
                fab.setVisibility(View.VISIBLE);
            } else {
                loadNotices();
            }
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog still showing when the view goes away, since a pending request's
        // callback may never reach its dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context makes every pending callback return early instead of touching views
        // or showing toasts after detach.
        context = null;
    }

    @OnClick({R.id.fab})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // The picker opens only once loadSubjects has filled the list. It is given the
                // current subjectId so the active filter can be marked.
                if (subjects != null && subjects.size() > 0) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    new SubjectListDialog(getActivity(), subjects, subjectId, new OnSubjectSelectedListener() {
                        @Override
                        public void onSubjectSelected(int pickedSubjectId, String subjectName) {
                            // A new subject restarts paging: the adapter is cleared and chunkStart
                            // goes back to -1 before loadWorks, so the request asks for the first
                            // page of the filtered list.
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                progressDialog.show();
                                subjectId = pickedSubjectId;
                                previousWorkAdapter.clear();
                                chunkStart = -1;
                                loadWorks();
                            } else {
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).show(fragmentManager, "");
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Assumes the attached context is an AppCompatActivity, because the dialog needs its
            // support FragmentManager.
            FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
            ArrayList<IconMenuItem> items = new ArrayList<>();
            // The dialog's list depends on mode and user: the three work types appear only for
            // works, and the three approval entries appear unless the user type is 2. For example,
            // a type-2 user in notices mode sees only "Save to Calender".
            if (activityFrom.equalsIgnoreCase("Homework")) {
                items.add(new IconMenuItem(R.drawable.ic_homework, "Homework", ""));
                items.add(new IconMenuItem(R.drawable.ic_test, "Test", ""));
                items.add(new IconMenuItem(R.drawable.ic_assignment, "Assignment", ""));
            }
            items.add(new IconMenuItem(R.drawable.add_event, "Save to Calender", ""));
            if (SessionUtils.getUserType(context) != 2) {
                items.add(new IconMenuItem(R.drawable.ic_waiting, "Pending for approval", ""));
                items.add(new IconMenuItem(R.drawable.ic_approved, "Approved", ""));
                items.add(new IconMenuItem(R.drawable.ic_not_approved, "Not Approved", ""));
            }
            new AddActionDialog(context, items).show(fragmentManager, "");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of notices. The request uses chunkStart as the cursor and asks for 20 rows
     * from tomorrow's date unless callFrom is "ALL". The callback appends the rows, advances
     * chunkStart and sets canLoadMore.
     */
    public void loadNotices() {
        JsonObject jo = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        // With callFrom "ALL" the effective date is today; for any other value it is moved one day
        // ahead. Either way it is formatted as "MMM dd, yyyy".
        if (!callFrom.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        jo.addProperty("ChunkSize", "20");
        jo.addProperty("ChunkStart", chunkStart);
        jo.addProperty("DbCon", SessionUtils.getDbCon(context));
        jo.addProperty("EffectiveDate", effectiveDate);
        jo.addProperty("EffectiveText", callFrom);
        jo.addProperty("StudentId", studentId);
        jo.addProperty("Entity", SessionUtils.getEntity(context));
        jo.addProperty("EntityId", SessionUtils.getEntityId(context));
        ApiClient.getInstance(context)
                .getApiService()
                .getNotices(AppUtils.getToken(getActivity()), jo)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (context == null)
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            // The body must carry a "Status" string; only "Success" (any case) is
                            // treated as data, and other statuses show the body's "Message".
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray jArray;
                                // A JSON null "Notices" field leaves the list and canLoadMore
                                // untouched.
                                if (!response.body().get("Notices").isJsonNull()) {
                                    jArray = response.body().getAsJsonArray("Notices");
                                    // A lenient Gson with a custom adapter for primitive booleans
                                    // is used to map each array element onto NoticeDetail.
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    ArrayList<NoticeDetail> notices = new ArrayList<NoticeDetail>();
                                    if (jArray.size() > 0) {
                                        NoticeDetail notice;
                                        for (int i = 0; i < jArray.size(); i++) {
                                            notice = gson.fromJson(jArray.get(i).getAsJsonObject(), NoticeDetail.class);
                                            notices.add(notice);
                                            // chunkStart is updated only at the last element, so
                                            // inside the loop it still shows whether this is the
                                            // first page. For a first page of 7 rows the count
                                            // stays under 10 and canLoadMore ends false. For 15
                                            // rows it becomes true from the tenth row on. Later
                                            // pages always end true.
                                            if (chunkStart == -1 && notices.size() < 10) {
                                                canLoadMore = false;
                                            } else {
                                                canLoadMore = true;
                                            }
                                            if (i == jArray.size() - 1) {
                                                //getting the last element's sort order[id]
                                                chunkStart = notice.getWorkId();
                                            }
                                        }
                                        previousNoticeAdapter.addItems(notices);
                                        previousNoticeAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page stops paging. Only an empty first page
                                        // swaps the list for the no-record layout; an empty later
                                        // page keeps the rows already shown.
                                        canLoadMore = false;
                                        if (chunkStart == -1) {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // Server-side failure statuses and HTTP errors re-enable paging so
                                // the next scroll can retry the same chunk.
                                canLoadMore = true;
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            canLoadMore = true;
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // The loading dialog is dismissed on every response path while attached, including error
                        // statuses, and again in onFailure, so it never stays up after a reply.
                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null)
                            return;
                        // Transport failure also re-enables paging and leaves chunkStart
                        // unchanged, so the retry asks for the same page.
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }
                });
    }

    /**
     * Same paging protocol as loadNotices, but for works: it also sends SubjectId and omits
     * EffectiveText. It appends to previousWorkAdapter and switches from the empty layout back to
     * the list when rows arrive.
     */
    public void loadWorks() {
        JsonObject jsonObject = new JsonObject();
        Calendar calendar = Calendar.getInstance();
        if (!callFrom.equalsIgnoreCase("ALL")) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        String effectiveDate = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
        // ChunkSize is sent as a JSON number here, whereas loadNotices sends it as the string
        // "20".
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("EffectiveDate", effectiveDate);
        jsonObject.addProperty("StudentId", studentId);
        jsonObject.addProperty("Entity", SessionUtils.getEntity(context));
        jsonObject.addProperty("EntityId", SessionUtils.getEntityId(context));
        jsonObject.addProperty("SubjectId", subjectId);
        ApiClient.getInstance(context)
                .getApiService()
                .getWorks(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (context == null)
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray jArray;
                                if (!response.body().get("Works").isJsonNull()) {
                                    jArray = response.body().getAsJsonArray("Works");
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    ArrayList<WorkDetail> works = new ArrayList<WorkDetail>();
                                    if (jArray.size() > 0) {
                                        WorkDetail workDetail;
                                        for (int i = 0; i < jArray.size(); i++) {
                                            workDetail = gson.fromJson(jArray.get(i).getAsJsonObject(), WorkDetail.class);
                                            works.add(workDetail);
                                            // Same first-page rule as for notices: a first page
                                            // under 10 works turns paging off. chunkStart then
                                            // becomes the work id of the last work in this page.
                                            if (chunkStart == -1 && works.size() < 10) {
                                                canLoadMore = false;
                                            } else {
                                                canLoadMore = true;
                                            }
                                            if (i == jArray.size() - 1) {
                                                //getting the last element's sort order[id]
                                                chunkStart = workDetail.getWorkId();
                                            }
                                        }
                                        previousWorkAdapter.addAll(works);
                                        previousWorkAdapter.notifyDataSetChanged();
                                        // Showing the list here matters after a subject change,
                                        // because an earlier empty result may have hidden it
                                        // behind the no-record layout.
                                        mLayoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty first page, for example for a subject with no
                                        // works, shows the no-record layout; an empty later page
                                        // only stops paging.
                                        canLoadMore = false;
                                        if (chunkStart == -1) {
                                            mLayoutNoRecord.setVisibility(View.VISIBLE);
                                            mRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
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
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }
                });
    }

    /**
     * Fetches the subject list for the floating filter. Users of type 2 get the student-specific
     * endpoint with StudentId added. All other users get the class-wide endpoint keyed by ClassId.
     */
    private void loadSubjects() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
        jsonObject.addProperty("ClassId", SessionUtils.getClassId(getActivity()));
        // The class-wide call is built first and then replaced for type-2 users, so only one of
        // the two calls is ever enqueued. StudentId is added to the shared JsonObject only in that
        // branch.
        Call<JsonObject> jsonObjectCall = ApiClient.getInstance(getActivity()).getApiService().getSubjects(AppUtils.getToken(getActivity()), jsonObject);
        if (SessionUtils.getUserType(getActivity()) == 2) {
            jsonObject.addProperty("StudentId", SessionUtils.getStudentId(getActivity()));
            jsonObjectCall = ApiClient.getInstance(getActivity()).getApiService().getStudentSubjects(AppUtils.getToken(getActivity()), jsonObject);
        }
        jsonObjectCall
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (context == null)
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                if (!response.body().get("Subjects").isJsonNull()) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("Subjects");
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    // The list is rebuilt on each success. "All" with id "-1" is
                                    // added only when at least one subject came back, so an empty
                                    // response leaves the list empty and the floating button does
                                    // nothing.
                                    subjects = new ArrayList<>();
                                    if (jsonArray.size() > 0) {
                                        subjects.add(new SubjectItem("-1", "All"));
                                        SubjectItem subjectItem;
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            subjectItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), SubjectItem.class);
                                            // Each parsed subject is reset to unchecked with "0"
                                            // before it is stored; the picker receives the
                                            // selected id separately.
                                            subjectItem.setChecked("0");
                                            subjects.add(subjectItem);
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Also dismisses the shared loading dialog, so a subject reply that comes
                        // before the works reply hides the dialog early.
                        if (progressDialog != null) {
                            progressDialog.dismiss(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null)
                            return;
                        Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(getActivity());
                        }
                    }
                });
    }

    /**
     * Both adapters are built regardless of mode, but only the one matching activityFrom is
     * attached. Their click listeners turn a row into the extras ViewDetailsActivity reads.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        previousWorkAdapter = new PreviousWorkAdapterNew(new PreviousWorkAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, WorkDetail item, int position) {
                // A new Bundle per tap keeps extras from an earlier row out of this launch.
                fragmentArgs = new Bundle();
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TYPE", item.getType());
                // Test and Assignment keep the time of day ("MMM dd yyyy hh:mma", so 14:30:00
                // becomes 02:30PM), while other types keep only the date. A failing conversion is
                // logged, its key is left out and the launch goes on.
                try {
                    if (item.getType().equalsIgnoreCase("Test") || item.getType().equalsIgnoreCase("Assignment")) {
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The selected date goes through the same type-based format choice in its own try,
                // so one bad date does not drop the other.
                try {
                    if (item.getType().equalsIgnoreCase("Test") || item.getType().equalsIgnoreCase("Assignment")) {
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd yyyy hh:mma"));
                    } else {
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", item.getSelectedDate(), "MMM dd, yyyy"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragmentArgs.putString(AppUtils.EXTRA_ID, item.getId());
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", item.getDescription());
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubject());
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER", item.getTeacher());
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", item.getWorkId());
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_work_submitted", item.isWorkSubmitted());
                fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", item.getApprovalStatus());
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", activityFrom);
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.enable_comment", item.isCommentEnabled());
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_solution", item.isSolution());
                fragmentArgs.putString(AppUtils.EXTRA_CONTENT_TYPE, item.getContentType());
                fragmentArgs.putString(AppUtils.EXTRA_ID, item.getId());
                fragmentArgs.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", item.getImages());
                // The teacher id is always empty and is_admin is always false from this screen.
                fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", "");
                fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", false);
                // Video id and solution file are added only when non-empty, so the details screen
                // sees the keys missing rather than empty.
                if (!TextUtils.isEmpty(item.getVideoId())) {
                    fragmentArgs.putString(AppUtils.EXTRA_VIDEO_ID, item.getVideoId());
                }
                if (!TextUtils.isEmpty(item.getSolutionFile())) {
                    fragmentArgs.putString(AppUtils.EXTRA_SOLUTION_FILE, item.getSolutionFile());
                }
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(fragmentArgs));
            }
        });
        previousNoticeAdapter = new PreviousNoticeAdapter(context,
                new PreviousNoticeAdapter.OnNoticeClickListener() {
                    @Override
                    public void onItemClick(View view, NoticeDetail item, int position) {
                        fragmentArgs = new Bundle();
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TYPE", "NOTICE");
                        fragmentArgs.putString(AppUtils.EXTRA_ID, item.getId());
                        // Notice dates are parsed as "MM/dd/yyyy" after double quotes are removed
                        // and are re-emitted as "MMM dd, yyyy". Longer strings skip reformatting,
                        // and the DATE extra then carries whatever noticeDate already holds.
                        if (!TextUtils.isEmpty(item.getDate())) {
                            if (isWithinLength(item.getDate().replaceAll(" +", " "))) {

                                noticeDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", item.getDate().replace("\"", "")).getTime());
                            }
                            fragmentArgs.putString("MountCarmelBalachaur.intent.extra.DATE", noticeDate);
                        }

                        // Unlike the date above, the selected date has no emptiness check before
                        // it is collapsed and measured.
                        if (isWithinLength(item.getSelectedDate().replaceAll(" +", " "))) {
                            selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", item.getSelectedDate().replace("\"", "")).getTime());
                        }

                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", selectedDate);
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", item.getDescription());
                        // The details screen is told the call came from PreviousNoticeFragment
                        // rather than from this fragment.
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
                        fragmentArgs.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", item.getImages());
                        fragmentArgs.putString("extra_entity_for", item.getEntityFor());
                        fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.enable_comment", item.isCommentEnabled());
                        fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_solution", false);
                        fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", false);
                        fragmentArgs.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, item.getAttachments());
                        fragmentArgs.putString("extra_entity_for", item.getEntityFor());
                        fragmentArgs.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", "");
                        fragmentArgs.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", item.getWorkId());
                        // Only user type 3 gets this approval flag, and here it is put as a
                        // boolean.
                        if (SessionUtils.getUserType(context) == 3) {
                            fragmentArgs.putBoolean("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", true);
                        }
                        startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(fragmentArgs));

                    }
                });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // One RecyclerView serves both modes; the mode decides which adapter receives rows and
        // clicks.
        mRecyclerView.setAdapter(activityFrom.equalsIgnoreCase("Homework") ? previousWorkAdapter : previousNoticeAdapter);
        //Load more
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The flag is cleared before the request starts, so further scroll events cannot
                // start a second load while one is pending. The response handler sets it again
                // from the page it receives; a failed request restores it.
                if (canLoadMore) {
                    // The flag is cleared before any network check, and the offline branch below
                    // sets it back so a later scroll can try again.
                    canLoadMore = false;
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The dialog is shown again for each later page and is dismissed by that
                        // page's callback.
                        progressDialog.show();
                        if (activityFrom.equalsIgnoreCase("Homework")) {
                            loadWorks();
                        } else {
                            loadNotices();
                        }
                    } else {
                        canLoadMore = true;
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
