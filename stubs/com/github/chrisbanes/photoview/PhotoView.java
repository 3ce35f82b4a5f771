/*
 * Stand-in for the PhotoView library (not served by a registry here): a plain ImageView, which is
 * all that the app uses of it. It doesn't zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * Only the inflation constructor here; the library also has PhotoView(Context) and a
     * three-argument form.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
