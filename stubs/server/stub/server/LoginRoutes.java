/* School server stand-in (stubs/server): the sign-in calls, against the seeded users and schools. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LoginRoutes {
    private final SchoolServer server;

    LoginRoutes(SchoolServer server) {
        this.server = server;
        server.openRoute("LoginUser", this::loginUser);
        server.openRoute("LoginWithDevice", this::loginWithDevice);
    }

    private JsonObject signedIn(JsonObject body) {
        JsonObject user = server.user(SchoolServer.text(body, "Username"));
        return user != null && SchoolServer.text(user, "Password").equals(SchoolServer.text(body, "Password")) ? user : null;
    }

    /** First step: parents get their children's schools, staff are sent on to LoginWithDevice (UserTypeId -1). */
    private JsonObject loginUser(SchoolServer.Request request) {
        JsonObject user = signedIn(request.body);
        if (user == null) return SchoolServer.failure("Invalid username or password.");
        int type = user.get("UserTypeId").getAsInt();
        JsonObject school = server.table("Schools").get(0).getAsJsonObject();
        JsonArray schoolInfo = new JsonArray();
        if (type == 2) {
            for (JsonElement e : server.table("Students")) {
                JsonObject student = e.getAsJsonObject();
                if (SchoolServer.text(student, "ParentUserName").equals(SchoolServer.text(user, "UserName"))) schoolInfo.add(child(student));
            }
        } else {
            schoolInfo.add(school.deepCopy());
        }
        JsonObject info = new JsonObject();
        info.addProperty("UserTypeId", type == 2 || type == 5 ? type : -1);
        info.add("UserId", user.get("UserId"));
        info.add("SchoolInfo", schoolInfo);
        JsonObject answer = SchoolServer.success("Login successful.");
        answer.addProperty("Token", server.issueToken(user));
        answer.add("Info", info);
        return answer;
    }

    /** A child's row: the school's info with the student's fields. */
    private JsonObject child(JsonObject student) {
        JsonObject kid = server.table("Schools").get(0).getAsJsonObject().deepCopy();
        for (String key : student.keySet()) kid.add(key, student.get(key));
        return kid;
    }

    /** Second step for staff: the first step's token and the school chosen give the user's own token and details. */
    private JsonObject loginWithDevice(SchoolServer.Request request) {
        JsonObject user = signedIn(request.body);
        String first = SchoolServer.text(request.body, "Token");
        if (user == null || !server.tokens.containsKey(first)) return SchoolServer.failure("Invalid username or password.");
        if (SchoolServer.find(server.table("Schools"), "SchoolId", SchoolServer.text(request.body, "SchoolId")) == null) {
            return SchoolServer.failure("School not found.");
        }
        server.dropToken(first);
        JsonObject info = new JsonObject();
        for (String key : new String[] {"Id", "UserId", "UserTypeId", "Name", "IsCord", "CanApprove", "VehicleId", "IsClassIncharge", "CanApplyLeave", "IssueCardPermission"}) {
            if (user.has(key)) info.add(key, user.get(key));
        }
        info.addProperty("Pic", SchoolServer.text(user, "Pic"));
        if (user.has("TripId")) {
            JsonObject trip = new JsonObject();
            trip.add("TripId", user.get("TripId"));
            info.add("TripInfo", trip);
        }
        if (user.has("Wards")) {
            // a staff member's own children at the school, in the rows a parent's sign-in gives
            JsonArray wards = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("Wards")) {
                wards.add(child(SchoolServer.find(server.table("Students"), "StudentId", id.getAsString())));
            }
            info.add("StudentsInfo", wards);
        }
        JsonObject answer = SchoolServer.success("Login successful.");
        answer.addProperty("UserToken", server.issueToken(user));
        answer.add("userinfo", info);
        return answer;
    }
}
