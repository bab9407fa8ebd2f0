// Stand-in for AndroidX AppCompat's AppCompatActivity: a framework Activity whose action bar is a
// Toolbar of its views.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.appcompat.widget.Toolbar;

/**
 * A plain Activity here, where AndroidX's AppCompatActivity is a FragmentActivity.
 */
public class AppCompatActivity extends Activity {
    private ActionBar actionBar;

    // the toolbar becomes the action bar and shows the activity's title
    public void setSupportActionBar(Toolbar toolbar) {
        toolbar.setTitle(getTitle());
        actionBar = new ActionBar(toolbar);
    }

    // null until a toolbar is set
    public ActionBar getSupportActionBar() {
        return actionBar;
    }

    // here the framework's own
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
