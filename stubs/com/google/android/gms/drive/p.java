/*
 * Stand-in for the options of Google Drive's file picker, under the names the app calls (Google
 * Drive is a service this project doesn't rebuild): a filter and a title, built by p.a.
 */
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.b;

public class p {
    final b filter;
    final String title;

    p(b filter, String title) {
        this.filter = filter;
        this.title = title;
    }

    public static class a {
        private b filter;
        private String title;

        public a a(b filter) {
            this.filter = filter;
            return this;
        }

        public a a(String title) {
            this.title = title;
            return this;
        }

        public p a() {
            return new p(filter, title);
        }
    }
}
