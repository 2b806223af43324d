package cah.photo.africanwomanhairstyleeditorbraidcornrow.Text_sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView whose text size is the largest that fits its box, never above the size given to
 * setTextSize. The text is fitted again when it, the box, the typeface or the spacing changes.
 */
public class ResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 1f;
    /** The outline's width as a part of the text size. */
    private static final float OUTLINE_FRACTION = 0.06f;

    private final Map<String, Float> sizeCache = new HashMap<>();
    private float maxTextSize;
    private boolean sizeCacheEnabled;
    private boolean hasOutline;
    private int outlineColor;

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setEnableSizeCache(boolean enabled) {
        sizeCacheEnabled = enabled;
        sizeCache.clear();
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        sizeCache.clear();
        resizeText();
    }

    public void setOutlineColor(int red, int green, int blue) {
        hasOutline = true;
        outlineColor = Color.rgb(red, green, blue);
        invalidate();
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    public void clearShadow() {
        setShadowLayer(0, 0, 0, 0);
    }

    /** scale stretches the glyphs sideways; spacing is in hundredths of the text size. */
    public void setScaleAndSpacing(float scale, int spacing) {
        setTextScaleX(scale);
        setLetterSpacing(spacing / 100f);
        resizeText();
    }

    /** Sets the largest text size at which the whole text fits the current box. */
    public void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        if (width <= 0 || height <= 0 || text == null || maxTextSize <= 0) {
            return;
        }
        String key = text + "|" + width + "x" + height + "|" + getTextScaleX() + "|" + getLetterSpacing()
                + "|" + System.identityHashCode(getTypeface());
        Float size = sizeCacheEnabled ? sizeCache.get(key) : null;
        if (size == null) {
            size = fittedSize(text, width, height);
            if (sizeCacheEnabled) {
                sizeCache.put(key, size);
            }
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private float fittedSize(CharSequence text, int width, int height) {
        float low = MIN_TEXT_SIZE;
        float high = maxTextSize;
        if (fits(text, high, width, height)) {
            return high;
        }
        while (high - low > 0.5f) {
            float middle = (low + high) / 2f;
            if (fits(text, middle, width, height)) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return low;
    }

    private boolean fits(CharSequence text, float size, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // A word wider than the box is broken inside itself, so such a size does not fit either.
        return layout.getHeight() <= height && wordsWhole(layout, text);
    }

    /** Whether every line break falls between words. */
    private static boolean wordsWhole(StaticLayout layout, CharSequence text) {
        for (int line = 1; line < layout.getLineCount(); line++) {
            int start = layout.getLineStart(line);
            if (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        resizeText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (hasOutline && layout != null) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getTextSize() * OUTLINE_FRACTION);
            paint.setColor(outlineColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    /** Where TextView puts the text block inside its box for the vertical gravity. */
    private int verticalOffset(Layout layout) {
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.BOTTOM) {
            return box - layout.getHeight();
        }
        return gravity == Gravity.CENTER_VERTICAL ? (box - layout.getHeight()) / 2 : 0;
    }
}
