package com.dalbenia.radical.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalbenia.radical.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What the app keeps about the signed-in user, in one SharedPreferences file with one key per
 * value. LoginActivity writes it from the login answers; the screens read it.
 */
public final class SessionUtils {

    private static final String PREFS = "session";

    private SessionUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** A field of the first school in the SchoolInfo array stored at login, or "". */
    private static String getSchoolInfoField(Context context, String field) {
        JsonArray schools = AppUtils.parseJsonArray(getString(context, "SchoolInfo", ""));
        if (schools.size() > 0 && schools.get(0).isJsonObject()) {
            JsonElement value = ((JsonObject) schools.get(0)).get(field);
            if (value != null && !value.isJsonNull()) {
                return value.getAsString();
            }
        }
        return "";
    }

    // Sign-in

    public static boolean isLoggedIn(Context context) {
        return getBoolean(context, "LoggedIn", false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        putBoolean(context, "LoggedIn", loggedIn);
    }

    /** "username:password" as typed at login. */
    public static String getLoginCredentials(Context context) {
        return getString(context, "LoginCredentials", "");
    }

    public static void setLoginCredentials(Context context, String credentials) {
        putString(context, "LoginCredentials", credentials);
    }

    /** The token the server issued at login, sent back as it is. */
    public static String getToken(Context context) {
        return getString(context, "Token", "");
    }

    public static void setToken(Context context, String token) {
        putString(context, "Token", token);
    }

    /** Forgets everything stored (logout). */
    public static void clearSession(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Opens the store before a screen starts writing to it. */
    public static void initSession(Context context) {
        prefs(context);
    }

    // The user

    /** The user type of the signed-in user (1 admin, 2 parent, 3 teacher, ...), -1 when none. */
    public static int getUserType(Context context) {
        return getInt(context, "UserTypeId", -1);
    }

    public static void setUserTypeId(Context context, int userTypeId) {
        putInt(context, "UserTypeId", userTypeId);
    }

    /** The user type the app currently acts as, -1 when not chosen. */
    public static int getActiveUserTypeId(Context context) {
        return getInt(context, "ActiveUserTypeId", -1);
    }

    public static void setActiveUserTypeId(Context context, int userTypeId) {
        putInt(context, "ActiveUserTypeId", userTypeId);
    }

    public static boolean isAdminUser(Context context) {
        return getUserType(context) == 1;
    }

    public static boolean isParentUser(Context context) {
        return getUserType(context) == 2;
    }

    public static String getUserId(Context context) {
        return getString(context, "UserId", "");
    }

    public static void setUserId(Context context, String userId) {
        putString(context, "UserId", userId);
    }

    public static boolean hasUserId(Context context) {
        return !TextUtils.isEmpty(getUserId(context));
    }

    /** The id the user signed in with (sent as LoggedInId). */
    public static String getUserLoginId(Context context) {
        return getString(context, "LoginUserId", "");
    }

    public static void setLoginUserId(Context context, String loginUserId) {
        putString(context, "LoginUserId", loginUserId);
    }

    /** The user's own profile id (userinfo.Id of the login answer). */
    public static void setProfileId(Context context, String profileId) {
        putString(context, "ProfileId", profileId);
    }

    /** A staff user's own id: the profile id stored at login. */
    public static String getTeacherId(Context context) {
        return getString(context, "ProfileId", "");
    }

    /** A parent user's own id: the UserId a parent's sign-in stores. */
    public static String getParentId(Context context) {
        return getString(context, "LoginUserId", "");
    }

    public static void setUserInfo(Context context, String userInfoJson) {
        putString(context, "UserInfo", userInfoJson);
    }

    public static String getUserName(Context context) {
        return getString(context, "UserName", "");
    }

    public static void setUserName(Context context, String userName) {
        putString(context, "UserName", userName);
    }

    public static void setProfilePic(Context context, String profilePic) {
        putString(context, "ProfilePic", profilePic);
    }

    public static boolean canApproveWork(Context context) {
        return getBoolean(context, "CanApprove", false);
    }

    public static void setCanApprove(Context context, boolean canApprove) {
        putBoolean(context, "CanApprove", canApprove);
    }

    public static boolean isCoordinator(Context context) {
        return getBoolean(context, "IsCord", false);
    }

    public static void setCoordinator(Context context, boolean coordinator) {
        putBoolean(context, "IsCord", coordinator);
    }

    public static void setCanStudentEditPic(Context context, boolean canEdit) {
        putBoolean(context, "CanStudentEditPic", canEdit);
    }

    // Rights and modules: the user's rights come with the user info stored at login, the modules with the school's info

    /** A field of the user info stored at login, or null. */
    private static JsonElement getUserInfoField(Context context, String field) {
        String json = getString(context, "UserInfo", "");
        JsonElement value = TextUtils.isEmpty(json) ? null : JsonParser.parseString(json).getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value;
    }

    private static boolean getUserInfoFlag(Context context, String field) {
        JsonElement value = getUserInfoField(context, field);
        return value != null && value.getAsBoolean();
    }

    private static boolean getSchoolInfoFlag(Context context, String field) {
        return Boolean.parseBoolean(getSchoolInfoField(context, field));
    }

    public static boolean isClassIncharge(Context context) {
        return getUserInfoFlag(context, "IsClassIncharge");
    }

    public static boolean canApplyLeave(Context context) {
        return getUserInfoFlag(context, "CanApplyLeave");
    }

    public static boolean isLeaveEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsLeaveEnabled");
    }

    public static boolean isAppointmentEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsAppointmentEnabled");
    }

