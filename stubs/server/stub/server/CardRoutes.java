/* School server stand-in (stubs/server): warning and appreciation cards - colours, reasons, issuing and listing. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Answers the school server's card requests from its stored tables. Colours and reasons are read
 * straight from their tables. A submitted card is stored in StudentCards or TeacherCards only
 * after its colour and its student or teacher are found. A listing joins each stored card with its
 * colour. The constructor registers each handler with the SchoolServer by request name, and all
 * handlers share that server's tables.
 */
class CardRoutes {
    /**
     * Issue dates are written as an English three-letter month, a two-digit day and a four-digit
     * year.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH);

    private final SchoolServer server;

    CardRoutes(SchoolServer server) {
        this.server = server;
        // Colours, reasons and listings are served for both student and teacher cards by shared
        // helpers, which differ only in the table or key passed here.
        server.route("GetStudentWarningColors", request -> colors(request, "StudentWarningColors"));
        server.route("GetTeacherWarningColors", request -> colors(request, "TeacherWarningColors"));
        server.route("GetStudentReasons", request -> reasons(request, "StudentCardReasons"));
        server.route("GetTeacherReasons", request -> reasons(request, "TeacherCardReasons"));
        server.route("SubmitStudentCard", this::submitStudentCard);
        server.route("SubmitTeacherCard", this::submitTeacherCard);
        // The student and teacher listings read the person's id from "Id", while the two
        // issue-side student listings below read it from "StudentId".
        server.route("GetStudentCards", request -> cards("StudentCards", "StudentId", SchoolServer.text(request.body, "Id"), request));
        server.route("GetTeacherCards", request -> cards("TeacherCards", "TeacherId", SchoolServer.text(request.body, "Id"), request));
        server.route("GetIssueStudentCards", request -> cards("StudentCards", "StudentId", SchoolServer.text(request.body, "StudentId"), request));
        server.route("GetCardsByStudentId", request -> cards("StudentCards", "StudentId", SchoolServer.text(request.body, "StudentId"), request));
    }

    /** The colours of the card type asked for. */
    private JsonObject colors(SchoolServer.Request request, String table) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table(table)) {
            // CardType is matched ignoring case, so a request for "warning" also gets rows stored
            // as "Warning".
            if (SchoolServer.text(e.getAsJsonObject(), "CardType").equalsIgnoreCase(SchoolServer.text(request.body, "CardType"))) list.add(e);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("ListWCardColors", list);
        return answer;
    }

    /** The reasons set up for one colour (Id = WCardColorId). */
    private JsonObject reasons(SchoolServer.Request request, String table) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table(table)) {
            JsonObject row = e.getAsJsonObject();
            // Unlike CardType, the colour id must match the sent Id exactly as text, and only each
            // row's Reason is returned.
            if (SchoolServer.text(row, "WCardColorId").equals(SchoolServer.text(request.body, "Id"))) {
                JsonObject reason = new JsonObject();
                reason.add("Reason", row.get("Reason"));
                list.add(reason);
            }
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("Reasons", list);
        return answer;
    }

    private JsonObject submitStudentCard(SchoolServer.Request request) {
        // The colour is checked before the student, so a request with neither found reports the
        // colour, and nothing is stored on any failure.
        JsonObject color = SchoolServer.find(server.table("StudentWarningColors"), "WCardColorId", SchoolServer.text(request.body, "WCardColorId"));
        if (color == null) return SchoolServer.failure("Card colour not found.");
        if (SchoolServer.find(server.table("Students"), "StudentId", SchoolServer.text(request.body, "StudentId")) == null) {
            return SchoolServer.failure("Student not found.");
        }
        JsonObject card = issued(request, color, "StudentId", "TeacherId", "WCardColorId");
        server.table("StudentCards").add(card);
        return SchoolServer.success("Card issued.");
    }

    private JsonObject submitTeacherCard(SchoolServer.Request request) {
        JsonObject color = SchoolServer.find(server.table("TeacherWarningColors"), "WCardColorTeacherId", SchoolServer.text(request.body, "WCardColorTeacherId"));
        if (color == null) return SchoolServer.failure("Card colour not found.");
        // A teacher is a Users row whose Id matches and whose UserTypeId is 3; a matching user of
        // another type gets the same "Teacher not found." answer.
        JsonObject teacher = SchoolServer.find(server.table("Users"), "Id", SchoolServer.text(request.body, "TeacherId"));
        if (teacher == null || teacher.get("UserTypeId").getAsInt() != 3) return SchoolServer.failure("Teacher not found.");
        JsonObject card = issued(request, color, "TeacherId", "WCardColorTeacherId");
        server.table("TeacherCards").add(card);
        return SchoolServer.success("Card issued.");
    }

    /** A new card row: the fields sent, the colour's card type, today's date and the signed-in user as issuer. */
    private JsonObject issued(SchoolServer.Request request, JsonObject color, String... keys) {
        JsonObject card = new JsonObject();
        card.addProperty("Id", server.newId());
        // Each listed key is copied as text from the request, so a key that was not sent is stored
        // as whatever SchoolServer.text returns for it.
        for (String key : keys) card.addProperty(key, SchoolServer.text(request.body, key));
        // CardType comes from the stored colour, not the request, so a card's type always follows
        // its colour.
        card.add("CardType", color.get("CardType"));
        card.addProperty("Reason", SchoolServer.text(request.body, "Reason"));
        card.addProperty("IssueDate", LocalDate.now().format(DATE));
        // IssuedBy is taken from the signed-in user on the request, not from the body.
        card.addProperty("IssuedBy", SchoolServer.text(request.user, "Name"));
        return card;
    }

    /** The cards of one student or teacher of the card type asked for, each with its colour's name and code. */
    private JsonObject cards(String table, String key, String id, SchoolServer.Request request) {
        // Only the table name decides which colour table and colour key are used, so any other
        // table name is treated as student cards.
        boolean teacher = table.equals("TeacherCards");
        String colorKey = teacher ? "WCardColorTeacherId" : "WCardColorId";
        JsonArray colors = server.table(teacher ? "TeacherWarningColors" : "StudentWarningColors");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table(table)) {
            JsonObject card = e.getAsJsonObject();
            if (!SchoolServer.text(card, key).equals(id)
                    || !SchoolServer.text(card, "CardType").equalsIgnoreCase(SchoolServer.text(request.body, "CardType"))) continue;
            // The card is copied so that adding ColorName and ColorCode to the answer leaves the
            // stored card unchanged for later requests.
            JsonObject row = card.deepCopy();
            // Cards stored by the submit handlers passed a colour lookup under this same key, so
            // their colour is found here.
            JsonObject color = SchoolServer.find(colors, colorKey, SchoolServer.text(card, colorKey));
            row.add("ColorName", color.get("ColorName"));
            row.add("ColorCode", color.get("ColorCode"));
            list.add(row);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("WarningCards", list);
        return answer;
    }
}
