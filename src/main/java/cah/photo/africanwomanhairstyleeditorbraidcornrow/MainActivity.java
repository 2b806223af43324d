/*
 * Runs the home screen of a photo editor: it offers camera, gallery and saved-work buttons, a
 * navigation drawer, a native ad and rate and exit dialogs. A camera or gallery request first
 * checks runtime permissions. It then unpacks the bundled asset archive into the files directory
 * if the hairstylesandstickers folder is absent, and finally launches the capture or pick intent.
 * The activity result sets the static imagePath and starts CropPhotoActivity. The camera's output
 * file is kept in photoFile and saved across recreation. The captureAfterUnzip flag tells the
 * unzip task which of the two intents to launch when it finishes.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Loading text and spinner shown while the native ad loads; both are hidden on success and on
     * failure.
     */
    TextView nativeLoadingText;
    ProgressBar nativeProgressBar;
    /**
     * The native ad currently on screen, kept so it can be destroyed when replaced or when the
     * activity is destroyed.
     */
    private NativeAd nativeAd;

    private ImageView cameraButton;
    private ImageView galleryButton;
    private ImageView myWorkButton;
    private ImageView drawerButton;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Target file for the camera's full-size output. It is read back in onActivityResult for
     * request 1, so it must be set before the capture intent starts.
     */
    File photoFile;
    /**
     * Path of the chosen photo, set just before CropPhotoActivity starts; it is static and is not
     * put in the intent.
     */
    static String imagePath;
    /**
     * Set to true when the photo comes from the camera result; this class never sets it back to
     * false.
     */
    public static boolean fromCamera;
    /**
     * Set to true only when the user confirms the exit dialog, just before finish().
     */
    public static boolean exitConfirmed=false;
    /**
     * Set to true whenever the camera or gallery button is tapped, whether or not a photo is
     * finally chosen.
     */
    public static boolean photoRequested=false;
    private AlertDialog.Builder alertBuilder;
    // true: open the camera after the assets are unpacked, false: open the gallery
    boolean captureAfterUnzip=false;
    /**
     * Once the automatic rate dialog has been shown in this activity instance, later back presses
     * go straight to the exit dialog.
     */
    boolean rateDialogShown=false;
    /**
     * Container whose height is set in onCreate from the screen height.
     */
    RelativeLayout photoLayout;
    /**
     * Converts dp to pixels with densityDpi/160; at 480 dpi, 310 dp gives 310 * 3 = 930 px.
     */
    public float dpToPx(float dp) {
        return (dp * (getResources().getDisplayMetrics().densityDpi / 160f));
    }
    /**
     * Automatic rate prompt shown from onBackPressed. It cannot be cancelled, so the user must
     * choose either rate now or later.
     */
    private void showRateDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        TextView rateNowText=dialog.findViewById(R.id.text_btn_ratenow);
        TextView laterText=dialog.findViewById(R.id.text_btn_later);
        rateDialogShown=true;
        laterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each "later" tap raises the stored count by one. When the count reaches exactly
                // 3, the prompt is marked finished and onBackPressed stops offering it.
                int currValue = RateUsPrefs.getSetLaterCount();
                RateUsPrefs.setSetLaterCount(++currValue);
                // Example: counts 0, 1 and 2 become 1, 2 and 3, so the third "later" tap ends the
                // prompts.
                if (currValue == 3)
                {
                    RateUsPrefs.setRateUsFinished(true);
                }
            }
        });
        rateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RateUsPrefs.setRateUsFinished(true);
                // Opens the app's store page through a view intent built from the package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        dialog.show();

    }

    /**
     * Rate dialog opened from the drawer menu. Unlike the automatic one, it can be cancelled and
     * does not touch the stored rate-us state.
     */
    private void showManualRateDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.manual_custom_dialog);
        TextView rateNowText=dialog.findViewById(R.id.text_btn_ratenow);
        rateNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        dialog.show();

    }


    // Unpacks the bundled asset archive, then opens the camera or the gallery
    public class AssetUnzipTask extends AsyncTask<String, String, String> {
        /**
         * Asset path, archive password and the file name used for the copy in the files directory,
         * all passed on to unzipAsset.
         */
        String assetPath, password, zipFileName;
        boolean success = false;
        AssetUnzipTask(String assetPath, String password, String zipFileName) {
            this.assetPath = assetPath;
            this.password = password;
            this.zipFileName = zipFileName;
        }
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute, so the user cannot
         * interact while extraction runs.
         */
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // doInBackground always returns null, so the outcome travels to onPostExecute through
            // success.
            this.success = unzipAsset(assetPath, password, zipFileName);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (this.success) {
                Intent pickIntent;
                // captureAfterUnzip is read here, after the background work ends. Callers must
                // therefore set it before execute() to choose between camera and gallery.
                if (captureAfterUnzip) {
                    // Uses external storage when it is mounted; otherwise the photo goes to the
                    // app's private files directory.
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
                    }
                    else {
                        photoFile = new File(getFilesDir(), "temp_photo.jpeg");
                    }
                    pickIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The "output" extra asks the camera to write the full image to photoFile
                    // instead of returning a thumbnail.
                    pickIntent.putExtra("output", Uri.fromFile(photoFile));
                    // Request code 1 marks a camera result in onActivityResult.
                    startActivityForResult(pickIntent, 1);
                }
                else {
                    pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 2 marks a gallery pick in onActivityResult.
                    startActivityForResult(pickIntent, 2);
                }
            }
            else {
                Toast.makeText(MainActivity.this, "File Not Found", Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both the success and the failure path.
            this.progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MainActivity.this,R.style.MyAlertDialogTheme);
            this.progressDialog.setMessage("Loading ...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }
    // Copies the stream into a file of the given name in the app's files directory
    private File writeToFile(InputStream inputStream, String filename) {
        try {
            // The file keeps the given name, so a later call with the same name overwrites it.
            File file = new File(getFilesDir() + "/" + filename);
            // Both streams are closed on the error path too.
            try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
            return file;
        } catch (IOException e) {
            Log.e("error", e.getMessage());
            return null;
        }
    }

    /**
     * The shared builder is reconfigured on every call, so each call builds a fresh dialog with
     * the same message and buttons.
     */
    private void showExitDialog() {
        this.alertBuilder.setMessage("Are you sure to exit ?");
        this.alertBuilder.setCancelable(false);
        this.alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // Records the confirmed exit before the activity finishes.
                MainActivity.exitConfirmed = true;
                MainActivity.this.finish();
            }
        });
        this.alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        this.alertBuilder.create().show();
    }

    // Height of the screen area not included in the usable display metrics
    private int getNavigationBarHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // getMetrics reports the height available to the app, which leaves out system decorations
        // such as the navigation bar.
        int usableHeight = displayMetrics.heightPixels;
        // getRealMetrics reports the full physical display height.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        // Example: real 2340 and usable 2214 give 126. When the two are equal, or usable is
        // larger, the result is 0.
        return (realHeight > usableHeight) ? (realHeight - usableHeight) : 0;
    }

    /**
     * Must run after setContentView, since it looks up the buttons and the drawer layout and sets
     * this activity as their click listener.
     */
    private void initViews() {
        this.alertBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        this.cameraButton = findViewById(R.id.main_camera);
        this.cameraButton.setOnClickListener(this);
        this.galleryButton = findViewById(R.id.main_gallary);
        this.galleryButton.setOnClickListener(this);
        this.myWorkButton = findViewById(R.id.main_mywork);
        this.myWorkButton.setOnClickListener(this);
        // drawerLayout must be set here before initDrawerToggle, which attaches the toggle to it.
        this.drawerLayout=findViewById(R.id.activity_main);
        this.drawerButton = findViewById(R.id.image_navigationdrawer);
        this.drawerButton.setOnClickListener(this);

    }

    /**
     * Callback for a loaded native ad. It hides the loading indicators, swaps the new ad into the
     * placeholder and releases the previous one.
     */
    private void showNativeAd(NativeAd ad) {
        nativeLoadingText.setVisibility(View.GONE);
        nativeProgressBar.setVisibility(View.GONE);
        // An ad that arrives while the activity is going away or being recreated is destroyed at
        // once and never shown.
        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
            ad.destroy();
            return;
        }
        // Only one ad is kept. The old one is destroyed before the field points to the new one.
        NativeAd previousAd = this.nativeAd;
        if (previousAd != null)
            previousAd.destroy();
        this.nativeAd = ad;


        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        // A new ad view is inflated for each ad, and removeAllViews clears any earlier one from
        // the placeholder.
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        populateNativeAdView(ad, nativeAdView);
        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdView);
    }

    /**
     * Binds each asset view to the ad view and fills it from the ad. Views for missing assets are
     * hidden.
     */
    private void populateNativeAdView(NativeAd ad, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The asset views are registered before setNativeAd at the end, so the SDK knows which
        // views belong to which asset.
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView)adView.getHeadlineView()).setText(ad.getHeadline());
        adView.getMediaView().setMediaContent(ad.getMediaContent());
        // Missing text assets use INVISIBLE, which keeps their space in the layout. Only the
        // missing icon uses GONE, which removes its space.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        }
        else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView)adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button)adView.getCallToActionView()).setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        }
        else {
            ((ImageView)adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(ad.getPrice());
        }
        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(ad.getStore());
        }
        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, after all views are set and filled.
        adView.setNativeAd(ad);
    }

    /**
     * Requests one native ad for the unit id in R.string.native_id; a loaded ad is passed to
     * showNativeAd.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_id));
        builder.forNativeAd(ad -> showNativeAd(ad));
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads start muted.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        // The failure message is formatted and then discarded; the loading text and the progress
        // bar are hidden, as showNativeAd hides them.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                nativeLoadingText.setVisibility(View.GONE);
                nativeProgressBar.setVisibility(View.GONE);
            }
        });
        // Starts the asynchronous load; the result comes back through the forNativeAd callback or
        // the listener above.
        builder.build().loadAd((new AdRequest.Builder()).build());
    }

    private void initNavigationView() {
        this.navigationView = findViewById(R.id.nv);
        this.navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The toggle calls invalidateOptionsMenu when the drawer opens and when it closes, so the
     * options menu is rebuilt for the drawer state.
     */
    private void initDrawerToggle() {
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                MainActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                MainActivity.this.invalidateOptionsMenu();
            }
        };
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
    }

    /**
     * Looks up the file path in the "_data" column for a content Uri; it returns null when the
     * query gives no rows.
     */
    public String getPathFromUri(Uri uri) {
        String[] projection = { "_data" };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String str = null;
        if (cursor.moveToFirst())
            str = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return str;
    }

    /**
     * Flips the item's checked state, handles rate, share and privacy entries, then closes the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.isChecked()) {
            item.setChecked(false);
        } else {
            item.setChecked(true);
        }
        // When the toggle consumes the item, the method returns early and the drawer stays as it
        // is.
        if (this.drawerToggle.onOptionsItemSelected(item))
            return true;
        int itemId = item.getItemId();
        if (itemId == R.id.nav_rateapp_fragment) {
            showManualRateDialog();
        } else if (itemId == R.id.nav_shareapp_fragment) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The share text contains the store link built from this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT, "\nEdit your photographs and fun with your friends\n\n"
                        + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                startActivity(Intent.createChooser(intent, "choose one"));
            } catch (Exception exception) {}
        } else if (itemId == R.id.nav_privacypolicy_fragment) {
            startActivity(new Intent(this, PrivacyActivity.class));
        }
        // Closes the drawer after any item that was not consumed by the toggle.
        this.drawerLayout.closeDrawer(Gravity.START);
        return super.onOptionsItemSelected(item);
    }

    // Copies the asset archive into the files directory and extracts it there
    public boolean unzipAsset(String fromAssetPath, String password, String assetZipFileName) {
        // Opens the archive from the APK assets, copies it into the files directory and extracts
        // it there.
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(fromAssetPath);
            File file = writeToFile(inputStream, assetZipFileName);
            try {
                ZipFile zipFile = new ZipFile(file);
                // The password is applied only when the archive reports that it is encrypted.
                if (zipFile.isEncrypted())
                    zipFile.setPassword(password);
                // Extracts into the files directory. Callers check for the hairstylesandstickers
                // folder there to decide whether to unzip again.
                zipFile.extractAll(getFilesDir() + "/");
                // Returns true only after extraction finishes; zip and IO errors are logged and
                // return false.
                return true;
            } catch (ZipException e) {
                Log.e("error", e.getMessage());
                return false;
            }
        } catch (IOException e) {
            Log.e("error", e.getMessage());
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 1 is the camera capture, request 2 the
        // gallery pick; any other result leaves imagePath unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                fromCamera = true;
                // Request 1 takes the path from photoFile, which is restored in onCreate if the
                // process was recreated while the camera was open.
                imagePath = this.photoFile.getAbsolutePath();
                startActivity(new Intent(this, CropPhotoActivity.class));
            }
            // Request 2 also needs a non-null data intent, because the picked Uri comes from it.
            if (requestCode == 2 && data != null) {
                Uri uri = data.getData();
                // The Uri is turned into a file path through the media "_data" column.
                imagePath = getPathFromUri(uri);
                startActivity(new Intent(this, CropPhotoActivity.class));
            }
        }
    }

    /**
     * Back press: the first press closes an open drawer. Otherwise it shows either the automatic
     * rate dialog or the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.activity_main);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // The rate dialog is considered only if it has not been shown in this instance and
            // RateUsPrefs has not marked rating finished.
            if (!this.rateDialogShown && !RateUsPrefs.isRateUsFinished()) {
                int delayMin = RateUsPrefs.randomDelay();
                boolean doneFirstTime = RateUsPrefs.isFirstTimeRateUs();
                // Shown when the value from RateUsPrefs.randomDelay is in 30 to 40 inclusive, or
                // when the first-time flag is still false. Setting the flag then means later
                // prompts depend only on that value.
                if ( (delayMin >= 30 && delayMin <= 40) || !doneFirstTime)
                {
                    RateUsPrefs.setFirstTimeRateUs(true);
                    showRateDialog();
                }
                else
                {
                    showExitDialog();
                }
            }
            else
            {
                showExitDialog();
            }

        }
    }

    /**
     * Each main button shows its pressed image and then, after 200 ms, restores it and runs its
     * action. The drawer button opens the drawer.
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        // The Handler is bound to the main thread's looper, so the delayed runnables can update
        // views.
        final Handler handler = new Handler();
        switch (view.getId()) {
            // Clicks on any other view are ignored; only the drawer button falls through to
            // openDrawer below.
            default:
                return;
            case R.id.main_mywork:
                this.myWorkButton.setBackground(getDrawable(R.drawable.mywork_presed));
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.myWorkButton.setBackground(getDrawable(R.drawable.mywork_unpresed));
                        // Runtime permissions are checked only on API 23 and later. Older versions
                        // go straight to the action.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // My Work needs storage write permission; a denial is followed by a
                            // request with code 503, and a grant is handled in
                            // onRequestPermissionsResult.
                            if (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                // Both the rationale branch and the plain branch send the same
                                // request with code 503.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 503);
                                    return;
                                }
                                ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 503);
                                return;
                            }
                            MainActivity.this.startActivity(new Intent(MainActivity.this, MyWorkActivity.class));
                            return;
                        }
                        MainActivity.this.startActivity(new Intent(MainActivity.this, MyWorkActivity.class));
                    }
                },   200L);
                return;
            case R.id.main_gallary:
                photoRequested=true;
                this.galleryButton.setBackground(getDrawable(R.drawable.gallery_presed));
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.galleryButton.setBackground(getDrawable(R.drawable.gallery_unpresed));
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 502);
                                    return;
                                }
                                ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 502);
                                return;
                            }
                            // If the folder is missing, the archive is unpacked first, and the
                            // task opens the gallery when it finishes.
                            if (!(new File(MainActivity.this.getFilesDir() + "/hairstylesandstickers")).exists()) {
                                MainActivity.this.captureAfterUnzip = false;
                                (new MainActivity.AssetUnzipTask("african_hairs.zip", "afhair", "african_hairs.zip")).execute();
                                return;
                            }
                            Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            MainActivity.this.startActivityForResult(pickIntent, 2);
                            return;
                        }
                        if (!(new File(MainActivity.this.getFilesDir() + "/hairstylesandstickers")).exists())
                        {
                            MainActivity.this.captureAfterUnzip = false;
                            (new MainActivity.AssetUnzipTask("african_hairs.zip", "afhair", "african_hairs.zip")).execute();
                            return;
                        }
                        Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        MainActivity.this.startActivityForResult(pickIntent, 2);
                    }
                },   200L);
                return;
            case R.id.main_camera:
                photoRequested=true;
                this.cameraButton.setBackground(getDrawable(R.drawable.camera_presed));
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.cameraButton.setBackground(getDrawable(R.drawable.camera_unpresed));
                        if (Build.VERSION.SDK_INT >= 23) {
                            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0
                            // only when both are granted. Example: camera granted and storage
                            // denied give 0 + -1 = -1, which leads to a request.
                            if (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.CAMERA") + ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.CAMERA") || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    // Camera and storage are requested together under code 501;
                                    // onRequestPermissionsResult needs both results granted.
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" }, 501);
                                    return;
                                }
                                ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" }, 501);
                                return;
                            }
                            if (!(new File(MainActivity.this.getFilesDir() + "/hairstylesandstickers")).exists()) {
                                // true tells the unzip task to start the camera, not the gallery,
                                // when extraction ends.
                                MainActivity.this.captureAfterUnzip = true;
                                (new MainActivity.AssetUnzipTask("african_hairs.zip", "afhair", "african_hairs.zip")).execute();
                                return;
                            }
                            // photoFile is chosen here, before the capture intent, because
                            // onActivityResult reads it for request 1.
                            if ("mounted".equals(Environment.getExternalStorageState())) {
                                MainActivity.this.photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
                            } else {
                                MainActivity.this.photoFile = new File(MainActivity.this.getFilesDir(), "temp_photo.jpeg");
                            }
                            Intent pickIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            pickIntent.putExtra("output", Uri.fromFile(MainActivity.this.photoFile));
                            MainActivity.this.startActivityForResult(pickIntent, 1);
                            return;
                        }
                        if (!(new File(MainActivity.this.getFilesDir() + "/hairstylesandstickers")).exists())
                        {
                            MainActivity.this.captureAfterUnzip = true;
                            (new MainActivity.AssetUnzipTask("african_hairs.zip", "afhair", "african_hairs.zip")).execute();
                            return;
                        }
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            MainActivity.this.photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
                        } else {
                            MainActivity.this.photoFile = new File(MainActivity.this.getFilesDir(), "temp_photo.jpeg");
                        }
                        Intent pickIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                        pickIntent.putExtra("output", Uri.fromFile(MainActivity.this.photoFile));
                        MainActivity.this.startActivityForResult(pickIntent, 1);
                    }
                },   200L);
                return;
            case R.id.image_navigationdrawer:
                break;
        }
        // Reached only by the drawer button, since every other case returns.
        this.drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Keeps the drawer toggle in step with configuration changes handled by this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Restores photoFile, sets full screen, loads the ad, sizes the photo layout from the screen
     * height and wires the views, drawer and toggle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's output file outlives a process killed while the camera app is in front.
        if (savedInstanceState != null)
            this.photoFile = (File) savedInstanceState.getSerializable("photoFile");
        // Full screen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).build());
        setContentView(R.layout.activity_main);
        nativeLoadingText = findViewById(R.id.tv_nativeexit);
        nativeProgressBar = findViewById(R.id.nativeprogress);
        // The ad views are looked up before loadNativeAd, because its callbacks hide them.
        loadNativeAd();
        // Creates RateUsPrefs with this context before onBackPressed uses its static methods.
        new RateUsPrefs(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Adding the navigation bar height to the usable height gives the real screen height.
        // Example: 2214 + 126 = 2340.
        int screenHeight = getNavigationBarHeight();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight += displayMetrics.heightPixels;
        this.photoLayout = findViewById(R.id.photo_layout);
        // Screens taller than 1920 px get 310 dp; others get 240 dp. At 480 dpi these are 930 px
        // and 720 px.
        if (screenHeight > 1920)
        {
            this.photoLayout.getLayoutParams().height = (int) dpToPx(310);
        }
        else
        {
            this.photoLayout.getLayoutParams().height = (int) dpToPx(240);
        }

        // requestLayout applies the changed height, because editing the layout params alone does
        // not trigger a new layout.
        this.photoLayout.requestLayout();
        initViews();
        initNavigationView();
        initDrawerToggle();
    }
    /**
     * Saves photoFile so the camera result can still find its file if the activity is recreated
     * while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", this.photoFile);
    }

    /**
     * Destroys the last shown ad to free its resources before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        NativeAd currentAd = this.nativeAd;
        if (currentAd != null)
            currentAd.destroy();
        super.onDestroy();
    }

    /**
     * Lets the drawer toggle handle the home button first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * syncState matches the toggle's indicator to the drawer state once the restored state is in
     * place.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.syncState();
    }

    /**
     * Continues the action that waited for permission: 501 for the camera, 502 for the gallery and
     * 503 for My Work. Any denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 501:
                // Both results must be present and granted. Example: {0, -1} fails the check and
                // shows the toast.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (!(new File(getFilesDir() + "/hairstylesandstickers")).exists()) {
                        this.captureAfterUnzip = true;
                        (new AssetUnzipTask("african_hairs.zip", "afhair", "african_hairs.zip")).execute();
                    } else {
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            this.photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
                        } else {
                            this.photoFile = new File(getFilesDir(), "temp_photo.jpeg");
                        }
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", Uri.fromFile(this.photoFile));
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Toast.makeText(this, "Please allow Permission", Toast.LENGTH_SHORT).show();
                }
                return;
            case 502:
                // A single granted storage result unpacks the assets if needed and then opens the
                // gallery.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!(new File(getFilesDir() + "/hairstylesandstickers")).exists()) {
                        this.captureAfterUnzip = false;
                        (new AssetUnzipTask("african_hairs.zip", "afhair", "african_hairs.zip")).execute();
                    } else {
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    Toast.makeText(this, "Please allow Permission", Toast.LENGTH_SHORT).show();
                }
                return;
            case 503:
                // A grant opens My Work directly; there is no asset check here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, MyWorkActivity.class));
                } else {
                    Toast.makeText(this, "Please allow Permission", Toast.LENGTH_SHORT).show();
                }
        }
        return;
    }
}
