// Replacement for MPAndroidChart 2.x's LineChart (not served here): a View that draws its
// LineData as lines over x labels, with a left axis scaled to the data, the legend, background
// and border, and a "no data" text while it has none.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws no grid lines and takes no touches, unlike MPAndroidChart's LineChart, which draws grid
 * lines by default and drags, zooms and highlights on touch.
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Stored but never drawn, while the library's right axis shows its labels unless disabled.
     */
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private String description = "Description";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    /**
     * These four flags are kept but read nowhere, while the library's chart uses them to allow or
     * block gestures.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        paint.setStyle(Paint.Style.FILL);
        int entries = 0;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getYVals()) {
                    entries++;
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (entries == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
            }
            return;
        }
        if (axisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0, min);
            max = Math.max(0, max);
        }
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float left = axisLeft.isEnabled() ? 40 * density : 8 * density;
        float top = 8 * density, right = getWidth() - 8 * density;
        float bottom = getHeight() - 40 * density;
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        int count = Math.max(2, data.getXVals().size());
        float stepX = (right - left) / (count - 1);
        float scaleY = (bottom - top) / (max - min);
        // left axis labels and x labels
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Five evenly spaced labels with one decimal, while the library picks rounded steps and
        // six labels by default.
        for (int i = 0; axisLeft.isEnabled() && i <= 4; i++) {
            float value = min + (max - min) * i / 4;
            canvas.drawText(String.format("%.1f", value), left - 4 * density, bottom - (value - min) * scaleY, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        // Any position but TOP puts the labels below, so BOTH_SIDED and the INSIDE positions
        // differ from the library, which draws them on both sides or inside the plot.
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top + paint.getTextSize() : bottom + paint.getTextSize() * 1.2f;
        int every = Math.max(1, (int) (count * paint.measureText("0000-00-00") / (right - left)) + 1);
        for (int i = 0; i < data.getXVals().size(); i += every) {
            canvas.drawText(String.valueOf(data.getXVals().get(i)), left + i * stepX, labelY, paint);
        }
        // lines, drawn up to the animation's phase
        canvas.save();
        canvas.clipRect(left, top, left + (right - left) * phaseX, bottom + 1);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = left + e.getXIndex() * stepX, y = bottom - (e.getVal() - min) * scaleY;
                if (first) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                first = false;
                if (set.isDrawCircles()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(x, y, 3 * density, paint);
                }
            }
            if (set.isDrawFilled() && !set.getYVals().isEmpty()) {
                Path fill = new Path(path);
                fill.lineTo(left + set.getYVals().get(set.getYVals().size() - 1).getXIndex() * stepX, bottom);
                fill.lineTo(left + set.getYVals().get(0).getXIndex() * stepX, bottom);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // legend
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        float size = legend.getFormSize() * density, x = left, y = getHeight() - 8 * density;
        for (LineDataSet set : data.getDataSets()) {
            float width = size + legend.getFormToTextSpace() * density + paint.measureText(set.getLabel());
            // Wrapped rows go upward from the bottom, while the library's legend stacks extra rows
            // downward.
            if (legend.isWordWrapEnabled() && x + width > right && x > left) {
                x = left;
                y -= paint.getTextSize() * 1.4f;
            }
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + size / 2, y - size / 2, size / 2, paint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, y - size / 2 - density, x + size, y - size / 2 + density, paint);
            } else {
                canvas.drawRect(x, y - size, x + size, y, paint);
            }
            x += size + legend.getFormToTextSpace() * density;
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, paint);
            x += paint.measureText(set.getLabel()) + 12 * density;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(Color.BLACK);
        canvas.drawText(description, right, bottom - 4 * density, paint);
    }
}
