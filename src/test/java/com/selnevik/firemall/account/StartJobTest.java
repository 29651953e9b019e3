package com.selnevik.firemall.account;

import android.app.Application;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.MySettingsActivity;
import com.selnevik.firemall.service.DownLoadService;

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

/** J1 version check and update, J10 settings, J20 the message entry. */
public class StartJobTest extends AccountTest {

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() {
        JsonObject version = server.store().obj("version");
        version.addProperty("versionNum", "16");
        version.addProperty("versionName", "1.6");
        startApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = dialog();
        assertEquals("发现新版本 1.6", text(d.getWindow().getDecorView(), R.id.tv_version_name));
        assertEquals("大小：0.1M", text(d.getWindow().getDecorView(), R.id.tv_version_size));

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, started).create();
        try {
            // the stand-in's bytes pass for this app's package, signed as the installed one
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/firemall.apk";
            PackageManager pm = app.getPackageManager();
            Signature[] signed = {new Signature("0a0b0c")};
            shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed;
            PackageInfo archive = new PackageInfo();
            archive.packageName = app.getPackageName();
            archive.signatures = signed;
            shadowOf(pm).setPackageArchiveInfo(path, archive);

            d.findViewById(R.id.bt_update_confirm).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("file://" + path, install.getDataString());
            assertEquals((int) (0.1 * 1024 * 1024), new File(path).length());
        } finally {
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
        sys.performClick();
        assertFalse(chat.isChecked() || jpush.isChecked());
        chat.performClick();
        assertTrue(sys.isChecked());

        click(mine, R.id.iv_setting);
        MySettingsActivity again = next(MySettingsActivity.class);
        assertTrue(((Switch) again.findViewById(R.id.switch_sys_notice)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_chat_message)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_jpush_message)).isChecked());

        click(again, R.id.tv_check_newversion);
        waitForToast("当前已是最新版本");
        click(again, R.id.tv_clear_cache);
        assertEquals("正在清理中，请稍等...", lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("缓存清理完毕", lastToast());
    }

    @Test
    public void messageEntryOpens() {
        loggedIn();
        View mine = openMine(startApp());
        click(mine, R.id.message_layout);
        ListActivity messages = next(ListActivity.class);
        assertTrue(messages.getIntent().getBooleanExtra("color_change", false));
        assertFalse(messages.isFinishing());
    }
}
