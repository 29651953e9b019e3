/*
 * Drives the wallet screens end to end against the server's store: the wealth tab, bank cards,
 * withdrawals, top-ups, commission and team views, and open-shop records. Private helpers walk a
 * fixed path of taps from the hub or Mine. Each helper waits until its screen has loaded before
 * handing it on, so tests that build on one another reuse the same route. Some tests first add
 * rows to server.store() before navigating. The tests then assert both on the shown text and on
 * the records the app wrote back to the store.
 */
package com.selnevik.firemall.wallet;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.BankCardActivity;
import com.selnevik.firemall.activity.BankCardEditActivity;
import com.selnevik.firemall.activity.ChargeActivity;
import com.selnevik.firemall.activity.ChargeRecordActivity;
import com.selnevik.firemall.activity.OpenShopRecordActivity;
import com.selnevik.firemall.activity.PayResultActivity;
import com.selnevik.firemall.activity.SurpportBankListActivity;
import com.selnevik.firemall.activity.WithDrawAvtivity;
import com.selnevik.firemall.activity.WithDrawRecordActivity;
import com.selnevik.firemall.activity.WithDrawSuccessActivity;
import com.selnevik.firemall.activity.YongjinDetailActivity;
import com.selnevik.firemall.fragment.MyFortuneFragment;
import com.selnevik.firemall.fragment.TeamFragment;
import com.selnevik.firemall.fragment.YongjinFragment;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.widget.WheelView;
import com.selnevik.firemall.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wealth, bank cards, withdrawals, top-up, commission, team and open-shop records. */
public class FortuneJobTest extends WalletTest {

    /** hub → 财富 tab, once the stand-in's figures replace the layout's 0.00 */
    private View fortune() {
        // Index 3 selects the wealth tab. The commission figure is awaited because the
        // withdrawable figure stays 0.00 even once loaded (myWealth expects that), so it cannot
        // tell a loaded screen from the layout default.
        View v = hubTab(hub(), 3, MyFortuneFragment.class).getView();
        waitFor(() -> !"0.00".equals(text(v, R.id.tv_money_yongjin)));
        return v;
    }

    /** 财富 → 提现 → the card list, once loaded */
    private BankCardActivity cards() {
        click(fortune(), R.id.tv_right);
        BankCardActivity cards = next(BankCardActivity.class);
        // The card list gets an adapter only once its data has arrived, so a null adapter means
        // still loading. An empty adapter is a valid loaded state, which the first-card test
        // relies on.
        waitFor(() -> list(root(cards)).getAdapter() != null);
        return cards;
    }

    /** a card of the demo user in the stand-in's store */
    private void demoCard() {
        // Bank id 502 is what the withdraw screen later shows as 建设银行, and the number's last four
        // digits feed its 尾号1234 label.
        JsonObject card = new JsonObject();
        card.addProperty("id", "c1");
        card.addProperty("memberId", "1");
        card.addProperty("bankId", "502");
        card.addProperty("bankNumber", "6217000000001234");
        // Added before cards() opens the list, so the card is part of the first load and becomes
        // row 0.
        server.store().list("bankCards").add(card);
    }

    /** the card list → tap the card → the withdraw screen, once the card is shown */
    private WithDrawAvtivity withdrawScreen() {
        demoCard();
        BankCardActivity cards = cards();
        tapRow(list(root(cards)), 0);
        WithDrawAvtivity w = next(WithDrawAvtivity.class);
        // The bank number label is filled only after the screen has resolved the tapped card, so
        // an empty label means not ready.
        waitFor(() -> text(root(w), R.id.tv_bank_num).length() > 0);
        return w;
    }

    /** the card list's add footer → the card form, once the banks are loaded */
    private BankCardEditActivity cardForm() {
        BankCardActivity cards = cards();
        // Footer 0 is the add-card row at the bottom of the card list.
        shadowOf(list(root(cards))).getFooterViews().get(0).performClick();
        return next(BankCardEditActivity.class);
    }

