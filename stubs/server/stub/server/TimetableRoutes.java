/* School server stand-in (stubs/server): timetables (a teacher's, a class's, a student's), the class lists with their
 * categories, a class's students and the student search, against the stored tables TimeTable, Classes,
 * ClassCategories and Students. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TimetableRoutes {
    private final SchoolServer server;

    TimetableRoutes(SchoolServer server) {
        this.server = server;
        server.route("GetTimeTable", r -> periods(r, "TeacherId", SchoolServer.text(r.body, "TeacherId")));
        server.route("GetTeacherTimeTable", r -> periods(r, "ClassId", SchoolServer.text(r.body, "ClassId")));
        server.route("GetStudentTimeTable", r -> {
            JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", SchoolServer.text(r.body, "StudentId"));
            return periods(r, "ClassId", student == null ? SchoolServer.text(r.body, "ClassId") : SchoolServer.text(student, "ClassId"));
        });
        server.route("GetClassList", r -> classes(r, SchoolServer.text(r.body, "Id"), "-1", "Classes", false));
        server.route("FetchAdminClasses", r -> classes(r, SchoolServer.text(r.body, "Id"), SchoolServer.text(r.body, "CategoryId"), "Classes", true));
        server.route("FetchTeacherClasses", r -> classes(r, SchoolServer.text(r.body, "TeacherId"), SchoolServer.text(r.body, "CategoryId"), "TimeTableData", true));
        server.route("GetStudentList", this::studentList);
        server.route("SearchStudents", this::searchStudents);
    }

    /** The DbCon a request names must be one of the school's session databases. */
    private boolean unknownSchool(SchoolServer.Request request) {
        return SchoolServer.find(server.table("Sessions"), "DbCon", SchoolServer.text(request.body, "DbCon")) == null;
    }

    /** The periods whose key (TeacherId or ClassId) has the value, as "TimeTableData". */
    private JsonObject periods(SchoolServer.Request request, String key, String value) {
        if (unknownSchool(request)) return SchoolServer.failure("Unknown school database.");
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("TimeTable")) {
            if (SchoolServer.text(e.getAsJsonObject(), key).equals(value)) rows.add(e);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("TimeTableData", rows);
        return answer;
    }

    /** The user ids ("UserTeacherId") of the teachers who teach a class. */
    private List<String> teachersOf(String classId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : server.table("TimeTable")) {
            JsonObject row = e.getAsJsonObject();
            if (SchoolServer.text(row, "ClassId").equals(classId)) ids.add(SchoolServer.text(row, "UserTeacherId"));
        }
        return ids;
    }

    /**
     * The classes (all for teacher "-1", else those the teacher teaches, with the teacher's TeacherClassId) of a category
     * ("-1" all), under the given key, and with the categories when asked.
     */
    private JsonObject classes(SchoolServer.Request request, String teacher, String category, String key, boolean withCategories) {
        if (unknownSchool(request)) return SchoolServer.failure("Unknown school database.");
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Classes")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String classId = SchoolServer.text(row, "ClassId");
            if (!category.equals("-1") && !SchoolServer.text(row, "CategoryId").equals(category)) continue;
            if (!teacher.equals("-1")) {
                if (!teachersOf(classId).contains(teacher)) continue;
                for (JsonElement p : server.table("TimeTable")) {
                    JsonObject period = p.getAsJsonObject();
                    if (SchoolServer.text(period, "ClassId").equals(classId) && SchoolServer.text(period, "UserTeacherId").equals(teacher)) {
                        row.add("TeacherClassId", period.get("TeacherClassId"));
                    }
                }
            }
            rows.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add(key, rows);
        if (withCategories) answer.add("Categories", server.table("ClassCategories"));
        return answer;
    }

    /** A student row as the app reads it: the stored row with its parent's id. */
    private JsonObject student(JsonObject row) {
        JsonObject student = row.deepCopy();
        JsonObject parent = server.user(SchoolServer.text(row, "ParentUserName"));
        if (parent != null) student.add("ParentId", parent.get("Id"));
        return student;
    }

    /** A class's students, by roll number when SortBy is "RollNo", else by name. */
    private JsonObject studentList(SchoolServer.Request request) {
        if (unknownSchool(request)) return SchoolServer.failure("Unknown school database.");
        String classId = SchoolServer.text(request.body, "ClassId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("Students")) {
            if (SchoolServer.text(e.getAsJsonObject(), "ClassId").equals(classId)) found.add(student(e.getAsJsonObject()));
        }
        found.sort("RollNo".equals(SchoolServer.text(request.body, "SortBy"))
                ? Comparator.comparingInt(s -> s.get("RollNo").getAsInt())
                : Comparator.comparing(s -> SchoolServer.text(s, "Name").toLowerCase()));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        JsonObject answer = SchoolServer.success("");
        answer.add("Students", rows);
        return answer;
    }

    /** The students whose name holds the search text; a teacher (TeacherId not -1) finds only the classes they teach. */
    private JsonObject searchStudents(SchoolServer.Request request) {
        if (unknownSchool(request)) return SchoolServer.failure("Unknown school database.");
        String text = SchoolServer.text(request.body, "Searchstring").trim().toLowerCase();
        String teacherId = SchoolServer.text(request.body, "TeacherId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Students")) {
            JsonObject row = e.getAsJsonObject();
            if (!SchoolServer.text(row, "Name").toLowerCase().contains(text)) continue;
            if (!teacherId.equals("-1") && SchoolServer.find(teaching(teacherId), "ClassId", SchoolServer.text(row, "ClassId")) == null) continue;
            rows.add(student(row));
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("Students", rows);
        return answer;
    }

    /** The periods of the teacher whose profile id is given. */
    private JsonArray teaching(String teacherId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("TimeTable")) {
            if (SchoolServer.text(e.getAsJsonObject(), "TeacherId").equals(teacherId)) rows.add(e);
        }
        return rows;
    }
}
