/*
 * Shared helpers for Robolectric tests that drive real screens against a local server. Server-side
 * setup goes through api, newUser and loggedInUser, which post forms straight to the server and
 * mirror the user into SharedHelper; screens are started with start or launch and taken down after
 * each test. waitFor, settle, assertStarts and assertToast spin the main looper so Volley replies
 * get delivered before checks.
 */
package com.belleto.piliteproapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;


import com.belleto.piliteproapp.apihelper.SharedHelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * Base of the app's tests: the backend replacement of stubs/ is started once on 127.0.0.1 (unless
 * "baseurl" is already set) and the app is pointed at it before Constants loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by all test classes so every generated email in one run differs, even within the same
     * nanosecond.
     */
    private static final AtomicInteger users = new AtomicInteger();
    /**
     * Per test instance; closeActivities walks it after each test.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    static {
        if (System.getProperty("baseurl") == null) {
            try {
                // Port 0 lets the OS pick a free port, read back from the bound address.
                int port = AppServer.start(0).getAddress().getPort();
                System.setProperty("baseurl", "http://127.0.0.1:" + port + "/adminpanel/API/");
                // Images sit one level above the API path on the same server.
                System.setProperty("baseImage", "http://127.0.0.1:" + port + "/adminpanel/");
            } catch (Exception e) {
                // Wrapped so class loading fails and no test runs against an unset address.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts an activity as the host does; it is paused and destroyed after the test (timers stop). */
    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible, as a
        // real launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts a form to the server directly, as the app does, and returns its "response" object. */
    protected static JSONObject api(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException. Only
        // values are URL-encoded and a trailing & is left, e.g. ("email", "a b") gives
        // "email=a+b&".
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("baseurl") + endpoint).openConnection();
        // Enabling output makes HttpURLConnection send a POST, matching the app's form posts.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx reply makes getInputStream throw, failing the test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response");
    }

    /** Signs up a new user on the server (with the inviter's code, or none) and returns its data. */
    protected static JSONObject newUser(String inviterCode) throws Exception {
        // The counter and nanoTime keep emails unique across tests and reruns against the same
        // server, which rejects a repeated email at sign-up.
        String email = "user" + users.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        return api("signup.php", "name", "Tester", "email", email, "phone", "123", "refral", inviterCode)
                .getJSONArray("data").getJSONObject(0);
    }

    /** Stores a user as the login screens do. */
    protected void storeLogin(JSONObject user) {
        SharedHelper.putKey(context(), SharedHelper.id, user.optString("id"));
        // The server's user row uses the key "ding id" with a space, unlike the stored preference
        // key.
        SharedHelper.putKey(context(), SharedHelper.ding_id, user.optString("ding id"));
        SharedHelper.putKey(context(), SharedHelper.Name, user.optString("name"));
        SharedHelper.putKey(context(), SharedHelper.phone, user.optString("phone"));
        SharedHelper.putKey(context(), SharedHelper.email, user.optString("email"));
        SharedHelper.putKey(context(), SharedHelper.coins, user.optString("coins"));
        SharedHelper.putKey(context(), SharedHelper.myRefral, user.optString("refral"));
    }

    /** A new user, signed up and stored as logged in, with the given coins set on the server. */
    protected JSONObject loggedInUser(String coins) throws Exception {
        JSONObject user = newUser("");
        // Coins are set on the server first, then copied into the local JSON so the stored login
        // matches what the server holds.
        api("update_coins.php", "ding_id", user.getString("ding id"), "coins", coins);
        user.put("coins", coins);
        storeLogin(user);
        return user;
    }

    protected static double coinsOf(JSONObject user) throws Exception {
        // Parsed as double because the coins value may carry a fraction, such as 10.5.
        return Double.parseDouble(api("get_coins.php", "ding_id", user.getString("ding id"))
                .getJSONArray("data").getJSONObject(0).getString("coins"));
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds (Volley
     * replies arrive on it), 10 s at most.
     */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // idleFor advances the looper clock 20 ms and runs whatever falls due, delivering
            // Volley replies and timer ticks posted by the screens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // Real sleep lets Volley's network threads progress; moving the looper clock alone
            // would not.
            Thread.sleep(20);
        }
        // Returns false on timeout rather than failing; callers wrap it in assertTrue or follow it
        // with their own assertion.
        return false;
    }

    /** Runs the main looper for about a second, for checks that nothing follows an action. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity that the app starts and checks its class. */
    protected Intent assertStarts(Class<?> activity) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The wait's result is ignored: if nothing starts, next is null and assertEquals reports
        // the expected class against null.
        waitFor(() -> app.peekNextStartedActivity() != null);
        // Consumes the intent, so successive calls see activities in the order they were started.
        Intent next = app.getNextStartedActivity();
        assertEquals(activity.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    protected static void assertToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Asserted again after the wait so a timeout shows the actual latest toast text.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays out a list and returns its rows. */
    protected static List<View> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An explicit measure and layout makes the RecyclerView create its child rows now; only
        // rows that fit in 3000 px are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
