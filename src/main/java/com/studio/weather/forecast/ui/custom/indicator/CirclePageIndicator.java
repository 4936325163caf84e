/*
 * Draws one circle per page of a ViewPager it listens to. The page count is read from the pager's
 * adapter each time it measures or draws. currentPage changes only through onPageSelected. Circles
 * are one diameter wide with one diameter between them, so centres are 4 radii apart and a row of
 * n circles is (4n - 2) radii wide. Adapter count changes are not watched; they show on the next
 * layout or draw.
 */
package com.studio.weather.forecast.ui.custom.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of the pager it follows: the current page's circle is filled,
 * the others are outlined.
 */
public class CirclePageIndicator extends View implements IndicatorPageListener {

    /**
     * 4 dp, so each circle is 8 dp across.
     */
    private final float radius;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.GRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Stops listening to the old pager so its page changes no longer move this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // The pager must not be null; it is used directly here.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // A new pager may have a different page count and so need a different width.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Circles are one diameter apart.
        int count = getPageCount();
        // For example, 3 pages with an 8 px radius give (12 - 2) * 8 = 80 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count * 4 - 2) * radius : 0)) + 2;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 2;
        // resolveSize keeps to an exact size from the parent, and shrinks to an AT_MOST limit when
        // needed.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The row is centred in the view.
        float rowWidth = (count * 4 - 2) * radius;
        // Centre of the first circle, after half the unused width and one radius from the padding
        // edge.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float centerX = left + i * 4 * radius;
            // The current page is filled first, so the outline is drawn over the fill.
            if (i == currentPage) {
                canvas.drawCircle(centerX, centerY, radius, fillPaint);
            }
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        }
    }

    /**
     * Scrolling does nothing, so the filled circle jumps only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
