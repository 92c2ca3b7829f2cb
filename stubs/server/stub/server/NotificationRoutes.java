/* School server stand-in (stubs/server): the signed-in user's notification inbox, paged and filtered, and its read flags. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NotificationRoutes {
    NotificationRoutes(SchoolServer server) {
        server.route("GetNotifications", request -> {
            String userName = SchoolServer.text(request.user, "UserName");
            int status = request.body.get("StatusId").getAsInt();
            int category = request.body.get("CategoryId").getAsInt();
            int start = request.body.get("ChunkStart").getAsInt();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.table("Notifications")) {
                JsonObject n = e.getAsJsonObject();
                boolean read = n.get("IsRead").getAsBoolean();
                if (!SchoolServer.text(n, "UserName").equals(userName)) continue;
                if (status != -1 && read != (status == 1)) continue;
                if (category != -1 && n.get("CategoryId").getAsInt() != category) continue;
                if (start != -1 && n.get("Id").getAsInt() >= start) continue;
                rows.add(n);
            }
            rows.sort(Comparator.comparingInt((JsonObject n) -> n.get("Id").getAsInt()).reversed());
            JsonArray page = new JsonArray();
            rows.stream().limit(request.body.get("ChunkSize").getAsInt()).forEach(page::add);
            JsonObject answer = SchoolServer.success("");
            answer.add("RetreiveNotification", page);
            return answer;
        });
        server.route("MarkNotificationRead", request -> {
            JsonObject n = SchoolServer.find(server.table("Notifications"), "Id", SchoolServer.text(request.body, "Id"));
            if (n == null || !SchoolServer.text(n, "UserName").equals(SchoolServer.text(request.user, "UserName"))) {
                return SchoolServer.failure("Notification not found.");
            }
            n.addProperty("IsRead", true);
            return SchoolServer.success("");
        });
    }
}
