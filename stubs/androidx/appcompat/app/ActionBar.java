// Stand-in for AndroidX AppCompat's ActionBar: the action bar that AppCompatActivity.getSupportActionBar()
// gives, drawn by the activity's toolbar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;

public class ActionBar {
    private final Toolbar toolbar;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    // shows or hides the toolbar's back button
    public void setDisplayHomeAsUpEnabled(boolean show) {
        // The button shows a "<" word here, where AndroidX shows an up-arrow icon.
        toolbar.setNavigationText(show ? "<" : null);
    }
}
