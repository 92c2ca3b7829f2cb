/*
 * Lists the sessions the server reports and switches the app to the one the user taps.
 * setupRecyclerView builds the adapter, then calls loadSessions, which posts the current DbCon and
 * a fixed school code and parses the AllSessions array into SessionInfo rows. A tap on the session
 * whose DbCon matches the stored one only shows a toast. Any other tap calls switchSession, which
 * posts the current and target DbCon with the user token. On Success, switchSession stores the
 * chosen session's current flag and DbCon through SessionUtils, returns RESULT_OK and finishes.
 */
package com.dalbenia.radical.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.SessionInfo;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.SessionListAdapter;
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

public class SessionListActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerSession)
    RecyclerView mRecyclerView;

    @BindView(R.id.txtEmpty)
    TextView mTxtEmpty;

    private SessionListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The icon and title are set on the toolbar itself, after it is registered as the action
        // bar.
        setToolbar(toolbar);
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        toolbar.setTitle("Sessions List");

        // This must exist before setupRecyclerView runs, because loadSessions shows it right away.
        mLoadingDialog = new LoadingDialog(this, "Please wait...");

        setToolbar(findViewById(R.id.toolbar));
        setupRecyclerView();
    }

    /**
     * The adapter is attached before loadSessions starts, so the callback always has an adapter to
     * fill.
     */
    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new SessionListAdapter(new SessionListAdapter.OnSessionClickListener() {
            @Override
            public void onSessionClick(View v, SessionInfo session, int position, boolean imageClick) {
                // DbCon values are compared ignoring case. A match sends no request.
                if (session.getDbCon().equalsIgnoreCase(SessionUtils.getDbCon(SessionListActivity.this))) {
                    Toast.makeText(SessionListActivity.this, "You are already in this session.", Toast.LENGTH_SHORT).show();
                } else {
                    switchSession(session);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        loadSessions();
    }

    private void loadSessions() {
        // When offline, the method returns before the dialog is shown, so there is nothing to
        // dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        mLoadingDialog.show();

        JsonObject jObj = new JsonObject();
        jObj.addProperty("DbCon", SessionUtils.getDbCon(this));
        // The school code is a fixed literal here.
        jObj.addProperty("Schoolcode", "MCB");

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getSessionList(AppUtils.getToken(this), jObj);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Paths that reach the server's Status return early. Only an HTTP error or a null
                // body falls through to the reason-phrase toast at the end.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            JsonArray jArrSession = response.body().get("AllSessions").getAsJsonArray();

                            // An empty array hides the list and shows the empty text. It is not
                            // treated as an error.
                            if (jArrSession.size() > 0) {
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<SessionInfo> sessions = new ArrayList<>();

                                for (int i = 0; i < jArrSession.size(); i++) {
                                    SessionInfo session = gson.fromJson(jArrSession.get(i).getAsJsonObject(), SessionInfo.class);
                                    sessions.add(session);
                                }

                                mAdapter.setItems(sessions);
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mTxtEmpty.setVisibility(View.GONE);
                            } else {
                                mRecyclerView.setVisibility(View.GONE);
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss(SessionListActivity.this);
                        } else {
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss(SessionListActivity.this);
                            // Shows the server's Message when Status is not Success.
                            Toast.makeText(SessionListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    } else {
                        if (mLoadingDialog != null)
                            mLoadingDialog.dismiss(SessionListActivity.this);
                    }
                } else {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss(SessionListActivity.this);
                }
                // Reached only for an HTTP error or a missing body.
                Toast.makeText(SessionListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss(SessionListActivity.this);

                Toast.makeText(SessionListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs only when the tapped session differs from the stored DbCon. On Success the stored
     * session state changes before the screen closes.
     */
    private void switchSession(SessionInfo session) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        mLoadingDialog.show();

        JsonObject jObj = new JsonObject();
        jObj.addProperty("DbCon", SessionUtils.getDbCon(this));
        jObj.addProperty("SwitchToDbCon", session.getDbCon());
        // The header token comes from AppUtils, while the body's UserToken comes from
        // SessionUtils.
        jObj.addProperty("UserToken", SessionUtils.getToken(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().changeSession(AppUtils.getToken(this), jObj);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                            // The stored current-session flag mirrors the chosen session's
                            // isCurrent value.
                            if (session.isCurrent()) {
                                SessionUtils.setCurrentSession(SessionListActivity.this, true);
                            } else {
                                SessionUtils.setCurrentSession(SessionListActivity.this, false);
                            }

                            // Later requests build their bodies from SessionUtils.getDbCon, so
                            // from here on they target the chosen session.
                            SessionUtils.setDbCon(SessionListActivity.this, session.getDbCon());
                            setResult(RESULT_OK);
                            // finish() only schedules teardown, so the dismissal below still
                            // reaches the dialog.
                            finish();

                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss(SessionListActivity.this);
                        } else {
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss(SessionListActivity.this);
                            Toast.makeText(SessionListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    } else {
                        if (mLoadingDialog != null)
                            mLoadingDialog.dismiss(SessionListActivity.this);
                    }
                } else {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss(SessionListActivity.this);
                }
                Toast.makeText(SessionListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss(SessionListActivity.this);

                Toast.makeText(SessionListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just the up arrow, closes the screen before the base handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
