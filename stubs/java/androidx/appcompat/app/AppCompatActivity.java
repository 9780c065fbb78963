// Stand-in for the AndroidX AppCompat class of this name: only the members this app calls.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    /** The platform action bar of this activity, wrapped; null when the theme gives none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on each call, where AppCompat keeps one instance.
        return bar == null ? null : new ActionBar(bar);
    }
}
