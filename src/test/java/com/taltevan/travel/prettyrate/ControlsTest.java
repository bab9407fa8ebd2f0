/*
 * Checks two helpers on their own, outside the activity. AutoFitTextView is measured, laid out and
 * drawn again and again into a fixed 200 by 60 bitmap until its text size settles. Logger's debug
 * output is read back through Robolectric's ShadowLog. Native graphics mode is used for the fit
 * test so that text is measured with real font metrics.
 */
package com.taltevan.travel.prettyrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import app.core.util.Logger;
import app.currency.cache.AutoFitTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;

/** Job 14: the controls the code relies on. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void autoFitShrinksTheTextUntilItsLastLineFits() {
        AutoFitTextView view = new AutoFitTextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText("one two three four five six seven eight nine ten eleven twelve");
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
        drawAt(view, canvas);
        assertEquals(40f, view.getTextSize(), 0f); // fit off: left as it is

        view.setFitTextToBox(true);
        // Each pass measures, lays out and draws, and 30 passes leave room for the size to shrink
        // over several passes before it is read.
        for (int i = 0; i < 30; i++) drawAt(view, canvas);
        float size = view.getTextSize();
        assertTrue(size < 40f);
        // getLineBounds returns the baseline of the given line, so fitting means the last line's
        // baseline lies within the 60 px height.
        assertTrue(lastBaseline(view) <= 60);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + 2); // one step larger no longer fits
        assertTrue(lastBaseline(view) > 60);
    }

    @Test
    public void loggerLogsDebugLinesOnlyWhenEnabled() {
        // Logger.enabled has not been set at this point, so this call must not reach the log; the
        // size check of 1 below proves that.
        Logger.logDebug("Not logged: ", new IOException("off"));
        Logger.enabled = true;
        Logger.logDebug("Load failed: ", new IOException("timeout"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.TAG);
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        // The logged message is the prefix followed directly by the exception's message, with
        // nothing added between them.
        assertEquals("Load failed: timeout", logs.get(0).msg);
    }

    /**
     * Exact 200 by 60 measure specs pin the view to the bitmap's size, so every pass judges the
     * fit against the same box.
     */
    private static void drawAt(View view, Canvas canvas) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 60);
        view.draw(canvas);
    }

    /**
     * Measures and lays out again without drawing, so the result reflects a setTextSize made just
     * before the call.
     */
    private static int lastBaseline(AutoFitTextView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 60);
        return view.getLineBounds(view.getLineCount() - 1, null);
    }
}
