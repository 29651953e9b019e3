package com.selnevik.firemall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.SPUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the stand-in server, the app's start, and waiting for the server's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandIn server;

    @Before
    public void startServer() {
        server = StandIn.start();
        server.reset();
    }

    /** Runs the main looper until cond holds (OkHttp answers on its own threads), at most 10 s. */
    protected static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(cond.call())) return;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets pending work and server answers settle for a short while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app as a user starts it: the launcher activity through the manifest's MyApplication. */
    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Marks the demo user as logged in, as LoginActivity stores it; the app's silent re-login makes the session. */
    protected static void loggedIn() {
        android.content.Context c = MyApplication.getContext();
        SPUtil.putBoolean(c, "IS_LOGIN", true);
        SPUtil.putString(c, "user_id", "13800000000");
        SPUtil.putString(c, "USER_PWD", "123456");
    }

    /** Starts, the way Android would, the activity that `from` asked to start last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!cls.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
