/*
 * Covers the red-coin screens reached from Mine: the coin history, the point mall list, redeeming
 * a good, claiming a lottery win, and redemption records with logistics and receipt. pointMall()
 * and detail() open the mall and a goods cell and wait for their data. The redeem and lottery
 * tests then both go through the order screen, BalancePointActivity, before checking coins, stock
 * and pointOrders in the store.
 */
package com.selnevik.firemall.wallet;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.AddressListActivity;
import com.selnevik.firemall.activity.BalancePointActivity;
import com.selnevik.firemall.activity.ConverteResultActivity;
import com.selnevik.firemall.activity.CovertionOrderDetailActivity;
import com.selnevik.firemall.activity.LogisticsDetailActivity;
import com.selnevik.firemall.activity.PointConvertRecordActivity;
import com.selnevik.firemall.activity.PointGoodDetailActivity;
import com.selnevik.firemall.activity.PointMallActivity;
import com.selnevik.firemall.activity.RedCoinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Red coins, the point mall, redeeming, the lottery win, redemption records. */
public class PointMallJobTest extends WalletTest {

    /** Mine → 积分商城, once the goods are shown */
    private PointMallActivity pointMall() {
        click(mine(), R.id.ll_point_mall);
        PointMallActivity mall = next(PointMallActivity.class);
        // Both the row count and the coin figure are awaited, so neither is read before it has
        // loaded.
        waitFor(() -> count(list(root(mall))) == 2 && "500".equals(text(root(mall), R.id.tv_red_coin)));
        return mall;
    }

    /** the point mall → a goods cell → its detail, once shown */
    private PointGoodDetailActivity detail(int row, int cell) {
        ListView lv = list(root(pointMall()));
        // Each row holds up to two cells, item_1 and item_2; row 0's second cell is the lottery
        // item.
        row(lv, row).findViewById(cell).performClick();
        PointGoodDetailActivity d = next(PointGoodDetailActivity.class);
        waitFor(() -> text(root(d), R.id.tv_name).length() > 0);
        return d;
    }

    @Test
    public void myRedCoins() {
        click(mine(), R.id.layout_redcoin);
        RedCoinActivity coins = next(RedCoinActivity.class);
        waitFor(() -> "500".equals(text(root(coins), R.id.tv_all_coin)));
        ListView lv = list(root(coins).findViewById(R.id.layout_content));
        assertEquals(1, count(lv));
        String row = texts(row(lv, 0));
        // The single entry is the +500 registration reward, matching the 500 total.
        assertTrue(row, row.contains("注册奖励") && row.contains("+500"));
    }

    @Test
    public void browseThePointMall() {
        PointMallActivity mall = pointMall();
        ListView lv = list(root(mall));
        // Row 0 holds two cells, the second a lottery item priced 50 红火币; row 1 holds one.
        assertEquals("保温杯|200 红火币|抽奖|幸运抽奖·蓝牙耳机|50 红火币", texts(row(lv, 0)));
        assertEquals("蓝牙音箱|800 红火币", texts(row(lv, 1)));
        View ticker = mall.findViewById(R.id.swt);
        // The ticker cycles through winner lines, so the test waits until the expected one
        // appears.
        waitFor(() -> texts(ticker).contains("获得 幸运抽奖·蓝牙耳机"));
    }

