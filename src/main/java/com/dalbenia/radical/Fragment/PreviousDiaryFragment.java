/*
 * Shows the diary entries of one teacher class and opens a slider screen when an entry is tapped.
 * onCreateView reads the class and subject ids from the arguments and sets up the empty-state
 * view, adapter and loading dialog. It then calls loadDiaryEntries, which fetches all entries in
 * one request. The latest loaded list is kept in diaryList and handed whole to the slider along
 * with the tapped position. The running request is kept in diaryCall so onDestroyView can cancel
 * it.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalbenia.data.model.DiaryItem;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.DiaryAdapter;
import com.dalbenia.radical.ui.SliderDiaryActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousDiaryFragment extends BaseFragment {
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;

    private DiaryAdapter diaryAdapter;
    private int teacherClassId;
    private Context context;
    private LoadingDialog progressDialog;
    /**
     * Replaced by a new list on every successful non-empty response, so a click passes the entries
     * of the latest load.
     */
    private ArrayList<DiaryItem> diaryList;
    private String className;
    private int subjectId;
    private int classId;
    /**
     * The last request sent, kept so onDestroyView can cancel it.
     */
    private Call<JsonObject> diaryCall;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(rootView);

        mRecyclerView.setHasFixedSize(true);
        // Bundle.getInt gives 0 for a missing key; with no arguments at all, the ids stay 0 and
        // className stays null.
        if(getArguments() != null) {
            className = getArguments().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
            teacherClassId = getArguments().getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID");
            subjectId = getArguments().getInt("MountCarmelBalachaur.intent.extra.SUBJECT");
            classId = getArguments().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
        }

        Drawable drawable = AppUtils.getDrawable(context, R.drawable.ic_diary_color);
        mImgHW.setBackground(drawable);
        mTxtEmpty.setText("Planner not found.");

        diaryList = new ArrayList<>();
        diaryAdapter = new DiaryAdapter(new DiaryAdapter.OnDiaryClickListener() {
            @Override
            public void onDiaryClick(View view, DiaryItem item, int position) {
                Intent intent = new Intent(context, SliderDiaryActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID",teacherClassId);
                intent.putExtra("MountCarmelBalachaur.intent.extra.diary_id",item.getDiaryId());
                intent.putExtra(AppUtils.EXTRA_DIARY_LIST,diaryList);
                intent.putExtra(AppUtils.EXTRA_POSITION,position);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT",subjectId);
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID",classId);
                // Entries with null or empty diary text do not open; the intent is built and then
                // dropped.
                if (!TextUtils.isEmpty(item.getDiaryText())) {
                    startActivityForResult(intent, 101);
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(diaryAdapter);


        progressDialog = new LoadingDialog(context, "Please wait...");
        // Tapping outside does not close the dialog, so it stays up until a callback or
        // onDestroyView dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);

        loadDiaryEntries();

        return rootView;
    }

    private void loadDiaryEntries() {
      try {
          // With no network nothing is sent and the dialog is not shown.
          if (!NetworkUtils.isNetworkAvailable(context)) {
              Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
              return;
          }

          progressDialog.show();

          JsonObject jsonBody = new JsonObject();
          // Only TeacherClassId and DbCon are sent; there is no paging, and every entry comes in
          // one response.
          jsonBody.addProperty("TeacherClassId", teacherClassId);
          jsonBody.addProperty("DbCon", SessionUtils.getDbCon(context));

          Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getDiaryEntries(AppUtils.getToken(getActivity()), jsonBody);
          diaryCall = call;
          call.enqueue(new Callback<JsonObject>() {
              @Override
              public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                  if (response.isSuccessful() && response.body() != null) {
                      if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                          JsonElement json = response.body().get("DairyEnteries");
                          if (!json.isJsonNull()) {
                              JsonArray recArray = response.body().getAsJsonArray("DairyEnteries");
                              GsonBuilder mapBuilder = new GsonBuilder();
                              mapBuilder.setLenient();
                              mapBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                              Gson gson = mapBuilder.create();
                              // A fresh list is made for each response, and the entries are handed
                              // to the adapter in a single addItems call.
                              diaryList = new ArrayList<>();
                              if (recArray.size() > 0) {
                                  for (int i = 0; i < recArray.size(); i++) {
                                      DiaryItem record = gson.fromJson(recArray.get(i).getAsJsonObject(), DiaryItem.class);
                                      // Besides the fields Gson maps, each entry's Syllabus array
                                      // is kept on the item as its JSON text.
                                      record.setSyllabusList(recArray.get(i).getAsJsonObject().get("Syllabus").getAsJsonArray().toString());
                                      diaryList.add(record);
                                  }
                                  diaryAdapter.addItems(diaryList);
                                  diaryAdapter.notifyDataSetChanged();
                                  mLayoutNoRecord.setVisibility(View.GONE);
                              }else {
                                  // An empty result shows the no-record view; the RecyclerView is
                                  // not hidden.
                                  mLayoutNoRecord.setVisibility(View.VISIBLE);
                              }
                          }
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
                  // A call cancelled by onDestroyView returns here, with no toast and no dismiss;
                  // the dialog was already closed there.
                  if (call.isCanceled()) {
                      return;
                  }
                  Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                  if (progressDialog != null) {
                      progressDialog.dismiss(context);
                  }
              }
          });
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    /** The slider hands RESULT_OK back when an entry was edited there: the list is loaded again. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            loadDiaryEntries();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (diaryCall != null) {
            // Cancelling makes the callback go to onFailure, where the cancelled case returns
            // before touching views or context.
            diaryCall.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
}
