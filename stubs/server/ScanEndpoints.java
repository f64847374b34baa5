package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the server stand-in.
 * The scan lookups: QR resources, a book's services, book codes and paper codes.
 */
class ScanEndpoints {

    static void register(final StandInServer s) {
        s.route("/v1/package/qr_resource_info", call -> {
            JsonObject qr = s.need("qrCodes", "url", call.get("url"), 5001, "二维码不存在").deepCopy();
            qr.addProperty("downLoadUrl", StandInServer.HOST + qr.get("downLoadUrl").getAsString());
            return qr;
        });
        s.route("/v5/service/getServiceId", call -> {
            JsonArray servers = new JsonArray();
            for (JsonElement book : s.list("books")) {
                JsonObject b = book.getAsJsonObject();
                if (call.get("productId").equals(b.get("packageId").getAsString())
                        || call.get("productId").equals(b.get("productId").getAsString())) {
                    servers.add(b.get("server"));
                }
            }
            return servers;
        });
        s.route("/v1/package/package_info", call -> {
            JsonObject book = s.need("books", "packageId", call.get("packageId"), 5002, "书籍不存在");
            JsonObject qrBook = new JsonObject();
            qrBook.add("packageId", book.get("packageId"));
            qrBook.add("productId", book.get("productId"));
            qrBook.add("packageName", book.get("productName"));
            qrBook.add("bookIntro", book.get("bookIntro"));
            qrBook.add("cover", book.get("cover"));
            qrBook.add("gradeId", book.get("grade"));
            qrBook.add("packageType", book.get("packageType"));
            qrBook.add("periodId", book.get("period"));
            qrBook.add("subjectId", book.get("subjectId"));
            return qrBook;
        });
        s.route("/v1/epaperwork/paper_code_info", call ->
                s.need("paperCodes", "codeId", call.get("codeId"), 5158, "试卷编码不存在！"));
    }
}
