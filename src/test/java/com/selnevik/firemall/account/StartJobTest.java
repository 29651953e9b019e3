/*
 * Tests start-up and settings work: the version check and download, the settings switches and
 * cache clearing, and the notice list. The first test raises the server's version so the start-up
 * check shows an update dialog and starts DownLoadService. It then gives the package manager
 * matching signatures for the installed app and the downloaded archive, and checks the install
 * intent and the file size. The other tests open screens from the Mine tab and check the switch
 * states saved between visits, timed toasts, and how notices are listed and coloured.
 */
package com.selnevik.firemall.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.MySettingsActivity;
import com.selnevik.firemall.activity.NoticeListActivity;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.service.DownLoadService;
import com.selnevik.firemall.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check and update, settings, the message list. */
public class StartJobTest extends AccountTest {

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() {
        // Raising the version in the store before startApp() makes the start-up check find a newer
        // version.
        JsonObject version = server.store().obj("version");
        version.addProperty("versionNum", "16");
        version.addProperty("versionName", "1.6");
        startApp();
        // The update dialog appears only after the version reply, so the test waits for a dialog
        // first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = dialog();
        assertEquals("发现新版本 1.6", text(d.getWindow().getDecorView(), R.id.tv_version_name));
        assertEquals("大小：0.1M", text(d.getWindow().getDecorView(), R.id.tv_version_size));

        Application app = RuntimeEnvironment.getApplication();
        // The update starts DownLoadService; the recorded intent is used to build it so the
        // service gets the same extras.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, started).create();
        try {
            // the stand-in's bytes pass for this app's package, signed as the installed one
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/firemall.apk";
            PackageManager pm = app.getPackageManager();
            // The same Signature array goes on the installed package and on the archive info for
            // the download path, so the two signatures compare equal.
            Signature[] signed = {new Signature("0a0b0c")};
            shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
            PackageInfo archive = new PackageInfo();
            archive.packageName = app.getPackageName();
            archive.signatures = signed;
            shadowOf(pm).setPackageArchiveInfo(path, archive);

            // Confirming lets the service finish the download and start the installer.
            d.findViewById(R.id.bt_update_confirm).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer is pointed at the downloaded file by a file URI.
            assertEquals("file://" + path, install.getDataString());
            // The size label "0.1M" gives 0.1 * 1024 * 1024 = 104857.6, cast to 104857 bytes,
            // which the file on disk must match.
            assertEquals((int) (0.1 * 1024 * 1024), new File(path).length());
        } finally {
            // Destroyed in finally so the service is torn down even when an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void settingsKeepTheSwitchesAndCheckForANewVersion() {
        loggedIn();
        MainActivity main = startApp();
        View mine = openMine(main);
        click(mine, R.id.iv_setting);
        MySettingsActivity settings = next(MySettingsActivity.class);
        Switch sys = (Switch) settings.findViewById(R.id.switch_sys_notice);
        Switch chat = (Switch) settings.findViewById(R.id.switch_chat_message);
        Switch jpush = (Switch) settings.findViewById(R.id.switch_jpush_message);
        assertTrue(sys.isChecked() && chat.isChecked() && jpush.isChecked());
        // Switching system notices off also turns the chat and push switches off.
        sys.performClick();
        assertFalse(chat.isChecked() || jpush.isChecked());
        chat.performClick();
        // Turning chat back on turns system notices back on too.
        assertTrue(sys.isChecked());

        // Reopening settings shows the switch states were saved: system and chat on, push off.
        click(mine, R.id.iv_setting);
        MySettingsActivity again = next(MySettingsActivity.class);
        assertTrue(((Switch) again.findViewById(R.id.switch_sys_notice)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_chat_message)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_jpush_message)).isChecked());

        click(again, R.id.tv_check_newversion);
        // The store's version is not raised here, so the check reports that the app is current.
        waitForToast("当前已是最新版本");
        click(again, R.id.tv_clear_cache);
        assertEquals("正在清理中，请稍等...", lastToast());
        // The second toast comes after a delay; idling 2 seconds runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("缓存清理完毕", lastToast());
    }

    @Test
    public void messagesShowTheUsersNoticesNewestFirst() {
        loggedIn();
        View mine = openMine(startApp());
        click(mine, R.id.message_layout);
        NoticeListActivity messages = next(NoticeListActivity.class);
        View screen = messages.getWindow().getDecorView();
        ListView list = (ListView) messages.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("消息", text(screen, R.id.tv_title_center));
        // Three notices for this user, in the order the adapter shows them.
        assertEquals(3, list.getAdapter().getCount());

        // The newest notice is unread: the unread mark shows and the read text view is hidden.
        View unread = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_unread).getVisibility());
        assertEquals("五一特惠：全场满199减20，快来选购吧！", text(unread, R.id.tv_messeage).trim());
        assertEquals(View.GONE, unread.findViewById(R.id.tv_read).getVisibility());
        assertEquals("2024年04月28日", text(unread, R.id.tv_sendtime));
        // the Mine entry's color_change extra colours the unread mark and the date
        int main = messages.getResources().getColor(R.color.shop_main_color);
        // The date is drawn in the shop's main colour.
        assertEquals(main, ((TextView) unread.findViewById(R.id.tv_sendtime)).getCurrentTextColor());

        View read = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, read.findViewById(R.id.tv_unread).getVisibility());
        assertEquals("您的订单已发货，请注意查收。", text(read, R.id.tv_read));
        assertEquals("2024年04月26日", text(read, R.id.tv_sendtime));
        // The third item is the oldest, which confirms newest-first order.
        assertEquals("2017年07月14日", text(list.getAdapter().getView(2, null, list), R.id.tv_sendtime));

        click(messages, R.id.iv_left);
        assertTrue(messages.isFinishing());
    }

    @Test
    public void aUserWithoutNoticesSeesTheEmptyState() {
        loggedIn();
        // With user_id switched to another phone, the notice request returns nothing for it.
        SPUtil.putString(MyApplication.getContext(), "user_id", "13800000002");
        click(openMine(startApp()), R.id.message_layout);
        NoticeListActivity messages = next(NoticeListActivity.class);
        View screen = messages.getWindow().getDecorView();
        // The empty state is found by its text, and the list itself stays hidden.
        waitFor(() -> withText(screen, "暂无数据").isShown());
        assertFalse(messages.findViewById(R.id.lv_list).isShown());
    }
}
