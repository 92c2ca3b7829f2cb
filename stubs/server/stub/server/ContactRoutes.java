/*
 * School server stand-in (stubs/server): the contact numbers (teachers, classes with their students, the
 * office) and the admin notes parents send, with the photo uploaded beside them.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class ContactRoutes {
    private final SchoolServer server;

    ContactRoutes(SchoolServer server) {
        this.server = server;
        server.route("GetTeachers", request -> answer("Teachers", teachers()));
        server.route("GetClassContacts", request -> answer("ClassContacts", classes(null)));
        server.route("GetTeacherClassContacts", this::teacherClasses);
        server.route("GetTeacherContacts", this::teacherClasses);
        server.route("GetContacts", request -> answer("GenericContacts", server.table("OfficeContacts").deepCopy()));
        // The app's upload carries no token (ApiService.uploadFile), so this one is open.
        server.openRoute("UploadFile", this::uploadFile);
        server.route("AddAdminNote", this::addAdminNote);
    }

    private static JsonObject answer(String key, JsonArray rows) {
        JsonObject answer = SchoolServer.success("");
        answer.add(key, rows);
        return answer;
    }

    private JsonArray teachers() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Teachers")) {
            JsonObject teacher = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[] {"TeacherId", "Name", "DisplayName", "Phone", "AltPhone"}) row.add(key, teacher.get(key));
            row.addProperty("IsTeacher", true);
            rows.add(row);
        }
        return rows;
    }

    /** The classes of the students (of the given class ids only, unless null), each with its class teacher's numbers and its students. */
    private JsonArray classes(JsonArray classIds) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("Students")) {
            JsonObject student = e.getAsJsonObject();
            JsonElement classId = student.get("ClassId");
            if (classIds != null && !classIds.contains(classId)) continue;
            String name = SchoolServer.text(student, "ClassName") + "-" + SchoolServer.text(student, "SectionName");
            JsonObject row = SchoolServer.find(rows, "ClassName", name);
            if (row == null) {
                JsonObject teacher = null;
                for (JsonElement t : server.table("Teachers")) {
                    if (t.getAsJsonObject().getAsJsonArray("ClassIds").contains(classId)) teacher = t.getAsJsonObject();
                }
                row = new JsonObject();
                row.addProperty("Name", name);
                row.addProperty("DisplayName", teacher == null ? name : name + " (" + SchoolServer.text(teacher, "Name") + ")");
                row.addProperty("ClassName", name);
                row.addProperty("Phone", SchoolServer.text(teacher, "Phone"));
                row.addProperty("AltPhone", SchoolServer.text(teacher, "AltPhone"));
                row.addProperty("IsTeacher", false);
                row.add("StudentContacts", new JsonArray());
                rows.add(row);
            }
            JsonObject contact = new JsonObject();
            contact.add("Name", student.get("Name"));
            contact.add("DisplayName", student.get("Name"));
            contact.addProperty("ClassName", name);
            contact.add("Phone", student.get("Mobile"));
            row.getAsJsonArray("StudentContacts").add(contact);
        }
        return rows;
    }

    /** The classes the teacher of TeacherId teaches. */
    private JsonObject teacherClasses(SchoolServer.Request request) {
        JsonObject teacher = SchoolServer.find(server.table("Teachers"), "TeacherId", SchoolServer.text(request.body, "TeacherId"));
        if (teacher == null) return SchoolServer.failure("Teacher not found.");
        return answer("ClassContacts", classes(teacher.getAsJsonArray("ClassIds")));
    }

    /** Stores the "file" part; the answer is the stored name as a JSON string. */
    private JsonElement uploadFile(SchoolServer.Request request) {
        for (SchoolServer.Part part : request.files) {
            if (part.name.equals("file")) return new JsonPrimitive(server.saveFile(part.fileName, part.data));
        }
        return SchoolServer.failure("No file sent.");
    }

    private JsonObject addAdminNote(SchoolServer.Request request) {
        JsonObject body = request.body;
        if (SchoolServer.text(body, "Title").trim().isEmpty()) return SchoolServer.failure("Title is required.");
        String imgName = SchoolServer.text(body, "ImgName");
        if (!imgName.isEmpty() && server.file(imgName) == null) return SchoolServer.failure("No such photo: " + imgName);
        JsonObject note = new JsonObject();
        note.addProperty("NoteId", server.newId());
        for (String key : new String[] {"Title", "Desc", "ImgName", "ParentId", "StudentId"}) {
            note.addProperty(key, SchoolServer.text(body, key));
        }
        note.add("UserName", request.user.get("UserName"));
        server.table("AdminNotes").add(note);
        return SchoolServer.success("Note added.");
    }
}
