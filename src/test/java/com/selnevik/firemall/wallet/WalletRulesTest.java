/*
 * Drives the wallet and open-shop screens through Robolectric and checks that bad input, short
 * balances and a missing shop are turned away or redirected. Each test starts the app as the
 * logged-in demo user through the WalletTest helpers, taps views, then waits for a toast, a text
 * or a started activity. It checks both the screen and the backend records in server.store().
 * Records are edited before a screen opens to set up a case, such as adding a bank card or
 * removing member projects. They are also edited mid-flow to report a top-up as paid. Several
 * numbers assume the demo user starts with a balance of 100.00.
 */
package com.selnevik.firemall.wallet;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.BankCardActivity;
import com.selnevik.firemall.activity.BankCardEditActivity;
import com.selnevik.firemall.activity.ChargeActivity;
import com.selnevik.firemall.activity.InviteCodeActivity;
import com.selnevik.firemall.activity.OpenShopActivity;
import com.selnevik.firemall.activity.OpenShopDetailActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.activity.PointGoodDetailActivity;
import com.selnevik.firemall.activity.PointMallActivity;
import com.selnevik.firemall.activity.WithDrawAvtivity;
import com.selnevik.firemall.activity.YongjinDetailActivity;
import com.selnevik.firemall.fragment.MyFortuneFragment;
import com.selnevik.firemall.fragment.MyShopFragment;
import com.selnevik.firemall.fragment.OpenShopIndexFragment;
import com.selnevik.firemall.fragment.YongjinFragment;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the wallet jobs rest on: input checks, not enough coins, no shop yet, the hub reopened, balance too low. */
public class WalletRulesTest extends WalletTest {

    /** 财富 → 提现 → the card list, once loaded */
    private BankCardActivity cards() {
        // Position 3 of the hub's tab strip is the fortune tab. hubTab idles the looper after the
        // tap, so the fragment is already attached when getView is called.
        View fortune = hubTab(hub(), 3, MyFortuneFragment.class).getView();
        click(fortune, R.id.tv_right);
        BankCardActivity cards = next(BankCardActivity.class);
        // The adapter being set is the sign that the card list has loaded. Callers read rows and
        // footers only after this point.
        waitFor(() -> list(root(cards)).getAdapter() != null);
        return cards;
    }

    /** taps the button and waits for the toast it gives */
    private static void expect(android.app.Activity a, int button, String toast) {
        // Clears the toasts recorded so far, so the wait can only be met by a toast shown after
        // this tap, not by an identical one from an earlier check.
        ShadowToast.reset();
        click(a, button);
        waitForToast(toast);
    }

