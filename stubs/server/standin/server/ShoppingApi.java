/*
 * Shopping part of the backend stand-in (see StandIn): the home tab's data (recommended goods with
 * paging, banners/sections/special columns), special-column and series pages, series lists, goods
 * and shop search, goods detail and its image-text page, specs and stock, favourites, reviews
 * (grades, images, likes, replies) and the cart (store coupons are OrdersApi's). The goods helpers
 * turn the goods of data.json into the shapes the app's goods beans read. Store lists used: carts
 * {id, memberId, specId, quantity}, collects {id, memberId, specId}, comments {id, goodsId, specId,
 * memberId, orderGoodsId, content, evaluation 1..5, imgUrls[url], supporters[user id], createTime}
 * (OrdersApi adds them), commentReplies {id, commentId, memberId, content, createTime};
 * goodsSales {goods id: sold count} orders the search by sales.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandIn.fail;
import static standin.server.StandIn.html;
import static standin.server.StandIn.money;
import static standin.server.StandIn.num;
import static standin.server.StandIn.ok;
import static standin.server.StandIn.paged;
import static standin.server.StandIn.pagedIn;
import static standin.server.StandIn.pick;
import static standin.server.StandIn.status;
import static standin.server.StandIn.str;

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
        s.route("portal/api/mall/goodsspec/findnewseries", this::series);
        s.prefix("h5/series", r -> {
            JsonObject c = s.store().find("categories", r.path.substring(r.path.lastIndexOf('/') + 1));
            return c == null ? html(404, "", "") : html(200, str(c, "name", ""), "<img src=\"" + str(c, "imgUrl", "") + "\" width=\"100%\">");
        });
        s.route("portal/api/mall/goodsspec/findListByFirst", this::searchGoods);
        s.route("portal/api/mall/store/searchstore", r -> {
            String key = r.s("mallStore.name") == null ? "" : r.s("mallStore.name").trim();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.store().list("stores")) {
                JsonObject st = e.getAsJsonObject();
                if (str(st, "name", "").contains(key)) list.add(pick(st, "id", "name", "logoImg"));
            }
            return paged(list, r);
        });
        s.route("portal/api/mall/goods/detail", this::detail);
        s.prefix("portal/api/mall/goods/graphicdetails", r -> {
            JsonObject[] gs = spec(s.store(), r.path.replaceFirst(".*graphicdetails/", "").split("/")[0]);
            return gs == null ? html(404, "", "") : html(200, str(gs[0], "name", ""), "<img src=\"" + str(gs[1], "pic", "")
                    + "\" width=\"100%\"><p>" + str(gs[0], "description", "") + "</p>");
        });
        s.route("portal/api/mall/collectgoods/createcollectgoods", r -> collect(r, ids(r.s("goodsSpecId"))));
        s.route("portal/api/mall/collectgoods/createManycollectgoods", r -> collect(r, r.a("goodsSpecIds")));
        s.route("portal/api/mall/collectgoods/deletecollectgoods", r -> {
            JsonObject u = r.user();
            Set<String> ids = strs(r.a("goodsSpecIds"));
            return remove("collects", u, "specId", ids) ? ok(null, "取消收藏成功") : fail(0, "未收藏");
        });
        s.route("portal/api/mall/collectgoods/findcollectgoods", this::collects);
        s.route("portal/api/mall/goodscomment/findgoodscommentsgrade", this::comments);
        s.route("portal/api/mall/goodscomment/findgoodscommentsimg", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : commentsOf(r.s("mallGoodsComment.goodsId"))) {
                JsonArray imgs = arr(c, "imgUrls");
                for (int i = 0; i < imgs.size(); i++) {
                    JsonObject im = new JsonObject();
                    im.addProperty("id", str(c, "id", "") + "_" + i);
                    im.add("imgUrl", imgs.get(i));
                    im.add("commentId", c.get("id"));
                    list.add(im);
                }
            }
            return paged(list, r);
        });
        s.route("portal/api/mall/goodscomment/findgoodscomment", r -> {
            JsonObject c = s.store().find("comments", r.s("mallGoodsComment.id"));
            return c == null ? fail(0, "评论不存在") : ok(commentBean(c, r.userOrNull()));
        });
        s.route("portal/api/mall/goodscommentsupport/creategoodscommentsupport", r -> {
            JsonObject u = r.user(), c = s.store().find("comments", r.s("commentId"));
            if (c == null) return fail(0, "评论不存在");
            if (arr(c, "supporters").contains(u.get("id"))) return fail(0, "已点赞");
            arr(c, "supporters").add(u.get("id"));
            return ok(null, "点赞成功");
        });
        s.route("portal/api/mall/goodscommentapply/findgoodscommentapplys", r -> {
            String cid = r.s("mallGoodsCommentReply.commentId");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.store().list("commentReplies")) {
                JsonObject x = e.getAsJsonObject(), b = pick(x, "id", "content", "createTime", "commentId");
                if (!str(x, "commentId", "").equals(cid)) continue;
                b.add("student", s.store().student(str(x, "memberId", null)));
                list.add(b);
            }
            return paged(list, r);
        });
        s.route("portal/api/mall/goodscommentapply/creategoodscommentapply", r -> {
            JsonObject u = r.user(), c = s.store().find("comments", r.s("commentId"));
            String content = r.s("content");
            if (c == null) return fail(0, "评论不存在");
            if (content == null || content.trim().isEmpty()) return fail(0, "请输入内容");
            JsonObject x = s.store().record("commentReplies", u);
            x.add("commentId", c.get("id"));
            x.addProperty("content", content);
            return ok(null, "回复成功");
        });
        s.route("portal/api/mall/goodsspec/findgoodsspec", this::specList);
        s.route("portal/api/mall/goodsspec/getgoodsspec", this::specByValues);
        s.route("portal/api/mall/cart/createmallcart", this::addToCart);
        s.route("portal/api/mall/cart/findmallcart", this::cart);
        s.route("portal/api/mall/cart/updatecartquantity", this::cartQuantity);
        s.route("portal/api/mall/cart/updatecartspec", this::cartSpec);
        s.route("portal/api/mall/cart/deletemallcart", r -> {
            JsonObject u = r.user();
            return remove("carts", u, "id", strs(r.a("ids"))) ? ok(null, "删除成功") : fail(0, "购物车商品不存在");
        });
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
        JsonObject m = pick(goods, "id", "name", "subtitle", "goodsType", "isShow");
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
        if (sp == null) return html(404, "", "");
        StringBuilder body = new StringBuilder();
        for (JsonElement id : sp.getAsJsonArray("specIds")) {
            JsonObject[] gs = spec(s.store(), id.getAsString());
            if (gs == null) continue;
            body.append("<p><a href=\"#\" onclick=\"window.android.provider('").append(str(gs[1], "id", "")).append("')\">")
                    .append(str(gs[0], "name", "")).append(" ￥").append(money(gs[1].get("price").getAsDouble())).append("</a></p>");
        }
        return html(200, str(sp, "title", ""), body.toString());
    }

    static int inv(JsonObject spec) {
        return spec.get("inventory").getAsInt();
    }

    static double price(JsonObject spec) {
        return spec.get("price").getAsDouble();
    }

    private static JsonArray ids(String id) {
        JsonArray a = new JsonArray();
        if (id != null) a.add(id);
        return a;
    }

    private static Set<String> strs(JsonArray a) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** the array field of a record (created empty when absent) */
    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** removes the user's records whose field is one of the values; false if none was there */
    private boolean remove(String list, JsonObject u, String field, Set<String> values) {
        JsonArray a = s.store().list(list);
        int n = a.size();
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonObject x = a.get(i).getAsJsonObject();
            if (str(x, "memberId", "").equals(str(u, "id", "")) && values.contains(str(x, field, ""))) a.remove(i);
        }
        return a.size() < n;
    }

    /** mallGoodsSpecAName/B/C {id (name id), name, value} of the spec's values */
    private static void axes(JsonObject goods, JsonObject spec, JsonObject to) {
        JsonArray names = arr(goods, "specNames"), vals = spec.getAsJsonArray("valueIds");
        for (int i = 0; i < Math.min(3, vals.size()); i++) {
            JsonObject n = names.get(i).getAsJsonObject(), a = new JsonObject();
            a.add("id", n.get("id"));
            a.add("name", n.get("name"));
            for (JsonElement v : n.getAsJsonArray("values")) {
                if (v.getAsJsonObject().get("id").equals(vals.get(i))) a.add("value", v.getAsJsonObject().get("value"));
            }
            to.add("mallGoodsSpec" + "ABC".charAt(i) + "Name", a);
        }
    }

    private static String shareUrl(JsonObject spec) {
        return "http://api.shop.example/zbds//portal/api/mall/goods/graphicdetails/" + str(spec, "id", "") + "/1";
    }

    private Object series(StandIn.Req r) {
        String cat = r.s("categoryId");
        if (s.store().find("categories", cat) == null) return fail(0, "分类不存在");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.store().list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (listed(g) && cat.equals(str(g, "categoryId", ""))) list.add(goodBean(g, g.getAsJsonArray("specs").get(0).getAsJsonObject()));
        }
        JsonObject d = new JsonObject();
        d.addProperty("showUrl", "http://api.mall.example/h5/series/" + cat);
        return pagedIn(list, r, d, "specList");
    }

    /** goods by name; free shipping, in stock and price filters; identification 1/0 price down/up, 2 sales */
    private Object searchGoods(StandIn.Req r) {
        String key = r.s("goodsName") == null ? "" : r.s("goodsName").trim(), sort = r.s("identification");
        boolean free = "1".equals(r.s("freeShipping")), have = "1".equals(r.s("havingGoods"));
        double min = num(r.s("minPrice"), 0), max = num(r.s("maxPrice"), Double.MAX_VALUE);
        final JsonObject sales = s.store().obj("goodsSales");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.store().list("goods")) {
            JsonObject g = e.getAsJsonObject(), sp = null;
            if (!(str(g, "name", "") + str(g, "subtitle", "")).contains(key)) continue;
            if (free && num(g, "logisticsAmount") > 0) continue;
            for (JsonElement x : g.getAsJsonArray("specs")) {
                if (sp == null && (!have || inv(x.getAsJsonObject()) > 0)) sp = x.getAsJsonObject();
            }
            if (sp == null || price(sp) < min || price(sp) > max) continue;
            JsonObject row = goodBean(g, sp), st = new JsonObject(), store = s.store().find("stores", str(g, "storeId", null));
            row.addProperty("inventory", String.valueOf(inv(sp)));
            row.getAsJsonObject("mallGoods").addProperty("isShow", str(g, "isShow", "1"));
            row.getAsJsonObject("mallGoods").add("logisticsAmount", g.get("logisticsAmount"));
            for (String k : new String[]{"id", "name", "type"}) if (store != null) st.add(k, store.get(k));
            row.add("mallStore", st);
            rows.add(row);
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> o.get("platformPrice").getAsDouble());
        if ("0".equals(sort)) rows.sort(byPrice);
        if ("1".equals(sort)) rows.sort(byPrice.reversed());
        if ("2".equals(sort)) rows.sort(Comparator.comparingInt((JsonObject o) -> {
            JsonElement n = sales.get(o.getAsJsonObject("mallGoods").get("id").getAsString());
            return n == null ? 0 : n.getAsInt();
        }).reversed());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return paged(list, r);
    }

    private Object detail(StandIn.Req r) {
        JsonObject[] gs = spec(s.store(), r.s("id"));
        if (gs == null) return fail(0, "商品不存在");
        JsonObject g = gs[0], sp = gs[1], u = r.userOrNull(), d = new JsonObject(), first = new JsonObject(), share = new JsonObject();
        d.add("id", g.get("id"));
        d.addProperty("isSpec", String.valueOf(isSpec(g)));
        d.addProperty("goodsType", str(g, "goodsType", "0"));
        d.add("name", g.get("name"));
        d.add("shareInfo", g.get("subtitle"));
        d.addProperty("isShow", Integer.parseInt(str(g, "isShow", "1")));
        d.addProperty("commentNum", String.valueOf(commentsOf(str(g, "id", "")).size()));
        first.addProperty("platformPrice", money(price(sp)));
        first.addProperty("marketPrice", money(sp.get("marketPrice").getAsDouble()));
        first.addProperty("collectFlag", u != null && s.store().mine("collects", u, "specId", str(sp, "id", "")) != null ? 1 : 0);
        JsonArray imgs = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("specs")) {
            JsonObject im = new JsonObject();
            im.add("imgUrl", e.getAsJsonObject().get("pic"));
            imgs.add(im);
            if (e == sp) imgs.set(imgs.size() - 1, imgs.set(0, im)); // the page's own spec first
        }
        first.add("goodsImages", imgs);
        JsonArray specs = new JsonArray();
        specs.add(first);
        d.add("goodsSpecs", specs);
        share.addProperty("shareUrl", shareUrl(sp));
        d.add("mallGoodsSpec", share);
        return ok(d);
    }

    private Object collect(StandIn.Req r, JsonArray specIds) {
        JsonObject u = r.user();
        if (specIds.size() == 0) return fail(0, "请选择商品");
        for (JsonElement id : specIds) if (spec(s.store(), id.getAsString()) == null) return fail(0, "商品不存在");
        for (JsonElement id : specIds) {
            if (s.store().mine("collects", u, "specId", id.getAsString()) == null) s.store().record("collects", u).add("specId", id);
        }
        return ok(null, "收藏成功");
    }

    private Object collects(StandIn.Req r) {
        JsonArray mine = s.store().of("collects", r.user()), list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject c = mine.get(i).getAsJsonObject(), b = new JsonObject(), sp = new JsonObject();
            JsonObject[] gs = spec(s.store(), str(c, "specId", ""));
            if (gs == null) continue;
            b.add("id", c.get("id"));
            b.addProperty("platformPrice", money(price(gs[1])));
            sp.add("id", gs[1].get("id"));
            sp.addProperty("shareUrl", shareUrl(gs[1]));
            sp.add("examplePic", gs[1].get("pic"));
            sp.addProperty("platformPrice", money(price(gs[1])));
            sp.addProperty("marketPrice", money(gs[1].get("marketPrice").getAsDouble()));
            JsonObject m = pick(gs[0], "id", "name", "goodsType", "storeId", "isShow", "description");
            m.addProperty("isSpec", String.valueOf(isSpec(gs[0])));
            sp.add("mallGoods", m);
            b.add("mallGoodsSpec", sp);
            list.add(b);
        }
        return paged(list, r);
    }

    /** the goods' comments, newest first */
    private List<JsonObject> commentsOf(String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.store().list("comments")) {
            if (str(e.getAsJsonObject(), "goodsId", "").equals(goodsId)) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(str(c, "createTime", "0"))).reversed());
        return out;
    }

    /** grade 0 all, 1 good (4-5 stars), 2 medium (2-3), 3 bad (1) */
    private Object comments(StandIn.Req r) {
        int grade = r.i("grade", 0);
        JsonArray list = new JsonArray();
        for (JsonObject c : commentsOf(r.s("mallGoodsComment.goodsId"))) {
            int ev = c.get("evaluation").getAsInt();
            if (grade == 0 || grade == (ev >= 4 ? 1 : ev >= 2 ? 2 : 3)) list.add(commentBean(c, r.userOrNull()));
        }
        return paged(list, r);
    }

    private JsonObject commentBean(JsonObject c, JsonObject viewer) {
        JsonObject b = pick(c, "id", "evaluation", "payTime", "createTime");
        b.add("comment", c.get("content"));
        for (JsonElement o : s.store().list("orders")) {
            for (JsonElement g : arr(o.getAsJsonObject(), "orderGoodsList")) {
                if (g.getAsJsonObject().get("id").equals(c.get("orderGoodsId"))) b.add("payTime", o.getAsJsonObject().get("payTime"));
            }
        }
        b.add("studentId", c.get("memberId"));
        b.add("student", s.store().student(str(c, "memberId", null)));
        b.addProperty("flag", viewer != null && arr(c, "supporters").contains(viewer.get("id")) ? 1 : 0);
        b.addProperty("supports", String.valueOf(arr(c, "supporters").size()));
        int replies = 0;
        for (JsonElement e : s.store().list("commentReplies")) if (str(e.getAsJsonObject(), "commentId", "").equals(str(c, "id", ""))) replies++;
        b.addProperty("reply", String.valueOf(replies));
        JsonArray imgs = new JsonArray(), urls = arr(c, "imgUrls");
        for (int i = 0; i < urls.size(); i++) {
            JsonObject im = new JsonObject();
            im.addProperty("id", str(c, "id", "") + "_" + i);
            im.add("imgUrl", urls.get(i));
            imgs.add(im);
        }
        b.add("goodsCommentImages", imgs);
        JsonObject[] gs = spec(s.store(), str(c, "specId", ""));
        if (gs != null) {
            axes(gs[0], gs[1], b);
            JsonObject sp = new JsonObject();
            sp.add("id", gs[1].get("id"));
            sp.add("examplePic", gs[1].get("pic"));
            sp.addProperty("inventory", String.valueOf(inv(gs[1])));
            sp.addProperty("platformPrice", money(price(gs[1])));
            sp.addProperty("marketPrice", money(gs[1].get("marketPrice").getAsDouble()));
            b.add("mallGoodsSpec", sp);
            b.addProperty("shareUrl", shareUrl(gs[1]));
        }
        return b;
    }

    /** the spec's axes with their values (the spec's own value checked) and the spec itself */
    private Object specList(StandIn.Req r) {
        JsonObject[] gs = spec(s.store(), r.s("mallGoodsSpec.id"));
        if (gs == null) return fail(0, "商品不存在");
        JsonObject g = gs[0], sp = gs[1], d = new JsonObject(), m = new JsonObject(), st = new JsonObject();
        JsonArray names = arr(g, "specNames"), vals = sp.getAsJsonArray("valueIds");
        for (int i = 0; i < Math.min(3, vals.size()); i++) {
            JsonObject n = names.get(i).getAsJsonObject();
            String a = String.valueOf("ABC".charAt(i));
            d.add("spec" + a + "Name", n.get("name"));
            d.add("spec" + a + "NameId", n.get("id"));
            JsonArray vs = new JsonArray();
            for (JsonElement v : n.getAsJsonArray("values")) {
                JsonObject x = v.getAsJsonObject().deepCopy();
                x.addProperty("checkStatus", x.get("id").equals(vals.get(i)) ? 1 : 0);
                vs.add(x);
            }
            d.add("spec" + a + "values", vs);
            m.add("spec" + a.toLowerCase() + "ValueId", vals.get(i));
        }
        m.add("id", sp.get("id"));
        m.add("goodsId", g.get("id"));
        m.addProperty("inventory", String.valueOf(inv(sp)));
        m.addProperty("platformPrice", money(price(sp)));
        m.add("examplePic", sp.get("pic"));
        axes(g, sp, m);
        st.add("id", g.get("storeId"));
        m.add("mallStore", st);
        d.add("mallGoodsSpec", m);
        return ok(d);
    }

    /** the goods' spec with the chosen values; 1002 when there is none or it is out of stock */
    private Object specByValues(StandIn.Req r) {
        JsonObject g = s.store().find("goods", r.s("mallGoodsSpec.goodsId"));
        if (g == null) return fail(0, "商品不存在");
        String[] want = {r.s("mallGoodsSpec.specaValueId"), r.s("mallGoodsSpec.specbValueId"), r.s("mallGoodsSpec.speccValueId")};
        for (JsonElement e : g.getAsJsonArray("specs")) {
            JsonObject sp = e.getAsJsonObject(), d = new JsonObject();
            JsonArray v = sp.getAsJsonArray("valueIds");
            boolean match = v.size() <= 3;
            for (int i = 0; i < v.size() && match; i++) match = v.get(i).getAsString().equals(want[i]);
            if (!match || inv(sp) < 1) continue;
            d.add("id", sp.get("id"));
            d.add("goodsId", g.get("id"));
            d.add("examplePic", sp.get("pic"));
            d.addProperty("inventory", String.valueOf(inv(sp)));
            d.addProperty("platformPrice", money(price(sp)));
            return ok(d);
        }
        return fail(1002, "无货");
    }

    /** adds to the user's row of that spec; status 5 with data = how many more the stock allows */
    private Object addToCart(StandIn.Req r) {
        JsonObject u = r.user();
        JsonObject[] gs = spec(s.store(), r.s("goodsSpecId"));
        int q = r.i("quantity", 0);
        if (gs == null) return fail(0, "商品不存在");
        if (!listed(gs[0])) return fail(0, "商品已下架");
        if (q < 1) return fail(0, "商品数量不能小于1");
        JsonObject row = s.store().mine("carts", u, "specId", str(gs[1], "id", ""));
        int have = row == null ? 0 : row.get("quantity").getAsInt();
        if (have + q > inv(gs[1])) return status(5, "库存不足", new JsonPrimitive(String.valueOf(Math.max(0, inv(gs[1]) - have))));
        if (row == null) {
            row = s.store().record("carts", u);
            row.add("specId", gs[1].get("id"));
        }
        row.addProperty("quantity", have + q);
        return ok(null, "加入购物车成功");
    }

    private static JsonObject cartItem(JsonObject row, JsonObject[] gs) {
        JsonObject b = new JsonObject(), cart = new JsonObject(), sp = new JsonObject();
        b.add("id", gs[0].get("id"));
        b.addProperty("isSpec", String.valueOf(isSpec(gs[0])));
        b.add("name", gs[0].get("name"));
        cart.add("id", row.get("id"));
        cart.addProperty("quantity", str(row, "quantity", "1"));
        b.add("mallCart", cart);
        sp.add("id", gs[1].get("id"));
        sp.addProperty("inventory", String.valueOf(inv(gs[1])));
        sp.add("examplePic", gs[1].get("pic"));
        sp.addProperty("marketPrice", money(gs[1].get("marketPrice").getAsDouble()));
        sp.addProperty("platformPrice", money(price(gs[1])));
        axes(gs[0], gs[1], sp);
        b.add("mallGoodsSpec", sp);
        return b;
    }

    /** the user's cart by store, newest first */
    private Object cart(StandIn.Req r) {
        JsonArray rows = s.store().of("carts", r.user());
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            JsonObject[] gs = spec(s.store(), str(row, "specId", ""));
            if (gs == null) continue;
            String sid = str(gs[0], "storeId", "");
            if (!shops.containsKey(sid)) {
                JsonObject st = s.store().find("stores", sid), shop = new JsonObject();
                shop.addProperty("id", sid);
                shop.addProperty("name", st == null ? "" : str(st, "name", ""));
                shop.addProperty("type", st == null ? "" : str(st, "type", ""));
                shop.add("mallGoodsList", new JsonArray());
                shops.put(sid, shop);
            }
            shops.get(sid).getAsJsonArray("mallGoodsList").add(cartItem(row, gs));
        }
        JsonArray out = new JsonArray();
        shops.values().forEach(out::add);
        return ok(out);
    }

    /** sets a row's quantity; past the stock: status 5, data = the stock, and the row holds that much */
    private Object cartQuantity(StandIn.Req r) {
        JsonObject row = s.store().mine("carts", r.user(), "id", r.s("id"));
        int q = r.i("quantity", 0);
        JsonObject[] gs = row == null ? null : spec(s.store(), str(row, "specId", ""));
        if (gs == null) return fail(0, "购物车商品不存在");
        if (q < 1) return fail(0, "商品数量不能小于1");
        int max = inv(gs[1]);
        if (q > max) {
            if (max > 0) row.addProperty("quantity", max);
            return status(5, "库存不足", new JsonPrimitive(String.valueOf(max)));
        }
        row.addProperty("quantity", q);
        return ok(String.valueOf(q));
    }

    /** moves a row to another spec of the same goods (not one already in the cart); past its stock: status 5 and the row holds the stock */
    private Object cartSpec(StandIn.Req r) {
        JsonObject u = r.user(), row = s.store().mine("carts", u, "id", r.s("id")), other = s.store().mine("carts", u, "specId", r.s("goodsSpecId"));
        JsonObject[] old = row == null ? null : spec(s.store(), str(row, "specId", "")), gs = spec(s.store(), r.s("goodsSpecId"));
        if (old == null || gs == null || old[0] != gs[0] || other != null && other != row) return fail(0, "规格修改失败");
        if (inv(gs[1]) < 1) return fail(0, "库存不足");
        row.add("specId", gs[1].get("id"));
        if (row.get("quantity").getAsInt() <= inv(gs[1])) return ok(cartItem(row, gs));
        row.addProperty("quantity", inv(gs[1]));
        return status(5, "库存不足", cartItem(row, gs));
    }
}
