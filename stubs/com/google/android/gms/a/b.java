package com.google.android.gms.a;

import android.util.Log;

/**
 * Stand-in for Play services' app-indexing entry point under its shrunk name: a_4 names the
 * API for the client, and c logs the start and end of each action.
 */
public class b {

    public static final String a_4 = "AppIndex.API";
    public static final b c = new b();

    /** Reports the start of an action. */
    public void a(com.google.android.gms.common.api.c client, a action) {
        // Ignores the client and only logs, and returns nothing. Play services' AppIndexApi.start
        // sends the action through the connected client and returns a PendingResult.
        Log.i("AppIndex", "start " + action);
    }

    /** Reports the end of an action. */
    public void b(com.google.android.gms.common.api.c client, a action) {
        Log.i("AppIndex", "end " + action);
    }
}
