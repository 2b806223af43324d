/*
 * Exercises the screen that shows one saved picture and offers sharing, wallpaper and deletion.
 * setUp writes a 60x40 picture, red on the left half and blue on the right, into the app's files
 * folder. It then starts the screen with that path under imagepath and position 0, and runs the
 * posted tasks. Each test taps one control through click and checks what is left: a toast, a
 * started intent, an alert, a wallpaper bitmap or the file on disk.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {
    private File picture;
    private ShareImageActivity share;

    @Before
    public void setUp() throws Exception {
        picture = Screens.writePicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved/GirlHairPhoto_1.jpg"), 60, 40);
        // The screen reads the picture's path from the imagepath extra; position 0 is passed
        // alongside it.
        Intent intent = new Intent().putExtra("imagepath", picture.getAbsolutePath()).putExtra("position", 0);
        share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        idle(0);
    }

    private void click(int id) {
        share.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void showsThePicture() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imageShare)).getDrawable()).getBitmap();
        // Sampling a quarter and three quarters across the middle row checks that both halves are
        // shown in the right order, whatever size the bitmap was scaled to.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));
    }

    @Test
    public void facebookAndInstagramSayWhenTheyAreNotInstalled() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Send";
        // Only a mail app resolves image sends, so neither Facebook nor Instagram is installed and
        // both buttons must show a toast instead of starting anything.
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), mail);

        click(R.id.img_facebook);
        assertEquals("Facebook not installed in your phone!", ShadowToast.getTextOfLatestToast());
        click(R.id.img_instagram);
        assertEquals("Instagram not installed in your phone!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void generalShareOpensAChooserCarryingTheFile() {
        click(R.id.img_generalShare);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent carries the picture's file uri as its stream.
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksThenSetsThePicture() {
        click(R.id.image_wallpaper);
        assertEquals("Do you want to set this image as wallpaper?", Screens.messageOf(Screens.latestAlert()));
        Screens.clickAlert(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Wallpaper set in your phone", ShadowToast.getTextOfLatestToast());
        // The wallpaper manager's shadow holds a system bitmap once the positive button is
        // pressed.
        assertNotNull(shadowOf(WallpaperManager.getInstance(share)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void deleteAsksRemovesTheFileAndReturnsToMyWork() {
        click(R.id.delete_image);
        assertEquals("Are you sure to delete ?", Screens.messageOf(Screens.latestAlert()));
        Screens.clickAlert(DialogInterface.BUTTON_POSITIVE);
        // The file is gone as soon as the alert is confirmed, before any wait.
        assertFalse(picture.exists());

        // My Work starts only after 1500 ms of looper time has passed, the same wait as the back
        // button.
        idle(1500);
        assertEquals(MyWorkActivity.class.getName(), Screens.nextStarted(share));
    }

    @Test
    public void backReturnsToMyWorkAfterTheAdWait() {
        click(R.id.image_back);
        // Back waits for the ad delay before it starts My Work and finishes; the picture is kept.
        idle(1500);
        assertEquals(MyWorkActivity.class.getName(), Screens.nextStarted(share));
        assertTrue(share.isFinishing());
        assertTrue(picture.exists());
    }
}
