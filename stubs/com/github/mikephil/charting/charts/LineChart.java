// Stand-in for MPAndroidChart's LineChart: a plain view that draws the data sets as lines scaled to
// the entries' min/max, the axis labels through the axes' formatters, and, for a picked entry, a
// highlight line with the marker view. No zoom, no scrolling, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends View {

    /** A part of the chart that can be switched off; the stand-in draws no description or legend. */
    public static class Component {
        public boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final Component description = new Component();
    private final Component legend = new Component();
    private final XAxis xAxis = new XAxis();
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();

    private LineData data;
    private Highlight[] highlighted;
    private MarkerView marker;
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawBorders = false;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pad;

    // content area and value ranges, set by measureContent()
    private float left, top, right, bottom;
    private float minX, maxX, minY, maxY;

    // touch state
    private final int touchSlop;
    private float downX, downY;
    private ChartTouchListener.ChartGesture gesture = ChartTouchListener.ChartGesture.NONE;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        linePaint.setStyle(Paint.Style.STROKE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Animates the chart in; the stand-in just redraws it. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** Sets the highlighted entries; null clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
        invalidate();
    }

    public Component getDescription() {
        return description;
    }

    public Component getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Whether dragging moves the highlight along the line. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** The stand-in does not zoom; does nothing. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom; does nothing. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom; does nothing. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    // ---------------------------------------------------------------- drawing

    /** Sets the value ranges and the content area; false when there is nothing to draw. */
    private boolean measureContent() {
        if (data == null) return false;
        boolean any = false;
        // The y range is the bare min/max of the entries; the library's y axes add 10% space above
        // and below by default.
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                any = true;
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (!any) return false;
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) {
            minY -= 1;
            maxY += 1;
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        left = pad + yLabelWidth(axisLeft);
        right = getWidth() - pad - yLabelWidth(axisRight);
        if (showsLabels(xAxis)) {
            // room for half of the first and of the last x label
            left = Math.max(left, pad + textPaint.measureText(xAxis.formatter.getFormattedValue(minX, xAxis)) / 2);
            right = Math.min(right, getWidth() - pad - textPaint.measureText(xAxis.formatter.getFormattedValue(maxX, xAxis)) / 2);
        }
        top = pad + textHeight / 2;
        bottom = getHeight() - pad - (showsLabels(xAxis) ? textHeight + pad : textHeight / 2);
        return right > left && bottom > top;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.enabled && axis.formatter != null;
    }

    private float yLabelWidth(AxisBase axis) {
        if (!showsLabels(axis)) return 0;
        return Math.max(textPaint.measureText(axis.formatter.getFormattedValue(minY, axis)),
                textPaint.measureText(axis.formatter.getFormattedValue(maxY, axis))) + pad;
    }

    private float px(float x) {
        return left + (x - minX) / (maxX - minX) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!measureContent()) return;
        float density = getResources().getDisplayMetrics().density;

        if (drawBorders) {
            linePaint.setColor(Color.GRAY);
            linePaint.setStrokeWidth(density);
            canvas.drawRect(left, top, right, bottom, linePaint);
        }

        drawYLabels(canvas, axisLeft, left - pad, Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, right + pad, Paint.Align.LEFT);
        if (showsLabels(xAxis)) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = bottom + pad - textPaint.ascent();
            // Always five evenly spaced x labels; the library picks the count and rounded steps
            // from the axis settings.
            for (int k = 0; k < 5; k++) {
                float value = minX + (maxX - minX) * k / 4;
                canvas.drawText(xAxis.formatter.getFormattedValue(value, xAxis), px(value), y, textPaint);
            }
        }

        for (LineDataSet set : data.dataSets) {
            if (set.entries.isEmpty()) continue;
            Path path = new Path();
            for (int k = 0; k < set.entries.size(); k++) {
                Entry e = set.entries.get(k);
                if (k == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.drawFilled && set.fillDrawable != null) {
                Path fill = new Path(path);
                fill.lineTo(px(set.entries.get(set.entries.size() - 1).getX()), bottom);
                fill.lineTo(px(set.entries.get(0).getX()), bottom);
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                set.fillDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                set.fillDrawable.draw(canvas);
                canvas.restore();
            }
            linePaint.setColor(set.lineColor);
            linePaint.setStrokeWidth(set.lineWidth * density);
            canvas.drawPath(path, linePaint);
        }

        if (highlighted != null && !data.dataSets.isEmpty()) {
            // Colors come from the first data set for every highlight; the library uses the data
            // set the highlight belongs to.
            LineDataSet set = data.dataSets.get(0);
            for (Highlight h : highlighted) {
                linePaint.setColor(set.highlightColor);
                linePaint.setStrokeWidth(set.highlightLineWidth * density);
                // Only a vertical line; the library by default also draws a horizontal highlight
                // line through the value.
                canvas.drawLine(px(h.x), top, px(h.x), bottom, linePaint);
                if (marker != null) {
                    MPPointF offset = marker.getOffset();
                    canvas.save();
                    // The offset is used as is; the library's MarkerView goes through
                    // getOffsetForDrawingAtPoint, which by default keeps the marker inside the
                    // chart.
                    canvas.translate(px(h.x) + offset.x, py(h.y) + offset.y);
                    marker.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    private void drawYLabels(Canvas canvas, AxisBase axis, float x, Paint.Align align) {
        if (!showsLabels(axis)) return;
        textPaint.setTextAlign(align);
        float shift = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int k = 0; k < 3; k++) {
            float value = minY + (maxY - minY) * k / 2;
            canvas.drawText(axis.formatter.getFormattedValue(value, axis), x, py(value) + shift, textPaint);
        }
    }

    // ---------------------------------------------------------------- touch

    /** Highlights the entry nearest to the touched x, refreshes the marker and tells the listener. */
    private void pickAt(float touchX) {
        if (!measureContent()) return;
        Entry nearest = null;
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                if (nearest == null || Math.abs(px(e.getX()) - touchX) < Math.abs(px(nearest.getX()) - touchX)) {
                    nearest = e;
                }
            }
        }
        Highlight h = new Highlight(nearest.getX(), nearest.getY());
        if (marker != null) marker.refreshContent(nearest, h);
        highlightValues(new Highlight[] {h});
        if (selectionListener != null) selectionListener.onValueSelected(nearest, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                gesture = ChartTouchListener.ChartGesture.NONE;
                if (gestureListener != null) gestureListener.onChartGestureStart(ev, lastGesture);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (gesture == ChartTouchListener.ChartGesture.NONE
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    gesture = ChartTouchListener.ChartGesture.DRAG;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (gesture == ChartTouchListener.ChartGesture.DRAG && dragEnabled) pickAt(ev.getX());
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture == ChartTouchListener.ChartGesture.NONE) {
                    // A tap is reported only through onChartGestureEnd; the library also calls
                    // onChartSingleTapped, and tapping the value already highlighted clears the
                    // highlight instead.
                    gesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    pickAt(ev.getX());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                lastGesture = gesture;
                if (gestureListener != null) gestureListener.onChartGestureEnd(ev, gesture);
                return true;
            default:
                return true;
        }
    }
}
