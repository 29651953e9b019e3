package com.selnevik.firemall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.gson.JsonObject;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.SPUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandIn;

import static org.junit.Assert.assertFalse;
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

    /**
     * Each test's app starts with a fresh Glide, as a new process would. Glide 3.7 and its application
     * RequestManager are static and outlive the test's app: a load whose result the last test's looper
     * dropped at its end would stay active in the engine, and a later load of the same picture would wait on it.
     */
    @Before
    public void freshGlide() throws ReflectiveOperationException {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field app = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        app.setAccessible(true);
        app.set(RequestManagerRetriever.get(), null);
    }

    /**
     * Runs the main looper until cond holds (OkHttp answers on its own threads), at most 10 s. Due tasks
     * run one at a time with the clock moving 10 ms a task, so an animation that reposts itself until its
     * time is up (the pull-to-refresh header's scroll, a list footer's spinner) ends as on a device
     * instead of holding the looper forever.
     */
    protected static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                run();
                if (Boolean.TRUE.equals(cond.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    /** Runs the main looper's due tasks (see waitFor). */
    protected static void run() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }

    /** Lets pending work and server answers settle for a short while. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            run();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        run();
    }

    /** The app as a user starts it: the launcher activity through the manifest's MyApplication. */
    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Fails for each path that the app asked for over plain http: what it sends there travels encrypted. */
    protected void assertEncrypted(String... paths) {
        for (String path : paths) assertFalse(path + " went over plain http", server.plain.contains(path));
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
        click(a.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        run();
    }

    /** The finished activity's result is handed to the activity that started it, as Android does. */
    protected static void back(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        run();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** The view with that text under root, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    protected static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}
