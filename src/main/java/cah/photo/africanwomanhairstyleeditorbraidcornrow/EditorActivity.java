/*
 * Lets the user decorate a cropped photo (taken from CropPhotoActivity.croppedBitmap) with bitmap
 * stickers, frame overlays, multiply colour filters and movable, resizable, rotatable text
 * stickers, then save the composed layer as a JPEG. onCreate finds every view, loads fonts,
 * stickers and colour lists from folders under getFilesDir()/hairstylesandstickers, and wires one
 * listener per bottom button, each showing its own panel and hiding the rest. The flag isFrameMode
 * decides whether a tap in stickerRecycler adds a sticker or sets a frame background. Public
 * static fields (stickerView, currentTextSticker, panel containers) are shared between the
 * activity, its inner adapters and the text sticker class. Saving runs SaveImageTask, which
 * captures stickerMainLayout, trims white borders, writes the file, then opens ShareImageActivity,
 * shows an interstitial ad and finishes.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.BitmapStickerIcon;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.DeleteIconEvent;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.DrawableSticker;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.FlipIconEvent;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.Sticker;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.StickerView;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView.ZoomIconEvent;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.Text_sticker.ResizeTextView;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses.ColorSlider;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses.ImagePathAdapter;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses.RecyclerItemTouchListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own OnClickListener only for the five frame-category tabs registered in
 * onCreate; every other button gets an anonymous listener. Views and many fields are written in
 * onCreate and read by inner classes, so nothing here works before onCreate has run.
 */
public class EditorActivity extends Activity implements OnClickListener {
    /**
     * The static view fields are assigned in onCreate and read from adapters and StickerTextView;
     * being static, they keep pointing at the views of the most recently created instance of this
     * activity.
     */
    public static ImageView colorEffectImage;
    public static LinearLayout colorListContainer;
    /**
     * -1 means no sticker row is selected. It is set to the tapped row when a sticker is added and
     * reset to -1 whenever a sticker list is reloaded or the activity is created.
     */
    public static int selectedStickerIndex = -1;
    public static LinearLayout seekBarContainer;
    public static StickerView stickerView;
    /**
     * The text sticker that the colour slider, font list and edit dialog act on. In this code it
     * is set only by addNewText and by a text sticker's click listener.
     */
    public static StickerTextView currentTextSticker;
    /**
     * Shows whatever loadStickers last loaded into hairstylePaths, which is either the hairstyle
     * folder or the com_sticker folder.
     */
    RecyclerView stickerList;
    LinearLayout stickerLayout;
    /**
     * Reassigned by onCreate and by each loadStickers call, so the notifyDataSetChanged calls in
     * the tap listeners reach whichever adapter was created last.
     */
    ImagePathAdapter itemAdapter;
    /**
     * Created anew by each loadFrames call; the tab runnables call notifyDataSetChanged on it
     * right after loading.
     */
    FrameAdapter frameAdapter;
    LinearLayout colorFilterLayout;
    LinearLayout addTextLayout;
    LinearLayout frameCategoryLayout;
    /**
     * Panel hosting stickerRecycler, which serves both the com_sticker list set in onCreate and
     * the frame list set by loadFrames.
     */
    RelativeLayout stickerRecyclerLayout;
    RelativeLayout frameImageLayout;
    ColorSlider colorSlider;
    /**
     * Written on the background thread in doInBackground and read later on the main thread in
     * onPostExecute and its delayed runnable.
     */
    String savedImagePath;
    String frameFolder;
    /**
     * Chooses what a tap in stickerRecycler does: when true the tapped framePaths entry becomes
     * the frame background, otherwise the tapped stickerPaths entry is added as a sticker.
     * loadFrames and the frames button set it true; the assets, sticker, text and effect buttons
     * set it false.
     */
    boolean isFrameMode;
    /**
     * Drives the alpha of the current bitmap sticker, not its size; onCreate gives it the range 0
     * to 255 to match alpha values.
     */
    SeekBar sizeSeekBar;
    Dialog textDialog;
    ImageView backButton;
    RelativeLayout stickerMainLayout;
    ImageView saveButton;
    /**
     * Captured from userImageView 500 ms after onCreate, together with imageHeight, and then used
     * as the exact size of stickerMainLayout.
     */
    int imageWidth;
    ImageView addTextButton;
    int imageHeight;
    ImageView stickerButton;
    ImageView effectButton;
    /**
     * Parsed from colorHexes in onCreate and given to colorSlider, so a slider position is also an
     * index here; editText recolours a text by looking up its stored colorPosition in this array.
     */
    int[] colorInts;
    ImageView closeStickersButton;
    ImageView closeAddTextButton;
    ImageView assetsButton;
    ImageView closeStickerLayoutButton;
    ImageView closeSeekBarButton;
    ImageView closeColorButton;
    ImageView closeColorFilterButton;
    RecyclerView stickerRecycler;
    RecyclerView fontList;
    RecyclerView colorFilterList;
    RecyclerView colorList;
    ImageView userImageView;
    ImageView frameImageView;
    ImageView framesButton;
    FontAdapter fontAdapter;
    /**
     * Absolute paths of the com_sticker folder, filled once in onCreate; taps in stickerRecycler
     * index this list while isFrameMode is false.
     */
    List<String> stickerPaths = new ArrayList();
    /**
     * Replaced by every loadStickers call with the files of the requested folder; taps in
     * stickerList index it by row position.
     */
    List<String> hairstylePaths = new ArrayList();
    /**
     * Colour choices for text, in slider order; index 0 is what addNewText records as a new text's
     * colour position.
     */
    String[] colorHexes = new String[]{"#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63", "#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D", "#AEEA00", "#C6FF00", "#00C853", "#69F0AE", "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C", "#00897B", "#4DB6AC", "#00838F", "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5", "#7986CB", "#4527A0", "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457", "#E91E63", "#F06292", "#D50000", "#F44336"};

    /**
     * Typefaces built from the typefacelist folder in listFiles order; FontAdapter rows and each
     * text sticker's fontStylePosition index into this list.
     */
    ArrayList<Typeface> fonts = new ArrayList<>();
    /**
     * Font row drawn highlighted by FontAdapter; -1 highlights none and is the value restored for
     * a text that never had a font chosen.
     */
    int selectedFontIndex = -1;
    int selectedFilterIndex = -1;
    int selectedColorIndex = -1;
    int selectedFrameIndex = -1;
    /**
     * Each entry is applied with PorterDuff MULTIPLY, where multiplying by #FFFFFF leaves every
     * pixel unchanged, so position 0 acts as the no-filter choice.
     */
    String[] filterColorHexes = new String[]{"#FFFFFF", "#80deea", "#b39ddb", "#80cbc4", "#9fa8da", "#ce93d8", "#90caf9", "#81d4fa", "#a5d6a7", "#ef9a9a", "#c5e1a5", "#f48fb1", "#e6ee9c", "#bdbdbd", "#bcaaa4", "#ffe082"};
    /**
     * Filled in onCreate with 24 resource colours in a fixed order; ColorAdapter positions index
     * this list when tinting the current bitmap sticker.
     */
    List<Integer> colorValues = new ArrayList();
    /**
     * Each frame tab and the frames button replace this with a new empty list before loadFrames
     * appends the chosen folder's files.
     */
    List<String> framePaths = new ArrayList();

    TextView flowerTab;
    TextView geometricTab;
    TextView goldenTab;
    TextView linealTab;
    TextView loveTab;
    /**
     * Stores both the colour and the slider position on the current text sticker, so tapping that
     * sticker later can restore the slider with setSelection.
     */
    public ColorSlider.ColorSliderListener colorSliderListener = new ColorSlider.ColorSliderListener() {
        @Override
        public void onColorChanged(int position, int color) {
            EditorActivity.currentTextSticker.setColorText(color);
            EditorActivity.currentTextSticker.setColorPosition(position);
        }
    };
    private FrameLayout adContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private ArrayList<StickerTextView> textStickers;
    /**
     * Starts at -1 and is pre-incremented in addNewText, so the first text sticker gets view id 0,
     * the next 1, and so on; these ids are what editText and clearTextSelection match on.
     */
    private int textIdCounter = -1;
    /**
     * Read by the dialog's add button: true edits currentTextSticker through editText, false
     * creates a new sticker through addNewText.
     */
    public boolean isEditingText = false;
    /**
     * Together with isSaving, throttles the save button; the check and an example are in the save
     * runnable.
     */
    private long lastSaveTime = 0;
    private boolean isSaving = false;

