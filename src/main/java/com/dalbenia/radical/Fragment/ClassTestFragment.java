/*
 * Shows a two-column grid of subjects for one class and opens a per-subject performance screen
 * when a subject is tapped. onCreateView reads the arguments, builds the grid and the adapter,
 * then, if the network is up, shows the loading dialog and starts one of two loaders chosen by the
 * activity-from value. Each loader posts a JSON body holding the database connection and class id,
 * and its callback turns the Subjects array into SubjectItem objects for the shared adapter, or
 * shows the no-record layout. The context field is set in onAttach and cleared in onDetach, and
 * both callbacks check it to drop responses that arrive after the fragment has detached.
 */
package com.dalbenia.radical.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.SubjectItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.SyllabusCoveredAdapter;
import com.dalbenia.radical.ui.PerformanceTabActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

/**
 * ButterKnife fills the five view fields through ClassTestFragment_ViewBinding when bind runs in
 * onCreateView, so they are null before that call.
 */
public class ClassTestFragment extends BaseFragment {
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    /**
     * Made visible when a successful response holds an empty Subjects array and hidden when items
     * arrive; a JSON null Subjects leaves it as it was.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    /**
     * Created once per view in onCreateView, but attached to the grid only when the first
     * non-empty response arrives, so the grid has no adapter until then.
     */
    private SyllabusCoveredAdapter syllabusAdapter;
    private LoadingDialog progressDialog;
    /**
     * Holds the attached context and becomes null after onDetach; both loaders' callbacks use that
     * null as the signal to stop.
     */
    private Context context;
    private String className;
    /**
     * type starts as "" and takes the TYPE argument when one is given; the openers pass none, so a
     * missing key keeps "" for the equalsIgnoreCase checks.
     */
    private String activityFrom, type = "";
    /**
     * classId comes from the arguments, but openers routed to loadSubjects, other than
     * ParentPerformance, overwrite it from the session first. studentId is sent only on the
     * ParentPerformance path, and both ids are forwarded as strings when a subject is tapped.
     */
    int classId, studentId;

