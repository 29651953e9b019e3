/*
 * Drives the shop-opening flow: the plan list on the hub, plan levels and the pay screen, and
 * payment by Alipay, balance or WeChat. It also covers the screens after a purchase, the user's
 * shops with their settings, and the invite screens. The hub activity is kept in a field because
 * plans() and shopList() open it and edit() later returns to it. Each test checks the shown text
 * and then the store entries for payments, memberProjects and profits. demoShops() counts the
 * user's shops, which tells a paid purchase from an unpaid one.
 */
package com.selnevik.firemall.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.InviteCodeActivity;
import com.selnevik.firemall.activity.InvitePepleDetailActivity;
import com.selnevik.firemall.activity.MyInviteActivity;
import com.selnevik.firemall.activity.MyOpenShopSettingActivity;
import com.selnevik.firemall.activity.OpenShopActivity;
import com.selnevik.firemall.activity.OpenShopDetailActivity;
import com.selnevik.firemall.activity.OpenShopPayResultActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.activity.PayResultActivity;
import com.selnevik.firemall.activity.PicturePreviewActivity;
import com.selnevik.firemall.activity.ShareShopActivity;
import com.selnevik.firemall.activity.ShopInfoEditActivity;
import com.selnevik.firemall.fragment.MyShopFragment;
import com.selnevik.firemall.fragment.OpenShopIndexFragment;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.GetImgUtil;
import com.selnevik.firemall.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop plans, opening shops, after the purchase, my shops and their settings, invites. */
public class OpenShopJobTest extends WalletTest {
    private OpenShopActivity hub;

    /** the hub's first tab once the plans are shown */
    private View plans() {
        hub = hub();
        View v = fragment(hub, OpenShopIndexFragment.class).getView();
        // Three rows, one per plan, mark the plans as loaded.
        waitFor(() -> count(list(v)) == 3);
        return v;
    }

    /** a plan row's 去开店 → the plan's levels (through the invite code screen for type 3) */
    private void openPlan(int row) {
        ListView lv = list(plans());
        // Rows 0, 1 and 2 are 精品店, 品牌店 and 旗舰店, as shopPlans checks.
        row(lv, row).findViewById(R.id.bt_go_open_shop).performClick();
        // No screen is awaited here because which one opens depends on the plan; callers pick it
        // up with next().
        idle();
    }

    /** the plan's first level → the pay screen, once the balance is shown */
    private PayActivity payScreen(OpenShopDetailActivity levels) {
        // Child 0 of the level container is the first level, and its 开店 button opens payment.
        View level = ((ViewGroup) levels.findViewById(R.id.layout_shop_container)).getChildAt(0);
        level.findViewById(R.id.tv_open_shop).performClick();
        PayActivity pay = next(PayActivity.class);
        // The balance line is filled once the balance loads; an empty line means the pay screen is
        // not ready.
        waitFor(() -> text(root(pay), R.id.tv_yue).length() > 0);
        return pay;
    }

    private OpenShopDetailActivity levels() {
        OpenShopDetailActivity levels = next(OpenShopDetailActivity.class);
        // Level views are added to the container only after the plan's levels load, so zero
        // children means not loaded.
        waitFor(() -> ((ViewGroup) levels.findViewById(R.id.layout_shop_container)).getChildCount() > 0);
        return levels;
    }

    /** the demo user's shops in the store */
    private int demoShops() {
        return server.store().of("memberProjects", demo()).size();
    }

