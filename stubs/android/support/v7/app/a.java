package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar under its shrunk name: hands on to the
 * framework's ActionBar.
 */
public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Hides the bar. */
    public void b() {
        actionBar.hide();
    }
}
