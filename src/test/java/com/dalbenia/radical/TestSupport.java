package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared by the tests: sign-in as LoginActivity does it, and waiting for the server's answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Signs in through the app's own service calls (loginUser, then loginWithDevice for staff) and stores
     * what LoginActivity stores; a parent then picks the first child, as KidsActivity does.
     */
    public static void signIn(String user, String password) throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        JsonObject body = new JsonObject();
        body.addProperty("Username", user);
        body.addProperty("Password", password);
        body.addProperty("SchoolGroup", "MCB");
        JsonObject answer = ApiClient.getInstance(ctx).getApiService().loginUser(body).execute().body();
        assertEquals("Success", answer.get("Status").getAsString());
        SessionUtils.setLoginCredentials(ctx, user + ":" + password);
        SessionUtils.setToken(ctx, answer.get("Token").getAsString());
        JsonObject info = answer.getAsJsonObject("Info");
        int type = info.get("UserTypeId").getAsInt();
        JsonArray schools = info.getAsJsonArray("SchoolInfo");
        SessionUtils.setUserTypeId(ctx, type);
        SessionUtils.setActiveUserTypeId(ctx, type);
        SessionUtils.setSchoolInfo(ctx, schools.toString());
        SessionUtils.setUserId(ctx, info.get("UserId").getAsString());
        SessionUtils.setLoggedIn(ctx, true);
        if (type == 2) {
            SessionUtils.setLoginUserId(ctx, info.get("UserId").getAsString());
            SessionUtils.setKidsSchoolInfo(ctx, schools.toString());
            JsonObject child = schools.get(0).getAsJsonObject();
            SessionUtils.setStudentId(ctx, child.get("StudentId").getAsString());
            SessionUtils.setDbCon(ctx, child.get("DbCon").getAsString());
            return;
        }
        JsonObject device = new JsonObject();
        device.addProperty("DbCon", SessionUtils.getDbCon(ctx));
        device.addProperty("DeviceId", "test-device");
        device.addProperty("DeviceType", "Android");
        device.addProperty("Password", password);
        device.addProperty("SchoolCode", SessionUtils.getSchoolCode(ctx));
        device.addProperty("SchoolId", SessionUtils.getSchoolId(ctx));
        device.addProperty("Username", user);
        device.addProperty("Token", SessionUtils.getToken(ctx));
        JsonObject second = ApiClient.getInstance(ctx).getApiService().loginWithDevice(device).execute().body();
        assertEquals("Success", second.get("Status").getAsString());
        JsonObject userInfo = second.getAsJsonObject("userinfo");
        SessionUtils.setToken(ctx, second.get("UserToken").getAsString());
        SessionUtils.setUserInfo(ctx, userInfo.toString());
        SessionUtils.setProfileId(ctx, userInfo.get("Id").getAsString());
        SessionUtils.setUserId(ctx, userInfo.get("UserId").getAsString());
        SessionUtils.setLoginUserId(ctx, userInfo.get("UserId").getAsString());
        SessionUtils.setUserTypeId(ctx, userInfo.get("UserTypeId").getAsInt());
        SessionUtils.setActiveUserTypeId(ctx, userInfo.get("UserTypeId").getAsInt());
        SessionUtils.setCoordinator(ctx, userInfo.get("IsCord").getAsBoolean());
        SessionUtils.setCanApprove(ctx, userInfo.get("CanApprove").getAsBoolean());
        SessionUtils.setUserName(ctx, userInfo.get("Name").getAsString());
        if (userInfo.has("VehicleId")) SessionUtils.setVehicleId(ctx, userInfo.get("VehicleId").getAsString());
        if (userInfo.has("TripInfo")) {
            SessionUtils.saveTripId(ctx, userInfo.getAsJsonObject("TripInfo").get("TripId").getAsString());
        }
        if (userInfo.has("StudentsInfo")) {
            SessionUtils.setStudentsInfo(ctx, userInfo.get("StudentsInfo").toString());
            SessionUtils.setHasStudentsInfo(ctx, true);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most); Retrofit hands its callbacks to the main thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for the screen", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
