/*
 * Drives the main screen under Robolectric through its buttons, drawer, back key and activity
 * results, and checks which activity each path starts and what it leaves on disk or in
 * preferences. setUp clears the static exit flag and makes paused AsyncTasks run inline. It then
 * registers the nested MediaStore provider under the "media" authority before building the
 * activity, so the screen sees that provider from its first call. The helpers tap a view or fire a
 * drawer item, then advance the main looper so posted work is done before assertions read the
 * shadow's queue of started intents. MediaStore's static fields pass data between test and
 * provider: path feeds query results, and scannedPath records what call received.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.clickAlert;
import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.idle;
import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.latestAlert;
import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.messageOf;
import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The store page that rating is expected to open; assertions compare the whole data string, so
     * the http scheme and the package id must match exactly.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=cah.photo.africanwomanhairstyleeditorbraidcornrow";
    private MainActivity main;

    @Before
    public void setUp() {
        // exitConfirmed is static, so it outlives each test's activity; resetting it keeps one
        // test's confirmed exit from changing the next test.
        MainActivity.exitConfirmed = false;
        // Makes AsyncTask work run synchronously on the caller, so background work started by a
        // tap is finished when the tap helper returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStore.class, "media");
        // setup() runs create, start, resume and the first layout, so views can be found and
        // clicked at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Grants the three runtime permissions the buttons check, so a tap goes straight to its intent
     * instead of raising a permission request.
     */
    private void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Clicks, lets 200 ms of main-looper time pass so delayed and posted work runs, then pops the
     * next activity that was started for a result.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        main.findViewById(id).performClick();
        idle(200);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Fires the drawer menu item as if the user chose it, then runs the main-looper tasks already
     * due.
     */
    private void selectDrawerItem(int id) {
        ((NavigationView) main.findViewById(R.id.nv)).getMenu().performIdentifierAction(id, 0);
        idle(0);
    }

    @Test
    public void nativeAdReplacesTheLoadingIndicators() {
        // Runs the AdLoader's posted callback, which hands the activity a native ad headlined
        // "Test Ad"; after that, both loading views must be gone.
        idle(0);
        assertEquals("Test Ad", ((TextView) main.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_nativeexit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nativeprogress).getVisibility());
    }

    @Test
    public void firstCameraTapUnpacksTheArchiveThenLaterTapsGoStraightToThePicker() {
        // The hairstylesandstickers folder is not created here, unlike in the tests below, so the
        // first camera tap has to unpack the archive before it opens the camera.
        grantAll();
        ShadowActivity.IntentForResult camera = tap(R.id.main_camera);
        // The latest dialog is the progress dialog shown while unpacking; since tasks run inline,
        // it must already be dismissed when tap returns.
        Dialog progress = ShadowDialog.getLatestDialog();

        assertFalse(progress.isShowing());
        // The archive yields exactly three hairstyle files and a non-empty typeface list.
        assertEquals(3, new File(main.getFilesDir(), "hairstylesandstickers/hairstyle").list().length);
        assertTrue(new File(main.getFilesDir(), "hairstylesandstickers/typefacelist").list().length > 0);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        // MediaStore.call recorded the path it was given, so the camera's output file went through
        // the media store before the capture intent started.
        assertEquals(main.photoFile.getAbsolutePath(), MediaStore.scannedPath);

        // On the second tap the folder exists, so the gallery opens with request code 2 and no new
        // dialog appears; the latest dialog is still the same progress dialog.
        ShadowActivity.IntentForResult gallery = tap(R.id.main_gallary);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(2, gallery.requestCode);
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void myWorkOpensWithPermission() {
        grantAll();
        main.findViewById(R.id.main_mywork).performClick();
        idle(200);
        assertEquals(MyWorkActivity.class.getName(), nextStarted(main));
    }

    /** Taps the button and answers its permission request; returns the request code. */
    private int tapAndAnswer(int button, int answer) {
        main.findViewById(button).performClick();
        idle(200);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Drains the started-activity queue, so anything read afterwards was started by the
        // permission answer, not by the click.
        shadowOf(main).getNextStartedActivity();
        // Called directly with two grant results that carry the same answer, because no system
        // permission dialog exists to answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        return request.requestCode;
    }

    @Test
    public void grantedRequestsStartTheCameraThePickerAndMyWork() {
        // The folder exists beforehand, so the taps skip unpacking and only the permission flow is
        // under test.
        new File(main.getFilesDir(), "hairstylesandstickers").mkdirs();
        // Request codes 501, 502 and 503 tell the camera, gallery and My Work permission requests
        // apart.
        assertEquals(501, tapAndAnswer(R.id.main_camera, PackageManager.PERMISSION_GRANTED));
        assertEquals("android.media.action.IMAGE_CAPTURE", nextStarted(main));
        assertEquals(502, tapAndAnswer(R.id.main_gallary, PackageManager.PERMISSION_GRANTED));
        assertEquals(Intent.ACTION_PICK, nextStarted(main));
        assertEquals(503, tapAndAnswer(R.id.main_mywork, PackageManager.PERMISSION_GRANTED));
        assertEquals(MyWorkActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void deniedRequestsSayPleaseAllow() {
        for (int button : new int[]{R.id.main_camera, R.id.main_gallary, R.id.main_mywork}) {
            // Cleared for each button, so the toast checked afterwards must come from that
            // button's denial.
            ShadowToast.reset();
            tapAndAnswer(button, PackageManager.PERMISSION_DENIED);
            assertEquals("Please allow Permission", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void cameraResultOpensCropOnTheTakenPhoto() throws Exception {
        grantAll();
        new File(main.getFilesDir(), "hairstylesandstickers").mkdirs();
        ShadowActivity.IntentForResult camera = tap(R.id.main_camera);
        // Puts a real 40x30 PNG where the camera would have saved it, so the crop screen has a
        // picture it can decode.
        Screens.writePicture(main.photoFile, 40, 30);

        // receiveResult matches the pending request by its intent and delivers RESULT_OK with no
        // data, as a camera does after writing to a given file.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(main.photoFile.getAbsolutePath(), MainActivity.imagePath);
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        // A crop screen that stays open after setup shows that the path it received points at a
        // readable picture.
        assertFalse(Robolectric.buildActivity(CropPhotoActivity.class, crop).setup().get().isFinishing());
    }

    @Test
    public void cameraResultAfterTheProcessWasKilledStillOpensCropOnTheTakenPhoto() {
        grantAll();
        new File(main.getFilesDir(), "hairstylesandstickers").mkdirs();
        // This controller plays the activity whose process dies after it started the camera.
        ActivityController<MainActivity> killed = Robolectric.buildActivity(MainActivity.class).setup();
        killed.get().findViewById(R.id.main_camera).performClick();
        idle(200);
        Bundle state = new Bundle();
        // Pause, stop and save mirror what Android does before killing a backgrounded process; the
        // bundle is all that the recreated activity gets.
        killed.pause().stop().saveInstanceState(state);

        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        // Request code 1 with no data, as the camera returns it; the photo path can only come from
        // the restored state.
        recreated.onActivityResult(1, Activity.RESULT_OK, null);

        assertEquals(killed.get().photoFile.getAbsolutePath(), MainActivity.imagePath);
        assertEquals(CropPhotoActivity.class.getName(), nextStarted(recreated));
    }

    @Test
    public void galleryResultOpensCropOnThePickedRowsFile() throws Exception {
        grantAll();
        new File(main.getFilesDir(), "hairstylesandstickers").mkdirs();
        // MediaStore.query answers every uri with this path in its _data column, so the row number
        // in the returned uri below does not matter.
        MediaStore.path = Screens.writePicture(new File(main.getFilesDir(), "picked.png"), 40, 30).getAbsolutePath();
        ShadowActivity.IntentForResult gallery = tap(R.id.main_gallary);

        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertEquals(MediaStore.path, MainActivity.imagePath);
        assertEquals(CropPhotoActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void drawerButtonOpensTheDrawerAndBackClosesIt() {
        DrawerLayout drawer = main.findViewById(R.id.activity_main);
        main.findViewById(R.id.image_navigationdrawer).performClick();
        // Each frame advances the clock 16 ms and draws, so 30 frames take about 480 ms, which
        // lets the drawer's slide animation finish.
        Screens.drawFrames(main, 30);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        Screens.drawFrames(main, 30);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes it; neither the rate dialog nor the exit alert is
        // shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerRateShowsTheRateDialogWhoseButtonOpensTheStore() {
        selectDrawerItem(R.id.nav_rateapp_fragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ratenow).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void drawerShareOpensAChooserWithTheAppsLink() {
        selectDrawerItem(R.id.nav_shareapp_fragment);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Unlike STORE, the shared link uses https and the package name read at runtime.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    @Test
    public void drawerPrivacyOpensThePolicy() {
        selectDrawerItem(R.id.nav_privacypolicy_fragment);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The policy screen shows the privacy_policy string resource unchanged.
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) policy.findViewById(R.id.privacy_text)).getText().toString());
    }

    @Test
    public void firstBackOffersRatingThenTheExitDialogWhoseYesFinishes() {
        // The first back shows the rate dialog, not the exit alert.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_later).performClick();
        // Later is counted in RateUsPrefs; one press leaves rating unfinished.
        assertEquals(1, RateUsPrefs.getSetLaterCount());
        assertFalse(RateUsPrefs.isRateUsFinished());

        // The second back shows the exit alert instead of the rate dialog.
        main.onBackPressed();
        assertEquals("Are you sure to exit ?", messageOf(latestAlert()));
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        // The positive button both sets the static flag that SplashActivity reads and finishes the
        // screen.
        assertTrue(MainActivity.exitConfirmed);
        assertTrue(main.isFinishing());
    }

    @Test
    public void thirdLaterMarksRatingFinished() {
        // Two earlier Later presses are preset, so this press is the third and marks rating
        // finished.
        RateUsPrefs.setSetLaterCount(2);
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_later).performClick();
        assertTrue(RateUsPrefs.isRateUsFinished());
    }

    @Test
    public void rateNowOpensTheStoreAndFinishesRating() {
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ratenow).performClick();
        // Rate now finishes rating at once and opens the same store page as the drawer item.
        assertTrue(RateUsPrefs.isRateUsFinished());
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Android's media store as this app meets it: it scans the camera's output file into a
     * content uri, and answers a picked row with its _data column.
     */
    public static class MediaStore extends ContentProvider {
        /**
         * Static and never reset in setUp, so a test that reads query results sets path itself.
         */
        static String path;
        /**
         * Set by call and compared by the camera test with the activity's photo file.
         */
        static String scannedPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method name is accepted: arg is recorded as the scanned path, and a fixed
            // content uri comes back under EXTRA_STREAM.
            scannedPath = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always exactly one row with one _data column, whatever the uri, projection or
            // selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/png.
            return "image/png";
        }

        /**
         * Inserts, deletes and updates change nothing and report nothing done.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
