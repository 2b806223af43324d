package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ShareImageActivity extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Null until the load callback delivers an ad, and set back to null on a failed load or after
     * dismissal; showInterstitialAd checks it before use.
     */
    private InterstitialAd interstitialAd;
    private ImageView shareImageView;

    private ImageView backButton;
    private ImageView facebookButton;
    private ImageView instagramButton;
    private ImageView wallpaperButton;
    private ImageView generalShareButton;

    private ImageView deleteButton;

    /**
     * Read from the intent in onCreate and used by every share, wallpaper and delete action.
     */
    String imagePath;

    private AlertDialog deleteDialog;
    /**
     * One builder shared by the wallpaper and delete buttons; each tap overwrites the message, the
     * cancelable flag and both buttons before a new dialog is created.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * Same pixel-to-dp conversion as in MyWorkActivity; for example 720 px at density 2.0 gives a
     * 360 dp ad width.
     */
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Finds the first activity that accepts an image/jpeg ACTION_SEND and whose lowercased package
     * or class name contains packageVal. It pins the intent to that package and opens a chooser,
     * so "face" matches any package or class containing it. When no name matches, a toast is shown
     * and nothing starts; when no activity handles the type at all, nothing happens.
     */
    private void shareToApp(String packageVal) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        if (!resInfo.isEmpty()) {
            boolean isFacebookFound = false;
            for (ResolveInfo info : resInfo) {
                // Only the names are lowercased, not packageVal, so packageVal must be lowercase
                // to match.
                if (info.activityInfo.packageName.toLowerCase().contains(packageVal) ||
                        info.activityInfo.name.toLowerCase().contains(packageVal)) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Elevator Express");
                    // The extras go onto the same intent that was used for the query, and only
                    // once a match is found.
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                    intent.setPackage(info.activityInfo.packageName);
                    isFacebookFound = true;
                    break;
                }
            }
            if (!isFacebookFound) {
                Toast.makeText(getApplicationContext(), "Facebook not installed in your phone!", Toast.LENGTH_SHORT).show();
                return;
            }

            startActivity(Intent.createChooser(intent, "Select"));
        }
    }

    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Dynamically set the ad size.
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Broadcasts the media-scanner action with the file Uri so the system media index updates for
     * that path; it is called after a successful delete.
     */
    private static void scanMediaFile(String s, Context context) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(s)));
        context.sendBroadcast(intent);
    }

    /**
     * getLaunchIntentForPackage serves only to check that the package is installed. The image is
     * inserted into MediaStore and the returned content Uri is sent. If insertImage throws
     * FileNotFoundException, the trace is printed and the intent still starts, with no stream.
     */
    private void shareToInstagram() {
        Intent intentInsta = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        if (intentInsta != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            try {
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                imagePath, "Man Photo Editor",
                                "Share happy !")));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            share.setType("image/jpeg");
            startActivity(share);
        } else {
            Toast.makeText(this, "Instagram not installed in your phone!", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        // Include the AdView in the layout.
        adContainer.addView(adView);
        loadBannerAd();
        loadInterstitialAd();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        shareImageView = (ImageView) findViewById(R.id.imageShare);
        imagePath = getIntent().getStringExtra("imagepath");
        int position = getIntent().getExtras().getInt("position");

        // Glide loads asynchronously and requests a thumbnail at 1% of full size first.
        Glide.with(getApplicationContext())
                .load(imagePath)
                .thumbnail(0.01f)
                .into(shareImageView);

        // Also decodes the whole file synchronously on the main thread and sets it on the view;
        // BitmapFactory returns null when the file cannot be decoded.
        shareImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        backButton = (ImageView) findViewById(R.id.image_back);
        // Built once here, themed with MyAlertDialogTheme, and reused by both dialog buttons
        // below.
        dialogBuilder = new AlertDialog.Builder(ShareImageActivity.this, R.style.MyAlertDialogTheme);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        facebookButton = (ImageView) findViewById(R.id.img_facebook);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("face");
            }
        });


        instagramButton = (ImageView) findViewById(R.id.img_instagram);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();

            }
        });


        wallpaperButton = (ImageView) findViewById(R.id.image_wallpaper);

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialogBuilder.setMessage("Do you want to set this image as wallpaper?");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Decodes the full file on the UI thread. A failure is logged and told
                        // in a toast.
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                        try {
                            myWallpaperManager.setBitmap(BitmapFactory.decodeFile(imagePath));
                            Toast.makeText(ShareImageActivity.this, "Wallpaper set in your phone", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ShareImageActivity.this, "Wallpaper not set", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Creates and dismisses a fresh dialog rather than the one on screen; the
                        // shown dialog still closes because AlertDialog buttons dismiss it after
                        // their listener runs.
                        dialogBuilder.create().dismiss();
                    }
                });
                // create() builds a new dialog from the shared builder on each tap.
                dialogBuilder.create().show();
            }
        });

        generalShareButton = (ImageView) findViewById(R.id.img_generalShare);
        generalShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The text carries a store link built from getPackageName().
                share.putExtra(Intent.EXTRA_TEXT, "I created Awsome African Woman Hairstyle Editor Baraid Cornnrow image using this app :http://play.google.com/store/apps/details?id="
                        + getPackageName());

                share.setType("image/*");
                share.putExtra(android.content.Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(imagePath)));
                startActivity(Intent.createChooser(share, "Share Photo via"));
            }

        });

        deleteButton = (ImageView) findViewById(R.id.delete_image);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.setMessage("Are you sure to delete ?");
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String path = imagePath;
                        File fdelete = new File(path);
                        // A toast and a scan broadcast follow only when the file exists and
                        // delete() returns true, and a failed delete is only logged. Either way
                        // the activity then goes back, which starts MyWorkActivity and rebuilds
                        // its grid.
                        if (fdelete.exists()) {
                            if (fdelete.delete()) {

                                Toast.makeText(ShareImageActivity.this, "delete", Toast.LENGTH_SHORT).show();
                                scanMediaFile(path, ShareImageActivity.this);

                            } else {
                                Log.e("-->", "file not Deleted :" + path);
                            }
                        }

                        onBackPressed();
                    }
                });

                // A null listener means No only closes the dialog.
                dialogBuilder.setNegativeButton("No", null);
                deleteDialog = dialogBuilder.create();

                deleteDialog.show();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sharephoto_menu, menu);
        return true;
    }

    /**
     * Does not call super. It shows a non-cancelable progress dialog, then after 1500 ms dismisses
     * it, starts MyWorkActivity, shows the interstitial if loaded and finishes. The back button
     * and the delete flow both come through here.
     */
    @Override
    public void onBackPressed() {
        final ProgressDialog progressDialog = new ProgressDialog(ShareImageActivity.this);
        progressDialog.setMessage("Showing ads...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Constructed on the main thread, so this Handler posts to the main looper and the
        // Runnable can touch views and start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Intent intent = new Intent(ShareImageActivity.this, MyWorkActivity.class);
                startActivity(intent);

                showInterstitialAd();
                finish();
            }

        }, 1500);
    }

    /**
     * Loads asynchronously with the interstitial string as unit id; it is called once, from
     * onCreate, so an ad that has not arrived by the time back runs is never shown.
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
     * Does nothing when no ad has loaded. The callback is attached right after show(), and it
     * clears the field on dismissal so the same ad is not shown twice.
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
}
