package com.google.android.gms.a;

/**
 * Stand-in for Play services' app-indexing action under its shrunk name: it keeps the type, the
 * page object and the status, and reads as them in a log line.
 */
public class a {

    private String type;
    private d object;
    private String status;

    @Override
    public String toString() {
        return type + " " + object.name + " " + object.url + " " + status;
    }

    public static class a_2 {

        private final a action = new a();

        public a_2(String type) {
            action.type = type;
        }

        /** Sets the page object. */
        public a_2 a(d object) {
            action.object = object;
            return this;
        }

        /** Sets the status. */
        public a_2 b(String status) {
            action.status = status;
            return this;
        }

        /** Builds the action. */
        public a a() {
            return action;
        }
    }
}
