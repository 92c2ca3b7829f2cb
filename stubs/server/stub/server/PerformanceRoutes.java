/*
 * School server stand-in (stubs/server): subjects of a class, a class's or a student's tests of a
 * subject with their marks, one test's results by student, and unfinalizing a test (DeleteTest),
 * against the Subjects, Tests and TestMarks tables.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class PerformanceRoutes {
    private final SchoolServer server;

    PerformanceRoutes(SchoolServer server) {
        this.server = server;
        for (String name : new String[] {"GetClassSubjects", "GetStudentSubjects", "GetTeacherSubjects",
                "GetClassPerformance", "GetStudentPerformance", "GetTeacherPerformance"}) {
            server.route(name, this::subjects);
        }
        server.route("GetClassResults", this::classResults);
        server.route("GetAllTests", this::allTests);
        server.route("GetTestResults", this::testResults);
        server.route("DeleteTest", this::unfinalize);
    }

    /** The subjects of the class (of the student, when StudentId is sent), only the teacher's when TeacherId is sent. */
    private JsonObject subjects(SchoolServer.Request request) {
        String classId = SchoolServer.text(request.body, "ClassId");
        String teacherId = SchoolServer.text(request.body, "TeacherId");
        if (!SchoolServer.text(request.body, "StudentId").isEmpty()) {
            JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", SchoolServer.text(request.body, "StudentId"));
            if (student == null) return SchoolServer.failure("Student not found.");
            classId = SchoolServer.text(student, "ClassId");
        }
        JsonArray subjects = new JsonArray();
        for (JsonElement e : server.table("Subjects")) {
            JsonObject subject = e.getAsJsonObject();
            if (!SchoolServer.text(subject, "ClassId").equals(classId)) continue;
            if (!teacherId.isEmpty() && !SchoolServer.text(subject, "TeacherId").equals(teacherId)) continue;
            JsonObject item = new JsonObject();
            item.add("SubjectId", subject.get("SubjectId"));
            item.add("SubjectName", subject.get("SubjectName"));
            subjects.add(item);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("Subjects", subjects);
        return answer;
    }

    /** The class's tests of the subject with average, highest and lowest marks (null while nobody has marks). */
    private JsonObject classResults(SchoolServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject test : tests(SchoolServer.text(request.body, "ClassId"), SchoolServer.text(request.body, "SubjectId"))) {
            List<Double> marks = marks(test);
            JsonObject row = summary(test);
            double sum = 0, high = Double.NEGATIVE_INFINITY, low = Double.POSITIVE_INFINITY;
            for (double m : marks) {
                sum += m;
                high = Math.max(high, m);
                low = Math.min(low, m);
            }
            row.add("AvgMarksObtained", marks.isEmpty() ? JsonNull.INSTANCE : number(Math.round(sum / marks.size() * 100) / 100.0));
            row.add("HighestMarks", marks.isEmpty() ? JsonNull.INSTANCE : number(high));
            row.add("LowestMarks", marks.isEmpty() ? JsonNull.INSTANCE : number(low));
            row.add("IsPublic", test.get("IsPublic"));
            row.add("IsFinalize", test.get("IsFinalize"));
            rows.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("ClassResults", rows);
        return answer;
    }

    /** The student's finalized tests of the subject with the marks obtained, the class's highest and the rank. */
    private JsonObject allTests(SchoolServer.Request request) {
        String studentId = SchoolServer.text(request.body, "StudentId");
        JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", studentId);
        if (student == null) return SchoolServer.failure("Student not found.");
        JsonArray rows = new JsonArray();
        for (JsonObject test : tests(SchoolServer.text(student, "ClassId"), SchoolServer.text(request.body, "SubjectId"))) {
            Double own = mark(test, studentId);
            if (!test.get("IsFinalize").getAsBoolean() || own == null) continue;
            JsonObject row = summary(test);
            row.add("ObtainedMarks", number(own));
            row.add("HighestMarks", number(marks(test).stream().max(Double::compare).get()));
            row.addProperty("Rank", rank(test, own));
            rows.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("ListOfAllTest", rows);
        return answer;
    }

    /** Every student of the test's class, best marks first, with rank ("-" and null marks for those without). */
    private JsonObject testResults(SchoolServer.Request request) {
        JsonObject test = SchoolServer.find(server.table("Tests"), "TestID", SchoolServer.text(request.body, "TestId"));
        if (test == null) return SchoolServer.failure("Test not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("Students")) {
            JsonObject student = e.getAsJsonObject();
            if (!SchoolServer.text(student, "ClassId").equals(SchoolServer.text(test, "ClassId"))) continue;
            Double own = mark(test, SchoolServer.text(student, "StudentId"));
            JsonObject row = new JsonObject();
            row.add("Name", student.get("Name"));
            row.addProperty("StudentRank", own == null ? "-" : String.valueOf(rank(test, own)));
            row.add("MarksObtained", own == null ? JsonNull.INSTANCE : number(own));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(value(b), value(a)));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject results = new JsonObject();
        results.add("StudentsTestResults", list);
        JsonObject answer = SchoolServer.success("");
        answer.add("Results", results);
        return answer;
    }

    /** The app's DeleteTest ("Are you sure you want to unfinalize this test ?"): the test goes back to unfinalized, marks kept. */
    private JsonObject unfinalize(SchoolServer.Request request) {
        JsonObject test = SchoolServer.find(server.table("Tests"), "TestID", SchoolServer.text(request.body, "TestId"));
        if (test == null) return SchoolServer.failure("Test not found.");
        test.addProperty("IsFinalize", false);
        return SchoolServer.success("Test unfinalized.");
    }

    private List<JsonObject> tests(String classId, String subjectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("Tests")) {
            JsonObject test = e.getAsJsonObject();
            if (SchoolServer.text(test, "ClassId").equals(classId) && SchoolServer.text(test, "SubjectId").equals(subjectId)) list.add(test);
        }
        return list;
    }

    private static JsonObject summary(JsonObject test) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"TestID", "TestTitle", "DateOfTest", "TotalMarks"}) row.add(key, test.get(key));
        return row;
    }

    private List<Double> marks(JsonObject test) {
        List<Double> list = new ArrayList<>();
        for (JsonElement e : server.table("TestMarks")) {
            JsonObject mark = e.getAsJsonObject();
            if (SchoolServer.text(mark, "TestID").equals(SchoolServer.text(test, "TestID"))) list.add(mark.get("MarksObtained").getAsDouble());
        }
        return list;
    }

    private Double mark(JsonObject test, String studentId) {
        for (JsonElement e : server.table("TestMarks")) {
            JsonObject mark = e.getAsJsonObject();
            if (SchoolServer.text(mark, "TestID").equals(SchoolServer.text(test, "TestID"))
                    && SchoolServer.text(mark, "StudentId").equals(studentId)) return mark.get("MarksObtained").getAsDouble();
        }
        return null;
    }

    /** 1 + the number of students with more marks (equal marks share a rank). */
    private int rank(JsonObject test, double own) {
        return 1 + (int) marks(test).stream().filter(m -> m > own).count();
    }

    private static double value(JsonObject row) {
        return row.get("MarksObtained").isJsonNull() ? -1 : row.get("MarksObtained").getAsDouble();
    }

    /** Whole marks as integers ("42"), others as they are ("38.5"). */
    private static JsonPrimitive number(double value) {
        return value == Math.rint(value) ? new JsonPrimitive((long) value) : new JsonPrimitive(value);
    }
}
