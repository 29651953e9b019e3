/*
 * Drives the account-entry screens through Robolectric, starting each test from the logged-out
 * Mine tab and reaching LoginActivity through its "log in" entry. From there each test logs in,
 * registers or resets a password by typing into fields and clicking buttons. It checks the screen
 * (toasts, texts, finishing activities) and the server store (user records, SMS codes, request
 * paths passed to assertEncrypted). Success tests follow each screen into the next one the app
 * starts. Check tests walk through one input rule at a time and end by asserting the store was
 * left unchanged.
 */
package com.selnevik.firemall.account;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.ForgotPassword2Activity;
import com.selnevik.firemall.activity.LoginActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.Register2Activity;
import com.selnevik.firemall.activity.SettingPassword2;
import com.selnevik.firemall.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, recover the password; from Mine's "log in" entry. */
public class LoginJobTest extends AccountTest {

    /**
     * Set by login() and read by logInFromMine to return to the Mine tab once LoginActivity
     * finishes; JUnit builds a new instance per test, so nothing carries over between tests.
     */
    private MainActivity main;

    /** Mine, logged out → tv_to_login → LoginActivity. */
    private LoginActivity login() {
        main = startApp();
        View mine = openMine(main);
        // Guards that the test starts from the logged-out look, since the login entry is only
        // clicked when it is visible.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_to_login).getVisibility());
        click(mine, R.id.tv_to_login);
        return next(LoginActivity.class);
    }

