/*
 * School server stand-in (stubs/server): works (homework, tests, assignments) added by a teacher,
 * the teacher's previous works, a student's due works and day report, the works pending approval
 * and the subjects of a class, against the "Works" rows. The detail calls on one work (approve,
 * reject, update, delete, seen) are NoticeRoutes'.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

class WorkRoutes {
    private static final String STORED = "MM/dd/yyyy HH:mm:ss";
    private static final String[] TYPES = {"", "Homework", "Test", "Assignment"};
    private final SchoolServer server;

    WorkRoutes(SchoolServer server) {
        this.server = server;
        server.route("AddWork", this::addWork);
        server.route("AddWorkWithLinks", this::addWork);
        server.route("GetPreviousWorks", r -> {
            String teacherClassId = SchoolServer.text(r.body, "TeacherClassId");
            return answer("PrevWorks", page(r, w -> SchoolServer.text(w, "TeacherClassId").equals(teacherClassId)));
        });
        server.route("GetWorks", r -> {
            String subjectId = SchoolServer.text(r.body, "SubjectId");
            return answer("Works", page(r, dueFor(r).and(w -> subjectId.equals("-1") || subjectId.isEmpty()
                    || SchoolServer.text(w, "SubjectId").equals(subjectId))));
        });
        server.route("GetStudentDayReport", r -> {
            JsonObject report = new JsonObject();
            report.add("Works", page(r, dueFor(r)));
            return answer("DayReport", report);
        });
        server.route("GetPendingApprovals", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("Works")) {
                JsonObject work = e.getAsJsonObject();
                if (work.get("ApprovalStatus").getAsInt() != 0) continue;
                JsonObject row = work.deepCopy();
                row.addProperty("Date", convert(SchoolServer.text(work, "DueDate"), STORED, "MMM dd yyyy hh:mm"));
                row.addProperty("SelectedDate", convert(SchoolServer.text(work, "FromDate"), STORED, "MMM dd yyyy hh:mm"));
                rows.add(row);
            }
            return answer("PendingApprovals", rows);
        });
        server.route("GetSubjects", r -> subjects(SchoolServer.text(r.body, "ClassId")));
        server.route("GetStudentSubjects", r -> {
            JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", SchoolServer.text(r.body, "StudentId"));
            return subjects(student == null ? SchoolServer.text(r.body, "ClassId") : SchoolServer.text(student, "ClassId"));
        });
    }

    private static JsonObject answer(String key, JsonElement value) {
        JsonObject answer = SchoolServer.success("");
        answer.add(key, value);
        return answer;
    }

    /** Stores the work for the teacher's class and subject (TimeTable row of TeacherClassId), pending approval. */
    private JsonObject addWork(SchoolServer.Request request) {
        JsonObject body = request.body;
        JsonObject teacherClass = SchoolServer.find(server.table("TimeTable"), "TeacherClassId", SchoolServer.text(body, "TeacherClassId"));
        if (teacherClass == null) return SchoolServer.failure("Class not found.");
        int type = body.get("WorkTypeId").getAsInt();
        String format = type == 1 ? "MMM dd, yyyy" : "MMM dd yyyy hh:mma";
        String from = convert(SchoolServer.text(body, "WorkFromDate"), format, STORED);
        String due = convert(SchoolServer.text(body, "WorkDueDate"), format, STORED);
        if (from.isEmpty() || due.isEmpty()) return SchoolServer.failure("Invalid date.");
        JsonObject work = new JsonObject();
        work.addProperty("WorkId", server.newId());
        work.addProperty("TeacherClassId", teacherClass.get("TeacherClassId").getAsInt());
        work.addProperty("ClassId", teacherClass.get("ClassId").getAsInt());
        work.addProperty("ClassName", SchoolServer.text(teacherClass, "ClassName") + "-" + SchoolServer.text(teacherClass, "SectionName"));
        work.addProperty("SubjectId", subjectId(teacherClass));
        work.addProperty("Subject", SchoolServer.text(teacherClass, "SubjectName"));
        work.addProperty("TeacherId", teacherClass.get("TeacherId").getAsInt());
        work.addProperty("TeacherName", SchoolServer.text(teacherClass, "TeacherName"));
        work.addProperty("WorkTypeId", type);
        work.addProperty("WorkType", TYPES[type]);
        work.addProperty("Title", SchoolServer.text(body, "Title"));
        work.addProperty("Description", SchoolServer.text(body, "Description"));
        work.addProperty("FromDate", from);
        work.addProperty("DueDate", due);
        Date now = new Date();
        work.addProperty("CreatedDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(now));
        work.addProperty("CreatedDateTime", new SimpleDateFormat(STORED, Locale.US).format(now));
        work.addProperty("ApprovalStatus", 0);
        work.addProperty("IsComment", body.has("IsComment") && body.get("IsComment").getAsBoolean());
        work.addProperty("LinkTitle", SchoolServer.text(body, "LinkTitle"));
        work.addProperty("VideoLink", SchoolServer.text(body, "VideoLink"));
        work.addProperty("StudyLink", SchoolServer.text(body, "StudyLink"));
        work.addProperty("SolutionFile", "");
        work.addProperty("IsSolution", false);
        work.add("WorkImages", body.has("WorkImages") && body.get("WorkImages").isJsonArray() ? body.getAsJsonArray("WorkImages") : new JsonArray());
        work.add("Seen", new JsonArray());
        work.add("Submissions", new JsonArray());
        server.table("Works").add(work);
        return SchoolServer.success("Work added successfully.");
    }

    /** The Subjects row of the teacher class's subject in its class; 0 when it has none. */
    private int subjectId(JsonObject teacherClass) {
        for (JsonElement e : server.table("Subjects")) {
            JsonObject subject = e.getAsJsonObject();
            if (SchoolServer.text(subject, "ClassId").equals(SchoolServer.text(teacherClass, "ClassId"))
                    && SchoolServer.text(subject, "SubjectName").equals(SchoolServer.text(teacherClass, "SubjectName"))) {
                return subject.get("SubjectId").getAsInt();
            }
        }
        return 0;
    }

    /** Approved works of the student's class due on or after EffectiveDate ("MMM dd, yyyy"). */
    private Predicate<JsonObject> dueFor(SchoolServer.Request request) {
        JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", SchoolServer.text(request.body, "StudentId"));
        String classId = student == null ? "" : SchoolServer.text(student, "ClassId");
        Date effective = parse(SchoolServer.text(request.body, "EffectiveDate"), "MMM dd, yyyy");
        return w -> SchoolServer.text(w, "ClassId").equals(classId) && w.get("ApprovalStatus").getAsInt() == 1
                && (effective == null || !startOfDay(parse(SchoolServer.text(w, "DueDate"), STORED)).before(effective));
    }

    /** ChunkSize rows matching, newest WorkId first, below ChunkStart (all when -1 or absent). */
    private JsonArray page(SchoolServer.Request request, Predicate<JsonObject> filter) {
        int start = request.body.has("ChunkStart") ? request.body.get("ChunkStart").getAsInt() : -1;
        int size = request.body.has("ChunkSize") ? request.body.get("ChunkSize").getAsInt() : Integer.MAX_VALUE;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("Works")) {
            JsonObject work = e.getAsJsonObject();
            if ((start == -1 || work.get("WorkId").getAsInt() < start) && filter.test(work)) rows.add(work);
        }
        rows.sort((a, b) -> b.get("WorkId").getAsInt() - a.get("WorkId").getAsInt());
        JsonArray page = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(size, rows.size()))) page.add(row);
        return page;
    }

    private JsonObject subjects(String classId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Subjects")) {
            if (SchoolServer.text(e.getAsJsonObject(), "ClassId").equals(classId)) rows.add(e);
        }
        return answer("Subjects", rows);
    }

    private static Date parse(String value, String pattern) {
        try {
            return value.isEmpty() ? null : new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String convert(String value, String from, String to) {
        Date date = parse(value.replace("\"", ""), from);
        return date == null ? "" : new SimpleDateFormat(to, Locale.US).format(date);
    }
}
