/*
 * Draws a row of equal-width colour cells and maps touches to a cell index. setColors supplies the
 * cells, and setSelection and touches set the index that onDraw frames. Touches also pass the
 * position and colour to the listener. With an empty array nothing is drawn and touches are
 * ignored.
 */
package cah.photo.africanwomanhairstyleeditorbraidcornrow.UtilsClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of equal colour cells. Touching or dragging over a cell selects it and tells the
 * listener; setSelection only moves the mark.
 */
public class ColorSlider extends View {
    public interface ColorSliderListener {
        void onColorChanged(int position, int color);
    }

    private final Paint cellPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selected = -1;
    private ColorSliderListener listener;

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4f);
    }

    /**
     * The marked index is kept as it is, so after a shorter array it may lie past the end; it is
     * then not drawn.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setListener(ColorSliderListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        // A 300 px view with 8 colours gives 37.5 px cells.
        float cellWidth = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            cellPaint.setColor(colors[i]);
            canvas.drawRect(i * cellWidth, 0, (i + 1) * cellWidth, getHeight(), cellPaint);
        }
        if (selected >= 0 && selected < colors.length) {
            // A white frame inside a black one shows on light and dark cells alike.
            markPaint.setColor(Color.BLACK);
            // The 4 px stroke is centred on each inset, so black covers 0 to 4 px in from the cell
            // edge and white 4 to 8 px.
            canvas.drawRect(selected * cellWidth + 2, 2, (selected + 1) * cellWidth - 2, getHeight() - 2, markPaint);
            markPaint.setColor(Color.WHITE);
            canvas.drawRect(selected * cellWidth + 6, 6, (selected + 1) * cellWidth - 6, getHeight() - 6, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (colors.length == 0 || getWidth() == 0
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return true;
        }
        // For example, x = 165 on a 300 px view with 10 colours gives 5.5, which truncates to cell
        // 5; the clamp catches drags past either end.
        int position = (int) (event.getX() * colors.length / getWidth());
        position = Math.max(0, Math.min(colors.length - 1, position));
        // A move reports only on entering a new cell, but a down always reports, even on the cell
        // already marked.
        if (position != selected || action == MotionEvent.ACTION_DOWN) {
            selected = position;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(position, colors[position]);
            }
        }
        return true;
    }
}
