/*
 * Account part of the backend stand-in (see StandIn): SMS codes, register, login/logout, password
 * reset and change, phone/nickname/profile updates, my info, the user's notices, customer service,
 * feedback, version check and download, help URLs and articles, invite code check, payment queries,
 * file upload to the image hosts and the article pages.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

import static standin.server.StandIn.fail;
import static standin.server.StandIn.html;
import static standin.server.StandIn.now;
import static standin.server.StandIn.ok;
import static standin.server.StandIn.str;

public final class AccountApi {
    private final StandIn s;

    public AccountApi(StandIn s) {
        this.s = s;
        s.route("portal/system/student/login", this::login);
        s.route("portal/api/communication/smsverificode/registuser", r -> sendCode(r, r.s("phone"), false));
        s.route("portal/system/student/create", this::register);
        s.route("portal/api/communication/smsverificode/forgetpassword", r -> sendCode(r, r.s("phone"), true));
        s.route("portal/api/communication/smsverificode/identification", r -> checkCode(r.s("phone"), r.s("code"), "reset:"));
        s.route("portal/system/student/replace", this::replacePassword);
        s.route("portal/system/student/update", this::update);
        s.route("portal/system/verificationcode/findverificationcode", r -> {
            r.user();
            return sendCode(r, r.s("student.username"), false);
        });
        s.route("portal/system/verificationcode/verifyverificationcode", r -> {
            r.user();
            return checkCode(r.s("student.username"), r.s("clientVC"), "phone:");
        });
        s.route("portal/api/my/studentmember/findMyInfo", this::myInfo);
        s.route("portal/system/student/sessionlogout", r -> {
            r.logout();
            return ok(null, "已退出");
        });
        s.route("portal/api/system/sysnotification/findnotification", this::notices);
        s.route("portal/system/api/appversionsandroid/findnew", r -> ok(s.store().obj("version").deepCopy()));
        s.prefix("portal/system/api/appversionsandroid/findnewdown", this::download);
        s.route("portal/system/api/setting/customer", r -> ok(s.store().obj("service").deepCopy()));
        s.route("portal/system/api/appfeedbackinfo/create", this::feedback);
        s.route("portal/api/financeproject/findurls", r -> ok(s.store().obj("urls").deepCopy()));
        s.route("portal/api/system/sysarticle/findlist", this::articles);
        s.route("portal/api/system/sysarticle/findone", r -> {
            JsonObject a = s.store().find("articles", r.s("id"));
            return a == null ? fail(0, "文章不存在") : ok(article(a, r));
        });
        s.prefix("h5/article", this::articlePage);
        s.route("portal/api/zbds/code/checkcode", r -> {
            String code = r.s("code");
            return code != null && s.store().findBy("users", "inviteCode", code.trim().toUpperCase()) != null
                    ? ok(null, "邀请码有效") : fail(0, "邀请码无效");
        });
        for (String q : Arrays.asList("portal/api/zbds/recharge/orderquery", "portal/api/zbds/paymentorder/orderquery",
                "portal/api/wechatpay/orderquery")) {
            s.route(q, this::payQuery);
        }
        s.route("fileService/file/upload/png", this::upload);
    }

    private static boolean isPhone(String p) {
        return p != null && p.matches("1\\d{10}");
    }

    private Object login(StandIn.Req r) {
        JsonObject u = s.store().user(r.s("username"));
        if (u == null) return fail(0, "用户不存在");
        if (!str(u, "password", "").equals(r.s("password"))) return fail(10001, "密码错误");
        r.login(u);
        JsonObject d = u.deepCopy();
        d.remove("password");
        return ok(d, "登录成功");
    }

    /** sends a code to a phone that must (forgot password) or must not (register, new phone) be registered */
    private Object sendCode(StandIn.Req r, String phone, boolean registered) {
        if (!isPhone(phone)) return fail(0, "请输入正确的手机号码");
        if ((s.store().user(phone) != null) != registered) return fail(0, registered ? "该手机号未注册" : "该手机号已注册");
        s.store().newSmsCode(phone);
        return ok(null, "验证码已发送");
    }

    private Object checkCode(String phone, String code, String purpose) {
        if (!s.store().useSmsCode(phone, code)) return fail(0, "验证码错误");
        s.store().flags.add(purpose + phone);
        return ok(null, "验证成功");
    }

    private Object register(StandIn.Req r) {
        String phone = r.s("username"), pwd = r.s("password");
        Store st = s.store();
        if (!isPhone(phone)) return fail(0, "请输入正确的手机号码");
        if (st.user(phone) != null) return fail(0, "该手机号已注册");
        if (pwd == null || pwd.isEmpty()) return fail(0, "请输入密码");
        if (!st.useSmsCode(phone, r.s("noteCode"))) return fail(0, "验证码错误");
        JsonObject u = new JsonObject();
        u.addProperty("id", st.newId());
        u.addProperty("username", phone);
        u.addProperty("password", pwd);
        u.addProperty("nickname", "用户" + phone.substring(7));
        u.addProperty("picUrl", "");
        u.addProperty("sex", 0);
        u.addProperty("inviteCode", st.randomCode(6));
        u.addProperty("account", "0.00");
        u.addProperty("redCoin", "0");
        u.addProperty("gradeName", "http://img.mall.example/grade/1.png");
        u.addProperty("createTime", now());
        st.list("users").add(u);
        return ok(null, "注册成功");
    }

    /** with a username: reset after the SMS check (forgot password); without: change the signed-in user's password */
    private Object replacePassword(StandIn.Req r) {
        String phone = r.s("username"), pwd = r.s("password");
        JsonObject u;
        if (phone != null) {
            u = s.store().user(phone);
            if (u == null || !s.store().flags.remove("reset:" + phone)) return fail(0, "请先验证手机号");
        } else {
            u = r.user();
        }
        if (pwd == null || pwd.isEmpty()) return fail(0, "密码不能为空");
        u.addProperty("password", pwd);
        if (phone != null) s.endSessions(u.get("id").getAsString(), null);
        else r.endOtherSessions(u);
        return ok(null, "密码修改成功");
    }

    /** profile fields present in the body; a new phone (username) only after its SMS check */
    private Object update(StandIn.Req r) {
        JsonObject u = r.user();
        String phone = r.s("username");
        if (phone != null && !phone.equals(str(u, "username", ""))) {
            JsonObject other = s.store().user(phone);
            if (other != null) return fail(0, "该手机号已注册");
            if (!s.store().flags.remove("phone:" + phone)) return fail(0, "请先验证手机号");
            u.addProperty("username", phone);
        }
        String nick = r.s("nickname");
        if (nick != null && nick.trim().isEmpty()) return fail(0, "请输入昵称");
        for (String k : new String[]{"nickname", "picUrl", "wechatId", "wxPicUrl", "wxNickName", "qqId"}) {
            if (r.s(k) != null) u.addProperty(k, r.s(k));
        }
        if (r.s("sex") != null) u.addProperty("sex", r.i("sex", 0));
        return ok(null, "修改成功");
    }

    private Object myInfo(StandIn.Req r) {
        JsonObject u = r.user();
        Store st = s.store();
        int[] n = new int[3];
        int toComment = 0;
        for (JsonElement e : st.of("orders", u)) {
            JsonObject o = e.getAsJsonObject();
            String status = str(o, "orderStatus", "");
            if (status.length() == 1 && "012".contains(status)) n[status.charAt(0) - '0']++;
            if (status.equals("3") && o.has("orderGoodsList")) {
                for (JsonElement g : o.getAsJsonArray("orderGoodsList")) {
                    if ("0".equals(str(g.getAsJsonObject(), "commentStatus", "1"))) {
                        toComment++;
                        break;
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "nickname", "picUrl", "gradeName", "redCoin", "account", "inviteCode"}) {
            d.addProperty(k, str(u, k, ""));
        }
        d.addProperty("userName", str(u, "username", ""));
        d.addProperty("sex", u.has("sex") ? u.get("sex").getAsInt() : 0);
        d.addProperty("pendingpayment", String.valueOf(n[0]));
        d.addProperty("tobeshipped", String.valueOf(n[1]));
        d.addProperty("receiptofgoods", String.valueOf(n[2]));
        d.addProperty("tobeevaluated", String.valueOf(toComment));
        d.addProperty("refundaftersale", String.valueOf(st.of("aftersales", u).size()));
        d.addProperty("collectGoodscount", String.valueOf(st.of("collects", u).size()));
        d.addProperty("messagenotread", "0");
        return ok(d);
    }

    private Object download(StandIn.Req r) {
        JsonObject v = s.store().obj("version");
        if (!r.path.endsWith("/" + str(v, "id", ""))) return new StandIn.Raw(404, "text/plain", new byte[0]);
        // "size" is in MB, as the update dialog shows it
        byte[] apk = new byte[(int) (Double.parseDouble(str(v, "size", "0.1")) * 1024 * 1024)];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        return new StandIn.Raw(200, "application/vnd.android.package-archive", apk);
    }

    private Object feedback(StandIn.Req r) {
        String text = r.s("remark");
        if (text == null || text.trim().isEmpty()) return fail(0, "请输入反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("id", s.store().newId());
        f.addProperty("remark", text);
        JsonObject u = r.userOrNull();
        if (u != null) f.add("memberId", u.get("id"));
        f.addProperty("createTime", now());
        s.store().list("feedback").add(f);
        return ok(null, "提交成功");
    }

    /** the session user's notices {message, sendTime, isOpen (1 read)}, newest first */
    private Object notices(StandIn.Req r) {
        JsonArray mine = s.store().of("notices", r.user());
        mine.asList().sort(Comparator.comparingLong((JsonElement n) -> n.getAsJsonObject().get("sendTime").getAsLong()).reversed());
        return ok(mine);
    }

    private Object articles(StandIn.Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.store().list("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("hot") || !a.get("hot").getAsBoolean()) continue;
            JsonObject item = new JsonObject();
            for (String k : new String[]{"id", "title", "backImg"}) item.add(k, a.get(k));
            all.add(item);
        }
        return StandIn.paged(all, r);
    }

    private JsonObject article(JsonObject a, StandIn.Req r) {
        JsonObject d = a.deepCopy();
        d.remove("hot");
        String url = (r.https ? "https://" : "http://") + (r.host.isEmpty() ? "api.mall.example" : r.host) + "/h5/article/" + str(a, "id", "");
        d.addProperty("h5Url", url);
        d.addProperty("shareUrl", url);
        d.addProperty("shareTitle", str(a, "title", ""));
        d.addProperty("shareContent", str(a, "source", ""));
        d.addProperty("shareLogo", str(a, "backImg", ""));
        return d;
    }

    private Object articlePage(StandIn.Req r) {
        JsonObject a = s.store().find("articles", r.path.substring(r.path.lastIndexOf('/') + 1));
        return a == null ? html(404, "", "") : html(200, str(a, "title", ""), "<h3>" + str(a, "title", "") + "</h3><p>" + str(a, "content", "") + "</p>");
    }

    /** payments: records {id, paid (boolean), data (what the query answers)} kept by the pay endpoints */
    private Object payQuery(StandIn.Req r) {
        JsonObject p = s.store().find("payments", r.s("id"));
        if (p == null || !p.has("paid") || !p.get("paid").getAsBoolean()) return fail(0, "未支付");
        return ok(p.has("data") ? p.get("data").deepCopy() : null, "支付成功");
    }

    /** multipart body, part "file": kept, and served back at the returned URL */
    private Object upload(StandIn.Req r) {
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        byte[] file = b < 0 ? null : part(r.body, ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1));
        if (file == null) return fail(0, "没有文件");
        String path = s.store().saveFile("upload/" + s.store().newId() + ".png", file);
        JsonObject o = ok(null, "上传成功");
        o.addProperty("url", "http://img.mall.example/" + path);
        return o;
    }

    private static byte[] part(byte[] body, byte[] delim) {
        for (int at = indexOf(body, delim, 0); at >= 0; ) {
            int next = indexOf(body, delim, at + delim.length);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (next < 0 || headEnd < 0 || headEnd > next) return null;
            String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) return Arrays.copyOfRange(body, headEnd + 4, next - 2);
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
