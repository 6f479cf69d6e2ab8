package com.belleto.piliteproapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.belleto.piliteproapp.apihelper.SharedHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * Base of the app's tests: the backend replacement of stubs/ is started once on 127.0.0.1 (unless
 * "baseurl" is already set) and the app is pointed at it before Constants loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger users = new AtomicInteger();

    static {
        if (System.getProperty("baseurl") == null) {
            try {
                int port = AppServer.start(0).getAddress().getPort();
                System.setProperty("baseurl", "http://127.0.0.1:" + port + "/adminpanel/API/");
                System.setProperty("baseImage", "http://127.0.0.1:" + port + "/adminpanel/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts a form to the server directly, as the app does, and returns its "response" object. */
    protected static JSONObject api(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("baseurl") + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("response");
    }

    /** Signs up a new user on the server (with the inviter's code, or none) and returns its data. */
    protected static JSONObject newUser(String inviterCode) throws Exception {
        String email = "user" + users.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        return api("signup.php", "name", "Tester", "email", email, "phone", "123", "refral", inviterCode)
                .getJSONArray("data").getJSONObject(0);
    }

    /** Stores a user as the login screens do. */
    protected void storeLogin(JSONObject user) {
        SharedHelper.putKey(context(), SharedHelper.id, user.optString("id"));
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
        api("update_coins.php", "ding_id", user.getString("ding id"), "coins", coins);
        user.put("coins", coins);
        storeLogin(user);
        return user;
    }

    protected static double coinsOf(JSONObject user) throws Exception {
        return Double.parseDouble(api("get_coins.php", "ding_id", user.getString("ding id"))
                .getJSONArray("data").getJSONObject(0).getString("coins"));
    }

    /** Runs the main looper until the condition holds (Volley replies arrive on it), 10 s at most. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
