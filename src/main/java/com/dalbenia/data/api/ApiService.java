/*
 * Declares the app's calls to the school server as a Retrofit interface, which ApiClient turns
 * into a working implementation bound to its base URL, Gson converter and main-thread callbacks.
 * Each method returns an unsent Call, and the caller runs it with enqueue or execute; the
 * annotations alone decide method, path, headers and body. Six JSON calls go out without a token,
 * two multipart methods upload files, and two PUT methods send raw bytes to an address given at
 * call time.
 */
package com.dalbenia.data.api;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Every call the app makes to the school server. Each path is chosen here once and the server's
 * stand-in (stubs/server) routes the same paths. Most calls post a JSON object with the token from
 * login in the Authorization header and read back a JSON object ("Status", "Message" and the data
 * keys). The upload calls answer with a JSON string; the audio uploads go to the URL that the
 * upload-url calls hand back in "Message".
 */
public interface ApiService {

    /**
     * Retrofit resolves the relative path against ApiClient's base URL, so a path prefix in the
     * base URL is kept, while a leading slash here would drop it. The token string goes out
     * verbatim as the Authorization header, and a null value leaves the header out.
     */
    @POST("api/AddAdminNote")
    Call<JsonObject> addAdminNote(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Retrofit hands back a Response even on an HTTP error; then body() is null and the content
     * sits in errorBody(), so callers must check before reading "Status".
     */
    @POST("api/AddComment")
    Call<JsonObject> addComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/AddNoteComment")
    Call<JsonObject> addNoteComment(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Shares its signature with addWorkWithLinks; only the path tells them apart, so the compiler
     * cannot catch a body built for one being sent to the other.
     */
    @POST("api/AddWork")
    Call<JsonObject> addWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/AddWorkWithLinks")
    Call<JsonObject> addWorkWithLinks(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Same shape as rejectAppointment further down, so the path alone carries the decision;
     * approveWork and rejectWork pair the same way.
     */
    @POST("api/ApproveAppointment")
    Call<JsonObject> approveAppointment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/ApproveWork")
    Call<JsonObject> approveWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/ArchiveChat")
    Call<JsonObject> archiveChat(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/ChangeSession")
    Call<JsonObject> changeSession(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/CreateNotice")
    Call<JsonObject> createNotice(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Like every call here it takes a JsonObject the caller assembles; nothing checks its keys, so
     * a misspelt key reaches the server unchanged.
     */
    @POST("api/DeleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteNoteComment")
    Call<JsonObject> deleteNoteComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteNotice")
    Call<JsonObject> deleteNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteTest")
    Call<JsonObject> deleteTest(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteVideo")
    Call<JsonObject> deleteVideo(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/DeleteWork")
    Call<JsonObject> deleteWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/EnableComments")
    Call<JsonObject> enableComments(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The JSON calls are kept in case-sensitive order of their path, so a new call goes in its
     * place by path.
     */
    @POST("api/FetchAdminClasses")
    Call<JsonObject> fetchAdminClasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/FetchBusTrips")
    Call<JsonObject> fetchBusTrips(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/FetchTeacherClasses")
    Call<JsonObject> fetchTeacherClasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/FetchTripIds")
    Call<JsonObject> fetchTripIds(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetAbsentSubjects")
    Call<JsonObject> getAbsentSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetAllTests")
    Call<JsonObject> getAllTests(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetAppointments")
    Call<JsonObject> getAppointments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetAttendance")
    Call<JsonObject> getAttendance(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Declared without the Authorization header, so it can be called with no token; the other
     * token-less JSON calls are getAudioUploadUrl, getUploadUrl, loginUser, loginWithDevice and
     * requestUploadUrl.
     */
    @POST("api/GetAudio")
    Call<JsonObject> getAudio(@Body JsonObject body);

    /**
     * uploadAudio has no path of its own, so it can only run after this call has returned the
     * address to send to.
     */
    @POST("api/GetAudioUploadUrl")
    Call<JsonObject> getAudioUploadUrl(@Body JsonObject body);

    /**
     * Each invocation gives a fresh Call, and a Call runs once, so a retry needs call.clone() or a
     * new invocation.
     */
    @POST("api/GetCardsByStudentId")
    Call<JsonObject> getCardsByStudentId(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassContacts")
    Call<JsonObject> getClassContacts(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassList")
    Call<JsonObject> getClassList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassPerformance")
    Call<JsonObject> getClassPerformance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassSubjects")
    Call<JsonObject> getClassSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetClassSyllabus")
    Call<JsonObject> getClassSyllabus(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * getComments and getNoteComments are separate reads, matching the separate Add and Delete
     * paths.
     */
    @POST("api/GetComments")
    Call<JsonObject> getComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetContacts")
    Call<JsonObject> getContacts(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Because ApiClient sets the main executor, enqueue callbacks of every call here run on the
     * main thread, while execute() blocks its caller and has to stay off that thread.
     */
    @POST("api/GetDashboardInfo")
    Call<JsonObject> getDashboardInfo(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetDiaryEntries")
    Call<JsonObject> getDiaryEntries(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetDownloads")
    Call<JsonObject> getDownloads(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetDrivers")
    Call<JsonObject> getDrivers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetIssueStudentCards")
    Call<JsonObject> getIssueStudentCards(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetLibraryBooks")
    Call<JsonObject> getLibraryBooks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetLiveLocation")
    Call<JsonObject> getLiveLocation(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNoteComments")
    Call<JsonObject> getNoteComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNotes")
    Call<JsonObject> getNotes(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * getNotice, getNotices, getNoticesById and getNoticesForUser are four distinct paths with the
     * same signature; choosing the right one is up to the caller.
     */
    @POST("api/GetNotice")
    Call<JsonObject> getNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNotices")
    Call<JsonObject> getNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNoticesById")
    Call<JsonObject> getNoticesById(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetNoticesForUser")
    Call<JsonObject> getNoticesForUser(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * A reply that cannot be parsed into the JsonObject arrives through onFailure rather than
     * onResponse, because the converter parses it before the callback runs.
     */
    @POST("api/GetNotifications")
    Call<JsonObject> getNotifications(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetParentNotes")
    Call<JsonObject> getParentNotes(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetPendingApprovals")
    Call<JsonObject> getPendingApprovals(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetRouteStudents")
    Call<JsonObject> getRouteStudents(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetSchoolVideos")
    Call<JsonObject> getSchoolVideos(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetSessionList")
    Call<JsonObject> getSessionList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentCards")
    Call<JsonObject> getStudentCards(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentDayReport")
    Call<JsonObject> getStudentDayReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentLeaves")
    Call<JsonObject> getStudentLeaves(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentList")
    Call<JsonObject> getStudentList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentPerformance")
    Call<JsonObject> getStudentPerformance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentReasons")
    Call<JsonObject> getStudentReasons(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentSubjects")
    Call<JsonObject> getStudentSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetStudentWarningColors")
    Call<JsonObject> getStudentWarningColors(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetSubjectVideos")
    Call<JsonObject> getSubjectVideos(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetSubjects")
    Call<JsonObject> getSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherCards")
    Call<JsonObject> getTeacherCards(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherClassContacts")
    Call<JsonObject> getTeacherClassContacts(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherContacts")
    Call<JsonObject> getTeacherContacts(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherLeaves")
    Call<JsonObject> getTeacherLeaves(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherPerformance")
    Call<JsonObject> getTeacherPerformance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherReasons")
    Call<JsonObject> getTeacherReasons(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherSubjects")
    Call<JsonObject> getTeacherSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherTermSubjects")
    Call<JsonObject> getTeacherTermSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherTimeTable")
    Call<JsonObject> getTeacherTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeacherWarningColors")
    Call<JsonObject> getTeacherWarningColors(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTeachers")
    Call<JsonObject> getTeachers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTermAllTests")
    Call<JsonObject> getTermAllTests(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTermSubjects")
    Call<JsonObject> getTermSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTestResults")
    Call<JsonObject> getTestResults(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * getTimeTable, getStudentTimeTable and getTeacherTimeTable reach different paths with the
     * same signature.
     */
    @POST("api/GetTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTripLocation")
    Call<JsonObject> getTripLocation(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetTripStudents")
    Call<JsonObject> getTripStudents(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Token-less; like requestUploadUrl it takes only the JsonObject body.
     */
    @POST("api/GetUploadUrl")
    Call<JsonObject> getUploadUrl(@Body JsonObject body);

    /**
     * getWork and getWorks differ only by the trailing s in both method and path.
     */
    @POST("api/GetWork")
    Call<JsonObject> getWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/GetWorks")
    Call<JsonObject> getWorks(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Sent without a token; until a login call succeeds, the header-carrying calls have no real
     * token to pass.
     */
    @POST("api/LoginUser")
    Call<JsonObject> loginUser(@Body JsonObject body);

    @POST("api/LoginWithDevice")
    Call<JsonObject> loginWithDevice(@Body JsonObject body);

    /**
     * Still carries the token, so it has to be sent before the caller discards the token;
     * ApiClient.clearSession does not make this call.
     */
    @POST("api/Logout")
    Call<JsonObject> logout(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkHomeworkSeen")
    Call<JsonObject> markHomeworkSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkNotificationRead")
    Call<JsonObject> markNotificationRead(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/MarkTripAttendance")
    Call<JsonObject> markTripAttendance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/RejectAppointment")
    Call<JsonObject> rejectAppointment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/RejectWork")
    Call<JsonObject> rejectWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/RequestAppointment")
    Call<JsonObject> requestAppointment(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Token-less, like getUploadUrl and getAudioUploadUrl.
     */
    @POST("api/RequestUploadUrl")
    Call<JsonObject> requestUploadUrl(@Body JsonObject body);

    @POST("api/SaveDiary")
    Call<JsonObject> saveDiary(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/SearchStudents")
    Call<JsonObject> searchStudents(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/SubmitQr")
    Call<JsonObject> submitQr(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/SubmitStudentCard")
    Call<JsonObject> submitStudentCard(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/SubmitTeacherCard")
    Call<JsonObject> submitTeacherCard(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * updateComment and updateSubComment are separate paths with the same signature.
     */
    @POST("api/UpdateComment")
    Call<JsonObject> updateComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/UpdateFcmToken")
    Call<JsonObject> updateFcmToken(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/UpdateLeaveStatus")
    Call<JsonObject> updateLeaveStatus(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/UpdateSubComment")
    Call<JsonObject> updateSubComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/UpdateWorkDescription")
    Call<JsonObject> updateWorkDescription(@Header("Authorization") String token, @Body JsonObject body);

    @PUT
    Call<Void> uploadAudio(@Url String url, @Body RequestBody file);

    @Multipart
    @POST("api/UploadFile")
    Call<String> uploadFile(@Part("UserId") RequestBody userId, @Part("SchoolCode") RequestBody schoolCode,
                            @Part MultipartBody.Part file);

    /**
     * Every element of the list is added as its own part, in list order; an empty list sends only
     * UserId and SchoolCode, and a null part is skipped.
     */
    @Multipart
    @POST("api/UploadFiles")
    Call<String> uploadFiles(@Part("UserId") RequestBody userId, @Part("SchoolCode") RequestBody schoolCode,
                             @Part List<MultipartBody.Part> files);

    /**
     * Same shape as uploadAudio: a PUT of raw bytes to a caller-given URL, with the reply body
     * thrown away.
     */
    @PUT
    Call<Void> uploadToUrl(@Url String url, @Body RequestBody file);
}
