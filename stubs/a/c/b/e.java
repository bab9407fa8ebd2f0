// Stand-in for AndroidX AppCompat's AppCompatActivity (short name a.c.b.e): a framework Activity
// whose action bar is a Toolbar of its views.
package a.c.b;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.appcompat.widget.Toolbar;

public class e extends Activity {
    private a actionBar;

    // setSupportActionBar: the toolbar becomes the action bar and shows the activity's title
    public void a(Toolbar toolbar) {
        toolbar.setTitle(getTitle());
        actionBar = new a(toolbar);
    }

    // getSupportActionBar: null until a toolbar is set
    public a n() {
        return actionBar;
    }

    // getSupportFragmentManager: here the framework's own
    public FragmentManager f() {
        return getFragmentManager();
    }
}