    @Test
    public void myWealth() {
        View v = fortune();
        // Figures are compared as text, so the two-decimal formatting is part of what is checked.
        assertEquals("100.00", text(v, R.id.tv_money));
        assertEquals("95.90", text(v, R.id.tv_money_yongjin));
        assertEquals("0.00", text(v, R.id.tv_money_tixian));
    }

    @Test
    public void addTheFirstBankCard() {
        BankCardActivity cards = cards();
        ListView lv = list(root(cards));
        // Zero rows: the demo user has no card unless a test calls demoCard() first.
        assertEquals(0, count(lv));
        shadowOf(lv).getFooterViews().get(0).performClick();
        BankCardEditActivity edit = next(BankCardEditActivity.class);
        // Clicked repeatedly until a popup appears, since the bank picker can only open once the
        // bank list has loaded.
        waitFor(() -> {
            click(edit, R.id.layout_card_select);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView banks = (ListView) popup();
        // Picker position 2 is expected to be 招商银行, stored as bank id 503; the same index is
        // passed as both position and id.
        banks.performItemClick(banks.getAdapter().getView(2, null, banks), 2, 2);
        assertEquals("招商银行", text(root(edit), R.id.tv_bank_name));
        type(edit, R.id.et_card_num, "6225880000005678");
        type(edit, R.id.et_user_name, "小火");
        type(edit, R.id.et_id_card, "44030519900101123X");
        type(edit, R.id.et_phone, "13800000000");
        click(edit, R.id.bt_confirm);
        // The form finishes itself after a successful save, which is the signal that the request
        // completed.
        waitFor(edit::isFinishing);
        assertEquals("添加成功", lastToast());
        JsonObject card = server.store().findBy("bankCards", "bankNumber", "6225880000005678");
        assertEquals("1", str(card, "memberId"));
        assertEquals("503", str(card, "bankId"));
        back(cards, edit);
        // Back on the card list, the list reloads and the new card becomes its only row.
        waitFrames(() -> count(lv) == 1);
        assertTrue(texts(row(lv, 0)).contains("招商银行"));
    }

    @Test
    public void supportedBanksAndLimits() {
        click(cardForm(), R.id.tv_agreement);
        SurpportBankListActivity banks = next(SurpportBankListActivity.class);
        ListView lv = list(root(banks));
        // Three supported banks are expected; row 2 is the same bank as picker position 2 in
        // addTheFirstBankCard.
        waitFor(() -> count(lv) == 3);
        assertEquals("支持银行及限额", text(root(banks), R.id.tv_title_center));
        // The row's texts are joined with |: the bank name followed by three limit figures.
        assertEquals("招商银行|20000|50000|500000", texts(row(lv, 2)));
    }

    @Test
    public void withdrawToACard() {
        WithDrawAvtivity w = withdrawScreen();
        assertEquals("建设银行", text(root(w), R.id.tv_bank_name));
        assertEquals("尾号1234", text(root(w), R.id.tv_bank_num));
        type(w, R.id.et_money, "30");
        // The fee label updates as the amount is typed; for 30 it must read 0.18元.
        assertEquals("0.18元", text(root(w), R.id.tv_shouxu));
        click(w, R.id.bt_withdaw);
        waitFor(WalletTest::started);
        WithDrawSuccessActivity done = next(WithDrawSuccessActivity.class);
        assertEquals("￥30元", text(root(done), R.id.tv_money));
        // The balance drops from 100.00 to 70.00, exactly the 30 withdrawn, so the 0.18 fee is not
        // taken from the balance here.
        assertEquals("70.00", str(demo(), "account"));
        JsonObject record = server.store().of("withdrawals", demo()).get(0).getAsJsonObject();
        assertEquals("30.00", str(record, "money"));
        // memBankId ties the withdrawal to card c1, the one added by demoCard().
        assertEquals("c1", str(record, "memBankId"));
        assertEquals(1, record.get("status").getAsInt());
    }

    @Test
    public void withdrawRecords() {
        JsonObject w = new JsonObject();
        w.addProperty("id", "w1");
        w.addProperty("memberId", "1");
        w.addProperty("money", "30.00");
        w.addProperty("balance", "70.00");
        // Status 4 is expected to show as 已打款 in the record row.
        w.addProperty("status", 4);
        w.addProperty("createTime", "1715774400000");
        // Added before the withdraw screen opens, so the record list loads it on its first
        // request.
        server.store().list("withdrawals").add(w);
        click(withdrawScreen(), R.id.tv_right);
        WithDrawRecordActivity records = next(WithDrawRecordActivity.class);
        ListView lv = list(root(records));
        waitFor(() -> count(lv) == 1);
        String row = texts(row(lv, 0));
        // The amount is shown with a minus sign (-30.00), and the balance after the withdrawal is
        // labelled 余额.
        assertTrue(row, row.contains("-30.00") && row.contains("余额：70.00") && row.contains("已打款"));
    }

    /** Mine → 充值 → the top-up screen with the balance Mine passed on */
    private ChargeActivity chargeScreen() {
        click(mine(), R.id.tv_to_charge);
        ChargeActivity charge = next(ChargeActivity.class);
        // Checked straight after the screen opens, with no wait, because the figure does not
        // depend on a request.
        assertEquals("￥100.00", text(root(charge), R.id.tv_yue));
        return charge;
    }

    @Test
    public void topUpByWeChat() {
        ChargeActivity charge = chargeScreen();
        click(charge, R.id.rb1000);
        // Choosing the 1000 preset sets the payable amount line without any typing.
        assertEquals("支付金额：￥1000", text(root(charge), R.id.tv_charge_money));
        click(charge, R.id.bt_charge);
        waitFor(WalletTest::started);
        next(WXPayEntryActivity.class);
        // After the WeChat step reports 支付取消, the pay order must exist but stay unpaid, and the
        // balance must still be 100.00.
        assertEquals("支付取消", lastToast());
        // The app's ORDER_ID is used as the key to find the pay order it just created.
        JsonObject pay = server.store().find("payments", ConstantValues.ORDER_ID);
        assertEquals("recharge", str(pay, "kind"));
        assertEquals("1000.00", str(pay, "amount"));
        assertFalse(pay.get("paid").getAsBoolean());
        assertEquals("100.00", str(demo(), "account"));
    }

    @Test
    public void topUpByAlipay() {
        ChargeActivity charge = chargeScreen();
        ((ViewGroup) charge.findViewById(R.id.layout_pay_method)).getChildAt(1).performClick();
        type(charge, R.id.et_money, "250");
        click(charge, R.id.bt_charge);
        waitFor(WalletTest::started);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // payType 3 is the value the result screen receives for this Alipay top-up; 0 comes back
        // only if the extra is missing.
        assertEquals(3, result.getIntExtra("payType", 0));
        JsonObject pay = server.store().find("payments", ConstantValues.ORDER_ID);
        assertEquals("ali", str(pay, "payWay"));
        assertEquals("250.00", str(pay, "amount"));
        assertFalse(pay.get("paid").getAsBoolean());
    }

    /** The user types an amount, leaves the field and taps it again: no preset is checked and the amount typed then is the one to pay. */
    @Test
    public void topUpAmountFieldTappedAgain() {
        ChargeActivity charge = chargeScreen();
        EditText money = (EditText) charge.findViewById(R.id.et_money);
        // Focus is set before typing and cleared after, so the second requestFocus is a real
        // return to the field.
        money.requestFocus();
        type(charge, R.id.et_money, "250");
        money.clearFocus();
        assertFalse(money.hasFocus());
        money.requestFocus();
        run();
        // The 500 preset must stay unchecked after the field regains focus.
        assertFalse(((RadioButton) charge.findViewById(R.id.rb500)).isChecked());
        type(charge, R.id.et_money, "300");
        // Only the amount typed after refocusing, 300, counts toward the payable line.
        assertEquals("支付金额：￥300", text(root(charge), R.id.tv_charge_money));
    }

    @Test
    public void topUpRecords() {
        click(chargeScreen(), R.id.tv_right);
        ChargeRecordActivity records = next(ChargeRecordActivity.class);
        ListView lv = list(root(records));
        waitFor(() -> count(lv) == 1);
        // The demo user's single top-up record is shown with a plus sign.
        assertTrue(texts(row(lv, 0)).contains("+100.00"));
    }

    /** 财富 → 佣金明细 */
    private YongjinDetailActivity commissionScreen() {
        click(fortune(), R.id.layout_yongjin_detail);
        return next(YongjinDetailActivity.class);
    }

    /** turns the wheel to the item and lets go, as a finger does */
    private static void spin(View popup, int wheel, int index) {
        WheelView wv = (WheelView) popup.findViewById(wheel);
        // The scroll offset is the index times 40dp in pixels, which assumes each wheel item is
        // 40dp tall; at density 2, index 4 scrolls 4 × 80 = 320 pixels.
        wv.scrollTo(0, index * (int) (40 * wv.getResources().getDisplayMetrics().density));
        // Releasing the touch makes the wheel settle on and select the item at the scrolled
        // offset.
        wv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Lets the wheel's settling frames run before the next wheel or the confirm button is
        // used.
        waitFrames(() -> true);
    }

    @Test
    public void commissionByTypeAndMonth() {
        YongjinDetailActivity screen = commissionScreen();
        View v = fragment(screen, YongjinFragment.class).getView();
        assertEquals("95.90", text(v, R.id.tv_money_yongjin));
        // Before a month is chosen, the commission list shows the empty message.
        waitFor(() -> withText(v, "您还没有佣金，立即分享店铺赚取佣金") != null);
        ListView lv = list(v);
        click(v, R.id.layout_time);
        View time = popup();
        // Index 13 selects 2024 when the year wheel starts at 2011; month index 4 is the fifth
        // month, hence 2024年5月 below.
        spin(time, R.id.wv_year, 2024 - 2011);
        spin(time, R.id.wv_mounth, 4);
        time.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> count(lv) == 3);
        assertEquals("2024年5月", text(v, R.id.tv_time));
        // The type filter then narrows that month's three entries to the single one of type 2,
        // 邀请奖励.
        click(v, R.id.layout_all_yongjin);
        popup().findViewById(R.id.layout_type_2).performClick();
        waitFor(() -> count(lv) == 1);
        assertEquals("邀请奖励", text(v, R.id.tv_yongjin_type));
        String row = texts(row(lv, 0));
        assertTrue(row, row.contains("邀请奖励") && row.contains("阿明的精品店") && row.contains("78.40"));
    }

    @Test
    public void myTeam() {
        YongjinDetailActivity screen = commissionScreen();
        ((RadioButton) screen.findViewById(R.id.rb_2)).performClick();
        idle();
        View v = fragment(screen, TeamFragment.class).getView();
        // A member count of 1 signals that the team data has loaded.
        waitFor(() -> "1".equals(text(v, R.id.tv_team_members)));
        String row = texts(row(list(v), 0));
        assertTrue(row, row.contains("阿明") && row.contains("店铺数：1"));
    }

    @Test
    public void openShopRecords() {
        click(fortune(), R.id.layout_opensho_record);
        OpenShopRecordActivity records = next(OpenShopRecordActivity.class);
        ListView lv = list(root(records));
        waitFor(() -> count(lv) == 1);
        String row = texts(row(lv, 0));
        // One open-shop record is expected, for a 精品店 at 980.00.
        assertTrue(row, row.contains("精品店") && row.contains("980.00"));
    }
}
