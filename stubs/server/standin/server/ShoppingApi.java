/*
 * Shopping part of the backend stand-in (see StandIn): for now the home tab's data (recommended
 * goods with paging, banners/sections/special columns) and the special-column pages; the goods
 * helpers here turn the goods of data.json into the shapes the app's goods beans read.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static standin.server.AccountApi.str;
import static standin.server.StandIn.money;
import static standin.server.StandIn.ok;

public final class ShoppingApi {
    private final StandIn s;

    public ShoppingApi(StandIn s) {
        this.s = s;
        s.route("portal/api/mall/goodsspec/allnewreco", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.store().list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (listed(g) && g.has("recommend") && g.get("recommend").getAsBoolean()) {
                    list.add(goodBean(g, g.getAsJsonArray("specs").get(0).getAsJsonObject()));
                }
            }
            return StandIn.paged(list, r);
        });
        s.route("portal/api/mall/homepage/newhome", r -> newHome());
        s.prefix("h5/special", this::specialPage);
    }

    /** goods on sale (isShow 1) */
    static boolean listed(JsonObject goods) {
        return "1".equals(str(goods, "isShow", "1"));
    }

    /** the spec with that id and its goods: {goods, spec}, or null */
    static JsonObject[] spec(Store st, String specId) {
        for (JsonElement e : st.list("goods")) {
            for (JsonElement sp : e.getAsJsonObject().getAsJsonArray("specs")) {
                if (str(sp.getAsJsonObject(), "id", "").equals(specId)) {
                    return new JsonObject[]{e.getAsJsonObject(), sp.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    static int isSpec(JsonObject goods) {
        return goods.has("specNames") && goods.getAsJsonArray("specNames").size() > 0 ? 1 : 0;
    }

    /** GoodBean: a spec with its goods as mallGoods */
    static JsonObject goodBean(JsonObject goods, JsonObject spec) {
        JsonObject b = new JsonObject();
        b.add("id", spec.get("id"));
        b.add("examplePic", spec.get("pic"));
        b.add("inventory", spec.get("inventory"));
        b.addProperty("marketPrice", money(spec.get("marketPrice").getAsDouble()));
        b.addProperty("platformPrice", money(spec.get("price").getAsDouble()));
        JsonObject m = new JsonObject();
        for (String k : new String[]{"id", "name", "subtitle", "goodsType", "isShow"}) m.add(k, goods.get(k));
        m.addProperty("isSpec", isSpec(goods));
        b.add("mallGoods", m);
        return b;
    }

    private JsonObject newHome() {
        Store st = s.store();
        JsonObject home = st.obj("home");
        JsonObject d = new JsonObject();
        d.add("mallCarousels", home.getAsJsonArray("carousels").deepCopy());
        JsonArray sections = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject().deepCopy();
            JsonObject cat = st.find("categories", str(sec, "categoryId", null));
            if (cat != null) sec.add("categoryName", cat.get("name"));
            JsonObject[] gs = spec(st, str(sec, "goodsSpecId", null));
            if (gs != null) sec.add("goodsId", gs[0].get("id"));
            sections.add(sec);
        }
        d.add("mallSections", sections);
        JsonArray specials = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("specials")) {
            JsonObject sp = e.getAsJsonObject(), col = new JsonObject();
            for (String k : new String[]{"id", "imgUrl", "title"}) col.add(k, sp.get(k));
            col.addProperty("h5Url", "http://api.mall.example/h5/special/" + str(sp, "id", ""));
            JsonArray hot = new JsonArray();
            for (JsonElement id : sp.getAsJsonArray("specIds")) {
                JsonObject[] gs = spec(st, id.getAsString());
                if (gs == null || !listed(gs[0])) continue;
                JsonObject h = new JsonObject();
                h.add("id", gs[1].get("id"));
                h.add("goodsSpecId", gs[1].get("id"));
                h.add("goodsId", gs[0].get("id"));
                h.add("goodsName", gs[0].get("name"));
                h.add("imgUrl", gs[1].get("pic"));
                h.addProperty("platformPrice", money(gs[1].get("price").getAsDouble()));
                hot.add(h);
            }
            col.add("mallHotGoodsDos", hot);
            specials.add(col);
        }
        d.add("specialColumns", specials);
        return ok(d);
    }

    /** a special column's page: its goods, each calling the app's JS bridge window.android.provider(specId) */
    private Object specialPage(StandIn.Req r) {
        JsonObject sp = null;
        for (JsonElement e : s.store().obj("home").getAsJsonArray("specials")) {
            if (r.path.endsWith("/" + str(e.getAsJsonObject(), "id", ""))) sp = e.getAsJsonObject();
        }
        if (sp == null) return new StandIn.Raw(404, "text/html;charset=utf-8", new byte[0]);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(str(sp, "title", ""))
                .append("</title></head><body>");
        for (JsonElement id : sp.getAsJsonArray("specIds")) {
            JsonObject[] gs = spec(s.store(), id.getAsString());
            if (gs == null) continue;
            html.append("<p><a href=\"#\" onclick=\"window.android.provider('").append(str(gs[1], "id", "")).append("')\">")
                    .append(str(gs[0], "name", "")).append(" ￥").append(money(gs[1].get("price").getAsDouble())).append("</a></p>");
        }
        return new StandIn.Raw(200, "text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
