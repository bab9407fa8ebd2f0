// Stand-in for the chart library's gesture listener (obfuscated b.c.a.a.m.c_2): the eight callbacks
// RateHistoryView overrides. The LineChart stand-in reports the start and the end of each touch; it
// has none of the other gestures, so it never calls the other six.
package b.c.a.a.m;

import android.view.MotionEvent;

public interface c_2 {

    /** A touch started; the gesture before it. */
    void a(MotionEvent me, b_2.a_2 lastPerformedGesture);

    /** A touch ended, as the given gesture. */
    void b(MotionEvent me, b_2.a_2 lastPerformedGesture);

    // The chart's other gestures.
    void a(MotionEvent me);

    void b(MotionEvent me);

    void c(MotionEvent me);

    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void a(MotionEvent me, float x, float y);

    void b(MotionEvent me, float x, float y);
}
