/*
 * Drives MainActivity and the screens it opens against the local server, with a fresh logged-in
 * user per test from loggedInUser. Tests cover the wallet and rates, mining sessions, daily,
 * hourly and loot box rewards, invites, the team list, verification, logout and interstitial
 * loading. Timed features are tested by backdating the start times stored in SharedHelper rather
 * than waiting, and openMain is the common entry that waits for the first load to end.
 */
package com.belleto.piliteproapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belleto.piliteproapp.activites.LoginActivity_socialmedia;
import com.belleto.piliteproapp.activites.MainActivity;
import com.belleto.piliteproapp.activites.News;
import com.belleto.piliteproapp.activites.account_balance;
import com.belleto.piliteproapp.activites.lootbox_activity;
import com.belleto.piliteproapp.apihelper.SharedHelper;
import com.belleto.piliteproapp.fragments.Account_Seting;
import com.belleto.piliteproapp.fragments.Hitory;
import com.belleto.piliteproapp.fragments.Myteam;
import com.belleto.piliteproapp.fragments.Send_ding;
import com.belleto.piliteproapp.fragments.webview_load;
import com.belleto.piliteproapp.fragments.withdraw_Hitory;
import com.belleto.piliteproapp.fragments.withdraw_req;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its fragment's actions and MainActivity's menu. */
public class MainTest extends AppTest {

    private MainActivity openMain() throws InterruptedException {
        MainActivity main = launch(MainActivity.class);
        // progress_lay going GONE marks the end of the main screen's first load; values are read
        // only after that.
        assertTrue(waitFor(() -> main.findViewById(R.id.progress_lay).getVisibility() == View.GONE));
        return main;
    }

    @Test
    public void mainScreenShowsBalanceRateAndInvites() throws Exception {
        JSONObject user = loggedInUser("10");
        // One invitee under the user's code, so the invite count should read 1.
        newUser(user.getString("refral"));
        MainActivity main = openMain();
        assertEquals("10", text(main, R.id.walet));
        // The mining rate shown is 0.5 coins an hour.
        assertEquals("+0.5 π/hr", text(main, R.id.minningCoinRate));
        // The invite count arrives separately and may lag behind the progress view, so it gets its
        // own wait.
        waitFor(() -> text(main, R.id.referalcount).equals("1"));
        assertEquals("1", text(main, R.id.referalcount));
    }

    @Test
    public void menuOpensEveryScreen() throws Exception {
        loggedInUser("0");
        MainActivity main = openMain();
        int[] screens = {R.id.menu_news, R.id.menu_balance, R.id.menu_history, R.id.menu_withdraw,
                R.id.menu_withdraw_history, R.id.menu_send, R.id.menu_settings};
        Class<?>[] classes = {News.class, account_balance.class, Hitory.class, withdraw_req.class,
                withdraw_Hitory.class, Send_ding.class, Account_Seting.class};
        // assertStarts consumes each intent in turn, so every menu click is checked against its
        // own screen.
        for (int i = 0; i < screens.length; i++) {
            shadowOf(main).clickMenuItem(screens[i]);
            assertStarts(classes[i]);
        }
        int[] links = {R.id.menu_whitepaper, R.id.menu_roadmap, R.id.menu_privacy, R.id.menu_facebook, R.id.menu_telegram};
        String[] urls = {"whitepaper", "roadmap", "privacy", "facebook", "telegram"};
        for (int i = 0; i < links.length; i++) {
            shadowOf(main).clickMenuItem(links[i]);
            // The link items open webview_load with a url extra ending in the item's name.
            assertEquals("https://example.com/" + urls[i], assertStarts(webview_load.class).getStringExtra("url"));
        }
    }

    @Test
    public void miningTicksAndPaysTheSessionAfter24Hours() throws Exception {
        JSONObject user = loggedInUser("10");
        MainActivity main = openMain();
        main.findViewById(R.id.imgStart).performClick();
        // Start writes the session's start time in place of "no".
        assertNotEquals("no", SharedHelper.getKey(context(), SharedHelper.miningTime));
        // The timer counts down from 24 hours, so its first reading begins 23:59:.
        assertTrue(waitFor(() -> text(main, R.id.tv_timer).startsWith("23:59:")));
        String first = text(main, R.id.tv_timer);
        // A changed reading shows the countdown is ticking on the looper.
        assertTrue(waitFor(() -> !text(main, R.id.tv_timer).equals(first)));

        // the session ends while the screen stays open: it is paid and Start works again
        long dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        // Backdating the start by 25 hours while the screen is open ends the session on its next
        // tick; the pay is still 24 × 0.5 = 12 coins, not 12.5.
        SharedHelper.putKey(context(), SharedHelper.miningTime, "" + dayAgo);
        assertPaidOneSession(main, user);
        // After payment Start begins a new session.
        main.findViewById(R.id.imgStart).performClick();
        assertNotEquals("no", SharedHelper.getKey(context(), SharedHelper.miningTime));
    }

