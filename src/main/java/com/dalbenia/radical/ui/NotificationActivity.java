/*
 * Shows the user's notifications in a paged list and opens the matching screen when one is tapped.
 * Paging state lives in chunkStart, categoryId, statusId and hasMore. The category menu and the
 * filter dialog reset chunkStart to -1, clear the adapter and reload. The scroll listener asks for
 * the next chunk of up to 20, using the id of the last item received. loadNotifications posts
 * these values to the notifications endpoint and appends the parsed models; tapping an unread item
 * first sends a mark-as-read request, then routes by its type id to a card, leave, notice,
 * homework, appointment or video screen.
 */
package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.api.model.NotificationModel;
import com.dalbenia.radical.Fragment.PreviousWarningCardFragment;
import com.dalbenia.radical.Fragment.AttendanceReportFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.NotificationAdapter;
import com.dalbenia.radical.dialog.NotificationFilterDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.EndlessScrollListener;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppBaseActivity {

	@BindView(R.id.relative_no_record)
	RelativeLayout mLayoutNoRecord;

	@BindView(R.id.recyclerNotification)
	RecyclerView mRecyclerNotification;

	private NotificationAdapter adapter;
	/**
	 * Id of the last notification received, sent as ChunkStart. -1 means start from the first
	 * chunk, and it also tells the empty-reply branch that nothing has been loaded yet, so the
	 * no-record layout is shown.
	 */
	private int chunkStart = -1;
	/**
	 * Sent as CategoryId. The options menu sets it to 1, 2, 3 or 4, or to -1 for the all entry.
	 */
	private int categoryId = -1;
	// true while the last loaded chunk was full, so another one may follow
	private boolean hasMore = true;

	/**
	 * Sent as StatusId and replaced by the filter dialog. The default 0 matches the "Unread" title
	 * set in onCreate.
	 */
	private int statusId = 0; //0-Unread, 1-Read, -1-All

	/**
	 * Shown only by loadNotifications, but dismissed by both the list callbacks and the
	 * mark-as-read callbacks.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notification;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds mLayoutNoRecord, mRecyclerNotification and the fab click before setupRecyclerView
		// reads the recycler view.
		ButterKnife.bind(this);
		if (hasToolbar()) {
			setToolbar(getToolbar());
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("Notifications(Unread)");
		}

		// Created before setupRecyclerView because that method ends with the first
		// loadNotifications call, which shows this dialog.
		progressDialog = new LoadingDialog(this, "Please wait...");
		setupRecyclerView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_notification_categories, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each category item sets categoryId, resets chunkStart to -1 and clears the adapter
		// before reloading, so the new first chunk is not appended after rows of the previous
		// category. statusId is kept, so the read filter still applies to the new category. Every
		// case still returns the superclass result.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_leave:
				categoryId = 2;
				chunkStart = -1;
				adapter.clear();
				loadNotifications();
				break;
			case R.id.action_cards:
				categoryId = 1;
				chunkStart = -1;
				adapter.clear();
				loadNotifications();
				break;
			case R.id.action_messages:
				categoryId = 3;
				chunkStart = -1;
				adapter.clear();
				loadNotifications();
				break;
			case R.id.action_other:
				categoryId = 4;
				chunkStart = -1;
				adapter.clear();
				loadNotifications();
				break;
			case R.id.action_all:
				categoryId = -1;
				chunkStart = -1;
				adapter.clear();
				loadNotifications();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Wires the adapter's click handler, the vertical layout manager and the endless-scroll
	 * listener, then starts the first load; it is called once, from onCreate.
	 */
	private void setupRecyclerView() {
		adapter = new NotificationAdapter(new NotificationAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View itemView, NotificationModel model, int position, boolean isLongClick) {

				// The read request runs alongside the navigation below and does not hold it up; if
				// the request fails, the item stays unread and the next tap sends it again.
				if (!model.isRead()) {
					markAsRead(model);
				}

				// Stays null for type ids with no case, and for 9, 10, 11, 19 and 20, which start
				// LeaveApplicationsActivity directly; the null check at the end then avoids a
				// second start.
				Intent intent = null;

				// open the screen that belongs to the notification's type
				switch (model.getData().getTypeId()) {
					case 1:
						// Types 1 and 2 open the same card detail screen and differ only in
						// card_type, "W" for 1 and "A" for 2, with the notification's reference id
						// as ID.
						intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
						intent.putExtra("MountCarmelBalachaur.intent.extra.ID", model.getData().getReferenceId());
						break;

					case 2:
						intent = new Intent(NotificationActivity.this, WarningCardDetailActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
						intent.putExtra("MountCarmelBalachaur.intent.extra.ID", model.getData().getReferenceId());
						break;

					case 3:
						// Types 3 and 4 open FragmentHolderActivity with a student or teacher
						// leave fragment tag; in both, the reference id goes under the STUDENT_ID
						// key.
						intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", "StudentLeaveFragment");
						intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", model.getData().getReferenceId());
						intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
						break;

					case 4:
						intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", "TeacherLeaveFragment");
						intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", model.getData().getReferenceId());
						intent.putExtra("extra_activity_from", AppUtils.FROM_NOTIFICATION);
						break;

					case 5:
						// The reference id is turned into a String here, while most other cases
						// pass it unchanged.
						intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", AppUtils.FROM_NOTIFICATION);
						intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", String.valueOf(model.getData().getReferenceId()));
						break;

					case 7:
					case 8:
					case 16:
					case 17:
					case 18:
					case 24:
					case 25:
						// These seven types share one detail screen with CALL_FROM "Notice"; 28,
						// 30 and 33 use the same screen with "Work".
						intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.ID", model.getData().getReferenceId());
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Notice");
						break;

					case 9:
					case 10:
					case 11:
						startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
						break;

					case 12:
						intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
						// Types 12 and 13, like 21 and 22 below, take the id from the session
						// instead of from the notification. card_type again picks "W" or "A", and
						// CALL_FROM plus the STUDENT_ID or TEACHER_ID key separate student from
						// teacher.
						intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
						intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
						intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(NotificationActivity.this));
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Student");

						break;

					case 13:
						intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
						intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(NotificationActivity.this));
						intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Student");

						break;

					case 14:
						intent = new Intent(NotificationActivity.this, AdminNoteCommentActivity.class)
								.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", SessionUtils.getStudentId(NotificationActivity.this))
								.putExtra("MountCarmelBalachaur.intent.extra.PARENT_ID", SessionUtils.getParentId(NotificationActivity.this));
						break;

					case 15:
						intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", AttendanceReportFragment.TAG);
						intent.putExtra("extra_activity_from", "studentReport");
						// The session student id is parsed to an int for this screen; a stored
						// value that is not a number throws NumberFormatException here.
						intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(SessionUtils.getStudentId(NotificationActivity.this)));
						intent.putExtra("MountCarmelBalachaur.intent.extra.name", "Attendance");
						break;

					case 19:
					case 20:
						startActivity(new Intent(NotificationActivity.this, LeaveApplicationsActivity.class));
						break;

					case 21:
						intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
						intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
						intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", SessionUtils.getTeacherId(NotificationActivity.this));
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Teacher");

						break;

					case 22:
						intent = new Intent(NotificationActivity.this, FragmentHolderActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
						intent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
						intent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", SessionUtils.getTeacherId(NotificationActivity.this));
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Teacher");

						break;

					case 23:
						intent = new Intent(NotificationActivity.this, NoticeDashboardTabActivity.class);
						break;

					case 26:
					case 27:
						intent = new Intent(NotificationActivity.this, AppointmentListActivity.class);
						break;

					case 28:
					case 30:
						intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.ID", model.getData().getReferenceId());
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Work");
						break;

					case 29:
						intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
						// Unlike 28 and 30, this type also passes extra_activity_from, and it
						// sends CALL_FROM in lowercase as "work".
						intent.putExtra("extra_activity_from", "Notification");
						intent.putExtra("MountCarmelBalachaur.intent.extra.ID", model.getData().getReferenceId());
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "work");
						break;

					case 31:
					{
						intent = new Intent(NotificationActivity.this, VideoActivity.class);
						// Video notifications carry their video id in a separate field next to the
						// reference id.
						intent.putExtra("con_is_video_id", model.getData().getVideoId());
						intent.putExtra("MountCarmelBalachaur.intent.extra.ID", model.getData().getReferenceId());
						intent.putExtra("MountCarmelBalachaur.intent.extra.IS_SCHOOL_VIDEO", true);
						break;
					}

					case 32:
						intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.WORK_ID", model.getData().getReferenceId());
						// For type 32 the same video id field is read as the student id and parsed
						// to an int.
						intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", Integer.parseInt(model.getData().getVideoId()));
						break;

					case 33:
						intent = new Intent(NotificationActivity.this, ViewDetailsActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Work");
						intent.putExtra("MountCarmelBalachaur.intent.extra.ID", model.getData().getReferenceId());
						break;

					case 35:
						intent = new Intent(NotificationActivity.this, SubmitHomeworkActivity.class);
						intent.putExtra("MountCarmelBalachaur.intent.extra.WORK_ID", model.getData().getReferenceId());
						break;

				}

				if (intent != null) {
					startActivity(intent);
				}
			}
		});

		// The same manager is handed to the scroll listener so it can track how far the list has
		// been scrolled.
		final LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerNotification.setLayoutManager(mManager);
		mRecyclerNotification.setAdapter(adapter);
		// fetch the next chunk when the end of the list is reached
		mRecyclerNotification.addOnScrollListener(new EndlessScrollListener(mManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Cleared before the request so further scroll callbacks while it is in flight do
				// not load the same chunk twice. A loaded chunk sets it again; a failed request
				// restores it.
				if (hasMore) {
					hasMore = false;
					loadNotifications();
				}
			}
		});

		// The first load runs with chunkStart -1, categoryId -1 and statusId 0.
		loadNotifications();
	}

	/**
	 * Sends one page request built from the current filter and paging fields and merges the reply
	 * into the adapter. Callers reset chunkStart and clear the adapter first when the filter
	 * changes. hasMore is set back to true on each path that fails to load, so scrolling can
	 * retry.
	 */
	private void loadNotifications() {

		// No request is made without a network; hasMore is restored because the scroll listener
		// cleared it before calling.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			hasMore = true;
			return;
		}

		progressDialog.show();
		JsonObject param = new JsonObject();
		param.addProperty("DbCon", SessionUtils.getDbCon(this));
		// UserId depends on the user type: 2 sends the parent id, 1 sends "-1", and any other type
		// sends the teacher id.
		param.addProperty("UserId", (SessionUtils.getUserType(this) == 2) ? SessionUtils.getParentId(this) : (SessionUtils.getUserType(this) == 1) ? "-1" : SessionUtils.getTeacherId(this));
		param.addProperty("UserTypeId", SessionUtils.getUserType(this));
		// This size must match the full-chunk check of 20 in onResponse.
		param.addProperty("ChunkSize", 20);
		param.addProperty("ChunkStart", chunkStart);
		param.addProperty("StatusId", statusId);
		param.addProperty("CategoryId", categoryId);

		Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getNotifications(AppUtils.getToken(this), param);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful() && response.body() != null) {
					// Status is compared ignoring case; any other status shows the server's
					// Message and leaves paging open.
					if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
						// A JSON null array is handled like a failure and keeps hasMore true,
						// while an empty array ends paging.
						if (!response.body().get("RetreiveNotification").isJsonNull()) {
							JsonArray notifications = response.body().getAsJsonArray("RetreiveNotification");
							// Parsing is lenient, and boolean fields go through
							// BooleanTypeAdapter; a new Gson is built for each response.
							final GsonBuilder builder = new GsonBuilder();
							builder.setLenient();
							builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
							Gson gson = builder.create();
							ArrayList<NotificationModel> models = new ArrayList<>();
							if (notifications.size() > 0) {
								for (int i = 0; i < notifications.size(); i++) {
									NotificationModel model = gson.fromJson(notifications.get(i).getAsJsonObject(), NotificationModel.class);
									models.add(model);
									// The last item's id becomes the next ChunkStart; for example,
									// 20 items ending with id 4512 make the next request send
									// ChunkStart 4512.
									if (i == notifications.size() - 1) {
										chunkStart = model.getId();
									}

									// Checked for every item, but it depends only on the array
									// size: exactly 20 items keeps paging open, while fewer, such
									// as 7, marks the end.
									if (notifications.size() == 20) {
										hasMore = true;
									} else {
										hasMore = false;
									}
								}

								// New models are appended to what is already listed; clearing the
								// list is left to the callers.
								adapter.addAll(models);
								adapter.notifyDataSetChanged();
								mLayoutNoRecord.setVisibility(View.GONE);
								mRecyclerNotification.setVisibility(View.VISIBLE);
							} else {
								hasMore = false;
								// An empty reply shows the no-record view only when nothing was
								// loaded yet; an empty later chunk leaves the list as it is.
								if (chunkStart == -1) {
									mLayoutNoRecord.setVisibility(View.VISIBLE);
									mRecyclerNotification.setVisibility(View.GONE);
								}
							}
						} else {
							hasMore = true;
						}
					} else {
						hasMore = true;
						Toast.makeText(NotificationActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
					}
				} else {
					hasMore = true;
					Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
				}

				// Runs after every response branch, success or error.
				if (progressDialog != null) {
					progressDialog.dismiss(NotificationActivity.this);
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {

				// Restored so that a later scroll can retry the same chunk after a transport
				// failure.
				hasMore = true;
				Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss(NotificationActivity.this);
				}

			}
		});
	}

	/**
	 * Posts the notification id and, on an HTTP success, marks the model read and refreshes the
	 * list. It never shows the progress dialog but still dismisses it in both callbacks.
	 */
	private void markAsRead(final NotificationModel model) {

		JsonObject object = new JsonObject();
		object.addProperty("DbCon", SessionUtils.getDbCon(this));
		object.addProperty("Id", model.getId());

		Call<JsonObject> call = ApiClient.getInstance(this).getApiService().markNotificationRead(AppUtils.getToken(this), object);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

				// Only the HTTP status is checked here; the response body is not read.
				if (response.isSuccessful()) {
					model.setRead(true);
					adapter.notifyItemChanged(model);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(NotificationActivity.this, response.message(), Toast.LENGTH_SHORT).show();
				}

				if (progressDialog != null) {
					progressDialog.dismiss(NotificationActivity.this);
				}

			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				Toast.makeText(NotificationActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss(NotificationActivity.this);
				}
			}
		});

	}

	/**
	 * Opens the status filter. A choice resets paging the same way the category menu does, and the
	 * title is updated to match.
	 */
	@OnClick(R.id.fab)
	public void OnClick(View view) {
		if (view.getId() == R.id.fab) {

			FragmentManager fragmentManager = getSupportFragmentManager();
			new NotificationFilterDialog(this, statusId, new NotificationFilterDialog.OnFilterSelectedListener() {
				@Override
				public void onFilterSelected(int filterId) {
					statusId = filterId;
					chunkStart = -1;
					adapter.clear();
					loadNotifications();
					// Any other value still reloads with that status but leaves the title
					// unchanged.
					switch (filterId){
						case -1:
							NotificationActivity.this.getSupportActionBar().setTitle("Notifications(All)");
							break;

						case 0:
							NotificationActivity.this.getSupportActionBar().setTitle("Notifications(Unread)");
							break;

						case 1:
							NotificationActivity.this.getSupportActionBar().setTitle("Notifications(Read)");
							break;
					}
				}
			}).show(fragmentManager, "");
		}
	}

}
