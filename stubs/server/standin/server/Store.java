/*
 * In-memory data of the backend stand-in (see StandIn). Seeded from stubs/server/data.json; every
 * change the API calls make is kept here and read back by later calls and by tests. Lists are Gson
 * JsonArrays of JsonObjects with a string "id":
 * users {id, username (phone), password, nickname, picUrl, sex, inviteCode, account (balance),
 * redCoin, gradeName, createTime}, stores, categories, goods {id, name, ..., specNames[{id, name,
 * values[{id, value}]}], specs[{id, valueIds, price, marketPrice, inventory, pic}]}, articles,
 * pointGoods, shopPlans, banks, notices {memberId, message, sendTime, isOpen}; home/version/service/urls
 * are objects. Areas may add their own lists
 * (list(name) creates one); records that belong to a user carry "memberId" = the user's id, and an
 * order has "orderStatus" ("0" to pay ... "3" done) and orderGoodsList[{commentStatus}].
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static standin.server.StandIn.now;
import static standin.server.StandIn.pick;
import static standin.server.StandIn.str;

public final class Store {
    public final JsonObject data;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** one-off permissions, e.g. "reset:" + phone after the SMS code was checked */
    public final Set<String> flags = new HashSet<>();
    private final Random random = new Random();
    private long seq = 100000;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() {
        String path = "stubs/server/data.json";
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data " + path, e);
        }
    }

    /** the named list (created empty if the seed has none) */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** the named object (created empty if the seed has none) */
    public JsonObject obj(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** the record of a list with that id, or null */
    public JsonObject find(String list, String id) {
        return findBy(list, "id", id);
    }

    /** the first record of a list whose field equals the value, or null */
    public JsonObject findBy(String list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** the records of a list that belong to a user (field "memberId") */
    public JsonArray of(String list, JsonObject user) {
        JsonArray out = new JsonArray();
        String id = user.get("id").getAsString();
        for (JsonElement e : list(list)) {
            JsonElement m = e.getAsJsonObject().get("memberId");
            if (m != null && m.getAsString().equals(id)) out.add(e);
        }
        return out;
    }

    /** the user's first record of the list whose field has the value (e.g. "id"), or null */
    public JsonObject mine(String list, JsonObject user, String field, String value) {
        for (JsonElement e : of(list, user)) {
            if (str(e.getAsJsonObject(), field, "").equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** a new record {id, memberId, createTime} of the user added to the list */
    public JsonObject record(String list, JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", newId());
        o.add("memberId", user.get("id"));
        o.addProperty("createTime", now());
        list(list).add(o);
        return o;
    }

    public String newId() {
        return String.valueOf(++seq);
    }

    public JsonObject user(String phone) {
        return findBy("users", "username", phone);
    }

    public JsonObject userById(String id) {
        return find("users", id);
    }

    /** a user as the beans' "student" {id, nickname, picUrl}; empty for an unknown id */
    public JsonObject student(String userId) {
        JsonObject u = userById(userId);
        return u == null ? new JsonObject() : pick(u, "id", "nickname", "picUrl");
    }

    /** the user's default address, else the first, else null */
    public JsonObject defaultAddress(JsonObject user) {
        JsonArray all = of("addresses", user);
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("isDefault").getAsInt() == 1) return e.getAsJsonObject();
        }
        return all.size() > 0 ? all.get(0).getAsJsonObject() : null;
    }

    /** the name of the region an address field (provinceId, cityId, areaId) names, "" if none */
    public String regionName(JsonObject address, String key) {
        JsonObject reg = find("regions", str(address, key, "0"));
        return reg == null ? "" : str(reg, "name", "");
    }

    /** an address as one text: region names and street */
    public String fullAddress(JsonObject address) {
        StringBuilder full = new StringBuilder();
        for (String k : new String[]{"provinceId", "cityId", "areaId"}) full.append(regionName(address, k)).append(' ');
        return full.append(str(address, "address", "")).toString();
    }

    /** the SMS code last sent to the phone, or null */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    /** true if the code is the one sent to the phone; a matching code is used up */
    boolean useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    public String randomCode(int len) {
        StringBuilder b = new StringBuilder();
        while (b.length() < len) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        return b.toString();
    }

    /** an uploaded file by its path on the image host (e.g. "upload/100001.png"), or null */
    public byte[] file(String path) {
        return files.get(path);
    }

    String saveFile(String path, byte[] bytes) {
        files.put(path, bytes);
        return path;
    }
}
