package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * The hand-in of a reading work (word and sentence reading, module 10): one record appended to
 * "submittedWorks" in the shared shape, and the recordings sent with it kept under
 * "uploads": {doWorkId: {fileName: base64}}.
 */
class ReadingEndpoints {

    static void register(final StandInServer s) {
        s.route("/v2/epaperwork/submit_read_work", call -> {
            JsonElement answers;
            try {
                answers = JsonParser.parseString(call.get("workAnswers"));
            } catch (RuntimeException e) {
                answers = null;
            }
            if (answers == null || !answers.isJsonArray()) {
                throw new StandInServer.Failure(4001, "作答数据无效");
            }
            float score;
            try {
                score = Float.parseFloat(call.get("actualScore"));
            } catch (RuntimeException e) {
                throw new StandInServer.Failure(4002, "分数无效");
            }
            if (call.getInt("moduleId") == 0 || call.get("versionId") == null) {
                throw new StandInServer.Failure(4002, "作业资源无效");
            }
            JsonObject files = new JsonObject();
            String sent = call.get("files");
            if (sent != null && !sent.isEmpty()) {
                for (Map.Entry<String, JsonElement> file
                        : JsonParser.parseString(sent).getAsJsonObject().entrySet()) {
                    try {
                        Base64.getDecoder().decode(file.getValue().getAsString());
                    } catch (IllegalArgumentException e) {
                        throw new StandInServer.Failure(4003, "录音文件无效: " + file.getKey());
                    }
                    files.add(file.getKey(), file.getValue());
                }
            }
            String doWorkId = "dw" + UUID.randomUUID().toString().replace("-", "");
            JsonObject record = new JsonObject();
            record.addProperty("brandId", call.userId);
            for (String key : new String[] {"workId", "packageId", "cId", "versionId",
                    "parentVersionId", "resourceName", "resourceType", "classId", "checkedResource"}) {
                record.addProperty(key, call.get(key));
            }
            record.addProperty("doWorkId", doWorkId);
            record.addProperty("moduleId", call.getInt("moduleId"));
            record.addProperty("actualScore", score);
            record.addProperty("workLong", call.getInt("workLong"));
            record.addProperty("workAnswers", answers.toString());
            record.addProperty("doWorkPackageUrl",
                    StandInServer.HOST + "/files/answers/" + doWorkId + ".zip");
            record.addProperty("createTime", System.currentTimeMillis());
            s.list("submittedWorks").add(record);
            if (!s.state.has("uploads")) {
                s.state.add("uploads", new JsonObject());
            }
            s.state.getAsJsonObject("uploads").add(doWorkId, files);
            return record;
        });
    }
}
