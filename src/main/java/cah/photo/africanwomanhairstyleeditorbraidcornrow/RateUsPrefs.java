/*
 * Keeps three rate-prompt values, a later-count and two booleans, in a private SharedPreferences
 * file named after the app_name string. The constructor fills the static prefs and editor that
 * every static accessor uses, so it has to run once before any of them, or they throw a
 * NullPointerException. Each setter commits synchronously. randomDelay draws a value from 15 to 50
 * inclusive.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class RateUsPrefs {
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    public RateUsPrefs(Context mContext) {
        prefs = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public static int randomDelay() {
        Random rn = new Random();
        int delay = rn.nextInt(36)+15; // 15 to 50 random delay
        return delay;
    }

    public static int getSetLaterCount() {
        return prefs.getInt("setLaterCount", 0);
    }
    public static boolean isFirstTimeRateUs() {
        return prefs.getBoolean("set_FirstTimeRateUs", false);
    }
    public static boolean isRateUsFinished() {
        return prefs.getBoolean("set_RateUsFinish", false);
    }


    public static void setSetLaterCount(int setLaterCount) {
        prefsEditor.putInt("setLaterCount", setLaterCount);
        prefsEditor.commit();
    }
    public static void setFirstTimeRateUs(boolean val) {
        prefsEditor.putBoolean("set_FirstTimeRateUs", val);
        prefsEditor.commit();
    }
    public static void setRateUsFinished(boolean val) {
        prefsEditor.putBoolean("set_RateUsFinish", val);
        prefsEditor.commit();
    }
}
