package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Part of the server stand-in.
 * The error book and the question server's questions by versions.
 */
class PaperEndpoints {

    static void register(final StandInServer s) {
        s.route("/v5/errorbook/get_list_by_Id", call -> {
            JsonArray versions = new JsonArray();
            for (JsonElement entry : s.list("errorBook")) {
                JsonObject e = entry.getAsJsonObject();
                if (e.get("brandId").getAsString().equals(call.get("brandId"))
                        && e.get("subjectId").getAsString().equals(call.get("subjectId"))) {
                    JsonObject version = new JsonObject();
                    version.add("vid", e.get("versionId"));
                    versions.add(version);
                }
            }
            JsonObject sheet = new JsonObject();
            sheet.add("versions", MeEndpoints.page(versions, call.getInt("pIndex"), call.getInt("psize")));
            sheet.addProperty("title", "错题本");
            sheet.addProperty("wrongCount", versions.size());
            sheet.addProperty("rightCount", 0);
            sheet.addProperty("score", 0);
            sheet.addProperty("pageNo", call.getInt("pIndex"));
            sheet.addProperty("total", versions.size());
            return sheet;
        });
        s.route("/v5/errorbook/set", call -> {
            JsonObject entry = new JsonObject();
            for (String key : new String[] {"brandId", "doWorkId", "cId", "moduleId", "packageId",
                    "typeId", "versionId", "resourceName", "subjectId"}) {
                entry.addProperty(key, call.get(key));
            }
            if (!hasEntry(s, call.get("brandId"), call.get("versionId"))) {
                s.list("errorBook").add(entry);
            }
            JsonObject version = new JsonObject();
            version.addProperty("vid", call.get("versionId"));
            return version;
        });
        s.route("/v5/errorbook/delete_by_Id", call -> {
            for (Iterator<JsonElement> it = s.list("errorBook").iterator(); it.hasNext(); ) {
                JsonObject e = it.next().getAsJsonObject();
                if (e.get("brandId").getAsString().equals(call.get("brandId"))
                        && e.get("versionId").getAsString().equals(call.get("versionId"))) {
                    it.remove();
                    return true;
                }
            }
            throw new StandInServer.Failure(6001, "错题不存在");
        });
        s.route("/Question/GetQuestionByVersions", call -> {
            JsonArray questions = new JsonArray();
            for (String vid : call.get("vid").split(",")) {
                if (s.find("questions", "vid", vid) != null) {
                    // The app joins each answer to its version by this title.
                    JsonObject answer = new JsonObject();
                    answer.addProperty("title", vid);
                    questions.add(answer);
                }
            }
            return questions;
        });
    }

    private static boolean hasEntry(StandInServer s, String brandId, String versionId) {
        for (JsonElement entry : s.list("errorBook")) {
            JsonObject e = entry.getAsJsonObject();
            if (e.get("brandId").getAsString().equals(brandId)
                    && e.get("versionId").getAsString().equals(versionId)) {
                return true;
            }
        }
        return false;
    }
}
