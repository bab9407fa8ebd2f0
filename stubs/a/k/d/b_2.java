// Stand-in for AndroidX Core's ContextCompat (short name a.k.d.b_2): c(Context, int) gives a drawable.
package a.k.d;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b_2 {

    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
