/*
 * Stand-in for the options of Google Drive's file picker (Google Drive is a service this project
 * doesn't rebuild): a filter and a title, built by the Builder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.drive.query.Filter;

public class OpenFileActivityOptions {
    final Filter filter;
    final String title;

    OpenFileActivityOptions(Filter filter, String title) {
        this.filter = filter;
        this.title = title;
    }

    public static class Builder {
        private Filter filter;
        private String title;

        public Builder setSelectionFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Builder setActivityTitle(String title) {
            this.title = title;
            return this;
        }

        public OpenFileActivityOptions build() {
            return new OpenFileActivityOptions(filter, title);
        }
    }
}
