package com.belleto.piliteproapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleto.piliteproapp.activites.News;
import com.belleto.piliteproapp.activites.NewsDetail;
import com.belleto.piliteproapp.activites.account_balance;
import com.belleto.piliteproapp.apihelper.SharedHelper;
import com.belleto.piliteproapp.fragments.Account_Seting;
import com.belleto.piliteproapp.fragments.Hitory;
import com.belleto.piliteproapp.fragments.Send_ding;
import com.belleto.piliteproapp.fragments.webview_load;
import com.belleto.piliteproapp.fragments.withdraw_Hitory;
import com.belleto.piliteproapp.fragments.withdraw_req;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screens that MainActivity's menu opens. */
public class ScreensTest extends AppTest {

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks and checks the toast that the screen shows at once, before any request. */
    private static void assertRefused(Activity activity, int button, String toast) {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceShowsCoinsAndSplitsTheRate() {
        SharedHelper.putKey(context(), SharedHelper.coins, "12.3456789");
        SharedHelper.putKey(context(), SharedHelper.lootboxCoin, "6");
        SharedHelper.putKey(context(), SharedHelper.minningCoin, "5");
        SharedHelper.putKey(context(), SharedHelper.lootboxRate, "1.5");
        SharedHelper.putKey(context(), SharedHelper.active_user, "0.25");
        account_balance balance = launch(account_balance.class);
        assertEquals("12.345679", text(balance, R.id.total_coin));
        assertEquals("6", text(balance, R.id.tv_lootbox_coin));
        assertEquals("+5", text(balance, R.id.tv_total_rate));
        assertEquals("+1.5", text(balance, R.id.tv_lootbox_rate));
        assertEquals("+0.25", text(balance, R.id.tv_activeuser));
        assertEquals("+3.25", text(balance, R.id.tv_baserate));

        // empty or missing bonuses count as 0
        SharedHelper.putKey(context(), SharedHelper.lootboxRate, "");
        SharedHelper.putKey(context(), SharedHelper.active_user, "no");
        account_balance plain = launch(account_balance.class);
        assertEquals("+5", text(plain, R.id.tv_baserate));
        assertEquals("+0", text(plain, R.id.tv_lootbox_rate));
    }

    @Test
    public void newsListsItemsAndOpensTheDetailWithItsImage() throws Exception {
        loggedInUser("0");
        News news = launch(News.class);
        assertTrue(waitFor(() -> rows(news, R.id.historyrecycler).size() >= 2));
        View second = rows(news, R.id.historyrecycler).get(1);
        assertEquals("Loot boxes are here", rowText(second, R.id.t_title));
        second.performClick();
        Intent open = assertStarts(NewsDetail.class);
        assertEquals("news.png", open.getStringExtra("logo"));

        ActivityController<NewsDetail> controller = start(NewsDetail.class, open);
        NewsDetail detail = controller.get();
        assertEquals("Loot boxes are here", text(detail, R.id.title));
        assertTrue(text(detail, R.id.des).startsWith("Open a loot box"));
        ImageView logo = detail.findViewById(R.id.newslogo);
        assertTrue(waitFor(() -> logo.getDrawable() != null));

        // once closed, the screen loads no more ads
        controller.pause().stop().destroy();
        int loads = ShadowLog.getLogsForTag("MaxInterstitialAd").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(loads, ShadowLog.getLogsForTag("MaxInterstitialAd").size());
    }

    @Test
    public void historyListsEveryCoinMovement() throws Exception {
        JSONObject user = loggedInUser("20");
        JSONObject friend = newUser("");
        api("daily_reward.php", "ding_id", user.getString("ding id"), "date", "2026-12-01");
        api("coin_transfer.php", "from_userId", user.getString("ding id"), "to_userId", friend.getString("ding id"), "amount", "4");
        Hitory history = launch(Hitory.class);
        assertTrue(waitFor(() -> rows(history, R.id.historyrecycler).size() == 2));
        List<View> rows = rows(history, R.id.historyrecycler);
        assertEquals("Coins Sent", rowText(rows.get(0), R.id.t_title));
        assertEquals("4", rowText(rows.get(0), R.id.t_amt));
        assertEquals("Daily Reward", rowText(rows.get(1), R.id.t_title));
    }

    @Test
    public void withdrawHistoryListsTheWithdrawals() throws Exception {
        JSONObject user = loggedInUser("100");
        api("insert_transation.php", "user_id", user.getString("ding id"), "title", "Me", "acc_no", "1", "amount", "20");
        api("insert_transation.php", "user_id", user.getString("ding id"), "title", "Me", "acc_no", "1", "amount", "30");
        withdraw_Hitory history = launch(withdraw_Hitory.class);
        assertTrue(waitFor(() -> rows(history, R.id.historyrecycler).size() == 2));
        for (View row : rows(history, R.id.historyrecycler)) {
            assertEquals("pending", rowText(row, R.id.t_status));
        }
    }

    @Test
    public void withdrawChecksGatesFieldsAndLimitsThenRequests() throws Exception {
        JSONObject user = loggedInUser("2000");
        SharedHelper.putKey(context(), SharedHelper.withdraw_limit, "10");
        SharedHelper.putKey(context(), SharedHelper.twitter_link, "1000");
        SharedHelper.putKey(context(), SharedHelper.is_withdraw, "1");
        assertRefused(launch(withdraw_req.class), R.id.sign_btn, "Please Verify your account before withdraw!");

        SharedHelper.putKey(context(), SharedHelper.status, "verified");
        SharedHelper.putKey(context(), SharedHelper.is_withdraw, "0");
        assertRefused(launch(withdraw_req.class), R.id.sign_btn, "Withdraw Not available, try again later!");

        SharedHelper.putKey(context(), SharedHelper.is_withdraw, "1");
        withdraw_req withdraw = launch(withdraw_req.class);
        assertEquals("2000", text(withdraw, R.id.etname));
        type(withdraw, R.id.etname, "0");
        withdraw.findViewById(R.id.sign_btn).performClick();
        assertEquals("Field Must Be Filled", ((EditText) withdraw.findViewById(R.id.etname)).getError());
        type(withdraw, R.id.etname, "50");
        withdraw.findViewById(R.id.sign_btn).performClick();
        assertEquals("Field Must Be Filled", ((EditText) withdraw.findViewById(R.id.etdingname)).getError());
        type(withdraw, R.id.etdingname, "IBAN-1");
        for (String amount : new String[] {"2500", "9", "1000", "5"}) {
            type(withdraw, R.id.etname, amount);
            assertRefused(withdraw, R.id.sign_btn, "You don't have enough coins to withdraw");
        }

        type(withdraw, R.id.etname, "50");
        SharedHelper.putKey(context(), SharedHelper.email, "guest01@example.com");
        int shown = ShadowToast.shownToastCount();
        withdraw.findViewById(R.id.sign_btn).performClick();
        settle();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals(2000, coinsOf(user), 0);

        SharedHelper.putKey(context(), SharedHelper.email, user.getString("email"));
        withdraw.findViewById(R.id.sign_btn).performClick();
        assertToast("Transaction Inserted!");
        assertTrue(waitFor(() -> SharedHelper.getKey(context(), SharedHelper.coins).equals("1950")));
        assertEquals(1950, coinsOf(user), 0);

        // the server has the last word: a stale balance is refused with its message
        api("update_coins.php", "ding_id", user.getString("ding id"), "coins", "20");
        type(withdraw, R.id.etname, "500");
        withdraw.findViewById(R.id.sign_btn).performClick();
        assertToast("Insufficient balance");
    }

    @Test
    public void sendCoinsMovesThemAndRefreshesTheBalance() throws Exception {
        JSONObject friend = newUser("");
        JSONObject user = loggedInUser("20");
        Send_ding send = launch(Send_ding.class);
        type(send, R.id.etdingid, friend.getString("ding id"));
        type(send, R.id.etamount, "5");
        send.findViewById(R.id.submitbtn).performClick();
        assertFalse(send.findViewById(R.id.submitbtn).isEnabled());
        assertToast("Amount sended!");
        assertTrue(send.findViewById(R.id.submitbtn).isEnabled());
        assertEquals("", text(send, R.id.etdingid));
        assertEquals("", text(send, R.id.etamount));
        assertTrue(waitFor(() -> SharedHelper.getKey(context(), SharedHelper.coins).equals("15")));
        assertEquals(15, coinsOf(user), 0);
        assertEquals(5, coinsOf(friend), 0);
    }

    @Test
    public void sendCoinsRefusesEmptyFieldsTooMuchAndUnknownReceivers() throws Exception {
        JSONObject user = loggedInUser("20");
        Send_ding send = launch(Send_ding.class);
        send.findViewById(R.id.submitbtn).performClick();
        assertEquals("Please Fill the Field First", ((EditText) send.findViewById(R.id.etdingid)).getError());
        type(send, R.id.etdingid, "PII-none");
        send.findViewById(R.id.submitbtn).performClick();
        assertEquals("Please Fill the Field First", ((EditText) send.findViewById(R.id.etamount)).getError());
        type(send, R.id.etamount, "25");
        assertRefused(send, R.id.submitbtn, "You have insufficient coins to transfer");
        type(send, R.id.etamount, ".");
        assertRefused(send, R.id.submitbtn, "Error: For input string: \".\"");

        type(send, R.id.etamount, "5");
        send.findViewById(R.id.submitbtn).performClick();
        assertToast("Receiver not found");
        assertEquals(20, coinsOf(user), 0);
    }

    @Test
    public void accountSettingsUpdateTheProfile() throws Exception {
        JSONObject user = loggedInUser("0");
        Account_Seting settings = launch(Account_Seting.class);
        assertEquals(user.getString("email"), text(settings, R.id.etEmail));
        assertEquals("123", text(settings, R.id.erphone));
        type(settings, R.id.etname, "");
        settings.findViewById(R.id.signupbtn).performClick();
        assertEquals("Please Fill The Field First!", ((EditText) settings.findViewById(R.id.etname)).getError());

        type(settings, R.id.etname, "Renamed");
        type(settings, R.id.erphone, "999");
        settings.findViewById(R.id.signupbtn).performClick();
        assertToast("Updated!");
        assertEquals("Renamed", SharedHelper.getKey(context(), SharedHelper.Name));
        JSONObject stored = api("login.php", "email", user.getString("email")).getJSONArray("data").getJSONObject(0);
        assertEquals("Renamed", stored.getString("Name"));
        assertEquals("999", stored.getString("phone"));

        SharedHelper.putKey(context(), SharedHelper.email, "guest01@example.com");
        assertEquals(View.GONE, launch(Account_Seting.class).findViewById(R.id.signupbtn).getVisibility());
    }

    @Test
    public void webPageLoadsItsUrlAndHidesTheProgress() {
        String url = "https://example.com/whitepaper";
        webview_load page = launch(webview_load.class, new Intent(context(), webview_load.class).putExtra("url", url));
        WebView web = page.findViewById(R.id.wv_url);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pb_progress).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, page.findViewById(R.id.pb_progress).getVisibility());
    }
}
