/* School server stand-in (stubs/server): a class's downloads and the files themselves, and the class and school videos. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

class StudyRoutes {
    private final SchoolServer server;

    StudyRoutes(SchoolServer server) {
        this.server = server;
        server.route("GetDownloads", this::downloads);
        server.route("GetSubjectVideos", request -> videos(request, false));
        server.route("GetSchoolVideos", request -> videos(request, true));
        server.route("DeleteVideo", this::deleteVideo);
        server.fileRoute("UploadedPdf/", name -> file(name, false));
        server.fileRoute("TestImages/", rest -> {
            String code = SchoolServer.text(server.table("Schools").get(0).getAsJsonObject(), "SchoolCode") + "/";
            return rest.startsWith(code) ? file(rest.substring(code.length()), true) : null;
        });
    }

    /** The files of the class asked for: FileDownloads [{FileName, Type}]. */
    private JsonObject downloads(SchoolServer.Request request) {
        String classId = SchoolServer.text(request.body, "ClassId");
        JsonArray files = new JsonArray();
        for (JsonElement e : server.table("Downloads")) {
            JsonObject row = e.getAsJsonObject();
            if (!SchoolServer.text(row, "ClassId").equals(classId)) continue;
            JsonObject file = new JsonObject();
            file.add("FileName", row.get("FileName"));
            file.add("Type", row.get("Type"));
            files.add(file);
        }
        JsonObject answer = SchoolServer.success("");
        answer.add("FileDownloads", files);
        return answer;
    }

    /** A stored download's content: tests under TestImages/<school code>/, the others under UploadedPdf/. */
    private byte[] file(String name, boolean test) {
        for (JsonElement e : server.table("Downloads")) {
            JsonObject row = e.getAsJsonObject();
            if (SchoolServer.text(row, "FileName").equals(name) && "Test".equalsIgnoreCase(SchoolServer.text(row, "Type")) == test) {
                return SchoolServer.text(row, "Content").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * A class's videos (of one subject when SubjectId is sent), or the school's: one group,
     * SubjectsVideos [{SubjectId, Videos [{Id, VideoId, Title}]}].
     */
    private JsonObject videos(SchoolServer.Request request, boolean school) {
        String classId = SchoolServer.text(request.body, "ClassId");
        String subjectId = SchoolServer.text(request.body, "SubjectId");
        JsonArray videos = new JsonArray();
        for (JsonElement e : server.table("Videos")) {
            JsonObject row = e.getAsJsonObject();
            boolean isSchool = row.has("IsSchool") && row.get("IsSchool").getAsBoolean();
            if (isSchool != school) continue;
            if (!school && !SchoolServer.text(row, "ClassId").equals(classId)) continue;
            if (!subjectId.isEmpty() && !SchoolServer.text(row, "SubjectId").equals(subjectId)) continue;
            JsonObject video = new JsonObject();
            for (String key : new String[] {"Id", "VideoId", "Title"}) video.add(key, row.get(key));
            videos.add(video);
        }
        JsonObject group = new JsonObject();
        group.addProperty("SubjectId", subjectId);
        group.add("Videos", videos);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject answer = SchoolServer.success("");
        answer.add("SubjectsVideos", groups);
        return answer;
    }

    private JsonObject deleteVideo(SchoolServer.Request request) {
        String id = SchoolServer.text(request.body, "VideoID");
        for (Iterator<JsonElement> it = server.table("Videos").iterator(); it.hasNext(); ) {
            if (SchoolServer.text(it.next().getAsJsonObject(), "Id").equals(id)) {
                it.remove();
                return SchoolServer.success("Video deleted.");
            }
        }
        return SchoolServer.failure("Video not found.");
    }
}