    @Test
    public void redeemAGood() {
        PointGoodDetailActivity d = detail(0, R.id.item_1);
        assertEquals("保温杯", text(root(d), R.id.tv_name));
        assertEquals("200 红火币", text(root(d), R.id.tv_price));
        click(d, R.id.tv_convert_now);
        waitFor(WalletTest::started);
        BalancePointActivity order = next(BalancePointActivity.class);
        waitFor(() -> "保温杯".equals(text(root(order), R.id.tv_good_name)));
        assertEquals("张三", text(root(order), R.id.tv_name));
        click(order, R.id.ll_add);
        AddressListActivity addresses = next(AddressListActivity.class);
        ListView lv = (ListView) addresses.findViewById(R.id.lv_adr);
        waitFor(() -> count(lv) == 1);
        tapRow(lv, 0);
        back(order, addresses);
        // Tapping the address in the list and going back must fill the order's address.
        assertTrue(text(root(order), R.id.tv_address).contains("科技园南路1号"));
        click(order, R.id.iv_plus);
        assertEquals("2", text(root(order), R.id.tv_quantity));
        // Two at 200 each make 400红火币.
        assertEquals("400红火币", text(root(order), R.id.tv_total_price));
        click(order, R.id.confirm);
        waitFor(WalletTest::started);
        next(ConverteResultActivity.class);
        // 500 − 400 leaves 100 red coins.
        assertEquals("100", str(demo(), "redCoin"));
        // The stock of good 301 must read 8 after two are taken.
        assertEquals(8, server.store().find("pointGoods", "301").get("stock").getAsInt());
        // Index 1 because the demo user already has one point order (the one the records test
        // lists), so the new order comes second.
        JsonObject o = server.store().of("pointOrders", demo()).get(1).getAsJsonObject();
        assertEquals("2", str(o, "goodsNum"));
        assertEquals("张三", str(o, "receiverName"));
        assertEquals(1, o.get("status").getAsInt());
    }

    @Test
    public void claimALotteryWin() {
        PointGoodDetailActivity d = detail(0, R.id.item_2);
        assertEquals("立即抽奖", text(root(d), R.id.tv_convert_now));
        click(d, R.id.tv_convert_now);
        waitFor(WalletTest::started);
        // The draw is expected to win and lead straight to the order screen, whose button reads
        // 提交.
        assertEquals("恭喜您中奖了，请填写收货地址", lastToast());
        BalancePointActivity order = next(BalancePointActivity.class);
        assertEquals("提交", text(root(order), R.id.confirm));
        waitFor(() -> "张三".equals(text(root(order), R.id.tv_name)));
        click(order, R.id.confirm);
        waitFor(WalletTest::started);
        next(ConverteResultActivity.class);
        // Win 851 must now be claimed, and the new order is for good 302, the lottery item.
        assertTrue(server.store().find("luckyWins", "851").get("claimed").getAsBoolean());
        JsonObject o = server.store().of("pointOrders", demo()).get(1).getAsJsonObject();
        assertEquals("302", str(o, "goodsId"));
        // Claiming the win costs no coins, so the balance stays at 500 despite the item's 50 红火币
        // price.
        assertEquals("500", str(demo(), "redCoin"));
    }

    @Test
    public void redemptionRecordsDetailLogisticsAndReceipt() {
        click(pointMall(), R.id.ll_convert_record);
        PointConvertRecordActivity records = next(PointConvertRecordActivity.class);
        ListView lv = list(root(records));
        waitFor(() -> count(lv) == 1);
        assertTrue(texts(row(lv, 0)).contains("保温杯"));
        tapRow(lv, 0);
        CovertionOrderDetailActivity detail = next(CovertionOrderDetailActivity.class);
        // The status text shows the order has loaded; 待收货 is its state before receipt is
        // confirmed.
        waitFor(() -> "订单状态：待收货".equals(text(root(detail), R.id.tv_order_status)));
        assertEquals("订单号码：701", text(root(detail), R.id.tv_order_num));
        click(detail, R.id.tv_logistics);
        LogisticsDetailActivity logistics = next(LogisticsDetailActivity.class);
        waitFor(() -> "顺丰速运".equals(text(root(logistics), R.id.tv_logistics_name)));
        assertEquals("SF1000000001", text(root(logistics), R.id.tv_logistics_code));
        click(detail, R.id.tv_confrim_receive);
        // Confirming receipt goes through an alert dialog, and its positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("确认收货成功");
        assertEquals("订单状态：已完成", text(root(detail), R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_confrim_receive).getVisibility());
        // The stored status moves to 3, shown as 已完成, and the receipt button is hidden.
        assertEquals(3, server.store().find("pointOrders", "701").get("status").getAsInt());
    }
}
