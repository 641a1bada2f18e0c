package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the support library's activity base under its shrunk name: the framework's
 * Activity does the work.
 */
public class c extends Activity {

    /** The action bar, or null when the theme has none. */
    public a g() {
        // Wraps the framework bar in a new object on every call. AppCompatActivity's
        // getSupportActionBar returns its own AppCompat bar, the same object each time.
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }
}
