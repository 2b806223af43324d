/*
 * Lists the files in a folder on external storage, named by the save_name string, and shows them
 * in a two-column grid under an adaptive banner ad. onCreate sorts the paths in descending order
 * and builds a parallel `selected` list with one flag per path. The adapter and the delete handler
 * both index that list by grid position. Tapping select_img turns on selectionMode so each row
 * shows its checkbox, and img_delsel deletes the flagged files after a confirmation and then
 * restarts the activity to reload the folder. Back leaves selection mode before it finishes the
 * activity.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyWorkActivity extends AppCompatActivity implements View.OnClickListener {
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Absolute paths shown by the grid; their order here defines the positions used by `selected`,
     * the adapter and the share intent.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private TextView noImageText;
    private File[] files;
    ImageView backButton;

    /**
     * One flag per entry of imagePaths at the same index, so both lists must stay the same size:
     * onBindViewHolder reads selected.get(position) for every item it binds.
     */
    ArrayList<Boolean> selected = new ArrayList<>();
    /**
     * Read by the adapter at bind time, both to show or hide checkboxes and to decide whether
     * tapping an image toggles its flag or opens the share screen.
     */
    boolean selectionMode;
    RecyclerView recyclerView;
    WorkAdapter adapter;
    ImageView deleteSelButton;
    ImageView selectButton;
    private AlertDialog.Builder dialogBuilder;

    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner API takes the width in density-independent units, so pixels are
        // divided by density; for example 1080 px at density 2.625 gives 411.43, which the int
        // cast truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView to exist with its ad unit id already set, as onCreate arranges before calling
     * this.
     */
    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Dynamically set the ad size.
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The delete button's visibility serves as the selection-mode test, since only the
        // select_img tap makes it visible here.
        if (deleteSelButton.getVisibility() == View.VISIBLE) {
            // Replaces every flag with false so the next selection starts empty; with no images
            // the list is left as it is.
            if (imagePaths.size() > 0) {
                selected.clear();
                selected = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    selected.add(false);
                }
            }
            selectionMode = false;
            // Rebinds every row so the checkboxes hide again and show unchecked.
            adapter.notifyDataSetChanged();
            selectButton.setVisibility(View.VISIBLE);
            deleteSelButton.setVisibility(View.GONE);

        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                onBackPressed();
                break;
            case R.id.select_img:
                // Rebinds all rows so each shows its checkbox; the delete button stands in for the
                // select button until back is pressed.
                selectionMode = true;
                adapter.notifyDataSetChanged();
                selectButton.setVisibility(View.GONE);
                deleteSelButton.setVisibility(View.VISIBLE);
                break;

            case R.id.img_delsel:
                // The flagged paths are copied out now, in a final list, so the dialog's Yes
                // listener deletes exactly what was flagged when the button was tapped.
                final ArrayList<String> selectedPaths = new ArrayList<>();

                boolean isAnySelected = false;

                // Example: with selected = [false, true, true] and paths [c, b, a], the collected
                // list is [b, a] and isAnySelected is true.
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.get(i)) {
                        selectedPaths.add(imagePaths.get(i));
                        isAnySelected = true;
                    }
                }

                if (isAnySelected) {
                    dialogBuilder = new AlertDialog.Builder(MyWorkActivity.this, R.style.MyAlertDialogTheme);
                    dialogBuilder.setMessage("Are you sure want to remove selected photo?");
                    // Not cancelable, so the dialog closes only through Yes or No.
                    dialogBuilder.setCancelable(false);

                    // on select Yes.
                    dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                File fdelete = new File(selectedPaths.get(i));
                                // Each file that still exists is deleted and its path is passed to
                                // the media scanner, which updates the system media index for it;
                                // the completion callback does nothing.
                                if (fdelete.exists()) {
                                    fdelete.delete();
                                    MediaScannerConnection.scanFile(MyWorkActivity.this, new String[]{fdelete.getAbsolutePath()}, null,
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                public void onScanCompleted(String path, Uri uri) {
                                                }
                                            });
                                }
                            }

                            Toast.makeText(MyWorkActivity.this, "Delete", Toast.LENGTH_SHORT).show();

                            // Rather than patching imagePaths and selected in place, the activity
                            // finishes and starts again from its own intent with transitions
                            // turned off, so onCreate re-reads the folder and rebuilds both lists.
                            MyWorkActivity.this.finish();

                            // finish and opening the same activity makes a refresh effect

                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            overridePendingTransition(0, 0);
                        }
                    });

                    // on select No.
                    dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    dialogBuilder.create().show();
                } else {
                    Toast.makeText(this, "Image not selected", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        // Include the AdView in the layout.
        adContainer.addView(adView);
        loadBannerAd();

        backButton = findViewById(R.id.image_back);
        deleteSelButton = findViewById(R.id.img_delsel);
        selectButton = findViewById(R.id.select_img);
        deleteSelButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView_mywork);

        // Two columns, scrolling vertically from top to bottom.
        GridLayoutManager gridlayout = new GridLayoutManager(this, 2);

        int orientation = GridLayoutManager.VERTICAL;
        boolean reverseLayout = false;
        gridlayout.setOrientation(orientation);
        gridlayout.setReverseLayout(reverseLayout);

        recyclerView.setLayoutManager(gridlayout);

        // TextView
        noImageText = (TextView) findViewById(R.id.tvNoimage);
        // Shown by default and hidden further down only when the folder holds at least one entry.
        noImageText.setVisibility(View.VISIBLE);

        // The path is the external storage root, then "/", then the save_name string; mkdirs
        // creates the folder when it is absent, and its result is ignored.
        File imagesFolder = new File(Environment.getExternalStorageDirectory() + "/".concat
                (getResources().getString(R.string.save_name)));

        imagesFolder.mkdirs();

        // listFiles returns null on an I/O error, leaving imagePaths empty so the empty state is
        // shown. Every entry is added, with no filter by type or extension.
        if (imagesFolder.isDirectory()) {
            files = imagesFolder.listFiles();
            if (files != null) {
                // The backwards walk has no effect on the final order, because the full sort below
                // replaces it.
                for (int i = files.length - 1; i >= 0; i--) {
                    File file = files[i];
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }

        // Sorting
        Collections.sort(imagePaths, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        // Sorting case-insensitively in ascending order and then reversing gives descending order
        // by full path; for example ".../a.jpg", ".../B.jpg" and ".../c.jpg" end up as c, B, a.
        Collections.reverse(imagePaths);


        // Adds one false flag per path, index for index. The adapter is created only in this
        // branch, so it stays null when the folder is empty.
        if (imagePaths.size() > 0) {
            for (int j = 0; j < imagePaths.size(); j++) {
                selected.add(false);
            }
            selectButton.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new WorkAdapter();

            recyclerView.setAdapter(adapter);

        } else {
            selectButton.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each path in imagePaths to a row, reading selectionMode and the selected flags
     * straight from the enclosing activity.
     */
    class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkViewHolder> {
        @Override
        public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mywork_row, parent, false);
            WorkViewHolder wh = new WorkViewHolder(layoutView);
            return wh;
        }

        @Override
        public void onBindViewHolder(final WorkViewHolder holder, final int position) {
            // Glide loads the file into the row's image asynchronously, through a file Uri.
            Uri imageUri = Uri.fromFile(new File(imagePaths.get(position)));
            Glide.with(getApplicationContext()).load(imageUri).into(holder.image);

            int visibility = selectionMode ? View.VISIBLE : View.GONE;
            holder.checkBox.setVisibility(visibility);

            // Overwrites the layout ids with the position, so the checkbox listener can recover
            // its index through getId().
            holder.checkBox.setId(position);
            holder.image.setId(position);

            // A tap on the container is forwarded as a click on the checkbox. That both toggles
            // the visible check and runs the checkbox listener, which flips the flag.
            holder.checkBoxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.performClick();

                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    int id = cb.getId();
                    // Flips the stored flag instead of reading isChecked. The two stay in step
                    // because setChecked at the end of binding makes them start equal.
                    selected.set(id, !selected.get(id));
                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside selection mode, passes the path and position to ShareImageActivity
                    // and finishes; going back from there starts a fresh MyWorkActivity.
                    if (!selectionMode) {
                        Intent intent = new Intent(MyWorkActivity.this, ShareImageActivity.class);
                        intent.putExtra("imagepath", imagePaths.get(position));
                        intent.putExtra("position", position);
                        startActivity(intent);
                        finish();

                    } else {
                        // In selection mode, toggles the flag and rebinds every row so the
                        // checkbox shows the new state.
                        selected.set(position, !selected.get(position));
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // Restores the check from the flag list, since a recycled holder still carries the
            // previous row's state.
            holder.checkBox.setChecked(selected.get(position));
            holder.position = position;
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        /**
         * Caches the image, checkbox container and checkbox found in the mywork_row layout.
         */
        public class WorkViewHolder extends RecyclerView.ViewHolder {
            int position;

            LinearLayout checkBoxContainer;
            CheckBox checkBox;

            public ImageView image;

            public WorkViewHolder(View itemView) {

                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.image);
                checkBoxContainer = (LinearLayout) itemView.findViewById(R.id.lincheckbox);
                checkBox = (CheckBox) itemView.findViewById(R.id.imgcheckbox);

            }
        }

    }
}
