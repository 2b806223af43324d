package cah.photo.africanwomanhairstyleeditorbraidcornrow.StickerView;

import android.view.MotionEvent;

/** What a BitmapStickerIcon does to the current sticker while a finger is on it. */
public interface StickerIconEvent {
    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
