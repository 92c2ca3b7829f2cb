/* School server stand-in (stubs/server): the home screen's info, the About Us page (AboutSchool/<school code>.html), the web-portal QR sign-in, the device token and logout. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class DashboardRoutes {
    private final SchoolServer server;

    DashboardRoutes(SchoolServer server) {
        this.server = server;
        server.route("GetDashboardInfo", this::dashboardInfo);
        server.route("SubmitQr", request -> {
            JsonObject scan = new JsonObject();
            scan.addProperty("UserName", SchoolServer.text(request.user, "UserName"));
            scan.addProperty("QRCode", SchoolServer.text(request.body, "QRCode"));
            server.table("QrLogins").add(scan);
            return SchoolServer.success("Web portal login successful.");
        });
        server.route("UpdateFcmToken", request -> {
            request.user.addProperty("FcmToken", SchoolServer.text(request.body, "NewFCMToken"));
            return SchoolServer.success("");
        });
        server.route("FetchTripIds", request -> {
            JsonObject answer = SchoolServer.success("");
            answer.addProperty("PickTripId", runningTrip(SchoolServer.text(request.body, "PickRouteId")));
            answer.addProperty("DropTripId", runningTrip(SchoolServer.text(request.body, "DropRouteId")));
            return answer;
        });
        server.route("Logout", request -> {
            request.user.remove("FcmToken");
            server.dropToken(request.token);
            return SchoolServer.success("Logout successfully.");
        });
        server.fileRoute("AboutSchool/", name -> {
            JsonObject school = SchoolServer.find(server.table("Schools"), "SchoolCode", name.replace(".html", ""));
            return school == null ? null : SchoolServer.text(school, "AboutPage").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
    }

    /** The trip of the route that is running now (no status yet), or 0. */
    private int runningTrip(String routeId) {
        for (JsonElement e : server.table("BusTrips")) {
            JsonObject trip = e.getAsJsonObject();
            if (SchoolServer.text(trip, "RouteId").equals(routeId) && SchoolServer.text(trip, "Status").isEmpty()) {
                return trip.get("Id").getAsInt();
            }
        }
        return 0;
    }

    /** Counts, school details and the signed-in user's (or the chosen child's) header details. */
    private JsonObject dashboardInfo(SchoolServer.Request request) {
        String userName = SchoolServer.text(request.user, "UserName");
        JsonObject answer = SchoolServer.success("");
        answer.addProperty("ID", 1);
        answer.add("IsCord", request.user.has("IsCord") ? request.user.get("IsCord") : null);
        int unread = 0;
        for (JsonElement e : server.table("Notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (SchoolServer.text(n, "UserName").equals(userName) && !n.get("IsRead").getAsBoolean()) unread++;
        }
        answer.addProperty("NotificationCount", unread);
        JsonArray schools = new JsonArray();
        schools.add(SchoolServer.find(server.table("Schools"), "DbCon", SchoolServer.text(request.body, "DbCon")));
        answer.add("SchoolInfoObj", schools.get(0).isJsonNull() ? new JsonArray() : schools);
        JsonObject extra = new JsonObject();
        JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", SchoolServer.text(request.body, "StudentId"));
        JsonObject person = student != null && "PARENT".equals(SchoolServer.text(request.body, "Entity")) ? student : request.user;
        extra.addProperty("Name", SchoolServer.text(person, "Name"));
        extra.addProperty("Pic", SchoolServer.text(person, "Pic"));
        extra.addProperty("ContactNo", SchoolServer.text(person, "Mobile"));
        extra.addProperty("EnId", SchoolServer.text(person, person == student ? "StudentId" : "UserId"));
        extra.add("ClassName", person.has("ClassName") ? person.get("ClassName") : null);
        extra.addProperty("ClassId", person.has("ClassId") ? person.get("ClassId").getAsInt() : 0);
        extra.addProperty("AdmNo", SchoolServer.text(person, "AdmNo"));
        extra.addProperty("AttendanceStatus", SchoolServer.text(person, "AttendanceStatus"));
        answer.add("ExtraInfoObj", extra);
        answer.add("StartupInfo", counts(request, person == student, extra.get("ClassId")));
        return answer;
    }

    /**
     * The home's counts, each from the call its screen lists with: the notices and works addressed to the user (a
     * parent: the child asked for) not yet marked seen, and the downloads of the class; a count of 0 is left out.
     */
    private JsonObject counts(SchoolServer.Request request, boolean parent, JsonElement classId) {
        String studentId = SchoolServer.text(request.body, "StudentId");
        JsonObject asked = new JsonObject();
        asked.add(parent ? "StudentId" : "UserId", request.body.get(parent ? "StudentId" : "UserId"));
        asked.addProperty("ChunkSize", Integer.MAX_VALUE);
        asked.add("ClassId", classId);
        JsonObject counts = new JsonObject();
        String viewer = SchoolServer.text(request.body, "Entity") + ":" + (parent ? studentId : SchoolServer.text(request.body, "EntityId"));
        // The admin's notice list holds every notice, but none is addressed to the admin.
        if (!SchoolServer.text(request.user, "UserTypeId").equals("1")) {
            count(counts, "Notices", server.call("GetNotices", request.user, asked).getAsJsonArray("Notices"), viewer);
        }
        count(counts, "Works", server.call("GetWorks", request.user, asked).getAsJsonArray("Works"), studentId);
        count(counts, "Downloads", server.call("GetDownloads", request.user, asked).getAsJsonArray("FileDownloads"), "");
        return counts;
    }

    /** Counts the rows whose Seen list (if they keep one) lacks the viewer. */
    private static void count(JsonObject counts, String name, JsonArray rows, String viewer) {
        int count = 0;
        for (JsonElement e : rows) {
            JsonArray seen = e.getAsJsonObject().getAsJsonArray("Seen");
            if (seen == null || !seen.contains(new JsonPrimitive(viewer))) count++;
        }
        if (count > 0) counts.addProperty(name, count);
    }
}
