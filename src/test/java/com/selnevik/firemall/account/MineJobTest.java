/*
 * Tests the logged-in Mine tab and everything reached from its account-settings screen: nickname,
 * password, phone, sex and avatar changes, log out, and what happens when the stored login no
 * longer matches the server. accountSettings() logs in, starts MainActivity, waits for the profile
 * and opens AcountNextActivity, keeping main and mine in fields so tests can return to the tab.
 * Each flow types into or clicks the app's views, follows the activities it starts, and checks
 * toasts, SPUtil preferences and the server store's user record. The avatar test also fakes a
 * gallery and a crop app through a registered content provider and a hand-delivered activity
 * result.
 */
package com.selnevik.firemall.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.AcountNextActivity;
import com.selnevik.firemall.activity.ChangeNameActivity;
import com.selnevik.firemall.activity.ChangePhoneActivity;
import com.selnevik.firemall.activity.ChangePwdActivity;
import com.selnevik.firemall.activity.ImgEditActivity;
import com.selnevik.firemall.activity.LoginActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.PicturePreviewActivity;
import com.selnevik.firemall.utils.GetImgUtil;
import com.selnevik.firemall.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import standin.server.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the account settings screen (AcountNextActivity): Mine → 账户设置 → … */
public class MineJobTest extends AccountTest {

    /**
     * Set by accountSettings() or by a test that starts the app itself; back() returns to it after
     * the settings screen finishes.
     */
    private MainActivity main;
    /**
     * The Mine tab's view, kept so later assertions can watch it refresh after settings screens
     * close.
     */
    private View mine;

    /** Mine (logged in, profile shown) → ll_account_setting → AcountNextActivity. */
    private AcountNextActivity accountSettings() {
        // loggedIn() runs before startApp() so the app starts already in the logged-in state and
        // Mine shows a profile.
        loggedIn();
        main = startApp();
        mine = loadedMine(main);
        click(mine, R.id.ll_account_setting);
        return next(AcountNextActivity.class);
    }