    /**
     * Builds a fresh dialog on each call and keeps it in textDialog so the button listeners can
     * dismiss it. The add button rejects empty input, then either adds a new text or edits
     * currentTextSticker, depending on isEditingText at the time of the tap.
     */
    private void showAddTextDialog(final EditorActivity activity) {
        this.textDialog = new Dialog(activity);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the custom layout's own drawing show.
        this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps cannot dismiss it, so the dialog closes only through the add or
        // close button, both of which settle isEditingText.
        this.textDialog.setCancelable(false);
        this.textDialog.setContentView(R.layout.custom_add_text);
        TextView addView = this.textDialog.findViewById(R.id.text_ADD);
        final EditText textInput = this.textDialog.findViewById(R.id.EditText_Custom);
        textInput.requestFocus();
        // This opens the keyboard for the focused input.
        this.textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView closeView = this.textDialog.findViewById(R.id.text_CLOSE);
        // In edit mode the input starts with the sticker's current text and the cursor at its end,
        // e.g. "Hello" puts the cursor at position 5.
        if (this.isEditingText) {
            textInput.setText(currentTextSticker.getText());
            textInput.setSelection(currentTextSticker.getText().length());
        }

        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing to the empty string rejects only zero-length input; a single space
                // passes and becomes a sticker.
                if (!textInput.getText().toString().equalsIgnoreCase("")) {
                    EditorActivity.this.textDialog.dismiss();
                    // The flag is cleared before editText runs; editText also clears it once it
                    // finds the matching sticker.
                    if (!EditorActivity.this.isEditingText) {
                        EditorActivity.this.addNewText(textInput.getText().toString());
                    } else {
                        EditorActivity.this.isEditingText = false;
                        EditorActivity.this.editText(textInput.getText().toString());
                    }
                } else {
                    Toast.makeText(EditorActivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing resets the button image and the edit flag, so the next opening of the
                // dialog adds a new text instead of editing.
                EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_unpresed);
                EditorActivity.this.isEditingText = false;
                EditorActivity.this.textDialog.dismiss();
            }
        });
        // dimAmount 0.5 darkens the activity behind the dialog to half brightness.
        WindowManager.LayoutParams attributes = this.textDialog.getWindow().getAttributes();
        attributes.dimAmount = 0.5F;
        this.textDialog.getWindow().setAttributes(attributes);
        this.textDialog.show();
    }

    /**
     * Called from a text sticker's edit button; with the flag set, the dialog pre-fills
     * currentTextSticker's text and its add button routes to editText.
     */
    private void startEditingText() {
        this.isEditingText = true;
        this.showAddTextDialog(this);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner,
     * e.g. 1080 px at density 3.0 gives 360.
     */
    private AdSize createAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Static so any activity can use it; failures, such as no focused view, are swallowed and
     * leave the keyboard as it is.
     */
    @SuppressLint({"WrongConstant"})
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, the exception that follows is swallowed and nothing is hidden.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }

    }

    /**
     * The banner size is set before loadAd, because the ads library needs an AdView's size before
     * it can load.
     */
    private void loadBannerAd() {
        AdRequest adRequest = (new AdRequest.Builder()).build();
        AdSize adSize = this.createAdSize();
        // The adaptive size is computed for the current orientation only.
        this.adView.setAdSize(adSize);
        this.adView.loadAd(adRequest);
    }

    /**
     * Appends the folder's files to framePaths, so callers first replace framePaths with an empty
     * list; otherwise the previous folder's frames would stay in front. A missing folder makes
     * listFiles return null and yields an empty adapter. It also turns frame mode on.
     */
    private void loadFrames(String folder) {
        try {
            this.isFrameMode = true;
            this.getAssets();
            // Files are listed in whatever order listFiles returns, and that order is also the row
            // order and tap index.
            File directory = new File(this.getFilesDir() + "/hairstylesandstickers/" + folder);
            File[] files = directory.listFiles();
            if (files != null) {
                for (int index = 0; index < files.length; ++index) {
                    this.framePaths.add(files[index].getAbsolutePath());
                }
            }

            // A new adapter bound to the current framePaths replaces the one on stickerRecycler.
            this.frameAdapter = new FrameAdapter(this, this.framePaths);
            this.stickerRecycler.setAdapter(this.frameAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads any folder under hairstylesandstickers into hairstylePaths and binds a new
     * ImagePathAdapter to stickerList; both the hairstyle folder and the com_sticker folder pass
     * through here, so stickerList taps always refer to the last folder loaded.
     */
    private void loadStickers(String folder) {
        try {
            // The old list is emptied before being replaced, so an adapter still holding it shows
            // no rows until the new adapter is set below.
            if (this.hairstylePaths != null) {
                this.hairstylePaths.clear();
                this.hairstylePaths = new ArrayList<>();
            }

            File directory = new File(this.getFilesDir() + "/hairstylesandstickers/" + folder);
            File[] files = directory.listFiles();
            if (files != null) {
                for (int index = 0; index < files.length; ++index) {
                    this.hairstylePaths.add(files[index].getAbsolutePath());
                }
            }
            // Each call creates a new adapter, so itemAdapter stops referring to the one set on
            // stickerRecycler in onCreate.
            this.itemAdapter = new ImagePathAdapter(this, this.hairstylePaths);
            this.stickerList.setAdapter(this.itemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from SaveImageTask after the share activity has been started and just before this
     * activity finishes.
     */
    void showInterstitialAd() {
        // Nothing is shown until the load callback has stored an ad. The content callback then
        // sets the field back to null in onAdDismissedFullScreenContent(), and only
        // loadInterstitialAd, called from onCreate, stores another.
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
            this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    EditorActivity.this.interstitialAd = null;
                }
            });
        }

    }

    /**
     * Creates a text sticker, makes it current and gives it the next id and tag 2. It is added to
     * the layout only when text is non-empty; callers here pass only non-empty text because the
     * dialog rejects empty input.
     */
    public void addNewText(String text) {
        final StickerTextView textSticker = new StickerTextView(this);
        currentTextSticker = textSticker;
        // The counter is bumped before use, so ids start at 0 and are never reused while the
        // activity lives.
        ++this.textIdCounter;
        currentTextSticker.setColorText(Color.WHITE);
        currentTextSticker.setId(this.textIdCounter);
        // Tag 2 is what makes the close button appear when the sticker is touched.
        currentTextSticker.setTextType(2);
        currentTextSticker.setText("Double Tap To Enter Text");
        if (!text.equalsIgnoreCase("")) {
            if (!text.equals("")) {
                currentTextSticker.setText(text);
                // A text from the dialog starts black, with colour position 0 on the slider and
                // font position -1, meaning the default typeface and no font row highlighted.
                currentTextSticker.setColorText(Color.BLACK);
                currentTextSticker.setColorPosition(0);
                currentTextSticker.setFontStylePosition(-1);
            }

            // Other text stickers hide their handles and any bitmap sticker is deselected, so only
            // the new text can show handles.
            this.clearTextSelection();
            stickerView.clearSelection();
            this.stickerMainLayout.addView(textSticker);
            this.textStickers.add(textSticker);
            // Tapping a text makes it current, raises it above its siblings, hides every text's
            // handles, opens the text panel, and syncs the colour slider and font list to the
            // positions stored on this sticker.
            textSticker.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorActivity.currentTextSticker = textSticker;
                    // bringToFront reorders the parent's children, so this sticker is drawn above
                    // its siblings and gets touches first.
                    EditorActivity.currentTextSticker.bringToFront();
                    EditorActivity.stickerView.clearSelection();
                    EditorActivity.this.clearTextSelection();
                    EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                    EditorActivity.colorEffectImage.setVisibility(View.GONE);
                    EditorActivity.colorListContainer.setVisibility(View.GONE);
                    EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                    EditorActivity.seekBarContainer.setVisibility(View.GONE);
                    EditorActivity.this.addTextLayout.setVisibility(View.VISIBLE);
                    EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                    EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_unpresed);
                    EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_unpresed);
                    EditorActivity.this.effectButton.setImageResource(R.drawable.filter_unpresed);
                    EditorActivity.this.framesButton.setImageResource(R.drawable.frame_unpresed);
                    // Restores the slider to this sticker's stored colour position, which the
                    // slider listener saved when the colour was chosen.
                    EditorActivity.this.colorSlider.setSelection(EditorActivity.currentTextSticker.getColorPosition());
                    // fontAdapter stays null if font loading in onCreate threw, so the font list
                    // is left alone in that case.
                    if (EditorActivity.this.fontAdapter != null) {
                        EditorActivity.this.selectedFontIndex = EditorActivity.currentTextSticker.getFontStylePosition();
                        EditorActivity.this.fontAdapter.notifyDataSetChanged();
                        EditorActivity.this.fontList.scrollToPosition(EditorActivity.this.selectedFontIndex);
                    }

                }
            });
        }

    }

    /**
     * Walks the children of stickerMainLayout and, for each text sticker, looks it up by the id
     * given in addNewText and hides its handles.
     */
    public void clearTextSelection() {
        int childCount = this.stickerMainLayout.getChildCount();

        for (int index = 0; index < childCount; ++index) {
            // Bitmap stickers and other children are skipped; only text stickers have handles to
            // hide here.
            if (this.stickerMainLayout.getChildAt(index) instanceof StickerTextView) {
                ((StickerTextView) this.findViewById(this.stickerMainLayout.getChildAt(index).getId())).hideControls();
                // The keyboard is hidden once per text sticker found, and not at all if the layout
                // holds no text sticker.
                hideKeyboard(this);
            }
        }

    }

    /**
     * Finds the sticker in textStickers whose id equals currentTextSticker's and rewrites its
     * text, recolours it from colorInts by its stored colour position, and reapplies its stored
     * font.
     */
    public void editText(String text) {
        int id = currentTextSticker.getId();

        for (int index = 0; index <= this.textStickers.size(); ++index) {
            if (id == this.textStickers.get(index).getId()) {
                currentTextSticker = this.textStickers.get(index);
                currentTextSticker.setText(text);
                currentTextSticker.setColorPosition(currentTextSticker.getColorPosition());
                // setColorText also resets the outline colour to black and reapplies the style, so
                // editing a text resets its outline.
                currentTextSticker.setColorText(this.colorInts[currentTextSticker.getColorPosition()]);
                currentTextSticker.setFontStylePosition(currentTextSticker.getFontStylePosition());
                // A font position of -1 keeps whatever typeface the view already has.
                if (currentTextSticker.getFontStylePosition() >= 0) {
                    currentTextSticker.textView.setTypeface(this.fonts.get(currentTextSticker.getFontStylePosition()));
                }

                this.isEditingText = false;
                break;
            }
        }

    }


    /**
     * Closes at most one panel per back press, checking in this order: seek bar, colour list (with
     * its trigger image), sticker recycler, filter list, text panel. stickerLayout and
     * frameCategoryLayout are not in the list, so with only those open the exit dialog appears.
     */
    public void onBackPressed() {
        if (seekBarContainer.getVisibility() == View.VISIBLE) {
            seekBarContainer.setVisibility(View.GONE);
        } else if (colorListContainer.getVisibility() == View.VISIBLE) {
            colorListContainer.setVisibility(View.GONE);
            colorEffectImage.setVisibility(View.GONE);
        } else if (stickerRecyclerLayout.getVisibility() == View.VISIBLE) {
            stickerRecyclerLayout.setVisibility(View.GONE);
            stickerButton.setImageResource(R.drawable.sticker_unpresed);
            assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
        } else if (colorFilterLayout.getVisibility() == View.VISIBLE) {
            colorFilterLayout.setVisibility(View.GONE);
            effectButton.setImageResource(R.drawable.filter_unpresed);
        } else if (addTextLayout.getVisibility() == View.VISIBLE) {
            addTextLayout.setVisibility(View.GONE);
            addTextButton.setImageResource(R.drawable.add_text_unpresed);
        } else {
            // Only when no checked panel is open does back ask whether to leave; "yes" finishes
            // the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to go back?");
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EditorActivity.this.finish();
                }
            });
            builder.show();
        }

    }

    /**
     * Handles the five frame-category tabs. Each clears the frame selection, replaces framePaths
     * with an empty list, colours its own tab and blacks out the others, then loads its folder 100
     * ms later.
     */
    @SuppressLint({"RestrictedApi"})
    public void onClick(View view) {
        Handler handler;
        Runnable runnable;
        // Any other view id returns early, which also keeps handler and runnable from being used
        // unassigned.
        switch (view.getId()) {
            case R.id.bottomimg_flower:
                this.selectedFrameIndex = -1;
                if (this.framePaths != null) {
                    this.frameFolder = "";
                    // A new list is needed because loadFrames appends; the adapter bound before
                    // keeps its old list until loadFrames replaces it.
                    this.framePaths = new ArrayList();
                    this.framePaths.clear();
                }

                // The chosen tab takes the primary colour and the other four turn black, so
                // exactly one tab stands out.
                this.flowerTab.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.geometricTab.setTextColor(Color.BLACK);
                this.goldenTab.setTextColor(Color.BLACK);
                this.linealTab.setTextColor(Color.BLACK);
                this.loveTab.setTextColor(Color.BLACK);
                // The runnable sets the folder, loads it into a new adapter and shows the recycler
                // panel with its close button.
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        EditorActivity.this.frameFolder = "frame/flowers";
                        EditorActivity.this.loadFrames("frame/flowers");
                        EditorActivity.this.frameAdapter.notifyDataSetChanged();
                        EditorActivity.this.closeStickersButton.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                    }
                };
                break;
            case R.id.bottomimg_geomatric:
                this.selectedFrameIndex = -1;
                if (this.framePaths != null) {
                    this.frameFolder = "";
                    this.framePaths = new ArrayList();
                    this.framePaths.clear();
                }

                this.geometricTab.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.flowerTab.setTextColor(Color.BLACK);
                this.goldenTab.setTextColor(Color.BLACK);
                this.linealTab.setTextColor(Color.BLACK);
                this.loveTab.setTextColor(Color.BLACK);
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        EditorActivity.this.frameFolder = "";
                        EditorActivity.this.frameFolder = "frame/geometric";
                        EditorActivity.this.loadFrames("frame/geometric");
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                        EditorActivity.this.closeStickersButton.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.frameAdapter.notifyDataSetChanged();
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                    }
                };
                break;
            case R.id.bottomimg_golden:
                this.selectedFrameIndex = -1;
                if (this.framePaths != null) {
                    this.frameFolder = "";
                    this.framePaths = new ArrayList();
                    this.framePaths.clear();
                }

                this.goldenTab.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.geometricTab.setTextColor(Color.BLACK);
                this.flowerTab.setTextColor(Color.BLACK);
                this.linealTab.setTextColor(Color.BLACK);
                this.loveTab.setTextColor(Color.BLACK);
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        EditorActivity.this.frameFolder = "frame/golden";
                        EditorActivity.this.loadFrames("frame/golden");
                        EditorActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.closeStickersButton.setVisibility(View.VISIBLE);
                        EditorActivity.this.frameAdapter.notifyDataSetChanged();
                    }
                };
                break;
            case R.id.bottomimg_lineal:
                this.selectedFrameIndex = -1;
                if (this.framePaths != null) {
                    this.frameFolder = "";
                    this.framePaths = new ArrayList();
                    this.framePaths.clear();
                }

                this.linealTab.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.geometricTab.setTextColor(Color.BLACK);
                this.goldenTab.setTextColor(Color.BLACK);
                this.flowerTab.setTextColor(Color.BLACK);
                this.loveTab.setTextColor(Color.BLACK);
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        EditorActivity.this.frameFolder = "frame/lineal";
                        EditorActivity.this.loadFrames("frame/lineal");
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.closeStickersButton.setVisibility(View.VISIBLE);
                        EditorActivity.this.frameAdapter.notifyDataSetChanged();
                    }
                };
                break;
            case R.id.bottomimg_love:
                this.selectedFrameIndex = -1;
                if (this.framePaths != null) {
                    this.frameFolder = "";
                    this.framePaths = new ArrayList();
                    this.framePaths.clear();
                }

                this.loveTab.setTextColor(this.getResources().getColor(R.color.colorPrimary));
                this.geometricTab.setTextColor(Color.BLACK);
                this.goldenTab.setTextColor(Color.BLACK);
                this.linealTab.setTextColor(Color.BLACK);
                this.flowerTab.setTextColor(Color.BLACK);
                handler = new Handler();
                runnable = new Runnable() {
                    public void run() {
                        EditorActivity.this.frameFolder = "frame/love";
                        EditorActivity.this.loadFrames("frame/love");
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                        EditorActivity.this.closeStickersButton.setVisibility(View.VISIBLE);
                        EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        EditorActivity.this.frameAdapter.notifyDataSetChanged();
                    }
                };
                break;
            default:
                return;
        }

        // The load runs 100 ms later from the main thread's queue, after the tab colour changes
        // above have been applied.
        handler.postDelayed(runnable, 100L);
    }

    /**
     * Order matters: the content view must be set before findViewById, each view must be found
     * before its listener is attached, colorInts must be parsed before the slider gets its
     * colours, and textStickers must exist before any text can be added.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_editor);
        // The banner AdView is created in code, given its unit id from a string resource and added
        // to the container before loading starts.
        this.adContainer = this.findViewById(R.id.ad_view_container);
        this.adView = new AdView(this);
        // The ad unit id must be set before loadAd is called in loadBannerAd.
        this.adView.setAdUnitId(this.getString(R.string.banner));
        this.adContainer.addView(this.adView);
        this.loadBannerAd();
        this.loadInterstitialAd();
        this.backButton = this.findViewById(R.id.image_back);
        this.saveButton = this.findViewById(R.id.save_image);
        this.fontList = this.findViewById(R.id.font_list);
        this.frameImageView = this.findViewById(R.id.imageframe);
        colorEffectImage = this.findViewById(R.id.coloreff_image);
        seekBarContainer = this.findViewById(R.id.linear_seekbar);
        this.sizeSeekBar = this.findViewById(R.id.seekbar_size);
        this.stickerLayout = this.findViewById(R.id.sticker_layout);
        this.stickerList = this.findViewById(R.id.sticker_list);
        // Row count can change when loadStickers swaps adapters, so the list is not declared
        // fixed-size.
        this.stickerList.setHasFixedSize(false);
        // Each sticker list scrolls sideways.
        this.stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The range 0 to 255 matches sticker alpha, and starting at 255 means fully opaque.
        this.sizeSeekBar.setMax(255);
        this.sizeSeekBar.setProgress(255);
        // Created here because addNewText and editText both use it.
        this.textStickers = new ArrayList<>();
        this.closeSeekBarButton = this.findViewById(R.id.img_close_seekbar);
        this.frameCategoryLayout = this.findViewById(R.id.linear_framecategory);
        this.closeColorButton = this.findViewById(R.id.img_close_colorrecycle);
        this.assetsButton = this.findViewById(R.id.bottomimg_appassets);
        this.closeColorFilterButton = this.findViewById(R.id.img_close_colorfilter);
        this.colorFilterList = this.findViewById(R.id.colorfilter_list);
        this.colorFilterLayout = this.findViewById(R.id.linear_colorfilter);
        this.closeStickerLayoutButton = this.findViewById(R.id.img_close_stickerlay);
        this.flowerTab = this.findViewById(R.id.bottomimg_flower);
        this.flowerTab.setOnClickListener(this);
        this.geometricTab = this.findViewById(R.id.bottomimg_geomatric);
        this.geometricTab.setOnClickListener(this);
        this.goldenTab = this.findViewById(R.id.bottomimg_golden);
        this.goldenTab.setOnClickListener(this);
        this.linealTab = this.findViewById(R.id.bottomimg_lineal);
        this.linealTab.setOnClickListener(this);
        this.loveTab = this.findViewById(R.id.bottomimg_love);
        this.loveTab.setOnClickListener(this);
        this.colorList = this.findViewById(R.id.color_list_recycler);
        this.colorList.setHasFixedSize(false);
        this.colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorListContainer = this.findViewById(R.id.linear_colorLietRecycler);
        this.addTextLayout = this.findViewById(R.id.linear_addtext);
        this.colorSlider = this.findViewById(R.id.font_colorpicker);
        this.closeAddTextButton = this.findViewById(R.id.img_close_addtext);
        this.userImageView = this.findViewById(R.id.userImageview);
        this.stickerRecyclerLayout = this.findViewById(R.id.linear_stickerRecycler);
        this.addTextButton = this.findViewById(R.id.bottomimg_addtext);
        this.stickerButton = this.findViewById(R.id.bottomimg_sticker);
        this.effectButton = this.findViewById(R.id.bottomimg_effect);
        this.framesButton = this.findViewById(R.id.frames);
        this.frameImageLayout = this.findViewById(R.id.frame_imageview);
        this.closeStickersButton = this.findViewById(R.id.img_close_stickers);
        stickerView = this.findViewById(R.id.sticker_view);
        this.stickerMainLayout = this.findViewById(R.id.stickermain_layout);
        this.stickerRecycler = this.findViewById(R.id.stickerrecycler_list);
        this.stickerRecycler.setHasFixedSize(false);
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The order of these additions fixes the ColorAdapter position of each colour.
        this.colorValues.add(this.getResources().getColor(R.color.color15));
        this.colorValues.add(this.getResources().getColor(R.color.color17));
        this.colorValues.add(this.getResources().getColor(R.color.color19));
        this.colorValues.add(this.getResources().getColor(R.color.color20));
        this.colorValues.add(this.getResources().getColor(R.color.color21));
        this.colorValues.add(this.getResources().getColor(R.color.color5));
        this.colorValues.add(this.getResources().getColor(R.color.color7));
        this.colorValues.add(this.getResources().getColor(R.color.color9));
        this.colorValues.add(this.getResources().getColor(R.color.color10));
        this.colorValues.add(this.getResources().getColor(R.color.color22));
        this.colorValues.add(this.getResources().getColor(R.color.color23));
        this.colorValues.add(this.getResources().getColor(R.color.color25));
        this.colorValues.add(this.getResources().getColor(R.color.color1));
        this.colorValues.add(this.getResources().getColor(R.color.color26));
        this.colorValues.add(this.getResources().getColor(R.color.color11));
        this.colorValues.add(this.getResources().getColor(R.color.color27));
        this.colorValues.add(this.getResources().getColor(R.color.color28));
        this.colorValues.add(this.getResources().getColor(R.color.color3));
        this.colorValues.add(this.getResources().getColor(R.color.color13));
        this.colorValues.add(this.getResources().getColor(R.color.color18));
        this.colorValues.add(this.getResources().getColor(R.color.color24));
        this.colorValues.add(this.getResources().getColor(R.color.color16));
        this.colorValues.add(this.getResources().getColor(R.color.color8));
        this.colorValues.add(this.getResources().getColor(R.color.color2));
        // The adapter keeps a reference to colorValues; its clicks read the same list by position.
        ColorAdapter colorAdapter = new ColorAdapter(this, this.colorValues);
        this.colorList.setAdapter(colorAdapter);
        // The photo comes from a static field set by the crop screen; if it is null the image view
        // keeps whatever its layout gives it.
        if(CropPhotoActivity.croppedBitmap != null)
        {this.userImageView.setImageBitmap(CropPhotoActivity.croppedBitmap);}
        this.stickerRecyclerLayout.setVisibility(View.GONE);
        // Size the sticker layer to the photo once the image view has been laid out.
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                // The size is read 500 ms after onCreate, once layout has run; the sticker layer
                // is resized 350 ms after that.
                EditorActivity.this.imageWidth = EditorActivity.this.userImageView.getWidth();
                EditorActivity.this.imageHeight = EditorActivity.this.userImageView.getHeight();
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        // The sticker layer gets exactly the photo view's size and is centred, so
                        // it sits over the photo.
                        EditorActivity.this.stickerMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(EditorActivity.this.imageWidth, EditorActivity.this.imageHeight));
                        ((RelativeLayout.LayoutParams) EditorActivity.this.stickerMainLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        EditorActivity.this.stickerMainLayout.requestLayout();
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                // The frame view fills the layer. This runs
                                // 250 ms after the layer is resized, 1100 ms after onCreate in
                                // all.
                                RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                EditorActivity.this.frameImageView.setLayoutParams(frameParams);
                                EditorActivity.this.frameImageView.requestLayout();
                            }
                        }, 250L);
                    }
                }, 350L);
            }
        }, 500L);
        // Static state survives from an earlier instance of this activity, so the sticker
        // selection is reset here.
        selectedStickerIndex = -1;

        try {
            // Every file in typefacelist is loaded as a typeface; an exception from any file ends
            // the loop and skips the font list setup below, leaving fontAdapter null.
            File typefaceDirectory = new File(this.getFilesDir() + "/hairstylesandstickers/typefacelist");
            File[] typefaceFiles = typefaceDirectory.listFiles();
            if (typefaceFiles != null) {
                for (int index = 0; index < typefaceFiles.length; ++index) {
                    Typeface typeface = Typeface.createFromFile(typefaceFiles[index].getAbsolutePath());
                    this.fonts.add(typeface);
                }
            }

            // The font list is set up only after the typefaces are loaded, because FontAdapter
            // reports fonts.size() as its row count.
            this.fontList.setHasFixedSize(false);
            this.fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.fontAdapter = new FontAdapter();
            this.fontList.setAdapter(this.fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // stickerRecycler starts out showing the com_sticker folder from stickerPaths;
            // loadFrames later replaces its adapter with frames.
            File stickerDirectory = new File(this.getFilesDir() + "/hairstylesandstickers/com_sticker");
            File[] stickerFiles = stickerDirectory.listFiles();
            if (stickerFiles != null) {
                for (int index = 0; index < stickerFiles.length; ++index) {
                    this.stickerPaths.add(stickerFiles[index].getAbsolutePath());
                }
            }

            // This adapter is also what itemAdapter refers to until the first loadStickers call.
            this.itemAdapter = new ImagePathAdapter(this, this.stickerPaths);
            this.stickerRecycler.setAdapter(this.itemAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // colorInts has one entry per colorHexes string, at the same index.
        this.colorInts = new int[this.colorHexes.length];

        for (int index = 0; index < this.colorInts.length; ++index) {
            this.colorInts[index] = Color.parseColor(this.colorHexes[index]);
        }

        this.colorFilterList.setHasFixedSize(false);
        this.colorFilterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        FilterColorAdapter filterColorAdapter = new FilterColorAdapter();
        this.colorFilterList.setAdapter(filterColorAdapter);
        // The slider's colours come from colorInts, so slider positions and colorInts indices
        // match, which editText relies on.
        this.colorSlider.setColors(this.colorInts);
        this.colorSlider.setListener(this.colorSliderListener);
        // Each icon pairs a drawable with the event that runs when that icon is touched on a
        // selected sticker.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_close), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_zoom), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        // White is also the colour trimBlankBorders treats as blank when trimming the saved image.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Reacts to bitmap sticker events: delete closes the sticker panels, while click and
        // touch-down open the opacity seek bar set to the sticker's current alpha.
        stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                // performClick reuses the close button's listener to hide the sticker panel and
                // reset the button images.
                EditorActivity.this.closeStickersButton.performClick();
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // A selected sticker shows both the colour trigger image and the opacity seek bar,
                // and every other panel is hidden.
                EditorActivity.colorEffectImage.setVisibility(View.VISIBLE);
                EditorActivity.colorListContainer.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.VISIBLE);
                // An alpha of 0 is shown as 255. setProgress then fires the seek bar listener, so
                // a sticker with alpha 0 becomes fully opaque; one with alpha 128 stays at 128.
                int alpha = EditorActivity.stickerView.getCurrentSticker().getAlpha();
                int progress = alpha;
                if (alpha == 0) {
                    progress = 255;
                }

                EditorActivity.this.sizeSeekBar.setProgress(progress);
                EditorActivity.stickerView.redraw();
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                EditorActivity.colorEffectImage.setVisibility(View.VISIBLE);
                EditorActivity.colorListContainer.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.VISIBLE);
                int alpha = EditorActivity.stickerView.getCurrentSticker().getAlpha();
                int progress = alpha;
                if (alpha == 0) {
                    progress = 255;
                }

                EditorActivity.this.sizeSeekBar.setProgress(progress);
                EditorActivity.stickerView.redraw();
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                // Setting progress to 255 fires the seek bar listener, which gives the current
                // sticker an alpha of 255.
                EditorActivity.this.sizeSeekBar.setProgress(255);
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }
        });
        // Loads the hairstyle folder into stickerList and shows stickerLayout, hiding every other
        // panel and marking only this button as pressed.
        this.assetsButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.colorListContainer.setVisibility(View.GONE);
                EditorActivity.colorEffectImage.setVisibility(View.GONE);
                EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.this.frameCategoryLayout.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                EditorActivity.this.isFrameMode = false;
                EditorActivity.selectedStickerIndex = -1;
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_presed);
                EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_unpresed);
                EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_unpresed);
                EditorActivity.this.effectButton.setImageResource(R.drawable.filter_unpresed);
                EditorActivity.this.framesButton.setImageResource(R.drawable.frame_unpresed);
                EditorActivity.selectedStickerIndex = -1;
                // loadStickers resets hairstylePaths, so stickerList taps index the hairstyle
                // files from here on.
                EditorActivity.this.loadStickers("hairstyle");
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.stickerLayout.setVisibility(View.VISIBLE);
                EditorActivity.this.stickerRecycler.setVisibility(View.GONE);
                EditorActivity.this.closeStickersButton.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
            }
        });
        // Each tap in stickerRecycler first hides the seek bar, then either adds a sticker or
        // applies a frame, depending on isFrameMode.
        this.stickerRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(this.getApplicationContext(), this.stickerRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                // Outside frame mode the tapped row indexes stickerPaths, which only matches while
                // stickerRecycler shows the com_sticker adapter from onCreate.
                if (!EditorActivity.this.isFrameMode) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(EditorActivity.this.stickerPaths.get(position));
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        DrawableSticker sticker = new DrawableSticker(drawable);
                        EditorActivity.stickerView.addSticker(sticker);
                        EditorActivity.stickerView.clearSelection();
                        // The index is stored before the adapter is rebound, so the rebind can
                        // reflect the new selection.
                        EditorActivity.selectedStickerIndex = position;
                        EditorActivity.this.itemAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // In frame mode the tapped frame file is decoded and, if decoding
                        // succeeds, becomes the background of frameImageView, which fills the
                        // sticker layer.
                        Bitmap frameBitmap = BitmapFactory.decodeFile(EditorActivity.this.framePaths.get(position));
                        if (frameBitmap != null) {
                            // The frame list keeps its size while a frame is chosen, so it is
                            // marked fixed-size here.
                            EditorActivity.this.stickerRecycler.setHasFixedSize(true);
                            BitmapDrawable frameDrawable = new BitmapDrawable(frameBitmap);
                            EditorActivity.this.frameImageView.setBackground(frameDrawable);
                            EditorActivity.this.frameAdapter.notifyDataSetChanged();
                            EditorActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                            EditorActivity.this.closeStickersButton.setVisibility(View.VISIBLE);
                            EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The frame index is recorded even when decoding failed, so the highlighted
                    // row is the one last tapped.
                    EditorActivity.this.selectedFrameIndex = position;
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // Taps in stickerList add the tapped hairstylePaths file as a sticker unless frame mode is
        // on; the list holds whichever folder loadStickers read last.
        this.stickerList.addOnItemTouchListener(new RecyclerItemTouchListener(this.getApplicationContext(), this.stickerRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                if (!EditorActivity.this.isFrameMode) {
                    try {
                        // A file that fails to decode goes into the catch and adds nothing.
                        Bitmap bitmap = BitmapFactory.decodeFile(EditorActivity.this.hairstylePaths.get(position));
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        DrawableSticker sticker = new DrawableSticker(drawable);
                        EditorActivity.stickerView.addSticker(sticker);
                        EditorActivity.stickerView.clearSelection();
                        EditorActivity.selectedStickerIndex = position;
                        EditorActivity.this.itemAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                EditorActivity.this.selectedFrameIndex = position;
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // The colour trigger image opens the colour list 100 ms after the tap and hides the seek
        // bar.
        colorEffectImage.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        EditorActivity.seekBarContainer.setVisibility(View.GONE);
                        EditorActivity.colorListContainer.setVisibility(View.VISIBLE);
                    }
                }, 100L);
            }
        });
        // Closing the colour list also hides its trigger image and deselects the bitmap sticker,
        // again after 100 ms.
        this.closeColorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        EditorActivity.colorListContainer.setVisibility(View.GONE);
                        EditorActivity.colorEffectImage.setVisibility(View.GONE);
                        EditorActivity.stickerView.clearSelection();
                    }
                }, 100L);
            }
        });
        // Closing the seek bar also deselects the bitmap sticker, so handles and seek bar
        // disappear together.
        this.closeSeekBarButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                EditorActivity.stickerView.clearSelection();
            }
        });
        // Tapping the frame area closes the text, sticker and seek bar panels and deselects all
        // stickers, text and bitmap alike.
        this.frameImageLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                EditorActivity.colorEffectImage.setVisibility(View.GONE);
                EditorActivity.this.clearTextSelection();
                EditorActivity.stickerView.clearSelection();
            }
        });
        // Progress maps straight to the current sticker's alpha: 0 is fully transparent and 255
        // fully opaque.
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (EditorActivity.stickerView != null) {
                    // Only stickerView is checked, so this assumes a current sticker exists
                    // whenever progress changes.
                    EditorActivity.stickerView.getCurrentSticker().setAlpha(progress);
                    EditorActivity.stickerView.invalidate();
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Closes every panel, marks the text button as pressed and opens the dialog; isEditingText
        // is normally false here, so the dialog adds a new text.
        this.addTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.isFrameMode = false;
                EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.colorListContainer.setVisibility(View.GONE);
                EditorActivity.colorEffectImage.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                EditorActivity.this.stickerLayout.setVisibility(View.GONE);
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_presed);
                EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_unpresed);
                EditorActivity.this.effectButton.setImageResource(R.drawable.filter_unpresed);
                EditorActivity.this.framesButton.setImageResource(R.drawable.frame_unpresed);
                // The text panel itself opens only when a text sticker is tapped, not from this
                // button.
                EditorActivity.this.showAddTextDialog(EditorActivity.this);
            }
        });
        this.closeStickerLayoutButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.stickerLayout.setVisibility(View.GONE);
                EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_unpresed);
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
            }
        });
        this.closeColorFilterButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                EditorActivity.this.effectButton.setImageResource(R.drawable.filter_unpresed);
            }
        });
        this.closeAddTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.stickerView.clearSelection();
                EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_unpresed);
            }
        });
        // Also triggered from code by onStickerDeleted, so it must work whatever panel is
        // currently open.
        this.closeStickersButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.colorEffectImage.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_unpresed);
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                EditorActivity.this.framesButton.setImageResource(R.drawable.frame_unpresed);
            }
        });
        // Loads the com_sticker folder into stickerList through loadStickers, so hairstylePaths
        // then holds sticker files, not hairstyles.
        this.stickerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.isFrameMode = false;
                EditorActivity.selectedStickerIndex = -1;
                // The selection is reset before loading because row positions refer to the newly
                // loaded folder.
                EditorActivity.this.loadStickers("com_sticker");
                EditorActivity.this.stickerLayout.setVisibility(View.VISIBLE);
                EditorActivity.colorListContainer.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                EditorActivity.colorEffectImage.setVisibility(View.GONE);
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.this.frameCategoryLayout.setVisibility(View.GONE);
                EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_unpresed);
                EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_presed);
                EditorActivity.this.effectButton.setImageResource(R.drawable.filter_unpresed);
                EditorActivity.this.framesButton.setImageResource(R.drawable.frame_unpresed);
            }
        });
        // Shows the filter list and hides every other panel; the filter itself is applied by
        // FilterColorAdapter on a row tap.
        this.effectButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.isFrameMode = false;
                EditorActivity.this.addTextLayout.setVisibility(View.GONE);
                EditorActivity.colorListContainer.setVisibility(View.GONE);
                EditorActivity.this.stickerLayout.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                EditorActivity.colorEffectImage.setVisibility(View.GONE);
                EditorActivity.this.frameCategoryLayout.setVisibility(View.GONE);
                EditorActivity.this.colorFilterLayout.setVisibility(View.VISIBLE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_unpresed);
                EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_unpresed);
                EditorActivity.this.effectButton.setImageResource(R.drawable.filter_presed);
                EditorActivity.this.framesButton.setImageResource(R.drawable.frame_unpresed);
            }
        });
        // Enters frame mode, opens the category tabs and loads the flowers folder 100 ms later,
        // the same steps the flowers tab runs.
        this.framesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                EditorActivity.this.isFrameMode = true;
                EditorActivity.this.assetsButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                EditorActivity.this.addTextButton.setImageResource(R.drawable.add_text_unpresed);
                EditorActivity.this.stickerButton.setImageResource(R.drawable.sticker_unpresed);
                EditorActivity.this.effectButton.setImageResource(R.drawable.filter_unpresed);
                EditorActivity.this.framesButton.setImageResource(R.drawable.frame_presed);
                EditorActivity.colorListContainer.setVisibility(View.GONE);
                EditorActivity.this.stickerLayout.setVisibility(View.GONE);
                EditorActivity.seekBarContainer.setVisibility(View.GONE);
                EditorActivity.colorEffectImage.setVisibility(View.GONE);
                EditorActivity.this.stickerRecyclerLayout.setVisibility(View.GONE);
                EditorActivity.this.colorFilterLayout.setVisibility(View.GONE);
                EditorActivity.this.frameCategoryLayout.setVisibility(View.VISIBLE);

                try {
                    // The frame selection is cleared and framePaths replaced, since loadFrames
                    // appends to whatever list it finds.
                    EditorActivity.this.selectedFrameIndex = -1;
                    if (EditorActivity.this.framePaths != null) {
                        EditorActivity.this.frameFolder = "";
                        EditorActivity.this.framePaths = new ArrayList();
                        EditorActivity.this.framePaths.clear();
                    }

                    EditorActivity.this.flowerTab.setTextColor(EditorActivity.this.getResources().getColor(R.color.colorPrimary));
                    EditorActivity.this.geometricTab.setTextColor(Color.BLACK);
                    EditorActivity.this.goldenTab.setTextColor(Color.BLACK);
                    EditorActivity.this.linealTab.setTextColor(Color.BLACK);
                    EditorActivity.this.loveTab.setTextColor(Color.BLACK);
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            EditorActivity.this.frameFolder = "frame/flowers";
                            EditorActivity.this.loadFrames("frame/flowers");
                            EditorActivity.this.frameAdapter.notifyDataSetChanged();
                            EditorActivity.this.closeStickersButton.setVisibility(View.VISIBLE);
                            EditorActivity.this.stickerRecyclerLayout.setVisibility(View.VISIBLE);
                            EditorActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
                        }
                    }, 100L);
                } catch (Exception ignored) {
                }

            }
        });
        // The back button goes through onBackPressed after 100 ms, so it closes panels in the same
        // order as the system back key.
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        EditorActivity.this.onBackPressed();
                    }
                }, 100L);
            }
        });
        // Saving starts 100 ms after the tap, only if the throttle check passes.
        this.saveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        // Ignore repeated save taps within three seconds.
                        if (SystemClock.elapsedRealtime() - EditorActivity.this.lastSaveTime >= 3000L || !EditorActivity.this.isSaving) {
                            // The first tap passes because isSaving starts false; after that a tap
                            // passes only 3000 ms or more after the last accepted one. Example:
                            // taps at 10000 and 11500 ms run once, while a third tap at 13200 ms
                            // runs again.
                            EditorActivity.this.lastSaveTime = SystemClock.elapsedRealtime();
                            EditorActivity.this.isSaving = true;
                            // No sticker is left selected when the layer is captured.
                            EditorActivity.stickerView.clearSelection();
                            (new EditorActivity.SaveImageTask()).execute();
                        }
                    }
                }, 100L);
            }
        });
        stickerView.clearSelection();
    }

    /**
     * Requests one interstitial; a successful load stores it for showInterstitialAd and a failed
     * load leaves the field null, so no ad is shown.
     */
    void loadInterstitialAd() {
        AdRequest adRequest = (new AdRequest.Builder()).build();
        InterstitialAd.load(this, this.getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Runs asynchronously, so an ad is present only if loading finished before the
                // save flow calls showInterstitialAd.
                EditorActivity.this.interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                EditorActivity.this.interstitialAd = null;
            }
        });
    }

    // Crops away the white margins around the drawn content.
    Bitmap trimBlankBorders(Bitmap bitmap) {
        // Four scans each stop at the first non-white line. An all-white 1000x1000 bitmap costs
        // four full passes, 4,000,000 getPixel calls in all.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // Only pixels exactly equal to -1 (opaque white, 0xFFFFFFFF) count as blank. Any other
        // colour, including near-white or semi-transparent white, is treated as content. Example:
        // a 100x100 bitmap whose content spans columns 10 to 89 and rows 20 to 79 gives left 10,
        // right 89, top 20 and bottom 79, and the crop is 80x60 starting at (10, 20). -1 marks an
        // edge not found yet.
        int left = -1;
        // Columns are scanned left to right; the outer condition stops once a column with any
        // non-white pixel is found.
        for (int x = 0; x < width && left == -1; ++x) {
            for (int y = 0; y < height; ++y) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    left = x;
                    break;
                }
            }
        }

        int right = -1;
        // The same scan from the right edge: the first column from the right with a non-white
        // pixel gives the inclusive right edge.
        for (int x = width - 1; x >= 0 && right == -1; --x) {
            for (int y = 0; y < height; ++y) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    right = x;
                    break;
                }
            }
        }

        int top = -1;
        for (int y = 0; y < height && top == -1; ++y) {
            for (int x = 0; x < width; ++x) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    top = y;
                    break;
                }
            }
        }

        int bottom = -1;
        for (int y = height - 1; y >= 0 && bottom == -1; --y) {
            for (int x = 0; x < width; ++x) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    bottom = y;
                    break;
                }
            }
        }

        // The crop keeps both scanned edges. A layer that is all white has no edges and is kept
        // whole.
        if (left == -1) {
            return bitmap;
        }
        // If left was found then a non-white pixel exists, so the other three scans found one too,
        // and all four edges are valid; the width and height include both edge pixels.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }


    /**
     * Callback the close button invokes, when one is set, before the text sticker removes itself.
     */
    interface OnStickerCloseListener {
        void close();
    }


    /**
     * A text sticker positioned in its parent RelativeLayout by leftMargin and topMargin. Dragging
     * the text moves it, the zoom handle resizes it along its rotated axes, the rotate handle
     * turns it about its centre, and the close and edit handles remove or re-edit it. As an inner
     * class it reaches the activity's fields and methods directly.
     */
    public class StickerTextView extends RelativeLayout {
        private RelativeLayout rootLayout;
        private RelativeLayout parentLayout;
        public ResizeTextView textView;
        private OnStickerCloseListener closeListener;
        /**
         * touchOffsetX and touchOffsetY change meaning by gesture: for a drag they hold the touch
         * minus the margins, for zoom the raw start point, and for rotate the start vector from
         * the centre with y pointing up.
         */
        private int touchOffsetX;
        private int touchOffsetY;
        private int centerX;
        private int centerY;
        /**
         * Margins at the start of a zoom gesture; each zoom move offsets them so the sticker grows
         * about its centre.
         */
        private float startLeftMargin;
        private float startTopMargin;
        private Button closeButton;
        private Button rotateButton;
        private Button zoomButton;
        private Button outlineButton;
        private Button editButton;
        public LayoutInflater inflater;
        private float startRotation;
        /**
         * Size at the start of a zoom gesture; every move computes the new size from it rather
         * than from the previous move.
         */
        private int initialWidth;
        private int initialHeight;
        private Context context;
        /**
         * When true, every handle ignores input and consumes the touch.
         */
        private boolean isLocked = false;
        private float scale = 1.0F;
        private int textColor = Color.BLACK;
        /**
         * A shadow colour of 0 makes applyTextStyle clear the shadow instead of drawing one.
         */
        private int shadowColor = 0;
        private int spacing = 0;
        private int shadowDx = 5;
        private int shadowDy = 5;
        private int outlineRed = 0;
        private int outlineGreen = 0;
        private int outlineBlue = 0;
        /**
         * Cached from the text view's tag on each touch-down; 2 shows the close button.
         */
        public int textType;
        /**
         * Index into the activity's colorInts and slider positions, used to restore the slider and
         * recolour on edit.
         */
        public int colorPosition;
        /**
         * Index into the activity's fonts list, or -1 for no chosen font.
         */
        public int fontStylePosition;


        @SuppressLint({"ClickableViewAccessibility"})
        public StickerTextView(Context context) {
            super(context);
            this.context = context;
            this.rootLayout = this;
            this.touchOffsetX = 0;
            this.touchOffsetY = 0;
            this.centerX = 0;
            this.centerY = 0;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.inflater.inflate(R.layout.text_art, this, true);
            // New stickers start at 320 by 160 pixels, with zero margins, at the parent's
            // top-left.
            this.rootLayout.setLayoutParams(new LayoutParams(320, 160));
            this.textView = this.findViewById(R.id.textviewart);
            this.textView.setText("Double Tap To Enter Text");
            this.textView.setTextColor(this.textColor);
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setEnableSizeCache(true);
            this.textView.setTextSize(900.0F);
            this.closeButton = this.findViewById(R.id.close);
            this.rotateButton = this.findViewById(R.id.rotate);
            this.zoomButton = this.findViewById(R.id.zoom);
            this.outlineButton = this.findViewById(R.id.outring);
            this.editButton = this.findViewById(R.id.edit_text);
            this.textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    return false;
                }
            });
            // Drags the sticker by moving its margins and passes every event to a gesture detector
            // that watches for double taps.
            this.textView.setOnTouchListener(new OnTouchListener() {
                // A double tap clears a placeholder text so the field is empty; returning false
                // reports the tap as unhandled.
                final GestureDetector gestureDetector = new GestureDetector(StickerTextView.this.context, new GestureDetector.SimpleOnGestureListener() {
                    public boolean onDoubleTap(MotionEvent event) {
                        StickerTextView.this.textView.setFocusable(false);
                        StickerTextView.this.textView.setFocusableInTouchMode(false);
                        StickerTextView.this.textView.setClickable(true);
                        StickerTextView.this.textView.setSelected(true);
                        StickerTextView.this.textView.setCursorVisible(false);
                        // Four placeholder strings are recognised; addNewText and the constructor
                        // use only "Double Tap To Enter Text".
                        if (StickerTextView.this.textView.getText().toString().equals("Double Tap To Enter His Name") || StickerTextView.this.textView.getText().toString().equals("Double Tap To Enter Text") || StickerTextView.this.textView.getText().toString().equals("Double Tap To Enter Her Name") || StickerTextView.this.textView.getText().toString().equals("Double Tap To Enter Name")) {
                            StickerTextView.this.textView.setText("");
                        }

                        return false;
                    }
                });

                public boolean onTouch(View view, MotionEvent event) {
                    // Any touch on a text deselects the bitmap sticker, so at most one kind of
                    // sticker shows handles.
                    EditorActivity.stickerView.clearSelection();
                    if (StickerTextView.this.isLocked) {
                        return StickerTextView.this.isLocked;
                    } else {
                        LayoutParams params = (LayoutParams) StickerTextView.this.rootLayout.getLayoutParams();
                        // While the text view has focus, touches go to the text view itself
                        // instead of dragging.
                        if (StickerTextView.this.textView.isFocused()) {
                            return false;
                        } else {
                            int rawX;
                            int rawY;
                            int newLeft;
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // performClick runs the click listener from addNewText, which
                                    // hides the handles of every text including this one; the
                                    // lines below then show this sticker's handles again, so they
                                    // must come after it.
                                    StickerTextView.this.rootLayout.performClick();
                                    // The tag must be an Integer set through setTextType before the
                                    // first touch, because it is unboxed to int here. The close
                                    // button appears only for tag 2, which is the value addNewText
                                    // sets.
                                    StickerTextView.this.textType = (int) StickerTextView.this.textView.getTag();
                                    Button button;
                                    if (StickerTextView.this.textType == 2) {
                                        button = StickerTextView.this.closeButton;
                                        button.setVisibility(View.VISIBLE);
                                    } else {
                                        button = StickerTextView.this.closeButton;
                                        button.setVisibility(View.GONE);
                                    }

                                    StickerTextView.this.rotateButton.setVisibility(View.VISIBLE);
                                    StickerTextView.this.zoomButton.setVisibility(View.VISIBLE);
                                    StickerTextView.this.outlineButton.setVisibility(View.VISIBLE);
                                    StickerTextView.this.editButton.setVisibility(View.VISIBLE);
                                    // Example: leftMargin 100 and a touch at raw x 250 give an
                                    // offset of 150; moving to raw x 300 sets leftMargin to 150,
                                    // so the sticker keeps its place under the finger.
                                    StickerTextView.this.touchOffsetX = (int) (event.getRawX() - params.leftMargin);
                                    StickerTextView.this.touchOffsetY = (int) (event.getRawY() - params.topMargin);
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    rawX = (int) event.getRawX();
                                    rawY = (int) event.getRawY();
                                    StickerTextView.this.parentLayout = (RelativeLayout) StickerTextView.this.getParent();
                                    newLeft = rawX - StickerTextView.this.touchOffsetX;
                                    int rootWidth = StickerTextView.this.rootLayout.getWidth();
                                    // The sticker may slide out at most two thirds of its width on
                                    // the left and must keep a third inside on the right. Example:
                                    // width 320 in a parent 1080 wide allows leftMargin from -212
                                    // to 973.
                                    if (newLeft > -(rootWidth * 2 / 3) && rawX - StickerTextView.this.touchOffsetX < StickerTextView.this.parentLayout.getWidth() - StickerTextView.this.rootLayout.getWidth() / 3) {
                                        params.leftMargin = rawX - StickerTextView.this.touchOffsetX;
                                    }

                                    // The same limits apply vertically, using the sticker's height
                                    // and the parent's height.
                                    if (rawY - StickerTextView.this.touchOffsetY > -(StickerTextView.this.rootLayout.getHeight() * 2 / 3) && rawY - StickerTextView.this.touchOffsetY < StickerTextView.this.parentLayout.getHeight() - StickerTextView.this.rootLayout.getHeight() / 3) {
                                        params.topMargin = rawY - StickerTextView.this.touchOffsetY;
                                    }

                                    params.rightMargin = -1000;
                                    params.bottomMargin = -1000;
                                    StickerTextView.this.rootLayout.setLayoutParams(params);
                            }

                            StickerTextView.this.rootLayout.invalidate();
                            // The detector sees every event, and its result becomes onTouch's
                            // result; when it is false the text view's own touch handling also
                            // runs.
                            return this.gestureDetector.onTouchEvent(event);
                        }
                    }
                }
            });
            // Resizes the sticker by projecting the finger's movement onto the sticker's rotated
            // axes; each side grows by the projection, so width and height change by twice that
            // while the margins shift back by it, keeping the centre still.
            this.zoomButton.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (StickerTextView.this.isLocked) {
                        return StickerTextView.this.isLocked;
                    } else {
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();
                        LayoutParams params = (LayoutParams) StickerTextView.this.rootLayout.getLayoutParams();
                        switch (event.getAction()) {
                            // The start point, size and margins are recorded so each move is
                            // measured from the beginning of the gesture.
                            case MotionEvent.ACTION_DOWN:
                                StickerTextView.this.touchOffsetX = rawX;
                                StickerTextView.this.touchOffsetY = rawY;
                                StickerTextView.this.initialWidth = StickerTextView.this.rootLayout.getWidth();
                                StickerTextView.this.initialHeight = StickerTextView.this.rootLayout.getHeight();
                                StickerTextView.this.rootLayout.getLocationOnScreen(new int[2]);
                                StickerTextView.this.startLeftMargin = params.leftMargin;
                                StickerTextView.this.startTopMargin = params.topMargin;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_POINTER_UP:
                                StickerTextView.this.rootLayout.performLongClick();
                                break;
                            // Example with rotation 0: dragging 30 px right gives angle 0, a width
                            // change of 2*30=60 and leftMargin minus 30. With rotation 90 the same
                            // drag projects onto the height axis as -30, so height shrinks by 60
                            // and topMargin rises by 30.
                            case MotionEvent.ACTION_MOVE:
                                float angle = (float) Math.toDegrees(Math.atan2(rawY - StickerTextView.this.touchOffsetY, rawX - StickerTextView.this.touchOffsetX));
                                if (angle < 0.0F) {
                                    angle += 360.0F;
                                }

                                int dx = rawX - StickerTextView.this.touchOffsetX;
                                int dy = rawY - StickerTextView.this.touchOffsetY;
                                int dySquared = dy * dy;
                                // Subtracting the sticker's rotation turns the screen-space angle
                                // into the sticker's own frame, so the handle follows the rotated
                                // edges.
                                int halfWidthDelta = (int) (Math.sqrt(dx * dx + dySquared) * Math.cos(Math.toRadians(angle - StickerTextView.this.rootLayout.getRotation())));
                                int halfHeightDelta = (int) (Math.sqrt(dx * dx + dySquared) * Math.sin(Math.toRadians(angle - StickerTextView.this.rootLayout.getRotation())));
                                int newWidth = halfWidthDelta * 2 + StickerTextView.this.initialWidth;
                                int newHeight = halfHeightDelta * 2 + StickerTextView.this.initialHeight;
                                // Each axis changes only while its new size stays above 150
                                // pixels; a move that would go smaller leaves that axis as it was.
                                if (newWidth > 150) {
                                    params.width = newWidth;
                                    params.leftMargin = (int) (StickerTextView.this.startLeftMargin - halfWidthDelta);
                                }

                                if (newHeight > 150) {
                                    params.height = newHeight;
                                    params.topMargin = (int) (StickerTextView.this.startTopMargin - halfHeightDelta);
                                }

                                StickerTextView.this.rootLayout.setLayoutParams(params);
                                StickerTextView.this.rootLayout.invalidate();
                                break;
                        }

                        StickerTextView.this.rootLayout.invalidate();
                        // The text is refitted after every zoom event, whatever its action.
                        StickerTextView.this.textView.resizeText();
                        StickerTextView.this.textView.invalidate();
                        StickerTextView.this.invalidate();
                        return true;
                    }
                }
            });
            // Turns the sticker by the angle the finger has swept around the sticker's centre
            // since touch-down, added to the rotation it had then.
            this.rotateButton.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (StickerTextView.this.isLocked) {
                        return StickerTextView.this.isLocked;
                    } else {
                        LayoutParams params = (LayoutParams) StickerTextView.this.rootLayout.getLayoutParams();
                        StickerTextView.this.parentLayout = (RelativeLayout) StickerTextView.this.getParent();
                        int[] location = new int[2];
                        // The touch is converted to the parent's coordinates so it can be compared
                        // with the centre, which comes from the margins.
                        StickerTextView.this.parentLayout.getLocationOnScreen(location);
                        int touchX = (int) event.getRawX() - location[0];
                        int touchY = (int) event.getRawY() - location[1];
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                StickerTextView.this.startRotation = StickerTextView.this.rootLayout.getRotation();
                                StickerTextView.this.centerX = params.leftMargin + StickerTextView.this.getWidth() / 2;
                                StickerTextView.this.centerY = params.topMargin + StickerTextView.this.getHeight() / 2;
                                // The y difference is taken as centre minus touch so y points up,
                                // as atan2 expects.
                                StickerTextView.this.touchOffsetX = touchX - StickerTextView.this.centerX;
                                StickerTextView.this.touchOffsetY = StickerTextView.this.centerY - touchY;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int offsetY = StickerTextView.this.centerY - touchY;
                                // Example: a start vector (100, 0) gives 0 degrees; the finger
                                // moving below the centre gives (0, -100), which is -90 degrees,
                                // so the delta is 90 and the sticker turns 90 degrees clockwise,
                                // the way the finger went.
                                int angleDelta = (int) (Math.toDegrees(Math.atan2(StickerTextView.this.touchOffsetY, StickerTextView.this.touchOffsetX)) - Math.toDegrees(Math.atan2(offsetY, touchX - StickerTextView.this.centerX)));
                                // The hardware layer is set on each rotate move before the new
                                // angle is applied.
                                StickerTextView.this.rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                // The modulo keeps the angle between -360 and 360 however far the
                                // finger circles.
                                StickerTextView.this.rootLayout.setRotation((StickerTextView.this.startRotation + angleDelta) % 360.0F);
                                break;
                        }


                        StickerTextView.this.rootLayout.invalidate();
                        StickerTextView.this.textView.invalidate();
                        StickerTextView.this.textView.resizeText();
                        return true;
                    }
                }
            });
           // Close notifies the listener if one is set, removes this view from its parent and then
           // reuses the text panel's close button to hide the panel.
           this.closeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (!StickerTextView.this.isLocked) {
                        if (StickerTextView.this.closeListener != null) {
                            StickerTextView.this.closeListener.close();
                        }

                        StickerTextView.this.parentLayout = (RelativeLayout) StickerTextView.this.getParent();
                        // The parent's click runs first, while this sticker is still attached.
                        StickerTextView.this.parentLayout.performClick();
                        StickerTextView.this.parentLayout.removeView(StickerTextView.this.rootLayout);
                        // Hides the text panel, deselects bitmap stickers and resets the text
                        // button image.
                        EditorActivity.this.closeAddTextButton.performClick();
                    }

                }
            });
            // Opens the text dialog in edit mode; the dialog edits currentTextSticker, which is
            // the text last tapped or added.
            this.editButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (!StickerTextView.this.isLocked) {
                        EditorActivity.this.startEditingText();
                    }

                }
            });
        }

        /**
         * The type is stored as the text view's tag, boxed to Integer, and read back as an int on
         * every touch-down.
         */
        public void setTextType(int textType) {
            this.textView.setTag(textType);
        }

        /**
         * Pushes the stored outline colour, shadow, scale and spacing to the text view, then
         * refits the text; setColorText calls it after resetting the outline.
         */
        public void applyTextStyle() {
            this.textView.setOutlineColor(this.outlineRed, this.outlineGreen, this.outlineBlue);
            // A shadow is drawn with radius 10 and offsets of 5 pixels only when a non-zero shadow
            // colour is stored.
            if (this.shadowColor != 0) {
                this.textView.setShadow(10.0F, this.shadowDx, this.shadowDy, this.shadowColor);
            } else {
                this.textView.clearShadow();
            }

            this.textView.setScaleAndSpacing(this.scale, this.spacing);
            this.rootLayout.invalidate();
            this.textView.invalidate();
            this.textView.resizeText();
            this.invalidate();
        }

        /**
         * The close button is GONE and the others are INVISIBLE. The INVISIBLE buttons
         * keep their space, so the sticker's layout does not shift when they are hidden.
         */
        public void hideControls() {
            this.closeButton.setVisibility(View.GONE);
            this.rotateButton.setVisibility(View.INVISIBLE);
            this.zoomButton.setVisibility(View.INVISIBLE);
            this.outlineButton.setVisibility(View.INVISIBLE);
            this.editButton.setVisibility(View.INVISIBLE);
            this.textView.setFocusable(false);
            this.textView.setFocusableInTouchMode(false);
            this.textView.setClickable(false);
            this.textView.setSelected(false);
            this.textView.setCursorVisible(false);
        }

        public int getCurrentTextColor() {
            return this.textView.getCurrentTextColor();
        }

        /**
         * Choosing a colour resets the outline to black and reapplies the style before the new
         * text colour is set.
         */
        public void setColorText(int color) {
            this.textColor = color;
            this.outlineRed = 0;
            this.outlineGreen = 0;
            this.outlineBlue = 0;
            this.applyTextStyle();
            this.textView.setTextColor(this.textColor);
        }

        public void setFontStylePosition(int position) {
            this.fontStylePosition = position;
        }

        public int getFontStylePosition() {
            return this.fontStylePosition;
        }

        public void setColorPosition(int position) {
            this.colorPosition = position;
        }

        public int getColorPosition() {
            return this.colorPosition;
        }

        public void setText(String text) {
            this.textView.setText(text);
        }

        public String getText() {
            return this.textView.getText().toString();
        }
    }

    /**
     * Lists the colours from colorValues; tapping one tints the current bitmap sticker's drawable
     * and highlights that row.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        List<Integer> colors;

        public ColorAdapter(Context context, List<Integer> colors) {
            this.colors = colors;
        }

        @Override
        public void onBindViewHolder(ColorAdapter.ColorViewHolder holder, final int position) {
            // The swatch shows the colour; the border marks the selected row.
            holder.colorCard.setBackgroundColor(this.colors.get(position));
            if (EditorActivity.this.selectedColorIndex == position) {
                holder.colorLayout.setBackgroundResource(R.drawable.border_selected);
            } else {
                holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (EditorActivity.stickerView.getCurrentSticker() != null) {
                        EditorActivity.stickerView.clearSelection();
                        // MULTIPLY scales each channel by the chosen colour, e.g. a pixel channel
                        // of 200 under a filter channel of 128 becomes about 100.
                        EditorActivity.stickerView.getCurrentSticker().getDrawable().setColorFilter(EditorActivity.this.colorValues.get(position).intValue(), PorterDuff.Mode.MULTIPLY);
                    }

                    // The whole list is rebound so the old row loses its border and the new row
                    // gains it.
                    EditorActivity.this.selectedColorIndex = position;
                    ColorAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_row, parent, false);
            return new ColorAdapter.ColorViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            LinearLayout colorLayout;
            private CardView colorCard;

            public ColorViewHolder(View itemView) {
                super(itemView);
                this.colorCard = itemView.findViewById(R.id.color_item);
                this.colorLayout = itemView.findViewById(R.id.color_linear);
            }
        }
    }

    /**
     * Shows one preview per entry in filterColorHexes: the cropped photo tinted with that colour.
     * A tap applies the same MULTIPLY tint to the main photo and highlights the row.
     */
    class FilterColorAdapter extends RecyclerView.Adapter<FilterColorAdapter.FilterColorViewHolder> {
        @Override
        public FilterColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.colorfilteritem, parent, false);
            return new FilterColorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FilterColorViewHolder holder, final int position) {
            if (EditorActivity.this.selectedFilterIndex == position) {
                holder.filterLayout.setBackgroundColor(Color.parseColor("#DE22BB"));
            } else {
                holder.filterLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Every row shows the same bitmap, differing only in its colour filter.
            holder.filterImage.setImageBitmap(CropPhotoActivity.croppedBitmap);
            holder.filterImage.setColorFilter(Color.parseColor(EditorActivity.this.filterColorHexes[position]), PorterDuff.Mode.MULTIPLY);
            // Setting a new colour filter on userImageView replaces the previous one, so filters
            // do not stack.
            holder.filterLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    EditorActivity.this.userImageView.setColorFilter(Color.parseColor(EditorActivity.this.filterColorHexes[position]), PorterDuff.Mode.MULTIPLY);
                    EditorActivity.this.selectedFilterIndex = position;
                    FilterColorAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return EditorActivity.this.filterColorHexes.length;
        }

        public class FilterColorViewHolder extends RecyclerView.ViewHolder {
            public ImageView filterImage;
            LinearLayout filterLayout;

            public FilterColorViewHolder(View itemView) {
                super(itemView);
                this.filterImage = itemView.findViewById(R.id.typefacetextitem);
                this.filterLayout = itemView.findViewById(R.id.filteritemparent);
            }
        }
    }

    /**
     * Shows one row per loaded typeface, drawn in that typeface; a tap applies it to the current
     * text sticker and stores its index on the sticker.
     */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        @Override
        public int getItemCount() {
            return EditorActivity.this.fonts.size();
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, final int position) {
            if (EditorActivity.this.selectedFontIndex == position) {
                holder.fontText.setTextColor(Color.parseColor("#DE22BB"));
            } else {
                holder.fontText.setTextColor(Color.BLACK);
            }

            // Row position equals the index in fonts, the same index stored as the sticker's
            // fontStylePosition.
            holder.fontText.setTypeface(EditorActivity.this.fonts.get(position));
            holder.fontText.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    EditorActivity.this.selectedFontIndex = position;
                    // The position is stored on the sticker so editText and the sticker's click
                    // listener can restore the font choice later.
                    EditorActivity.currentTextSticker.setFontStylePosition(EditorActivity.this.selectedFontIndex);
                    EditorActivity.currentTextSticker.textView.setTypeface(EditorActivity.this.fonts.get(position));
                    FontAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.typefaceitem, parent, false);
            return new FontViewHolder(itemView);
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView fontText;

            public FontViewHolder(View itemView) {
                super(itemView);
                this.fontText = itemView.findViewById(R.id.typefacetextitem);
            }
        }
    }

    /**
     * Saves the sticker layer as a JPEG. onPreExecute shows a progress dialog, doInBackground
     * captures and writes the image and records success, and onPostExecute on the main thread
     * reports the result and, on success, moves to the share screen.
     */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean saveSuccess;

        protected Void doInBackground(Void... params) {
            try {
                // The folder name comes from a string resource under external storage and is
                // created if missing.
                File directory = new File(Environment.getExternalStorageDirectory() + "/" + EditorActivity.this.getResources().getString(R.string.save_name));
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // A millisecond timestamp names each file, e.g. GirlHairPhoto_<millis>.jpg, so
                // saves normally do not overwrite each other.
                EditorActivity.this.savedImagePath = directory.getAbsolutePath() + "/GirlHairPhoto_" + System.currentTimeMillis() + ".jpg";
                EditorActivity.this.stickerMainLayout.setDrawingCacheEnabled(true);
                // The layer's drawing cache is copied and trimmed before caching is turned off
                // again.
                Bitmap bitmap = Bitmap.createBitmap(EditorActivity.this.stickerMainLayout.getDrawingCache());
                bitmap = EditorActivity.this.trimBlankBorders(bitmap);
                EditorActivity.this.stickerMainLayout.setDrawingCacheEnabled(false);
                FileOutputStream outputStream = new FileOutputStream(EditorActivity.this.savedImagePath);
                // The stream is closed even if compress or flush throws; the exception then
                // reaches the outer catch and marks the save as failed.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
                // Reached only after the stream closed without error; any exception above leaves
                // saveSuccess false.
                this.saveSuccess = true;
            } catch (Exception e) {
                this.saveSuccess = false;
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after the background step, so toasts, dialogs and starting the
         * next activity are done here.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.saveSuccess) {
                // The media scan makes the new file visible to other apps that read media;
                // completion is not awaited.
                MediaScannerConnection.scanFile(EditorActivity.this, new String[]{EditorActivity.this.savedImagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                Toast.makeText(EditorActivity.this, "image saved", Toast.LENGTH_SHORT).show();
                // A second dialog stays up for 1500 ms before the share screen opens and the
                // interstitial is shown.
                final ProgressDialog adDialog = new ProgressDialog(EditorActivity.this);
                adDialog.setMessage("Showing ads...");
                adDialog.setCancelable(false);
                adDialog.show();
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        adDialog.dismiss();
                        Intent intent = new Intent(EditorActivity.this, ShareImageActivity.class);
                        intent.putExtra("imagepath", EditorActivity.this.savedImagePath);
                        EditorActivity.this.startActivity(intent);
                        // The ad is shown after the share activity has been started, and this
                        // activity finishes right after.
                        EditorActivity.this.showInterstitialAd();
                        EditorActivity.this.finish();
                    }
                }, 1500L);
            } else {
                Toast.makeText(EditorActivity.this, "Saving failed", Toast.LENGTH_SHORT).show();
            }

            // The saving dialog is dismissed on both success and failure.
            this.progressDialog.dismiss();
        }

        /**
         * Runs on the main thread before doInBackground; the dialog cannot be cancelled, so it
         * stays up until onPostExecute.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(EditorActivity.this);
            this.progressDialog.setMessage("Saving your photo");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Binds frame file paths to thumbnail rows loaded by Glide from file URIs, and draws a border
     * around the row at selectedFrameIndex.
     */
    private class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        Uri imageUri;
        List<String> imagePaths;
        private Context context;

        public FrameAdapter(Context context, List<String> imagePaths) {
            this.context = context;
            this.imagePaths = imagePaths;
        }

        @Override
        public FrameAdapter.FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_row, parent, false);
            return new FrameAdapter.FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FrameAdapter.FrameViewHolder holder, final int position) {
            // The border follows the activity's selectedFrameIndex, which the frame tap listener
            // sets and the tabs reset to -1.
            if (EditorActivity.this.selectedFrameIndex == position) {
                holder.frameLayout.setBackgroundResource(R.drawable.border_selected);
            } else {
                holder.frameLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            try {
                // The URI is rebuilt on each bind from the row's path; a failing load is caught
                // and logged, and the row keeps whatever image it had.
                this.imageUri = Uri.fromFile(new File(this.imagePaths.get(position)));
                Glide.with(this.context).load(this.imageUri).into(holder.frameImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return this.imagePaths.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            private ImageView frameImage;
            private LinearLayout frameLayout;

            public FrameViewHolder(View itemView) {
                super(itemView);
                this.frameImage = itemView.findViewById(R.id.image_row_Item);
                this.frameLayout = itemView.findViewById(R.id.cardrow_linear);
            }
        }
    }
}
