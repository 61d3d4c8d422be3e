/*
 * Holds process-wide static state for the splash, exit and web screens: the splash and exit app
 * lists, key strings, the server base URL, app and link settings. It also gives typed access to
 * one private SharedPreferences file named "adsplashexit" and checks connectivity. Every static
 * field is a single instance shared by all readers in the process. The preference getters fall
 * back to false or an empty string for absent keys. The setters use apply, so a written value is
 * visible at once in memory while the disk write happens in the background.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import piper.app.maniya.djmusicmixer.adsplashexit.model.AppList;

public class Globals {
    /**
     * Mutable and shared across activities for the life of the process. These lists are only
     * declared here and are filled elsewhere.
     */
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static String splashstr = "app_splash";
    public static String exitstr = "app_exit";
    // The app-list server, a setting: by default the stand-in on this machine (stubs/server)
    public static String strURL = System.getProperty("applist.url", "http://127.0.0.1:8765/");
    public static String APP_ID = "piper.app.maniya.djmusicmixer";
    public static String accountLink = "";
    public static String privacyPolicy = "";

    private static SharedPreferences getPreferences(Context context) {
        // Each call looks up the same named file, so all helpers below read and write one store.
        return context.getSharedPreferences("adsplashexit", Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // apply returns without waiting for the write to reach disk.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getPrefString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean CheckNet(Context context) {
        // getActiveNetworkInfo returns null when no default network exists, so that case and a
        // disconnected network both give false.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
