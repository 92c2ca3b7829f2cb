/* School server stand-in (stubs/server): bus routes, their trips and students with their out-passes, trip attendance, the buses' location logs and the drivers. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class TransportRoutes {
    /** The server's trip log time: "Dec 16 2026  7:05AM" (the hour padded with a space). */
    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("MMM dd yyyy pph:mma", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

    private final SchoolServer server;

    TransportRoutes(SchoolServer server) {
        this.server = server;
        server.route("FetchBusTrips", this::fetchBusTrips);
        server.route("GetRouteStudents", this::getRouteStudents);
        server.route("GetTripStudents", this::getTripStudents);
        server.route("MarkTripAttendance", this::markTripAttendance);
        server.route("GetLiveLocation", request -> locations(request, true));
        server.route("GetTripLocation", request -> locations(request, false));
        server.route("GetDrivers", this::getDrivers);
        server.fileRoute("Outpass/", rest -> {
            String code = SchoolServer.text(server.table("Schools").get(0).getAsJsonObject(), "SchoolCode") + "/";
            JsonObject row = rest.startsWith(code) && rest.endsWith(".pdf")
                    ? SchoolServer.find(server.table("RouteStudents"), "OutPassName", rest.substring(code.length(), rest.length() - 4)) : null;
            return row == null ? null : SchoolServer.text(row, "OutPass").getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The users of the driver type (4), as "Drivers" with their UserId and Name. */
    private JsonObject getDrivers(SchoolServer.Request request) {
        JsonArray drivers = new JsonArray();
        for (JsonElement e : rows("Users", "UserTypeId", "4")) {
            JsonObject row = new JsonObject();
            row.add("UserId", e.getAsJsonObject().get("UserId"));
            row.add("Name", e.getAsJsonObject().get("Name"));
            drivers.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("Drivers", drivers);
        return answer;
    }

    private JsonArray rows(String table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table(table)) {
            if (SchoolServer.text(e.getAsJsonObject(), key).equals(value)) rows.add(e);
        }
        return rows;
    }

    private JsonObject fetchBusTrips(SchoolServer.Request request) {
        String routeId = SchoolServer.text(request.body, "RouteId");
        if (SchoolServer.find(server.table("Routes"), "RouteId", routeId) == null) return SchoolServer.failure("Route not found.");
        JsonObject all = new JsonObject();
        all.addProperty("RouteId", routeId);
        all.add("Trips", rows("BusTrips", "RouteId", routeId));
        JsonObject answer = SchoolServer.success("");
        answer.add("AllBusTrips", all);
        return answer;
    }

    private JsonObject getRouteStudents(SchoolServer.Request request) {
        String routeId = SchoolServer.text(request.body, "RouteId");
        if (SchoolServer.find(server.table("Routes"), "RouteId", routeId) == null) return SchoolServer.failure("Route not found.");
        JsonArray students = new JsonArray();
        for (JsonElement e : rows("RouteStudents", "RouteId", routeId)) {
            JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", SchoolServer.text(e.getAsJsonObject(), "StudentId"));
            JsonObject row = new JsonObject();
            row.add("StudentId", student.get("StudentId"));
            row.addProperty("Name", SchoolServer.text(student, "Name"));
            row.addProperty("ClassName", SchoolServer.text(student, "ClassName") + "-" + SchoolServer.text(student, "SectionName"));
            row.addProperty("PhoneNumber", SchoolServer.text(student, "Mobile"));
            students.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("Students", students);
        return answer;
    }

    private JsonObject attendanceRow(String tripId, String studentId) {
        for (JsonElement e : rows("TripAttendance", "TripId", tripId)) {
            if (SchoolServer.text(e.getAsJsonObject(), "StudentId").equals(studentId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The students of the trip's route, each with the status marked for this trip (0 when none yet) and any out-pass. */
    private JsonObject getTripStudents(SchoolServer.Request request) {
        String tripId = SchoolServer.text(request.body, "Id");
        JsonObject trip = SchoolServer.find(server.table("BusTrips"), "Id", tripId);
        if (trip == null) return SchoolServer.failure("Trip not found.");
        JsonArray students = new JsonArray();
        for (JsonElement e : rows("RouteStudents", "RouteId", SchoolServer.text(trip, "RouteId"))) {
            String studentId = SchoolServer.text(e.getAsJsonObject(), "StudentId");
            JsonObject marked = attendanceRow(tripId, studentId);
            JsonObject row = new JsonObject();
            row.addProperty("StudentId", Integer.parseInt(studentId));
            row.addProperty("StudentName", SchoolServer.text(SchoolServer.find(server.table("Students"), "StudentId", studentId), "Name"));
            row.addProperty("StatusId", marked == null ? 0 : marked.get("StatusId").getAsInt());
            row.addProperty("OutPassName", SchoolServer.text(e.getAsJsonObject(), "OutPassName"));
            students.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("Students", students);
        return answer;
    }

    /** Stores each student's status for the trip; every student must be on the trip's route. */
    private JsonObject markTripAttendance(SchoolServer.Request request) {
        String tripId = SchoolServer.text(request.body, "TripId");
        JsonObject trip = SchoolServer.find(server.table("BusTrips"), "Id", tripId);
        if (trip == null) return SchoolServer.failure("Trip not found.");
        JsonArray onRoute = rows("RouteStudents", "RouteId", SchoolServer.text(trip, "RouteId"));
        JsonArray details = request.body.has("AttendanceDetails") ? request.body.getAsJsonArray("AttendanceDetails") : new JsonArray();
        for (JsonElement e : details) {
            if (SchoolServer.find(onRoute, "StudentId", SchoolServer.text(e.getAsJsonObject(), "StudentId")) == null) {
                return SchoolServer.failure("Student " + SchoolServer.text(e.getAsJsonObject(), "StudentId") + " is not on this trip.");
            }
        }
        for (JsonElement e : details) {
            String studentId = SchoolServer.text(e.getAsJsonObject(), "StudentId");
            JsonObject row = attendanceRow(tripId, studentId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("TripId", Integer.parseInt(tripId));
                row.addProperty("StudentId", Integer.parseInt(studentId));
                server.table("TripAttendance").add(row);
            }
            row.addProperty("StatusId", e.getAsJsonObject().get("StatusId").getAsInt());
            row.addProperty("MarkedAt", SchoolServer.text(request.body, "AttendanceDateTime"));
            row.addProperty("MarkedBy", SchoolServer.text(request.user, "UserName"));
        }
        return SchoolServer.success("Attendance marked.");
    }

    /** The trip's location log, newest first for live tracking or oldest first for the route, with its bus. */
    private JsonObject locations(SchoolServer.Request request, boolean newestFirst) {
        String tripId = SchoolServer.text(request.body, "TripId");
        JsonObject trip = SchoolServer.find(server.table("BusTrips"), "Id", tripId);
        if (trip == null) return SchoolServer.failure("Trip not found.");
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : rows("LocationLogs", "TripId", tripId)) logs.add(e.getAsJsonObject());
        Comparator<JsonObject> byTime = Comparator.comparing(o -> LocalDateTime.parse(SchoolServer.text(o, "LoggedAt")));
        logs.sort(newestFirst ? byTime.reversed() : byTime);
        JsonArray log = new JsonArray();
        for (JsonObject o : logs) {
            JsonObject row = new JsonObject();
            row.addProperty("Location", SchoolServer.text(o, "Location"));
            row.addProperty("DateTimeAtDt", LocalDateTime.parse(SchoolServer.text(o, "LoggedAt")).format(LOG_TIME));
            log.add(row);
        }
        JsonObject route = SchoolServer.find(server.table("Routes"), "RouteId", SchoolServer.text(trip, "RouteId"));
        JsonObject vehicle = SchoolServer.find(server.table("Vehicles"), "VehicleId", SchoolServer.text(route, "VehicleId"));
        JsonObject vehicleData = new JsonObject();
        vehicleData.addProperty("VehicleId", SchoolServer.text(vehicle, "VehicleId"));
        vehicleData.addProperty("RegNo", SchoolServer.text(vehicle, "RegNo"));
        JsonObject answer = SchoolServer.success("");
        answer.add("LocationLog", log);
        JsonObject newest = logs.isEmpty() ? null : logs.get(newestFirst ? 0 : logs.size() - 1);
        answer.addProperty("TimeStamp", newest == null ? "" : LocalDateTime.parse(SchoolServer.text(newest, "LoggedAt")).format(STAMP));
        answer.add("VehicleData", vehicleData);
        return answer;
    }
}
