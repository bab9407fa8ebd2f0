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

import b.c.a.a.f.a_2;
import b.c.a.a.f.i;
import b.c.a.a.f.j;
import b.c.a.a.g.q;
import b.c.a.a.g.r;
import b.c.a.a.g.s;
import b.c.a.a.j.d;
import b.c.a.a.m.b_2;
import b.c.a.a.m.c_2;
import b.c.a.a.p.g;

public class LineChart extends View {

    /** A part of the chart that can be switched off; the stand-in draws no description or legend. */
    public static class Component {
        public boolean enabled = true;

        public void a(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final Component description = new Component();
    private final Component legend = new Component();
    private final j xAxis = new j();
    private final a_2 axisLeft = new a_2();
    private final a_2 axisRight = new a_2();

    private r data;
    private d[] highlighted;
    private i marker;
    private c_2 gestureListener;
    private b.c.a.a.m.d selectionListener;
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
    private b_2.a_2 gesture = b_2.a_2.NONE;
    private b_2.a_2 lastGesture = b_2.a_2.NONE;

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

    /** Clears the chart. */
    public void f() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setData(r data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Animates the chart in; the stand-in just redraws it. */
    public void a(int durationMillis) {
        invalidate();
    }

    /** Sets the highlighted entries; null clears the highlight. */
    public void a(d[] highlights) {
        highlighted = highlights;
        invalidate();
    }

    public Component getDescription() {
        return description;
    }

    public Component getLegend() {
        return legend;
    }

    public j getXAxis() {
        return xAxis;
    }

    public a_2 getAxisLeft() {
        return axisLeft;
    }

    public a_2 getAxisRight() {
        return axisRight;
    }

    public void setMarker(i marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(c_2 listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(b.c.a.a.m.d listener) {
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
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (s set : data.dataSets) {
            for (q e : set.entries) {
                any = true;
                minX = Math.min(minX, e.e());
                maxX = Math.max(maxX, e.e());
                minY = Math.min(minY, e.c());
                maxY = Math.max(maxY, e.c());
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
            left = Math.max(left, pad + textPaint.measureText(xAxis.formatter.a(minX, xAxis)) / 2);
            right = Math.min(right, getWidth() - pad - textPaint.measureText(xAxis.formatter.a(maxX, xAxis)) / 2);
        }
        top = pad + textHeight / 2;
        bottom = getHeight() - pad - (showsLabels(xAxis) ? textHeight + pad : textHeight / 2);
        return right > left && bottom > top;
    }

    private boolean showsLabels(a_2 axis) {
        return axis.enabled && axis.formatter != null;
    }

    private float yLabelWidth(a_2 axis) {
        if (!showsLabels(axis)) return 0;
        return Math.max(textPaint.measureText(axis.formatter.a(minY, axis)),
                textPaint.measureText(axis.formatter.a(maxY, axis))) + pad;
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
            for (int k = 0; k < 5; k++) {
                float value = minX + (maxX - minX) * k / 4;
                canvas.drawText(xAxis.formatter.a(value, xAxis), px(value), y, textPaint);
            }
        }

        for (s set : data.dataSets) {
            if (set.entries.isEmpty()) continue;
            Path path = new Path();
            for (int k = 0; k < set.entries.size(); k++) {
                q e = set.entries.get(k);
                if (k == 0) path.moveTo(px(e.e()), py(e.c()));
                else path.lineTo(px(e.e()), py(e.c()));
            }
            if (set.drawFilled && set.fillDrawable != null) {
                Path fill = new Path(path);
                fill.lineTo(px(set.entries.get(set.entries.size() - 1).e()), bottom);
                fill.lineTo(px(set.entries.get(0).e()), bottom);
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
            s set = data.dataSets.get(0);
            for (d h : highlighted) {
                linePaint.setColor(set.highlightColor);
                linePaint.setStrokeWidth(set.highlightLineWidth * density);
                canvas.drawLine(px(h.x), top, px(h.x), bottom, linePaint);
                if (marker != null) {
                    g offset = marker.getOffset();
                    canvas.save();
                    canvas.translate(px(h.x) + offset.x, py(h.y) + offset.y);
                    marker.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    private void drawYLabels(Canvas canvas, a_2 axis, float x, Paint.Align align) {
        if (!showsLabels(axis)) return;
        textPaint.setTextAlign(align);
        float shift = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int k = 0; k < 3; k++) {
            float value = minY + (maxY - minY) * k / 2;
            canvas.drawText(axis.formatter.a(value, axis), x, py(value) + shift, textPaint);
        }
    }

    // ---------------------------------------------------------------- touch

    /** Highlights the entry nearest to the touched x, refreshes the marker and tells the listener. */
    private void pickAt(float touchX) {
        if (!measureContent()) return;
        q nearest = null;
        for (s set : data.dataSets) {
            for (q e : set.entries) {
                if (nearest == null || Math.abs(px(e.e()) - touchX) < Math.abs(px(nearest.e()) - touchX)) {
                    nearest = e;
                }
            }
        }
        d h = new d(nearest.e(), nearest.c());
        if (marker != null) marker.a(nearest, h);
        a(new d[] {h});
        if (selectionListener != null) selectionListener.a(nearest, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                gesture = b_2.a_2.NONE;
                if (gestureListener != null) gestureListener.a(ev, lastGesture);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (gesture == b_2.a_2.NONE
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    gesture = b_2.a_2.DRAG;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (gesture == b_2.a_2.DRAG && dragEnabled) pickAt(ev.getX());
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture == b_2.a_2.NONE) {
                    gesture = b_2.a_2.SINGLE_TAP;
                    pickAt(ev.getX());
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                lastGesture = gesture;
                if (gestureListener != null) gestureListener.b(ev, gesture);
                return true;
            default:
                return true;
        }
    }
}
