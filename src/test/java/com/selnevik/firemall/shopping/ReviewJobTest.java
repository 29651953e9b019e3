/*
 * Exercises the reviews on a goods detail screen against the test server: grade filters, liking,
 * the image gallery, and replying inside a review's own screen. List lookups find the visible list
 * again on every poll because each filter can show a different list. Reply checks read either the
 * commentReplies list in the server's store or the rows as the adapter binds them.
 */
package com.selnevik.firemall.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.CommentDetailActivity;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.ImageGalleryActivity;
import com.selnevik.firemall.widget.LoadMoreListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews: grades, like, image reviews, gallery, reply. */
public class ReviewJobTest extends ShoppingTest {

    private static ListView comments(GoodDetailActivity d, int count) {
        // A one-slot array lets the waitFor lambda keep the list it finds. shown runs again on
        // each poll, so the list behind a newly tapped filter is picked up, and it is returned
        // only once it has the expected rows.
        ListView[] list = new ListView[1];
        waitFor(() -> (list[0] = (ListView) shown(d.findViewById(R.id.fl_good_tmp), R.id.lv_list)) != null && rows(list[0]) == count);
        return list[0];
    }

    private boolean replied(String content) {
        // Matches exact content in the server's store, so the reply is seen even before the thread
        // redraws.
        for (JsonElement e : server.store().list("commentReplies")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) return true;
        }
        return false;
    }

    /** whether a row of the list shows that text as its content */
    private static boolean shows(ListView list, String content) {
        for (int i = 0; i < rows(list); i++) {
            // bound builds each row through the adapter, so rows off the screen are covered too;
            // rows without a content view are skipped by the null check.
            View v = bound(list, i).findViewById(R.id.tv_content);
            if (v != null && content.equals(text(v, R.id.tv_content))) return true;
        }
        return false;
    }

    @Test
    public void readLikeAndReplyToReviews() {
        loggedIn();
        GoodDetailActivity detail = detailFromHome("101");
        // Child 1 of the detail tab bar opens the reviews, and all three reviews are listed before
        // any filter.
        tap(((ViewGroup) detail.findViewById(R.id.detail_tab)).getChildAt(1));
        comments(detail, 3);

        // good reviews only, then like the one
        tap(detail.findViewById(R.id.rb2));
        ListView list = comments(detail, 1);
        View row = row(list, 0);
        assertEquals("音质很好，续航给力。", text(row, R.id.tv_content));
        assertEquals("颜色：黑色，", text(row, R.id.good_type));
        // A like adds one supporter to review 1121's record. The row then shows a count of 1 and
        // the solid heart, and stops being clickable so it cannot be liked twice.
        tap(row.findViewById(R.id.surpport));
        waitFor(() -> server.store().find("comments", "1121").getAsJsonArray("supporters").size() == 1);
        waitFor(() -> "1".equals(text(row(list, 0), R.id.tv_surpport_num)));
        ImageView heart = (ImageView) row(list, 0).findViewById(R.id.iv_surpport);
        assertEquals(R.drawable.heart_solid, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(row(list, 0).findViewById(R.id.surpport).isClickable());

        // a review image opens the gallery
        tap(row(list, 0).findViewById(R.id.iv2));
        // The tapped image is the second of two, so the gallery title reads 2/2.
        ImageGalleryActivity gallery = next(ImageGalleryActivity.class);
        waitFor(() -> "2/2".equals(text(gallery.getWindow().getDecorView(), R.id.tv_title_center)));

        // image reviews: an image opens its review, which takes a reply
        tap(detail.findViewById(R.id.rb5));
        ListView images = comments(detail, 1);
        tap(row(images, 0).findViewById(R.id.iv1));
        CommentDetailActivity review = next(CommentDetailActivity.class);
        ListView thread = (ListView) review.findViewById(R.id.lv_list);
        waitFor(() -> rows(thread) > 0);
        // Sending an empty reply only raises the prompt toast.
        tap(review.findViewById(R.id.bt_send));
        assertEquals("请输入内容", lastToast());
        type(review, R.id.et_reply, "谢谢分享");
        tap(review.findViewById(R.id.bt_send));
        waitFor(() -> replied("谢谢分享"));
        waitFor(() -> shows(thread, "谢谢分享"));
        // The thread lists the review's own text as well as its replies.
        assertTrue(shows(thread, "音质很好，续航给力。"));
    }

    /** A review with more replies than a page: opened from its row and scrolled to the end, the next page of replies follows. */
    @Test
    public void moreRepliesFollowWhenAReviewIsScrolled() {
        // Fourteen replies by the demo user are attached to review 1121, and the test reads them
        // without logging in.
        for (int i = 1; i <= 14; i++) {
            JsonObject reply = server.store().record("commentReplies", server.store().userById("1"));
            reply.addProperty("commentId", "1121");
            reply.addProperty("content", "回复" + i);
        }
        GoodDetailActivity detail = detailFromHome("101");
        tap(((ViewGroup) detail.findViewById(R.id.detail_tab)).getChildAt(1));
        tap(row(comments(detail, 3), 0));
        CommentDetailActivity review = next(CommentDetailActivity.class);
        LoadMoreListView thread = (LoadMoreListView) review.findViewById(R.id.lv_list);
        waitFor(() -> shows(thread, "回复9"));
        // These arguments place the last visible item at the end of the list, which is the
        // condition for asking for the next page.
        thread.onScroll(thread, thread.getCount() - 3, 3, thread.getCount());
        waitFor(() -> shows(thread, "回复14"));
        assertTrue(shows(thread, "回复10"));
    }
}
