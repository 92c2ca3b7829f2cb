/*
 * School server stand-in (stubs/server): notices (create, the paged lists, details with recipients,
 * seen, delete), the details calls of a work (get, approve, reject, update, delete, seen, comments
 * on) against the "Works" rows, and the file and audio uploads, served back at the URLs the app builds.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class NoticeRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter SCHEDULED = DateTimeFormatter.ofPattern("MMM dd yyyy  h:mm a", Locale.US);

    private final SchoolServer server;

    NoticeRoutes(SchoolServer server) {
        this.server = server;
        server.route("CreateNotice", this::createNotice);
        server.route("GetNotices", r -> page(r, notice -> r.body.has("StudentId") ? sentTo(notice, student(r.body.get("StudentId").getAsString())) : sentToUser(notice, SchoolServer.text(r.body, "UserId"))));
        server.route("GetNoticesForUser", r -> page(r, notice -> SchoolServer.text(notice, "CreatorUserId").equals(SchoolServer.text(r.body, "UserId"))));
        server.route("GetNoticesById", r -> page(r, notice -> sentToParent(notice, SchoolServer.text(r.body, "Id"))));
        server.route("GetNotice", this::notice);
        server.route("MarkNoticeSeen", r -> seen(notice(r.body, "NoticeId"), SchoolServer.text(r.body, "Entity") + ":" + SchoolServer.text(r.body, "Id")));
        server.route("DeleteNotice", r -> remove("Notices", "NoticeId", SchoolServer.text(r.body, "NoticeId"), "Notice deleted successfully"));
        server.route("GetWork", this::work);
        server.route("ApproveWork", r -> approval(r, 1, "Work approved successfully"));
        server.route("RejectWork", r -> approval(r, 2, "Work rejected successfully"));
        server.route("UpdateWorkDescription", this::updateWork);
        server.route("DeleteWork", r -> remove("Works", "WorkId", SchoolServer.text(r.body, "WorkId"), "Work deleted successfully"));
        server.route("MarkHomeworkSeen", r -> seen(work(r.body, "WorkId"), SchoolServer.text(r.body, "StudentId")));
        server.route("EnableComments", this::enableComments);
        server.openRoute("UploadFiles", this::uploadFiles);
        server.openRoute("RequestUploadUrl", this::uploadUrl);
        server.openRoute("GetUploadUrl", this::uploadUrl);
        server.openRoute("GetAudioUploadUrl", this::uploadUrl);
        server.openRoute("PutAudio", r -> {
            server.uploads.put("files/" + r.query.substring(r.query.indexOf('=') + 1), r.raw);
            return SchoolServer.success("");
        });
        server.openRoute("GetAudio", r -> SchoolServer.success(base() + "files/" + SchoolServer.text(r.body, "FileName")));
        server.fileRoute("NoticeImages/", rest -> server.file("files/" + rest.substring(rest.indexOf('/') + 1)));
        server.fileRoute("WorkImages/", rest -> server.file("files/" + rest.substring(rest.indexOf('/') + 1)));
    }

    private String base() {
        return "http://127.0.0.1:" + SchoolServer.PORT + "/";
    }

    /** Stores the notice with its entities ({ForEntity, ForEntityIds}, as an array or at the top) and files. */
    private JsonObject createNotice(SchoolServer.Request request) {
        JsonObject body = request.body;
        JsonArray entities = new JsonArray();
        if (body.has("Entities") && body.get("Entities").isJsonArray()) {
            entities = body.getAsJsonArray("Entities");
        } else if (!SchoolServer.text(body, "ForEntity").isEmpty()) {
            JsonObject entity = new JsonObject();
            entity.add("ForEntity", body.get("ForEntity"));
            entity.add("ForEntityIds", body.get("ForEntityIds"));
            entities.add(entity);
        }
        if (entities.size() == 0) return SchoolServer.failure("Please select the recipients.");
        if (SchoolServer.text(body, "Title").trim().isEmpty()) return SchoolServer.failure("Please enter the title.");
        String created = LocalDate.now().format(DAY);
        String scheduled = SchoolServer.text(body, "NoticeDateTime").trim();
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", server.newId());
        notice.addProperty("Title", SchoolServer.text(body, "Title"));
        notice.addProperty("Type", "Notice");
        notice.addProperty("Description", SchoolServer.text(body, "Description"));
        notice.addProperty("NoticeDate", created);
        notice.addProperty("NoticeCreationDate", created);
        notice.addProperty("SelectedDate", scheduled.isEmpty() ? created : LocalDateTime.parse(scheduled, SCHEDULED).format(DAY));
        notice.addProperty("ForEntity", SchoolServer.text(entities.get(0).getAsJsonObject(), "ForEntity"));
        notice.add("Entities", entities);
        notice.add("NoticeImages", body.has("NoticeImages") && body.get("NoticeImages").isJsonArray() ? body.get("NoticeImages") : new JsonArray());
        notice.addProperty("IsComment", body.has("IsComment") && body.get("IsComment").getAsBoolean());
        notice.addProperty("IsSmS", body.has("IsSmS") && body.get("IsSmS").getAsBoolean());
        notice.addProperty("SMSText", SchoolServer.text(body, "SMSText"));
        notice.addProperty("NotifyNow", body.has("NotifyNow") && body.get("NotifyNow").getAsBoolean());
        notice.addProperty("CreatedById", SchoolServer.text(body, "CreatedById"));
        notice.addProperty("CreatorUserId", SchoolServer.text(request.user, "UserId"));
        notice.add("Seen", new JsonArray());
        server.table("Notices").add(notice);
        return SchoolServer.success("Notice created successfully.");
    }

    interface Filter {
        boolean keep(JsonObject notice);
    }

    /** Newest first, ChunkSize rows after the ChunkStart cursor (the last NoticeId shown; -1 for the first page). */
    private JsonObject page(SchoolServer.Request request, Filter filter) {
        int start = request.body.has("ChunkStart") ? request.body.get("ChunkStart").getAsInt() : -1;
        int size = request.body.has("ChunkSize") ? request.body.get("ChunkSize").getAsInt() : 20;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("Notices")) {
            JsonObject notice = e.getAsJsonObject();
            if ((start == -1 || notice.get("NoticeId").getAsInt() < start) && filter.keep(notice)) found.add(notice);
        }
        found.sort((a, b) -> b.get("NoticeId").getAsInt() - a.get("NoticeId").getAsInt());
        JsonArray rows = new JsonArray();
        found.stream().limit(size).forEach(rows::add);
        JsonObject answer = SchoolServer.success("");
        answer.add("ShowNotices", rows);
        answer.add("Notices", rows);
        return answer;
    }

    /** A notice reaches a parent when sent to the school, to a child's class or to a child. */
    private boolean sentToParent(JsonObject notice, String parentUserId) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement e : server.table("Students")) {
            JsonObject parent = server.user(SchoolServer.text(e.getAsJsonObject(), "ParentUserName"));
            if (parent != null && SchoolServer.text(parent, "UserId").equals(parentUserId)) children.add(e.getAsJsonObject());
        }
        return sentTo(notice, children);
    }

    /** A notice reaches the admin always, and a teacher when their teacher id is among its Teacher recipients. */
    private boolean sentToUser(JsonObject notice, String userId) {
        JsonObject user = SchoolServer.find(server.table("Users"), "UserId", userId);
        return SchoolServer.text(user, "UserTypeId").equals("1") || addressed(notice, "Teacher", List.of(SchoolServer.text(user, "Id")));
    }

    /** The student of this id, as a list of none or one. */
    private List<JsonObject> student(String studentId) {
        JsonObject student = SchoolServer.find(server.table("Students"), "StudentId", studentId);
        return student == null ? new ArrayList<>() : Arrays.asList(student);
    }

    /** A notice reaches these students when sent to the school, to one's class or to one of them. */
    private boolean sentTo(JsonObject notice, List<JsonObject> children) {
        List<String> classes = new ArrayList<>();
        List<String> students = new ArrayList<>();
        for (JsonObject child : children) {
            classes.add(SchoolServer.text(child, "ClassId"));
            students.add(SchoolServer.text(child, "StudentId"));
        }
        return !students.isEmpty() && addressed(notice, "School", null)
                || addressed(notice, "Class", classes) || addressed(notice, "Student", students);
    }

    /** Whether the notice has an entity of this kind holding one of these ids (any ids when null). */
    private static boolean addressed(JsonObject notice, String kind, List<String> wanted) {
        for (JsonElement e : notice.getAsJsonArray("Entities")) {
            List<String> ids = Arrays.asList(SchoolServer.text(e.getAsJsonObject(), "ForEntityIds").split(","));
            if (SchoolServer.text(e.getAsJsonObject(), "ForEntity").equalsIgnoreCase(kind)
                    && (wanted == null || ids.stream().anyMatch(wanted::contains))) return true;
        }
        return false;
    }

    private JsonObject notice(JsonObject body, String key) {
        return SchoolServer.find(server.table("Notices"), "NoticeId", SchoolServer.text(body, key));
    }

    private JsonObject work(JsonObject body, String key) {
        return SchoolServer.find(server.table("Works"), "WorkId", SchoolServer.text(body, key));
    }

    /** The notice with SentTo (its first entity kind) and one Recipient per class, student or user it went to. */
    private JsonObject notice(SchoolServer.Request request) {
        JsonObject stored = notice(request.body, "NoticeId");
        if (stored == null) return SchoolServer.failure("Notice not found.");
        JsonObject notice = stored.deepCopy();
        JsonArray recipients = new JsonArray();
        for (JsonElement e : stored.getAsJsonArray("Entities")) {
            String kind = SchoolServer.text(e.getAsJsonObject(), "ForEntity");
            for (String id : SchoolServer.text(e.getAsJsonObject(), "ForEntityIds").split(",")) {
                JsonObject recipient = new JsonObject();
                if (kind.equalsIgnoreCase("Class")) {
                    JsonObject row = SchoolServer.find(server.table("Classes"), "ClassId", id);
                    if (row == null) continue;
                    recipient.addProperty("Name", SchoolServer.text(row, "ClassName") + " " + SchoolServer.text(row, "SectionName"));
                } else if (kind.equalsIgnoreCase("Student")) {
                    JsonObject row = SchoolServer.find(server.table("Students"), "StudentId", id);
                    if (row == null) continue;
                    recipient.addProperty("Name", SchoolServer.text(row, "Name"));
                    recipient.addProperty("Photo", SchoolServer.text(row, "Pic"));
                } else {
                    JsonObject row = SchoolServer.find(server.table("Users"), "UserId", id);
                    if (row == null) continue;
                    recipient.addProperty("Name", SchoolServer.text(row, "Name"));
                }
                recipients.add(recipient);
            }
        }
        notice.addProperty("SentTo", SchoolServer.text(stored, "ForEntity"));
        notice.add("Recipients", recipients);
        JsonObject answer = SchoolServer.success("");
        answer.add("Notice", notice);
        return answer;
    }

    private JsonObject seen(JsonObject row, String who) {
        if (row == null) return SchoolServer.failure("Not found.");
        if (!row.has("Seen")) row.add("Seen", new JsonArray());
        if (!row.getAsJsonArray("Seen").contains(new JsonPrimitive(who))) row.getAsJsonArray("Seen").add(who);
        return SchoolServer.success("");
    }

    private JsonObject remove(String table, String key, String id, String message) {
        JsonObject row = SchoolServer.find(server.table(table), key, id);
        if (row == null) return SchoolServer.failure("Not found.");
        server.table(table).remove(row);
        return SchoolServer.success(message);
    }

    private JsonObject work(SchoolServer.Request request) {
        JsonObject row = work(request.body, "WorkId");
        JsonObject answer = SchoolServer.success("");
        if (row == null) return SchoolServer.failure("Work not found.");
        JsonObject work = row.deepCopy();
        JsonArray submitted = row.has("Submissions") ? row.getAsJsonArray("Submissions") : new JsonArray();
        work.addProperty("IsSubmitted", submitted.contains(new JsonPrimitive(SchoolServer.text(request.body, "StudentId"))));
        answer.add("Work", work);
        return answer;
    }

    private JsonObject approval(SchoolServer.Request request, int status, String message) {
        JsonObject row = work(request.body, "WorkId");
        if (row == null) return SchoolServer.failure("Work not found.");
        row.addProperty("ApprovalStatus", status);
        return SchoolServer.success(message);
    }

    private JsonObject updateWork(SchoolServer.Request request) {
        JsonObject row = work(request.body, "WorkId");
        if (row == null) return SchoolServer.failure("Work not found.");
        row.addProperty("Description", SchoolServer.text(request.body, "Description"));
        return SchoolServer.success("Work description updated successfully");
    }

    private JsonObject enableComments(SchoolServer.Request request) {
        JsonObject row = work(request.body, "Id");
        if (row == null) row = notice(request.body, "Id");
        if (row == null) return SchoolServer.failure("Not found.");
        row.addProperty("IsComment", true);
        return SchoolServer.success("");
    }

    /** Stores each "files[]" part; answers the stored names, comma-separated, as the forms read them. */
    private JsonElement uploadFiles(SchoolServer.Request request) {
        List<String> names = new ArrayList<>();
        for (SchoolServer.Part part : request.files) {
            if (part.name.equals("files[]")) names.add(server.saveFile(part.fileName, part.data).substring("files/".length()));
        }
        return new JsonPrimitive(String.join(",", names));
    }

    /** The URL the app PUTs a recording to; it is stored under its own name. */
    private JsonObject uploadUrl(SchoolServer.Request request) {
        return SchoolServer.success(base() + "api/PutAudio?name=" + SchoolServer.text(request.body, "FileName"));
    }
}
