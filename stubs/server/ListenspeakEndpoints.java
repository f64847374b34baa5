package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/**
 * The listen-speak submit: the answer and its recordings are kept as a submitted work (the state's
 * "submittedWorks", files under "uploads") and the new do-work id and package URL are returned.
 */
class ListenspeakEndpoints {

    static void register(final StandInServer s) {
        s.route("/v2/epaperwork/submit_work", call -> {
            JsonElement answers;
            try {
                answers = JsonParser.parseString(call.get("workAnswers") == null ? "" : call.get("workAnswers"));
            } catch (RuntimeException e) {
                answers = null;
            }
            if (answers == null || !answers.isJsonArray()) {
                throw new StandInServer.Failure(6001, "作答数据无效");
            }
            String doWorkId = "ls" + UUID.randomUUID().toString().replace("-", "");
            JsonObject record = new JsonObject();
            record.addProperty("brandId", call.userId);
            record.addProperty("workId", text(call.get("workId"), "0"));
            record.addProperty("doWorkId", doWorkId);
            record.addProperty("packageId", call.get("packageId"));
            record.addProperty("cId", call.get("cId"));
            record.addProperty("moduleId", call.getInt("moduleId"));
            record.addProperty("versionId", call.get("versionId"));
            record.addProperty("parentVersionId", call.get("parentVersionId"));
            record.addProperty("resourceName", call.get("resourceName"));
            record.addProperty("resourceType", call.get("resourceType"));
            record.addProperty("classId", call.get("classId"));
            record.addProperty("actualScore", Float.parseFloat(text(call.get("actualScore"), "0")));
            record.addProperty("workLong", call.getInt("workLong"));
            record.addProperty("workAnswers", answers.toString());
            record.addProperty("doWorkPackageUrl", StandInServer.HOST + "/files/answers/" + doWorkId + ".zip");
            record.addProperty("createTime", System.currentTimeMillis());
            s.list("submittedWorks").add(record);

            JsonObject files = JsonParser.parseString(text(call.get("files"), "{}")).getAsJsonObject();
            if (files.size() > 0) {
                if (!s.state.has("uploads")) {
                    s.state.add("uploads", new JsonObject());
                }
                s.state.getAsJsonObject("uploads").add(doWorkId, files);
            }

            JsonObject reply = new JsonObject();
            reply.addProperty("doWorkId", doWorkId);
            reply.add("doWorkPackageUrl", record.get("doWorkPackageUrl"));
            return reply;
        });
    }

    private static String text(String value, String empty) {
        return value == null || value.isEmpty() ? empty : value;
    }
}
