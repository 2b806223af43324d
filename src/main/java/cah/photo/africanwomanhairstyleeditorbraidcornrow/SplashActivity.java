/*
 * Runs as a full-screen splash that starts loading an interstitial and writes today's date under a
 * preference key. It also schedules a daily repeating alarm at 10:00 that broadcasts to
 * NotificationReceiverUtils. Unless MainActivity.exitConfirmed is true, it waits 3 s, starts
 * MainActivity, shows the interstitial if it has loaded by then, and finishes. Otherwise it starts
 * MainActivity at once. onDestroy removes the pending delayed start.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses.NotificationReceiverUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * Created with the activity on the main thread and kept in a field so onDestroy can remove the
     * delayed Runnable.
     */
    private final Handler handler = new Handler();

    /**
     * Loads asynchronously; interstitialAd stays null until onAdLoaded runs, and is null again
     * after a failed load.
     */
    void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /**
     * Does nothing when no ad has arrived within the 3 s delay, and clears the field after the ad
     * is dismissed.
     */
    void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    interstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    // Called when fullscreen content failed to show.

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        loadInterstitialAd();

        SharedPreferences sharedpreferences;
        sharedpreferences = getSharedPreferences("prefphdatedata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        Calendar calendar = Calendar.getInstance();
        // Formats the day and month as two digits and the year as four, joined by dashes; the
        // stored value is overwritten on every launch and commit writes it synchronously.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = sdf.format(calendar.getTime());
        editor.putString("prefphdate", formattedDate);
        editor.commit();

        // Moves the same calendar to 10:00:00 today, or tomorrow once that hour has passed, so the
        // first alarm never fires at once.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // For example, a launch at 09:30 schedules 10:00 the same day, while a launch at 14:00
        // schedules 10:00 the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent(this, NotificationReceiverUtils.class);

        // The same target and request code 0 with FLAG_UPDATE_CURRENT yield the same PendingIntent
        // on each launch, so setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);

        // When exitConfirmed is true, the delay and the interstitial are both skipped.
        if (!MainActivity.exitConfirmed) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);

                    showInterstitialAd();
                    finish();
                }

            }, 3000);

        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    // Leaving the splash before the delay ends cancels the pending start of MainActivity.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