    @Test
    public void miningSessionThatEndedWhileAwayIsPaidOnOpen() throws Exception {
        JSONObject user = loggedInUser("10");
        // A session that ended before the screen opened is settled during the first load.
        SharedHelper.putKey(context(), SharedHelper.miningTime, "" + (System.currentTimeMillis() - 25 * 3600 * 1000L));
        MainActivity later = openMain();
        assertPaidOneSession(later, user);
    }

    /** 24 h at 0.5 coins an hour: 12 coins on top of 10, and the session closed. */
    private void assertPaidOneSession(MainActivity main, JSONObject user) throws Exception {
        // Checked in three places: the wallet text, the stored coins and the server's balance.
        assertTrue(waitFor(() -> text(main, R.id.walet).equals("22")));
        assertTrue(waitFor(() -> SharedHelper.getKey(context(), SharedHelper.coins).equals("22")));
        assertEquals(22, coinsOf(user), 1e-9);
        // miningTime back to "no" marks that no session is running.
        assertEquals("no", SharedHelper.getKey(context(), SharedHelper.miningTime));
    }

    @Test
    @Config(qualifiers = "de")
    public void mainScreenReadsTheWalletUnderACommaLocale() throws Exception {
        loggedInUser("10.5");
        MainActivity main = openMain();
        assertEquals("10.5", text(main, R.id.walet));
        assertEquals("0.5", SharedHelper.getKey(context(), SharedHelper.minningCoin));
    }

