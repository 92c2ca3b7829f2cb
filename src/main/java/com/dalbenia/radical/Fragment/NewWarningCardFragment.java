/*
 * Lets the user pick a card color from a four-column grid, choose or type a reason, and submit a
 * warning ("W") or another card type such as "A" to a student or teacher endpoint. onCreateView
 * reads the arguments that decide card type and recipient, then loads the colors. A color click
 * records the color's ids and, for non-"A" cards, reloads the reason spinner from the server; the
 * submit button validates the input and calls submitCard. All three requests choose the teacher or
 * student endpoint from callFrom and share one LoadingDialog, and their callbacks do nothing once
 * onDetach has cleared context.
 */
package com.dalbenia.radical.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.model.StudentInfo;
import com.dalbenia.data.model.WarningColor;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.WarningColorsAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewWarningCardFragment extends BaseFragment {

    public static String TAG = "NewWarningCard";
    /**
     * "0" means no color is chosen: onClick refuses to submit while it holds, and a successful
     * submit puts it back.
     */
    private String selectedColorId = "0";
    /** WCardColorTeacherId of the chosen color: the id a teacher card is filed under. */
    private String selectedColorTeacherId = "";
    /**
     * Sent as CardType when loading colors, and used to choose the validation and the reason text;
     * stays "W" unless the arguments override it, and "A" hides the spinner.
     */
    private String cardType = "W";
    @BindView(R.id.spnReasons)
    Spinner mSpnReasons;
    @BindView(R.id.edtReason)
    EditText mEdtReason;
    @BindView(R.id.recyclerCard)
    RecyclerView mRecyclerCards;
    @BindView(R.id.layoutSpinner)
    LinearLayout layoutSpinner;
    private LoadingDialog loadingDialog;
    /**
     * Set in onAttach and cleared in onDetach; every network callback tests it for null to skip
     * all UI work once the fragment is detached.
     */
    private Context context;
    private String teacherId = "";
    /**
     * Compared case-insensitively to "Teacher": a match routes every request to the teacher
     * endpoints, and anything else, including empty, goes to the student ones.
     */
    private String callFrom = "";
    /**
     * When true, a successful submit returns RESULT_OK to the host activity and finishes it.
     */
    private boolean finishAfterSubmit = false;
    private String studentId = "";
    private StudentInfo studentInfo;

    private WarningColorsAdapter colorsAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_warning_card, container, false);
        bindViews(view);

        loadingDialog = new LoadingDialog(this.context, "Please wait...");

        mRecyclerCards.setHasFixedSize(true);

        // Four color swatches per row, laid out top to bottom.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(this.context, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerCards.setLayoutManager(gridLayoutManager);

        colorsAdapter = new WarningColorsAdapter(new WarningColorsAdapter.OnColorClickListener() {
            @Override
            public void onItemClick(View view, WarningColor warningColor) {
                // notifyDataSetChanged rebinds every item, so the previously highlighted swatch
                // can be redrawn along with the new one.
                colorsAdapter.setSelectedId(warningColor.getId());
                colorsAdapter.notifyDataSetChanged();
                selectedColorId = warningColor.getId();
                selectedColorTeacherId = warningColor.getTeacherId();
                // For non-"A" cards the spinner is emptied before this color's reasons are
                // fetched, so a reason left from the previous color can't be submitted while the
                // new list loads; if the server returns no reasons, the spinner stays empty and a
                // "W" submit is refused.
                if (!cardType.equalsIgnoreCase("A")) {
                    populateReasons(new ArrayList<>());
                    loadReasons(selectedColorId);
                }
            }
        });
        // Starting with an empty adapter makes getSelectedItem return null, so a "W" submit is
        // refused until reasons have arrived.
        populateReasons(new ArrayList<>());
        mRecyclerCards.setAdapter(colorsAdapter);

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("MountCarmelBalachaur.intent.extra.diary_item")) {
                studentInfo = arguments.getParcelable("MountCarmelBalachaur.intent.extra.diary_item");
                studentId = String.valueOf(studentInfo.getId());
            }

            if (arguments.containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                teacherId = arguments.getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            }
            // Read after the StudentInfo key, so an explicit STUDENT_ID overrides the id taken
            // from studentInfo.
            if (arguments.containsKey("MountCarmelBalachaur.intent.extra.STUDENT_ID")) {
                studentId = arguments.getString("MountCarmelBalachaur.intent.extra.STUDENT_ID");
            }
            // A missing key keeps the "W" default.
            if (arguments.containsKey("MountCarmelBalachaur.intent.extra.card_type")) {
                cardType = arguments.getString("MountCarmelBalachaur.intent.extra.card_type");
            }
            if (arguments.containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")) {
                callFrom = arguments.getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
            }
            if (arguments.containsKey("MountCarmelBalachaur.intent.extra.IS_FINISH")) {
                finishAfterSubmit = arguments.getBoolean("MountCarmelBalachaur.intent.extra.IS_FINISH");
            }

        }

        // An "A" card takes only free text: the spinner row is hidden, and the color click never
        // loads reasons for it.
        if (cardType.equalsIgnoreCase("A")) {
            mEdtReason.setVisibility(View.VISIBLE);
            layoutSpinner.setVisibility(View.GONE);
        }

        // The text field is shown for every card type; for "W" it holds optional detail appended
        // to the chosen reason, and it is required when that reason is "Other".
        mEdtReason.setVisibility(View.VISIBLE);
        // Colors load only after the arguments are read, because the request sends cardType and
        // picks its endpoint from callFrom.
        loadWarningColors();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not outlive the view while a request is pending;
        // callbacks that arrive after onDetach skip their own dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss(this.context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @OnClick(R.id.btnSubmit)
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Either no color has been picked yet, or the last submit succeeded and reset the
            // selection.
            if (selectedColorId.equalsIgnoreCase("0")) {
                Toast.makeText(context, "Please select card type.", Toast.LENGTH_SHORT).show();
            } else {
                // For "W" a spinner item must exist, and if it is "Other" (in any case) the text
                // must be non-empty; other reasons accept blank text. Every other type needs
                // non-empty text. Example: "W" with "Other" and blank text shows "Please enter
                // reason.", while "W" with any other reason and blank text submits.
                if ((cardType.equalsIgnoreCase("W") && mSpnReasons.getSelectedItem() != null && (!mSpnReasons.getSelectedItem().toString().equalsIgnoreCase("Other") || !TextUtils.isEmpty(mEdtReason.getText().toString())))
                        || (!cardType.equalsIgnoreCase("W") && !TextUtils.isEmpty(mEdtReason.getText().toString()))) {
                    submitCard();
                } else {
                    Toast.makeText(context, "Please enter reason.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the card. The request fields depend on the recipient. For a teacher: TeacherId plus
     * WCardColorTeacherId of the selected color. For a student: WCardColorId, StudentId and
     * TeacherId. The dialog is shown only when a request is actually made.
     */
    public void submitCard() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(this.context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("DbCon", SessionUtils.getDbCon(this.context));
            String reasonText;
            // For "W" the reason is the spinner item, with the typed text appended after " - "
            // when present: spinner "Other" with text "Left early" gives "Other - Left early".
            if (cardType.equalsIgnoreCase("W")) {
                if (!TextUtils.isEmpty(mEdtReason.getText().toString())) {
                    reasonText = mSpnReasons.getSelectedItem().toString() + " - " + mEdtReason.getText().toString();
                } else {
                    reasonText = mSpnReasons.getSelectedItem().toString();
                }
            } else {
                reasonText = mEdtReason.getText().toString();
            }
            requestObject.addProperty("Reason", reasonText);
            String teacherKey = "TeacherId", teacherValue = "";
            if (!TextUtils.isEmpty(callFrom) && callFrom.equalsIgnoreCase("Teacher")) {
                requestObject.addProperty("TeacherId", teacherId);
                // On the teacher path, the pair added after the branch becomes WCardColorTeacherId
                // with the chosen color's teacher id, alongside the TeacherId just added.
                teacherValue = selectedColorTeacherId;
                teacherKey = "WCardColorTeacherId";
            } else {
                requestObject.addProperty("WCardColorId", selectedColorId);
                requestObject.addProperty("StudentId", studentId);
                teacherKey = "TeacherId";
                // User type 1 sends TeacherId "-1" instead of the teacherId argument.
                teacherValue = SessionUtils.getUserType(getActivity()) == 1 ? "-1" : teacherId;
            }
            requestObject.addProperty(teacherKey, teacherValue);
            requestObject.addProperty("SchoolId", SessionUtils.getSchoolId(this.context));
            requestObject.addProperty("SchoolCode", SessionUtils.getSchoolCode(this.context));

            Call<JsonObject> call = null;
            // Same routing test as for the request fields above: an empty or non-"Teacher"
            // callFrom goes to the student endpoint.
            if (TextUtils.isEmpty(callFrom) || !callFrom.equalsIgnoreCase("Teacher")) {
                call = ApiClient.getInstance(this.context).getApiService().submitStudentCard(AppUtils.getToken(getActivity()), requestObject);
            } else {
                call = ApiClient.getInstance(this.context).getApiService().submitTeacherCard(AppUtils.getToken(getActivity()), requestObject);
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // When the fragment is detached, all UI work is skipped, including the
                    // dismiss, which onDestroyView has already done.
                    if (context == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {
                        // Status is matched case-insensitively against "Success"; any other status
                        // shows the server's Message.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // Resetting the selection makes the next submit need a new color pick;
                            // the spinner keeps its list and current selection.
                            selectedColorId = "0";
                            mEdtReason.setText("");
                            if (cardType.equalsIgnoreCase("W")) {
                                Toast.makeText(context, "Warning card issued.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Appreciation card issued.", Toast.LENGTH_SHORT).show();
                            }
                            colorsAdapter.setSelectedId("");
                            colorsAdapter.notifyDataSetChanged();
                            if (finishAfterSubmit) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // While attached, the dialog is dismissed on every response path, errors included.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null)
                        return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }
            });
        }
    }

    /**
     * Fetches the reasons for one color id, sent as Id, and fills the spinner, which the color
     * click has already emptied.
     */
    public void loadReasons(String selectedColor) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(this.context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("DbCon", SessionUtils.getDbCon(this.context));
            requestObject.addProperty("Id", selectedColor);
            Call<JsonObject> call = null;
            if (TextUtils.isEmpty(callFrom) || !callFrom.equalsIgnoreCase("Teacher")) {
                call = ApiClient.getInstance(this.context).getApiService().getStudentReasons(AppUtils.getToken(getActivity()), requestObject);
            } else {
                call = ApiClient.getInstance(this.context).getApiService().getTeacherReasons(AppUtils.getToken(getActivity()), requestObject);
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (context == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            String reasonsKey = "Reasons";

                            // A null Reasons leaves the spinner empty, and so does an empty array,
                            // because populateReasons runs only when there is at least one item.
                            if (!response.body().get(reasonsKey).isJsonNull()) {
                                JsonArray reasons = response.body().getAsJsonArray(reasonsKey);
                                ArrayList<String> reasonItems = new ArrayList<>();
                                if (reasons.size() > 0) {
                                    for (int i = 0; i < reasons.size(); i++) {
                                        // Each element is an object whose Reason string becomes
                                        // one spinner entry, in server order.
                                        reasonItems.add(reasons.get(i).getAsJsonObject().get("Reason").getAsString());
                                    }
                                    populateReasons(reasonItems);
                                }
                            }
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null)
                        return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }
            });
        }
    }

    /**
     * Loads the color grid for cardType; onCreateView calls it once, after the arguments are read.
     */
    public void loadWarningColors() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(this.context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            JsonObject requestObject = new JsonObject();
            requestObject.addProperty("DbCon", SessionUtils.getDbCon(this.context));
            requestObject.addProperty("CardType", cardType);
            Call<JsonObject> call = null;
            if (TextUtils.isEmpty(callFrom) || !callFrom.equalsIgnoreCase("Teacher")) {
                call = ApiClient.getInstance(this.context).getApiService().getStudentWarningColors(AppUtils.getToken(getActivity()), requestObject);
            } else {
                call = ApiClient.getInstance(this.context).getApiService().getTeacherWarningColors(AppUtils.getToken(getActivity()), requestObject);
            }
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (context == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            String colorsKey = "ListWCardColors";

                            if (!response.body().get(colorsKey).isJsonNull()) {
                                JsonArray colors = response.body().getAsJsonArray(colorsKey);
                                // Each color object is mapped to WarningColor by this Gson, with
                                // boolean fields read through BooleanTypeAdapter.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<WarningColor> warningColors = new ArrayList<>();
                                // An empty list leaves the adapter's current items as they were.
                                if (colors.size() > 0) {
                                    for (int i = 0; i < colors.size(); i++) {
                                        JsonObject colorObject = colors.get(i).getAsJsonObject();
                                        WarningColor color = gson.fromJson(colors.get(i).getAsJsonObject(), WarningColor.class);
                                        // On the teacher path the teacher id is read from the raw
                                        // object's WCardColorTeacherId and stored on the color,
                                        // where the click handler picks it up for submitCard.
                                        if (callFrom.equalsIgnoreCase("Teacher")) {
                                            color.setTeacherId(colorObject.get("WCardColorTeacherId").getAsString());
                                        }
                                        warningColors.add(color);
                                    }

                                    colorsAdapter.setItems(warningColors);
                                    colorsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null)
                        return;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(context);
                    }
                }
            });
        }
    }

    /**
     * Each call builds a fresh ArrayAdapter over the given list, replacing the spinner's contents
     * and its selection; the listener does nothing, since submit reads the selected item directly.
     */
    private void populateReasons(ArrayList<String> reasonItems) {
        ArrayAdapter<String> reasonsAdapter =
                new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, reasonItems);

        reasonsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnReasons.setAdapter(reasonsAdapter);
        mSpnReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
