/* School server stand-in (stubs/server): appointments parents request and the school approves or rejects. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AppointmentRoutes {
    /** ApptStatus of a stored appointment: the app's filter codes (0 pending, 1 approved, 2 rejected). */
    static final int PENDING = 0, APPROVED = 1, REJECTED = 2;

    private final SchoolServer server;

    AppointmentRoutes(SchoolServer server) {
        this.server = server;
        server.route("RequestAppointment", this::request);
        server.route("GetAppointments", this::list);
        server.route("ApproveAppointment", request -> decide(request, APPROVED));
        server.route("RejectAppointment", request -> decide(request, REJECTED));
    }

    /** Stores a new pending appointment with what the parent sent. */
    private JsonObject request(SchoolServer.Request request) {
        JsonObject row = new JsonObject();
        row.addProperty("ApptId", server.newId());
        for (String key : new String[] {"DbCon", "ParentId", "StudentId", "Reason", "RequestDate", "Slot", "SchoolCode", "SchoolId"}) {
            row.addProperty(key, SchoolServer.text(request.body, key));
        }
        row.addProperty("ApptStatus", PENDING);
        server.table("Appointments").add(row);
        return SchoolServer.success("Appointment requested.");
    }

    /** The session's appointments: a parent's own (ParentId), or all for staff ("-1"); ApptStatus filters them, -1 all. */
    private JsonObject list(SchoolServer.Request request) {
        String parentId = SchoolServer.text(request.body, "ParentId");
        String status = SchoolServer.text(request.body, "ApptStatus");
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Appointments")) {
            JsonObject row = e.getAsJsonObject();
            if (!SchoolServer.text(row, "DbCon").equals(SchoolServer.text(request.body, "DbCon"))) continue;
            if (!parentId.equals("-1") && !SchoolServer.text(row, "ParentId").equals(parentId)) continue;
            if (!status.equals("-1") && !SchoolServer.text(row, "ApptStatus").equals(status)) continue;
            rows.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("Appointments", rows);
        return answer;
    }

    /** Sets the status and keeps the remarks, and for an approval the time it was given. */
    private JsonObject decide(SchoolServer.Request request, int status) {
        JsonObject row = SchoolServer.find(server.table("Appointments"), "ApptId", SchoolServer.text(request.body, "ApptId"));
        if (row == null) return SchoolServer.failure("Appointment not found.");
        row.addProperty("ApptStatus", status);
        row.addProperty("Remarks", SchoolServer.text(request.body, "Remarks"));
        if (status == APPROVED) row.addProperty("ApptTime", SchoolServer.text(request.body, "ApptTime"));
        return SchoolServer.success(status == APPROVED ? "Appointment approved." : "Appointment rejected.");
    }
}
