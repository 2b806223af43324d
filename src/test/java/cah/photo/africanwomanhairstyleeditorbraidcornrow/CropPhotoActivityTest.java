/*
 * Tests CropPhotoActivity in Robolectric through its static fields: MainActivity.imagePath is set
 * before the activity is built, and croppedBitmap is read after Done. The first test drags the
 * crop rectangle in screen pixels worked out from the photo's fitted scale. It then checks the
 * size of the cut, its corner colours and the editor that opens. The second test checks what
 * happens when there is no photo.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
public class CropPhotoActivityTest {
    @Test
    public void doneCropsTheMovedSmallerRectangleAndOpensTheEditorShowingIt() throws Exception {
        File photo = Screens.writePicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"), 200, 100);
        MainActivity.imagePath = photo.getAbsolutePath();
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class).setup().get();
        View cropView = ((FrameLayout) crop.findViewById(R.id.crop_container)).getChildAt(0);
        // The test expects the crop view to fit the 200x100 photo to its width and centre it
        // vertically, so photo x maps to x * scale and photo y to top + y * scale.
        float scale = cropView.getWidth() / 200f;
        float top = (cropView.getHeight() - 100 * scale) / 2f;

        // The right-bottom corner to the middle of the photo, then the rectangle 30 right, 20 down.
        Screens.drag(cropView, 200 * scale, top + 100 * scale, 100 * scale, top + 50 * scale);
        // If the rectangle starts as the whole photo, the first drag leaves it at 0,0 to 100,50.
        // This drag moves it to 30,20 to 130,70, so the cut is 100x50 with photo pixel 30,20 at
        // its top-left and 129,69 at its bottom-right.
        Screens.drag(cropView, 50 * scale, top + 25 * scale, 80 * scale, top + 45 * scale);
        crop.findViewById(R.id.crop_done).performClick();

        assertEquals(100, CropPhotoActivity.croppedBitmap.getWidth());
        assertEquals(50, CropPhotoActivity.croppedBitmap.getHeight());
        assertEquals(Color.RED, CropPhotoActivity.croppedBitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, CropPhotoActivity.croppedBitmap.getPixel(99, 49));
        assertTrue(crop.isFinishing());
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        EditorActivity editorActivity = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
        ImageView photoView = editorActivity.findViewById(R.id.userImageview);
        // The editor must show the very bitmap the crop produced, not a copy of it.
        assertSame(CropPhotoActivity.croppedBitmap, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
    }

    @Test
    public void aPathWithoutAPhotoSaysSoAndCloses() {
        // With no path set, the activity must report the missing photo and finish at once.
        MainActivity.imagePath = null;
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class).setup().get();
        assertEquals("Photo not found", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }
}
