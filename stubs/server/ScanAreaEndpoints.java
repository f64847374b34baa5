package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

/**
 * Part of the server stand-in.
 * The scan area's calls: answer cards submitted with their pictures. The submitted cards are
 * kept in the state array "answerCards", one record a session.
 */
class ScanAreaEndpoints {

    static void register(final StandInServer s) {
        // Each card's picture comes as base64 under "card_" and the card's name. The reply counts
        // the picture bytes taken.
        s.route("/v1/epaperwork/commit_answer_cards", call -> {
            if (call.get("cards") == null || call.get("sessionId") == null) {
                throw new StandInServer.Failure(6001, "没有答题卡");
            }
            JsonArray cards = JsonParser.parseString(call.get("cards")).getAsJsonArray();
            if (cards.size() == 0) {
                throw new StandInServer.Failure(6001, "没有答题卡");
            }
            JsonObject answer = call.get("answer") == null ? new JsonObject()
                    : JsonParser.parseString(call.get("answer")).getAsJsonObject();
            if (answer.has("codeId") && answer.get("codeId").getAsLong() != 0) {
                s.need("paperCodes", "codeId", answer.get("codeId").getAsLong(), 5158, "试卷编码不存在！");
            }
            long bytes = 0;
            JsonObject pictures = new JsonObject();
            for (JsonElement element : cards) {
                String name = element.getAsJsonObject().get("answerCardName").getAsString();
                String picture = call.get("card_" + name);
                if (picture == null) {
                    throw new StandInServer.Failure(6002, "答题卡图片缺失：" + name);
                }
                bytes += Base64.getDecoder().decode(picture).length;
                pictures.addProperty(name, picture);
            }
            JsonObject record = new JsonObject();
            record.addProperty("brandId", call.getInt("brandId"));
            record.addProperty("sessionId", call.get("sessionId"));
            record.add("answer", answer);
            record.add("cards", cards);
            record.add("pictures", pictures);
            for (String key : new String[] {"packageId", "cId", "moduleId", "versionId"}) {
                if (call.get(key) != null) {
                    record.addProperty(key, call.get(key));
                }
            }
            record.addProperty("uploadedBytes", bytes);
            record.addProperty("createTime", System.currentTimeMillis());
            s.list("answerCards").add(record);
            JsonObject reply = new JsonObject();
            reply.addProperty("uploadedBytes", bytes);
            reply.addProperty("cardCount", cards.size());
            return reply;
        });
    }
}
