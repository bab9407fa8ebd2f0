// Stand-in for AndroidX AppCompat's AppCompatTextView (short name a.c.h.a0): a plain framework TextView.
package a.c.h;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class a0 extends TextView {

    public a0(Context context) {
        super(context);
    }

    public a0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
