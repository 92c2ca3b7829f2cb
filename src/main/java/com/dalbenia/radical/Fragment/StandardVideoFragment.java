/*
 * Shows a list of videos for one class and subject, with an in-memory title search, deletion after
 * a confirm dialog, and an add action that is offered only for school videos. onCreateView binds
 * the views, builds the adapter and its click handler, reads classId, subjectId and isSchoolVideo
 * from the arguments, wires the search box, and then starts the first load with getVideos.
 * getVideos posts a JSON body to one of two endpoints, parses the result into videoList and hands
 * it to the adapter. The search handlers filter videoList into the adapter without a new request.
 * A successful delete, or a RESULT_OK return from AddVideoActivity, reloads the list through
 * getVideos. mContext is non-null only between onAttach and onDetach, and every network callback
 * checks it before touching views.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.core.model.VideoItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.YouTubeThumbnailAdapter;
import com.dalbenia.radical.ui.AddVideoActivity;
import com.dalbenia.radical.ui.NoticeSeenActivity;
import com.dalbenia.radical.ui.VideoActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StandardVideoFragment extends BaseFragment {

    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.headerbar)
    LinearLayout layoutHeader;
    @BindView(R.id.edtSearch)
    EditText edtSearch;

    /**
     * Holds either the full videoList or a filtered copy from the search box; the search handlers
     * and getVideos both replace its contents.
     */
    private YouTubeThumbnailAdapter videoAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Set in onAttach and cleared in onDetach. The Retrofit callbacks use it only as a check that
     * the fragment is still attached.
     */
    private Context mContext;
    private RelativeLayout layoutNoRecord;
    private String subjectId, classId;

    /**
     * The full, unfiltered result of the latest successful load. Each load assigns a new list, and
     * the search handlers only read it. Matching items are copied into a separate list.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Read from the arguments. It selects the endpoint in getVideos, gates the add menu item, is
     * set on each parsed item, and is forwarded to VideoActivity.
     */
    private boolean isSchoolVideo;

    public StandardVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The add item is offered only for school videos and only for user types 1, 9 and 3. Its
        // item id 1 must match the check in onOptionsItemSelected.
        if (isSchoolVideo) {
            if (SessionUtils.getUserType(getActivity()) == 1
                    || SessionUtils.getUserType(getActivity()) == 9
                    || SessionUtils.getUserType(getActivity()) == 9
                    || SessionUtils.getUserType(getActivity()) == 3) {
                // Adds an icon-only item with id 1 and order 1. Its empty title means only the
                // icon is shown in the action bar.
                menu.add(Menu.NONE, 1, 1,"").setIcon(R.drawable.ic_add_circle_outline_white).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The bound views such as mImgHW and mTxtEmpty are used right below, so this call must
        // come before them.
        bindViews(view);

        layoutNoRecord = view.findViewById(R.id.relative_no_record);
        // Building a new drawable from the constant state and calling mutate lets the color filter
        // tint only this copy, not other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.video).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#27ae60"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);
        mTxtEmpty.setText("Video not found.");

        layoutHeader.setVisibility(View.GONE);

        // Tells RecyclerView that its size does not change with the adapter contents, which skips
        // some relayouts when items change.
        mRecyclerView.setHasFixedSize(true);
        videoAdapter = new YouTubeThumbnailAdapter(getActivity(), new YouTubeThumbnailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final VideoItem obj, final int pos) {

                // i stays null only on the branches that return before startActivity.
                Intent i = null;
                switch (view.getId()) {
                    case R.id.image_play:
                    case R.id.youtube_thumbnail_image:
                        i = new Intent(getActivity(), VideoActivity.class);
                        i.putExtra("con_is_video_id", obj.getVideoId());
                        i.putExtra("MountCarmelBalachaur.intent.extra.ID", obj.getId());
                        i.putExtra("MountCarmelBalachaur.intent.extra.IS_SCHOOL_VIDEO", isSchoolVideo);
                        break;

                    // The delete request is sent only when the user taps Yes. pos is the adapter
                    // position of the clicked row, which deleteVideo removes locally on success.
                    case R.id.imgDelete:

                        new AlertDialog.Builder(getActivity())
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    deleteVideo(obj.getId(), pos);
                                    }
                                })
                                .setMessage("Are you sure you want to delete this video ?")
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        dialog.dismiss();
                                    }
                                }).create().show();

                        // Returns because the dialog handles this case and there is no activity to
                        // start.
                        return;

                    case R.id.imgEye:
                        i = new Intent(getActivity(), NoticeSeenActivity.class);
                        i.putExtra("MountCarmelBalachaur.intent.extra.ID", obj.getId());
                        // classId arrives as a String in the arguments and must hold an integer
                        // here, because Integer.parseInt throws on null or non-numeric text.
                        i.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", Integer.parseInt(classId));
                        i.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Video");
                        break;

                    // Clicks on any other child view of a row are ignored.
                    default:
                        return;
                }
                startActivity(i);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(videoAdapter);

        // A single dialog for the whole view. Each request shows it, and its callbacks dismiss it.
        loadingDialog = new LoadingDialog(getActivity(), "Please wait...");

        // The arguments are read before getVideos runs because it sends these values. Without a
        // bundle, classId and subjectId stay null and isSchoolVideo stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectId = bundle.getString("MountCarmelBalachaur.intent.extra.SUBID");
            classId = bundle.getString("MountCarmelBalachaur.intent.extra.CLASS_ID");
            isSchoolVideo = bundle.getBoolean("MountCarmelBalachaur.intent.extra.IS_SCHOOL_VIDEO");
        }
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.setHint("Search video");
        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());
        // On the keyboard's search action, keeps the videos whose lower-cased title contains the
        // lower-cased query. For example, "alg" matches "Algebra Basics". Returning true consumes
        // the action. If videoList is empty, the adapter is left unchanged.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    ArrayList<VideoItem> searchList = new ArrayList<>();
                    if (videoList != null && videoList.size() > 0) {

                        for (int i = 0; i < videoList.size(); i++) {
                            VideoItem video = videoList.get(i);
                            if (video.getTitle().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                searchList.add(video);
                            }
                        }
                        // The adapter is cleared first, so a query with no match leaves it empty
                        // with the empty text showing.
                        videoAdapter.clear();
                        if (searchList.size() > 0) {
                            videoAdapter.setItems(searchList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    handled = true;
                }
                return handled;
            }


        });
        // Filters on every keystroke using the same case-insensitive substring match as the search
        // action.
        edtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {

                    ArrayList<VideoItem> searchList = new ArrayList<>();
                    if (videoList != null && videoList.size() > 0) {

                        for (int j = 0; j < videoList.size(); j++) {
                            VideoItem video = videoList.get(j);
                            if (video.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                searchList.add(video);
                            }
                        }
                        videoAdapter.clear();
                        if (searchList.size() > 0) {
                            videoAdapter.setItems(searchList);
                            mTxtEmpty.setVisibility(View.GONE);
                        } else {
                            mTxtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An emptied search box restores the full list by passing videoList itself to
                    // the adapter.
                    videoAdapter.clear();
                    videoAdapter.setItems(videoList);
                }
            }

        });

        // First load, run after the adapter, the dialog and the argument fields are all set,
        // because getVideos uses each of them.
        getVideos();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // mContext is set back to null in onDetach, so this dismissal must run while it still holds the
        // attached context.
        if (loadingDialog != null) {
            loadingDialog.dismiss(mContext);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // From here on, callbacks still in flight see null and return without touching views.
        mContext = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Id 1 is the item added in onCreateOptionsMenu.
        if (menuItem.getItemId() == 1) {

            Intent i = new Intent(getActivity(), AddVideoActivity.class);
            i.putExtra("MountCarmelBalachaur.intent.extra.SUBID", subjectId);
            // classId is passed on as the original String, unlike the parsed int sent to
            // NoticeSeenActivity.
            i.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);

            // Request code 202 must match the check in onActivityResult so that a new video
            // triggers a reload.
            startActivityForResult(i, 202);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Sends DbCon and VideoID to the delete endpoint. If Status is "Success" in any letter case,
     * the row at position is removed at once and the list is reloaded from the server. Any other
     * status shows the server's Message.
     */
    private void deleteVideo(int videoID, int position) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            // Shown before the request is queued. Each callback path that gets past the mContext
            // check dismisses it.
            loadingDialog.show();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
            jsonObject.addProperty("VideoID", videoID);

            Call<JsonObject> call = ApiClient.getInstance(getActivity()).getApiService().deleteVideo(AppUtils.getToken(getActivity()),jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The response can arrive after onDetach. Returning here avoids using views
                    // and getActivity() once the fragment is detached.
                    if (mContext == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                            Toast.makeText(getActivity(), "Video deleted successfully.", Toast.LENGTH_SHORT).show();
                            // Removing the row locally gives instant feedback. getVideos then
                            // clears the adapter and refills it from the server.
                            videoAdapter.removeItem(position);
                            videoAdapter.notifyDataSetChanged();
                            getVideos();
                        } else {

                            Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // For an HTTP error, response.message() carries the status text, such as
                        // "Not Found".
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (mContext == null)
                        return;

                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(getActivity());
                    }
                }
            });
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        super.onCreate(savedInstanceState);
        {
            // Without this, onCreateOptionsMenu is never called and the add item never appears.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from AddVideoActivity reloads. A cancelled add leaves the current list
        // as it is.
        if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            getVideos();
        }
    }

    /**
     * Posts DbCon, ClassId and SubjectId to the school or subject endpoint, then reads only the
     * first entry of "SubjectsVideos" and turns its "Videos" array into VideoItem objects.
     */
    private void getVideos() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {

            loadingDialog.show();
            // The adapter is cleared before the request, so old rows disappear even if the call
            // then fails.
            videoAdapter.clear();
            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
            jsonObject.addProperty("ClassId", classId);
            jsonObject.addProperty("SubjectId", subjectId);

            Call<JsonObject> call;
            // Both endpoints take the same body, and their responses are parsed by the same code
            // below.
            if (isSchoolVideo) {

                call = ApiClient.getInstance(getActivity()).getApiService().getSchoolVideos(AppUtils.getToken(getActivity()),jsonObject);
            } else {

                call =ApiClient.getInstance(getActivity()).getApiService().getSubjectVideos(AppUtils.getToken(getActivity()),jsonObject);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (mContext == null)
                        return;

                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {

                            // If "SubjectsVideos" is JSON null, neither the list nor the no-record
                            // layout is updated, so the cleared adapter stays empty.
                            if (!response.body().get("SubjectsVideos").isJsonNull()) {

                                JsonArray jsonArray = response.body().getAsJsonArray("SubjectsVideos");

                                // The builder is lenient and registers BooleanTypeAdapter for
                                // primitive boolean, which Gson then uses for the boolean fields
                                // of VideoItem.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());

                                Gson gson = gsonBuilder.create();

                                // An empty "SubjectsVideos" array or a null "Videos" field shows
                                // the no-record layout instead of the list.
                                if (jsonArray.size() > 0 && !jsonArray.get(0).getAsJsonObject().get("Videos").isJsonNull()) {
                                    JsonArray videos = jsonArray.get(0).getAsJsonObject().get("Videos").getAsJsonArray();

                                    // A new list replaces the old one. When "Videos" is empty,
                                    // videoList becomes empty, so later searches match nothing.
                                    videoList = new ArrayList<>();
                                    if (videos.size() > 0) {

                                        for (int i = 0; i < videos.size(); i++) {

                                            VideoItem videoItem = gson.fromJson(videos.get(i).getAsJsonObject(), VideoItem.class);
                                            // The server data does not carry this flag, so it is
                                            // set on each item from the fragment's own flag.
                                            videoItem.setSchoolVideo(isSchoolVideo);
                                            videoList.add(videoItem);
                                        }
                                        videoAdapter.setItems(videoList);
                                        videoAdapter.notifyDataSetChanged();
                                        layoutNoRecord.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {

                                        layoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                } else {

                                    layoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }

                        } else {

                            // A non-success Status shows the server's Message text in a toast.
                            Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }

                    // Reached on every path after the mContext check, including the error toasts.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (mContext == null)
                        return;

                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss(getActivity());
                    }
                }
            });
        }
    }
}
