package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/**
 * Web work (issue 6): a work's answers submitted from the result screen, kept in "submittedWorks",
 * and the answers of a submitted video explanation or online paper read back from that record.
 */
class WebworkEndpoints {

    private static final String[] TEXT_FIELDS = {"workId", "packageId", "cId", "versionId",
            "parentVersionId", "resourceName", "resourceType", "classId", "userName", "requestId",
            "oldDoWorkId"};

    static void register(final StandInServer s) {
        s.route("/v5/epaperwork/submitWork", call -> {
            int brandId = call.getInt("brandId");
            String answers = call.get("workAnswers");
            if (answers == null || !JsonParser.parseString(answers).isJsonArray()) {
                throw new StandInServer.Failure(7001, "作答数据无效");
            }
            // The same submission sent again (same requestId) stays one record.
            for (JsonElement element : s.list("submittedWorks")) {
                JsonObject kept = element.getAsJsonObject();
                if (call.get("requestId") != null && kept.has("requestId")
                        && kept.get("requestId").getAsString().equals(call.get("requestId"))
                        && kept.get("brandId").getAsInt() == brandId) {
                    return kept;
                }
            }
            String doWorkId = "dw" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            JsonObject record = new JsonObject();
            record.addProperty("brandId", brandId);
            record.addProperty("doWorkId", doWorkId);
            for (String field : TEXT_FIELDS) {
                if (call.get(field) != null) {
                    record.addProperty(field, call.get(field));
                }
            }
            record.addProperty("moduleId", call.getInt("moduleId"));
            record.addProperty("actualScore", Float.parseFloat(call.get("actualScore")));
            record.addProperty("workLong", call.getInt("workLong"));
            record.addProperty("workStatus", call.getInt("workStatus"));
            record.addProperty("workAnswers", answers);
            record.addProperty("doWorkPackageUrl", StandInServer.HOST + "/files/answers/" + doWorkId + ".zip");
            record.addProperty("createTime", System.currentTimeMillis());
            s.list("submittedWorks").add(record);
            return record;
        });
        StandInServer.Route answers = call -> {
            JsonObject record = s.need("submittedWorks", "doWorkId", call.get("doWorkId"), 7002,
                    "作答记录不存在");
            return JsonParser.parseString(record.get("workAnswers").getAsString());
        };
        s.route("/v5/epaperwork/getVideoExplainAnswer", answers);
        s.route("/v5/epaperwork/getOnlinePaperAnswer", answers);
    }
}
