/*
 * Setters store a value and invalidate, and onDraw works out the whole layout from scratch on
 * every frame. The value range is stretched over the height left after space is kept for popups
 * above and bottom labels below. The width is split into equal slots, one per value or per bottom
 * label, whichever there are more of. Points and labels sit at slot centres. The layers are drawn
 * in order: dotted drop lines, fill, line, dots, popups, bottom labels.
 */
package com.studio.weather.forecast.ui.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A line chart: one point per value, spread evenly across the width, joined by a line. Each point
 * can carry a popup label above it, and a label under the chart.
 */
public class LineView extends View {

    public static final int SHOW_POPUPS_NONE = 0;
    public static final int SHOW_POPUPS_ALL = 1;

    /**
     * Pixels per dp, used to turn dp sizes into pixels.
     */
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean drawDotLine;
    private boolean filled;
    private int showPopup = SHOW_POPUPS_NONE;
    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<String> dataTextList = new ArrayList<>();
    private ArrayList<Float> floatDataList = new ArrayList<>();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        // The line is 2 dp wide.
        linePaint.setStrokeWidth(2 * density);
        fillPaint.setStyle(Paint.Style.FILL);
        dotLinePaint.setStyle(Paint.Style.STROKE);
        dotLinePaint.setStrokeWidth(density);
        // Dashes of 3 dp on and 3 dp off.
        dotLinePaint.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
        popupTextPaint.setColor(Color.WHITE);
        popupTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        // Bottom labels are 12 sp.
        bottomTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // These setters run in the constructor to set the defaults; their invalidate() calls do no
        // harm before the view is attached.
        setPopupTextSize(10);
        setColor(Color.GRAY);
        setColorPopup(Color.DKGRAY);
    }

    public void setColor(int color) {
        linePaint.setColor(color);
        fillPaint.setColor(color);
        // setAlpha after setColor replaces the colour's own alpha, so the fill is always at 0x40
        // and the dotted lines at 0x80, whatever colour is passed in.
        fillPaint.setAlpha(0x40);
        dotLinePaint.setColor(color);
        dotLinePaint.setAlpha(0x80);
        bottomTextPaint.setColor(color);
        invalidate();
    }

    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    // In sp.
    public void setPopupTextSize(int size) {
        popupTextPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        invalidate();
    }

    public void setColorPopup(int color) {
        popupPaint.setColor(color);
        invalidate();
    }

    // SHOW_POPUPS_ALL or SHOW_POPUPS_NONE.
    public void setShowPopup(int showPopup) {
        this.showPopup = showPopup;
        invalidate();
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        // Null becomes an empty list. The list is kept by reference, not copied, so later changes
        // by the caller show on the next draw.
        this.bottomTextList = bottomTextList != null ? bottomTextList : new ArrayList<>();
        invalidate();
    }

    public void setDataTextList(ArrayList<String> dataTextList) {
        this.dataTextList = dataTextList != null ? dataTextList : new ArrayList<>();
        invalidate();
    }

    public void setFloatDataList(ArrayList<Float> floatDataList) {
        this.floatDataList = floatDataList != null ? floatDataList : new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = floatDataList.size();
        // With no values nothing at all is drawn, not even the bottom labels.
        if (count == 0) {
            return;
        }
        float padding = 4 * density;
        Paint.FontMetrics popupMetrics = popupTextPaint.getFontMetrics();
        // Popup box height is the text height plus padding above and below.
        float popupHeight = popupMetrics.descent - popupMetrics.ascent + 2 * padding;
        Paint.FontMetrics bottomMetrics = bottomTextPaint.getFontMetrics();
        // With no bottom labels no space is kept for them.
        float bottomHeight = bottomTextList.isEmpty() ? 0 : bottomMetrics.descent - bottomMetrics.ascent + padding;

        // With popups shown, the top keeps room for a popup box above the highest point.
        float top = getPaddingTop() + (showPopup == SHOW_POPUPS_ALL ? popupHeight + padding : padding);
        float bottom = getHeight() - getPaddingBottom() - bottomHeight - padding;
        // For example, 300 px of content with 6 values and 6 labels gives 50 px slots with centres
        // at 25, 75 and so on. With more labels than values, the points stay over their own labels
        // and the right side is left empty.
        float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / Math.max(count, bottomTextList.size());

        float min = floatDataList.get(0);
        float max = min;
        for (Float value : floatDataList) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        float[] xs = new float[count];
        float[] ys = new float[count];
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            xs[i] = getPaddingLeft() + slot * (i + 0.5f);
            // Equal values sit halfway up.
            float fraction = max > min ? (floatDataList.get(i) - min) / (max - min) : 0.5f;
            // Screen y grows downwards, so the largest value sits at top and the smallest at
            // bottom.
            ys[i] = bottom - fraction * (bottom - top);
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }

        if (drawDotLine) {
            for (int i = 0; i < count; i++) {
                canvas.drawLine(xs[i], ys[i], xs[i], bottom, dotLinePaint);
            }
        }
        if (filled) {
            // The fill copies the line and closes it down to the bottom edge of the plot, so it
            // shades the area under the curve.
            Path area = new Path(line);
            area.lineTo(xs[count - 1], bottom);
            area.lineTo(xs[0], bottom);
            area.close();
            canvas.drawPath(area, fillPaint);
        }
        canvas.drawPath(line, linePaint);
        for (int i = 0; i < count; i++) {
            // Point dots use the popup colour, not the line colour.
            canvas.drawCircle(xs[i], ys[i], 2.5f * density, popupPaint);
        }

        if (showPopup == SHOW_POPUPS_ALL) {
            RectF box = new RectF();
            // Popups are drawn only for points that also have a text; extra texts are ignored.
            for (int i = 0; i < count && i < dataTextList.size(); i++) {
                String text = dataTextList.get(i);
                float halfWidth = popupTextPaint.measureText(text) / 2 + padding;
                // The box ends padding above the point and is popupHeight tall.
                box.set(xs[i] - halfWidth, ys[i] - padding - popupHeight, xs[i] + halfWidth, ys[i] - padding);
                canvas.drawRoundRect(box, padding, padding, popupPaint);
                // The baseline is set so the text's descent sits padding above the box's bottom
                // edge.
                canvas.drawText(text, xs[i], box.bottom - padding - popupMetrics.descent, popupTextPaint);
            }
        }
        for (int i = 0; i < bottomTextList.size(); i++) {
            float x = getPaddingLeft() + slot * (i + 0.5f);
            // Bottom labels use the same slot centres as the points, with their descent resting on
            // the bottom padding.
            canvas.drawText(bottomTextList.get(i), x, getHeight() - getPaddingBottom() - bottomMetrics.descent, bottomTextPaint);
        }
    }
}
