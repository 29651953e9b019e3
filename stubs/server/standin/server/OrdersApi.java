/*
 * Orders part of the backend stand-in (see StandIn): checkout (from the cart and buy-now), store
 * coupons at checkout, order creation (stock taken, cart lines removed), WeChat/Alipay prepay records,
 * order lists/detail/cancel/delete/receipt/logistics, comments, after-sales and shipping addresses with
 * the region lists. Store lists used: orders {id, memberId, storeId, isFicti "2" goods / "1" virtual,
 * orderStatus "0" to pay, "1" to ship, "2" shipped, "3" done, "4" closed, purchaser, phone, province,
 * city, district, address, goodsAmount, logisticsAmount, orderAmount, createTime, payTime, feightTime,
 * finishedTime, logistics {companyName, no, traces[{time, context}]}, mallGoodsFictitiousCodes,
 * orderGoodsList[{id, goodsId, specId, price, goodsNum, commentStatus, refundStatus}]}; payments {id,
 * memberId, orderIds, paid, data {total_fee}} (a payment becomes paid only by the billing side, i.e.
 * test code; paid ones move their orders on); carts {id, memberId, specId, quantity}; coupons {id,
 * storeId, faceValue, useMinValue}; userCoupons {id, memberId, couponId, status "0"/"1" used};
 * addresses {id, memberId, name, phone, provinceId, cityId, areaId, address, postcode, isDefault};
 * regions {id, name, parentId}; returnReasons; aftersales {id, memberId, orderId, orderGoodsId, type,
 * status, reasonId, explainInfo, backMoney, images, applyTime, schedule[{createTime, content, type}]};
 * comments {id, memberId, goodsId, specId, orderGoodsId, content, evaluation, imgUrls, createTime}.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static standin.server.StandIn.fail;
import static standin.server.StandIn.money;
import static standin.server.StandIn.now;
import static standin.server.StandIn.num;
import static standin.server.StandIn.ok;
import static standin.server.StandIn.str;

public final class OrdersApi {
    private static final String[] REFUND = {"7", "1", "4"}; // order goods refundStatus by after-sales type 0/1/2
    private static final String[] TYPES = {"退货退款", "仅退款", "换货"};
    private final StandIn s;

    public OrdersApi(StandIn s) {
        this.s = s;
        s.beforeEach(this::settle);
        s.route("portal/api/mall/cart/predict", r -> {
            JsonObject u = r.user();
            List<Object[]> lines = new ArrayList<>();
            for (JsonElement id : r.a("cartIds")) {
                JsonObject c = s.store().mine("carts", u, "id", id.getAsString());
                if (c == null) return fail(0, "购物车商品不存在");
                lines.add(new Object[]{str(c, "specId", ""), c.get("quantity").getAsInt(), c.get("id").getAsString()});
            }
            return checkout(u, lines, r.s("addressId"));
        });
        s.route("portal/api/mall/order/nowpay", r -> {
            List<Object[]> lines = new ArrayList<>();
            lines.add(new Object[]{r.s("specId"), Math.max(1, r.i("goodsNum", 1)), null});
            return checkout(r.user(), lines, r.s("addressId"));
        });
        s.route("portal/api/mall/coupon/findmallstoremarketingcoupon", this::coupons);
        s.route("portal/api/mall/coupon/getmallstorecoupon", this::claimCoupon);
        s.route("portal/api/mall/order/create", this::create);
        s.route("portal/api/mall/order/paynow", r -> {
            JsonObject o = order(r.user(), r.s("id"));
            if (o == null || !"0".equals(str(o, "orderStatus", ""))) return fail(0, "订单状态已改变");
            JsonArray ids = new JsonArray();
            ids.add(o.get("id"));
            return ok(payData(str(o, "orderAmount", "0"), ids));
        });
        s.route("portal/api/wechatpay/apppay", r -> prepay(r, true));
        s.route("portal/api/mall/alipay/apppay", r -> prepay(r, false));
        s.route("portal/api/mall/alipay/verify", r -> {
            JsonObject p = s.store().mine("payments", r.user(), "id", r.s("id"));
            if (p == null || !p.get("paid").getAsBoolean()) return fail(0, "未支付");
            return ok(p.get("data").deepCopy(), "支付成功");
        });
        list("stuordersall", o -> true, false);
        list("nopay", o -> is(o, "0"), false);
        list("noship", o -> is(o, "1"), false);
        list("nosingin", o -> is(o, "2"), false);
        list("complited", o -> is(o, "3"), false);
        list("nocomment", o -> is(o, "3") && uncommented(o) != null, false);
        list("ficty", o -> true, true);
        s.route("portal/api/mall/order/orderdetail", r -> {
            JsonObject o = order(r.user(), r.s("id"));
            return o == null ? fail(0, "订单不存在") : ok(view(o));
        });
        s.route("portal/api/mall/order/cancel", r -> change(r, "0", o -> {
            o.addProperty("orderStatus", "4");
            o.addProperty("finishedTime", now());
            for (JsonElement g : o.getAsJsonArray("orderGoodsList")) {
                JsonObject[] gs = ShoppingApi.spec(s.store(), str(g.getAsJsonObject(), "specId", ""));
                if (gs != null) gs[1].addProperty("inventory", gs[1].get("inventory").getAsInt() + g.getAsJsonObject().get("goodsNum").getAsInt());
            }
            JsonObject uc = s.store().find("userCoupons", str(o, "userCouponId", null));
            if (uc != null) uc.addProperty("status", "0");
            return "订单已取消";
        }));
        s.route("portal/api/mall/order/delete", r -> change(r, "34", o -> {
            s.store().list("orders").remove(o);
            return "删除成功";
        }));
        s.route("portal/api/mall/order/receipt", r -> change(r, "2", o -> {
            o.addProperty("orderStatus", "3");
            o.addProperty("finishedTime", now());
            return "确认收货成功";
        }));
        s.route("portal/api/communication/logistics/getlogisticsInfojson", this::logistics);
        s.route("portal/api/mall/goodscomment/findordergoodsidtocomment", this::toComment);
        s.route("portal/api/mall/goodscomment/creategoodscomment", this::comment);
        s.route("portal/api/mall/mallaftersales/findaftersalesreason", r -> ok(s.store().list("returnReasons").deepCopy()));
        s.route("portal/api/mall/mallaftersales/applyaftersales", this::applyAftersales);
        s.route("portal/api/mall/mallaftersales/findAftersalesgoods", this::aftersalesList);
        s.route("portal/api/mall/mallaftersales/findmallaftersales", this::aftersalesDetail);
        s.route("portal/api/mall/mallaftersales/findaftersalesschedule", r -> {
            JsonObject a = aftersale(r.user(), r.s("orderGoodsId"));
            if (a == null) return fail(0, "售后记录不存在");
            JsonArray steps = a.getAsJsonArray("schedule"), newestFirst = new JsonArray();
            for (int i = steps.size() - 1; i >= 0; i--) newestFirst.add(steps.get(i));
            return ok(newestFirst);
        });
        s.route("portal/api/mall/mallaftersales/processinformation", this::returnLogistics);
        s.route("portal/api/mall/malladdress/findmalladdresss", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store().of("addresses", r.user())) out.add(address(e.getAsJsonObject()));
            return ok(out);
        });
        s.route("portal/api/mall/malladdress/createmalladdress", r -> saveAddress(r, null));
        s.route("portal/api/mall/malladdress/updatemalladdress", r -> {
            JsonObject a = s.store().mine("addresses", r.user(), "id", r.s("id"));
            return a == null ? fail(0, "地址不存在") : saveAddress(r, a);
        });
        s.route("portal/api/mall/malladdress/deletemalladdresss", r -> {
            JsonObject u = r.user();
            List<JsonObject> gone = new ArrayList<>();
            for (JsonElement id : r.a("ids")) {
                JsonObject a = s.store().mine("addresses", u, "id", id.getAsString());
                if (a == null) return fail(0, "地址不存在");
                gone.add(a);
            }
            for (JsonObject a : gone) s.store().list("addresses").remove(a);
            JsonObject first = s.store().defaultAddress(u);
            if (first != null) first.addProperty("isDefault", 1); // another one is the default when it was deleted
            return gone.isEmpty() ? fail(0, "请选择地址") : ok(null, "删除成功");
        });
        s.route("portal/api/my/region/findprov", r -> ok(regions(0)));
        s.route("portal/api/my/region/findcity", r -> ok(regions(r.i("parentId", 0))));
    }

    // ---- helpers ----

    /** the user's order */
    private JsonObject order(JsonObject user, String id) {
        return s.store().mine("orders", user, "id", id);
    }

    private static boolean is(JsonObject order, String status) {
        return status.equals(str(order, "orderStatus", ""));
    }

    /** the first goods of the order not commented yet, or null */
    private static JsonObject uncommented(JsonObject order) {
        for (JsonElement g : order.getAsJsonArray("orderGoodsList")) {
            if ("0".equals(str(g.getAsJsonObject(), "commentStatus", "1"))) return g.getAsJsonObject();
        }
        return null;
    }

    /** {order, goods line} of the user's order goods with that id, or null */
    private JsonObject[] orderGoods(JsonObject user, String orderGoodsId) {
        for (JsonElement e : s.store().of("orders", user)) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("orderGoodsList")) {
                if (str(g.getAsJsonObject(), "id", "").equals(orderGoodsId)) return new JsonObject[]{e.getAsJsonObject(), g.getAsJsonObject()};
            }
        }
        return null;
    }

    /** the spec's names as [{name, value}] */
    private static JsonArray specNames(JsonObject goods, JsonObject spec) {
        JsonArray out = new JsonArray();
        for (JsonElement n : goods.getAsJsonArray("specNames")) {
            for (JsonElement v : n.getAsJsonObject().getAsJsonArray("values")) {
                if (spec.getAsJsonArray("valueIds").contains(v.getAsJsonObject().get("id"))) {
                    JsonObject p = new JsonObject();
                    p.add("name", n.getAsJsonObject().get("name"));
                    p.add("value", v.getAsJsonObject().get("value"));
                    out.add(p);
                }
            }
        }
        return out;
    }

    // ---- checkout ----

    /** predict / nowpay reply from lines {specId, quantity, cartId}: one entry per store */
    private Object checkout(JsonObject u, List<Object[]> lines, String addressId) {
        Store st = s.store();
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        double total = 0;
        for (Object[] l : lines) {
            JsonObject[] gs = ShoppingApi.spec(st, (String) l[0]);
            if (gs == null || !ShoppingApi.listed(gs[0])) return fail(0, "商品已下架");
            JsonObject so = stores.get(str(gs[0], "storeId", ""));
            if (so == null) {
                JsonObject store = st.find("stores", str(gs[0], "storeId", ""));
                so = new JsonObject();
                for (String k : new String[]{"id", "name", "type"}) so.addProperty(k, str(store, k, ""));
                so.addProperty("logisticsAmount", "0");
                so.addProperty("totalPrice", "0");
                so.addProperty("totalSweetMoney", "0");
                so.addProperty("useSweetMoney", "0");
                so.addProperty("delTime", "付款后48小时内发货");
                so.add("mallGoodsList", new JsonArray());
                stores.put(str(gs[0], "storeId", ""), so);
            }
            int q = (Integer) l[1];
            double price = gs[1].get("price").getAsDouble(), fee = num(gs[0], "logisticsAmount");
            JsonObject cart = new JsonObject(), spec = new JsonObject(), g = new JsonObject();
            cart.addProperty("id", (String) l[2]);
            cart.addProperty("quantity", String.valueOf(q));
            spec.add("id", gs[1].get("id"));
            spec.addProperty("inventory", gs[1].get("inventory").getAsString());
            spec.add("examplePic", gs[1].get("pic"));
            spec.addProperty("platformPrice", money(price));
            spec.add("mallGoodsSpecNames", specNames(gs[0], gs[1]));
            spec.add("mallCart", cart);
            g.add("id", gs[0].get("id"));
            g.add("name", gs[0].get("name"));
            g.add("mallGoodsSpec", spec);
            so.getAsJsonArray("mallGoodsList").add(g);
            so.addProperty("totalPrice", money(num(so, "totalPrice") + price * q));
            if (fee > num(so, "logisticsAmount")) so.addProperty("logisticsAmount", money(fee));
        }
        JsonArray list = new JsonArray();
        for (JsonObject so : stores.values()) {
            total += num(so, "totalPrice") + num(so, "logisticsAmount");
            list.add(so);
        }
        JsonObject d = new JsonObject();
        JsonObject a = st.mine("addresses", u, "id", addressId);
        if (a == null) a = st.defaultAddress(u);
        if (a != null) d.add("mallAddress", address(a));
        d.add("mallStores", list);
        d.addProperty("totalPrice", money(total));
        d.addProperty("endTime", String.valueOf(System.currentTimeMillis() + 30 * 60 * 1000L));
        return ok(d);
    }

    private Object coupons(StandIn.Req r) {
        JsonObject u = r.user();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.store().list("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!str(c, "storeId", "").equals(r.s("storeId"))) continue;
            JsonObject mine = userCoupon(u, str(c, "id", ""));
            c.addProperty("flag", mine == null ? "0" : "0".equals(str(mine, "status", "")) ? "1" : "2");
            out.add(c);
        }
        return ok(out);
    }

    private JsonObject userCoupon(JsonObject u, String couponId) {
        for (JsonElement e : s.store().of("userCoupons", u)) {
            if (str(e.getAsJsonObject(), "couponId", "").equals(couponId)) return e.getAsJsonObject();
        }
        return null;
    }

    private Object claimCoupon(StandIn.Req r) {
        JsonObject u = r.user(), c = s.store().find("coupons", r.s("id"));
        if (c == null) return fail(0, "优惠券不存在");
        if (userCoupon(u, r.s("id")) != null) return fail(0, "已经领取过了");
        JsonObject uc = s.store().record("userCoupons", u);
        uc.add("couponId", c.get("id"));
        uc.addProperty("status", "0");
        return ok(null, "领取成功");
    }

    /** create: the checkout data echoed back; one order per store (virtual goods apart), stock taken */
    private Object create(StandIn.Req r) {
        JsonObject u = r.user();
        Store st = s.store();
        JsonObject addr = st.mine("addresses", u, "id", r.s("mallAddress.id"));
        if (addr == null) return fail(0, "没有可用的收货地址");
        Map<String, Integer> need = new LinkedHashMap<>();
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        List<JsonObject> carts = new ArrayList<>(), used = new ArrayList<>();
        for (JsonElement se : r.a("mallStores")) {
            JsonObject so = se.getAsJsonObject();
            for (JsonElement ge : so.getAsJsonArray("mallGoodsList")) {
                JsonObject sp = ge.getAsJsonObject().getAsJsonObject("mallGoodsSpec"), cart = sp.getAsJsonObject("mallCart");
                JsonObject[] gs = ShoppingApi.spec(st, str(sp, "id", ""));
                int q = Integer.parseInt(str(cart, "quantity", "1"));
                if (gs == null || !ShoppingApi.listed(gs[0]) || q < 1) return fail(0, "商品已下架");
                need.merge(str(sp, "id", ""), q, Integer::sum);
                if (need.get(str(sp, "id", "")) > gs[1].get("inventory").getAsInt()) {
                    return fail(5, str(gs[0], "name", "") + "库存不足，最多" + gs[1].get("inventory").getAsString() + "件"); // no data: the app reads data as the order object
                }
                JsonObject c = st.mine("carts", u, "id", str(cart, "id", null));
                if (c != null) carts.add(c);
                String ficti = "1".equals(str(gs[0], "goodsType", "0")) ? "1" : "2";
                JsonObject o = orders.get(str(gs[0], "storeId", "") + ficti);
                if (o == null) {
                    o = newOrder(u, addr, str(gs[0], "storeId", ""), ficti, str(so, "orderPost", null));
                    orders.put(str(gs[0], "storeId", "") + ficti, o);
                }
                JsonObject line = new JsonObject();
                line.addProperty("id", st.newId());
                line.add("goodsId", gs[0].get("id"));
                line.add("specId", gs[1].get("id"));
                line.addProperty("price", money(gs[1].get("price").getAsDouble()));
                line.addProperty("goodsNum", String.valueOf(q));
                line.addProperty("commentStatus", "0");
                line.addProperty("refundStatus", "0");
                o.getAsJsonArray("orderGoodsList").add(line);
                o.addProperty("goodsAmount", money(num(o, "goodsAmount") + gs[1].get("price").getAsDouble() * q));
                if (num(gs[0], "logisticsAmount") > num(o, "logisticsAmount")) o.addProperty("logisticsAmount", money(num(gs[0], "logisticsAmount")));
            }
            String couponId = str(so, "couponId", null);
            if (couponId != null && !couponId.isEmpty()) {
                JsonObject c = st.find("coupons", couponId), uc = userCoupon(u, couponId);
                JsonObject o = orders.get(str(so, "id", "") + "2");
                if (c == null || uc == null || !"0".equals(str(uc, "status", "")) || o == null
                        || num(o, "goodsAmount") < num(c, "useMinValue")) return fail(0, "优惠券不可用");
                o.add("storeCounpon", c.deepCopy());
                o.add("userCouponId", uc.get("id"));
                used.add(uc);
            }
        }
        if (orders.isEmpty()) return fail(0, "订单生成失败");
        double total = 0;
        JsonArray ids = new JsonArray();
        for (JsonObject o : orders.values()) {
            double off = o.has("storeCounpon") ? num(o.getAsJsonObject("storeCounpon"), "faceValue") : 0;
            o.addProperty("orderAmount", money(Math.max(0, num(o, "goodsAmount") + num(o, "logisticsAmount") - off)));
            total += num(o, "orderAmount");
            st.list("orders").add(o);
            ids.add(o.get("id"));
        }
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            JsonObject sp = ShoppingApi.spec(st, e.getKey())[1];
            sp.addProperty("inventory", sp.get("inventory").getAsInt() - e.getValue());
        }
        for (JsonObject c : carts) st.list("carts").remove(c);
        for (JsonObject uc : used) uc.addProperty("status", "1");
        JsonObject d = payData(money(total), ids);
        d.add("mallPayments", new JsonArray());
        return ok(d, "下单成功");
    }

    private JsonObject newOrder(JsonObject u, JsonObject addr, String storeId, String ficti, String note) {
        JsonObject o = new JsonObject(), a = address(addr);
        o.addProperty("id", s.store().newId());
        o.add("memberId", u.get("id"));
        o.addProperty("storeId", storeId);
        o.addProperty("isFicti", ficti);
        o.addProperty("orderStatus", "0");
        o.add("purchaser", addr.get("name"));
        o.add("phone", addr.get("phone"));
        o.add("province", a.getAsJsonObject("province").get("name"));
        o.add("city", a.getAsJsonObject("city").get("name"));
        o.add("district", a.getAsJsonObject("area").get("name"));
        o.add("address", addr.get("address"));
        o.addProperty("goodsAmount", "0.00");
        o.addProperty("logisticsAmount", "0");
        if (note != null) o.addProperty("orderPost", note);
        o.addProperty("createTime", now());
        o.add("orderGoodsList", new JsonArray());
        return o;
    }

    /** CreateOrderResultBean.data: {totalPrice, mallOrders[{id}]} */
    private static JsonObject payData(String total, JsonArray ids) {
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject o = new JsonObject();
            o.add("id", id);
            list.add(o);
        }
        d.addProperty("totalPrice", total);
        d.add("mallOrders", list);
        return d;
    }

    // ---- pay ----

    /** a payment record for the orders, answered as the WeChat prepay or the Alipay order string */
    private Object prepay(StandIn.Req r, boolean wx) {
        JsonObject u = r.user();
        JsonArray ids = new JsonArray();
        double total = 0;
        for (JsonElement e : r.a("mallOrders")) {
            JsonObject o = order(u, str(e.getAsJsonObject(), "id", null));
            if (o == null || !is(o, "0")) return fail(0, "订单状态已改变");
            total += num(o, "orderAmount");
            ids.add(o.get("id"));
        }
        if (ids.size() == 0) return fail(0, "没有要支付的订单");
        JsonObject p = s.store().record("payments", u), data = new JsonObject();
        data.addProperty("total_fee", money(total));
        p.add("orderIds", ids);
        p.addProperty("paid", false);
        p.add("data", data);
        return s.prepay(p.get("id").getAsString(), total, wx);
    }

    /** orders of payments that the billing side marked paid move on (run before every request): goods to ship, virtual codes issued */
    private void settle() {
        Store st = s.store();
        for (JsonElement e : st.list("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("orderIds") || !p.get("paid").getAsBoolean() || p.has("settled")) continue;
            p.addProperty("settled", true);
            for (JsonElement id : p.getAsJsonArray("orderIds")) {
                JsonObject o = st.find("orders", id.getAsString());
                if (o == null || !is(o, "0")) continue;
                o.addProperty("payTime", now());
                o.addProperty("orderStatus", "1".equals(str(o, "isFicti", "")) ? "3" : "1");
                if (!"1".equals(str(o, "isFicti", ""))) continue;
                o.addProperty("finishedTime", now());
                JsonArray codes = new JsonArray();
                for (JsonElement g : o.getAsJsonArray("orderGoodsList")) {
                    for (int i = 0; i < g.getAsJsonObject().get("goodsNum").getAsInt(); i++) {
                        JsonObject c = new JsonObject();
                        String code = st.randomCode(12);
                        c.addProperty("code", code);
                        c.addProperty("codeUrl", "http://img.mall.example/code/qr/" + code + ".png");
                        c.addProperty("barcodeUrl", "http://img.mall.example/code/bar/" + code + ".png");
                        c.addProperty("overdueTime", String.valueOf(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
                        c.addProperty("status", "0");
                        codes.add(c);
                    }
                }
                o.add("mallGoodsFictitiousCodes", codes);
            }
        }
    }

    // ---- orders ----

    /** a list route: the user's orders (virtual or not) that match, newest first, paged */
    private void list(String path, Predicate<JsonObject> which, boolean virtual) {
        s.route("portal/api/mall/order/" + path, r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.store().of("orders", r.user())) {
                JsonObject o = e.getAsJsonObject();
                if ("1".equals(str(o, "isFicti", "")) == virtual && which.test(o)) found.add(o);
            }
            found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "createTime", "0")), Long.parseLong(str(a, "createTime", "0"))));
            JsonArray all = new JsonArray();
            for (JsonObject o : found) all.add(view(o));
            return StandIn.paged(all, r);
        });
    }

    /** an order as the list and detail beans read it */
    private JsonObject view(JsonObject o) {
        Store st = s.store();
        JsonObject v = o.deepCopy(), ms = mallStore(str(o, "storeId", ""));
        v.remove("logistics");
        v.addProperty("orderSn", str(o, "id", ""));
        v.add("mallStore", ms);
        v.add("projectName", ms.get("name"));
        v.add("projectUrl", ms.get("logoImg"));
        int n = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("orderGoodsList")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonObject[] gs = ShoppingApi.spec(st, str(g, "specId", ""));
            if (gs != null) {
                JsonObject mg = new JsonObject(), sp = new JsonObject();
                mg.add("id", gs[0].get("id"));
                mg.add("name", gs[0].get("name"));
                mg.addProperty("showSeven", "0");
                sp.add("id", gs[1].get("id"));
                sp.add("examplePic", gs[1].get("pic"));
                sp.addProperty("marketPrice", money(gs[1].get("marketPrice").getAsDouble()));
                sp.add("mallGoodsSpecNames", specNames(gs[0], gs[1]));
                g.add("mallGoods", mg);
                g.add("mallGoodsSpec", sp);
            }
            n += g.get("goodsNum").getAsInt();
            items.add(g);
        }
        v.add("orderGoodsList", items);
        v.addProperty("numTotal", String.valueOf(n));
        return v;
    }

    /** a store as the order and after-sales beans read it */
    private JsonObject mallStore(String storeId) {
        JsonObject store = s.store().find("stores", storeId), ms = new JsonObject(), cm = new JsonObject();
        for (String k : new String[]{"id", "name", "type", "logoImg"}) ms.addProperty(k, store == null ? "" : str(store, k, ""));
        ms.add("projectName", ms.get("name"));
        ms.add("phone", s.store().obj("service").get("customerPhone"));
        cm.addProperty("hxUsername", "store" + storeId);
        ms.add("companyMember", cm);
        return ms;
    }

    /** cancel / delete / receipt: the user's order in one of the given states, changed by the action */
    private Object change(StandIn.Req r, String states, java.util.function.Function<JsonObject, String> action) {
        JsonObject o = order(r.user(), r.s("id"));
        if (o == null || !states.contains(str(o, "orderStatus", "-"))) return fail(0, "订单状态已改变");
        return ok(null, action.apply(o));
    }

    private Object logistics(StandIn.Req r) {
        JsonObject o = order(r.user(), r.s("orderId"));
        if (o == null || !o.has("logistics")) return fail(0, "暂无物流信息");
        JsonObject l = o.getAsJsonObject("logistics"), d = new JsonObject();
        d.add("no", l.get("no"));
        d.add("companyName", l.get("companyName"));
        d.addProperty("status", is(o, "3") ? "已签收" : "运输中");
        JsonArray traces = new JsonArray(), specs = new JsonArray();
        JsonArray all = l.getAsJsonArray("traces");
        for (int i = all.size() - 1; i >= 0; i--) traces.add(all.get(i));
        d.add("logisticsDatas", traces);
        for (JsonElement g : view(o).getAsJsonArray("orderGoodsList")) {
            JsonObject sp = g.getAsJsonObject().getAsJsonObject("mallGoodsSpec").deepCopy();
            sp.add("mallGoods", g.getAsJsonObject().get("mallGoods"));
            specs.add(sp);
        }
        d.add("mallGoodsSpecs", specs);
        return ok(d);
    }

    // ---- comments ----

    private Object toComment(StandIn.Req r) {
        JsonObject o = order(r.user(), r.s("orderId"));
        if (o == null || !is(o, "3")) return fail(0, "订单不能评价");
        JsonArray out = new JsonArray();
        for (JsonElement e : view(o).getAsJsonArray("orderGoodsList")) {
            JsonObject g = e.getAsJsonObject(), c = new JsonObject(), pic = new JsonObject();
            if (!"0".equals(str(g, "commentStatus", ""))) continue;
            c.add("id", g.get("id"));
            c.add("goodsId", g.get("goodsId"));
            c.add("specId", g.get("specId"));
            c.addProperty("starNum", 5);
            c.addProperty("content", "");
            pic.add("examplePic", g.getAsJsonObject("mallGoodsSpec").get("examplePic"));
            c.add("mallGoodsSpec", pic);
            out.add(c);
        }
        return ok(out);
    }

    private Object comment(StandIn.Req r) {
        JsonObject u = r.user();
        List<JsonObject[]> lines = new ArrayList<>();
        for (JsonElement e : r.a("mallGoodsComments")) {
            JsonObject[] og = orderGoods(u, str(e.getAsJsonObject(), "orderGoodsId", null));
            if (og == null || !is(og[0], "3") || !"0".equals(str(og[1], "commentStatus", ""))) return fail(0, "该商品不能评价");
            lines.add(new JsonObject[]{og[0], og[1], e.getAsJsonObject()});
        }
        if (lines.isEmpty()) return fail(0, "没有要评价的商品");
        for (JsonObject[] l : lines) {
            l[1].addProperty("commentStatus", "1");
            l[0].add("evaluates", r.a("evaluates"));
            JsonObject c = s.store().record("comments", u);
            c.add("goodsId", l[1].get("goodsId"));
            c.add("specId", l[1].get("specId"));
            c.add("orderGoodsId", l[1].get("id"));
            c.addProperty("content", str(l[2], "comment", ""));
            c.addProperty("evaluation", Math.max(1, Math.min(5, l[2].has("evaluation") ? l[2].get("evaluation").getAsInt() : 5)));
            c.add("imgUrls", l[2].has("imgUrls") ? l[2].get("imgUrls") : new JsonArray());
        }
        return ok(null, "评价成功");
    }

    // ---- after-sales ----

    private Object applyAftersales(StandIn.Req r) {
        JsonObject u = r.user();
        JsonObject[] og = orderGoods(u, r.s("mallAftersales.orderGoodsId"));
        int type = r.i("mallAftersales.type", -1);
        if (og == null || !"123".contains(str(og[0], "orderStatus", "-"))) return fail(0, "订单状态不能申请售后");
        if (!"03".contains(str(og[1], "refundStatus", "0"))) return fail(0, "该商品已在售后中");
        if (type < 0 || type > 2) return fail(0, "请选择售后类型");
        JsonObject reason = s.store().find("returnReasons", r.s("mallAftersales.reasonId"));
        if (reason == null) return fail(0, "请选择售后原因");
        double most = num(og[1], "price") * og[1].get("goodsNum").getAsInt(), back = 0;
        if (type != 2) {
            try {
                back = Double.parseDouble(r.s("mallAftersales.backMoney"));
            } catch (RuntimeException e) {
                return fail(0, "请输入退款金额");
            }
            if (back <= 0 || back > most) return fail(0, "退款金额不能超过" + money(most) + "元");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", s.store().newId());
        a.add("memberId", u.get("id"));
        a.add("orderId", og[0].get("id"));
        a.add("orderGoodsId", og[1].get("id"));
        a.add("storeId", og[0].get("storeId"));
        a.addProperty("type", String.valueOf(type));
        a.addProperty("status", "0");
        a.add("reasonId", reason.get("id"));
        a.addProperty("explainInfo", r.s("mallAftersales.explainInfo") == null ? "" : r.s("mallAftersales.explainInfo"));
        a.addProperty("backMoney", money(back));
        a.add("images", r.a("images"));
        a.addProperty("applyTime", now());
        a.add("schedule", new JsonArray());
        step(a, "买家申请" + TYPES[type] + "，等待商家审核");
        s.store().list("aftersales").add(a);
        og[1].addProperty("refundStatus", REFUND[type]);
        return ok(null, "申请已提交");
    }

    private static void step(JsonObject aftersale, String text) {
        JsonObject st = new JsonObject();
        st.addProperty("createTime", now());
        st.addProperty("content", text);
        st.add("type", aftersale.get("status"));
        aftersale.getAsJsonArray("schedule").add(st);
    }

    /** the user's latest after-sales record of an order goods line */
    private JsonObject aftersale(JsonObject u, String orderGoodsId) {
        JsonObject found = null;
        for (JsonElement e : s.store().of("aftersales", u)) {
            if (str(e.getAsJsonObject(), "orderGoodsId", "").equals(orderGoodsId)) found = e.getAsJsonObject();
        }
        return found;
    }

    /** an after-sales record with its store and goods as the list and detail beans read them */
    private JsonObject aftersaleView(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject[] og = orderGoods(s.store().userById(str(a, "memberId", "")), str(a, "orderGoodsId", ""));
        for (JsonElement g : og == null ? new JsonArray() : view(og[0]).getAsJsonArray("orderGoodsList")) {
            if (!str(g.getAsJsonObject(), "id", "").equals(str(a, "orderGoodsId", ""))) continue;
            JsonObject line = g.getAsJsonObject(), mog = new JsonObject();
            StringBuilder spec = new StringBuilder();
            for (JsonElement n : line.getAsJsonObject("mallGoodsSpec").getAsJsonArray("mallGoodsSpecNames")) {
                spec.append(spec.length() > 0 ? ";" : "").append(str(n.getAsJsonObject(), "name", "")).append(":").append(str(n.getAsJsonObject(), "value", ""));
            }
            mog.add("id", line.get("id"));
            mog.addProperty("goodsSpec", spec.toString());
            mog.add("mallGoodsSpec", line.get("mallGoodsSpec"));
            mog.add("mallGoods", line.get("mallGoods"));
            v.add("mallOrderGoods", mog);
            v.addProperty("dealMoney", money(num(line, "price") * line.get("goodsNum").getAsInt()));
        }
        v.add("mallStore", mallStore(str(a, "storeId", "")));
        JsonObject reason = s.store().find("returnReasons", str(a, "reasonId", null));
        v.addProperty("content", reason == null ? "" : str(reason, "content", ""));
        v.remove("schedule");
        return v;
    }

    private Object aftersalesList(StandIn.Req r) {
        JsonArray all = new JsonArray(), mine = s.store().of("aftersales", r.user());
        for (int i = mine.size() - 1; i >= 0; i--) all.add(aftersaleView(mine.get(i).getAsJsonObject()));
        return StandIn.paged(all, r);
    }

    private Object aftersalesDetail(StandIn.Req r) {
        JsonObject a = aftersale(r.user(), r.s("orderGoodsId"));
        return a == null ? fail(0, "售后记录不存在") : ok(aftersaleView(a));
    }

    /** the buyer's return waybill, accepted while the record waits for the goods (status "2") */
    private Object returnLogistics(StandIn.Req r) {
        JsonObject a = s.store().mine("aftersales", r.user(), "id", r.s("mallAftersalesDetail.aftersalesId"));
        String company = r.s("logisticsCompany"), no = r.s("waybillNumber");
        if (a == null || !"2".equals(str(a, "status", ""))) return fail(0, "当前状态不能填写物流");
        if (company == null || company.trim().isEmpty() || no == null || no.trim().isEmpty()) return fail(0, "请填写物流信息");
        a.addProperty("logisticsCompany", company.trim());
        a.addProperty("waybillNumber", no.trim());
        a.addProperty("status", "3");
        step(a, "买家已寄回商品，" + company.trim() + " " + no.trim() + "，等待商家收货");
        return ok(null, "物流信息添加成功");
    }

    // ---- addresses ----

    /** an address with its region names and full text */
    private JsonObject address(JsonObject a) {
        JsonObject v = a.deepCopy();
        String[][] keys = {{"provinceId", "province"}, {"cityId", "city"}, {"areaId", "area"}};
        for (String[] k : keys) {
            JsonObject n = new JsonObject();
            n.addProperty("name", s.store().regionName(a, k[0]));
            v.add(k[1], n);
        }
        v.addProperty("fullAddress", s.store().fullAddress(a));
        v.remove("memberId");
        return v;
    }

    /** new (a null) or changed address: fields absent from the body stay as they were */
    private Object saveAddress(StandIn.Req r, JsonObject a) {
        JsonObject u = r.user(), n = a == null ? new JsonObject() : a.deepCopy();
        for (String k : new String[]{"name", "phone", "address", "postcode"}) if (r.s(k) != null) n.addProperty(k, r.s(k).trim());
        for (String k : new String[]{"provinceId", "cityId", "areaId", "isDefault"}) if (r.s(k) != null) n.addProperty(k, r.i(k, 0));
        String err = str(n, "name", "").isEmpty() ? "请填写姓名" : !str(n, "phone", "").matches("1\\d{10}") ? "手机号输入有误"
                : !region(n, "provinceId", 0) || !region(n, "cityId", n.get("provinceId").getAsInt())
                || !region(n, "areaId", n.get("cityId").getAsInt()) ? "请填写地区信息"
                : str(n, "address", "").length() < 5 || str(n, "address", "").length() > 60 ? "收货地址最少5个字，最多不能超过60个字"
                : str(n, "postcode", "").isEmpty() ? "请填写邮政编码" : null;
        if (err != null) return fail(0, err);
        if (s.store().of("addresses", u).size() == 0) n.addProperty("isDefault", 1); // the first address is the default
        else if (!n.has("isDefault")) n.addProperty("isDefault", 0);
        if (n.get("isDefault").getAsInt() == 1) {
            for (JsonElement e : s.store().of("addresses", u)) e.getAsJsonObject().addProperty("isDefault", 0);
        }
        if (a == null) {
            n.addProperty("id", s.store().newId());
            n.add("memberId", u.get("id"));
            s.store().list("addresses").add(n);
        } else {
            for (Map.Entry<String, JsonElement> e : n.entrySet()) a.add(e.getKey(), e.getValue());
        }
        return ok(null, a == null ? "新增地址成功" : "修改成功");
    }

    /** the id names a region under that parent */
    private boolean region(JsonObject a, String key, int parent) {
        JsonObject reg = a.has(key) ? s.store().find("regions", str(a, key, "0")) : null;
        return reg != null && reg.get("parentId").getAsInt() == parent;
    }

    private JsonArray regions(int parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.store().list("regions")) {
            if (e.getAsJsonObject().get("parentId").getAsInt() == parent) out.add(e.deepCopy());
        }
        return out;
    }
}
