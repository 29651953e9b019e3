/*
 * Tests adding, region picking, defaulting, editing and deleting shipping addresses by tapping
 * through the screens, then reading the server's store for what the app sent. addresses() opens
 * the address list from account settings and waits for the expected number of rows. pickTianhe()
 * drives the three-level region picker through choose(), which polls the picker's list until a
 * name appears. The store starts with address 801 as the default. Tests add rows or swap server
 * routes before the screens that use them load.
 */
package com.selnevik.firemall.orders;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.AcountNextActivity;
import com.selnevik.firemall.activity.AddAddressActivity;
import com.selnevik.firemall.activity.AddressListActivity;
import com.selnevik.firemall.activity.ChooseAddressActivity;
import com.selnevik.firemall.activity.UpdateAddressActivity;
import com.selnevik.firemall.bean.CityBean;

import org.junit.Test;

import standin.server.OrdersApi;
import standin.server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Manage shipping addresses (picking one at checkout is in CheckoutJobTest). */
public class AddressJobTest extends OrdersTest {

    /** Mine → 账户设置 → 我的地址, once the stand-in's addresses are shown. */
    private AddressListActivity addresses(int count) {
        AcountNextActivity settings = open(R.id.ll_account_setting, AcountNextActivity.class);
        click(settings, R.id.rl_my_adr);
        AddressListActivity list = next(AddressListActivity.class);
        // The list fills asynchronously, so callers pass the row count to wait for: 1 for the
        // stored 801 alone, 2 once a copy has been added.
        waitForAdapter(rows(list), count);
        return list;
    }

    private static ListView rows(AddressListActivity list) {
        return (ListView) list.findViewById(R.id.lv_adr);
    }

    /** Taps the region of that name once the picker lists it. */
    private static void choose(ListView regions, String name) {
        // This holds the found position for the lambda; it stays -1 until the name is listed.
        int[] at = {-1};
        waitFor(() -> {
            // The adapter is rechecked each round, because the picker swaps in the next level's
            // list. The loop does not stop at a match, so with two equal names the last one wins.
            for (int i = 0; regions.getAdapter() != null && i < regions.getAdapter().getCount(); i++) {
                if (((CityBean.DataBean) regions.getAdapter().getItem(i)).getName().equals(name)) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Both the position and the id passed are the row index.
        regions.performItemClick(row(regions, at[0]), at[0], at[0]);
    }

    /** Picks 广东 广州 天河区; the picker closes and the form shows the three names. */
    private static void pickTianhe(AddAddressActivity add, ChooseAddressActivity picker) {
        ListView regions = (ListView) picker.findViewById(R.id.lv_adr_listview);
        // Each tap replaces the list with the chosen region's children, so the next name only
        // appears after the previous answer.
        choose(regions, "广东");
        choose(regions, "广州");
        choose(regions, "天河区");
        // Picking the district closes the picker by itself. back() then returns to the form, which
        // shows the three names joined by spaces.
        waitFor(picker::isFinishing);
        back(add, picker);
        assertEquals("广东 广州 天河区", text(add.getWindow().getDecorView(), R.id.tv_city));
    }

    @Test
    public void addAnAddressWithTheRegionPicker() {
        AddressListActivity list = addresses(1);
        // On the address list, iv_share opens the add form.
        click(list, R.id.iv_share);
        AddAddressActivity add = next(AddAddressActivity.class);
        type(add, R.id.et_receiver, "李四");
        type(add, R.id.et_phone, "13900000000");
        type(add, R.id.et_info_adr, "天河路2号华港大厦");
        type(add, R.id.et_ems, "510000");
        click(add, R.id.rl_adr);
        pickTianhe(add, next(ChooseAddressActivity.class));
        click(add, R.id.cb_default);
        click(add, R.id.bt_sure);
        waitFor(add::isFinishing);
        assertEquals("新增地址成功", lastToast());

        JsonObject added = server.store().findBy("addresses", "name", "李四");
        // 102 and 10201 are the ids the server's region data gives 广州 and 天河区.
        assertEquals(102, added.get("cityId").getAsInt());
        assertEquals(10201, added.get("areaId").getAsInt());
        assertEquals("天河路2号华港大厦", added.get("address").getAsString());
        assertEquals(1, added.get("isDefault").getAsInt());
        // Saving a new default clears isDefault on the old default, 801.
        assertEquals(0, server.store().find("addresses", "801").get("isDefault").getAsInt());
    }

    /** The cities fail to load: the provinces stay, and a tap on one asks for its cities again. */
    @Test
    public void aFailedCityListKeepsTheProvincesToPick() {
        AddressListActivity list = addresses(1);
        click(list, R.id.iv_share);
        AddAddressActivity add = next(AddAddressActivity.class);
        click(add, R.id.rl_adr);
        ChooseAddressActivity picker = next(ChooseAddressActivity.class);
        // Only the city list fails, after the provinces have loaded; the app answers with 请求失败 and
        // keeps the provinces.
        server.route("portal/api/my/region/findcity", r -> StandIn.fail(0, "系统繁忙"));
        // The try/finally restores the routes even if the toast never comes, since the picker
        // needs them again below.
        try {
            choose((ListView) picker.findViewById(R.id.lv_adr_listview), "广东");
            waitForToast("请求失败");
        } finally {
            new OrdersApi(server); // the stand-in's own routes again
        }
        // The same picker still lists the provinces, and a second tap on 广东 loads its cities.
        pickTianhe(add, picker);
    }

    @Test
    public void setDefaultEditAndDelete() {
        // The copy uses deepCopy, so the new address 802 shares no JSON with 801; it gets another
        // name and is not the default.
        JsonObject other = server.store().find("addresses", "801").deepCopy();
        other.addProperty("id", "802");
        other.addProperty("name", "李四");
        other.addProperty("isDefault", 0);
        // other is the object held in the store, so the assertions on it see the server's changes
        // in place.
        server.store().list("addresses").add(other);
        AddressListActivity list = addresses(2);
        ListView rows = rows(list);

        // Row 1 is 802, the copy.
        click(row(rows, 1), R.id.cb_check);
        waitForToast("设置默认地址成功");
        assertEquals(1, other.get("isDefault").getAsInt());
        assertEquals("李四", other.get("name").getAsString()); // what the call left out stays
        assertEquals(10101, other.get("areaId").getAsInt());
        // Only one default is kept, so 801 is cleared.
        assertEquals(0, server.store().find("addresses", "801").get("isDefault").getAsInt());

        click(row(rows, 1), R.id.tv_right);
        UpdateAddressActivity edit = next(UpdateAddressActivity.class);
        // The form opens filled with the street copied from 801.
        assertEquals("科技园南路1号", text(edit.getWindow().getDecorView(), R.id.et_info_adr));
        type(edit, R.id.et_info_adr, "科技园南路88号");
        click(edit, R.id.bt_sure);
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", lastToast());
        assertEquals("科技园南路88号", other.get("address").getAsString());
        // Editing keeps the default flag that was set in the step before.
        assertEquals(1, other.get("isDefault").getAsInt());

        // Row 0 is 801; delete asks for confirmation first.
        click(row(rows, 0), R.id.tv_delete);
        confirm();
        waitForToast("删除成功");
        assertNull(server.store().find("addresses", "801"));
    }
}
