// Stand-in for AndroidX AppCompat's AppCompatActivity: the readable name of a.c.b.e, which holds the code.
package androidx.appcompat.app;

import a.c.b.e;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends e {

    public void setSupportActionBar(Toolbar toolbar) {
        a(toolbar);
    }
}
