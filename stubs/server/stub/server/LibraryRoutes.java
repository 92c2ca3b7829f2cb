/* School server stand-in (stubs/server): the library books issued to a student. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LibraryRoutes {
    LibraryRoutes(SchoolServer server) {
        server.route("GetLibraryBooks", request -> {
            String studentId = SchoolServer.text(request.body, "StudentId");
            JsonArray books = new JsonArray();
            for (JsonElement e : server.table("LibraryBooks")) {
                if (SchoolServer.text(e.getAsJsonObject(), "StudentId").equals(studentId)) books.add(e);
            }
            JsonObject answer = SchoolServer.success("");
            answer.add("BookData", books);
            return answer;
        });
    }
}