    @Test
    public void mineShowsTheStandInsSummary() {
        JsonObject order = new JsonObject();
        order.addProperty("id", "o1");
        order.addProperty("memberId", "1");
        order.addProperty("orderStatus", "0");
        // Added before the app starts so Mine's first load includes this unpaid order for member
        // "1".
        server.store().list("orders").add(order);
        loggedIn();
        main = startApp();
        mine = loadedMine(main);
        assertEquals("小火", text(mine, R.id.tv_name));
        assertEquals("500", text(mine, R.id.tv_red_coin));
        assertEquals("100.00元", text(mine, R.id.tv_yue));
        // The one added order with orderStatus "0" is the one the pay badge counts.
        assertEquals("1", text(mine, R.id.stay_pay_count));
        assertEquals(View.GONE, mine.findViewById(R.id.stay_ship_count).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_to_login).getVisibility());
        // The login request is checked even though no login screen was shown: Mine logs in
        // silently with the stored credentials.
        assertEncrypted("portal/system/student/login"); // the silent re-login
    }

    @Test
    public void changeNickname() {
        AcountNextActivity account = accountSettings();
        assertEquals("小火", text(account.getWindow().getDecorView(), R.id.tv_sweet_name));
        click(account, R.id.rl_sweet_name);
        ChangeNameActivity change = next(ChangeNameActivity.class);
        assertEquals("小火", text(change.getWindow().getDecorView(), R.id.et_name));
        type(change, R.id.et_name, "大火");
        click(change, R.id.bt_sure);
        waitFor(change::isFinishing);
        // The success toast is built from the new nickname followed by a fixed greeting.
        assertEquals("大火您好", lastToast());
        assertEquals("大火", str(demoUser(), "nickname"));
        back(account, change);
        assertEquals("大火", text(account.getWindow().getDecorView(), R.id.tv_sweet_name));
        // The settings screen is finished by hand so back() can return from it to MainActivity.
        account.finish();
        back(main, account);
        // Mine refreshes its name after returning, so the test waits for the new value.
        waitFor(() -> "大火".equals(text(mine, R.id.tv_name)));
    }

    @Test
    public void changePasswordAfterTheCurrentOneIsChecked() {
        AcountNextActivity account = accountSettings();
        click(account, R.id.rl_pwd);
        // dialog() returns the current-password dialog that rl_pwd opens.
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_now_pwd)).setText("123456");
        d.findViewById(R.id.bt_sure).performClick();
        // ChangePwdActivity is started only after the server accepts the current password, so the
        // test waits for any activity start first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChangePwdActivity change = next(ChangePwdActivity.class);
        type(change, R.id.et_write_pwd, "654321");
        type(change, R.id.et_con_pwd, "654321");
        click(change, R.id.bt_sure);
        waitFor(change::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals("654321", str(demoUser(), "password"));
        // The new password is also saved as USER_PWD, which Mine's silent re-login reads.
        assertEquals("654321", SPUtil.getString(change, "USER_PWD", ""));
        // Two requests in order: the current-password check is sent as a login, then the replace
        // request sets the new password.
        assertEncrypted("portal/system/student/login", "portal/system/student/replace");
    }

    @Test
    public void changePhoneWithAnSmsCode() {
        AcountNextActivity account = accountSettings();
        assertEquals("13800000000", text(account.getWindow().getDecorView(), R.id.tv_phone));
        click(account, R.id.rl_phone);
        ChangePhoneActivity change = next(ChangePhoneActivity.class);
        assertEquals("13800000000", text(change.getWindow().getDecorView(), R.id.et_phone));
        type(change, R.id.et_phone, "13900000002");
        click(change, R.id.bt_code);
        waitForToast("验证码已发送");
        type(change, R.id.et_code, server.store().smsCode("13900000002"));
        click(change, R.id.bt_sure);
        waitFor(change::isFinishing);
        assertEquals("修改成功", lastToast());
        // The user is found by id because demoUser() looks up the old phone, which no longer
        // matches after the change.
        assertEquals("13900000002", str(server.store().userById("1"), "username"));
        // The user_id preference holds the phone number, so it follows the change.
        assertEquals("13900000002", SPUtil.getString(change, "user_id", ""));
        // Send code, verify code, then update, in that order.
        assertEncrypted("portal/system/verificationcode/findverificationcode",
                "portal/system/verificationcode/verifyverificationcode", "portal/system/student/update");
        back(account, change);
        assertEquals("13900000002", text(account.getWindow().getDecorView(), R.id.tv_phone));
        // the same screen's current-password check now logs in with the new phone
        click(account, R.id.rl_pwd);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_now_pwd)).setText("123456");
        d.findViewById(R.id.bt_sure).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(ChangePwdActivity.class);
    }

    @Test
    public void logOutShowsTheLoggedOutLook() {
        AcountNextActivity account = accountSettings();
        // The logout button is found by its text rather than by an id.
        withText(account.getWindow().getDecorView(), "退出登录").performClick();
        waitFor(account::isFinishing);
        assertFalse(SPUtil.getBoolean(account, "IS_LOGIN", true));
        // The "x" default proves USER_PWD was written as an empty string, not left unset.
        assertEquals("", SPUtil.getString(account, "USER_PWD", "x"));
        back(main, account);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_to_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.layout_user_info).getVisibility());
        // Logged out, the coin count and balance fall back to their placeholders and the pay badge
        // is hidden.
        assertEquals("0", text(mine, R.id.tv_red_coin));
        assertEquals("0.00", text(mine, R.id.tv_yue));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.stay_pay_count).getVisibility());
    }

    @Test
    public void changeSex() {
        AcountNextActivity account = accountSettings();
        assertEquals("男", text(account.getWindow().getDecorView(), R.id.tv_sex));
        click(account, R.id.rl_sex);
        dialog().findViewById(R.id.tv_woman).performClick();
        waitForToast("修改成功");
        assertEquals("女", text(account.getWindow().getDecorView(), R.id.tv_sex));
        // Choosing tv_woman stores sex 0 on the account.
        assertEquals(0, demoUser().get("sex").getAsInt());
        // The result code tells the calling screen that the profile changed.
        assertEquals(AcountNextActivity.HAVE_CHANGE, shadowOf(account).getResultCode());
    }

    /**
     * The account screen's own picker: a gallery picture, the crop app, the app's editor, then the upload.
     * Native graphics, as a device decodes and saves the picture (android-all 35 has the Linux Arm runtime too).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarUploadsThePickedPicture() throws Exception {
        // the device: storage mounted, one picture in the gallery and in the media store
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gallery setup: the picture file exists on the mounted external storage before the picker
        // opens.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/blue.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), StandIn.png(0x3366cc));
        // Any query to the media authority gets a one-column cursor with this file's path in
        // MediaStore's DATA column, whatever its arguments, so the picker sees exactly one
        // picture.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                c.addRow(new Object[]{picture.getPath()});
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        AcountNextActivity account = accountSettings();
        click(account, R.id.rl_head_img);
        PicturePreviewActivity picker = next(PicturePreviewActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        waitFor(() -> grid.getAdapter() != null);
        // Clicks grid position 1, passing the view the adapter builds for that same position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // the crop app, asked for the picture, leaves its crop where asked and answers OK
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The crop request must name the picked file as its data.
        assertEquals(Uri.fromFile(picture), crop.getData());
        // Writes the crop to the file named in EXTRA_OUTPUT, then delivers RESULT_OK to the picker
        // as the crop app would.
        Files.copy(picture.toPath(), Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
        ImgEditActivity edit = next(ImgEditActivity.class);
        click(edit, R.id.bt_save);
        // The bytes ImgEditActivity saved are read now, so they can be compared with what the
        // server receives.
        byte[] edited = Files.readAllBytes(GetImgUtil.CROP_IMG_DIR.toPath());
        back(picker, edit);
        // The upload toast is awaited only once both the editor and the picker have returned to
        // the account screen.
        back(account, picker);
        waitForToast("修改成功");
        String url = str(demoUser(), "picUrl");
        assertTrue(url, url.startsWith("http://img.mall.example/upload/"));
        // The store key is the picUrl with its host prefix removed; the uploaded bytes must equal
        // the edited file.
        assertArrayEquals(edited, server.store().file(url.substring("http://img.mall.example/".length())));
    }

    @Test
    public void passwordChangeChecksTheCurrentAndTheNewPassword() {
        AcountNextActivity account = accountSettings();
        click(account, R.id.rl_pwd);
        Dialog d = dialog();
        // An empty current password is refused locally, so lastToast() is read without waiting.
        d.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入密码", lastToast());
        ((EditText) d.findViewById(R.id.et_now_pwd)).setText("654321");
        d.findViewById(R.id.bt_sure).performClick();
        // A wrong current password is refused by the server; no screen starts.
        waitForToast("密码输入不正确");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // ChangePwdActivity is built directly so its own checks run without passing the
        // current-password dialog.
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.et_write_pwd, "abcdef");
        type(change, R.id.et_con_pwd, "abcdeg");
        click(change, R.id.bt_sure);
        assertEquals("两次输入不一致", lastToast());
        // The checks run in this order: entries that differ are refused first, then empty entries,
        // then length, where five characters is one too few.
        type(change, R.id.et_write_pwd, "");
        type(change, R.id.et_con_pwd, "");
        click(change, R.id.bt_sure);
        assertEquals("密码不能为空", lastToast());
        type(change, R.id.et_write_pwd, "12345");
        type(change, R.id.et_con_pwd, "12345");
        click(change, R.id.bt_sure);
        assertEquals("请输入6-16位字符", lastToast());
        // None of the refused attempts reached the demo account.
        assertEquals("123456", str(demoUser(), "password"));
    }

    @Test
    public void phoneAndNicknameChangesCheckTheirInput() {
        loggedIn();
        startApp();
        // Built directly; loggedIn() and startApp() run first so the screen has the app's
        // logged-in state behind it.
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        click(phone, R.id.bt_code);
        assertEquals("请您输入手机号", lastToast());
        type(phone, R.id.et_phone, "1390000");
        click(phone, R.id.bt_code);
        assertEquals("手机号输入有误，请重新输入", lastToast());
        type(phone, R.id.et_phone, "13800000000");
        click(phone, R.id.bt_code);
        // This number is the demo account's own, which the server counts as registered.
        waitForToast("该手机号已注册");
        type(phone, R.id.et_phone, "13900000002");
        click(phone, R.id.bt_sure);
        assertEquals("请输入验证码", lastToast());
        type(phone, R.id.et_code, "000000");
        click(phone, R.id.bt_sure);
        waitForToast("验证码输入错误");
        // The refused code left the demo account's username unchanged.
        assertEquals("13800000000", str(demoUser(), "username"));

        // With an empty field, the nickname screen refuses before sending anything.
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        click(name, R.id.bt_sure);
        assertEquals("请输入昵称", lastToast());
    }

    @Test
    public void statusTwoWithAPasswordChangedElsewhereAsksForLoginAgain() {
        // Changed in the store before the app starts, so the saved USER_PWD no longer matches and
        // Mine's silent login is refused.
        demoUser().addProperty("password", "changed");
        loggedIn();
        main = startApp();
        openMine(main);
        // The refused silent login closes MainActivity and opens LoginActivity.
        waitFor(main::isFinishing);
        LoginActivity login = next(LoginActivity.class);
        // TO_MAIN tells LoginActivity to start a new MainActivity after success, which next() then
        // takes.
        assertTrue(login.getIntent().getBooleanExtra("TO_MAIN", false));
        type(login, R.id.et_login_user, "13800000000");
        type(login, R.id.et_login_password, "changed");
        click(login, R.id.bt_login_login);
        waitFor(login::isFinishing);
        // The password typed at this login replaces the stale USER_PWD.
        assertEquals("changed", SPUtil.getString(login, "USER_PWD", ""));
        View mine = loadedMine(next(MainActivity.class));
        assertEquals("小火", text(mine, R.id.tv_name));
    }

    /** The stored phone was changed on another device: opening Mine, the silent login fails and the tab offers to reload. */
    @Test
    public void aFailedSilentLoginShowsMinesErrorView() {
        // The account's phone changes in the store, so the stored user_id no longer matches any
        // username.
        demoUser().addProperty("username", "13900000002");
        loggedIn();
        main = startApp();
        View mine = openMine(main);
        // The error view shows only after the silent login's reply, so the test waits for the
        // reload button.
        waitFor(() -> mine.findViewById(R.id.bt_reload).isShown());
        assertEquals("网络不给力，请检查网络后重试", text(mine, R.id.tv_err_des));
    }
}
