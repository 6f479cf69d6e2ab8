/*
 * Stores the app's strings and ints in one private SharedPreferences file, keyed by the public key
 * constants. Each put or get call fetches the preferences again, and writes go through commit,
 * which blocks the calling thread until the data is on disk. del removes the file and also clears
 * the cached in-memory copy.
 */
package com.belleto.piliteproapp.apihelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Every value lives in the single private file MY_PREF.
 */
public class SharedHelper {

    /**
     * Reassigned at the start of every method that uses it, so no value carries from one call to
     * the next.
     */
    private static SharedPreferences.Editor editor;

    private static SharedPreferences sharedPreferences;


    /**
     * Used both as the preferences name and, in del, to build the file name MY_PREF.xml.
     */
    public static String MY_PREF = "MY_PREF";

    public static String hr_point = "hr_point";
    public static String Coin_price = "coin_price";
    public static String id = "id";
    public static String ding_id = "ding_id";
    public static String Name = "Name";
    public static String phone = "phone";
    public static String email = "email";
    public static String coins = "PASS";
    public static String status = "STATUS";
    public static String myRefral = "myRefral";

    public static String minningCoin = "minningCoin";

    public static String fb_link = "fb_link";
    public static String telegram_link = "telegram_link";
    public static String twitter_link = "twitter";
    public static String privacy_link = "privacy";
    public static String roadmap = "roadmap";
    public static String whitepaper_link = "paper_link";
    public static String is_withdraw = "is_withdraw";
    public static String withdraw_limit = "withdraw_limit";
    public static String is_applovin = "is_applovin";

    public static String is_admob = "is_admob";
    public static String is_unity = "is_unity";
    public static String admob_app_id = "admob_app_id";
    public static String admob_inter_id = "admob_inter_id";

    public static String miningTime = "miningTime";
    public static String hourTime = "hourTime";
    public static String lootboxTime = "lootboxTime";
    public static String lootboxCoin = "lootboxCoin";
    public static String lootboxRate = "lootboxRate";

    public static String active_user = "active_user";
    public static String device_token = "device_token";


    public static void putKey(Context context, String Key, String Value) {
        // commit returns whether the write succeeded; that result is not checked here.
        sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(Key, Value);
        editor.commit();
    }

    public static String getKey(Context context, String Key) {
        sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        // A missing key returns "no" instead of null. Reading a key that holds an int throws
        // ClassCastException.
        return sharedPreferences.getString(Key, "no");
    }

    public static void del(Context context) {
        // getFilesDir's parent is the app's data directory, and preferences are kept in its
        // shared_prefs folder.
        String dir = context.getFilesDir().getParent();
        String filePath = dir + "/shared_prefs/" + SharedHelper.MY_PREF + ".xml";
        File deletePrefFile = new File(filePath);
        deletePrefFile.delete();

        // Deleting the file alone would leave the framework's cached copy, so getKey would still
        // return old values; clear and commit empty that cache as well.
        sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean preferenceFileExist(Context context, String preferenceFileName) {
        // Works for any preferences name, not only MY_PREF, and it checks only that the file
        // exists, not what it holds.
        File f = new File(context.getApplicationInfo().dataDir + "/shared_prefs/" +
                preferenceFileName + ".xml");
        return f.exists();
    }

    public static void putdate(Context context, String Key, int Value) {
        sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Ints and strings share one file and key space, so a key written here and read with
        // getKey throws ClassCastException.
        editor.putInt(Key, Value);
        editor.commit();
    }

    public static int getdate(Context context, String Key) {
        sharedPreferences = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, which is the same value as a stored 0.
        return sharedPreferences.getInt(Key, 0);
    }

}
