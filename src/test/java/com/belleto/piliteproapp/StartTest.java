package com.belleto.piliteproapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belleto.piliteproapp.activites.LoginActivity_socialmedia;
import com.belleto.piliteproapp.activites.MainActivity;
import com.belleto.piliteproapp.activites.No_InternetScreen;
import com.belleto.piliteproapp.activites.Splash_Screen;
import com.belleto.piliteproapp.apihelper.MyApplication;
import com.belleto.piliteproapp.apihelper.SharedHelper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The application's start, the splash screen's routing and the offline screen. */
public class StartTest extends AppTest {

    private long appOpenRequests() {
        return ShadowLog.getLogsForTag("AppOpenAd").stream()
                .filter(log -> log.msg.contains("YOUR_ADMOB_APP_OPEN_AD_UNIT_ID")).count();
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    private void splashRoutes() {
        Robolectric.setupActivity(Splash_Screen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void applicationStartsAndAsksForAnAppOpenAdAtEachActivityStart() {
        assertTrue(context() instanceof MyApplication);
        assertEquals(1, appOpenRequests());
        Robolectric.setupActivity(Splash_Screen.class);
        assertEquals(2, appOpenRequests());
    }

    @Test
    public void splashWithoutStoredUserOpensSocialLogin() throws Exception {
        splashRoutes();
        assertStarts(LoginActivity_socialmedia.class);
    }

    @Test
    public void splashWithStoredUserCachesWalletAndOpensMain() throws Exception {
        JSONObject user = loggedInUser("7.5");
        SharedHelper.putKey(context(), SharedHelper.coins, "0");
        splashRoutes();
        assertStarts(MainActivity.class);
        assertEquals("7.5", SharedHelper.getKey(context(), SharedHelper.coins));
        assertEquals("1000", SharedHelper.getKey(context(), SharedHelper.twitter_link));
        assertEquals("https://example.com/roadmap", SharedHelper.getKey(context(), SharedHelper.roadmap));
        assertEquals("0", SharedHelper.getKey(context(), SharedHelper.lootboxCoin));
    }

    @Test
    public void splashWithUnknownUserStaysWithErrorToast() throws Exception {
        SharedHelper.putKey(context(), SharedHelper.ding_id, "PII-none");
        splashRoutes();
        assertToast("Error 6001: please try again later");
        assertNull(shadowOf(context()).peekNextStartedActivity());
    }

    @Test
    public void offlineSplashOpensNoInternetScreenWhichRetries() throws Exception {
        goOffline();
        Robolectric.setupActivity(Splash_Screen.class);
        assertStarts(No_InternetScreen.class);

        No_InternetScreen screen = Robolectric.setupActivity(No_InternetScreen.class);
        screen.findViewById(R.id.btnNoConnection).performClick();
        assertToast("Please check Internet connection ");
        assertNull(shadowOf(context()).peekNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        screen.findViewById(R.id.btnNoConnection).performClick();
        assertStarts(Splash_Screen.class);
        assertTrue(screen.isFinishing());
    }
}
