/* School server stand-in (stubs/server): students' and teachers' leave applications, listed and approved or rejected. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LeaveRoutes {
    private final SchoolServer server;

    LeaveRoutes(SchoolServer server) {
        this.server = server;
        server.route("GetStudentLeaves", request -> list(request.body, "StudentLeaves", "StudentId"));
        server.route("GetTeacherLeaves", request -> list(request.body, "TeacherLeaves", "LeaveApplyTeacherId"));
        server.route("UpdateLeaveStatus", this::updateStatus);
    }

    /**
     * One chunk of leaves, newest first, after the id ChunkStart (-1: from the top). The summaries send
     * LeaveStatus (and CordId, "-1" for all classes); the applications list sends the applicant's UserId.
     */
    private JsonObject list(JsonObject body, String table, String applicantKey) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (body.has("UserId") && !SchoolServer.text(row, applicantKey).equals(SchoolServer.text(body, "UserId"))) continue;
            if (body.has("LeaveStatus") && !SchoolServer.text(row, "LeaveStatus").equals(SchoolServer.text(body, "LeaveStatus"))) continue;
            String cordId = SchoolServer.text(body, "CordId");
            if (!cordId.isEmpty() && !cordId.equals("-1") && !SchoolServer.text(row, "CordId").equals(cordId)) continue;
            int start = body.get("ChunkStart").getAsInt();
            if (start != -1 && row.get("Id").getAsInt() >= start) continue;
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
        JsonArray chunk = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(rows.size(), body.get("ChunkSize").getAsInt()))) chunk.add(row);
        JsonObject answer = SchoolServer.success("");
        answer.add(table, chunk);
        return answer;
    }

    /** Approves (LeaveStatus 1) or rejects (2) one student or teacher leave, with the approver's remarks. */
    private JsonObject updateStatus(SchoolServer.Request request) {
        String table = "Teacher".equalsIgnoreCase(SchoolServer.text(request.body, "LeaveType")) ? "TeacherLeaves" : "StudentLeaves";
        JsonObject leave = SchoolServer.find(server.table(table), "Id", SchoolServer.text(request.body, "LeaveId"));
        if (leave == null) return SchoolServer.failure("Leave not found.");
        int status = request.body.get("LeaveStatus").getAsInt();
        leave.addProperty("LeaveStatus", status);
        leave.addProperty("Remarks", SchoolServer.text(request.body, "Remarks"));
        return SchoolServer.success(status == 1 ? "Leave approved." : "Leave rejected.");
    }
}
