/*
 * Lets the user tick syllabus sub-topics for one class and subject, then returns the ticked list
 * to the calling screen. onCreate reads the class, subject, date flag and any earlier selection
 * from the intent extras. It wires a check listener that adds to or removes from mSelectedTopics,
 * and starts loadSyllabus when a network is available. loadSyllabus turns the server rows into
 * SyllabusTopic items, keeps only the chosen subject, pre-ticks items already selected and fills
 * the adapter. Back, the up arrow and the done action each return mSelectedTopics under the same
 * extra key with RESULT_OK, then finish.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.SyllabusTopic;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.SelectTopicAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.AppBaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTopicListActivity extends AppBaseActivity {
    /**
     * Shown when the chosen subject yields no rows and hidden once the adapter has items.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTest)
    RecyclerView mRecyclerView;

    private SelectTopicAdapter mAdapter;
    /**
     * Rebuilt on each successful load and holds only rows whose SubjectId equals mSubjectId.
     */
    private ArrayList<SyllabusTopic> mTopics;

    /**
     * Sent to the server as ClassId.
     */
    int mClassId;
    /**
     * Copied onto every parsed topic through setShowDate.
     */
    boolean mShowDate;
    private LoadingDialog mLoadingDialog;
    /**
     * Stays 0 when the SUBJECT extra is absent, and then only rows whose SubjectId is 0 are kept.
     */
    int mSubjectId;
    /**
     * The selection handed back to the caller. It is created or restored only inside the extras
     * branch of onCreate. Entries are matched by sub-topic text ignoring case, not by identity.
     */
    private ArrayList<SyllabusTopic> mSelectedTopics;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_syllabus_covered_next_screen;
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", mSelectedTopics);
        // When this activity is embedded in a parent activity, the result must go on the parent,
        // or the caller never sees it.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used below, so binding has to come before any of them is touched.
        ButterKnife.bind(this);

        if (hasToolbar()) {
            setToolbar(getToolbar());
            getActionBarCompat().setDisplayHomeAsUpEnabled(true);
            getActionBarCompat().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            // A default title, replaced further down when the intent carries a class name.
            getActionBarCompat().setTitle(AppUtils.formatTitle("Topics"));
        }

        mLoadingDialog = new LoadingDialog(this, "Please wait...");
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SelectTopicListActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // When an item is unchecked, the listener removes only the first selected entry whose
        // sub-topic matches ignoring case. When an item is checked, it is appended without looking
        // for an existing entry. For example, with a selection of "Fractions" and "Ratios",
        // unchecking an item whose sub-topic is "fractions" removes index 0 and leaves "Ratios".
        mAdapter = new SelectTopicAdapter(new SelectTopicAdapter.OnTopicCheckedListener() {
            @Override
            public void onTopicChecked(View v, SyllabusTopic item, int position, boolean status) {
                boolean add = false;
                if (!status) {
                    for (int i = 0; i < mSelectedTopics.size(); i++) {
                        if (item.getSubTopics().equalsIgnoreCase(mSelectedTopics.get(i).getSubTopics())) {
                            mSelectedTopics.remove(i);
                            break;
                        }
                    }
                } else {
                    add = true;
                    mSelectedTopics.add(item);
                }
                // Keeps the model's flag equal to the new state, so rows redrawn by the full
                // refresh show the right tick.
                item.setChecked(add);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Reading the extras, restoring the selection and starting the request all happen only
        // when the intent has extras. Without them the list stays empty and nothing is sent.
        if (getIntent().getExtras() != null) {
            mClassId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            mShowDate = getIntent().getExtras().getBoolean("MountCarmelBalachaur.intent.extra.DATE");

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.SUBJECT")) {
                mSubjectId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.SUBJECT");
            }

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {
                String className = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
                if (hasToolbar()) {
                    getActionBarCompat().setTitle(className);
                }
            }

            // The same key is used for the result, so a caller can pass a returned list back in to
            // reopen the screen with the same ticks.
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.diary_item")) {
                mSelectedTopics = (ArrayList<SyllabusTopic>) getIntent().getSerializableExtra("MountCarmelBalachaur.intent.extra.diary_item");
            }

            // Covers an absent key as well as a stored null, so the listener and the loader always
            // have a list to work on.
            if (mSelectedTopics == null) {
                mSelectedTopics = new ArrayList<>();
            }

            // The dialog is shown before the request, and every callback path dismisses it.
            if (NetworkUtils.isNetworkAvailable(this)) {
                mLoadingDialog.show();
                loadSyllabus(mClassId);
            } else {
                Toast.makeText(SelectTopicListActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }
        // The adapter is attached whether or not a load was started. The Retrofit callback later
        // fills it on the main thread.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // Supplies the action_done item that onOptionsItemSelected answers.
        inflater.inflate(R.menu.menu_attendance, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window when the screen
        // closes mid-request.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss(this);
        }
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    private void loadSyllabus(int classId) {

        // The request body carries the stored DbCon, the class id and mSubjectId. The token
        // travels separately as the first argument of getClassSyllabus.
        JsonObject jObj = new JsonObject();
        jObj.addProperty("DbCon", SessionUtils.getDbCon(this));
        jObj.addProperty("ClassId", classId);
        jObj.addProperty("SubjectId", mSubjectId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getClassSyllabus(AppUtils.getToken(this), jObj);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared with "Success" ignoring case. Any other value shows the
                    // server's Message text instead.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        JsonArray jArrSyllabus = response.body().getAsJsonArray("ClassSyllabus");
                        boolean isSelected = false;

                        if (jArrSyllabus.size() > 0) {
                            // Gson is lenient, and primitive boolean fields go through
                            // BooleanTypeAdapter when each row is parsed.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            mTopics = new ArrayList<>();
                            // Because prevTopic starts empty, the first kept row is marked
                            // first-in-topic unless its own Topic is empty. Kept rows with Topics
                            // A, A, B get true, false, true.
                            String prevTopic = "";

                            for (int i = 0; i < jArrSyllabus.size(); i++) {
                                JsonObject jObj = jArrSyllabus.get(i).getAsJsonObject();
                                // SubjectId is read from the raw JSON so that rows of other
                                // subjects can be skipped.
                                int subjectId = jObj.get("SubjectId").getAsInt();
                                SyllabusTopic topic = gson.fromJson(jObj, SyllabusTopic.class);

                                // Mark the topic as checked when it is already in the selected list
                                if (mSelectedTopics.size() > 0) {
                                    // isSelected is reset by every pass through this loop: true on
                                    // the first case-insensitive sub-topic match, otherwise false.
                                    // When the selection is empty the loop never runs and
                                    // isSelected keeps its earlier false.
                                    for (int j = 0; j < mSelectedTopics.size(); j++) {
                                        if (mSelectedTopics.get(j).getSubTopics().equalsIgnoreCase(topic.getSubTopics())) {
                                            isSelected = true;
                                            break;
                                        } else {
                                            isSelected = false;
                                        }
                                    }
                                }

                                topic.setShowDate(mShowDate);

                                // prevTopic changes only for kept rows, so grouping compares each
                                // row against the previous row of the same subject.
                                if (subjectId == mSubjectId) {
                                    topic.setFirstInTopic(!prevTopic.equalsIgnoreCase(jObj.get("Topic").getAsString()));
                                    topic.setChecked(isSelected);
                                    mTopics.add(topic);
                                    prevTopic = jObj.get("Topic").getAsString();
                                }
                            }
                            // Replaces the adapter's contents and toggles the empty text according
                            // to whether any row survived the subject filter.
                            if (mTopics.size() > 0) {
                                mAdapter.clearItems();
                                mAdapter.setItems(mTopics);
                                mAdapter.notifyDataSetChanged();
                                mTxtEmpty.setVisibility(View.GONE);
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }

                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss(SelectTopicListActivity.this);
                            }

                        } else {
                            // The server sent an empty ClassSyllabus array.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss(SelectTopicListActivity.this);
                            }
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // This path and the HTTP-error path below leave the dialog to the
                        // dismissal at the end of onResponse.
                        Toast.makeText(SelectTopicListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Covers HTTP errors and a missing body. response.message() is the HTTP reason
                    // phrase.
                    Toast.makeText(SelectTopicListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

                // Runs on every onResponse path, including ones already dismissed above.
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss(SelectTopicListActivity.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called for transport errors, and also when the response body cannot be
                // converted.
                Toast.makeText(SelectTopicListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss(SelectTopicListActivity.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow and the done action return the same result as onBackPressed.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", mSelectedTopics);
                if (getParent() == null) {
                    setResult(Activity.RESULT_OK, returnIntent);
                } else {
                    getParent().setResult(Activity.RESULT_OK, returnIntent);
                }
                finish();
                return true;
            case R.id.action_done:
                Intent returnIntent1 = new Intent();
                returnIntent1.putExtra("MountCarmelBalachaur.intent.extra.diary_item", mSelectedTopics);
                if (getParent() == null) {
                    setResult(Activity.RESULT_OK, returnIntent1);
                } else {
                    getParent().setResult(Activity.RESULT_OK, returnIntent1);
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
