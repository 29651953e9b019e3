/*
 * Walks the search flow that starts from the home screen. Goods searches are checked for history,
 * sales sort, the grid layout, the filter and opening a result; shop searches are checked too.
 * Each step waits until the shown result list has the expected number of rows, then reads rows as
 * the adapter binds them.
 */
package com.selnevik.firemall.shopping;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.SearchActivity;
import com.selnevik.firemall.activity.SearchResultActivity;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.SPUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search goods or shops: history, sort, filters, grid/list. */
public class SearchJobTest extends ShoppingTest {

    private SearchActivity searchScreen() {
        MainActivity main = startApp();
        // On the main screen, iv_share is the view that opens the search screen.
        tap(shown(main.getWindow().getDecorView(), R.id.iv_share));
        return next(SearchActivity.class);
    }

    private static ListView results(SearchResultActivity a, int count) {
        ListView[] list = new ListView[1];
        // The list is looked up again on each poll, so after a layout switch the list with that id
        // that is shown is the one counted.
        waitFor(() -> (list[0] = (ListView) shown(a.getWindow().getDecorView(), R.id.listview)) != null && rows(list[0]) == count);
        return list[0];
    }

    @Test
    public void searchGoodsSortFilterAndOpen() {
        SearchActivity search = searchScreen();
        type(search, R.id.et_search, "充");
        tap(search.findViewById(R.id.tv_right));
        SearchResultActivity result = next(SearchResultActivity.class);
        // The search term is stored under recentLook in shared preferences once the search runs.
        assertTrue(SPUtil.getString(MyApplication.getContext(), "recentLook", "").contains("充"));
        ListView list = results(result, 2);
        assertEquals("充电宝", text(bound(list, 0), R.id.tv_name));
        assertEquals("话费充值卡", text(bound(list, 1), R.id.tv_name));

        // by sales: the top-up card sells more
        tap(result.findViewById(R.id.tv_sellcount));
        // Sorting by sales puts the top-up card ahead of the power bank.
        waitFor(() -> "话费充值卡".equals(text(bound(results(result, 2), 0), R.id.tv_name)));

        // grid: two goods to a row
        tap(result.findViewById(R.id.iv_change_item));
        // The grid puts two goods in each row, so two results make one row with both name1 and
        // name2 filled.
        list = results(result, 1);
        assertEquals("话费充值卡", text(bound(list, 0), R.id.tv_name1));
        assertEquals("充电宝", text(bound(list, 0), R.id.tv_name2));

        // filter: in stock and at least 60 yuan
        tap(result.findViewById(R.id.ll_select));
        // Of the two goods, only the power bank passes the in-stock box and the 60 minimum, so it
        // alone fills grid row 0.
        tap(find(R.id.cb3));
        ((EditText) find(R.id.et_low_price)).setText("60");
        tap(find(R.id.tv_confirm));
        waitFor(() -> "充电宝".equals(text(bound(results(result, 1), 0), R.id.tv_name1)));
        list = results(result, 1);
        // Each good in a grid row has its own picture, and iv_pic1 belongs to the first.
        tap(bound(list, 0).findViewById(R.id.iv_pic1));
        GoodDetailActivity detail = next(GoodDetailActivity.class);
        waitFor(() -> "充电宝".equals(text(detail.getWindow().getDecorView(), R.id.tv_name)));
    }

    @Test
    public void searchShops() {
        SearchActivity search = searchScreen();
        tap(search.findViewById(R.id.spinner));
        // Choosing shops in the spinner's popup changes the search label to 店铺 before the term is
        // typed.
        tap(find(R.id.tv_shops));
        assertEquals("店铺", text(search.getWindow().getDecorView(), R.id.tv_choosesearch));
        type(search, R.id.et_search, "数码");
        tap(search.findViewById(R.id.tv_right));
        SearchResultActivity result = next(SearchResultActivity.class);
        ListView list = results(result, 1);
        assertEquals("数码旗舰店", text(bound(list, 0), R.id.tv_name));
        View tabs = result.findViewById(R.id.tabview);
        // Shop results hide the tab view that goods results use.
        assertEquals(View.GONE, tabs.getVisibility());
    }
}
