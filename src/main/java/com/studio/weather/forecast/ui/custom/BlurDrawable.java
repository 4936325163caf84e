/*
 * Each draw reads every pixel of the source bitmap and, when the radius is above zero, blurs them
 * in place with three rounds of a row pass and then a column pass. It wraps the result in a
 * temporary bitmap, paints it and frees it. Nothing is cached, so a radius change only needs
 * invalidateSelf(), and every frame pays the full blur again. toBitmap() is a helper for turning
 * any drawable into the source bitmap this class needs.
 */
package com.studio.weather.forecast.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a blurred copy of a bitmap. The blur is three passes of a box blur across and down, which
 * comes close to a Gaussian blur of the same radius. The blurred pixels replace what is under
 * them, so it can be drawn back onto the bitmap it was made from.
 */
public class BlurDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int blurRadius;

    public BlurDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // SRC mode is what makes the blurred pixels replace the destination, alpha included,
        // instead of blending over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * A mutable ARGB bitmap of the drawable at its own size, or 1x1 for a drawable with no size of
     * its own (such as a gradient).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // getIntrinsicWidth/Height return -1 for a drawable with no size of its own, and the max
        // with 1 turns that into 1 pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // In pixels.
    public void setBlurRadius(float radius) {
        // The radius is rounded to whole pixels, so 2.6 becomes 3. Anything below 0.5, or
        // negative, leaves draw() with no blur.
        blurRadius = Math.round(radius);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A fresh array of width*height colours is allocated on every draw.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (blurRadius > 0) {
            int[] buffer = new int[pixels.length];
            // Each round blurs the rows from pixels into buffer, then the columns from buffer back
            // into pixels, so after the loop the result is always in pixels.
            for (int pass = 0; pass < 3; pass++) {
                // Rows: each line is width long with neighbours 1 apart, and lines start width
                // apart.
                boxBlur(pixels, buffer, width, height, 1, width);
                // Columns: each line is height long with neighbours width apart, and lines start 1
                // apart.
                boxBlur(buffer, pixels, height, width, width, 1);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = getBounds();
        // With no bounds set, the bitmap is drawn at its own size at the origin. Otherwise it is
        // scaled into the bounds, smoothed by FILTER_BITMAP_FLAG.
        if (bounds.isEmpty()) {
            canvas.drawBitmap(blurred, 0, 0, paint);
        } else {
            canvas.drawBitmap(blurred, null, bounds, paint);
        }
        // Freed at once, since the next draw makes a new one.
        blurred.recycle();
    }

    /**
     * Averages each pixel with its neighbours within the radius along one direction, each channel
     * apart; the edge pixels stand in for those beyond the edge. The lines are `lines` long runs of
     * `length` pixels, `step` apart within a line and `lineStep` apart between lines.
     */
    private void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        // Capping the radius at the line length keeps the window from growing past what clamping
        // can fill.
        int radius = Math.min(blurRadius, length);
        // For example, a radius of 2 gives a 5-pixel window.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            // Sums are per channel. They are kept as longs, although window*255 is the most any of
            // them holds.
            long a = 0, r = 0, g = 0, b = 0;
            // Primes the window for pixel 0. Clamped indexes repeat the edge pixel, so with radius
            // 2 in[0] is counted three times, then in[1] and in[2].
            for (int i = -radius; i <= radius; i++) {
                int pixel = in[start + clamp(i, length) * step];
                // >>> keeps the alpha byte from being sign-extended. The other channels are
                // masked, so >> is enough for them.
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xFF;
                g += (pixel >> 8) & 0xFF;
                b += pixel & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each average before the channels are packed back
                // together.
                out[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                // Slides the window one pixel: the pixel radius behind leaves and the one radius+1
                // ahead enters, so the sums describe pixel i+1. After the last pixel the update is
                // still done, but it is never read.
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        // Maps any index outside 0..length-1 to the nearest end.
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the blurred pixels can carry any alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
