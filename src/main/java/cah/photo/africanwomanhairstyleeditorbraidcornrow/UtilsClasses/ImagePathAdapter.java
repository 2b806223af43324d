/*
 * Binds a list of image file paths to rows, and Glide loads each file into its row's image. The
 * highlighted row comes from the static EditorActivity.selectedStickerIndex, read only at bind
 * time. A change to that index shows only once the rows are bound again.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cah.photo.africanwomanhairstyleeditorbraidcornrow.EditorActivity;
import cah.photo.africanwomanhairstyleeditorbraidcornrow.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Shows the image at each path in a row. The row at EditorActivity.selectedStickerIndex gets the
 * selected border.
 */
public class ImagePathAdapter extends RecyclerView.Adapter<ImagePathAdapter.ImageViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied, so getItemCount and binding read the list's current size and
     * entries.
     */
    private final List<String> imagePaths;

    public ImagePathAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frames_row, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        if (EditorActivity.selectedStickerIndex == position) {
            holder.rowLayout.setBackgroundResource(R.drawable.border_selected);
        } else {
            // 0 is fully transparent, which clears any border a recycled row still carries.
            holder.rowLayout.setBackgroundColor(0);
        }
        // Each path is read as a local file, and Glide loads it into the row's image
        // asynchronously.
        Glide.with(this.context).load(Uri.fromFile(new File(this.imagePaths.get(position)))).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private LinearLayout rowLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in frames_row; otherwise findViewById leaves null views and
            // binding fails.
            this.image = itemView.findViewById(R.id.image_row_Item);
            this.rowLayout = itemView.findViewById(R.id.cardrow_linear);
        }
    }
}
