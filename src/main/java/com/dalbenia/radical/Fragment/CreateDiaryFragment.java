/*
 * Creates or updates a planner diary entry for a class, then saves it to the server. onCreateView
 * reads the class, subject and optional diary id and item from the arguments, fills the
 * description, topic rows and date, and wires the clicks. onDateSet and onActivityResult change
 * the date and the chosen topics, and showSelectedTopics redraws the topic rows and rewrites the
 * description from them. submitDiary posts the entry and, on success, finishes the host activity
 * with RESULT_OK. The context field, set in onAttach and cleared in onDetach, is what the network
 * callbacks test before they touch the UI.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;
import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.DiaryItem;
import com.dalbenia.data.model.SyllabusTopic;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.ui.SelectTopicListActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateDiaryFragment extends BaseFragment implements
        View.OnClickListener, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.txtDummyDate)
    TextView mTxtDummyDate;
    @BindView(R.id.layoutTopic)
    LinearLayout mLayoutTopic;
    @BindView(R.id.edtContent)
    EditText mEdtDescription;
    @BindView(R.id.btnAdd)
    Button mBtnAdd;
    /**
     * Date chosen in the picker; its time of day stays at the moment the fragment was created,
     * because onDateSet only changes year, month and day.
     */
    private final Calendar selectedDate = Calendar.getInstance();
    private int classId;
    private int teacherClassId;
    private int subjectId;
    /**
     * Entry date kept in the "MMM dd yyyy  h:mm a" pattern, with two spaces before the hour;
     * submitDiary parses it with that same pattern, so the two must change together.
     */
    private String diaryDate;
    /**
     * The network callbacks return early when this is null, which is how a save that finishes
     * after detach is ignored.
     */
    private Context context;
    private LoadingDialog loadingDialog;
    private String className;
    /**
     * "-1" marks a new entry; any other value from the arguments is sent as DairyId, switches the
     * success path to update mode and hides the date picker.
     */
    private String diaryId = "-1";
    private DiaryItem diaryItem;
    /**
     * Has no initializer, so it holds false unless set from outside; every topic loaded from an
     * existing entry takes this covered flag.
     */
    boolean isCoveredDefault;

    /**
     * Topics attached to the entry, in display order; filled from diaryItem, trimmed by the delete
     * buttons and replaced as a whole in onActivityResult.
     */
    ArrayList<SyllabusTopic> selectedTopics = new ArrayList<>();


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The stored diaryDate and the visible label are both derived from the same Calendar, so
        // they cannot disagree.
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, monthOfYear);
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        diaryDate = DateUtils.formatDate("MMM dd yyyy  h:mm a",
                selectedDate.getTimeInMillis());
        mTxtDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy",
                selectedDate.getTimeInMillis()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_diary, container, false);
        bindViews(view);
        // Missing class and subject keys read as 0 or null; the diary keys are checked first so
        // that diaryId keeps "-1" and diaryItem stays null when they are absent.
        if (getArguments() != null) {
            className = getArguments().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
            teacherClassId = getArguments().getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID");
            subjectId = getArguments().getInt("MountCarmelBalachaur.intent.extra.SUBJECT");
            classId = getArguments().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");

            if (getArguments().containsKey("MountCarmelBalachaur.intent.extra.diary_id"))
                diaryId = getArguments().getString("MountCarmelBalachaur.intent.extra.diary_id");

            if (getArguments().containsKey("MountCarmelBalachaur.intent.extra.diary_item"))
                diaryItem = getArguments().getParcelable("MountCarmelBalachaur.intent.extra.diary_item");

        }
        if (diaryItem != null) {
            mEdtDescription.setText(diaryItem.getDiaryText());
            String syllabusListStr = diaryItem.getSyllabusList();
            if (!TextUtils.isEmpty(syllabusListStr)) {
                // The stored syllabus list is a JSON array string; each element is read as a
                // SyllabusTopic by a lenient Gson whose boolean fields pass through
                // BooleanTypeAdapter.
                JsonArray jsonArray = AppUtils.parseJsonArray(syllabusListStr);
                if (jsonArray.size() > 0) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setLenient();
                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                    Gson gson = gsonBuilder.create();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        SyllabusTopic syllabusTopic = gson.fromJson(jsonArray.get(i)
                                .getAsJsonObject(), SyllabusTopic.class);
                        // Loaded topics are shown as already selected and cannot be edited.
                        syllabusTopic.setSelected(true);
                        syllabusTopic.setCovered(isCoveredDefault);
                        syllabusTopic.setEditable(false);
                        selectedTopics.add(syllabusTopic);
                    }

                }

            }
            // Drawing the topics rewrites the description, so the text set from diaryItem above is
            // replaced whenever the entry has topics.
            if (selectedTopics.size() > 0) {
                showSelectedTopics();
            }
            // replaceAll collapses each run of spaces to one, so a stored date with two spaces
            // before the time still fits the single-spaced parse pattern; the parsed time is then
            // formatted into diaryDate's pattern and, below, into the short label pattern.
            diaryDate = DateUtils.formatDate("MMM dd yyyy  h:mm a", DateUtils.parseDate(
                    "MMM dd yyyy hh:mma", diaryItem.getDiaryDate().replaceAll(" +", " ")).getTime());
            mTxtDummyDate.setText(  DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate(
                    "MMM dd yyyy hh:mma", diaryItem.getDiaryDate().replaceAll(" +", " ")).getTime()));
            mBtnAdd.setText("Update");
        } else {
            diaryDate = DateUtils.formatDate("MMM dd yyyy  h:mm a",
                    selectedDate.getTimeInMillis());
            mTxtDummyDate.setText(DateUtils.formatDate("MMM dd, yyyy",
                    selectedDate.getTimeInMillis()));
        }

        // Puts the cursor after any prefilled text instead of at the start.
        int position = mEdtDescription.getText().length();
        mEdtDescription.setSelection(position);

        mTxtDummyDate.setOnClickListener(this);

        // An existing diary entry keeps its date, so the date picker is hidden
        if (!diaryId.equalsIgnoreCase("-1")) {
            mTxtDummyDate.setVisibility(View.GONE);
            view.findViewById(R.id.txtDate).setVisibility(View.GONE);
        }

        // Cancelled only from code. Every response path in submitDiary dismisses it while attached.
        loadingDialog = new LoadingDialog(context, "Please wait...");
        loadingDialog.setCanceledOnTouchOutside(false);



        // The add button, the date label and the topic list text all route to onClick below.
        mBtnAdd.setOnClickListener(this);
        view.findViewById(R.id.txtTopicList).setOnClickListener(this);

        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops the dialog from outliving the view if the screen closes while a
        // save is still running.
        if (loadingDialog != null) loadingDialog.dismiss(context);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Rebuilds one row per selected topic and replaces the description with a summary: a leading "
     * - " and then each topic's subTopics joined by ", ". With subTopics "Algebra" and "Graphs"
     * the description becomes " - Algebra, Graphs", and anything typed before is lost.
     */
    public void showSelectedTopics() {
        mLayoutTopic.removeAllViews();
        String topicsStr = "";
        for (int i = 0; i < selectedTopics.size(); i++) {
            final SyllabusTopic bean = selectedTopics.get(i);
            if (i == 0) {
                // Clearing first makes the summary start from an empty string, so topicsStr begins
                // with " - ".
                mEdtDescription.setText("");
                topicsStr = mEdtDescription.getText().toString() + " - " + bean.getSubTopics();
            } else
                topicsStr = topicsStr + ", " + bean.getSubTopics();

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each row reuses the topic picker's layout with the title and checkbox hidden and
            // only the delete button shown.
            View inflatedView = vi.inflate(R.layout.adapter_select_topic, null);
            inflatedView.findViewById(R.id.txt_main).setVisibility(View.GONE);
            TextView textView = inflatedView.findViewById(R.id.txt_syllabus_details);
            inflatedView.findViewById(R.id.checkBox).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            // The delete button carries the syllabus id; its handler removes the first topic whose
            // id matches ignoring case, redraws, and breaks because the list has just changed
            // under the loop.
            inflatedView.findViewById(R.id.delete).setTag(bean.getSyllabusId());
            inflatedView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedTopics.size() > 0) {
                        for (int i = 0; i < selectedTopics.size(); i++) {
                            if (((String) v.getTag())
                                    .equalsIgnoreCase(selectedTopics.get(i)
                                            .getSyllabusId())) {
                                selectedTopics.remove(i);
                                showSelectedTopics();
                                break;
                            }
                        }

                    }
                }
            });
            textView.setText(bean.getSubTopics());
            mLayoutTopic.addView(inflatedView);
        }
        // This runs even when the list is empty, for example after the last topic is deleted, and
        // then clears the description.
        mEdtDescription.setText(topicsStr);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAdd:
                // Only a description that is not blank is submitted; spaces alone count as empty
                // and show a toast instead.
                if (!TextUtils.isEmpty(mEdtDescription.getText().toString()
                        .trim())) {
                    submitDiary();
                } else
                    Toast.makeText(context, "Please enter the description.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txtDummyDate:
                // The picker always opens on today's date, not on selectedDate.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                AppUtils.styleDatePicker(context,datePickerDialog);

                break;
            case R.id.txtTopicList:
                // The current selections go along so the picker can start from them; its answer
                // returns to onActivityResult under request code 200.
                Intent i = new Intent(context, SelectTopicListActivity.class);
                i.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                i.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", subjectId);
                i.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                if (selectedTopics.size() > 0)
                    i.putExtra("MountCarmelBalachaur.intent.extra.diary_item", selectedTopics);
                startActivityForResult(i, 200);
                break;
        }
    }

    private void submitDiary() {
        // Without a network it shows a toast and sends nothing, so the loading dialog never
        // appears.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context,
                    getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The server receives only the date part, reformatted with the same "MMM dd, yyyy" pattern
        // used for the label.
        String dateStr = DateUtils.convertDate(
                "MMM dd yyyy  h:mm a", diaryDate, "MMM dd, yyyy");

        JsonObject object = new JsonObject();

        object.addProperty("DairyDate", dateStr);
        object.addProperty("DairyId", diaryId);
        object.addProperty("DairyText", mEdtDescription.getText().toString());
        object.addProperty("TeacherClassId", teacherClassId);
        object.addProperty("DbCon", SessionUtils.getDbCon(context));

        String strSelectedValues ="";

        // Comma separated ids of the selected syllabus topics
        if (selectedTopics.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // For ids "12" and "15" this builds "12,15," and the substring drops the trailing
            // comma to give "12,15"; with no topics SyllabusIds is an empty string.
            for (int i = 0; i < selectedTopics.size(); i++) {
                stringBuilder.append(selectedTopics.get(i).getSyllabusId()).append(",");
            }

            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                strSelectedValues = stringBuilder.toString().substring(0,
                        stringBuilder.toString().length() - 1);
            }

        }
        object.addProperty("SyllabusIds", strSelectedValues);
        loadingDialog.show();

        ApiClient.getInstance(context).getApiService().saveDiary(AppUtils.getToken(getActivity()), object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A detached fragment has a null context, so the response is dropped rather than
                // touching a dead UI.
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {

                    // Status is compared ignoring case; any other value shows the server's Message
                    // field as a toast.
                    if (response.body().get("Status")
                            .getAsString().equalsIgnoreCase("Success")) {
                        // For an update the host activity's own intent is reused as the result
                        // intent.
                        Intent intent = ((AppCompatActivity) context)
                                .getIntent();

                        // A new entry closes the screen with RESULT_OK, so the planner reloads. An
                        // update also hands the edited diaryItem back to the caller.
                        if (diaryId.equalsIgnoreCase("-1")) {
                            Toast.makeText(context,
                                    "Planner content added successfully",
                                    Toast.LENGTH_SHORT).show();
                            ((AppCompatActivity) context).setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            diaryItem.setDiaryText(mEdtDescription.getText().toString());
                            // The updated time is the moment the response arrives, formatted as
                            // "MMM dd yyyy hh:mma".
                            String dateStr = DateUtils.formatDate("MMM dd yyyy hh:mma",
                                    Calendar.getInstance().getTimeInMillis());
                            diaryItem.setUpdatedDate(dateStr);

                            // The syllabus list is rebuilt in the same JSON array shape that
                            // onCreateView reads back, with SubjectId and Topic left blank.
                            JsonArray topicArray = new JsonArray();
                            if (selectedTopics.size() > 0) {
                                for (int i = 0; i < selectedTopics.size(); i++) {
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("CompletionDate", selectedTopics.get(i).getCompletionDate());
                                    jsonObject.addProperty("IsCovered", selectedTopics.get(i).isCovered());
                                    jsonObject.addProperty("SubTopics", selectedTopics.get(i).getSubTopics());
                                    jsonObject.addProperty("SubjectId", "");
                                    jsonObject.addProperty("SubjectName", selectedTopics.get(i).getSubjectName());
                                    jsonObject.addProperty("SyllabusId", selectedTopics.get(i).getSyllabusId());
                                    jsonObject.addProperty("Topic", "");
                                    topicArray.add(jsonObject);
                                }
                            }
                            diaryItem.setSyllabusList(topicArray.toString());
                            intent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", (Parcelable) diaryItem);
                            ((AppCompatActivity) context).setResult(Activity.RESULT_OK, intent);
                            Toast.makeText(context,
                                    "Planner content updated successfully",
                                    Toast.LENGTH_SHORT).show();
                            ((AppCompatActivity) context).finish();
                        }

                    } else {
                        Toast.makeText(context, response.body().get("Message").getAsString(),Toast.LENGTH_SHORT).show();
                    }

                } else {

                    // An unsuccessful HTTP status or an empty body shows the response's HTTP
                    // status message.
                    Toast.makeText(context, response.message(),Toast.LENGTH_SHORT).show();

                }

                if (loadingDialog != null) loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                Toast.makeText(context,
                        getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();

                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * Only RESULT_OK for request 200 is handled; the returned list replaces selectedTopics
     * entirely, and an empty list only clears the rows, leaving the description as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                selectedTopics = (ArrayList<SyllabusTopic>) data.getSerializableExtra("MountCarmelBalachaur.intent.extra.diary_item");
                if (selectedTopics.size() > 0)
                    showSelectedTopics();
                else mLayoutTopic.removeAllViews();
            }
        }
    }

}
