/*
 * Shows previously issued cards for a teacher or a student, lets the user open one, and lets the
 * user issue a new one when permitted. onCreateView reads the arguments into callFrom, teacherId,
 * studentId, cardType and dbConKey, picks one of two adapters and the student header from
 * callFrom, then calls loadWarningCards. That method posts a JSON body to one of four endpoints,
 * again chosen by callFrom, and fills the matching adapter or the no-record layout from the reply.
 * The detail and issue screens are started for a result, and an OK result reloads the list;
 * context lives from onAttach to onDetach, and callbacks drop replies that arrive once it is null.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.StudentInfo;
import com.dalbenia.data.model.WarningCardItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.PreviousWarningCardStudentAdapter;
import com.dalbenia.radical.adapter.PreviousWarningCardTeacherListAdapter;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.WarningCardDetailActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousWarningCardFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = "PreviousWarningCardFragment";

    /**
     * Chooses the adapter, the header, the endpoint and the menu item. It is matched
     * case-insensitively against Student, Dashboard, Teacher and IssueStudentCard, and it stays
     * empty when the arguments lack it.
     */
    private String callFrom = "";
    private String teacherId = "";
    /**
     * Used when the arguments carry no card_type; sent as CardType and forwarded to the detail and
     * new-card screens.
     */
    private String cardType = "W";
    private String studentId = "";
    /**
     * A null or "-1" value selects the session's connection; any other value is resolved through
     * DatabaseHelper in loadWarningCards.
     */
    private String dbConKey;

    private PreviousWarningCardTeacherListAdapter teacherAdapter;
    private PreviousWarningCardStudentAdapter studentAdapter;

    private StudentInfo studentInfo;
    /**
     * Callbacks test this for null to tell whether the fragment is still attached.
     */
    private Context context;
    private LoadingDialog loadingDialog;

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerPreviousCard;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.txtAdmissionCode)
    TextView mTxtAdmissionNo;
    @BindView(R.id.txtName)
    TextView mTxtName;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.layoutStudentDetail)
    LinearLayout mLayoutStudentDetail;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu item id 1 is added only in the Student flow, and only when the session's issue-card
        // permission equals 1; onOptionsItemSelected reacts to that same id.
        if (callFrom.equalsIgnoreCase("Student") && SessionUtils.getIssueCardPermission(getActivity()) == 1) {
            menu.add(Menu.NONE, 1, 1, "").setIcon(getResources().getDrawable(com.dalbenia.radical.R.drawable.ic_add_circle_outline_white)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.previous_warning_card_fragment, container, false);

        // The lines that follow use the bound view fields, so binding has to come first.
        bindViews(view);
        loadingDialog = new LoadingDialog(context, "Please wait...");
        mRecyclerPreviousCard.setVisibility(View.VISIBLE);
        mRecyclerPreviousCard.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerPreviousCard.setLayoutManager(mLayoutManager);

        // The listener reads cardType and callFrom when an item is tapped, not when it is built,
        // so it sees the values parsed from the arguments below. Request code 101 with RESULT_OK
        // comes back through onActivityResult as a reload.
        teacherAdapter = new PreviousWarningCardTeacherListAdapter(new PreviousWarningCardTeacherListAdapter.TeacherItemClickListener() {
            @Override
            public void onItemClick(View itemView, WarningCardItem item) {
                startActivityForResult(new Intent(context, WarningCardDetailActivity.class)
                        .putExtra("MountCarmelBalachaur.intent.extra.diary_item", item)
                        .putExtra("MountCarmelBalachaur.intent.extra.card_type", cardType)
                        .putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", callFrom), 101);
            }
        });

        // Unlike the teacher listener, this one also forwards teacherId to the detail screen.
        studentAdapter = new PreviousWarningCardStudentAdapter(new PreviousWarningCardStudentAdapter.StudentItemClickListener() {
            @Override
            public void onItemClick(View itemView, WarningCardItem item) {
                startActivityForResult(new Intent(context, WarningCardDetailActivity.class)
                        .putExtra("MountCarmelBalachaur.intent.extra.diary_item", item)
                        .putExtra("MountCarmelBalachaur.intent.extra.card_type", cardType)
                        .putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId)
                        .putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", callFrom), 101);
            }
        });

        // Each value replaces its default only when its key is present. Missing keys keep "" for
        // the ids and callFrom, "W" for cardType, and null for dbConKey and studentInfo.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.diary_item")) {
                studentInfo = bundle.getParcelable("MountCarmelBalachaur.intent.extra.diary_item");
            }

            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) {
                callFrom = bundle.getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
            }

            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                teacherId = bundle.getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            }

            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.STUDENT_ID")) {
                studentId = bundle.getString("MountCarmelBalachaur.intent.extra.STUDENT_ID");
            }

            if (bundle.containsKey(AppUtils.DB_CON_KEY)) {
                dbConKey = bundle.getString(AppUtils.DB_CON_KEY);
            }

            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.card_type")) {
                cardType = bundle.getString("MountCarmelBalachaur.intent.extra.card_type");
            }
        }

        // Matching is case-insensitive. "Dashboard" (a student's cards of the card_type given,
        // warning when none) lists as "Student" does; any other callFrom leaves the list without
        // an adapter and the student header at its layout default.
        if (callFrom.equalsIgnoreCase("Student") || callFrom.equalsIgnoreCase("Dashboard")) {

            mRecyclerPreviousCard.setAdapter(studentAdapter);
            mLayoutStudentDetail.setVisibility(View.GONE);
            if (studentInfo != null) {
                mTxtName.setText(studentInfo.getName());
                mTxtClass.setText(studentInfo.getClassName());
                mTxtAdmissionNo.setText(studentInfo.getAdmissionNo());
            }

        } else if (callFrom.equalsIgnoreCase("Teacher")) {

            mRecyclerPreviousCard.setAdapter(teacherAdapter);
            mLayoutStudentDetail.setVisibility(View.GONE);

        } else if (callFrom.equalsIgnoreCase("IssueStudentCard")) {

            // Only the IssueStudentCard flow makes the header with name, class and admission
            // number visible.
            mRecyclerPreviousCard.setAdapter(studentAdapter);
            mLayoutStudentDetail.setVisibility(View.VISIBLE);
            if (studentInfo != null) {
                mTxtName.setText(studentInfo.getName());
                mTxtClass.setText(studentInfo.getClassName());
                mTxtAdmissionNo.setText(studentInfo.getAdmissionNo());
            }

        }
        // The load runs on every view creation, and onActivityResult repeats it after a successful
        // detail or issue screen.
        loadWarningCards();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (loadingDialog != null) {
            // Closes the dialog when the fragment stops, so a pending request does not leave it on
            // screen.
            loadingDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks finishing after detach see null and return without touching
        // views or showing toasts.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 1) {

            // Opens the new-card screen inside a holder activity, passing the current flow, card
            // type and student id; request code 102 with RESULT_OK triggers a reload. The
            // selection is not consumed here, because the super result is returned.
            Intent intent = new Intent(getActivity(), FragmentHolderActivity.class);
            intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", NewWarningCardFragment.TAG);
            intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", callFrom);
            intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", cardType);
            intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", studentId);
            intent.putExtra("MountCarmelBalachaur.intent.extra.IS_FINISH", true);
            startActivityForResult(intent, 102);
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadWarningCards() {
        // With no network only a toast appears; no dialog is shown and the list keeps its previous
        // contents.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();

        JsonObject jsObj = new JsonObject();

        String defaultConnection = SessionUtils.getDbCon(context);
        String secondaryDbCon = "";
        // For example, a dbConKey of null or "-1" sends the session connection, while a key such
        // as "3" sends whatever DatabaseHelper returns for it.
        if (dbConKey != null && !dbConKey.equalsIgnoreCase("-1")) {
            secondaryDbCon = new DatabaseHelper().getDbCon(context, dbConKey);
        } else {
            secondaryDbCon = defaultConnection;
        }

        jsObj.addProperty("DbCon", secondaryDbCon);
        // Id always starts as teacherId; the Student branch below overwrites it.
        jsObj.addProperty("Id", teacherId);
        jsObj.addProperty("CardType", cardType);

        Call<JsonObject> objectCall;
        // Branches are tried in this order: Teacher, IssueStudentCard, Student. Everything else,
        // Dashboard included, goes to getCardsByStudentId.
        if (callFrom.equalsIgnoreCase("Teacher")) {
            objectCall = ApiClient.getInstance(context).getApiService().getTeacherCards(AppUtils.getToken(getActivity()), jsObj);
        } else if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("IssueStudentCard")) {
            jsObj.addProperty("StudentId", studentInfo.getStudentId());
            objectCall = ApiClient.getInstance(context).getApiService().getIssueStudentCards(AppUtils.getToken(getActivity()), jsObj); // Fetch all cards of the student
        } else if (callFrom.equalsIgnoreCase("Student")) {
            // addProperty replaces the existing Id. With teacherId "" and studentId "57", the body
            // therefore carries Id "57" beside DbCon and CardType.
            jsObj.addProperty("Id", studentId); // use the student id instead of the teacher id
            objectCall = ApiClient.getInstance(context).getApiService().getStudentCards(AppUtils.getToken(getActivity()), jsObj);
        } else {
            // Prefers the parcelled studentInfo's id, converted to a string, and falls back to the
            // studentId argument when no studentInfo was passed.
            jsObj.addProperty("StudentId", studentInfo != null ? String.valueOf(studentInfo.getStudentId()) : studentId);
            objectCall = ApiClient.getInstance(context).getApiService().getCardsByStudentId(AppUtils.getToken(getActivity()), jsObj);
        }

        objectCall.enqueue(new Callback<JsonObject>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null context means the fragment detached while the call was pending; onStop
                // has already closed the dialog, so nothing is touched.
                if (context == null)
                    return;

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // When WarningCards is JSON null, neither adapter nor the no-record layout
                        // changes; only the dialog is dismissed below.
                        if (!response.body().get("WarningCards").isJsonNull()) {

                            JsonArray cards = response.body().getAsJsonArray("WarningCards");
                            // One lenient Gson, with BooleanTypeAdapter registered for primitive
                            // boolean fields, maps every element of the array to a
                            // WarningCardItem.
                            Gson gson = new GsonBuilder()
                                    .setLenient()
                                    .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
                                    .create();
                            ArrayList<WarningCardItem> data = new ArrayList<>();
                            if (cards != null && cards.size() > 0) {
                                for (int i = 0; i < cards.size(); i++) {
                                    WarningCardItem card = gson.fromJson(cards.get(i).getAsJsonObject(), WarningCardItem.class);
                                    data.add(card);
                                }

                                // Results replace the adapter's items instead of appending, so a
                                // reload after onActivityResult does not duplicate rows. Dashboard
                                // fills the student adapter as Student does, and for any unlisted
                                // callFrom the parsed data reaches no adapter.
                                if (callFrom.equalsIgnoreCase("Student") || callFrom.equalsIgnoreCase("IssueStudentCard") || callFrom.equalsIgnoreCase("Dashboard")) {
                                    studentAdapter.clearItems();
                                    studentAdapter.addItems(data);
                                } else if (callFrom.equalsIgnoreCase("Teacher")) {
                                    teacherAdapter.clearItems();
                                    teacherAdapter.addItems(data);
                                }

                                mLayoutNoRecord.setVisibility(View.GONE);

                            } else {
                                // Dashboard and any unlisted callFrom keep the layout's own empty
                                // text; only the three named flows show "No card issued.".
                                if (callFrom.equalsIgnoreCase("Student") || callFrom.equalsIgnoreCase("Teacher") || callFrom.equalsIgnoreCase("IssueStudentCard")) {
                                    mTxtEmpty.setText("No card issued.");
                                }
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                                // Both adapters are cleared, so whichever one is attached shows no
                                // rows behind the no-record layout.
                                teacherAdapter.clearItems(); // from Teacher List Adapter
                                studentAdapter.clearItems();
                            }
                        }

                    } else {
                        // A non-success status shows the server's Message and leaves the list as
                        // it was.
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Reached on each response path while attached, success or not, so the dialog shown at the start
                // is closed.
                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (context == null)
                    return;
                // Reached when the call produces no response; the list keeps its contents.
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (loadingDialog != null) {
                    loadingDialog.dismiss(context);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, code 102 with RESULT_OK calls loadWarningCards, while code 101 with
        // RESULT_CANCELED leaves the list unchanged.
        if ((requestCode == 101 && resultCode == Activity.RESULT_OK) || (requestCode == 102 && resultCode == Activity.RESULT_OK)) {
            loadWarningCards();
        }
    }
}
