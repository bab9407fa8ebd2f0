/*
 * A text view that, when fitToBox is set, shrinks its own text after each draw until the last
 * laid-out line fits within the view height. onDraw calls shrinkTextToFit, which lowers the size 2
 * px at a time and recurses until the text fits or the size falls below 8 px.
 */
package app.currency.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitTextView extends AppCompatTextView {
    public static final String TAG = "TextFitTextView";

    public boolean fitToBox = false;
    
    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void shrinkTextToFit() {
        int viewHeight = getHeight();

        int lines = getLineCount();
        Rect lineBounds = new Rect();

        getLineBounds(0, lineBounds);

        // getLineBounds returns the baseline y of the given line, so endY is the last line's
        // baseline, compared below with the view height.
        int endY = getLineBounds(lines-1, lineBounds);

        float size = getTextSize();

        // With text that never fits, 12 px steps to 10, then 8, then 6, and stops there because 6
        // is below 8.
        if(endY > viewHeight && size >= 8.0) {
            // getTextSize() is in pixels, so set the new size in pixels too
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 2);
            shrinkTextToFit();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(fitToBox)
            shrinkTextToFit();

    }

    public void setFitTextToBox(Boolean fitText) {
        this.fitToBox = fitText;
    }
}
