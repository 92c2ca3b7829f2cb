/* School server stand-in (stubs/server): comments on works and notices and their replies, and the admin-note
   threads with their messages. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CommentRoutes {
    CommentRoutes(SchoolServer server) {
        // the comments of one work or notice, each with its replies; a private one only for its author and staff
        server.route("GetComments", request -> {
            String on = SchoolServer.text(request.body, "CommentOn");
            String id = SchoolServer.text(request.body, "Id");
            String me = SchoolServer.text(request.user, "UserId");
            boolean parent = SchoolServer.text(request.user, "UserTypeId").equals("2");
            JsonArray comments = new JsonArray();
            for (JsonElement e : server.table("Comments")) {
                JsonObject row = e.getAsJsonObject();
                if (!SchoolServer.text(row, "CommentOn").equalsIgnoreCase(on) || !SchoolServer.text(row, "OnId").equals(id)) continue;
                if (!row.get("IsPublic").getAsBoolean() && parent && !SchoolServer.text(row, "CreatedById").equals(me)) continue;
                JsonObject c = new JsonObject();
                c.addProperty("CommentId", SchoolServer.text(row, "CommentId"));
                c.addProperty("CommentText", SchoolServer.text(row, "CommentText"));
                c.addProperty("CommentDate", SchoolServer.text(row, "CommentDate"));
                c.add("UserDetails", userDetails(server, row));
                JsonArray replies = new JsonArray();
                for (JsonElement s : server.table("SubComments")) {
                    JsonObject sub = s.getAsJsonObject();
                    if (!SchoolServer.text(sub, "CommentId").equals(SchoolServer.text(row, "CommentId"))) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("SubId", SchoolServer.text(sub, "SubId"));
                    r.addProperty("SubCommentText", SchoolServer.text(sub, "SubCommentText"));
                    r.add("SubUserDetails", userDetails(server, sub));
                    replies.add(r);
                }
                c.add("Reply", replies);
                comments.add(c);
            }
            JsonObject answer = SchoolServer.success("");
            answer.add("Comments", comments);
            return answer;
        });
        // a new comment sends the work/notice id as a number, a reply sends the comment's id as text
        server.route("AddComment", request -> {
            JsonElement id = request.body.get("Id");
            String by = SchoolServer.text(request.user, "UserId");
            if (id.getAsJsonPrimitive().isString()) {
                if (SchoolServer.find(server.table("Comments"), "CommentId", id.getAsString()) == null) return SchoolServer.failure("Comment not found.");
                JsonObject sub = new JsonObject();
                sub.addProperty("SubId", String.valueOf(server.newId()));
                sub.addProperty("CommentId", id.getAsString());
                sub.addProperty("SubCommentText", SchoolServer.text(request.body, "Comment"));
                sub.addProperty("CreatedById", by);
                server.table("SubComments").add(sub);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("CommentId", String.valueOf(server.newId()));
                row.addProperty("CommentOn", SchoolServer.text(request.body, "CommentOn"));
                row.addProperty("OnId", id.getAsString());
                row.addProperty("CommentText", SchoolServer.text(request.body, "Comment"));
                row.addProperty("IsPublic", request.body.get("IsPublic").getAsBoolean());
                row.addProperty("CreatedById", by);
                row.addProperty("CommentDate", new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH).format(new Date()));
                server.table("Comments").add(row);
            }
            return SchoolServer.success("Success");
        });
        server.route("UpdateComment", request -> {
            JsonObject row = SchoolServer.find(server.table("Comments"), "CommentId", SchoolServer.text(request.body, "CommentId"));
            if (row == null) return SchoolServer.failure("Comment not found.");
            row.addProperty("CommentText", SchoolServer.text(request.body, "Comment"));
            row.addProperty("IsPublic", request.body.get("IsPublic").getAsBoolean());
            return SchoolServer.success("Success");
        });
        server.route("UpdateSubComment", request -> {
            JsonObject sub = SchoolServer.find(server.table("SubComments"), "SubId", SchoolServer.text(request.body, "SubCommentId"));
            if (sub == null) return SchoolServer.failure("Comment not found.");
            sub.addProperty("SubCommentText", SchoolServer.text(request.body, "Comment"));
            return SchoolServer.success("Success");
        });
        server.route("DeleteComment", request -> {
            String id = SchoolServer.text(request.body, "CommentId");
            if (!remove(server.table("Comments"), "CommentId", id)) return SchoolServer.failure("Comment not found.");
            while (remove(server.table("SubComments"), "CommentId", id)) {
                // the comment's replies go with it
            }
            return SchoolServer.success("Success");
        });
        server.route("DeleteSubComment", request -> remove(server.table("SubComments"), "SubId", SchoolServer.text(request.body, "SubCommentId"))
                ? SchoolServer.success("Success") : SchoolServer.failure("Comment not found."));

        // admin-note threads (the notes parents add, see ContactRoutes): all for staff, a parent's own for a parent;
        // archived ones are left out
        server.route("GetNotes", request -> notes(server, request.body, null));
        server.route("GetParentNotes", request -> notes(server, request.body, SchoolServer.text(request.body, "ParentId")));
        server.route("ArchiveChat", request -> {
            JsonObject note = SchoolServer.find(server.table("AdminNotes"), "NoteId", SchoolServer.text(request.body, "Id"));
            if (note == null) return SchoolServer.failure("Chat not found.");
            note.addProperty("Archived", true);
            return SchoolServer.success("Success");
        });
        // the messages of one thread: a student's with one parent, or with every parent when ParentId is -1 or
        // empty (a message notification opens the thread by the student alone)
        server.route("GetNoteComments", request -> {
            String parentId = SchoolServer.text(request.body, "ParentId");
            String studentId = SchoolServer.text(request.body, "StudentId");
            JsonArray messages = new JsonArray();
            for (JsonElement e : server.table("NoteComments")) {
                JsonObject row = e.getAsJsonObject();
                if (SchoolServer.text(row, "StudentId").equals(studentId)
                        && (parentId.equals("-1") || parentId.isEmpty() || SchoolServer.text(row, "ParentId").equals(parentId))) messages.add(row);
            }
            JsonObject answer = SchoolServer.success("");
            answer.add("ParentNoteComments", messages);
            return answer;
        });
        server.route("AddNoteComment", request -> {
            JsonObject row = new JsonObject();
            row.addProperty("Id", String.valueOf(server.newId()));
            row.addProperty("ParentId", SchoolServer.text(request.body, "ParentId"));
            row.addProperty("StudentId", SchoolServer.text(request.body, "StudentId"));
            row.addProperty("Comment", SchoolServer.text(request.body, "Comment"));
            row.addProperty("CreatedById", SchoolServer.text(request.user, "UserId"));
            row.addProperty("CreatedBy", SchoolServer.text(request.user, "Name"));
            row.addProperty("CreatedOn", new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
            server.table("NoteComments").add(row);
            return SchoolServer.success("Success");
        });
        server.route("DeleteNoteComment", request -> remove(server.table("NoteComments"), "Id", SchoolServer.text(request.body, "ParentNoteCommentId"))
                ? SchoolServer.success("Success") : SchoolServer.failure("Comment not found."));
    }

    private static JsonObject notes(SchoolServer server, JsonObject body, String parentId) {
        int pageNo = body.get("PageNo").getAsInt();
        int pageSize = body.get("PageSize").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table("AdminNotes")) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("Archived") && row.get("Archived").getAsBoolean()) continue;
            if (parentId == null || SchoolServer.text(row, "ParentId").equals(parentId)) rows.add(row);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(pageNo * pageSize, rows.size()); i++) page.add(rows.get(i));
        JsonObject answer = SchoolServer.success("");
        answer.add("ParentNotes", page);
        return answer;
    }

    /** The writer's name and photo, from the seeded user with the row's CreatedById. */
    private static JsonObject userDetails(SchoolServer server, JsonObject row) {
        JsonObject user = SchoolServer.find(server.table("Users"), "UserId", SchoolServer.text(row, "CreatedById"));
        JsonObject details = new JsonObject();
        details.addProperty("Name", SchoolServer.text(user, "Name"));
        details.addProperty("PhotoPath", SchoolServer.text(user, "Pic"));
        return details;
    }

    /** Removes the first row whose key has the value; false when there is none. */
    private static boolean remove(JsonArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (SchoolServer.text(rows.get(i).getAsJsonObject(), key).equals(value)) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }
}
