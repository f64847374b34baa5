package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Part of the server stand-in.
 * The account, profile, class, study-record and service calls of MeRequest.
 */
class MeEndpoints {

    static void register(final StandInServer s) {
        // Sign-in: a password grant issues a token to a seeded or registered user.
        s.publicRoute("/oauth/token", call -> {
            JsonObject user = s.find("users", "username", call.get("username"));
            JsonObject reply = new JsonObject();
            if (user == null || !user.get("password").getAsString().equals(
                    java.net.URLDecoder.decode(call.get("password"), java.nio.charset.StandardCharsets.UTF_8))) {
                reply.addProperty("errcode", 40001);
                reply.addProperty("msg", "用户名或密码错误");
            } else {
                reply.addProperty("access_token", s.issueToken(user.get("userId").getAsInt()));
                reply.addProperty("token_type", "bearer");
                reply.addProperty("expires_in", 7200);
                reply.addProperty("userId", user.get("userId").getAsInt());
            }
            return new StandInServer.Raw(reply.toString());
        });
        StandInServer.Route thirdParty = call -> {
            throw new StandInServer.Failure(40002, "第三方登录不可用");
        };
        s.publicRoute("/v2/oauth/get_token_by_code", thirdParty);
        s.publicRoute("/v2/oauth/get_token_by_openid", thirdParty);

        // Register with a verify code sent to the phone.
        s.publicRoute("/v5/user/signIn", call -> {
            checkCode(s, call.get("mobile"), call.get("verify_code"));
            if (!call.get("password").equals(call.get("confirmPassword"))) {
                throw new StandInServer.Failure(1003, "两次输入的密码不一致");
            }
            String username = java.net.URLDecoder.decode(call.get("username"), java.nio.charset.StandardCharsets.UTF_8);
            if (s.find("users", "username", username) != null) {
                throw new StandInServer.Failure(1004, "用户名已存在");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", s.state.get("nextUserId").getAsInt());
            s.state.addProperty("nextUserId", user.get("userId").getAsInt() + 1);
            user.addProperty("username", username);
            user.addProperty("password", call.get("password"));
            user.addProperty("realName", username);
            user.addProperty("mobile", call.get("mobile"));
            user.addProperty("sex", call.get("sex"));
            user.addProperty("rote", 1);
            s.list("users").add(user);
            return account(user);
        });
        s.route("/v5/service/get_user_by_mobile", call ->
                account(s.need("users", "mobile", call.get("mobile"), 1005, "该手机号未注册")));

        // Verify codes: sending one stores it for the phone (no SMS leaves this machine).
        s.publicRoute("/v5/user/sendVerifyCode", call -> {
            if (call.get("mobile") == null) {
                throw new StandInServer.Failure(1001, "请输入手机号");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            s.state.getAsJsonObject("smsCodes").addProperty(call.get("mobile"), code);
            return true;
        });
        s.publicRoute("/v5/user/checkVerifyCode", call -> {
            checkCode(s, call.get("mobile"), call.get("verify_code"));
            return true;
        });
        s.route("/v5/user/bindMobile", call -> {
            checkCode(s, call.get("mobile"), call.get("verify_code"));
            JsonObject user = s.need("users", "userId", call.get("userId"), 1006, "用户不存在");
            user.addProperty("mobile", call.get("mobile"));
            return binding(user);
        });
        s.route("/v5/user/bindInfo", call ->
                binding(s.need("users", "userId", call.get("userId"), 1006, "用户不存在")));
        s.publicRoute("/v5/user/setPassword", call -> {
            checkCode(s, call.get("mobile"), call.get("verify_code"));
            if (!call.get("password").equals(call.get("confirmPassword"))) {
                throw new StandInServer.Failure(1003, "两次输入的密码不一致");
            }
            s.need("users", "mobile", call.get("mobile"), 1005, "该手机号未注册")
                    .addProperty("password", call.get("password"));
            return true;
        });
        s.route("/v2/user/verify_pwd", call ->
                me(s, call).get("password").getAsString().equals(call.get("pwd")) ? 1 : 0);
        s.route("/v2/user/set_pwd", call -> {
            JsonObject user = me(s, call);
            if (!user.get("password").getAsString().equals(call.get("oldPwd"))) {
                throw new StandInServer.Failure(1007, "原密码错误");
            }
            user.addProperty("password", call.get("newPwd"));
            return 1;
        });

        // Profile and school.
        StandInServer.Route info = call -> {
            JsonObject user = me(s, call);
            JsonObject base = new JsonObject();
            base.add("userId", user.get("userId"));
            base.add("realName", user.get("realName"));
            base.add("avatar", user.get("avatar"));
            return base;
        };
        s.route("/v1/user/get_info_base", info);
        s.route("/v2/user/get_info_base", info);
        StandInServer.Route avatar = call -> {
            me(s, call).addProperty("avatar", call.get("avatar"));
            return null;
        };
        s.route("/v1/user/update_avatar", avatar);
        s.route("/v2/user/set_info", avatar);
        s.route("/v4/relation/school/get_my_school", call -> {
            JsonArray schools = new JsonArray();
            schools.add(s.need("schools", "schoolId", me(s, call).get("schoolId"), 1008, "未选择学校"));
            return schools;
        });

        // Classes.
        s.route("/v4/relation/class/get_my_classes", call -> {
            JsonArray mine = new JsonArray();
            for (JsonElement clazz : s.list("classes")) {
                if (clazz.getAsJsonObject().getAsJsonArray("members").contains(
                        new com.google.gson.JsonPrimitive(call.getInt("brandId")))) {
                    mine.add(clazz(s, clazz.getAsJsonObject()));
                }
            }
            return mine;
        });
        s.route("/v5/class/get_my_classes_by_mobile", call -> {
            JsonObject teacher = s.find("users", "mobile", call.get("mobile"));
            JsonArray classes = new JsonArray();
            for (JsonElement clazz : s.list("classes")) {
                if (teacher != null && clazz.getAsJsonObject().get("adminId").equals(teacher.get("userId"))) {
                    classes.add(clazz(s, clazz.getAsJsonObject()));
                }
            }
            return classes;
        });
        s.route("/v5/class/get_class_by_classId", call ->
                clazz(s, s.need("classes", "id", call.get("classId"), 2001, "班级不存在")));
        s.route("/v4/relation/class/get_members", call -> {
            JsonArray members = clazz(s, s.need("classes", "id", call.get("_classId"), 2001, "班级不存在"))
                    .getAsJsonArray("member");
            JsonArray chosen = new JsonArray();
            for (JsonElement member : members) {
                if (call.getInt("role") == 0 || member.getAsJsonObject().get("rote").getAsInt() == call.getInt("role")) {
                    chosen.add(member);
                }
            }
            return chosen;
        });
        // The same path joins by code (_applyCode) or only looks the class up (applyCode).
        s.route("/v4/relation/class/join_by_code", call -> {
            String code = call.get("_applyCode") != null ? call.get("_applyCode") : call.get("applyCode");
            JsonObject clazz = s.need("classes", "applyCode", code, 2002, "班级码不存在");
            if (call.get("_applyCode") != null) {
                join(clazz, call.getInt("brandId"));
            }
            return clazz(s, clazz);
        });
        s.route("/v5/class/join_class_by_Id", call -> {
            JsonObject to = s.need("classes", "id", call.get("to_Id"), 2001, "班级不存在");
            JsonObject from = s.find("classes", "id", call.get("from_Id"));
            if (from != null) {
                from.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(call.getInt("brandId")));
            }
            join(to, call.getInt("brandId"));
            return clazz(s, to);
        });

        // Study records and reports, from the submitted works.
        s.route("/v2/epaperwork/submit_work_records", call -> {
            JsonArray records = new JsonArray();
            for (JsonElement record : s.list("submittedWorks")) {
                if (record.getAsJsonObject().get("brandId").getAsInt() == call.getInt("brandId")) {
                    records.add(record);
                }
            }
            JsonObject page = new JsonObject();
            page.add("product", page(records, call.getInt("page"), call.getInt("pageSize")));
            page.addProperty("total", records.size());
            return page;
        });
        s.route("/v1/epaperwork/examination/listen_work_correct_contents", call -> {
            JsonObject work = s.find("submittedWorks", "doWorkId", call.get("doworkId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("ret", work == null ? 1 : 0);
            reply.addProperty("errcode", work == null ? 3001 : 0);
            reply.add("data", work == null ? null : work.get("workAnswers"));
            return new StandInServer.Raw(reply.toString());
        });
        s.route("/v1/epaperwork/dowork_report", call -> {
            JsonArray reports = new JsonArray();
            for (String module : call.get("moduleIds").split(",")) {
                int count = 0;
                float total = 0;
                for (JsonElement record : s.list("submittedWorks")) {
                    JsonObject work = record.getAsJsonObject();
                    if (work.get("brandId").getAsInt() == call.getInt("brandId")
                            && work.get("moduleId").getAsString().equals(module.trim())) {
                        count++;
                        total += work.get("actualScore").getAsFloat();
                    }
                }
                JsonObject report = new JsonObject();
                report.addProperty("moduleId", module.trim());
                report.addProperty("workCount", count);
                report.addProperty("averageScore", count == 0 ? 0 : total / count);
                reports.add(report);
            }
            return reports;
        });
        s.route("/v1/epaperwork/paper_analytical", call -> {
            JsonObject paper = s.find("wrongQuestions", "doWorkId", call.get("doWorkId"));
            return paper == null ? new JsonArray() : paper.get("questions");
        });

        // Services: the catalogue, prices, and what the user holds. Nothing is bought here, so
        // a user holds a service only when a test's own call gave it one.
        s.route("/v5/service/get_epage_service", call -> {
            JsonArray services = new JsonArray();
            for (JsonElement service : s.list("services")) {
                if (call.getInt("serviceId") == 0
                        || service.getAsJsonObject().get("id").getAsInt() == call.getInt("serviceId")) {
                    services.add(service);
                }
            }
            return services;
        });
        s.route("/v4/relation/user/get_Service_Pirce", call -> {
            JsonArray prices = new JsonArray();
            for (JsonElement price : s.list("servicePrices")) {
                JsonObject p = price.getAsJsonObject();
                if (p.get("sTypeId").getAsInt() == call.getInt("sTypeId")
                        && p.get("versionType").getAsInt() == call.getInt("versionType")) {
                    prices.add(p);
                }
            }
            return prices;
        });
        s.route("/v4/relation/user/get_service_state", call -> {
            JsonArray states = new JsonArray();
            for (String uId : call.get("uIds").split(",")) {
                JsonObject state = new JsonObject();
                state.addProperty("userId", uId.trim());
                state.addProperty("serviceTypeId", call.getInt("serviceTypeId"));
                state.addProperty("isBuy", holds(s, Integer.parseInt(uId.trim()), call.getInt("serviceTypeId")) ? 1 : 0);
                states.add(state);
            }
            return states;
        });
        s.route("/v4/relation/user/set_service_trial", call -> {
            throw new StandInServer.Failure(4001, "该服务暂无试用");
        });
    }

    /** Whether userId holds serviceType, unexpired. */
    static boolean holds(StandInServer s, int userId, int serviceType) {
        for (JsonElement held : s.list("userServices")) {
            JsonObject service = held.getAsJsonObject();
            if (service.get("userId").getAsInt() == userId
                    && service.get("serviceType").getAsInt() == serviceType
                    && !service.get("bExpired").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < all.size() && i < Math.max(page, 1) * size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    static JsonObject me(StandInServer s, StandInServer.Call call) throws StandInServer.Failure {
        return s.need("users", "userId", call.userId, 1006, "用户不存在");
    }

    private static void checkCode(StandInServer s, String mobile, String code) throws StandInServer.Failure {
        JsonElement sent = s.state.getAsJsonObject("smsCodes").get(String.valueOf(mobile));
        if (sent == null || !sent.getAsString().equals(code)) {
            throw new StandInServer.Failure(1002, "验证码错误");
        }
    }

    private static JsonObject account(JsonObject user) {
        JsonObject account = new JsonObject();
        account.add("userId", user.get("userId"));
        account.add("username", user.get("username"));
        return account;
    }

    private static JsonObject binding(JsonObject user) {
        JsonObject binding = account(user);
        binding.add("mobile", user.get("mobile"));
        return binding;
    }

    private static void join(JsonObject clazz, int userId) {
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(userId);
        if (!clazz.getAsJsonArray("members").contains(id)) {
            clazz.getAsJsonArray("members").add(id);
        }
    }

    /** A class as the app reads it: the school and the members resolved. */
    static JsonObject clazz(StandInServer s, JsonObject stored) {
        JsonObject clazz = stored.deepCopy();
        clazz.remove("members");
        clazz.add("school", s.find("schools", "schoolId", stored.get("schoolId")));
        JsonArray members = new JsonArray();
        for (JsonElement id : stored.getAsJsonArray("members")) {
            JsonObject user = s.find("users", "userId", id.getAsInt());
            JsonObject member = new JsonObject();
            member.add("userId", user.get("userId"));
            member.add("userName", user.get("realName"));
            member.add("avatar", user.get("avatar"));
            member.add("mobile", user.get("mobile"));
            member.add("rote", user.get("rote"));
            member.addProperty("isAdmin", id.equals(stored.get("adminId")) ? 1 : 0);
            members.add(member);
        }
        clazz.add("member", members);
        return clazz;
    }
}
