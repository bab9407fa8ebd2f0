// Stand-in for AndroidX AppCompat's ActionBar (short name a.c.b.a): the action bar that a.c.b.e.n()
// gives, drawn by the activity's toolbar.
package a.c.b;

import androidx.appcompat.widget.Toolbar;

public class a {
    private final Toolbar toolbar;

    a(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    // setDisplayHomeAsUpEnabled: shows or hides the toolbar's back button
    public void d(boolean show) {
        toolbar.setNavigationText(show ? "<" : null);
    }
}
