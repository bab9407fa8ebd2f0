// Stand-in for AndroidX Core's ContextCompat: getDrawable(Context, int) gives a drawable.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
