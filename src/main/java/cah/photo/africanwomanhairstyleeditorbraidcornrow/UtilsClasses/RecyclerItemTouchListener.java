/*
 * Watches touches on a RecyclerView without consuming them and feeds them to a GestureDetector. A
 * completed tap over a row calls onItemClick from onInterceptTouchEvent. A long press calls
 * onItemLongClick from the detector's callback. Each call passes the row found under the finger.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row into onItemClick and a long press into onItemLongClick, with the row and
 * its adapter position.
 */
public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final ItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Returning true makes the detector report the up of a single tap, and that report
                // is what triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    // The position can be RecyclerView.NO_POSITION if the row is being removed.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Touches outside every row never reach the detector, so they start no tap and no long
        // press.
        if (child != null && this.gestureDetector.onTouchEvent(event)) {
            this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Never intercepting keeps scrolling and the rows' own clicks working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