    @Test
    public void bankCardInputChecks() {
        BankCardActivity cards = cards();
        // The add-card entry is the list's first footer, not a data row, so it is clicked directly
        // rather than through tapRow.
        shadowOf(list(root(cards))).getFooterViews().get(0).performClick();
        BankCardEditActivity edit = next(BankCardEditActivity.class);
        // The checks run in a fixed order: bank, card number, holder name, ID number, phone. Each
        // later expect only passes because every earlier field was already made valid.
        expect(edit, R.id.bt_confirm, "请选择开户银行");
        // The tap is repeated on each poll until Robolectric records a popup window, rather than
        // tapped once and waited on.
        waitFor(() -> {
            click(edit, R.id.layout_card_select);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView banks = (ListView) popup();
        // Selects the first bank by clicking a row view freshly built by the popup list's adapter.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        // A 15-digit card number is rejected. The 16-digit one typed next gets past the card
        // check.
        type(edit, R.id.et_card_num, "622588000000567");
        expect(edit, R.id.bt_confirm, "请输入正确银行卡号");
        type(edit, R.id.et_card_num, "6225880000005678");
        expect(edit, R.id.bt_confirm, "请输入持卡人姓名");
        type(edit, R.id.et_user_name, "小火");
        // A 16-character ID number is rejected. The 18-character one that follows passes, and the
        // form moves on to the phone check.
        type(edit, R.id.et_id_card, "4403051990010112");
        expect(edit, R.id.bt_confirm, "请输入正确证件号");
        type(edit, R.id.et_id_card, "440305199001011234");
        type(edit, R.id.et_phone, "10800000000");
        expect(edit, R.id.bt_confirm, "请输入正确手机号");
        // The confirm taps above were all refused, so no card record may have been stored.
        assertEquals(0, server.store().list("bankCards").size());
    }

    @Test
    public void withdrawInputChecks() {
        // Seeds a card owned by member "1", the id demo() looks up, so the card list shows exactly
        // one row.
        JsonObject card = new JsonObject();
        card.addProperty("id", "c1");
        card.addProperty("memberId", "1");
        card.addProperty("bankId", "501");
        card.addProperty("bankNumber", "6222020000000000123");
        server.store().list("bankCards").add(card);
        BankCardActivity cards = cards();
        waitFor(() -> count(list(root(cards))) == 1);
        tapRow(list(root(cards)), 0);
        WithDrawAvtivity w = next(WithDrawAvtivity.class);
        // Waits until the chosen card's number is filled in, which shows the withdraw screen has
        // finished loading.
        waitFor(() -> text(root(w), R.id.tv_bank_num).length() > 0);
        expect(w, R.id.bt_withdaw, "请输入提现金额");
        type(w, R.id.et_money, "5");
        expect(w, R.id.bt_withdaw, "提现金额不能少于10元");
        // 100.01 is one cent over the demo balance of 100.00, which is asserted unchanged at the
        // end, so the balance check fires.
        type(w, R.id.et_money, "100.01");
        expect(w, R.id.bt_withdaw, "余额不足");
        // a lone point is no amount yet: no fee
        type(w, R.id.et_money, ".");
        assertEquals("0.00元", text(root(w), R.id.tv_shouxu));
        // None of the refused attempts may create a withdrawal or move the balance.
        assertEquals(0, server.store().list("withdrawals").size());
        assertEquals("100.00", str(demo(), "account"));
    }

    /** the hub's plans → 旗舰店 → the invite code screen */
    private InviteCodeActivity inviteCode() {
        OpenShopActivity hub = hub();
        ListView lv = list(fragment(hub, OpenShopIndexFragment.class).getView());
        // The plan list must show all three plans before row 2, the third one, is built and its
        // button tapped.
        waitFor(() -> count(lv) == 3);
        // row() builds a fresh row view from the adapter, so clicking its button runs the same
        // listener the on-screen row would.
        row(lv, 2).findViewById(R.id.bt_go_open_shop).performClick();
        return next(InviteCodeActivity.class);
    }

    @Test
    public void inviteCodeChecks() {
        InviteCodeActivity code = inviteCode();
        expect(code, R.id.bt_confirm, "请输入邀请码");
        type(code, R.id.et_invite_code, "ZZ9999");
        expect(code, R.id.bt_confirm, "邀请码无效");
        // A refused code must keep the screen open and start nothing else.
        assertFalse(code.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void notEnoughRedCoinsDisablesRedeeming() {
        click(mine(), R.id.ll_point_mall);
        PointMallActivity mall = next(PointMallActivity.class);
        // Row 1 is the second data row; its item_1 view is the goods entry opened below.
        waitFor(() -> count(list(root(mall))) == 2);
        row(list(root(mall)), 1).findViewById(R.id.item_1).performClick();
        PointGoodDetailActivity d = next(PointGoodDetailActivity.class);
        // The button text switches once the goods detail has loaded; the disabled state is checked
        // only after that.
        waitFor(() -> "红火币不足".equals(text(root(d), R.id.tv_convert_now)));
        assertEquals("800 红火币", text(root(d), R.id.tv_price));
        assertFalse(d.findViewById(R.id.tv_convert_now).isEnabled());
    }

    @Test
    public void noShopYetLeadsToTheOpenShopTab() {
        // The iterator's remove drops the demo user's projects while walking the list, which a
        // for-each loop with list.remove could not do.
        for (Iterator<JsonElement> it = server.store().list("memberProjects").iterator(); it.hasNext(); ) {
            if ("1".equals(str(it.next().getAsJsonObject(), "memberId"))) it.remove();
        }
        OpenShopActivity hub = hub();
        View v = hubTab(hub, 2, MyShopFragment.class).getView();
        // With no projects left, the shop tab shows its empty state and the 立即去开店 button instead
        // of a shop.
        waitFor(() -> withText(v, "还没有店铺") != null);
        Button go = (Button) withText(v, "立即去开店");
        go.performClick();
        idle();
        assertTrue(fragment(hub, OpenShopIndexFragment.class).isVisible());
        // The shop fragment must be hidden, not removed, after the switch.
        assertTrue(hub.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyShopFragment && f.isHidden()));
    }

    @Test
    public void theHubOpenedAgainWithAPositionSwitchesItsTab() throws Exception {
        OpenShopActivity hub = hub();
        click(hubTab(hub, 3, MyFortuneFragment.class).getView(), R.id.layout_yongjin_detail);
        YongjinDetailActivity commission = next(YongjinDetailActivity.class);
        View v = fragment(commission, YongjinFragment.class).getView();
        waitFor(() -> withText(v, "立即去分享店铺") != null);
        withText(v, "立即去分享店铺").performClick();
        // Robolectric only records the started intent and does not route it, so the test delivers
        // it to the running hub itself.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenShopActivity.class.getName(), again.getComponent().getClassName());
        // singleTask: Android hands the intent to the running hub instead of starting another
        ActivityInfo info = hub.getPackageManager().getActivityInfo(again.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // onNewIntent is protected, hence the reflective call; idle lets the tab switch it
        // triggers finish before the check.
        ReflectionHelpers.callInstanceMethod(hub, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, again));
        idle();
        assertTrue(fragment(hub, OpenShopIndexFragment.class).isVisible());
    }

    @Test
    public void balanceTooLowLeadsToATopUp() {
        InviteCodeActivity code = inviteCode();
        type(code, R.id.et_invite_code, "FM0002");
        click(code, R.id.bt_confirm);
        // The store still has to accept the code. Waiting until a started activity has been
        // recorded keeps next from running before the level screen is launched.
        waitFor(WalletTest::started);
        OpenShopDetailActivity levels = next(OpenShopDetailActivity.class);
        ViewGroup container = (ViewGroup) levels.findViewById(R.id.layout_shop_container);
        waitFor(() -> container.getChildCount() > 0);
        container.getChildAt(0).findViewById(R.id.tv_open_shop).performClick();
        PayActivity pay = next(PayActivity.class);
        // 立即充值 on the pay button means the balance cannot cover the level's price, so the button
        // leads to a top-up instead.
        waitFor(() -> "立即充值".equals(text(root(pay), R.id.bt_to_pay)));
        click(pay, R.id.bt_to_pay);
        ChargeActivity charge = next(ChargeActivity.class);
        waitFor(() -> "￥100.00".equals(text(root(charge), R.id.tv_yue)));
        WXAPIFactory.TEST_PAID = true;
        // rb5000 is the 5000 option; it is added to the 100.00 balance checked at the end.
        click(charge, R.id.rb5000);
        click(charge, R.id.bt_charge);
        waitFor(WalletTest::started);
        // the billing side reports the top-up paid
        server.store().find("payments", ConstantValues.ORDER_ID).addProperty("paid", true);
        next(WXPayEntryActivity.class);
        waitFor(charge::isFinishing);
        back(pay, charge);
        waitFor(() -> "立即支付".equals(text(root(pay), R.id.bt_to_pay)));
        // 100.00 plus the 5000 top-up gives 5100.00, shown on the pay screen and stored on the
        // user.
        assertEquals("（当前余额￥5100.00）", text(root(pay), R.id.tv_yue));
        assertEquals("5100.00", str(demo(), "account"));
        assertEquals(2, server.store().of("rechargeOrders", demo()).size());
    }
}