    private static void waitForStart() {
        // Uses peek, which leaves the recorded intent in place, unlike getNextStartedActivity;
        // this suits screens that start their successor only after a server reply, where a plain
        // next() could run before anything was started.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void logInFromMine() {
        LoginActivity login = login();
        type(login, R.id.et_login_user, "13800000000");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.bt_login_login);
        // LoginActivity finishes only after the server answers, so the preference checks below
        // must wait for it.
        waitFor(login::isFinishing);
        assertTrue(SPUtil.getBoolean(login, "IS_LOGIN", false));
        // "1" is the id the server store gives the account stored under 13800000000, the same
        // account demoUser() returns.
        assertEquals("1", SPUtil.getString(login, "mem_id", ""));
        assertEncrypted("portal/system/student/login");
        back(main, login);
        // Mine is looked up again after returning because openMine reads the current view of the
        // ShopMineFragment it finds.
        final View mine = openMine(main);
        // The nickname comes from the server after login, so the test waits for the exact value
        // before reading the balance beside it.
        waitFor(() -> "小火".equals(text(mine, R.id.tv_name)));
        assertEquals("100.00元", text(mine, R.id.tv_yue));
    }

    @Test
    public void registerWithAnSmsCode() {
        click(login(), R.id.tv_login_register);
        Register2Activity reg = next(Register2Activity.class);
        type(reg, R.id.et_register_inputPhone, "13900000001");
        click(reg, R.id.bt_register_getCode);
        waitForToast("已发送验证码");
        // the 60 s countdown runs out: the button asks for a new code again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View getCode = reg.findViewById(R.id.bt_register_getCode);
        assertEquals("获取验证码", text(reg.getWindow().getDecorView(), R.id.bt_register_getCode));
        assertTrue(getCode.isEnabled() && getCode.isClickable());
        // The code is read from the server store, where the request sent by bt_register_getCode
        // left it, in place of the text message a user would receive.
        type(reg, R.id.et_register_inputCode, server.store().smsCode("13900000001"));
        type(reg, R.id.et_register_setPassword, "abc123");
        click(reg, R.id.bt_register_register);
        waitForToast("注册成功");
        JsonObject user = server.store().user("13900000001");
        // The store keeps the password as typed, so a direct string compare proves the
        // registration reached it.
        assertEquals("abc123", str(user, "password"));
        assertEncrypted("portal/system/student/create");
        // A successful registration leads back to LoginActivity rather than logging the user in.
        next(LoginActivity.class);
    }

    @Test
    public void recoverThePassword() {
        click(login(), R.id.tv_login_forgot);
        ForgotPassword2Activity forgot = next(ForgotPassword2Activity.class);
        type(forgot, R.id.et_forgotpassword_user, "13800000000");
        click(forgot, R.id.bt_forgotpassword_getCode);
        waitForToast("短信发送成功");
        type(forgot, R.id.et_forgotpassword_verifyCode, server.store().smsCode("13800000000"));
        click(forgot, R.id.bt_forgotpassword_verifyMessage);
        // SettingPassword2 starts only after the server accepts the SMS code, so next() must wait
        // until some activity has been started.
        waitForStart();
        SettingPassword2 set = next(SettingPassword2.class);
        type(set, R.id.et_settingpassword_input, "newpwd1");
        type(set, R.id.et_settingpassword_comfirm, "newpwd1");
        click(set, R.id.bt_settingpassword_complete);
        waitForToast("找回密码成功");
        // The new password is stored on the demo account, the same account the code was sent for.
        assertEquals("newpwd1", str(demoUser(), "password"));
        next(LoginActivity.class);
    }

    @Test
    public void loginChecksItsInputAndThePassword() {
        LoginActivity login = login();
        // Seven digits fail the local phone check; such checks toast at once, so lastToast() is
        // read without waiting, while server refusals below use waitForToast.
        type(login, R.id.et_login_user, "1380000");
        click(login, R.id.bt_login_login);
        assertEquals("请输入手机号", lastToast());
        type(login, R.id.et_login_user, "13800000000");
        click(login, R.id.bt_login_login);
        assertEquals("请输入密码", lastToast());
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.bt_login_login);
        waitForToast("用户名或密码错误");
        // A refused login keeps the screen open and leaves IS_LOGIN unset, so the default false
        // comes back.
        assertFalse(login.isFinishing());
        assertFalse(SPUtil.getBoolean(login, "IS_LOGIN", false));
    }

    @Test
    public void registerChecksItsInputAndTheCode() {
        click(login(), R.id.tv_login_register);
        Register2Activity reg = next(Register2Activity.class);
        type(reg, R.id.et_register_inputPhone, "12345");
        click(reg, R.id.bt_register_getCode);
        assertEquals("请输入正确的手机号码", lastToast());
        // The register button repeats the phone check before looking at the code or password.
        click(reg, R.id.bt_register_register);
        assertEquals("请输入正确的手机号码", lastToast());
        type(reg, R.id.et_register_inputPhone, "13800000000");
        click(reg, R.id.bt_register_getCode);
        // This number already belongs to the demo account, so the server refuses to send a code.
        waitForToast("该手机号已注册");
        type(reg, R.id.et_register_inputPhone, "13900000001");
        click(reg, R.id.bt_register_register);
        assertEquals("请输入验证码", lastToast());
        // "000000" passes the local "code present" check but is not the code the store issued, so
        // only the server rejects it, after the password check passes.
        type(reg, R.id.et_register_inputCode, "000000");
        click(reg, R.id.bt_register_register);
        assertEquals("请输入密码", lastToast());
        type(reg, R.id.et_register_setPassword, "abc123");
        click(reg, R.id.bt_register_register);
        waitForToast("验证码错误");
        // No account was created for the number after the code was refused.
        assertNull(server.store().user("13900000001"));
    }

    @Test
    public void passwordRecoveryChecksItsInputAndTheCode() {
        click(login(), R.id.tv_login_forgot);
        ForgotPassword2Activity forgot = next(ForgotPassword2Activity.class);
        type(forgot, R.id.et_forgotpassword_user, "138");
        click(forgot, R.id.bt_forgotpassword_verifyMessage);
        assertEquals("请输入正确的手机号码", lastToast());
        type(forgot, R.id.et_forgotpassword_user, "13800000000");
        click(forgot, R.id.bt_forgotpassword_verifyMessage);
        assertEquals("请输入验证码", lastToast());
        type(forgot, R.id.et_forgotpassword_verifyCode, "000000");
        click(forgot, R.id.bt_forgotpassword_verifyMessage);
        waitForToast("验证码错误");
        // After a refused code no activity has been started, so the flow stops on the verify
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // SettingPassword2 is built directly with the phone extra, which skips the SMS step; this
        // lets its own checks run and shows the server refusing a reset with no verified code.
        SettingPassword2 set = Robolectric.buildActivity(SettingPassword2.class,
                new Intent(forgot, SettingPassword2.class).putExtra("phone", "13800000000")).setup().get();
        click(set, R.id.bt_settingpassword_complete);
        // Empty fields are checked before the two entries are compared.
        assertEquals("密码不能为空", lastToast());
        type(set, R.id.et_settingpassword_input, "newpwd1");
        type(set, R.id.et_settingpassword_comfirm, "newpwd2");
        click(set, R.id.bt_settingpassword_complete);
        assertEquals("密码输入不一致", lastToast());
        // without the SMS check the stand-in refuses the reset
        type(set, R.id.et_settingpassword_comfirm, "newpwd1");
        click(set, R.id.bt_settingpassword_complete);
        waitForToast("请先验证手机号");
        // The demo account still has its original password after the refused reset.
        assertEquals("123456", str(demoUser(), "password"));
    }
}