    // Picks the endpoint by user role: 2 sends the student id, 3 the teacher id
    private void loadSubjectsByRole() {
        String userId = null;

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionUtils.getDbCon(context));
        params.addProperty("ClassId", classId);
        Call<JsonObject> call;
        // This sets the default call: the term endpoint when type is Term, otherwise the class
        // endpoint. The role checks below may replace it.
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(context).getApiService().getTermSubjects(AppUtils.getToken(getActivity()), params);
        } else {
            call = ApiClient.getInstance(context).getApiService().getClassSubjects(AppUtils.getToken(getActivity()), params);
        }
        // A role of 2 always replaces the default with the student endpoint, whether type is Term
        // or not, and adds StudentId to the same params object.
        if (SessionUtils.getUserType(getActivity()) == 2) {
            params.addProperty("StudentId", SessionUtils.getStudentId(getActivity()));
            call = ApiClient.getInstance(context).getApiService().getStudentSubjects(AppUtils.getToken(getActivity()), params);
        } else if (SessionUtils.getUserType(getActivity()) == 3) {
            // For role 3 opened from ParentPerformance, and for any role other than 2 or 3, the
            // default class or term call built above is the one sent.
            if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
                userId = SessionUtils.getTeacherId(getActivity());
                params.addProperty("TeacherId", userId);
                if (type.equalsIgnoreCase("Term")) {
                    call = ApiClient.getInstance(context).getApiService().getTeacherTermSubjects(AppUtils.getToken(getActivity()), params);
                } else {
                    call = ApiClient.getInstance(context).getApiService().getTeacherSubjects(AppUtils.getToken(getActivity()), params);
                }
            }
        }
        // The callbacks run after the request returns. The dialog shown by onCreateView is
        // dismissed here, not by the caller.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // If the fragment detached while the request was in flight, the response is
                // dropped and neither views nor dialog are touched.
                if (context == null)
                    return;
                // Every failing check ends in a toast, and the dialog is dismissed on every path
                // of both callbacks while the screen is attached.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null Subjects skips all list handling and shows no toast, leaving
                        // the grid and the no-record layout unchanged.
                        if (!response.body().get("Subjects").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("Subjects");
                            // The Gson built here accepts lenient input and reads every primitive
                            // boolean field of SubjectItem through BooleanTypeAdapter instead of
                            // Gson's default.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();
                            ArrayList<SubjectItem> arrItems = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // Each array element must be a JSON object, because
                                    // getAsJsonObject throws on any other element type.
                                    arrItems.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), SubjectItem.class));
                                }
                                // The adapter is set again on every non-empty response, then given
                                // the new list and refreshed. For example, three subjects fill two
                                // rows in the two-span grid: two subjects, then one.
                                mRecyclerView.setAdapter(syllabusAdapter);
                                syllabusAdapter.setItems(arrItems);
                                syllabusAdapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // If Status is anything other than Success, the server's Message text is
                        // shown.
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error or an empty body shows the response's status message.
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                // Network and conversion failures show the generic not-responding string.
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }
            }
        });

    }

    /**
     * Loader for the student-facing openers. It always sends a StudentId: the one from the
     * session, or for ParentPerformance the studentId argument. It chooses between the term and
     * student endpoints by type alone, and its callback handles the response exactly as
     * loadSubjectsByRole's does.
     */
    private void loadSubjects() {
        String userId = null;

        JsonObject params = new JsonObject();
        params.addProperty("DbCon", SessionUtils.getDbCon(context));
        params.addProperty("ClassId", classId);
        Call<JsonObject> call;
        if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
            userId = SessionUtils.getStudentId(getActivity());
            params.addProperty("StudentId", userId);
        } else {
            // The int overload writes a JSON number, while the session branch writes a string, so
            // the JSON type of StudentId differs between the two paths.
            params.addProperty("StudentId", studentId);
        }
        if (type.equalsIgnoreCase("Term")) {
            call = ApiClient.getInstance(context).getApiService().getTermSubjects(AppUtils.getToken(getActivity()), params);
        } else {
            call = ApiClient.getInstance(context).getApiService().getStudentSubjects(AppUtils.getToken(getActivity()), params);
        }
        call.enqueue(new retrofit2.Callback<JsonObject>() {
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
                            ArrayList<SubjectItem> arrItems = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    arrItems.add(gson.fromJson(jsonArray.get(i).getAsJsonObject(), SubjectItem.class));
                                }
                                mRecyclerView.setAdapter(syllabusAdapter);
                                syllabusAdapter.setItems(arrItems);
                                syllabusAdapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);
                            } else {
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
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

    @Override
    public void onAttach(Context context) {
        // The context is stored before onCreateView runs, so the dialog, the API client and the
        // network check there can use it.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        // A new dialog is built for each view; onPause dismisses it so it does not stay up after
        // the screen leaves the foreground.
        progressDialog = new LoadingDialog(context, "please wait...");

        // For keys missing from a present bundle, strings read as null and ints as 0, while TYPE
        // falls back to "" through its default.
        if (getArguments() != null) {
            this.activityFrom = getArguments().getString("extra_activity_from");
            this.classId = getArguments().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            this.studentId = getArguments().getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");
            this.className = getArguments().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
            this.type = getArguments().getString("MountCarmelBalachaur.intent.extra.TYPE", "");
        }
        // setHasFixedSize tells RecyclerView that content changes do not resize the view itself.
        // With spanCount 2, subjects fill each row left to right, two per row.
        mRecyclerView.setHasFixedSize(true);
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // getConstantState().newDrawable() followed by mutate() gives a private copy, so the color
        // filter tints only this image and not other users of the same drawable resource.
        Drawable myDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.performance).getConstantState().newDrawable();
        Drawable myIcon = myDrawable.mutate();
        // MULTIPLY keeps the icon's shape and shading while tinting it toward the fixed color.
        myIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(myIcon);

        mTxtEmpty.setText("Performance not found.");
        syllabusAdapter = new SyllabusCoveredAdapter(new SyllabusCoveredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, SubjectItem item, int pos) {
                // Forwards the tapped subject together with this fragment's class name, origin and
                // type. Class and student ids are sent as strings, not ints.
                Intent intent = new Intent(getActivity(), PerformanceTabActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubject());
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", String.valueOf(classId));
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBID", item.getSubjectId());
                intent.putExtra("extra_activity_from", activityFrom);
                intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", String.valueOf(studentId));
                intent.putExtra("MountCarmelBalachaur.intent.extra.TYPE", type);
                startActivity(intent);
            }
        });
        // The match is case-insensitive. These two openers use the role-based loader with the
        // class id taken from the arguments.
        if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog.show();
                loadSubjectsByRole();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Both branches need the network. Without it only a toast appears: the dialog is never
            // shown and the grid stays empty.
            if (NetworkUtils.isNetworkAvailable(context)) {
                progressDialog.show();
                if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
                    // Non-parent openers replace the argument class id with the session's value;
                    // parseInt throws NumberFormatException if the stored value is not an integer.
                    classId = Integer.parseInt(SessionUtils.getClassId(context));
                }
                loadSubjects();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        // Closes the dialog whenever the screen leaves the foreground, even if a request is still
        // running.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context after super.onDetach makes pending callbacks return early instead
        // of touching a detached fragment.
        this.context = null;
    }
}
