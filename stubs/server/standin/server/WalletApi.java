/*
 * Wallet part of the backend stand-in (see StandIn): wealth and balance, bank cards and withdrawals,
 * top-up orders (WeChat / Alipay pay orders kept in "payments" {id, paid, data, kind, ...}, which the
 * order-query endpoints of AccountApi read), commission, team and invites, red coins, the point mall
 * (goods, redemption and lottery orders, receipt, logistics; addresses are the orders area's
 * "addresses"), shop plans, opening a shop (balance or a pay order) and the shop settings. Users carry
 * "account" (balance) and "redCoin"; "inviterId" names the user whose invite code they came with.
 * shopPlans {id, type, name, lockphase (price), investment and estiprofit (order and invite commission
 * in %), feature}: the plans list shows each type's cheapest level's investment. A pay order that a
 * test marks paid takes effect (balance credited, shop opened) before the next request, whatever it
 * asks for (StandIn.beforeEach).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import static standin.server.StandIn.fail;
import static standin.server.StandIn.html;
import static standin.server.StandIn.money;
import static standin.server.StandIn.now;
import static standin.server.StandIn.num;
import static standin.server.StandIn.ok;
import static standin.server.StandIn.pagedIn;
import static standin.server.StandIn.pick;
import static standin.server.StandIn.status;
import static standin.server.StandIn.str;

public final class WalletApi {
    private static final String[] SHOP_TYPES = {"", "精品店", "品牌店", "旗舰店"};
    private final StandIn s;

    public WalletApi(StandIn s) {
        this.s = s;
        s.beforeEach(this::settle);
        // wealth, balance, bank cards, withdrawals
        s.route("portal/api/zbds/profit/findinfo", this::wealth);
        s.route("portal/api/system/student/findmyaccount", r -> ok(str(r.user(), "account", "0.00")));
        s.route("portal/api/financememberbank/findmybanks", this::myCards);
        s.route("portal/api/financebank/all", r -> StandIn.paged(st().list("banks").deepCopy(), r));
        s.route("portal/api/financememberbank/saveinfo", this::addCard);
        s.route("portal/api/financememberbank/findbyid", this::cardForWithdraw);
        s.route("portal/api/zbds/withdraw/create", this::withdraw);
        s.route("portal/api/zbds/withdraw/findmylist", r -> StandIn.paged(newest(st().of("withdrawals", r.user())), r));
        // top-up
        s.route("portal/api/zbds/recharge/wxapp", r -> payOrder(r, "recharge", true));
        s.route("portal/api/zbds/alirecharge/apppay", r -> payOrder(r, "recharge", false));
        s.route("portal/api/zbds/rechargeorder/findmylist", r -> StandIn.paged(newest(st().of("rechargeOrders", r.user())), r));
        s.route("portal/api/zbds/alirecharge/verify", this::verify);
        // commission, team, invites
        s.route("portal/api/zbds/profitdetail/findlist", this::commission);
        s.route("portal/api/financememberproject/findmyteam", this::team);
        s.route("portal/api/financememberproject/findmyinvite", this::invitedOwners);
        s.route("portal/system/student/getmyregister", this::invitedUsers);
        s.route("portal/api/zbds/projectinvite/shareinvite", this::shareInvite);
        // red coins and the point mall
        s.route("portal/api/studentcoin/findmycoin", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            d.addProperty("coin", str(u, "redCoin", "0"));
            return pagedIn(newest(st().of("coinDetails", u)), r, d, "detailList");
        });
        s.route("portal/integral/api/integralhome/findallinfo", this::pointHome);
        s.route("portal/integral/api/integralgoods/findallgoods", this::pointGoods);
        s.route("portal/integral/api/integralgoods/findbyid", this::pointGood);
        s.route("portal/integral/api/integralgoods/exchangebyid", r -> {
            JsonObject g = st().find("pointGoods", r.s("id"));
            return g == null ? fail(0, "商品不存在") : canRedeem(r.user(), g, 1);
        });
        s.route("portal/integral/api/integralorder/confirmorder", this::confirmPointOrder);
        s.route("portal/integral/api/integralorder/createorder", this::createPointOrder);
        s.route("portal/integral/api/integralorder/isluckorder", r -> {
            JsonObject w = myWin(r.user(), r.s("id"), null);
            return w == null ? fail(0, "您还没有中奖") : status(4, "恭喜您中奖了，请填写收货地址", w.get("id"));
        });
        s.route("portal/integral/api/integralorder/luckdraw", this::claimWin);
        s.route("portal/integral/api/integralorder/findlist", this::pointOrders);
        s.route("portal/integral/api/integralorder/findonebyid", r -> {
            JsonObject o = st().mine("pointOrders", r.user(), "id", r.s("id"));
            return o == null ? fail(0, "订单不存在") : ok(o.deepCopy());
        });
        s.route("portal/integral/api/integralorder/receivebyid", r -> {
            JsonObject o = st().mine("pointOrders", r.user(), "id", r.s("id"));
            if (o == null || o.get("status").getAsInt() != 2) return fail(0, "该订单不能确认收货");
            o.addProperty("status", 3);
            return ok(null, "确认收货成功");
        });
        s.route("portal/api/communication/logistics/getintegraljson", r -> {
            JsonObject o = st().mine("pointOrders", r.user(), "id", r.s("orderId"));
            if (o == null || !o.has("logistics")) return fail(0, "暂无物流信息");
            JsonObject d = o.getAsJsonObject("logistics").deepCopy();
            d.add("imgUrl", o.get("imgUrl"));
            return ok(d);
        });
        s.prefix("h5/point", this::pointPage);
        // shop plans, opening a shop, my shops and their settings
        s.route("portal/api/financeproject/getsechome", this::planHome);
        s.route("portal/api/financeproject/getsecdetail", this::planDetail);
        s.route("portal/api/zbds/account/balancepay", this::balancePay);
        s.route("portal/api/zbds/paymentorder/wxapp", r -> payOrder(r, "shop", true));
        s.route("portal/api/zbds/alipay/apppay", r -> payOrder(r, "shop", false));
        s.route("portal/api/zbds/alipay/verify", this::verify);
        s.route("portal/api/financememberproject/findmylist", this::myShops);
        s.route("portal/api/financememberproject/findlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : newest(st().of("memberProjects", r.user()))) {
                JsonObject p = e.getAsJsonObject(), o = pick(p, "id", "investmoney", "createTime"), d = new JsonObject();
                d.add("id", p.get("projectId"));
                d.add("type", p.get("type"));
                o.add("financeProjectDo", d);
                out.add(o);
            }
            return StandIn.paged(out, r);
        });
        s.route("portal/api/financememberproject/findonebyid", r -> {
            JsonObject p = st().mine("memberProjects", r.user(), "id", r.s("id"));
            return p == null ? fail(0, "店铺不存在") : ok(pick(p, "id", "projectName", "projectIntro", "projectUrl", "projectCode"));
        });
        s.route("portal/api/financememberproject/update", this::updateShop);
    }

    private Store st() {
        return s.store();
    }

    // ---- helpers ----

    /** copies, newest (last added) first */
    private static JsonArray newest(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i).deepCopy());
        return out;
    }

    private JsonArray usersInvitedBy(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st().list("users")) {
            if (str(e.getAsJsonObject(), "inviterId", "").equals(str(u, "id", ""))) out.add(e);
        }
        return out;
    }

    // ---- wealth, cards, withdrawals ----

    private Object wealth(StandIn.Req r) {
        JsonObject u = r.user(), d = new JsonObject();
        double withdrawn = 0, profit = 0;
        for (JsonElement e : st().of("withdrawals", u)) {
            if (e.getAsJsonObject().get("status").getAsInt() != 3) withdrawn += num(e.getAsJsonObject(), "money");
        }
        for (JsonElement e : st().of("profits", u)) profit += num(e.getAsJsonObject(), "quantity");
        d.addProperty("money", money(withdrawn));
        d.addProperty("profit", money(profit));
        d.addProperty("balance", str(u, "account", "0.00"));
        return ok(d);
    }

    private JsonObject bankOf(JsonObject card) {
        return pick(st().find("banks", str(card, "bankId", "")), "id", "name", "icon");
    }

    private Object myCards(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st().of("bankCards", r.user())) {
            JsonObject c = pick(e.getAsJsonObject(), "id");
            c.add("financeBanks", bankOf(e.getAsJsonObject()));
            out.add(c);
        }
        return StandIn.paged(out, r);
    }

    private Object addCard(StandIn.Req r) {
        JsonObject u = r.user();
        String number = r.s("bankNumber"), idCard = r.s("idCard"), phone = r.s("phone");
        if (st().find("banks", r.s("bankId")) == null) return fail(0, "请选择开户银行");
        if (number == null || !number.matches("\\d{16,19}")) return fail(0, "请输入正确银行卡号");
        if (r.s("username") == null || r.s("username").trim().isEmpty()) return fail(0, "请输入持卡人姓名");
        if (idCard == null || !idCard.matches("\\d{15}|\\d{17}[\\dXx]")) return fail(0, "请输入正确证件号");
        if (phone == null || !phone.matches("1\\d{10}")) return fail(0, "请输入正确手机号");
        if (st().findBy("bankCards", "bankNumber", number) != null) return fail(0, "该银行卡已添加");
        JsonObject c = st().record("bankCards", u);
        for (String k : new String[]{"bankId", "bankNumber", "username", "idCard", "phone"}) c.addProperty(k, r.s(k));
        return ok(null, "添加成功");
    }

    private Object cardForWithdraw(StandIn.Req r) {
        JsonObject c = st().mine("bankCards", r.user(), "id", r.s("id"));
        if (c == null) return fail(0, "银行卡不存在");
        JsonObject d = pick(c, "id"), rule = st().obj("withdrawRule");
        String number = str(c, "bankNumber", "");
        d.add("financeBanks", bankOf(c));
        d.addProperty("bankNumber", number.substring(Math.max(0, number.length() - 4)));
        d.add("withdraw", rule.get("minimum"));
        d.add("counterfee", rule.get("counterfee"));
        return ok(d);
    }

    private Object withdraw(StandIn.Req r) {
        JsonObject u = r.user(), rule = st().obj("withdrawRule");
        JsonObject card = st().mine("bankCards", u, "id", r.s("memBankId"));
        if (card == null) return fail(0, "银行卡不存在");
        double amount, balance = num(u, "account");
        try {
            amount = Double.parseDouble(r.s("money"));
        } catch (RuntimeException e) {
            return fail(0, "请输入正确的提现金额");
        }
        if (amount < num(rule, "minimum")) return fail(0, "提现金额不能少于" + str(rule, "minimum", "0") + "元");
        if (amount > balance) return fail(0, "余额不足");
        u.addProperty("account", money(balance - amount));
        JsonObject w = st().record("withdrawals", u);
        w.add("memBankId", card.get("id"));
        w.addProperty("money", money(amount));
        w.addProperty("fee", money(amount * num(rule, "counterfee")));
        w.addProperty("balance", money(balance - amount));
        w.addProperty("status", 1);
        return ok(null, "提现申请已提交");
    }

    // ---- pay orders (top-up, shop) ----

    /** a pay order for WeChat (prepay parameters) or Alipay (order string); it stays unpaid unless a test marks it paid */
    private Object payOrder(StandIn.Req r, String kind, boolean wx) {
        JsonObject u = r.user();
        double amount;
        JsonObject plan = null;
        if (kind.equals("recharge")) {
            amount = r.i("totalPrice", 0);
            if (amount <= 0) return fail(0, "请选择充值金额");
        } else {
            plan = st().find("shopPlans", r.s("projectId"));
            if (plan == null) return fail(0, "开店方案不存在");
            amount = num(plan, "lockphase");
        }
        JsonObject p = st().record("payments", u);
        p.addProperty("paid", false);
        p.add("orderIds", new JsonArray()); // no mall orders: OrdersApi's settling passes it by
        p.addProperty("kind", kind);
        p.addProperty("amount", money(amount));
        p.addProperty("payWay", wx ? "wx" : "ali");
        if (plan != null) {
            p.add("projectId", plan.get("id"));
            p.addProperty("data", st().newId()); // the shop's id once paid
        }
        return s.prepay(p.get("id").getAsString(), amount, wx);
    }

    /** Alipay verify: the pay order by id, answered as the order queries answer */
    private Object verify(StandIn.Req r) {
        r.user();
        JsonObject p = st().find("payments", r.s("id"));
        if (p == null || !p.get("paid").getAsBoolean()) return fail(0, "未支付");
        return ok(p.has("data") ? p.get("data") : null, "支付成功");
    }

    /** applies this area's pay orders marked paid (run before every request): credits a top-up, opens a bought shop */
    private void settle() {
        for (JsonElement e : st().list("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("kind") || !p.get("paid").getAsBoolean() || p.has("applied")) continue;
            p.addProperty("applied", true);
            JsonObject u = st().userById(str(p, "memberId", ""));
            if (u == null) continue;
            if ("recharge".equals(str(p, "kind", ""))) {
                u.addProperty("account", money(num(u, "account") + num(p, "amount")));
                JsonObject o = st().record("rechargeOrders", u);
                o.add("totalPrice", p.get("amount"));
                o.addProperty("payTime", now());
            } else {
                openShop(u, st().find("shopPlans", str(p, "projectId", "")), null, str(p, "data", null));
            }
        }
    }

    // ---- commission, team, invites ----

    private Object commission(StandIn.Req r) {
        String year = r.s("createYear"), month = r.s("createMonth"), type = r.s("type");
        JsonArray out = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (JsonElement e : newest(st().of("profits", r.user()))) {
            JsonObject p = e.getAsJsonObject();
            c.setTimeInMillis(Long.parseLong(str(p, "createTime", "0")));
            if (year != null && !year.equals(String.valueOf(c.get(Calendar.YEAR)))) continue;
            if (month != null && !month.equals(String.valueOf(c.get(Calendar.MONTH) + 1))) continue;
            if (type != null && !type.equals(str(p, "type", ""))) continue;
            out.add(pick(p, "id", "type", "quantity", "reason", "createTime"));
        }
        return StandIn.paged(out, r);
    }

    /** my team: the users I invited who own a shop, with their shop count */
    private Object team(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : usersInvitedBy(r.user())) {
            JsonObject m = e.getAsJsonObject(), o = pick(m, "id", "createTime"), stu = st().student(str(m, "id", ""));
            int shops = st().of("memberProjects", m).size();
            if (shops == 0) continue;
            stu.addProperty("storenum", String.valueOf(shops));
            o.add("student", stu);
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("memNum", String.valueOf(out.size()));
        return pagedIn(out, r, d, "list");
    }

    /** the shops opened with my invite code, newest first */
    private JsonArray invitedShops(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(st().list("memberProjects"))) {
            if (str(e.getAsJsonObject(), "inviterId", "").equals(str(u, "id", ""))) out.add(e);
        }
        return out;
    }

    private Object invitedOwners(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : invitedShops(r.user())) {
            JsonObject p = e.getAsJsonObject(), o = pick(p, "id", "createTime");
            o.add("student", st().student(str(p, "memberId", "")));
            out.add(o);
        }
        return StandIn.paged(out, r);
    }

    private Object invitedUsers(StandIn.Req r) {
        JsonObject u = r.user(), d = new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(usersInvitedBy(u))) {
            JsonObject m = e.getAsJsonObject(), o = pick(m, "id", "nickname", "createTime");
            String phone = str(m, "username", "");
            o.addProperty("username", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            o.addProperty("inviteUrl", inviteUrl(u));
            out.add(o);
        }
        d.addProperty("myNum", String.valueOf(out.size()));
        return pagedIn(out, r, d, "myList");
    }

    private static String inviteUrl(JsonObject u) {
        return "http://api.mall.example/h5/invite/" + str(u, "inviteCode", "");
    }

    private Object shareInvite(StandIn.Req r) {
        JsonObject u = r.user(), d = new JsonObject();
        d.addProperty("title", str(u, "nickname", "") + "邀请您一起开店");
        d.addProperty("intro", "开店邀请码：" + str(u, "inviteCode", ""));
        d.add("logoUrl", u.get("picUrl"));
        d.addProperty("shareUrl", inviteUrl(u));
        return ok(d);
    }

    // ---- point mall ----

    private Object pointHome(StandIn.Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("redCoin", str(r.user(), "redCoin", "0"));
        d.add("carousels", st().list("pointCarousels").deepCopy());
        JsonArray wins = new JsonArray();
        for (JsonElement e : st().list("luckyWins")) {
            JsonObject w = e.getAsJsonObject(), u = st().userById(str(w, "memberId", "")), o = pick(w, "id");
            JsonObject g = st().find("pointGoods", str(w, "goodsId", ""));
            o.addProperty("nickname", u == null ? "" : str(u, "nickname", ""));
            o.addProperty("goodsName", g == null ? "" : str(g, "name", ""));
            wins.add(o);
        }
        d.add("winInfos", wins);
        return ok(d);
    }

    private Object pointGoods(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st().list("pointGoods")) {
            JsonObject g = pick(e.getAsJsonObject(), "id", "name", "imgUrl", "goodsDetail", "type", "createTime");
            g.addProperty("price", str(e.getAsJsonObject(), "price", "0"));
            g.add("picUrl", g.get("imgUrl"));
            out.add(g);
        }
        return StandIn.paged(out, r);
    }

    private Object pointGood(StandIn.Req r) {
        JsonObject u = r.user(), g = st().find("pointGoods", r.s("id"));
        if (g == null) return fail(0, "商品不存在");
        JsonObject d = pick(g, "id", "name", "imgUrl", "goodsDetail", "type", "price", "stock", "createTime"), img = new JsonObject();
        JsonArray images = new JsonArray();
        img.add("id", g.get("id"));
        img.add("imgUrl", g.get("imgUrl"));
        images.add(img);
        d.add("images", images);
        d.addProperty("status", 1);
        d.addProperty("storeId", 0);
        d.addProperty("h5Url", "http://api.mall.example/h5/point/" + str(g, "id", ""));
        JsonObject o = ok(d);
        if (g.get("type").getAsInt() != 2 && num(u, "redCoin") < num(g, "price")) {
            o.addProperty("status", 3);
            o.addProperty("msg", "红火币不足");
        }
        return o;
    }

    /** status 1 if the user may redeem n of the goods: 5 when out of stock (data = stock), 3 when short of coins */
    private static JsonObject canRedeem(JsonObject u, JsonObject g, int n) {
        int stock = g.get("stock").getAsInt();
        if (stock < n) return status(5, stock == 0 ? "商品已兑完" : "库存不足", g.get("stock"));
        if (num(u, "redCoin") < num(g, "price") * n) return fail(3, "红火币不足");
        return ok(null);
    }

    /** the user's address with that id, or without an id the default one (of the orders area's "addresses") */
    private JsonObject address(JsonObject u, String id) {
        return id == null ? st().defaultAddress(u) : st().mine("addresses", u, "id", id);
    }

    private Object confirmPointOrder(StandIn.Req r) {
        JsonObject u = r.user(), g = st().find("pointGoods", r.s("goodsId"));
        if (g == null) return fail(0, "商品不存在");
        JsonObject d = new JsonObject(), a = address(u, r.s("addressId"));
        d.add("integralGoodsDo", pick(g, "id", "imgUrl", "name", "price"));
        if (a != null) {
            JsonObject m = pick(a, "id", "name", "phone", "address");
            m.addProperty("fullAddress", st().fullAddress(a));
            d.add("mallAddress", m);
        }
        return ok(d);
    }

    private JsonObject pointOrder(JsonObject u, JsonObject g, JsonObject a, int n) {
        JsonObject o = st().record("pointOrders", u);
        o.add("goodsId", g.get("id"));
        o.add("goodsName", g.get("name"));
        o.add("imgUrl", g.get("imgUrl"));
        o.add("type", g.get("type"));
        o.addProperty("goodsPrice", str(g, "price", "0"));
        o.addProperty("goodsNum", String.valueOf(n));
        o.addProperty("totalPrice", g.get("type").getAsInt() == 2 ? "0" : String.valueOf((long) num(g, "price") * n));
        o.add("receiverName", a.get("name"));
        o.add("receiverPhone", a.get("phone"));
        o.addProperty("specificAddress", st().fullAddress(a));
        o.addProperty("status", 1);
        return o;
    }

    private Object createPointOrder(StandIn.Req r) {
        JsonObject u = r.user(), g = st().find("pointGoods", r.s("goodsId"));
        if (g == null || g.get("type").getAsInt() == 2) return fail(0, "商品不存在");
        JsonObject a = r.s("addressId") == null ? null : address(u, r.s("addressId"));
        if (a == null) return fail(0, "请选择收货地址");
        int n = r.i("goodsNum", 0);
        if (n < 1) return fail(0, "请选择兑换数量");
        JsonObject check = canRedeem(u, g, n);
        if (check.get("status").getAsInt() != 1) return check;
        long cost = (long) num(g, "price") * n;
        u.addProperty("redCoin", String.valueOf((long) num(u, "redCoin") - cost));
        g.addProperty("stock", g.get("stock").getAsInt() - n);
        JsonObject c = st().record("coinDetails", u);
        c.addProperty("type", 2);
        c.addProperty("amount", "-" + cost);
        c.addProperty("reason", "兑换" + str(g, "name", ""));
        return ok(pointOrder(u, g, a, n).get("id"), "兑换成功");
    }

    /** the user's unclaimed win (by id, or any for the goods), or null */
    private JsonObject myWin(JsonObject u, String goodsId, String winId) {
        for (JsonElement e : st().of("luckyWins", u)) {
            JsonObject w = e.getAsJsonObject();
            if (w.has("claimed") && w.get("claimed").getAsBoolean()) continue;
            if (str(w, "goodsId", "").equals(goodsId) && (winId == null || str(w, "id", "").equals(winId))) return w;
        }
        return null;
    }

    private Object claimWin(StandIn.Req r) {
        JsonObject u = r.user(), g = st().find("pointGoods", r.s("goodsId"));
        JsonObject w = myWin(u, r.s("goodsId"), r.s("winId"));
        if (g == null || w == null) return fail(0, "没有可领取的奖品");
        JsonObject a = r.s("addressId") == null ? null : address(u, r.s("addressId"));
        if (a == null) return fail(0, "请选择收货地址");
        w.addProperty("claimed", true);
        return ok(pointOrder(u, g, a, 1).get("id"), "领取成功");
    }

    private Object pointOrders(StandIn.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(st().of("pointOrders", r.user()))) {
            out.add(pick(e.getAsJsonObject(), "id", "goodsName", "imgUrl", "type", "goodsPrice", "goodsNum"));
        }
        return StandIn.paged(out, r);
    }

    /** the detail page a point good's WebView shows */
    private Object pointPage(StandIn.Req r) {
        JsonObject g = st().find("pointGoods", r.path.substring(r.path.lastIndexOf('/') + 1));
        return g == null ? html(404, "", "") : html(200, "", "<img src=\"" + str(g, "imgUrl", "")
                + "\" width=\"100%\"><p>" + str(g, "goodsDetail", "") + "</p>");
    }

    // ---- shop plans, opening, my shops ----

    private Object planHome(StandIn.Req r) {
        JsonObject u = r.user(), d = new JsonObject();
        JsonArray plans = new JsonArray();
        for (int type = 1; type <= 3; type++) {
            JsonObject cheapest = null;
            for (JsonElement e : st().list("shopPlans")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("type").getAsInt() == type && (cheapest == null || num(p, "lockphase") < num(cheapest, "lockphase"))) cheapest = p;
            }
            if (cheapest == null) continue;
            JsonObject o = pick(cheapest, "id", "type");
            o.addProperty("name", SHOP_TYPES[type]);
            o.add("investment", cheapest.get("investment"));
            plans.add(o);
        }
        d.addProperty("inviteNum", String.valueOf(invitedShops(u).size()));
        d.add("navList", st().list("shopNavs").deepCopy());
        d.add("projectList", plans);
        return ok(d);
    }

    private Object planDetail(StandIn.Req r) {
        int type = r.i("type", 0);
        JsonObject d = new JsonObject(), tese = new JsonObject();
        JsonArray levels = new JsonArray(), pri = new JsonArray();
        for (JsonElement e : st().list("shopPlans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("type").getAsInt() != type) continue;
            levels.add(pick(p, "id", "name", "lockphase", "investment", "estiprofit"));
            if (!tese.has("content")) tese.add("content", p.get("feature"));
        }
        if (levels.size() == 0) return fail(0, "没有该类型的店铺");
        for (JsonElement e : st().list("shopPrivileges")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("types")) {
                if (t.getAsInt() == type) pri.add(pick(e.getAsJsonObject(), "id", "title", "description", "imgUrl"));
            }
        }
        d.addProperty("id", String.valueOf(type));
        d.addProperty("type", type);
        d.add("projectTeseDo", tese);
        d.add("projectList", levels);
        d.add("priList", pri);
        return ok(d);
    }

    /** opens a shop of the plan for the user; the inviter earns the plan's invite share as commission */
    private JsonObject openShop(JsonObject u, JsonObject plan, JsonObject inviter, String id) {
        String type = str(plan, "type", "1"), name = str(u, "nickname", "") + "的" + str(plan, "name", "");
        JsonObject p = new JsonObject();
        p.addProperty("id", id != null ? id : st().newId());
        p.add("memberId", u.get("id"));
        p.add("projectId", plan.get("id"));
        p.addProperty("type", Integer.parseInt(type));
        p.addProperty("projectName", name);
        p.addProperty("projectIntro", str(plan, "feature", ""));
        p.add("projectUrl", u.get("picUrl"));
        p.addProperty("projectCode", "http://img.mall.example/qr/" + p.get("id").getAsString() + ".png");
        p.addProperty("shareUrl", "http://api.mall.example/h5/shop/" + p.get("id").getAsString());
        p.addProperty("orderNum", "0");
        p.addProperty("turnOver", "0.00");
        p.addProperty("investmoney", money(num(plan, "lockphase")));
        p.addProperty("createTime", now());
        st().list("memberProjects").add(p);
        if (inviter != null) {
            p.add("inviterId", inviter.get("id"));
            JsonObject c = st().record("profits", inviter);
            c.addProperty("type", "2");
            c.addProperty("quantity", money(num(plan, "lockphase") * num(plan, "estiprofit") / 100));
            c.addProperty("reason", SHOP_TYPES[Integer.parseInt(type)] + "，" + name);
        }
        return p;
    }

    private Object balancePay(StandIn.Req r) {
        JsonObject u = r.user(), plan = st().find("shopPlans", r.s("projectId"));
        if (plan == null) return fail(0, "开店方案不存在");
        String code = r.s("code");
        JsonObject inviter = code == null ? null : st().findBy("users", "inviteCode", code.trim().toUpperCase());
        if (plan.get("type").getAsInt() == 3 && inviter == null) return fail(0, "邀请码无效");
        double price = num(plan, "lockphase"), balance = num(u, "account");
        if (balance < price) return fail(0, "余额不足");
        u.addProperty("account", money(balance - price));
        return ok(openShop(u, plan, inviter, null).get("id"), "支付成功");
    }

    private Object myShops(StandIn.Req r) {
        JsonObject u = r.user();
        JsonArray mine = st().of("memberProjects", u), groups = new JsonArray();
        if (mine.size() == 0) return fail(101, "还没有店铺");
        for (int type = 1; type <= 3; type++) {
            JsonArray shops = new JsonArray();
            for (JsonElement e : mine) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("type").getAsInt() != type) continue;
                JsonObject o = pick(p, "id", "projectName", "projectUrl", "projectIntro", "projectCode", "shareUrl", "orderNum", "turnOver"), f = new JsonObject();
                for (String k : new String[]{"crownnum", "diamonds", "heartnum"}) o.addProperty(k, (int) num(p, k));
                JsonObject plan = st().find("shopPlans", str(p, "projectId", ""));
                f.add("id", p.get("projectId"));
                f.addProperty("name", plan == null ? "" : str(plan, "name", ""));
                o.add("financeProjectDo", f);
                shops.add(o);
            }
            if (shops.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("type", type);
            g.addProperty("name", SHOP_TYPES[type]);
            g.addProperty("proNum", String.valueOf(shops.size()));
            g.add("myProjectsList", shops);
            groups.add(g);
        }
        JsonObject d = new JsonObject();
        d.addProperty("inviteNum", String.valueOf(invitedShops(u).size()));
        d.add("eventNavList", st().list("shopNavs").deepCopy());
        d.add("myProjects", groups);
        return ok(d);
    }

    private Object updateShop(StandIn.Req r) {
        JsonObject p = st().mine("memberProjects", r.user(), "id", r.s("id"));
        if (p == null) return fail(0, "店铺不存在");
        String name = r.s("projectName"), intro = r.s("projectIntro"), url = r.s("projectUrl");
        if (name != null && name.trim().isEmpty()) return fail(0, "请输入店铺名称");
        if (intro != null && intro.trim().isEmpty()) return fail(0, "请输入店铺简介");
        if (name == null && intro == null && url == null) return fail(0, "没有要修改的内容");
        if (name != null) p.addProperty("projectName", name);
        if (intro != null) p.addProperty("projectIntro", intro);
        if (url != null) p.addProperty("projectUrl", url);
        return ok(null, "修改成功");
    }
}