    public static boolean isLibraryEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsLibraryEnabled");
    }

    public static boolean isWebPortalEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsWebPortalEnabled");
    }

    public static boolean isVideoEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsVideoEnabled");
    }

    public static boolean isNotificationEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsNotificationEnabled");
    }

    public static boolean isSmsEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsSmsEnabled");
    }

    public static boolean isCommentEnabled(Context context) {
        return getSchoolInfoFlag(context, "IsCommentEnabled");
    }

    public static boolean hasCommentPermissionCheck(Context context) {
        return getSchoolInfoFlag(context, "HasCommentPermissionCheck");
    }

    public static boolean isMultiSchool(Context context) {
        return getSchoolInfoFlag(context, "IsMultiSchool");
    }

    public static int getIssueCardPermission(Context context) {
        JsonElement value = getUserInfoField(context, "IssueCardPermission");
        return value == null ? 0 : value.getAsInt();
    }

    // The school

    public static String getSchoolInfo(Context context) {
        return getString(context, "SchoolInfo", "");
    }

    public static void setSchoolInfo(Context context, String schoolInfoJson) {
        putString(context, "SchoolInfo", schoolInfoJson);
    }

    public static void setKidsSchoolInfo(Context context, String schoolInfoJson) {
        putString(context, "KidsSchoolInfo", schoolInfoJson);
    }

    /** The parent's children with their schools, as login stored them (KidsActivity lists them). */
    public static String getKidsSchoolInfo(Context context) {
        return getString(context, "KidsSchoolInfo", "");
    }

    /** The school database the requests name: the one switched to, else the login's first school. */
    public static String getDbCon(Context context) {
        String dbCon = getString(context, "DbCon", "");
        return TextUtils.isEmpty(dbCon) ? getSchoolInfoField(context, "DbCon") : dbCon;
    }

    public static void setDbCon(Context context, String dbCon) {
        putString(context, "DbCon", dbCon);
    }

    public static String getSchoolCode(Context context) {
        return getSchoolInfoField(context, "SchoolCode");
    }

    public static String getSchoolId(Context context) {
        return getSchoolInfoField(context, "SchoolId");
    }

    /** The school server's address (the base_url setting), ending with "/". */
    public static String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    /** The school's test database (the Test DB tile's link), from the school info stored at login. */
    public static String getDbName(Context context) {
        return getSchoolInfoField(context, "DbName");
    }

    public static String getDbPath(Context context) {
        return getSchoolInfoField(context, "DbPath");
    }

    /** JSON array of the linked schools' connections ({dbcon, StudentId, SchoolCode, ...}). */
    public static String getDbCons(Context context) {
        return getString(context, "DbCons", "");
    }

    public static String getLinkedDbCons(Context context) {
        return getString(context, "LinkedDbCons", "");
    }

    public static String getUploadDbCon(Context context) {
        return getString(context, "UploadDbCon", "");
    }

    public static String getUploadParentId(Context context) {
        return getString(context, "UploadParentId", "");
    }

    public static String getRoleName(Context context) {
        return getString(context, "RoleName", "");
    }

    public static String getPaymentLink(Context context) {
        return getString(context, "PaymentLink", "");
    }

    public static void setPaymentLink(Context context, String paymentLink) {
        putString(context, "PaymentLink", paymentLink);
    }

    /** False while an earlier academic session is selected. */
    public static boolean isSessionActive(Context context) {
        return getBoolean(context, "CurrentSession", true);
    }

    public static void setCurrentSession(Context context, boolean current) {
        putBoolean(context, "CurrentSession", current);
    }

    // Dashboard entity, class and students

    public static String getEntity(Context context) {
        return getString(context, "Entity", "");
    }

    public static void setEntity(Context context, String entity) {
        putString(context, "Entity", entity);
    }

    public static String getEntityId(Context context) {
        return getString(context, "EntityId", "");
    }

    public static void saveEntityId(Context context, String entityId) {
        putString(context, "EntityId", entityId);
    }

    public static void setEnId(Context context, String enId) {
        putString(context, "EnId", enId);
    }

    /** The student's class id (a number as text, "0" when none). */
    public static String getClassId(Context context) {
        return getString(context, "ClassId", "0");
    }

    public static void setClassId(Context context, String classId) {
        putString(context, "ClassId", classId);
    }

    public static String getStudentId(Context context) {
        return getString(context, "StudentId", "");
    }

    /** The child a parent chose (KidsActivity). */
    public static void setStudentId(Context context, String studentId) {
        putString(context, "StudentId", studentId);
    }

    /** JSON array of the wards (StudentsInfo of the login answer). */
    public static String getStudentsInfo(Context context) {
        return getString(context, "StudentsInfo", "");
    }

    /** The students a calendar's session range is read from: a parent's children (their school info), else the wards. */
    public static String getStudentInfo(Context context) {
        return isParentUser(context) ? getKidsSchoolInfo(context) : getStudentsInfo(context);
    }

    public static void setStudentsInfo(Context context, String studentsInfoJson) {
        putString(context, "StudentsInfo", studentsInfoJson);
    }

    public static boolean hasWards(Context context) {
        return getBoolean(context, "HasStudentsInfo", false);
    }

    public static void setHasStudentsInfo(Context context, boolean hasStudentsInfo) {
        putBoolean(context, "HasStudentsInfo", hasStudentsInfo);
    }

    public static String getStudentName(Context context) {
        return getString(context, "StudentName", "");
    }

    public static void setStudentName(Context context, String name) {
        putString(context, "StudentName", name);
    }

    public static String getStudentPic(Context context) {
        return getString(context, "StudentPic", "");
    }

    public static void setStudentPic(Context context, String pic) {
        putString(context, "StudentPic", pic);
    }

    /** Comma-separated class ids picked for a notice. */
    public static String getSelectedIds(Context context) {
        return getString(context, "SelectedIds", "");
    }

    public static void setSelectedIds(Context context, String ids) {
        putString(context, "SelectedIds", ids);
    }

    // Transport

    /** Pick and drop route ids are numbers as text; "0" is no route. */
    /** The bus routes of the session's child, from the school info the child was chosen with. */
    public static String getPickRouteId(Context context) {
        String routeId = getSchoolInfoField(context, "PickRouteId");
        return TextUtils.isEmpty(routeId) ? "0" : routeId;
    }

    public static String getDropRouteId(Context context) {
        String routeId = getSchoolInfoField(context, "DropRouteId");
        return TextUtils.isEmpty(routeId) ? "0" : routeId;
    }

    public static void setVehicleId(Context context, String vehicleId) {
        putString(context, "VehicleId", vehicleId);
    }

    public static String getTripId(Context context) {
        return getString(context, "TripId", "");
    }

    public static void saveTripId(Context context, String tripId) {
        putString(context, "TripId", tripId);
    }

    public static void saveTimestamp(Context context, String timestamp) {
        putString(context, "TimeStamp", timestamp);
    }

    // Sync, notifications, queries

    /** When the dashboard was last refreshed, as "MM/dd/yyyy HH:mm:ss". */
    public static String getLastSync(Context context) {
        return getString(context, "LastSync", "");
    }

    public static void saveLastSync(Context context, String lastSync) {
        putString(context, "LastSync", lastSync);
    }

    /** The messaging token last sent to the server. */
    public static String getOldFcmToken(Context context) {
        return getString(context, "FcmToken", "");
    }

    public static void saveFcmToken(Context context, String token) {
        putString(context, "FcmToken", token);
    }

    public static void setQueryType(Context context, String queryType) {
        putString(context, "QueryType", queryType);
    }
}
