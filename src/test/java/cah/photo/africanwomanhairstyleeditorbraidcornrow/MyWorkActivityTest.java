/*
 * Checks the saved-pictures list screen against real files written into the app's save folder on
 * external storage. open writes one 20x20 picture named GirlHairPhoto_<n>.jpg for each number
 * given, then builds the activity so that its first load lists them. row reaches a bound view
 * holder by adapter position, and click taps a view and runs the due main-looper tasks. The tests
 * cover the empty state, opening a picture, select mode with its checkboxes, deleting marked
 * pictures and the back key.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
public class MyWorkActivityTest {
    private File folder;
    private MyWorkActivity myWork;

    @Before
    public void setUp() {
        // The same folder the screen reads: the external storage root plus the save_name string.
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.save_name));
    }

    private void open(int... numbers) throws Exception {
        for (int number : numbers) {
            Screens.writePicture(new File(folder, "GirlHairPhoto_" + number + ".jpg"), 20, 20);
        }
        // The files are written before the activity is built, so its first load sees them all.
        myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        idle(0);
    }

    private MyWorkActivity.WorkAdapter.WorkViewHolder row(int position) {
        RecyclerView list = myWork.findViewById(R.id.RecyclerView_mywork);
        return (MyWorkActivity.WorkAdapter.WorkViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void click(int id) {
        myWork.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void anEmptyFolderShowsNoImage() throws Exception {
        open();
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.tvNoimage).getVisibility());
        assertEquals(View.GONE, myWork.findViewById(R.id.RecyclerView_mywork).getVisibility());
        assertEquals(View.GONE, myWork.findViewById(R.id.select_img).getVisibility());
    }

    @Test
    public void aTapOpensTheShareScreenOnThatPictureNewestNameFirst() throws Exception {
        // Written in the order 1, 3, 2; row 0 holding number 3 shows that the list is sorted by
        // name, highest first, and not by write order.
        open(1, 3, 2);
        row(0).image.performClick();

        Intent intent = shadowOf(myWork).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(folder, "GirlHairPhoto_3.jpg").getAbsolutePath(), intent.getStringExtra("imagepath"));
        // Opening a picture also finishes this list.
        assertTrue(myWork.isFinishing());
    }

    @Test
    public void selectModeShowsCheckboxesAndDeleteWithNoneMarkedSaysSo() throws Exception {
        open(1, 2);
        assertEquals(View.GONE, row(0).checkBox.getVisibility());
        click(R.id.select_img);
        assertEquals(View.VISIBLE, row(0).checkBox.getVisibility());

        click(R.id.img_delsel);
        // Delete with nothing marked only shows a toast and asks nothing.
        assertEquals("Image not selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksAndRemovesExactlyTheMarkedPictures() throws Exception {
        open(1, 2, 3);
        click(R.id.select_img);
        // With names sorted highest first, row 1 is GirlHairPhoto_2.
        row(1).checkBox.performClick();
        click(R.id.img_delsel);
        assertEquals("Are you sure want to remove selected photo?", Screens.messageOf(Screens.latestAlert()));
        Screens.clickAlert(DialogInterface.BUTTON_POSITIVE);

        assertFalse(new File(folder, "GirlHairPhoto_2.jpg").exists());
        assertTrue(new File(folder, "GirlHairPhoto_1.jpg").exists());
        assertTrue(new File(folder, "GirlHairPhoto_3.jpg").exists());
        // After deleting, the screen starts itself again to reload the list.
        assertEquals(MyWorkActivity.class.getName(), Screens.nextStarted(myWork));
    }

    @Test
    public void backLeavesSelectModeBeforeClosing() throws Exception {
        open(1);
        click(R.id.select_img);
        // The first back only leaves select mode and hides the checkboxes; the second back closes
        // the screen.
        myWork.onBackPressed();
        idle(0);
        assertEquals(View.GONE, row(0).checkBox.getVisibility());
        assertFalse(myWork.isFinishing());

        myWork.onBackPressed();
        assertTrue(myWork.isFinishing());
    }
}
