/* School server stand-in (stubs/server): a class's planner (diary) entries, the syllabus topics of a class's subject,
 * and the school's academic sessions, against the stored tables DiaryEntries, ClassSyllabus and Sessions. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PlannerRoutes {
    /** The server's date text, as the app parses it back ("MMM dd yyyy hh:mma"). */
    private static final String DATE_TIME = "MMM dd yyyy hh:mma";

    private final SchoolServer server;

    PlannerRoutes(SchoolServer server) {
        this.server = server;
        server.route("GetDiaryEntries", this::getDiaryEntries);
        server.route("SaveDiary", this::saveDiary);
        server.route("GetClassSyllabus", this::getClassSyllabus);
        server.route("GetSessionList", this::getSessionList);
        server.route("ChangeSession", this::changeSession);
    }

    /** The entries of a teacher's class in the session named by DbCon, each with its topics ("Syllabus"). */
    private JsonObject getDiaryEntries(SchoolServer.Request request) {
        String teacherClassId = SchoolServer.text(request.body, "TeacherClassId");
        String dbCon = SchoolServer.text(request.body, "DbCon");
        JsonArray entries = new JsonArray();
        for (JsonElement e : server.table("DiaryEntries")) {
            JsonObject row = e.getAsJsonObject();
            if (!SchoolServer.text(row, "TeacherClassId").equals(teacherClassId) || !SchoolServer.text(row, "DbCon").equals(dbCon)) continue;
            JsonObject entry = row.deepCopy();
            entry.remove("SyllabusIds");
            entry.add("Syllabus", topics(SchoolServer.text(row, "SyllabusIds")));
            entries.add(entry);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("DairyEnteries", entries);
        return answer;
    }

    /** Adds an entry (DairyId "-1") or changes the text and topics of a stored one. */
    private JsonObject saveDiary(SchoolServer.Request request) {
        String text = SchoolServer.text(request.body, "DairyText");
        if (text.trim().isEmpty()) return SchoolServer.failure("Please enter the planner content.");
        Date date;
        try {
            date = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(SchoolServer.text(request.body, "DairyDate"));
        } catch (ParseException e) {
            return SchoolServer.failure("Invalid date.");
        }
        String ids = SchoolServer.text(request.body, "SyllabusIds");
        for (String id : ids.split(",")) {
            if (!id.isEmpty() && SchoolServer.find(server.table("ClassSyllabus"), "SyllabusId", id) == null) {
                return SchoolServer.failure("Syllabus topic not found.");
            }
        }
        String now = new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(new Date());
        String diaryId = SchoolServer.text(request.body, "DairyId");
        JsonObject row;
        if (diaryId.equals("-1")) {
            row = new JsonObject();
            row.addProperty("DairyId", String.valueOf(server.newId()));
            row.add("TeacherClassId", request.body.get("TeacherClassId"));
            row.addProperty("DbCon", SchoolServer.text(request.body, "DbCon"));
            row.addProperty("DairyDate", new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(date));
            server.table("DiaryEntries").add(row);
        } else {
            row = SchoolServer.find(server.table("DiaryEntries"), "DairyId", diaryId);
            if (row == null) return SchoolServer.failure("Planner entry not found.");
        }
        row.addProperty("DairyText", text);
        row.addProperty("UpdatedDate", now);
        row.addProperty("SyllabusIds", ids);
        return SchoolServer.success("Planner saved.");
    }

    /** The syllabus rows of a class's subject. */
    private JsonObject getClassSyllabus(SchoolServer.Request request) {
        String classId = SchoolServer.text(request.body, "ClassId");
        String subjectId = SchoolServer.text(request.body, "SubjectId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("ClassSyllabus")) {
            JsonObject row = e.getAsJsonObject();
            if (SchoolServer.text(row, "ClassId").equals(classId) && SchoolServer.text(row, "SubjectId").equals(subjectId)) rows.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("ClassSyllabus", rows);
        return answer;
    }

    /** The academic sessions of the school with the given code. */
    private JsonObject getSessionList(SchoolServer.Request request) {
        String schoolCode = SchoolServer.text(request.body, "Schoolcode");
        if (SchoolServer.find(server.table("Schools"), "SchoolCode", schoolCode) == null) return SchoolServer.failure("School not found.");
        JsonArray sessions = new JsonArray();
        for (JsonElement e : server.table("Sessions")) {
            JsonObject row = e.getAsJsonObject();
            if (SchoolServer.text(row, "SchoolCode").equals(schoolCode)) sessions.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("AllSessions", sessions);
        return answer;
    }

    /** Moves the signed-in user to another session of the school; it is kept as the user's DbCon. */
    private JsonObject changeSession(SchoolServer.Request request) {
        if (!SchoolServer.text(request.body, "UserToken").equals(request.token)) return SchoolServer.failure("Invalid user token.");
        JsonObject session = SchoolServer.find(server.table("Sessions"), "DbCon", SchoolServer.text(request.body, "SwitchToDbCon"));
        if (session == null) return SchoolServer.failure("Session not found.");
        request.user.addProperty("DbCon", SchoolServer.text(session, "DbCon"));
        return SchoolServer.success("Session changed.");
    }

    /** The stored syllabus rows of the comma-separated ids, in the shape a planner entry's "Syllabus" holds them. */
    private JsonArray topics(String ids) {
        JsonArray topics = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject row = id.isEmpty() ? null : SchoolServer.find(server.table("ClassSyllabus"), "SyllabusId", id);
            if (row != null) topics.add(row);
        }
        return topics;
    }
}
