package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' API client under its shrunk name: it keeps the APIs it is given
 * and logs each connect and disconnect.
 */
public class c {

    private final List<Object> apis = new ArrayList<>();

    /** Connects. */
    public void c() {
        // Only logs and ignores the Context given to the builder. GoogleApiClient.connect starts
        // an asynchronous connection to Play services and reports it through callbacks.
        Log.i("AppIndex", "connect " + apis);
    }

    /** Disconnects. */
    public void d() {
        Log.i("AppIndex", "disconnect " + apis);
    }

    public static class a {

        private final c client = new c();

        public a(Context context) {
        }

        /** Adds an API. */
        public a a(Object api) {
            client.apis.add(api);
            return this;
        }

        /** Builds the client. */
        public c b() {
            return client;
        }
    }
}
