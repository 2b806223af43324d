package cah.photo.africanwomanhairstyleeditorbraidcornrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the photo at MainActivity.imagePath with a crop rectangle; done keeps the cropped part in
 * croppedBitmap for the editor and opens it.
 */
public class CropPhotoActivity extends AppCompatActivity {
    public static Bitmap croppedBitmap;
    private Bitmap photo;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        this.photo = decodeScaled(MainActivity.imagePath);
        if (this.photo == null) {
            Toast.makeText(this, "Photo not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.cropView = new CropView(this, this.photo);
        ((FrameLayout) findViewById(R.id.crop_container)).addView(this.cropView);
        findViewById(R.id.crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rect crop = CropPhotoActivity.this.cropView.getCropRect();
                croppedBitmap = Bitmap.createBitmap(CropPhotoActivity.this.photo, crop.left, crop.top, crop.width(), crop.height());
                startActivity(new Intent(CropPhotoActivity.this, EditorActivity.class));
                finish();
            }
        });
    }

    /**
     * Decodes the file no larger than the screen: a power-of-two sample first, then an exact
     * scale. Returns null for a missing path or a file that is not an image.
     */
    private Bitmap decodeScaled(String path) {
        if (path == null) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= metrics.widthPixels && options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(), (float) metrics.heightPixels / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Draws the photo fitted in the view with the crop rectangle over it. A finger near a corner
     * moves that corner; a finger inside the rectangle moves it. The rectangle is kept in photo
     * pixels and never leaves the photo.
     */
    static class CropView extends View {
        private static final float HANDLE_DP = 24f;
        private static final float MIN_SIZE = 32f;
        private final Bitmap photo;
        private final RectF crop;
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint();
        private final float handle;
        private final float minSize;
        private float scale = 1f;
        private float offsetX;
        private float offsetY;
        private int corner = -1;
        private boolean moving;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap photo) {
            super(context);
            this.photo = photo;
            this.crop = new RectF(0, 0, photo.getWidth(), photo.getHeight());
            this.handle = HANDLE_DP * context.getResources().getDisplayMetrics().density;
            this.minSize = Math.min(MIN_SIZE, Math.min(photo.getWidth(), photo.getHeight()));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(3f);
            shadePaint.setColor(0x99000000);
        }

        Rect getCropRect() {
            return new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            scale = Math.min((float) width / photo.getWidth(), (float) height / photo.getHeight());
            offsetX = (width - photo.getWidth() * scale) / 2f;
            offsetY = (height - photo.getHeight() * scale) / 2f;
        }

        private RectF viewRect() {
            return new RectF(offsetX + crop.left * scale, offsetY + crop.top * scale,
                    offsetX + crop.right * scale, offsetY + crop.bottom * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            canvas.drawBitmap(photo, 0, 0, null);
            canvas.restore();
            RectF r = viewRect();
            canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
            canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
            canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
            canvas.drawRect(r, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    RectF r = viewRect();
                    float[] corners = {r.left, r.top, r.right, r.top, r.left, r.bottom, r.right, r.bottom};
                    corner = -1;
                    for (int i = 0; i < 4; i++) {
                        if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) <= handle) {
                            corner = i;
                            break;
                        }
                    }
                    moving = corner < 0 && r.contains(x, y);
                    lastX = x;
                    lastY = y;
                    return corner >= 0 || moving;
                case MotionEvent.ACTION_MOVE:
                    if (corner >= 0) {
                        moveCorner((x - offsetX) / scale, (y - offsetY) / scale);
                    } else if (moving) {
                        float dx = Math.max(-crop.left, Math.min(photo.getWidth() - crop.right, (x - lastX) / scale));
                        float dy = Math.max(-crop.top, Math.min(photo.getHeight() - crop.bottom, (y - lastY) / scale));
                        crop.offset(dx, dy);
                        lastX = x;
                        lastY = y;
                    }
                    invalidate();
                    return true;
                default:
                    corner = -1;
                    moving = false;
                    return true;
            }
        }

        /** Corners 0 to 3 are left-top, right-top, left-bottom and right-bottom. */
        private void moveCorner(float photoX, float photoY) {
            float x = Math.max(0, Math.min(photo.getWidth(), photoX));
            float y = Math.max(0, Math.min(photo.getHeight(), photoY));
            if (corner == 0 || corner == 2) {
                crop.left = Math.min(x, crop.right - minSize);
            } else {
                crop.right = Math.max(x, crop.left + minSize);
            }
            if (corner == 0 || corner == 1) {
                crop.top = Math.min(y, crop.bottom - minSize);
            } else {
                crop.bottom = Math.max(y, crop.top + minSize);
            }
        }
    }
}