    @Test
    public void dailyRewardIsGivenOncePerDate() throws Exception {
        JSONObject user = loggedInUser("10");
        MainActivity main = openMain();
        // Lets the screen's remaining replies arrive before the click.
        settle();
        main.findViewById(R.id.rewardbtn).performClick();
        // The daily reward adds 5: 10 becomes 15.
        assertTrue(waitFor(() -> text(main, R.id.walet).equals("15")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Congragulation!", shadowOf(dialog).getTitle().toString());

        // A second screen on the same date refuses the reward with a toast, and the server balance
        // stays 15.
        MainActivity again = openMain();
        settle();
        again.findViewById(R.id.rewardbtn).performClick();
        assertToast("You have already get reward");
        assertEquals(15, coinsOf(user), 0);
    }

    @Test
    public void hourlyRewardAddsPointsAndCountsDownAnHour() throws Exception {
        JSONObject user = loggedInUser("10");
        MainActivity main = openMain();
        main.findViewById(R.id.ll_hr_claim).performClick();
        // The hourly claim adds 2: 10 becomes 12, and the hour countdown appears.
        assertTrue(waitFor(() -> text(main, R.id.walet).equals("12")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_hr).getVisibility());
        // An hour countdown's first reading starts 59:.
        assertTrue(waitFor(() -> text(main, R.id.tv_timerhr).startsWith("59:")));

        // A claim during the countdown pays nothing: the balance stays 12 after about a second.
        main.findViewById(R.id.ll_hr_claim).performClick();
        settle();
        assertEquals(12, coinsOf(user), 0);
    }

    @Test
    public void inviteSharesTheCodeAndTheAppLink() throws Exception {
        JSONObject user = loggedInUser("0");
        MainActivity main = openMain();
        main.findViewById(R.id.inviteLayout).performClick();
        Intent chooser = shadowOf(context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the chooser's wrapped intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The user's code appears in square brackets, along with the store page of this package.
        assertTrue(text.contains("[" + user.getString("refral") + "]"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.belleto.piliteproapp"));
    }

    @Test
    public void teamListsMembersAndPingsTheInactiveOne() throws Exception {
        JSONObject user = loggedInUser("0");
        JSONObject active = newUser(user.getString("refral"));
        // One invitee gets coins and the other none, so the list should hold one active and one
        // inactive member.
        api("update_coins.php", "ding_id", active.getString("ding id"), "coins", "1");
        newUser(user.getString("refral"));
        MainActivity main = openMain();
        main.findViewById(R.id.rl_team).performClick();
        // The team screen is launched with the intent MainActivity started.
        Myteam team = launch(Myteam.class, assertStarts(Myteam.class));
        assertTrue(waitFor(() -> rows(team, R.id.historyrecycler).size() == 2));

        View inactiveRow = null;
        for (View row : rows(team, R.id.historyrecycler)) {
            // Every row is checked; the last inactive one is kept for the ping.
            if (assertPingOnlyIfInactive(row)) {
                inactiveRow = row;
            }
        }
        inactiveRow.findViewById(R.id.ll_ping).performClick();
        assertToast("Ping Alert Send.");

        // a row reused for another member shows the button only if that member is inactive
        RecyclerView list = team.findViewById(R.id.historyrecycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder bound to positions 0, 1, 0 shows that each bind sets the ping button's
        // visibility both ways, not only on first use.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
        for (int position : new int[] {0, 1, 0}) {
            adapter.bindViewHolder(reused, position);
            assertPingOnlyIfInactive(reused.itemView);
        }
    }

    /** Checks that a team row shows its ping button only for an inactive member; returns whether it is one. */
    private static boolean assertPingOnlyIfInactive(View row) {
        // Rows are judged by their shown status text.
        boolean inactive = ((android.widget.TextView) row.findViewById(R.id.t_status)).getText().toString().equals("inactive");
        assertEquals(inactive, row.findViewById(R.id.ll_ping).getVisibility() == View.VISIBLE);
        return inactive;
    }

    @Test
    public void lootBoxClaimGivesThreeTimesTheCoinsAndStartsTheCountdown() throws Exception {
        JSONObject user = loggedInUser("10");
        MainActivity main = openMain();
        main.findViewById(R.id.tv_loot).performClick();
        lootbox_activity box = launch(lootbox_activity.class, assertStarts(lootbox_activity.class));
        box.findViewById(R.id.imgStart).performClick();
        // Opening the box disables Start and shows a 30-minute countdown, first read as 29:.
        assertFalse(box.findViewById(R.id.imgStart).isEnabled());
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_hr).getVisibility());
        assertTrue(waitFor(() -> text(box, R.id.tv_timerhr).startsWith("29:")));
        // All non-digits are stripped from the reward text to get the points won, 1 to 6.
        int won = Integer.parseInt(text(box, R.id.tv_reward_point).replaceAll("\\D", ""));
        assertTrue(won >= 1 && won <= 6);

        box.findViewById(R.id.ll_reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_claim).performClick();
        // Claim triples the win: won = 4 gives 10 + 12 = 22.
        String expected = String.valueOf(10 + 3 * won);
        assertTrue(waitFor(() -> SharedHelper.getKey(context(), SharedHelper.coins).equals(expected)));
        assertEquals(10 + 3 * won, coinsOf(user), 0);
    }

    @Test
    public void lootBoxCloseGivesTheSingleRewardAndLocksTheBoxFor30Minutes() throws Exception {
        JSONObject user = loggedInUser("10");
        lootbox_activity box = launch(lootbox_activity.class);
        // A box never opened shows no countdown and an enabled Start.
        assertEquals(View.GONE, box.findViewById(R.id.ll_hr).getVisibility());
        assertTrue(box.findViewById(R.id.imgStart).isEnabled());
        box.findViewById(R.id.imgStart).performClick();
        int won = Integer.parseInt(text(box, R.id.tv_reward_point).replaceAll("\\D", ""));
        box.findViewById(R.id.ll_reward).performClick();
        // Closing the dialog instead of claiming pays the single amount, 10 + won.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        assertTrue(waitFor(() -> SharedHelper.getKey(context(), SharedHelper.coins).equals(String.valueOf(10 + won))));

        long now = System.currentTimeMillis();
        // Opened 10 minutes ago: 20 minutes remain, so the countdown reads 19: and Start stays
        // locked.
        SharedHelper.putKey(context(), SharedHelper.lootboxTime, "" + (now - 10 * 60 * 1000L));
        lootbox_activity counting = launch(lootbox_activity.class);
        assertEquals(View.VISIBLE, counting.findViewById(R.id.ll_hr).getVisibility());
        assertTrue(waitFor(() -> text(counting, R.id.tv_timerhr).startsWith("19:")));
        assertFalse(counting.findViewById(R.id.imgStart).isEnabled());

        // Opened 31 minutes ago: the 30-minute lock has passed and the box is free.
        SharedHelper.putKey(context(), SharedHelper.lootboxTime, "" + (now - 31 * 60 * 1000L));
        lootbox_activity open = launch(lootbox_activity.class);
        assertEquals(View.GONE, open.findViewById(R.id.ll_hr).getVisibility());
        assertTrue(open.findViewById(R.id.imgStart).isEnabled());
    }

    @Test
    public void lootBoxCountdownGoesOnAfterAPauseAndFreesTheBoxAtZero() throws Exception {
        loggedInUser("10");
        // Backdated so only 4 s of the 30 minutes remain.
        SharedHelper.putKey(context(), SharedHelper.lootboxTime, "" + (System.currentTimeMillis() - 30 * 60 * 1000L + 4000));
        ActivityController<lootbox_activity> controller = start(lootbox_activity.class, new Intent(context(), lootbox_activity.class));
        lootbox_activity box = controller.get();
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll_hr).getVisibility());
        assertFalse(box.findViewById(R.id.imgStart).isEnabled());
        // A full pause, stop, restart and resume cycle; the countdown must pick up again and free
        // the box at zero.
        controller.pause().stop().restart().resume();
        assertTrue(waitFor(() -> box.findViewById(R.id.imgStart).isEnabled()));
        assertEquals(View.GONE, box.findViewById(R.id.ll_hr).getVisibility());
    }

    @Test
    public void hourlyCountdownEndsAfterAnHour() throws Exception {
        loggedInUser("0");
        long now = System.currentTimeMillis();
        // Hour claimed 10 minutes ago: 50 remain, read as 49:.
        SharedHelper.putKey(context(), SharedHelper.hourTime, "" + (now - 10 * 60 * 1000L));
        MainActivity counting = openMain();
        assertEquals(View.VISIBLE, counting.findViewById(R.id.ll_hr).getVisibility());
        assertTrue(waitFor(() -> text(counting, R.id.tv_timerhr).startsWith("49:")));

        // 61 minutes ago the hour has passed: the countdown hides and hourTime resets to "no".
        SharedHelper.putKey(context(), SharedHelper.hourTime, "" + (now - 61 * 60 * 1000L));
        MainActivity ended = openMain();
        assertEquals(View.GONE, ended.findViewById(R.id.ll_hr).getVisibility());
        assertEquals("no", SharedHelper.getKey(context(), SharedHelper.hourTime));
    }

    @Test
    public void mainScreenOfAnUnknownUserShowsTheError() throws Exception {
        // A ding_id the server does not know; the server's error message is shown as a toast.
        SharedHelper.putKey(context(), SharedHelper.ding_id, "PII-none");
        openMain();
        assertTrue(waitFor(() -> ShadowToast.showedToast("Error 601: please try again later")));
    }

    @Test
    public void verifyStoresTheStatusThatWithdrawReads() throws Exception {
        loggedInUser("100");
        MainActivity main = openMain();
        // Opening main stores the status from the start-up check.
        assertTrue(waitFor(() -> SharedHelper.getKey(context(), SharedHelper.status).equals("unverified")));
        // The menu's verify request changes the stored status, which withdraw_req then accepts for
        // a 50-coin request.
        shadowOf(main).clickMenuItem(R.id.menu_verify);
        assertTrue(waitFor(() -> SharedHelper.getKey(context(), SharedHelper.status).equals("verify")));

        withdraw_req withdraw = launch(withdraw_req.class);
        type(withdraw, R.id.etname, "50");
        type(withdraw, R.id.etdingname, "IBAN-1");
        withdraw.findViewById(R.id.sign_btn).performClick();
        assertToast("Transaction Inserted!");
    }

    @Test
    public void logOutForgetsTheUserAndOpensLogin() throws Exception {
        loggedInUser("5");
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        assertStarts(LoginActivity_socialmedia.class);
        assertTrue(main.isFinishing());
        // Logout leaves every cleared key reading "no".
        assertEquals("no", SharedHelper.getKey(context(), SharedHelper.ding_id));
        assertEquals("no", SharedHelper.getKey(context(), SharedHelper.coins));
    }

    private static int logs(String tag, String prefix) {
        // Counts log lines under a tag whose message starts with the prefix, so repeated loads add
        // up.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    @Test
    public void interstitialsFollowTheServerFlags() throws Exception {
        loggedInUser("0");
        MainActivity first = openMain();
        first.findViewById(R.id.imgStart).performClick();
        settle();
        // On the first visit the ad flags are not stored yet, so starting mining loads no
        // interstitial from any of the three ad libraries.
        assertEquals(0, logs("InterstitialAd", "load") + logs("UnityAds", "load") + logs("MaxInterstitialAd", "loadAd"));

        // the server's flags (all on) were stored by the first visit
        MainActivity main = openMain();
        // Counts taken before the claim, so only loads caused by it are compared.
        int admob = logs("InterstitialAd", "load"), unity = logs("UnityAds", "load"), max = logs("MaxInterstitialAd", "loadAd");
        main.findViewById(R.id.ll_hr_claim).performClick();
        // Waits for an InterstitialAd load naming that exact unit id.
        assertTrue(waitFor(() -> logs("InterstitialAd", "load ca-app-pub-0000000000000000/0000000000") > admob));
        assertTrue(logs("UnityAds", "load") > unity);
        assertTrue(logs("MaxInterstitialAd", "loadAd") > max);
    }
}
