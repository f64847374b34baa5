package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the server stand-in.
 * The homework side: the works of the user's classes page by page, one work's detail, each item's
 * submissions derived from the submitted works, the messages and their unread counts, marking
 * messages read, a chapter's download, and the answer packages (/files/answers/&lt;doWorkId&gt;.zip)
 * built from the submitted works.
 */
class WorkEndpoints {

    static void register(final StandInServer s) {
        s.route("/v2/epaperwork/user_works", call -> {
            JsonArray mine = new JsonArray();
            for (JsonObject work : works(s, call.getInt("brandId"))) {
                if (work.get("isDel").getAsInt() == 0) {
                    mine.add(myWork(s, work, call.getInt("brandId")));
                }
            }
            return MeEndpoints.page(mine, call.getInt("page"), call.getInt("pageSize"));
        });
        s.route("/v2/epaperwork/user_work_detail", call -> {
            for (JsonObject work : works(s, call.userId)) {
                if (work.get("workId").getAsString().equals(call.get("workId"))) {
                    return myWork(s, work, call.userId);
                }
            }
            throw new StandInServer.Failure(3002, "作业不存在");
        });
        s.route("/v2/message/msg_count", call -> {
            JsonObject counts = new JsonObject();
            for (JsonElement m : s.list("workMessages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("userId").getAsInt() == call.getInt("brandId")
                        && !message.get("isRead").getAsBoolean()) {
                    String type = message.get("msgType").getAsString();
                    counts.addProperty(type, counts.has(type) ? counts.get(type).getAsInt() + 1 : 1);
                }
            }
            JsonArray reply = new JsonArray();
            for (Map.Entry<String, JsonElement> count : counts.entrySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("msgType", Integer.parseInt(count.getKey()));
                c.add("msgCount", count.getValue());
                reply.add(c);
            }
            return reply;
        });
        s.route("/v2/message/work_msgs", call -> {
            List<String> types = java.util.Arrays.asList(call.get("msgTypes").split(","));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement m : s.list("workMessages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("userId").getAsInt() == call.getInt("brandId")
                        && types.contains(message.get("msgType").getAsString())) {
                    JsonObject shown = message.deepCopy();
                    JsonObject work = s.find("classWorks", "workId", message.get("workId").getAsString());
                    shown.add("workName", work == null ? null : work.get("workName"));
                    found.add(shown);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray all = new JsonArray();
            found.forEach(all::add);
            return MeEndpoints.page(all, call.getInt("page"), call.getInt("pageSize"));
        });
        // Marks the user's message msgId read.
        s.route("/v1/epaperwork/set_read", call -> {
            for (JsonElement m : s.list("workMessages")) {
                JsonObject message = m.getAsJsonObject();
                if (message.get("userId").getAsInt() == call.userId
                        && message.get("msgId").getAsString().equals(call.get("msgId"))) {
                    message.addProperty("isRead", true);
                    return 1;
                }
            }
            throw new StandInServer.Failure(3003, "消息不存在");
        });
        s.route("/v1/package/catalogue_info", call -> {
            JsonObject book = s.need("books", "packageId", call.get("packageId"), 5002, "书籍不存在");
            JsonObject chapter = chapter(s.state.getAsJsonObject("catalogues").get(call.get("packageId")),
                    call.get("cId"));
            if (chapter == null || !chapter.has("downLoadUrl") || chapter.get("downLoadUrl").getAsString().isEmpty()) {
                throw new StandInServer.Failure(5003, "章节不存在");
            }
            JsonObject info = new JsonObject();
            info.add("packageId", book.get("packageId"));
            info.add("packageName", book.get("productName"));
            info.addProperty("packageCover", StandInServer.HOST + "/files/covers/" + call.get("packageId") + ".png");
            info.add("cId", chapter.get("id"));
            info.add("cName", chapter.get("name"));
            info.addProperty("downLoadUrl", StandInServer.HOST + chapter.get("downLoadUrl").getAsString());
            info.add("fileSize", chapter.get("fileSize"));
            return info;
        });
    }

    /** A file under /files/: an answer package built from its submitted work, else PackageFiles'. */
    static byte[] files(StandInServer s, String path) throws IOException {
        if (path.startsWith("answers/") && path.endsWith(".zip")) {
            return answers(s, path.substring("answers/".length(), path.length() - ".zip".length()));
        }
        return PackageFiles.read(path);
    }

    /**
     * The answer package of the submitted work doWorkId: answer/doWorkId/main.json (the package's
     * main: its module and resource.json as its list), answer/doWorkId/resource.json (the
     * answers) and the files the submit uploaded; null when there is no such work.
     */
    private static byte[] answers(StandInServer s, String doWorkId) throws IOException {
        JsonObject record = s.find("submittedWorks", "doWorkId", doWorkId);
        if (record == null) {
            return null;
        }
        String folder = "answer/" + doWorkId + "/";
        JsonObject main = new JsonObject();
        main.addProperty("catalogueFile", "resource.json");
        main.addProperty("jsonVersion", "1");
        JsonArray modules = new JsonArray();
        JsonObject module = new JsonObject();
        module.add("moduleId", record.get("moduleId"));
        module.add("moduleName", record.get("resourceName"));
        modules.add(module);
        main.add("moduleInfoList", modules);
        main.add("workId", record.get("workId"));
        main.addProperty("doWorkId", doWorkId);
        main.add("actualScore", record.get("actualScore"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, folder + "main.json", main.toString().getBytes(StandardCharsets.UTF_8));
        put(zip, folder + "resource.json", (record.has("workAnswers") ? record.get("workAnswers").getAsString()
                : "[]").getBytes(StandardCharsets.UTF_8));
        JsonObject uploads = s.state.has("uploads") ? s.state.getAsJsonObject("uploads") : new JsonObject();
        if (uploads.has(doWorkId)) {
            for (Map.Entry<String, JsonElement> file : uploads.getAsJsonObject(doWorkId).entrySet()) {
                put(zip, folder + file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** The works of the classes userId is a member of, newest first. */
    private static List<JsonObject> works(StandInServer s, int userId) {
        List<JsonObject> works = new ArrayList<JsonObject>();
        for (JsonElement w : s.list("classWorks")) {
            JsonObject work = w.getAsJsonObject();
            JsonObject clazz = s.find("classes", "id", work.get("classId").getAsString());
            if (clazz != null && clazz.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(userId))) {
                works.add(work);
            }
        }
        works.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return works;
    }

    /** A work as the app reads it (MyWork), each item with the user's submissions of it. */
    private static JsonObject myWork(StandInServer s, JsonObject stored, int userId) {
        JsonObject work = stored.deepCopy();
        work.remove("contents");
        work.addProperty("doWorkId", "0");
        JsonArray contents = new JsonArray();
        for (JsonElement c : stored.getAsJsonArray("contents")) {
            JsonObject content = c.getAsJsonObject().deepCopy();
            int count = 0;
            float best = 0;
            JsonObject latest = null;
            for (JsonElement r : s.list("submittedWorks")) {
                JsonObject record = r.getAsJsonObject();
                if (record.get("brandId").getAsInt() == userId
                        && record.get("workId").getAsString().equals(stored.get("workId").getAsString())
                        && same(record, content)) {
                    count++;
                    best = Math.max(best, record.get("actualScore").getAsFloat());
                    if (latest == null || time(record) >= time(latest)) {
                        latest = record;
                    }
                }
            }
            content.addProperty("submitCount", count);
            content.addProperty("actualScore", best);
            content.addProperty("doWorkId", latest == null ? "0" : latest.get("doWorkId").getAsString());
            content.addProperty("doWorkPackageUrl", latest == null ? "" : latest.has("doWorkPackageUrl")
                    ? latest.get("doWorkPackageUrl").getAsString()
                    : StandInServer.HOST + "/files/answers/" + latest.get("doWorkId").getAsString() + ".zip");
            contents.add(content);
        }
        work.add("workContents", contents);
        return work;
    }

    /** Whether the submitted work record is of the item content: its module, and its chapter and version where the record names them. */
    private static boolean same(JsonObject record, JsonObject content) {
        if (record.get("moduleId").getAsInt() != content.get("moduleId").getAsInt()) {
            return false;
        }
        for (String key : new String[] {"packageId", "cId", "versionId", "parentVersionId"}) {
            if (record.has(key) && !record.get(key).getAsString().equals(content.get(key).getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static long time(JsonObject record) {
        return record.has("createTime") ? record.get("createTime").getAsLong() : 0;
    }

    /** The node id of a catalogue tree, or null. */
    private static JsonObject chapter(JsonElement nodes, String id) {
        if (nodes == null) {
            return null;
        }
        for (JsonElement n : nodes.getAsJsonArray()) {
            JsonObject node = n.getAsJsonObject();
            if (node.get("id").getAsString().equals(id)) {
                return node;
            }
            JsonObject found = chapter(node.get("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
