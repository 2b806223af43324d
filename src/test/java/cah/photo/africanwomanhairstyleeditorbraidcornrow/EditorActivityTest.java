/*
 * Drives EditorActivity in Robolectric through its buttons, list rows, dialogs and touch gestures.
 * Each test checks the state that results: the current sticker's bitmap, alpha, tint and mapped
 * corners, the text stickers in the sticker layer, which panels show, and the saved file. setUp
 * makes AsyncTasks run inline, supplies a 200x100 grey bitmap as the photo through
 * CropPhotoActivity.croppedBitmap, and builds the editor. Each helper then performs one user step
 * and idles the main looper, so posted work lands before the asserts.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import static cah.photo.africanwomanhairstyleeditorbraidcornrow.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.Sticker;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private EditorActivity editor;
    private StickerView stickers;

    @Before
    public void setUp() {
        // AsyncTask work then runs on the calling thread as soon as it is executed, so the loads
        // the editor starts finish inside the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.unpackAssets();
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // Set before the editor is built, because the editor takes its photo from this static
        // field.
        CropPhotoActivity.croppedBitmap = photo;
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        idle(1200);
        stickers = editor.findViewById(R.id.sticker_view);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // The pause lets work posted by the click run before the test checks the result.
        idle(100);
    }

    /** Taps the row at the position as a finger would, through the list's touch listener. */
    private void tapRow(int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        // findViewByPosition returns null for a row not yet laid out, which is why some tests idle
        // before tapping.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Row bounds are in the list's coordinates, so this point is the row's centre as the list
        // sees the touch.
        Screens.drag(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        idle(0);
    }

    private Sticker addHairstyle() {
        click(R.id.bottomimg_appassets);
        tapRow(R.id.sticker_list, 0);
        // The image on the tapped row becomes the current sticker.
        return stickers.getCurrentSticker();
    }

    private void tapSticker() {
        // A new sticker sits at the view's centre, so a tap there hits it.
        Screens.drag(stickers, stickers.getWidth() / 2f, stickers.getHeight() / 2f);
        idle(0);
    }

    private float[] corners() {
        // The array holds four corners as x,y pairs: 0,1 has the delete icon, 2,3 the flip icon
        // and 6,7 the zoom icon. Pairs 0,1 and 6,7 are opposite corners.
        return stickers.getCurrentSticker().getMappedCorners();
    }

    /** The add-text dialog: types the text and presses ADD; returns the dialog. */
    private Dialog addText(String text) {
        click(R.id.bottomimg_addtext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_Custom)).setText(text);
        dialog.findViewById(R.id.text_ADD).performClick();
        idle(100);
        return dialog;
    }

    private List<EditorActivity.StickerTextView> textStickers() {
        List<EditorActivity.StickerTextView> found = new ArrayList<>();
        ViewGroup layer = editor.findViewById(R.id.stickermain_layout);
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Children come in layer order, so the first text added comes first.
            if (layer.getChildAt(i) instanceof EditorActivity.StickerTextView) {
                found.add((EditorActivity.StickerTextView) layer.getChildAt(i));
            }
        }
        return found;
    }

    /** A finger down and up on the text, which selects its sticker. */
    private void tapText(EditorActivity.StickerTextView sticker) {
        // The coordinates are local to the text view, so the touch lands on the text itself.
        Screens.drag(sticker.textView, 10, 10);
        idle(100);
    }

    @Test
    public void eyeballListsTheHairstylesAndATapAddsOneOnThePhoto() {
        Sticker hairstyle = addHairstyle();

        assertEquals(View.VISIBLE, editor.findViewById(R.id.sticker_layout).getVisibility());
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        // The bitmap width tells which image row 0 added: 300 here, against 200 for the sticker in
        // the next test.
        assertEquals(300, ((BitmapDrawable) hairstyle.getDrawable()).getBitmap().getWidth());
        assertEquals(0, EditorActivity.selectedStickerIndex);
    }

    @Test
    public void stickerButtonListsTheStickersAndATapAddsOne() {
        click(R.id.bottomimg_sticker);
        tapRow(R.id.sticker_list, 1);

        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        assertEquals(200, ((BitmapDrawable) stickers.getCurrentSticker().getDrawable()).getBitmap().getWidth());
        // selectedStickerIndex follows the tapped row, and it decides which row the adapter
        // borders.
        assertEquals(1, EditorActivity.selectedStickerIndex);
    }

    @Test
    public void tappingAStickerShowsTheOpacityBarWhoseValueBecomesItsAlpha() {
        Sticker hairstyle = addHairstyle();
        tapSticker();

        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_seekbar).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar_size)).setProgress(100);
        assertEquals(100, hairstyle.getAlpha());
    }

    @Test
    public void colourListTintsTheCurrentSticker() {
        Sticker hairstyle = addHairstyle();
        tapSticker();
        click(R.id.coloreff_image);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_colorLietRecycler).getVisibility());

        ((RecyclerView) editor.findViewById(R.id.color_list_recycler)).getLayoutManager().findViewByPosition(2).performClick();
        int color = editor.getResources().getColor(R.color.color19);
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY), hairstyle.getDrawable().getColorFilter());
    }

    @Test
    public void deleteIconRemovesTheStickerAndClosesThePanel() {
        addHairstyle();
        tapSticker();
        float[] c = corners();
        Screens.drag(stickers, c[0], c[1]);

        // Deleting the only sticker must also hide the sticker list and the opacity bar.
        assertNull(stickers.getCurrentSticker());
        assertEquals(View.GONE, editor.findViewById(R.id.linear_stickerRecycler).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.linear_seekbar).getVisibility());
    }

    @Test
    public void zoomIconScalesTheStickerAndFlipIconMirrorsIt() {
        Sticker hairstyle = addHairstyle();
        tapSticker();
        float[] c = corners();
        float width = c[2] - c[0];
        // Drags the zoom corner 40 px out on both axes. The top edge's length, measured with hypot
        // in case the sticker has turned, must grow by more than 40.
        Screens.drag(stickers, c[6], c[7], c[6] + 20, c[7] + 20, c[6] + 40, c[7] + 40);
        float[] zoomed = corners();
        assertTrue(Math.hypot(zoomed[2] - zoomed[0], zoomed[3] - zoomed[1]) > width + 40);

        // Corner 2,3 holds the flip icon, so a tap there mirrors the sticker.
        Screens.drag(stickers, zoomed[2], zoomed[3]);
        assertTrue(hairstyle.isFlipped());
    }

    @Test
    public void draggingMovesTheStickerButKeepsItsCentreInside() {
        addHairstyle();
        float x = stickers.getWidth() / 2f;
        float y = stickers.getHeight() / 2f;
        // For a view W wide, the finger starts at W/2 and ends at 2.5W. The sticker's centre must
        // stop at the right edge, x = W, while y stays inside and follows to y + 10.
        Screens.drag(stickers, x, y, x + 30, y, x + 2 * stickers.getWidth(), y + 10);

        float[] c = corners();
        // The midpoint of opposite corners 0,1 and 6,7 is the sticker's centre.
        assertEquals(stickers.getWidth(), (c[0] + c[6]) / 2f, 0.5f);
        assertEquals(y + 10, (c[1] + c[7]) / 2f, 0.5f);
    }

    /**
     * Builds one event with two pointers, ids 0 and 1, at the given points, both sharing the same
     * down time and event time.
     */
    private static MotionEvent twoFingers(long time, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersScaleAndRotateTheSticker() {
        addHairstyle();
        float[] before = corners();
        float x = stickers.getWidth() / 2f;
        float y = stickers.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        stickers.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The pointer-down action must carry the new pointer's index, here 1, in its index bits.
        stickers.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y));
        // The fingers twice as far apart, turned a quarter clockwise.
        stickers.dispatchTouchEvent(twoFingers(time, MotionEvent.ACTION_MOVE, x, y, x, y + 40));

        float[] after = corners();
        float width = before[2] - before[0];
        // The fingers' spacing goes from 20 to 40 px and turns from horizontal to straight down.
        // So the top edge becomes vertical, with dx 0 and dy twice the old width.
        assertEquals(0, after[2] - after[0], 0.5f);
        assertEquals(2 * width, after[3] - after[1], 0.5f);
    }

    @Test
    public void eachFrameTabListsItsFolderAndATapSetsThatFrame() {
        click(R.id.frames);
        RecyclerView list = editor.findViewById(R.id.stickerrecycler_list);
        // Tabs and folder names are paired by index.
        int[] tabs = {R.id.bottomimg_flower, R.id.bottomimg_geomatric, R.id.bottomimg_golden, R.id.bottomimg_lineal, R.id.bottomimg_love};
        String[] folders = {"flowers", "geometric", "golden", "lineal", "love"};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            assertEquals(2, list.getAdapter().getItemCount());
            // framePaths is rebuilt for each tab, and each folder is expected to hold two frames.
            assertTrue(editor.framePaths.get(0).contains("/frame/" + folders[i] + "/"));
        }
        // Lets the list lay out its rows before tapRow looks them up.
        idle(0);
        tapRow(R.id.stickerrecycler_list, 1);
        // The chosen frame becomes the frame view's background; 400 is the width of that frame's
        // bitmap.
        assertEquals(400, ((BitmapDrawable) editor.findViewById(R.id.imageframe).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void colourFilterCellTintsThePhotoAndMarksTheCell() {
        click(R.id.bottomimg_effect);
        RecyclerView filters = editor.findViewById(R.id.colorfilter_list);
        filters.getLayoutManager().findViewByPosition(1).performClick();
        idle(0);

        assertEquals(new PorterDuffColorFilter(Color.parseColor("#80deea"), PorterDuff.Mode.MULTIPLY),
                ((android.widget.ImageView) editor.findViewById(R.id.userImageview)).getColorFilter());
        View marked = filters.getLayoutManager().findViewByPosition(1);
        assertEquals(Color.parseColor("#DE22BB"), ((ColorDrawable) marked.getBackground()).getColor());
    }

    @Test
    public void saveWritesTheTrimmedPictureWithItsStickersAndOpensTheShareScreen() {
        click(R.id.bottomimg_sticker);
        tapRow(R.id.sticker_list, 0);
        click(R.id.save_image);
        // The longer pause lets the save finish and start the share screen.
        idle(1500);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("imagepath");
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(),
                editor.getString(R.string.save_name)).getAbsolutePath() + "/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        View area = editor.findViewById(R.id.stickermain_layout);
        // A saved height more than 10 px below the sticker area's height shows that empty space
        // was trimmed.
        assertTrue(saved.getHeight() < area.getHeight() - 10);
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // A strongly red centre, unlike the grey photo, shows that the sticker was drawn into the
        // file.
        assertTrue(Color.red(middle) > 180 && Color.green(middle) < 100);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesTheOpenPanelFirstThenAsks() {
        click(R.id.bottomimg_effect);
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.linear_colorfilter).getVisibility());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        assertEquals("Do you want to go back?", Screens.messageOf(Screens.latestAlert()));
        Screens.clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyTextIsRefusedAndTheDialogStays() {
        // An empty string is refused before any sticker is made, so the dialog stays open for
        // another try.
        Dialog dialog = addText("");
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(textStickers().isEmpty());
    }

    @Test
    public void eachAddedTextGetsItsOwnStickerOnThePhoto() {
        addText("Braids");
        addText("Cornrows");
        List<EditorActivity.StickerTextView> texts = textStickers();
        assertEquals(2, texts.size());
        assertEquals("Braids", texts.get(0).getText());
        assertEquals("Cornrows", texts.get(1).getText());
        // The text added last becomes currentTextSticker.
        assertSame(texts.get(1), EditorActivity.currentTextSticker);
    }

    @Test
    public void editHandleReopensTheDialogWithTheTextAndAddReplacesIt() {
        addText("Braids");
        EditorActivity.StickerTextView sticker = textStickers().get(0);
        sticker.findViewById(R.id.edit_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.EditText_Custom);
        assertEquals("Braids", input.getText().toString());

        input.setText("Cornrows");
        // ADD in edit mode updates the same sticker object rather than adding a second one.
        dialog.findViewById(R.id.text_ADD).performClick();
        assertEquals(1, textStickers().size());
        assertEquals("Cornrows", sticker.getText());
    }

    @Test
    public void colourSliderTurnsTheTappedTextThatColour() {
        addText("Braids");
        EditorActivity.StickerTextView sticker = textStickers().get(0);
        tapText(sticker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_addtext).getVisibility());
        // Selecting the sticker moves the slider's mark only; the text keeps its colour.
        assertEquals(Color.BLACK, sticker.getCurrentTextColor());

        View slider = editor.findViewById(R.id.font_colorpicker);
        float cell = slider.getWidth() / (float) editor.colorInts.length;
        // A tap at 5.5 cell widths lands in the middle of cell 5. ColorSlider truncates 5.5 to
        // index 5, and the sticker takes that index's colour and position.
        Screens.drag(slider, cell * 5.5f, slider.getHeight() / 2f);
        assertEquals(editor.colorInts[5], sticker.getCurrentTextColor());
        assertEquals(5, sticker.getColorPosition());
    }

    @Test
    public void fontListSetsTheTypefaceOfTheText() {
        addText("Braids");
        EditorActivity.StickerTextView sticker = textStickers().get(0);
        tapText(sticker);
        RecyclerView fonts = editor.findViewById(R.id.font_list);
        assertEquals(2, fonts.getAdapter().getItemCount());

        // The typeface of font row 1 must be applied as the same object held in editor.fonts.
        fonts.getLayoutManager().findViewByPosition(1).performClick();
        assertSame(editor.fonts.get(1), sticker.textView.getTypeface());
    }

    @Test
    public void zoomHandleWidensTheBoxAndTheTextIsFittedAgain() {
        addText("Cornrowbraids");
        EditorActivity.StickerTextView sticker = textStickers().get(0);
        idle(100);
        float before = sticker.textView.getTextSize();
        int width = sticker.getWidth();
        // The text must fit its view before the zoom, so a larger text size afterwards shows the
        // fit was redone for the wider box.
        assertTrue(sticker.textView.getPaint().measureText("Cornrowbraids") <= sticker.textView.getWidth());

        // Drags the zoom handle 50 px to the right in the handle's own coordinates.
        Screens.drag(sticker.findViewById(R.id.zoom), 0, 0, 50, 0);
        idle(100);
        assertTrue(sticker.getWidth() > width);
        assertTrue(sticker.textView.getTextSize() > before);
        assertTrue(sticker.textView.getPaint().measureText("Cornrowbraids") <= sticker.textView.getWidth());
    }

    @Test
    public void closeHandleRemovesTheText() {
        addText("Braids");
        EditorActivity.StickerTextView sticker = textStickers().get(0);
        tapText(sticker);
        // Close is clicked directly on the handle view; removing the selected text must also hide
        // the text panel.
        sticker.findViewById(R.id.close).performClick();
        idle(100);
        assertTrue(textStickers().isEmpty());
        assertEquals(View.GONE, editor.findViewById(R.id.linear_addtext).getVisibility());
    }
}
