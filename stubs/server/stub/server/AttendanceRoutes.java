/*
 * School server stand-in (stubs/server): a student's attendance and the school's holidays since the
 * app's last sync, the subjects of a student's day with their marks, and the teachers free on a weekday,
 * against the stored Attendance, SubjectAttendance, Holidays, TimeTable and Teachers.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Locale;

class AttendanceRoutes {
    /** Rows carry "Updated" in this form; the Timestamp the app gets back is the time of its sync. */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final SchoolServer server;

    AttendanceRoutes(SchoolServer server) {
        this.server = server;
        server.route("GetAttendance", this::attendance);
        server.route("GetAbsentSubjects", this::absentSubjects);
        server.route("GetFreeTeachers", this::freeTeachers);
    }

    private boolean knownSchool(SchoolServer.Request request) {
        return SchoolServer.find(server.table("Schools"), "DbCon", SchoolServer.text(request.body, "DbCon")) != null;
    }

    private static boolean changedSince(JsonObject row, String timestamp) {
        return timestamp.isEmpty() || SchoolServer.text(row, "Updated").compareTo(timestamp) > 0;
    }

    /** The holidays and the student's days (none when no StudentId is sent) changed since the Timestamp sent ("" for all). */
    private JsonObject attendance(SchoolServer.Request request) {
        String studentId = SchoolServer.text(request.body, "StudentId");
        if (!knownSchool(request) || !studentId.isEmpty() && SchoolServer.find(server.table("Students"), "StudentId", studentId) == null) {
            return SchoolServer.failure("Student not found.");
        }
        String since = SchoolServer.text(request.body, "Timestamp");
        JsonArray holidays = new JsonArray();
        for (JsonElement e : server.table("Holidays")) {
            if (changedSince(e.getAsJsonObject(), since)) holidays.add(e);
        }
        JsonArray days = new JsonArray();
        for (JsonElement e : server.table("Attendance")) {
            JsonObject row = e.getAsJsonObject();
            if (!SchoolServer.text(row, "StudentId").equals(studentId) || !changedSince(row, since)) continue;
            JsonObject day = new JsonObject();
            day.add("AttendanceDate", row.get("Date"));
            day.add("AttendanceStatus", row.get("Status"));
            days.add(day);
        }
        JsonObject answer = SchoolServer.success("");
        answer.addProperty("Timestamp", LocalDateTime.now().format(STAMP));
        answer.add("Holidays", holidays);
        answer.add("AttendanceData", days);
        return answer;
    }

    /** The periods of the student's class on that weekday, each with its mark of the day or "NotMarked". */
    private JsonObject absentSubjects(SchoolServer.Request request) {
        String studentId = SchoolServer.text(request.body, "StudentId");
        String date = SchoolServer.text(request.body, "DateOfAbsent");
        JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", studentId);
        if (!knownSchool(request) || student == null) return SchoolServer.failure("Student not found.");
        String weekday;
        try {
            weekday = dayName(LocalDate.parse(date, DateTimeFormatter.ofPattern("MM/dd/yyyy")).getDayOfWeek().getValue());
        } catch (DateTimeParseException e) {
            return SchoolServer.failure("Invalid date.");
        }
        JsonArray subjects = new JsonArray();
        for (JsonElement e : server.table("TimeTable")) {
            JsonObject period = e.getAsJsonObject();
            if (!SchoolServer.text(period, "ClassId").equals(SchoolServer.text(student, "ClassId"))
                    || !SchoolServer.text(period, "Day").equals(weekday)) continue;
            String name = SchoolServer.text(period, "SubjectName");
            String status = "NotMarked";
            for (JsonElement m : server.table("SubjectAttendance")) {
                JsonObject mark = m.getAsJsonObject();
                if (SchoolServer.text(mark, "StudentId").equals(studentId) && SchoolServer.text(mark, "Date").equals(date)
                        && SchoolServer.text(mark, "SubjectName").equals(name)) status = SchoolServer.text(mark, "Status");
            }
            JsonObject subject = new JsonObject();
            subject.addProperty("SubjectName", name);
            subject.addProperty("Status", status);
            subjects.add(subject);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("ListOfSubInStuAbsent", subjects);
        return answer;
    }

    /** The teachers with no period on the weekday Id (1 Monday ... 7 Sunday). */
    private JsonObject freeTeachers(SchoolServer.Request request) {
        if (!knownSchool(request)) return SchoolServer.failure("School not found.");
        String day = dayName(Integer.parseInt(SchoolServer.text(request.body, "Id")));
        JsonArray free = new JsonArray();
        for (JsonElement t : server.table("Teachers")) {
            String teacherId = SchoolServer.text(t.getAsJsonObject(), "TeacherId");
            boolean busy = false;
            for (JsonElement e : server.table("TimeTable")) {
                JsonObject period = e.getAsJsonObject();
                busy |= SchoolServer.text(period, "Day").equals(day) && SchoolServer.text(period, "TeacherId").equals(teacherId);
            }
            if (!busy) free.add(t);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("FreeTeachersInfo", free);
        return answer;
    }

    /** The timetable's name of weekday 1 (Monday) ... 7 (Sunday). */
    private static String dayName(int weekday) {
        return DayOfWeek.of(weekday).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }
}
