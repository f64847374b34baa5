package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Part of the server stand-in.
 * The bookcase: the user's services with their expiry, the books of services page by page, the
 * user's bookcase (it grows and shrinks), and the books' catalogues.
 */
class EpaperEndpoints {

    static void register(final StandInServer s) {
        s.route("/v1/agent/service_products", call -> {
            JsonArray details = new JsonArray();
            for (JsonElement type : s.list("serviceTypes")) {
                int serviceType = type.getAsJsonObject().get("serviceType").getAsInt();
                JsonObject detail = new JsonObject();
                detail.addProperty("serviceType", serviceType);
                detail.add("serviceTypeName", type.getAsJsonObject().get("serviceTypeName"));
                detail.addProperty("bExpired", serviceType != 0
                        && !MeEndpoints.holds(s, call.getInt("brandId"), serviceType));
                detail.addProperty("isShow", 1);
                details.add(detail);
            }
            return details;
        });
        s.route("/v5/service/get_epage_product_by_serviceIds", call -> {
            JsonArray books = new JsonArray();
            for (String id : call.get("serviceIds").split(",")) {
                for (JsonElement book : s.list("books")) {
                    if (book.getAsJsonObject().getAsJsonObject("server").get("id").getAsString().equals(id.trim())) {
                        books.add(book(s, book.getAsJsonObject(), call.getInt("brandId")));
                    }
                }
            }
            JsonObject page = new JsonObject();
            page.add("product", MeEndpoints.page(books, call.getInt("page"), call.getInt("pageSize")));
            return page;
        });
        s.route("/v5/service/select_epage_user_bookcase", call -> {
            JsonArray books = new JsonArray();
            for (JsonElement packageId : bookcase(s, call.getInt("brandId"))) {
                books.add(book(s, s.find("books", "packageId", packageId.getAsString()), call.getInt("brandId")));
            }
            JsonObject epage = new JsonObject();
            epage.add("product", books);
            return epage;
        });
        s.route("/v5/service/set_epage_user_bookcase", call -> {
            s.need("books", "packageId", call.get("packageId"), 5002, "书籍不存在");
            JsonArray bookcase = bookcase(s, call.getInt("brandId"));
            if (!bookcase.contains(new com.google.gson.JsonPrimitive(call.get("packageId")))) {
                bookcase.add(call.get("packageId"));
            }
            return null;
        });
        s.route("/v5/service/del_epage_user_bookcase", call -> {
            JsonObject book = s.need("books", "productId", call.get("productId"), 5002, "书籍不存在");
            for (Iterator<JsonElement> it = bookcase(s, call.getInt("brandId")).iterator(); it.hasNext(); ) {
                if (it.next().getAsString().equals(book.get("packageId").getAsString())) {
                    it.remove();
                }
            }
            return null;
        });
        s.route("/v1/package/catalogues", call -> {
            JsonElement catalogue = s.state.getAsJsonObject("catalogues").get(call.get("packageId"));
            return catalogue == null ? new JsonArray() : urls(s, catalogue.deepCopy());
        });
    }

    /** The package ids on the user's bookcase. */
    static JsonArray bookcase(StandInServer s, int userId) {
        JsonObject bookcases = s.state.getAsJsonObject("bookcases");
        if (!bookcases.has(String.valueOf(userId))) {
            bookcases.add(String.valueOf(userId), new JsonArray());
        }
        return bookcases.getAsJsonArray(String.valueOf(userId));
    }

    /** A book as the app reads it: its cover's URL, and whether it is on the user's bookcase. */
    static JsonObject book(StandInServer s, JsonObject stored, int userId) {
        JsonObject book = stored.deepCopy();
        book.addProperty("cover", StandInServer.HOST + "/files/covers/" + stored.get("packageId").getAsString() + ".png");
        book.addProperty("added", bookcase(s, userId).contains(stored.get("packageId")));
        return book;
    }

    /** The catalogue with each chapter's package URL. */
    private static JsonElement urls(StandInServer s, JsonElement nodes) {
        for (JsonElement node : nodes.getAsJsonArray()) {
            JsonObject n = node.getAsJsonObject();
            if (n.has("downLoadUrl") && !n.get("downLoadUrl").getAsString().isEmpty()) {
                n.addProperty("downLoadUrl", StandInServer.HOST + n.get("downLoadUrl").getAsString());
            }
            if (n.has("children")) {
                urls(s, n.get("children"));
            }
        }
        return nodes;
    }
}
