/*
 * Drives the browse paths of the running app against the test server's store. These cover the home
 * tab with its banner pager, special cards, paged goods list and pull-to-refresh, and a series
 * goods list with a web header and a per-row cart icon. They also cover a special-topic page whose
 * JavaScript bridge opens goods detail, and goods detail with collect, share and uncollect. Each
 * test starts from home(), taps views, changes store objects, and waits for the screens to show
 * the change.
 */
package com.selnevik.firemall.shopping;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.GoodListActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.SpecialActivity;
import com.selnevik.firemall.widget.LoadMoreListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Browse home, a series goods list, a special-topic page, goods detail with collect and share. */
public class BrowseJobTest extends ShoppingTest {

    /** the home tab once its goods and header have loaded */
    private MainActivity home() {
        MainActivity main = startApp();
        ViewGroup specials = (ViewGroup) main.findViewById(R.id.special_container);
        // Specials being filled in is the sign that the home data has been bound, so callers can
        // go on to the list and header.
        waitFor(() -> specials.getChildCount() > 0);
        return main;
    }

    /**
     * Depth-first search that returns the first WebView under root, root included, or null if
     * there is none.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        // The instanceof test in the loop condition ends the search at leaf views without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) root).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void browseHome() {
        // moreGoods(8) returns the full goods count that the list must reach once every page is
        // loaded. The first page holds 10 rows.
        final int all = moreGoods(8);
        MainActivity main = home();
        final ListView list = (ListView) main.findViewById(R.id.homepagelistview);
        waitFor(() -> rows(list) == 10);
        View header = (View) main.findViewById(R.id.special_container).getParent();
        while (header.findViewById(R.id.vp) == null) header = (View) header.getParent();
        // The banner pager starts at item 2 * 1000, and the indicator shows two dots.
        assertEquals(2 * 1000, ((ViewPager) header.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.ll_indcator)).getChildCount());
        ViewGroup specials = (ViewGroup) main.findViewById(R.id.special_container);
        assertEquals(2, specials.getChildCount());
        assertNotNull(withText(specials, "充电宝"));
        assertNotNull(withText(specials, "￥79.00"));
        assertEquals("蓝牙耳机", text(bound(list, 0), R.id.tv_name));

        // scrolled to the end: the next page follows
        ((LoadMoreListView) list).onScroll(list, list.getCount() - 3, 3, list.getCount());
        waitFor(() -> rows(list) == all);

        // pulled down: page 1 again, as the stand-in holds it now
        server.store().find("goods", "101").addProperty("name", "降噪耳机");
        ((PtrFrameLayout) main.findViewById(R.id.ptr_refresh)).autoRefresh();
        // Ten rows again means the extra pages were dropped, and the first row's new name shows
        // page 1 was fetched again.
        waitFor(() -> rows(list) == 10 && "降噪耳机".equals(text(bound(list, 0), R.id.tv_name)));
    }

    /** The banners are gone after a pull to refresh and the user taps the banner area: nothing opens. */
    @Test
    public void tapOnTheBannerAfterTheBannersAreGone() {
        MainActivity main = home();
        ViewGroup specials = (ViewGroup) main.findViewById(R.id.special_container);
        View shown = specials.getChildAt(0);
        // An empty carousels array makes the next refresh return no banners.
        server.store().obj("home").add("carousels", new JsonArray());
        ((PtrFrameLayout) main.findViewById(R.id.ptr_refresh)).autoRefresh();
        // A different first special child shows that the refreshed data has been bound.
        waitFor(() -> specials.getChildCount() > 0 && specials.getChildAt(0) != shown);
        View header = (View) specials.getParent();
        while (header.findViewById(R.id.vp) == null) header = (View) header.getParent();
        View vp = header.findViewById(R.id.vp);
        // A down and an up at the same point 10 ms apart form a tap on the pager area.
        vp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 50, 0));
        run();
        // No started activity means the tap opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void seriesListWithQuickCart() {
        loggedIn();
        MainActivity main = home();
        ViewGroup sections = (ViewGroup) main.findViewById(R.id.layout1);
        View section = null;
        for (int i = 0; i < sections.getChildCount(); i++) {
            // Picks the section whose tag under R.id.index is 0.
            if (Integer.valueOf(0).equals(sections.getChildAt(i).getTag(R.id.index))) section = sections.getChildAt(i);
        }
        tap(section);
        GoodListActivity series = next(GoodListActivity.class);
        ListView list = (ListView) series.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) == 2);
        assertEquals("数码", text(series.getWindow().getDecorView(), R.id.tv_title_center));
        assertEquals("蓝牙耳机", text(bound(list, 0), R.id.tv_name));
        assertEquals("充电宝", text(bound(list, 1), R.id.tv_name));
        // Adapter position 0 is a WebView header loading the series page.
        WebView header = (WebView) list.getAdapter().getView(0, null, list);
        assertEquals("http://api.mall.example/h5/series/11", shadowOf(header).getLastLoadedUrl());

        // the row's cart icon adds one of a goods without specs
        tap(bound(list, 1).findViewById(R.id.iv_cart));
        // The cart line appears in the logged-in user's store entries with quantity 1, and the
        // success toast follows.
        waitFor(() -> mine("carts", "specId", "4001") != null);
        assertEquals(1, mine("carts", "specId", "4001").get("quantity").getAsInt());
        waitFor(() -> "成功加入购物车".equals(lastToast()));
    }

    @Test
    public void specialTopicPage() {
        MainActivity main = home();
        ViewGroup special = (ViewGroup) ((ViewGroup) main.findViewById(R.id.special_container)).getChildAt(0);
        tap(special.findViewById(R.id.iv_main));
        SpecialActivity page = next(SpecialActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://api.mall.example/h5/special/sp1", shadowOf(web).getLastLoadedUrl());

        // a goods link of the page calls the app's JS bridge
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        try {
            // Calls the bridge by reflection with spec id 4001, as a page script would.
            // setAccessible allows the call even if the bridge's class is not public.
            java.lang.reflect.Method provider = bridge.getClass().getMethod("provider", String.class);
            provider.setAccessible(true);
            provider.invoke(bridge, "4001");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GoodDetailActivity detail = next(GoodDetailActivity.class);
        waitFor(() -> "充电宝".equals(text(detail.getWindow().getDecorView(), R.id.tv_name)));
    }

    @Test
    public void goodsDetailCollectAndShare() {
        loggedIn();
        MainActivity main = home();
        // Finds the special card text for this goods and taps its parent view, which opens the
        // detail.
        View item = withText(main.findViewById(R.id.special_container), "蓝牙耳机");
        tap((View) item.getParent());
        GoodDetailActivity detail = next(GoodDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> "蓝牙耳机".equals(text(screen, R.id.tv_name)));
        assertEquals("￥199.00", text(screen, R.id.tv_price));
        assertEquals("原价：￥259.00", text(screen, R.id.tv_yuanjia));
        // The second detail tab's title carries the comment count.
        assertEquals("评价(3)", text(((ViewGroup) detail.findViewById(R.id.detail_tab)).getChildAt(1), R.id.tv_title));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.top_vp)).getAdapter().getCount());
        // The description page is found by searching the detail container for its WebView.
        WebView des = webView(detail.findViewById(R.id.fl_good_tmp));
        assertEquals("http://api.shop.example/zbds//portal/api/mall/goods/graphicdetails/1001/1", shadowOf(des).getLastLoadedUrl());
        ImageView star = (ImageView) detail.findViewById(R.id.iv_collect);

        tap(detail.findViewById(R.id.collect));
        waitFor(() -> mine("collects", "specId", "1001") != null);
        // Collecting adds a store entry for spec 1001 and switches the star to the solid drawable.
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_solid_collect);

        // the share sheet hands the goods on to the share SDK, whose stand-in answers cancelled
        tap(detail.findViewById(R.id.iv_share));
        // ll1 in the share sheet picks a target, and the share SDK answers cancelled.
        tap(find(R.id.ll1));
        assertEquals("分享已取消", lastToast());

        tap(detail.findViewById(R.id.collect));
        waitFor(() -> mine("collects", "specId", "1001") == null);
        // A second tap on collect removes the entry and restores the empty star.
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_empty_collect);
    }
}
