/*
 * Tests the service entries on the Mine tab: customer service, feedback, help centre, about us and
 * hot issues. Each test opens Mine, clicks an entry and follows the activity it starts. It checks
 * text loaded from the server, what feedback saves in the server store, and the URL each WebView
 * loads. The URLs are compared with values from the store's "urls" object. The url and waitForPage
 * helpers keep those reads and waits in one place.
 */
package com.selnevik.firemall.account;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.FeedBackActivity;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.activity.HotIssueActivity;
import com.selnevik.firemall.activity.IssueDetailActivity;
import com.selnevik.firemall.activity.OpenShopActivity;
import com.selnevik.firemall.activity.ServiceCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service, feedback, help centre, about us, hot issues; all from the Mine tab. */
public class ServiceJobTest extends AccountTest {

    /**
     * Reads a page address from the store's "urls" object, so the asserts follow whatever the
     * server hands the app.
     */
    private String url(String key) {
        return str(server.store().obj("urls"), key);
    }

    private static void waitForPage(final WebView web) {
        // Pages load only after the app fetches their address, so this waits until the WebView's
        // shadow records a loaded URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
    }

    @Test
    public void customerServiceShowsPhoneAndHours() {
        click(openMine(startApp()), R.id.layout_kefu);
        final ServiceCenterActivity service = next(ServiceCenterActivity.class);
        // Phone and hours arrive from the server; the test waits for the phone field to fill
        // first.
        waitFor(() -> text(service.getWindow().getDecorView(), R.id.tv_phone).length() > 0);
        assertEquals("400-800-8000", text(service.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals("服务时间：9:00-18:00", text(service.getWindow().getDecorView(), R.id.tv_time));
    }

    @Test
    public void sendFeedback() {
        click(openMine(startApp()), R.id.layout_kefu);
        click(next(ServiceCenterActivity.class), R.id.layout_feed_back);
        FeedBackActivity feedback = next(FeedBackActivity.class);
        type(feedback, R.id.et_content, "发货太慢");
        // The counter shows characters left: 4 typed from a 500 limit gives 496.
        assertEquals("496字", text(feedback.getWindow().getDecorView(), R.id.tv_text_count));
        click(feedback, R.id.bt_finish);
        waitForToast("发表成功，感谢反馈！");
        JsonArray saved = server.store().list("feedback");
        assertEquals("发货太慢", str(saved.get(saved.size() - 1).getAsJsonObject(), "remark"));
        // The screen closes after a short delay following success; idling 600 ms lets that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackChecksItsInput() {
        FeedBackActivity feedback = org.robolectric.Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback, R.id.bt_finish);
        assertEquals("请输入内容", lastToast());
        char[] longText = new char[501];
        Arrays.fill(longText, '字');
        type(feedback, R.id.et_content, new String(longText));
        // At 501 characters the counter stops at 0 and does not go negative.
        assertEquals("0字", text(feedback.getWindow().getDecorView(), R.id.tv_text_count));
        click(feedback, R.id.bt_finish);
        assertEquals("字数不能超过500字", lastToast());
        // Neither refused attempt added a feedback entry to the store.
        assertEquals(0, server.store().list("feedback").size());
    }

    @Test
    public void helpCentreShowsTheQuestionPage() {
        loggedIn();
        click(openMine(startApp()), R.id.layout_openshow);
        OpenShopActivity shop = next(OpenShopActivity.class);
        ((ViewGroup) shop.findViewById(R.id.tabs)).getChildAt(4).performClick();
        settle();
        // The WebView is looked up inside fr_container, where the chosen tab's content is placed.
        final WebView web = (WebView) shop.findViewById(R.id.fr_container).findViewById(R.id.webview);
        waitForPage(web);
        assertEquals(url("questionUrl"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutUsShowsItsPage() {
        click(openMine(startApp()), R.id.layout_about);
        H5ShowActivity about = next(H5ShowActivity.class);
        final WebView web = (WebView) about.findViewById(R.id.webview);
        waitForPage(web);
        assertEquals(url("aboutUsUrl"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void hotIssuesListOpensAnArticle() {
        loggedIn();
        click(openMine(startApp()), R.id.hot_issue);
        HotIssueActivity issues = next(HotIssueActivity.class);
        final ListView list = (ListView) issues.findViewById(R.id.lv_hot_issue);
        // The list fills after the server replies; two issues are expected.
        waitFor(() -> list.getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新人专享", text(first, R.id.tv_issue_title));
        list.performItemClick(first, 0, 0);
        IssueDetailActivity article = next(IssueDetailActivity.class);
        final WebView web = (WebView) article.findViewById(R.id.webview);
        waitForPage(web);
        // The article's page address ends in its id path, which the first list item leads to.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/h5/article/a4"));
        click(article, R.id.iv_share);
        // The share button opens a dialog rather than a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
