package com.google.android.gms.a;

import android.net.Uri;

/**
 * Stand-in for Play services' app-indexing page object under its shrunk name: it keeps the
 * page's name and url.
 */
public class d {

    String name;
    Uri url;

    public static class a {

        private final d page = new d();

        /** Sets the name. */
        public a c(String name) {
            page.name = name;
            return this;
        }

        /** Sets the url. */
        public a b(Uri url) {
            page.url = url;
            return this;
        }

        /** Builds the page object. */
        public d b() {
            return page;
        }
    }
}
