/*
 * Holds the server endpoint URLs as static strings, built by appending PHP script names to
 * baseurl, plus two shared flags. baseurl and baseImage can be overridden through JVM system
 * properties. Every endpoint is derived once, when the class is initialized.
 */
package com.belleto.piliteproapp.apihelper;

public class Constants {

    /**
     * System.getProperty returns the given default when the property is unset, so the server
     * address can change without editing this line.
     */
    public static String baseurl = System.getProperty("baseurl", "https://app-server.example/adminpanel/API/");
    public static String baseImage = System.getProperty("baseImage", "https://app-server.example/adminpanel/");
    public static String termsURL = "https://app-server.example/adminpanel/privacypolicy.php/";

    /**
     * Concatenated during class initialization; assigning a new baseurl later does not update this
     * or any of the other endpoints.
     */
    public static String loginurl = baseurl+"login.php";
    public static String signurl = baseurl+"signup.php";
    public static String historyurl = baseurl+"history.php";
    public static String getwalet = baseurl+"get_coins.php";
    public static String getbalance = baseurl+"getbalance.php";
    public static String insertcverify = baseurl+"user_verification.php";
    public static String checkverifystatus = baseurl+"check_verify_status.php";
    public static String getrefralCount = baseurl+"get_invite_count.php";
    public static String updateprofile = baseurl+"profile_update.php";
    public static String update_coins = baseurl+"update_coins.php";
    public static String daily_reward = baseurl+"daily_reward.php";
    public static String daily_reward_check = baseurl+"check_daily_reward.php";
    public static String insert_transation = baseurl+"insert_transation.php";
    public static String withdraw_historyurl = baseurl+"withdraw_history.php";
    public static String insertcoin = baseurl+"coin_transfer.php";
    public static String hour_reward = baseurl+"hour_reward.php";
    public static String GET_TEAM = baseurl+"get_team.php";
    public static String GET_NEWS = baseurl+"getNews.php";
    public static String update_lootbox = baseurl+"update_lootbox.php";
    public static String update_token = baseurl+"update_token.php";
    public static String pingnotification = baseurl + "pingnotification.php";
    /**
     * Public mutable statics, shared by the whole process.
     */
    public static String status = "0";


    public static boolean test = false;
}