    @Test
    public void shopPlans() {
        ListView lv = list(plans());
        assertTrue(texts(row(lv, 0)).contains("精品店"));
        assertTrue(texts(row(lv, 1)).contains("品牌店"));
        assertTrue(texts(row(lv, 2)).contains("旗舰店"));
        // The ViewPager is reached through the list view, so the banner sits inside the list; it
        // must have three pages.
        assertEquals(3, ((ViewPager) lv.findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void openABrandShopByAlipayThatIsNotPaid() {
        openPlan(1);
        OpenShopDetailActivity levels = levels();
        // The level text must show the brand plan's 1980元, which the pay screen repeats.
        assertTrue(texts(levels.findViewById(R.id.layout_shop_container)).contains("开店金额1980元"));
        PayActivity pay = payScreen(levels);
        assertEquals("1980元", text(root(pay), R.id.tv_payMoney));
        pay.findViewById(R.id.layout_ali_pay).performClick();
        click(pay, R.id.bt_to_pay);
        waitFor(WalletTest::started);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // Alipay yields payType 3 here too, as in the wallet top-up flow.
        assertEquals(3, result.getIntExtra("payType", 0));
        JsonObject p = server.store().find("payments", ConstantValues.ORDER_ID);
        assertEquals("402", str(p, "projectId"));
        assertFalse(p.get("paid").getAsBoolean());
        // Still one shop: an unpaid order adds no memberProjects entry, and project 402 is
        // recorded only on the payment.
        assertEquals(1, demoShops());
    }

    @Test
    public void openAFlagshipShopWithAnInviteCodeFromTheBalance() {
        // Raising the demo balance to 5000.00 lets the flagship price be paid from it, and the pay
        // button then reads 立即支付.
        demo().addProperty("account", "5000.00");
        openPlan(2);
        InviteCodeActivity code = next(InviteCodeActivity.class);
        // FM0002 is expected to resolve to user 2, who appears below as inviterId and as the
        // reward's owner.
        type(code, R.id.et_invite_code, "FM0002");
        click(code, R.id.bt_confirm);
        waitFor(WalletTest::started);
        PayActivity pay = payScreen(levels());
        assertEquals("（当前余额￥5000.00）", text(root(pay), R.id.tv_yue));
        assertEquals("立即支付", text(root(pay), R.id.bt_to_pay));
        click(pay, R.id.bt_to_pay);
        waitFor(WalletTest::started);
        OpenShopPayResultActivity done = next(OpenShopPayResultActivity.class);
        JsonObject shop = server.store().find("memberProjects", done.getIntent().getStringExtra("id"));
        assertEquals("1", str(shop, "memberId"));
        assertEquals(3, shop.get("type").getAsInt());
        assertEquals("2", str(shop, "inviterId"));
        // 5000.00 − 20.00 means 4980.00 was taken from the balance for this level.
        assertEquals("20.00", str(demo(), "account"));
        JsonObject reward = server.store().of("profits", server.store().userById("2")).get(0).getAsJsonObject();
        // The inviter's first profit record holds the reward for this purchase.
        assertEquals("597.60", str(reward, "quantity"));
    }

    @Test
    public void afterAWeChatPurchaseThePaidShopOpensItsSettings() {
        // With this flag set, the WeChat step here is expected to lead to
        // OpenShopPayResultActivity rather than ending in a cancel toast.
        WXAPIFactory.TEST_PAID = true;
        openPlan(1);
        PayActivity pay = payScreen(levels());
        click(pay, R.id.bt_to_pay);
        waitFor(WalletTest::started);
        // the billing side reports the pay order paid
        server.store().find("payments", ConstantValues.ORDER_ID).addProperty("paid", true);
        // The entry screen is opened only after the store marks the order paid, and it then leads
        // on to the shop result screen.
        next(WXPayEntryActivity.class);
        waitFor(WalletTest::started);
        OpenShopPayResultActivity done = next(OpenShopPayResultActivity.class);
        assertTrue(ConstantValues.OPENSHOP_BUY_SUCCES);
        click(done, R.id.bt_shop_setting);
        MyOpenShopSettingActivity settings = next(MyOpenShopSettingActivity.class);
        // Clicked until a screen starts, because the name row responds only once the settings have
        // loaded.
        waitFor(() -> {
            click(settings, R.id.layout_shop_name);
            return started();
        });
        ShopInfoEditActivity edit = next(ShopInfoEditActivity.class);
        // The name field opens prefilled with the new shop's name.
        assertEquals("小火的品牌店", text(root(edit), R.id.et_info));
        // Two shops now: the one already in the store plus the brand shop just paid for, unlike
        // the unpaid Alipay test.
        assertEquals(2, demoShops());
        // The result screen's continue button leads back to OpenShopActivity.
        click(done, R.id.bt_continue);
        next(OpenShopActivity.class);
    }

    /** hub → 我的店铺, once the shops are shown, the first group opened */
    private ExpandableListView shopList() {
        hub = hub();
        // Tab 2 of the hub is the my-shops tab.
        View v = hubTab(hub, 2, MyShopFragment.class).getView();
        ExpandableListView lv = (ExpandableListView) v.findViewById(R.id.lv_list);
        // The adapter is set only once the shops have loaded.
        waitFor(() -> lv.getExpandableListAdapter() != null);
        lv.expandGroup(0);
        return lv;
    }

    private static View shopRow(ExpandableListView lv) {
        // Builds a fresh view of the first shop in group 0 straight from the adapter, with no
        // recycled view, so each call reflects the adapter's current data.
        return lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
    }

    @Test
    public void myShops() {
        ExpandableListView lv = shopList();
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        assertEquals(1, a.getGroupCount());
        assertEquals("精品店(1)", text(a.getGroupView(0, true, null, lv), R.id.tv_shop_type));
        // The 分享 label is stripped from the joined texts, so only the name and figures are
        // compared.
        assertEquals("小火的精品店|订单量 12 交易额 1250.00", texts(shopRow(lv)).replace("|分享", ""));
    }

    /** a shop row → its settings → name or intro edited and saved → back to my shops */
    private void edit(ExpandableListView lv, int item, String value) {
        shopRow(lv).performClick();
        MyOpenShopSettingActivity settings = next(MyOpenShopSettingActivity.class);
        // Clicked until the next screen starts, as the settings rows respond only after loading.
        waitFor(() -> {
            click(settings, item);
            return started();
        });
        ShopInfoEditActivity edit = next(ShopInfoEditActivity.class);
        type(edit, R.id.et_info, value);
        click(edit, R.id.tv_right);
        // The edit screen finishes itself on a successful save.
        waitFor(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        back(settings, edit);
        // The settings screen is closed too, so the hub is back in front when the caller reads the
        // shop row.
        settings.finish();
        back(hub, settings);
    }

    @Test
    public void shopNameAndIntro() {
        ExpandableListView lv = shopList();
        edit(lv, R.id.layout_shop_des, "只卖好东西");
        // 601 is the id of the demo user's existing shop.
        assertEquals("只卖好东西", str(server.store().find("memberProjects", "601"), "projectIntro"));
        // Editing the intro leaves the shown name unchanged; after the name edit, the row must
        // show the new name.
        assertEquals("小火的精品店", text(shopRow(lv), R.id.tv_shop_name));
        edit(lv, R.id.layout_shop_name, "小火好物");
        assertEquals("小火好物", str(server.store().find("memberProjects", "601"), "projectName"));
        assertEquals("小火好物", text(shopRow(lv), R.id.tv_shop_name));
    }

    @Test
    public void shopHeadImageAndQrCode() throws Exception {
        ExpandableListView lv = shopList();
        shopRow(lv).performClick();
        MyOpenShopSettingActivity settings = next(MyOpenShopSettingActivity.class);
        waitFor(() -> {
            click(settings, R.id.layout_shop_qr);
            // Clicked until a dialog appears, since the QR code can only be shown once the
            // settings have loaded.
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertNotNull(qr.findViewById(R.id.iv_qr));
        click(settings, R.id.layout_header);
        // Choosing the header image starts PicturePreviewActivity, whose result is delivered by
        // hand below.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), pick.getComponent().getClassName());
        byte[] png = StandIn.png(0x33aa66);
        // The settings screen reads the picked image from GetImgUtil.CROP_IMG_DIR, so a PNG is
        // written there before the result arrives.
        File crop = GetImgUtil.CROP_IMG_DIR;
        // The parent directory may not exist in a fresh test run.
        crop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(crop)) {
            out.write(png);
        }
        // Delivers RESULT_OK for the picker intent, which makes the settings screen upload the
        // file.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, null);
        // A result intent carrying url is set once the upload is done, so its presence marks
        // completion.
        waitFor(() -> shadowOf(settings).getResultIntent().hasExtra("url"));
        String url = str(server.store().find("memberProjects", "601"), "projectUrl");
        // The url handed back must be the same one saved as the shop's projectUrl.
        assertEquals(url, shadowOf(settings).getResultIntent().getStringExtra("url"));
        assertTrue(url, url.startsWith("http://img.mall.example/upload/"));
    }

    @Test
    public void inviteFriendsAndTheInvitedOwners() {
        View v = plans();
        View banner = v.findViewById(R.id.vp);
        // A down and an up at the same point make a tap on the banner, which opens the share
        // screen.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        ShareShopActivity share = next(ShareShopActivity.class);
        assertEquals("已邀店长(1)", text(root(share), R.id.tv_num));
        // Clicked until the cancel toast shows, because the share icon works only after the share
        // data has loaded.
        waitFor(() -> {
            click(share, R.id.iv_wc);
            return "分享已取消".equals(lastToast());
        });
        click(share, R.id.layout_invite_peple);
        InvitePepleDetailActivity owners = next(InvitePepleDetailActivity.class);
        ListView lv = list(root(owners));
        waitFor(() -> count(lv) == 1);
        assertTrue(texts(row(lv, 0)).contains("阿明"));
    }

    @Test
    public void myInvitedRegistrations() {
        click(mine(), R.id.ll_invite);
        MyInviteActivity invites = next(MyInviteActivity.class);
        // A count of 2 shows the invite data has loaded.
        waitFor(() -> "2".equals(text(root(invites), R.id.tv_amount)));
        ListView lv = list(root(invites).findViewById(R.id.layout_content));
        // The two rows are joined so the check does not depend on their order.
        String rows = texts(row(lv, 0)) + "/" + texts(row(lv, 1));
        assertTrue(rows, rows.contains("阿芳|138****0003") && rows.contains("阿明|138****0002"));
    }
}
